package com.garsavo.histreet.presenter3;

/**
 * Every method returns void, so results cannot come back as return values.
 */
public interface AddFriendModel {

    /**
     * 初始化新数据
     *
     * @param keyword
     */
    void initAddFriendList(String keyword);

    /**
     * 加载下一页数据
     *
     * @param pageSize  每页条数
     * @param pageCount
     * @param keyword
     */
    void loadNextAddFriendList(String keyword, int pageSize, int pageCount);


    void doFollow(String userKey, boolean isFollow, int position);
}
