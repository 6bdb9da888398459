/*
 * Shows a points history as a RecyclerView list in which PointRecord entries with a null record
 * key act as month-title rows and the rest as point records, followed by an optional footer.
 * getItemViewType picks the row kind from the record itself, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Binding looks one record ahead so that a
 * record's split line is hidden before the next month title. Header and footer counts come from
 * BaseRecyclerAdapter, and every list lookup subtracts getHeaderCount() to turn an adapter
 * position into a list index.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.points.PointRecord;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description：积分统计列表适配器
 */

public class IntegralRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Held by reference from the constructor, so the data methods change the caller's list in
     * place.
     */
    private List<PointRecord> integralList;

    public IntegralRecyclerAdapter(List<PointRecord> integralBos) {
        integralList = integralBos;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // An empty list is replaced before clear(); otherwise the existing list is emptied in
        // place and refilled, and the unchecked cast defers any wrong element type to the first
        // read.
        if (CollectionUtils.isEmpty(integralList)){
            integralList = new ArrayList<>();
        }

        integralList.clear();

        if (CollectionUtils.isNotEmpty(listData))
            integralList.addAll((Collection<? extends PointRecord>) listData);

        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isEmpty(integralList)){
            integralList = new ArrayList<>();
        }

        if (indexObject != null) {
            integralList.add(0, (PointRecord) indexObject);
            // The record goes to list index 0, which sits after any header, so the inserted
            // adapter position is getHeaderCount().
            notifyItemInserted(getHeaderCount());
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isEmpty(integralList)){
            integralList = new ArrayList<>();
        }

        if (CollectionUtils.isNotEmpty(appendListData)) {
            integralList.addAll((Collection<? extends PointRecord>) appendListData);
        }
        // Unlike insertion, this refreshes the whole list, even when nothing was appended.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example with no header, records [title, record, record] and a footer: getItemCount() is
        // 4, so position 3 is 274, position 0 is 8 and positions 1 and 2 use the base type.
        if (footerView != null && position == getItemCount() - 1) {
            viewType = 274;
        } else {
            if (integralList != null) {
                PointRecord bo = integralList.get(position - getHeaderCount());
                String key = bo.getRecordKey();
                // records without a key are month titles
                if (key == null) {
                    viewType = 8;
                } else {
                    viewType = getBaseItemViewType(position);
                }
            } else {
                viewType = getBaseItemViewType(position);
            }

        }
        return viewType;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_consume_date)
        TextView mCousumeDateTv;

        public MonthViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class CounsumRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_integral_counsum_integral)
        TextView mCousumeIntegralTv;

        @BindView(R.id.tv_integral_counsum_title)
        TextView mCousumeTitleTv;

        @BindView(R.id.tv_counsum_surplus_value)
        TextView mCousumeSurplusValueTv;

        @BindView(R.id.tv_counsum_date)
        TextView mCousumeDateTv;

        @BindView(R.id.tv_integral_split_line)
        TextView mIntegralSplitLineTv;

        public CounsumRecordViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void recycle() {

    }

    public List<PointRecord> getIntegralList() {
        return integralList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 8:
                View integralRecordMonth = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_integral_month, parent, false);
                MonthViewHolder monthViewHolder = new MonthViewHolder(integralRecordMonth);
                integralRecordMonth.setTag(monthViewHolder);
                vh = monthViewHolder;
                break;
            case 274:
                vh = new FootViewHolder(footerView);
                break;
            default:
                View thirdFragment = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_integral_counsum_record, parent, false);
                CounsumRecordViewHolder counsumRecordViewHolder = new CounsumRecordViewHolder(thirdFragment);
                thirdFragment.setTag(counsumRecordViewHolder);
                vh = counsumRecordViewHolder;
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 8:
                int headerCount = getHeaderCount();
                PointRecord bo = integralList.get(position - headerCount);
                MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                // Only a month title at adapter position 0 counts as the top title: its date view
                // is set to wrap-content height and hidden, while every later title gets the fixed
                // item_integral_month_h height and stays visible.
                boolean isTitle = position == 0 ? true : false;
                int dimensionPixelSize = monthViewHolder.mCousumeDateTv.getResources().getDimensionPixelSize(R.dimen.item_integral_month_h);
                monthViewHolder.mCousumeDateTv.setHeight(isTitle ? ViewGroup.LayoutParams.WRAP_CONTENT : dimensionPixelSize);
                monthViewHolder.mCousumeDateTv.setVisibility(isTitle ? View.GONE : View.VISIBLE);
                monthViewHolder.mCousumeDateTv.setText(bo.getRemark());
                break;
            case 274:
                break;
            default:
                PointRecord integralBo = integralList.get(position - getHeaderCount());
                CounsumRecordViewHolder counsumRecordViewHolder = (CounsumRecordViewHolder) holder;
                // Visibility is reset on every bind because holders are reused; without it, a line
                // hidden for one record would stay hidden for the next record bound to that
                // holder.
                counsumRecordViewHolder.mIntegralSplitLineTv.setVisibility(View.VISIBLE);

                // hide the split line before the next month title
                int size = integralList.size();
                // Example with no header and 5 records: position 3 checks index 4, while position
                // 4 has no next record, so its line stays visible.
                if (size > position - getHeaderCount() + 1) {
                    PointRecord integralBo1 = integralList.get(position - getHeaderCount() + 1);
                    String key = integralBo1.getRecordKey();
                    if (key == null) {
                        counsumRecordViewHolder.mIntegralSplitLineTv.setVisibility(View.GONE);
                    }
                }

                counsumRecordViewHolder.mCousumeDateTv.setText(TimeUtils.getStringTimeToFormat(null, integralBo.getRecordTime()));
                // A missing point value counts as 0.
                Integer point = integralBo.getPoint();
                if (point == null) {
                    point = 0;
                }

                String iv = String.valueOf(point);

                int color = counsumRecordViewHolder.mCousumeIntegralTv.getResources().getColor(R.color.circle_color);
                // Negative values get the alternate color and keep their own minus sign; zero and
                // positive values get a plus, so 5 shows "+5", 0 shows "+0" and -3 shows "-3".
                if (point < 0) {
                    color = counsumRecordViewHolder.mCousumeIntegralTv.getResources().getColor(R.color.recommend_article_src_font_color);
                } else {
                    iv = "+" + iv;
                }

                counsumRecordViewHolder.mCousumeIntegralTv.setTextColor(color);
                counsumRecordViewHolder.mCousumeIntegralTv.setText(iv);

                // A missing remaining balance also shows as 0.
                Integer surplus = integralBo.getRemainPoint();
                if (surplus == null) {
                    surplus = 0;
                }

                counsumRecordViewHolder.mCousumeSurplusValueTv.setText(String.valueOf(surplus));
                counsumRecordViewHolder.mCousumeTitleTv.setText(integralBo.getRemark());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which hides the header and footer too; otherwise the count is
        // records plus header plus footer, so 5 records, no header and a footer give 6.
        return integralList == null ? 0 : integralList.size() + getHeaderCount() + getFooterCount();
    }
}
