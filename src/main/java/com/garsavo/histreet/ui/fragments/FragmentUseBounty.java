/*
 * Lets the user enter a bounty amount, check it against the remaining balance passed in the
 * arguments, and turn it into a use code shown in a dialog. The text watcher cleans up the input
 * and stores it in the tag of mUseBountyEnlargeTv, and the tag of mUseBountyBtn records whether
 * the button is enabled. A valid click asks the presenter for a code. The code arrives in
 * loadUseCode and reaches showQrDialog through handler message 564, and the result is then polled
 * every 3000 ms until loadUseResult sees type 3 or 4. Errors go through message -289.
 * useRequesting gates the polling, and recyclerResource stops it.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvirio.social.order2.ApiResult;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.UseBountyResultDto;
import com.garsavo.histreet.presenter.BountyUseRecordPresenter;
import com.garsavo.histreet.presenter2.UseRecordContract;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.contract.CouponUseView;

/**
 * 使用赏金
 */
public class FragmentUseBounty extends BaseFragmentNew implements CouponUseView{
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;
    @BindView(R.id.img_bounty_record)
    ImageView mUseBountyRecordImg;
    @BindView(R.id.img_bounty_help)
    ImageView mUseBountyHelpImg;
    @BindView(R.id.edt_input_use_bounty_sum)
    EditText mUseBountySumEdt;
    @BindView(R.id.tv_bounty_surplus_count)
    TextView mBountySurplusCountTv;
    @BindView(R.id.tv_use_bounty_enlarge)
    TextView mUseBountyEnlargeTv;
    @BindView(R.id.btn_use_bounty)
    Button mUseBountyBtn;


    /**
     * Created in initViews, and used both to create the use code and to poll its result.
     */
    private UseRecordContract  presenter;

