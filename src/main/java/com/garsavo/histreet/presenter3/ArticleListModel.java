/*
 * Declares first-page and next-page article loads filtered by keyword and area code.
 */
package com.garsavo.histreet.presenter3;

public interface ArticleListModel {

    void initArticle(String keyword, String areaCode);

    void loadNextArticle(int pageSize, int pageCount, String keyword, String areaCode);
}
