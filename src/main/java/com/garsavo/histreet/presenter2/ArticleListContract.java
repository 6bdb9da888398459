/*
 * Loads articles for one tag, first the initial page and then later pages.
 */
package com.garsavo.histreet.presenter2;

public interface ArticleListContract {

    void initArticle(String tagKey,String tagName);

    void loadNextArticle(int postion, int pagerCunt,String tagKey,String tagName);

}
