/*
 * Feeds a ViewPager with pages that are already-built views held in a list. instantiateItem adds
 * the view at a position to the pager and returns that same view as the page key, so
 * isViewFromObject compares by identity. Views can be added at either end or in bulk, and the
 * reported page count can be overridden with setCount. Because getItemPosition always returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager rebuild every page.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.histreet.bo.ParcelableInfo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewPicPagerAdapter extends PagerAdapter {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(PreviewPicPagerAdapter.class, true);

    /**
     * Never null after construction; the list the caller passes is kept by reference.
     */
    private List<View> picViews;

    private List<ParcelableInfo> imageItems;

    /**
     * -1 means the page count follows picViews.size(); any other value is reported as the count.
     */
    private int currentCount = -1;

    public PreviewPicPagerAdapter(List<View> picViews, List<ParcelableInfo> allImageItemBos) {
        if (CollectionUtils.isNotEmpty(picViews)) {
            this.picViews = picViews;
        } else {
            this.picViews = new ArrayList<>();
        }


        if (CollectionUtils.isNotEmpty(allImageItemBos)) {
            imageItems = allImageItemBos;
        } else {
            imageItems = new ArrayList<>();
        }
    }

    /**
     * Adds views to the end without notifying, so the pager shows them only after the next
     * notifyDataSetChanged.
     */
    public void appendViews(List<View> picViews, List<ParcelableInfo> allImageItemBos) {
        if (CollectionUtils.isEmpty(picViews)) {
            return;
        }
        this.picViews.addAll(picViews);

    }

    public void addFirst(View view) {
        if (view != null) {
            // Inserting at index 0 shifts every later view up by one; the notify together with
            // POSITION_NONE makes the pager rebuild its pages to match.
            picViews.add(0, view);
            notifyDataSetChanged();
        }
    }

    public void addLast(View view) {
        if (view != null) {
            picViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void clearAllData() {
        picViews.clear();
    }


    /**
     * Example: with 5 views, setCount(3) reports 3 pages and setCount(-1) goes back to 5.
     */
    public boolean setCount(int count) {

        currentCount = count;

        return true;
    }

    @Override
    public int getCount() {
        return picViews == null ? 0 : (currentCount == -1 ? picViews.size() : currentCount);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LogUtils.d(LOG_TAG, "instantiateItem", "position% : " + position % picViews.size() + ", position" + position);

        ((ViewPager) container).addView(picViews.get(position));
        return picViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view only while the list still holds views; after clearAllData it leaves the
        // container as it is.
        if (!picViews.isEmpty()) {
            LogUtils.d(LOG_TAG, "destroyItem", "position : " + position);
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * Returning POSITION_NONE tells ViewPager that no existing page kept its place, so it destroys
     * and re-instantiates each page on every notify.
     */
    @Override
    public int getItemPosition(Object object) {
        /** 添加此方法对于ViewPager中删除某页或添加某页 */
        return PagerAdapter.POSITION_NONE;
    }
}
