package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.model.contract.RequestCallback;

/**
 * The result returns through the inherited RequestCallback, with its request tag.
 */
public interface TagInfoContract extends RequestCallback {

    void getTagInfo(String tagKey);
}
