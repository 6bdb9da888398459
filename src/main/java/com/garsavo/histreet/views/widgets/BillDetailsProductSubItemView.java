/*
 * Lists the products of one order summary as rows. Each bindData call clears the view and inflates
 * one row per product. Each row shows the product's cover, title, delivery-mode label, current and
 * original price, spec name and quantity. Each row is tagged with a BindItemData wrapping its
 * product and gets the caller's click listener, so the listener can tell which product was tapped.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.ProductSpec;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.urls.SourceSamplePair;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

public class BillDetailsProductSubItemView extends LinearLayout {

    public BillDetailsProductSubItemView(Context context) {
        super(context);
        init();
    }

    public BillDetailsProductSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillDetailsProductSubItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void bindData(OrderSummary productOrderListItemDto, View.OnClickListener onClickListener){
        removeAllViews();
        if(null != productOrderListItemDto){
            List<ProductDetail> products = productOrderListItemDto.getProducts();
            // One row per product, in list order.
            for (int i = 0, size = products.size(); i < size; i++) {
                ProductDetail orderProductDto = products.get(i);
                View buyCartItemView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.item_bill_details_product_sub_layout, null, false);
                ImageView img_cover                 = (ImageView) buyCartItemView.findViewById(R.id.img_buy_cart_product_cover);
                TextView tv_product_name            = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_product_name);
                TextView tv_self_delivery           = (TextView) buyCartItemView.findViewById(R.id.tv_show_self_delivery);

                TextView tv_product_price           = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_price);
                TextView tv_product_origin_price    = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_origin_price);
                TextView tv_spec_title              = (TextView) buyCartItemView.findViewById(R.id.tv_spec_title);
                TextView tv_spec_number             = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_spec_number);

                TextView tv_product_state_btn       = (TextView) buyCartItemView.findViewById(R.id.tv_product_state_btn);
                TextView tv_tip_warn_msg_title      = (TextView) buyCartItemView.findViewById(R.id.tv_tip_warn_msg_title);
                TextView tv_tip_warn_msg            = (TextView) buyCartItemView.findViewById(R.id.tv_tip_warn_msg);

                // Without an order state the state button is hidden; otherwise it keeps the
                // visibility set in the layout.
                if (productOrderListItemDto.getOrderState() == null){
                    tv_product_state_btn.setVisibility(GONE);
                }
                tv_product_origin_price.getPaint().setAntiAlias(true); // 抗锯齿
                // setFlags replaces the paint's flags with exactly strike-through and anti-alias,
                // which gives the crossed-out original price.
                tv_product_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                SourceSamplePair picResourceDto = orderProductDto.getCover();
                // A missing cover resource gives a null URL, which is passed on to the image
                // loader as it is.
                String coverUrl = null != picResourceDto ? picResourceDto.getSample() : null;
                loadImage(img_cover, coverUrl);

                boolean isShowSelfBuy = orderProductDto.getIsSupportLogisticsSelf();
                boolean isShowExpressBuy = orderProductDto.getIsSupportLogisticsExpress();
                // The label appears only when exactly one delivery mode is supported: self pickup
                // alone shows title_slef_delivery and express alone shows title_just_express. Both
                // or neither leave it INVISIBLE, so it still takes up its space.
                if((isShowExpressBuy && isShowSelfBuy) || (!isShowSelfBuy && !isShowExpressBuy)){
                    tv_self_delivery.setVisibility(View.INVISIBLE);
                }else{
                    tv_self_delivery.setText(isShowSelfBuy ? R.string.title_slef_delivery : R.string.title_just_express);
                    tv_self_delivery.setVisibility(View.VISIBLE);

                }

                ProductSpec specificationDto = orderProductDto.getSpecification();
                String originPrice = specificationDto.getOriginalPrice();
                String price = specificationDto.getPrice();
                String specName = specificationDto.getName();
                // Plain string comparison: the struck-through original price shows only when its
                // text differs from the current price, so "10" and "10.00" count as different.
                tv_product_origin_price.setVisibility(price.equals(originPrice) ? View.GONE : View.VISIBLE);
                // Both prices go through AppHelper.getPrice and are shown after the money symbol
                // resource.
                tv_product_origin_price.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(originPrice)));
                tv_product_price.setText(ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(price)));
                tv_product_name.setText(ResourceUtils.getNotNullStr(orderProductDto.getTitle(), ""));
                tv_spec_title.setText(specName);
                // The quantity is concatenated directly after the unit label text.
                tv_spec_number.setText(ResourceUtils.getString(R.string.unit_spec_number) + specificationDto.getQuantity());

                // The wrapper puts the product on the row's tag so the click listener can read it
                // back.
                BindItemData<ProductDetail> bindItemDataDto = new BindItemData<ProductDetail>();
                bindItemDataDto.setItemDto(orderProductDto);
                buyCartItemView.setTag(bindItemDataDto);

                buyCartItemView.setOnClickListener(onClickListener);
                addView(buyCartItemView);
            }
        }
    }

    private void loadImage(ImageView img, String imgUrl) {
        ImageLoadUtils.loadImage(img, 
                imgUrl, 
                img.getContext().getApplicationContext());
    }
}
