/*
 * Declares first and next page loads of an article's like list.
 */
package com.garsavo.histreet.presenter3;

public interface IArticleLikeModel {

    void initLikeList(String articleKey);

    void loadNextLikeList(String articleKey, int pageSize, int pageCount);


}
