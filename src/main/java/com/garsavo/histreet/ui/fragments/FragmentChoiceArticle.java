/*
 * Shows a pull-to-refresh article feed with a header row holding a banner pager and a tag strip,
 * plus a load-more footer, and reacts to taps on rows, tags, users, likes, comments and delete.
 * The first resume fills the list from the presenter's cache after a short delay and fetches from
 * the network only what the cache lacks; later resumes and pulls refetch everything. Results come
 * back through the view callbacks, which pass through a shared path that replaces or appends rows
 * and decides whether more pages may follow. The flags isRefreshing, isLoadingMore and
 * isNextPageRequest, together with the inherited page index, decide when scrolling asks for a page
 * and how a failed page is rolled back. A local broadcast on one action keeps comment counts,
 * likes and deletions in step with other screens, and releaseResources undoes the setup.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.tag.TagCard;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.listener.HiMsgCallback;
import com.garsavo.histreet.listener.ShareCallback;
import com.garsavo.histreet.presenter.DelArticlePresenter;
import com.garsavo.histreet.presenter.MicroTripPresenter;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.presenter2.MicroTripContract;
import com.garsavo.histreet.utils.BannerPagerUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.DeleteResultView;
import com.garsavo.histreet.views.contract.MicroTripView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MicroTripRecyclerAdapter;
import com.garsavo.histreet.views.widgets.BannerVp;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HorizontalScrollTagLayout;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VPIntroductionLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentChoiceArticle extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, DeleteResultView, MicroTripView {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentChoiceArticle.class, true);
    @BindView(R.id.include_tip_layout)
    View mTipView;
    @BindView(R.id.recycler_pull_list)
    HiStreetRecyclerView mMicroTripRv;
    @BindView(R.id.vp_swipe_layout)
    VpSwipeRefreshLayout mSwipeRefreshLayout;
    private BannerVp bannerVp;
    private HorizontalScrollTagLayout tagLayout;
    private VPIntroductionLayout introductionLayout;
    private View headView;
    private View footerView;
    private View bannerLayout;
    private RecyclerView.LayoutManager layoutManager;
    private MicroTripRecyclerAdapter adapter;
    private ShareCallback dataHelper;
    private MicroTripContract microTripModel;
    private DelArticleContract articlePresenter;
    private boolean isFirstResume;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNextPageRequest;//是否在请求下一页
    private FragmentHandler handler;

    private Article selectedArticle;
    /**
     * Row chosen for deletion, counted without the head row; confirmDeleteArticle sets it before
     * the dialog opens and deleteDialogListener passes it to the presenter, and -1 means nothing
     * has been chosen yet.
     */
    private int deletePosition = -1;
    private int pageSizeLimit = 5;
    private int retryCount = 2;
    /**
     * 列表点击事件
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View recyclerView, int position) {
            LogUtils.d(logTag, "FragmentArticleDetails", "onItemClick start time:" + System.currentTimeMillis());
            // Each row view carries its ViewHolder as its tag, and each of the three holder types
            // keeps the row's Article on the tag of its like button, which is how the article is
            // recovered here.
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) recyclerView.getTag();
            if (viewHolder != null) {
                // The head row occupies the first adapter position, so one is taken off before the
                // position is handed on.
                int headView = 1;

                Article articleDto = null;
                if (viewHolder instanceof MicroTripRecyclerAdapter.HotLifeCircleViewHolder) {
                    MicroTripRecyclerAdapter.HotLifeCircleViewHolder articleVH = (MicroTripRecyclerAdapter.HotLifeCircleViewHolder) viewHolder;
                    articleDto = (Article) articleVH.mLifeCircleLikeImgBtn.getTag();
                } else if (viewHolder instanceof MicroTripRecyclerAdapter.LifeCircleViewHolder) {
                    MicroTripRecyclerAdapter.LifeCircleViewHolder defaultVH = (MicroTripRecyclerAdapter.LifeCircleViewHolder) viewHolder;
                    articleDto = (Article) defaultVH.mLifeCircleLikeImgBtn.getTag();
                } else if (viewHolder instanceof MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder) {
                    MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder forwardVH = (MicroTripRecyclerAdapter.ForwardLifeCircleViewHolder) viewHolder;
                    articleDto = (Article) forwardVH.mLifeCircleLikeImgBtn.getTag();
                }
                // openArticleDetail takes off one more, so a tap on adapter position 3 passes 2
                // and stores index 1 in the bundle.
                openArticleDetail(articleDto, position - headView, false);
            }
        }

        @Override
        public void onItemLongClick(View recyclerView, int position) {

        }
    };

    /**
     * 列表滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 列表最后一项位置
            final int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // 列表最后一项的下标
            final int count = adapter.getItemCount() - 1;
            // isLoadingMore is cleared only when a full page arrives or a next page fails, so after
            // a short page this never fires again until a first-page load brings a full page.
            if (lastPosition == count && !isRefreshing && !isLoadingMore) {
                LogUtils.d(logTag, "onScrolled", "load next page data");
                requestNextPage();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Glide pauses image loads while the user drags and resumes them once the list is
            // idle; the settling state leaves loading as it is.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(FragmentChoiceArticle.this).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Glide.with(FragmentChoiceArticle.this).pauseRequests();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Given to the detail page by openArticleDetail; when that page calls onRefreshUi, the first
     * page is fetched again and replaces the list.
     */
    private HiMsgCallback uiListener = new HiMsgCallback() {

        @Override
        public void onRefreshUi() {
            isRefreshing = false;
            requestFirstPage();
        }

        @Override
        public void addHiMsgData(Article articleDto) {

        }

        @Override
        public void updateHiMsgData(Article articleDto, int index) {
        }
    };


    /**
     * Listens on the action that registerUpdateReceiver subscribes to and broadcastArticleDeleted
     * sends, choosing a handler by the integer extra updateType.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // 获取类型，具体看广播那边的定义
                int updateType = intent.getIntExtra("updateType", -1);
                // A missing extra reads as -1 and, like any value other than 1, 2 or 3, is
                // ignored.
                switch (updateType) {
                    case 1:
                        onCommentCountBroadcast(intent);
                        break;
                    case 2:
                        onLikeBroadcast(intent);
                        break;
                    case 3:
                        onArticleDeletedBroadcast(intent);
                        break;
                }
            }
        }
    };

    /**
     * Only button index 0 starts the delete; the presenter gets the chosen article's key and
     * deletePosition, and the list is changed only later in delResult.
     */
    private DialogInterface.OnClickListener deleteDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == 0) {
                showToastRes(R.string.tip_del_article);
                articlePresenter.doDelArticel(selectedArticle.getKey(), deletePosition);
            }
        }
    };


    /**
     * Takes no arguments; the tag, user and detail pages get their data through bundles instead.
     */
    public static FragmentChoiceArticle getInstance() {
        FragmentChoiceArticle fragment = new FragmentChoiceArticle();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so inflation, binding, presenter creation and
        // receiver registration run only the first time; isFirstResume is set to true only on that
        // pass.
        if (rootView == null) {
            isFirstResume = true;
            rootView = inflater.inflate(R.layout.fragment_main_recycler, container, false);
            ButterKnife.bind(this, rootView);
            initPresenters();
            initViews(inflater);
        }
        return rootView;
    }

    /**
     * The handler must exist before the receiver is registered, because every broadcast handler
     * posts its work through it.
     */
    private void initPresenters() {
        handler = new FragmentHandler(this);
        articlePresenter = new DelArticlePresenter(this);
        microTripModel = new MicroTripPresenter(this);
        registerUpdateReceiver();
    }

    private void registerUpdateReceiver() {
        // The same action string is used in broadcastArticleDeleted, so this fragment also
        // receives its own delete broadcasts.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);
    }

    @SuppressLint("InflateParams")
    private void initViews(LayoutInflater inflater) {
        initRecyclerView();
        initHeadView(inflater);
        initFooterView(inflater);
    }

    private void initRecyclerView() {
        adapter = new MicroTripRecyclerAdapter(this, this);
        adapter.setOnItemClickListener(itemClickListener);
        // The layout manager is built on the application context, not the activity.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mMicroTripRv.setLayoutManager(layoutManager);
        mMicroTripRv.setAdapter(adapter);
        mMicroTripRv.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_ten)));
        mMicroTripRv.setHasFixedSize(true);
        // scrollListener reads layoutManager and adapter, so both must be set up before it is
        // attached.
        mMicroTripRv.addOnScrollListener(scrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initHeadView(LayoutInflater inflater) {
        // Inflated without a parent and not yet in the list; showBanners or showTagGroups adds it
        // to the adapter the first time either one runs.
        headView = inflater.inflate(R.layout.item_list_micro_trip_head, null, false);
        tagLayout = (HorizontalScrollTagLayout) headView.findViewById(R.id.tag_layout_micro_trip_head);
        bannerVp = (BannerVp) headView.findViewById(R.id.vp_life_circle_banner);
        bannerLayout = headView.findViewById(R.id.inclue_micro_trip_head_banner);
        introductionLayout = (VPIntroductionLayout) headView.findViewById(R.id.vp_introduction_layout);
        // Tag taps come back to this fragment's onClick, under the id_tag and
        // img_horizontal_layout_tag_pic cases.
        tagLayout.setTagOnClickListener(this);
        // The indicator follows page changes of the banner pager; showBanners sets how many pages
        // it shows.
        bannerVp.addOnPageChangeListener(introductionLayout);
    }

    private void initFooterView(LayoutInflater inflater) {
        footerView = inflater.inflate(R.layout.tip_load_more_data, null, false);
        // Added once; updateLoadMoreState only toggles its visibility from then on.
        adapter.addFooterView(footerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the loading tip and reads cached data; every later resume goes to
        // the network for banners, tags and the first page.
        if (isFirstResume) {
            mTipView.setVisibility(View.VISIBLE);
            isFirstResume = false;
            loadCachedData();
        } else {
            requestBannerAndTags();
            requestFirstPage();
        }
    }

    private void loadCachedData() {
        // Runs the three cache reads on the fragment's handler 100 ms later instead of inside
        // onResume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCachedBanners();
                loadCachedTags();
                loadCachedArticles();
            }
        }, 100L);
    }

    /**
     * 加载缓存的轮播图数据
     */
    private void loadCachedBanners() {
        List<Banner> bannerDtos = microTripModel.getCacheMicroTripViewPager();
        // An empty cache asks the presenter to fetch banners; a non-empty one is shown at once and
        // hides the loading tip.
        if (CollectionUtils.isEmpty(bannerDtos)) {
            microTripModel.getMicroTripViewPager();
        } else {
            showBanners(bannerDtos);
            mTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载缓存的标签数据
     */
    private void loadCachedTags() {
        TagGroupList tagPromotionsGroupDto = microTripModel.getCacheMicroTripTag();
        // A missing tag group or an empty group list counts as no cache and triggers a fetch.
        if (tagPromotionsGroupDto != null && CollectionUtils.isNotEmpty(tagPromotionsGroupDto.getGroups())) {
            showTagGroups(tagPromotionsGroupDto);
            mTipView.setVisibility(View.GONE);
        } else {
            microTripModel.getMicroTripTag();
        }
    }

    /**
     * 加载缓存的文章列表数据
     */
    private void loadCachedArticles() {
        List<Article> articleDtos = microTripModel.getCacheMicroTrip();
        // Cached articles replace the list through the same path as a fresh first page, so footer
        // and paging flags are set the same way.
        if (CollectionUtils.isNotEmpty(articleDtos)) {
            updateArticleList(articleDtos, true);
            mTipView.setVisibility(View.GONE);
        } else {
            requestFirstPage();
        }
    }

    private void requestBannerAndTags() {
        microTripModel.getMicroTripViewPager();
        microTripModel.getMicroTripTag();
    }

    private void requestFirstPage() {
        // The page counter goes back to 1 before the request; isLoadingMore is left untouched, so
        // scrolling is unblocked again only by a full page reaching updateLoadMoreState.
        pageIndex = 1;
        microTripModel.getMicroTrip(pageIndex, pageSize);
    }

    @Override
    public void onRefresh() {
        // A pull refetches header data and the first page; the spinner is stopped in handleResult
        // or requestErro.
        isRefreshing = false;
        requestBannerAndTags();
        requestFirstPage();
    }

    private void requestNextPage() {
        // isLoadingMore stops the scroll listener from asking again until a full page arrives or
        // the request fails. The counter is raised before the request so that requestErro can undo
        // it: if page 3 fails it drops back to 2, and the next scroll asks for page 3 again.
        isLoadingMore = true;
        isNextPageRequest = true;
        pageIndex++;
        microTripModel.getMicroTrip(pageIndex, pageSize);
    }

    /**
     * Serves row views from the adapter, which was given this fragment as listener, and tag views
     * from the head; each case reads its data from the view's tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tag: {
                TagSummary tagDto = (TagSummary) v.getTag();
                openTagPage(tagDto);
                break;
            }
            case R.id.img_horizontal_layout_tag_pic: {
                TagCard tagPromotionsDto = (TagCard) v.getTag();
                // The promotion card is turned into a TagSummary, with its text as the name, so
                // both tag paths open the tag page the same way.
                TagSummary tagPromotions = new TagSummary();
                tagPromotions.setKey(tagPromotionsDto.getKey());
                tagPromotions.setName(tagPromotionsDto.getText());
                openTagPage(tagPromotions);
                // 查看标签
                break;
            }
            case R.id.include_item_forward_life_circle_article:
                openArticleDetail((Article) v.getTag(), -1, false);
                break;
            case R.id.include_item_forward_life_circle_layout:
                openArticleDetail((Article) v.getTag(), -1, false);
                break;
            case R.id.tv_item_forward_life_circle_content:
                openUserDetail(v);
                break;
            case R.id.img_item_life_circle_user:
                openUserDetail(v);
                break;
            case R.id.img_item_life_circle_article_user:
                openUserDetail(v);
                break;
            case R.id.img_btn_item_life_circle_comment: {
                Article articleComment = (Article) v.getTag();
                // The adapter position is stored on a second tag keyed by the button's own id.
                final int commentPosition = (Integer) v.getTag(R.id.img_btn_item_life_circle_comment);
                openCommentPage(articleComment, commentPosition);
                break;
            }
            case R.id.img_btn_item_life_circle_like: {
                Article articleDto = (Article) v.getTag();
                final int position = (Integer) v.getTag(R.id.img_btn_item_life_circle_like);
                // The like state is flipped by sending the opposite of the article's current
                // attitude; the count and icon change later, in updateLikeState.
                microTripModel.doLike(articleDto.getKey(), !articleDto.getAttitude(), position);
                break;
            }
            case R.id.tv_del_article_title: {
                confirmDeleteArticle(v);
                break;
            }
            default:
                break;
        }
    }

    private void openTagPage(TagSummary tagDto) {
        Bundle bundle = new Bundle();
        bundle.putString("tagKey", tagDto.getKey());
        bundle.putString("tagName", tagDto.getName());
        switchFragmentToKey(21, bundle, true);
    }

    private void confirmDeleteArticle(View view) {
        int head = 0;
        // The delete view's tag holds an adapter position; the head row is taken off only while
        // the head view is visible, so tag 4 with a visible head selects list index 3.
        if ((headView.getVisibility() == View.VISIBLE)) {
            head = 1;
        }
        int delPosition = ((Integer) view.getTag()) - head;
        deletePosition = delPosition;
        selectedArticle = adapter.getAdapterListData().get(delPosition);
        DialogUtils.openConfirmAlertDialog(this, deleteDialogListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    /**
     * 查看用户详情
     */
    private void openUserDetail(View view) {
        // The user is stored on a tag keyed by the view's own id; a view without that tag does
        // nothing.
        UserProfile userDto = (UserProfile) view.getTag(view.getId());
        if (userDto != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    private void openCommentPage(Article articleDto, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("commentMsgKey", articleDto.getKey());
        bundle.putString("msgFragmentName", FragmentChoiceArticle.class.getSimpleName());
        // Converts the adapter position to a list index by taking off the head row.
        bundle.putInt("msgPositionKey", position - 1);
        switchFragmentToKey(18, bundle, true);
    }

    private void openArticleDetail(Article articleDto, int position, boolean isClickComment) {
        // Without a fragment switcher nothing happens, and the article is not read.
        if (getIFragmentSwitch() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            bundle.putInt("index", position - 1);
            bundle.putBoolean("clickComment", isClickComment);
            LogUtils.d(logTag, "FragmentArticleDetails", "switchFragmentDetails start time:" + System.currentTimeMillis());
            getIFragmentSwitch().switchFragmentDetails(bundle, true, uiListener);
        }
    }

    @Override
    public <T> void initViewPagerAdapter(T cls) {
        if (cls != null) {
            BannerList bannerListDto = (BannerList) cls;
            showBanners(bannerListDto.getBanners());
        }
    }

    private void showBanners(List<Banner> bannerDtos) {
        if (CollectionUtils.isNotEmpty(bannerDtos)) {
            // The head view is added only once, whether banners or tags arrive first.
            if (!adapter.isAddHeadView()) {
                adapter.addHeadView(headView);
            }
            bannerLayout.setVisibility(View.VISIBLE);
            // The indicator gets one dot per banner before the pager adapter is set, so it matches
            // the pages.
            introductionLayout.setIndtroductionSize(bannerDtos.size());
            bannerVp.setAdapter(BannerPagerUtils.getPageAdapter(this, bannerDtos));
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void initPage(T result) {
        handleResult(result, true);
    }

    @Override
    public <T> void appendRecyclerAdapter(T appendResult) {
        // The page request is over, so a later error must not roll the page counter back.
        isNextPageRequest = false;
        handleResult(appendResult, false);
    }

    private <T> void handleResult(T responseCls, boolean isInitAdapter) {
        // The tip and the refresh spinner are cleared for any result, null included; a null result
        // changes neither the list nor the paging flags.
        mTipView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if (responseCls != null) {
            ArticlePage articleListDto = (ArticlePage) responseCls;
            List<Article> rows = articleListDto.getRows();
            updateArticleList(rows, isInitAdapter);
        }
    }

    private void updateArticleList(List<Article> rows, boolean isInitAdapter) {
        int size = rows.size();
        // A first page replaces the list's data and a next page is added after the existing rows.
        if (isInitAdapter) {
            adapter.initListDataToAdpter(rows);
        } else {
            adapter.appendListDataToAdpter(rows);
        }
        updateLoadMoreState(size);
    }

    private void updateLoadMoreState(int size) {
        isRefreshing = false;
        // A full page means more may follow, so loading is allowed again and the footer shows; a
        // short page hides the footer. With a page size of 10, a page of 10 rows re-enables
        // loading, while 7 rows hide the footer and leave isLoadingMore as it was.
        if (size == pageSize) {
            isLoadingMore = false;
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void initMicroTripTag(T tagObject) {
        // The tip is hidden even when the tag result is null.
        mTipView.setVisibility(View.GONE);
        if (tagObject != null) {
            TagGroupList tagPromotionsGroupDto = (TagGroupList) tagObject;
            LogUtils.d(logTag, "initMicroTripTag", "tagPromotionsGroupDto:" + JSON.toJSON(tagPromotionsGroupDto));
            showTagGroups(tagPromotionsGroupDto);
        }
    }

    private void showTagGroups(TagGroupList tagPromotionsGroupDto) {
        // The head view is added even when the groups are empty, in which case only the tag strip
        // is hidden.
        if (!adapter.isAddHeadView()) {
            adapter.addHeadView(headView);
        }
        if (tagPromotionsGroupDto != null && CollectionUtils.isNotEmpty(tagPromotionsGroupDto.getGroups())) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setHotTagBo(tagPromotionsGroupDto);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikeState(boolean isLike, int position) {
        // position is an adapter position, so the article sits at position - 1; for position 3,
        // list entry 2 is changed and adapter row 3 is redrawn.
        Article articleDto = adapter.getAdapterListData().get(position - 1);
        int attitudeCount = articleDto.getAttitudeCount();
        if (isLike) {
            attitudeCount++;
        } else {
            attitudeCount--;
        }
        articleDto.setAttitude(isLike);
        articleDto.setAttitudeCount(attitudeCount);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateFollwState(boolean isFollw, int position) {

    }

    @Override
    public <T> void delResult(T result) {
        // The instanceof check also rejects null, so the first condition adds nothing.
        if (result != null && result instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) result;
            // The row is found by the article key, since the list may have changed since the
            // delete request. notifyDataSetChanged rebinds every row so position tags stored on
            // views shift to match the shortened list.
            int position = CollectionUtils.getIndextToKey(this.adapter.getAdapterListData(), responseStateBo.getKey());
            if (position >= 0) {
                this.adapter.getAdapterListData().remove(position);
                this.adapter.notifyItemRemoved(position);
                this.adapter.notifyDataSetChanged();
            }
            // The broadcast is sent even if the row was not found here; this fragment's own
            // receiver also gets it, and by then a found row has already been removed.
            broadcastArticleDeleted(responseStateBo.getKey());
        }
    }

    /**
     * 删除文章广播
     */
    private void broadcastArticleDeleted(String articleKey) {
        Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("key", articleKey);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateIntent);
    }

    @Override
    public <T> void requestErro(T erroObj) {
        mTipView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // The generic network message is used unless the error object is a String, which is then
        // shown as it is.
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        // A failed next page gives its page back, so the next scroll asks for it again.
        if (isNextPageRequest) {
            isNextPageRequest = false;
            isLoadingMore = false;
            pageIndex--;
        }
        showToast(errMsg);
        LogUtils.d(logTag, "requestErro", "requestErro:" + erroObj);
    }

    private void onArticleDeletedBroadcast(final Intent intent) {
        // The update is posted through the handler instead of being run inside onReceive.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String articleKey = intent.getStringExtra("key");
                // Broadcasts without a key are ignored, and so are keys not in the list.
                if (articleKey != null) {
                    int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                    if (index != -1) {
                        adapter.getAdapterListData().remove(index);
                        // The adapter position is the list index plus one because of the head row.
                        adapter.notifyItemRemoved(index + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 评论文章回调
     */
    private void onCommentCountBroadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing extra reads as false, so the count is lowered: a count of 5 becomes 4.
                boolean isAdd = intent.getBooleanExtra("isAddCommentNumber", false);
                String articleKey = intent.getStringExtra("key");
                int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (index != -1) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer commentCount = articleDto.getCommentCount();
                    // Articles with no comment count are left as they are, and the row is not
                    // redrawn.
                    if (commentCount != null) {
                        if (isAdd) {
                            commentCount += 1;
                        } else {
                            commentCount -= 1;
                        }
                        articleDto.setCommentCount(commentCount);
                        adapter.notifyItemChanged(index + 1);
                    }
                }
            }
        });
    }

    /**
     * 点赞回调
     */
    private void onLikeBroadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing isLike extra counts as an unlike: the article is marked not liked and
                // its count drops by one.
                boolean isLike = intent.getBooleanExtra("isLike", false);
                String articleKey = intent.getStringExtra("key");
                int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (index != -1) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer likeCount = articleDto.getAttitudeCount();
                    if (likeCount != null) {
                        if (isLike) {
                            likeCount += 1;
                        } else {
                            likeCount -= 1;
                        }
                        articleDto.setAttitude(isLike);
                        articleDto.setAttitudeCount(likeCount);
                        // Index plus one skips the head row, as in the other broadcast handlers.
                        adapter.notifyItemChanged(index + 1);
                    }
                }
            }
        });

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event passed to this listener.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Views are released only on a full release; otherwise nothing happens.
        if (isRecyclerAllResource) {
            releaseResources();
        }
    }

    /**
     * 释放view资源
     */
    private void releaseResources() {
        // The banner pager loses its child views, and the field is cleared whether or not it was
        // set.
        if (bannerVp != null) {
            bannerVp.removeAllViews();
        }
        bannerVp = null;

        if (tagLayout != null) {
            tagLayout.removeAllViews();
            tagLayout = null;
        }

        if (headView != null) {
            headView = null;
        }

        // fragment销毁的时候，fragmentKey置空
        fragmentKey = null;

        // The handler is recycled and cleared here, so posts to it can no longer be made through
        // this fragment.
        handler.recycle();
        handler = null;

        if (dataHelper != null) {
            dataHelper = null;
        }

        if (rootView != null) {
            ((RelativeLayout) rootView).removeAllViews();
            rootView = null;
        }

        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }

        // 注销广播
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
    }
}
