/*
 * Shows a paged article list for one tag in one of three modes chosen by loadType, and lets the
 * user open articles and user pages or delete an article. initViews sets up an
 * ArticleListPresenterImpl for loading, a DelArticlePresenter for deletes and a
 * LifeCircleRecyclerAdapter, then requests the first page. List results come back through initPage
 * and loadNextArticle into handleListResult. A delete goes through a confirm dialog to the delete
 * presenter and then to delResult, which removes the row and sends a local broadcast. tagKey and
 * loadType must be set by setBundleArguments before initViews, or no request is made.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.ArticleListPresenterImpl;
import com.garsavo.histreet.presenter.DelArticlePresenter;
import com.garsavo.histreet.presenter2.ArticleListContract;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.ArticleListView;
import com.garsavo.histreet.views.contract.DeleteResultView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.LifeCircleRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.List;

public class FragmentHotChoiceness extends BaseFragmentTagRelevant implements SwipeRefreshLayout.OnRefreshListener, ArticleListView,DeleteResultView,
        BaseRecyclerAdapter.ItemClickListener
{
    /**
     * Log tag for the JSON dumps of each page response.
     */
    private static final LogUtils.LogTag			logTag					= LogUtils.getLogTag(
                                                                                     FragmentHotChoiceness.class,
                                                                                     true);

    @BindView(R.id.rv_hot_choiceness)
    HiStreetRecyclerView			mHotChoicenessRv;

    /**
     * Holds the article rows. Delete and click handling read rows from its list by index.
     */
    private LifeCircleRecyclerAdapter					lifeCircleAdapter;

    private ArticleListContract				articlePresenter;

    private DelArticleContract articleDeletePresenter;

    /**
     * Read from the "isLoadType" bundle int. Any value outside 1 to 3 makes every load do nothing.
     */
    private int                             loadType;                               // 加载类型（1 热门精选、2 分区精选、3 最新文章）

    /**
     * Article chosen for deletion. It is set in onDeleteClick and read when the dialog is
     * confirmed.
     */
    private Article						selectedArticle;
    /**
     * Stays -1 until a delete starts, and is only passed along with the delete request.
     */
    private int								delPosition                 = -1;           // 删除列表的坐标索引



    @Override
    public void setBundleArguments(Bundle bundle) {
        // The base class reads the bundle first, then tagKey and loadType are read here. The
        // bundle must not be null.
        super.setBundleArguments(bundle);
        tagKey = bundle.getString("tagKey");
        // getInt gives 0 for a missing key, and 0 matches no load type.
        loadType = bundle.getInt("isLoadType");
    }

    @Override
    protected void initViews() {
        // The bound HiStreetRecyclerView becomes the base-class recyclerView, so base-class code
        // that uses recyclerView acts on this list.
        recyclerView = mHotChoicenessRv;
        // 文章presenter
        articlePresenter = new ArticleListPresenterImpl(this);
        // 文章删除presenter
        articleDeletePresenter = new DelArticlePresenter(this);
        lifeCircleAdapter = new LifeCircleRecyclerAdapter(this, this);
        lifeCircleAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(lifeCircleAdapter);

        // Loads the first page at once, so tagKey and loadType must already be set.
        initRecyclerView();
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_choiceness;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化加载精选数据
     */
    private void initRecyclerView() {
        // No request is sent without a tag key.
        if (!ResourceUtils.isNullStr(tagKey))
        {
            // pageIndex resets to 1 for every first-page load, swipe refreshes included.
            pageIndex = 1;
            // 文章列表加载数据
            switch (loadType)
            {
                case 1:
                    articlePresenter.initArticle("initHotChoicenessArticle", tagKey);
                    break;
                case 2:
                    articlePresenter.initArticle("initCategoryChoicenessArticle", tagKey);
                    break;
                case 3:
                    articlePresenter.initArticle("initNewChoicenessArticle", tagKey);
                    break;
            }
        }
    }

    /**
     * 加载下一页精选数据
     */
    private void addScrollListener() {
        // 文章列表加载数据
        switch (loadType)
        {
            // Next-page requests carry pageIndex and pageSize. Each action name matches its init
            // name with a loadNext prefix.
            case 1:
                articlePresenter.loadNextArticle(pageIndex, pageSize,"loadNextHotChoicenessArticle", tagKey);
                break;
            case 2:
                articlePresenter.loadNextArticle(pageIndex, pageSize,"loadNextCategoryChoicenessArticle", tagKey);
                break;
            case 3:
                articlePresenter.loadNextArticle(pageIndex, pageSize,"loadNextNewChoicenessArticle", tagKey);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.id_tag:
                TagSummary tag = (TagSummary) v.getTag();
                break;
            // Each avatar stores its UserProfile as a tag keyed by its own view id.
            case R.id.img_item_life_circle_user: // 用户头像
                UserProfile merchantDto = (UserProfile) v.getTag(R.id.img_item_life_circle_user);
                openUserDetail(AppConstants.firstStatus, merchantDto);
                break;
            case R.id.img_item_life_circle_article_user: // 转载文章头像
                UserProfile userDto = (UserProfile) v.getTag(R.id.img_item_life_circle_article_user);
                openUserDetail(AppConstants.secondStatus, userDto);
                break;
            case R.id.img_btn_item_life_circle_comment: // 评论
                Article articleDto = (Article) v.getTag();
                int position = (Integer) v.getTag(R.id.img_btn_item_life_circle_comment);
                break;
            case R.id.tv_del_article_title: // 删除事件
                onDeleteClick(v);
                break;
        }
    }

    /**
     * 删除文章前弹出确认框
     */
    private void onDeleteClick(View view) {

        // The delete button's plain tag is the row index. The article is picked here, before the
        // dialog opens, and the confirmed delete uses it.
        delPosition = (Integer) view.getTag();
        selectedArticle = lifeCircleAdapter.getAdapterListData().get(delPosition);
        // The button choice arrives in deleteDialogListener.
        DialogUtils.openConfirmAlertDialog(this, deleteDialogListener, ResourceUtils.getString(R.string.tip_del_msg_title));
    }

    /**
     * 删除文章提示框事件监听
     */
    private DialogInterface.OnClickListener	deleteDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only button value 0 sends the delete; any other button just closes the dialog.
            if (which == 0)
            {
                showToastRes(R.string.tip_del_article);
                // delPosition travels with the request; delResult finds the row by the article key.
                articleDeletePresenter.doDelArticel(selectedArticle.getKey(),delPosition);
            }
        }
    };

    /**
     * 跳转到用户详情界面fragment
     * 
     * @param type
     *            状态
     * @param userDto
     *            用户信息
     */
    private void openUserDetail(int type, UserProfile userDto) {
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(6, bundle, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The item view's tag holds its view holder, and both holder types keep the row's Article
        // as the like button's tag.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
        if (viewHolder != null)
        {
            Article articleDto = null;
            if (viewHolder instanceof LifeCircleRecyclerAdapter.HotLifeCircleViewHolder)
            {
                LifeCircleRecyclerAdapter.HotLifeCircleViewHolder articleVH = (LifeCircleRecyclerAdapter.HotLifeCircleViewHolder) viewHolder;
                articleDto = (Article) articleVH.mLifeCircleLikeImgBtn.getTag();
            }
            else if(viewHolder instanceof LifeCircleRecyclerAdapter.LifeCircleViewHolder)
            {
                LifeCircleRecyclerAdapter.LifeCircleViewHolder defaultVH = (LifeCircleRecyclerAdapter.LifeCircleViewHolder) viewHolder;
                articleDto = (Article) defaultVH.mLifeCircleLikeImgBtn.getTag();
            }

            // Any other holder type leaves articleDto null, and openArticleDetail then does
            // nothing.
            openArticleDetail(articleDto, position, false);
        }
    }

    /**
     * 跳转到一文界面
     *
     * @param articleDto
     *            文章信息
     * @param position
     *            文章选择索引信息
     */
    private void openArticleDetail(Article articleDto, int position, boolean isClickComment) {
        if (articleDto != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("key", articleDto.getKey());
            bundle.putInt("index", position);
            bundle.putBoolean("clickComment", isClickComment);
            // isArticle is true when the article has a headline.
            bundle.putBoolean("isArticle", articleDto.getHeadline() != null);
            // Navigates through the switch callback directly, not through switchFragmentToKey.
            getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh reloads page one of the current mode.
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // The base class calls this for more rows, and addScrollListener sends the next-page
        // request for the current mode.
        addScrollListener();
    }

    @Override
    protected void handlerMessage(Message message) {}

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public <T> void initPage(T result) {
        handleListResult(result, true);
    }

    @Override
    public <T> void loadNextArticle(T result) {
        handleListResult(result, false);
    }

    @Override
    public <T> void delResult(T result) {
        // Only ResponseStateBo results are handled; anything else is ignored.
        if(result != null && result instanceof ResponseStateBo)
        {
            ResponseStateBo responseStateBo = (ResponseStateBo)result;
            // The row is located by the article key, since the list may have changed since the
            // delete request.
            int position = CollectionUtils.getIndextToKey(lifeCircleAdapter.getAdapterListData(), responseStateBo.getKey());
            // A negative index skips the removal, but the broadcast below is still sent.
            if (position >= 0)
            {
                lifeCircleAdapter.getAdapterListData().remove(position);
                lifeCircleAdapter.notifyItemRemoved(position);
                lifeCircleAdapter.notifyDataSetChanged();
            }

            sendArticleUpdateBroadcast(responseStateBo.getKey());
        }
    }

    /**
     * 发送文章已删除的本地广播
     * @param key   删除的文章key
     */
    private void sendArticleUpdateBroadcast(String key){
        // Listeners match this action string and updateType 3, and the "key" extra names the
        // deleted article.
        Intent updateIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        updateIntent.putExtra("updateType", 3);
        updateIntent.putExtra("key", key);
        // The application context is used, so the broadcast is sent even if the fragment is no
        // longer attached when the delete result arrives.
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(
                updateIntent);
    }

    /**
     * 公共列表加载数据回调处理
     *
     * @param responseCls
     * @param isInit
     * @param <T>
     */
    private <T> void handleListResult(T responseCls, boolean isInit) {
        // The cast runs before the null check, so a result that is not an ArticlePage fails here.
        ArticlePage articleListDto = (ArticlePage) responseCls;
        LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
        if (responseCls != null)
        {
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<Article> rows = articleListDto.getRows();
            int size = rows.size();
            if (isInit)
            {
                lifeCircleAdapter.initListDataToAdpter(rows);
            }
            else
            {
                lifeCircleAdapter.appendListDataToAdpter(rows);
            }

            // Clears the base-class isRefreshing flag once any page arrives.
            isRefreshing = false;
            updateLoadMoreState(size);
        }
    }

    /**
     * 更新加载更多状态
     */
    private void updateLoadMoreState(int size) {
        // A full page means more rows may follow, so loading is allowed again and the footer is
        // shown. Example: with pageSize 10, 10 rows show the footer, while 7 rows hide it and
        // leave isLoading unchanged.
        if (size == pageSize)
        {
            isLoading = false;
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        // Shows only a toast and leaves the list and the flags unchanged. erroObj must be a
        // String.
        showToast((String) erroObj);
    }
}
