/*
 * Shows a paged, pull-to-refresh history of bounty use records from BountyUseRecordPresenter;
 * tapping a row opens FragmentBountyUseRecordDetails for that record. initViews creates the
 * handler and presenter, sets up the adapter and toolbar, then requests page one. Results come
 * through initPage or loadNextData into handleResult, which posts the rows as JSON, or a -289
 * message, to messageHandler. handlerMessage then fills the adapter or shows a tip. Requests leave
 * pageIndex unchanged, and an arriving first page resets it to 1.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.order2.BountyRecordItem;
import com.talvirio.social.order2.BountyRecordPageV2;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter2.UseRecordContract;
import com.garsavo.histreet.presenter.BountyUseRecordPresenter;
import com.garsavo.histreet.views.contract.CouponUseView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BountyUseRecordRecyclerAdapter;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentBountyUseRecord extends BaseRecyclerFragment<BountyUseRecordRecyclerAdapter> implements SwipeRefreshLayout.OnRefreshListener,CouponUseView {

    /**
     * Takes no arguments; setBundleArguments ignores any bundle.
     */
    public static FragmentBountyUseRecord getInstance() {
        FragmentBountyUseRecord bountyUseRecordFragment = new FragmentBountyUseRecord();
        return bountyUseRecordFragment;
    }

    @Override
    public void setBundleArguments(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bounty_use_record_layout;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_bounty_use_record;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    @BindView(R.id.vp_swipe_bounty_use_record)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;

    private UseRecordContract presenter;
    private boolean isNextPageRequest;//是否在请求下一页

    @Override
    protected void initViews() {
        // initPresenter must run first: loadRecords(true) at the end uses the presenter, and
        // handleResult posts through the handler.
        initPresenter();
        initAdapter();
        setupToolbar();
        loadRecords(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Every message, -289 included, hides the tip and stops the refresh spinner.
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 2:
                loadRecords(msg,false);
                break;
            case 18874385:
                loadRecords(msg,true);
                break;
            case -289:
                // handleResult posts -289 with no object, so showTip is given null here.
                showTip(msg.obj);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadRecords(true);
    }

    /**
     * Paging keeps the current pageIndex. A first page that arrives (onRefresh and the initial
     * load ask for it) resets it to 1.
     */
    @Override
    protected void loadData() {
        loadRecords(false);
    }

    private void loadRecords(boolean isInit) {
        int loadedPageIndex = pageIndex;
        if (isInit) {
            pageIndex = 1;
        }
        // Paging sets the flag that requestErro checks. Example: at pageIndex 3, a refresh sends
        // page 1, pageIndex returns to 3, and loadRecords(msg,true) later sets it to 1.
        isNextPageRequest = !isInit;
        presenter.requestUseRecordList(buildPage());
        if (isInit) {
            pageIndex = loadedPageIndex;
        }
    }

    private PageQuery buildPage() {
        PageQuery pageBo = new PageQuery(pageIndex, pageSize, null);
        return pageBo;
    }

    private void loadRecords(Message msg,boolean isInit) {
        // Parses the rows that handleResult serialized; page one resets pageIndex and uses
        // initListDataToAdpter, and later pages are appended.
        List<BountyRecordItem> bountyRecordItemDtos = JSON.parseArray((String)msg.obj,BountyRecordItem.class);
        if (isInit) {
            pageIndex = 1;
            adapter.initListDataToAdpter(bountyRecordItemDtos);
        } else {
            adapter.appendListDataToAdpter(bountyRecordItemDtos);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    /**
     * This screen leaves the use-result, use-code and use-details callbacks empty.
     */
    @Override
    public <T> void loadUseResult(T t) {

    }

    @Override
    public <T> void loadUseCode(T t) {

    }

    @Override
    public <T> void initPage(T t) {
        handleResult(t,true);
    }

    @Override
    public <T> void loadNextData(T t) {
        handleResult(t,false);
    }

    private <T> void handleResult(T t,boolean isInit){
        int dataSize = 0;
        if (t!=null){
            // A wrong type, or a result after recyclerResource has cleared the handler, posts
            // nothing and counts 0.
            if (t instanceof BountyRecordPageV2 && messageHandler!=null){
                BountyRecordPageV2 userBountyRecordDto = (BountyRecordPageV2) t;
                List<BountyRecordItem> recordItemDtos = userBountyRecordDto.getRows();
                if (recordItemDtos!=null){
                    dataSize = recordItemDtos.size();
                    messageHandler.obtainMessage(isInit?18874385:2
                            ,JSON.toJSONString(recordItemDtos)).sendToTarget();
                }else{
                    // A null row list posts -289 instead of rows; an empty list is still posted as
                    // an empty JSON array.
                    messageHandler.obtainMessage(-289).sendToTarget();
                }
            }
        }
        onDataLoaded(dataSize);
    }

    @Override
    public <T> void loadUseDetails(T t) {

    }

    /**
     * Here revertPage runs before the error is shown, for a failed next page only.
     */
    @Override
    public <T> void requestErro(T t) {
        if (isNextPageRequest) {
            revertPage();
        }
        showError(t);
    }

    private void setupToolbar() {
        mBackImgBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_bounty_use_record);
    }


    private void initPresenter() {
        messageHandler = new FragmentHandler(this);
        presenter = new BountyUseRecordPresenter(this);
    }

    private void initAdapter() {
        // The tip starts visible, and the first handled message hides it.
        mTipView.setVisibility(View.VISIBLE);
        adapter = new BountyUseRecordRecyclerAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // The row view's tag must hold its UseRecordViewHolder, whose use-time TextView tag
            // holds the record key; a wrong tag makes these casts throw.
            BountyUseRecordRecyclerAdapter.UseRecordViewHolder viewHolder = (BountyUseRecordRecyclerAdapter.UseRecordViewHolder) view.getTag();
            String recordKey = (String) viewHolder.mUseTimeTv.getTag();
            getIFragmentSwitch().switchFragment(FragmentBountyUseRecordDetails.getInstance(recordKey));
        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }
    };

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Only the handler is released; isRecyclerAllResource is not read.
        if (messageHandler!=null){
            messageHandler.recycle();
            messageHandler = null;
        }
    }
}
