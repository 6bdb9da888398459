/*
 * Shows one user's fans list or follow list in a paged recycler view, chosen by the loadFans flag.
 * initViews wires the title bar, swipe-to-refresh, a FansFollowPresenter and a
 * FansRecyclerAdapter, and onViewCreated then sets the title and sends the first request. The
 * presenter answers through the UserFollowView callbacks. initPage replaces the rows and shows the
 * total, loadNext appends a page, followResult flips one row's follow flag, and requestErro stops
 * the spinner and shows the message. setBundleArguments must run before onViewCreated, because
 * loadFans and userKey pick the title and the request actions.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.FansFollowPresenter;
import com.garsavo.histreet.presenter2.FansFollowContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.UserFollowView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.FansRecyclerAdapter;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 粉丝/关注列表 fragment
 */
public class FragmentFans extends BaseRecyclerFragment<FansRecyclerAdapter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, UserFollowView,BaseRecyclerAdapter.ItemClickListener
{
    /**
     * Log tag for the JSON dump of each page response in handleListResult.
     */
    private static final LogUtils.LogTag		logTag			= LogUtils.getLogTag(FragmentFans.class,
                                                                          true);

    /**
     * Read from the "isLoadFans" bundle key. True shows the fans list and false the follow list,
     * and the flag also picks the title, the count text and the request action names.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "isLoadFans", paramType = 3)
    public boolean                  loadFans;

    /**
     * Key of the user whose list is shown, read from the "userKey" bundle entry and sent with
     * every first-page and next-page request. It is null when the bundle lacks the key.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramName = "userKey", paramType = 1)
    public String                   userKey;

    /**
     * Title-bar image button used as the add-friend button. onViewCreated sets its visibility and
     * image from loadFans.
     */
    @BindView(R.id.img_btn_title_life_circle_scann)
    ImageButton                     mAddFriendImgBtn;

    @BindView(R.id.btn_next)
    Button                          mNextBtn;

    @BindView(R.id.btn_back)
    ImageButton                     mBackBtn;

    @BindView(R.id.tv_title_msg)
    TextView                        mTitleTv;

    @BindView(R.id.tv_split_line_bottom)
    TextView                        mTitleBottomLineTv;

    /**
     * Shows the formatted total taken from the first page only; next pages do not change it.
     */
    @BindView(R.id.tv_fragment_fans_count)
    TextView                        mFansCountTv;

    @BindView(R.id.vp_fragment_fans)
    VpSwipeRefreshLayout            mVpSwipeRefreshLayout;

    /**
     * Loading tip, hidden once the first page or an error arrives.
     */
    @BindView(R.id.include_tip_load_fans)
    View                            mTipView;

    /**
     * Created in initViews; every list and follow request goes through it, so it must not be used
     * before initViews runs.
     */
    private FansFollowContract fansPresenter;

