/*
 * Shows the details of one bounty record, looked up by a key passed in when the fragment is
 * created. getInstance stores the key through setBundleArguments, initViews sets up the back
 * button, title, presenter and handler, and every onStart asks the presenter for the record with
 * that key. The loadUseDetails and requestErro callbacks do not touch views; they post a message
 * to the handler, and handlerMessage fills the text views or shows a tip. recyclerResource clears
 * the text and drops the handler, so any callback that arrives later posts nothing.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.order2.BountyRecordDetail;
import com.talvirio.social.order2.BountyRemark;
import com.garsavo.histreet.R;
import com.garsavo.histreet.presenter.BountyUseRecordPresenter;
import com.garsavo.histreet.presenter2.UseRecordContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.views.contract.CouponUseView;

import java.util.List;

/**
 * 我的赏金记录详情。
 *
 */
public class FragmentBountyUseRecordDetails extends BaseFragmentNew implements CouponUseView {

    @BindView(R.id.img_btn_simple_del)
    ImageButton         mBackImgBtn;
    @BindView(R.id.tv_simple_title)
    TextView            mTitleTv;
    @BindView(R.id.tv_use_bounty_sum)
    TextView            mUseBountySumTv;
    @BindView(R.id.tv_use_bounty_reason)
    TextView            mUseBountyReasonTv;
    @BindView(R.id.tv_bounty_surplus)
    TextView            mUseBountySurplusTv;
    @BindView(R.id.tv_use_bounty_time)
    TextView            mUseBountyTimeTv;
    @BindView(R.id.tv_bounty_transaction_code)
    TextView            mUseBountyTransactionCodeTv;
    @BindView(R.id.tv_bounty_remark)
    TextView            mUseBountyRemarkTv;

    @BindView(R.id.include_data_load_tip_layout)
    View                mTipView;

    private BaseFragment.FragmentHandler handler;
    /**
     * Null when the arguments bundle has no "key" entry, and it is passed to the presenter
     * unchanged in that case.
     */
    private String recordKey;
    private UseRecordContract presenter;

    /**
     * Factory that puts the key under "key" and hands the bundle straight to setBundleArguments,
     * so recordKey is set before the fragment is shown.
     */
    public static FragmentBountyUseRecordDetails getInstance(String key) {
        FragmentBountyUseRecordDetails fragment = new FragmentBountyUseRecordDetails();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setBundleArguments(bundle);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle arguments) {
        // The arguments bundle must be non-null, because getString is called on it directly.
        this.recordKey = arguments.getString("key", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bounty_use_record_details;
    }

    @Override
    protected void initViews() {
        // Despite its name, this only wires the back button to onClick and sets the title text.
        initRecyclerView();
        presenter = new BountyUseRecordPresenter(this);
        // Both callbacks that post messages check this handler for null, so anything they deliver
        // before this line runs is dropped.
        handler = new BaseFragment.FragmentHandler(this);
    }

    private void initRecyclerView() {
        mBackImgBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_bounty_use_record_details);
    }

