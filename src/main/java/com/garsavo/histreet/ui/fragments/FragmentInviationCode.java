/*
 * Fragment screen that shows the user's own invitation code, lets them enter another user's code
 * to claim a reward, and starts a wx share of an invite title. On each resume it asks the
 * InvitationContract presenter for the current recommend info. The presenter answers through the
 * InvitationView callbacks: initPage, requestErro or receiverInviationSaleResult. initPage fills
 * in the user's code and, from the recommended flag, switches the claim controls on or off. Views
 * are bound by ButterKnife once per inflated root and released in recyclerResource.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.user.dto.RecommendInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.presenter.InvitationCodePresenter;
import com.garsavo.histreet.presenter2.InvitationContract;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.InvitationView;
import com.garsavo.histreet.wxapi.WXEntryActivity;

public class FragmentInviationCode extends BaseFragment implements View.OnTouchListener, InvitationView {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentInviationCode.class, true);

    @BindView(R.id.btn_back)
    ImageButton mBackBtn;

    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.btn_next)
    Button mNextBtn;


    private InvitationContract presenter;

    @BindView(R.id.edt_inviation_code)
    EditText mInviationCodeEdt;

    @BindView(R.id.btn_receiver_inviation_sale)
    Button mReceiverInviationSaleBtn;

    @BindView(R.id.edt_inviation_code_content)
    EditText mInviationCodeContentEdt;
    private String activityIntro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An inflated rootView is returned as it is, so binding, initViews and presenter creation
        // run only once. The presenter must exist before onResume uses it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inviation_code_layout, container, false);
            // onTouch always returns true, so the root consumes every touch and none reaches views
            // lying beneath this fragment.
            rootView.setOnTouchListener(this);

            unbinder = ButterKnife.bind(this, rootView);

            initViews();
            presenter = new InvitationCodePresenter(this);
        }
        return rootView;
    }

    private void initViews() {
        initIntroText();
        // The back button is routed to this fragment's onClick switch; the other clickable views
        // are wired through the @OnClick bindings instead.
        mBackBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.invitation_code);
        mTitleTv.setVisibility(View.VISIBLE);
        mNextBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The code and its state are fetched again on every resume, so a change made while the
        // screen was hidden shows up when the user returns.
        presenter.getRecommendInviationCode();

    }

    @OnClick(R.id.btn_receiver_inviation_sale)
    void onClickRevceiverInviationSaleBtn() {
        // The fully qualified name is needed because the imported simple name RecommendInfo refers
        // to the dto class, not this model class.
        com.talvirio.social.user.model.RecommendInfo codeUsageParam = null;
        String inviationCode = mInviationCodeEdt.getText().toString();
        // With an empty entry nothing is sent and no message is shown.
        if (!ResourceUtils.isNullStr(inviationCode)) {
            codeUsageParam = new com.talvirio.social.user.model.RecommendInfo();
            codeUsageParam.setUserRecommendCode(inviationCode);
            presenter.postReceiverInviationSale(codeUsageParam);
        }
    }


    @OnClick(R.id.llayout_shared_wx_timeline)
    void onSharedWxTimeline() {
        // Both share handlers read the field that initPage fills with the user's own code, not the
        // entry field, and refuse to share with a toast while it is empty.
        final String inviationCode = mInviationCodeContentEdt.getText().toString();
        if (!ResourceUtils.isNullStr(inviationCode)) {
            shareToWx(inviationCode, 1);
        } else {
            showToastRes(R.string.tip_shared_inviation_code_err);
        }

    }

    @OnClick(R.id.llayout_shared_wx_friend)
    void onSharedWxFriend() {
        final String inviationCode = mInviationCodeContentEdt.getText().toString();
        if (!ResourceUtils.isNullStr(inviationCode)) {
            shareToWx(inviationCode, 0);
        } else {
            showToastRes(R.string.tip_shared_inviation_code_err);
        }
    }

    private void shareToWx(String inviationCode, int wxScene) {
        String activityStartTitle = getString(R.string.shared_inviation_start);
        String userName = AppSession.getUserBo().getUserNickname();
        String activityEndTitle = ResourceUtils.appendStringToResId(R.string.shared_inviation_end, ResourceUtils.getString(R.string.app_name));
        // The title is the start text, then the user's nickname, then the end text with the app
        // name appended; wxScene goes through unchanged as the "wxscene" extra.
        Intent activityIntent = new Intent(getActivity(), WXEntryActivity.class);
        activityIntent.putExtra("articleTitle", activityStartTitle + userName + activityEndTitle);
        activityIntent.putExtra("wxscene", wxScene);
        startActivity(activityIntent);
    }

    @OnClick(R.id.btn_cat_inviation_code_info)
    void onClickCatInviationCodeInfo() {
        Bundle bundle = new Bundle();
        // The rule page URL and the isSharedKey flag are handed to the fragment opened by
        // switchFragmentToKey.
        bundle.putString("uri", UrlConstants.inviteRulePath);
        bundle.putBoolean("isSharedKey", true);
        switchFragmentToKey(3, bundle, true);
    }

    private void initIntroText() {
        activityIntro = "1  活动简介\n" +
                " \n" +
                "即日起，分享邀请码链接给您的朋友，他们下载星果APP，并输入您的邀请码即可获得活动奖励一份，有效期为2017年4月15日-23日。" +
                "\n" +
                " \n" +
                "当他们完成账户注册并输入您的邀请码后，您也将获得活动奖励一份。" +
                "\n" +
                " \n" +
                "2  活动说明：" +
                "\n" +
                " \n" +
                "（1）每名受邀用户只能输入1次邀请码获得活动奖励，已获得邀请码福利的用户再次输入邀请码不再获得福利" +
                "\n" +
                " \n" +
                "（2）每名用户最多可以通过邀请10位用户获得活动奖励，超过10位后，不再获得活动奖励" +
                "\n" +
                " \n" +
                "（3）活动奖励将以商品优惠券的形式发送到卡包中，用户可在我的—卡包中查看并使用" +
                "\n" +
                " \n" +
                "（4）活动奖励均需在活动指定商户领取指定活动商品" +
                "\n" +
                " \n" +
                "（5）领取流程：将卡包中商品券详情页的二维码出示给商户，由商户工作人员扫码核销商品券，即可领取指定奖励商品";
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
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public <T> void initPage(T result) {
        RecommendInfo userRecommendCodeDto;
        // Any other result type is ignored; the instanceof test also rules out null.
        if (result != null && result instanceof RecommendInfo) {
            userRecommendCodeDto = (RecommendInfo) result;
            LogUtils.d(logTag, "initPage", "result:" + JSON.toJSONString(userRecommendCodeDto));
            String recommendCode = userRecommendCodeDto.getRecommendCode();
            boolean isRecommend = userRecommendCodeDto.getIsRecomended();
            // An empty code leaves the field's previous text in place.
            if (!ResourceUtils.isNullStr(recommendCode)) {
                mInviationCodeContentEdt.setText(userRecommendCodeDto.getRecommendCode());
            }
            updateRecommendState(isRecommend);
        }
    }

    private void updateRecommendState(boolean isRecommend) {
        // With isRecommend true the entry field is hidden and the button is disabled, showing the
        // received text on the enabled-style background in nomal_color. With false the field
        // shows, and the button is enabled with the hint text in white_color.
        mInviationCodeEdt.setVisibility(isRecommend ? View.GONE : View.VISIBLE);
        mReceiverInviationSaleBtn.setEnabled(!isRecommend);
        mReceiverInviationSaleBtn.setText(isRecommend ? R.string.inviation_code_receiver : R.string.edt_inviation_code_hint);
        mReceiverInviationSaleBtn.setBackgroundResource(isRecommend ? R.drawable.bg_btn_receiver_inviation_enable_drawable : R.drawable.bg_btn_receiver_inviation_drawable);
        mReceiverInviationSaleBtn.setTextColor(isRecommend ? mReceiverInviationSaleBtn.getResources().getColor(R.color.nomal_color) : mReceiverInviationSaleBtn.getResources().getColor(R.color.white_color));
    }

    @Override
    public <T> void initInviationCodeInfo(T result) {
    }


    @Override
    public <T> void requestErro(T erroObj) {
        // Error objects are shown directly as toast text, so the presenter is expected to pass a
        // String here.
        if (erroObj != null) {
            showToast((String) erroObj);
        }
    }

    @Override
    public <T> void receiverInviationSaleResult(T result) {
        showToastRes(R.string.tip_receiver_sale_success);
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Bound fields become null after unbind, and calling unbind a second time throws, so this
        // must run at most once per binding.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }
}
