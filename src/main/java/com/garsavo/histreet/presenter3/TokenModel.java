/*
 * Declares one call that sends a new token id.
 */
package com.garsavo.histreet.presenter3;

public interface TokenModel {

    void updateToken(String tokenId);

}
