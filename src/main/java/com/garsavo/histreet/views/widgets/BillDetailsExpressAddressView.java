/*
 * Shows the consignee block of an order's express delivery. Each bindData call replaces the
 * content with a freshly inflated info layout and hides the merchant, tracking-number and state
 * rows. It then fills the consignee name, phone and address from the ExpressInfo.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.delivery.ExpressInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ResourceUtils;

public class BillDetailsExpressAddressView extends LinearLayout {

    public BillDetailsExpressAddressView(Context context) {
        super(context);
        init();
    }

    public BillDetailsExpressAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillDetailsExpressAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Width fills the parent and height wraps the single inflated child; when the view comes
        // from XML, the parent's params replace these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    public void bindData(ExpressInfo logisticsExpressDto){
        // Clearing first keeps repeated binds from stacking copies of the layout.
        removeAllViews();
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped and
        // addView applies this LinearLayout's default params.
        View expressBillDetailsAddressView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.sale_order_details_express_info_layout, null, false);
        addView(expressBillDetailsAddressView);
        TextView tv_express_consignee        = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_consignee);
        TextView tv_express_consignee_phone  = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_consignee_phone);
        TextView tv_express_receiver_address = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_receiver_address);

        TextView tv_express_merchant_title   = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_merchant_title);
        TextView tv_express_merchant_value   = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_merchant_value);

        TextView tv_express_number_title     = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_number_title);
        TextView tv_express_number_value     = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_number_value);
        TextView tv_express_state     = (TextView) expressBillDetailsAddressView.findViewById(R.id.tv_express_state);

        // These five rows are hidden on every bind, whatever the data holds.
        tv_express_merchant_title.setVisibility(View.GONE);
        tv_express_merchant_value.setVisibility(View.GONE);
        tv_express_number_title.setVisibility(View.GONE);
        tv_express_number_value.setVisibility(View.GONE);
        tv_express_state.setVisibility(View.GONE);

        // With a null ExpressInfo the three consignee fields keep whatever text the layout
        // defines.
        if(null != logisticsExpressDto){
            // Each value goes through getNotNullStr with an empty-string default, so a null field
            // does not reach setText directly.
            tv_express_consignee_phone.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getPhone(), ""));
            tv_express_consignee.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getPersonName(), ""));
            tv_express_receiver_address.setText(ResourceUtils.getNotNullStr(logisticsExpressDto.getAddress(), ""));
        }
    }
}
