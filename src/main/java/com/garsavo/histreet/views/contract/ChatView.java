/*
 * Private messaging callbacks: the message list and send result for a conversation, plus the
 * conversation list, its next page, and the result of deleting a conversation record.
 */
package com.garsavo.histreet.views.contract;

public interface ChatView extends BaseView {

    /**
     * 初始化私信
     */
    <T> void initPrivateMsgList(final T data);

    /**
     * 发私信
     */
    <T> void publishPrivateMsgResult(final T data);

    /**
     * 设置会话列表
     */
    <T> void initChartList(final T data);

    /**
     * 删除会话记录
     */
    <T> void delChartRecordResult(final T data);


    /**
     * 加载下一个聊天记录
     */
    <T> void loadNextChartList(final T data);

}
