package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

/**
 * Function:地址栏业务接口类
 */
public interface AddressContract extends RequestCallback{

    <T> void getAddressList(T requestData);

    <T> void addAddress(T requestData);

    <T> void updateAddress(T requestData);

    <T> void delAddress(T requestData);

}
