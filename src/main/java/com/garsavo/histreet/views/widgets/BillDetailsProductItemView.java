/*
 * Builds the per-merchant product cards of an order's details. When the order already holds
 * summaries, bindData makes one card per summary. When it has none, bindData groups the order's
 * loose product list by merchant key and builds a summary for each merchant. addOrderItemView
 * inflates each card, hands its summary to a BillDetailsProductSubItemView for the product rows,
 * and fills the merchant header. The product rows and the merchant icon share one click listener;
 * the icon also carries the merchant's official user key as a tag.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.order.Order;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class BillDetailsProductItemView extends LinearLayout {


    public BillDetailsProductItemView(Context context) {
        super(context);
        init();
    }

    public BillDetailsProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillDetailsProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void bindData(Order buyCartDto, View.OnClickListener onClickListener){
        // Each bind rebuilds all cards; a null order leaves the view empty.
        removeAllViews();
        if(null != buyCartDto){
            List<OrderSummary> rows = buyCartDto.getOrders();
            List<ProductDetail> products = buyCartDto.getProducts();
            if(CollectionUtils.isNotEmpty(rows)){
                for (int i = 0, size = rows.size(); i < size; i++) {
                    OrderSummary orderListItemDto = rows.get(i);
                    Merchant merchantDto = null;
                    // A summary's merchant comes from its first product; with no products, or a
                    // null first product, the header gets an empty name and a null key.
                    if(CollectionUtils.isNotEmpty(orderListItemDto.getProducts())){
                        ProductDetail orderProductDto = orderListItemDto.getProducts().get(0);
                        merchantDto = null != orderProductDto ? orderProductDto.getMerchant() : null;
                    }
                    addOrderItemView(orderListItemDto, onClickListener, merchantDto);
                }
            }else if(CollectionUtils.isNotEmpty(products)){
                // Example: products from merchants A, A, B, A give the list [A, B], then one card
                // with the three A products and one card with the single B product.
                List<Merchant> merchantDtos = getMerchantList(products);

                for (int i = 0, size = merchantDtos.size(); i < size; i++) {
                    Merchant productMerchantDto = merchantDtos.get(i);
                    OrderSummary orderListItemDto = new OrderSummary();
                    // The synthetic summary gets only the order's bill key and its merchant's
                    // products; no other summary field is set here.
                    orderListItemDto.setBillKey(buyCartDto.getBillKey());
                    orderListItemDto.setProducts(filterProductsByMerchant(productMerchantDto.getKey(), products));
                    addOrderItemView(orderListItemDto, onClickListener, productMerchantDto);
                }
            }
        }
    }

    /**
     * 根据商品list获取其对应的商家list
     * @param products 商品list
     * @return 商家list
     */
    private List<Merchant> getMerchantList(List<ProductDetail> products) {
        List<Merchant> productMerchantDtos = new ArrayList<>();
        String merchantKey    = null;
        List<String> merchantKeyList = new ArrayList<>();
        for (ProductDetail product: products) {
            Merchant merchantDto = product.getMerchant();
            // Comparing with the previous key skips runs of one merchant cheaply. The list check
            // still catches a merchant that reappears later. Each key therefore appears once, in
            // order of first appearance, with the Merchant object taken from its first product.
            if(!merchantDto.getKey().equals(merchantKey)){
                merchantKey = merchantDto.getKey();
                if(!merchantKeyList.contains(merchantKey)){ // 检查是否同一个商家
                    merchantKeyList.add(merchantKey);
                    productMerchantDtos.add(merchantDto);
                }
            }
        }
        CollectionUtils.recycleList(merchantKeyList);
        return productMerchantDtos;
    }

    /**
     * 根据商家id获取对应的商品list
     * @param merchantKey 商家id
     * @param products 商品list
     * @return 对应商家的商品list
     */
    private List<ProductDetail> filterProductsByMerchant(String merchantKey, List<ProductDetail> products) {
        List<ProductDetail> orderProductDtos = new ArrayList<>();
        for (ProductDetail product: products) {
            Merchant merchantDto = product.getMerchant();
            // Matching keeps the products' original order, and a merchant's products need not be
            // adjacent in the input.
            if(merchantDto.getKey().equals(merchantKey)){
                orderProductDtos.add(product);
            }
        }
        return orderProductDtos;
    }

    private void addOrderItemView(OrderSummary orderListItemDto,
                                  View.OnClickListener onClickListener, Merchant merchantDto){
        View billDetailsProductItemView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.item_bill_details_product_layout, null, false);
        RoundImageView iv_buy_cart_img_merchant_icon    = (RoundImageView) billDetailsProductItemView.findViewById(R.id.img_buy_cart_merchant_icon);
        TextView tv_buy_cart_merchant_name              = (TextView) billDetailsProductItemView.findViewById(R.id.tv_buy_cart_merchant_name);
        TextView tv_buy_cart_product_state_btn          = (TextView) billDetailsProductItemView.findViewById(R.id.tv_right_title);

        BillDetailsProductSubItemView buyCartProductSubItemView = (BillDetailsProductSubItemView) billDetailsProductItemView.findViewById(R.id.bill_details_sub_product_item_view);
        // The sub view gets the same listener, so product rows and the merchant icon report to one
        // handler.
        buyCartProductSubItemView.bindData(orderListItemDto, onClickListener);
        String avatarUrl = null;
        String merchantName = "";
        String officalUserKey = null;
        // Without a merchant the name stays empty, and both the avatar URL and the official user
        // key stay null; a merchant without an official user also leaves those two null.
        if(null != merchantDto){
            merchantName = merchantDto.getName();
            UserProfile officalUserDto = merchantDto.getOfficalUser();
            if(null != officalUserDto){
                avatarUrl = officalUserDto.getAvatar();
                officalUserKey = officalUserDto.getKey();
            }
        }
        // The header's right title is hidden on every card.
        tv_buy_cart_product_state_btn.setVisibility(View.GONE);
        tv_buy_cart_merchant_name.setText(merchantName);
        loadImage(iv_buy_cart_img_merchant_icon, avatarUrl);
        // The tag is keyed by the icon's own id and stores the official user key, possibly null,
        // so the listener can read it back from the clicked icon.
        iv_buy_cart_img_merchant_icon.setTag(iv_buy_cart_img_merchant_icon.getId(), officalUserKey);
        iv_buy_cart_img_merchant_icon.setOnClickListener(onClickListener);
        addView(billDetailsProductItemView);
    }

    private void loadImage(ImageView img, String imgUrl) {
        ImageLoadUtils.loadImage(img, 
                imgUrl, 
                img.getContext().getApplicationContext());
    }
}
