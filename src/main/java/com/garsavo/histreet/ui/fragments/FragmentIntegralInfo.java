/*
 * Shows a titled screen with one block of points text. setBundleArguments picks the text and a
 * title mode, onCreateView inflates and binds the views once, and onStart fills in the title and
 * text each time the fragment starts. If no text was passed, a built-in default is stored in
 * integralInfo and shown. Later starts reuse that stored default. The back button removes the
 * fragment, and recyclerResource releases the ButterKnife bindings only on a full recycle.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 积分信息
 */
public class FragmentIntegralInfo extends BaseFragment{
    @BindView(R.id.btn_back)
    Button mBackBtn;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.tv_integral_info)
    TextView mIntegralInfoTv;
    @BindView(R.id.btn_next)
    Button mNextBtn;
    /**
     * Text to display; null until it is set from arguments or filled by loadDefaultIntegralInfo on
     * the first start that has no text.
     */
    private String integralInfo;
    /**
     * Title selector: 1 picks the invitation-code details title; any other value picks the
     * points-info title, including the -1 default when the key is absent.
     */
    private int showTitleType;
    
    @Override
    public void setBundleArguments(Bundle bundle) {
        // A null bundle leaves both fields at their Java defaults, null and 0, so the default
        // title and the default text are used.
        if (bundle != null) {
            integralInfo = bundle.getString("integralInfoKey", null);
            showTitleType = bundle.getInt("showTitleType", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // rootView is kept across view recreations, so inflation, binding and setup happen only on
        // the first call, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_integral_info_layout,container, false);
            unbinder = ButterKnife.bind(this, rootView);
            mBackBtn.setText("");
            // The fragment itself listens for clicks; onClick acts only on btn_back.
            mBackBtn.setOnClickListener(this);
            mTitleTv.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * @方法名: updateTitle 
     * @描述: 更新标题
     */
    private void updateTitle(){
        switch (showTitleType) {
        case 1:
            mTitleTv.setText(R.string.title_inviation_code_details);
            break;
        default:
            mTitleTv.setText(R.string.title_integral_info);
            break;
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        updateTitle();
        // When the utility reports the text as missing, the default text is loaded first and then
        // shown.
        if (!ResourceUtils.isNullStr(integralInfo)) {
            mIntegralInfoTv.setText(integralInfo);
        }else {
            loadDefaultIntegralInfo();
            mIntegralInfoTv.setText(integralInfo);
        }
    }
    
    private void loadDefaultIntegralInfo(){
        // Overwrites integralInfo, so the default is built once and later onStart calls take the
        // first branch.
        integralInfo = "1  如何获取积分\n \n" +
    "（1）用户可以通过在嗨橙APP中的指定操作获得相应积分累积\n（2）可获得积分奖励的操作有：\n" +
    "新用户注册积分                       100\n" +
    "用户成功使用1张优惠券               10\n" +
    "用邀请码邀请好友下载并注册嗨橙用户   10\n" +
    "用户在嗨橙APP中发布生活圈           20\n" +
    "用户在嗨橙APP中给内容点赞           5\n" +
    "用户在嗨橙APP中发表评论             10\n" +
    " \n" +
    "1  如何使用积分\n \n" +
    "（1）可在活动KKone中庭附近的自动货柜机用积分换取免费活动商品\n" +
    "（2）在活动中用积分参与抽奖活动，抽奖一次消耗10积分，抽奖次数不限";
    }
    
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Unbinding sets the four bound view fields to null; it runs only when a full recycle is
        // requested.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            removeCurrentFragment();
            break;
        default:
            break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        
    }
}
