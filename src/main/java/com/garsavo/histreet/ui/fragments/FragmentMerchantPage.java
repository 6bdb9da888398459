/*
 * Shows a merchant's profile page: the merchant parsed from the JSON in the arguments fills the
 * name, signature, address, avatar, cover and follow button, and a ViewPager with a TabLayout
 * holds a products tab and an articles tab. setBundleArguments has to run before onCreateView,
 * because view setup reads merchantInfo, userName and the keys stored there, and both child tabs
 * receive userKey, merchantKey and category in one shared Bundle. The follow button keeps its
 * current state in its view tag; a click asks MerchantPagePresenter for the opposite state, and
 * updateFollowState applies a ResponseStateBo result to the button. Positions passed to
 * onScrollerTo drive updateTitleBgColor, which fades the title bar background and crossfades the
 * two back buttons.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.user.MerchantInfo;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.MerchantPagePresenter;
import com.garsavo.histreet.presenter2.UserInfoContract;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.contract.MerchantView;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.StickyLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class FragmentMerchantPage extends  BaseFragment implements  SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, MerchantView
,StickyLayout.ScrollerListener{

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentMerchantPage.class, true);

    private String userKey;
    /**
     * Read from the merchant object inside userInfo and read again by fillMerchantAddress; the
     * tabs get the value it held when they were created.
     */
    private String merchantKey;
    private String userName;
    private String category;


    /**
     * Last title visibility applied, so the title and the bottom back button are touched only when
     * the 0.2 threshold is crossed.
     */
    private boolean isTitleShown;
    private boolean hasBundle;

    /**
     *商家信息
     */
    private UserDetail merchantInfo;

    @BindView(R.id.tv_fragment_title_bg)
     TextView  mTitleBgTv;

    // 封面
    @BindView(R.id.img_life_circle_user_bg)
    ImageView mUserBgImg;
    // 头像
    @BindView(R.id.img_life_circle_user_icon)
    ImageView mUserIconImg;

    // 个性签名
    @BindView(R.id.tv_life_circle_user_sign)
    TextView  mUserSignTv;

    // 地址
    @BindView(R.id.tv_merchant_address)
    TextView mUserAddressTv;
    private  BaseFragment.FragmentHandler handler;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private  int currentPage;
    @BindView(R.id.tv_sale_details_title)
    TextView mTitleTv;
    // 顶部bar 返回
    @BindView(R.id.img_btn_back)
    ImageButton mTitleBackBtn;

    //商家名称
    @BindView(R.id.tv_page_name_title)
    TextView mMerchantNameTv;

    //底部back按钮
    @BindView(R.id.img_btn_back_normal)
    ImageButton mBackBottomBtn;
    //商家关注按钮
    @BindView(R.id.btn_merchant_page_follow)
    Button mMerchantFollowBtn;

    private UserInfoContract presenter;
    /**
     * Scroll distance used as the denominator of the title alpha; while it is 0 updateTitleBgColor
     * changes nothing.
     */
    private int scrollRange;
    /**
     * Last colour given to the title background and the start of the next colour change; 0xffffff
     * has a zero alpha byte, so it is fully transparent white.
     */
    private int titleBgColor = 0xffffff;
        /**
         * Ratio from the previous scroll step, used as the start value of both back-button fades.
         */
        private float lastAlpha = 0f;

    public static FragmentMerchantPage newInstance(){
        FragmentMerchantPage fragmentMerchantPage = new FragmentMerchantPage();
        return fragmentMerchantPage;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Only category and merchantInfo are cleared first: with a null bundle userKey and
        // userName keep earlier values, and merchantKey keeps its earlier value unless userInfo
        // carries a merchant.
        category = null;
        merchantInfo = null;
        if(bundle != null){
            hasBundle = true;
            userKey  = bundle.getString("userKey");
            userName = bundle.getString("userName" );
            category = bundle.getString("category" ,null);
            String userInfo = bundle.getString("userInfo");

            if(!ResourceUtils.isNullStr(userInfo)){
                // userInfo holds a UserDetail as JSON; its nested merchant supplies merchantKey,
                // which the child tabs need before initTabPager runs.
                merchantInfo = JSON.parseObject(userInfo,UserDetail.class);
                MerchantInfo merchantDto = merchantInfo.getMerchant();
                if(merchantDto != null){
                    merchantKey = merchantDto.getKey();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment is shown again, so this setup runs
        // only the first time and later argument changes do not recreate the tabs.
        if( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_merchant_page, container, false);
            rootView.setOnTouchListener(this);
            unbinder = ButterKnife.bind(this, rootView);
            presenter = new MerchantPagePresenter(this);
            // initViews must run first: it looks up viewPager/tabLayout and creates the handler
            // that initTabPager and loadData use.
            initViews();
            initTabPager();
            loadData();
        }
        return rootView;
    }
    private void initViews() {
        mTitleBgTv.setVisibility(View.VISIBLE);
        mTitleBackBtn.setOnClickListener(this);
        mBackBottomBtn.setOnClickListener(this);
        tabLayout = (TabLayout)rootView.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager)rootView.findViewById(R.id.id_stickynavlayout_viewpager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Created before loadData, whose delayed avatar blur is posted on this handler.
        handler = new BaseFragment.FragmentHandler(this);
        initPlaceholder();
        mMerchantFollowBtn.setOnClickListener(this);
        mMerchantFollowBtn.setVisibility(View.VISIBLE);

    }
    /**
     * Blurs the bitmap with radius 20 in the background and puts the result into the cover image;
     * it is called only when the merchant has no cover.
     */
    private  void blurBackground(Bitmap src){
        Blurry.with(getActivity().getApplicationContext())
                .animate()
                .radius(20)
                .sampling(1)
                .async()
                .from(src)
                .into(mUserBgImg);
    }

    private void initTabPager(){
        // Page order must match getTitles: products first, articles second.
        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), createFragments(), getTitles());
        viewPager.setAdapter(fragmentViewPageAdapter);
        viewPager.setCurrentItem(0);
        registerPageListener();
    }

    private  List<Fragment> createFragments(){
        // Both tabs get this same Bundle, so they share userKey, merchantKey and category as set
        // by setBundleArguments.
        Bundle bundle = new Bundle();
        bundle.putString("userKey",userKey);
        bundle.putString("merchantKey",merchantKey);
        bundle.putString("category",this.category);
        bundle.putBoolean("isLoadMerchant",true);
        FragmentMerchantArticle mFragmentMerchantArticle = FragmentMerchantArticle.newInstance(getIFragmentSwitch(),bundle);
        FragmentTabMerchantProduct mFragmentTabMerchantProduct = FragmentTabMerchantProduct.newInstance(getIFragmentSwitch(),bundle);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mFragmentTabMerchantProduct);
        fragmentList.add(mFragmentMerchantArticle);
        return  fragmentList;
    }

    private String[] getTitles(){
        String[] titles = new String[]{ResourceUtils.getString(R.string.title_sale), ResourceUtils.getString(R.string.title_article)};
        return  titles;
    }

    @Override
    public void onStart() {
        super.onStart();
    }




    private void loadData(){
        refreshUserInfo();
    }

    private void refreshUserInfo(){
        // With no merchantInfo the page keeps whatever it showed before.
        if(merchantInfo != null){
            // The name comes from the userName argument, not from merchantInfo.
            mMerchantNameTv.setText(userName);
            mTitleTv.setText(userName);
            String sign = merchantInfo.getIntroduction();
            if(sign != null){
                mUserSignTv.setText(sign);
            }
            // A null isFollow is treated as not followed.
            Boolean isFollow = merchantInfo.getIsFollow();
            updateFollowButton(isFollow != null && isFollow);

            String userCover = merchantInfo.getCover();
            // A cover URL is loaded as is; without one the background becomes a blurred copy of
            // the avatar.
            if(!ResourceUtils.isNullStr(userCover)) {
                ImageLoadUtils.loadImage(mUserBgImg, merchantInfo.getCover(), mUserBgImg.getContext().getApplicationContext());
            }else {
                // The 400 ms delay gives the avatar load started below time to set a bitmap; if
                // the avatar drawable is still missing or not a BitmapDrawable then, no blur is
                // applied.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = mUserIconImg.getDrawable();
                        if(drawable != null && drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) mUserIconImg.getDrawable();
                            blurBackground(bitmapDrawable.getBitmap());
                        }
                    }
                },400);
            }
            ImageLoadUtils.loadImage(mUserIconImg, merchantInfo.getAvatar(), mUserIconImg.getContext().getApplicationContext());
        }
        // Runs even without merchantInfo, since it checks for null itself.
        fillMerchantAddress();
    }
    private  void fillMerchantAddress(){
        if(merchantInfo != null){
            MerchantInfo merchantDto = merchantInfo.getMerchant();
            if(merchantDto != null){
                mUserAddressTv.setText(merchantDto.getAddress());
                // Reading the key again does not reach the tabs, which already hold their copy in
                // their Bundle.
                merchantKey = merchantDto.getKey();
            }
        }
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(logTag,"onClick", "V:" + v.getId());
        switch (v.getId()){
            case R.id.img_btn_sub_title_refresh:
                reloadData();
                break;
            case R.id.img_btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.img_btn_back_normal:
                getActivity().onBackPressed();
                break;
            // Needs a logged-in user and drops repeated taps; the Boolean tag set by
            // updateFollowButton is the current state (a null tag counts as not followed), and the
            // opposite state is requested for userKey.
            case  R.id.btn_merchant_page_follow:{
                if(checkLogin()){
                    if(!ClickUtils.getInstance().isRepeatedlyAction(R.id.btn_merchant_page_follow)){
                        boolean currentIsFollow = v.getTag() == null ? false: ((Boolean)v.getTag());
                        presenter.updateFollowState(userKey, currentIsFollow ?  false :true);
                    }
                }
            }
            break;
        }
    }

    private  void initPlaceholder(){
    }

    private  void registerPageListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Matches the adapter order: 0 is products, 1 is articles.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returning true consumes every touch that reaches the root view itself, so it does not pass
     * to whatever lies beneath this fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onScrollerUp(int y) {

    }

    @Override
    public void onScrollerDown(int y) {

    }

    @Override
    public void onSticky() {

    }

    @Override
    public void onScrollerTo(int y) {
        // Each reported scroll position restyles the title bar.
        updateTitleBgColor(y);
    }

    @Override
    public void onScrollerYStop() {

    }


    private  void updateTitleBgColor(int currentY){
        // No ratio can be taken against a zero range, so nothing changes until scrollRange is set.
        if(scrollRange == 0){
            return;
        }
        // Example: a scrollRange of 500 and a currentY of 150 give 0.3.
        float currentAlpha = (float) currentY / scrollRange;
        LogUtils.d(logTag, "updateTitleBgColor", "currentAlpha:" +  currentAlpha);
        // Positions at or past the full range, or above the top, are ignored and the bar keeps its
        // last state; this also keeps the ratio below 1 for getColorFromAlpha.
        if(currentAlpha >= 1.0f || currentAlpha < 0){
            return;
        }
        /**
         * 显示/隐藏 title 背景和文字
         */
        boolean isShowTitle = currentAlpha > 0.2;
        // The title appears once the ratio passes 0.2 and hides below it; the bottom back button
        // is made visible on either change.
        if(isShowTitle != isTitleShown){
            isTitleShown = isShowTitle;
            mTitleTv.setVisibility(isShowTitle ? View.VISIBLE: View.GONE);
            mBackBottomBtn.setVisibility(View.VISIBLE);
        }

        // Below 20 or below a ratio of 0.028 the target is transparent white; otherwise a ratio of
        // 0.3 gives floor(76.5) = 76, hex 4c, so #4cffffff.
        int color = currentY >= 20 && !(currentAlpha < 0.028f) ? getColorFromAlpha(currentAlpha) : 0xffffff;

        animateTitleAlpha(currentAlpha);

        // The previous and new colours go to ViewHelper; storing the new colour and ratio
        // afterwards makes the next step start from this one's target.
        ViewHelper.newInstance().setBackgroundColorAnimator(titleBgColor,color,mTitleBgTv);
        titleBgColor = color;
        lastAlpha = currentAlpha;
    }

    /**
     * Crossfades the two back buttons with a 0.2 offset: moving from lastAlpha 0.3 to 0.5 takes
     * the bottom button from 0.3 to 0.7 and the top button from 0.7 to 0.3.
     */
    private void animateTitleAlpha(float currentAlpha){
        int duration = 100;
        // The hardware layer is kept only for the 100 ms run and dropped in onAnimationEnd.
        mBackBottomBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mBackBottomBtn, "alpha",lastAlpha,currentAlpha + 0.2f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackBottomBtn.setLayerType(View.LAYER_TYPE_NONE,null);
            }
        });
        alphaAnimation.start();

        mTitleBackBtn.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        ObjectAnimator alphaHideAnim = ObjectAnimator.ofFloat(mTitleBackBtn,"alpha",1 - lastAlpha,1 - currentAlpha - 0.2f);
        alphaHideAnim.setDuration(duration);
        alphaHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTitleBackBtn.setLayerType(View.LAYER_TYPE_NONE,null);
            }
        });
        alphaHideAnim.setInterpolator(new LinearInterpolator());
        alphaHideAnim.start();
    }
    /**
     * 根据alpha 获取颜色
     */
    private  int getColorFromAlpha(float alpha){
        // The ratio is below 1 here, so the byte is 0 to 254; 0.03 gives 7, hex "7", padded to
        // "07" for #07ffffff.
        int color = (int) Math.floor(alpha * 255);
        String colorStr = Integer.toHexString(color);
        StringBuilder stringBuilder = new StringBuilder(3);
        stringBuilder.append("#");
        if(colorStr.length()  == 1){
            stringBuilder.append("0");
        }
        stringBuilder.append(colorStr);
        stringBuilder.append("ffffff");

        LogUtils.d(logTag, "getColor", "colorStr:"+ stringBuilder.toString()+",color:" + color);

        // The leading byte is alpha, so the result is white at that opacity.
        return Color.parseColor(stringBuilder.toString());
    }

    private  void reloadData(){
        loadData();
    }

    @Override
    public <T> void initMerchantInfo(T userObj) {

    }

    /**
     * 设置关注状态
     * @param result
     * @param <T>
     */
    @Override
    public <T> void updateFollowState(T result) {

        // Results of any other type are ignored; isState is the new follow state, and both the
        // toast and the button follow it.
        if(result != null && result instanceof  ResponseStateBo){
            ResponseStateBo responseStateBo = (ResponseStateBo) result;
            if(responseStateBo.isState()){
                showToastRes(R.string.follow_success);
            }else {
                showToastRes(R.string.cancel_success);
            }
            updateFollowButton(responseStateBo.isState());
        }
    }

    /**
     * Runs on every load and every follow reply; the Boolean tag is what onClick reads back, and
     * each call also sends the article broadcast.
     */
    private  void updateFollowButton(boolean isFollow){
        mMerchantFollowBtn.setText(isFollow ? R.string.follow_over : R.string.follow);
        mMerchantFollowBtn.setTag(isFollow);
        mMerchantFollowBtn.setBackgroundResource( isFollow  ? R.drawable.bg_btn_grad_drawable : R.drawable.bg_btn_follow_drawable);
        sendArticleAttrBroadcast();
    }

    /**
     * 请求错误错误，吐丝
     * @param erroObj
     * @param <T>
     */
    @Override
    public <T> void requestErro(T erroObj) {
        // The error object must be a String message; null shows nothing.
        if(erroObj != null){
            showToast((String) erroObj);
        }
    }

    @Override
    public <T> void initViewPager(T viewpagerObj) {

    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // After unbind every bound view field is null and a second unbind throws, so this may run
        // once and no view access may follow it.
        if(isRecyclerAllResource){
            unbinder.unbind();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
    }

}
