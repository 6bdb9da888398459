/*
 * A horizontal scrolling strip of order-state entries, each showing an icon and a title taken from
 * a TipMsgBo. setTipData rebuilds the content on each call. A non-empty list is wrapped in one
 * horizontal LinearLayout holding an inflated entry per non-null item. An empty or null list shows
 * a 1-pixel divider instead. Item clicks are forwarded to the listener stored by
 * setItemOnClickListener. That field is read at click time, so the listener may be set before or
 * after setTipData.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.util.List;

/**
 * 订单状态的横向滚动布局.
 */

public class OrderStateHorizontalScrollLayout extends HorizontalScrollLayout {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(OrderStateHorizontalScrollLayout.class, true);
    /**
     * Read inside each item's click handler, not copied when the items are built.
     */
    private View.OnClickListener itemOnClickListener ;

    public OrderStateHorizontalScrollLayout(Context context) {
        super(context);
        addEmptyPlaceholder();
    }

    public OrderStateHorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmptyPlaceholder();
    }

    public OrderStateHorizontalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmptyPlaceholder();
    }

    /**
     * 清除内边距并隐藏横向滚动条
     */
    private void addEmptyPlaceholder(){
        // Called from every constructor, so the strip starts with no padding and no visible scroll
        // bar.
        setPadding(0,0,0,0);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 设置点击事件.
     */
    @Override
    public void setItemOnClickListener(View.OnClickListener itemOnClickListener) {
        // Only stores the listener. Items already built read this field at click time, so a
        // replacement listener also applies to them.
        this.itemOnClickListener = itemOnClickListener;
    }

    public void setTipData(List<TipMsgBo> tipMsgBoList) {
        removeAllViews();
        if(CollectionUtils.isNotEmpty(tipMsgBoList)) {
            int padding_right=0;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int size = tipMsgBoList.size();

            LinearLayout linearLayout = new LinearLayout(getContext());
            // FOCUS_BLOCK_DESCENDANTS stops the entries inside the row from taking focus.
            linearLayout.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(0, 0, padding_right, 0);

            for (int i = 0; i < size; i++) {
                TipMsgBo tipMsgBo = tipMsgBoList.get(i);
                // Null entries are skipped. A list holding only nulls still adds the empty row,
                // not the divider.
                if(tipMsgBo != null) {
                    View orderStateLayout = LayoutInflater.from(getContext()).inflate(R.layout.order_state_single_layout, null, false);
                    TextView orderStateNameTv = (TextView) orderStateLayout.findViewById(R.id.tv_order_state_value);
                    ImageView orderStateImg = (ImageView) orderStateLayout.findViewById(R.id.img_order_state_icon);

                    orderStateNameTv.setText(tipMsgBo.title);
                    orderStateImg.setImageResource(tipMsgBo.iconResId);
                    // The TipMsgBo is stored as the tag, so the forwarded listener can get it with
                    // v.getTag().
                    orderStateLayout.setTag(tipMsgBo);
                    orderStateLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d(LOG_TAG, "setOnClickListener", "onClick");
                            // Until a listener is set, clicks are only logged.
                            if (itemOnClickListener != null) {
                                itemOnClickListener.onClick(v);
                            }
                        }
                    });

                    linearLayout.addView(orderStateLayout);
                }
            }
            // The whole row is added as a single child of this layout.
            addView(linearLayout);
        }else {
            addEmptyDivider();
        }
    }

    /**
     * 添加空的分隔线.
     */
    private void addEmptyDivider(){
        // The divider is an empty TextView with the bg_color background and a fixed height of 1
        // pixel.
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(textView);
    }
}
