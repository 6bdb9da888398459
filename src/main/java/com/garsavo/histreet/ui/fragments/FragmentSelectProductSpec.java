/*
 * Shows a panel where the user picks one spec of a product and a buy quantity, then either adds or
 * updates a cart entry or goes on to order confirmation. setBundleArguments reads either ready
 * product data as JSON or a product key, plus the existing cart selection. onStart then either
 * renders that data or asks MallPresenterImpl for sale details. Presenter callbacks do not touch
 * views: they post messages to the fragment handler, and handlerMessage dispatches on the message
 * code. The chosen spec lives in selectedSpecCheckBox, whose tag is the GoodsSpec. The quantity is
 * kept only as the text of mSelectProductNumTv and is parsed back when it is needed.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.cart.OfficialAccount;
import com.talvirio.social.cart.spec.CartItemSpec;
import com.talvirio.social.goods.GoodsSpec;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.ProductSummary;
import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.cart.CartMerchant;
import com.garsavo.histreet.cart.CartProduct;
import com.garsavo.histreet.cart.CartSelection;
import com.garsavo.histreet.cart.CartSpec;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.presenter.BuyCartPresenter;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter2.BuyCartContract;
import com.garsavo.histreet.presenter2.MallContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.contract.BuyCartView;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.SymbolTextView;
import com.garsavo.histreet.views.widgets.TopLineTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述:商品规格选择
 */
