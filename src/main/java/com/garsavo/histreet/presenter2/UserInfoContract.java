/*
 * User profile requests: info by key, a follow-state update, and banners for a bar type.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface UserInfoContract extends RequestCallback {

    void getUserInfo(String userKey);

    void updateFollowState(String userKey,boolean isFollowed);

    void getBanner(String hometBarType);
}
