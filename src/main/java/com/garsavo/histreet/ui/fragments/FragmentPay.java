/*
 * Drives the checkout screen for one product. It reads order, product, merchant and product-detail
 * JSON from the fragment arguments, builds either a plain quantity panel or a spec panel with
 * delivery and address choices, keeps a live pay total, and submits the order through PayManager.
 * The total is unit price times quantity, plus the express fee when express is checked, minus the
 * chosen coupon's worth; picking a spec overwrites productInfo's price with that spec's price.
 * Payment results and presenter reloads are posted as Messages to baseHandler, and handlerMessage
 * dispatches them along with countdown messages. setBundleArguments must run before onStart, which
 * builds the page once per argument set, and recyclerResource resets state so the next onStart
 * rebuilds it.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.address.list.AddressItem;
import com.talvirio.social.address.list.AddressPage;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.constant.OrderStatus;
import com.talvirio.social.constant.PayTypes;
import com.talvirio.social.goods.GoodsSpec;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.ProductSummary;
import com.talvirio.social.goods.delivery.ExpressInfo;
import com.talvirio.social.order.Order;
import com.talvirio.social.order3.Consignee;
import com.talvirio.social.order3.Logistics;
import com.talvirio.social.order3.OrderDetail;
import com.talvirio.social.order3.OrderProduct;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.AlipayResult;
import com.garsavo.histreet.bo.ProductListBo;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.pay.PayManager;
import com.garsavo.histreet.listener.PayCallback;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter2.MallContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.SymbolTextView;
import com.garsavo.histreet.views.widgets.TopLineTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives payment outcomes from PayManager through PayCallback and refreshed product details from
 * MallPresenterImpl through SaleDetailsView. Every clickable view registers this fragment as its
 * listener, and onClick dispatches on the view id.
 */
public class FragmentPay extends BaseFragmentNew implements View.OnTouchListener, PayCallback , SaleDetailsView{

    /**
     * ButterKnife injects these fields from the inflated fragment_pay layout, so they refer to the
     * fixed part of the screen; the spec and quantity panel views are looked up by hand instead.
     */
    @BindView(R.id.tv_pay_count_down)
    TextView mPayCountDownTv;
    @BindView(R.id.cb_alipay)
    CheckBox mAlipayRbtn;
    @BindView(R.id.cb_wx_pay)
    CheckBox mWxPayRbtn;
    @BindView(R.id.btn_confirm_pay)
    Button mConfirmPayBtn;
    @BindView(R.id.img_order_logo)
    ImageView mProductLogoImg;
    /**
     * Shows the unit price, or a low～high range across specs, styled by buildPriceSpan.
     */
    @BindView(R.id.tv_pay_amount)
    TextView mProductPriceTv;
    @BindView(R.id.tv_product_number)
    TextView mProductNumberTv;
    @BindView(R.id.tv_product_spec)
    TextView mProductSpectTv;
    @BindView(R.id.tv_product_spec_surplus_no)
    TextView mSpecSurplusNoTv;
    @BindView(R.id.tv_fragment_title_bg)
    TextView mTitleBgTv;
    @BindView(R.id.tv_title_msg)
    TextView mTitleTv;
    @BindView(R.id.tv_shop_name)
    TextView mShopNameTv;
    /**
     * Besides the styled text, its tag holds the raw total string last passed to showPayPrice,
     * which submitOrder converts into the amount handed to PayManager.
     */
    @BindView(R.id.tv_pay_price)
    TextView mPayPriceTv;
    @BindView(R.id.img_merchant_logo)
    RoundImageView mMerchantLogoImg;
    @BindView(R.id.tv_merchant_name)
    TextView mMerchantNameTv;
    /**
     * Loading overlay; setProductInfo hides it once product data has been put on screen.
     */
    @BindView(R.id.include_pay_load_layout)
    View mTipLoadView;
    /**
     * Clicking this row calls openProductSpecSelect, not a coupon picker.
     */
    @BindView(R.id.include_select_sale_layout)
    View mSelectSaleView;
    @BindView(R.id.tv_use_sale_title)
    TextView mUseSaleTitleTv;
    /**
     * Its tag holds the chosen UserCouponItem or null; getSaleDiscount reads it for the total and
     * submitOrder reads it for the discount key.
     */
    @BindView(R.id.tv_use_sale_price)
    TextView mUseSalePriceTv;
    @BindView(R.id.rlayout_pay_layout)
    RelativeLayout mAliPayLayout;
    @BindView(R.id.rlayout_wx_pay_layout)
    RelativeLayout mWxPayLayout;
    @BindView(R.id.btn_back)
    ImageButton mBackBtn;
    @BindView(R.id.btn_next)
    Button mNextBtn;
    /**
     * Container whose single child is replaced on each initProductSpecLayout call with either the
     * spec panel or the quantity panel.
     */
    @BindView(R.id.flayout_pay_product_spec_layout)
    FrameLayout mProductSpecLayout;

    private static final LogTag logTag = LogUtils.getLogTag(FragmentPay.class, true);

    /**订单的商品实体*/
    private ProductListBo.ProductBo productInfo;
    /**订单的商户信息*/
    private UserProfile merchantInfo;
    /**订单实体*/
    private OrderDetail orderInfo;
    /**订单支付管理类*/
    private PayManager payManager;
    /**
     * Created in initHandler and set to null in recyclerResource; the payment callbacks check it
     * for null, so results that arrive after recycling are dropped.
     */
    private BaseFragment.FragmentHandler baseHandler;
    /**
     * Countdown starts at minute 14, second 60, so the first tick shows 14:59; resetCountDown and
     * recyclerResource restore both values.
     */
    private int countDownSecond = 60;
    private int countDownMinute = 14;
    /**
     * True until onStart has built the page for the current arguments; setBundleArguments and
     * recyclerResource set it again to force a rebuild.
     */
    private boolean isNeedInit = true;
    /**
     * The spec CheckBox currently checked, with its GoodsSpec in the tag. Null means no spec is
     * chosen, which blocks submitOrder for spec products and skips price recalculation.
     */
    private CheckBox selectedSpecCheckBox;
    /**
     * Sent as is_update_key when the spec picker opens with a spec chosen, then cleared, so only
     * the first such open after a change asks for an update.
     */
    private boolean isUpdateSpecFlag = true;
    /**
     * Set by new arguments and by recycling; the next openProductSpecSelect forces is_update_key
     * to true once and clears it.
     */
    private boolean isNeedRefresh = false ;


    /**
     * Product details with specs, stock, limit and transport fee; replaced when showSaleDetails
     * receives a reload.
     */
    private ProductSummary productDetailsInfo;
    /**
     * Fallback for a missing transport fee and the unit price restored when a spec selection is
     * cleared.
     */
    private String defaultPrice = "0";
    private String unitText = ResourceUtils.getString(R.string.unit_spec_number);
    /**
     * Quantity every panel and spec change restarts from; kept as text because the quantity lives
     * in buyNumberTv's text.
     */
    private String defaultBuyNumber = "1";
    /**
     * hasSpecs and isShowSpec are set together from the product type in initProductSpecLayout and
     * cleared together in recyclerResource.
     */
    private boolean hasSpecs;
    private TopLineTextView buyNumberTv;
    private TextView limitBuyCountTv;
    private FlowLayout specFlowLayout;
    private boolean isShowSpec;
    private TextView addressNameTv;
    private TextView addressPhoneTv;
    private TextView addressValueTv;
    private TextView addressIsDefaultTv;
    private View orderExpressReceiverLayout;
    private Button selectAddressBtn;
    private CheckBox logisticsCheckBox, userSinceCheckBox;
    private RelativeLayout expressLayout, userSinceLayout;
    private TextView logisticsSubTitleTv , userSinceSubTitleTv;
    private SymbolTextView addBuyNumberBtn, reduceBuyNumberBtn;
    /**
     * Used only to reload product details after specific payment failure codes in onPayFailed.
     */
    private MallContract saleDetailsPresenter;

