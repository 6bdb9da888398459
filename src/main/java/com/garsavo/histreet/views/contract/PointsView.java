/*
 * Points screen callbacks: the next page of points records, points info, and the user's points for
 * initial display.
 */
package com.garsavo.histreet.views.contract;

public interface PointsView extends BaseView {

    /**
     * 加载下一页积分列表
     */
    <T> void loadNextPointsRecordList(final T object);

    /**
     * 积分信息
     */
    <T> void pointsInfo(final T object);

    /**
     * 初始化用户积分
     */
    <T> void initUserPoints(final T object);

}
