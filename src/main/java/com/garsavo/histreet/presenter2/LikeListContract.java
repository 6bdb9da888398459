/*
 * Users who liked an article, loaded first as an initial page and then as later pages.
 */
package com.garsavo.histreet.presenter2;

public interface LikeListContract {

    void initLikeList(String articleKey);

    void loadNextLikeList(String articleKey, int postion, int pageCount);

}
