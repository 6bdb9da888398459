/*
 * Lets an Article list receive a new item, an updated item at a position, or a UI refresh.
 */
package com.garsavo.histreet.listener;

import com.talvirio.social.article.model.Article;

/** 状态跟随列表 更改**/
public interface HiMsgCallback {
    /** 获取新数据 **/
    void addHiMsgData(Article articleInfo);

    /** 更新指定position数据 **/
    void updateHiMsgData(Article articleInfo, int position);

    void onRefreshUi();
}
