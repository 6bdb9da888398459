/*
 * Shows a paged list of the users who liked one article, with pull-to-refresh and loading of
 * further pages on scroll. The article key comes from setBundleArguments; onCreateView builds the
 * recycler, title bar and presenter, and onViewCreated asks the presenter for the first page. The
 * presenter answers through initLikeList, loadNextLikeList or requestErro, and handleLikeResult
 * fills the adapter. Two flags coordinate paging: loadingFirstPage blocks next-page requests and
 * results while the first page is pending, and hasNoMorePages blocks new requests until a full
 * page has arrived.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.AttitudeUserPage;
import com.talvirio.social.article.model.UserBrief;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.LikeListPresenterImpl;
import com.garsavo.histreet.presenter2.LikeListContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.HiMsgLikeListAdapter;
import com.garsavo.histreet.views.contract.LikeListView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentArticleDetailsLikeList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, LikeListView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentArticleDetailsLikeList.class, true);

    @BindView(R.id.rv_article_details_like_list)
    HiStreetRecyclerView mArticleDetailsLikeRv;

    @BindView(R.id.vp_article_details_like_list)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    private LikeListContract likePresenter;
    private HiMsgLikeListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View loadMoreFooter;
    private String articleKey; //文章详情Key
    /**
     * True until a first page has been handled; onRefresh sets it again.
     */
    private boolean loadingFirstPage = true;
    /**
     * Starts true and is set true before each next-page request, so only one request is in flight
     * at a time; updateFooter clears it only when a full page arrives.
     */
    private boolean hasNoMorePages = true;
    /**
     * Page index as set up by the base class, restored when the list is refreshed.
     */
    private final int firstPageIndex = pageIndex;

    public FragmentArticleDetailsLikeList() {

    }

    public static FragmentArticleDetailsLikeList newInstance(FragmentCallback iFragment) {
        FragmentArticleDetailsLikeList fragment = new FragmentArticleDetailsLikeList();
        fragment.setIFragmentSwitch(iFragment);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle clears the key, and loadLikeList then requests nothing.
        if (null != bundle) {
            articleKey = bundle.getString("key");
        } else {
            articleKey = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_article_details_like_list_layout, container, false);
            // Touches that reach the root view are consumed there, because onTouch always returns
            // true.
            rootView.setOnTouchListener(this);
            unbinder = ButterKnife.bind(this, rootView);
            setupRecycler();
            setupTitleBar();
            // The presenter is created here, before onViewCreated calls loadLikeList, and it gets
            // this fragment as the view that receives its callbacks.
            likePresenter = new LikeListPresenterImpl(this);
        }
        return rootView;
    }

    /**
     * 设置头部标题内容。
     */
    private void setupTitleBar() {
        Button forwardLightBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backImgBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        TextView titltTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        forwardLightBtn.setVisibility(View.GONE);
        titltTv.setVisibility(View.VISIBLE);
        titltTv.setText(R.string.title_like_list);
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new HiMsgLikeListAdapter(null, this);
        adapter.setOnItemClickListener(this);
        // The footer is added to the adapter once here and then shown or hidden by updateFooter.
        loadMoreFooter = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        adapter.addFooterView(loadMoreFooter);
        mArticleDetailsLikeRv.addItemDecoration(new SpaceItemDecoration(5));
        mArticleDetailsLikeRv.setLayoutManager(layoutManager);
        mArticleDetailsLikeRv.setAdapter(adapter);
        addScrollListener();
    }

    private void addScrollListener() {
        mArticleDetailsLikeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A next page is requested when the last visible position is the adapter's last
                // position, the first page is done and the previous page was full. hasNoMorePages
                // is set first so later scroll events do not resend the request, and pageIndex
                // advances before the call so the presenter gets the new page.
                int lastPostiton = layoutManager.findLastVisibleItemPosition();//获得最后一个可以显示的itemPosition
                int count = adapter.getItemCount() - 1;
                if (lastPostiton == count && !loadingFirstPage &&
                        !hasNoMorePages) {
                    hasNoMorePages = true;
                    pageIndex++;
                    likePresenter.loadNextLikeList(articleKey, pageIndex, pageSize);
                    LogUtils.d(logTag, "onScrolled", "load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 不同状态下，不同处理方案。
                switch (newState) {
                    // Glide requests pause while a finger drags the list and resume when scrolling
                    // stops; the settling state changes nothing.
                    case RecyclerView.SCROLL_STATE_IDLE://当屏幕停止滚动，加载图片。
                        Glide.with(FragmentArticleDetailsLikeList.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://当屏幕滚动且用户使用的触碰或手指还在屏幕上，停止加载图片。
                        Glide.with(FragmentArticleDetailsLikeList.this).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(logTag, "heandlerLikeList", "mArticleKey:" + articleKey);
        loadLikeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_item_article_like_user_icon: //打开用户详情
                // The avatar carries its user as a tag keyed by the avatar's own id.
                UserProfile merchantDto = (UserProfile) v.getTag(v.getId());
                openUserProfile(merchantDto);
                break;
        }
    }

    /**
     * 打开用户详情
     *
     * @param userDto
     */
    private void openUserProfile(UserProfile userDto) {
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(6, bundle, true);
    }

    /**
     * 处理点赞列表数据
     *
     * @param obj
     * @param init
     */
    private <T> void handleLikeResult(T obj, boolean init) {
        // The refresh spinner stops on every result, even a null one, and a null result changes
        // nothing else.
        mVpSwipeRefreshLayout.setRefreshing(false); //停止加载。
        if (null != obj) {
            AttitudeUserPage attitudeListDto = (AttitudeUserPage) obj;
            List<UserBrief> attitudeDtos = attitudeListDto.getRows();
            int commentSize = attitudeDtos.size();
            LogUtils.d(logTag, "heandlerLikeList", "commentSize:" + commentSize);
            // A first-page result replaces the adapter's data; a later page is appended after it.
            if (init) {
                adapter.initListDataToAdpter(attitudeDtos);
            } else {
                adapter.appendListDataToAdpter(attitudeDtos);
            }
            // Clearing this flag is what lets scroll paging start and lets next-page results be
            // accepted.
            loadingFirstPage = false;
            updateFooter(commentSize);
        }
    }

    /**
     * 更新隐藏底部加载更多内容。
     */
    private void updateFooter(int commentSize) {
        // A page shorter than pageSize is treated as the last one: with a pageSize of 10, a 10-row
        // page reopens paging and shows the footer, while a 7-row page hides the footer and leaves
        // hasNoMorePages true.
        if (commentSize < pageSize) {
            loadMoreFooter.setVisibility(View.GONE);
        } else {
            hasNoMorePages = false;
            loadMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and blocks next-page loads until the new first page has
        // been handled.
        pageIndex = firstPageIndex;
        loadingFirstPage = true;
        hasNoMorePages = true;
        loadLikeList();
    }

    /**
     * 加载点赞列表数据。
     */
    private void loadLikeList() {
        if (null != articleKey) {
            // 加载点赞列表。
            likePresenter.initLikeList(articleKey);
        }
    }

    @Override
    public <T> void initPage(T obj) {

    }

    @Override
    public <T> void initLikeList(T obj) {
        handleLikeResult(obj, true);
    }

    @Override
    public <T> void loadNextLikeList(T obj) {
        // A next page that arrives while the first page is reloading belongs to the old list.
        if (loadingFirstPage) {
            return;
        }
        handleLikeResult(obj, false);
    }

    @Override
    public <T> void requestErro(T obj) {
        // The error object is cast to the message string and shown as a toast; the paging flags
        // are left as they are, so after a failed next page, paging stays blocked until a refresh.
        mVpSwipeRefreshLayout.setRefreshing(false); //停止加载。
        String errorMsg = (String) obj;
        showToast(errorMsg);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Unbinds the views only on a full recycle.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

    @Override
    protected void handlerMessage(Message message) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 返回false点击事件由子控件获得，若返回true，则点击事件由父控件获得
        return true;
    }
}
