/*
 * Shows the pickup location for a self-pickup order. Each bindData call replaces the content with
 * a freshly inflated layout and sets the address text from the DeliveryOrder's pickup info.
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
import com.talvirio.social.goods.delivery.PickupInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.ResourceUtils;

public class BillDetailsSelfAddressView extends LinearLayout {

    public BillDetailsSelfAddressView(Context context) {
        super(context);
        init();
    }

    public BillDetailsSelfAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BillDetailsSelfAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Width fills the parent and height wraps the content; params set by an XML parent replace
        // these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    public void bindData(DeliveryOrder logisticsDto){
        // Rebuilt on every bind; with a null order or no pickup info, the address keeps the
        // layout's default text.
        removeAllViews();
        View billDetailsSelfAddressView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.bill_details_self_address_layout, null, false);
        TextView tv_user_self_address       = (TextView) billDetailsSelfAddressView.findViewById(R.id.tv_user_since_address);
        addView(billDetailsSelfAddressView);
        if(null != logisticsDto){
            PickupInfo selfDto = logisticsDto.getSelf();
            if(null != selfDto){
                tv_user_self_address.setText(ResourceUtils.getNotNullStr(selfDto.getLocation(), ""));
            }
        }
    }
}
