/*
 * Fetches the merchant category list from untyped request data through RequestCallback.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface MerchantCategoryContract extends RequestCallback {

       <T> void getMerchantCategoryList(T requestData);
}
