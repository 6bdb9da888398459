/*
 * Article detail page requests: the article itself, recommendations for it, following its author,
 * and liking or unliking it.
 */
package com.garsavo.histreet.presenter2;

public interface ArticleDetailContract {

    void getRecommendArticle(String articleKey);

    void getArticleDetails(String articleKey);

    void doFollowUser(String userCode, boolean isFollowed);

    void doLikeArticle(String articleKey, boolean like);

}