    @Override
    public void setBundleArguments(Bundle args)
    {
        // The balance arrives as a string under "key" and may be null; addScrollListener later
        // replaces null or empty with "0".
        bountyCount = args.getString("key", null);
    }
    /**
     * Passes the balance straight to setBundleArguments, so bountyCount is set before any view
     * exists.
     */
    public static FragmentUseBounty getInstance(String money) {
        String key = "key";
        FragmentUseBounty fragmentUseBounty = new FragmentUseBounty();
        Bundle bundle = new Bundle();
        bundle.putString(key, money);
        fragmentUseBounty.setBundleArguments(bundle);
        return fragmentUseBounty;
    }
    /**
     * True from a valid use click until the dialog button or recyclerResource clears it;
     * loadUseResult ignores results while it is false.
     */
    private boolean useRequesting;
    private AlertDialog qrDialog;
    //赏金数
    private String bountyCount;
    /**
     * Code delivered through message 564; useResultChecker polls with it.
     */
    private String qrData;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_use_bounty;
    }

    @Override
    protected void initViews() {
        // Drops any code left from an earlier view, so polling never starts with a stale value.
        qrData = null;
        initTitleAndButtons();
        bindInputWatcher();

        // Created after the views and watcher are set up, because its callbacks touch those views
        // through the handler.
        presenter = new BountyUseRecordPresenter(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Despite its name, this shows the remaining balance; it runs on every onStart.
        addScrollListener();
    }
    @Override
    public void onClick(View v) {
        // A repeated click on the same view id is dropped, so a quick double tap cannot send two
        // code requests.
        if (ClickUtils.getInstance().isRepeatedlyAction(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_use_bounty:
                onUseClick(v);
                break;
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
            case R.id.img_bounty_help:
                showToast("帮助?");
                break;
            case R.id.img_bounty_record://赏金使用记录
                // The record icon is hidden in initTitleAndButtons, so this branch runs only if
                // something shows it again.
                initRecyclerView();
                break;
            default:
                break;
        }
    }
    private void initRecyclerView(){
        getIFragmentSwitch().switchFragment(FragmentBountyUseRecord.getInstance());
    }
    private void addScrollListener() {
        // A missing balance becomes "0", so parseBountyValue in onUseClick still gets a number and
        // any positive input is rejected as too large.
        if (ResourceUtils.isNullStr(bountyCount)) {
            bountyCount = "0";
        }
        mBountySurplusCountTv.setTag(bountyCount);
        mBountySurplusCountTv.setText(ResourceUtils.appendStringToResId(R.string.title_placeholder_bounty_surplus_count, bountyCount));
    }
    private void initTitleAndButtons() {
        mTitleTv.setText(R.string.title_use_bounty);
        mUseBountyRecordImg.setVisibility(View.GONE);
        mUseBountyHelpImg.setVisibility(View.GONE);
        mBackImgBtn.setOnClickListener(this);
        mUseBountyBtn.setOnClickListener(this);
        mUseBountyRecordImg.setOnClickListener(this);
        mUseBountyHelpImg.setOnClickListener(this);
        // Every presenter callback posts through this handler; those callbacks skip their work
        // while it is null.
        handler = new BaseFragment.FragmentHandler(this);
    }
    private void bindInputWatcher() {

        mUseBountySumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText calls inside onInputChanged fire this again; the nested pass sees
                // text that is already cleaned up and leaves it as is.
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Cleans up the amount. Empty text counts as "0". A trailing dot gets "0" added for parsing
     * only, so "12." becomes "12.0". Leading zeros are stripped from whole numbers, and decimals
     * are cut to two places, both written back to the field.
     */
    private void onInputChanged() {
        String bounty = mUseBountySumEdt.getText().toString();

        if (ResourceUtils.isNullStr(bounty)) {
            bounty = "0";
        }

        // The index is taken before a "0" is added at the end, so it still points at the dot.
        int index = bounty.indexOf(".");
        //以小数点结尾时补0
        if (index == bounty.length() - 1) {
            bounty += "0";
        }

        int size = bounty.length();
        //整数输入时去掉开头的0
        if ((bounty.indexOf("0") == 0 && (index == -1) && (size >= 2))) {
            bounty = bounty.substring(bounty.indexOf("0") + 1, size);
            mUseBountySumEdt.setText(bounty);
            mUseBountySumEdt.setSelection(bounty.length());//光标定位到最后位
        }


        if (index != -1) {
            //输入了小数点
            if (index + 3 < size) {
                //处理小数位数不能超过两位数的情况
                bounty = bounty.substring(0, index + 3);
                mUseBountySumEdt.setText(bounty);
                mUseBountySumEdt.setSelection(bounty.length());//光标定位到最后位
            }
        }
        updateUseButton(bounty);

        // This tag holds the amount that onUseClick, message 564 and loadUseResult read back.
        mUseBountyEnlargeTv.setTag(bounty);
        ViewHelper.newInstance().
                setupPrice(bounty, mUseBountyEnlargeTv);
    }

    private void updateUseButton(String bounty) {
        // The button tag stays null while the amount is zero and holds a string while it is
        // positive. The button is restyled only when the state flips, so the tag keeps the amount
        // from the moment it was enabled.
        boolean isClick = Float.parseFloat(bounty) > 0;
        if ((isClick && mUseBountyBtn.getTag() == null) || (!isClick && mUseBountyBtn.getTag() != null)) {
            mUseBountyBtn.setTag(!isClick ? null : bounty);
            mUseBountyBtn.setEnabled(isClick);
            int notClickColor = mUseBountyBtn.getContext().getResources().getColor(R.color.bg_btn_use_bounty_normal);
            if (isClick) {
                mUseBountyBtn.setBackgroundResource(R.drawable.bg_btn_bounty_drawable);
            } else {
                mUseBountyBtn.setBackgroundColor(notClickColor);
            }
        }
    }

    private void onUseClick(View view) {
        // The view is the button, whose tag is non-null only after a positive amount; the amount
        // itself is read from the enlarge view's tag.
        if (view.getTag() != null) {
            String useBountySum = (String) mUseBountyEnlargeTv.getTag();
            Float inputBounty = parseBountyValue(useBountySum);
            Float bountyCount = parseBountyValue(this.bountyCount);
            if (inputBounty != null && bountyCount != null) {

                hideKeyboard();

                if (inputBounty < 0) {
                    showToastRes(R.string.tip_use_bounty_less_zero);
                    return;
                }


                // For example, with a balance of "50" an input of "50.01" is rejected here and no
                // request is sent.
                if (inputBounty > bountyCount) {
                    showToastRes(R.string.title_use_bounty_greater_count);
                    return;
                }

                // Set before the request, so the polled results are accepted by loadUseResult.
                useRequesting = true;
                presenter.requestCreateUseCode(useBountySum);
            } else {
                showToastRes(R.string.tip_data_err);
                return;
            }

        }
    }
    /**
     * Asks for the result of the current code; loadUseResult posts it again every 3000 ms until a
     * final result type arrives.
     */
    private Runnable useResultChecker=new Runnable() {
        @Override
        public void run() {
            presenter.requestUseResult(qrData);
        }
    };
    private void showQrDialog(String useBountySum, String qrData) {
        this.qrData = qrData;
        String url = buildVerifyUrl(qrData);

        // The dialog button stops polling: it clears the flag, removes the checker and every
        // pending message, then closes the dialog.
        qrDialog = DialogUtils.openUseBountyAlertDialog(activity, url, useBountySum, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentUseBounty.this.useRequesting = false;
                handler.removeCallbacks(useResultChecker);
                handler.removeCallbacksAndMessages(null);
                dialog.dismiss();
            }
        });

        // The first poll comes 3000 ms after the dialog opens.
        handler.postDelayed(useResultChecker, 3000);

    }
    private String buildVerifyUrl(String qrData) {
        String url = UrlConstants.httpUrl + UrlConstants.httpPort + "/bonus-verify/" + qrData;
        return url;
    }

    /**
     * Returns null for null, empty or unparsable text, which onUseClick reports as a data error.
     */
    private Float parseBountyValue(String str) {
        Float insertBounty = null;

        if (ResourceUtils.isNotNullStr(str)) {
            try {
                insertBounty = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                insertBounty = null;//默认不处理
            }
        }
        return insertBounty;

    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            // Codes used here: -289 carries an error text, 564 a new use code, and 0 the final
            // result bundle.
            case -289:
                showTip(msg.obj);
                break;
            case 564: {
                String useBountySum = (String) mUseBountyEnlargeTv.getTag();
                String qrData = (String) msg.obj;
                showQrDialog(useBountySum, qrData);
                break;
            }
            case 0: {
                onUseSuccess(msg.obj);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Closes the dialog, tells listeners the balance changed, leaves this screen and opens the
     * screen under key 64 with the result bundle.
     */
    private void onUseSuccess(Object object) {
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        sendUpdateBroadcast();
        removeCurrentFragment();
        Bundle bundle = (Bundle) object;
        switchFragmentToKey(64, bundle, true);
    }
    private BaseFragment.FragmentHandler handler;
    private void sendUpdateBroadcast() {
        Intent intent = new Intent("com.garsavo.update.UPDATE_BOUNTY_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp()).sendBroadcast(intent);
    }
    @Override
    public <T> void loadUseResult(T result) {
        // Results are dropped once the dialog is dismissed or recyclerResource has run.
        if (handler != null && result != null && useRequesting) {
            ApiResult consumeResultDto = (ApiResult) result;
            Integer resultCode ;
            boolean isHandler = false, isPaySuccess = false;
            resultCode =  consumeResultDto.getResultType();
            if (resultCode != null) {
                // Type 3 means success and 4 means failure; null or any other type keeps polling.
                switch (resultCode) {
                    case 3:
                        isHandler = true;
                        isPaySuccess = true;
                        break;
                    case 4:
                        isHandler = true;
                        isPaySuccess = false;
                        break;
                }
            }
            if (isHandler) {
                Bundle bundle = new Bundle();
                String bounty = (String) mUseBountyEnlargeTv.getTag();
                String errMsg = consumeResultDto.getMessage();
                UseBountyResultDto bountyDto = new UseBountyResultDto(bounty, errMsg, isPaySuccess);
                bundle.putBoolean("isUseBountyPayState", true);
                bundle.putParcelable("bountyKey", bountyDto);
                // The pending poll is removed first, so no further request follows the final
                // result.
                handler.removeCallbacks(useResultChecker);
                handler.obtainMessage(0, bundle).sendToTarget();
            } else {
                //查询结果定时器重新调用
                handler.postDelayed(useResultChecker, 3000);
            }
        }
    }

    @Override
    public <T> void loadUseCode(T result) {
        if (handler != null && result != null) {
            // The result must be the code string; the cast fails for any other type.
            handler.obtainMessage(564, (String) result).sendToTarget();
        }

    }

    @Override
    public <T> void requestErro(T erroObj) {
        showError(erroObj);
    }

    private <T> void showError(T result) {
        //通过handler显示错误信息

        String errMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        // Any non-string error is shown as the generic network error text.
        if (result != null && result instanceof String) {
            errMsg = (String) result;
        }

        if (handler != null) {
            handler.obtainMessage(-289, errMsg).sendToTarget();
        }

    }

    @Override
    public <T> void loadUseDetails(T result) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Stops polling before the handler is recycled, so no queued check runs against a released
        // fragment.
        hideKeyboard();
        useRequesting = false;
        if (handler != null) {
            handler.removeCallbacks(useResultChecker);
            handler.recycle();
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void loadNextData(T result) {

    }
}
