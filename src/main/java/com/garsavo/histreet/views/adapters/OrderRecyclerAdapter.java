/*
 * Shows a list of OrderSummary rows in a RecyclerView and can add one footer row after them. The
 * base class supplies the footer view, the footer count and both click listeners. Data enters
 * through initListDataToAdpter, which replaces the list, or through appendListDataToAdpter, which
 * extends it. Each bind sets the row's listeners and tags, then fills the row's text, time, cover
 * and state colour from that position's order. Click handlers read the tags: the default tag holds
 * the order, and the view-id-keyed tag holds the position.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.constant.CodeConstants;
import com.talvirio.social.goods.OrderSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Created with the adapter and only cleared or extended, never reassigned, so it is not null.
     */
    private List<OrderSummary> productOrderList = new ArrayList<>();

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Replaces the data rather than merging it: the old rows are dropped even when listData is
        // null or empty, which leaves an empty list.
        productOrderList.clear();
        if (CollectionUtils.isNotEmpty(listData))
            productOrderList.addAll((Collection<? extends OrderSummary>) listData);

        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // A null or empty append returns early and skips the redraw.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            productOrderList.addAll((Collection<? extends OrderSummary>) appendListData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The footer takes the last adapter position. For example, with three orders and a footer
        // for which getFooterCount() returns 1, the item count is 4, so position 3 gets type 274
        // and positions 0 to 2 get the base type.
        return (footerView != null && position == getItemCount() - 1) ?
                274 : getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                // attachToRoot is false because RecyclerView attaches the row itself, while parent
                // still supplies the layout params.
                final View orderItemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_order_layout, parent, false);
                final OrderViewHolder orderViewHolder = new OrderViewHolder(orderItemView);
                // The tag lets code that has only the row view get back to its holder.
                orderItemView.setTag(orderViewHolder);
                viewHolder = orderViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 274:

                break;
            default:
                // Only non-footer positions reach this branch, so position is below the list size
                // and indexes the order directly.
                final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
                // Listeners and position tags are set before the order is bound, so both the keyed
                // position tags and the default order tags end up on the same views.
                bindClickListeners(orderViewHolder, position);

                final OrderSummary productOrderListItemDto = productOrderList.get(position);

                bindOrderItem(orderViewHolder, productOrderListItemDto);

                break;
        }
    }

    /**
     * A null entry returns without touching any view, so the row keeps whatever an earlier bind
     * put in it.
     */
    private void bindOrderItem(OrderViewHolder orderViewHolder, OrderSummary productOrderListItemDto) {
        if (productOrderListItemDto != null) {
            String orderNumber = productOrderListItemDto.getOrderNo();

            // An order number that ResourceUtils.isNullStr rejects becomes an empty string, which
            // clears any text left from a recycled row.
            if (ResourceUtils.isNullStr(orderNumber)) orderNumber = "";

            orderViewHolder.mOrderNumberValueTv.setText(orderNumber);

            final Integer productNumberValue = null;

            String productSpecValue = null;

            if (ResourceUtils.isNullStr(productSpecValue)) {
                productSpecValue = "";
            }


            // A null or zero count clears the text; any other count is prefixed, so 3 shows as x3.
            if (productNumberValue == null || productNumberValue == 0) {
                orderViewHolder.mProductNumberTv.setText("");
            } else {
                orderViewHolder.mProductNumberTv.setText("x" + productNumberValue);
            }

            orderViewHolder.mProductSpecTv.setText(productSpecValue);


            // The order goes in the default tag of the product area, the details button and the
            // number view, so the shared click listener can read it from whichever view was
            // clicked.
            orderViewHolder.mProductLayout.setTag(productOrderListItemDto);
            orderViewHolder.mCateOrderDetailsBtn.setTag(productOrderListItemDto);

            orderViewHolder.mOrderNumberValueTv.setTag(productOrderListItemDto);

            final Long orderCreateTime = productOrderListItemDto.getOrderCreateTime();
            // A missing create time clears the field; otherwise TimeUtils.getTime formats the
            // epoch value.
            if (orderCreateTime != null) {

                orderViewHolder.mOrderCreateTimeTv.setText(TimeUtils.getTime(orderCreateTime));
            } else {
                orderViewHolder.mOrderCreateTimeTv.setText("");
            }

            String productTitle = "";
            String productPrice = "";
            String productCoverUrl = null;

            orderViewHolder.mProductTitleTv.setText(productTitle);
            orderViewHolder.mProductPriceTv.setText(productPrice);

            ImageLoadUtils.loadImage(orderViewHolder.mOrderProductCoverImg, productCoverUrl, orderViewHolder.mOrderProductCoverImg.getContext().getApplicationContext());

            String orderStateText = productOrderListItemDto.getOrderStateName();

            if (ResourceUtils.isNullStr(orderStateText)) {
                orderStateText = "";
            }
            Integer orderState = productOrderListItemDto.getOrderState();

            // This is the default state colour. Only a non-null state equal to
            // CodeConstants.ORDER_STATE_COMPLETED switches to the success colour.
            int stateColorId = orderViewHolder.mOrderStateTv.getResources().getColor(R.color.font_nearby_color);

            if (orderState != null) {
                // The comparison uses intValue() because == between two Integer objects compares
                // references and can be false for equal values outside the boxed-value cache.
                if (orderState.intValue() == CodeConstants.ORDER_STATE_COMPLETED.intValue()) {
                    stateColorId = orderViewHolder.mOrderStateTv.getResources().getColor(R.color.font_success_color);
                }
            }

            // Text and colour are set on every bind, so a recycled row drops the success colour
            // when the new order is not completed.
            orderViewHolder.mOrderStateTv.setText(orderStateText);
            orderViewHolder.mOrderStateTv.setTextColor(stateColorId);

        }
    }

    private void bindClickListeners(final OrderViewHolder orderViewHolder, final int position) {
        orderViewHolder.itemView.setOnClickListener(null);
        // A new listener is made on each bind. It checks itemListener only at click time and
        // reports the position captured here.
        orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });

        // When clickListener is null, the button and product area are left with whatever listener
        // an earlier bind gave them.
        if (clickListener != null) {

            orderViewHolder.mCateOrderDetailsBtn.setOnClickListener(null);
            orderViewHolder.mCateOrderDetailsBtn.setOnClickListener(clickListener);
            // The position is stored under the view's own id as key, so it sits beside the order
            // held in the default tag.
            orderViewHolder.mCateOrderDetailsBtn.setTag(orderViewHolder.mCateOrderDetailsBtn.getId(), position);

            orderViewHolder.mProductLayout.setOnClickListener(null);
            orderViewHolder.mProductLayout.setOnClickListener(clickListener);
            orderViewHolder.mProductLayout.setTag(orderViewHolder.mProductLayout.getId(), position);
        }
    }


    @Override
    public int getItemCount() {
        // Example: five orders give 5 plus getFooterCount() rows.
        return productOrderList == null ? 0 : (productOrderList.size() + getFooterCount());
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear only after a
     * notify call.
     */
    public List<OrderSummary> getProductOrderListItemDtoList() {
        return productOrderList;
    }

    @Override
    public void recycle() {

    }

    /**
     * Holds the child views of one order row; the binding class above fills its fields.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_order_number_value)
        public TextView mOrderNumberValueTv;
        @BindView(R.id.tv_order_create_time_value)
        TextView mOrderCreateTimeTv;
        @BindView(R.id.tv_product_title)
        TextView mProductTitleTv;
        @BindView(R.id.tv_product_price)
        TextView mProductPriceTv;
        @BindView(R.id.tv_product_spec)
        TextView mProductSpecTv;
        @BindView(R.id.tv_product_number)
        TextView mProductNumberTv;
        @BindView(R.id.tv_order_state_value)
        TextView mOrderStateTv;
        @BindView(R.id.img_order_cover)
        ImageView mOrderProductCoverImg;
        @BindView(R.id.btn_cat_order_details)
        Button mCateOrderDetailsBtn;
        @BindView(R.id.rlayout_product_layout)
        RelativeLayout mProductLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, and throws if a required id is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
