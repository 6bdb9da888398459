/*
 * Lists either the fans or the followed users of the user whose key comes in the arguments, chosen
 * by isLoadFans, and opens a private chat when a row is tapped. onViewCreated and pull-to-refresh
 * ask the presenter for the first page using an action name from getRequestAction, and loadData
 * asks for a later page with pageIndex and pageSize. Results return through initPage and loadNext
 * into handleListResult, while follow toggles return through followResult, which updates the row
 * at the position sent with the request.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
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
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter.FansFollowPresenter;
import com.garsavo.histreet.presenter2.FansFollowContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.UserFollowView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.FansRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentPrivaterMsgFansList extends BaseFragmentNew
        implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, UserFollowView,
        BaseRecyclerAdapter.ItemClickListener {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPrivaterMsgFansList.class, true);
    @BindView(R.id.btn_back)
    ImageButton mBackBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.tv_fragment_fans_count)
    TextView mFansCountTv;
    @BindView(R.id.btn_next)
    Button mNextBtn;
    @BindView(R.id.img_btn_title_life_circle_scann)
    ImageButton mAddFriendImgBtn;
    @BindView(R.id.vp_fragment_fans)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.rv_fragment_fans)
    HiStreetRecyclerView mFansRv;
    @BindView(R.id.include_tip_load_fans)
    View mTipView;
    /**
     * False when the bundle or the key is absent, since getBoolean defaults to false; it picks the
     * title, the count text and the action names.
     */
    private boolean isLoadFans;
    private String userKey;
    private FansFollowContract presenter;
    private FansRecyclerAdapter fansAdapter;

    @Override
    public void setBundleArguments(Bundle bundle) {
        if (bundle != null) {
            isLoadFans = bundle.getBoolean("isLoadFans");
            // With no key the presenter gets a null userKey.
            userKey = bundle.getString("userKey", null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected void initViews() {
        // onTouch returns true, so touches on the root are consumed there.
        rootView.setOnTouchListener(this);
        recyclerView = mFansRv;
        mNextBtn.setVisibility(View.GONE);
        // Clicks on this button reach onClick and open fragment key 23.
        mAddFriendImgBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        presenter = new FansFollowPresenter(this);
        fansAdapter = new FansRecyclerAdapter(this);
        // Rows hide their follow button; its view still carries the row's UserProfile, which
        // onItemClick reads.
        fansAdapter.setShowFollowBtn(false);
        recyclerView.setAdapter(fansAdapter);
        // The base class's emptyView sits as a footer after the rows.
        fansAdapter.addFooterView(emptyView);
        fansAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLoadFans) {
            mTitleTv.setText(R.string.title_me_fans);
            mAddFriendImgBtn.setVisibility(View.GONE);
        } else {
            mAddFriendImgBtn.setVisibility(View.VISIBLE);
            mTitleTv.setText(R.string.title_dialog_user);
        }
        // Whatever the branch above did, the add-friend button ends up hidden.
        mAddFriendImgBtn.setVisibility(View.GONE);
        initRecyclerView();
    }


    private void initRecyclerView() {
        presenter.initFansOrFollow(getRequestAction(true), userKey);
    }

    @Override
    protected void handlerMessage(Message message) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The follow button carries its UserProfile as its plain tag and its row position
            // under its own id.
            case R.id.img_btn_add_fans: // 添加关注
                doFollowClick(v);
                break;
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.img_btn_title_life_circle_scann:
                switchFragmentToKey(23, null, true);
                break;
            default:
                break;
        }
    }

    private void doFollowClick(View view) {
        UserProfile userDto = (UserProfile) view.getTag();
        // The cast unboxes, so the tag under the button's id must be a non-null Integer.
        int position = (int) view.getTag(view.getId());
        if (userDto != null) {
            Boolean isFollow = userDto.getIsFollow();
            // A null follow state counts as not followed, so the request asks to follow.
            if (isFollow == null) {
                isFollow = false;
            }
            // The position goes with the request so followResult can update the same row.
            presenter.doFollow(userDto.getKey(), !isFollow, position);
        }
    }

    @Override
    public void onItemClick(final View recyclerView, final int position) {
        // The row view's tag holds its FansViewHolder; the user is read from the hidden follow
        // button's tag.
        FansRecyclerAdapter.FansViewHolder fansViewHolder = (FansRecyclerAdapter.FansViewHolder) recyclerView.getTag();
        UserProfile userDto = (UserProfile) fansViewHolder.mAddFansImgBtn.getTag();
        openUserChat(userDto);
    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {

    }

    /**
     * Passes the key and name under the bundle keys that FragmentPrivateMsg reads, then switches
     * to fragment key 31.
     */
    private void openUserChat(UserProfile userDto) {
        Bundle bundle = new Bundle();
        bundle.putString("userKey", userDto.getKey());
        bundle.putString("userName", userDto.getName());
        switchFragmentToKey(31, bundle, true);
    }

    @Override
    public void onRefresh() {
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        presenter.loadNextFansOrFollow(getRequestAction(false), userKey, pageIndex, pageSize);
    }

    private String getRequestAction(boolean isInit) {
        // Reads as isLoadFans ? (isInit ? "initFans" : "loadNextFans") : (isInit ? "initFollow" :
        // "loadNextFollow"); for example, fans with isInit false gives "loadNextFans", follows
        // with isInit true gives "initFollow".
        return isLoadFans ? isInit ? "initFans" : "loadNextFans" : isInit ? "initFollow" : "loadNextFollow";
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public <T> void initPage(T responseObj) {
        handleListResult(responseObj, true);
    }

    @Override
    public <T> void loadNext(T responseObj) {
        handleListResult(responseObj, false);
    }

    private <T> void handleListResult(T responseCls, boolean isInit) {
        // A null response is ignored, so the refresh spinner keeps spinning until an error or a
        // later result stops it.
        if (responseCls != null) {
            UserPage articleListDto = (UserPage) responseCls;
            LogUtils.d(logTag, "handlerArticleList", "articleListDto:" + JSON.toJSON(articleListDto));
            List<UserProfile> rows = articleListDto.getRows();
            int size = rows.size();
            // A first page stops the spinner, hides the tip, shows the total and replaces the
            // rows; a later page only appends.
            if (isInit) {
                mVpSwipeRefreshLayout.setRefreshing(false);
                mTipView.setVisibility(View.GONE);
                showFansCount(articleListDto.getTotal());
                fansAdapter.initListDataToAdpter(rows);
            } else {
                fansAdapter.appendListDataToAdpter(rows);
            }
            isRefreshing = false;
            // The base class receives the row count of this page, not the total.
            onDataLoaded(size);
        }
    }

    private void showFansCount(Integer count) {
        String countStr;
        if (isLoadFans) {
            // An Integer argument picks String.valueOf(Object), so a null total is shown as the
            // text null.
            countStr = String.format(ResourceUtils.getString(R.string.fans_user_number), String.valueOf(count));
        } else {
            countStr = String.format(ResourceUtils.getString(R.string.follow_user_number), String.valueOf(count));
        }
        mFansCountTv.setText(countStr);
    }

    @Override
    public <T> void followResult(T responseObj) { // 设置关注状态.
        updateFollowState((ResponseStateBo) responseObj);
    }

    private void updateFollowState(ResponseStateBo responseStateBo) {
        int position = responseStateBo.getPosition();
        // The position must still index the adapter's list; if the list has become shorter since
        // the request, get throws.
        UserProfile userDto = fansAdapter.getFansOrFollowList().get(position);
        userDto.setIsFollow(responseStateBo.isState());
        fansAdapter.notifyItemChanged(position);
    }

    @Override
    public <T> void requestErro(T erroObj) {
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        // The error object is cast to String, so the presenter must pass a String.
        showToast((String) erroObj);
    }
}
