/*
 * Declares one request for information about a tag string.
 */
package com.garsavo.histreet.presenter3;

public interface TagInfoModel {

    void getTagInfo(String tag);

}
