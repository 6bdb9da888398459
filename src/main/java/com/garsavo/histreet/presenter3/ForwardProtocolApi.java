/*
 * Declares one argument-free call that syncs forwarded app protocols.
 */
package com.garsavo.histreet.presenter3;

public interface ForwardProtocolApi {

    /**
     * 同步-延迟处理需要转发的协议
     */
    void syncAppForwardProtocol();

}
