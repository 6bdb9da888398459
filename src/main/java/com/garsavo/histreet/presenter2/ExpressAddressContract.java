/*
 * A single request, with no parameters, that queries express delivery addresses.
 */
package com.garsavo.histreet.presenter2;

public interface ExpressAddressContract {

    void queryExpressAddress();
}
