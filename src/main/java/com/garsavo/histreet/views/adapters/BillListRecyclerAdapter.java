/*
 * Adapts a list of OrderGroup bills to a RecyclerView, with an optional footer row and an
 * empty-state row from BaseRecyclerAdapter. After initListDataToAdpter the list is never empty:
 * null or empty input is replaced by one blank OrderGroup, and getItemViewType reads a single
 * entry with a blank key as the signal to show the no-data layout. Each bill row is filled by
 * BillViewHolder.bindItem, which shows price, purchase channel and pay state. For bills waiting
 * for payment it also shows retry and cancel buttons, which share the adapter's click listener and
 * carry the item and position as their tag.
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

import com.talvirio.social.constant.BillState;
import com.talvirio.social.order.OrderGroup;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.BindItemData;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.BillProductItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表适配器
 */
public class BillListRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list, also handed out by getBuyCartDtos; a lone entry with a blank key is a
     * placeholder, not a real bill.
     */
    private List<OrderGroup> buyCartDtos;

    public BillListRecyclerAdapter() {
        buyCartDtos = new ArrayList<>();
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_order));
    }

    public List<OrderGroup> getBuyCartDtos() {
        return buyCartDtos;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getItemViewType(int position) {
        int vtype = 0;//默认布局
        // The footer check comes first because getItemCount adds getFooterCount to the list size,
        // so the last position is the footer's slot rather than a bill.
        if (footerView != null && position == (getItemCount() - 1)) {//底部布局
            vtype = 274;
        } else if (buyCartDtos.size() == 1 && ResourceUtils.isNullStr(buyCartDtos.get(0).getKey())) {//只有空数据占位时显示无数据布局
            // A single entry with a blank key is the kind of placeholder initListDataToAdpter
            // adds, so the no-data layout is used instead of a bill row.
            vtype = 276;
        } else {//默认布局
            // Other positions defer to the base class; onCreateViewHolder treats any value except
            // 274 and 276 as a bill row.
            vtype = getBaseItemViewType(position);
        }
        return vtype;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Replaces the whole list; the unchecked cast assumes every element is an OrderGroup, and
        // a wrong type only fails when a row reads it.
        buyCartDtos.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            buyCartDtos.addAll((List<OrderGroup>) listData);
        } else {
            // Null or empty input leaves one blank OrderGroup, which getItemViewType treats as the
            // empty-state placeholder when its key is blank.
            buyCartDtos.add(new OrderGroup());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // Drops the placeholder before adding so the first real bill does not sit beside it.
        if (buyCartDtos.size() == 1 && ResourceUtils.isNullStr(buyCartDtos.get(0).getKey())) {//默认显示 没有数据的布局清空，添加新数据
            buyCartDtos.clear();
        }
        // A null indexObject adds nothing and skips the notify.
        if (indexObject != null) {
            buyCartDtos.add((OrderGroup) indexObject);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // Empty input leaves the list unchanged but still refreshes the view.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            buyCartDtos.addAll((List<OrderGroup>) appendListData);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 274://底部布局
                // The footer holder wraps the adapter's single footerView instance instead of
                // inflating a new view.
                viewHolder = new BaseRecyclerAdapter.FooterViewHodler(footerView);
                break;
            case 276://无数据布局
                viewHolder = new BaseRecyclerAdapter.BaseDefaultNotDataHodler(createDefaultItemView(parent));
                break;
            default:
                // Inflated with the application context rather than the parent's, and with
                // attachToRoot false so RecyclerView attaches the row itself while the parent
                // still supplies layout params.
                View billItemView = LayoutInflater.from(parent.getContext()
                        .getApplicationContext())
                        .inflate(R.layout.item_bill_layout, parent, false);
                BillViewHolder billViewHolder = new BillViewHolder(billItemView);
                // The holder is also stored as the view's tag, so code holding only the item view
                // can reach it.
                billItemView.setTag(billViewHolder);
                viewHolder = billViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data rows need no per-position binding.
        switch (holder.getItemViewType()) {
            case 274:
                break;
            case 276:
                break;
            default:
                BillViewHolder billViewHolder = (BillViewHolder) holder;
                // Passes the whole list plus the position; bindItem looks the bill up itself.
                billViewHolder.bindItem(buyCartDtos, position, clickListener, scroll);
                // The base class's bindItemClick runs after the row's own button listeners have
                // been set.
                bindItemClick(billViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With a footer, the rows are the bills followed by getFooterCount extra rows; a
        // placeholder entry still counts as one row.
        return buyCartDtos == null ? 0 : buyCartDtos.size() + getFooterCount();
    }


    /**
     * 账单视图
     */
    public static class BillViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_buy_channel)
        ImageView mBuyChannelIconImg;//购买途径
        @BindView(R.id.tv_pay_state_name)
        TextView mPayStateNameTv;//支付状态
        @BindView(R.id.bill_product_item_view)
        BillProductItemView mBillProductItemView;//商品信息布局
        @BindView(R.id.tv_bill_price)
        TextView mBillPriceTv;//账单金额
        @BindView(R.id.tv_bottom_line)
        TextView mBottomLineTv;//分隔线
        @BindView(R.id.btn_retry_pay)
        public Button mRetryPayBtn;//重新支付
        @BindView(R.id.btn_cancel_bill)
        public Button mRetryCancelBillBtn;//取消账单

        public BillViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields below through the matching ViewBinding class; they are
            // null until this call.
            ButterKnife.bind(this, itemView);
        }

        void bindItem(List<OrderGroup> buyCartDtos, int position, View.OnClickListener onClickListener, boolean isScroll) {
            OrderGroup itemDtoExt = buyCartDtos.get(position);

            //填充左边商品信息
            mBillProductItemView.bindData(itemDtoExt, position, onClickListener, isScroll,true);

            //填充其它账单信息
            String billPrice = itemDtoExt.getAmount();
            // A missing amount is shown as 0 rather than passing a blank string to getPrice.
            if (ResourceUtils.isNullStr(billPrice)) {
                billPrice = "0";
            }
            //填充账单总额
            mBillPriceTv.setText(ResourceUtils.appendStringToResId(R.string.title_count_price_placeholder,
                    AppHelper.getInstance().getPrice(billPrice)));

            // Type 1 shows the online icon and 2 the offline icon; any other type hides the icon
            // but keeps its space. getType must not be null here, since intValue is called on it.
            boolean isOnlineBuy = itemDtoExt.getType().intValue() == 1 ? true : false;
            boolean isOfflineBuy = itemDtoExt.getType().intValue() == 2 ? true : false;
            //设置购买图标
            mBuyChannelIconImg.setVisibility(isOfflineBuy || isOnlineBuy ? View.VISIBLE : View.INVISIBLE);
            // For other types the offline image is still set, but it stays invisible.
            mBuyChannelIconImg.setImageResource(isOnlineBuy ? R.drawable.icon_online_buy : R.drawable.icon_offline_buy);

            //填充支付状态名称
            String payStateName = itemDtoExt.getStateName();
            mPayStateNameTv.setText(payStateName);

            //判断是否待支付，待支付时显示重新支付和取消按钮
            Integer payState = itemDtoExt.getState();
            // A missing state counts as waiting for payment, so such bills show the retry and
            // cancel buttons.
            payState = payState == null ? BillState.WAIT_PAY : payState;
            boolean isWaitPay = payState == BillState.WAIT_PAY ? true : false;
            //传递数据
            BindItemData<OrderGroup> bindItemDataDto = new BindItemData<>();
            bindItemDataDto.setItemDto(itemDtoExt);
            bindItemDataDto.setItemPosition(position);
            // Both buttons carry the same tag so the shared click listener can tell which bill and
            // position was tapped.
            mRetryPayBtn.setTag(bindItemDataDto);
            mRetryCancelBillBtn.setTag(bindItemDataDto);

            //重新支付按钮
            mRetryPayBtn.setVisibility(isWaitPay ? View.VISIBLE : View.GONE);
            mRetryCancelBillBtn.setVisibility(isWaitPay ? View.VISIBLE : View.GONE);
            // The bottom line follows the buttons, so the separator appears only together with the
            // button bar.
            mBottomLineTv.setVisibility(isWaitPay ? View.VISIBLE : View.GONE);
            //初始化监听事件
            mRetryPayBtn.setOnClickListener(onClickListener);
            // Listeners are set on every bind, replacing those left from the holder's previous
            // row.
            mRetryCancelBillBtn.setOnClickListener(onClickListener);
        }
    }
}
