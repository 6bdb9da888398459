/*
 * Lists payment channels, each row showing a checkbox, a logo, a name and a subtitle.
 * initListDataToAdpter makes the list if needed and then replaces its contents. Each bind copies
 * one PayChannel into its holder and hands the checkbox the base class's shared click listener,
 * tagged with the row position. The append and single-item methods leave the list unchanged.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.checkout.PayChannel;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 支付渠道列表适配器 */
public class PayListRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until the first initListDataToAdpter call; until then getItemCount reports 0, so
     * no row is bound.
     */
    private List<PayChannel> payChannelList;

    /**
     * Returns the live list, or null before the first init.
     */
    public List<PayChannel> getPayChannelDtos() {
        return payChannelList;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // Currently list init is mean the adapter list data invalidate.
        ensureChannelList();
        // The list is cleared even when listData is null or empty, which leaves no rows.
        payChannelList.clear();

        if (CollectionUtils.isNotEmpty(listData))
            payChannelList.addAll((Collection<? extends PayChannel>) listData);

        notifyDataSetChanged();
    }

    private void ensureChannelList() {
        if (payChannelList == null) {
            payChannelList = new ArrayList<>();
        }
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

    }

    @Override
    public void recycle() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View payView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_list_layout, parent, false);
        final PayViewHolder payViewHolder = new PayViewHolder(payView);
        payView.setTag(payViewHolder);
        return payViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final PayViewHolder payViewHolder = (PayViewHolder) holder;
        // The position passes to the holder so the checkbox can carry it as its tag.
        payViewHolder.bindData(payChannelList.get(position), position, clickListener);
        bindItemClick(payViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return payChannelList == null ? 0 : payChannelList.size();
    }

    public static class PayViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.cb_pay_channel)
        CheckBox mPayChannelCb;
        @BindView(R.id.img_pay_app_logo)
        ImageView mPayLogoImg;
        @BindView(R.id.tv_pay_app_title)
        TextView mPayAppNameTv;
        @BindView(R.id.tv_pay_app_sub_title)
        TextView mPayAppSubTitleTv;

        public PayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every call resets the checkbox's state and tag from the channel, so a recycled row
         * cannot keep the previous channel's selection.
         */
        void bindData(PayChannel payChannelDto, int position,
                      View.OnClickListener onClickListener) {

            mPayChannelCb.setOnClickListener(onClickListener);
            mPayChannelCb.setChecked(payChannelDto.isSelect());
            // The shared listener can read this tag to learn which row's checkbox was clicked.
            mPayChannelCb.setTag(position);

            mPayAppNameTv.setText(payChannelDto.getPayChannelName());
            mPayAppSubTitleTv.setText(payChannelDto.getPayChannelSubTitle());
            mPayLogoImg.setImageResource(payChannelDto.getAppResId());
        }
    }

}
