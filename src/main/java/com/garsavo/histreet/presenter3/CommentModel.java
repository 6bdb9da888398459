/*
 * Declares paged comment loading for an article, plus delete and like actions that carry the list
 * position.
 */
package com.garsavo.histreet.presenter3;

public interface CommentModel {


    void initCommentList(String articleKey);

    void loadNextCommentList(String articleKey, int pageSize, int pageCount);

    void delComment(String articleKey, String commentKey, int position);

    void doLikeComment(String articleKey, String commentKey, int position, boolean like);
}
