/*
 * Declares paged fans-or-follow loads selected by a type string, plus a position-tagged follow
 * toggle.
 */
package com.garsavo.histreet.presenter3;

public interface IFansFollowModel {


    void initFansOrFollow(String articleKey, String type);

    void loadNextFansOrFollow(String articleKey, String type, int pageSize, int pageCount);

    void doFollow(String userKey, boolean isFollow, int position);
}
