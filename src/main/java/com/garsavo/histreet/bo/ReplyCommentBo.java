/*
 * Holds one reply notice: the comment's type code, who wrote it, the reply text, and the article's
 * abstract and photo URL.
 */
package com.garsavo.histreet.bo;

/**
 * 回复评论
 */
public class ReplyCommentBo {
    /**
     * An int, so it is 0 when unset; nothing here maps the codes to meanings.
     */
    private int commentType;
    private String commentUserName;
    private String replyCommentMsg;
    private String articleAbstract;
    /**
     * The photo is a URL string; nothing here loads or checks it.
     */
    private String articlePhotoUrl;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getReplyCommentMsg() {
        return replyCommentMsg;
    }

    public void setReplyCommentMsg(String replyCommentMsg) {
        this.replyCommentMsg = replyCommentMsg;
    }

    public String getArticleAbstract() {
        return articleAbstract;
    }

    public void setArticleAbstract(String articleAbstract) {
        this.articleAbstract = articleAbstract;
    }

    public String getArticlePhotoUrl() {
        return articlePhotoUrl;
    }

    public void setArticlePhotoUrl(String articlePhotoUrl) {
        this.articlePhotoUrl = articlePhotoUrl;
    }
}
