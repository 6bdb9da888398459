/*
 * Fetches one tag's info by its key through RequestCallback.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface TagInfoContract extends RequestCallback {

    void getTagInfo(String tagKey);
}
