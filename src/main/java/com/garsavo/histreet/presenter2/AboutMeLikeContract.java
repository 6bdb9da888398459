/*
 * Liked-articles list requests for a user: the first load, the next page, and unliking the entry
 * at a list position.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface AboutMeLikeContract extends RequestCallback {

    void initAboutMeLike(String userCode);

    void loadNextAboutMeLike(String userCode,int positon, int pageCount);

    void doUnLike(String articleKey,int position);

}
