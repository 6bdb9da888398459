/*
 * Lists OrderItem bounty records, one row per record showing merchant name, bounty amount,
 * creation time and a receive button, followed by an optional footer row. Loading either replaces
 * or extends bountyRecords and redraws the whole list each time; there is no empty-state row, and
 * single-item adds are ignored. getList exposes the same list the rows are bound from. The receive
 * button carries its OrderItem as its tag for the adapter's shared click listener.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.order2.OrderItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赏金列表适配器
 */
public class BountyRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Starts null, but the constructor replaces it, so it is never null once the adapter exists;
     * getList returns this live list, and outside changes only show after a notify.
     */
    private List<OrderItem> bountyRecords = null;

    public BountyRecyclerAdapter() {
        bountyRecords = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        int vtype = 0;//默认布局
        if (footerView != null && position == (getItemCount() - 1)) {//底部布局
            vtype = 274;
        } else {//默认布局
            vtype = getBaseItemViewType(position);
        }
        return vtype;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        bountyRecords.clear();
        // Null or empty input leaves the list empty; the notify below still runs so that old rows
        // disappear.
        if (CollectionUtils.isNotEmpty(listData)) {
            bountyRecords.addAll((List<OrderItem>) listData);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // Empty input adds nothing but still triggers a full redraw.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            bountyRecords.addAll((List<OrderItem>) appendListData);
        }
        this.notifyDataSetChanged();
    }

    public List<OrderItem> getList() {
        return bountyRecords;
    }

    @Override
    public void recycle() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 274://底部布局
                viewHolder = new BaseRecyclerAdapter.FooterViewHodler(footerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bounty_layout, parent, false);
                BountyViewHolder bountyViewHolder = new BountyViewHolder(itemView);
                itemView.setTag(bountyViewHolder);
                viewHolder = bountyViewHolder;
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
                BountyViewHolder bountyViewHolder = (BountyViewHolder) holder;
                // Non-footer positions index straight into bountyRecords, since the footer is the
                // last position.
                bountyViewHolder.bindItem(bountyRecords.get(position), clickListener);
                bindItemClick(bountyViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bountyRecords.size() + getFooterCount();
    }

    /**
     * 赏金模型
     */
    public static class BountyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_pay_type)
        TextView mOrderPayTypeTv;
        @BindView(R.id.tv_order_create_time)
        TextView mOrderCreateTimeTv;
        @BindView(R.id.tv_bounty_cash)
        TextView mBountyTv;
        @BindView(R.id.btn_receiver_bounty)
        Button mReceiveBountyBtn;

        public BountyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(OrderItem bountyRecordItemDto, View.OnClickListener onClickListener) {
            //填充商家名称
            mOrderPayTypeTv.setText(bountyRecordItemDto.getMerchantName());

            //填充赏金金额
            String bountyStr = bountyRecordItemDto.getBounty();
            // A blank bounty becomes an empty string before formatting, whereas the bill adapter
            // substitutes 0.
            if (ResourceUtils.isNullStr(bountyStr)) {
                bountyStr = "";
            }
            mBountyTv.setText(AppHelper.getInstance().getPrice(bountyStr));

            //填充订单创建时间
            mOrderCreateTimeTv.setText(TimeUtils.getTime(bountyRecordItemDto.getCreateTime()));

            //初始化监听事件
            mReceiveBountyBtn.setTag(bountyRecordItemDto);
            // The tag set just above gives the listener the tapped OrderItem; the listener is
            // replaced on each bind as the holder is reused.
            mReceiveBountyBtn.setOnClickListener(onClickListener);
        }
    }
}
