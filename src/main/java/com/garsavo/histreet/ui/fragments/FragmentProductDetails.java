/*
 * Shows one product's detail page. It reads a product key and a recommending user key from the
 * bundle, requests the product summary, and fills the price, stock, merchant, store-only,
 * privilege, bounty, QR and HTML description views from the returned specs. The specs are sorted
 * by price and the cheapest becomes selectedSpec, whose values are copied into saleDetailBo before
 * the price views read from it. Loading is gated by needsLoad: setBundleArguments and
 * recyclerResource set it, and onStart clears it and defers the wiring and the first request by
 * 300 ms. Pay, cart and coupon results come back through handler messages or a local pay-result
 * broadcast, and scrolling fades between two sets of back and share buttons while tinting the
 * title background.
 */
package com.garsavo.histreet.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.coupon.CouponItem;
import com.talvirio.social.coupon.CouponItemPage;
import com.talvirio.social.constant.PayTypes;
import com.talvirio.social.goods.GoodsSpec;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.ProductSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PayNotice;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.cart.CartMerchant;
import com.garsavo.histreet.cart.CartProduct;
import com.garsavo.histreet.presenter.BuyCartPresenter;
import com.garsavo.histreet.presenter.MallPresenterImpl;
import com.garsavo.histreet.presenter.PayPresenter;
import com.garsavo.histreet.presenter.RecommendSalePresenterImpl;
import com.garsavo.histreet.presenter2.BuyCartContract;
import com.garsavo.histreet.presenter2.MallContract;
import com.garsavo.histreet.presenter2.PayContract;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.QrCodeUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;
import com.garsavo.histreet.views.contract.BuyCartView;
import com.garsavo.histreet.views.contract.PayView;
import com.garsavo.histreet.views.contract.ProductSaleView;
import com.garsavo.histreet.views.contract.SaleDetailsView;
import com.garsavo.histreet.views.adapters.ProductSaleReceiverListRecyclerAdapter;
import com.garsavo.histreet.views.widgets.FlowLayout;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.HiStreetWebView;
import com.garsavo.histreet.views.widgets.HistreetScrollView;
import com.garsavo.histreet.views.widgets.RoundImageView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the view for the details and pay presenters, as the touch and refresh listener, and as
 * the click listener for the buttons, the share icons and the coupon rows. It also holds separate
 * callback objects for the coupon and cart presenters.
 */
public class FragmentProductDetails extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SaleDetailsView, PayView {
    private static final LogUtils.LogTag LOG_TAG=LogUtils.getLogTag(FragmentProductDetails.class,true);

    /**
     * Filled from the "key" or "productKey" bundle entry in setBundleArguments; while it is null,
     * requestDetails sends nothing.
     */
    @FragmentForwardAnnotation(isQueryParam = false,paramType = 1,paramName = "productKey")
    public String productKey;
    /**
     * Defaults to the session token when the bundle lacks the entry, and requestDetails falls back
     * to the token again when this value is empty.
     */
    @FragmentForwardAnnotation(isQueryParam = true,paramType = 1,paramName = "userKey")
    public String userKey;

    @BindView(R.id.vp_refresh_product_details)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    //显示标题
    @BindView(R.id.tv_sale_details_title)
    TextView mTitleTv;

    //返回顶部标题
    @BindView(R.id.img_btn_back_normal)
    ImageButton	mBackBottomBtn;

    //分享顶部标题
    @BindView(R.id.img_btn_share_bottom)
    ImageButton	mShareBottomImgBtn;

    @BindView(R.id.img_btn_share)
    ImageButton	mShareImgBtn;
    @BindView(R.id.img_btn_back)
    ImageButton	mBackImgBtn;
    @BindView(R.id.img_merchant_logo)
    RoundImageView	mMerchantLogoImg;
    @BindView(R.id.tv_merchant_name)
    TextView	mMerchantNameTv;

    @BindView(R.id.tv_only_offline_buy)
    TextView	mOfflineBuyTv;
    @BindView(R.id.tv_offline_buy_address)
    TextView	mOfflineBuyAddressTv;
    @BindView(R.id.tv_offline_buy_bg)
    TextView	mOfflineBuyBgTv;

    //商品Banner
    @BindView(R.id.img_sale_index_details_cover)
    ImageView mSaleIndexCoverImg;

    //任务标题
    @BindView(R.id.tv_item_sale_title)
    TextView mSaleTitleTv;
    //副标题
    @BindView(R.id.tv_item_sale_subtitle)
    TextView mSaleSubTitleTv;

    @BindView(R.id.img_privilege_bg)
    ImageView	mPrivilegeBgImg;
    @BindView(R.id.tv_privilege_value)
    TextView	mPrivilegeValueTv;
    @BindView(R.id.tv_privilege_title)
    TextView	mPrivilegeTitleTv;

    //任务原价
    @BindView(R.id.tv_item_sale_original_value)
    TextView mSaleOriginalTv;
    @BindView(R.id.tv_item_sale_surplus_value)
    TextView	mSaleSurplusTv;
    //剩余标题
    @BindView(R.id.tv_item_sale_surplus_title)
    TextView	mSaleSurplusTitleTv;
    //用户价
    @BindView(R.id.tv_item_sale_price)
    TextView	mSalePriceTv;
    //商品描述
    @BindView(R.id.wv_show_sale_use_info)
    HiStreetWebView	mSaleUseInfoWv;

    @BindView(R.id.tv_product_qr_title)
    TextView mProductQrTitleTv;

    @BindView(R.id.img_product_qr)
    ImageView mProductQRImg;
    //赏金
    @BindView(R.id.flow_layout_bounty)
    FlowLayout mFlowLayout;

    @BindView(R.id.btn_confirm_pay)
    Button mConfirmPayBtn;
    @BindView(R.id.btn_not_buy)
    Button	mNotBuyBtn;

    @BindView(R.id.include_tip_load_product_details)
    View mTipLayout;
    //点击领取优惠券
    @BindView(R.id.btn_confirm_receiver)
    Button mConfirmReceiverSaleBtn;

    //底部选择面板
    @BindView(R.id.include_buy_layout)
    View mBuyLayout;

    //加入购物车
    @BindView(R.id.tv_add_shop_cart)
    TextView mAddShopCart;
    //购物车
    @BindView(R.id.img_shop_cart)
    ImageView mShopCartImg;

    private PayContract productDetailsPresenter;
    /**
     * Built in createPresenters with this fragment as its callback; requestDetails is its only
     * caller here.
     */
    private MallContract productDetailsService;

    @BindView(R.id.include_product_sale_list_layout)
    View mProductSaleLayoutView;

    @BindView(R.id.rv_product_sale_list)
    HiStreetRecyclerView mProductSaleRecycler;

    private ProductSaleReceiverListRecyclerAdapter saleListAdapter;
    /**
     * Kept so that setupRecycler can remove the previous decoration before adding a new one.
     */
    private SpaceItemDecoration spaceDecoration;

    /**
     * Reports coupon list and claim results to saleCallback rather than to the fragment itself.
     */
    private RecommendSalePresenterImpl saleReceivePresenter;
    private BuyCartContract buyCartPresenter;
    //下单过程对象缓存
    private CartMerchant buyCartDto;

