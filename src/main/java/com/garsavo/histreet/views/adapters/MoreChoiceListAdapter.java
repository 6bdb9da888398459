/*
 * Shows a list of product cards, followed by an optional footer row, in a RecyclerView. Items are
 * held as plain Objects: initListDataToAdpter replaces them and appendListDataToAdpter adds to
 * them, both creating the list on demand and notifying a full refresh. Each non-footer row is
 * bound through MoreChoiceViewHolder.bindChoice, which reads fields only from ProductItem
 * elements.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.urls.SourceSamplePair;
import com.talvirio.social.route.item.product.ProductItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreChoiceListAdapter extends BaseRecyclerAdapter {

    /**
     * Null until first filled, and null again after recycle.
     */
    private List<Object> items;

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        ensureItemList();
        items.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            items.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        ensureItemList();
        if (CollectionUtils.isNotEmpty(appendListData)) {
            items.addAll(appendListData);
        }
        // A refresh is notified even when nothing was appended.
        notifyDataSetChanged();
    }

    private void ensureItemList() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public int getItemViewType(int position) {
        // Type 274 goes only to the last position, and only when footerView is set.
        if (footerView != null && position == getItemCount() - 1) {//是否添加了底部
            return 274;
        }
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_hot, parent, false);
                MoreChoiceViewHolder moreChoiceViewHolder = new MoreChoiceViewHolder(view);
                view.setTag(moreChoiceViewHolder);
                viewHolder = moreChoiceViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position here rather than read from the holder.
        switch (getItemViewType(position)) {
            case 274:
                break;
            default:
                final MoreChoiceViewHolder moreChoiceViewHolder = (MoreChoiceViewHolder) holder;
                // scroll comes from the base class and decides whether the cover image is loaded
                // or replaced by a placeholder.
                moreChoiceViewHolder.bindChoice(items.get(position), position, scroll);
                bindItemClick(moreChoiceViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives zero, so the footer does not show until at least one item
        // exists.
        return CollectionUtils.isEmpty(items) ? 0 : items.size() + getFooterCount();
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(items);
        // Nulling the field makes getItemCount report zero and lets ensureItemList start a fresh
        // list on the next fill.
        items = null;
    }

    public static class MoreChoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_choice_hot_cover)
        ImageView mCoverImg;
        @BindView(R.id.tv_choice_hot_title)
        public TextView mTitleTv;
        @BindView(R.id.tv_choice_hot_sub_title)
        TextView mSubTitleTv;
        @BindView(R.id.tv_choice_hot_sale_price)
        TextView mSalePriceTv;
        @BindView(R.id.tv_choice_hot_price)
        TextView mPriceTv;
        @BindView(R.id.tv_choice_hot_price_title)
        TextView mPriceTitleTv;

        public MoreChoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Any element that is not a ProductItem binds as empty title and subtitle, a null jump
         * tag, null prices and a null cover URL.
         */
        void bindChoice(Object choiceBo, int position, boolean isScroll) {
            String title = null;
            String subTitle = null;
            String salePrice = null;
            String price = null;
            JumpTarget jump = null;
            SourceSamplePair imageSettingDto = null;

            if (choiceBo instanceof ProductItem) {
                ProductItem scrollDataDto = (ProductItem) choiceBo;
                title = scrollDataDto.getTitle();
                subTitle = scrollDataDto.getSubtitle();
                salePrice = scrollDataDto.getActualPrice();
                price = scrollDataDto.getPrice();
                jump = scrollDataDto.getJump();
                imageSettingDto = scrollDataDto.getCover();
            }

            String coverUrl = null;
            if (imageSettingDto != null) {
                coverUrl = imageSettingDto.getSample();
            }

            // While scrolling, a default drawable is shown and no load starts; the real cover is
            // loaded only by a bind with isScroll false.
            if (isScroll) {
                mCoverImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(mCoverImg, coverUrl, mCoverImg.getContext().getApplicationContext());
            }
            mTitleTv.setText(ResourceUtils.getNotNullStr(title, ""));
            // The item's jump target is stored as the title view's tag, and is null for
            // non-product elements.
            mTitleTv.setTag(jump);
            mSubTitleTv.setText(ResourceUtils.getNotNullStr(subTitle, ""));

            // The list price and the actual price are passed in that order, along with the
            // sale-price view and the price view.
            ViewHelper.newInstance().setPriceAndSalePrice(mSalePriceTv, mPriceTv, price, salePrice);
        }
    }
}
