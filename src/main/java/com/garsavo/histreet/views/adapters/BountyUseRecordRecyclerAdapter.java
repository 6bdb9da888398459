/*
 * Shows bounty use records in a RecyclerView, with an optional footer and a one-row empty state.
 * initListDataToAdpter clears the list and appendListDataToAdpter extends it, and both go through
 * addRecords, which redraws the whole list. An empty initial list is replaced by one blank
 * BountyRecordItem. getItemViewType spots that lone blank item and reports type 276, so
 * onCreateViewHolder builds a tip row; 274 is the footer, and every other type gets a
 * UseRecordViewHolder that bindRecord fills. Positions map straight to indexes in recordDtos, with
 * the footer after the last record.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.order2.BountyRecordItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 积分使用记录
 */
public class BountyUseRecordRecyclerAdapter extends BaseRecyclerAdapter {
    
    /**
     * The backing list starts empty rather than null, so getItemCount and the placeholder check
     * never need a null test.
     */
    private List<BountyRecordItem> recordDtos = new ArrayList<>();
    
    
    public static class UseRecordViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.tv_use_sum)
        TextView mUseSumTv;
        
        @BindView(R.id.tv_use_mode)
        TextView mUseModeTv;
        
        @BindView(R.id.tv_use_time)
        public TextView mUseTimeTv;
        
        @BindView(R.id.tv_bounty_surplus_count)
        TextView mSurplusCountTv;
        
        public UseRecordViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }// end UseRecordViewHolder()
    
        /**
         * 绑定使用记录
         * @param recordItemDto 使用记录对象
         */
        void bindRecord(BountyRecordItem recordItemDto) {
        
            String sum = recordItemDto.getBounty();
            sum = ResourceUtils.isNullStr(sum) ? "" : sum;
        
            // isAdd stays false for zero, negative or unparsable amounts. For example "12.5"
            // parses to 12.5 and turns it true, while "-3" leaves it false; an empty string makes
            // parseFloat throw, and the catch absorbs that.
            boolean isAdd = false;
            try {
                Float sumValue = Float.parseFloat(sum);
                isAdd = sumValue > 0 ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        
            // The sign test uses the raw string, while the text shown is the formatted value
            // returned by getPrice.
            sum = AppHelper.getInstance().getPrice(sum);
        
            final int addColor = mUseSumTv.getResources().getColor(R.color.select_photo_number_color);
            final int reduceColor = mUseSumTv.getResources().getColor(R.color.bg_pop_mall_font_color);
        
            // Only gains get a "+" prepended and the add color; every other amount is shown as
            // formatted and takes the reduce color.
            sum = isAdd ? "+" + sum : sum;
            int resId = isAdd ? addColor : reduceColor;
            mUseSumTv.setTextColor(resId);
            mUseSumTv.setText(sum);
        
            mUseModeTv.setText(recordItemDto.getTypeName());
        
            // The record key rides on the time view's tag, so code holding this holder can read
            // back which record the row shows.
            mUseTimeTv.setTag(recordItemDto.getKey());
        
            mUseTimeTv.setText(TimeUtils.getTime(recordItemDto.getCreateTime()));
        
            // A missing remaining count becomes an empty string before it is appended to the
            // surplus title text.
            mSurplusCountTv.setText(ResourceUtils.appendStringToResId(R.string.title_placeholder_surplus, ResourceUtils.getNotNullStr(recordItemDto.getRemainBounty(), "")));
        }
        
        
    }// end class UseRecordViewHolder
    
    
    /**
     * 返回条目布局类型（276: 空数据占位, 274: 页脚）
     *
     * @param position 条目下标
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is 274 when a footer view is set. Otherwise, while the placeholder
        // holds, the position reports 276.
        return (footerView != null && position == getItemCount() - 1) ? 274
                : (isEmptyPlaceholder()) ? 276 : getBaseItemViewType(position);
    }// end getItemViewType();
    
    /**
     * 判断是否需要显示占位符
     *
     * @return true 显示
     */
    private boolean isEmptyPlaceholder() {
        // True only when the list holds exactly one item whose key, bounty and create time are all
        // null, which is the shape of the blank item that initListDataToAdpter adds.
        if (recordDtos.size() == 1) {
            BountyRecordItem recordItemDto = recordDtos.get(0);
            return recordItemDto.getKey() == null
                    && recordItemDto.getBounty() == null
                    && recordItemDto.getCreateTime() == null;
        }
        return false;
    }//end isEmptyPlaceholder()
    
    /**
     * @param listData 初始列表数据源
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Clearing first drops any earlier records and any placeholder, so each call starts over.
        recordDtos.clear();
    
        if (CollectionUtils.isEmpty(listData)) {
            recordDtos.add(new BountyRecordItem());//增加空白数据用来占位
        }
        addRecords(listData);
    }// end initListDataToAdpter()
    
    /**
     * Callers must pass BountyRecordItem elements, because the cast is not checked here. Null or
     * empty input adds nothing but still refreshes the list.
     */
    private <E> void addRecords(List<E> listData) {
        if (CollectionUtils.isNotEmpty(listData)) {
            recordDtos.addAll((Collection<? extends BountyRecordItem>) listData);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
    
    }
    
    /**
     * @param appendListData 追加列表数据源
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // Appends without clearing; an empty or null list only triggers a refresh.
        addRecords(appendListData);
    
    }// end appendListDataToAdpter()
    
    /**
     * 创建视图加载事件
     *
     * @param parent   所属组件
     * @param viewType 视图类型
     * @return 返回视图管理类
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 274:// 页脚
                viewHolder = new FooterViewHodler(footerView);
                break;
            case 276:// 空数据占位
                View notDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_data_layout, parent, false);
                NotDataViewHodler hodler = new NotDataViewHodler(notDataView);
                hodler.setTipMessage(ResourceUtils.getString(R.string.tip_bounty_record_is_empty));
                viewHolder = hodler;
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bounty_use_record_layout, parent, false);
                UseRecordViewHolder useRecordViewHolder = new UseRecordViewHolder(itemView);
                // The row view carries its holder as its tag, so code that has only the view can
                // reach the bound fields.
                itemView.setTag(useRecordViewHolder);
                viewHolder = useRecordViewHolder;
                break;
        }
        return viewHolder;
    }// end onCreateViewHolder()
    
    /**
     * 实例化视图
     *
     * @param holder   管理类
     * @param position 位置下标
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and placeholder rows need no data, so only record rows are bound, using position
        // directly as the list index.
        switch (holder.getItemViewType()) {
            case 274: // 页脚
    
                break;
            case 276: // 空数据占位
    
                break;
            default:
                final UseRecordViewHolder useRecordViewHolder = (UseRecordViewHolder) holder;
                useRecordViewHolder.bindRecord(recordDtos.get(position));
                bindItemClick(useRecordViewHolder, position);
                break;
        }
    
    }// end onBindViewHolder()
    
    /**
     * @return 返回主数据大小
     */
    @Override
    public int getItemCount() {
        // The count includes the placeholder item when present, so the empty state occupies one
        // row, plus whatever getFooterCount reports.
        return recordDtos.size() + getFooterCount();
    }// end getItemCount()
    
    @Override
    public void recycle() {
    
    }// end recycle()
    
}
