/*
 * Shows UserCouponItem coupons in a RecyclerView, with an optional footer row after the last
 * coupon. initListDataToAdpter replaces the data and appendListDataToAdpter adds to it, and both
 * refresh every row. Each coupon row is filled by bindSaleInfo, which first lets bindSaleState
 * choose between a claim button and a state label, then sets the introduction, validity dates,
 * title and photo. The footerView, itemListener and scroll values read here are inherited from
 * BaseRecyclerAdapter.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.constant.SaleStatus;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.views.widgets.SaleStateTextView;

import java.util.ArrayList;
import java.util.List;

public class SaleListAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference from the constructor. The data methods refill this same list in place,
     * unless CollectionUtils reports it empty, in which case a new ArrayList replaces it.
     */
    private List<UserCouponItem> articleCouponsDtos;

    private boolean showReceiverBtn = false;
    private View.OnClickListener onClickListener;

    public SaleListAdapter(List<UserCouponItem> articleCouponsDtos, View.OnClickListener onClickListener) {
        this.articleCouponsDtos = articleCouponsDtos;
        this.onClickListener = onClickListener;
    }

    /**
     * The footer takes the last position because getItemCount counts it. If getFooterCount returns
     * 1, five coupons give a count of six, and position 5 gets type 274.
     */
    @Override
    public int getItemViewType(int position) {
        // 274 marks the footer row
        return footerView != null && position == getItemCount() - 1 ? 274 :
                getBaseItemViewType(position);
    }

    /**
     * No refresh is triggered here, so rows already on screen keep their old mode until they are
     * bound again.
     */
    public void setShowReceiverBtn(boolean showReceiverBtn) {
        this.showReceiverBtn = showReceiverBtn;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {

        if (CollectionUtils.isEmpty(articleCouponsDtos)) articleCouponsDtos = new ArrayList<>();

        // Clearing is needed because a non-empty list is reused. It also empties the list the
        // caller passed to the constructor, since that is the same object.
        articleCouponsDtos.clear();
        // The cast is unchecked: items of another type are accepted here and fail with a
        // ClassCastException only when onBindViewHolder reads them.
        if (CollectionUtils.isNotEmpty(listData)) articleCouponsDtos.addAll((List<UserCouponItem>) listData);

        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    public List<UserCouponItem> getArticleCouponsDtos() {
        return articleCouponsDtos;
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

        if (CollectionUtils.isEmpty(articleCouponsDtos)) articleCouponsDtos = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(appendListData)) articleCouponsDtos.addAll((List<UserCouponItem>) appendListData);

        notifyDataSetChanged();
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(articleCouponsDtos);
        // Rows bound after this in receiver mode get a null listener on their claim button.
        onClickListener = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 274 :
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                View saleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_sale_list, parent, false);
                SaleViewHolder saleViewHolder = new SaleViewHolder(saleItemView);
                // The holder is stored as the row view's tag, so code holding only the view can
                // reach it.
                saleItemView.setTag(saleViewHolder);
                viewHolder = saleViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 274:

                break;
            default:
                SaleViewHolder saleViewHolder = (SaleViewHolder)holder;

                // Holders are reused, so the row click listener is replaced on each bind to report
                // the current position.
                if(itemListener!=null){
                    saleViewHolder.itemView.setOnClickListener(null);
                    saleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(v, position);
                        }
                    });
                }

                // Position indexes the list directly, with no header offset subtracted; the footer
                // position never reaches this branch.
                UserCouponItem articleCouponsDto = articleCouponsDtos.get(position);
                bindSaleInfo(articleCouponsDto, saleViewHolder, position, scroll);

                break;
        }

    }

    private void bindSaleState(UserCouponItem articleCouponsDto, SaleViewHolder saleViewHolder,
        int position) {
        if (!showReceiverBtn) {
            Integer state =  articleCouponsDto.getState();
            // Both views are hidden first because a reused holder may still show the label from a
            // previous item. The label comes back only for a non-null state other than
            // SaleStatus.NONE.
            saleViewHolder.mReceiverSaleBtn.setVisibility(View.GONE);
            saleViewHolder.mSaleStateTv.setVisibility(View.GONE);
            saleViewHolder.mReceiverSaleBtn.setClickable(false);
            if (null != state && state != SaleStatus.NONE) {
                saleViewHolder.mSaleStateTv.setSaleState(state);
                saleViewHolder.mSaleStateTv.setText(articleCouponsDto.getStateName());
                saleViewHolder.mSaleStateTv.setVisibility(View.VISIBLE);
            }
        } else {
            saleViewHolder.mSaleStateTv.setVisibility(View.GONE);
            saleViewHolder.mReceiverSaleBtn.setVisibility(View.VISIBLE);
            saleViewHolder.mReceiverSaleBtn.setOnClickListener(onClickListener);
            saleViewHolder.mReceiverSaleBtn.setClickable(true);
        }
    }

    //绑定优惠信息
    private void bindSaleInfo(UserCouponItem articleCouponsDto, SaleViewHolder saleViewHolder, int position, boolean isScroll) {

        // A null item skips every step, so the row keeps what an earlier bind put into it.
        if (null != articleCouponsDto) {
            bindSaleState(articleCouponsDto, saleViewHolder, position);

            /***************绑定数据*****************/
            String saleInfo= articleCouponsDto.getIntroduction();
            if (null == saleInfo) saleInfo = "";
            saleViewHolder.mSaleInfoTv.setText(saleInfo);
            /***************有效期*****************/
            Long startTime = articleCouponsDto.getStartTime();
            Long endTime = articleCouponsDto.getEndTime();
            // Cleared first so that a reused row shows no dates when either time is missing.
            saleViewHolder.mValidityDateTv.setText("");
            if (startTime != null && endTime != null) {
                String startTimeStr = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", startTime);
                String endTimeStr = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", endTime);
                // Both dates use the yyyy.MM.dd pattern and are joined by one hyphen. The capacity
                // 3 is only a starting size, which the builder grows past.
                StringBuilder builder = new StringBuilder(3);
                builder.append(startTimeStr).append("-").append(endTimeStr);
                saleViewHolder.mValidityDateTv.setText(builder.toString());
            }
            /**************活动详情图片******************/
            String saleTitle = articleCouponsDto.getTitle();
            if (null == saleTitle ) saleTitle = "";
            // The coupon is attached to the title view as its tag, so a handler given that view
            // can reach the item.
            saleViewHolder.mSaleTitleTv.setTag(articleCouponsDto);
            saleViewHolder.mSaleTitleTv.setText(saleTitle);

            // While the inherited scroll flag is set, the default drawable is shown instead of
            // loading the sample image.
            if (isScroll) {
                saleViewHolder.mSalePhotoImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(saleViewHolder.mSalePhotoImg, articleCouponsDto.getSampleUrl(), saleViewHolder.mSalePhotoImg.getContext().getApplicationContext());
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the footer stays hidden until data has been set once.
        return articleCouponsDtos == null ? 0 : articleCouponsDtos.size() + getFooterCount();
    }

    public static class SaleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item_recomment_sale_layout_photo)
        ImageView mSalePhotoImg;
        @BindView(R.id.tv_item_recommend_sale_info)
        TextView mSaleInfoTv;
        @BindView(R.id.tv_item_recommend_sale_title)
        public TextView mSaleTitleTv;
        @BindView(R.id.tv_item_recommend_sale_validity_date)
        TextView mValidityDateTv;
        @BindView(R.id.btn_item_recomment_sale_receiver)
        public Button mReceiverSaleBtn;
        @BindView(R.id.tv_item_recomment_sale_state)
        SaleStateTextView mSaleStateTv;

        public SaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
