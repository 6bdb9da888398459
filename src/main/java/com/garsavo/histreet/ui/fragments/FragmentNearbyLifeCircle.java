/*
 * Shows nearby articles in a paged RecyclerView, acting as the view for a list delegate and a
 * delete delegate whose results come back through the interface callbacks below. onStart always
 * reloads page one through requestInitPage, and handleArticleList replaces or extends the adapter
 * data. The scroll listener then asks for the next page when the last row shows, gated by
 * isLoading and noMoreData. Local broadcasts on one action string patch comment counts, likes and
 * removals through the message handler. onCreateView must run initComponents before onStart,
 * because requestInitPage uses listPresenter.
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

import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.user.UserProfile;
import com.talvirio.social.tag.TagSummary;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseState;
import com.garsavo.histreet.delegate.contract.ArticleDeleteDelegate;
import com.garsavo.histreet.delegate.contract.ArticleListDelegate;
import com.garsavo.histreet.delegate.ArticleDeleteDelegateImpl;
import com.garsavo.histreet.delegate.ArticleListDelegateImpl;
import com.garsavo.histreet.utils.DialogUtil;
import com.garsavo.histreet.utils.ArticleUtil;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.ArticleListView2;
import com.garsavo.histreet.views.contract.ArticleActionView;
import com.garsavo.histreet.views.adapters.LifeCircleRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HomeItemDecoration;

import java.util.List;

public class FragmentNearbyLifeCircle extends BaseFragment implements ArticleListView2,
        ArticleActionView, BaseRecyclerAdapter.OnItemClickListener {

    private static final LogUtil.LogTag logTag = LogUtil.getLogTag(FragmentNearbyLifeCircle.class, true);
    private HiStreetRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LifeCircleRecyclerAdapter adapter;
    private View footerView;
    private ArticleListDelegate listPresenter; // 列表加载逻辑
    private ArticleDeleteDelegate deletePresenter; // 删除文章
    /**
     * Row index of the article awaiting deletion, -1 until confirmDeleteArticle stores one. The
     * dialog listener passes it to the delete delegate.
     */
    private int deletePosition = -1;
    /**
     * Starts true so the scroll listener cannot request a page before the first response arrives.
     * Only handleArticleList sets it, to false, so after that, paging is gated by noMoreData
     * alone.
     */
    private boolean isLoading = true;// 是否在加载中
    /**
     * Set to true just before each next-page request and cleared only when a response holds a full
     * page. This allows one paging request at a time and stops paging after a short page.
     */
    private boolean noMoreData = true;// 默认true,但是在初始化页面之后会更新该值
    /**
     * Dispatches on the "updateType" extra: 1 changes a comment count, 2 changes a like, 3 removes
     * an article and 4 reloads page one. Any other value, including -1 when the extra is missing,
     * is ignored.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int updateType = intent.getIntExtra("updateType", -1);
                switch (updateType) {
                    case 1:
                        updateCommentCount(intent);
                        break;
                    case 2:
                        applyLikeChange(intent);
                        break;
                    case 3:
                        removeArticleFromList(intent);
                        break;
                    case 4:
                        requestInitPage();
                        break;
                }
            }
        }
    };
    /**
     * The article captured when the delete dialog opens, so the dialog callback still has its key
     * if the list changes meanwhile.
     */
    private Article pendingDeleteArticle;
    /**
     * Receives the posted work of the broadcast handlers. recyclerResource sets it to null and
     * also unregisters the receiver that posts to it.
     */
    private BaseFragment.MessageHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, delegate creation and receiver
        // registration happen once per rootView rather than on every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_life_circle, container, false);
            initComponents();
        }

        return rootView;
    }

    private void initComponents() {
        listPresenter = new ArticleListDelegateImpl(this);
        deletePresenter = new ArticleDeleteDelegateImpl(this);
        handler = new MessageHandler(this);
        // initRecyclerView must come before initScrollListener, which attaches to the recyclerView
        // created there.
        initRecyclerView();
        initScrollListener();
        // 注册广播
        registerUpdateReceiver();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new LifeCircleRecyclerAdapter(this, this);
        adapter.setOnItemClickListener(this);

        // The footer is inflated with no parent and added to the adapter. updatePagingState
        // toggles its visibility, and it counts in getItemCount, which the scroll check relies on.
        footerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        adapter.addFooterView(footerView);

        recyclerView = (HiStreetRecyclerView) rootView.findViewById(R.id.recycler_pull_life_circle_list);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 注册广播接收者接收通知
     */
    private void registerUpdateReceiver() {
        // broadcastArticleRemoved sends on this same action, so this fragment also receives its
        // own removal notices.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * 收到通知，从列表中移除文章
     */
    private void removeArticleFromList(final Intent intent) {
        // The list change is posted to the handler's queue rather than made inside onReceive.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String articleKey = intent.getStringExtra("articleKey");
                if (articleKey != null) {
                    int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
                    // -1 means the key is not in the current list, for example an article this
                    // fragment already removed itself.
                    if (index != -1) {
                        adapter.getAdapterListData().remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        });
    }

    /**
     * 收到通知，更新文章评论数
     */
    private void updateCommentCount(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isAdd = intent.getBooleanExtra("isAddCommentNumber", false);
                String articleKey = intent.getStringExtra("articleKey");
                int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (index != -1) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer commentCount = articleDto.getCommentCount();
                    // A null count leaves the article untouched. Otherwise 5 becomes 6 on an added
                    // comment and 4 on a removed one.
                    if (commentCount != null) {
                        if (isAdd) {
                            commentCount += 1;
                        } else {
                            commentCount -= 1;
                        }
                        articleDto.setCommentCount(commentCount);
                        // Rebinds every row, since the row index is not passed to the adapter.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 收到通知 更新文章点赞状态
     */
    private void applyLikeChange(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isLike = intent.getBooleanExtra("isLike", false);
                String articleKey = intent.getStringExtra("articleKey");
                int index = ArticleUtil.getIndextToKey(adapter.getAdapterListData(), articleKey);
                if (index != -1) {
                    Article articleDto = adapter.getAdapterListData().get(index);
                    Integer likeCount = articleDto.getAttitudeCount();
                    // As with comments, a null count skips the update entirely, so the like flag
                    // is also left unchanged. A count of 7 with isLike true becomes 8, and the
                    // flag is set to true.
                    if (likeCount != null) {
                        if (isLike) {
                            likeCount += 1;
                        } else {
                            likeCount -= 1;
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
     * 初始化滚动监听
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // count is the last adapter position, which includes the footer. The load starts
                // when that last row becomes visible, for example position 21 when the adapter
                // holds 22 items.
                int lastPostiton = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int count = adapter.getItemCount() - 1;
                if (lastPostiton == count &&
                        !isLoading &&
                        !noMoreData) { // 当前有数据，无正在加载数据，并且滚动到最后，开始加载下一页数据
                    // Set before the request so further onScrolled calls during the same scroll
                    // cannot fire a second request.
                    noMoreData = true; // 没有更多数据，必须等请求数据返回后，才能更新
                    // The page number is advanced before the request, and requestInitPage resets
                    // it to 1.
                    currentPage++;
                    listPresenter.appendAdapterPage(currentPage, pageSize, false);
                    LogUtil.d(logTag, "onScrolled", "load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loads are paused while the finger drags and resumed at idle.
                        // Settling changes nothing, so loads paused by a drag stay paused through
                        // the fling until the list stops.
                        Glide.with(FragmentNearbyLifeCircle.this).resumeRequests();// 让Glide开始工作
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(FragmentNearbyLifeCircle.this).pauseRequests();// 禁止Glide加载
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        requestInitPage(); // 每次回到页面，都刷新当前页面
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * Resets paging to page one and asks the delegate for the first page, which arrives through
     * initAdapter and replaces the list.
     */
    public void requestInitPage() {
        currentPage =1;
        listPresenter.initNearbyPage();
        LogUtil.d(logTag, "requestInitPage", "initNearbyPage:");
    }

    @Override
    public void onClick(View v) {
        // Row views carry their data as tags. The default tag holds the Article or a position, and
        // a tag keyed by the view's own id holds a user, tag summary or position.
        switch (v.getId()) {
            case R.id.img_item_life_circle_article_user:
            case R.id.tv_item_forward_life_circle_content: // 转发文章，点击文章作者名字
            case R.id.img_item_life_circle_user:
                openUserDetail(v);
                break;
            case R.id.id_tag:
                openTagDetail(v);
                break;
            case R.id.img_btn_item_life_circle_like:
                Article articleDto = (Article) v.getTag();
                int position = (int) v.getTag(v.getId());
                // Asks for the opposite of the article's current attitude. The delegate reports
                // back through updateLikeState with the same position.
                listPresenter.doLike(articleDto.getKey(), position, !articleDto.getAttitude());
                break;
            case R.id.tv_del_article_title:
                confirmDeleteArticle(v);
                break;
            case R.id.include_item_forward_life_circle_article:
            case R.id.include_item_forward_life_circle_layout: // 打开原文章详情
                // An index of -1 marks an article opened outside the list rows.
                openArticleDetail((Article) v.getTag(), -1, false);
                break;
        }
    }

    /**
     * 确定删除文章
     */
    private void confirmDeleteArticle(View view) {
        // The delete button's default tag holds the row position. The article is read from the
        // adapter at that index now, before the dialog shows.
        int delPosition = (int) view.getTag();
        deletePosition = delPosition;
        pendingDeleteArticle = adapter.getAdapterListData().get(delPosition);
        DialogUtil.openConfirmAlertDialog(FragmentNearbyLifeCircle.this, deleteDialogListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    /**
     * 提示Dialog 监听器
     */
    private DialogInterface.OnClickListener deleteDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only which == 0 starts the deletion. Any other button just closes the dialog.
            if (which == 0) {
                showToast(R.string.tip_del_article);
                // The outcome comes back through delResult, carrying the position passed here.
                deletePresenter.doDelArticel(pendingDeleteArticle.getKey(), deletePosition);
            }
        }
    };

    /**
     * 打开标签详情，标签对象以控件id为key保存在控件上
     */
    private void openTagDetail(View tagView) {
        // Expects a TagSummary under the view's id key, with its key and name forwarded as bundle
        // arguments.
        TagSummary tagDto = (TagSummary) tagView.getTag(tagView.getId());
        Bundle bundle = new Bundle();
        bundle.putString("tagKey", tagDto.getKey());
        bundle.putString("tagName", tagDto.getName());
        fragmentSwitcher.switchFragmentToFragmentKey(29, bundle, true);
    }

    /**
     * 打开用户主页，用户对象以控件id为key保存在控件上
     */
    private void openUserDetail(View userView) {
        // Does nothing when the view has no user stored under its id key.
        if (userView.getTag(userView.getId()) != null) {
            UserProfile userDto = (UserProfile) userView.getTag(userView.getId());
            Bundle bundle = new Bundle();
            bundle.putString("userKey", userDto.getKey());
            bundle.putString("userName", userDto.getName());
            fragmentSwitcher.switchFragmentToFragmentKey(28, bundle, true);
        }
    }

    /**
     * 添加新文章到列表头部
     *
     * @param articleDto 添加一个新文章到列表头部
     */
    public void addIndexData(Article articleDto) {
        // Ignored before the adapter exists, that is, before onCreateView has run.
        if (articleDto != null && adapter != null) {
            adapter.addIndexDataToAdpter(articleDto);
        }
    }

    @Override
    public <T> void initAdapter(T cls) {
        // Both the first page and later pages go through handleArticleList. The flag decides
        // whether the rows replace or extend the list.
        handleArticleList(cls, true);
    }

    @Override
    public <T> void appendDataToAdapter(T appendCls) {
        handleArticleList(appendCls, false);
    }

    /**
     * 处理返回数据
     */
    private <T> void handleArticleList(T responseCls, boolean isInit) {
        // A null response changes nothing, so noMoreData stays as it was. After a next-page
        // request it stays true, and paging resumes only after a reload.
        if (responseCls != null) {
            ArticlePage articleListDto = (ArticlePage) responseCls;
            LogUtil.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<Article> rows = articleListDto.getRows();
            // The row count is read before the rows go to the adapter and decides the paging
            // state.
            int size = rows.size();
            if (isInit) {
                adapter.initListDataToAdpter(rows);
            } else {
                adapter.appendListDataToAdpter(rows);
            }
            isLoading = false; // 加载成功
            updatePagingState(size);
        }
    }

    /**
     * 根据分页结果更新UI显示
     */
    private void updatePagingState(int size) {
        // With pageSize 10, a page of 10 rows keeps paging open and shows the footer. A page of 7
        // ends paging and hides it.
        if (size == pageSize) {
            noMoreData = false;// 页面可能还有更多数据
            // 显示加载更多数据
            footerView.setVisibility(View.VISIBLE);
        } else { // 没有更多数据
            noMoreData = true;
            // 隐藏加载更多
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void initViewPagerAdapter(T cls) {
    }

    @Override
    public <T> void initUserInfo(T cls) {
    }

    /**
     * 更新点赞状态以及界面
     *
     * @param isLike   点赞 or 取消点赞
     * @param position 文章所在位置
     */
    @Override
    public void updateLikeState(boolean isLike, int position) {
        // position is the row index that the like button's tag supplied to doLike.
        Article articleDto = adapter.getAdapterListData().get(position);
        // A null count is read as 0 here, unlike the broadcast path, which skips null counts.
        Integer currentCount = articleDto.getAttitudeCount();
        int attitudeCount = currentCount == null ? 0 : currentCount;
        if (isLike) {
            attitudeCount += 1;
        } else {
            attitudeCount -= 1;
        }
        articleDto.setAttitudeCount(attitudeCount);
        adapter.getAdapterListData().get(position).setAttitude(isLike);
        // Only the affected row is rebound.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateFollwState(boolean isFollw, int position) {
        // Follow state is not stored here. The row is only rebound so the adapter can redraw it.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void requestFailed(String requestHttpTag, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The clicked view's tag holds its ViewHolder. Each of the three holder kinds reads the
        // Article from its like button's tag, and any other holder leaves articleDto null, so
        // nothing opens.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) recyclerView.getTag();
        if (viewHolder != null) {
            final int headView = 1; // 有一个headView
            Article articleDto = null;
            if (viewHolder instanceof LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) {// 作为热门生活圈,获取文章Dto
                LifeCircleRecyclerAdapter.HotLifeCircleViewHolder articleVH = (LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) viewHolder;
                articleDto = ((Article) articleVH.mLifeCircleLikeImgBtn.getTag());
            } else if (viewHolder instanceof LifeCircleRecyclerAdapter.LifeCircleViewHolder) {// 普通生活圈
                LifeCircleRecyclerAdapter.LifeCircleViewHolder defaultVH = (LifeCircleRecyclerAdapter.LifeCircleViewHolder) viewHolder;
                articleDto = ((Article) defaultVH.mLifeCircleLikeImgBtn.getTag());
            } else if (viewHolder instanceof LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) { //直接转发Dto
                LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder forwardVH = (LifeCircleRecyclerAdapter.ForwardLifeCircleViewHolder) viewHolder;
                articleDto = ((Article) forwardVH.mLifeCircleLikeImgBtn.getTag());
            }
            // Subtracts the one head view from the adapter position, so position 3 is sent as
            // index 2.
            openArticleDetail(articleDto, position - headView, false);
        }
    }

    /**
     * 打开文章详情
     *
     * @param isClickComment 是否点击评论区
     */
    private void openArticleDetail(Article articleDto, int position, boolean isClickComment) {
        if (articleDto != null) {
            // The article travels to the detail screen as a fastjson string under "himsg",
            // together with its index and whether the comment area was clicked.
            String himsgJson = JSON.toJSONString(articleDto);
            Bundle bundle = new Bundle();
            bundle.putString("himsg", himsgJson);
            bundle.putInt("index", position);
            bundle.putBoolean("clickComment", isClickComment);
            fragmentSwitcher.switchFragmentDetails(bundle, true, null);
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
        // A partial release keeps the receiver and handler running.
        if (isRecyclerAllResource) {
            // The handler is dropped only on a full resource release. The receiver posts to it,
            // so it is unregistered here as well.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
            }
            handler.recycle();
            handler = null;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public <T> void delResult(T result) {
        // instanceof is false for null, so only a ResponseState result removes a row.
        if (result != null && result instanceof ResponseState) {
            ResponseState responseStateBo = (ResponseState) result;
            // The position comes from the delete response, the same deletePosition handed to
            // doDelArticel.
            int position = responseStateBo.getPosition();
            // 删除数据
            adapter.getAdapterListData().remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            // 发送通知到其他页面
            broadcastArticleRemoved(responseStateBo.getKey());
        }
    }

    /**
     * 发送文章被删除通知
     */
    private void broadcastArticleRemoved(String articleKey) {
        Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        // Type 3 is the removal case handled by the receiver's switch.
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("articleKey", articleKey);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(updateIntent);
    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void requestErro(T erroObj) {
        // erroObj must be a String, or the cast throws ClassCastException.
        showToast((String) erroObj);
    }
}
