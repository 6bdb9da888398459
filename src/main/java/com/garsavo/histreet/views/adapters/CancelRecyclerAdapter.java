/*
 * Lists cancel reasons from AlertAdapterDto items, with one row type and a single highlighted
 * selection. initListDataToAdpter replaces the list, while head insertion and appending do
 * nothing. The selected index lives in selectPosition, and setSelectPosition redraws all rows, so
 * bindItem removes the old highlight and draws the new one. Row clicks go through the base
 * adapter's bindItemClick.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.AlertAdapterDto;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CancelRecyclerAdapter extends BaseRecyclerAdapter {
    
    /**
     * -1 marks no selection; since no row has index -1, every row starts unhighlighted.
     */
    private int selectPosition = -1;
    private List<AlertAdapterDto> alertAdapterDtos = new ArrayList<>();

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, and getSelectPosition indexes into it.
     */
    public List<AlertAdapterDto> getAlertAdapterDtos() {
        return alertAdapterDtos;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public static class CancelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_reason_msg)
        TextView mReasonMsg;

        @BindView(R.id.tv_bg)
        TextView mBg;
        
        public CancelViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bindItem(AlertAdapterDto alertAdapterDto, int position, int selectPosition) {
            mReasonMsg.setText(ResourceUtils.getNotNullStr(alertAdapterDto.getName(), ""));
            int selResId = R.color.white_color;
            // Only the row whose position equals selectPosition takes the highlight color. For
            // example, with selectPosition 2, row 2 is highlighted and rows 0, 1 and 3 keep the
            // white_color background.
            selResId = position != selectPosition ? selResId : R.color.bg_private_msg_to_color;
            int selColor = mBg.getResources().getColor(selResId);
            mBg.setBackgroundColor(selColor);
        }
    
    }// end class CancelViewHolder
    
    /**
     * @param listData 初始列表数据源
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // The selection index is kept across reloads, and null or empty input leaves an empty
        // list.
        alertAdapterDtos.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            alertAdapterDtos.addAll((Collection<? extends AlertAdapterDto>) listData);
        }
        notifyDataSetChanged();
    }// end initListDataToAdpter()
    
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        
    }
    
    /**
     * @param appendListData 追加列表数据源
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        
    }// end appendListDataToAdpter()
    
    @Override
    public void recycle() {
        
    }// end recycle()
    
    /**
     * 创建视图加载事件
     *
     * @param parent   所属组件
     * @param viewType 视图类型
     * @return 返回视图管理类
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since getItemViewType is not overridden here.
        View itemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_cancel_layout, parent, false);
        final RecyclerView.ViewHolder viewHolder = new CancelViewHolder(itemView);
        itemView.setTag(viewHolder);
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
        final CancelViewHolder cancelViewHolder = (CancelViewHolder) holder;
        // Position maps straight to the list index, and the current selectPosition is passed so
        // the row picks its background.
        cancelViewHolder.bindItem(alertAdapterDtos.get(position), position, selectPosition);
        bindItemClick(cancelViewHolder, position);
    }// end onBindViewHolder()
    
    /**
     * @return 返回主数据大小
     */
    @Override
    public int getItemCount() {
        // No footer or placeholder rows are added, so an empty list shows nothing.
        return alertAdapterDtos.size();
    }// end getItemCount()
    
}
