/*
 * Shows a fixed list of order-cancel reasons over a dimmed background and submits the selected one
 * for the order named by billKey. The adapter keeps the selected row, and the confirm button sends
 * billKey plus that reason's key through OrderBillPresenter. The presenter's callback turns the
 * result into a FragmentHandler message: 0 carries the ActionResult as JSON, and -289 carries an
 * error text. handlerMessage shows a toast and closes the fragment. On success code 0 it also
 * broadcasts a refresh for the order list.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.AlertAdapterDto;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.model.OrderBillPresenter;
import com.garsavo.histreet.presenter3.OrderPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.CancelRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单
 */
public class FragmentCancelBill extends BaseRecyclerFragment<CancelRecyclerAdapter> {
    @BindView(R.id.tv_layout_bg)
    View mBgLayout;
    @BindView(R.id.rlayout_bill_layout)
    View mBillLayout;
    @BindView(R.id.img_close)
    ImageView mCloseImg;
    @BindView(R.id.btn_confirm_submit_cancel)
    Button mConfirmBtn;

    private FragmentHandler handler;
    private OrderPresenter cancelService;
    /**
     * Set only through setBundleArguments; it is null when no bundle or key was given.
     */
    private String billKey;

    public static FragmentCancelBill newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentCancelBill fragmentCancelBill = new FragmentCancelBill();
        fragmentCancelBill.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentCancelBill;
    }
    @Override
    public void setBundleArguments(Bundle bundle) {
        // Cleared first so a reused fragment does not keep the key from a previous order.
        billKey=null;
        if (bundle!=null){
            billKey = bundle.getString("billKey", null);
        }
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycle_cancel_reason;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        // 0 means this list has no empty-state layout.
        return 0;
    }

    @Override
    protected void initViews() {
        initAdapter();
        addLoadMoreListener();
        initHandlerAndService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_bill_layout;
    }

    @Override
    protected void loadData() {

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_layout_bg:
                removeCurrentFragment();
                break;
            case R.id.img_close:
                removeCurrentFragment();
                break;
            case R.id.btn_confirm_submit_cancel:
                setupRecyclerLayout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        switch (message.what){
            // The error text in obj is not shown; a fixed failure toast is used instead.
            case -289:
                showToastRes(R.string.tip_bill_cancel_failed);
                removeCurrentFragment();
                break;
            case 0:
                // The result arrives as JSON because requestCallback serialized the ActionResult
                // before posting it.
                ActionResult billCancelResultDto = JSON.parseObject((String) message.obj, ActionResult.class);
                boolean isSuccess = billCancelResultDto.isSuccess();
                showToastRes(isSuccess? R.string.tip_bill_cancel_success :R.string.tip_bill_cancel_failed);
                // Broadcast whenever code 0 arrives, whether or not the result reports success.
                findRecyclerView();
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 通知列表刷新
     */
    private void findRecyclerView() {
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_FRAGMENT_ACTION");
        intent.putExtra("payStateKey", true);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 提交取消订单
     */
    private void setupRecyclerLayout() {
        // -1 means no row is chosen. itemClickListener sets the position, and recyclerResource
        // resets it.
        if (adapter.getSelectPosition()!=-1){
            showToastRes(R.string.tip_cancel_bill);
            // The position indexes the same list that buildCancelReasons produced.
            AlertAdapterDto alertAdapterDto = adapter.getAlertAdapterDtos().get(adapter.getSelectPosition());
            cancelService.postCancelBill(billKey,alertAdapterDto.getKey());
        }else {
            showToastRes(R.string.tip_select_cancel_reason);
        }
    }

    private void addLoadMoreListener() {
        mCloseImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mBgLayout.setOnClickListener(this);
        // The panel gets a listener so its taps reach onClick's default branch instead of the
        // background's dismiss case.
        mBillLayout.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new CancelRecyclerAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        adapter.initListDataToAdpter(buildCancelReasons());
        recyclerView.setAdapter(adapter);
    }

    private void initHandlerAndService() {
        handler = new FragmentHandler(this);
        // The presenter reports to requestCallback, which forwards to handler, so the UI work
        // happens in handlerMessage.
        cancelService = new OrderBillPresenter(requestCallback);
    }

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View recyclerView, int position) {
            adapter.setSelectPosition(position);
        }

        @Override
        public void onItemLongClick(View recyclerView, int position) {

        }
    };


    private RequestCallback requestCallback=new RequestCallback() {
        @Override
        public <T> void onSuccess(T cls, String requestHttpTag) {
            // A null success result posts nothing, so the fragment stays open.
            if (cls!=null){
                ActionResult billCancelResultDto= (ActionResult) cls;
                handler.obtainMessage(0, JSON.toJSONString(billCancelResultDto)).sendToTarget();
            }
        }
        @Override
        public <T> void onFailed(T cls, String requestHttpTag) {
            // The network-error text is the fallback; a non-null cls is taken as the error string.
            String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
            if (cls!=null){
                errMsg =(String)cls;
            }
            handler.obtainMessage(-289, errMsg).sendToTarget();
        }
    };

    /**
     * 构建取消原因列表
     * @return 取消原因列表
     */
    private List<AlertAdapterDto> buildCancelReasons() {
        // Rows are shown in list order, while each row's key is the code sent with the cancel
        // request.
        List<AlertAdapterDto> alertAdapterDtos=new ArrayList<>();
        AlertAdapterDto alertAdapterDto = new AlertAdapterDto();
        alertAdapterDto.setKey("4");
        alertAdapterDto.setName(ResourceUtils.getString(R.string.reason_err_not_buy));
        alertAdapterDtos.add(alertAdapterDto);
        alertAdapterDto = new AlertAdapterDto();
        alertAdapterDto.setKey("2");
        alertAdapterDto.setName(ResourceUtils.getString(R.string.reason_err_input_msg));
        alertAdapterDtos.add(alertAdapterDto);
        alertAdapterDto = new AlertAdapterDto();
        alertAdapterDto.setKey("1");
        alertAdapterDto.setName(ResourceUtils.getString(R.string.reason_err_buy_spec));
        alertAdapterDtos.add(alertAdapterDto);
        alertAdapterDto = new AlertAdapterDto();
        alertAdapterDto.setKey("3");
        alertAdapterDto.setName(ResourceUtils.getString(R.string.reason_err_use_sale));
        alertAdapterDtos.add(alertAdapterDto);
        alertAdapterDto = new AlertAdapterDto();
        alertAdapterDto.setKey("7");
        alertAdapterDto.setName(ResourceUtils.getString(R.string.reason_err_other));
        alertAdapterDtos.add(alertAdapterDto);
        return alertAdapterDtos;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (adapter!=null){
            // Clears the selection so a reused fragment starts with no reason chosen.
            adapter.setSelectPosition(-1);
        }
    }
}
