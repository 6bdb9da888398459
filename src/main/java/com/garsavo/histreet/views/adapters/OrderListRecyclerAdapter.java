/*
 * Shows a user's order summaries in a RecyclerView, with an optional footer row and an empty-state
 * row. buyCartDtos backs every row; when there is no data it holds a single OrderSummary whose
 * order key is empty, and getItemViewType turns that lone entry into the empty-state row. The
 * three data methods fill, extend or append to the list and refresh the whole adapter.
 * onCreateViewHolder and onBindViewHolder switch on the view type, and only bill rows get data and
 * click handling.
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

import com.talvirio.social.goods.OrderSummary;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.OrderProductItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用户购买记录的适配器
 */
public class OrderListRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list for all non-footer rows; an empty-key lone entry marks the empty state rather
     * than a real order.
     */
    private List<OrderSummary> buyCartDtos = new ArrayList<>();

    public OrderListRecyclerAdapter() {
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_order));
    }

    public List<OrderSummary> getBuyCartDtos(){
        return buyCartDtos;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is checked first because its position is one past the list. Example: one
        // placeholder plus a footer gives a count of 2, so position 1 becomes the footer type and
        // position 0 the empty-state type.
        if(footerView != null && position == (getItemCount() - 1)){

            return 274;
        }

        // The empty-state type applies only when the list holds exactly one entry with an empty
        // key; an empty-key entry among several orders is shown as a normal bill row.
        if(ResourceUtils.isNullStr(buyCartDtos.get(position).getOrderKey()) && buyCartDtos.size() == 1){
            return 276;
        }

        return getBaseItemViewType(position);
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        buyCartDtos.clear();
        if(CollectionUtils.isNotEmpty(listData)){
            // The cast is unchecked, so elements must be OrderSummary; a wrong type only fails
            // later when a row reads it.
            buyCartDtos.addAll((Collection<? extends OrderSummary>) listData);
        }else{
            // An empty or null list still leaves one blank summary, which getItemViewType shows as
            // the empty-state row.
            buyCartDtos.add(new OrderSummary());
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // The lone empty-key placeholder is dropped before a single order is added, so the
        // empty-state row does not stay above it.
        if(buyCartDtos.size() == 1 && ResourceUtils.isNullStr(buyCartDtos.get(0).getOrderKey())){
            buyCartDtos.clear();
        }



        // Only a non-null object is added and triggers a refresh.
        if(indexObject != null){
            buyCartDtos.add((OrderSummary) indexObject);
            notifyDataSetChanged();
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if(CollectionUtils.isNotEmpty(appendListData)){
            // Removes the empty-state placeholder before real orders are appended.
            if(buyCartDtos.size() == 1 && ResourceUtils.isNullStr(buyCartDtos.get(0).getOrderKey())){
                buyCartDtos.clear();
            }
            buyCartDtos.addAll((Collection<? extends OrderSummary>) appendListData);
        }
        // Refreshes even when nothing was appended.
        notifyDataSetChanged();
    }

    @Override
    public void recycle() {
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                // Rows are inflated with the application context and are not attached to parent
                // here; the RecyclerView attaches them itself.
                View billItemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_bill_order_layout, parent, false);
                BillViewHolder billViewHolder = new BillViewHolder(billItemView);
                // The holder is also stored as the row's tag.
                billItemView.setTag(billViewHolder);
                viewHolder = billViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer and empty-state rows keep the content they were created with, so only bill rows
        // are bound.
        switch(holder.getItemViewType()){

            // 底部view不需要绑定数据
            case 274:

                break;

            case 276:

                break;
            default:
                BillViewHolder billViewHolder = (BillViewHolder) holder;

                // clickListener and scroll come from the base adapter and are passed down to the
                // product item view.
                billViewHolder.bindData(buyCartDtos, position, clickListener, scroll);

                bindItemClick(billViewHolder, position); // item的点击长按事件
                break;
        }
    }


    @Override
    public int getItemCount() {

        // The row count is the list size plus getFooterCount, so a footer adds one position after
        // the last order.
        return null == buyCartDtos ? 0 : buyCartDtos.size() + getFooterCount();

    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_buy_channel)
        public ImageView mBuyChannelIconImg;
        @BindView(R.id.tv_pay_state_name)
        TextView mPayStateNameTv;
        @BindView(R.id.bill_product_item_view)
        OrderProductItemView mBillProductItemView;
        @BindView(R.id.tv_bill_price)
        TextView mBillPriceTv;
        @BindView(R.id.tv_bottom_line)
        TextView mBottomLineTv;
        @BindView(R.id.btn_retry_pay)
        Button mRetryPayBtn;

        public BillViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        void bindData(List<OrderSummary> mBuyCartDtos, int position, View.OnClickListener onClickListener, boolean isScroll) {
            OrderSummary itemDtoExt = mBuyCartDtos.get(position);

            //商品详情数据绑定
            mBillProductItemView.bindData(itemDtoExt, position, onClickListener, isScroll);

            // billType 1 counts as online and 2 as offline; any other value hides the channel
            // icon.
            boolean isOnlineBuy = itemDtoExt.getBillType() == 1? true:false;
            boolean isOfflineBuy = itemDtoExt.getBillType() == 2? true:false;

            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned when the
            // type is unknown.
            mBuyChannelIconImg.setVisibility(isOfflineBuy || isOnlineBuy? View.VISIBLE:View.INVISIBLE);
            // Any type other than online gets the offline image, including the hidden case.
            mBuyChannelIconImg.setImageResource(isOnlineBuy ? R.drawable.icon_online_buy: R.drawable.icon_offline_buy);
            // The icon's tag carries this row's summary, so a handler reading the icon's tag gets
            // the order it belongs to.
            mBuyChannelIconImg.setTag(itemDtoExt);
        }

    }
}
