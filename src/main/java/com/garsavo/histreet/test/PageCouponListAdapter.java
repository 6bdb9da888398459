/*
 * RecyclerView adapter that shows each CouponBo as a coupon row and appends one footer row after
 * them. getItemCount and getItemViewType define the layout: the last position is the footer (type
 * 1) and the rest are coupons (type 0), and onCreateViewHolder and onBindViewHolder follow those
 * types. For three coupons the count is 4, positions 0 to 2 bind coupons and position 3 is the
 * footer; an empty list gives no rows at all, not even the footer.
 */
package com.garsavo.histreet.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.managers.GlideManager;

import java.util.List;

public class PageCouponListAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear once rows are rebound.
     */
    private List<CouponBo> coupons;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PageCouponListAdapter(Context context, List<CouponBo> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_page_coupon_base, parent, false);
            viewHolder = new CouponViewHolder(view);
        }else if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_foot, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same test as getItemViewType, so the cast to CouponViewHolder below runs only for coupon
        // rows; the footer gets no data.
        if(position + 1 < getItemCount()){

            CouponBo testCouponBo = coupons.get(position);
            // A null entry in the list skips binding.
            if(testCouponBo != null){
                ImageView couponIconImg = ((CouponViewHolder) holder).couponIconImg;
                // Loads with the application context and shows the launcher icon while the image
                // loads.
                GlideManager.with(couponIconImg.getContext().getApplicationContext())
                        .load(testCouponBo.getCouponIconUrl())
                        .placeholder(R.drawable.ic_launcher)
                        .into(couponIconImg);

                ((CouponViewHolder) holder).couponTitleTxt.setText(testCouponBo.getCouponTitle());
                ((CouponViewHolder) holder).couponConditionTxt.setText(testCouponBo.getCouponCondition());
                ((CouponViewHolder) holder).couponValidityTxt.setText(testCouponBo.getCouponValidity());
            }

        }
    }



    @Override
    public int getItemCount() {
        // Adds one for the footer only when there is at least one coupon.
        return coupons.size() == 0 ? 0 : coupons.size() + 1;

    }

    // 最后一项为底部视图(1)，其余为卡券(0)
    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ? 1 : 0;
    }


    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView couponIconImg;
        TextView couponTitleTxt;
        TextView couponConditionTxt;
        TextView couponValidityTxt;
        Button getCouponButton;

        public CouponViewHolder(View view) {
            super(view);
            couponIconImg = (ImageView) view.findViewById(R.id.img_coupon_icon);
            couponTitleTxt = (TextView) view.findViewById(R.id.txt_coupon_title);
            couponConditionTxt = (TextView) view.findViewById(R.id.txt_coupon_condition);
            couponValidityTxt = (TextView) view.findViewById(R.id.txt_coupon_validity);
            getCouponButton = (Button) view.findViewById(R.id.btn_get_coupon);
            // The holder itself handles taps on the coupon button.
            getCouponButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the footer view; it needs no fields since nothing is bound to it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }

    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