    public static FragmentFans newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentFans fragment = new FragmentFans();
        // Stores the navigation callback that removeCurrentFragment and switchFragmentToKey below rely
        // on.
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle keeps the current values, which are false and null on a new instance, so
        // the follow list is loaded.
        if (bundle != null)
        {
            // A missing key reads as false, which selects the follow list.
            loadFans = bundle.getBoolean("isLoadFans");
            userKey = bundle.getString("userKey", null);
        }
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_fragment_fans;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected void initViews() {
        // onTouch returns true, so touches that reach the root view are consumed here and not
        // passed on.
        rootView.setOnTouchListener(this);

        mNextBtn.setVisibility(View.GONE);
        // Back and add-friend clicks both go to onClick, which switches on the view id.
        mBackBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleBottomLineTv.setVisibility(View.VISIBLE);
        mAddFriendImgBtn.setOnClickListener(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);

        fansPresenter = new FansFollowPresenter(this);
        adapter = new FansRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        // The footer is the empty view built from getEmptyViewLayoutId, and it is added only after
        // the adapter exists.
        adapter.addFooterView(emptyView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化标题内容
        if (loadFans)
        {
            // The fans list hides the add-friend button. The follow list shows it, and a click
            // opens switchFragmentToKey(23).
            mTitleTv.setText(R.string.title_me_fans);
            mAddFriendImgBtn.setVisibility(View.GONE);
        }
        else
        {
            mAddFriendImgBtn.setVisibility(View.VISIBLE);
            mTitleTv.setText(R.string.title_me_follow);
            mAddFriendImgBtn.setImageResource(R.drawable.btn_add_friend_drawable);
        }

        // Starts the first-page request for the chosen list, using the init action name from
        // getRequestAction(true).
        findRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // A swipe refresh reruns the first-page request, and handleListResult then replaces the
        // rows and stops the spinner.
        findRecyclerView();
    }

    @Override
    protected void loadData() {
        // Next-page request built from the base-class paging state pageIndex and pageSize, with a
        // loadNext action name.
        fansPresenter.loadNextFansOrFollow(getRequestAction(false), userKey, pageIndex, pageSize);
    }

    /**
     * 首次进入加载资源
     */
    private void findRecyclerView() {
        fansPresenter.initFansOrFollow(getRequestAction(true), userKey);
    }

    /**
     * 获取请求写法名称
     */
    private String getRequestAction(boolean isInit) {
        // Example: loadFans true and isInit false give "loadNextFans", while loadFans false and
        // isInit true give "initFollow".
        if (loadFans)
            return isInit ? "initFans" : "loadNextFans";
        else
            return isInit ? "initFollow" : "loadNextFollow";
    }

    /**
     * 更新粉丝量
     */
    private void updateFansCount(Integer count) {
        // The count goes through String.valueOf, so a null total prints as "null". Example: a
        // count of 12 fills the format string with "12".
        String countStr;
        if (loadFans)
            countStr = String.format(ResourceUtils.getString(R.string.fans_user_number), String.valueOf(count));
        else
            countStr = String.format(ResourceUtils.getString(R.string.follow_user_number), String.valueOf(count));
        mFansCountTv.setText(countStr);
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The item view's tag must be a FansViewHolder, and its follow button's tag must be that
        // row's UserProfile. The position argument is not used.
        FansRecyclerAdapter.FansViewHolder viewHolder = (FansRecyclerAdapter.FansViewHolder) view.getTag();
        UserProfile userDto = (UserProfile) viewHolder.mAddFansImgBtn.getTag();
        openUserDetail(userDto);
    }

    /**
     * 跳转到用户详情界面fragment
     */
    private void openUserDetail(UserProfile userDto) {
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        // Opens the destination under key 6 and passes the user's key and name in the bundle.
        switchFragmentToKey(6, bundle, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.img_btn_title_life_circle_scann: // 跳转到添加好友fragment
                switchFragmentToKey(23, null, true);
                break;
            // Follow buttons in the rows also reach this handler, matched by this id.
            case R.id.img_btn_add_fans:
                doFollowClick(v);
                break;
        }
    }

    /**
     * 关注及取消关注事件
     */
    private void doFollowClick(View view) {
        UserProfile userDto = (UserProfile) view.getTag();
        // The row position is stored as a tag keyed by the button's own id. A missing tag fails
        // the Integer unboxing.
        int position = (Integer) view.getTag(view.getId());
        if (userDto != null)
        {
            Boolean isFollow = userDto.getIsFollow();
            // A null follow flag counts as not followed, so the click sends a follow request
            // (true).
            if (isFollow == null)
                isFollow = false;
            // Requests the opposite of the current state. The position goes out with the request
            // and comes back in the ResponseStateBo.
            fansPresenter.doFollow(userDto.getKey(), !isFollow, position);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view.
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    /**
     * 关注接口回调处理方法
     * 
     * @param responseStateBo
     *            请求接口后的返回值对象
     */
    private void handleFollowResult(ResponseStateBo responseStateBo) {
        // The returned position indexes the adapter list directly. The row is updated in place,
        // and only that item is redrawn.
        int position = responseStateBo.getPosition();
        UserProfile userDto = adapter.getFansOrFollowList().get(position);
        // Stores the state the response reports, not the state that was requested.
        userDto.setIsFollow(responseStateBo.isState());
        adapter.notifyItemChanged(position);
        sendArticleAttrBroadcast();
    }

    @Override
    public <T> void followResult(T result) {
        handleFollowResult((ResponseStateBo)result);
    }

    @Override
    public <T> void initPage(T result) {
        handleListResult(result, true);
    }

    @Override
    public <T> void loadNext(T result) {
        handleListResult(result, false);
    }

    private <T> void handleListResult(T responseCls, boolean isInit) {
        if (responseCls != null)
        {
            UserPage articleListDto = (UserPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<UserProfile> rows = articleListDto.getRows();
            // rows must be non-null here.
            int size = rows.size();
            if (isInit)
            {
                // Only the first page stops the refresh spinner, hides the tip and sets the total.
                mVpSwipeRefreshLayout.setRefreshing(false);
                mTipView.setVisibility(View.GONE);
                updateFansCount(articleListDto.getTotal());
                adapter.initListDataToAdpter(rows);
            }
            else
            {
                adapter.appendListDataToAdpter(rows);
            }

            // Resets the base-class isLoadOver flag and passes the page's row count to
            // onDataLoaded.
            isLoadOver = false;
            onDataLoaded(size);
        }
    }



    @Override
    public <T> void requestErro(T erroObj) {
        // Clears the tip and the spinner so the screen does not stay in a loading state. erroObj
        // must be a String message.
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        showToast((String) erroObj);
    }


}
