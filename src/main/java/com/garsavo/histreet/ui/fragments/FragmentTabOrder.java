/*
 * Shows the user's orders as seven swipeable pages under a scrollable tab strip, with a title bar
 * whose back button closes the screen. setBundleArguments stores the starting page and arms a
 * one-shot flag. onCreateView inflates and binds the layout and builds the pager, and the first
 * onStart after that jumps to the stored page. reflex reshapes each tab once the strip exists, so
 * that its width follows its label. The root view consumes touches, and recyclerResource unbinds
 * the views only on a full release.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.constant.CodeConstants;
import com.talvirio.social.constant.StatusFlags;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentTabOrder extends BaseFragment implements View.OnTouchListener {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentTabOrder.class,true);


    /**
     * Fragment ViewPager
     */
    @BindView(R.id.vp_order_list)
    NoScrollViewPager mNoScrollViewPager;

    /**
     * Fragment Title Tab
     */
    @BindView(R.id.tab_layout_order)
    TabLayout mTabLayout;

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    /**
     * Set by setBundleArguments and cleared by the first onStart after it, so the stored page is
     * selected once and later restarts keep whatever page the user moved to.
     */
    private boolean isInit;

    /**
     * Index into the list built by createFragments, read from the "order_position" key; 0 is the
     * default and is the first page, the one built with StatusFlags.ENABLED.
     */
    private int orderPosition;

    public static FragmentTabOrder getInstance(FragmentCallback iFragmentSwitchListener){
        FragmentTabOrder fragmentTabOrder = new FragmentTabOrder();
        fragmentTabOrder.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentTabOrder;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both fields are reset on every call, so a null bundle or one without the key still
        // starts at page 0 and still re-arms the selection.
        orderPosition = 0;
        isInit = true;
        if(bundle != null){
            orderPosition = bundle.getInt("order_position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_order_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        rootView.setOnTouchListener(this);
        initTitleBar();
        initViewPager();
        return rootView;
    }

    /**
     * Back button clicks reach onClick because this fragment is registered as the listener.
     */
    private void initTitleBar() {
        mBackImgBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_me_order);
    }

    private void initViewPager() {
        // The seven fragments and the seven titles are passed to the adapter together.
        FragmentViewPageAdapter mFragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), createFragments(), createTabTitles());
        mNoScrollViewPager.setAdapter(mFragmentViewPageAdapter);
        mTabLayout.setupWithViewPager(mNoScrollViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Keeps one page on each side of the current one alive instead of rebuilding it on every
        // swipe.
        mNoScrollViewPager.setOffscreenPageLimit(1);
        // Must come after setupWithViewPager, because the tab views it resizes are created from
        // the adapter's titles at that point.
        reflex(mTabLayout);
    }

    /**
     * Sets every tab's width to its label width plus one margin and puts that margin on both
     * sides. For example, a 60 px label with a 20 px margin gives an 80 px tab that takes 120 px
     * of the strip. The work is posted to the view's queue so it runs after the current setup
     * returns and the tab views exist. It reads the private fields mTabStrip and mTextView by
     * reflection; if either name is not found, the exception is printed and the tabs keep their
     * default layout.
     */
    public static void reflex(final TabLayout tabLayout){
        //通过反射按文字宽度调整每个tabView的宽度和间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    // Margin size in pixels, used both as the extra width and as each side's
                    // margin.
                    int dp10 = tabLayout.getResources().getDimensionPixelSize(R.dimen.margin);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is cleared so the width set below is taken up by the label and
                        // the margin alone.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A label that has not been laid out reports 0; measure(0, 0) passes
                        // unspecified specs, so the TextView reports the width its text needs.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tabView的宽度和左右间距
                        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.width += dp10;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isInit) {
            isInit = false;
            // Runs here rather than in setBundleArguments because the pager and its adapter exist
            // only after onCreateView.
            mNoScrollViewPager.setCurrentItem(orderPosition);
        }
        LogUtils.d(LOG_TAG, "onStart", "isInit:" + isInit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button is the only view handled; it closes this fragment.
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    /**
     * Seven pages, one per status code, in the same order as the seven titles from
     * createTabTitles; orderPosition indexes this list. The first two pass true for both flags,
     * and the rest pass true then false.
     */
    private List<Fragment> createFragments(){
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), StatusFlags.ENABLED.intValue(), true, true));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), StatusFlags.DISABLED.intValue(), true, true));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), CodeConstants.WAIT_PUBLISH.intValue(), true, false));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), CodeConstants.WAIT_RECEIVE.intValue(), true, false));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), CodeConstants.WAIT_TAKE_DELIVERY.intValue(), true, false));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), CodeConstants.UN_USE.intValue(), true, false));
        mFragments.add(FragmentOrder.getInstance(getIFragmentSwitch(), CodeConstants.CUSTOMER_SERVICE.intValue(), true, false));
        return mFragments;
    }

    private String[] createTabTitles(){
        String[] titles = {ResourceUtils.getString(R.string.title_all), ResourceUtils.getString(R.string.title_wait_pay),
                ResourceUtils.getString(R.string.title_wait_publish_dct),ResourceUtils.getString(R.string.title_wait_receiver_product),
                ResourceUtils.getString(R.string.title_wait_take_delivery_product), ResourceUtils.getString(R.string.title_un_use),
                ResourceUtils.getString(R.string.title_tab_customer_service)};
        return titles;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Views are unbound only on a full release; unbinding twice throws IllegalStateException
        // from the binding class.
        if(isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

    /**
     * Consumes every touch that reaches the root view, so it is not passed on to views behind this
     * fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
