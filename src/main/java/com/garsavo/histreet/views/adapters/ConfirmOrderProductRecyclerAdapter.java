/*
 * Lists cart merchant groups on the order confirmation screen, one row per group. Each row shows
 * the merchant's avatar and name above a ConfirmOrderProductItemView that renders the group's
 * products. Data enters through initListDataToAdpter (replace), addIndexDataToAdpter (insert at
 * top) or appendListDataToAdpter, each followed by a full refresh. Three flags are shared by every
 * row and pushed into it at bind time: vending, initAdapter and selfExpress. initAdapter is true
 * after construction or a replace and false after setSelectSelfExpress. The holder hands the whole
 * list, the position, the inherited click listener and the inherited scroll flag to the item view.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.cart.OfficialAccount;
import com.talvirio.social.urls.SourceSamplePair;
import com.garsavo.histreet.R;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.views.widgets.ConfirmOrderProductItemView;
import com.garsavo.histreet.views.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfirmOrderProductRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Created in the constructor, so the other methods can use it without a null check.
     * getBuyCartDtos returns this same list, not a copy.
     */
    private List<CartMerchantGroup> buyCartDtos;
    private boolean vending;
    private boolean initAdapter = true;
    private boolean selfExpress;


    public ConfirmOrderProductRecyclerAdapter() {
        initAdapter = true;
        ensureList();
    }

    /**
     * Does not refresh, so the new value reaches a row only when that row is next bound.
     */
    public void setVending(boolean vending) {
        this.vending = vending;
    }

    public void setSelectSelfExpress(boolean selectSelfExpress) {
        // Marks the data as no longer freshly loaded before refreshing, so each rebound item view
        // gets initAdapter false along with the new choice.
        initAdapter = false;
        this.selfExpress = selectSelfExpress;
        notifyDataSetChanged();
    }


    public List<CartMerchantGroup> getBuyCartDtos() {
        return buyCartDtos;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> list) {
        // Resets initAdapter so rows bound after a replace count as a fresh load again. A null
        // list leaves the adapter empty.
        initAdapter = true;
        buyCartDtos.clear();
        if (list != null) {
            buyCartDtos.addAll((Collection<? extends CartMerchantGroup>) list);
        }
        notifyDataSetChanged();
    }

    private void ensureList() {
        if (buyCartDtos == null) {
            buyCartDtos = new ArrayList<>();
        }
    }

    @Override
    public void addIndexDataToAdpter(Object object) {
        ensureList();
        // Anything that is not a CartMerchantGroup, null included, is skipped. The new group
        // becomes row 0 and every earlier row moves down by one.
        if (object != null && object instanceof CartMerchantGroup) {
            buyCartDtos.add(0, (CartMerchantGroup) object);
        }

        notifyDataSetChanged();
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> list) {
        ensureList();
        if (list != null) {
            buyCartDtos.addAll((Collection<? extends CartMerchantGroup>) list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void recycle() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemBuyCartView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_confirm_order_product_layout, parent, false);
        ConfirmOrderProductViewHolder buyCartViewHolder = new ConfirmOrderProductViewHolder(itemBuyCartView);
        itemBuyCartView.setTag(buyCartViewHolder);
        return buyCartViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfirmOrderProductViewHolder buyCartViewHolder = (ConfirmOrderProductViewHolder) holder;
        // The flags are set on the item view before bindData so they are already in place when it
        // binds.
        buyCartViewHolder.mBuyCartItemView.setInitAdapter(initAdapter);
        buyCartViewHolder.mBuyCartItemView.setVending(vending);
        // clickListener and scroll are inherited. The full list goes down so the item view can
        // pick its group by position itself.
        buyCartViewHolder.bindData(buyCartDtos, position, clickListener, selfExpress, scroll);
        bindItemClick(buyCartViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return buyCartDtos == null ? 0 : buyCartDtos.size();
    }

    public static class ConfirmOrderProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_buy_cart_merchant_icon)
        RoundImageView mMerchantIconImg;
        @BindView(R.id.tv_buy_cart_merchant_name)
        TextView mMerchantNameTv;
        @BindView(R.id.item_buy_cart_layout)
        public ConfirmOrderProductItemView mBuyCartItemView;

        public ConfirmOrderProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(List<CartMerchantGroup> buyCartDtoList, int position, View.OnClickListener _clickListener, boolean selfExpress, boolean scroll) {
            CartMerchantGroup buyCartDto = buyCartDtoList.get(position);
            mBuyCartItemView.bindData(buyCartDtoList, position, _clickListener, selfExpress, scroll);
            OfficialAccount merchantDto = buyCartDto.getMerchant();
            String url = null;
            String name = "";
            String merchantKey = null;
            // Without a merchant, the row shows an empty name, has no image url and tags a null
            // key.
            if (merchantDto != null) {
                SourceSamplePair picDto = merchantDto.getAvatar();
                if (picDto != null)
                    url = picDto.getSample();
                name = merchantDto.getName();
                merchantKey = merchantDto.getOfficalAccountKey();
            }
            mMerchantNameTv.setText(name);
            mMerchantIconImg.setOnClickListener(_clickListener);
            // The merchant key is stored under the icon's own id as tag key, which lets the shared
            // listener read it back from the clicked view.
            mMerchantIconImg.setTag(mMerchantIconImg.getId(), merchantKey);
            // While scrolling, a default drawable replaces the image load. For example, scroll
            // true shows img_default even when an avatar url exists.
            if (scroll) {
                mMerchantIconImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(mMerchantIconImg, url, mMerchantIconImg.getContext().getApplicationContext());
            }
        }
    }
}
