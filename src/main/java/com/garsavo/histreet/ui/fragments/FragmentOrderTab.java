/*
 * Shows a tab strip over a swipeable pager of order lists. `initViews` builds a page adapter on
 * the child fragment manager from a page list and a title array, sets it on the pager, then links
 * the tab layout to the pager in fixed mode. The remaining lifecycle and callback hooks are left
 * empty.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderTab extends BaseFragmentNew{

    TabLayout mTabLayout;

    ViewPager mViewPager;

    @Override
    protected int getEmptyLayoutId() {
        // Returns 0, so no empty-state layout id is supplied to the base fragment.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab_layout;
    }

    @Override
    protected void initViews() {
        // `initRecyclerView` supplies the page fragments and `addScrollListener` supplies the
        // titles. The child fragment manager is used because the pages are nested inside this
        // fragment.
        FragmentViewPageAdapter pageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(),initRecyclerView(),addScrollListener());
        mViewPager.setAdapter(pageAdapter);
        // In fixed mode the tabs share the full width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Must come after `setAdapter`, since the tabs are created from the adapter's pages and
        // then kept in sync with the pager's selection.
        mTabLayout.setupWithViewPager(mViewPager);
    }



    /**
     * Builds a one-page list, creating a new `FragmentOrder` on every call.
     */
    private List<Fragment> initRecyclerView(){
        List<Fragment> orderFragmentList = new ArrayList<>();
        FragmentOrder effectiveOrder = new FragmentOrder();
        orderFragmentList.add(effectiveOrder);
        return orderFragmentList;
    }

    /**
     * Returns the title array passed to the adapter; it has no entries.
     */
    private String[] addScrollListener(){
        String[] tabLayout = {};
        return tabLayout;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
