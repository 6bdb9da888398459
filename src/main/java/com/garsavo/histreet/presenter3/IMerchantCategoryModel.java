/*
 * Declares one generic request for the merchant category list.
 */
package com.garsavo.histreet.presenter3;

public interface IMerchantCategoryModel {

    <T> void getMerchantCategoryList(T object);


}