    /**
     * Clears all data from earlier arguments and marks the page for rebuild, so a null Bundle
     * leaves every model null while the next onStart still runs refreshPage.
     */
    @Override
    public void setBundleArguments(Bundle args) {
        // isNeedInit is read in onStart, so the rebuild happens when the fragment next starts, not
        // here.
        isNeedInit = true;
        orderInfo = null;
        productInfo = null;
        merchantInfo = null;
        productDetailsInfo = null;
        isNeedRefresh = true;
        if (args == null) {
            return;
        }
        parseOrderInfo(args);
    }

    /**
     * Each of the four keys is optional; a missing or empty string leaves that model null and the
     * JSON is parsed with fastjson into the matching type.
     */
    private void parseOrderInfo(Bundle args) {
        String orderInfoDate = args.getString("order_info_key", null);
        String productInfoDate = args.getString("product_info_key", null);
        String merchantInfoDate = args.getString("merchant_info_key", null);
        String productDetailsInfoDate = args.getString("product_details_info_key", null);
        if (ResourceUtils.isNotNullStr(orderInfoDate)) {
            orderInfo = JSONObject.parseObject(orderInfoDate, OrderDetail.class);
        }

        if (ResourceUtils.isNotNullStr(productInfoDate)) {
            productInfo = JSONObject.parseObject(productInfoDate, ProductListBo.ProductBo.class);
        }

        if (ResourceUtils.isNotNullStr(merchantInfoDate)) {
            merchantInfo = JSONObject.parseObject(merchantInfoDate, UserProfile.class);
        }

        if (ResourceUtils.isNotNullStr(productDetailsInfoDate)) {
            productDetailsInfo = JSONObject.parseObject(productDetailsInfoDate, ProductSummary.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * Wires click and touch listeners, creates the presenter and registers the local address
     * receiver, which recyclerResource unregisters only on a full recycle.
     */
    @Override
    protected void initViews() {
        addScrollListener();
        mConfirmPayBtn.setOnClickListener(this);
        mWxPayRbtn.setOnClickListener(this);
        mAlipayRbtn.setOnClickListener(this);
        mWxPayLayout.setOnClickListener(this);
        mAliPayLayout.setOnClickListener(this);
        mSelectSaleView.setOnClickListener(this);
        // The root consumes all touches through onTouch.
        rootView.setOnTouchListener(this);
        mMerchantLogoImg.setOnTouchListener(this);
        saleDetailsPresenter = new MallPresenterImpl(this);
        buildAddressReceiver();
    }

    /**
     * Sets up only the title bar: back button, title text and colours, and hides the next button.
     */
    private void addScrollListener() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
        mTitleBgTv.setBackgroundColor(getResources().getColor(R.color.white_color));
        mTitleTv.setText(R.string.title_pay_order);
        mTitleTv.setVisibility(View.VISIBLE);
        mNextBtn.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {

    }

    /**
     * Builds once per argument set: a new PayManager with this fragment as callback, the handler,
     * then the page itself.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(isNeedInit) {
            payManager = new PayManager(this);
            isNeedInit = false;
            initHandler();
            refreshPage();
        }
    }

    /**
     * The panel must be built first, because it binds buyNumberTv and the delivery views that
     * setProductInfo writes to.
     */
    private void refreshPage() {
        initProductSpecLayout(); // 构建规格布局
        setProductInfo(); // 显示商品数据
    }

    /**
     * 隐藏选择地址按钮
     */
    private void hideSelectAddressBtn() {
        // Called for spec products when the panel is built; the button comes back when delivery is
        // unchecked or self pickup is chosen.
        selectAddressBtn.setVisibility(View.GONE);
    }

    /**
     * 构造用户地址列表对象
     */
    private void buildUserLogisticsList() {
        // 如果有规格
        if(hasSpecs) {
            if(logisticsCheckBox != null && logisticsCheckBox.isChecked()){
                AddressPage userLogisticsListDto = new AddressPage();
                List<AddressItem> userLogisticsListItemDtos = new ArrayList<>();
                AddressItem userLogisticsListItemDto = new AddressItem();
                userLogisticsListItemDto.setLocation(addressValueTv.getText().toString());
                userLogisticsListItemDto.setPhone(addressPhoneTv.getText().toString());
                userLogisticsListItemDto.setPersonName(addressNameTv.getText().toString());
                userLogisticsListItemDto.setKey("");
                userLogisticsListItemDtos.add(userLogisticsListItemDto);
                userLogisticsListDto.setRows(userLogisticsListItemDtos);
            }
        }
    }

    /**
     * Only product type PRODUCT_TYPE_WITH_SPECS gets the spec layout, which binds the address and
     * delivery views. Code that touches those views checks hasSpecs first.
     */
    private void initProductSpecLayout() {
        // The old panel is removed and both flags are cleared before being set again, so a product
        // without details or of another type gets the quantity panel.
        mProductSpecLayout.removeAllViews();
        isShowSpec = false;
        hasSpecs = false;
        if(productDetailsInfo != null) {
            // 有规格商品的
            if(productDetailsInfo.getProductType() == PayTypes.PRODUCT_TYPE_WITH_SPECS) {
                hasSpecs = true;
                isShowSpec = true;
            }
        }
        mProductSpectTv.setText("");
        mSpecSurplusNoTv.setText("");
        // Either branch calls bindBuyNumberViews, so buyNumberTv and limitBuyCountTv always point
        // at the panel just added.
        mProductSpecLayout.addView(isShowSpec ? createProductSpecLayout(): createProductNumberLayout());
        // Spec checkboxes are added only after the panel has bound specFlowLayout.
        if(hasSpecs) {
            addProductSpecs(productDetailsInfo.getSpecs());
            hideSelectAddressBtn();
        }
        // 初始化购买数量
        buyNumberTv.setText(defaultBuyNumber);
        showLimitBuyCount();
    }

    /**
     * With no details the limit text is left untouched. A null or zero limit shows an empty
     * string; a limit of 2 fills "2" into the limit_buy_count format.
     */
    private void showLimitBuyCount() {
        if(productDetailsInfo != null) {
            Integer limitSale = productDetailsInfo.getLimit();
            String limit = "";
            if(limitSale != null && limitSale > 0){
                limit = String.format(ResourceUtils.getString(R.string.limit_buy_count),limitSale.toString());
            }
            limitBuyCountTv.setText(limit);
        }
    }

    /**
     * Quantity-only panel, inflated without a parent; only the buy number views and the plus and
     * minus buttons are bound.
     */
    private View createProductNumberLayout() {
        View productNumberLayout = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.product_number_layout, null, false);
        bindBuyNumberViews(productNumberLayout);
        return productNumberLayout;
    }

    /**
     * Spec panel holding the quantity, address and delivery views; the address and delivery fields
     * are bound only here.
     */
    private View createProductSpecLayout() {
        View productSpecLayout = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.pay_product_spec_layout, null, false);
        bindBuyNumberViews(productSpecLayout);
        bindAddressViews(productSpecLayout);
        bindLogisticsViews(productSpecLayout);
        return productSpecLayout;
    }

    /**
     * The plus and minus buttons are wired here; setBuyButtonsEnabled later removes or restores
     * these listeners by stock.
     */
    private void bindBuyNumberViews(View rootView){
        buyNumberTv = (TopLineTextView) rootView.findViewById(R.id.tv_buy_number_value);
        limitBuyCountTv = (TextView) rootView.findViewById(R.id.tv_limit_buy_count);
        addBuyNumberBtn = (SymbolTextView) rootView.findViewById(R.id.img_btn_add_buy_number);
        reduceBuyNumberBtn = (SymbolTextView) rootView.findViewById(R.id.img_btn_reduce_buy_number);
        addBuyNumberBtn.setOnClickListener(this);
        reduceBuyNumberBtn.setOnClickListener(this);
    }

    /**
     * Both the select button and the receiver block open the address picker.
     */
    private void bindAddressViews(View rootView) {
        orderExpressReceiverLayout = rootView.findViewById(R.id.include_order_express_reciever_info_layout);
        selectAddressBtn = (Button) rootView.findViewById(R.id.btn_sel_address);
        addressNameTv = (TextView) rootView.findViewById(R.id.tv_address_name);
        addressPhoneTv = (TextView) rootView.findViewById(R.id.tv_address_phone);
        addressValueTv = (TextView) rootView.findViewById(R.id.tv_address_value);
        addressIsDefaultTv = (TextView) rootView.findViewById(R.id.tv_address_is_default);
        selectAddressBtn.setOnClickListener(this);
        orderExpressReceiverLayout.setOnClickListener(this);
    }

    /**
     * The delivery rows and their checkboxes all route to onLogisticsSelected through onClick.
     */
    private void bindLogisticsViews(View rootView){
        specFlowLayout = (FlowLayout) rootView.findViewById(R.id.flow_layout_spec);
        userSinceCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select_user_since);
        logisticsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select_logistics);
        expressLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_express);
        logisticsSubTitleTv = (TextView) rootView.findViewById(R.id.tv_logistics_sub_title);
        userSinceSubTitleTv = (TextView) rootView.findViewById(R.id.tv_user_since_sub_title);
        userSinceLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_user_since);
        userSinceLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
        userSinceCheckBox.setOnClickListener(this);
        logisticsCheckBox.setOnClickListener(this);
    }

    /**
     * An empty or null list adds nothing and leaves the pay button as it is. Each spec becomes a
     * selectable CheckBox if it has stock, otherwise a plain sold-out label.
     */
    private void addProductSpecs(List<GoodsSpec> productSpecList) {
        if(CollectionUtils.isNotEmpty(productSpecList)) {
            // Raw number passed to setTextSize, which reads it as scaled pixels.
            int textSize = 12;
            int margin = getResources().getDimensionPixelSize(R.dimen.padding_six);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.title_margin);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.cb_product_spec_h));
            layoutParams.setMargins(margin , margin , margin , margin);
            int specSize = productSpecList.size();
            int soldOutCount = 0;
            specFlowLayout.removeAllViews();
            for(GoodsSpec specificationDto : productSpecList) {
                Integer quantity  = specificationDto.getQuantity();
                Integer selledQuantity  = specificationDto.getSelledQuantity();
                checkQuantity(quantity);
                checkQuantity(selledQuantity);
                // Null quantities count as zero: quantity 10 with 10 sold gives 0 and is sold out,
                // quantity 10 with 7 sold gives 3 and is selectable.
                boolean isSellOut = (quantity == null ? 0 : quantity) - (selledQuantity == null ? 0 : selledQuantity) <= 0;
                if(isSellOut) {
                    soldOutCount++;
                    specFlowLayout.addView(createSoldOutSpecView(specificationDto, paddingLeft, textSize), layoutParams);
                }else {
                    specFlowLayout.addView(createSpecCheckBox(specificationDto, paddingLeft, textSize), layoutParams);
                }
            }
            LogUtils.d(logTag , "addProductSpec" , "I:" + soldOutCount+",specSize:"+specSize);
            // Only when every spec is sold out, for example 3 of 3, is the pay button disabled; 2
            // sold out of 3 leaves it alone.
            if(specSize == soldOutCount){
                setPayButtonState(false);
            }
        }
    }

    /**
     * Every spec CheckBox shares the id id_product_spec_cb so onClick sends them all to
     * onSpecSelected, and the GoodsSpec in the tag tells them apart.
     */
    private CheckBox createSpecCheckBox(GoodsSpec specificationDto, int paddingLeft, int textSize) {
        CheckBox checkBox = new CheckBox(getActivity().getApplicationContext());
        checkBox.setId(R.id.id_product_spec_cb);
        checkBox.setBackgroundResource(R.drawable.bg_cb_spec_drawable);
        // Removing the button drawable leaves the background drawable alone to show the checked
        // state.
        checkBox.setButtonDrawable(null);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
        checkBox.setText(specificationDto.getName());
        checkBox.setTag(specificationDto);
        checkBox.setTextSize(textSize);
        checkBox.setPadding(paddingLeft , 0 , paddingLeft , 0);
        checkBox.setOnClickListener(this);
        return checkBox;
    }

    /**
     * Gets no click listener, so a sold-out spec can never become the selection.
     */
    private TextView createSoldOutSpecView(GoodsSpec specificationDto, int paddingLeft, int textSize) {
        TextView specTv = new TextView(getActivity().getApplicationContext());
        specTv.setBackgroundResource(R.drawable.bg_spec_sell_out);
        specTv.setGravity(Gravity.CENTER);
        specTv.setTextColor(getResources().getColor(R.color.font_nearby_color));
        specTv.setTextSize(textSize);
        specTv.setPadding(paddingLeft , 0 , paddingLeft , 0);
        specTv.setText(specificationDto.getName());
        return specTv;
    }

    private void checkQuantity(Integer target) {
        if(target == null) {
            target = Integer.valueOf(0);
        }
    }

    /**
     * Keeps an existing handler; after recyclerResource sets it to null a fresh one is made on the
     * next build.
     */
    private void initHandler() {
        if (baseHandler == null) {
            LogUtils.d(logTag, "isInitHandler", "isInitHandler");
            baseHandler = new BaseFragment.FragmentHandler(this);
        }
    }

    /**
     * Everything here depends on productInfo; without it only the pay channel and the loading
     * overlay are updated.
     */
    private void setProductInfo() {
        if (productInfo != null) {
            mProductNumberTv.setText(unitText + defaultBuyNumber);
            ImageLoadUtils.loadImage(mProductLogoImg, productInfo.getCoverResourceSampleUrl(), mProductLogoImg.getContext().getApplicationContext());
            mShopNameTv.setText(productInfo.getTitle());
            // Transport fee falls back to "0" when details are missing or the fee string is empty.
            String transportation = defaultPrice;
            if(productDetailsInfo != null) {
                transportation = productDetailsInfo.getTransportationExpenses();
                if(ResourceUtils.isNullStr(transportation)) transportation = defaultPrice;
            }
            if(hasSpecs) {
                String expressPrice = String.format(ResourceUtils.getString(R.string.express_price), AppHelper.getInstance().getPrice(transportation));
                logisticsSubTitleTv.setText(expressPrice);
                Merchant merchantDto = productDetailsInfo.getMerchant();
                if(merchantDto != null){
                    showUserSinceAddress(merchantDto.getAddress());
                }
            }
            // A spec product has no unit price until a spec is chosen, so the total shows "0" and
            // the price row shows the spec price range.
            if(isShowSpec) {
                showPayPrice(defaultPrice);
                refreshPriceRange();
            }else {
                // Without specs the unit price comes from productInfo and the total is computed
                // straight away for one item.
                String productAmount = String.format(getString(R.string.money_symbol), productInfo.getPrice());
                showProductPrice(productAmount);
                mProductNumberTv.setText(unitText + defaultBuyNumber);
                recalculatePrice();
            }
        }

        if (orderInfo != null) {
            // Channel 1 checks Alipay; any other value, including 2, checks WeChat Pay.
            boolean isSelectAlipay = 1 == orderInfo.getPayChannel();
            LogUtils.d(logTag, "setProductInfo", "isSelectAlipay:" + isSelectAlipay);
            mAlipayRbtn.setChecked(isSelectAlipay);
            mWxPayRbtn.setChecked(!isSelectAlipay);
        }
        mTipLoadView.setVisibility(View.GONE);
    }

    /**
     * An empty address is shown as an empty string.
     */
    private void showUserSinceAddress(String sinceAddress) {
        if(ResourceUtils.isNullStr(sinceAddress)) sinceAddress = "";
        userSinceSubTitleTv.setText(sinceAddress);
    }


    /**
     * The title keeps its own style and a TextAppearanceSpan covers the price and unit after it,
     * starting at the title's length.
     */
    private void showPayPrice(String price) {
        String payPriceTitle = ResourceUtils.getString(R.string.title_pay_price_title);
        int index = payPriceTitle.length();
        StringBuilder sb = new StringBuilder();
        sb.append(payPriceTitle);
        sb.append(AppHelper.getInstance().getPrice(price));
        sb.append(ResourceUtils.getString(R.string.price_unit));
        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(), R.style.TvPayPriceStyle),
                index, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPayPriceTv.setText(spannableString);
        // Stores the raw amount, not the styled text, for submitOrder to read later.
        mPayPriceTv.setTag(price);
    }

    /**
     * When the seconds reach 0 the minute drops and seconds restart from 60 before the decrement:
     * 14:00 becomes 13:59. Seconds below 10 get a leading zero, so 5 shows as 14:05.
     */
    private void tickCountDown() {
        boolean isReduceMinute = (countDownSecond <= 0);
        countDownMinute = isReduceMinute ? countDownMinute - 1 : countDownMinute;
        countDownSecond = isReduceMinute ? 60 : countDownSecond;
        countDownSecond--;
        StringBuilder stringBuilder = new StringBuilder(4);
        stringBuilder.append(countDownMinute).append(":")
                .append(countDownSecond < 10 ? "0" : "")
                .append(countDownSecond);
        mPayCountDownTv.setText(stringBuilder.toString());
    }

    /**
     * Restores the counter and re-enables payment so the user can try again after the timeout text
     * is shown.
     */
    private void onPayTimeout() {
        resetCountDown();
        mPayCountDownTv.setText(R.string.tip_pay_time_out);
        setPayButtonState(true);
    }

    private void resetCountDown() {
        countDownMinute = 14;
        countDownSecond = 60;
    }

    /**
     * Message codes: 1 success with the result JSON, -1 failure, 6 countdown tick, 5 timeout, 7
     * toast and reset, 8 reload after refreshed product details.
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onPaySuccess((String) msg.obj);
                break;
            case -1:
                onPayFailed(msg.obj);
                break;
            case 6:
                tickCountDown();
                break;
            case 5:
                onPayTimeout();
                break;
            case 7:
                showToast((String) msg.obj);
                resetPayState();
                break;
            // Only spec products are rebuilt: the selection is dropped and the unit price reset to
            // "0" before refreshPage redraws from the new details.
            case 8:
                if(hasSpecs) {
                    selectedSpecCheckBox = null;
                    if(productInfo != null) productInfo.setPrice(defaultPrice);
                    refreshPage();
                }
                break;
        }
    }

    /**
     * payResult is expected to be Order JSON; the work runs 400 ms later on baseHandler and is
     * skipped if the handler is already gone.
     */
    private void onPaySuccess(String payResult) {
        if (baseHandler != null) {
            TCAgent.onEvent(HiStreetApplication.getApp(), "orderPaySuccess");
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buildUserLogisticsList();
                    // The order key and state name shown to the user both come from this parsed
                    // Order.
                    Order billDetailDto = JSONObject.parseObject(payResult, Order.class);
                    // Listeners hear about success before this fragment is removed and the result
                    // page opens.
                    sendPayResultBroadcast(payResult, true);
                    showPayResultState(billDetailDto.getStateName());
                    removeCurrentFragment();
                    // The result page at key 44 gets the order key, the delivery address when
                    // there is one, and the merchant JSON when known.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderKey", billDetailDto.getBillKey());
                    LogUtils.d(logTag,"handlerPayResult", "getBillKey:"+billDetailDto.getBillKey());
                    appendOrderExtras(bundle);
                    putExpressInfo(bundle);
                    if (merchantInfo != null) {
                        bundle.putString("merchant_info_key", JSONObject.toJSONString(merchantInfo));
                    }
                    switchFragmentToKey(44, bundle, true);
                }
            }, 400);
        }
    }

    private void appendOrderExtras(Bundle bundle) {

    }

    /**
     * 物流信息
     * @param bundle bundle
     */
    private void putExpressInfo(Bundle bundle) {
        // Added only for spec products whose address block holds a receiver name, so self pickup
        // without an address sends no express info.
        if(hasSpecs) {
            String receiverName = addressNameTv.getText().toString();
            if(ResourceUtils.isNotNullStr(receiverName)) {
                ExpressInfo expressBo = new ExpressInfo();
                expressBo.setAddress(addressValueTv.getText().toString());
                expressBo.setPhone(addressPhoneTv.getText().toString());
                expressBo.setPersonName(addressNameTv.getText().toString());
                bundle.putString("express_info_key",JSONObject.toJSONString(expressBo));
            }
        }
    }

    /**
     * The failure object may be a plain message or an ApiResponse that also carries an error code;
     * anything else yields a null message and a generic toast.
     */
    private void onPayFailed(Object obj) {
        String errMsg = null;
        String code = null;
        if (obj != null && obj instanceof String) {
            errMsg = (String) obj;
        } else if (obj != null && obj instanceof ApiResponse) {
            ApiResponse hiStreetBo = (ApiResponse) obj;
            errMsg = hiStreetBo.getMessage();
            code = hiStreetBo.getCode();
        }
        TCAgent.onEvent(HiStreetApplication.getApp(), "orderPayFailed", errMsg);
        showPayFailedTip(errMsg);
        sendPayResultBroadcast(errMsg, false);
        // Payment is enabled again so the user can retry with the same or another channel.
        setPayButtonState(true);
        LogUtils.d(logTag , "payFailedHandler" , "code: "+code+",isShowSpec:"+isShowSpec);
        // For spec products these two codes trigger a reload of product details; the result comes
        // back through showSaleDetails as message 8 and rebuilds the spec panel.
        if(isShowSpec && ResourceUtils.isNotNullStr(code) &&
                ("E01030010".equals(code) || "E01030011".equals(code))
                ) {
            ProductDetailsBo productDetailsBo = new ProductDetailsBo();
            productDetailsBo.setProductKey(productDetailsInfo.getProductKey());
            saleDetailsPresenter.requestSaleDetails(productDetailsBo);
        }
    }

    /**
     * A null message falls back to the tip_pay_failed text.
     */
    private void showPayFailedTip(Object obj) {
        if (obj != null && obj instanceof String) {
            showToast((String) obj);
        } else {
            showToastRes(R.string.tip_pay_failed);
        }
    }

    /**
     * After success the pay button stays disabled and the countdown text is replaced by the order
     * state name.
     */
    private void showPayResultState(String payResult) {
        resetCountDown();
        setPayButtonState(false);
        mPayCountDownTv.setText(payResult);
    }

    /**
     * Local broadcast: on success payResultKey carries the order JSON, on failure the error
     * message, and payStateKey tells the two apart.
     */
    private void sendPayResultBroadcast(String responsePayResult, boolean isPaySuccess) {
        Intent payResultIntent = new Intent("com.garsavo.histreet.PAY_RESULT_ACTION");
        payResultIntent.putExtra("payResultKey", responsePayResult);
        payResultIntent.putExtra("payStateKey", isPaySuccess);
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(payResultIntent);
    }


    /**
     * All clickable views, including the dynamically created spec checkboxes and panel buttons,
     * arrive here and are told apart by id.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.id_product_spec_cb:
                onSpecSelected(v);
                break;
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.img_merchant_logo:
                openMerchant();
                break;
            case R.id.include_select_sale_layout:
                openProductSpecSelect();
                break;
            // A CheckBox toggles itself before its click reaches here, so row clicks toggle the
            // box by hand first and then share the checkbox handler.
            case R.id.rlayout_pay_layout:
                mAlipayRbtn.setChecked(!mAlipayRbtn.isChecked());
                onPayChannelSelected(true, mAlipayRbtn);
                break;
            case R.id.cb_alipay:
                onPayChannelSelected(true, (CheckBox) v);
                break;
            case R.id.rlayout_wx_pay_layout:
                mWxPayRbtn.setChecked(!mWxPayRbtn.isChecked());
                onPayChannelSelected(false, mWxPayRbtn);
                break;
            case R.id.cb_wx_pay:
                onPayChannelSelected(false, (CheckBox) v);
                break;
            case R.id.btn_confirm_pay:
                submitOrder();
                break;
            case R.id.rlayout_user_since:
                userSinceCheckBox.setChecked(!userSinceCheckBox.isChecked());
                onLogisticsSelected(false, userSinceCheckBox);
                break;
            case R.id.cb_select_user_since:
                onLogisticsSelected(false,(CheckBox) v);
                break;
            case R.id.rlayout_express:
                logisticsCheckBox.setChecked(!logisticsCheckBox.isChecked());
                onLogisticsSelected(true,logisticsCheckBox);
                break;
            case R.id.cb_select_logistics:
                onLogisticsSelected(true,(CheckBox) v);
                break;
            case R.id.btn_sel_address:
            case R.id.include_order_express_reciever_info_layout:
                openAddressSelect();
                break;
            case R.id.img_btn_add_buy_number:
                changeBuyNumber(true);
                break;
            case R.id.img_btn_reduce_buy_number:
                changeBuyNumber(false);
                break;
        }
    }

    /**
     * Opens the address picker at key 53; the chosen address comes back through addressReceiver on
     * the UPDATE_SEL_ADDRESS_ACTION broadcast.
     */
    private void openAddressSelect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddressData", true);
        switchFragmentToKey(53, bundle, true);
    }

    /**
     * With specs, a chosen spec sends its key and the current update flag, then clears the flag;
     * no chosen spec sends is_update_key true. Without specs the first spec's key, if any, is
     * sent.
     */
    private void openProductSpecSelect() {
        Bundle bundle = new Bundle();
        if(hasSpecs) {
            if(selectedSpecCheckBox != null) {
                bundle.putString("product_spec_key", getSpecKey());
                bundle.putBoolean("is_update_key" , isUpdateSpecFlag);
                isUpdateSpecFlag = false;
            }else {
                isUpdateSpecFlag = true;
                bundle.putBoolean("is_update_key" , true);
            }
        }else {
            bundle.putString("product_spec_key", getSpecKey());
        }
        // New arguments force one update request regardless of the branch above.
        if(isNeedRefresh){
            isNeedRefresh = false;
            bundle.putBoolean("is_update_key" , true);
        }
        bundle.putString("product_key" , productDetailsInfo.getProductKey());
        // The quantity text is always digits because only defaultBuyNumber or String.valueOf ever
        // write it.
        bundle.putInt("product_amount_key" , Integer.parseInt(buyNumberTv.getText().toString()));
        switchFragmentToKey(46, bundle, true);
    }

    /**
     * Keeps a single selection: unchecking clears the spec, while checking another box unchecks
     * the previous one first.
     */
    private void onSpecSelected(View v) {
        CheckBox checkBox = (CheckBox) v;
        if(!checkBox.isChecked()) {
            checkBox.setTextColor(getResources().getColor(R.color.font_mall_gray_color));
            selectedSpecCheckBox = null;
            clearSpecSelection();
        }else {
            if(selectedSpecCheckBox != null) {
                selectedSpecCheckBox.setChecked(false);
                selectedSpecCheckBox.setTextColor(getResources().getColor(R.color.font_mall_gray_color));
            }
            GoodsSpec specificationDto = (GoodsSpec) v.getTag();
            checkBox.setChecked(true);
            selectedSpecCheckBox = checkBox;
            selectedSpecCheckBox.setTextColor(getResources().getColor(R.color.white_color));
            mProductSpectTv.setText(selectedSpecCheckBox.getText());
            // A new spec restarts the quantity at 1, since stock and limits differ between specs.
            buyNumberTv.setText(defaultBuyNumber);
            mProductNumberTv.setText(unitText+defaultBuyNumber);
            String payAmount = String.format(getString(R.string.money_symbol), specificationDto.getPrice().toPlainString());
            // From here on recalculatePrice and fillOrderProducts use this spec's price as the
            // unit price.
            productInfo.setPrice(specificationDto.getPrice().toPlainString());
            showSpecSurplus(specificationDto);
            showProductPrice(payAmount);
            // Stock is checked before the total is computed, so a spec with nothing left also
            // disables payment.
            updateSpecStock(specificationDto);
            recalculatePrice();
        }
    }

    /**
     * Returns the screen to the no-spec state: price range, quantity 1, no coupon and a total of
     * "0".
     */
    private void clearSpecSelection() {
        refreshPriceRange();
        isUpdateSpecFlag = true;
        mProductSpectTv.setText("");
        mProductNumberTv.setText(unitText + defaultBuyNumber);
        buyNumberTv.setText(defaultBuyNumber);
        mSpecSurplusNoTv.setText("");
        mUseSalePriceTv.setText(getString(R.string.money_symbol , String.valueOf(0)));
        mUseSalePriceTv.setTag(null);
        mUseSaleTitleTv.setText("");
        productInfo.setPrice(defaultPrice);
        showPayPrice(defaultPrice);
    }

    /**
     * Shows the left stock, for example quantity 10 with 4 sold fills "6" into the spec_surplus_no
     * format.
     */
    private void showSpecSurplus(GoodsSpec specificationDto) {
        String specSurplusNo = String.format(getString(R.string.spec_surplus_no), String.valueOf(getSpecSurplus(specificationDto)));
        mSpecSurplusNoTv.setText(specSurplusNo);
    }

    /**
     * Zero stock passes true, which turns off the buy buttons and payment.
     */
    private void updateSpecStock(GoodsSpec specificationDto) {
        int surplus = getSpecSurplus(specificationDto);
        setBuyButtonsEnabled(surplus <= 0);
    }

    /**
     * The parameter means no stock: true shows the no-goods tip, removes the plus and minus
     * listeners and disables payment; false restores all three.
     */
    private void setBuyButtonsEnabled(boolean isNoGoods) {
        if(isNoGoods) {
            limitBuyCountTv.setText(R.string.tip_product_no_goods);
        }else {
            showLimitBuyCount();
        }
        addBuyNumberBtn.setOnClickListener(isNoGoods?null:this);
        reduceBuyNumberBtn.setOnClickListener(isNoGoods?null:this);
        setPayButtonState(!isNoGoods);
    }

    private void showProductPrice(String price) {
        mProductPriceTv.setText(buildPriceSpan(price), TextView.BufferType.SPANNABLE);
    }

    /**
     * Splits on dots so whole and fraction parts get different styles. For the text 12.50～30.00
     * the first dot is at 2, the tilde at 5 and the last dot at 8, giving spans [0,2), [2,5),
     * [5,8) and [8,11). Text without a dot gets no spans.
     */
    private SpannableString buildPriceSpan(String price) {
        String price1 = AppHelper.getInstance().getPrice(price);
        SpannableString spannableString = new SpannableString(price1);
        if(price1.contains(".")) {
            int index = price1.indexOf(".");
            int startEndIndex = price1.indexOf("～");
            if(startEndIndex != -1) {
                spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceStyle),
                        0,index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceMantissaStyle),
                        index,startEndIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int endIndex = price1.lastIndexOf(".");
                // A range whose upper price has no dot styles the whole upper part with the main
                // style.
                if(endIndex > startEndIndex) {
                    spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceStyle),
                            startEndIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceMantissaStyle),
                            endIndex,price1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceStyle),
                            startEndIndex,price1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else {
                int endIndex = price1.length();
                spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceStyle),
                        0,index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(),R.style.TvPriceMantissaStyle),
                        index,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Uses the specs sorted by price: one spec, or equal lowest and highest prices, shows a single
     * price; otherwise the lowest and highest are joined by "～". A null price shows as "0".
     */
    private void refreshPriceRange() {
        boolean isShowOriginal = false;
        List<GoodsSpec> specificationDtos = getSortedSpecs();
        if(CollectionUtils.isNotEmpty(specificationDtos)) {
            boolean salePriceBeforeEnabled = specificationDtos.size() <= 1;
            isShowOriginal = salePriceBeforeEnabled;
        }
        BigDecimal startPrice = specificationDtos.get(0).getPrice();
        String paySalePrice = startPrice == null?defaultPrice:startPrice.toPlainString();
        String salePrice = String.format(ResourceUtils.getString(R.string.money_symbol), AppHelper.getInstance().getPrice(paySalePrice));
        if(!isShowOriginal) {
            BigDecimal endPrice = specificationDtos.get(specificationDtos.size() - 1).getPrice();
            String endSalePrice = endPrice == null?defaultPrice:endPrice.toPlainString();
            if(!paySalePrice.equals(endSalePrice)) {
                String multipleSpecPrice =  salePrice+"～"+ String.format(ResourceUtils.getString(R.string.money_symbol), AppHelper.getInstance().getPrice(endSalePrice));
                mProductPriceTv.setText(buildPriceSpan(multipleSpecPrice), TextView.BufferType.SPANNABLE);
            }else {
                mProductPriceTv.setText(buildPriceSpan(salePrice), TextView.BufferType.SPANNABLE);
            }
        }else {
            mProductPriceTv.setText(buildPriceSpan(salePrice), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Opens the merchant page at key 6 with the merchant's key and name; does nothing without
     * merchant data.
     */
    private void openMerchant() {
        if (merchantInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userKey", merchantInfo.getKey());
            bundle.putString("userName", merchantInfo.getName());
            switchFragmentToKey(6, bundle, true);
        }
    }

    /**
     * 配送方式
     * @param isExpress 是否快递
     * @param checkBox 配送的checkbox控件
     */
    private void onLogisticsSelected(boolean isExpress , CheckBox checkBox) {
        // Unchecking either option leaves neither checked, shows the select address button and
        // hides the receiver block. Checking one unchecks the other; express shows the receiver
        // block, self pickup shows the button.
        if(isExpress && !checkBox.isChecked()) {
            userSinceCheckBox.setChecked(false);
            selectAddressBtn.setVisibility(View.VISIBLE);
            orderExpressReceiverLayout.setVisibility(View.GONE);
            // The express fee enters the total only while express is checked, so the total is
            // redone whenever a spec is chosen.
            if (hasSpecs && selectedSpecCheckBox != null) {
                recalculatePrice();
            }
        }else if(!isExpress && !checkBox.isChecked()) {
            logisticsCheckBox.setChecked(false);
            selectAddressBtn.setVisibility(View.VISIBLE);
            orderExpressReceiverLayout.setVisibility(View.GONE);
            if (hasSpecs && selectedSpecCheckBox != null) {
                recalculatePrice();
            }
        }else {
            logisticsCheckBox.setChecked(isExpress);
            userSinceCheckBox.setChecked(!isExpress);
            selectAddressBtn.setVisibility(isExpress?View.GONE: View.VISIBLE);
            orderExpressReceiverLayout.setVisibility(isExpress?View.VISIBLE: View.GONE);
            if (hasSpecs && selectedSpecCheckBox != null) {
                recalculatePrice();
            }
        }
    }

    private void changeBuyNumber(boolean isAdd) {
        // Stock is checked before the purchase limit. With 5 left, a limit of 3 and 3 selected,
        // adding hits the limit toast; with 2 left and 2 selected, the stock toast shows first.
        int selectNum  = Integer.parseInt(buyNumberTv.getText().toString());
        Integer limitSale = productDetailsInfo.getLimit();
        int productSurplus = getSurplusNumber();
        if(isAdd && selectNum >= productSurplus) {
            showToastRes(R.string.tip_product_limit_surplus_number);
            return;
        }
        if (limitSale != null && limitSale > 0) {
            if (isAdd && selectNum >= limitSale){
                showToastRes(R.string.tip_product_limit_number);
                return;
            }
        }

        if(isAdd) {
            selectNum++;
        }else {
            selectNum--;
        }
        // Decrementing from 1 gives 0, which is clamped back to 1, so the quantity never goes
        // below one.
        selectNum = selectNum < 1?1:selectNum;
        buyNumberTv.setText(String.valueOf(selectNum));
        mProductNumberTv.setText(unitText+String.valueOf(selectNum));
        // Spec products recompute only once a spec is chosen, since the unit price is not set
        // before that.
        if(hasSpecs) {
            if(selectedSpecCheckBox != null) {
                recalculatePrice();
            }
        }else {
            recalculatePrice();
        }
    }

    /**
     * 获取某个规格的剩余数量
     * @return 剩余数量
     */
    private int getSurplusNumber() {
        // A chosen spec gives its own stock; otherwise the first spec in the details list is used,
        // and no specs means 0, which makes every add attempt fail.
        int surplus = 0;
        if(isShowSpec && selectedSpecCheckBox != null) {
            GoodsSpec specificationDto = (GoodsSpec) selectedSpecCheckBox.getTag();
            surplus = getSpecSurplus(specificationDto);
        }else {
            List<GoodsSpec> specificationDtos = productDetailsInfo.getSpecs();
            if (CollectionUtils.isNotEmpty(specificationDtos)) {
                GoodsSpec specificationDto = specificationDtos.get(0);
                surplus = getSpecSurplus(specificationDto);
            }
        }
        return surplus;
    }

    /**
     * 获取单个规格的剩余数量
     * @param specificationDto 规格对象
     * @return 数量
     */
    private int getSpecSurplus(GoodsSpec specificationDto) {
        // Null counts are treated as zero and the result never drops below zero: quantity 10 with
        // 12 sold returns 0.
        int surplus = 0;
        if(specificationDto != null) {
            Integer quantity = specificationDto.getQuantity();
            Integer selledQuantity = specificationDto.getSelledQuantity();
            checkQuantity(quantity);
            checkQuantity(selledQuantity);
            surplus = (quantity == null ? 0 : quantity) - (selledQuantity == null ? 0 : selledQuantity);
            if(surplus < 0){
                surplus = 0;
            }
        }
        return surplus;
    }

    /**
     * Total is unit price times quantity plus the express fee when express is checked, minus the
     * coupon worth, clamped at zero. Unit 19.90, quantity 3, fee 10 and coupon 5 give 64.7, shown
     * as "64.70"; a coupon of 100 gives "0.00".
     */
    private void recalculatePrice() {
        float selectNum = Float.parseFloat(buyNumberTv.getText().toString());
        float price = Float.parseFloat(productInfo.getPrice());
        float expressPrice = 0;
        if(hasSpecs && logisticsCheckBox.isChecked()) {
            String transportation = productDetailsInfo.getTransportationExpenses();
            if(ResourceUtils.isNullStr(transportation)) transportation = defaultPrice;
            expressPrice = Float.parseFloat(transportation);
        }
        float payPrice = ((price * selectNum) + expressPrice) - getSaleDiscount();
        if(payPrice < 0) {
            payPrice = 0;
        }
        // Two fixed decimals, so the raw total kept in mPayPriceTv's tag is always in this form
        // after a recalculation.
        DecimalFormat df = new DecimalFormat("#0.00");
        showPayPrice(df.format(payPrice));
    }

    /**
     * Unchecking either channel leaves none selected and clears the order's channel, which makes
     * submitOrder ask for a channel; checking one sets 1 for Alipay or 2 for WeChat Pay.
     */
    private void onPayChannelSelected(boolean isSelectAlipay, CheckBox checkBox) {
        if (isSelectAlipay && !checkBox.isChecked()) {
            mWxPayRbtn.setChecked(false);
            orderInfo.setPayChannel(null);
        } else if (!isSelectAlipay && !checkBox.isChecked()) {
            mAlipayRbtn.setChecked(false);
            orderInfo.setPayChannel(null);
        } else {
            mAlipayRbtn.setChecked(isSelectAlipay);
            mWxPayRbtn.setChecked(!isSelectAlipay);
            if(orderInfo != null) orderInfo.setPayChannel(isSelectAlipay ? 1 : 2);
        }
    }

    /**
     * 构建生成订单的接口参数
     */
    private void submitOrder() {
        // Checks run in order: spec chosen, delivery chosen, complete express address, then pay
        // channel; the first failure shows a toast and stops.
        if(isShowSpec && selectedSpecCheckBox == null) {
            showToastRes(R.string.title_select_product_spec);
            return;
        }
        if(hasSpecs && (!logisticsCheckBox.isChecked() && !userSinceCheckBox.isChecked())) {
            showToastRes(R.string.select_distribution_title);
            return;
        }
        // Logistics is attached even for products without specs, where it stays empty because
        // fillLogisticsType only fills it for spec products.
        Logistics billLogistics = new Logistics();
        if(hasSpecs) {
            fillLogisticsType(billLogistics);
            if(logisticsCheckBox.isChecked()) {
                boolean isSuccess = validateExpress(billLogistics);
                if(!isSuccess) return;
            }
        }
        Integer payChannel = orderInfo.getPayChannel();
        if (payChannel == null) {
            showToastRes(R.string.tip_select_pay_chanel_title);
            return;
        }
        // 拼接商品参数
        fillOrderProducts();
        orderInfo.setLogistics(billLogistics);
        // The coupon stored in the tag by setSelectSale supplies the discount key.
        if (mUseSalePriceTv.getTag() != null) {
            UserCouponItem couponsListItemViewDto = (UserCouponItem)mUseSalePriceTv.getTag();
            String saleKey = couponsListItemViewDto.getKey();
            orderInfo.setDiscountKey(saleKey);
        }
        showToastRes(R.string.tip_submit_pay_order);
        // Disabling the pay button also locks the channel choice until a result or timeout
        // re-enables it.
        setPayButtonState(false);
        // The raw total is truncated to an int here, so "64.70" is passed as 64.
        payManager.setProductPrice((int) Float.parseFloat(mPayPriceTv.getTag().toString()));
        // When PayManager already holds a bill key for the same channel, only the key and channel
        // are sent to pay that bill again; otherwise the full order is sent to create one.
        if (ResourceUtils.isNotNullStr(payManager.getBillKey()) && payManager.getPayChannel() == payChannel) {
            LogUtils.d(logTag, "requestCreatePayOrder", "getPayChannel");
            OrderDetail billCreateParam = new OrderDetail();
            billCreateParam.setPayChannel(payChannel);
            billCreateParam.setBillKey(payManager.getBillKey());
            payManager.requestPay(billCreateParam, MainActivity.instance);
        }else {
            payManager.requestPay(orderInfo, MainActivity.instance);
            LogUtils.d(logTag, "requestCreatePayOrder", "new order" + JSON.toJSONString(orderInfo));
        }
        TCAgent.onEvent(HiStreetApplication.getApp(), "createOrder");
    }

    /**
     * The order always holds exactly one line: the product key, the current quantity and a spec
     * key when one is found.
     */
    private void fillOrderProducts() {
        OrderProduct billProductParam = new OrderProduct();
        String specKey = getSpecKey();
        if(ResourceUtils.isNotNullStr(specKey)) {
            billProductParam.setSpecificationsKey(specKey);
        }
        String productNum = buyNumberTv.getText().toString();
        List<OrderProduct> products = new ArrayList<OrderProduct>();
        billProductParam.setProductKey(productInfo.getKey());
        billProductParam.setAmount(Integer.parseInt(productNum));
        products.add(billProductParam);
        orderInfo.setProducts(products);
    }

    /**
     * The chosen spec's key when there is one, otherwise the first spec's key; returns null when
     * the product has no specs.
     */
    private String getSpecKey(){
        String specKey = null;
        if(hasSpecs && selectedSpecCheckBox != null) {
            GoodsSpec specificationDto = (GoodsSpec) selectedSpecCheckBox.getTag();
            specKey = specificationDto.getKey();
        }else {
            List<GoodsSpec> specificationDtos = productDetailsInfo.getSpecs();
            if (CollectionUtils.isNotEmpty(specificationDtos)) {
                GoodsSpec specificationDto = specificationDtos.get(0);
                if (specificationDto != null) {
                    specKey = specificationDto.getKey();
                }
            }
        }
        return specKey;
    }

    /**
     * Checks name, phone and address in that order and toasts on the first empty one; only when
     * all three are present is a Consignee attached and true returned.
     */
    private boolean validateExpress(Logistics billLogistics) {
        boolean isSuccess = false;
        String userName = addressNameTv.getText().toString();
        String userPhone = addressPhoneTv.getText().toString();
        String userAddress = addressValueTv.getText().toString();
        if(ResourceUtils.isNullStr(userName)) {
            showToastRes(R.string.tip_express_name_is_null);
        }else if(ResourceUtils.isNullStr(userPhone)){
            showToastRes(R.string.tip_express_phone_is_null);
        }else if(ResourceUtils.isNullStr(userAddress)){
            showToastRes(R.string.tip_express_address_is_null);
        }else {
            Consignee billLogisticsExpress = new Consignee();
            billLogisticsExpress.setLocation(userAddress);
            billLogisticsExpress.setPersonName(userName);
            billLogisticsExpress.setPhone(userPhone);
            billLogistics.setExpress(billLogisticsExpress);
            isSuccess = true;
        }
        return isSuccess;
    }

    private void fillLogisticsType(Logistics billLogistics) {
        if(hasSpecs){
            // LOGISTICS_EXPRESS marks express delivery and LOGISTICS_SELF marks self pickup.
            billLogistics.setLogisticsType(logisticsCheckBox.isChecked() ? OrderStatus.LOGISTICS_EXPRESS : OrderStatus.LOGISTICS_SELF);
        }
    }

    /**
     * Besides the button's colours and clickability, the channel checkboxes and rows are locked
     * too, so the channel cannot change while a payment is in progress.
     */
    private void setPayButtonState(boolean isClickable) {
        mConfirmPayBtn.setBackgroundColor(isClickable ? getResources().getColor(R.color.red_color) : getResources().getColor(R.color.gray_color));
        mConfirmPayBtn.setTextColor(isClickable ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.font_gray_new_color));
        mConfirmPayBtn.setClickable(isClickable);
        mAlipayRbtn.setClickable(isClickable);
        mWxPayRbtn.setClickable(isClickable);
        mAliPayLayout.setOnClickListener(isClickable?this:null);
        mWxPayLayout.setOnClickListener(isClickable?this:null);
    }

    /**
     * 获取支付渠道
     * @return 2 微信, 1 支付宝
     */
    private int getPayChannel() {
        // Mirrors the codes used for orderInfo's channel: WeChat Pay checked gives 2, anything
        // else 1.
        return mWxPayRbtn.isChecked() ? 2 : 1;
    }

    /**
     * Used after message 7: the counter restarts and payment is available again.
     */
    private void resetPayState() {
        resetCountDown();
        setPayButtonState(true);
    }

    /**
     * The result is cast to String and handled on baseHandler as message 1, so onPaySuccess runs
     * from handlerMessage.
     */
    @Override
    public <T> void paySuccess(T result) {
        if (baseHandler != null) {
            Message message = baseHandler.obtainMessage(1, (String) result);
            message.sendToTarget();
        }
    }

    /**
     * A AlipayResult is handled only while Alipay is checked. Status "9000" posts message 0, and
     * anything else posts -1 with the memo. Other objects, or null, are forwarded as failures.
     */
    @Override
    public <T> void payFailed(T failedMsg) {
        // Once recyclerResource has cleared the handler, failures are dropped.
        if (baseHandler == null) return;
        if (failedMsg != null) { //获取错误信息
            if (failedMsg instanceof AlipayResult) { //支付宝支付错误信息
                LogUtils.d(logTag, "payFailed", "failedMsg:" + ((AlipayResult) failedMsg).toString());
                switch (getPayChannel()) {
                    case 1: //支付宝
                        handleAlipayResult(failedMsg);
                        break;
                }
            } else { //其他支付渠道错误信息
                Message message = baseHandler.obtainMessage(-1, failedMsg);
                message.sendToTarget();
            }
        } else { //未获取到错误信息
            Message message = baseHandler.obtainMessage(-1, ResourceUtils.getString(R.string.tip_pay_failed));
            message.sendToTarget();
        }
    }

    /**
     * TextUtils.equals tolerates a null status, which then counts as failure and forwards the
     * memo.
     */
    private <T> void handleAlipayResult(T mvpObj) {
        if (baseHandler != null) {
            AlipayResult payResult = (AlipayResult) mvpObj;
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                Message message = baseHandler.obtainMessage(0);
                message.sendToTarget();
            } else {
                Message message = baseHandler.obtainMessage(-1, payResult.getMemo());
                message.sendToTarget();
            }
        }
    }


    /**
     * Called from outside with the picked coupon, or null to clear it. A missing worth shows as 0,
     * and the coupon is kept in the tag for the total and the order.
     */
    public void setSelectSale(UserCouponItem couponsListItemViewDto) {
        String worth = null;
        String saleTitle = "";
        if(couponsListItemViewDto != null) {
            worth = AppHelper.getInstance().getPrice(couponsListItemViewDto.getWorthPrice());
            saleTitle = couponsListItemViewDto.getTitle();
        }
        worth = getString(R.string.money_symbol , (ResourceUtils.isNullStr(worth)?String.valueOf(0):worth));
        mUseSalePriceTv.setText(worth);
        mUseSalePriceTv.setTag(couponsListItemViewDto);
        mUseSaleTitleTv.setText(saleTitle);
        // Spec products only recompute once a spec is chosen, matching changeBuyNumber.
        if(hasSpecs) {
            if(selectedSpecCheckBox != null) {
                recalculatePrice();
            }
        }else {
            recalculatePrice();
        }
    }

    /**
     * The coupon worth as a float; no coupon, an empty worth or an unparsable one all give 0,
     * which leaves the total unchanged.
     */
    private float getSaleDiscount() {
        float  salePrice = 0;
        if(mUseSalePriceTv.getTag() != null) {
            UserCouponItem couponsListItemViewDto = (UserCouponItem) mUseSalePriceTv.getTag();
            String worthPrice = couponsListItemViewDto.getWorthPrice();
            if(ResourceUtils.isNotNullStr(worthPrice)) {
                try {
                    salePrice = Float.parseFloat(worthPrice);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        return salePrice;
    }

    /**
     * Sorts the details' spec list in place by ascending price and returns it; returns null when
     * there are no details.
     */
    private List<GoodsSpec> getSortedSpecs() {
        List<GoodsSpec> specificationDtos = null;
        if(productDetailsInfo != null) {
            specificationDtos = productDetailsInfo.getSpecs();
            if(CollectionUtils.isNotEmpty(specificationDtos)) {
                Collections.sort(specificationDtos, new Comparator<GoodsSpec>() {
                    @Override
                    public int compare(GoodsSpec o1, GoodsSpec o2) {
                        return o1.getPrice().compareTo(o2.getPrice());
                    }
                });
            }
        }
        return specificationDtos;
    }

    /**
     * Listens on the local broadcast manager for an address chosen in the address picker.
     */
    private void buildAddressReceiver(){
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.ui.fragments.FragmentPay.UPDATE_SEL_ADDRESS_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).registerReceiver(addressReceiver,intentFilter);
    }

    /**
     * Only a ProductSummary replaces the details; the rebuild runs later through message 8 on the
     * handler.
     */
    @Override
    public <T> void showSaleDetails(T saleDetails) {
        if(saleDetails != null && saleDetails instanceof ProductSummary) {
            productDetailsInfo = (ProductSummary) saleDetails;
            baseHandler.obtainMessage(8).sendToTarget();
        }
    }

    /**
     * The extra is AddressItem JSON; the parsed address fills the receiver block.
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String addressJson = intent.getStringExtra("selectAddressData");
                AddressItem addressBo = JSON.parseObject(addressJson , AddressItem.class);
                showAddress(addressBo);
            }
        }

    };

    /**
     * Hides the select button and fills the receiver fields; submitOrder and putExpressInfo read
     * the address back from these views.
     */
    private void showAddress(AddressItem addressBo) {
        selectAddressBtn.setVisibility(View.GONE);
        addressNameTv.setText(addressBo.getPersonName());
        addressPhoneTv.setText(addressBo.getPhone());
        addressValueTv.setText(addressBo.getLocation());
        // The default marker shows only when the address is flagged as default.
        addressIsDefaultTv.setVisibility(addressBo.getIsDefault()?View.VISIBLE:View.GONE);
    }

    /**
     * Returning true consumes every touch that reaches the root or the merchant logo, so touches
     * not used by child views stop here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The receiver is unregistered only on a full recycle, while the handler, PayManager and page
     * state are reset every time.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if(isRecyclerAllResource) {
            LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(addressReceiver);
        }
        if (baseHandler != null) {
            baseHandler.recycle();
            LogUtils.d(logTag, "recyclerResource", "mBaseHandler recycle");
        }
        // Selection returns to Alipay, matching channel 1 from getPayChannel.
        mAlipayRbtn.setChecked(true);
        mWxPayRbtn.setChecked(false);
        payManager.release();
        selectedSpecCheckBox = null;
        productDetailsInfo = null;
        setPayButtonState(true);
        mUseSalePriceTv.setTag(null);
        mUseSalePriceTv.setText(R.string.title_default_price);
        mUseSaleTitleTv.setText("");
        isNeedRefresh = true;
        // With isNeedInit set again, the next onStart creates a new PayManager and handler and
        // rebuilds the page.
        isNeedInit = true;
        countDownSecond = 60;
        countDownMinute = 14;
        isShowSpec = false;
        hasSpecs = false;
        baseHandler = null;
    }

    @Override
    public <T> void receiverSaleState(T saleSate) {

    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void requestErro(T erroObj) {

    }

    @Override
    public <T> void initMall(T mallParam) {

    }

    @Override
    public <T> void loadNextData(T loadNextParam) {

    }
}
