/*
 * Lists coupons, each with a receive button, or shows a single default no-data row.
 * initListDataToAdpter is the only method that changes the data: it replaces the list and
 * substitutes one new CouponItem when nothing is given, while the other data methods have empty
 * bodies. getItemViewType switches to the placeholder type when the first item has no key, and
 * creation and binding both follow that type. itemListener, clickListener and the default tip
 * helpers come from the base adapter.
 */
package com.garsavo.histreet.views.adapters;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.coupon.CouponItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductSaleReceiverListRecyclerAdapter extends BaseRecyclerAdapter {

    private List<CouponItem> saleList = new ArrayList<>();

    /**
     * Registers the merchant-has-no-sale tip with the base adapter as the default message.
     */
    public ProductSaleReceiverListRecyclerAdapter() {
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_merchant_not_sale));
    }

    /**
     * Only the first item is inspected, so when it has no key every position returns 276, not just
     * position 0.
     */
    @Override
    public int getItemViewType(int position) {
        // a single item without key marks the "no data" placeholder
        return CollectionUtils.isNotEmpty(saleList) && saleList.get(0).getKey() == null ? 276 : getBaseItemViewType(position);
    }

    /**
     * Clearing first makes this a full replacement. Null or empty input leaves exactly one new
     * CouponItem, so getItemCount returns 1 and getItemViewType can pick the placeholder.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        saleList.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            saleList.addAll((Collection<? extends CouponItem>) listData);
        } else {
            saleList.add(new CouponItem());
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    @Override
    public void recycle() {

    }

    public List<CouponItem> getSaleList() {
        return saleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 276:
                // The placeholder uses the base adapter's default item view rather than a layout
                // of its own.
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                View productSaleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_sale_layout, parent, false);
                ProductSaleViewHolder productSaleViewHolder = new ProductSaleViewHolder(productSaleView);
                productSaleView.setTag(productSaleViewHolder);
                viewHolder = productSaleViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 276:
                break;
            default:
                CouponItem couponsListItemViewDto = saleList.get(position);
                ProductSaleViewHolder productSaleViewHolder = (ProductSaleViewHolder) holder;
                // The button carries the coupon as its plain tag and the row position under its
                // own id as key, so a shared click listener can tell which coupon and which row
                // were tapped.
                productSaleViewHolder.mReceiverSaleBtn.setText(couponsListItemViewDto.getTips());
                productSaleViewHolder.mReceiverSaleBtn.setTag(couponsListItemViewDto);
                productSaleViewHolder.mReceiverSaleBtn.setTag(productSaleViewHolder.mReceiverSaleBtn.getId(), position);
                // Every bind sets the enabled state, text color and background together, so a
                // reused button never keeps an earlier coupon's state; coupons that cannot be
                // received get gray text and the over background.
                boolean isClick = couponsListItemViewDto.getIsReceivable();
                productSaleViewHolder.mReceiverSaleBtn.setEnabled(isClick);
                Resources resources = productSaleViewHolder.mReceiverSaleBtn.getResources();
                productSaleViewHolder.mReceiverSaleBtn.setTextColor(isClick ? resources.getColor(R.color.font_white_color) : resources.getColor(R.color.font_gray_color));
                productSaleViewHolder.mReceiverSaleBtn.setBackgroundResource(isClick ? R.drawable.bg_btn_receiver_sale_drawable : R.drawable.bg_btn_receiver_over_sale_drawable);
                // A blank formatted worth is shown as 0 inside the money_symbol string.
                String worth = AppHelper.getInstance().getPrice(couponsListItemViewDto.getWorthPrice());
                String worthStr = productSaleViewHolder.mSalePriceTv.getContext().getString(R.string.money_symbol, ResourceUtils.isNullStr(worth) ? String.valueOf(0) : worth);
                productSaleViewHolder.mSalePriceTv.setText(worthStr);
                productSaleViewHolder.mSaleTitleTv.setText(couponsListItemViewDto.getTitle());
                // Start and end times are both formatted with the dot date format and joined by a
                // hyphen.
                String validity = TimeUtils.getTime(couponsListItemViewDto.getStartTime(), TimeUtils.dotDateFormat) + "-" + TimeUtils.getTime(couponsListItemViewDto.getEndTime(), TimeUtils.dotDateFormat);
                productSaleViewHolder.mSaleValidityValueTv.setText(validity);
                bindClickListeners(productSaleViewHolder, position);
                break;
        }
    }

    /**
     * The row listener is always replaced and checks itemListener only when clicked, while the
     * button listener changes only when clickListener is set at bind time. The position passed to
     * onItemClick is the one captured at this bind.
     */
    private void bindClickListeners(ProductSaleViewHolder saleViewHodler, final int position) {
        saleViewHodler.itemView.setOnClickListener(null);
        saleViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
        if (clickListener != null) {
            saleViewHodler.mReceiverSaleBtn.setOnClickListener(null);
            saleViewHodler.mReceiverSaleBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * No footer is counted, so the placeholder list gives a count of 1.
     */
    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(saleList) ? 0 : saleList.size();
    }

    public static class ProductSaleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_sale_price)
        TextView mSalePriceTv;

        @BindView(R.id.tv_product_sale_title)
        TextView mSaleTitleTv;

        @BindView(R.id.tv_product_sale_validity_value)
        TextView mSaleValidityValueTv;

        @BindView(R.id.btn_receiver_product_sale)
        public Button mReceiverSaleBtn;

        public ProductSaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
