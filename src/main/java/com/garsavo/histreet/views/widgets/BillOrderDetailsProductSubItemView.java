/*
 * Builds the product rows of one bill's detail screen inside a vertical LinearLayout. bindData
 * clears the layout, then inflates one row per product of the given BillDetail and fills its
 * cover, title, prices, spec and delivery tip. It also sets up a state button from the bill's
 * order state and the product's refund. The caller's single click listener is attached to each row
 * and, when the product has no refund, to its state button; the listener tells these apart by the
 * tags set here.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.constant.CodeConstants;
import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.ProductSpec;
import com.talvirio.social.goods.Refund;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

public class BillOrderDetailsProductSubItemView extends LinearLayout {


    public BillOrderDetailsProductSubItemView(Context context) {
        super(context);
        initView();
    }

    public BillOrderDetailsProductSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillOrderDetailsProductSubItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rebuilds all children from scratch on each call, and a null bill leaves the view empty. Rows
     * are added in the order of getProducts().
     */
    public void bindData(BillDetail productOrderListItemDto, View.OnClickListener onClickListener){
        this.removeAllViews();
        if(productOrderListItemDto!=null){

            List<ProductDetail> products = productOrderListItemDto.getProducts();
            int size = products.size();

            for(int i=0;i<size;i++){
                ProductDetail orderProductDto = products.get(i);

                // Inflated with no parent, so layout_ attributes on the row's root are dropped and
                // addView gives the row this LinearLayout's default params.
                View buyCartItemView = LayoutInflater.from(BillOrderDetailsProductSubItemView.this.getContext().getApplicationContext())
                        .inflate(R.layout.item_bill_details_product_sub_layout,null,false);


                ImageView coverImg = (ImageView) buyCartItemView.findViewById(R.id.img_buy_cart_product_cover);
                TextView productNameTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_product_name);
                TextView selfDeliveryTipTv = (TextView) buyCartItemView.findViewById(R.id.tv_show_self_delivery);
                TextView productPriceTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_price);
                TextView productOriginPriceTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_origin_price);
                TextView specTitleTv = (TextView) buyCartItemView.findViewById(R.id.tv_spec_title);
                TextView specNumberTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_spec_number);
                TextView productBillStateTv = (TextView) buyCartItemView.findViewById(R.id.tv_product_state_btn);
                final TextView rejectReasonTitleTv = (TextView)buyCartItemView.findViewById(R.id.tv_tip_warn_msg_title);
                final TextView rejectReasonTv = (TextView)buyCartItemView.findViewById(R.id.tv_tip_warn_msg);

                // The state button starts hidden when the bill has no order state or is completed;
                // the refund branch below can still make it visible.
                Integer orderState = productOrderListItemDto.getOrderState();
                if(orderState==null){
                    productBillStateTv.setVisibility(View.GONE);
                }else{
                    boolean isCompletionState = orderState.intValue() == CodeConstants.ORDER_STATE_COMPLETED.intValue();
                    productBillStateTv.setVisibility(isCompletionState?View.GONE:View.VISIBLE);
                }
                Refund orderRefundDto = orderProductDto.getRefund();
                // A refund turns the button into a read-only label that is right-aligned, white,
                // disabled and forced visible, which overrides the order-state rule above. For
                // example, a completed bill whose product has a refund still shows the refund
                // state name.
                if(orderRefundDto!=null){
                    String reason = orderRefundDto.getRejectReason();
                    // The title and reason lines appear together, and only when
                    // ResourceUtils.isNotNullStr accepts the reason.
                    rejectReasonTitleTv.setVisibility(ResourceUtils.isNotNullStr(reason) ? View.VISIBLE : View.GONE);
                    rejectReasonTv.setVisibility(ResourceUtils.isNotNullStr(reason) ? View.VISIBLE : View.GONE);
                    rejectReasonTv.setText(ResourceUtils.getNotNullStr(reason, ""));
                    productBillStateTv.setText(ResourceUtils.getNotNullStr(orderRefundDto.getStateName(),""));

                    // Only a refund whose state matches the success constant gets the highlight
                    // color; other states keep the text color from the layout.
                    if((orderRefundDto.getState()!=null&&orderRefundDto.getState() == CodeConstants.REFUND_STATE_SUCCESS)){
                        productBillStateTv.setTextColor(getResources().getColor(R.color.select_photo_number_color));
                    }
                    productBillStateTv.setGravity(Gravity.RIGHT);
                    productBillStateTv.setBackgroundColor(getResources().getColor(R.color.white_color));
                    productBillStateTv.setEnabled(false);
                    productBillStateTv.setVisibility(View.VISIBLE);
                }else{
                    productBillStateTv.setGravity(Gravity.CENTER);
                    productBillStateTv.setOnClickListener(onClickListener);
                    productBillStateTv.setTag(productOrderListItemDto);
                    productBillStateTv.setTag(productBillStateTv.getId(),orderProductDto.getServiceKey());
                }
                productOriginPriceTv.getPaint().setAntiAlias(true);
                // setFlags replaces the paint's whole flag set, leaving only strike-through and
                // anti-alias, so the original price is drawn crossed out.
                productOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);

                // The cover stays null when the product has no cover pair, and that null is passed
                // on to ImageLoadUtils.
                String cover =null;
                SourceSamplePair picResourceDto = orderProductDto.getCover();
                if(picResourceDto!=null){
                    cover = picResourceDto.getSample();
                }
                loadCoverImage(coverImg,cover);

                boolean isShowSelfBuy =  orderProductDto.getIsSupportLogisticsSelf();
                boolean isShowExpressBuy =  orderProductDto.getIsSupportLogisticsExpress();

                // the delivery tip is shown only when exactly one delivery way is supported
                if(isShowExpressBuy&&isShowSelfBuy||(!isShowSelfBuy&&!isShowExpressBuy)){
                    // INVISIBLE rather than GONE keeps the tip's space in the row. With
                    // self-delivery true and express false the self-delivery string is shown; with
                    // only express true the express string is shown.
                    selfDeliveryTipTv.setVisibility(View.INVISIBLE);
                }else{
                    selfDeliveryTipTv.setText(isShowSelfBuy?R.string.title_slef_delivery:R.string.title_just_express);
                    selfDeliveryTipTv.setVisibility(View.VISIBLE);
                }

                ProductSpec specificationDto = orderProductDto.getSpecification();
                String specOriginPrice = specificationDto.getOriginalPrice();
                String specPrice = specificationDto.getPrice();
                String specName = specificationDto.getName();

                // The original price is hidden only when it equals the current price as a string.
                // "9.90" against "9.90" hides it, but "9.9" against "9.90" still shows it.
                productOriginPriceTv.setVisibility(specPrice.equals(specOriginPrice)?View.GONE:View.VISIBLE);
                productOriginPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,specOriginPrice));
                productPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,specPrice));
                productNameTv.setText(ResourceUtils.getNotNullStr(orderProductDto.getTitle(),""));
                specTitleTv.setText(specName);
                specNumberTv.setText(ResourceUtils.getString(R.string.unit_spec_number)+specificationDto.getQuantity());

                // The row's tag wraps the single product, unlike the state button's tag, so the
                // shared listener sees which product row was tapped.
                BindItemData<ProductDetail> bindItemDataDto = new BindItemData<ProductDetail>();
                bindItemDataDto.setItemDto(orderProductDto);
                buyCartItemView.setTag(bindItemDataDto);
                buyCartItemView.setOnClickListener(onClickListener);


                this.addView(buyCartItemView);
            }
        }

    }

    /**
     * Hands the URL to ImageLoadUtils with the application context rather than the view's own
     * context.
     */
    private void loadCoverImage(ImageView imageView,String imgUrl) {
        ImageLoadUtils.loadImage(imageView, imgUrl, imageView.getContext().getApplicationContext());
    }
}