    @Override
    public void onStart() {
        // The request runs on every start, not only the first, so the record is fetched again each
        // time the fragment comes back into view.
        super.onStart();
        if (presenter != null) {
            presenter.requestUseRecordDetails(recordKey);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // The tip layout is hidden before either branch, so an error replaces it with a fresh tip
        // and success leaves it hidden.
        mTipView.setVisibility(View.GONE);
        switch (msg.what) {
            // Posted by showError, with the error text as msg.obj.
            case -289:
                showTip(msg.obj);
                break;
            // Posted by loadUseDetails, with the record serialised to a JSON string as msg.obj.
            case 0:
                parseRecordDetail(msg.obj);
                break;
        }
    }

    private void parseRecordDetail(Object obj) {
        String result = (String) obj;
        // Turns the JSON string built in loadUseDetails back into a record, so the view code works
        // with a typed object again.
        BountyRecordDetail recordDetailDto = JSON.parseObject(result, BountyRecordDetail.class);
        showRecordDetail(recordDetailDto);
    }

    private void showRecordDetail(BountyRecordDetail recordDetailDto) {
        String bounty = recordDetailDto.getBounty();
        boolean isAdd = false;
        // The sign of the amount decides both the prefix and the colour. For example, "12.5"
        // parses above zero, so it shows as "+12.5" in addColor. "-3" and "0" show as they are in
        // reduceColor. Text that does not parse is also shown as it is in reduceColor.
        if (ResourceUtils.isNotNullStr(bounty)) {
            try {
                Float bountyFloat = Float.parseFloat(bounty);
                if (bountyFloat > 0) {
                    isAdd = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty amount is shown as an empty price with the reduce colour.
            bounty = "";
        }
        int addColor = mUseBountySumTv.getResources().getColor(R.color.select_photo_number_color);
        int reduceColor = mUseBountySumTv.getResources().getColor(R.color.bg_pop_mall_font_color);
        int color = isAdd ? addColor : reduceColor;
        mUseBountySumTv.setTextColor(color);
        mUseBountySumTv.setText(AppHelper.getInstance().getPrice(isAdd ? "+"+bounty : bounty));
        mUseBountyReasonTv.setText(ResourceUtils.getNotNullStr(recordDetailDto.getTypeName(), ""));
        mUseBountySurplusTv.setText(ResourceUtils.getNotNullStr(recordDetailDto.getRemainBounty(), ""));
        // createTime is formatted by TimeUtils.getTime, unlike the other fields, which go through
        // getNotNullStr.
        mUseBountyTimeTv.setText(TimeUtils.getTime(recordDetailDto.getCreateTime()));
        showRemarks(recordDetailDto.getRemarks());
    }

    /**
     * A null or empty list leaves the remark view untouched, so it keeps whatever text it already
     * had.
     */
    private void showRemarks(List<BountyRemark> remarks) {
        if (CollectionUtils.isNotEmpty(remarks)) {
            StringBuilder builder = new StringBuilder();
            String endStr = "\r\n";
            for (BountyRemark remark : remarks) {
                if (remark != null) {
                    // Each non-null remark becomes one line of the form "name value", and null
                    // entries are skipped.
                    builder.append(remark.getName());
                    builder.append(" ");
                    builder.append(remark.getValue());
                    builder.append(endStr);
                }
            }
            // drop the trailing line break
            int startEndIndex = builder.lastIndexOf(endStr);
            // If every entry was null the builder is empty, lastIndexOf returns -1, and an empty
            // string is set.
            if (startEndIndex >= 0) {
                builder.delete(startEndIndex, builder.length());
            }
            mUseBountyRemarkTv.setText(builder.toString());
        }
    }

    @Override
    public <T> void loadUseResult(T t) {

    }

    @Override
    public <T> void loadUseCode(T t) {

    }

    @Override
    public <T> void loadUseDetails(T t) {
        // A null result, or one that arrives after recyclerResource has cleared the handler, is
        // dropped. A non-null t that is not a BountyRecordDetail throws ClassCastException on the
        // cast.
        if (handler != null && t != null) {
            BountyRecordDetail recordDetailDto = (BountyRecordDetail) t;
            handler.obtainMessage(0, JSON.toJSONString(recordDetailDto)).sendToTarget();
        }
    }

    @Override
    public <T> void initPage(T t) {

    }

    @Override
    public <T> void loadNextData(T t) {

    }

    @Override
    public <T> void requestErro(T t) {
        showError(t);
    }

    protected <T> void showError(T t) {
        // The network-error string is the default, and it is replaced only when t is itself a
        // String. For example, an exception object still shows the default message.
        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (t != null && t instanceof String) {
            errMsg = (String) t;
        }
        if (handler != null) {
            handler.obtainMessage(-289, errMsg).sendToTarget();
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        mUseBountySumTv.setText("");
        mUseBountyReasonTv.setText("");
        mUseBountySurplusTv.setText("");
        mUseBountyTimeTv.setText("");
        mUseBountyRemarkTv.setText("");
        if (handler != null) {
            // The handler is recycled and set to null, so loadUseDetails and showError stop
            // posting from this point on.
            handler.recycle();
            handler = null;
        }
    }
}
