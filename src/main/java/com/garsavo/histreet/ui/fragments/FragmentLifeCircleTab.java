/*
 * Shows the life-circle tab: a header with the user's avatar, name, signature and cover, an
 * optional banner pager, and two child lists (friend circle and nearby) under a tab bar inside a
 * StickyLayout. onCreateView builds everything once and caches the root view. initPage, the
 * user-info broadcast and pull-to-refresh all go through refreshData, which asks
 * LifeCirclePresenter for user info and banners and updates the login-dependent views. The
 * presenter answers through the UserInfoView callbacks initUserInfo, initViewPagerAdapter and
 * requestFailed. Scroll callbacks from the StickyLayout fade the title background and show or hide
 * the swipe-refresh layout.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.SessionManager;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.managers.FragmentSwitcher;
import com.garsavo.histreet.presenter.LifeCirclePresenter;
import com.garsavo.histreet.presenter2.HomeContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BannerPagerUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.UserInfoView;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.StickyLayout;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活圈信息
 */
public class FragmentLifeCircleTab extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, UserInfoView, StickyLayout.ScrollerListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentLifeCircleTab.class, true);

    @BindView(R.id.include_item_life_circle_head_vp_layout)
    View mHeadVpLayoutView;
    @BindView(R.id.vp_life_circle_banner)
    ViewPager mVpBanner;
    @BindView(R.id.vp_introduction_layout)
    VPIntroductionLayout mVPIntroductionLayout;
    @BindView(R.id.include_life_circle_tip_layout)
    View mTipView;

    @BindView(R.id.id_stickynavlayout_indicator)
    TabLayout mNavTabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mNavVp;    //生活圈和附近的人列表

    /**
     * title
     */
    @BindView(R.id.tv_title_life_circle_bg)
    TextView mTitleBgTv;

    /**
     * nav
     */
    @BindView(R.id.nav_layout)
    StickyLayout mStickyNavLayout;
    @BindView(R.id.img_life_circle_user_bg)
    ImageView mUserBgImg;
    @BindView(R.id.img_life_circle_user_icon)
    CircleImageView mUserIconImg;
    @BindView(R.id.tv_item_life_circle_user_name)
    TextView mUserNameTv;
    @BindView(R.id.tv_life_circle_not_login)
    TextView mNotLoginTv;
    @BindView(R.id.tv_life_circle_user_sign)
    TextView mUserSignTv;

    @BindView(R.id.vp_swipe_life_circle_layout)
    SwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.flayout_refresh_layout)
    FrameLayout mRefreshFlayout;

    /**
     * Created in onCreateView as a LifeCirclePresenter with this fragment as its view. refreshData
     * and requestBannerData check it for null; the first-load branch of loadBanners calls it
     * directly.
     */
    private HomeContract presenter;

    /**
     * Last colour the title background was animated to. updateTitleColor starts each animation
     * from it and skips animating when the new colour is equal.
     */
    private int currentTitleColor = 0Xe6e6e6;
    /**
     * Header height of the StickyLayout, read in onResume and read again in updateTitleColor while
     * it is still 0, for example before the first layout.
     */
    private int headerHeight;

    /**
     * Page 0 of mNavVp, taken from the FragmentSwitcher; nearbyFragment is page 1. Both stay null
     * when createNavFragments finds no FragmentSwitcher.
     */
    private FragmentLifeCircle lifeCircleFragment;
    private FragmentLifeCircle nearbyFragment;

    /**
     * Index of the selected nav page, kept by the listener in setupViewPager; onRefresh uses it to
     * reload only that page.
     */
    private int currentPage;

    /**
     * True only from the first inflate until the first loadBanners call, so cached banners and
     * cached user data are shown just once.
     */
    private boolean firstLoad;

    public static FragmentLifeCircleTab getInstance() {

        FragmentLifeCircleTab mFragment = new FragmentLifeCircleTab();

        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflating, binding, listeners, the presenter and
        // the broadcast receiver are set up only the first time; later calls return the same view.
        if (rootView == null) {
            firstLoad = true;
            rootView = inflater.inflate(R.layout.fragment_life_circle_tab, container, false);
            rootView.setOnTouchListener(this);
            unbinder = ButterKnife.bind(this, rootView);

            // setupViewPager uses the bound views, so it runs after ButterKnife.bind.
            setupViewPager();

            mTitleBgTv.setVisibility(View.VISIBLE);
            mTitleBgTv.setBackgroundColor(getResources().getColor(R.color.base_transparent));

            mUserIconImg.setOnClickListener(this);
            mStickyNavLayout.setScrollerListener(this);

            mVpSwipeRefreshLayout.setOnRefreshListener(this);
            // The swipe-refresh layout starts hidden and is shown by onScrollerYStop once the
            // StickyLayout stops scrolling.
            mVpSwipeRefreshLayout.setVisibility(View.GONE);

            // The indicator layout follows the banner pager's page changes.
            mVpBanner.addOnPageChangeListener(mVPIntroductionLayout);

            presenter = new LifeCirclePresenter(this);
            // The banner header stays hidden until showBanners gets a non-empty list.
            mHeadVpLayoutView.setVisibility(View.GONE);

            // On this local broadcast the receiver below reloads both child pages and the header;
            // recyclerResource unregisters it.
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                    registerReceiver(userInfoReceiver, intentFilter);

            // On ACTION_UP after a downward or zero move, for example down at y=100 and up at
            // y=180, the swipe-refresh layout is hidden and the root redrawn. Every event is
            // consumed.
            mRefreshFlayout.setOnTouchListener(new View.OnTouchListener() {
                // y of the last ACTION_DOWN
                int lastY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {

                            lastY = (int) event.getY();

                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            int y = (int) event.getY();
                            // an upward swipe keeps the refresh layout
                            if (lastY > y) {
                                return true;
                            }

                            mVpSwipeRefreshLayout.setVisibility(View.GONE);
                            rootView.postInvalidate();

                            break;
                        }
                        default:
                            break;
                    }

                    return true;
                }
            });
        }
        return rootView;
    }

    /**
     * Loads the tab: refreshes the header and banners, then asks each child page that exists to
     * reload.
     */
    public void initPage() {

        refreshData();
        initChildPages();
    }

    /**
     * Runs for each UPDATE_USER_INFO broadcast and does the same work as initPage, with the child
     * pages reloaded first.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (lifeCircleFragment != null) {
                lifeCircleFragment.requestInitPage();
            }
            if (nearbyFragment != null) {
                nearbyFragment.requestInitPage();
            }
            refreshData();
        }
    };

    /**
     * User info is requested only when the session holds a token; banners and login-state views
     * are updated either way. Results arrive later through initUserInfo and initViewPagerAdapter.
     */
    private void refreshData() {
        if (presenter != null && SessionManager.getInstance().getTokenValue() != null) {
            presenter.initUserInfo();
        }
        loadBanners();
        updateLoginState();
    }

    private void initChildPages() {
        if (lifeCircleFragment != null) {
            lifeCircleFragment.requestInitPage();
        }
        if (nearbyFragment != null) {
            nearbyFragment.requestInitPage();
        }
    }

    /**
     * On the first call after inflating, banners cached by the presenter are shown if there are
     * any, and presenter.initBanner runs only when that cache is empty; the cached UserBo also
     * fills the header at once. Every later call goes straight to requestBannerData.
     */
    private void loadBanners() {

        if (firstLoad) {
            firstLoad = false;
            List<Banner> bannerDtos = presenter.getCacheLifeCircleViewPager();
            if (CollectionUtils.isNotEmpty(bannerDtos)) {
                showBanners(bannerDtos);
            } else {
                requestBannerData();
            }
            //设置缓存数据
            UserBo userBo = AppSession.getUserBo();
            if (userBo != null) {
                setUserInfoViews(userBo.getUserNickname(), userBo.getUserSignature(), userBo.getUserIconPath());
            }
        } else {
            requestBannerData();
        }
    }

    private void requestBannerData() {
        if (presenter != null) {
            presenter.initBanner();
        }
    }

    /**
     * Builds the two nav pages with titles in the same order, friend circle first and nearby
     * second, so the tab index matches the fragment index.
     */
    private void setupViewPager() {
        String[] titles = getNavTitles();
        // Give the TabLayout the ViewPager
        mNavTabLayout.setupWithViewPager(mNavVp);
        mNavTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //创建fragment适配器
        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), createNavFragments(), titles);
        //设置生活圈的适配器
        mNavVp.setAdapter(fragmentViewPageAdapter);
        mNavVp.setCurrentItem(0);
        // Records the selected page for onRefresh.
        mNavVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns an empty list unless the host switcher is a FragmentSwitcher. In that case page 0 is
     * the switcher's own life-circle fragment and page 1 is a new FragmentLifeCircle with
     * setLoadFriend(false), given the same switcher.
     */
    private List<Fragment> createNavFragments() {
        List<Fragment> navFragmentList = new ArrayList<Fragment>();

        if (getIFragmentSwitch() instanceof FragmentSwitcher) {
            FragmentSwitcher fragmentSwitchManager = (FragmentSwitcher) getIFragmentSwitch();
            lifeCircleFragment = fragmentSwitchManager.getFragmentLifeCircle();
            nearbyFragment = new FragmentLifeCircle();
            nearbyFragment.setLoadFriend(false);
            nearbyFragment.setIFragmentSwitch(getIFragmentSwitch());
            navFragmentList.add(lifeCircleFragment);
            navFragmentList.add(nearbyFragment);
        }

        return navFragmentList;
    }

    private String[] getNavTitles() {
        String[] titles = {ResourceUtils.getString(R.string.tip_friend_circle),
                ResourceUtils.getString(R.string.tip_nearby)};

        return titles;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height can still be 0 if the header has not been laid out; updateTitleColor reads it
        // again in that case.
        headerHeight = mStickyNavLayout.getHeaderHeight();
    }

    @Override
    public <T> void initAdapter(T cls) {

    }

    /**
     * Presenter callback for banners. cls is cast to BannerList; a null result only hides the tip
     * view.
     */
    @Override
    public <T> void initViewPagerAdapter(T cls) {
        mTipView.setVisibility(View.GONE);
        if (cls != null) {
            BannerList bannerListDto = (BannerList) cls;
            List<Banner> bannerDtos = bannerListDto.getBanners();
            showBanners(bannerDtos);
        }
    }

    /**
     * A null or empty list leaves the banner header as it was. Otherwise this sets the indicator
     * count to the list size, installs a pager adapter from BannerPagerUtils and shows the header.
     */
    private void showBanners(List<Banner> bannerDtos) {
        if (CollectionUtils.isNotEmpty(bannerDtos)) {
            LogUtils.d(logTag, "initViewPagerAdapter", "bannerListDto:" + JSON.toJSON(bannerDtos));
            mVPIntroductionLayout.setIndtroductionSize(bannerDtos.size());
            mVpBanner.setAdapter(BannerPagerUtils.getPageAdapter(this, bannerDtos));
            mHeadVpLayoutView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_btn_title_life_circle_add_friend)
    void addFriendClickListener() {
        // Switches to key 23 only when checkLogin passes.
        if (checkLogin()) {
            switchFragmentToKey(23, null, true);
        }
    }

    @OnClick(R.id.img_btn_title_life_circle_scann)
    void scannClickListener() {
        switchToHome();
    }

    /**
     * Presenter callback for the user. When the UserDetail has a nickname, its name, signature,
     * avatar and cover are used, and the object is stored as a tag on the background image.
     * Otherwise the cached UserBo supplies the name, signature and avatar, with no cover. With a
     * null result only the tip and the refresh spinner are hidden.
     */
    @Override
    public <T> void initUserInfo(T cls) {
        mTipView.setVisibility(View.GONE);
        hideRefresh();
        String userName = null;
        String userSign = null;
        String userIcon = null;
        String userCover = null;
        if (cls != null) {
            UserDetail userInfo = (UserDetail) cls;

            if (!ResourceUtils.isNullStr(userInfo.getNickname())) {
                userName = userInfo.getNickname();
                userSign = userInfo.getUserSignature();
                userIcon = userInfo.getAvatar();
                userCover = userInfo.getCover();
                mUserBgImg.setTag(R.id.img_life_circle_user_bg, userInfo);
            } else {
                //设置缓存数据
                UserBo userBo = AppSession.getUserBo();
                if (userBo != null) {
                    userName = userBo.getUserNickname();
                    userSign = userBo.getUserSignature();
                    userIcon = userBo.getUserIconPath();
                }
            }

            setUserInfoViews(userName, userSign, userIcon);
            // The cover is loaded only when the server sent one, so a fallback to cached data
            // keeps the current background image.
            if (!ResourceUtils.isNullStr(userCover)) {
                ImageLoadUtils.loadImage(mUserBgImg, userCover, mUserIconImg.getContext().getApplicationContext());
            }
        }


    }

    /**
     * Null arguments are passed on as they are, which leaves the text views empty.
     */
    private void setUserInfoViews(String userName, String userSign, String userIcon) {
        //显示登录信息
        mUserSignTv.setText(userSign);
        mUserNameTv.setText(userName);

        ImageLoadUtils.loadImage(mUserIconImg, userIcon, mUserIconImg.getContext().getApplicationContext());
    }

    /**
     * When logged out, shows the not-logged-in text, hides the name and signature, and loads the
     * launcher icon by passing its resource id as a string to ImageLoadUtils.
     */
    private void updateLoginState() {
        boolean isLogin = AppSession.isLogin();

        mNotLoginTv.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mUserSignTv.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mUserNameTv.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (!isLogin) {
            ImageLoadUtils.loadImage(mUserIconImg, String.valueOf(R.drawable.ic_launcher), mUserIconImg.getContext().getApplicationContext());
        }
    }

    @Override
    public <T> void appendDataToAdapter(T appendCls) {

    }

    @Override
    public void updateLikeState(boolean isLikeCls, int position) {

    }

    @Override
    public void updateFollwState(boolean isFollwCls, int position) {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * Failure callback for presenter requests: hides the tip and the refresh spinner so a
     * pull-to-refresh stops spinning, then shows the error text.
     */
    @Override
    public void requestFailed(String requestHttpTag, String errMsg) {
        LogUtils.d(logTag, "requestFailed", "errMsg：" + errMsg + ",requestHttpTag:" + requestHttpTag);
        mTipView.setVisibility(View.GONE);
        hideRefresh();
        showToast(errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_life_circle_user_icon:
                //跳转到用户信息
                if (checkLogin() && !ResourceUtils.isNullStr(AppSession.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userKey", AppSession.getToken());
                    switchFragmentToKey(6, bundle, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollerUp(int currentY) {

    }

    @Override
    public void onScrollerDown(int currentY) {

    }

    @Override
    public void onSticky() {
        //还原在stickyLayout里面的状态
        updateTitleColor(0);
    }

    @Override
    public void onScrollerTo(int currentY) {
        //如果刷新控件显示，则隐藏
        if (mVpSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            hideRefresh();
        }
        updateTitleColor(currentY);
    }

    /**
     * Stops the spinner and hides the layout; onScrollerYStop makes it visible again.
     */
    private void hideRefresh() {
        mVpSwipeRefreshLayout.setRefreshing(false);
        mVpSwipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Paired with onScrollerTo: the swipe-refresh layout is hidden while the StickyLayout scrolls
     * and shown once it stops.
     */
    @Override
    public void onScrollerYStop() {
        mVpSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the scroll offset to a title background colour. The base value 0xe6e6e6 is used within
     * 40px of the header height, below 20px, or when currentY/headerHeight is under 0.028; a ratio
     * outside [0,1) returns with no change. Otherwise, with headerHeight 500 and currentY 250, the
     * ratio 0.5 gives alpha 127 and colour #7fe6e6e6. A change is animated over 300 ms with
     * ArgbEvaluator, starting from currentTitleColor.
     */
    private void updateTitleColor(int currentY) {
        if (headerHeight == 0) {
            headerHeight = mStickyNavLayout.getHeaderHeight();
        }
        int color = 0Xe6e6e6;
        if (headerHeight - 40 <= currentY) {
            color = 0Xe6e6e6;
        } else {
            float currentAlpha = (float) currentY / headerHeight;
            if (currentAlpha >= 1 || currentAlpha < 0) {
                return;
            }
            if (currentY < 20 || currentAlpha < 0.028f) {
                color = 0Xe6e6e6;
            } else {
                color = alphaToColor(currentAlpha);
            }
        }

        if(color != currentTitleColor) {
            ObjectAnimator translationUp = ObjectAnimator.ofInt(mTitleBgTv, "backgroundColor", currentTitleColor, color);
            translationUp.setInterpolator(new DecelerateInterpolator());
            translationUp.setDuration(300l);
            translationUp.setEvaluator(new ArgbEvaluator());
            translationUp.start();
            currentTitleColor = color;
        }

    }

    /**
     * Builds "#AArrggbb" text from the ratio: floor(255 * ratio) in hex, padded to two digits,
     * followed by the fixed e6e6e6. For a ratio of 0.03, floor(7.65)=7 becomes "07", giving
     * #07e6e6e6. updateTitleColor passes only ratios in [0.028,1), so the alpha stays within
     * 7..254.
     */
    private int alphaToColor(float currentAlpha) {
        int colorAlpha = (int) Math.floor(255f * currentAlpha);
        String colorAlphaStr = Integer.toHexString(colorAlpha);
        StringBuilder sb = new StringBuilder(3);
        sb.append("#");
        if (colorAlphaStr.length() == 1) {
            sb.append("0");
        }
        sb.append(colorAlphaStr);
        sb.append("e6e6e6");
        return Color.parseColor(sb.toString());
    }

    /**
     * Always unregisters the broadcast receiver; the views are unbound only when all resources are
     * to be released.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                unregisterReceiver(userInfoReceiver);

        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

    /**
     * Touches that reach the root and are not handled by a child are consumed here instead of
     * going back to the parent views.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Reloads only the selected child page (0 is the life-circle page, any other index the nearby
     * page), then refreshes the header and banners.
     */
    @Override
    public void onRefresh() {
        if (currentPage == 0) {
            lifeCircleFragment.requestInitPage();
        } else {
            nearbyFragment.requestInitPage();
        }
        refreshData();
    }
}
