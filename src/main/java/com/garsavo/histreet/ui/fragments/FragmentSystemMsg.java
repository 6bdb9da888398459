/*
 * Lists system notices in a pull-to-refresh list with paging. initViews sets up the title bar and
 * creates MsgPresenter with this fragment as its view. It then installs a SystemMsgRecyclerAdapter
 * that has the base class's empty view as its footer. onStart and pull-to-refresh ask the
 * presenter for the first page, and loadData asks for the page at pageIndex. The presenter answers
 * through initPage, loadNextData or requestErro. Both result paths go through handleListResult,
 * which replaces or appends rows and passes the row count to onDataLoaded.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.login.response.ArticleNotice;
import com.talvirio.social.login.response.ArticlePage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.MsgPresenter;
import com.garsavo.histreet.presenter2.MsgContract;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.SystemMsgRecyclerAdapter;
import com.garsavo.histreet.views.contract.ViewPagerListView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentSystemMsg extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, ViewPagerListView, BaseRecyclerAdapter.ItemClickListener {

    private boolean isLoadingMore;

    @BindView(R.id.vp_system_msg)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.rv_system_msg_list)
    HiStreetRecyclerView mSystemMsgRv;

    @BindView(R.id.btn_next)
    Button mNextBtn;
    @BindView(R.id.btn_back)
    ImageButton mBackBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.include_system_msg_data_load_tip_layout)
    View mTipView;

    private SystemMsgRecyclerAdapter noticeAdapter;

    private MsgContract presenter;


    public static FragmentSystemMsg newInstance(FragmentCallback
                                                        iFragmentSwitchListener) {
        FragmentSystemMsg fragmentSystemMsg = new FragmentSystemMsg();
        fragmentSystemMsg.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentSystemMsg;
    }


    @Override
    protected int getEmptyLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_msg_layout;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        // recyclerView is inherited, not declared here, and must point at this list before the
        // adapter is set on it below.
        recyclerView = mSystemMsgRv;
        presenter = new MsgPresenter(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no rows; the first page is filled in when initPage delivers it.
        noticeAdapter = new SystemMsgRecyclerAdapter(null, this);
        noticeAdapter.setOnItemClickListener(this);
        noticeAdapter.addFooterView(emptyView);
        recyclerView.setAdapter(noticeAdapter);
    }

    private void initRecyclerView() {
        mNextBtn.setVisibility(View.GONE);
        mBackBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_system_msg);
        mTitleTv.setTextSize(16);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setTextColor(getResources().getColor(R.color.like_title_font_color));
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads page 1, so returning to this screen refreshes the list.
        presenter.initPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1; the index keeps the pages shown until it arrives.
        presenter.initPage();
    }

    @Override
    protected void loadData() {
        // Requests page pageIndex of size pageSize. A first page's result sets pageIndex back to 1.
        presenter.loadNextPage("loadNextSystemMsgList", pageIndex, pageSize);
    }

    @Override
    public <T> void initViewPager(T result) {

    }

    @Override
    public <T> void initPage(T result) {
        // Stops the pull-to-refresh spinner, which stays visible after onRefresh until page 1
        // arrives or requestErro runs.
        mVpSwipeRefreshLayout.setRefreshing(false);
        handleListResult(result, true);
    }

    @Override
    public <T> void loadNextData(T appendResult) {
        handleListResult(appendResult, false);
    }

    /**
     * Always hides the loading tip. A null result changes nothing else. Otherwise a first page
     * replaces the adapter's rows and a later page is appended, and in both cases the row count
     * goes to onDataLoaded.
     */
    private <T> void handleListResult(T responseCls, boolean isInit) {
        mTipView.setVisibility(View.GONE);
        if (responseCls != null) {
            // The cast expects the presenter to deliver an ArticlePage; any other type throws
            // ClassCastException here.
            ArticlePage noticeListDto = (ArticlePage) responseCls;
            List<ArticleNotice> rows = noticeListDto.getRows();
            int size = rows.size();

            if (isInit) {
                pageIndex = 1;
                noticeAdapter.initListDataToAdpter(rows);
            } else {
                noticeAdapter.appendListDataToAdpter(rows);
                isLoadingMore = false;
            }

            onDataLoaded(size);
        }
    }

    /**
     * Any failure clears the tip and the spinner. Only a String error object is shown as a toast;
     * other objects produce no message.
     */
    @Override
    public <T> void requestErro(T erroObj) {
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (erroObj != null && erroObj instanceof String) {
            showToast((String) erroObj);
        }
    }

    /**
     * Empty because this screen posts no handler messages; results are applied directly in the
     * presenter callbacks.
     */
    @Override
    protected void handlerMessage(Message message) {
    }

    /**
     * Item clicks and long clicks are registered with the adapter but do nothing.
     */
    @Override
    public void onItemClick(View recyclerView, int position) {

    }

    @Override
    public void onItemLongClick(View recyclerView, int position) {
    }
}
