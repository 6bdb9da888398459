/*
 * Fetches banners for a home type; replies arrive through the inherited RequestCallback methods.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface BannerContract extends RequestCallback {

    void getBanner(String homeType);
}