    /**
     * True when the page must be rebuilt: setBundleArguments and recyclerResource set it, and
     * onStart clears it. While it is true, showSaleDetails drops incoming data and
     * refreshSaleViews does nothing.
     */
    private boolean needsLoad;
    /**
     * Created in onStart, and recycled and set to null in recyclerResource; sendPayResult checks
     * it for null.
     */
    private BaseFragment.FragmentHandler handler;
    /**
     * Flat copy of the summary and the selected spec; updatePriceViews, bindMerchantInfo and
     * showSoldOut read the price, free flag, title and merchant from here.
     */
    private ProductListItemDto saleDetailBo;
    /**
     * Last summary received. getSortedSpecs, isSellOut, sharing and ordering all read it, so they
     * rely on bindProductDetail having run first.
     */
    private ProductSummary productDetailDto;
    //当前选中的规格
    private GoodsSpec selectedSpec;
    /**
     * Used in place of a missing price in updatePriceViews and updateSpecViews.
     */
    private String defaultPrice="";
    @BindView(R.id.tv_top_line)
    TextView mTopLineTv;
    //顶部背景
    @BindView(R.id.tv_fragment_title_bg)
    TextView mTitleBgTv;

    @BindView(R.id.nested_scroll_view)
    HistreetScrollView mNestedScrollView;

    /**
     * Scroll distance in pixels that maps to an alpha of 1.0 in updateTitleAlpha.
     */
    private int titleBarHeight;
    /**
     * Whether the title-bar buttons are currently shown; the visibilities are flipped only when
     * this value changes.
     */
    private boolean titleShown;
    /**
     * Current title background as an ARGB int. It starts as 0x00ffffff, which is white with zero
     * alpha and so draws no tint. Each scroll step compares against it to skip repeated
     * animations.
     */
    private int titleBgColor=0xffffff;
    private final int whiteColor=0xffffff;
    /**
     * RGB digits that alphaToHex appends after the two alpha digits.
     */
    private final String whiteHex="ffffff";
    /**
     * Alpha applied at the last colour change; it is the start value for the next button fade.
     */
    private float lastAlpha =0;


    //share
    @BindView(R.id.ll_share_article)
    FlowLayout mSharedArticleLlayout;
    //遮盖点击退出区域
    @BindView(R.id.flayout_shared)
    FrameLayout mSharedFlayout;
    //取消分享
    @BindView(R.id.btn_cancel_share)
    Button mShareCancelBtn;


    /**
     * The web view reports the index of the tapped picture, and the preview opens at that index.
     */
    private HiStreetWebView.JsImageListener jsListener=new HiStreetWebView.JsImageListener() {
        @Override
        public void catPic(int index) {
            openImagePreview(index);
        }
    };

    public static FragmentProductDetails newInstance() {
        FragmentProductDetails fragment = new FragmentProductDetails();
        return fragment;
    }

    /**
     * Resets the target and marks the page for reload, so a reused instance shows the new product.
     * The "key" entry wins over "productKey". With a null bundle both keys stay null and
     * requestDetails sends nothing.
     */
    @Override
    public void setBundleArguments(Bundle data) {
        needsLoad=true;
        productKey=null;

        saleDetailBo=null;
        userKey=null;
        if(data!=null) {
            productKey = data.getString("key", null);
            if(productKey==null){
                productKey = data.getString("productKey", null);
            }
            userKey= data.getString("userKey",AppSession.getToken());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_index_details_layout;
    }



    /**
     * Runs before any data loads and only reads the app bar height and sets base-class flags.
     * Listener and presenter wiring waits for the delayed task in onStart.
     */
    @Override
    protected void initViews() {

        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.appbar_height);
        enableLoadMore=false;
        enableTouchIntercept = true;
        showDivider=false;
        // Points the base class's recyclerView at the coupon list, which setupRecycler then
        // configures.
        recyclerView=mProductSaleRecycler;
        LogUtils.d(LOG_TAG,"onCreateLoad","on create time:"+System.currentTimeMillis());
    }


    /**
     * Runs all the view wiring in order. createPresenters must come before setupRecycler, which
     * uses the adapter it builds, and setupRecycler ends by attaching the scroll listener.
     */
    private void addScrollListener(){
        initShareViews();
        bindClickListeners();
        createPresenters();
        setupRecycler();
    }

