/*
 * Shows either the coupons a user can apply to a purchase or the coupons a merchant offers to
 * claim, and returns the chosen coupon to the caller by local broadcast. setBundleArguments resets
 * the entry fields and then loads them from the bundle. When is_update_key was set, onStart clears
 * both adapters, attaches the adapter for the entry and calls querySaleList, which sends a
 * merchant query, a single-product calculate request or a buy-bill request. The presenters answer
 * through setRecommendUseProductSaleList (user coupons, filtered and preselected),
 * setProductSaleList (claimable coupons) or receiveSaleResult (after a claim). Confirming
 * broadcasts the adapter's selected row to receiverActionKey and removes the fragment.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.order.calc.CalculateRequest;
import com.talvirio.social.order.calc.ProductLine;
import com.talvirio.social.coupon.CouponItem;
import com.talvirio.social.coupon.CouponItemPage;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.coupon.UserCouponPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ProductSaleKey;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.presenter.RecommendSalePresenterImpl;
import com.garsavo.histreet.presenter2.ProductSaleContract;
import com.garsavo.histreet.presenter2.ReceiveSaleContract;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.BaseRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ProductSaleReceiverListRecyclerAdapter;
import com.garsavo.histreet.views.adapters.ProductSaleRecyclerAdapter;
import com.garsavo.histreet.views.contract.ProductSaleView;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.SpaceItemDecoration;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示可用于购买的商品特惠列表
 */
