/*
 * Shows account settings as a list of three rows: nickname, masked phone number and a
 * password-change entry. onCreateView inflates and binds on every call and installs a linear
 * layout. onStart builds a new adapter from current session values. An item click reads the row's
 * TipMsgBo from its holder, and only the password row opens another fragment, key 49. The root
 * view consumes touches, and back removes the fragment.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.AccountSetAdapter;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountSet extends BaseFragment implements View.OnTouchListener{
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.recycle_account_set)
    HiStreetRecyclerView mHiStreetRecyclerView;
    private AccountSetAdapter adapter;

    public static FragmentAccountSet getInstance(FragmentCallback iFragmentSwitchListener){
        FragmentAccountSet fragment = new FragmentAccountSet();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    /**
     * Expects the row view's tag to hold its AccountSetViewHolder and that holder's right text
     * view to hold the TipMsgBo; any other tag makes the cast throw.
     */
    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            AccountSetAdapter.AccountSetViewHolder holder = (AccountSetAdapter.AccountSetViewHolder) view.getTag();
            TipMsgBo tipMsgBo = (TipMsgBo) holder.mRightTv.getTag();
            onTipClicked(tipMsgBo);
        }
        @Override
        public void onItemLongClick(View view, int position) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No cached view here: each call inflates and binds a new tree.
        rootView = inflater.inflate(R.layout.fragment_account_set,container,false);
        ButterKnife.bind(this,rootView);
        // onTouch returns true, so touches on the root stop here.
        rootView.setOnTouchListener(this);
        initViews();
        return rootView;
    }

    private void initViews() {
        mTitleTv.setText(R.string.title_account_set);
        mBackImgBtn.setOnClickListener(this);
        mBackImgBtn.setImageResource(R.drawable.btn_back_drawable);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHiStreetRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is rebuilt on every onStart, so the rows show the session's current nickname
        // and phone.
        adapter = new AccountSetAdapter();
        adapter.initListDataToAdpter(createAccountTips());
        adapter.setOnItemClickListener(itemClickListener);
        mHiStreetRecyclerView.setAdapter(adapter);

    }

    private List<TipMsgBo> createAccountTips(){
        List<TipMsgBo> list = new ArrayList<>();
        TipMsgBo accountItemTip = new TipMsgBo();
        // Types -1 and 3 are display-only rows with arrow and tip hidden; the password row, type
        // 2, keeps TipMsgBo's defaults and is the only one onTipClicked handles.
        accountItemTip.type = -1;
        accountItemTip.title = ResourceUtils.getString(R.string.title_account_name);
        accountItemTip.content = AppSession.getUserBo().getUserNickname();
        accountItemTip.isShowArrow = false;
        accountItemTip.showTip = false;
        list.add(accountItemTip);
        TipMsgBo accounNumberTip = new TipMsgBo();
        accounNumberTip.type = 3;
        accounNumberTip.title = ResourceUtils.getString(R.string.title_phone_number);
        accounNumberTip.content = getMaskedPhone();
        accounNumberTip.isShowArrow = false;
        accounNumberTip.showTip = false;
        list.add(accounNumberTip);
        TipMsgBo passwordTip = new TipMsgBo();
        passwordTip.title = ResourceUtils.getString(R.string.title_account_password_update);
        passwordTip.type = 2;
        list.add(passwordTip);
        return list;
    }

    /**
     * Keeps the first three and the characters from index 7 on, e.g. "12345678901" becomes
     * "123****8901"; a number shorter than seven characters makes substring throw.
     */
    private String getMaskedPhone(){
        String phoneNumber = "****";
        String userPhone = AppSession.getUserPhone();
        // 隐藏手机号中间四位
        return userPhone.substring(0, 3) + phoneNumber + userPhone.substring(7);
    }



    private void onTipClicked(TipMsgBo tipMsgBo){
        // Only type 2 leads anywhere; clicks on other rows are ignored.
        switch (tipMsgBo.type){
            case 2:
                switchFragmentToKey(49,null,true);
                break;
        }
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
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
