/*
 * Feeds a RecyclerView with the coupons a user can apply to a product and tracks which single row
 * is chosen. initListDataToAdpter replaces the list and, when given no data, stores one blank
 * coupon. getItemViewType spots that blank entry, and onCreateViewHolder turns it into the no-data
 * view carrying the tip set in the constructor. Other rows are inflated as ProductSaleViewHolder
 * and filled by onBindViewHolder, which checks only the box of the row at selectedPosition.
 * setSelectPosition changes that position and redraws every row, so at most one box is checked.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.constant.model.CouponType;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述：活动/文章 商品可使用的优惠券 适配器
 */
public class ProductSaleRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Never null; after initListDataToAdpter it holds either the given coupons or one blank
     * placeholder.
     */
    private List<UserCouponItem> saleList;
    /**
     * 记录当前选中的商品位置 -1 记录没有选中商品
     */
    private int selectedPosition = -1;

    public ProductSaleRecyclerAdapter() {
        saleList = new ArrayList<>();
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_use_sale));
    }

    /**
     * Returns the adapter's own list, not a copy, so the blank placeholder shows up here too when
     * no data was given.
     */
    public List<UserCouponItem> getSaleList() {
        return saleList;
    }

    @Override
    public void recycle() {

    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        saleList.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            // Unchecked cast: every element must be a UserCouponItem, or a later read of the list
            // fails with a ClassCastException.
            saleList.addAll((Collection<? extends UserCouponItem>) listData);
        }else {
            // A single blank item keeps the count at 1, so the no-data view has a row to appear
            // in.
            saleList.add(new UserCouponItem());
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    public int getSelectPosition() {
        return selectedPosition;
    }


    public void setSelectPosition(int selectPosition) {
        // Example: with 2 selected, setSelectPosition(2) clears it to -1, while
        // setSelectPosition(3) moves it to 3.
        if (selectedPosition == selectPosition) selectedPosition = -1;// 如果选中2次，就取消商品
        else selectedPosition = selectPosition;

        // Rebinding all rows is what unchecks the previously chosen row, because only
        // onBindViewHolder sets the checkbox state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the first element is tested: a coupon there with both key and title null makes
        // every position use the no-data type 276.
        if (CollectionUtils.isNotEmpty(saleList)
                && saleList.get(0).getKey() == null
                && saleList.get(0).getTitle() == null) {
            viewType = 276; // 无数据默认视图
        } else {
            viewType = getBaseItemViewType(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                Context contex = parent.getContext();
                LayoutInflater myInflater = LayoutInflater.from(contex.getApplicationContext());
                View view = myInflater.inflate(R.layout.item_use_product_sale_layout, parent, false);
                ProductSaleViewHolder itemViewHolder = new ProductSaleViewHolder(view);
                // The tag lets code that holds only the row view get back its holder.
                view.setTag(itemViewHolder);
                viewHolder = itemViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case 276:

                break;
            default:

                final ProductSaleViewHolder saleViewHodler = (ProductSaleViewHolder) holder;

                // The click handler captures the position as of this bind and is replaced on every
                // bind, so a recycled row reports its new position.
                bindItemClick(saleViewHodler, position);

                UserCouponItem couponsListItemViewDto = saleList.get(position);

                String salePrice = AppHelper.getInstance().getPrice(couponsListItemViewDto.getWorthPrice());

                // money_symbol is a format string that takes the formatted worth price as its
                // argument.
                String priceUnit = String.format(ResourceUtils.getString(R.string.money_symbol), salePrice);
                Integer type = couponsListItemViewDto.getType();
                // Discount coupons show their type name in the price slot instead of an amount.
                if (type != null && type == CouponType.DISCOUNT) {
                    priceUnit = couponsListItemViewDto.getTypeName();
                }

                saleViewHodler.mSalePriceTv.setText(priceUnit);
                saleViewHodler.mSaleTitleTv.setText(couponsListItemViewDto.getTitle());
                saleViewHodler.mSaleTitleTv.setTag(couponsListItemViewDto);
                String startTime = TimeUtils.getTime(couponsListItemViewDto.getStartTime(), TimeUtils.dotDateFormat);
                String endTime = TimeUtils.getTime(couponsListItemViewDto.getEndTime(), TimeUtils.dotDateFormat);
                // Both dates use dotDateFormat and are joined with a dash as start-end.
                String validityDate = startTime + "-" + endTime;
                saleViewHodler.mSaleValidityValueTv.setText(validityDate);
                boolean isSelected = true;
                if (selectedPosition != position) isSelected = false;
                saleViewHodler.mSelectSaleCb.setChecked(isSelected);
                // 在这里设置选择的发现
                saleViewHodler.mSelectSaleCb.setTag(Integer.valueOf(position));
                saleViewHodler.mSelectSaleCb.setOnClickListener(clickListener);
                break;
        }
    }

    private void bindItemClick(final ProductSaleViewHolder saleViewHodler, final int position) {
        saleViewHodler.itemView.setOnClickListener(null);
        saleViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemListener is read at click time, so a listener set after binding still
                // receives clicks.
                if (null != itemListener)
                    itemListener.onItemClick(saleViewHodler.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The blank placeholder counts as one item here.
        return CollectionUtils.isEmpty(saleList) ? 0 : saleList.size();
    }

    /**
     * Holder for one coupon row; ButterKnife.bind in its constructor fills the four fields from
     * the row view.
     */
    public static class ProductSaleViewHolder extends RecyclerView.ViewHolder {

        // 商品价格
        @BindView(R.id.tv_receiver_product_sale)
        TextView mSalePriceTv;
        // 商品名字
        @BindView(R.id.tv_product_sale_title)
        public TextView mSaleTitleTv;
        // 商品有效期限值
        @BindView(R.id.tv_product_sale_validity_value)
        TextView mSaleValidityValueTv;
        // 当期那商品是否选中
        @BindView(R.id.cb_sel_product)
        public CheckBox mSelectSaleCb;

        public ProductSaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
