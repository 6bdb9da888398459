/*
 * Feeds a RecyclerView with coupon rows and an optional trailing footer. The coupon list is set at
 * construction, then replaced by initListDataToAdpter or extended by appendListDataToAdpter, each
 * of which calls notifyDataSetChanged. getItemViewType marks the last position as footer type 274
 * when a footer view exists, and onCreateViewHolder and onBindViewHolder branch on that type,
 * inflating and binding a SaleViewHolder for other rows. The one click listener given to the
 * constructor goes on each row's receive button, and the button's tags carry the coupon and
 * position of the row it currently shows.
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

import com.talvirio.social.coupon.CouponItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MerchantSaleRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Backing rows; this is the very list passed to the constructor, so in-place changes here are
     * seen by the caller that supplied it.
     */
    private List<CouponItem> articleCouponsDtos;

    private View.OnClickListener receiveSaleClickListener;

    /**
     * When set to false, the receive button is hidden only on rows bound after the change, since
     * the setter triggers no refresh.
     */
    private boolean showReceiverBtn = true;  // 是否显示"领取"按钮

    public void setShowReceiverBtn(boolean showReceiverBtn) {
        this.showReceiverBtn = showReceiverBtn;
    }

    public MerchantSaleRecyclerAdapter(List<CouponItem> articleCouponsDtos, View.OnClickListener onClickListener) {
        this.articleCouponsDtos = articleCouponsDtos;
        this.receiveSaleClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three coupons and a footer that getFooterCount counts as one row,
        // getItemCount is 4 and only position 3 returns 274.
        if (footerView != null && position == getItemCount() - 1) {//是否添加了底部
            return 274;
        }
        return getBaseItemViewType(position);
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // A non-empty current list is cleared in place, so the caller's list is emptied too; only
        // an empty or null list is swapped for a fresh ArrayList.
        if (CollectionUtils.isEmpty(articleCouponsDtos)) {
            articleCouponsDtos = new ArrayList<CouponItem>();
        } else {
            articleCouponsDtos.clear();
        }

        if (CollectionUtils.isNotEmpty(listData)) {
            // The cast is unchecked: elements that are not CouponItem are accepted here and only
            // fail when their row is bound.
            articleCouponsDtos.addAll((Collection<? extends CouponItem>) listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    public List<CouponItem> getArticleCouponsDtos() {
        return articleCouponsDtos;
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // An empty or null batch is ignored and no change is notified.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            if (CollectionUtils.isEmpty(articleCouponsDtos)) {
                articleCouponsDtos = new ArrayList<>();
            }
            articleCouponsDtos.addAll((Collection<? extends CouponItem>) appendListData);

            notifyDataSetChanged();
        }
    }

    @Override
    public void recycle() {
        // Only the listener field is nulled; the list reference stays, so getItemCount still reads
        // it.
        CollectionUtils.recycleList(articleCouponsDtos);
        receiveSaleClickListener = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 274:
                // The footer holder wraps the base class's footerView; no layout is inflated for
                // it.
                return new BaseRecyclerAdapter.FooterViewHodler(footerView);
            default:
                View saleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_sale_list, parent, false);
                SaleViewHolder saleViewHolder = new SaleViewHolder(saleItemView);
                // The same listener instance is set on every button, once per holder rather than
                // on each bind.
                saleViewHolder.mReceiverSaleBtn.setOnClickListener(receiveSaleClickListener);
                saleItemView.setTag(saleViewHolder);
                viewHolder = saleViewHolder;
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
                final SaleViewHolder saleViewHolder = (SaleViewHolder) holder;
                // A new listener is made on each bind so the captured position matches the row now
                // shown; with no itemListener the row view's click handling is left untouched.
                if (itemListener != null) {
                    saleViewHolder.itemView.setOnClickListener(null);
                    saleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(saleViewHolder.itemView, position);
                        }
                    });
                }
                // Position indexes the coupon list directly, which holds because the footer, when
                // present, is always the last position.
                CouponItem articleCouponsDto = articleCouponsDtos.get(position);
                bindSaleItem(articleCouponsDto, saleViewHolder, position);
                break;
        }
    }

    /**
     * The button look follows the coupon's tips text: text equal to the receive_sale_over string
     * gives an unclickable gray button with gray text, and any other text gives a clickable button
     * with white text.
     */
    private void bindReceiverButton(CouponItem articleCouponsDto, SaleViewHolder saleViewHolder, int position) {
        if (showReceiverBtn) {
            saleViewHolder.mReceiverSaleBtn.setVisibility(View.VISIBLE);
            String tips = articleCouponsDto.getTips();
            // With null tips, clickability, background and text stay as the last row bound to this
            // recycled holder left them.
            if (tips != null) {
                String isReceiverStr = ResourceUtils.getString(R.string.receive_sale_over);
                if (tips.equals(isReceiverStr)) {
                    saleViewHolder.mReceiverSaleBtn.setClickable(false);
                    saleViewHolder.mReceiverSaleBtn.setBackgroundResource(R.drawable.bg_gray_not_padding_drawable);
                    saleViewHolder.mReceiverSaleBtn.setTextColor(saleViewHolder.mReceiverSaleBtn.getResources().getColor(R.color.font_gray_new_color));
                } else {
                    saleViewHolder.mReceiverSaleBtn.setClickable(true);
                    saleViewHolder.mReceiverSaleBtn.setBackgroundResource(R.drawable.bg_btn_not_padding_drawable);
                    saleViewHolder.mReceiverSaleBtn.setTextColor(saleViewHolder.mReceiverSaleBtn.getResources().getColor(R.color.white_color));
                }
                saleViewHolder.mReceiverSaleBtn.setText(tips);
            }
            // Tags are rewritten on every bind because the button is reused across rows; the keyed
            // tag, stored under the button's own id, holds the row position.
            saleViewHolder.mReceiverSaleBtn.setTag(articleCouponsDto);
            saleViewHolder.mReceiverSaleBtn.setTag(saleViewHolder.mReceiverSaleBtn.getId(), position);
        } else {
            saleViewHolder.mReceiverSaleBtn.setVisibility(View.GONE);
        }
    }

    private void bindSaleItem(CouponItem articleCouponsDto, SaleViewHolder saleViewHolder, int position) {
        // A null coupon leaves every view as the previous binding left it.
        if (articleCouponsDto != null) {
            bindReceiverButton(articleCouponsDto, saleViewHolder, position);// 显示按钮

            String introduction = articleCouponsDto.getIntroduction();
            // Null becomes empty text so a recycled holder does not keep the previous row's
            // introduction.
            introduction = introduction == null ? "" : introduction;
            saleViewHolder.mSaleInfoTv.setText(introduction);

            Long startTime = articleCouponsDto.getStartTime();
            Long endTime = articleCouponsDto.getEndTime();

            // Cleared first so a coupon missing either time shows no date instead of the previous
            // row's.
            saleViewHolder.mValidityDateTv.setText("");
            if (startTime != null && endTime != null) {
                // Both times use the same pattern and are joined by a hyphen, giving text shaped
                // as yyyy.MM.dd-yyyy.MM.dd.
                String startDate = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", startTime);
                String endDate = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", endTime);
                StringBuilder startAndEndDate = new StringBuilder(3);
                startAndEndDate.append(startDate);
                startAndEndDate.append("-");
                startAndEndDate.append(endDate);
                saleViewHolder.mValidityDateTv.setText(startAndEndDate.toString());
            }

            String saleTitle = articleCouponsDto.getTitle();
            saleTitle = saleTitle == null ? "" : saleTitle;
            saleViewHolder.mSaleTitleTv.setTag(articleCouponsDto);
            saleViewHolder.mSaleTitleTv.setText(saleTitle);

            String salePhotoUrl = articleCouponsDto.getSampleUrl();
            // With a null URL no load starts, so the image view keeps whatever it showed before.
            if (salePhotoUrl != null) {
                ImageLoadUtils.loadImage(saleViewHolder.mSalePhotoImg, salePhotoUrl, saleViewHolder.mSalePhotoImg.getContext().getApplicationContext());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero, but an empty list still counts the footer, so the footer can
        // show with no coupons.
        return articleCouponsDtos == null ? 0 : articleCouponsDtos.size() + getFooterCount();
    }

    /**
     * Row holder whose fields are filled through ButterKnife; the fields are not private because
     * the binding class assigns them directly.
     */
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

        public SaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
