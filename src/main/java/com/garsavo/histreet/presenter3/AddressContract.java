/*
 * Declares generic list, add, update and delete address calls.
 */
package com.garsavo.histreet.presenter3;

public interface AddressContract {

    <T> void getAddressList(T object);

    <T> void addAddress(T object);

    <T> void updateAddress(T object);

    <T> void delAddress(T object);

}
