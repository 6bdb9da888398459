/*
 * Comment list for an article, paged by idx and length, plus liking or deleting the comment at a
 * list position.
 */
package com.garsavo.histreet.presenter2;

public interface CommentContract {

    void initCommentList(String articleKey);

    void loadNextCommentList(String articleKey, int idx, int length);

    void doLikeComment(String articleKey, String commentKey, int position,boolean like);

    void delComment(String articleKey, String commentKey, int position);
}
