/*
 * Renders the coupon section of an order details screen as a vertical list: a title row, then one
 * inflated row for each coupon that is not in the unreceived state. bindData rebuilds all children
 * on every call. It first counts unreceived coupons for the title, then fills each row's cover
 * image, texts, validity range and state badge. Every row carries its coupon key as a tag and uses
 * the same click listener from the caller.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.constant.SaleStatus;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.List;

public class OrderDetailsSaleItemView extends LinearLayout{

    public OrderDetailsSaleItemView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailsSaleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public OrderDetailsSaleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Vertical orientation stacks the title above the coupon rows. The width fills the parent and
     * the height wraps the rows.
     */
    private void initView(){
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clears earlier children first, so repeated calls replace the rows instead of appending to
     * them. A null or empty list still yields the title row, with a count of zero. Unreceived
     * coupons are counted for the title but get no row of their own.
     */
    public void bindData(List<UserCouponItem> orderCouponsDto, View.OnClickListener onClickListener){
        removeAllViews();
        // 添加标题显示布局
        addTitleView(countUnreceivedCoupons(orderCouponsDto));

        if(CollectionUtils.isNotEmpty(orderCouponsDto)){
            for(UserCouponItem couponsDto: orderCouponsDto){
                // Null entries are skipped in both passes. For example, states [UNRECEIVED,
                // UNRECEIVED, other] give a title count of 2 and exactly one row.
                if(couponsDto != null && couponsDto.getState() != SaleStatus.UNRECEIVED){
                    // Inflated with a null parent and not attached, so the row is added explicitly
                    // by the next line.
                    View orderItemView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.order_details_sale_item_layout, null, false);
                    addView(orderItemView);

                    ImageView saleCoverImg = (ImageView) orderItemView.findViewById(R.id.img_order_details_sale_cover);
                    TextView saleTitleTv = (TextView) orderItemView.findViewById(R.id.tv_order_details_sale_name);
                    TextView saleSubTitleTv = (TextView) orderItemView.findViewById(R.id.tv_order_details_sale_sub_title);
                    TextView saleValidityTv = (TextView) orderItemView.findViewById(R.id.tv_order_details_sale_validity);
                    SaleStateTextView saleStateTv = (SaleStateTextView) orderItemView.findViewById(R.id.tv_item_recomment_sale_state);

                    // 设置标签
                    orderItemView.setTag(couponsDto.getKey());
                    // The tag set just above holds the coupon key. It lets the one shared listener
                    // tell the rows apart.
                    orderItemView.setOnClickListener(onClickListener);

                    // 加载礼券封面图片
                    ImageLoadUtils.loadImage(saleCoverImg, couponsDto.getSampleUrl(), saleCoverImg.getContext().getApplicationContext());

                    // 设置礼券名称
                    saleTitleTv.setText(ResourceUtils.getNotNullStr(couponsDto.getTitle(), ""));

                    // 副标题
                    saleSubTitleTv.setText(ResourceUtils.getNotNullStr(couponsDto.getIntroduction(), ""));

                    // 设置礼券有效时间
                    Long startTime = couponsDto.getStartTime();
                    Long endTime = couponsDto.getEndTime();

                    // The text is built from whichever bounds exist, each formatted with
                    // TimeUtils.dotDateFormat. Both bounds give "start-end". Only a start gives
                    // "start-" with a trailing dash. Only an end gives the end date alone. Neither
                    // gives an empty string inside the placeholder.
                    String validity = "";
                    if (startTime != null) {
                        validity = TimeUtils.getTime(startTime, TimeUtils.dotDateFormat) + "-";
                    }

                    if (endTime != null) {
                        validity += TimeUtils.getTime(endTime, TimeUtils.dotDateFormat);
                    }

                    // 设置有效时间
                    saleValidityTv.setText(ResourceUtils.appendStringToResId(R.string.title_validity_placeholder, validity));

                    // 礼劵状态
                    Integer state = couponsDto.getState();
                    // The badge is hidden first so that a null or HIDDEN state leaves it hidden.
                    // Any other state styles the badge through setSaleState and shows the state
                    // name as its text.
                    saleStateTv.setVisibility(GONE);
                    if (state != null && state != SaleStatus.HIDDEN) {
                        saleStateTv.setSaleState(state);
                        saleStateTv.setText(ResourceUtils.getNotNullStr(couponsDto.getStateName(), ""));
                        saleStateTv.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 添加标题布局显示
     */
    private void addTitleView(int receiverNumber) {
        // Inflated fresh on every bindData, because removeAllViews has already dropped the
        // previous title.
        View titleLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_detials_sale_title_layout, null, false);
        TextView tipMsgTv = (TextView) titleLayoutView.findViewById(R.id.tv_order_sale_details_tip_msg);
        // Only a positive count replaces the tip text with the formatted placeholder. With zero
        // unreceived coupons, the text defined in the layout stays as it is.
        if (receiverNumber > 0) {
            tipMsgTv.setText(ResourceUtils.appendStringToResId(R.string.title_unreceiver_sale_placeholder, String.valueOf(receiverNumber)));
        }
        addView(titleLayoutView);
    }

    /**
     * 计算未领用的个数.
     */
    private int countUnreceivedCoupons(List<UserCouponItem> orderCouponsDto){
        // Returns 0 for a null list. Null entries and coupons in any other state are not counted.
        int index = 0;
        if (orderCouponsDto == null) {
            return index;
        }
        for (UserCouponItem couponsUserListItemViewDto: orderCouponsDto){
            if(couponsUserListItemViewDto != null && couponsUserListItemViewDto.getState() == SaleStatus.UNRECEIVED){
                index++;
            }
        }
        return index;
    }
}
