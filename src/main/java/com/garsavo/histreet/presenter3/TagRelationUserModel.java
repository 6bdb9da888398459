/*
 * Declares paged loads of users related to a tag, plus a follow toggle.
 */
package com.garsavo.histreet.presenter3;

public interface TagRelationUserModel {

    void initTagRelationUser(String tag);

    void loadNextTagRelationUser(int pageSize, int pageCount, String tag);

    void doFollowUser(String userKey, boolean isFollow);
}
