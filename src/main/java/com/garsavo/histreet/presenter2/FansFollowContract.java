/*
 * Fans or following lists for a user, chosen by a requestType string, with paging and a follow
 * toggle for the row at a position.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface FansFollowContract extends RequestCallback {

    void initFansOrFollow(String userKey, String requestType);

    void loadNextFansOrFollow(String userKey,String requestType,int positon, int pageCount);

    void doFollow(String userCode, boolean isFollowed,int position);
}
