/*
 * Declares one argument-free request for the tip message count.
 */
package com.garsavo.histreet.presenter3;

public interface MsgModel {

    void  getTipMsgCount();
}