    /**
     * setup RecyclerView
     */
    private void setupRecycler() {
        // The adapter's click listener is this fragment, so coupon claim buttons reach onClick as
        // btn_receiver_product_sale.
        saleListAdapter.setOnClickListener(this);
        recyclerView.setAdapter(saleListAdapter);
        // Without this removal, each reload after recyclerResource would stack one more spacing
        // decoration.
        if(spaceDecoration!=null)
            recyclerView.removeItemDecoration(spaceDecoration);
        spaceDecoration=new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_ten));
        recyclerView.addItemDecoration(spaceDecoration);
        setupScrollListener();
    }

    /**
     * Runs on every reload, so each load gets fresh presenters and a new, empty coupon adapter.
     */
    private void createPresenters() {
        productDetailsPresenter =new PayPresenter(this);
        productDetailsService=new MallPresenterImpl(this);
        saleListAdapter=new ProductSaleReceiverListRecyclerAdapter();
        saleReceivePresenter=new RecommendSalePresenterImpl(saleCallback);
        buyCartPresenter=new BuyCartPresenter(buyCartCallback);
    }

    private void bindClickListeners(){
        // Touches on the loading tip and the share overlay are consumed by onTouch, so they do not
        // reach the content underneath.
        mTipLayout.setOnTouchListener(this);
        mBackBottomBtn.setOnClickListener(this);
        mShareCancelBtn.setOnClickListener(this);
        mBackImgBtn.setOnClickListener(this);
        mSharedFlayout.setOnTouchListener(this);

        mAddShopCart.setOnClickListener(this);
        mConfirmPayBtn.setOnClickListener(this);
        mConfirmReceiverSaleBtn.setOnClickListener(this);
        mMerchantLogoImg.setOnClickListener(this);

        mShareImgBtn.setOnClickListener(this);
        mShareBottomImgBtn.setOnClickListener(this);

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
        mSaleUseInfoWv.setIWebViewJsListener(jsListener);
        mShopCartImg.setOnClickListener(this);
    }

    private void initShareViews(){
        mShareImgBtn.setVisibility(View.VISIBLE);
        mMerchantLogoImg.setVisibility(View.VISIBLE);
        mMerchantNameTv.setVisibility(View.VISIBLE);
        mSaleSurplusTv.setVisibility(View.VISIBLE);
        mSaleSurplusTitleTv.setVisibility(View.VISIBLE);
        mProductSaleLayoutView.setVisibility(View.GONE);
        // setFlags replaces all of the paint's flags with the strike-through flag alone, rather
        // than adding it to the flags already set.
        mSaleOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTitleTv.setText(R.string.title_product_details);

        //初始化分享弹框
        ViewHelper.newInstance().addShareIcons(mSharedArticleLlayout, this,true);
    }

    //支付结果广播接收者
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        // Logs the result and the success flag, then handles any non-null intent the same way:
        // message 6 re-requests the details so that the stock and state reflect the payment.
        @Override
        public void onReceive(Context context, Intent intent) {
            //实现本地界面UI组件更新
            if (intent != null) {
                String payResult=intent.getStringExtra("payResultKey");
                boolean isPaySuccess=intent.getBooleanExtra("payStateKey",false);
                LogUtils.d(LOG_TAG, "payResultReceiver", "payResult:" + payResult + ",isPaySuccess：" + isPaySuccess);
                // The handler is created in onStart before the delayed task registers this
                // receiver, so it is set whenever the receiver is registered.
                handler.obtainMessage(6).sendToTarget();
            }
        }
    };

    /**
     * Work runs once per needsLoad cycle. The tip layout covers the page at once, and the wiring,
     * receiver registration, view reset and request are posted 300 ms later through the handler;
     * recyclerResource removes that callback if it has not run yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(needsLoad) {
            needsLoad=false;
            mTipLayout.setVisibility(View.VISIBLE);
            handler=new BaseFragment.FragmentHandler(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addScrollListener();
                    registerPayReceiver();
                    // Clears the previous product's content before the new request fills it in.
                    resetViews();
                    requestDetails();
                    LogUtils.d(LOG_TAG,"onStart","postDelayed start time:"+System.currentTimeMillis());
                }
            }, 300);
            LogUtils.d(LOG_TAG, "onStart", "on start time:" + System.currentTimeMillis());
        }
    }

    /**
     * Blanks every field bound from a product and hides the QR, coupon, receive and buy sections;
     * bindProductDetail and its helpers show them again from the new data.
     */
    private void resetViews(){
        mProductQRImg.setVisibility(View.GONE);
        mProductQrTitleTv.setVisibility(View.GONE);
        mProductSaleLayoutView.setVisibility(View.GONE);
        mConfirmReceiverSaleBtn.setVisibility(View.GONE);
        mBuyLayout.setVisibility(View.GONE);
        mTopLineTv.setVisibility(View.GONE);
        mSalePriceTv.setText("");
        mSaleTitleTv.setText("");
        mSaleSubTitleTv.setText("");
        mSaleOriginalTv.setText("");
        mSaleSurplusTv.setText("");
        mMerchantNameTv.setText("");

        mSaleUseInfoWv.loadData("", "text/html", "UTF-8");
        mSaleIndexCoverImg.setImageBitmap(null);
        mMerchantLogoImg.setImageResource(R.drawable.img_default);
        mSaleIndexCoverImg.setBackgroundColor(getResources().getColor(R.color.bg_color));
        mNestedScrollView.scrollBy(0, 0);
    }

    /**
     * Sends nothing without a product key. An empty userKey is replaced by the session token as
     * the recommender.
     */
    private void requestDetails(){
        if(productKey!=null){
            ProductDetailsBo requestParamBo=new ProductDetailsBo();
            requestParamBo.setProductKey(productKey);
            requestParamBo.setRecommendUserKey(ResourceUtils.isNullStr(userKey)? AppSession.getToken():userKey);

            productDetailsService.requestSaleDetails(requestParamBo);
        }
    }


    /**
     * Does nothing while nothing is bound or a reload is pending; otherwise it writes the price
     * first, then the title, merchant and banner.
     */
    private void refreshSaleViews(){
        if(saleDetailBo==null||needsLoad)
            return ;
        updatePriceViews();
        //商店图标
        bindMerchantInfo();
    }

    /**
     * Clears the merchant name, logo and tag first, so a product without an official user does not
     * keep the previous merchant. The tag that openMerchantProfile reads is set only when that
     * user exists.
     */
    private void bindMerchantInfo() {
        //任务标题
        mSaleTitleTv.setText(saleDetailBo.getTitle());
        mSaleSubTitleTv.setText(saleDetailBo.getIntroduce());
        //头像、名称
        mMerchantNameTv.setText("");
        mMerchantLogoImg.setTag(R.id.img_merchant_logo, null);
        mMerchantLogoImg.setImageResource(R.drawable.img_default);

        Merchant merchantDto = saleDetailBo.getMerchant();
        if (merchantDto != null) {
            UserProfile userDto = merchantDto.getOfficalUser();
            if (userDto != null) {
                mMerchantLogoImg.setTag(R.id.img_merchant_logo, userDto);
                ImageLoadUtils.loadImage(mMerchantLogoImg, userDto.getAvatar(),
                        mMerchantLogoImg.getContext().getApplicationContext());
                mMerchantNameTv.setText(userDto.getName());
            }
        }

        //banner
        ImageLoadUtils.loadImage(mSaleIndexCoverImg, saleDetailBo.getCoverUrl(),
                mSaleIndexCoverImg.getContext().getApplicationContext());
    }


    /**
     * Promotion products show the QR section with a 300 by 300 code of the promotion URL, then
     * request the coupon list for this product and user. Other products hide the section, and
     * nothing happens until a summary is bound.
     */
    private void updateQrCode(){
        if(productDetailDto!=null) {
            boolean isShowRecommendQR = productDetailDto.getIsPromotion();
            mProductSaleLayoutView.setVisibility(isShowRecommendQR ? View.VISIBLE : View.GONE);
            mProductQRImg.setVisibility(isShowRecommendQR ? View.VISIBLE : View.GONE);
            mProductQrTitleTv.setVisibility(isShowRecommendQR?View.VISIBLE:View.GONE);
            if (isShowRecommendQR) {
                String productQR = productDetailDto.getPromotionUrl();
                //生成二维码
                mProductQRImg.setImageBitmap(QrCodeUtils.createQRImage(productQR, 300, 300, null, Color.WHITE));

                //请求推荐券列表
                saleReceivePresenter.queryProductSaleList(productKey, userKey);
            }
        }
    }

    /**
     * Shows saleDetailBo's price with the money symbol, or the free text when the selected spec is
     * free. It also hides the not-buy button and re-enables pay, so it must run before
     * updateSpecViews and the state check, which may call showNotBuy.
     */
    private void updatePriceViews(){

        boolean isPay=!saleDetailBo.getIsFree();
        //价格
        String salePriceText = "";

        String paySalePrice = saleDetailBo.getPrice();
        paySalePrice = paySalePrice == null ? defaultPrice
                : saleDetailBo.getPrice();


        salePriceText = String.format(ResourceUtils.getString(R.string.money_symbol), AppHelper
                .getInstance().getPrice(paySalePrice));

        salePriceText=isPay?salePriceText:ResourceUtils.getString(R.string.tip_free);
        mSalePriceTv.setText(salePriceText);

        mNotBuyBtn.setVisibility(View.GONE);
        mConfirmPayBtn.setEnabled(true);
        mConfirmPayBtn.setBackgroundColor(getResources().getColor(R.color.bg_category_item_sel_color));
        mConfirmPayBtn.setText(R.string.title_at_once_buy);
    }

    /**
     * Skipped until a spec is selected. The formatted price is parsed as a float and truncated
     * toward zero for the analytics agent, so 12.90 is reported as 12.
     */
    private void reportViewItem(String salePriceText){
        if(selectedSpec!=null&&saleDetailBo!=null) {
            int salePriceInt = (int) Float.parseFloat(salePriceText);
            TCAgent.onViewItem(productKey, saleDetailBo.getProductTypeName(), selectedSpec.getName(), salePriceInt);
        }
    }

    private void setupScrollListener(){
        // Each change of scroll position drives the title fade.
        mNestedScrollView.setOnScrollChangeListener(new HistreetScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha(scrollY);
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            }
        });
    }

    /**
     * Repeated taps on the same view id are dropped by ClickUtils. Every share action first hides
     * the share panel, because setShareVisible takes a hide flag. The pay button passes true, and
     * add-to-cart and coupon receive pass false, to onBuyClick, which only changes the flag stored
     * for the order screen.
     */
    @Override
    public void onClick(View tView) {
        if(ClickUtils.getInstance().isRepeatedlyAction(tView.getId())){
            return;
        }
        switch (tView.getId()) {
            case R.id.btn_share_copy:
                setShareVisible(true);
                boolean isCopySuccess = copyToClipboard(buildProductUrl(productKey, userKey));
                if (isCopySuccess) {
                    showToastRes(R.string.tip_copy_success);
                } else {
                    showToastRes(R.string.tip_copy_filed);
                }
                break;
            case R.id.btn_share_qq:
                setShareVisible(true);
                shareToPlatform(4);
                break;
            case R.id.btn_share_wb:
                setShareVisible(true);
                shareToPlatform(3);
                break;
            case R.id.btn_share_wx:
                setShareVisible(true);
                shareToPlatform(2);
                break;
            case R.id.btn_share_wx_timeline:
                setShareVisible(true);
                shareToPlatform(1);
                break;
            case R.id.img_merchant_logo:
                openMerchantProfile(tView);
                break;
            case R.id.btn_confirm_pay:
                onBuyClick(true);
                break;
            case R.id.btn_confirm_receiver:
                onBuyClick(false);
                break;
            case R.id.btn_receiver_product_sale:
                receiveSale(tView);
                break;
            case R.id.img_shop_cart://打开购物车
                openCart();
                break;
            case R.id.tv_add_shop_cart://加入购物车
                onBuyClick(false);
                break;
            case R.id.btn_cancel_share:
                setShareVisible(true);
                break;
            case R.id.img_btn_back_normal:
                removeCurrentFragment();
                break;
            case R.id.img_btn_back:
                removeCurrentFragment();
                break;
            case R.id.img_btn_share:
                // Toggles the panel: a visible panel is hidden by passing true, and a hidden one
                // is shown by passing false.
                setShareVisible(mSharedFlayout.getVisibility()==View.VISIBLE);
                break;
            case R.id.img_btn_share_bottom:
                setShareVisible(mSharedFlayout.getVisibility()==View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 打开购物车列表
     */
    private void openCart(){
        // Opens fragment 61 with isBack set, and only after checkLogin passes.
        if(checkLogin()) {
            Bundle args = new Bundle();
            args.putBoolean("isBack",true);
            switchFragmentToKey(61, args,true);
        }
    }


    /**
     * The parameter means hide: true hides both the icon row and the overlay, and false shows
     * them.
     */
    private  void setShareVisible(boolean isHide){
        LogUtils.d(LOG_TAG,"isHideSharedFlayout","isHide:"+isHide);
        mSharedArticleLlayout.setVisibility(isHide?View.GONE:View.VISIBLE);
        mSharedFlayout.setVisibility(isHide?View.GONE:View.VISIBLE);
    }

    /**
     * Reads productDetailDto, so it needs loaded details. The platform number is passed unchanged
     * to ShareBo, and the link is the same one the copy action uses.
     */
    private void shareToPlatform(int appPlatform){
        ShareBo shareBo=new ShareBo();
        shareBo.setShareAppPlatform(appPlatform);
        shareBo.setTitle(productDetailDto.getTitle());
        shareBo.setSubTitle(productDetailDto.getIntroduce());
        shareBo.setImgUrl(productDetailDto.getCoverUrl());
        shareBo.setActionUrl(buildProductUrl(productKey, userKey));
        share2(shareBo);
    }

    /**
     * 领取优惠券
     */
    private void receiveSale(View tView){

        // The clicked view must carry its list index as a tag keyed by its own id and the
        // CouponItem as its plain tag. The index travels with the request and comes back in
        // receiveSaleResult to update that row.
        if(checkLogin()){
            int index = (Integer) tView.getTag(tView.getId());
            CouponItem saleItem= (CouponItem) tView.getTag();
            saleReceivePresenter.postReceiveSale(saleItem.getKey(), userKey, index);
        }
    }

    private void openMerchantProfile(View tView){
        // The tag is the UserProfile set in bindMerchantInfo, or null when the product has no
        // official user; in that case nothing opens.
        UserProfile userDto=(UserProfile)tView.getTag(tView.getId());
        if(userDto!=null){
            Bundle args=new Bundle();
            args.putString("userKey", userDto.getKey());
            args.putString("userName", userDto.getName());
            switchFragmentToKey(6, args,true);
        }
    }


    /**
     * 点击购买
     */
    private void onBuyClick(boolean isBuy){
        // The click event is logged before the login check, so taps by logged-out users are
        // counted too.
        TCAgent.onEvent(HiStreetApplication.getApp(), "0x000012", ResourceUtils.getString(R.string.event_pay_click_str));
        if(checkLogin()){

            // selectedSpec stays null when the product has no specs, so such products never reach
            // the order screen.
            if(selectedSpec!=null&&saleDetailBo!=null)
                goToConfirmOrder(isBuy);
        }
    }

    /**
     * Packs a one-product CartMerchant as JSON under product_data_json_key, together with the
     * product key and isBuy, then opens fragment 60. The whole spec list is passed, not only the
     * selected spec.
     */
    private void goToConfirmOrder(boolean isBuy) {
        //规格判断
        List<GoodsSpec> specificationDtos = productDetailDto.getSpecs();
        int specSize = specificationDtos.size();

        Bundle args = new Bundle();
        //商品唯一编号，查询商品使用
        args.putString("productKey", productKey);

        if(buyCartDto==null)
            buyCartDto=new CartMerchant();
        //商户信息
        Merchant merchantDto1 =saleDetailBo.getMerchant();
        if(merchantDto1!=null){
            UserProfile userDto=merchantDto1.getOfficalUser();
            if(userDto!=null){
                buyCartDto.setMerchantName(userDto.getName());//商户名称
                buyCartDto.setMerchantKey(userDto.getKey());//商户编号
                buyCartDto.setMerchantIcon(userDto.getAvatar());//商户头像
            }
        }

        //购物车商品
        List<CartProduct> buyCartProductDtos = new ArrayList<>();
        CartProduct productDto = new CartProduct();//购物商品对象

        // The limit number is set only for limited products, and a null limit becomes "0".
        boolean isShowlimit = productDetailDto.getIsLimit();
        if (isShowlimit) {
            Integer limit = productDetailDto.getLimit();
            limit = limit == null ? 0 : limit;
            productDto.setLimitNumber(String.valueOf(limit));
        }

        productDto.setKey(productKey);
        productDto.setName(productDetailDto.getTitle());
        productDto.setCover(productDetailDto.getCoverSampleUrl());
        productDto.setProductType(productDetailDto.getProductType());

        productDto.setBuyCartProductSpecDtos(productDetailDto.getSpecs());

        productDto.setSupportLogisticsExpress(productDetailDto.getIsSupportLogisticsExpress());
        productDto.setSupportLogisticsSelf(productDetailDto.getIsSupportLogisticsSelf());
        productDto.setOnlyStoreBuy(productDetailDto.getIsOnlyStoreBuy());

        buyCartProductDtos.add(productDto);
        buyCartDto.setRows(buyCartProductDtos);


        //确认订单列表
        args.putString("product_data_json_key", JSON.toJSONString(buyCartDto));
            args.putBoolean("isSwitchToConfirmOrderFragment", isBuy);
        switchFragmentToKey(60, args,true);

    }

    /**
     * Always hides the loading tip and the refresh spinner. Data is bound only when it is a
     * ProductSummary and no reload is pending. Anything else, including data arriving after
     * recyclerResource, shows the no-data toast instead.
     */
    @Override
    public <T> void showSaleDetails(T saleDetails) {
        mTipLayout.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);

        if (saleDetails != null
                && saleDetails instanceof ProductSummary
                && !needsLoad) {
            ProductSummary productDetailDto = (ProductSummary) saleDetails;
            bindProductDetail(productDetailDto);
        }else{
            showToastRes(R.string.tip_not_data_title);
        }
    }




    @Override
    public <T> void receiverSaleState(T receiverResult) {

    }

    /**
     * The summary is stored first because getSortedSpecs reads the field. The order then matters:
     * the spec is chosen, saleDetailBo is filled, prices come from the cheapest spec, and only
     * then are the views refreshed.
     */
    private void bindProductDetail(ProductSummary productDetailDto) {
        if(productDetailDto!=null){
            this.productDetailDto=productDetailDto;

            List<GoodsSpec> specsList = getSortedSpecs();
            if(CollectionUtils.isNotEmpty(specsList)){
                // fillSaleDetailBo reads selectedSpec for the free flag, so the spec is chosen
                // before the copy.
                selectedSpec =specsList.get(0);
            }

            fillSaleDetailBo(productDetailDto);
            applyFirstSpec(specsList);
            refreshSaleViews();
            updateQrCode();
            updateSpecViews();
            loadUseInfoHtml(productDetailDto.getDescribe());

            // Runs after updateSpecViews so it can see whether showSoldOut already made the
            // not-buy button visible.
            updateOfflineView(productDetailDto.getMerchant(),productDetailDto.getIsOnlyStoreBuy());
            Integer productState = this.productDetailDto.getState();
            // State 1 shows the off-shelves text, which replaces any sold-out text set earlier.
            if(productState!=null&&productState==1){
                showNotBuy(R.string.tip_product_off_shelves);
            }
        }
    }

    /**
     * 更新线下状态
     */
    private void updateOfflineView(Merchant merchantDto,boolean isOfflineBuy){
        // The buy panel and its top line are hidden when the product is store-only or when the
        // not-buy button is already shown.
        boolean isNotBuyShown=mNotBuyBtn.getVisibility()==View.VISIBLE;
        mTopLineTv.setVisibility(isOfflineBuy||isNotBuyShown?View.GONE:View.VISIBLE);
        mBuyLayout.setVisibility(isOfflineBuy||isNotBuyShown ? View.GONE : View.VISIBLE);
        if(isOfflineBuy)
            mConfirmReceiverSaleBtn.setVisibility(View.GONE);
        // Store-only hides the stock views; otherwise their visibility stays as updateSpecViews
        // left it.
        mSaleSurplusTv.setVisibility(isOfflineBuy?View.GONE:(mSaleSurplusTv.getVisibility()==View.VISIBLE)?View.VISIBLE:View.GONE);
        mSaleSurplusTitleTv.setVisibility(isOfflineBuy?View.GONE:(mSaleSurplusTitleTv.getVisibility()==View.VISIBLE)?View.VISIBLE:View.GONE);

        mOfflineBuyAddressTv.setVisibility(isOfflineBuy?View.VISIBLE:View.GONE);
        mOfflineBuyTv.setVisibility(isOfflineBuy?View.VISIBLE:View.GONE);
        mOfflineBuyBgTv.setVisibility(isOfflineBuy?View.VISIBLE:View.GONE);
        if(merchantDto!=null){
            //展示线下消费信息
            mOfflineBuyAddressTv.setText(ResourceUtils.getNotNullStr(merchantDto.getAddress(),""));
        }
        LogUtils.d(LOG_TAG,"showIsOfflineBuy","isOfflineBuy:"+isOfflineBuy);
    }

    /**
     * Reuses the existing object, so price and original price from an earlier product persist
     * until applyFirstSpec overwrites them. With no selected spec, the free flag becomes false.
     */
    private void fillSaleDetailBo(ProductSummary productDetailDto){
        if(saleDetailBo!=null){

        }else{
            saleDetailBo=new ProductListItemDto();
        }
        saleDetailBo.setIsFree(selectedSpec==null?false:selectedSpec.getIsFree());

        saleDetailBo.setMerchant(productDetailDto.getMerchant());
        saleDetailBo.setTitle(productDetailDto.getTitle());
        saleDetailBo.setCoverUrl(productDetailDto.getCoverUrl());
        saleDetailBo.setCoverSampleUrl(productDetailDto.getCoverSampleUrl());
        saleDetailBo.setProductKey(productDetailDto.getProductKey());
        saleDetailBo.setIntroduce(productDetailDto.getIntroduce());
        saleDetailBo.setState(productDetailDto.getState());
        saleDetailBo.setProductType(productDetailDto.getProductType());
        saleDetailBo.setProductTypeName(productDetailDto.getProductTypeName());
    }

    /**
     * Null or blank descriptions load as empty HTML.
     */
    private void loadUseInfoHtml(String content){
        //商品描述
        content=ResourceUtils.isNullStr(content)?"":content;
        mSaleUseInfoWv.loadHtmlContent(content);
    }


    /**
     * 更新商品规格对应的页面数据
     */
    private void updateSpecViews() {
        // applyFirstSpec set original from the cheapest spec, so the check below compares that
        // spec's original price and sale price strings.
        String original = saleDetailBo.getOriginalPrice();

        // With no specs, the product is treated as free with a single spec.
        boolean isFree=true;
        boolean isSpecMore=false;

        List<GoodsSpec> specsList = getSortedSpecs();
        if(CollectionUtils.isNotEmpty(specsList)){
            isFree=specsList.get(0).getIsFree();
            isSpecMore=specsList.size() > 1;
        }
        // Several specs hide the stock row here; a single spec shows it.
        mSaleSurplusTitleTv.setVisibility(isSpecMore ? View.GONE : View.VISIBLE);
        mSaleSurplusTv.setVisibility(isSpecMore?View.GONE:View.VISIBLE);

        //计算价格
        mSaleOriginalTv.setVisibility(View.VISIBLE);
        if(!isFree) {
            String paySalePrice ;
            String endSalePrice;

            // The list is sorted ascending, so the first and last specs give the lowest and
            // highest prices.
            BigDecimal startPrice = specsList.get(0).getPrice();
            BigDecimal endPrice   =specsList.get(specsList.size()-1).getPrice();
            paySalePrice =startPrice==null?defaultPrice:startPrice.toPlainString();
            endSalePrice =endPrice==null?defaultPrice: endPrice.toPlainString();

            String salePrice = String.format(ResourceUtils.getString(R.string.money_symbol), AppHelper
                    .getInstance().getPrice(paySalePrice));

            // Example: prices 2.00 and 5.00 show the formatted 2.00 followed by ～￥ and the
            // formatted 5.00, while equal strings show a single price. The comparison is on plain
            // strings, so 5.0 and 5.00 count as different.
            if(!paySalePrice.equals(endSalePrice)){
                mSalePriceTv.setText(salePrice + "～￥" +
                        AppHelper.getInstance().getPrice(endSalePrice));
            }else{
                mSalePriceTv.setText(salePrice);
            }
            // The original price is hidden when its string equals the lowest sale price, since
            // there is no discount to show.
            if(original!=null&&startPrice!=null&&original.equals(startPrice.toPlainString())){
                mSaleOriginalTv.setVisibility(View.GONE);
            }
        }

        //商品原价
        String productOriginal = ResourceUtils.appendStringToResId(R.string.money_symbol, ResourceUtils.isNullStr(original) ? String.valueOf(0) : AppHelper.getInstance().getPrice(original));
        // A blank original price is shown as 0.
        mSaleOriginalTv.setText(productOriginal);

        // Paid products go through updateSurplus, which leaves the text alone when there are
        // several specs; free products always write the count.
        if(!isFree) {
            updateSurplus(productDetailDto, 0);
        }else{
            updateSurplusText(productDetailDto, 0);
        }
        // Sold out means no spec has any stock left.
        if(isSellOut())
            showSoldOut();
        LogUtils.d(LOG_TAG,"updateIsShowOriginalAndSurplus","isShowOriginal:"+isFree);

        updatePrivilegeViews();
        updateBountyViews();
    }

    /**
     * 更新赏金栏
     */
    private void updateBountyViews(){

        // Both values are derived from the whole spec list, not from the selected spec.
        String bounty= AppHelper.getInstance().getSpecBounty(productDetailDto.getSpecs());
        boolean isUseBounty=AppHelper.getInstance().getIsUseBounty(productDetailDto.getSpecs());
        //是否展示赏金跳入
        boolean isShowBounty = ResourceUtils.isNotNullStr(bounty);
        // Example: a bounty of "0" parses to 0, so the row stays hidden unless isUseBounty is
        // true.
        if(isShowBounty){
            isShowBounty=Float.parseFloat(bounty)>0;
        }
        boolean isShowView=isUseBounty?true:isShowBounty;
        mFlowLayout.setVisibility(isShowView ? View.VISIBLE : View.GONE);
        if(isShowView) {
            ViewHelper.newInstance().addBountyView(mFlowLayout, bounty, isShowBounty, isUseBounty);
        }
    }

    /**
     * 更新经销商特权原价
     */
    private void updatePrivilegeViews(){

        // After sorting, the first entry holds the lowest special price. If no spec has one, that
        // entry's value is null and the privilege row is hidden.
        List<GoodsSpec> specsList = getSortedSpecsBySpecialPrice();
        if(CollectionUtils.isNotEmpty(specsList)) {
            updatePrivilege(specsList.get(0).getSpecialPrice());
        }
    }

    /**
     * 更新经销商特权价格
     */
    private void updatePrivilege(BigDecimal specPrivilege){
        //是否展示特权
        boolean isShow=specPrivilege!=null;

        mPrivilegeBgImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPrivilegeTitleTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPrivilegeValueTv.setVisibility(isShow?View.VISIBLE:View.GONE);

        mPrivilegeValueTv.setText(isShow?ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(specPrivilege.toPlainString())):"");
    }


    // 售罄或者下架
    private void showNotBuy(int stIntResId){
        // Shows the given text on the not-buy button and hides the buy panel and its top line;
        // updateOfflineView later reads this button's visibility.
        mNotBuyBtn.setVisibility(View.VISIBLE);
        mNotBuyBtn.setText(stIntResId);
        mBuyLayout.setVisibility(View.GONE);
        mTopLineTv.setVisibility(View.GONE);
    }


    /**
     * 根据价格排序
     */
    private List<GoodsSpec> getSortedSpecs(){
        // Returns null when no summary is bound; otherwise it returns a sorted copy, so the
        // summary's own list keeps its order. Null prices sort as zero, so prices [5, null, 2]
        // come out as [null, 2, 5].
        List<GoodsSpec> specsList=null;
        if(productDetailDto!=null){
            specsList=new ArrayList<>(productDetailDto.getSpecs());
            if(CollectionUtils.isNotEmpty(specsList)){
                Collections.sort(specsList, new Comparator<GoodsSpec>() {
                    @Override
                    public int compare(GoodsSpec spec1, GoodsSpec spec2) {
                        BigDecimal price1=spec1.getPrice()==null?BigDecimal.ZERO:spec1.getPrice();
                        BigDecimal price2=spec2.getPrice()==null?BigDecimal.ZERO:spec2.getPrice();
                        return price1.compareTo(price2);
                    }
                });
            }
        }
        return specsList;
    }

    /**
     * 根据优惠价格排序
     */
    private List<GoodsSpec> getSortedSpecsBySpecialPrice(){
        // Returns a sorted copy, or null when no summary is bound. Specs with a special price come
        // first in ascending float order, and those without one go to the end, so [null, 8, 3]
        // becomes [3, 8, null].
        List<GoodsSpec> specsList=null;
        if(productDetailDto!=null){
            specsList=new ArrayList<>(productDetailDto.getSpecs());
            if(CollectionUtils.isNotEmpty(specsList)){
                Collections.sort(specsList, new Comparator<GoodsSpec>() {
                    //升序排列，无优惠价的排在后面
                    @Override
                    public int compare(GoodsSpec spec1, GoodsSpec spec2) {

                        int comareResult=1;
                        if (spec1.getSpecialPrice() != null
                                && spec2.getSpecialPrice() != null) {
                            comareResult=spec1.getSpecialPrice().floatValue()>spec2.getSpecialPrice().floatValue()?1:-1;
                        }else if (spec1.getSpecialPrice() == null
                                && spec2.getSpecialPrice() != null){
                            comareResult=1;
                        }else if (spec1.getSpecialPrice() != null
                                && spec2.getSpecialPrice() == null) {
                            comareResult=-1;
                        }
                        return comareResult;
                    }
                });
            }
        }
        return specsList;
    }


    /**
     * 更新剩余数量
     */
    private void updateSurplus(ProductSummary productDetailDto,int reduce){
        // Shows sold out when every spec is empty, but writes the count only for a single spec.
        // Its parameter is the summary stored on the stock view, not necessarily the field.
        LogUtils.d(LOG_TAG,"updateSurplus","reduce:"+reduce );
        if(isSellOut()){
            showSoldOut();
        }

        boolean isMoreSpec=false;
        if(this.productDetailDto!=null){
            List<GoodsSpec> specsList=this.productDetailDto.getSpecs();
            if(CollectionUtils.isNotEmpty(specsList)){
                isMoreSpec=specsList.size()>1;
            }

        }
        if(!isMoreSpec) {
            updateSurplusText(productDetailDto, reduce);
        }

    }


    /**
     * Remaining stock is quantity minus sold quantity minus reduce, with null counts read as 0.
     * Example: 10 in stock, 4 sold and reduce 1 leave 5. A result of 0 or less shows 0 and
     * switches to sold out.
     */
    private void updateSurplusText(ProductSummary productDetailDto,int reduce){
        Integer sTotalInteger = null,sRemainInteger=null;
        if (selectedSpec!= null) {
            sTotalInteger = selectedSpec.getQuantity();
            sRemainInteger = selectedSpec.getSelledQuantity();
        }
        sTotalInteger = sTotalInteger == null ? 0
                : sTotalInteger;
        sRemainInteger = sRemainInteger == null ? 0
                : sRemainInteger;
        int sTotal = sTotalInteger;
        int sRemain = sRemainInteger;

        sRemain=sTotal-sRemain-reduce;
        if(sRemain<=0) {
            sRemain = 0;
            showSoldOut();
        }
        String surplusTitle = String.format(ResourceUtils.getString(R.string.surplus_unit),
                String.valueOf(sRemain));

        mSaleSurplusTitleTv.setVisibility(View.VISIBLE);
        mSaleSurplusTv.setVisibility(View.VISIBLE);
        mSaleSurplusTv.setText(surplusTitle);
        // Stored so that showReceiveResult can pass the same summary back after a successful
        // payment.
        mSaleSurplusTv.setTag(productDetailDto);
    }


    /**
     * Stops at the first spec with stock left. An empty list, or specs whose null counts read as
     * 0, count as sold out, and a null spec counts as having none.
     */
    private boolean isSellOut(){
        List<GoodsSpec> specsList = productDetailDto.getSpecs();
        boolean isSellOut=true;
        for (GoodsSpec productSpecificationDto : specsList) {

            Integer sTotalInteger=null,sRemainInteger=null;
            if (productSpecificationDto != null) {
                sTotalInteger = productSpecificationDto.getQuantity();
                sRemainInteger = productSpecificationDto.getSelledQuantity();
            }
            sTotalInteger = sTotalInteger == null ? 0
                    : sTotalInteger;
            sRemainInteger = sRemainInteger == null ? 0
                    : sRemainInteger;
            int remainCount=sTotalInteger - sRemainInteger;
            LogUtils.d(LOG_TAG,"isSellOut","remainQuantity:"+remainCount);
            if(remainCount>0){
                isSellOut=false;
                break;
            }
        }
        LogUtils.d(LOG_TAG,"isSellOut","isSellOut:"+isSellOut);
        return isSellOut;
    }

    /**
     * Free products get the sale-over text, and paid products get the bought-out text.
     */
    private void showSoldOut(){
        boolean isFree=saleDetailBo.getIsFree();
        showNotBuy(isFree ? R.string.tip_sale_over:R.string.tip_product_buy_over);
    }

    /**
     * 设置要选定的规格对应的值
     */
    private void applyFirstSpec(List<GoodsSpec> specsList){
        // The list must already be sorted by price, so the cheapest spec becomes selected. Null
        // prices become 0, and the prices are written as plain strings into saleDetailBo for the
        // price views.
        if(CollectionUtils.isNotEmpty(specsList)) {
            GoodsSpec firstSpec = specsList.get(0);
            selectedSpec =firstSpec;
            if(selectedSpec!=null){
                BigDecimal salePriceBg = firstSpec.getPrice();
                BigDecimal productOriginalBg = firstSpec.getOriginalPrice();
                salePriceBg = salePriceBg == null ? new BigDecimal(0)
                        : salePriceBg;
                productOriginalBg = productOriginalBg == null ? new BigDecimal(0)
                        : productOriginalBg;
                saleDetailBo.setPrice(salePriceBg.toPlainString());
                saleDetailBo.setOriginalPrice(productOriginalBg.toPlainString());
                saleDetailBo.setIsFree(firstSpec.getIsFree());
                // Reports the view to analytics using the price that was just set on saleDetailBo.
                reportViewItem(AppHelper.getInstance().getPrice(saleDetailBo.getPrice()));
            }
        }
    }


    /**
     * Returning true consumes every touch on the tip layout and the share overlay, and a touch on
     * either one also hides the overlay.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(mSharedFlayout.getVisibility()==View.VISIBLE)
            mSharedFlayout.setVisibility(View.GONE);
        return true;
    }


    /**
     * Pull-to-refresh re-requests the details; the spinner stops in showSaleDetails or
     * requestErro.
     */
    @Override
    public void onRefresh() {
        requestDetails();
    }


    /**
     * 开启图片预览
     */
    private void openImagePreview(int index) {
        //查看大图
        Bundle args=new Bundle();

        args.putInt("index", index);
        // Passes all image sources from the description page, together with the tapped index, to
        // fragment 1005.
        args.putStringArrayList("pics", mSaleUseInfoWv.getImgSrcList());

        switchFragmentToKey(1005, args,true);
    }


    /**
     * 发送支付结果通知
     */
    private void sendPayResult(boolean isSuccess,String message){
        // Skipped once recyclerResource has cleared the handler. A success posts message 0, and a
        // failure posts -1 with the message.
        if(handler!=null) {
            handler.obtainMessage(isSuccess?0:-1, message).sendToTarget();
        }
    }

    /**
     * Maps message codes to actions. 0 is a pay success that shows the result and lowers the
     * stock, -1 shows the failure text, 6 comes from the pay broadcast and reloads, and 8210 comes
     * from the cart callback and toasts, then broadcasts a cart update.
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                showReceiveResult(true,null);
                break;
            case -1:
                showToast((String) msg.obj);
                break;
            case 6:
                requestDetails();
                break;
            case 8210:
                showToast((String) msg.obj);
                broadcastBuyCartUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * 发送更新购物车
     */
    private void broadcastBuyCartUpdate(){
        //发送刷新购物车列表意图
        Intent updateActionIntent = new Intent();
        // Only receivers registered with LocalBroadcastManager for this action in this process get
        // the intent.
        updateActionIntent.setAction("com.garsavo.histreet.buycart.UPDATE_BUY_CART_ACTION");
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp()
                .getApplicationContext())
                .sendBroadcast(updateActionIntent);
        LogUtils.d(LOG_TAG, "sendUpdateBuyCartAction","update buy cart action");
    }


    /**
     * The alert dialog only appears for PayTypes.PRODUCT_TYPE_PAY products. On success the shown
     * stock drops by one.
     */
    private void showReceiveResult(boolean isSuccess,String message){
        boolean isPayProduct = productDetailDto.getProductType() == PayTypes.PRODUCT_TYPE_PAY;
        if(isPayProduct) {
            DialogUtils.openPayAlertDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, isSuccess, message);
        }
        // The stock count is rebuilt from the summary stored on mSaleSurplusTv, with reduce set to
        // 1; with several specs, updateSurplus only checks for sold out.
        if(isSuccess)
            updateSurplus((ProductSummary)mSaleSurplusTv.getTag(), 1);
    }

    @Override
    public <T> void paySignResult(T payEntity) {
        if (payEntity != null){
            // The payload must be a JSON string. It is parsed into PayNotice, and its success flag
            // and message become message 0 or -1.
            PayNotice alipayOrderBo=JSONObject.parseObject((String)payEntity , PayNotice.class);
            //处理返回结果
            sendPayResult(alipayOrderBo.isSuccess(),alipayOrderBo.getMessage());
        }
    }

    @Override
    public <T> void payResult(T payResultObj) {

    }


    /**
     * 注册支付结果监听器
     */
    private void registerPayReceiver() {
        // Registered on each load in onStart's delayed task and removed again in recyclerResource.
        IntentFilter intentFilter = new IntentFilter(
                "com.garsavo.histreet.PAY_RESULT_ACTION");
        LocalBroadcastManager.getInstance(
                HiStreetApplication.getApp()
                        .getApplicationContext())
                .registerReceiver(payResultReceiver, intentFilter);
    }

    private void unregisterPayReceiver(){
        LocalBroadcastManager.getInstance(
                HiStreetApplication.getApp()
                        .getApplicationContext())
                .unregisterReceiver(payResultReceiver);
    }

    @Override
    public <T> void requestErro(T errObj) {
        mTipLayout.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        showError(errObj);
    }

    /**
     * Chooses the toast text: a String error is shown as is, an ApiResponse shows its message, and
     * anything else, including null, shows the network error text.
     */
    private <T> void showError(T errObj){
        String errMessage= ResourceUtils
                .getString(R.string.tip_not_network_error);
        if(errObj!=null){
            if(errObj instanceof String){
                errMessage=(String) errObj;
            }else if(errObj instanceof ApiResponse){
                ApiResponse response=(ApiResponse) errObj;
                errMessage=response.getMessage();
            }
        }
        showToast(errMessage);
    }

    @Override
    public <T> void initPage(T result) {

    }

    @Override
    public <T> void initMall(T mallParam) {

    }

    @Override
    public <T> void loadNextData(T loadNextParam) {

    }

    @Override
    protected void loadData() {

    }
    private ProductSaleView saleCallback=new ProductSaleView() {
        @Override
        public <T> void receiveSaleResult(T receiveResult) {
            // The position echoed back by the presenter picks the coupon row, which is marked as
            // received and no longer receivable before being redrawn.
            if(receiveResult!=null&&(receiveResult instanceof ResponseStateBo)){
                ResponseStateBo responseState=(ResponseStateBo)receiveResult;
                int index = responseState.getPosition();
                saleListAdapter.getSaleList().get(responseState.getPosition()).setTips(ResourceUtils.getString(R.string.receive_sale_over));
                saleListAdapter.getSaleList().get(responseState.getPosition()).setIsReceivable(false);
                saleListAdapter.notifyItemChanged(index);
                showToastRes(R.string.tip_receiver_sale_success);
            }
        }

        @Override
        public <T> void setRecommendUseProductSaleList(T productSaleList) {

        }

        @Override
        public <T> void setProductSaleList(T productSaleList) {
            // Only a CouponItemPage fills the list, using its rows; other values are ignored.
            if(productSaleList!=null&&(productSaleList instanceof CouponItemPage)){
                CouponItemPage couponsListViewDto=(CouponItemPage)productSaleList;
                List<CouponItem> couponsListItemViewDtos=couponsListViewDto.getRows();
                saleListAdapter.initListDataToAdpter(couponsListItemViewDtos);
            }
        }

        @Override
        public <T> void appendRecyclerAdapter(T appendResult) {

        }

        @Override
        public <T> void requestErro(T errObj) {
            showError(errObj);
        }

        @Override
        public <T> void initPage(T result) {

        }
    };


    private BuyCartView buyCartCallback=new BuyCartView() {

        @Override
        public <T> void addBuyCartState(T cls) {
            // A non-null result posts message 8210 with the success text, so the toast and the
            // cart broadcast run through handlerMessage.
            if(cls!=null){
                String message = ResourceUtils.getString(R.string.tip_add_success);
                if(message!=null){
                    handler.obtainMessage(8210,message).sendToTarget();
                }
            }
        }

        @Override
        public <T> void delBuyCartState(T cls) {

        }

        @Override
        public <T> void updateBuyCartState(T cls) {

        }

        @Override
        public <T> void initPage(T result) {

        }

        @Override
        public <T> void loadNextData(T cls) {

        }

        @Override
        public <T> void requestErro(T erroObj) {
            String error = ResourceUtils.getString(R.string.tip_unknown_failed);
            // Uses the error itself when it is a String, otherwise the generic failure text, and
            // posts it as message -289.
            error=erroObj!=null&&(erroObj instanceof String)?(String) erroObj:error;
            handler.obtainMessage(-289, error).sendToTarget();
        }
    };

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }


    /**
     * Undoes onStart: it unregisters the pay receiver, marks the page for reload, detaches the
     * scroll listener and hides the share overlay. It also removes pending handler callbacks,
     * including the 300 ms setup task if it has not run, and then drops the handler.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        unregisterPayReceiver();
        needsLoad=true;

        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        mSharedFlayout.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler.recycle();
        }
        handler=null;
    }


    /**
     * Alpha is the scroll offset divided by the app bar height. Example: with a height of 100 px,
     * a scroll of 30 gives 0.3, which is above 0.2, so the title-bar buttons are shown. At 0.8 or
     * more the method returns early, leaving the last applied state in place.
     */
    private void updateTitleAlpha(int scrollY){
        float alpha = scrollY / (float) titleBarHeight;
        if(alpha >= 0.8 || alpha < 0){
            return;
        }
        boolean isShownow=alpha>0.2;
        if(isShownow!=titleShown){
            titleShown=isShownow;
            //显示或者隐藏
            mTitleTv.setVisibility(titleShown ?View.VISIBLE:View.GONE);
            mBackBottomBtn.setVisibility(titleShown ? View.VISIBLE : View.GONE);
            mShareBottomImgBtn.setVisibility(titleShown ? View.VISIBLE : View.GONE);

            mBackImgBtn.setVisibility(titleShown ?View.GONE:View.VISIBLE);
            mShareImgBtn.setVisibility(titleShown?View.GONE:View.VISIBLE);
        }
        // Scrolls under 20 px or alphas under 0.028 use transparent white. Otherwise the alpha
        // becomes the ARGB alpha byte, so 0.3 gives #4cffffff. Animations start only when this
        // colour differs from the current one.
        int titleColor=(scrollY<20||alpha<0.028F)?whiteColor:alphaToHex( alpha);
        if(titleColor!=titleBgColor) {
            animateTitleAlpha(alpha);
            ViewHelper.newInstance().setBackgroundColorAnimator(titleBgColor, titleColor, mTitleBgTv);
            titleBgColor=titleColor;
            lastAlpha =alpha;
        }


    }

    /**
     * Fades the title-bar buttons from lastAlpha to alpha plus 0.2, and the floating buttons from
     * 1 minus lastAlpha to 1 minus alpha minus 0.2. Example: lastAlpha 0.1 and alpha 0.3 move the
     * first set from 0.1 to 0.5 and the second from 0.9 to 0.5. Each view uses a hardware layer
     * only while its 100 ms animation runs.
     */
    private void animateTitleAlpha(float alpha){
        //返回
        mBackBottomBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator backAnimation = ObjectAnimator.ofFloat(mBackBottomBtn, "alpha",
                new float[]{lastAlpha , alpha+0.2f});

        backAnimation.setDuration(100);

        backAnimation.setInterpolator(new LinearInterpolator());
        backAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackBottomBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        backAnimation.start();


        mBackImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator backAnimation2 = ObjectAnimator.ofFloat(mBackImgBtn, "alpha",
                new float[]{1- lastAlpha ,1- alpha-0.2f});
        backAnimation2.setDuration(100);
        backAnimation2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBackImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        backAnimation2.setInterpolator(new LinearInterpolator());
        backAnimation2.start();

        //分享
        mShareBottomImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator shareBAnimation2 = ObjectAnimator.ofFloat(mShareBottomImgBtn, "alpha",
                new float[]{lastAlpha , alpha+0.2f});

        shareBAnimation2.setDuration(100);

        shareBAnimation2.setInterpolator(new LinearInterpolator());
        shareBAnimation2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mShareBottomImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        shareBAnimation2.start();


        mShareImgBtn.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator shareAnimation = ObjectAnimator.ofFloat(mShareImgBtn, "alpha",
                new float[]{1- lastAlpha ,1- alpha-0.2f});
        shareAnimation.setDuration(100);
        shareAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mShareImgBtn.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        shareAnimation.setInterpolator(new LinearInterpolator());
        shareAnimation.start();
    }

    /**
     * Example: alpha 0.3 gives floor(76.5) = 76, which is hex 4c, so the string is #4cffffff.
     * Alpha 0.03 gives 7, which is padded to 07, so two alpha digits always precede the colour
     * digits that parseColor reads.
     */
    private int alphaToHex(float alpha){//将传进来的alpha值转换成带透明度的白色
        int colorAlpha = (int) Math.floor(alpha * 0xFF);//将alpha向下取整为0到255之间的整数
        String hex = Integer.toHexString(colorAlpha);//0到255之间的数16进制
        StringBuilder mHexBuilder = new StringBuilder(3);
        mHexBuilder.append("#");//添加#号
        if (hex.length() == 1) {//只有一位时在前面补0
            mHexBuilder.append("0");
        }
        mHexBuilder.append(hex);
        mHexBuilder.append(whiteHex);//添加颜色
        return Color.parseColor(mHexBuilder.toString());//字符串转换成颜色
    }

}
