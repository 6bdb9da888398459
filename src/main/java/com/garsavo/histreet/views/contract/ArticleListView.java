/*
 * View callback that receives the next page of article data.
 */
package com.garsavo.histreet.views.contract;

public interface ArticleListView extends  BaseView{


    /** 加载下一个数据
     * @param data
     */
    <T> void loadNextArticle(final T data);

}
