/*
 * Shows the delivery address and courier details of an order shipped by express. bindData rebuilds
 * a single inflated layout and shows or hides the courier fields according to payment success. It
 * then fills the consignee and courier texts from the order's ExpressInfo. The consignee name,
 * phone and address are never hidden by this code.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.delivery.DeliveryOrder;
import com.talvirio.social.goods.delivery.ExpressInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 快递的地址信息
 */

public class OrderExpressAddressView extends LinearLayout {
    public OrderExpressAddressView(Context context) {
        super(context);
        initView();
    }

    public OrderExpressAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderExpressAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        // Fills the parent's width and wraps the height of the single inflated child.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * logisticsDto must be non-null, because getExpress is called on it directly. expressStateName
     * is shown only in the paid state.
     */
    public void bindData(DeliveryOrder logisticsDto, boolean isPaySuccess, String expressStateName){
        removeAllViews();

        View expressAddressView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.sale_order_details_express_info_layout, null, false);
        addView(expressAddressView);

        TextView nameTv = (TextView) expressAddressView.findViewById(R.id.tv_express_consignee);
        TextView phoneTv = (TextView) expressAddressView.findViewById(R.id.tv_express_consignee_phone);
        TextView addressTv = (TextView) expressAddressView.findViewById(R.id.tv_express_receiver_address);
        TextView expressTitleTv = (TextView) expressAddressView.findViewById(R.id.tv_express_merchant_title);
        TextView expressNameTv = (TextView) expressAddressView.findViewById(R.id.tv_express_merchant_value);
        TextView expressNoTitleTv = (TextView) expressAddressView.findViewById(R.id.tv_express_number_title);
        TextView expressNoTv = (TextView) expressAddressView.findViewById(R.id.tv_express_number_value);
        TextView expressStateNameTv = (TextView) expressAddressView.findViewById(R.id.tv_express_state);
        // When isPaySuccess is false, five views are hidden together: the courier company title
        // and value, the tracking number title and value, and the state. Only the consignee fields
        // remain.
        expressTitleTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        expressNameTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        expressNoTitleTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        expressNoTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        expressStateNameTv.setVisibility(isPaySuccess ? VISIBLE : GONE);

        // 设置快递信息
        ExpressInfo logisticsExpressDto = logisticsDto.getExpress();
        // Without ExpressInfo, every text keeps the layout default. The expressStateName text is
        // set only inside this branch, even though it does not come from ExpressInfo.
        if(logisticsExpressDto != null) {
            phoneTv.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getPhone(), ""));
            nameTv.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getPersonName(), ""));
            addressTv.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getAddress(), ""));
            expressNameTv.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getExpressCompanyName(), ""));
            expressNoTv.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getExpressCode(), ""));
            expressStateNameTv.setText(ResourceUtils.getNotNullStr(expressStateName, ""));
        }
    }
}
