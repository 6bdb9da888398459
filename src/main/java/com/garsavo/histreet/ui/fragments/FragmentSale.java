/*
 * Hosts a two-tab pager of coupon lists, unused on tab 0 and used or expired on tab 1, and keeps
 * the tab titles showing each list's count. Both child lists are built with this fragment as their
 * SaleCountCallback, so they report counts through updateSaleCount, which rewrites the matching
 * tab text. The title bar's back button removes this fragment and the scan button switches to
 * home, both routed through onClick. recyclerResource(true) empties and drops the pager, tabs and
 * adapter.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.SaleCountCallback;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.util.ArrayList;

/**
 * 用户优惠券
 */
public class FragmentSale extends BaseFragment implements View.OnTouchListener, SaleCountCallback {

    private ViewPager               viewPager;
    private FragmentViewPageAdapter pagerAdapter;
    private TabLayout               tabLayout;

    private FragmentUseSaleList   useSaleList;
    private FragmentUnUseSaleList unUseSaleList;

    public static FragmentSale newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentSale fragment = new FragmentSale();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sale, container, false);
        initViewPager();
        initTitleBar();
        return rootView;
    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_sale);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_sale);

        // The fragment order from createFragments and the title order from createTitles must
        // match, since both are indexed by tab position.
        pagerAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), createFragments(), createTitles());
        rootView.setOnTouchListener(this);
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter, so the tabs are built from the adapter already in place.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitleBar() {
        TextView nextBtn = (TextView) rootView.findViewById(R.id.btn_next);
        ImageView backBtn = (ImageView) rootView.findViewById(R.id.btn_back);
        rootView.findViewById(R.id.tv_split_line_bottom).setVisibility(View.VISIBLE);

        ImageButton scannImgBtn = (ImageButton) rootView.findViewById(R.id.img_btn_title_life_circle_scann);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);

        nextBtn.setVisibility(View.GONE);
        titleTv.setText(R.string.user_sale_title);
        titleTv.setVisibility(View.VISIBLE);
        scannImgBtn.setOnClickListener(this);
        scannImgBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Each list gets the shared switch callback plus this fragment for count reports; the
        // instances are kept in fields as well as in the returned list.
        unUseSaleList = new FragmentUnUseSaleList(getIFragmentSwitch(), this);
        useSaleList = new FragmentUseSaleList(getIFragmentSwitch(), this);

        fragments.add(unUseSaleList);
        fragments.add(useSaleList);
        return fragments;
    }

    private String[] createTitles() {
        String[] titleArray = new String[]{getString(R.string.unuse_sale_title), getString(R.string.expired_sale_title)};
        return titleArray;
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            removeCurrentFragment();
        } else if (v.getId() == R.id.img_btn_title_life_circle_scann) {
            switchToHome();
        }
    }

    @Override
    public void updateSaleCount(String tag, int saleCount) {
        // Counts can arrive after the fragment has left its activity, where getString would throw,
        // so the update is dropped.
        if (getActivity() == null) return;
        // Any tag other than the unused list's simple class name, null included, updates tab 1.
        // For example, tag FragmentUnUseSaleList with count 3 puts the unuse_sale_total text
        // formatted with 3 on tab 0.
        if (FragmentUnUseSaleList.class.getSimpleName().equals(tag)) {// 未使用优惠券
            String unUseSale = String.format(getString(R.string.unuse_sale_total), saleCount);
            tabLayout.getTabAt(0).setText(unUseSale);
        } else {//已失效/使用优惠券
            String useSale = String.format(getString(R.string.use_sale_total), saleCount);
            tabLayout.getTabAt(1).setText(useSale);
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch that reaches the root, so it is not passed on beyond this
        // fragment's view.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (isRecyclerAllResource) {
            // The null check makes a second full recycle skip the view removal.
            if (viewPager != null) {
                viewPager.removeAllViews();
                tabLayout.removeAllViews();
            }
            viewPager = null;
            tabLayout = null;
            pagerAdapter = null;
        }
    }
}
