/*
 * Shows a paged article feed, either the friend feed or the nearby feed as chosen by loadFriend,
 * and keeps it in step with local broadcasts. requestInitPage fills the first page from the cache
 * once per inflated view, or else from the presenter. The presenter answers through initAdapter or
 * appendDataToAdapter, which run handleArticleList, then applyListData, then
 * updateFooterVisibility. Those steps share pageIndex, isPageLoading and isLoadingMore with the
 * scroll listener that asks for the next page. Deleting goes through a confirm dialog to the
 * delete presenter, and delResult removes the row and rebroadcasts the delete.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.article.model.Resource;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.DelArticlePresenter;
import com.garsavo.histreet.presenter.LifeCirclePresenter;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.presenter2.HomeContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.DeleteResultView;
import com.garsavo.histreet.views.contract.UserInfoView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.LifeCircleRecyclerAdapter;
import com.garsavo.histreet.views.widgets.DividerGridItemDecoration;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.List;

/**
 * The presenters call back into the view-contract methods here, and the adapter reports row taps
 * through onClick and onItemClick.
 */
public class FragmentLifeCircle extends BaseFragment implements DeleteResultView, UserInfoView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentLifeCircle.class, true);

    // 待删除文章的位置
    private int delPosition = -1;
    /**
     * Starts true so the scroll listener cannot ask for a next page before any list has been
     * applied; only applyListData clears it.
     */
    private boolean isPageLoading = true; //是否处于分页加载数据中
    /**
     * Starts true and is cleared only when a full page arrives or a next-page request fails, so it
     * is the gate that lets paging continue.
     */
    private boolean isLoadingMore = true;
    // 是否加载好友朋友圈
    private boolean loadFriend = true;

    private HiStreetRecyclerView recyclerView;
    private LifeCircleRecyclerAdapter adapter;
    /**
     * Must be a LinearLayoutManager, because the scroll listener casts it to read the last visible
     * position.
     */
    private RecyclerView.LayoutManager layoutManager;

    private HomeContract presenter;

    private View footerView;
    /**
     * Every broadcast edit runs through this handler; once recyclerResource(true) sets it to null,
     * the broadcast handlers return without touching the list.
     */
    private FragmentHandler handler;
    private DelArticleContract deletePresenter;

    /**
     * Kept with delPosition at click time so the dialog callback knows which article to delete,
     * even after the dialog has been open for a while.
     */
    private Article pendingDelArticle;

    /**
     * True only between inflating the root view and the first requestInitPage, so the cache is
     * tried at most once per view.
     */
    private boolean firstLoad;

    /**
     * Dispatches on the updateType extra. A missing extra reads as -1 and matches no case, so the
     * intent is ignored. Types 1–3 edit a row in place; type 4 reloads.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int updateType = intent.getIntExtra("updateType", -1);
                switch (updateType) {
                    case 1:
                        handleCommentCountUpdate(intent);
                        break;
                    case 2:
                        handleLikeUpdate(intent);
                        break;
                    case 3:
                        handleArticleDeleted(intent);
                        break;
                    case 4:
                        // A reload request only applies to the friend feed; the nearby feed
                        // ignores type 4.
                        if (loadFriend){
                            requestInitPage();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is shown again with its retained root view, the components are not
        // created a second time, so the receiver is not registered twice.
        if (null == rootView) { // fragment复用
            firstLoad = true;
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_life_circle, container, false);
            // Creates the presenters, list and receiver only here, on the first inflate.
            initComponents();
        }
        return rootView;
    }

    /**
     * 初始化组件
     *
     */
    private void initComponents() {
        presenter = new LifeCirclePresenter(this);
        deletePresenter = new DelArticlePresenter(this);
        handler = new FragmentHandler(this);
        // Must run before addScrollListener, which attaches to the recyclerView assigned inside
        // initRecyclerView.
        initRecyclerView();
        addScrollListener();
        // The handler is created before this line, so a broadcast that arrives at once still finds
        // it.
        registerUpdateReceiver();
    }

    public void setLoadFriend(boolean loadFriend) {
        this.loadFriend = loadFriend;
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new LifeCircleRecyclerAdapter(this, this);
        adapter.setOnItemClickListener(this);

        // Inflated with no parent and added as the adapter's footer, so it is the last adapter
        // item that the scroll check compares against.
        footerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        adapter.addFooterView(footerView);

        recyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.recycler_pull_life_circle_list);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 注册接收更新数据的广播
     *
     */
    private void registerUpdateReceiver() {
        // Same action string that sendArticleUpdateBroadcast uses, so this fragment also receives
        // its own delete broadcasts.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * 处理文章被删除的广播信息
     *
     * @param intent
     */
    private void handleArticleDeleted(final Intent intent) {
        // The handler is null after recyclerResource(true), and the broadcast is then dropped.
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                String articleKey = intent.getStringExtra("key");
                if (null != articleKey) {
                    // -1 means no row has that key; for example, after delResult has already
                    // removed the row, its own type-3 broadcast lands here and changes nothing.
                    int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                    if (-1 != index) {
                        adapter.getAdapterListData().remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        });
    }

    /**
     * 处理评论更新
     *
     * @param intent
     */
    private void handleCommentCountUpdate(final Intent intent) {
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                // A missing extra reads as false and lowers the count.
                boolean isAdd = intent.getBooleanExtra("isAddCommentNumber", false);
                String articleKey = intent.getStringExtra("key");
                int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (-1 != index) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer commentCount = articleDto.getCommentCount();
                    // A row with a null comment count is left alone. Otherwise 5 becomes 6 on add
                    // and 4 on remove.
                    if (null != commentCount) {
                        if (isAdd) {
                            commentCount++;
                        } else {
                            commentCount--;
                        }
                        articleDto.setCommentCount(commentCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 处理点赞更新
     *
     * @param intent
     */
    private void handleLikeUpdate(final Intent intent) {
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                // A missing extra reads as false, so it is treated as an unlike and the count goes
                // down.
                boolean isLike = intent.getBooleanExtra("isLike", false);
                String articleKey = intent.getStringExtra("key");
                int index = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (-1 != index) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer likeCount = articleDto.getAttitudeCount();
                    // Both the like flag and the count change only when the count is non-null. For
                    // example, 3 becomes 4 and the flag is set to true when isLike is true.
                    if (null != likeCount) {
                        if (isLike) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        articleDto.setAttitude(isLike);
                        articleDto.setAttitudeCount(likeCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 添加滚动监听器
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPostiton = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Index of the last adapter item, the footer. For example, itemCount 21 gives 20,
                // so loading fires once position 20 is visible.
                int count = adapter.getItemCount() - 1;
                // The footer is the last adapter item, so this fires once the footer scrolls into
                // view. isLoadingMore is set before the request so further scroll events cannot
                // queue the same page twice. It is cleared again when a full page arrives or a next
                // page fails.
                if (lastPostiton == count && !isPageLoading && !isLoadingMore) {
                    isLoadingMore = true;
                    // Raised before the request; requestFailed lowers it again for a failed next
                    // page. After an init, pageIndex is 1, so the first footer scroll asks for
                    // page 2.
                    pageIndex++;
                    presenter.appendAdapterPage(pageIndex, pageSize, !loadFriend);
                    LogUtils.d(logTag, "onScrolled", "load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while the user drags and resume when the list stops. Settling,
                // as after a fling, leaves them as they are.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 恢复
                        Glide.with(FragmentLifeCircle.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(FragmentLifeCircle.this).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerUpdateReceiver; LocalBroadcastManager.getInstance returns one manager
        // per process, so unregistering here removes the same registration.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    public void requestInitPage() {
        // Any reload asks for page 1, or shows the cache; the index keeps the pages shown until
        // one of them is applied.
        // firstLoad is set only when the root view is inflated, so the cache is read at most once
        // per view. A non-empty cache returns early and skips the network request. Later calls,
        // such as broadcast type 4, always go to the network.
        if (firstLoad){
            firstLoad = false;
            // 加载缓存数据
            List<Article> articleDtos = presenter.getCacheArticle(loadFriend ? 2 : 3);
            if (CollectionUtils.isNotEmpty(articleDtos)) {
                // Treated as an initial load, so pageIndex is reset to 1 and the footer is set
                // from the cached row count.
                applyListData(articleDtos, true);
                return;
            }
        }
        if (loadFriend) {
            presenter.initFriendPage();
            LogUtils.d(logTag, "requestInitPage", "initFriendPage:");
        } else {
            presenter.initNearbyPage();
            LogUtils.d(logTag, "requestInitPage", "initNearbyPage:");
        }
        LogUtils.d(logTag, "requestInitPage", "isLoadFriend:" + loadFriend);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rows set the Article as the plain tag and the user, tag or position as a tag keyed by
        // the view's own id; each case reads the one it needs.
        switch (id) {
            case R.id.id_tag:
                onTagClick(view);
                break;
            case R.id.include_item_forward_life_circle_article:
                // Forwarded articles open with index -1 instead of a list position.
                openArticleDetail((Article) view.getTag(), -1, false);
                break;
            case R.id.include_item_forward_life_circle_layout:
                openArticleDetail((Article) view.getTag(), -1, false);
                break;
            case R.id.tv_item_forward_life_circle_content:
                onUserClick(view);
                break;
            case R.id.img_item_life_circle_user:
                onUserClick(view);
                break;
            case R.id.img_item_life_circle_article_user:
                onUserClick(view);
                break;
            case R.id.img_btn_item_life_circle_like:
                Article articleDto = (Article) view.getTag();
                int position = (int) view.getTag(view.getId());
                // Asks for the opposite of the current like state; the presenter answers through
                // updateLikeState with the same position.
                presenter.doLike(articleDto.getKey(), position, !articleDto.getAttitude());
                break;
            case R.id.tv_del_article_title:
                onDelArticleClick(view);
                break;
        }
    }

    private void onDelArticleClick(View view) {
        // The plain tag here is the row position, so it must hold an Integer.
        int delPosition = (int) view.getTag();
        this.delPosition = delPosition;
        // The article is captured now, because the list can change before the dialog is answered.
        pendingDelArticle = adapter.getAdapterListData().get(delPosition);
        DialogUtils.openConfirmAlertDialog(this, deleteClickListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    private DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only which 0 sends the delete; any other button just closes the dialog.
            if (which == 0) {
                showToastRes(R.string.tip_del_article);
                deletePresenter.doDelArticel(pendingDelArticle.getKey(), delPosition);
            }
        }
    };

    /**
     * 点击标签
     *
     * @param tagView
     */
    private void onTagClick(View tagView) {
        Bundle bundle = null;
        // The TagSummary is stored as a tag keyed by the view's id. It opens fragment key 21 with
        // tagKey and tagName.
        TagSummary tagDto = (TagSummary) tagView.getTag(tagView.getId());
        bundle = new Bundle();
        bundle.putString("tagKey", tagDto.getKey());
        bundle.putString("tagName", tagDto.getName());
        switchFragmentToKey(21, bundle, true);
    }

    /**
     * 点击用户
     *
     * @param userView
     */
    private void onUserClick(View userView) {
        // Views without a user tag do nothing; otherwise fragment key 6 opens with userKey and
        // userName.
        if (null != userView.getTag(userView.getId())) {
            Bundle bundle = null;
            UserProfile userDto = (UserProfile) userView.getTag(userView.getId());
            bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    /**
     * 插入指定数据到首位
     */
    public void addIndexData(Article articleDto) {
        // Ignored before the components exist (adapter still null) or for a null article.
        // getTimeline() must not return null.
        if (null != articleDto && adapter != null) {
            List<Resource> resourceDtos = articleDto.getTimeline().getResources();
            if (CollectionUtils.isNotEmpty(resourceDtos)) {
                int size = resourceDtos.size();
                for (Resource resourceDto : resourceDtos) {
                    resourceDto.getUrl();
                }
                LogUtils.d(logTag, "addIndexData", "size:" + size);
            }
            adapter.addIndexDataToAdpter(articleDto);
            // Scrolls to the top so the inserted article is visible.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public <T> void initPage(T data) {

    }

    @Override
    public <T> void initAdapter(T data) {
        // Replaces the list with the page, resets pageIndex to 1 and sets the footer.
        handleArticleList(data, true);
    }

    @Override
    public <T> void initViewPagerAdapter(T data) {

    }

    @Override
    public <T> void appendDataToAdapter(T appendData) {
        // Appends the page below the current rows.
        handleArticleList(appendData, false);
    }

    @Override
    public <T> void initUserInfo(T data) {

    }

    /**
     * 处理文章列表
     *
     * @param responseCls
     * @param isInitAdapter
     * @param <T>
     */
    private <T> void handleArticleList(final T responseCls, final boolean isInitAdapter) {
        // A null response changes nothing, the paging flags included.
        if (responseCls != null) {
            // The presenter must pass an ArticlePage here; any other type throws
            // ClassCastException.
            ArticlePage articleListDto = (ArticlePage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<Article> rows = articleListDto.getRows();
            // rows must not be null, since applyListData reads its size.
            applyListData(rows, isInitAdapter);
        }
    }

    /**
     * 应用列表数据
     *
     * @param rows
     * @param isInitAdapter
     */
    private void applyListData(List<Article> rows, boolean isInitAdapter) {
        if (isInitAdapter) {
            // The next footer scroll then asks for page 2.
            pageIndex = 1;
            adapter.initListDataToAdpter(rows);
        } else {
            adapter.appendListDataToAdpter(rows);
        }
        int size = rows.size();
        // 已分页加载完成
        isPageLoading = false;
        updateFooterVisibility(size);
    }

    /**
     * 更新footer的显示
     */
    private void updateFooterVisibility(int size) {
        // With pageSize 10, a page of 10 rows shows the footer and allows one more request. A page
        // of 7 or 0 rows is taken as the end: the footer is hidden and paging stops until the next
        // init.
        if (size == pageSize) { // 判断是否还有下一页数据
            isLoadingMore = false; // 重新设置为可继续加载下一页数据
            footerView.setVisibility(View.VISIBLE);
        } else {
            isLoadingMore = true; // 不再加载下一页数据
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikeState(boolean isLike, int position) {
        // position is the one passed to doLike, so the row must still be at that index when the
        // answer arrives.
        Article articleDto = adapter.getAdapterListData().get(position);
        Integer attitudeCount = articleDto.getAttitudeCount();
        // The count moves only when it is non-null (3 becomes 4 on a like), but the like flag is
        // always set.
        if (null != attitudeCount) {
            if (isLike) {
                attitudeCount++;
            } else {
                attitudeCount--;
            }
            // 更新点赞数 和 点赞点击状态
            articleDto.setAttitudeCount(attitudeCount);
        }
        adapter.getAdapterListData().get(position).setAttitude(isLike);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateFollwState(boolean isFollw, int position) {
        // Only rebinds the row; the follow flag itself is not stored here.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void requestFailed(String requestHttpTag, String errMsg) {
        // A failed next page gives its page back, so the next scroll asks for it again.
        if ("loadNextFriendPage".equals(requestHttpTag) || "loadNextNearbyPage".equals(requestHttpTag)) {
            isLoadingMore = false;
            // If page 3 fails, pageIndex drops back to 2 and paging is enabled again, so the next
            // footer scroll asks for page 3 again.
            pageIndex--;
        }
        showToast(errMsg);
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The tapped view carries its ViewHolder as its tag, and each holder type keeps the
        // Article on its like button.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) recyclerView.getTag();
        if (viewHolder != null) {
            int headView = 1;
            Article articleDto = null;
            if (viewHolder instanceof LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.HotLifeCircleViewHolder articleVH = (LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) viewHolder;
                articleDto = (Article) articleVH.mLifeCircleLikeImgBtn.getTag();
            } else if (viewHolder instanceof LifeCircleRecyclerAdapter.LifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.LifeCircleViewHolder defaultVH = (LifeCircleRecyclerAdapter.LifeCircleViewHolder) viewHolder;
                articleDto = (Article) defaultVH.mLifeCircleLikeImgBtn.getTag();
            } else if (viewHolder instanceof LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) {
                LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder forwardVH = (LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) viewHolder;
                articleDto = (Article) forwardVH.mLifeCircleLikeImgBtn.getTag();
            }
            // One is subtracted for the header row, so adapter position 5 is sent as index 4. An
            // unknown holder type leaves articleDto null, and nothing opens.
            openArticleDetail(articleDto, position - headView, false);
        }
    }

    /**
     * 打开文章详情
     *
     * @param articleDto
     * @param position
     * @param isClickComment
     */
    private void openArticleDetail(Article articleDto, int position, boolean isClickComment) {
        if (null != articleDto) {
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            bundle.putInt("index", position);
            bundle.putBoolean("clickComment", isClickComment);
            // The detail screen receives the article key, the list index and whether the comment
            // area was tapped.
            getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
        }
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // After this the handler is null, so later broadcasts are dropped by the null checks in
        // the handle methods.
        if (isRecyclerAllResource) {
            handler.recycle();
            handler = null;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public <T> void delResult(T result) {
        // instanceof is already false for null; any result that is not a ResponseStateBo is
        // ignored.
        if (null != result && result instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) result;
            // The row is found by the article key, since the list may have changed since the
            // delete request.
            int position = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), responseStateBo.getKey());
            if (position >= 0) {
                adapter.getAdapterListData().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
            }
            // Sent even when the row was not found, so other screens listening on the action still
            // drop the article.
            sendArticleUpdateBroadcast(responseStateBo.getKey());
        }
    }

    /**
     * 发送文章更新广播
     * @param articleKey
     */
    private void sendArticleUpdateBroadcast(String articleKey) {
        // Same action and extras as the type-3 branch of updateReceiver expects.
        Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("key", articleKey);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateIntent);
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // erroObj must be a String, or the cast throws.
        showToast((String) erroObj);
    }
}
