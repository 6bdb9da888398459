/*
 * Hosts a user's home: it loads the user's details by key, then puts either a merchant page or a
 * personal home page into its child container. setBundleArguments sets userKey and an optional
 * category. onCreateView inflates the layout once, binds the views and starts the request through
 * an AccountModel. onSuccess with the initUserInfo tag picks the child page by user type, while
 * onStart (no key) and onFailed show a message in place of the content.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.ResourceUtils;

public class FragmentUserHome extends BaseFragment implements View.OnTouchListener, RequestCallback {


    @BindView(R.id.tip_msg_tv)
    TextView mTipMsgTv;
    @BindView(R.id.include_user_home_tip_layout)
    View mTipFlayout;
    /**
     * The request in onCreateView uses whatever value this public field holds at that moment.
     */
    @FragmentForwardAnnotation(isQueryParam = false, paramType = 1, paramName = "userKey")
    public String userKey;
    private UserService userPresenter;
    private boolean isFromBundle;
    private String category;

    public static FragmentUserHome newInstance() {
        FragmentUserHome mFragmentUserHome = new FragmentUserHome();
        return mFragmentUserHome;
    }

    @Override
    protected void handlerMessage(Message message) {
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Both keys are cleared first so a reused instance does not keep them from an earlier
        // user.
        category = null;
        userKey = null;
        if (bundle != null) {
            isFromBundle = true;
            userKey = bundle.getString("userKey");
            category = bundle.getString("category", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, binding and the user request
        // happen only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_home, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // onTouch returns true, so the root takes every touch and none reaches views beneath
            // it.
            rootView.setOnTouchListener(this);
            userPresenter = new AccountModel(this);
            userPresenter.getUserInfo(userKey);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (userKey != null && isFromBundle) {
            isFromBundle = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // With a null or empty key the request has already been sent from onCreateView, but the
        // page shows the unknown-user text.
        if (ResourceUtils.isNullStr(userKey)) {
            showToastRes(R.string.tip_user_info_unknown);
            mTipFlayout.setVisibility(View.GONE);
            mTipMsgTv.setVisibility(View.VISIBLE);
            mTipMsgTv.setText(R.string.tip_user_info_unknown);
        } else {
            mTipMsgTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public <T> void onSuccess(T t, String requestTag) {
        if ("initUserInfo".equals(requestTag)) {
            UserDetail userDto = (UserDetail) t;
            Integer userType = userDto.getType();
            // A missing type falls back to AppConstants.secondStatus, which leads showHomePage to
            // the merchant page.
            if (userType == null) {
                userType = AppConstants.secondStatus;
            }
            showHomePage(userType, userDto);
        }
    }

    /**
     * @param userDto   服务器查询用户结果对象
     * @param userType  用户类型
     */
    private void showHomePage(int userType, UserDetail userDto) {
        BaseFragment mFragment = null;
        Bundle bundle = new Bundle();
        // The child page gets the key, the optional category, the nickname and the whole user as
        // fastjson text.
        bundle.putString("userKey", userKey);
        if (ResourceUtils.isNotNullStr(category)) {
            bundle.putString("category", category);
        }
        bundle.putString("userName", userDto.getNickname());
        bundle.putString("userInfo", JSON.toJSONString(userDto));
        if (userType == AppConstants.secondStatus) {
            mFragment = FragmentMerchantPage.newInstance();
            mFragment.setBundleArguments(bundle);
        } else {
            mFragment = new FragmentPersonHomePage();
            mFragment.setBundleArguments(bundle);
        }
        mFragment.setIFragmentSwitch(getIFragmentSwitch());
        mTipFlayout.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The commit is skipped when getActivity() is null, that is, when the fragment is not
        // attached.
        if (fragmentTransaction != null && getActivity() != null) {
            fragmentTransaction.replace(R.id.flayout_user_home, mFragment).commit();
        }
    }

    @Override
    public <T> void onFailed(T t, String requestTag) {
        // t is cast to String, so the failure must carry a text message; it is both toasted and
        // shown in place of the content.
        showToast((String) t);
        mTipFlayout.setVisibility(View.GONE);
        mTipMsgTv.setVisibility(View.VISIBLE);
        mTipMsgTv.setText((String) t);
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        mTipFlayout.setVisibility(View.GONE);
        // Views are unbound only for a full release; the tip is hidden in either case.
        if (isRecyclerAllResource) {
            unbinder.unbind();
        }
    }
}
