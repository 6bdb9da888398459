/*
 * Three points requests: summary info, a paged record list, and the user's own points, with
 * replies through RequestCallback.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

/**
 * Function:积分业务逻辑接口
 * Desc:
 * 1、积分页面
 */
public interface PointsContract extends RequestCallback {

    void doPointsInfo();

    void doPointsRecordList(int pageSize,int pageCount);

    void doUserPoints();
}
