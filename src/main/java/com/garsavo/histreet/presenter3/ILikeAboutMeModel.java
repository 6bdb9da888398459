/*
 * Declares first and next page loads of likes about the user, and a position-tagged unlike.
 */
package com.garsavo.histreet.presenter3;

public interface ILikeAboutMeModel {


    void initAboutMeLike(String articleKey);

    void loadNextAboutMeLike(String articleKey, int pageSize, int pageCount);

    /**
     * 取消对文章的赞
     *
     * @param articleKey
     * @param position
     */
    void doUnLike(String articleKey, int position);
}
