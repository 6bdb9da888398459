/*
 * Declares view-pager, tag and paged list loads for micro trips, plus position-tagged like and
 * follow toggles.
 */
package com.garsavo.histreet.presenter3;

public interface IMicroTripModel {

    void getMicroTripViewPager();

    void getMicroTripTag();

    void getMicroTrip(int pageSize, int pageCount);

    void doLike(String articleKey, boolean isLike, int position);

    void doFollow(String userKey,boolean isFollow,int position);
}
