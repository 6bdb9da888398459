/*
 * Drives the shopping cart list, with one row per CartMerchantGroup: a merchant header plus a
 * nested BuyCartItemView for its products. The backing list is created lazily by ensureList, which
 * every mutating method calls first; until then getItemCount reports 0. Any group whose merchant
 * is null is shown as the empty-cart tip (type 276), and the footer view takes type 274 at the
 * last position. Other rows get a BuyCartViewHolder, whose bindMerchant wires the base adapter's
 * shared clickListener onto the checkbox, icon and sale image and passes it to the item view. Tags
 * carry each row's data, and the scroll flag decides whether the icon loads.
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

import com.talvirio.social.cart.OfficialAccount;
import com.talvirio.social.urls.SourceSamplePair;
import com.garsavo.histreet.R;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.BuyCartItemView;
import com.garsavo.histreet.views.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 购物车适配器
 */
public class BuyCartRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Null until the first call that goes through ensureList, so readers such as getItemViewType
     * and getItemCount test for null.
     */
    private List<CartMerchantGroup> buyCartDtos;

    /**
     * Handed to each bound BuyCartItemView in onBindViewHolder, so a change reaches rows bound
     * after it.
     */
    private BuyCartItemView.UpdateListener updateListener;

    public BuyCartItemView.UpdateListener getIUpdateListener() {
        return updateListener;
    }

    public void setIUpdateListener(BuyCartItemView.UpdateListener IUpdateListener) {
        this.updateListener = IUpdateListener;
    }

    public static class BuyCartViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_sel_merchant_product)
        CheckBox mSelMerchantProductCb;

        @BindView(R.id.img_buy_cart_merchant_icon)
        RoundImageView mMerchantIconImg;

        @BindView(R.id.tv_buy_cart_merchant_name)
        TextView mMerchantNameTv;

        @BindView(R.id.img_buy_cart_receiver_sale)
        ImageView mReceiverSaleImg;

        @BindView(R.id.item_buy_cart_layout)
        public BuyCartItemView mBuyCartItemView;


        public BuyCartViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }// end BuyCartViewHolder()

        /**
         * 绑定商家名字
         */
        void bindMerchant(final List<CartMerchantGroup> buyCartDtoList, final int position, final View.OnClickListener onClickListener,
                          boolean isScroll) {
            // The nested item view receives the full list, the position and this row's checkbox,
            // not just the group.
            CartMerchantGroup buyCartDto = buyCartDtoList.get(position);
            // 设置单个条目点击处理
            mBuyCartItemView.bindData(buyCartDtoList, position, onClickListener, mSelMerchantProductCb, isScroll);
            // 选择条目
            mSelMerchantProductCb.setTag(mBuyCartItemView);
            mSelMerchantProductCb.setOnClickListener(onClickListener);
            // The check state is reset from the model on every bind, since a recycled holder keeps
            // the previous row's state.
            mSelMerchantProductCb.setChecked(buyCartDto.isSelect());

            // 加载商家
            String merchantName = "";
            String merchantIcon = null;
            String merchantKey = null;
            OfficialAccount merchantDto = buyCartDto.getMerchant();
            // Without a merchant, the name stays empty and the icon URL and key stay null. A
            // merchant with no avatar still shows its name.
            if (merchantDto != null) {
                SourceSamplePair pathDto = merchantDto.getAvatar();
                merchantIcon = pathDto != null ? pathDto.getSample() : null;
                merchantName = merchantDto.getName();
                merchantKey = merchantDto.getOfficalAccountKey();
            }
            mMerchantNameTv.setText(merchantName);
            // 设置点击处理
            mReceiverSaleImg.setTag(buyCartDto);
            mReceiverSaleImg.setOnClickListener(onClickListener);

            mMerchantIconImg.setOnClickListener(onClickListener);
            // The merchant key is stored as a keyed tag under the icon's own id, separate from the
            // plain tag slot.
            mMerchantIconImg.setTag(mMerchantIconImg.getId(), merchantKey);
            // While the scroll flag is set, the icon shows the default drawable instead of loading
            // the sample image.
            if (isScroll) {
                mMerchantIconImg.setImageResource(R.drawable.img_default);
            } else {
                ImageLoadUtils.loadImage(mMerchantIconImg, merchantIcon, mMerchantIconImg.getContext().getApplicationContext());
            }
        }//end bindMerchant();

    }// end class BuyCartViewHolder

    /**
     * 返回条目布局类型（276: 空数据占位, 274: 页脚）
     *
     * @param position 条目下标
     */
    @Override
    public int getItemViewType(int position) {
        // This placeholder check runs before the footer check and applies to any group with a null
        // merchant, not only the one inserted for empty data. The bounds test keeps the footer
        // position from indexing past the list.
        if (buyCartDtos != null && position < buyCartDtos.size() && buyCartDtos.get(position).getMerchant() == null) {//占位
            return 276;
        }
        return footerView != null && position == getItemCount() - 1 ? 274 : getBaseItemViewType(position);
    }// end getItemViewType();

    /**
     * @param listData 初始列表数据源
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        ensureList();
        buyCartDtos.clear();

        // An empty or null input leaves one new CartMerchantGroup, which getItemViewType shows as
        // the empty tip when its merchant is null.
        if (CollectionUtils.isNotEmpty(listData)) {//有数据
            buyCartDtos.addAll((Collection<? extends CartMerchantGroup>) listData);
        } else {//无数据
            buyCartDtos.add(new CartMerchantGroup());
        }
        notifyDataSetChanged();
    }// end initListDataToAdpter()

    private void ensureList() {
        if (buyCartDtos == null) {
            buyCartDtos = new ArrayList<>();
        }
    }// end ensureList()

    /**
     * 添加一个数据到头部
     *
     * @param indexObject 数据源
     */
    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        ensureList();
        // Only CartMerchantGroup objects are inserted at the head; anything else just refreshes
        // the list.
        if (indexObject != null && indexObject instanceof CartMerchantGroup) {
            buyCartDtos.add(0, (CartMerchantGroup) indexObject);
        }
        notifyDataSetChanged();
    }

    /**
     * @param appendListData 追加列表数据源
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        ensureList();

        // 加入到列表中
        if (appendListData != null) {
            // Callers must pass CartMerchantGroup elements, because the cast is unchecked. A null
            // list only triggers a refresh.
            buyCartDtos.addAll((Collection<? extends CartMerchantGroup>) appendListData);
        }
        // 更新界面
        notifyDataSetChanged();
    }// end appendListDataToAdpter()

    /**
     * Returns the adapter's own list, not a copy, and it is null before any data was set.
     */
    public List<CartMerchantGroup> getBuyCartDtos() {
        return buyCartDtos;
    }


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
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {

            case 274:// 页脚
                viewHolder = new FooterViewHodler(footerView);
                break;
            case 276:// 空数据占位
                View notDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_data_layout, parent, false);
                NotDataViewHodler hodler = new NotDataViewHodler(notDataView);
                hodler.setTipMessage(ResourceUtils.getString(R.string.tip_buy_cart_empty_msg));
                notDataView.setTag(hodler);
                viewHolder = hodler;
                break;
            default:
                View itemBuyCartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_cart_merchant_layout, parent, false);
                BuyCartViewHolder buyCartViewHolder = new BuyCartViewHolder(itemBuyCartView);
                itemBuyCartView.setTag(buyCartViewHolder);
                viewHolder = buyCartViewHolder;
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
        switch (holder.getItemViewType()) {
            case 276:
                break;
            case 274:
                break;
            default:
                final BuyCartViewHolder buyCartViewHolder = (BuyCartViewHolder) holder;
                buyCartViewHolder.bindMerchant(buyCartDtos, position, clickListener, scroll);
                // The update listener is set on every bind because holders are recycled across
                // rows.
                buyCartViewHolder.mBuyCartItemView.setIUpdateListener(updateListener);
                bindItemClick(buyCartViewHolder, position);
                break;
        }
    }// end onBindViewHolder()

    /**
     * @return 返回主数据大小
     */
    @Override
    public int getItemCount() {
        // Returns 0 before any list exists, so the footer is not counted until data arrives.
        return buyCartDtos == null ? 0 : buyCartDtos.size() + getFooterCount();
    }// end getItemCount()

}
