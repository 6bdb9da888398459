/*
 * Shows AddressItem rows in a RecyclerView, with an optional footer row after them, and tracks
 * which row is selected (matched by key) and which is the default address. Data comes in through
 * the three list-loading overrides, and each of them refreshes the whole list. onCreateViewHolder
 * and onBindViewHolder split rows by view type 274 into the footer holder or an inflated address
 * row. Binding an address row fills its texts and tags its delete, edit and default views with the
 * position and the item. It sends their clicks to the shared clickListener and updates
 * selectPosition and defaultPosition along the way.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.address.list.AddressItem;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddressListAdapter extends BaseRecyclerAdapter {
    @Override
    public int getItemViewType(int position) {
        // When a footer exists, the last position gets type 274 and every other position falls
        // through to the base rule. That rule can still return 273 for position 0 if a head view
        // is set. With 3 addresses and a footer the count is 4, so position 3 is 274.
        return footerView != null ? (position == getItemCount() - 1) ? 274 : super.getItemViewType(position) : super.getItemViewType(position);
    }

    @Override
    public void recycle() {
        CollectionUtils.recycleList(addressBos);
        this.addressBos = null;
    }

    @Override
    public int getItemCount() {
        // With no addresses the count is 0 even if a footer is set, so the footer only shows under
        // at least one address. Three addresses plus a footer gives 4.
        return CollectionUtils.isEmpty(addressBos) ? 0 : addressBos.size() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType){
            case 274://底部加载提示
                // The footer holder wraps the shared footerView container itself, not an inflated
                // layout.
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_layout,parent,false);
                AddressViewHolder addressViewHolder = new AddressViewHolder(itemView);
                // Tagging the row view with its holder lets code that only has the view get back
                // to the holder.
                itemView.setTag(addressViewHolder);
                viewHolder = addressViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()){
            case 274:

                break;
            default:
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                // Indexing addressBos with the raw position works because the only extra row, the
                // footer, comes after every address and goes to case 274.
                AddressItem userLogisticsListItemDto = addressBos.get(position);
                addressViewHolder.bind(userLogisticsListItemDto,position,clickListener);
                int selectColor = addressViewHolder.mRelativeLayout.getResources().getColor(R.color.base_a0ff6565);
                int noSelectColor = addressViewHolder.mRelativeLayout.getResources().getColor(R.color.white_color);
                boolean isSelect = false;
                // Selection is matched by key, not by position, so it still holds after a reload
                // that reorders the list. The matched row's position is written to selectPosition
                // only when that row is bound.
                if (selectAddressKey != null && selectAddressKey.equals(userLogisticsListItemDto.getKey())) {
                    selectPosition = position;
                    isSelect = true;
                }
                addressViewHolder.mRelativeLayout.setBackgroundColor(isSelect ? selectColor : noSelectColor);
                // defaultPosition is set only when a default row is bound, while
                // getDefaultPosition rescans the whole list.
                if (userLogisticsListItemDto.getIsDefault()) {
                    setDefaultPosition(position);
                }
                bindItemClick(addressViewHolder,position);
                break;
        }
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        if (CollectionUtils.isEmpty(addressBos)){
            addressBos = new ArrayList<>();
        }
        // Clearing the existing list makes this call replace the contents rather than add to them.
        addressBos.clear();
        if (CollectionUtils.isNotEmpty(listData)){
            // listData must hold AddressItem objects. The cast is unchecked, so any other element
            // type only shows up as a ClassCastException when a row is read.
            addressBos.addAll((Collection<? extends AddressItem>)listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (CollectionUtils.isEmpty(addressBos)){
            addressBos = new ArrayList<>();
        }
        if (indexObject != null){
            // The item is added at the end. A null is ignored, but it still triggers a full
            // refresh.
            addressBos.add((AddressItem)indexObject);
        }
        notifyDataSetChanged();
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (CollectionUtils.isEmpty(addressBos)){
            addressBos = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(appendListData)){
            addressBos.addAll((Collection<? extends AddressItem>)appendListData);
        }
        notifyDataSetChanged();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rlayout_item_address)
        RelativeLayout mRelativeLayout;
        @BindView(R.id.tv_address_del)
        TextView mDelTv;
        @BindView(R.id.tv_address_edit)
        public TextView mEditTv;
        @BindView(R.id.tv_address_name)
        TextView mNameTv;
        @BindView(R.id.tv_address_phone)
        TextView mPhoneNumberTv;
        @BindView(R.id.tv_address_value)
        TextView mAddressTv;
        @BindView(R.id.cb_address_is_default)
        CheckBox mIsDefaultCb;
        public AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        void bind(AddressItem addressBo,int positon,View.OnClickListener onClickListener){
            mNameTv.setText(ResourceUtils.getNotNullStr(addressBo.getPersonName(),""));
            mPhoneNumberTv.setText(ResourceUtils.getNotNullStr(addressBo.getPhone(),""));
            mAddressTv.setText(ResourceUtils.getNotNullStr(addressBo.getLocation(),""));
            mIsDefaultCb.setChecked(addressBo.getIsDefault());
            // The position goes under the default tag and the item under the view's own id. A
            // click handler can read getTag() for the position and getTag(v.getId()) for the
            // AddressItem.
            mIsDefaultCb.setTag(positon);
            mIsDefaultCb.setTag(mIsDefaultCb.getId(),addressBo);
            mIsDefaultCb.setOnClickListener(onClickListener);
            mDelTv.setOnClickListener(onClickListener);
            mDelTv.setTag(positon);
            mDelTv.setTag(mDelTv.getId(), addressBo);
            mEditTv.setOnClickListener(onClickListener);
            mEditTv.setTag(positon);
            mEditTv.setTag(mEditTv.getId(), addressBo);
        }
    }

    private List<AddressItem> addressBos;

    private String selectAddressKey;

    private int selectPosition = -1;

    private int defaultPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getSelectAddressKey() {
        return selectAddressKey;
    }

    /**
     * This does not refresh the list, so the new highlight appears the next time rows are bound.
     */
    public void setSelectAddressKey(String selectAddressKey) {
        this.selectAddressKey = selectAddressKey;
    }

    public void setSelectPosition(int selectPosition) {
        // onBindViewHolder highlights only by selectAddressKey, so a row bound later can overwrite
        // the value set here.
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getDefaultPosition() {
        // The result is recomputed on each call as the index of the first item whose getIsDefault
        // is true. It is -1 when the list is null or has no default. With defaults at 1 and 4 it
        // returns 1.
        defaultPosition = -1;
        if (addressBos != null) {
            for (int i = 0; i < addressBos.size(); i++) {
                if (addressBos.get(i).getIsDefault()) {
                    defaultPosition = i;
                    break;
                }
            }
        }
        return defaultPosition;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public List<AddressItem> getAddressBos() {
        // Returns the adapter's own list rather than a copy, so caller changes bypass any notify
        // call.
        return addressBos;
    }
}
