package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.model.contract.RequestCallback;

public interface TipMsgContract extends RequestCallback {

    /**
     * Takes no arguments; the count arrives through RequestCallback.onSuccess.
     */
    void getTipMsgCount();
}
