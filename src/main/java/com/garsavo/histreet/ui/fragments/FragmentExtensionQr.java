/*
 * Shows a fixed three-entry menu in a recycler list and opens the bounty deductible record screen
 * when that entry is tapped. initViews sets the title, wires the back button and the adapter, then
 * fills the list from addMenuItems. loadData does nothing and no empty view layout is given, since
 * the list never changes.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.AccountSetAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广菜单页面
 */
public class FragmentExtensionQr extends BaseRecyclerFragment<AccountSetAdapter> {
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    public static FragmentExtensionQr getInstance() {
        return new FragmentExtensionQr();
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_waiter_extension_layout;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_me_recommend);
        mBackImgBtn.setOnClickListener(this);
        // The adapter and its click listener must be set before addMenuItems hands the adapter its
        // list.
        adapter = new AccountSetAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        addMenuItems();
    }
    //添加list数组
    private void addMenuItems() {
        // Each entry carries its key as a decimal string; itemClickListener parses it back to an
        // int to choose the action.
        List<TipMsgBo> tipMsgBoList = new ArrayList<>();
        TipMsgBo tipMsgBo = new TipMsgBo();
        tipMsgBo.title = ResourceUtils.getString(R.string.title_qr_extension);
        tipMsgBo.key = String.valueOf(1); //1--二维码推广
        tipMsgBo.type = 3;
        tipMsgBoList.add(tipMsgBo);
        TipMsgBo userProtocolBo = new TipMsgBo();
        userProtocolBo.title = ResourceUtils.getString(R.string.title_bounty_deductible_record);
        userProtocolBo.key = String.valueOf(2); //2--赏金抵扣记录
        tipMsgBoList.add(userProtocolBo);
        TipMsgBo suggestionBo = new TipMsgBo();
        suggestionBo.title = ResourceUtils.getString(R.string.title_sale_use_record);
        suggestionBo.key = String.valueOf(3);//3--优惠券使用记录
        tipMsgBoList.add(suggestionBo);
        adapter.initListDataToAdpter(tipMsgBoList);
    }

    @Override
    protected int getEmptyViewLayoutId() {
        // 0 means no empty view layout.
        return 0;
    }

    @Override
    protected void loadData() {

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
    protected void handlerMessage(Message message) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }
    /**
     * Reads the TipMsgBo attached to the row's right text view through the view holder tag; only
     * key 2 opens a screen, so taps on keys 1 and 3 do nothing.
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            AccountSetAdapter.AccountSetViewHolder accountSetViewHolder = (AccountSetAdapter.AccountSetViewHolder) view.getTag();
            TipMsgBo tipMsgBo = (TipMsgBo) accountSetViewHolder.mRightTv.getTag();
            int msgKey = Integer.parseInt(tipMsgBo.key);
            switch (msgKey) {
                case 2: // 赏金抵扣记录
                    openBountyDeductibleRecord();
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    private void openBountyDeductibleRecord() {
        // Navigation happens only when checkLogin passes.
        if (checkLogin()) {
            getIFragmentSwitch().switchFragment(FragmentBountyDeductibleRecord.getInstance());
        }
    }
}
