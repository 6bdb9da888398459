/*
 * Shows the pickup details of an order collected in person: a title, the pickup state, the pickup
 * address, and the pickup code both as text and as a barcode image. bindData rebuilds one inflated
 * layout on each call. The payment result chooses the title string and controls which fields are
 * shown. The code image and code text are hidden when the order has no code.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.goods.delivery.DeliveryOrder;
import com.talvirio.social.goods.delivery.PickupInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.QrCodeUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 自提的地址信息
 */

public class OrderSelfAddressView extends LinearLayout {
    public OrderSelfAddressView(Context context) {
        super(context);

        initView();
    }

    public OrderSelfAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public OrderSelfAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        // Fills the parent's width and wraps the height of the single inflated child.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(DeliveryOrder logisticsDto, boolean isPaySuccess){
        removeAllViews();
        View selfView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.sale_order_details_invite_layout, null, false);

        TextView selfTitleTv = (TextView) selfView.findViewById(R.id.tv_user_invite_title);
        TextView selfStateTv = (TextView) selfView.findViewById(R.id.tv_self_state);
        ImageView qrImg = (ImageView) selfView.findViewById(R.id.img_invite_qr);
        TextView qrNoTitleTv = (TextView) selfView.findViewById(R.id.tv_invite_code_title);
        TextView qrNoTv = (TextView) selfView.findViewById(R.id.tv_invite_code);
        TextView selfAddressTv = (TextView) selfView.findViewById(R.id.tv_user_since_address);

        addView(selfView);

        // A paid order gets the pickup tip title. An unpaid one gets the user invite title.
        selfTitleTv.setText(isPaySuccess ? R.string.title_tip_self_msg : R.string.title_user_invite);
        // When unpaid, five views are hidden together: the code image, code title, code value,
        // address and state. Only the title remains.
        qrImg.setVisibility(isPaySuccess ? VISIBLE : GONE);
        qrNoTitleTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        qrNoTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        selfAddressTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        selfStateTv.setVisibility(isPaySuccess ? VISIBLE : GONE);
        // With a null logisticsDto, every text keeps the layout default. The state name is set
        // whether or not pickup info exists.
        if(logisticsDto!= null){
            PickupInfo selfDto = logisticsDto.getSelf();
            selfStateTv.setText(ResourceUtils.getNotNullStr(logisticsDto.getStateName(), ""));
            if(selfDto != null) {
                selfAddressTv.setText(ResourceUtils.getNotNullStr(selfDto.getLocation(), ""));

                // The code is read from the DeliveryOrder itself, not from PickupInfo, yet it is
                // only read when PickupInfo is present.
                String qrCodeValue = logisticsDto.getCode();
                if (ResourceUtils.isNotNullStr(qrCodeValue)) {
                    qrNoTv.setText(qrCodeValue);
                    // The bitmap size comes from dimension resources in pixels.
                    // QrCodeUtils.createBarCode renders the code at that width and height.
                    int width = getResources().getDimensionPixelSize(R.dimen.self_code_width);
                    int height = getResources().getDimensionPixelSize(R.dimen.self_code_height);
                    Bitmap qrBitmap = QrCodeUtils.createBarCode(qrCodeValue, width, height);
                    qrImg.setImageBitmap(qrBitmap);
                } else {
                    // With no code, the image and code text are hidden. The code title keeps the
                    // visibility chosen above.
                    qrImg.setVisibility(GONE);
                    qrNoTv.setVisibility(GONE);
                }
            }
        }
    }
}
