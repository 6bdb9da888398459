/*
 * Renders a single merchant card for one BillDetail. bindData takes the merchant from the bill's
 * first product. addOrderItemView inflates the card, passes the whole bill to a
 * BillOrderDetailsProductSubItemView for its product rows, and fills the merchant header. The
 * caller's click listener is set on the merchant icon and also passed to the sub view. The icon's
 * tag, keyed by the icon's own id, holds the merchant's official user key.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;

public class BillOrderDetailsProductItemView extends LinearLayout {


    public BillOrderDetailsProductItemView(Context context) {
        super(context);
        init();
    }

    public BillOrderDetailsProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillOrderDetailsProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void bindData(BillDetail orderListItemDto, View.OnClickListener onClickListener){
        // Rebuilt on each bind; a null bill leaves the view empty.
        removeAllViews();
        if(null != orderListItemDto){
            Merchant merchantDto = null;
            // No products, or a null first product, leave the merchant null, which gives an empty
            // name, no avatar URL and a null key.
            if(CollectionUtils.isNotEmpty(orderListItemDto.getProducts())){
                ProductDetail orderProductDto = orderListItemDto.getProducts().get(0);
                merchantDto = null != orderProductDto ? orderProductDto.getMerchant() : null;
            }
            addOrderItemView(orderListItemDto, onClickListener, merchantDto);
        }
    }


    private void addOrderItemView(BillDetail orderListItemDto,
                                  View.OnClickListener onClickListener, Merchant merchantDto) {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied
        // before addView.
        View billDetailsProductItemView = LayoutInflater.from(getContext().getApplicationContext()).
                inflate(R.layout.item_bill_order_details_product_layout, null, false);
        RoundImageView iv_buy_cart_img_merchant_icon = (RoundImageView) billDetailsProductItemView.findViewById(R.id.img_buy_cart_merchant_icon);
        TextView tv_buy_cart_merchant_name = (TextView) billDetailsProductItemView.findViewById(R.id.tv_buy_cart_merchant_name);
        TextView tv_buy_cart_product_state_btn = (TextView) billDetailsProductItemView.findViewById(R.id.tv_right_title);

        BillOrderDetailsProductSubItemView buyCartProductSubItemView =
                (BillOrderDetailsProductSubItemView) billDetailsProductItemView.findViewById(R.id.bill_order_details_sub_product_item_view);
        // The whole bill goes to the sub view, which lays out its product rows with the same
        // listener.
        buyCartProductSubItemView.bindData(orderListItemDto, onClickListener);
        String avatarUrl = null;
        String merchantName = "";
        String officalUserKey = null;
        if (null != merchantDto) {
            merchantName = merchantDto.getName();
            UserProfile officalUserDto = merchantDto.getOfficalUser();
            if (null != officalUserDto) {
                avatarUrl = officalUserDto.getAvatar();
                officalUserKey = officalUserDto.getKey();
            }
        }
        // The header's right title is hidden on every card.
        tv_buy_cart_product_state_btn.setVisibility(View.GONE);
        tv_buy_cart_merchant_name.setText(merchantName);
        loadImage(iv_buy_cart_img_merchant_icon, avatarUrl);
        // Keyed by the icon's own id, the tag holds the official user key, possibly null, for the
        // shared listener to read from the clicked icon.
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
