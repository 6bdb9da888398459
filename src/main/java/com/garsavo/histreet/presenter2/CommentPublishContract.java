/*
 * Publishes comment text together with an image list of any type.
 */
package com.garsavo.histreet.presenter2;

public interface CommentPublishContract {

    <T> void publishComment(String commentMsg,T mImageList);
}
