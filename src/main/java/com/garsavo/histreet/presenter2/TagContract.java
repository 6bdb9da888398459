/*
 * A paged tag list, and a paged tag search by name.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface TagContract extends RequestCallback {

    void getTag(int pageSize, int pageCount);

    void doSearchTag(String tagName, int pageSize, int pageCount);
}
