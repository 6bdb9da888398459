/*
 * Declares a single argument-free request for the express delivery address.
 */
package com.garsavo.histreet.presenter3;

public interface ExpressModel {

    void queryExpressAddress();
}
