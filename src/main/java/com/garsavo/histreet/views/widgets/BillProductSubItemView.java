/*
 * Lists the products of one order as rows in a vertical LinearLayout, each showing cover, title,
 * price, spec name, quantity and a delivery tip. bindData clears the view and inflates a fresh row
 * per product. Every row carries the same tag, the whole order with its position, so the shared
 * click listener learns which order was tapped rather than which product. BillProductItemView
 * creates and binds this view for each order block.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.goods.ProductSpec;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

public class BillProductSubItemView extends LinearLayout {
    /**
     * Position passed to the latest bindData call; each row's tag also carries it.
     */
    private int currentPosition;

    public BillProductSubItemView(Context context) {
        super(context);
        initView();
    }

    public BillProductSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillProductSubItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null order leaves the view empty after removeAllViews. Rows follow the order of
     * getProducts(), and the same listener is attached to every row.
     */
    public void bindData(OrderSummary productOrderListItemDto, int position,View.OnClickListener onClickListener,boolean isScroll){
        this.removeAllViews();
        currentPosition = position;
        if(productOrderListItemDto!=null){

            List<ProductDetail> products = productOrderListItemDto.getProducts();
            int size = products.size();

            for(int i=0;i<size;i++){
                ProductDetail orderProductDto = products.get(i);

                View buyCartItemView = LayoutInflater.from(BillProductSubItemView.this.getContext().getApplicationContext())
                        .inflate(R.layout.item_bill_product_sub_layout,null,false);

                RoundImageView coverImg = (RoundImageView) buyCartItemView.findViewById(R.id.img_buy_cart_product_cover);
                TextView productNameTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_product_name);
                TextView selfDeliveryTipTv = (TextView) buyCartItemView.findViewById(R.id.tv_show_self_delivery);
                TextView productPriceTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_price);
                TextView specTitleTv = (TextView) buyCartItemView.findViewById(R.id.tv_spec_title);
                TextView specNumberTv = (TextView) buyCartItemView.findViewById(R.id.tv_buy_cart_spec_number);

                String cover =null;
                SourceSamplePair picResourceDto = orderProductDto.getCover();
                if(picResourceDto!=null){
                    cover = picResourceDto.getSample();
                }
                // While isScroll is true, the default drawable is set and no image load is started
                // for the cover.
                if(isScroll){
                    coverImg.setImageResource(R.drawable.img_default);
                }else{
                    loadCoverImage(coverImg,cover);
                }

                boolean isShowSelfBuy =  orderProductDto.getIsSupportLogisticsSelf();
                boolean isShowExpressBuy =  orderProductDto.getIsSupportLogisticsExpress();

                // the delivery tip is shown only when exactly one delivery way is supported
                if(isShowExpressBuy&&isShowSelfBuy||(!isShowSelfBuy&&!isShowExpressBuy)){
                    // INVISIBLE keeps the tip's space. With only self-delivery supported the
                    // self-delivery string is shown; with only express supported the express
                    // string is shown.
                    selfDeliveryTipTv.setVisibility(View.INVISIBLE);
                }else{
                    selfDeliveryTipTv.setText(isShowSelfBuy?R.string.title_slef_delivery:R.string.title_just_express);
                    selfDeliveryTipTv.setVisibility(View.VISIBLE);
                }

                ProductSpec specificationDto = orderProductDto.getSpecification();
                String specPrice = specificationDto.getPrice();
                String specName = specificationDto.getName();

                // The raw spec price goes through AppHelper.getPrice before the money symbol is
                // prepended. Unlike the bill detail rows, no original price is shown.
                productPriceTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,AppHelper.getInstance().getPrice(specPrice)));
                productNameTv.setText(ResourceUtils.getNotNullStr(orderProductDto.getTitle(),""));
                specTitleTv.setText(specName);
                specNumberTv.setText(ResourceUtils.getString(R.string.unit_spec_number)+specificationDto.getQuantity());

                // Every row gets an equal tag built from the order and position, not from the
                // row's own product.
                BindItemData<OrderSummary> bindItemDataDto = new BindItemData<OrderSummary>();
                bindItemDataDto.setItemDto(productOrderListItemDto);
                bindItemDataDto.setItemPosition(position);
                buyCartItemView.setTag(bindItemDataDto);

                buyCartItemView.setOnClickListener(onClickListener);

                this.addView(buyCartItemView);
            }
        }

    }

    /**
     * Loads the URL via ImageLoadUtils using the application context.
     */
    private void loadCoverImage(ImageView imageView,String imgUrl) {
        ImageLoadUtils.loadImage(imageView, imgUrl, imageView.getContext().getApplicationContext());
    }
}
