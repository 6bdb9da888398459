/*
 * Takes the article key together with its list position and inherits RequestCallback for replies.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

/**
 * Function:删除文章请求逻辑接口类
 */
public interface DelArticleContract extends RequestCallback {

    void doDelArticel(String articleKey,int position);

}
