/*
 * Users related to a tag: the first load, the next page, and following or unfollowing a user by
 * code.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface TagRelationUserContract extends RequestCallback {

    void initTagRelationUser(String tagKey);

    void loadNextTagRelationUser(int positon, int pageCount,String tagKey);

    void doFollowUser(String userCode, boolean isFollowed);
}
