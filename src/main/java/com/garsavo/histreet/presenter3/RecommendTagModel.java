/*
 * Declares paged keyword tag search and a tag fetch by index and limit.
 */
package com.garsavo.histreet.presenter3;

public interface RecommendTagModel {

    void doSearchTag(String keyword, int pageSize,int pageCount);

    void getTag(int idx, int limit);

}
