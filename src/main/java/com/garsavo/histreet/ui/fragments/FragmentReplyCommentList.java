/*
 * Shows a paged, pull-to-refresh list of comment activity: sent comments or received comments, as
 * chosen by selectSendComment. onStart and onRefresh ask the presenter for the first page under an
 * init tag. loadData asks for the next page with the inherited pageIndex and pageSize. The
 * presenter answers through initPage, loadNext or requestErro, and both success paths go through
 * handleResult. Taps open a user, an article or the reply screen from objects kept in the clicked
 * views' tags.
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
import com.talvirio.social.article.model.Comment;
import com.talvirio.social.article.model.CommentActivity;
import com.talvirio.social.article.model.CommentActivityPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.presenter.LikeAboutMePresenter;
import com.garsavo.histreet.presenter2.AboutMeLikeContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ReplyCommentRecyclerAdapter;
import com.garsavo.histreet.views.contract.UnlikeView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentReplyCommentList extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, UnlikeView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentReplyCommentList.class, true);
    @BindView(R.id.include_comment_list_tip_layout)
    View mTipView;
    @BindView(R.id.rcy_comment_list)
    HiStreetRecyclerView mReplyCommentRcy;
    @BindView(R.id.vp_refresh_comment_list_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    private AboutMeLikeContract presenter;
    private ReplyCommentRecyclerAdapter replyCommentAdapter;
    // true: comments sent by me, false: comments addressed to me
    private boolean selectSendComment = true;
    private boolean isNextPageRequest;//是否在请求下一页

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
        // recyclerView is an inherited field and must point at the bound list before
        // initRecyclerView adds its decoration to it.
        recyclerView = mReplyCommentRcy;
        presenter = new LikeAboutMePresenter(this);
        initRecyclerView();
    }

    /**
     * Takes effect at the next onStart, which pushes the flag to the adapter and picks the request
     * tag from it.
     */
    public void setSelectSendComment(boolean selectSendComment) {
        this.selectSendComment = selectSendComment;
    }

    private void initRecyclerView() {
        // The adapter starts with a null list and this fragment as its listener; rows arrive later
        // through initListDataToAdpter.
        replyCommentAdapter = new ReplyCommentRecyclerAdapter(null,  this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.line_height)));
        mReplyCommentRcy.setAdapter(replyCommentAdapter);
        replyCommentAdapter.setOnItemClickListener(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so a flag changed while stopped reaches the adapter before the first
        // page is requested.
        replyCommentAdapter.setReplyComment(selectSendComment);
        addScrollListener();
    }

    private void addScrollListener(){
        // Requests the first page, not a next page; the tag picks sent or received comments, and
        // the reply comes back through initPage.
        presenter.initAboutMeLike(selectSendComment ? "initMeCommentPage" : "initCommentMePage");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page, and handleResult then resets pageIndex to 1
        // and replaces the rows.
        addScrollListener();
    }

    @Override
    protected void loadData() {
        // Set before the request so that requestErro knows to roll the page back; loadNext clears
        // it when a reply arrives.
        isNextPageRequest = true;
        presenter.loadNextAboutMeLike(selectSendComment ? "loadNextMeCommentPage" :"loadNextCommentMePage", pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_list_unlike:
                // The reply button's tag holds the whole CommentActivity row, which replyBundle
                // turns into arguments.
                switchFragmentToKey(18, replyBundle((CommentActivity) v.getTag()), true);
                break;
            case R.id.tv_about_me_like_list_like_msg:
                openUserDetail((UserProfile) v.getTag());
                break;
            case R.id.tv_about_me_like_comment_msg:
                openUserDetail((UserProfile) v.getTag());
                break;
            case R.id.include_item_comment_list_content_layout:
                openArticleDetail((String) v.getTag());
                break;
            case R.id.img_comment_list_user_icon:
                // The avatar keeps its UserProfile under a keyed tag (the view's own id), unlike
                // the text views, which use the plain tag.
                openUserDetail((UserProfile) v.getTag(v.getId()));
                break;
            case R.id.btn_comment_back:
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    /** The comment screen's arguments for a reply to the row's comment, on the row's post. */
    private Bundle replyBundle(CommentActivity row) {
        // Rebuilds the replied-to comment from the row; when the row has no user, author key, name
        // and avatar stay unset.
        Comment replied = new Comment();
        replied.setKey(row.getCommentKey());
        replied.setText(row.getText());
        if (row.getUser() != null) {
            replied.setAuthorKey(row.getUser().getKey());
            replied.setAuthor(row.getUser().getName());
            replied.setAvatar(row.getUser().getAvatar());
        }
        Bundle extras = new Bundle();
        extras.putString("commentKey", row.getCommentKey());
        extras.putString("commentMsgKey", row.getArticle().getKey());
        // The replied comment travels as a fastjson string under beReplyComment, and
        // msgFragmentName carries this class's simple name.
        extras.putString("beReplyComment", JSON.toJSONString(replied));
        extras.putString("msgFragmentName", FragmentReplyCommentList.class.getSimpleName());
        return extras;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked item's tag is its holder, and the article key comes from the holder's
        // content layout tag, the same key a tap on that layout opens.
        ReplyCommentRecyclerAdapter.AboutMeCommentHolderView aboutMeCommentHolderView = (ReplyCommentRecyclerAdapter.AboutMeCommentHolderView)v.getTag();
        String articleKey = (String) aboutMeCommentHolderView.mContentLayout.getTag();
        openArticleDetail(articleKey);
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    private void openUserDetail(UserProfile userDto){
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(6, bundle, true);
    }

    private void openArticleDetail(String articleKey){
        Bundle bundle = new Bundle();
        bundle.putString("key", articleKey);
        getIFragmentSwitch().switchFragmentDetails(bundle, true, null);
    }

    @Override
    public <T> void initPage(String httpTag, T responseCls) {
        // Only the tagged overload handles results; the untagged initPage below ignores its
        // argument.
        handleResult(responseCls, true);
    }

    @Override
    public <T> void initPage(T responseCls) {
    }

    @Override
    public <T> void loadNext(String httpTag, T responseCls) {
        // Cleared before handling so that a later error is not treated as a failed next page.
        isNextPageRequest = false;
        handleResult(responseCls, false);
    }

    @Override
    public <T> void unLikeResult(T responseCls) {
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    /**
     * A null response only hides the tip and stops the spinner. Otherwise an init replaces the
     * rows and sets pageIndex to 1, and a next page appends them and clears isRefreshing.
     * onDataLoaded then gets the row count, e.g. 20 for a full page or 0 for an empty one.
     */
    private <T> void handleResult(T responseCls, boolean isInit) {
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (responseCls != null) {
            // Every response here is cast to CommentActivityPage; any other type throws
            // ClassCastException.
            CommentActivityPage articleListDto = (CommentActivityPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<CommentActivity> rows = articleListDto.getRows();
            int dataSize = rows.size();
            if(isInit){
                pageIndex = 1;
                replyCommentAdapter.initListDataToAdpter(rows);
            }else{
                replyCommentAdapter.appendListDataToAdpter(rows);
                isRefreshing = false;
            }
            onDataLoaded(dataSize);
        }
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
        // The error payload is cast to String for the toast.
        showToast((String) erroObj);
    }

    @Override
    protected void handlerMessage(Message msg) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch delivered to this listener.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
    }
}
