/*
 * Declares user points, points info and paged points record requests.
 */
package com.garsavo.histreet.presenter3;

/***
 * 积分
 */
public interface PointsModel {
    /***
     *  请求积分数
     */
    void doUserPoints();

    void doPointsInfo();

    void doPointsRecordList(int pageSize, int pageCount);
}
