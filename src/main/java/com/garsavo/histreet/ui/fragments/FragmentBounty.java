/*
 * Shows the user's bounty balance above a paged, pull-to-refresh list of bounty orders. From here
 * the user can claim an order, open the use screen or open the use history. Requests go through
 * BountyPresenter, and its callbacks (initPage, loadNextData, setupBountyCount,
 * receiverBountyResult, requestErro) update the view. List rows pass as a JSON string through
 * messageHandler so that handlerMessage fills the adapter. pageIndex is shared state: a request
 * for page one also fetches the balance, and a first page that arrives resets pageIndex to 1.
 * initViews must run before any load, since it creates the handler and presenter; recyclerResource
 * unregisters the broadcast receiver and releases the handler.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.order2.BountyAmount;
import com.talvirio.social.order2.OrderPage;
import com.talvirio.social.order2.OrderItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter2.BountyContract;
import com.garsavo.histreet.presenter.BountyPresenter;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.BountyView;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.BountyRecyclerAdapter;
import com.garsavo.histreet.views.widgets.BountyTextView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.List;

public class FragmentBounty extends BaseRecyclerFragment<BountyRecyclerAdapter> implements SwipeRefreshLayout.OnRefreshListener,BountyView {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentBounty.class,true);


    /**
     * Takes no arguments, and setBundleArguments ignores any bundle, so the screen is set up by
     * initViews alone.
     */
    public static FragmentBounty getInstance(){
        FragmentBounty bountyFragment = new FragmentBounty();
        return bountyFragment;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view_bounty;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.tip_load_more_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bounty;
    }

    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;

    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    /**
     * Its tag holds the last balance as a String: setupBountyCount reads it as the animation start
     * value, and openUseBounty passes it on to FragmentUseBounty.
     */
    @BindView(R.id.tv_bounty_cash_count)
    BountyTextView mBountyCashCountTv;

    @BindView(R.id.btn_use_bounty)
    Button mUseBountyBtn;

    @BindView(R.id.img_bounty_record)
    ImageView mUseBountyRecordImg;

    @BindView(R.id.img_bounty_help)
    ImageView mUseBountyHelpImg;

    @BindView(R.id.vp_swipe_layout_bounty)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    /**
     * Hidden again whenever a message is handled or a presenter result arrives.
     */
    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;

    /**
     * Created in initAdapter, so it is null until initViews has run.
     */
    private BountyContract presenter;
    /**
     * Set true only by loadData; refresh, broadcast reloads and claims clear it, so their failures
     * leave pageIndex alone.
     */
    private boolean isNextPageRequest;//是否在请求下一页


    @Override
    protected void initViews() {
        // Starting at page one makes the first loadBounty fetch the balance as well as the first
        // page.
        pageIndex = 1;
        initTitleAndButtons();
        initAdapter();
        // Registered before the first load; recyclerResource unregisters it.
        registerUpdateReceiver();
        loadBounty();
        LogUtils.d(logTag, "onCreateLoad", "onCreateLoad");
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Any message, even one with an unknown code, hides the loading tip.
        mTipView.setVisibility(View.GONE);
        switch (msg.what) {
            case 2:
                // handleResult posts code 2 for a later page, which is appended, and 18874385 for
                // a first page, which goes to initListDataToAdpter.
                loadBountyRecords(msg,false);
                break;
            case 18874385:
                loadBountyRecords(msg,true);
                break;
            // Only updateReceiver posts code 18. Asking for page one also fetches the balance
            // again; the index keeps the pages shown until the first page arrives.
            case 18:
                int loadedPageIndex = pageIndex;
                pageIndex = 1;
                isNextPageRequest = false;
                loadBounty();
                pageIndex = loadedPageIndex;
                break;
            case -289:
                // The message object must be a String, or this cast throws.
                showToast((String) msg.obj);
                break;
        }


    }

    /**
     * Rebuilds the OrderItem list from the JSON that handleResult posted; a first page also resets
     * pageIndex to 1.
     */
    private void loadBountyRecords(Message msg,boolean isInit){
        List<OrderItem> bountyRecordItemDtos = JSON.parseArray((String)msg.obj,OrderItem.class);
        if (isInit){
            pageIndex = 1;
            adapter.initListDataToAdpter(bountyRecordItemDtos);
        }else{
            adapter.appendListDataToAdpter(bountyRecordItemDtos);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that the ClickUtils singleton reports as repeated for the same view id is
        // dropped.
        if (!ClickUtils.getInstance().isRepeatedlyAction(v.getId())) {
            switch (v.getId()) {
                case R.id.img_btn_simple_del:
                    removeCurrentFragment();
                    break;
                // This button sits inside list rows: initAdapter makes this fragment the adapter's
                // click listener, and the row's OrderItem is read from the view tag.
                case R.id.btn_receiver_bounty:
                    confirmReceiveBounty(v);
                    break;
                case R.id.btn_use_bounty:
                    openUseBounty();
                    break;
                case R.id.img_bounty_record:
                    openBountyRecords();
                    break;
                case R.id.img_bounty_help:
                    showToast("帮助?");
                    break;
            }
        }
    }

    private void openBountyRecords() {
        getIFragmentSwitch().switchFragment(FragmentBountyUseRecord.getInstance());
    }

    private void openUseBounty() {
        // Passes the raw balance string; before setupBountyCount has run, that tag is null.
        getIFragmentSwitch().switchFragment(FragmentUseBounty.getInstance((String)mBountyCashCountTv.getTag()));
    }

    /**
     * A view without an OrderItem tag is ignored. When AppSession asks for dialogs, the claim
     * waits for confirmation; otherwise it is sent at once.
     */
    private void confirmReceiveBounty(View view) {
        final OrderItem recordItemDto = (OrderItem) view.getTag();
        if (recordItemDto!=null){
            if (AppSession.newInstance().isShowDialog()) {
                DialogUtils.openConfirmAlertDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Buttons 0 and 2 both claim; any other value only dismisses the dialog.
                        switch (which){
                            case 0:
                                receiveBounty(recordItemDto);
                                break;
                            case 2:
                                receiveBounty(recordItemDto);
                                break;
                        }
                        dialog.dismiss();
                    }
                },
                        ResourceUtils.getString(R.string.alert_receiver_bount_title),
                        ResourceUtils.getString(R.string.alert_receiver_bount_tip_content));
            }else{
                receiveBounty(recordItemDto);
            }
        }

    }

    /**
     * Clearing isNextPageRequest keeps a failed claim from reverting the page; on success,
     * receiverBountyResult reloads page one and the balance.
     */
    private void receiveBounty(OrderItem recordItemDto){
        showToastRes(R.string.tip_receiver_bountying);
        isNextPageRequest = false;
        presenter.postReceiverBounty(recordItemDto.getOrderKey());
    }

    /**
     * The balance is fetched only for page one, so paging further never fetches it again.
     */
    private void loadBounty(){
        if (pageIndex == 1) {
            presenter.getBountyCount();
        }
        presenter.getBountyList(buildPage());
    }

    /**
     * pageIndex is read at call time, which is why callers set it before loadBounty and may
     * restore it afterwards; the third argument is always null here.
     */
    private PageQuery buildPage() {
        PageQuery pageBo = new PageQuery(pageIndex,pageSize,null);
        return pageBo;
    }

    @Override
    public void onRefresh() {
        // Same reload as message 18. Example: at pageIndex 3, page 1 and the balance are requested
        // and pageIndex goes back to 3; loadBountyRecords sets it to 1 once a first page is
        // handled.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        isNextPageRequest = false;
        loadBounty();
        pageIndex = loadedPageIndex;
    }


    @Override
    protected void loadData() {
        // Requests pageIndex as it stands; the flag lets requestErro call revertPage if this
        // request fails.
        isNextPageRequest = true;
        loadBounty();
    }

    @Override
    public <T> void initPage(T t) {
        // First-page callback; loadNextData does the same for later pages, which are appended.
        handleResult(t,true);
    }

    @Override
    public <T> void loadNextData(T t) {
        handleResult(t,false);
    }

    @Override
    public <T> void receiverBountyResult(T t) {
        // The result value is not read; any claim result reloads page one and the balance, with
        // pageIndex restored as in onRefresh.
        int loadedPageIndex = pageIndex;
        pageIndex = 1;
        isNextPageRequest = false;
        loadBounty();
        pageIndex = loadedPageIndex;
    }

    /**
     * A missing or empty bounty counts as "0". The first value is drawn directly. Later values
     * animate from the previous tag. Parsing the old and new values is guarded: if it fails, no
     * animation runs, but the tag is still updated.
     */
    @Override
    public void setupBountyCount(BountyAmount t) {
        if (t!=null){
            String bounty = t.getBounty();
            if (ResourceUtils.isNullStr(bounty))bounty = "0";
            if (mBountyCashCountTv.getTag()!=null){
                try {
                    // Example: a tag of "10" and a bounty of "12.5" animate the shown price from
                    // 10.0 to 12.5 over 800 ms.
                    Float oldBounty = Float.parseFloat((String) mBountyCashCountTv.getTag());
                    Float newBounty = Float.parseFloat(bounty);
                    animateBountyCount(oldBounty,newBounty);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }else{
                ViewHelper.newInstance().setupPrice(AppHelper.getInstance().getPrice(bounty)
                        ,mBountyCashCountTv);
            }
            // Runs after animateBountyCount's own setTag, so the tag keeps the bounty string as
            // received, for example "12.5", or "0" when it was empty.
            mBountyCashCountTv.setTag(bounty);
        }
    }

    private void animateBountyCount(float startPrice,float toPrice){
        // ObjectAnimator drives the "price" property through a setPrice(float) method on
        // BountyTextView, which it finds by reflection.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBountyCashCountTv,"price",startPrice,toPrice);
        objectAnimator.setDuration(800L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        mBountyCashCountTv.setTag(String.valueOf(toPrice));
    }

    /**
     * Called by the presenter. The refresh spinner stops before the result is inspected. Non-empty
     * rows are posted as JSON. An empty or missing row list on a first page clears the adapter. A null or
     * non-OrderPage result leaves the list as it is. dataSize is the row count, otherwise 0.
     */
    private <T> void handleResult(T t,boolean isInit){
        int dataSize = 0;
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        if (t!=null){
            if (t instanceof OrderPage){
                OrderPage userBountyRecordDto = (OrderPage) t;
                List<OrderItem> bountyRecordItemDtos = userBountyRecordDto.getRows();
                if (CollectionUtils.isNotEmpty(bountyRecordItemDtos)){
                    dataSize = bountyRecordItemDtos.size();
                    // Rows travel as a JSON string, and handlerMessage parses them back with
                    // JSON.parseArray.
                    messageHandler.obtainMessage(isInit ? 18874385 : 2,
                            JSON.toJSONString(bountyRecordItemDtos)).sendToTarget();
                }else if (isInit){
                    pageIndex = 1;
                    adapter.initListDataToAdpter(null);
                }
            }
        }
        onDataLoaded(dataSize);
    }

    @Override
    public <T> void requestErro(T t) {
        mVpSwipeRefreshLayout.setRefreshing(false);
        showError(t);
        if (isNextPageRequest){
            revertPage();
        }
    }


    /**
     * Item clicks and long clicks do nothing; the claim button in a row is handled by onClick.
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {

        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }
    };

    private void initTitleAndButtons() {
        mTitleTv.setText(R.string.title_bounty);
        mBackImgBtn.setOnClickListener(this);
        mUseBountyBtn.setOnClickListener(this);
        mUseBountyRecordImg.setOnClickListener(this);
        mUseBountyHelpImg.setOnClickListener(this);
    }

    private void initAdapter() {
        // Handler and presenter are made here, so every load path depends on initAdapter having
        // run.
        messageHandler = new FragmentHandler(this);
        presenter = new BountyPresenter(this);
        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new BountyRecyclerAdapter();
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(itemClickListener);
        // The base class's emptyView is added as a footer below the rows.
        adapter.addFooterView(emptyView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void registerUpdateReceiver(){
        // A local broadcast with this action makes updateReceiver post message 18, which reloads
        // page one and the balance.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.update.UPDATE_BOUNTY_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp())
                .registerReceiver(updateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver(){
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).unregisterReceiver(updateReceiver);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives after recyclerResource finds no handler and is dropped.
            if (messageHandler!=null){
                messageHandler.obtainMessage(18).sendToTarget();
            }
        }
    };

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // The receiver is unregistered before the handler is recycled and cleared.
        // isRecyclerAllResource is not read.
        unregisterUpdateReceiver();
        if (messageHandler!=null){
            messageHandler.recycle();
            messageHandler = null;
        }
    }
}
