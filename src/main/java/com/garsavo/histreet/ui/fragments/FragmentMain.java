/*
 * Builds a four-page pager tied to a fixed TabLayout whose tabs show custom views. initViews
 * creates the message handler first and then wires the adapter, pager and tabs. The page-change
 * listener keeps the tab highlight and currentPage in step. For the third page it sends logged-out
 * users elsewhere and posts message 290, so handlerMessage moves the pager back to currentPage.
 * recyclerResource releases the handler at teardown.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends BaseFragmentNew {

    private BaseFragment.FragmentHandler handler;
    /**
     * Index of the last page the listener accepted. The login rule restores this value, so it is
     * deliberately left stale while a rejected switch is being undone.
     */
    private int currentPage;
    private List<View> tabViews;

    public static FragmentMain newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentMain fragmentMain = new FragmentMain();
        fragmentMain.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentMain;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews() {
        // The handler is created before the pager is wired because the page-change listener posts
        // to it.
        handler = new BaseFragment.FragmentHandler(this);
        initRecyclerView();
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            // The listener posts this message when a logged-out user reaches page 2. For example,
            // with currentPage 1 the pager goes back to page 1, and the tab highlight, which was
            // never updated, still marks tab 1.
            case 290:
                mNoScrollViewPager.setCurrentItem(currentPage);
                break;
        }
    }

    private void initRecyclerView() {
        // The adapter keeps the page order returned by addScrollListener, and that order fixes the
        // tab positions, including position 2 used by the login rule.
        FragmentViewPageAdapter pageAdapter = new FragmentViewPageAdapter(getFragmentManager(), addScrollListener(), null);
        mNoScrollViewPager.setNoScroll(false);
        mNoScrollViewPager.setAdapter(pageAdapter);
        mNoScrollViewPager.setOffscreenPageLimit(1);
        mNoScrollViewPager.addOnPageChangeListener(pageChangeListener);

        // setupWithViewPager creates the tabs from the adapter's pages, so those tabs must exist
        // before setupTabViews replaces their contents.
        mTabLayout.setupWithViewPager(mNoScrollViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupTabViews(mTabLayout);
    }

    private void setupTabViews(TabLayout tabLayout) {
        int tabLayoutCount = tabLayout.getTabCount();
        tabViews = ViewHelper.newInstance().getTabViews(activity);
        AppHelper.getInstance().updateTabState(0, tabViews);
        // Tab i takes tabViews.get(i), so the list needs at least as many entries as there are
        // tabs. Tab 0 is highlighted first to match the pager's start page.
        for (int index = 0; index < tabLayoutCount; index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.setCustomView(tabViews.get(index));
        }
    }

    private ArrayList<Fragment> addScrollListener() {
        // FragmentChoice and FragmentProductCategory are given references to each other, and every
        // page gets the same switch callback this fragment holds.
        FragmentChoice mFragmentChoice = FragmentChoice.getInstance();
        mFragmentChoice.setIFragmentSwitch(getIFragmentSwitch());

        FragmentProductCategory mFragmentProductCategory = FragmentProductCategory
                .newInstance(getIFragmentSwitch());
        mFragmentProductCategory.setFragmentChoice(mFragmentChoice);

        mFragmentChoice.setFragmentProductCategory(mFragmentProductCategory);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mFragmentChoice);
        fragments.add(mFragmentProductCategory);
        fragments.add(FragmentBuyCart.newInstance(getIFragmentSwitch()));
        fragments.add(FragmentQiLeFuMe.newInstance(getIFragmentSwitch()));
        return fragments;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The third tab requires a logged-in user; otherwise open login and go back to the previous tab
            if (position == 2 && !AppSession.isLogin()) {
                switchFragmentToKey(1006, null, true);
                // The reset is queued through the handler instead of being applied inside this
                // callback. currentPage is left unchanged so it still names the page to return to.
                handler.obtainMessage(290).sendToTarget();
            } else {
                AppHelper.getInstance().updateTabState(position, tabViews);
                currentPage = position;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (handler != null) {
            handler.recycle();
        }

        handler = null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * These fields are assigned by FragmentMain_ViewBinding and set to null again by its unbind.
     */
    @BindView(R.id.viewpager_main)
    NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.tablayout_main)
    TabLayout mTabLayout;
    @BindView(R.id.fake_statusbar_view)
    View needOffsetView;
    @BindView(R.id.tv_root_title)
    TextView mRootTitleTv;

    @Override
    public void onClick(View v) {
    }
}
