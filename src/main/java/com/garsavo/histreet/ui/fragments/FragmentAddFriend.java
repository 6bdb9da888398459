/*
 * Lets the user search other users by a typed keyword, page through the results, follow or
 * unfollow them and open a user's profile. A search can start from the search button, a search or
 * none editor action, or a swipe refresh. All of them go through addScrollListener, which asks the
 * presenter for the first page. loadData asks for later pages with the inherited pageIndex and
 * pageSize. Replies come back through initPage and loadNext into handleUserList, which replaces or
 * appends adapter rows. Failures come back through requestErro. A follow request carries the row
 * position, and followResult later writes the new state back to that row.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.user.FollowedUser;
import com.talvirio.social.user.FollowedUserPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.AddFriendPresenterImpl;
import com.garsavo.histreet.presenter2.AddFriendContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.SearchUserRecyclerAdapter;
import com.garsavo.histreet.views.contract.FollowListView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * @描述：添加好友
 **/

public class FragmentAddFriend extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, FollowListView, BaseRecyclerAdapter.ItemClickListener {
    // 搜索关键词
    private String searchKeyword;
    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentAddFriend.class, true);
    /**
     * The presenter, created in initViews; every search, page and follow request goes through it.
     */
    private AddFriendContract friendRepository;
    /**
     * Set by loadData and cleared by loadNext or requestErro; only this flag decides whether an
     * error gives a page back.
     */
    private boolean isNextPageRequest;//是否在请求下一页
    @BindView(R.id.btn_back)
    ImageButton mBackBtn;
    @BindView(R.id.btn_next)
    Button mNextBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.edt_search_friend)
    EditText mSearchFriendEdt;
    @BindView(R.id.vp_add_friend_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.recycler_add_friend)
    HiStreetRecyclerView mAddFriendRecyclerView;
    /**
     * 粉丝列表
     */
    private SearchUserRecyclerAdapter searchAdapter;
    @BindView(R.id.include_tip_load_add_friend_layout)
    View mTipView;

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initViews() {
        // onTouch returns true, so touches that reach the root view are consumed there.
        rootView.setOnTouchListener(this);
        // Stores the list in the inherited recyclerView field before the adapter is attached to
        // it.
        recyclerView = mAddFriendRecyclerView;
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        searchAdapter = new SearchUserRecyclerAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(this);

        // 加载数据
        friendRepository = new AddFriendPresenterImpl(this);

        searchAdapter.addFooterView(emptyView);

        // hide next button
        mNextBtn.setVisibility(View.GONE);

        // The back button routes to onClick, where btn_back removes this fragment.
        mBackBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.tip_add_friend);

        mSearchFriendEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.d(logTag, "onEditorAction", "actionId:" + actionId);
                // Only these two action ids start a search; returning false for others leaves them
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE) {
                    // addScrollListener rereads the text, so this assignment is repeated there.
                    searchKeyword = mSearchFriendEdt.getText().toString();
                    addScrollListener();
                    return true;
                }
                return false;
            }
        });
    }

    // 搜索好友
    @OnClick(R.id.btn_search_friend)
    void doSearchFriend() {
        addScrollListener();
    }

    @Override
    public void onRefresh() {
        addScrollListener();
    }

    @Override
    protected void loadData() {
        // Raised before the request, so a failure reported through requestErro knows it was a
        // next-page load.
        isNextPageRequest = true;
        friendRepository.loadNextAddFriendList(searchKeyword, pageIndex, pageSize);
    }

    /**
     * 按输入的关键词搜索好友（从第一页开始）
     */
    private void addScrollListener() {
        // The keyword is reread on every search. Input rejected by isNullStr shows a toast and
        // clears the refresh spinner, and pageIndex and the list stay as they were.
        searchKeyword = mSearchFriendEdt.getText().toString();

        // Whatever isNullStr rejects stops here with a toast.
        if (ResourceUtils.isNullStr(searchKeyword)) {
            showToastRes(R.string.tip_search_not_null);
            mVpSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // show tip
        mTipView.setVisibility(View.VISIBLE);
        // Page 1 is asked for, but the index keeps the pages shown until the first page arrives.
        friendRepository.initAddFriendList(searchKeyword);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consumes the event, whatever view or action it carries.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            // Follow button clicks from the rows land here; the adapter was built with this
            // fragment in initViews.
            case R.id.img_btn_add_fans:
                toggleFollow(v);
                break;
        }
    }


    /**
     * 添加或者取消关注
     */
    private void toggleFollow(View view) {
        // The row's follow button carries the user as its plain tag and the row position in a tag
        // keyed by its own id.
        FollowedUser userDto = (FollowedUser) view.getTag();
        int position = (int) view.getTag(view.getId());
        if (userDto != null) {
            Boolean isFollow = userDto.getIsFollowed();
            // A missing follow state counts as not followed, so null becomes false and the request
            // asks to follow (true).
            isFollow = isFollow == null ? false : isFollow;
            friendRepository.doFollow(userDto.getPrimaryKey(), !isFollow, position);
        }
    }

    @Override
    public void onItemClick(View recyclerView, int position) {
        // The row view's tag is its holder, and the user comes from the follow button's tag, the
        // same one toggleFollow reads.
        SearchUserRecyclerAdapter.FansViewHolder fansViewHolder = (SearchUserRecyclerAdapter.FansViewHolder) recyclerView.getTag();
        FollowedUser userDto = (FollowedUser) fansViewHolder.mAddFansImgBtn.getTag();
        openUserProfile(userDto);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    /**
     * 打开用户中心 profile fragment
     */
    private void openUserProfile(FollowedUser userDto) {
        // Passes the chosen user's key and nickname to the fragment opened under key 6.
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getPrimaryKey());
        bundle.putString("userName", userDto.getNickName());
        switchFragmentToKey(6, bundle, true);
    }

    @Override
    public <T> void initPage(T result) {
        handleUserList(result, true);
    }

    @Override
    public <T> void loadNext(T result) {
        // Cleared before handling, so an error after this successful page does not roll a page
        // back.
        isNextPageRequest = false;
        handleUserList(result, false);
    }

    private <T> void handleUserList(T responseCls, boolean isInit) {
        // A null result is ignored: the list, pageIndex, the spinner and the tip stay as they
        // were.
        if (responseCls != null) {
            FollowedUserPage userListDto = (FollowedUserPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "userListDto:" + JSON.toJSON(userListDto));
            List<FollowedUser> rows = userListDto.getRows();
            int size = rows.size();
            if (isInit) {
                // pageIndex goes back to 1 only when the first page arrives; then the adapter's
                // rows are replaced rather than appended.
                pageIndex = 1;
                mVpSwipeRefreshLayout.setRefreshing(false);
                mTipView.setVisibility(View.GONE);
                searchAdapter.initListDataToAdpter(rows);
            } else
                searchAdapter.appendListDataToAdpter(rows);
            isRefreshing = false;
            // Passes the row count of the page just received, for example 0 when a search finds
            // nobody.
            onDataLoaded(size);
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Clears the keyword box, recycles the adapter's list, redraws the list and hides the
        // keyboard.
        mSearchFriendEdt.setText("");
        CollectionUtils.recycleList(searchAdapter.getFansOrFollowList());
        searchAdapter.notifyDataSetChanged();
        hideKeyboard();
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public <T> void requestErro(T erroObj) {
        // The tip and spinner are hidden whichever request failed.
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        // A failed next page gives its page back, so the next scroll asks for it again.
        if (isNextPageRequest) {
            isNextPageRequest = false;
            rollbackPage();
        }
        // The error object is cast to String, so the presenter must report failures as a message
        // string.
        showToast((String) erroObj);
    }

    @Override
    public <T> void followResult(T result) {
        applyFollowResult((ResponseStateBo) result);
    }

    private void applyFollowResult(ResponseStateBo responseStateBo) {
        // The position sent with doFollow selects the row, and isState is written as that user's
        // new follow flag.
        int position = responseStateBo.getPosition();
        FollowedUser userDto = searchAdapter.getFansOrFollowList().get(position);
        userDto.setIsFollowed(responseStateBo.isState());
        searchAdapter.notifyItemChanged(position);
        // The broadcast is sent after every applied follow result.
        sendArticleAttrBroadcast();
    }
}
