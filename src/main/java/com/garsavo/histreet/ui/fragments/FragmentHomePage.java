/*
 * Shows one user's profile page: a header with profile details and an optional banner carousel,
 * above a paged list of that user's articles, with follow, private-message, share and delete
 * actions. setBundleArguments supplies userKey, userName and the profile, and each onStart redraws
 * the header and asks the presenters for the first article page and the banners. The presenters
 * answer through initPage, loadNextArticle, initViewPager, updateFollowState, delResult or
 * requestErro. Scrolling drives two things: the title bar fade, from scroll distance over header
 * height, and next-page loading. Next-page loading is gated by isLoadingMore, isListEmpty and
 * isNextPageRequest, which the callbacks reset, while pageIndex is advanced by loadNextPage and
 * rolled back by requestErro. Deletion takes two steps: confirmDelArticle stores the pending
 * article and position, the dialog listener sends the request, and delResult removes the row and
 * broadcasts the change.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.user.UserDetail;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.garsavo.histreet.beans.ResponseState;
import com.garsavo.histreet.presenters.ArticleDeleteDelegateImpl;
import com.garsavo.histreet.presenters.ArticlePresenterImpl;
import com.garsavo.histreet.presenters.UserPresenterImpl;
import com.garsavo.histreet.presenters.interfaces.ArticleDeleteDelegate;
import com.garsavo.histreet.presenters.interfaces.ArticlePresenter;
import com.garsavo.histreet.presenters.interfaces.UserPresenter;
import com.garsavo.histreet.utils.ArticleUtil;
import com.garsavo.histreet.utils.BannerUtil;
import com.garsavo.histreet.utils.DialogUtil;
import com.garsavo.histreet.utils.ImageLoader;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LoginUtils;
import com.garsavo.histreet.utils.SexConstants;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.interfaces.ArticleListView;
import com.garsavo.histreet.views.interfaces.ResultView;
import com.garsavo.histreet.views.interfaces.UserView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.LifeCircleRecyclerAdapter;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HomeItemDecoration;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentHomePage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener,
        ArticleListView, UserView, ResultView, BaseRecyclerAdapter.OnItemClickListener {

    private static final LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentHomePage.class, true);

    /**
     * Set only by setBundleArguments. userKey goes with every article, follow and private-message
     * request, and is compared with the login token to tell the viewer's own page apart.
     */
    private String userKey, userName;

    /**
     * Parsed from the userInfo JSON argument; stays null when no arguments arrive, and then
     * updateUserInfo leaves the header untouched.
     */
    private UserDetail userDto;

    private VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    private HiStreetRecyclerView mRecyclerView;

    private LifeCircleRecyclerAdapter mLifeCircleRecyclerAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Taken from a dimension resource rather than measured; it is the scroll distance at which the
     * title fade stops.
     */
    private int mHeadViewHeight;

    private ViewPager mBannerVp;

    private VPIntroductionLayout mIntroductionLayout;

    private View mLoadMoreView;

    private ArticlePresenter mArticlePresenter;

    @BindView(R.id.btn_home_page_follow)
    Button mFollowBtn;
    @BindView(R.id.btn_sub_title_frament_layout_title)
    Button mTitleBtn;

    private UserPresenter mUesrPresenter;

    /**
     * Both flags start true, so scrolling cannot request a next page before the first page
     * arrives. isLoadingMore is cleared when a full page comes back or a next-page request fails.
     */
    private boolean isLoadingMore = true, isListEmpty = true;

    /**
     * True only while a next-page request is outstanding, so requestErro knows to roll pageIndex
     * back; an error on the first-page load leaves paging untouched.
     */
    private boolean isNextPageRequest;

    private ImageView mUserBgImg;

    private CircleImageView mUserIconImg;

    private TextView mLevelTv, mUserSignTv, mFansCountTv, mFollowCountTv;

    private ImageView mSexIv;

    /**
     * Last colour given to the title background and the start value of the next fade. It has no
     * alpha byte, so it starts fully transparent.
     */
    private int currentTitleColor = 0xe6e6e6;

    private TextView mTitleBgTv;

    private ArticleDeleteDelegate delArticlePresenter;

    /**
     * Kept between confirmDelArticle and the dialog click, since the dialog listener gets no view
     * or list position of its own.
     */
    private Article pendingDelArticle;

    /**
     * Stays -1 until a delete is first confirmed.
     */
    private int pendingDelPosition = -1;

    private View mNotDataLayout;

    private View mHeadVpLayout;

    /**
     * Created with the view and released in recyclerResource.
     */
    private BaseFragment.MessageHandler resourceRecycler;

    @Override
    public void setBundleArguments(Bundle args) {
        // Null arguments leave all three fields as they were. This must run before onCreateView,
        // because initViews compares userKey with the login token.
        if (args != null) {
            userKey = args.getString("userKey");
            userName = args.getString("userName");
            String userInfo = args.getString("userInfo");
            userDto = JSON.parseObject(userInfo, UserDetail.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater intr, ViewGroup vp, Bundle savedInstanceState) {
        // Views, presenters and bindings are built only on the first call; later calls return the
        // same root, so coming back to this fragment keeps its list, header and presenters.
        if (rootView == null) {
            rootView = intr.inflate(R.layout.fragment_home_page, vp, false);
            // onTouch always returns true, so touches that land on the root are consumed here.
            rootView.setOnTouchListener(this);
            mArticlePresenter = new ArticlePresenterImpl(this);
            mUesrPresenter = new UserPresenterImpl(this);
            delArticlePresenter = new ArticleDeleteDelegateImpl(this);
            resourceRecycler = new BaseFragment.MessageHandler(this);
            // Binding must come before initViews, which sets a listener on the bound mFollowBtn.
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    /**
     * 初始化views
     */
    private void initViews() {
        Button mSendPrivateMsgBtn;

        mNotDataLayout = rootView.findViewById(R.id.include_not_data_layout);

        LinearLayout mFollowPrivateMsgLayout;

        // The empty-list placeholder starts hidden; handleArticleList shows it when the first page
        // has no rows.
        mNotDataLayout.setVisibility(View.GONE);

        mVpSwipeRefreshLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.vp_swipe_home_page_layout);
        mRecyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.recycler_pull_home_page_list);
        mSendPrivateMsgBtn = (Button) rootView.findViewById(R.id.btn_home_page_send_private_msg);
        mFollowPrivateMsgLayout = (LinearLayout) rootView.findViewById(R.id.llayout_follow_private_msg);

        // setting 关注发消息 显示隐藏状态
        RelativeLayout.LayoutParams swipeLayoutParams = (RelativeLayout.LayoutParams) mVpSwipeRefreshLayout
                .getLayoutParams();
        // For another user's page, or when nobody is logged in, the follow and message bar is
        // shown and the list is lifted by the title height so the bar does not cover it. On the
        // viewer's own page the bar is hidden. userKey must be set whenever a token exists.
        if (ResourceUtils.isNullStr(LoginUtils.getToken())
                || !userKey.equals(LoginUtils.getToken())) {
            swipeLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.title_main_layout_height);
            mFollowPrivateMsgLayout.setVisibility(View.VISIBLE);
        } else {
            swipeLayoutParams.bottomMargin = 0;
            mFollowPrivateMsgLayout.setVisibility(View.GONE);
        }

        // The fragment is the click listener for all these buttons; onClick tells them apart by
        // view id.
        mFollowBtn.setOnClickListener(this);
        mSendPrivateMsgBtn.setOnClickListener(this);

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        initTitleBar();
        initRecyclerView();
    }

    /**
     * 初始化 TitleBar
     */
    private void initTitleBar() {
        ImageButton mRefreshBtn;

        ImageButton mShardBtn;

        Button mBackBtn;

        mTitleBgTv = (TextView) rootView.findViewById(R.id.tv_title_bg);
        mTitleBgTv.setVisibility(View.VISIBLE);

        mBackBtn = (Button) rootView.findViewById(R.id.btn_sub_title_left);
        mShardBtn = (ImageButton) rootView.findViewById(R.id.img_btn_sub_title_shared_page);
        mRefreshBtn = (ImageButton) rootView.findViewById(R.id.img_btn_sub_title_refresh);
        mRefreshBtn.setOnClickListener(this);
        mRefreshBtn.setVisibility(View.GONE);

        mBackBtn.setOnClickListener(this);
        mShardBtn.setOnClickListener(this);
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.addItemDecoration(new HomeItemDecoration(getActivity().getApplicationContext()));
        // The adapter must exist before initHeadView, which adds the header and footer to it.
        mLifeCircleRecyclerAdapter = new LifeCircleRecyclerAdapter(this, this);
        initHeadView();
        mLifeCircleRecyclerAdapter.setOnItemClickListener(this);
        // This must stay a LinearLayoutManager, because the scroll listener and getScollYDistance
        // cast to it.
        mLayoutManager = new LinearLayoutManager(
                FragmentHomePage.this.getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mLifeCircleRecyclerAdapter);

        initScrollListener();
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scollY = getScollYDistance();
                LogUtil.d(logTag, "onScrolled", "dy:" + scollY
                        + ", mHeadViewHeigth:" + mHeadViewHeight);

                updateTitleBgColor(scollY);

                // 滚动到最底部时加载下一页
                int mlastPostiton = ((LinearLayoutManager) mLayoutManager)
                        .findLastVisibleItemPosition();

                // Fires when the last adapter position becomes visible. isLoadingMore stops
                // repeated scroll events from requesting the same page twice, and isListEmpty
                // blocks paging before any page has arrived.
                if (mlastPostiton == mLifeCircleRecyclerAdapter.getItemCount() - 1
                        && !isListEmpty
                        && !isLoadingMore) {
                    loadNextPage();

                    LogUtil.d(logTag, "onScrolled", "load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loads are paused while the finger drags and resumed when scrolling stops;
                // the settling state leaves them as they are.
                switch (newState) {
                    // 闲置状态
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(FragmentHomePage.this).resumeRequests();
                        break;

                    // 拖拽状态
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(FragmentHomePage.this).pauseRequests();
                        break;
                }
            }
        });
    }

    /**
     * 获取实际滚动距离
     */
    public int getScollYDistance() {
        // Treats every row as tall as the first visible one: the distance is that row's position
        // times its height, plus how far its top has scrolled above the list. Position 2, height
        // 300 and top -50 give 600 + 50 = 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
        int mFirstVisiableItemPostion = layoutManager.findFirstVisibleItemPosition();
        View mFirstVisibleChildView = layoutManager.findViewByPosition(mFirstVisiableItemPostion);
        int mItemHeight = mFirstVisiableItemPostion * mFirstVisibleChildView.getHeight();
        return mItemHeight - mFirstVisibleChildView.getTop();
    }

    /**
     * 更新 Title 背景色
     */
    private void updateTitleBgColor(int dy) {
        // Fraction of the header scrolled past: header height 500 and dy 250 give 0.5. At 1 or
        // beyond the bar keeps its last colour, and negative values are ignored.
        float currentAlpha = dy / (float) mHeadViewHeight;
        LogUtil.d(logTag, "updateTitleBgColor", "currentAlpha:" + currentAlpha);

        if (currentAlpha >= 1f || currentAlpha < 0f) {
            return;
        }
        int mColor;
        // Near the top the base grey with no alpha byte is used, which is fully transparent.
        if (dy < 20 || currentAlpha < 0.028f) {
            mColor = 0xe6e6e6;
        } else {
            mColor = getColorByAlpha(currentAlpha);
        }

        // Each call starts a new 500 ms fade from the last colour to the new one; ArgbEvaluator
        // blends each channel instead of interpolating the raw int.
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofInt(mTitleBgTv,
                "backgroundColor", currentTitleColor, mColor);
        mObjectAnimator.setInterpolator(new DecelerateInterpolator());
        mObjectAnimator.setDuration(500);
        LogUtil.d(logTag, "updateTitleBgColor", "mCacheColor:" + currentTitleColor
                + ", color:" + mColor);
        mObjectAnimator.setEvaluator(new ArgbEvaluator());
        mObjectAnimator.start();
        // Recorded so the next fade starts where this one ends.
        currentTitleColor = mColor;
    }

    /**
     * 获取渐变的颜色
     * 返回 #e6e6e6 为基准
     */
    private int getColorByAlpha(float alpha) {
        // Alpha arrives in [0, 1), so the byte is 0 to 254. An alpha of 0.5 gives floor(127.5) =
        // 127, hex 7f, and the string #7fe6e6e6.
        int mColor = (int) Math.floor(255 * alpha);
        String mColorStr = Integer.toHexString(mColor);
        StringBuilder sb = new StringBuilder(3);
        sb.append("#");
        // A single hex digit is padded so the colour keeps eight digits: 0.03 gives 7 and
        // #07e6e6e6.
        if (mColorStr.length() == 1) {
            sb.append("0");
        }
        sb.append(mColorStr).append("e6e6e6");
        LogUtil.d(logTag, "getColor", "colorStr:" + sb.toString()
                + ",color:" + mColor);
        return Color.parseColor(sb.toString());
    }

    /**
     * 初始化 头部 view
     */
    private void initHeadView() {
        // Inflated without a parent; the adapter places it as the list header.
        View mItemPageHomeHeadView = LayoutInflater.from(
                FragmentHomePage.this.getActivity().getApplicationContext()).inflate(
                R.layout.item_page_home_head, null, false);
        mHeadViewHeight = getResources().getDimensionPixelOffset(R.dimen.item_page_home_head_h);
        mLifeCircleRecyclerAdapter.addHeadView(mItemPageHomeHeadView);

        mUserSignTv = (TextView) mItemPageHomeHeadView.findViewById(R.id.tv_life_circle_user_sign);
        mFansCountTv = (TextView) mItemPageHomeHeadView.findViewById(R.id.tv_page_home_fans_count);
        mFollowCountTv = (TextView) mItemPageHomeHeadView.findViewById(R.id.tv_page_home_follow_count);
        mSexIv = (ImageView) mItemPageHomeHeadView.findViewById(R.id.img_user_sex);
        mUserBgImg = (ImageView) mItemPageHomeHeadView.findViewById(R.id.img_life_circle_user_bg);
        mLevelTv = (TextView) mItemPageHomeHeadView.findViewById(R.id.tv_user_level);
        mUserIconImg = (CircleImageView) mItemPageHomeHeadView.findViewById(R.id.img_life_circle_user_icon);
        initHeadVpLayout(mItemPageHomeHeadView);

        // Footer shown by updateFooterVisibility only when the last page came back full.
        mLoadMoreView = LayoutInflater.from(
                FragmentHomePage.this.getActivity().getApplicationContext()).inflate(
                R.layout.tip_load_more_data, null, false);
        mLifeCircleRecyclerAdapter.addFooterView(mLoadMoreView);
    }

    private void initHeadVpLayout(View itemLifeCircleHeadView) {
        mHeadVpLayout = itemLifeCircleHeadView.findViewById(R.id.include_page_head_vp_layout);
        // Hidden until initViewPager receives a non-empty banner list.
        mHeadVpLayout.setVisibility(View.GONE);

        mBannerVp = (ViewPager) itemLifeCircleHeadView.findViewById(R.id.vp_life_circle_banner);
        mIntroductionLayout = (VPIntroductionLayout) itemLifeCircleHeadView.findViewById(R.id.vp_introduction_layout);
        // The indicator layout follows the banner pager's page changes.
        mBannerVp.addOnPageChangeListener(mIntroductionLayout);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the header is redrawn from the arguments and the first page and
        // banners are fetched again.
        updateUserInfo();
        loadInitData();
    }

    /**
     * 更新 用户数据
     */
    private void updateUserInfo() {
        if (userDto != null) {
            updateFollowButton(userDto.getIsFollow());
            mTitleBtn.setText(userName);

            Integer sex = userDto.getSex();
            // A missing sex hides the icon but keeps its space; any value other than FEMALE shows
            // the male icon.
            if (sex == null) {
                mSexIv.setVisibility(View.INVISIBLE);
            } else {
                mSexIv.setVisibility(View.VISIBLE);
                mSexIv.setImageResource(sex == SexConstants.FEMALE ? R.drawable.icon_woman : R.drawable.icon_man);
            }

            Integer level = userDto.getRank();
            // A missing rank, follow count or fans count shows as 0.
            if (level == null) level = 0;
            mLevelTv.setText(ResourceUtils.getString(R.string.title_level) + level);

            String sign = userDto.getUserSignature();
            if (sign != null) {
                mUserSignTv.setText(sign);
            }

            Integer followCount = userDto.getFollowCount();
            Integer fansCount = userDto.getFansCount();
            if (followCount == null) followCount = 0;
            if (fansCount == null) fansCount = 0;
            mFollowCountTv.setText(String.valueOf(followCount));
            mFansCountTv.setText(String.valueOf(fansCount));

            // The cover is loaded only when present, so otherwise the layout's own background
            // stays; the avatar is always requested.
            if (!ResourceUtils.isNullStr(userDto.getCover())) {
                ImageLoader.loadImage(mUserBgImg, userDto.getCover(), mUserIconImg.getContext().getApplicationContext());
            }
            ImageLoader.loadImage(mUserIconImg, userDto.getAvatar(), mUserIconImg.getContext().getApplicationContext());
        }
    }

    /**
     * 加载初始数据
     */
    private void loadInitData() {
        // Resets paging to the first page. Clearing isNextPageRequest keeps an error on this
        // request from decrementing pageIndex.
        pageIndex = 1;
        isNextPageRequest = false;
        mArticlePresenter.initArticle("initHomePageArticle", userKey);
        mUesrPresenter.getBanner("initUserBannner");
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The flags are set before the request so further scroll events and the error path see it
        // as pending; requestErro undoes the increment if the request fails.
        isLoadingMore = true;
        isNextPageRequest = true;
        pageIndex++;
        mArticlePresenter.loadNextArticle(pageIndex, pageSize, "loadNextHomePageArticle", userKey);
    }

    @Override
    public void onRefresh() {
        loadInitData();
    }

    @Override
    public <T> void initViewPager(T respon) {
        // A null response or an empty banner list leaves the banner area as it was, which is
        // hidden on first load. The indicator count comes from the response total, not from the
        // list size.
        if (respon != null) {
            BannerList bannerListDto = (BannerList) respon;
            LogUtil.d(logTag, "initViewPagerAdapter", "bannerListDto:" + JSON.toJSON(bannerListDto));

            List<Banner> bannerDtos = bannerListDto.getBanners();
            if (ArticleUtil.isNotEmpty(bannerDtos)) {
                mHeadVpLayout.setVisibility(View.VISIBLE);

                mIntroductionLayout.setIndtroductionSize(bannerListDto.getTotal());
                mBannerVp.setAdapter(BannerUtil.getPageAdapter(FragmentHomePage.this, bannerDtos));
            }
        }
    }

    @Override
    public <T> void updateFollowState(T respon) {
        // Only a ResponseState is handled. Its state is the new follow status, true after
        // following and false after unfollowing; it picks the message and the button text, and the
        // loading indicator is closed.
        if (respon != null) {
            if (respon instanceof ResponseState) {
                ResponseState responseStateBo = (ResponseState) respon;
                if (responseStateBo.isState())
                    showMessage(R.string.follow_success);
                else
                    showMessage(R.string.cancel_success);
                updateFollowButton(responseStateBo.isState());
                dismissLoading();
            }
        }
    }

    private void updateFollowButton(boolean mIsFollow) {
        if (mIsFollow)
            mFollowBtn.setText(R.string.follow_over);
        else
            mFollowBtn.setText(R.string.follow);
        // The tag holds the follow state that onClick reads to choose the next request.
        mFollowBtn.setTag(mIsFollow);
    }

    @Override
    public <T> void initPage(T respon) {
        // The refresh spinner stops whatever the response is.
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (respon != null) {
            if (respon instanceof ArticlePage) {
                handleArticleList(respon, true);
            }
        }
    }

    @Override
    public <T> void loadNextArticle(T respon) {
        // Cleared on any response, so a later error is not taken as a next-page failure.
        isNextPageRequest = false;
        if (respon != null) {
            if (respon instanceof ArticlePage) {
                handleArticleList(respon, false);
            }
        }
    }

    /**
     * 处理文章列表数据
     */
    private <T> void handleArticleList(T res, boolean isInit) {
        if (res != null) {
            ArticlePage articleListDto = (ArticlePage) res;
            LogUtil.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));

            List<Article> mArticleDtos = articleListDto.getRows();
            // The rows list must not be null; an empty list counts as a page of 0.
            int size = mArticleDtos.size();
            // The first page replaces the list and shows the placeholder only when it has no rows;
            // later pages are appended.
            if (isInit) {
                mNotDataLayout.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
                mLifeCircleRecyclerAdapter.initListDataToAdpter(mArticleDtos);
            } else {
                mLifeCircleRecyclerAdapter.appendListDataToAdpter(mArticleDtos);
            }

            // Set after any response, even an empty one, so scrolling may request the next page
            // once isLoadingMore is cleared.
            isListEmpty = false;
            updateFooterVisibility(size);
        }
    }

    /**
     * 更新 footer 状态
     */
    private void updateFooterVisibility(int size) {
        // A full page means more may follow, so paging is re-enabled and the footer shown. A short
        // page hides the footer and leaves isLoadingMore as it was, which is true after a
        // next-page request, so paging stops until a full page arrives again. With pageSize 10, 10
        // rows keep paging on and 4 rows end it.
        if (size == pageSize) {
            isLoadingMore = false;
            mLoadMoreView.setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        // Only a failed next-page request rolls pageIndex back and unblocks paging, so the next
        // scroll retries the same page.
        if (isNextPageRequest) {
            isNextPageRequest = false;
            pageIndex--;
            isLoadingMore = false;
        }

        // The error object must be a String message.
        showMessage((String) erroObj);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_home_page_follow:
                // No request is sent without a network connection.
                if (checkNetwork()) {
                    // The tag is set by updateFollowButton. true means already followed, so false
                    // is sent to unfollow; no tag counts as not followed.
                    final boolean mFollowState = Boolean.TRUE.equals(v.getTag());
                    // true 取消关注
                    mUesrPresenter.updateFollowState(userKey, !mFollowState);
                }
                break;
            // Opens the private-message page, fragment key 41, for the same user.
            case R.id.btn_home_page_send_private_msg:
                Bundle bundle = new Bundle();
                bundle.putString("userKey", userKey);
                bundle.putString("userName", userName);
                pageSwitcher.switchFragmentToFragmentKey(41, bundle, true);
                break;
            case R.id.img_btn_item_life_circle_more:
                // The more button's tag holds the options row it toggles.
                LinearLayout mCurrentLlayout = (LinearLayout) v.getTag();
                mCurrentLlayout.setVisibility(mCurrentLlayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_del_article_title:
                confirmDelArticle(v);
                break;
            case R.id.include_item_forward_life_circle_layout:
            case R.id.include_item_forward_life_circle_article:
                // Forwarded items open with index -1, since no list position is passed.
                openArticleDetail((Article) v.getTag(), -1, false);
                break;
            case R.id.btn_sub_title_left:
                getActivity().onBackPressed();
                break;

            case R.id.img_btn_sub_title_shared_page:
                sharePage("toolbar分享按钮");
                break;
        }
    }

    /**
     * 确认删除 文章
     */
    private void confirmDelArticle(View v) {
        // The delete button's tag holds the article's index in the adapter's list.
        int delPosition = (Integer) v.getTag();
        pendingDelPosition = delPosition;
        pendingDelArticle = (Article) mLifeCircleRecyclerAdapter.getAdapterListData().get(delPosition);
        DialogUtil.openConfirmAlertDialog(FragmentHomePage.this, delConfirmListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    /**
     * 删除确认提示框监听
     */
    private DialogInterface.OnClickListener delConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only which == 0 starts the deletion; any other button just closes the dialog. The
            // position goes with the request so delResult can find the row.
            if (which == 0) {
                showMessage(R.string.tip_del_article);
                delArticlePresenter.doDelArticel(pendingDelArticle.getKey(), pendingDelPosition);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // The item's tag holds its ViewHolder. Each known holder type keeps its Article on the
        // like button's tag. Any other holder leaves the article null, and nothing opens.
        RecyclerView.ViewHolder mViewHolder = (RecyclerView.ViewHolder) view.getTag();
        if (mViewHolder != null) {
            Article mArticleDto = null;
            if (mViewHolder instanceof LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.HotLifeCircleViewHolder mHotLifeCircleViewHolder = (LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) mViewHolder;
                mArticleDto = (Article) mHotLifeCircleViewHolder.mLifeCircleLikeImgBtn.getTag();
            } else if (mViewHolder instanceof LifeCircleRecyclerAdapter.LifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.LifeCircleViewHolder mLifeCircleViewHolder = (LifeCircleRecyclerAdapter.LifeCircleViewHolder) mViewHolder;
                mArticleDto = (Article) mLifeCircleViewHolder.mLifeCircleLikeImgBtn.getTag();
            } else if (mViewHolder instanceof LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder mHotLifeCircleViewHolder = (LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) mViewHolder;
                mArticleDto = (Article) mHotLifeCircleViewHolder.mLifeCircleLikeImgBtn.getTag();
            }
            // The list position is passed to the detail page as its index.
            openArticleDetail(mArticleDto, position, false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void openArticleDetail(Article mArticleDto, int position, boolean isClickComment) {
        // A null article opens nothing. The article travels as JSON under himsg, along with its
        // list index and whether to open at the comments.
        if (mArticleDto != null) {
            String himsgJson = JSON.toJSONString(mArticleDto);
            Bundle mBundle = new Bundle();
            mBundle.putString("himsg", himsgJson);
            mBundle.putInt("index", position);
            mBundle.putBoolean("clickComment", isClickComment);
            pageSwitcher.switchFragmentDetails(mBundle, true, null);
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
    }

    @Override
    public void recyclerResource(boolean isObjectRecycler) {
        // Only a true argument releases anything: the banner pager reference, the message handler,
        // and the ButterKnife binding, which nulls mTitleBtn and mFollowBtn. It can run once per
        // binding, because unbind throws when called again.
        if(isObjectRecycler) {
            mBannerVp = null;
            resourceRecycler.recycle();
            resourceRecycler = null;
            unbinder.unbind();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public <T> void initMerchantInfo(T userObj) {
    }

    @Override
    public <T> void delResult(T t) {
        if(t != null && t instanceof ResponseState) {
            ResponseState responseStateBo = (ResponseState) t;
            // The response carries the position passed to doDelArticel and the deleted article's
            // key.
            int position = responseStateBo.getPosition();
            // The row is removed from the adapter's data before notifying, and
            // notifyDataSetChanged then rebinds every row.
            mLifeCircleRecyclerAdapter.getAdapterListData().remove(position);
            mLifeCircleRecyclerAdapter.notifyItemRemoved(position);
            mLifeCircleRecyclerAdapter.notifyDataSetChanged();

            sendArticleUpdateBroadcast(responseStateBo.getKey());
        }
    }

    private void sendArticleUpdateBroadcast(String key) {
        // Sent through LocalBroadcastManager, so only receivers in this app process get it;
        // updateType 3 goes with the article key.
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        intent.putExtra("updateType", 3);
        intent.putExtra("articleKey", key);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
    }
}
