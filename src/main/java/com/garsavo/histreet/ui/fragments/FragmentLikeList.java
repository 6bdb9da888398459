/*
 * Shows a paged list of like activity in one of two modes, chosen through setSelectSendLike: likes
 * the user gave (true) or likes the user received (false). Requests go to a LikeAboutMePresenter,
 * which answers through initPage, loadNext, unLikeResult or requestErro. initPage and loadNext
 * both feed showListResult, which replaces or extends the adapter's rows and reports the row count
 * to onDataLoaded. onStart and swipe-to-refresh reload the first page, and loadData asks for the
 * page at pageIndex. Taps on a row's parts open a user profile or an article detail, or cancel a
 * like.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.article.model.AttitudeActivity;
import com.talvirio.social.article.model.AttitudeActivityPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.LikeAboutMePresenter;
import com.garsavo.histreet.presenter2.AboutMeLikeContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.contract.UnlikeView;
import com.garsavo.histreet.views.adapters.AboutMeLikeRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 点赞列表
 */
@SuppressLint("ValidFragment")
public class FragmentLikeList extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, UnlikeView, BaseRecyclerAdapter.ItemClickListener {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentLikeList.class,  true);

    @BindView(R.id.rcy_comment_list)
    HiStreetRecyclerView mReplyCommentRcy;
    @BindView(R.id.vp_refresh_comment_list_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.include_comment_list_tip_layout)
    View mTipView;

    private AboutMeLikeRecyclerAdapter likeAdapter;

    /**
     * Decides the request tags ("...MeLike..." when true, "...LikeMe..." when false) and the
     * adapter's unlike mode, and is read again on every request, so a change takes effect on the
     * next load.
     */
    private boolean selectSendLike = true;
    /**
     * Set only by loadData and cleared by loadNext or requestErro, so requestErro rolls a page
     * back only for a failed next-page load, never for a failed first page.
     */
    private boolean isNextPageRequest;//是否在请求下一页

    private AboutMeLikeContract presenter;

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    /**
     * Call before onStart, which copies the value into the adapter and sends the first request
     * with it.
     */
    public void setSelectSendLike(boolean aboutMeLike) {
        this.selectSendLike = aboutMeLike;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list_layout;
    }


    @Override
    protected void initViews() {
        // initRecyclerView works on the inherited recyclerView field, so that field must point at
        // the bound view first.
        recyclerView = mReplyCommentRcy;
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The presenter exists only from here on; onStart, onRefresh, loadData and onClick all
        // call it, so none of them may run before initViews.
        presenter = new LikeAboutMePresenter(this);
        // The adapter starts with no rows; rows arrive through initListDataToAdpter or
        // appendListDataToAdpter in showListResult.
        likeAdapter = new AboutMeLikeRecyclerAdapter(null,this);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.line_height)));

        recyclerView.setAdapter(likeAdapter);

        likeAdapter.addFooterView(emptyView);
        likeAdapter.setOnItemClickListener(this);

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment re-applies the mode and reloads the
        // first page.
        likeAdapter.setUnlike(selectSendLike);
        addScrollListener();
    }



    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Each clicked view must carry the data this switch casts out of its tags; a tag of another
     * type throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_comment_list_unlike: {
                String likeKey = (String) v.getTag();
                // The row position is stored under the view's own id as key, separately from the
                // like key held as the plain tag; a missing position tag fails on unboxing.
                int position = (int) v.getTag(v.getId());
                // The position travels through the presenter and comes back in the ResponseStateBo
                // that unLikeResult uses to find the row to remove.
                presenter.doUnLike(likeKey, position);
            }
            break;
            case R.id.tv_about_me_like_comment_msg: {
                UserProfile userDto = (UserProfile) v.getTag();
                openUserProfile(userDto);
            }
            break;
            case R.id.include_item_comment_list_content_layout: {
                String articleKey = (String) v.getTag();
                openArticleDetail(articleKey);
            }
            break;
            case R.id.img_comment_list_user_icon: {
                // The icon keeps its profile under its own id as key, while the message text above
                // keeps it as the plain tag.
                UserProfile userDto = (UserProfile) v.getTag(v.getId());
                openUserProfile(userDto);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The parameter is the item view; its tag holds the row's holder, and the article key
        // comes from the content layout's tag, the same value a direct tap on that layout uses.
        AboutMeLikeRecyclerAdapter.AboutMeLikeHolderView aboutMeLikeHolderView = (AboutMeLikeRecyclerAdapter.AboutMeLikeHolderView) recyclerView.getTag();
        String articleKey = (String) aboutMeLikeHolderView.mContentLayout.getTag();
        openArticleDetail(articleKey);
    }

    /**
     * Fails if userDto is null; the key and name are passed on under "userKey" and "userName".
     */
    private void openUserProfile(UserProfile userDto) {
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(6, bundle, true);
    }

    private void openArticleDetail(String articleKey) {
        Bundle bundle = new Bundle();
        bundle.putString("key", articleKey);
        getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public void onRefresh() {
        // Refresh is the same first-page load as onStart; the spinner is stopped in showListResult
        // or requestErro.
        addScrollListener();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void addScrollListener() {
        // Requests the first page; the tag only tells the presenter which of the two lists is
        // wanted.
        presenter.initAboutMeLike(selectSendLike ? "initMeLikePage" : "initLikeMePage");
    }



    @Override
    protected void loadData() {
        // The scroll listener has already advanced pageIndex to the page wanted.
        isNextPageRequest = true;
        presenter.loadNextAboutMeLike(selectSendLike ? "loadNextMeLikePage" : "loadNextLikeMePage",
                pageIndex, pageSize);
    }

    @Override
    public <T> void initPage(String httpTag, T result) {
        showListResult(result, true);
    }

    @Override
    public <T> void loadNext(String httpTag, T result) {
        isNextPageRequest = false;
        showListResult(result, false);
    }

    /**
     * The tip view and spinner are reset on every reply, even a null one, which changes nothing
     * else. Example: a first page of 10 rows sets pageIndex to 1, leaves 10 rows in the adapter
     * and calls onDataLoaded(10); a next page of 4 rows then makes 14 rows and calls
     * onDataLoaded(4).
     */
    private <T> void showListResult(T responseCls, boolean isInit){
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);

        if(responseCls != null) {
            AttitudeActivityPage articleListDto = (AttitudeActivityPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<AttitudeActivity> rows = articleListDto.getRows();
            int size = rows.size();
            if(isInit){
                // A first-page reply always resets paging to page 1, whatever pageIndex held
                // before.
                pageIndex = 1;
                likeAdapter.initListDataToAdpter(rows);
            }else{
                likeAdapter.appendListDataToAdpter(rows);
                isRefreshing = false;
            }
            onDataLoaded(size);
        }
    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void unLikeResult(T result) {
        ResponseStateBo responseStateBo = (ResponseStateBo) result;
        int position = responseStateBo.getPosition();

        showToastRes(R.string.like_over_cancel);
        // Removes the row at the echoed position straight from the adapter's list, then notifies
        // the adapter of the removal and of the full change.
        likeAdapter.getReplyCommentBos().remove(position);
        likeAdapter.notifyItemRemoved(position);
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public <T> void requestErro(T erroObj) {
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        // A failed next page gives its page back, so the next scroll asks for it again.
        if (isNextPageRequest) {
            isNextPageRequest = false;
            rollbackPage();
        }
        // erroObj must be a String here; any other type throws ClassCastException.
        showToast((String) erroObj);
    }

}
