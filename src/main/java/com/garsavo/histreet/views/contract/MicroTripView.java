/*
 * Travel-note screen callbacks: tag data for the ViewPager adapter, the full tag list, data
 * appended to a RecyclerView adapter, and like or follow state updates.
 */
package com.garsavo.histreet.views.contract;

public interface MicroTripView extends BaseView {

    /**
     * 初始化微游记的tag
     *
     * @param data
     */
    <T> void initViewPagerAdapter(final T data);

    /**
     * 初始化微游记所有tag
     *
     * @param data
     */
    <T> void initMicroTripTag(final T data);


    /**
     * 把数据加载到adapter
     *
     * @param data
     */
    <T> void appendRecyclerAdapter(final T data);


    /**
     * status is the new like state; position locates the affected list item.
     */
    void updateLikeState(boolean status, int position);

    void updateFollwState(boolean status, int position);

}
