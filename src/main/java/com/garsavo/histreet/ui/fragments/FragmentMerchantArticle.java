/*
 * Shows one user's or merchant's articles in a pull-to-refresh list that loads the next page when
 * the last row scrolls into view, and lets the user open an article or delete one. Refreshes and
 * next-page loads both go through the list presenter, which answers through initPage(T),
 * loadNextArticle(T) or requestErro(T). The flags isRequesting, isLoadingMore and
 * isNextPageRequest are shared by those callbacks and the scroll listener, and they keep repeat
 * requests from being sent. A delete passes through an option dialog, a confirm dialog and the
 * delete presenter, whose delResult removes the row and sends a local broadcast.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ArticleListPresenterImpl;
import com.garsavo.histreet.presenter.DelArticlePresenter;
import com.garsavo.histreet.presenter2.ArticleListContract;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.ArticleListView;
import com.garsavo.histreet.views.contract.DeleteResultView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MicroTripRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentMerchantArticle extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ArticleListView, DeleteResultView,BaseRecyclerAdapter.ItemClickListener {
    private final static LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentMerchantArticle.class, true);

    private boolean hasArguments;
    /**
     * Key whose articles are listed; while it is null or empty, initPage and loadNextPage send no
     * request.
     */
    private String userKey;
    @BindView(R.id.refresh_merchant_article)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.rcy_merchant_article)
    HiStreetRecyclerView mMerchantArticleRecylerView;
    /**
     * Set before each next-page request and cleared only by a full page or a failed next-page
     * request, so after a short page scrolling asks for nothing more.
     */
    private boolean isLoadingMore;//防抖动，是否处于加载数据状态
    private boolean isRequesting;//防抖动，是否正在刷新
    private boolean isNextPageRequest;//是否有下一页请求未返回
    /**
     * Chooses between the merchant and the merchant-user request names passed to the presenter.
     */
    private boolean isLoadMerchant; //是否加载商户
    private Article selectedArticle;//当前选中的文章
    /**
     * Written by onDeleteClick and sent with the delete request.
     */
    private int delPosition = -1;//删除文章位置下标
    private View footerView;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * 文章列表P层
     */
    private ArticleListContract articleListPresenter;
    /**
     * 删除文章P层
     */
    private DelArticleContract articleDeletePresenter;
    private MicroTripRecyclerAdapter adapter;

    /**
     * Arguments go straight into setBundleArguments rather than Fragment.setArguments, so they
     * live only in this instance's fields.
     */
    public static FragmentMerchantArticle newInstance(FragmentCallback iFragmentSwitchListener, Bundle bundle) {
        FragmentMerchantArticle fragment = new FragmentMerchantArticle();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        fragment.setBundleArguments(bundle);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        hasArguments = true;
        if (null != bundle) {
            userKey = bundle.getString("userKey");
            isLoadMerchant = bundle.getBoolean("isLoadMerchant");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the bindings and the presenters are built only on the first call; later calls
        // return the cached rootView without loading again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_merchant_article, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // Presenters must exist before initPage runs, because it sends no request while the
            // list presenter is null.
            articleListPresenter = new ArticleListPresenterImpl(this);
            articleDeletePresenter = new DelArticlePresenter(this);
            setupViews();
            initPage();
        }
        return rootView;
    }



    private void setupViews() {
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mMerchantArticleRecylerView.setLayoutManager(layoutManager);
        mMerchantArticleRecylerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_ten)));
        adapter = new MicroTripRecyclerAdapter(this, this);
        adapter.setOnItemClickListener(this);
        mMerchantArticleRecylerView.setAdapter(adapter);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        // The footer holds the load-more tip; updateFooter shows it only after a full page.
        footerView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data, null, false);
        adapter.addFooterView(footerView);
        setupScrollListener();
    }

    /**
     * 添加刷新加载监听
     */
    private void setupScrollListener() {
        mMerchantArticleRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with getItemCount() of 11, the next page is requested once position 10
                // is the last visible item, unless a refresh or a next-page load is marked in
                // progress. onScrolled fires on every scroll step, so those flags are what stop
                // repeat requests.
                int lastPostiton = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int count = adapter.getItemCount() - 1;
                if (lastPostiton == count && !isRequesting && !isLoadingMore) {
                    loadNextPage();
                    LogUtils.d(LOG_TAG, "onScrolled", "load next page data");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Idle rebinds every row with the scroll flag cleared and resumes the Glide
                    // loads that dragging paused; settling falls to default and changes nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setScroll(false);
                        adapter.notifyDataSetChanged();
                        Glide.with(FragmentMerchantArticle.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        adapter.setScroll(true);
                        Glide.with(FragmentMerchantArticle.this).pauseRequests();
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void handlerMessage(Message msg) {

    }
    @Override
    public void onRefresh() {
        initPage();
    }

    /**
     * 初始化数据
     */
    public void initPage() {
        // Refresh asks for page 1, and the result replaces the list instead of being appended. The
        // index keeps the pages shown until that result arrives.
        isNextPageRequest = false;
        // isRequesting is set only when a request is really sent. While it is set, late next-page
        // results are dropped and scrolling sends no next page until initPage(T) clears it.
        if (!ResourceUtils.isNullStr(userKey) && null != articleListPresenter) {
            isRequesting = true;
            articleListPresenter.initArticle(isLoadMerchant ? "initMerchantArticle" : "initMerchantUserArticle", userKey);
        }
    }

    /**
     * 加载更多数据
     */
    private void loadNextPage() {
        isLoadingMore = true;
        // pageIndex and pageSize are inherited from BaseFragment; the index is bumped before the
        // request and moved back by requestErro if that request fails.
        pageIndex++;
        if (!ResourceUtils.isNullStr(userKey) && null != articleListPresenter) {
            isNextPageRequest = true;
            articleListPresenter.loadNextArticle(pageIndex, pageSize, isLoadMerchant ? "loadNextMerchantArticle" : "loadNextMerchantUserArticle", userKey);
        }
    }

    /**
     * Refresh callback: stops the spinner and clears isRequesting, then hands an ArticlePage to
     * handleArticleList to replace the list; results of other types are dropped.
     */
    @Override
    public <T> void initPage(T t) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        isRequesting = false;
        if (null != t && t instanceof ArticlePage) {
            handleArticleList(t, true);
        }

    }

    @Override
    public <T> void loadNextArticle(T t) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        isNextPageRequest = false;
        // A page that arrives while a refresh is in flight is discarded, since the refresh will
        // replace the whole list.
        if (!isRequesting && null != t && t instanceof ArticlePage) {
            handleArticleList(t, false);
        }
    }

    /**
     * 处理用户加载文章数据
     */
    private <T> void handleArticleList(T responseCls, boolean isInit) {
        if (null != responseCls) {
            ArticlePage articleListDto = (ArticlePage) responseCls;
            LogUtils.d(LOG_TAG, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<Article> articleDtoList = articleListDto.getRows();
            int size = articleDtoList.size();
            // A refresh sets pageIndex back to 1, so the next scroll load asks for page 2.
            if (isInit) {
                pageIndex = 1;
                adapter.initListDataToAdpter(articleDtoList);
            } else {
                adapter.appendListDataToAdpter(articleDtoList);
                isRequesting = false;//列表刷新结束
            }
            updateFooter(size);
        }
    }

    /**
     * 更新显示"点击查看更多"
     */
    private void updateFooter(int size) {
        // Example: with pageSize 10, a page of 10 rows shows the footer and allows scroll loading
        // again, while a page of 7 hides it. After a short next page, isLoadingMore stays true
        // until a refresh returns a full page.
        if (size == pageSize) {
            isLoadingMore = false;
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }


    @Override
    public <T> void requestErro(T t) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        // Only one kind of pending request is unwound. A pending refresh comes first; otherwise a
        // pending next page is cleared and pageIndex is moved back, so the next scroll retries the
        // same page. The payload is cast to String for the toast.
        if (isRequesting) {
            isRequesting = false;
        } else if (isNextPageRequest) {
            isNextPageRequest = false;
            isLoadingMore = false;
            pageIndex--;
        }
        showToast((String) t);
    }

    /**
     * recyclerView ,item点击监听
     */
    @Override
    public void onItemClick(View view, int position) {
        // Each row view carries its ViewHolder as its tag, and the three handled holder types keep
        // their Article on the like button's tag. A holder of any other type leaves articleDto
        // null, and switchToDetails then does nothing.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
        if (null != viewHolder) {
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
            switchToDetails(articleDto, position, false);
        }
    }

    /**
     * 界面跳转
     */
    private void switchToDetails(Article articleDto, int position, boolean isClickComment) {
        if (null != articleDto) {
            LogUtils.d(LOG_TAG, "FragmentArticleDetails", "switchFragmentDetails start time:" + System.currentTimeMillis());
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            // Clicks routed through onClick pass -1, since they carry no row position.
            bundle.putInt("index", position);
            bundle.putBoolean("clickComment", isClickComment);
            getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_item_forward_life_circle_article:
                switchToDetails((Article) v.getTag(), -1, false);
                break;
            case R.id.include_item_forward_life_circle_layout://转发文章
                switchToDetails((Article) v.getTag(), -1, false);
                break;
            case R.id.tv_del_article_title:
                onDeleteClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * 文章删除按钮点击
     */
    private void onDeleteClick(View view) {
        // The delete button's tag holds the row position as an Integer. The article at that
        // position is captured now, so the confirm step deletes the one the user picked.
        int delPosition = (int) view.getTag();
        this.delPosition = delPosition;
        selectedArticle = adapter.getAdapterListData().get(delPosition);
        DialogUtils.openAlertDialog(this, deleteOptionListener, new String[]{ResourceUtils.getString(R.string.title_del)}, null);
    }

    /**
     * 删除选项
     */
    private DialogInterface.OnClickListener deleteOptionListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            dialog.dismiss();
            DialogUtils.openConfirmAlertDialog(FragmentMerchantArticle.this, confirmDeleteListener, ResourceUtils.getString(R.string.tip_del_msg_title));
        }
    };

    /**
     * 删除确认对话框
     */
    private DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            dialog.dismiss();
            // 确定删除
            if (which == 0) {
                showToastRes(R.string.tip_del_article);
                // The position travels with the request; delResult finds the row by the article
                // key.
                articleDeletePresenter.doDelArticel(selectedArticle.getKey(), delPosition);
            }
        }
    };

    @Override
    public <T> void delResult(T t) {
        // A non-null result of another type is ignored. When the key is not found in the list, no
        // row is removed but the broadcast is still sent.
        if (null != t && t instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) t;
            // The row is located by the article key, since the list may have changed since the
            // delete request.
            int position = CollectionUtils.getIndextToKey(adapter.getAdapterListData(), responseStateBo.getKey());
            if (position >= 0) {
                adapter.getAdapterListData().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
            }
            sendArticleUpdateBroadcast(responseStateBo.getKey());
        }
    }

    /**
     * 发送删除广播
     */
    private void sendArticleUpdateBroadcast(String articleKey) {
        Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        // The broadcast carries updateType 3 and the deleted article's key for any local receiver
        // of this action.
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("key", articleKey);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateIntent);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // With false the bindings stay in place, so onCreateView can reuse the cached rootView.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

}
