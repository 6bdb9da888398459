/*
 * Shows a list of BountyUser deduction records, each row giving the amount, the user's nickname
 * and avatar, and the time of use, with an optional footer row from BaseRecyclerAdapter after the
 * records. Both initListDataToAdpter and appendListDataToAdpter funnel through appendRecords,
 * which adds only non-empty input and refreshes the whole list every time; init clears the list
 * first. There is no empty-state placeholder, so an empty result gives no record rows, only the
 * footer if one is set.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.order2.BountyUser;
import com.talvirio.social.media.UploadedFile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抵用记录adapter
 */
public class BountyDeductibleRecordRecyclerAdapter extends BaseRecyclerAdapter {

    private List<BountyUser> records;

    public BountyDeductibleRecordRecyclerAdapter() {
        records = new ArrayList<>();
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getItemViewType(int position) {
        int vtype = 0;//默认布局
        // Only the footer gets a dedicated type; it occupies the position just past the last
        // record.
        if (footerView != null && position == (getItemCount() - 1)) {//底部布局
            vtype = 274;
        } else {//默认布局
            vtype = getBaseItemViewType(position);
        }
        return vtype;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Clearing before appendRecords makes this a full replace; null or empty input leaves an
        // empty list.
        records.clear();
        appendRecords(listData);
    }

    /**
     * Adding a single record has no effect on this list.
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        appendRecords(appendListData);

    }

    private <E> void appendRecords(List<E> appendListData){
        if (CollectionUtils.isNotEmpty(appendListData)){
            // Unchecked cast: every element must be a BountyUser, or binding fails when a row
            // reads it.
            records.addAll((List<BountyUser>) appendListData);
        }
        // Notifies even when nothing was added, so a list just cleared by initListDataToAdpter is
        // redrawn empty.
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 274://底部布局
                viewHolder = new BaseRecyclerAdapter.FooterViewHodler(footerView);
                break;
            default:
                // Uses the parent's own context, unlike the bill adapter's application context.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bounty_deductible_record_layout, parent, false);
                viewHolder = new DeductibleRecordViewHolder(itemView);
                itemView.setTag(viewHolder);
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
                DeductibleRecordViewHolder deductibleRecordViewHolder = (DeductibleRecordViewHolder) holder;
                // The position indexes records directly because the footer is the only non-record
                // row and it comes last.
                deductibleRecordViewHolder.bindItem(records.get(position),scroll);
                bindItemClick(deductibleRecordViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return records.size() + getFooterCount();
    }

    /**
     * 抵用记录模型
     */
    public static class DeductibleRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_use_sum)
        TextView mUseSumTv;//抵用金额
        @BindView(R.id.tv_use_time)
        TextView mUseTimeTv;//使用时间
        @BindView(R.id.tv_user_name)
        TextView mUserNameTv;//使用人
        @BindView(R.id.img_user_icon)
        CircleImageView mUserIconImg;//使用人头像

        public DeductibleRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(BountyUser recordItemDto,boolean isScroll) {
            //初始化头像
            UploadedFile avatarResourceDto = recordItemDto.getAvatar();
            // Stays null when the record has no avatar; loadImage then receives the null URL as
            // is.
            String avatarUrl = null;
            if (avatarResourceDto != null){
                avatarUrl = avatarResourceDto.getUrl();
            }
            // While isScroll is true the default image is set instead of calling ImageLoadUtils,
            // which keeps image loading out of fast scrolling.
            if (isScroll) {
                mUserIconImg.setImageResource(R.drawable.img_default);
            }else {
                ImageLoadUtils.loadImage(mUserIconImg, avatarUrl, mUserIconImg.getContext());
            }

            //填充抵用金额
            mUseSumTv.setText(ResourceUtils.appendStringToResId(R.string.money_symbol,
                    ResourceUtils.getNotNullStr(recordItemDto.getBounty(), "")));

            //填充使用人
            mUserNameTv.setText(ResourceUtils.getNotNullStr(recordItemDto.getNickname(), ""));

            //填充使用时间
            mUseTimeTv.setText(TimeUtils.getTime(recordItemDto.getCreateTime()));
        }


    }
}
