/*
 * Lists the coupons linked to an article, with an optional footer row and a no-data row.
 * getItemViewType picks footer type 274 for the last position when a footer view exists. It picks
 * no-data type 276 when the first coupon has no source url, and the base type otherwise;
 * onCreateViewHolder and onBindViewHolder switch on the same values. Coupon rows are filled by
 * bindSaleItem and bindReceiverButton. Every receive button shares the one listener given to the
 * constructor, and each button is tagged with its coupon and position at bind time.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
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
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述：查看文章相关商品列表适配器
 */

public class RecommendSaleRecyclerAdapter extends BaseRecyclerAdapter {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(RecommendSaleRecyclerAdapter.class, true);

    /**
     * May be null when the constructor got null; initListDataToAdpter and appendListDataToAdpter
     * create a new list in that case.
     */
    private List<CouponItem> articleCouponsDtos;
    /**
     * Attached to each receive button when its holder is created; recycle nulls it, so holders
     * created afterwards get no listener.
     */
    private View.OnClickListener receiverClickListener;
    /**
     * 是否显示领取 按钮
     * true 显示 false 不显示
     */
    private boolean showReceiverBtn = true;


    public RecommendSaleRecyclerAdapter(List<CouponItem> articleCouponsDtos, View.OnClickListener onClickListener) {
        this.articleCouponsDtos = articleCouponsDtos;
        this.receiverClickListener = onClickListener;
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_recommend_sale));
    }

    /**
     * 设置是否显示领取 按钮
     *
     * @param showReceiverBtn true 显示 false 不显示
     */
    public void setShowReceiverBtn(boolean showReceiverBtn) {
        this.showReceiverBtn = showReceiverBtn;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The footer check comes first, so with a footer the last position is the footer even when
        // the list is in the no-data state.
        if (null != footerView && position == getItemCount() - 1) {
            viewType = 274; // 底部视图
        } else if (CollectionUtils.isNotEmpty(articleCouponsDtos)
                && null == articleCouponsDtos.get(0).getSourceUrl()) {
            LogUtils.d(logTag, "getItemViewType", "DEFAULT_NOT_DATA_VIEW");
            viewType = 276; // 无数据默认视图
        } else viewType = getBaseItemViewType(position);
        return viewType;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // An empty current list is replaced by a new one, which detaches it from the list given to
        // the constructor; a non-empty one is cleared in place.
        if (CollectionUtils.isEmpty(articleCouponsDtos))
            articleCouponsDtos = new ArrayList<>();
        else articleCouponsDtos.clear();
        // Null or empty input leaves the list empty and, unlike the coupon-picker adapter, adds no
        // placeholder.
        if (CollectionUtils.isNotEmpty(listData)) {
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
        if (CollectionUtils.isNotEmpty(appendListData)) {
            if (CollectionUtils.isEmpty(articleCouponsDtos))
                articleCouponsDtos = new ArrayList<>();
            // Unchecked cast: the appended elements must be CouponItem.
            articleCouponsDtos.addAll((Collection<? extends CouponItem>) appendListData);
            // Null or empty input returns without a redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(articleCouponsDtos);
        // Holders created after this get a null listener on their receive button.
        receiverClickListener = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        SaleViewHolder itemViewHolder;
        switch (viewType) {
            case 274:
                // The footer holder wraps the same footerView instance each time.
                viewHolder = new FooterViewHodler(footerView);
                break;
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                Context context = parent.getContext();
                LayoutInflater myInflater = LayoutInflater.from(context);
                View view = myInflater.inflate(R.layout.item_recommend_sale_list, parent, false);
                itemViewHolder = new SaleViewHolder(view);
                // The listener is attached once per holder at creation, not on every bind.
                itemViewHolder.mReceiverSaleBtn.setOnClickListener(receiverClickListener);
                view.setTag(itemViewHolder);
                viewHolder = itemViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleViewHolder saleViewHolder;
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case 274:
                break;
            case 276:
                LogUtils.d(logTag, "onBindViewHolder", "DEFAULT_NOT_DATA_VIEW");
                break;
            default:
                saleViewHolder = (SaleViewHolder) holder;

                // The handler is only set when itemListener exists at bind time, and it captures
                // this bind's position.
                if (null != itemListener) {
                    saleViewHolder.itemView.setOnClickListener(null);
                    saleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(v, position);
                        }
                    });
                }


                // Indexing is within range here because the footer position takes type 274 and
                // never reaches this branch.
                CouponItem articleCouponsDto = articleCouponsDtos.get(position);

                bindSaleItem(articleCouponsDto, saleViewHolder, position);
                break;
        }
    }

    /**
     * 绑定领取按钮的内容
     *
     * @param articleCouponsDto
     * @param saleViewHolder
     */
    private void bindReceiverButton(CouponItem articleCouponsDto, SaleViewHolder saleViewHolder, int position) {
        if (!showReceiverBtn) {
            saleViewHolder.mReceiverSaleBtn.setVisibility(View.GONE);
            return;
        }
        saleViewHolder.mReceiverSaleBtn.setVisibility(View.VISIBLE);
        String tips = articleCouponsDto.getTips();
        if (null != tips) {
            // Only when tips is present does the button get its text and style. A coupon that
            // cannot be received makes it unclickable, with a gray background and gray text. A
            // receivable one makes it clickable, with the button background and white text.
            if (!articleCouponsDto.getIsReceivable()) {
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

        saleViewHolder.mReceiverSaleBtn.setTag(articleCouponsDto);
        // The plain tag holds the coupon. The keyed tag stores the row position under the button's
        // own id, a resource id, which View.setTag(int, Object) requires as a key.
        saleViewHolder.mReceiverSaleBtn.setTag(saleViewHolder.mReceiverSaleBtn.getId(), position);
    }

    /**
     * 绑定领取活动数据
     */
    private void bindSaleItem(CouponItem articleCouponsDto, SaleViewHolder saleViewHolder, int position) {
        // A null coupon leaves the holder showing whatever it displayed before.
        if (null == articleCouponsDto) return;

        bindReceiverButton(articleCouponsDto, saleViewHolder, position);

        String introduction = articleCouponsDto.getIntroduction();
        if (null == introduction) introduction = "";
        saleViewHolder.mSaleInfoTv.setText(introduction);


        Long startLong = articleCouponsDto.getStartTime();
        Long endLong = articleCouponsDto.getEndTime();

        // Cleared first so a recycled row shows no old dates when either time is missing.
        saleViewHolder.mValidityDateTv.setText("");
        if (null != startLong && null != endLong) {
            // Both ends use the pattern yyyy.MM.dd and are joined as start-end.
            String startTime = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", startLong);
            String endTime = TimeUtils.getStringTimeToFormat("yyyy.MM.dd", endLong);

            StringBuilder dateInfoSB = new StringBuilder(3);
            dateInfoSB.append(startTime).append("-").append(endTime);
            saleViewHolder.mValidityDateTv.setText(dateInfoSB.toString());
        }

        String saleTitle = articleCouponsDto.getTitle();
        if (null == saleTitle) saleTitle = "";
        saleViewHolder.mSaleTitleTv.setTag(articleCouponsDto);
        saleViewHolder.mSaleTitleTv.setText(saleTitle);

        String salePhotoUrl = articleCouponsDto.getSampleUrl();
        if (null != salePhotoUrl) {
            // While scroll is set, a default image is shown instead of loading the url; with a
            // null url the image view is left unchanged.
            if (scroll) {
                saleViewHolder.mSalePhotoImg.setImageResource(R.drawable.img_default);
            } else {
                Context context = saleViewHolder.mSalePhotoImg.getContext().getApplicationContext();
                ImageLoadUtils.loadImage(saleViewHolder.mSalePhotoImg, salePhotoUrl, context);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The ternary binds looser than the plus. So this is 0 when the list is null, and
        // otherwise the size plus the footer count; for example, 3 coupons and a footer give 4,
        // with the footer at position 3.
        return null == articleCouponsDtos ? 0 : articleCouponsDtos.size()
                + getFooterCount();
    }

    /**
     * Holder for one coupon row; ButterKnife.bind in the constructor fills the five fields,
     * including the receive button that onCreateViewHolder uses right after.
     */
    public static class SaleViewHolder extends RecyclerView.ViewHolder {


        // 品牌图片
        @BindView(R.id.img_item_recomment_sale_layout_photo)
        ImageView mSalePhotoImg;
        // 品牌图片 简介
        @BindView(R.id.tv_item_recommend_sale_info)
        TextView mSaleInfoTv;
        // 我要了解
        @BindView(R.id.tv_item_recommend_sale_title)
        public TextView mSaleTitleTv;
        // 活动 有效期
        @BindView(R.id.tv_item_recommend_sale_validity_date)
        TextView mValidityDateTv;
        // 领取 按钮
        @BindView(R.id.btn_item_recomment_sale_receiver)
        public Button mReceiverSaleBtn;


        public SaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
