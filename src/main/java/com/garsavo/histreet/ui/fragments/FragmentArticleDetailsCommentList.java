/*
 * Shows the comments of one article and lets the user reply to or delete them. The article key
 * comes from setBundleArguments, onResume asks the presenter for the first page, and the presenter
 * answers through initCommentList or loadNextCommentlist, both of which feed handleCommentList and
 * the adapter. Scrolling to the last row asks for the next page, gated by mIsFirstLoading and
 * mIsLoadingMore. Tapping a row stores the selected comment and position for the menu and
 * delete-confirm listeners. New comments arrive by local broadcast, and each addition or deletion
 * broadcasts a comment-count change.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirio.social.article.model.Comment;
import com.talvirio.social.article.model.CommentPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.CommentListPresenterImpl;
import com.garsavo.histreet.presenter2.CommentContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.HiMsgCommentListAdapter;
import com.garsavo.histreet.views.contract.CommentView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentArticleDetailsCommentList extends BaseFragment implements CommentView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(FragmentArticleDetailsCommentList.class, true) ;

    @BindView(R.id.rv_article_details_comment_list)
    HiStreetRecyclerView mArticleDetailsCommentRv ;

    /**
     * Created once in onCreateView; its results come back through the CommentView callbacks below.
     */
    private CommentContract mCommentPresenter;
    private RecyclerView.LayoutManager mLayoutManager ;
    private HiMsgCommentListAdapter mCommentAdapter;
    private Comment mSelectedComment ;
    /**
     * Adapter position of the tapped row, passed to the presenter with a delete request.
     */
    private int mSelectedPosition ;
    /**
     * Comment whose deletion was requested; delCommentReuslt finds its row with indexOf instead of
     * mSelectedPosition, so a stale tap position does not matter.
     */
    private Comment mDelComment ;
    /**
     * Inflated once as the paging footer; it is added on the first non-empty initial page and
     * hidden once a short page arrives.
     */
    private View mLoadMoreView ;

    private String mArticleKey ;
    /**
     * Set by recyclerResource; after that, onResume no longer reloads.
     */
    private boolean mIsRecycled ;
    /**
     * Field initializers run after the superclass constructor, so this keeps the starting
     * pageIndex that onResume restores after scrolling has advanced it.
     */
    private final int mFirstPageIndex = pageIndex ;
    /**
     * Stays true until the first result is handled, so the scroll listener cannot request page two
     * before page one arrives.
     */
    private boolean mIsFirstLoading = true ;
    /**
     * Starts true and is set true before each next-page request; only a full page clears it, so at
     * most one next-page request is outstanding.
     */
    private boolean mIsLoadingMore = true ;

    /***菜单项点击事件*/
    private DialogInterface.OnClickListener mMenuItemClickListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss() ;
            if(checkLogin()) {
                switch (which){
                    case 0 :/*回复*/
                        replyToComment();
                    break ;
                    case 1 :/*删除*/
                        DialogUtils.openConfirmAlertDialog(FragmentArticleDetailsCommentList.this,
                                mDelCommentConfirmListener, ResourceUtils.getString(R.string.title_del_comment));
                    break ;
                }
            }
        }
    } ;

    /***删除评论提示*/
    private DialogInterface.OnClickListener mDelCommentConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if(checkLogin()){
                switch (which){
                    case 0 :/*确定*/
                        if(!ResourceUtils.isNullStr(mSelectedComment.getKey())) {
                            // Remembered before the request so the result callback can find the
                            // row even if the selection changes meanwhile.
                            mDelComment = mSelectedComment ;
                            mCommentPresenter.delComment(mArticleKey, mSelectedComment.getKey(), mSelectedPosition) ;
                            showToastRes(R.string.tip_del_commenting) ;
                        }   else {
                            showToastRes(R.string.tip_del_failed_retry);
                        }
                    break ;
                }
            }
        }
    };

    private BroadcastReceiver mAddCommentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender puts the new comment as JSON under this extra; addNewComment ignores a
            // null result.
            String comment = intent.getStringExtra("addCommentKey");
            Comment commentDto = JSON.parseObject(comment, Comment.class) ;

            addNewComment(commentDto);
        }
    } ;

    @Override
    public void setBundleArguments(Bundle arguments) {
        // With no arguments mArticleKey stays null and onResume never loads comments.
        if(arguments != null){
            mArticleKey = arguments.getString("key") ;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept, so binding, the receiver and the presenter are not
        // created again when the view is recreated.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article_details_comment_list_layout, container, false);

            // Binding must happen before initViews, which uses the bound RecyclerView.
            unbinder = ButterKnife.bind(this, rootView) ;

            initViews();
            registerCommentReceiver();

            mCommentPresenter = new CommentListPresenterImpl(this);
        }
        return rootView;
    }

    /***注册广播 用于接收评论数据*/
    private void registerCommentReceiver(){

        // Uses the application context's LocalBroadcastManager; recyclerResource unregisters the
        // same receiver from it.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(mAddCommentReceiver ,new IntentFilter("com.garsavo.histreet.ui.ADD_COMMENT_ACTION"));
    }

    /***初始化控件*/
    private void initViews() {

        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        // The adapter starts with one blank Comment, so it has a row before any data arrives.
        List<Comment> articleListDto = new ArrayList<Comment>() ;
        articleListDto.add(new Comment()) ;
        mCommentAdapter = new HiMsgCommentListAdapter(articleListDto, this);
        mCommentAdapter.setOnItemClickListener(this);

       // Inflated without a parent; handleCommentList attaches it to the adapter as a footer.
       mLoadMoreView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tip_load_more_data , null , false) ;

        mArticleDetailsCommentRv.setLayoutManager(mLayoutManager);
        mArticleDetailsCommentRv.setAdapter(mCommentAdapter);

        initScrollListener();
    }

    /***初始化滚动监听 滚动到底部时加载下一页*/
    private void initScrollListener() {
        mArticleDetailsCommentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last visible position equals the adapter's last index, for
                // example position 9 with 10 items.
                int lastPostiton = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                int count = mCommentAdapter.getItemCount() -1 ;
                if(lastPostiton == count  &&  !mIsFirstLoading   && !mIsLoadingMore){
                    // The flag is set before the request so further onScrolled calls during the
                    // same fling cannot request the same page again.
                    mIsLoadingMore = true ;
                    // If pageIndex starts at p, the first request at the bottom asks for page p+1,
                    // the next for p+2.
                    pageIndex ++ ;
                    mCommentPresenter.loadNextCommentList(mArticleKey ,pageIndex, pageSize);
                    LogUtils.d(TAG , "onScrolled" , "load next page data") ;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch(newState) {
                    // Glide is paused while the user drags and resumed once scrolling stops.
                    // Settling changes nothing, so requests paused by a drag stay paused until
                    // idle.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(FragmentArticleDetailsCommentList.this).resumeRequests();  //停止滚动时，开启图片加载
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(FragmentArticleDetailsCommentList.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts paging from the first page unless the fragment was recycled or has
        // no article key.
        if( mArticleKey != null && !mIsRecycled) {
            pageIndex = mFirstPageIndex ;
            mCommentPresenter.initCommentList(mArticleKey);
        }
    }

    @Override
    public void onClick(View v) {
        // Row child views carry their payload in a tag keyed by their own id: a UserProfile for
        // avatars and texts, a photo URL string for images.
        switch (v.getId()){
            /*********************Comment************************/
            case R.id.img_comment_user_icon :/*我的评论->>评论人头像*/
                openUserFromView(v);
            break ;

            case R.id.img_comment_photo :/*我的评论-->>我的评论图片预览*/
                openPhotoFromView(v);
            break ;

            /*********************ReplyCommentView************************/
            case R.id.img_reply_comment_user_icon :/*我回复的评论->>我的评论人头像*/
                openUserFromView(v);
                break ;

            case R.id.tv_reply_comment_content :/*我回复的评论->>我回复的评论内容*/
                openUserFromView(v);
            break ;

            case R.id.img_reply_comment_photo :/*我回复的评论-->>我回复的评论图片预览*/
                openPhotoFromView(v);
            break ;

            /*********************BeReplyCommentLayout************************/
            case R.id.tv_reply_comment_list_reply_msg :/*我被回复的评论-->>被回复的评论原文*/
                openUserFromView(v);
            break ;

            case R.id.img_reply_comment_reply_photo  :/*我被回复的评论-->>被回复的评论图片*/
                openPhotoFromView(v);
            break ;
        }
    }

    /***看到用户详情界面*/
    private void openUserFromView(View v){
        // A missing tag gives null, which openUserPage ignores.
        UserProfile userDto = (UserProfile) v.getTag(v.getId());
        openUserPage(userDto);
    }

    /***看到图片预览界面*/
    private void openPhotoFromView(View v){
        String photoUrl = (String) v.getTag(v.getId());
        openPhotoPreview(photoUrl);
    }

    /***打开用户界面*/
    private void openUserPage(UserProfile userDto){
        if(userDto != null) {
            // The user page receives the author's key and name.
            Bundle extras = new Bundle();
            extras.putString("userKey" , userDto.getKey());
            extras.putString("userName" , userDto.getName());

            switchFragmentToKey(6, extras, true);
        }
    }

    /***图片预览*/
    private void openPhotoPreview(String photoPath){
        // A one-item list with index 0 opens the preview on this photo.
        ArrayList<String> photoList = new ArrayList<>();
        photoList.add(photoPath);

        Bundle extras = new Bundle();
        extras.putStringArrayList("pics", photoList);
        extras.putInt("index", 0);

        switchFragmentToKey(1005, extras, true);
    }

    @Override
    public <T> void initCommentList(T t) {
        handleCommentList(t, true);
    }

    @Override
    public <T> void loadNextCommentlist(T t) {
        handleCommentList(t, false);
    }

    /***处理评论数据*/
    private <T> void handleCommentList(T t, boolean isInit){
        // A null result is ignored entirely and leaves both loading flags unchanged.
        if(t != null){
            CommentPage commentListDto = (CommentPage) t ;
            List<Comment> commentDtos = commentListDto.getRows();
            int commentSize = commentDtos.size() ;
            LogUtils.d(TAG ,"heandlerCommentList" ,"commentSize：" + commentSize) ;
            if(commentSize > 0){
                // On the initial page the footer is attached before the rows are loaded; later
                // pages are appended.
                if(isInit){
                    mCommentAdapter.addFooterView(mLoadMoreView);
                    mCommentAdapter.initListDataToAdpter(commentDtos);
                }else {
                    mCommentAdapter.appendListDataToAdpter(commentDtos);
                }
            }

            /***标识评论数据加载完成*/
            mIsFirstLoading = false ;

                updateLoadMoreView(commentSize);
        }
    }

    /***更新数据显示部件*/
    private void updateLoadMoreView(int commentSize){
        // With pageSize 10, a page of 7 rows hides the footer and leaves mIsLoadingMore true, so
        // paging stops. A page of 10 shows it and allows another request.
        if(commentSize < pageSize){/*已没有数据显示*/
            mLoadMoreView.setVisibility(View.GONE);
        }else{
            mIsLoadingMore = false ;
            mLoadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> void likeCommentResult(T t) {

    }

    @Override
    public <T> void delCommentReuslt(T t) {
        // Any ResponseStateBo result is treated as a completed deletion.
        if(t != null && t instanceof ResponseStateBo){

            ResponseStateBo responseStateBo = (ResponseStateBo) t ;
            int delCommentIndext = mCommentAdapter.getAdapterListData().indexOf(mDelComment) ;

            // Removes the row of the comment whose deletion was requested. notifyItemRemoved is
            // followed by a full refresh.
            if(delCommentIndext >= 0) {
                mCommentAdapter.getAdapterListData().remove(delCommentIndext) ;
                mCommentAdapter.notifyItemRemoved(delCommentIndext);
                mCommentAdapter.notifyDataSetChanged();
            }

            // The count broadcast decrements the article's comment count even when the row was not
            // found in the list.
            sendCommentUpdateBroadcast(false) ;

            showToastRes(R.string.tip_del_success);
        }
    }

    @Override
    public <T> void initPage(T t) {
    }

    @Override
    public <T> void requestErro(T t) {
        // The error payload is shown as a string message.
        showToast((String) t);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row's tag holds its ViewHolder. Any holder that is not a CommentViewHolder is cast
        // to ReplyCommentHolderView.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
        if(viewHolder instanceof  HiMsgCommentListAdapter.CommentViewHolder){
            HiMsgCommentListAdapter.CommentViewHolder commentViewHolder = (HiMsgCommentListAdapter.CommentViewHolder) viewHolder;
            mSelectedComment = (Comment) commentViewHolder.commentUserNameTv.getTag();
        }else{
            HiMsgCommentListAdapter.ReplyCommentHolderView replyCommentHolderView = (HiMsgCommentListAdapter.ReplyCommentHolderView) viewHolder ;
            mSelectedComment = (Comment) replyCommentHolderView.mUserNameTv.getTag();
            // Dropping the related comment keeps it out of the JSON that replyToComment sends.
            mSelectedComment.setRelateComment(null);
        }
        mSelectedPosition = position ;
        // The delete item is offered only when the comment's author key matches the session token.
        DialogUtils.openAlertDialog(this , mMenuItemClickListener ,buildMenuItems(isCurrentUserComment(mSelectedComment.getAuthorKey())) ,null) ;
    }

    /***判断评论是否为当前用户发布*/
    private boolean isCurrentUserComment(String publishUserKey){
        // An empty or null author key counts as another user's comment.
        boolean isCurrentPublish = false ;
        if(!ResourceUtils.isNullStr(publishUserKey)){
            isCurrentPublish = publishUserKey.equals(AppSession.getToken());
        }

        return isCurrentPublish ;
    }

    /***创建菜单显示项*/
    private String[] buildMenuItems(boolean isShowDelItem){
        // Item order must match the cases of mMenuItemClickListener: reply first, delete second.
        String[] choiceItems ={ResourceUtils.getString(R.string.title_reply) } ;
        if(isShowDelItem){
            choiceItems =  new String[]{ResourceUtils.getString(R.string.title_reply) , ResourceUtils.getString(R.string.title_del)};
        }
        return choiceItems ;
    }

    /***回复评论*/
    private void replyToComment(){
        if(checkLogin()){
            // The reply screen receives the comment key, the article key, the replied-to comment
            // as JSON and this fragment's simple name.
            Bundle extras = new Bundle() ;
            extras.putString("commentKey" , mSelectedComment.getKey());
            extras.putString("commentMsgKey", mArticleKey);

             extras.putString("beReplyComment", JSON.toJSONString(mSelectedComment));

             extras.putString("msgFragmentName" ,  FragmentArticleDetailsCommentList.class.getSimpleName()) ;

            switchFragmentToKey(18 , extras , true);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // The RecyclerView field is cleared only on a full unbind; otherwise the kept root view
        // stays bound for reuse.
        mIsRecycled = true ;
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(mAddCommentReceiver);
        if(isRecyclerAllResource){
            unbinder.unbind();
        }
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * 新增评论数据
     * @param articleCommentDto 新增子评论数据
     */
    private void addNewComment(Comment articleCommentDto){
        // A null comment is ignored. Otherwise it is inserted, the list scrolls to the top and the
        // article count is incremented.
        if(articleCommentDto != null){
            mCommentAdapter.addIndexDataToAdpter(articleCommentDto);
            mArticleDetailsCommentRv.smoothScrollToPosition(0);

            sendCommentUpdateBroadcast(true);
        }
    }

    /**发送评论数更新的广播
     * isAddCommentCount true : 评论数加1 ;false 评论数减少 1
     * */
    private void sendCommentUpdateBroadcast(boolean isAddCommentCount){
        // Listeners read the article key, updateType 1 and the isAddCommentNumber flag to adjust
        // the count.
        Intent commentIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        commentIntent.putExtra("isAddCommentNumber" , isAddCommentCount) ;
        commentIntent.putExtra("key" , mArticleKey);
        commentIntent.putExtra("updateType" , 1);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                sendBroadcast(commentIntent);
    }
}
