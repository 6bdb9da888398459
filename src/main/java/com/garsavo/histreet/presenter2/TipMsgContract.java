/*
 * Requests the count of tip messages; the result arrives through RequestCallback.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface TipMsgContract extends RequestCallback {

    void getTipMsgCount();
}
