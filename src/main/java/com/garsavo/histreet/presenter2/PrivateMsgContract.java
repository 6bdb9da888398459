/*
 * Private-message requests: send a ChatMessage to a user, page through a dialogue, delete the
 * dialogue at a list position, and list conversations. getCacheMsgViewPager returns banners
 * directly rather than through a callback.
 */
package com.garsavo.histreet.presenter2;

import com.talvirio.social.banner.Banner;
import com.talvirio.social.user.model.ChatMessage;
import com.garsavo.histreet.presenter3.RequestCallback;

import java.util.List;

public interface PrivateMsgContract extends RequestCallback {

    List<Banner> getCacheMsgViewPager();

    void publishPrivateMsg(String userKey,ChatMessage publishMsg);

    void getPrivateMsgDialogue(String userKey, int pageSize, int pageCount);

    void delDialogRecord(String userKey, int position);

    void getPrivateMsgList();
}
