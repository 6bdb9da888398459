/*
 * Shows the details of one coupon: title, QR code, validity dates, state, sold count, merchants,
 * tips and usage notes. setBundleArguments records the coupon id and whether card details are
 * wanted. onStart then asks a SaleListPresenterImpl for the data once, and the presenter answers
 * through initSaleDetails or requestErro. initSaleDetails turns the result into a CouponRecord,
 * and showCouponsDetails fills each section by rebuilding its child TextViews. A FragmentHandler
 * runs the delayed scroll after more details are expanded, and recyclerResource cancels it and
 * releases the QR bitmap.
 */
package com.garsavo.histreet.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.constant.SaleStatus;
import com.talvirio.social.coupon.CouponDetail;
import com.talvirio.social.coupon.CouponRecord;
import com.talvirio.social.coupon.Merchant;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.SaleListPresenterImpl;
import com.garsavo.histreet.presenter2.SaleListContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.QrCodeUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.SaleListView;
import com.garsavo.histreet.views.widgets.SaleStateTextView;

import java.util.List;

/**
 * 优惠券详情
 */
public class FragmentSaleDetails extends BaseFragment implements View.OnTouchListener, SaleListView {

    private static final LogUtils.LogTag              logTag         = LogUtils.getLogTag(FragmentSaleDetails.class, true);
    @FragmentForwardAnnotation(paramName = "couponsId", paramType = 1, isQueryParam = false)
    public               String                     couponsId;
    @BindView(R.id.img_sale_qr)
    ImageView      mQRImg;
    @BindView(R.id.tv_sale_details_title)
    TextView       mSaleTitleTv;
    @BindView(R.id.llayout_sale_mearchan)
    LinearLayout   mSaleUseMerchantLl;//招商列表LinearLayout
    @BindView(R.id.llayout_phone)
    LinearLayout   mSaleUseMerchantPhoneLl;//商家电话
    @BindView(R.id.llayout_address)
    LinearLayout   mSaleUseMerchantAddressLl;//商家地址
    @BindView(R.id.tv_qr_number)
    TextView       mSaleCodeTv;//QR描述
    @BindView(R.id.tv_sale_details_validity_start_time)
    TextView       mSaleStartTimeTv;//开始时间
    @BindView(R.id.tv_sale_details_validity_end_time)
    TextView       mSaleEndTimeTv;//结束时间
    @BindView(R.id.tv_sale_details_state_title)
    TextView       mSaleSoldCountTv;//售出总数
    @BindView(R.id.llayout_sale_tip)
    LinearLayout   mSaleUseTipsLl;//使用提醒LinearLayout
    @BindView(R.id.tv_sale_state)
    SaleStateTextView mSaleStateTv;
    @BindView(R.id.llayout_sale_explain)
    LinearLayout   mSaleUseExplainLl;//使用说明LinearLayout
    @BindView(R.id.llayout_sale_introduction_details)
    LinearLayout   mSaleMoreLlayout;//更多说明LinearLayout
    @BindView(R.id.btn_cat_more)
    Button         mCatMoreBtn; //查看更多说明
    @BindView(R.id.include_tip_layout)
    View           mTipView; // 提示界面
    @BindView(R.id.scrollView_sale_details)
    ScrollView     mScrollView;// 滚动区域

    /**
     * Created in initViews and used only for the delayed scroll in toggleMoreDetails;
     * recyclerResource clears its callbacks and then nulls it.
     */
    private BaseFragment.FragmentHandler handler;

    /**
     * Raised by setBundleArguments for a non-empty id and cleared in onStart before loading, so
     * each set of arguments triggers a single request. A null bundle leaves an earlier true in
     * place, but the id is then null and nothing is sent.
     */
    private boolean shouldLoadDetails;

    private SaleListContract presenter;

    /**
     * Sized by hand in initViews because setCompoundDrawables draws a drawable with the bounds it
     * already has.
     */
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    /**
     * True until arguments arrive. A bundle without the isLoadCardSaleDetails key turns it false,
     * while a null bundle keeps it true. When it is false, no QR code, no state update and no code
     * text are shown.
     */
    private boolean  loadCardSaleDetails = true;


