/*
 * Declares the conversation list, a paged dialogue with one user, sending a ChatMessage and
 * position-tagged dialogue deletion.
 */
package com.garsavo.histreet.presenter3;

import com.talvirio.social.user.model.ChatMessage;

/***
 * 私信消息
 */
public interface PrivateMsgModel {
    void getPrivateMsgList();

    void getPrivateMsgDialogue(String userKey, int pageSize, int pageCount);

    void publishPrivateMsg(String keyword, ChatMessage chatMessage);

    void delDialogRecord(String otherUserKey, int position);
}
