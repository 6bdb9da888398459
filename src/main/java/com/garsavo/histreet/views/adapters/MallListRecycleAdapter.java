/*
 * Shows a list of BizoneListItem objects in a RecyclerView as single-text rows, with at most one
 * row highlighted as selected. The init, append and head-insert overrides of BaseRecyclerAdapter
 * change the backing list and then notify the view, and updateTop moves the selection and redraws.
 * onCreateViewHolder inflates one row layout. onBindViewHolder hands the item to
 * MallViewHolder.bindData and reattaches a click listener that reports through the base class's
 * itemListener.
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
import com.garsavo.histreet.bo.BizoneListItem;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/****************************************************************************
 * Description:
 *  商圈列表adapter
 ****************************************************************************
 */
public class MallListRecycleAdapter extends BaseRecyclerAdapter {


    /**
     * Backing list created in the constructor and never reassigned, so it is never null. The count
     * and bind paths rely on that.
     */
    private List<BizoneListItem> bizoneListItemDtos;

    public MallListRecycleAdapter(){
        bizoneListItemDtos = new ArrayList<>();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Clearing first makes this a full replacement. An empty or null listData leaves zero
        // rows, and setListData still redraws.
        bizoneListItemDtos.clear();
        setListData(listData);
    }

    private <E> void setListData(List<E> listData) {
        if (CollectionUtils.isNotEmpty(listData)){
            // Elements must be BizoneListItem. The cast is unchecked, so a wrong element type only
            // fails with ClassCastException when onBindViewHolder reads that row.
            bizoneListItemDtos.addAll((Collection<? extends BizoneListItem>) listData);
        }
        notifyDataSetChanged();
    }

    public void updateTop(int position) {
        // Keeps exactly one selected item. Example: with 5 items, position 2 sets items 0, 1, 3
        // and 4 unselected and item 2 selected. Position 5 or more changes nothing and does not
        // redraw.
        if (position < bizoneListItemDtos.size()) {
            //先都先改为非置顶
            for (BizoneListItem bizoneListItemDto : bizoneListItemDtos) {
                bizoneListItemDto.setSelect(false);
            }
            //再选择一个置顶
            BizoneListItem selectBizone = bizoneListItemDtos.get(position);
            selectBizone.setSelect(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // Only a non-null BizoneListItem is stored, at index 0, so it becomes the first row and
        // every existing row moves down by one.
        if (indexObject != null && (indexObject instanceof BizoneListItem)){
            bizoneListItemDtos.add(0, (BizoneListItem) indexObject);
        }
        notifyItemInserted(0);
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // Unlike init there is no clear, so new items go after the existing ones, followed by a
        // full redraw.
        setListData(appendListData);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it reach the rows only after
     * a notify call.
     */
    public List<BizoneListItem> getBizoneListItemDtos() {
        return bizoneListItemDtos;
    }

    @Override
    public void recycle() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The inflater comes
        // from the application context rather than the parent's.
        View mallView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_mall_list_layout,parent,false);
        MallViewHolder mallViewHolder = new MallViewHolder(mallView);
        mallView.setTag(mallViewHolder);
        return mallViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallViewHolder mallViewHolder = (MallViewHolder) holder;
        BizoneListItem bizoneListItemDtoExt = bizoneListItemDtos.get(position);
        mallViewHolder.bindData(bizoneListItemDtoExt);

        // The listener is rebuilt on every bind and reports the holder's current adapter position.
        setItemClickListener(mallViewHolder, position);
    }

    /**
     * 设置item点击监听
     */
    private void setItemClickListener(final MallViewHolder mallViewHolder, final int position) {
        mallViewHolder.itemView.setOnClickListener(null);
        mallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind. This keeps clicks
                // correct after rows shift, for example after addIndexDataToAdpter pushes every
                // row down by one. NO_POSITION covers a holder that no longer maps to data.
                int adapterPosition = mallViewHolder.getAdapterPosition();
                if (itemListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (CollectionUtils.isEmpty(bizoneListItemDtos)) ? 0 : bizoneListItemDtos.size();
    }


    /**
     * Holds one row's name TextView, which ButterKnife.bind fills in the constructor.
     */
    public static class MallViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.id_mall_tv)
        public TextView mMallNameTv;

        public MallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Resets the row to an empty name on a white background. For a non-null item it then
         * writes the item's name, uses the highlight colour when the item is selected, stores the
         * item's key as the plain tag and stores the whole item as a tag keyed by the TextView's
         * own id, so click code can read them back.
         */
        void bindData(BizoneListItem bizoneListItemDtoExt){
            //设置数据及样式
            String mallName = "";
            //默认
            int bgColor = mMallNameTv.getResources().getColor(R.color.white_color);
            if (bizoneListItemDtoExt != null){
                mallName = bizoneListItemDtoExt.getName();
                mMallNameTv.setTag(bizoneListItemDtoExt.getKey());
                if (bizoneListItemDtoExt.isSelect()){
                    bgColor = mMallNameTv.getResources().getColor(R.color.bg_pop_mall_color);
                }
                mMallNameTv.setTag(mMallNameTv.getId(),bizoneListItemDtoExt);
            }

            mMallNameTv.setText(mallName);
            mMallNameTv.setBackgroundColor(bgColor);
        }
    }

}