    public static FragmentSaleDetails newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentSaleDetails fragment = new FragmentSaleDetails();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        couponsId = null;
        loadCardSaleDetails = true;
        if (bundle != null) { // 获取请求数据
            couponsId = bundle.getString("couponsId");
            loadCardSaleDetails = bundle.getBoolean("isLoadCardSaleDetails", false);
            if (!ResourceUtils.isNullStr(couponsId)) {
                shouldLoadDetails = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later calls return it as is without binding or
        // initialising again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_details, container, false);
            ButterKnife.bind(this, rootView);
            initTitleBar();
            initViews();

        }
        return rootView;
    }

    private void initTitleBar() {

        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        final TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);

        titleTv.setText(R.string.sale_exchange_title);
        titleTv.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);
    }

    private void initViews() {
        rootView.setOnTouchListener(this);
        // Must exist before any click on the more button, since toggleMoreDetails posts through
        // it.
        handler = new BaseFragment.FragmentHandler(this);
        mCatMoreBtn.setOnClickListener(FragmentSaleDetails.this);

        boolean is720DP = isLowDensity();

        arrowUpDrawable = getResources().getDrawable(R.drawable.icon_arrow_up);
        // Arrows are 21 by 12 when isLowDensity is true and 42 by 24 otherwise.
        arrowUpDrawable.setBounds(0, 0, is720DP ? 21 : 42, is720DP ? 12 : 24);

        arrowDownDrawable = getResources().getDrawable(R.drawable.icon_arrow_down);
        arrowDownDrawable.setBounds(0, 0, is720DP ? 21 : 42, is720DP ? 12 : 24);

        // The presenter is given this fragment as its view.
        presenter = new SaleListPresenterImpl(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldLoadDetails) {
            shouldLoadDetails = false;
            loadSaleDetails();
        }
    }

    private void loadSaleDetails() {
        if (ResourceUtils.isNotNullStr(this.couponsId)) {
            // The tip view stays visible until initSaleDetails or requestErro hides it.
            mTipView.setVisibility(View.VISIBLE);
            presenter.getSaleDetails(this.couponsId, loadCardSaleDetails);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            removeCurrentFragment();
        } else if (v.getId() == R.id.btn_cat_more) { // 查看更多说明
            toggleMoreDetails();
        }
    }

    /**
     * 点击查看更多按钮切换更多详情显示大小
     */
    private void toggleMoreDetails() {
        // Visibility is read before it is flipped: a hidden section is shown with the up arrow,
        // and a shown one is hidden with the down arrow.
        boolean isGone = mSaleMoreLlayout.getVisibility() == View.GONE;
        mCatMoreBtn.setCompoundDrawables(null, null, null, isGone ? arrowUpDrawable : arrowDownDrawable);
        mSaleMoreLlayout.setVisibility(isGone ? View.VISIBLE : View.GONE);
        if (isGone) {
            // The 50 ms delay lets the newly shown section be laid out before the view scrolls to
            // the bottom.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 50);
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public <T> void initSaleDetails(T saleDetails) {
        mTipView.setVisibility(View.GONE);
        CouponRecord couponsDto = null;

        // A CouponDetail is converted through AppHelper and any other result is cast directly, so
        // the presenter must deliver one of these two types.
        if (saleDetails instanceof CouponDetail) {
            couponsDto = AppHelper.getInstance().couponsToInstance((CouponDetail) saleDetails);
        } else {
            couponsDto = (CouponRecord) saleDetails;
        }

        showCouponsDetails(couponsDto);
    }

    private void showCouponsDetails(CouponRecord couponsDto) {
        String tips = ResourceUtils.getString(R.string.tip_null);

        List<Merchant> couponsMerchantDtos = couponsDto.getMerchantList();
        Merchant couponsMerchantDto = null;
        // Only the first merchant supplies the address and phone; with no merchants, both show the
        // tip_null text.
        if (CollectionUtils.isNotEmpty(couponsMerchantDtos)) {
            couponsMerchantDto = couponsMerchantDtos.get(0);
        }
        setupQrCode(couponsDto);// 显示二维码
        setupTips(couponsDto.getTips());// 设置提示
        setupValidity(couponsDto);// 设置时间提示
        showMerchants(couponsMerchantDtos);// 显示商家名称
        setupExplainAndIntroduction(couponsDto.getIntroduction(), couponsDto.getContent());// 设置使用说明和简介
        setupMerchantAddress(couponsMerchantDto != null ? couponsMerchantDto.getAddress() : tips);//  设置商家地址
        setupMerchantPhone(couponsMerchantDto != null ? couponsMerchantDto.getPhone() : tips);// 设置商家电话
        // The code text is cleared first, so a value from an earlier coupon does not stay when
        // this one has no code or card details are off.
        mSaleCodeTv.setText("");
        mSaleTitleTv.setText(couponsDto.getTitle());//设置标题
        if (loadCardSaleDetails && !ResourceUtils.isNullStr(couponsDto.getCode())) {
            mSaleCodeTv.setText(couponsDto.getCode());// 设置二维码CODE
        }
        mSaleSoldCountTv.setText(formatSoldCount(couponsDto.getReceiveCount())); //设置售出总数
    }

    /**
     * 显示二维码
     *
     * @param saleDetails 优惠券数据
     */
    private void setupQrCode(CouponRecord saleDetails) {
        // The && short-circuits: with card details off, setupSaleState is not called and the state
        // label keeps whatever it had. With them on, the QR code appears only when the state is
        // unused.
        if (loadCardSaleDetails && setupSaleState(saleDetails.getState(), saleDetails.getStateName())) {
            mQRImg.setVisibility(View.VISIBLE);

            // 生成二维码的字符串
            String qrCodeContent = AppSession.getQRContent(saleDetails.getPrimaryKey(), saleDetails.getCouponsPrimaryKey());
            BitmapDrawable drawable = (BitmapDrawable) mQRImg.getContext().getResources().getDrawable(R.drawable.ic_launcher);
            Bitmap logo = drawable.getBitmap();
            // Builds a 600 by 600 QR bitmap from the AppSession content string, with the launcher
            // icon as logo and Color.WHITE as the last argument.
            int size = 600;
            Bitmap qrImage = QrCodeUtils.createQRImage(qrCodeContent, size, size, logo, Color.WHITE);
            mQRImg.setImageBitmap(qrImage);
        } else {
            mQRImg.setVisibility(View.GONE);
        }
    }

    private void setupValidity(CouponRecord saleDetails) {
        mSaleStartTimeTv.setText(formatDate(saleDetails.getStartTime()));// 开始时间
        mSaleEndTimeTv.setText(formatDate(saleDetails.getEndTime()));// 结束时间
    }

    private String formatDate(Long timeLong) {
        String time = "";
        // A null time gives an empty string; otherwise the pattern yyyy.MM.dd is applied.
        if (timeLong != null) {
            time = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", timeLong);
        }
        return time;
    }

    /**
     * 显示商家名称
     *
     * @param couponsMerchantDtos 商家集合
     */
    private void showMerchants(List<Merchant> couponsMerchantDtos) {
        mSaleUseMerchantLl.removeAllViews();// 清空所有控件
        if (CollectionUtils.isNotEmpty(couponsMerchantDtos)) {
            for (Merchant couponsMerchantDto : couponsMerchantDtos) {// 循环显示招商名字
                // Merchants with empty names are skipped, so a list holding only such entries
                // leaves the section empty instead of showing tip_null.
                if (!ResourceUtils.isNullStr(couponsMerchantDto.getName())) {
                    mSaleUseMerchantLl.addView(createInfoView(couponsMerchantDto.getName(), true));
                }
            }
        } else {// 不存在显示暂无数据
            mSaleUseMerchantLl.addView(createInfoView(ResourceUtils.getString(R.string.tip_null), true));
        }
    }

    /**
     * 设置商家地址
     *
     * @param merchantAddress 商家地址
     */
    public void setupMerchantAddress(String merchantAddress) {
        mSaleUseMerchantAddressLl.removeAllViews();
        // The value is shown as given, with no fallback of its own; showCouponsDetails passes
        // tip_null only when there is no merchant.
        mSaleUseMerchantAddressLl.addView(createInfoView(merchantAddress, false));
    }

    /**
     * 设置商家电话
     *
     * @param merchantPhone 商家电话
     */
    public void setupMerchantPhone(String merchantPhone) {
        mSaleUseMerchantPhoneLl.removeAllViews();
        mSaleUseMerchantPhoneLl.addView(createInfoView(merchantPhone, false));
    }

    /**
     * 设置使用说明和简介
     *
     * @param intro   介绍
     * @param explain 使用说明
     */
    private void setupExplainAndIntroduction(String intro, String explain) {
        mSaleUseExplainLl.removeAllViews();
        // The explanation goes first and the introduction second, and each is replaced by tip_null
        // when empty; the parameters arrive in the opposite order, intro then explain.
        String tip = ResourceUtils.isNotNullStr(explain) ? explain : ResourceUtils.getString(R.string.tip_null);
        mSaleUseExplainLl.addView(createInfoView(tip, false));
        tip = ResourceUtils.isNotNullStr(intro) ? intro : ResourceUtils.getString(R.string.tip_null);
        mSaleUseExplainLl.addView(createInfoView(tip, false));

    }

    /**
     * 设置提示
     * @param tip 使用提醒
     */
    private void setupTips(String tip) {
        mSaleUseTipsLl.removeAllViews();
        tip = ResourceUtils.isNotNullStr(tip) ? tip : ResourceUtils.getString(R.string.tip_null);
        mSaleUseTipsLl.addView(createInfoView(tip, false));
    }

    /*
     * 创建信息显示TextView
     */
    private TextView createInfoView(String text, boolean isCenter) {
        // Text views take the application context of the merchant layout, so this needs
        // mSaleUseMerchantLl still bound.
        final TextView merchantNameTv = new TextView(mSaleUseMerchantLl.getContext().getApplicationContext());
        merchantNameTv.setTextAppearance(mSaleUseMerchantLl.getContext().getApplicationContext(), R.style.TvSaleDetailsMsgStyle);
        if (isCenter) {
            merchantNameTv.setGravity(Gravity.CENTER);
            // Centred entries, used for merchant names, get size 16 in sp, the unit
            // setTextSize(float) uses.
            merchantNameTv.setTextSize(16);
        }
        merchantNameTv.setText(text);
        return merchantNameTv;
    }


    /*
     * 售出张数Tv显示及定义
     */
    private String formatSoldCount(Integer soldCount) {
        soldCount = soldCount == null ? 0 : soldCount;
        // A null count becomes 0 and is passed as a string, so the sale_sold_number format must
        // take a string argument. For example, 12 is formatted in as the text 12.
        return String.format(getString(R.string.sale_sold_number), soldCount.toString());
    }

    @Override
    protected void handlerMessage(Message message) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public <T> void loadNextSaleList(T list) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public <T> void initPage(T pageVO) {

    }

    @Override
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public <T> void requestErro(T erroObj) {
        mTipView.setVisibility(View.GONE);
        // The error object is cast to String, so the presenter must report errors as message text.
        showToast((String) erroObj);
    }

    /**
     * Returns true only for a non-null state equal to SaleStatus.UNUSED; for example, an unused
     * state hides the label and lets setupQrCode draw the QR code. A null state returns false and
     * leaves the label untouched. A non-empty stateName replaces the text set by setSaleState.
     */
    private boolean setupSaleState(Integer saleState, String stateName) {
        boolean unused = false;
        if (saleState != null) {
            unused = SaleStatus.UNUSED == saleState;
            mSaleStateTv.setVisibility(unused ? View.GONE : View.VISIBLE);
            mSaleStateTv.setSaleState(saleState);
            if (ResourceUtils.isNotNullStr(stateName)) {
                mSaleStateTv.setText(stateName);
            }
        }
        return unused;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (handler != null) {
            // Pending callbacks, such as the delayed scroll, are removed on every call, even a
            // partial recycle.
            handler.removeCallbacksAndMessages(null);
        }
        if (isRecyclerAllResource) {
            if (handler != null) {
                handler.recycle();
            }
            // The null check keeps a second full recycle from touching views already released.
            if (mSaleUseMerchantLl != null) {
                ImageLoadUtils.recycleBitmapToImageView(mQRImg);
                mSaleUseMerchantLl.removeAllViews();
            }
            mQRImg = null;
            handler = null;
            mSaleUseMerchantLl = null;
        }
    }

}