public class FragmentUseProductSaleList extends BaseFragmentNew
        implements SwipeRefreshLayout.OnRefreshListener, ProductSaleView, BaseRecyclerAdapter.ItemClickListener {

    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(FragmentUseProductSaleList.class, true);
    /**
     * 订单购买入口
     */
    public static final Integer ENTRY_TYPE_PRODUCT = 1;
    public static final Integer ENTRY_TYPE_RECEIVER = 2;
    @BindView(R.id.tv_fragment_title_bg)
    TextView mTitleBgTv;
    @BindView(R.id.tv_sale_details_title)
    TextView mTitleTv;
    @BindView(R.id.btn_confirm_select)
    Button mConfirmSelSaleBtn;
    @BindView(R.id.recycle_product_sale)
    HiStreetRecyclerView mProductSaleRecyclerView;
    @BindView(R.id.img_btn_back)
    ImageButton mBackImgBtn;
    /**
     * 下拉刷新控件
     */
    @BindView(R.id.vp_refresh_use_sale)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.include_data_load_tip_layout)
    View mTipView;
    private ProductSaleReceiverListRecyclerAdapter receiverAdapter; // 可领取的特惠列表适配器
    private ProductSaleRecyclerAdapter productSaleAdapter; // 已经领取到的特惠的列表适配
    private ReceiveSaleContract receivePresenter; //领取特惠控制器
    private ProductSaleContract saleQueryPresenter; // 优惠查询
    private int productAmount; //商品数量
    /**
     * 用于判断是否进入到此界面
     */
    private boolean isStarted;
    /**
     * Selection recorded at the end of onStart; recyclerResource puts it back if the adapter's
     * selection has changed while the page is started.
     */
    private int savedSelectPosition;
    /**
     * 判断此页面是否已经初始化了基本参数
     */
    private boolean isUpdate;
    /**
     * true: 进入此界面为领取特惠
     */
    private boolean isBuyMerchant;
    /**
     * Merchant whose claimable coupons are queried when isBuyMerchant is true; receiveSale also
     * requires it to be non-null.
     */
    private String merchantKey;

    /**
     * Action of the result broadcast; when it is null, confirming sends nothing but still closes
     * the page.
     */
    private String receiverActionKey;
    /**
     * 如果为true，则表示为去买单入口
     * 如果是false则表示去订单购买入口
     */
    private boolean isBuyBill;
    /**
     * Parsed from buyBillRequestJsonKey only for the buy-bill entry with non-empty JSON, and then
     * sent unchanged as the query.
     */
    private CalculateRequest buyBillRequest;
    /**
     * Coupon key preselected in the list when the page is entered from the buy-bill entry.
     */
    private String buyBillSelectSaleKey;
    /**
     * Coupons already chosen for specs of this product; filterRows uses them to hide rows or
     * preselect one.
     */
    private ArrayList<ProductSaleKey> productSelectSaleList;
    private String productKey;
    private String calculateKey;
    private String productSpecKey;
    /**
     * Defaults to -1 and is echoed back unchanged in the result broadcast together with
     * childPosition.
     */
    private int itemPosition;
    private int childPosition;

    /**
     * Creates the fragment with its switch callback only; the entry data arrives later through
     * setBundleArguments.
     */
    public static FragmentUseProductSaleList getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentUseProductSaleList fragment = new FragmentUseProductSaleList();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {
        // These fields are cleared first so a reused instance does not keep them from an earlier
        // entry; productKey, calculateKey, isUpdate and the other fields below are only assigned
        // when bundle is non-null and otherwise keep their earlier values.
        receiverActionKey = null;
        merchantKey = null;
        isBuyMerchant = false;
        buyBillRequest = null;
        isBuyBill = false;
        buyBillSelectSaleKey = null;
        productSelectSaleList = null;
        if (bundle != null) {
            productKey = bundle.getString("product_key", null);
            buyBillSelectSaleKey = bundle.getString("buyBillSelectSaleKey", null);
            merchantKey = bundle.getString("merchant_key", null);
            calculateKey = bundle.getString("calculate_key", null);
            isBuyMerchant = bundle.getBoolean("is_buy_key", false);
            isBuyBill = bundle.getBoolean("is_buy_bill_key", false);
            isUpdate = bundle.getBoolean("is_update_key", false);
            productSpecKey = bundle.getString("product_spec_key", null);
            productAmount = bundle.getInt("product_amount_key", 0);
            itemPosition = bundle.getInt("itemPosition", -1);
            childPosition = bundle.getInt("childPosition", -1);
            receiverActionKey = bundle.getString("receiverActionKey", null);
            // Read as a parcelable ArrayList of ProductSaleKey, not parsed from JSON.
            productSelectSaleList = bundle.getParcelableArrayList("productSelectSaleJsonKey");
            String json = bundle.getString("buyBillRequestJsonKey", null);
            // Only the buy-bill entry parses the request; otherwise buyBillRequest stays null and
            // querySaleList skips that branch.
            if (isBuyBill && ResourceUtils.isNotNullStr(json)) {
                buyBillRequest = JSON.parseObject(json, CalculateRequest.class);
            }
        }
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_use_product_sale_layout;
    }

    @Override
    protected void initViews() {
        // recyclerView, showDivider and enableLoadMore are base-class fields; this list has no
        // dividers and no load-more.
        recyclerView = mProductSaleRecyclerView;
        showDivider = false;
        enableLoadMore = false;
        mConfirmSelSaleBtn.setOnClickListener(this);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleBgTv.setBackgroundColor(getResources().getColor(R.color.white_color));
        mBackImgBtn.setImageResource(R.drawable.btn_back_drawable);
        mBackImgBtn.setOnClickListener(this);
        // Two presenter instances, one per contract, and both report back to this fragment as its
        // ProductSaleView.
        receivePresenter = new RecommendSalePresenterImpl(this);
        saleQueryPresenter = new RecommendSalePresenterImpl(this);
        productSaleAdapter = new ProductSaleRecyclerAdapter();
        productSaleAdapter.setOnItemClickListener(this);
        // Both adapters forward row clicks to onItemClick and child-view clicks to onClick, which
        // dispatches by view id.
        productSaleAdapter.setOnClickListener(this);
        receiverAdapter = new ProductSaleReceiverListRecyclerAdapter();
        receiverAdapter.setOnItemClickListener(this);
        receiverAdapter.setOnClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_ten)));

        mVpSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only when the bundle set is_update_key is the page reset and queried again; otherwise
        // the earlier list and selection stay.
        if (isUpdate) { // 页面重新加载
            mTitleTv.setText(isBuyMerchant ? R.string.title_receiver_merchant_sale : R.string.title_use_product_sale);
            mTipView.setVisibility(View.VISIBLE);
            // Selection and both lists are cleared before the query so rows from an earlier entry
            // are not shown; the confirm button stays hidden until user coupons arrive.
            productSaleAdapter.setSelectPosition(-1);
            productSaleAdapter.initListDataToAdpter(null);
            receiverAdapter.initListDataToAdpter(null);
            showConfirmButton(false);
            recyclerView.setAdapter(isBuyMerchant ? receiverAdapter : productSaleAdapter);
            querySaleList();
        }
        LogUtils.d(TAG, "onStart", "isInit:" + isUpdate);
        this.isStarted = true;
        // After a reset this records -1.
        this.savedSelectPosition = productSaleAdapter.getSelectPosition();
    }

    /**
     * 根据入口查询特惠列表
     */
    private void querySaleList() {
        // Branch order decides the entry: the merchant entry wins, then the product entry when
        // productKey is set, then the buy-bill entry; if none matches, no query is sent and the
        // loading tip shown in onStart stays visible.
        if (isBuyMerchant && ResourceUtils.isNotNullStr(merchantKey)) {
            saleQueryPresenter.queryProductSaleList(merchantKey, null);
        } else if (ResourceUtils.isNotNullStr(productKey)) { // 商品购买入口
            // Builds a one-line request: product P, spec S and amount 2 give entry 1 with the
            // single ProductLine (P, S, 2) plus the calculateKey from the bundle.
            CalculateRequest queryParam = new CalculateRequest();
            queryParam.setEntry(ENTRY_TYPE_PRODUCT);
            List<ProductLine> buyProductItems = new ArrayList<>();
            ProductLine itemQueryPara = new ProductLine();
            itemQueryPara.setProductKey(productKey);
            // The spec is left unset when productSpecKey is null or empty.
            if (ResourceUtils.isNotNullStr(productSpecKey))
                itemQueryPara.setSpecificationKey(productSpecKey);
            itemQueryPara.setAmount(productAmount);
            buyProductItems.add(itemQueryPara);
            queryParam.setCalculateKey(calculateKey);
            queryParam.setBuyProductItems(buyProductItems);
            saleQueryPresenter.queryProductUseSaleList(queryParam);
        } else if (isBuyBill && buyBillRequest != null) { // 买单模块入口
            saleQueryPresenter.queryProductUseSaleList(buyBillRequest);
        }
    }

    /**
     * 是否显示确认按钮
     */
    private void showConfirmButton(boolean isShowBtn) {
        mConfirmSelSaleBtn.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same entry query; the result and error callbacks stop the
        // spinner.
        querySaleList();
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The row's tag holds its ViewHolder, and the holder's checkbox tag holds the row
        // position, so a tap anywhere on a row selects it as a checkbox tap would.
        if (childView.getTag() instanceof ProductSaleRecyclerAdapter.ProductSaleViewHolder) {
            ProductSaleRecyclerAdapter.ProductSaleViewHolder viewHolder = (ProductSaleRecyclerAdapter.ProductSaleViewHolder) childView.getTag();
            selectSaleByTag(viewHolder.mSelectSaleCb);
        }
    }

    @Override
    public void onItemLongClick(View childView, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_select: // 确认选择数据
                confirmSelectedSale();
                break;
            case R.id.cb_sel_product: //选择单个优惠
                selectSaleByTag(v);
                break;
            case R.id.btn_receiver_product_sale: // 领取特惠
                receiveSale(v);
                break;
            case R.id.img_btn_back: //移除当前界面
                removeCurrentFragment();
                break;
        }
    }

    /**
     * 选择某个优惠券
     *
     * @param v 选择优惠券标识对象
     */
    private void selectSaleByTag(View v) {
        // The checkbox's plain tag is its adapter position; a tag that is not an Integer throws
        // ClassCastException here.
        int viewPosition = (Integer) v.getTag();
        productSaleAdapter.setSelectPosition(viewPosition);
    }


    /**
     * 领取优惠选项
     *
     * @param v 领取按钮标识
     */
    private void receiveSale(View v) {
        // 领取优惠券
        if (isBuyMerchant && merchantKey != null) { // 检查优惠的具体标识相关数据
            // The claim button stores its position as a keyed tag under its own id, unlike the
            // checkbox's plain tag; the position goes to the presenter and comes back in
            // receiveSaleResult.
            int viewPosition = (Integer) v.getTag(v.getId());
            CouponItem couponItem = receiverAdapter.getSaleList().get(viewPosition);
            receivePresenter.postReceiveSale(couponItem.getKey(), merchantKey, viewPosition);
            // This toast appears as soon as the request is sent; receiveSaleResult shows the
            // outcome.
            showToastRes(R.string.tip_receive_saleing);
        }
    }

    /**
     * 将选择了某一个优惠券传递给相关订单界面
     */
    private void confirmSelectedSale() {
        // -1 means nothing is selected, and the broadcast is then sent without the saleJsonKey
        // extra.
        int selectPosition = productSaleAdapter.getSelectPosition();
        UserCouponItem saleDto = null;
        if (selectPosition != -1) {
            saleDto = productSaleAdapter.getSaleList().get(selectPosition);
        }
        sendSaleBroadcast(saleDto);
        // Cleared so recyclerResource no longer restores the saved selection.
        isStarted = false;
        removeCurrentFragment();
    }

    /**
     * 发送选择了那一个优惠券的广播
     *
     * @param saleDto 优惠券对象
     */
    private void sendSaleBroadcast(UserCouponItem saleDto) {
        if (receiverActionKey == null) return;
        Intent intent = new Intent(receiverActionKey);
        // Both positions and the entry flag are copied back from the bundle; the coupon itself
        // travels as fastjson text.
        intent.putExtra("itemPosition", itemPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("is_buy_bill_key", isBuyBill);
        if (saleDto != null) {
            Bundle bundle = new Bundle();
            bundle.putString("saleJsonKey", JSON.toJSONString(saleDto));
            intent.putExtras(bundle);
        }
        // Delivered only inside this app process, through the application context.
        LocalBroadcastManager.getInstance(HiStreetApplication.getApp().
                getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 优惠列表调用
     *
     * @param recommendSaleViewDto 优惠查询结果对象
     */
    @Override
    public <T> void setRecommendUseProductSaleList(T recommendSaleViewDto) {
        stopLoading();
        // A result of any other type is ignored, but the loading tip is still hidden.
        if (recommendSaleViewDto != null && recommendSaleViewDto instanceof UserCouponPage) {
            UserCouponPage saleViewDto = (UserCouponPage) recommendSaleViewDto;
            List<UserCouponItem> couponsList = saleViewDto.getRows();
            // Filtering comes first so every index below refers to the filtered list; the buy-bill
            // preselection runs after it and can replace the selection.
            filterRows(couponsList);
            selectBuyBillSale(couponsList);
            // The confirm button is shown only when at least one coupon remains after filtering.
            showConfirmButton(CollectionUtils.isNotEmpty(couponsList));
            productSaleAdapter.initListDataToAdpter(couponsList);
        }
    }

    /**
     * 选择买单界面所选择的优惠行
     */
    private void selectBuyBillSale(List<UserCouponItem> couponsList) {
        // Only the buy-bill entry with a known key preselects; the key is wrapped in a
        // ProductSaleKey with no spec so selectPositionOf matches on saleKey alone.
        if (isBuyBill) {
            if (buyBillSelectSaleKey != null){
                ProductSaleKey buyBillSaleKey = new ProductSaleKey(buyBillSelectSaleKey, null, null);
                selectPositionOf(buyBillSaleKey, couponsList);
            }
        }
    }

    /**
     * 过滤特惠列表项
     * 1. 如果当前规格已经选择了特惠，则选中该特惠
     * 2. 若尚未选择特惠，则过滤掉已经选中的项目数据
     *
     * @param couponsList 查询到的优惠列表
     */
    private void filterRows(List<UserCouponItem> couponsList) {
        // Applies only to the product entry that has earlier choices. Example: choices (spec A,
        // sale X) and (spec B, sale Y) with rows X, Y, Z; productSpecKey C removes X and Y and
        // leaves Z, while productSpecKey A removes nothing and selects X at index 0.
        if (CollectionUtils.isNotEmpty(productSelectSaleList) && ResourceUtils.isNotNullStr(productKey)) {
            ProductSaleKey productSaleDto = findMatchingProductSale();
            List<String> selectedSaleKeys = collectSaleKeys();
            List<UserCouponItem> removeItems = new ArrayList<>();
            int couponsCount = couponsList.size();
            for (int index = 0; index < couponsCount; index++) {
                String rowSaleKey = couponsList.get(index).getKey();
                if (productSaleDto == null && selectedSaleKeys.contains(rowSaleKey)) {
                    removeItems.add(couponsList.get(index));
                }
            }
            // Rows are removed after the loop so no index shifts while iterating.
            couponsList.removeAll(removeItems);
            if (productSaleDto != null) {
                selectPositionOf(productSaleDto, couponsList);
            }
        }
    }

    /**
     * 选择某项数据
     *
     * @param productSaleDto 选中优惠数据
     * @param couponsList    过滤好的优惠券列表
     */
    private void selectPositionOf(ProductSaleKey productSaleDto, List<UserCouponItem> couponsList) {
        // Stays -1 when no row has the key, which clears the adapter's selection.
        int selectPosition = -1;
        int couponsCount = couponsList.size();
        for (int index = 0; index < couponsCount; index++) {
            String rowSaleKey = couponsList.get(index).getKey();
            // The first row with an equal saleKey is selected.
            if (productSaleDto != null && productSaleDto.saleKey.equals(rowSaleKey)) {
                selectPosition = index;
                break;
            }
        }
        productSaleAdapter.setSelectPosition(selectPosition);
    }

    /**
     * 收集已经选择了的特惠Key值
     *
     * @return 特惠key值列表
     */
    private List<String> collectSaleKeys() {
        List<String> selectedSaleKeys = new ArrayList<>();
        for (ProductSaleKey productSaleDto : productSelectSaleList) {
            selectedSaleKeys.add(productSaleDto.saleKey);
        }
        return selectedSaleKeys;
    }

    /**
     * 获取可用于匹配的商品特惠数据
     *
     * @return 可匹配的商品特惠
     */
    private ProductSaleKey findMatchingProductSale() {
        ProductSaleKey productSaleDto = null;
        for (ProductSaleKey productSelectSaleDto : productSelectSaleList) {
            // The first entry whose spec equals productSpecKey is returned; a null productSpecKey
            // matches nothing, so the method returns null.
            if (productSelectSaleDto.specificationKey.equals(productSpecKey)) {
                productSaleDto = productSelectSaleDto;
                break;
            }
        }
        return productSaleDto;
    }

    /**
     * Hides the loading tip and stops the refresh spinner; both list callbacks and requestErro
     * call it.
     */
    private void stopLoading() {
        mTipView.setVisibility(View.GONE);
        mVpSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化用户的特惠
     *
     * @param recommendSaleViewDto 特惠的结果对象
     */
    @Override
    public <T> void setProductSaleList(T recommendSaleViewDto) {
        stopLoading();
        // Cast without a check: this callback expects the CouponItemPage answer to the merchant
        // query.
        CouponItemPage couponsListViewDto = (CouponItemPage) recommendSaleViewDto;
        List<CouponItem> couponsList = couponsListViewDto.getRows();
        receiverAdapter.initListDataToAdpter(couponsList);
    }

    @Override
    public <T> void initPage(T defaultInitPageData) {

    }

    @Override
    public <T> void requestErro(T tipMsgStrRes) {
        // The generic network error text is used unless the presenter passed a String message.
        String msg = ResourceUtils.getString(R.string.tip_not_network_error);
        if (tipMsgStrRes != null && tipMsgStrRes instanceof String) {
            msg = (String) tipMsgStrRes;
        }
        showToast(msg);
        stopLoading();
        rollbackPage();
    }

    /**
     * 领取优惠券的结果调用
     *
     * @param stateBo 结果数据对象
     */
    @Override
    public <T> void receiveSaleResult(T stateBo) {
        if (stateBo != null && stateBo instanceof ResponseStateBo) {
            ResponseStateBo responseStateBo = (ResponseStateBo) stateBo;
            // position is the row index passed to postReceiveSale, so that same row of
            // receiverAdapter is marked as not receivable, given the claimed tip and redrawn.
            int position = responseStateBo.getPosition();
            if (responseStateBo.isState()) {
                receiverAdapter.getSaleList().get(position).setIsReceivable(false);
                receiverAdapter.getSaleList().get(position).setTips(ResourceUtils.getString(R.string.receive_sale_over));
                receiverAdapter.notifyItemChanged(position);
            }
            showToastRes(responseStateBo.isState() ? R.string.tip_receiver_sale_success : R.string.tip_receiver_failed);
        }
    }

    @Override
    public <T> void appendRecyclerAdapter(T object) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAll) {
        // On a started page whose selection differs from the one onStart recorded, the recorded
        // selection is restored.
        int adapterSelPosition = productSaleAdapter.getSelectPosition();
        if (productSaleAdapter != null && isStarted && adapterSelPosition != savedSelectPosition) {
            productSaleAdapter.setSelectPosition(savedSelectPosition);
        }
    }
}
