/*
 * Shows the articles of one category in a paged list, with a header holding Latest and Hot radio
 * buttons. The category arrives as JSON in the arguments, and every onResume switches back to
 * Latest and asks the presenter for page one. Presenter answers come in through initPage,
 * loadNextArticle and requestErro, which post messages to CategoryHandler. The handler calls
 * showFirstPage, appendPage or an error rollback that resets pageIndex. Scrolling to the last item
 * asks for the next page, guarded by isLoading and isDataOver. A local broadcast removes a deleted
 * article by key, and scroll states pause Glide and broadcast an animation flag.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.CategoryDto;
import com.garsavo.histreet.listener.HiMsgCallback;
import com.garsavo.histreet.listener.ShareCallback;
import com.garsavo.histreet.presenter.ArticleListPresenterImpl;
import com.garsavo.histreet.presenter2.ArticleListContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.MainRecyclerAdapter;
import com.garsavo.histreet.views.contract.ArticleListView;
import com.garsavo.histreet.views.widgets.FrameLayoutPics;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 分类热搜
 */
@SuppressLint("ValidFragment")
public class FragmentCategory extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener, HiMsgCallback, MainRecyclerAdapter.OnItemClickListener,
        ArticleListView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentCategory.class, true);

    /**
     * Gets the presenter's answers as messages. onCreateView builds it again if a full
     * recyclerResource has set it to null.
     */
    private CategoryHandler handler = new CategoryHandler(this);

    private TextView titleView;

    private VpSwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout classifyLayout;

    /**
     * Key of the shown category, read from the CategoryDto in the arguments and sent with every
     * first-page and next-page request.
     */
    private String categoryKey = null;

    private HiStreetRecyclerView recyclerView;

    private MainRecyclerAdapter adapter;

    private CategoryDto categoryDto;

    private ArticleListContract articlePresenter;

    private RadioGroup newOrHotHiMsRGroup;

    /**
     * True for the Latest list and false for Hot. It picks the request name that requestFirstPage
     * and loadNextPage pass to the presenter.
     */
    private boolean isNewTime;

    /**
     * Set by recordLikeIndex to the like button's tagged position less one, and set to -1 on a
     * full release.
     */
    private int selectedPosition;

    private ShareCallback shareListener;

    private View loadMoreView;

    private RecyclerView.LayoutManager layoutManager;

    private View tipLayout;

    /**
     * Set by showMessage when a page comes back empty, which stops the scroll listener from asking
     * for more. It is cleared on refresh and when a full first page arrives.
     */
    private boolean isDataOver;

    /**
     * Set when a next page is requested and cleared in appendPage, on a failed next-page request
     * and when the first page is requested again. It keeps repeated scroll events from asking for
     * the same page twice.
     */
    private boolean isLoading;

    /**
     * Example: with pages 1 to 3 shown, a refresh stores 3 here; if page 1 then fails, the error
     * branch puts pageIndex back to 3.
     */
    private int loadedPageIndex = 1;//重新请求第一页前已显示的页数

    public void setmIShareHiMsg(ShareCallback mIShareHiMsg) {
        this.shareListener = mIShareHiMsg;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // The "bundle" entry holds a CategoryDto as JSON. With no bundle the dto becomes null and
        // updateTitle leaves the title alone, but categoryKey keeps its earlier value.
        if (null != bundle) {
            String categoryObj = bundle.getString("bundle", null);
            this.categoryDto = JSON.parseObject(categoryObj, CategoryDto.class);
            this.categoryKey = categoryDto.getKey();
        } else {
            this.categoryDto = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused while it exists, so views, listeners and the receiver are
        // set up once per root. A full recyclerResource nulls rootView, and the next call rebuilds
        // everything.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            if (handler == null) {
                handler = new CategoryHandler(this);
            }
            // onTouch returns true, so the root takes every touch and none falls through to views
            // behind this fragment.
            rootView.setOnTouchListener(this);
            initViews(inflater);
        }
        return rootView;
    }

    /**
     * This must run after rootView is inflated, because the title, buttons, list and tip are
     * looked up in it.
     */
    @SuppressLint("InflateParams")
    private void initViews(LayoutInflater inflater) {
        // The header reuses the main list's head layout with the banner and recommend title
        // hidden, which leaves the classify area and the Latest/Hot group.
        View mCategoryView = inflater.inflate(R.layout.item_list_picmsg_head, null, false);
        classifyLayout = (LinearLayout) mCategoryView.findViewById(R.id.ll_classify);
        View viewPagerLayout = mCategoryView.findViewById(R.id.inclue_main_banner);
        viewPagerLayout.setVisibility(View.GONE);
        mCategoryView.findViewById(R.id.recommend_title_rl).setVisibility(View.GONE);

        newOrHotHiMsRGroup = (RadioGroup) mCategoryView.findViewById(R.id.group_hi_msg_hot_time);
        newOrHotHiMsRGroup.setOnCheckedChangeListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title_msg);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        nextBtn.setVisibility(View.GONE);

        initLoadMoreView(inflater);

        swipeRefreshLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.vp_swipe_layout);
        recyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.pull_recycler_list);
        tipLayout = rootView.findViewById(R.id.include_tip_layout);

        // The adapter starts empty with the header as its first item. Click handlers below pass
        // tagged positions less one.
        adapter = new MainRecyclerAdapter(new ArrayList<Article>(), this);
        adapter.addHeadView(mCategoryView);
        articlePresenter = new ArticleListPresenterImpl(this);

        recyclerView.setAdapter(adapter);

        initListeners();

        // The receiver is registered on the application context's LocalBroadcastManager. The full
        // release in recyclerResource unregisters it.
        registerUpdateReceiver(updateReceiver);
    }

    private void initLoadMoreView(LayoutInflater inflater) {
        loadMoreView = inflater.inflate(R.layout.tip_load_more_data, null, false);
    }

    private void registerUpdateReceiver(BroadcastReceiver updateUserReceiver) {
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.DEL_HI_MSG_ACTION");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        broadcastManager.registerReceiver(updateUserReceiver, intentFilter);
    }

    private void initListeners() {
        // The tip layout also takes all touches, so the list under it can't be used while the
        // loading tip shows.
        tipLayout.setOnTouchListener(this);

        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding)));
        adapter.setOnItemClickListener(this);

        // This must stay a LinearLayoutManager, because onScrolled casts it to find the last
        // visible position.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 // count is the last adapter position. When that item
                                                 // comes into view and no load is running or
                                                 // finished, the next page is requested; isLoading
                                                 // keeps more scroll events from repeating the
                                                 // request.
                                                 int lastPostiton = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                                                 int count = adapter.getItemCount() - 1;
                                                 if (lastPostiton == count && !isDataOver && !isLoading) {
                                                     LogUtils.d(logTag, "onScrolled", "load next page data");
                                                     loadNextPage();
                                                 }
                                             }

                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                                 // Dragging pauses Glide and broadcasts true, and
                                                 // idle resumes it and broadcasts false. Settling
                                                 // falls to default, so a fling keeps the paused
                                                 // state until the list stops.
                                                 switch (newState) {
                                                     case RecyclerView.SCROLL_STATE_IDLE://空闲
                                                         sendAnimBroadcast(false);
                                                         Glide.with(FragmentCategory.this).resumeRequests();
                                                         LogUtils.d(logTag, "onScrollStateChanged", "SCROLL_STATE_IDLE");
                                                         break;
                                                     case RecyclerView.SCROLL_STATE_DRAGGING:// 触摸中
                                                         sendAnimBroadcast(true);
                                                         Glide.with(FragmentCategory.this).pauseRequests();
                                                         LogUtils.d(logTag, "onScrollStateChanged", "SCROLL_STATE_TOUCH_SCROLL");
                                                         break;
                                                     default:
                                                         break;
                                                 }
                                             }
                                         }
        );

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * The deleted article's key is read from an extra named by this class's simple name,
     * "FragmentCategory".
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String hiMsgKey = intent.getStringExtra(FragmentCategory.class.getSimpleName());
            removeHiMsg(hiMsgKey);
        }
    };

    /**
     * 根据hiMsgKey 删除头条
     */
    private void removeHiMsg(String hiMsgKey) {
        // Linear search for the first article with the key; only that one is removed. It does
        // nothing for an empty key, an empty list or no match.
        if (adapter != null && !ResourceUtils.isNullStr(hiMsgKey)) {
            int index = -1;
            List<Article> articleDtos = adapter.getAdapterListData();
            if (CollectionUtils.isNotEmpty(articleDtos)) {
                int size = articleDtos.size();
                for (int i = 0; i < size; i++) {
                    if (articleDtos.get(i).getKey().equals(hiMsgKey)) {
                        index = i;
                        break;
                    }
                }
                if (-1 != index) {
                    adapter.getAdapterListData().remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before either branch, so whichever path fires asks for the Latest list. The branch
        // exists because checking an already checked button raises no onCheckedChanged, so page
        // one is requested directly.
        isNewTime = true;
        updateTitle();
        loadData();
        if (newOrHotHiMsRGroup.getCheckedRadioButtonId() == R.id.rbtn_new_time) {
            requestFirstPage();
        } else {
            // Checking Latest asks for its first page through onCheckedChanged.
            newOrHotHiMsRGroup.check(R.id.rbtn_new_time);
        }
    }

    private void updateTitle() {
        if (null != categoryDto) {
            titleView.setText(categoryDto.getText());
        }
    }

    private void loadData() {
    }

    /**
     * Called from onResume, refresh and tab changes.
     */
    private void requestFirstPage() {
        tipLayout.setVisibility(View.VISIBLE);
        // Shows the loading tip and resets paging; a failed first page gets the pages shown back.
        // The handler hides the tip on any message.
        loadedPageIndex = pageIndex;
        pageIndex = 1;
        // Clearing isLoading lets the first scroll after this ask for page 2. It also tells the
        // error branch that a failure belongs to a first-page request, which restores
        // loadedPageIndex.
        isLoading = false;
        articlePresenter.initArticle(isNewTime ? "initNewChoicenessArticle" : "initHotChoicenessArticle", categoryKey);
    }

    /**
     * Example: with pageIndex 1, this asks for page 2 of pageSize rows. On failure the handler
     * steps back to 1.
     */
    private void loadNextPage() {
        // isLoading stays true until appendPage runs or the request fails, so further scrolling
        // does not advance pageIndex again.
        isLoading = true;
        pageIndex++;
        articlePresenter.loadNextArticle(pageIndex, pageSize,
                isNewTime ? "loadNextNewChoicenessArticle" : "loadNextHotChoicenessArticle", categoryKey);
    }

    @Override
    public void onClick(View v) {
        // Clicks come from adapter rows, which carry their Article, position or user in view tags.
        // The back button closes the fragment.
        int viewId = v.getId();
        if (R.id.btn_like == viewId) {
            recordLikeIndex(v);
        } else if (R.id.btn_back == viewId) {// close button
            removeCurrentFragment();
        } else if (R.id.btn_more == viewId) {
            showShare((Article) v.getTag(), (FrameLayoutPics) v.getTag(R.id.btn_more));
        } else if (R.id.btn_comment == viewId) {
            openCommentPage((Article) v.getTag(), (Integer) v.getTag(R.id.btn_comment));
        } else if (R.id.img_user_icon == viewId) {
            openUserDetail((UserProfile) v.getTag(R.id.img_user_icon));
        }
    }

    private void openCommentPage(Article articleDto, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("commentMsgKey", articleDto.getKey());
        bundle.putString("msgFragmentName", FragmentCategory.class.getSimpleName());
        // The position is passed less one, as in openArticleDetail and recordLikeIndex.
        bundle.putInt("msgPositionKey", position - 1);
        switchFragmentToKey(18, bundle, true);
    }

    private void openUserDetail(UserProfile userDto) {
        if (userDto != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    /**
     * Does nothing when no fragment switcher is set.
     */
    private void openArticleDetail(Article articleDto, int position) {
        if (getIFragmentSwitch() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            bundle.putInt("index", position - 1);
            bundle.putBoolean("clickComment", false);
            getIFragmentSwitch().switchFragmentDetails(bundle, true, this);
        }
    }

    /**
     * Records a position only for a logged-in user; otherwise selectedPosition keeps its value.
     */
    private void recordLikeIndex(View v) {
        if (AppSession.isLogin()) {
            Integer index = (Integer) v.getTag(R.id.btn_like);
            selectedPosition = index.intValue() - 1;
        }
    }

    private void showShare(Article shareArticleDto, FrameLayoutPics frameLayoutPics) {
        if (shareListener != null) {
            shareListener.onShowShare(shareArticleDto, frameLayoutPics);
        }
    }

    /**
     * The article comes from the like button's tag in the row's view holder. A view with no holder
     * tag is ignored.
     */
    @Override
    public void onItemClick(View recyclerView, int position) {
        MainRecyclerAdapter.RecyclerViewHodler viewHolder = (MainRecyclerAdapter.RecyclerViewHodler) recyclerView.getTag();
        if (viewHolder != null) {
            Article picBo = (Article) viewHolder.likeBtn.getTag();
            openArticleDetail(picBo, position);
        }
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * Holds the fragment through a weak reference, so queued messages don't keep a released
     * fragment alive. Every message hides the tip and stops the refresh spinner before it is
     * dispatched.
     */
    private static class CategoryHandler extends Handler {

        private WeakReference<FragmentCategory> fragmentRef;

        public CategoryHandler(FragmentCategory fragmentCategory) {
            this.fragmentRef = new WeakReference<>(fragmentCategory);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentCategory fragmentCategory = fragmentRef.get();
            if (null != fragmentCategory) {
                fragmentCategory.tipLayout.setVisibility(View.GONE);
                fragmentCategory.swipeRefreshLayout.setRefreshing(false);
                switch (msg.what) {
                    // Message 2 is posted by loadNextArticle, 18874385 by initPage and -289 by
                    // requestErro.
                    case 2:
                        fragmentCategory.appendPage((String) msg.obj);
                        break;
                    case 18874385:
                        fragmentCategory.showFirstPage((String) msg.obj);
                        break;
                    case -289:
                        // A failed next page steps the index back, for example from 3 to 2, so the
                        // same page is asked again on the next scroll. Otherwise the first page
                        // failed, and the index returns to the pages already shown.
                        if (fragmentCategory.isLoading) {
                            fragmentCategory.isLoading = false;
                            fragmentCategory.pageIndex--;
                        } else {
                            fragmentCategory.pageIndex = fragmentCategory.loadedPageIndex;
                        }
                        fragmentCategory.loadMoreView.setVisibility(View.GONE);
                        if (null != fragmentCategory.getActivity()) {
                            try {
                                // The toast is shown only while attached to an activity, and any
                                // exception from it is caught.
                                Toast.makeText(fragmentCategory.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT)
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Clearing the reference makes any later message skip all work.
         */
        public void recycler() {
            FragmentCategory category = this.fragmentRef.get();
            this.fragmentRef.clear();
        }
    }

    /**
     * The footer is removed before the list is replaced. Only a full page, rows equal to pageSize,
     * adds it back: if pageSize is 20, 20 rows show the footer and 12 rows don't. An empty page
     * leaves the old rows, and parseArticles marks the data over.
     */
    private void showFirstPage(String result) {
        List<Article> articleDtos = parseArticles(result);
        if (CollectionUtils.isNotEmpty(articleDtos)) {
            adapter.addFooterView(null);
            adapter.initListDataToAdpter(articleDtos);
            if (articleDtos.size() == pageSize) {
                isDataOver = false;
                loadMoreView.setVisibility(View.VISIBLE);
                adapter.addFooterView(loadMoreView);
            }
        }
    }

    /**
     * An empty page appends nothing; parseArticles has already set isDataOver and hidden the
     * footer.
     */
    private void appendPage(String result) {
        adapter.appendListDataToAdpter(parseArticles(result));
        isLoading = false;
    }

    /**
     * Never returns null. Missing or empty rows give an empty list after showing the data-over
     * tip.
     */
    private List<Article> parseArticles(String result) {
        ArticlePage articleListDto = JSON.parseObject(result, ArticlePage.class);
        List<Article> articleDtoList = articleListDto != null ? articleListDto.getRows() : null;
        if (CollectionUtils.isEmpty(articleDtoList)) {
            showMessage(R.string.tip_data_over);
            articleDtoList = new ArrayList<Article>();
        }
        LogUtils.d(logTag, "getArticleDtoList", "size : " + articleDtoList.size());
        return articleDtoList;
    }

    /**
     * Marks the list finished and hides the load-more footer, so no further pages are requested.
     */
    private void showMessage(int resId) {
        isDataOver = true;
        loadMoreView.setVisibility(View.GONE);
        if (null != getActivity()) {
            try {
                Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data is turned into a JSON string for the message and parsed back into an ArticlePage on the
     * handler side.
     */
    @Override
    public <T> void initPage(T data) {
        sendToHandler(18874385, JSON.toJSONString(data));
    }

    @Override
    public <T> void loadNextArticle(T data) {
        sendToHandler(2, JSON.toJSONString(data));
    }

    @Override
    public <T> void requestErro(T msg) {
        sendToHandler(-289, msg);
    }

    private void sendToHandler(int what, Object obj) {
        // The handler is null after a full release, and a late answer is then dropped.
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * Passes the article straight to the adapter's addIndexDataToAdpter.
     */
    @Override
    public void addHiMsgData(Article articleDto) {
        adapter.addIndexDataToAdpter(articleDto);
    }

    @Override
    public void onRefresh() {
        // Clearing isDataOver lets scrolling load more pages again after the refresh.
        isDataOver = false;
        loadData();
        requestFirstPage();
    }

    /**
     * Same as onRefresh without calling loadData.
     */
    @Override
    public void onRefreshUi() {
        isDataOver = false;
        requestFirstPage();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each change reloads page one of the chosen list. Any other id is ignored.
        switch (checkedId) {
            case R.id.rbtn_hot:
                isNewTime = false;
                requestFirstPage();
                break;
            case R.id.rbtn_new_time:
                isNewTime = true;
                requestFirstPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateHiMsgData(Article articleDto, int index) {
        adapter.updateDataToIndex(articleDto, index);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Used for the root and the tip layout; returning true takes every touch.
        return true;
    }

    /**
     * animFlag is true while the list is dragged and false when it comes to rest.
     */
    private void sendAnimBroadcast(boolean isStopAnim) {
        Intent animIntent = new Intent("com.garsavo.histreet.ANIM_ACTION");
        animIntent.putExtra("animFlag", isStopAnim);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(animIntent);
    }

    /**
     * Drops queued messages; the handler, receiver and views stay until recyclerResource releases
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Does nothing when no view exists. With false it only drops queued messages. With true it
        // also releases the handler, receiver, adapter and views and nulls rootView, so
        // onCreateView inflates afresh.
        if (rootView != null) {
            handler.removeCallbacksAndMessages(null);
            if (isRecyclerAllResource) {
                handler.recycler();
                handler = null;
                categoryDto = null;
                categoryKey = null;
                if (null != recyclerView) {
                    LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).
                            unregisterReceiver(updateReceiver);
                    adapter.recycler();
                    adapter = null;
                    classifyLayout.removeAllViews();
                    ((RelativeLayout) rootView).removeAllViews();
                }
                recyclerView = null;
                classifyLayout = null;
                titleView = null;
                tipLayout = null;
                isNewTime = false;
                selectedPosition = -1;
                shareListener = null;
                rootView = null;
            }
        }
    }
}
