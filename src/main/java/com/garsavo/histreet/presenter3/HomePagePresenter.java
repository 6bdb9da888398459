/*
 * Declares page, banner and user-info loads, paging switched by isFriendPage, and position-tagged
 * like and follow actions.
 */
package com.garsavo.histreet.presenter3;

public interface HomePagePresenter {

    void initFriendPage();

    void initNearbyPage();

    void initBanner();

    void initUserInfo();

    void appendAdapterPage(int pageSize, int pageCount, boolean isFriendPage);

    void doLike(String articleKey, int position, boolean isLike);

    void doFollow(String userKey, int position, boolean isFollow);
}
