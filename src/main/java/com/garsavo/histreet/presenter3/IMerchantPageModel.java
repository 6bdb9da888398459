/*
 * Declares merchant banner, user info and follow-state update requests.
 */
package com.garsavo.histreet.presenter3;

public interface IMerchantPageModel {

    void getBanner(String keyword);

    void getUserInfo(String userKey);

    void updateFollowState(String userKey, boolean isFollow);
}