public class FragmentSelectProductSpec extends BaseFragmentNew {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentSelectProductSpec.class, true);

    /**
     * TAG
     */
    private String fragmentTag;
    /**
     * 是否跳转到确认订单
     */
    private boolean switchToConfirmOrder;
    /**
     * 产品数据
     */
    private String productDataJson;
    /**
     *  商品key
     */
    private String productKey;
    /**
     * 购物车数据
     */
    private CartMerchant buyCartDto;
    /**
     * 购物车更新数据
     */
    private CartSelection buyCartUpdateDto;

    /**
     * 产品规格
     */
    @BindView(R.id.flow_layout_spec)
    FlowLayout mProductSpecFlayout;
    /**
     * 选择的规格名称
     */
    @BindView(R.id.tv_product_spec_name)
    TextView mProductSpecNameTv;
    /**
     * Shows the selected spec's sale price, built from the money_symbol format string; selectSpec
     * fills it and resetSelectedSpec and resetViews clear it.
     */
    @BindView(R.id.tv_product_spec_sale_price)
    TextView mSpecSalePriceTv;
    /**
     * 原价
     */
    @BindView(R.id.tv_product_spec_original_price)
    TextView mSpecOriginalPriceTv;
    /**
     * 剩余数量
     */
    @BindView(R.id.tv_product_spec_surplus_no)
    TextView mSpecSurplusNoTv;
    /**
     * 特权
     */
    @BindView(R.id.tv_privilege_value)
    TextView mPrivilegeValueTv;
    /**
     * 商品名称
     */
    @BindView(R.id.tv_product_name)
    TextView mProductNameTv;
    /**
     * 商品封面
     */
    @BindView(R.id.img_spec_product)
    RoundImageView mProductCoverImg;
    /**
     * 确定按钮
     */
    @BindView(R.id.btn_confirm_select_spec)
    Button mConfirmBtn;
    /**
     * 增加购买数量
     */
    @BindView(R.id.img_btn_add_buy_number)
    SymbolTextView mAddProductTv;
    /**
     * 减少购买数量
     */
    @BindView(R.id.img_btn_reduce_buy_number)
    SymbolTextView mReduceProductTv;
    /**
     * 选择商品数量
     */
    @BindView(R.id.tv_buy_number_value)
    TopLineTextView mSelectProductNumTv;
    /**
     * 限购数量
     */
    @BindView(R.id.tv_limit_buy_count)
    TextView mLimitBuyNumTv;
    /**
     * 特权标签
     */
    @BindView(R.id.tv_privilege_title)
    TextView mPrivilegeTitleTv;
    /**
     * 特权背景
     */
    @BindView(R.id.tv_spec_privilege_bg)
    TextView mPrivilegeBgImg;
    /**
     * 背景
     */
    @BindView(R.id.tv_spec_product_bg)
    ImageView mBgTv;
    /**
     * 背景
     */
    @BindView(R.id.tv_bg)
    TextView mSpecBgTv;
    /**
     * 赏金布局
     */
    @BindView(R.id.flow_layout_spec_bounty)
    FlowLayout mSpecBountyFlowLayout;

    /**
     * 默认购买的商品数
     */
    private String defaultProductNumber = "1";

    /**
     * handler
     */
    private BaseFragment.FragmentHandler handler;
    /**
     * 请求
     */
    private MallContract saleDetailsRequester;
    /**
     * 购物车请求
     */
    private BuyCartContract buyCartRequester;

    /**
     * Receives MallPresenterImpl results. Only showSaleDetails and requestErro act; both forward
     * their work to the handler rather than updating views directly.
     */
    private SaleDetailsView saleDetailsCallback = new SaleDetailsView() {

        @Override
        public <T> void requestErro(T erroObj) {
            showError(erroObj);
        }

        @Override
        public <T> void initMall(T mallParam) {

        }

        @Override
        public <T> void loadNextData(T loadNextParam) {
        }

        @Override
        public <T> void showSaleDetails(T saleDetails) {
            // The instanceof test also rules out null, so any other result type is ignored and
            // nothing is rendered.
            if (saleDetails != null && saleDetails instanceof ProductSummary) {
                ProductSummary productDetailDto = (ProductSummary) saleDetails;
                // The summary is turned into the same single-row CartMerchant shape that the
                // bundle JSON carries. It then travels as a JSON string in the Message.
                // buildBuyCartDto reads buyCartUpdateDto, so a cart selection must have been
                // supplied in the bundle.
                String buyCartDtoJson = JSON.toJSONString(buildBuyCartDto(productDetailDto));
                // Code 0 is dispatched to handleSaleDetails, which parses the JSON back and stores
                // it in the buyCartDto field.
                handler.obtainMessage(0, buyCartDtoJson).sendToTarget();
            }
        }

        @Override
        public <T> void receiverSaleState(T saleSate) {

        }

        @Override
        public <T> void initPage(T result) {

        }
    };

    /**
     * 购物车回调处理
     */
    private BuyCartView buyCartCallback = new BuyCartView() {
        // Add-to-cart succeeds only when the result is a String. Code 8210 then shows the success
        // text and runs goToConfirmOrder, which broadcasts the cart change and closes the panel.
        @Override
        public <T> void addBuyCartState(T cls) {
            if (cls != null && cls instanceof String) {
                String msg = ResourceUtils.getString(R.string.tip_add_success);
                if (msg != null) {
                    // If the success text cannot be resolved, no message is posted and the panel
                    // stays open.
                    handler.obtainMessage(8210, msg).sendToTarget();
                }
            }
        }

        @Override
        public <T> void delBuyCartState(T cls) {

        }

        // Any update result, including null, counts as success; code 8211 broadcasts the cart
        // change and closes the panel.
        @Override
        public <T> void updateBuyCartState(T cls) {
            //发送更新购物车广播
            handler.obtainMessage(8211).sendToTarget();
        }

        @Override
        public <T> void loadNextData(T cls) {

        }

        @Override
        public <T> void initPage(T result) {

        }

        @Override
        public <T> void requestErro(T erroObj) {
            // Both presenters share showError, so every request failure ends as a toast posted
            // with code -289.
            showError(erroObj);
        }
    };

    /**
     * 选择的规格
     */
    private CheckBox selectedSpecCheckBox;

    /**
     * Fragments need a public no-argument constructor so the platform can re-create them; inputs
     * arrive later through setBundleArguments.
     */
    public FragmentSelectProductSpec() {
    }

    /**
     * Returns a bare instance; callers pass data through setBundleArguments rather than Fragment
     * arguments.
     */
    public static FragmentSelectProductSpec newInstance() {
        FragmentSelectProductSpec productSpec = new FragmentSelectProductSpec();
        return productSpec;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spec_product;
    }

    /**
     * Clears all six input fields before reading, so values from an earlier bundle cannot survive
     * when the same instance is reused. With product_data_json_key present, buyCartDto is ready
     * and onStart renders it without a network request. With only productKey, onStart fetches the
     * details. A null bundle leaves everything cleared.
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        productKey = null;
        productDataJson = null;
        switchToConfirmOrder = false;
        buyCartDto = null;
        fragmentTag = null;
        buyCartUpdateDto = null;
        if (bundle != null) {
            switchToConfirmOrder = bundle.getBoolean("isSwitchToConfirmOrderFragment", false);
            productKey = bundle.getString("productKey", null);
            String buyCartUpdateDtoJson = bundle.getString("buyCartUpdateDto", null);
            fragmentTag = bundle.getString("fragmentTag", null);
            productDataJson = bundle.getString("product_data_json_key", null);
            if (productDataJson != null) {
                buyCartDto = JSON.parseObject(productDataJson, CartMerchant.class);
            }
            if (buyCartUpdateDtoJson != null) {
                buyCartUpdateDto = JSON.parseObject(buyCartUpdateDtoJson,CartSelection.class);
            }
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * Runs for messages posted by the callbacks and by showError: -289 error toast, 0 sale
     * details, 8210 add success, 8211 update success. Other codes are ignored.
     */
    @Override
    protected void handlerMessage(Message message) {
        switch (message.what) {
            case -289:
                showToast((String) message.obj);
                break;
            case 0:
                handleSaleDetails(message);
                break;
            case 8210:
                showToast((String) message.obj);
                // goToConfirmOrder closes this fragment; it builds an order bundle only in
                // confirm-order mode.
                goToConfirmOrder();
                break;
            case 8211:
                sendUpdateBuyCartBroadcast();
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 发送更新购物车广播
     */
    private void sendUpdateBuyCartBroadcast() {
        Intent updateActionIntent = new Intent();
        updateActionIntent.setAction("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).sendBroadcast(updateActionIntent);
        LogUtils.d(LOG_TAG, "sendUpdateBuyCartAction", "update buy cart action");
    }

    /**
     * 处理销售详情
     */
    private void handleSaleDetails(Message message) {
        String buyCartDtoJson = (String) message.obj;
        // The local variable shadows the field; the next line stores it so that later clicks,
        // onStart and changeNumber see the fetched data.
        CartMerchant buyCartDto = JSON.parseObject(buyCartDtoJson, CartMerchant.class);
        this.buyCartDto = buyCartDto;
        showProductInfo();
    }


    @Override
    protected void initViews() {
        // The handler and both presenters must exist before any request is made or any callback
        // posts a message; onStart, which may request, runs after views are initialised.
        handler = new BaseFragment.FragmentHandler(this);
        buyCartRequester = new BuyCartPresenter(buyCartCallback);
        saleDetailsRequester = new MallPresenterImpl(saleDetailsCallback);

        // The fragment is the single click listener for these views and for every spec checkbox;
        // onClick tells them apart by view id.
        mConfirmBtn.setOnClickListener(this);
        // Draws the original (market) price struck through so it reads as the price before
        // discount.
        mSpecOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mBgTv.setOnClickListener(this);
        mSpecBgTv.setOnClickListener(this);

        mAddProductTv.setOnClickListener(this);
        mReduceProductTv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Rendering runs on every start, so returning to the fragment rebuilds the spec views from
     * buyCartDto. With no data, addScrollListener sends the sale-details request instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        //更新view
        if (buyCartDto != null) {
            showProductInfo();
        } else {
            addScrollListener();
        }
    }

    private void addScrollListener() {
        // Requests only when a product key exists and nothing has been loaded yet; with neither,
        // the panel stays empty.
        if (productKey != null && buyCartDto == null) {
            ProductDetailsBo productDetailsBo = new ProductDetailsBo();
            productDetailsBo.setProductKey(productKey);
            // The session token is sent as the recommend-user key of the details request.
            productDetailsBo.setRecommendUserKey(AppSession.getToken());
            saleDetailsRequester.requestSaleDetails(productDetailsBo);
        }
    }

    /**
     * A null special price hides the privilege background, title and value together and blanks the
     * value. Otherwise the value is formatted by AppHelper.getPrice and prefixed with the money
     * symbol. The ternary keeps toPlainString from being called on null.
     */
    private void showPrivilege(BigDecimal privilegeValue) {
        boolean isShow = privilegeValue != null;
        mPrivilegeBgImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPrivilegeTitleTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPrivilegeValueTv.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mPrivilegeValueTv.setText(isShow ? ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(privilegeValue.toPlainString())) : "");
    }

    /**
     * 更新赏金信息
     */
    private void updateBountyView() {
        CartProduct buyCartProductDto = buyCartDto.getRows().get(0);
        String bounty = AppHelper.getInstance().getSpecBounty(buyCartProductDto.getBuyCartProductSpecDtos());
        boolean isUseBounty = AppHelper.getInstance().getIsUseBounty(buyCartProductDto.getBuyCartProductSpecDtos());
        showBounty(bounty, isUseBounty);
    }

    /**
     * An amount is shown only if the string is non-empty and parses to more than zero. "0" hides
     * the amount, while "2.5" shows it. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException. The layout is visible when either the amount is shown or the bounty
     * can be used; otherwise it is hidden and left unfilled.
     */
    private void showBounty(String bounty, boolean isUseBounty) {
        boolean isShowBounty = ResourceUtils.isNotNullStr(bounty);
        if (isShowBounty) {
            if (Float.parseFloat(bounty) > 0) {
                isShowBounty = true;
            } else {
                isShowBounty = false;
            }
        }
        boolean isShowView = isShowBounty || isUseBounty;
        mSpecBountyFlowLayout.setVisibility(isShowView ? View.VISIBLE : View.GONE);
        if (isShowView) {
            ViewHelper.newInstance().addBountyView(mSpecBountyFlowLayout, bounty, isShowBounty, isUseBounty);
        }
    }

    /**
     * 显示特价
     */
    private void showSpecialPrice() {
        // Uses the special price of the first spec after sorting. Specs that have a special price
        // come first, lowest first, so specials [null, 8, 5] show 5. A copy is sorted, so the
        // spec list keeps the order it arrived in. An empty list shows no special price.
        CartProduct buyCartProductDto = buyCartDto.getRows().get(0);
        List<GoodsSpec> specs = buyCartProductDto.getBuyCartProductSpecDtos();
        List<GoodsSpec> specificationDtos = sortSpecsByPrice(specs == null ? null : new ArrayList<GoodsSpec>(specs));
        // sortSpecsByPrice returns null for an empty or null list, so get(0) is reached only when
        // at least one spec exists.
        showPrivilege(specificationDtos == null ? null : specificationDtos.get(0).getSpecialPrice());
    }

    /**
     * Renders the first row only; buyCartDto is expected to hold exactly one product. showSpecs
     * runs first and may preselect a spec through selectSpec, which sets that spec's privilege and
     * bounty. showSpecialPrice and updateBountyView run after it and set these views again from
     * product-level values.
     */
    private void showProductInfo() {
        if (buyCartDto != null) {
            CartProduct buyCartProductDto = buyCartDto.getRows().get(0);
            showSpecs(buyCartProductDto.getBuyCartProductSpecDtos());
            showSpecialPrice();
            updateBountyView();

            String limit = buyCartProductDto.getLimitNumber();
            // An empty limit shows no text; otherwise the limit is inserted into the
            // limit_buy_count resource.
            if (ResourceUtils.isNotNullStr(limit)) {
                mLimitBuyNumTv.setText(ResourceUtils.appendStringToResId(R.string.limit_buy_count, limit));
            } else {
                mLimitBuyNumTv.setText("");
            }
            mProductNameTv.setText(ResourceUtils.getNotNullStr(buyCartProductDto.getName(), ""));
            ImageLoadUtils.loadImage(mProductCoverImg, buyCartProductDto.getCover(), mProductCoverImg.getContext().getApplicationContext());
            //后期处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lineNumber = mProductSpecFlayout.getLineNumber();
                    // With zero lines, the background height and cover margin are left as they
                    // were.
                    if (lineNumber > 0) {
                        int specHeight = getResources().getDimensionPixelSize(R.dimen.cb_product_spec_h);

                        int addHeight = lineNumber * specHeight;
                        //间隔高度
                        int margin = lineNumber * getResources().getDimensionPixelSize(R.dimen.padding_six);

                        // The background grows by one spec height plus one gap per line on top of
                        // its base height. For example, with 2 lines, a 30 px spec height, a 6 px
                        // gap and a 200 px base, the height is 60 + 12 + 200 = 272 px.
                        mSpecBgTv.getLayoutParams().height = addHeight + margin + getResources().getDimensionPixelSize(R.dimen.fragment_spec_product_bg_h);
                        mSpecBgTv.requestLayout();
                        mSpecBgTv.invalidate();
                        //图片移动
                        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.img_spec_product_mb);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProductCoverImg.getLayoutParams();
                        // The cover is raised by the same added height, so with the numbers above
                        // and a base margin m it sits at 72 + m px above the bottom.
                        layoutParams.bottomMargin = addHeight + margin + bottomMargin;
                        mProductCoverImg.requestLayout();
                    }
                    LogUtils.d(LOG_TAG, "onStart", "is warp:" + mProductSpecFlayout.getLineNumber());
                }
            }, 300);
        }
    }

    /**
     * 显示规格
     */
    private void showSpecs(List<GoodsSpec> productSpecList) {
        if (CollectionUtils.isNotEmpty(productSpecList)) {
            // TextView.setTextSize(float) takes scaled pixels, so this is 12 sp.
            int textSize = 12;
            int margin = getResources().getDimensionPixelSize(R.dimen.padding_six);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.title_margin);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.cb_product_spec_h));
            params.setMargins(margin, 0, margin, margin);

            int specSize = productSpecList.size();
            int soldOutCount = 0;
            // The position refers to the full spec list, sold-out entries included, matching how
            // getSelectedSpecIndex counts. A value of -1 matches no index, so nothing starts
            // checked.
            int selectSpecIndex = buyCartDto.getRows().get(0).getSelectSpecPosition();
            mProductSpecFlayout.setLineNumber(0);
            mProductSpecFlayout.removeAllViews();
            for (int index = 0; index < specSize; index++) {
                GoodsSpec specificationDto = productSpecList.get(index);
                Integer quantity = specificationDto.getQuantity(); //数量
                Integer selledQuantity = specificationDto.getSelledQuantity(); //已卖出
                quantity = checkNullQuantity(quantity);
                selledQuantity = checkNullQuantity(selledQuantity);
                //判断是否已售空
                boolean isSellOut = quantity - selledQuantity <= 0;
                if (isSellOut) {
                    soldOutCount++;
                    mProductSpecFlayout.addView(createSoldOutView(specificationDto, paddingLeft, textSize), params);
                } else {
                    mProductSpecFlayout.addView(createSpecCheckBox(specificationDto, paddingLeft, textSize, index == selectSpecIndex, index), params);
                }
            }
        }
    }

    /**
     * create CheckBox
     */
    private CheckBox createSpecCheckBox(GoodsSpec specificationDto, int paddingLeft, int textSize, boolean isCheck, int index) {
        CheckBox checkBox = new CheckBox(getActivity().getApplicationContext());
        checkBox.setId(R.id.id_product_spec_cb);
        checkBox.setBackgroundResource(R.drawable.bg_cb_spec_drawable);
        checkBox.setButtonDrawable(null);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setTextColor(getResources().getColor(R.color.bg_pop_mall_font_color));
        checkBox.setText(specificationDto.getName());
        checkBox.setTag(specificationDto);
        // View.setTag(int, Object) requires an app resource id as the key; reusing the checkbox id
        // satisfies that.
        checkBox.setTag(R.id.id_product_spec_cb,index);

        checkBox.setTextSize(textSize);
        checkBox.setPadding(paddingLeft, 0, paddingLeft, 0);
        checkBox.setOnClickListener(this);
        checkBox.setChecked(isCheck);
        if (isCheck) {
            // A preselected spec starts with the quantity stored in the existing cart selection,
            // or "1" when that quantity is null.
            Integer quantity = buyCartUpdateDto.getBuyCartProductDto().getQuantity();
            //选中已选规格
            selectSpec(checkBox,quantity == null ? defaultProductNumber : String.valueOf(quantity));
        }
        return checkBox;
    }

    /**
     * 创建售空的view
     */
    private TextView createSoldOutView(GoodsSpec specificationDto, int paddingLeft, int textSize) {
        TextView specTv = new TextView(getActivity().getApplicationContext());
        specTv.setBackgroundResource(R.drawable.bg_spec_sell_out);
        specTv.setGravity(Gravity.CENTER);
        specTv.setTextColor(getResources().getColor(R.color.font_nearby_color));

        specTv.setTextSize(textSize);
        specTv.setPadding(paddingLeft, 0, paddingLeft, 0);
        specTv.setText(specificationDto.getName());
        return specTv;
    }

    /**
     * 检测是否空值
     */
    private Integer checkNullQuantity(Integer target) {
        if (target == null) {
            target = 0;
        }
        return target;
    }

    /**
     * 构建购物车dto
     */
    private CartMerchant buildBuyCartDto(ProductSummary productDetailDto) {
        CartMerchant buyCartDto = new CartMerchant();
        List<CartProduct> productDtos = new ArrayList<>();
        CartProduct productDto = new CartProduct();

        productDto.setBuyCartProductSpecDtos(productDetailDto.getSpecs());//规格

        //限购数量处理
        if (productDetailDto.getIsLimit()) {
            productDto.setLimitNumber(productDetailDto.getLimit() != null ? String.valueOf(productDetailDto.getLimit()) : null);
        }
        {//初始加载
            CartProductItem productDtoExt = this.buyCartUpdateDto.getBuyCartProductDto();
            productDto.setBuyNumber(productDtoExt.getQuantity());//数量
            productDto.setName(productDetailDto.getTitle());//名称
            productDto.setKey(productDetailDto.getProductKey());
            // Stores -1 when the saved spec key matches no spec, so showSpecs preselects nothing.
            productDto.setSelectSpecPosition(getSelectedSpecIndex(productDetailDto.getSpecs()));

            SourceSamplePair picResourceDto = productDtoExt.getCover();
            if(picResourceDto != null){
                productDto.setCover(picResourceDto.getSample());
            }

        }
        productDtos.add(productDto);
        buyCartDto.setRows(productDtos);

        Merchant merchantDto = productDetailDto.getMerchant();
        UserProfile userDto = merchantDto.getOfficalUser();
        if(userDto != null){
            buyCartDto.setMerchantIcon(userDto.getAvatar());
            buyCartDto.setMerchantName(userDto.getName());
        }
        buyCartDto.setMerchantKey(merchantDto.getKey());
        return buyCartDto;
    }

    /**
     * 获取选中的商品索引
     */
    private int getSelectedSpecIndex(List<GoodsSpec> specificationDtos) {
        int index = -1;
        String selectSpecKey = buyCartUpdateDto.getSelectSpecKey();
        if (CollectionUtils.isNotEmpty(specificationDtos) && ResourceUtils.isNotNullStr(selectSpecKey)) {
            int specSize = specificationDtos.size();
            for (int i = 0; i < specSize; i++) {
                GoodsSpec specificationDto = specificationDtos.get(i);
                if (specificationDto != null) {
                    if (selectSpecKey.equals(specificationDto.getKey())) {
                        index = i;
                        return index;
                    }
                }
            }
        }
        return index;
    }

    /**
     * 请求错误处理
     */
    private <T> void showError(T erroObj) {
        String errMsg = ResourceUtils.getString(R.string.tip_unknown_failed);
        if (erroObj != null && erroObj instanceof String) {
            errMsg = (String) erroObj;
        }
        handler.obtainMessage(-289, errMsg).sendToTarget();
    }

    /**
     * Checkboxes all share id_product_spec_cb. A tap on the product background closes the panel
     * without saving anything; other ids fall through to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_product_spec_cb:
                onSpecChecked(v);
                break;
            case R.id.tv_spec_product_bg://背景
                removeCurrentFragment();
                break;
            case R.id.btn_confirm_select_spec://确定
                confirmSelect();
                break;
            case R.id.img_btn_add_buy_number:
                changeNumber(true);
                break;
            case R.id.img_btn_reduce_buy_number:
                changeNumber(false);
                break;
            default:
                break;
        }
    }

    /**
     * 确定选择结果
     */
    private void confirmSelect() {
        if (selectedSpecCheckBox != null) {
            if (!switchToConfirmOrder) {
                GoodsSpec specificationDto = (GoodsSpec) selectedSpecCheckBox.getTag();
                CartSpec addBuyCartDto = new CartSpec();
                addBuyCartDto.setSpecificationKey(specificationDto.getKey());
                addBuyCartDto.setQuantity(Integer.parseInt(mSelectProductNumTv.getText().toString()));
                submitBuyCart(addBuyCartDto);
            } else {
                goToConfirmOrder();
            }
        } else {
            showToastRes(R.string.tip_select_spec);
        }
    }

    /**
     * 提交购物车
     */
    private void submitBuyCart(CartSpec addBuyCartDto) {
        if (buyCartUpdateDto != null) {
            //更新规格
            CartItemSpec updateCartParam = new CartItemSpec();
            updateCartParam.setCartKey(buyCartUpdateDto.getBuyCartProductDto().getCartKey());
            updateCartParam.setQuantity(addBuyCartDto.getQuantity());
            updateCartParam.setSpecificationKey(addBuyCartDto.getSpecificationKey());
            buyCartRequester.updateBuyCart(updateCartParam);
        } else {//加入购物车
            buyCartRequester.addBuyCart(addBuyCartDto);
        }
    }

    /**
     * 跳转到确认订单
     */
    private void goToConfirmOrder() {
        sendUpdateBuyCartBroadcast();
        removeCurrentFragment();
        if (switchToConfirmOrder) {
            Bundle bundle = new Bundle();
            List<CartMerchantGroup> selectProductList = new ArrayList<>();
            CartMerchantGroup product = new CartMerchantGroup();
            {//商家信息
                OfficialAccount merchantDto = new OfficialAccount();
                merchantDto.setName(buyCartDto.getMerchantName());

                SourceSamplePair picResourceDto = new SourceSamplePair();
                picResourceDto.setSample(buyCartDto.getMerchantIcon());
                merchantDto.setAvatar(picResourceDto);
                merchantDto.setKey(buyCartDto.getMerchantKey());

                product.setMerchant(merchantDto);
            }

            CartProduct buyCartProductDto = buyCartDto.getRows().get(0);
            // confirmSelect has already checked that a spec is selected before this path runs.
            GoodsSpec specificationDto = (GoodsSpec) selectedSpecCheckBox.getTag();
            List<CartProductItem> products = new ArrayList<>();
            {//商品信息
                CartProductItem productDtoExt = new CartProductItem();
                productDtoExt.setSelect(true);
                productDtoExt.setQuantity(Integer.parseInt(mSelectProductNumTv.getText().toString()));//购买数量
                productDtoExt.setProductKey(productKey);//商品key
                // Null prices become empty strings through formatPrice.
                productDtoExt.setOriginalPrice(formatPrice(specificationDto.getOriginalPrice()));
                {
                    SourceSamplePair picResourceDto = new SourceSamplePair();
                    picResourceDto.setSample(buyCartProductDto.getCover());
                    productDtoExt.setCover(picResourceDto);
                }
                productDtoExt.setPrice(formatPrice(specificationDto.getPrice()));//售价
                productDtoExt.setSpecificationKey(specificationDto.getKey());
                productDtoExt.setSpecificationTitle(specificationDto.getName());//选择的规格
                productDtoExt.setTitle(buyCartProductDto.getName());//商品名称
                productDtoExt.setProductType(buyCartProductDto.getProductType());//商品类型
                productDtoExt.setIsOnlyStoreBuy(buyCartProductDto.isOnlyStoreBuy());
                productDtoExt.setIsSupportLogisticsExpress(buyCartProductDto.isSupportLogisticsExpress());
                productDtoExt.setIsSupportLogisticsSelf(buyCartProductDto.isSupportLogisticsSelf());

                products.add(productDtoExt);
            }

            product.setProducts(products);

            selectProductList.add(product);

            bundle.putString("productListJsonKey", JSON.toJSONString(selectProductList));
            switchFragmentToKey(11, bundle, true);
        }
    }

    /**
     * toPlainString avoids exponent notation; for example, 1E+2 becomes "100". Null gives an empty
     * string.
     */
    private String formatPrice(BigDecimal bigDecimal) {
        String price = "";
        if (bigDecimal != null) {
            price = bigDecimal.toPlainString();
        }
        return price;
    }

    /**
     * Sorts the given list in place, so showSpecialPrice passes a copy. When both specs have a
     * special price, they are ordered ascending. When only the left one has it, -1 is returned.
     * Every other case returns 1. A null or empty list comes back as null.
     */
    private List<GoodsSpec> sortSpecsByPrice(List<GoodsSpec> specificationDtos) {
        if (CollectionUtils.isNotEmpty(specificationDtos)) {
            Collections.sort(specificationDtos, new Comparator<GoodsSpec>() {
                @Override
                public int compare(GoodsSpec lhs, GoodsSpec rhs) {
                    int result = 1;
                    if (lhs.getSpecialPrice() != null && rhs.getSpecialPrice() != null) {
                        result = lhs.getSpecialPrice().compareTo(rhs.getSpecialPrice());
                    } else {
                        if ((lhs.getSpecialPrice() == null) && (rhs.getSpecialPrice() != null)) {
                        } else {
                            if ((lhs.getSpecialPrice() != null) && (rhs.getSpecialPrice() == null)) {
                                result = -1;
                            }
                        }
                    }
                    return result;
                }
            });
        } else {
            specificationDtos = null;
        }
        return specificationDtos;
    }

    /**
     * spec点击
     */
    private void onSpecChecked(View v) {
        CheckBox checkBox = (CheckBox) v;
        if (!checkBox.isChecked()) {
            showSpecialPrice();
            updateBountyView();
            checkBox.setTextColor(getResources().getColor(R.color.font_mall_gray_color));
            selectedSpecCheckBox = null;
            resetSelectedSpec();
        } else {
            selectSpec(checkBox,defaultProductNumber);
        }
    }

    /**
     * 选择规格
     */
    private void selectSpec(CheckBox checkBox, String defaultProductNumber) {
        //选中
        if (selectedSpecCheckBox != null) {
            selectedSpecCheckBox.setChecked(false);
            selectedSpecCheckBox.setTextColor(getResources().getColor(R.color.font_mall_gray_color));
        }

        GoodsSpec specificationDto = (GoodsSpec) checkBox.getTag();
        checkBox.setChecked(true);
        selectedSpecCheckBox = checkBox;
        selectedSpecCheckBox.setTextColor(getResources().getColor(R.color.white_color));
        mProductSpecNameTv.setText(selectedSpecCheckBox.getText());//规格名称
        mSelectProductNumTv.setText(ResourceUtils.getNotNullStr(defaultProductNumber, ""));//购买数量
        //销售价
        String payPrice = "";
        if (specificationDto.getPrice() != null) {
            payPrice = String.format(getString(R.string.money_symbol), specificationDto.getPrice().toPlainString());
        }
        //原价 （市场价）
        String originalPrice = "";
        if (specificationDto.getOriginalPrice() != null) {
            originalPrice = String.format(getString(R.string.money_symbol), specificationDto.getOriginalPrice().toPlainString());
        }
        mSpecOriginalPriceTv.setText(originalPrice);
        mSpecSalePriceTv.setText(payPrice);

        showSurplusNo(specificationDto);//显示剩余商品数

        //优惠
        showPrivilege(specificationDto.getSpecialPrice());

        String bounty = "0";
        if (specificationDto.getBountyPrice() != null) {
            bounty = specificationDto.getBountyPrice().toPlainString();
        }
        showBounty(bounty, specificationDto.getIsSupportBounty());
    }

    /**
     * 重置已选商品
     */
    private void resetSelectedSpec() {
        mSelectProductNumTv.setText(defaultProductNumber);
        mSpecSurplusNoTv.setText("");
        mProductSpecNameTv.setText(R.string.title_select_product_spec);
        mSpecOriginalPriceTv.setText("");
        mSpecSalePriceTv.setText("");
    }

    /**
     * 显示剩余库存数
     */
    private void showSurplusNo(GoodsSpec specificationDto) {
        String specSurplusNo = String.format(getString(R.string.spec_surplus_no), String.valueOf(getSpecSurplus(specificationDto)));
        mSpecSurplusNoTv.setText(specSurplusNo);
    }

    /**
     * 改变数量
     */
    private void changeNumber(boolean isAdd) {
        if (selectedSpecCheckBox != null) {
            int selectNum = Integer.parseInt(mSelectProductNumTv.getText().toString());
            String limitNumber = buyCartDto.getRows().get(0).getLimitNumber();
            Integer limitSale = null;
            if (ResourceUtils.isNotNullStr(limitNumber)) {
                limitSale = Integer.parseInt(limitNumber);
            }
            int productSurplus = getSelectedSurplus();
            if (isAdd && selectNum >= productSurplus) {
                showToastRes(R.string.tip_product_limit_surplus_number);
            } else if (limitSale != null && limitSale > 0 && isAdd && selectNum >= limitSale) {
                showToastRes(R.string.tip_product_limit_number);
            } else {
                if (isAdd) {
                    selectNum++;
                } else {
                    selectNum--;
                }
                if (selectNum < 1) {
                    selectNum = 1;
                }
                mSelectProductNumTv.setText(String.valueOf(selectNum));
            }
        }
    }

    /**
     * 获取已选规格的剩余数量
     *
     * @return int
     */
    private int getSelectedSurplus() {
        int surplus = 0;
        if (selectedSpecCheckBox != null) {
            GoodsSpec specificationDto = (GoodsSpec) selectedSpecCheckBox.getTag();
            surplus = getSpecSurplus(specificationDto);
        } else {
            List<GoodsSpec> specificationDtos = buyCartDto.getRows().get(0).getBuyCartProductSpecDtos();
            if (CollectionUtils.isNotEmpty(specificationDtos)) {
                GoodsSpec specificationDto = specificationDtos.get(buyCartDto.getRows().get(0).getSelectSpecPosition());
                surplus = getSpecSurplus(specificationDto);
            }
        }
        return surplus;
    }

    /**
     * For example, quantity 7 with 9 sold gives -2, which is clamped to 0. Null counts count as 0,
     * and a null spec gives 0.
     */
    private int getSpecSurplus(GoodsSpec specificationDto) {
        int surplus = 0;
        if (specificationDto != null) {
            Integer quantity = specificationDto.getQuantity(); //数量
            Integer selledQuantity = specificationDto.getSelledQuantity(); //已卖出
            quantity = checkNullQuantity(quantity);
            selledQuantity = checkNullQuantity(selledQuantity);
            surplus = quantity - selledQuantity;
            if (surplus < 0) {
                surplus = 0;
            }
        }
        return surplus;
    }

    /**
     * Drops queued messages and the delayed layout runnable so none of them run against reset
     * views. The handler itself is recycled only on a full release, and the views are reset in
     * both cases.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isRecyclerAllResource && handler != null) {
            handler.recycle();
        }
        resetViews();
    }

    /**
     * Drops the selection and the spec views and restores the default texts and cover image.
     * Privilege and bounty visibility are left as they were until the next render.
     */
    private void resetViews() {
        selectedSpecCheckBox = null;

        mProductNameTv.setText("");
        mSelectProductNumTv.setText(defaultProductNumber);
        mSpecSurplusNoTv.setText("");
        mProductSpecNameTv.setText(R.string.title_select_product_spec);
        mSpecOriginalPriceTv.setText("");
        mSpecSalePriceTv.setText("");
        mLimitBuyNumTv.setText("");
        mProductSpecFlayout.removeAllViews();
        mProductCoverImg.setImageResource(R.drawable.img_default);
    }
}
