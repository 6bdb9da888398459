/*
 * Shows a refreshable list of malls and lets the user pick one. setBundleArguments reads the
 * selected key and creates the handler. initViews sets up the header, presenter and adapter, then
 * requests the list. The presenter replies through initMallList or requestErro, and both hand
 * their data to handlerMessage as messages. Tapping a row closes this fragment and sends the
 * chosen key and name in a local broadcast.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.talvirio.social.nearmall.NearMallPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.BizoneListDtoExt;
import com.garsavo.histreet.bo.BizoneListItemDtoExt;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.ChoicePresenter;
import com.garsavo.histreet.presenter2.ChoiceContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.MallListRecycleAdapter;
import com.garsavo.histreet.views.contract.MallModuleView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:<p> 选择商城列表 </p>
 */

public class FragmentMallList extends BaseFragmentNew implements
        SwipeRefreshLayout.OnRefreshListener, MallModuleView {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentMallList.class, true);
    @BindView(R.id.img_btn_simple_del)
    ImageButton mDelImageBtn;
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.vp_refresh_mall_layout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.recycle_view_mall)
    HiStreetRecyclerView mMallListRecyclerView;
    private MallListRecycleAdapter mallAdapter;
    private ChoiceContract mallPresenter;
    /**
     * Key of the mall to mark as selected. It comes from the bundle and is replaced on each row
     * tap.
     */
    private String selectedMallKey;
    /**
     * Exists only between setBundleArguments and recyclerResource. While it is null, presenter
     * results and errors are dropped.
     */
    private BaseFragment.FragmentHandler handler;

    public static FragmentMallList getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentMallList mallList = new FragmentMallList();
        mallList.setIFragmentSwitch(iFragmentSwitchListener);
        return mallList;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        if (null != bundle) {
            // Uses the same "selectMallKey" name that sendSelectMallBroadcast puts on its intent.
            // A null bundle leaves the previous key in place.
            selectedMallKey = bundle.getString("selectMallKey", null);
        }

        // The handler is created here, so setBundleArguments must run before the presenter replies
        // or the list never appears.
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_list_layout;
    }

    @Override
    protected void initViews() {
        LogUtils.d(logTag, "onCreateLoad",
                "onCreateLoad time:" + System.currentTimeMillis());

        addScrollListener();

        // The list comes in one request, so paging is turned off and the inherited recyclerView is
        // pointed at this screen's list.
        enableLoadMore = false;
        isLoading = false;
        recyclerView = mMallListRecyclerView;

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        mallPresenter = new ChoicePresenter(this);
        mallAdapter = new MallListRecycleAdapter();
        mallAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(mallAdapter);

        mallPresenter.requestMallList(null);
    }

    private void initRecyclerView() {
        // The guard keeps a single handler, and its queued messages, across repeated argument
        // calls.
        if (null == handler) {
            handler = new BaseFragment.FragmentHandler(this);
        }
    }

    private void addScrollListener() {
        mDelImageBtn.setImageResource(R.drawable.icon_del);
        mDelImageBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_select_mall);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(logTag, "onStart",
                "onStart time:" + System.currentTimeMillis());
    }

    @Override
    public void onRefresh() {
        mallPresenter.requestMallList(null);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handlerMessage(Message msg) {
        // The refresh spinner is stopped on every message, whether it carries a list or an error.
        mVpSwipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 18874385:
                // msg.obj is the JSON string built in initMallList, parsed back into the list DTO.
                BizoneListDtoExt bizoneListDto = JSONObject.parseObject
                        ((String) msg.obj, BizoneListDtoExt.class);
                updateMallList(bizoneListDto.getRows(), selectedMallKey);
                break;
            case -289:
                showToast((String) msg.obj);
                break;
        }
    }

    private void updateMallList(List<BizoneListItemDtoExt> mallList, String selectMallKey) {
        BizoneListItemDtoExt topBizoneItem = null;
        // With a selected key, each row whose key equals it is flagged. For example, key "A" over
        // rows B, A, C keeps that order and flags only A. The copy holds the same item objects, so
        // the flag also shows in mallList.
        if (ResourceUtils.isNotNullStr(selectMallKey)) {
            LogUtils.d(logTag, "updateMallList", "selectMallKey:" + selectMallKey);
            List<BizoneListItemDtoExt> showMallList = new ArrayList<>(mallList);
            BizoneListItemDtoExt bizoneListItemDtoExt;
            for (int i1 = 0, size = showMallList.size(); i1 < size; i1++) {
                bizoneListItemDtoExt = showMallList.get(i1);
                if (selectMallKey.equals(bizoneListItemDtoExt.getKey())) {
                    bizoneListItemDtoExt.setSelect(true);
                    topBizoneItem = bizoneListItemDtoExt;
                }
            }
            mallAdapter.initListDataToAdpter(showMallList);
        } else {
            mallAdapter.initListDataToAdpter(mallList);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_btn_simple_del://退出;
                removeCurrentFragment();
                break;
        }
    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter
            .ItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            MallListRecycleAdapter.MallViewHolder mallViewHolder = (MallListRecycleAdapter
                    .MallViewHolder) view.getTag();
            // The name view carries the mall key in its tag and the display name as its text. The
            // broadcast reads both before the key is stored and the row is moved to the top.
            sendSelectMallBroadcast(mallViewHolder.mMallNameTv);
            selectedMallKey = (String) mallViewHolder.mMallNameTv.getTag();
            mallAdapter.updateTop(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    private void sendSelectMallBroadcast(TextView mallTv) {
        // The fragment is removed first, then the key and name go only to receivers registered
        // with the app's LocalBroadcastManager.
        removeCurrentFragment();

        Intent broadcastIntent = new Intent("com.garsavo.histreet.ui.fragments.UPDATE_SELECT_MALL_ACTION");
        broadcastIntent.putExtra("selectMallKey", (String) mallTv.getTag());
        broadcastIntent.putExtra("selectMallName", mallTv.getText()
                .toString());
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).sendBroadcast(broadcastIntent);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public <T> void initDataToModuleKey(T result) {

    }

    @Override
    public <T> void loadNextDataToModuleKey(T result) {

    }

    @Override
    public <T> void initMallList(T result) {
        // Only a NearMallPage is accepted, and only while the handler exists. Null or any other
        // type takes the error path.
        if (null != result && (result instanceof NearMallPage) && null != handler) {
            NearMallPage bizoneListDto = (NearMallPage) result;
            // A JSON round trip converts the page to BizoneListDtoExt, and a second serialization
            // lets the message carry a plain string.
            BizoneListDtoExt bizoneListDtoExt = JSONObject.parseObject(JSONObject.toJSONString
                    (bizoneListDto), BizoneListDtoExt.class);
            handler.obtainMessage(18874385, JSONObject.toJSONString
                    (bizoneListDtoExt)).sendToTarget();
        } else {
            showErrorMsg(null);
        }
    }

    @Override
    public <T> void requestErro(T erroObj) {
        showErrorMsg(erroObj);
    }

    private <T> void showErrorMsg(T erroObj) {
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        // Only a String replaces the default network-error text. Null and other error objects keep
        // the default.
        if (null != erroObj && (erroObj instanceof String)) {
            errMsg = (String) erroObj;
        }

        if (null != handler) {
            handler.obtainMessage(-289, errMsg)
                    .sendToTarget();
        }
    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void loadNextData(T result) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (null != handler) {
            // After this, the null checks in initMallList and showErrorMsg make later presenter
            // callbacks post nothing.
            handler.recycle();
        }

        handler = null;

        LogUtils.d(logTag, "recyclerResource",
                "recyclerResource");
    }
}
