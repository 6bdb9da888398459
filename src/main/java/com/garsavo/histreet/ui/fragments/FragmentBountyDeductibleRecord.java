/*
 * Shows a paged, pull-to-refresh list of BountyUser records fetched by BountyDeductiblePresenter.
 * Its toolbar has a back button that closes the screen and a scan button that calls switchToHome.
 * initPresenter creates the handler and presenter and loads page one. Presenter results reach
 * handleResult, which posts the rows as JSON to messageHandler, and handlerMessage parses them
 * into the adapter. A first-page request leaves pageIndex unchanged, and only an arriving first
 * page resets it to 1.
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

import com.alibaba.fastjson.JSON;
import com.talvirio.social.order2.BountyUser;
import com.talvirio.social.order2.BountyRecordPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter2.DeductibleContract;
import com.garsavo.histreet.presenter.BountyDeductiblePresenter;
import com.garsavo.histreet.views.contract.DeductibleView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BountyDeductibleRecordRecyclerAdapter;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

/**
 * 赏金记录
 */
public class FragmentBountyDeductibleRecord extends BaseRecyclerFragment<BountyDeductibleRecordRecyclerAdapter> implements SwipeRefreshLayout.OnRefreshListener,DeductibleView {

    /**
     * Takes no arguments; setBundleArguments ignores any bundle.
     */
    public static FragmentBountyDeductibleRecord getInstance() {
        FragmentBountyDeductibleRecord bntDeductibleFragment = new FragmentBountyDeductibleRecord();
        return bntDeductibleFragment;
    }

    @Override
    public void setBundleArguments(Bundle arguments) {

    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view_deductible_record;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bounty_deductible_record;
    }

    @BindView(R.id.btn_back)
    ImageButton mBackImgBtn;

    @BindView(R.id.img_btn_title_life_circle_scann)
    ImageButton mScanImgBtn;

    @BindView(R.id.tv_split_line_bottom)
    TextView mSplitLineBottomTv;

    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;

    @BindView(R.id.btn_next)
    Button mNextBtn;

    @BindView(R.id.vp_swipe_bounty_deductible_record)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;

    private DeductibleContract presenter;
    private boolean isNextPageRequest;//是否在请求下一页

    @Override
    protected void initViews() {
        // initAdapter runs first, so the adapter exists before initPresenter starts the first load
        // whose rows handlerMessage adds.
        setupToolbar();
        initAdapter();
        initPresenter();
    }

    private void initPresenter(){
        // The handler must exist before loadRecords(true), since handleResult posts through it.
        messageHandler = new FragmentHandler(this);
        presenter = new BountyDeductiblePresenter(this);
        loadRecords(true);
    }

    @Override
    protected void handlerMessage(Message msg) {
        mTipView.setVisibility(View.GONE);
        // The refresh spinner is stopped here, once rows are handled, not in handleResult.
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (msg.what){
            case 2:
                loadRecords(msg,false);
                break;
            case 18874385:
                loadRecords(msg,true);
                break;
        }
    }

    private void loadRecords(Message msg,boolean isInit){
        // Rebuilds the BountyUser list from handleResult's JSON; page one resets pageIndex to 1
        // and goes to initListDataToAdpter, and other pages are appended.
        List<BountyUser> recordItemDtos = JSON.parseArray((String)msg.obj,BountyUser.class);
        if (isInit){
            pageIndex = 1;
            adapter.initListDataToAdpter(recordItemDtos);
        }else{
            adapter.appendListDataToAdpter(recordItemDtos);
        }
    }

    /**
     * Item clicks and long clicks do nothing on this screen.
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {

        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are not filtered for repeats here.
        switch (v.getId()) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.img_btn_title_life_circle_scann:
                switchToHome();
                break;
        }
    }

    /**
     * Paging keeps the current pageIndex. Only a first page that arrives (onRefresh and the
     * initial load ask for it) resets it to 1.
     */
    @Override
    protected void loadData() {
        loadRecords(false);
    }

    @Override
    public void onRefresh() {
        loadRecords(true);
    }

    /**
     * isInit asks for page one, and the index keeps the pages shown until the first page
     * arrives. Otherwise the current pageIndex is requested as it stands.
     */
    private void loadRecords(boolean isInit){
        int loadedPageIndex = pageIndex;
        if (isInit){
            pageIndex = 1;
        }
        // A first-page request clears the flag, so a failed refresh does not call revertPage; a
        // paging request sets it.
        isNextPageRequest = !isInit;
        presenter.requestBountyDeductibleRecord(buildPage());
        if (isInit){
            // Example: at pageIndex 4, a refresh asks for page 1, and pageIndex is back at 4 until
            // the first page is handled.
            pageIndex = loadedPageIndex;
        }
    }

    private PageQuery buildPage() {
        // pageIndex is read at call time; the third argument is always null.
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        return pageBo;
    }

    @Override
    public <T> void initPage(T t) {
        handleResult(t,true);
    }

    @Override
    public <T> void loadNextRecordData(T t) {
        handleResult(t,false);
    }

    /**
     * A null row list posts nothing and counts 0, but an empty list is still posted, so an empty
     * first page reaches initListDataToAdpter as an empty list. Results that arrive after
     * recyclerResource are counted but not posted.
     */
    private <T> void handleResult(T t,boolean isInit){
        int dataSize = 0;
        if (t!=null){
            if (t instanceof BountyRecordPage){
                BountyRecordPage recordDto = (BountyRecordPage) t;
                List<BountyUser> recordItemDtos = recordDto.getRows();
                if (recordItemDtos!=null){
                    dataSize = recordItemDtos.size();
                    if (messageHandler!=null){
                        messageHandler.obtainMessage(isInit?18874385:2
                                ,JSON.toJSONString(recordItemDtos)).sendToTarget();
                    }
                }
            }
        }
        onDataLoaded(dataSize);
    }

    @Override
    public <T> void requestErro(T t) {
        // The error is shown for every failure; only a paging request rolls the page back.
        showError(t);
        if (isNextPageRequest){
            revertPage();
        }
    }

    @Override
    public <T> void loadDeductibleResult(T t) {}

    private void setupToolbar() {
        // The toolbar hides the next button and shows the scan button, the split line and the
        // title.
        mNextBtn.setVisibility(View.GONE);
        mScanImgBtn.setVisibility(View.VISIBLE);
        mSplitLineBottomTv.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.VISIBLE);
        mScanImgBtn.setOnClickListener(this);
        mBackImgBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_bounty_deductible_record);
    }

    private void initAdapter() {
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new BountyDeductibleRecordRecyclerAdapter();
        adapter.addFooterView(emptyView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (messageHandler!=null){
            messageHandler.recycle();
            messageHandler = null;
        }
    }
}
