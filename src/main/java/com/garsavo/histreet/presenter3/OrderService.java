/*
 * Declares generic order creation and order calculation requests.
 */
package com.garsavo.histreet.presenter3;

public interface OrderService {

    <T> void createOrder(T orderCreateForm);

    <T> void calculationsOrder(T orderDetailDto);

}
