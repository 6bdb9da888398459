/*
 * Friend-suggestion list built from a contact-list string, with paging and a follow toggle for the
 * row at a position.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface  AddFriendContract extends RequestCallback {

    void initAddFriendList(String contactList);

    void loadNextAddFriendList(String contactList, int pageSize,int pageCount);

    void doFollow(String userKey,boolean isFollow,int position);

}
