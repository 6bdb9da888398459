/*
 * Reports a save result, giving the file path on both success and error.
 */
package com.garsavo.histreet.listener;

public interface SaveCallback {
    void onSaveSuccess(String path);
    void onSaveError(String errorMsg,String path);
}
