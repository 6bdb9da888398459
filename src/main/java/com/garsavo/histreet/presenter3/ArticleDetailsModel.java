/*
 * Declares article detail, like, follow and recommendation requests keyed by article or user key.
 */
package com.garsavo.histreet.presenter3;

public interface ArticleDetailsModel {


    void getArticleDetails(String articleKey);

    void doLikeArticle(String articleKey, boolean isLike);

    void doFollowUser(String userKey,boolean isFollow);

    void getRecommendArticle(String articleKey);
}
