/*
 * Message page requests: the first page, then a next page whose request is named by httpTag.
 */
package com.garsavo.histreet.presenter2;

public interface MsgContract {

    void initPage();

    void loadNextPage(String httpTag, int idx, int length);
}
