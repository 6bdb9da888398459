package com.garsavo.histreet.views.contract;

/**
 * The get* methods return void; they deliver results to the view rather than fetch them.
 */
public interface ArticleDetailsView extends BaseView {

    /**
     * 获取文章信息
     *
     * @param data
     */
    <T> void getArticleDetails(final T data);


    /**
     * 获取推荐文章列表
     *
     * @param data
     */
    <T> void getRecommendArticle(final T data);


    /**
     * 点赞
     *
     * @param data
     */
    <T> void likeArticle(final T data);


    /**
     * 关注用户
     *
     * @param data
     */
    <T> void followUser(final T data);

}
