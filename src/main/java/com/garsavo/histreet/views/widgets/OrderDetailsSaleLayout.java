/*
 * Lists the coupon deductions applied to an order, one inflated row for each non-null
 * CouponDiscount. Each row shows the coupon title and a negative money amount. bindData clears
 * earlier rows, so each call shows only the given list; a null or empty list leaves the layout
 * empty.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.CouponDiscount;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

/**
 * 礼券扣减布局.
 */

public class OrderDetailsSaleLayout extends LinearLayout {

    /**
     * Tag for the debug log that records each coupon title as it is bound.
     */
    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(OrderDetailsSaleLayout.class, true);

    public OrderDetailsSaleLayout(Context context) {
        super(context);
        initView();
    }

    public OrderDetailsSaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailsSaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    public void bindData(List<CouponDiscount> orderCouponsDtos){
        removeAllViews();
        if(CollectionUtils.isNotEmpty(orderCouponsDtos)){
            for(CouponDiscount orderCouponsDto: orderCouponsDtos){
                if(orderCouponsDto != null){

                    LogUtils.d(LOG_TAG, "bindData", "orderCouponsDto:" + orderCouponsDto.getTitle());
                    // Inflated with a null parent and attached explicitly below with addView.
                    View saleView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.order_details_sale_layout, null, false);

                    TextView titleTv = (TextView) saleView.findViewById(R.id.tv_order_count_price_title);
                    TextView priceTv = (TextView) saleView.findViewById(R.id.tv_order_sale_price_value);

                    addView(saleView);

                    // 标题设置
                    titleTv.setText(ResourceUtils.getNotNullStr(orderCouponsDto.getTitle(), ""));

                    // 设置礼券金额
                    String discountPrice = orderCouponsDto.getDiscountPrice();

                    // When ResourceUtils.isNullStr reports the discount as missing, "0" is used
                    // instead. The row then still shows an amount and is never skipped.
                    if (ResourceUtils.isNullStr(discountPrice)) {
                        discountPrice = "0";
                    }

                    // The amount is formatted by AppHelper.getPrice, placed into the money_symbol
                    // string resource, and then prefixed with "-" to mark it as a deduction.
                    priceTv.setText("-" + ResourceUtils.appendStringToResId(R.string.money_symbol, AppHelper.getInstance().getPrice(discountPrice)));
                }
            }
        }
    }
}
