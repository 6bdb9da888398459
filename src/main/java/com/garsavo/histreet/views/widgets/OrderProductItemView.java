/*
 * Builds one order card for an order list. The card has a header with the merchant avatar, the
 * merchant name and the order state name, above a BillProductSubItemView that renders the
 * products. bindData takes the merchant from the first product only and rebuilds the children each
 * time. An order with a null or empty product list shows nothing at all. The caller's listener is
 * attached to the avatar and also passed on to the sub view.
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
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

public class OrderProductItemView extends LinearLayout {

    /**
     * Holds the position from the latest bindData. No other code in this class reads it.
     */
    private int position ;

    public OrderProductItemView(Context context) {
        super(context);
        initView();
    }

    public OrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
    }

    public void bindData(OrderSummary orderListItemDto, int position, OnClickListener onClickListener, boolean isScroll){
        removeAllViews();
        this.position = position;
        if(orderListItemDto != null){
            // The merchant comes only from the first product. If that entry is null, the card is
            // still added, with an empty merchant name and no avatar key.
            Merchant merchantDto = null;
            if(CollectionUtils.isNotEmpty(orderListItemDto.getProducts())){
                ProductDetail orderProductDto = orderListItemDto.getProducts().get(0);
                if(orderProductDto != null){
                    merchantDto = orderProductDto.getMerchant();
                }
                addProductItemView(orderListItemDto, position, onClickListener, merchantDto, isScroll);
            }
        }
    }

    /**
     * 添加商品信息
     */
    private void addProductItemView(OrderSummary orderListItemDto, int position, OnClickListener onClickListener, Merchant merchantDto, boolean isScroll) {
        View itemView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.item_bill_product_layout, null, false);
        RoundImageView roundImageView = (RoundImageView) itemView.findViewById(R.id.img_buy_cart_merchant_icon);
        TextView merchantNameTv = (TextView) itemView.findViewById(R.id.tv_buy_cart_merchant_name);
        TextView bottomLineTv = (TextView) itemView.findViewById(R.id.tv_bottome_line);
        TextView productReceiverStateTitleTv = (TextView) itemView.findViewById(R.id.tv_right_title);
        BillProductSubItemView billProductSubItemView = (BillProductSubItemView) itemView.findViewById(R.id.bill_sub_product_item_view);

        // Hides the bottom line of the inflated item layout.
        bottomLineTv.setVisibility(GONE);

        // The order, position, listener and scroll flag are passed unchanged to the sub view,
        // which renders the product rows.
        billProductSubItemView.bindData(orderListItemDto,position, onClickListener, isScroll);

        String iconPath = null;
        String merchantName = "";
        String userKey = null;
        if(merchantDto != null){
            // The merchant name gets a " > " suffix. Without a merchant, the name stays an empty
            // string and iconPath and userKey stay null.
            merchantName = merchantDto.getName() + " > ";
            UserProfile officalUserInfoDto = merchantDto.getOfficalUser();
            if(officalUserInfoDto != null){
                iconPath = officalUserInfoDto.getAvatar();
                userKey = officalUserInfoDto.getKey();
            }
        }

        // 设置商品状态名称
        productReceiverStateTitleTv.setText(ResourceUtils.getNotNullStr(orderListItemDto.getOrderStateName(), ""));

        // 显示商家名称和头像
        merchantNameTv.setText(merchantName);
        loadMerchantIcon(roundImageView, iconPath);
        // userKey is stored under the avatar's own id as the tag key, so a listener can read it
        // with getTag(v.getId()). It is null when there is no merchant or no official user.
        roundImageView.setTag(roundImageView.getId(), userKey);
        roundImageView.setOnClickListener(onClickListener);
        addView(itemView);
    }

    /**
     * Loads the image through ImageLoadUtils with the application context instead of the view's
     * own context.
     */
    private void loadMerchantIcon(ImageView imageView, String imgUrl){
        ImageLoadUtils.loadImage(imageView, imgUrl, imageView.getContext().getApplicationContext());
    }
}
