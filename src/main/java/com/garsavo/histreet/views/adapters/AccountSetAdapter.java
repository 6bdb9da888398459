/*
 * Shows TipMsgBo entries as account setting rows. initListDataToAdpter replaces the list and
 * appendListDataToAdpter adds to it, each followed by a full refresh. onCreateViewHolder inflates
 * the same row layout for every view type, and onBindViewHolder sets title, right text, arrow,
 * bottom line and value text from each entry's flags.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountSetAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until initListDataToAdpter runs; before then getItemCount reports 0 and appended
     * items are dropped.
     */
    private List<TipMsgBo> tipMsgBos;

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // A null or empty list is swapped for a new one, so getTipMsgBos may return a different
        // list from any held earlier.
        if (CollectionUtils.isEmpty(tipMsgBos)) {
            tipMsgBos = new ArrayList<>();
        }
        tipMsgBos.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            tipMsgBos.addAll((Collection<? extends TipMsgBo>) listData);
        }

        notifyDataSetChanged();

    }

    @Override public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // While the list is null the new items are dropped, yet the adapter still refreshes.
        if (CollectionUtils.isNotEmpty(appendListData) && this.tipMsgBos != null) {
            this.tipMsgBos.addAll((Collection<? extends TipMsgBo>) appendListData);
        }

        notifyDataSetChanged();
    }

    public List<TipMsgBo> getTipMsgBos() {
        return tipMsgBos;
    }

    /**
     * 账号设置列表的适配器视图实现
     */
    public static class AccountSetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_account_item_title) TextView         mLeftTv;
        @BindView(R.id.tv_account_item_number) public TextView mRightTv;
        @BindView(R.id.img_btn_item_cat_jt) ImageButton        mJtImgBtn;

        @BindView(R.id.tv_account_item_bottom_line) TextView     mBottomLineTv;
        @BindView(R.id.tv_account_item_bottom_ten_line) TextView mBottomTenLineTv;
        @BindView(R.id.tv_item_right) TextView mRightContentTv;

        public AccountSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public AccountSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_layout, parent, false);
        AccountSetViewHolder accountSetViewHolder = new AccountSetViewHolder(itemView);
        // Storing the holder on its item view lets code that holds only the view reach the holder
        // again.
        itemView.setTag(accountSetViewHolder);
        return accountSetViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountSetViewHolder accountSetViewHolder = (AccountSetViewHolder) holder;
        super.bindItemClick(holder, position);

        TipMsgBo tipMsgBo = tipMsgBos.get(position);
        // An arrow without isShowContent blanks the right text; an arrow with it keeps the text.
        // Without isShowArrow the arrow is hidden.
        boolean isHaveLeft = tipMsgBo.isShowArrow && !tipMsgBo.isShowContent;
        boolean isHaveArrow = tipMsgBo.isShowArrow && tipMsgBo.isShowContent;

        accountSetViewHolder.mLeftTv.setText(ResourceUtils.isNullStr(tipMsgBo.title) ? "" : tipMsgBo.title);
        accountSetViewHolder.mRightTv.setText(isHaveLeft ? "" : tipMsgBo.content);
        // The entry itself is the tag, so a click handler on the right text can read back the full
        // TipMsgBo.
        accountSetViewHolder.mRightTv.setTag(tipMsgBo);
        // Both cases require isShowArrow, so the arrow shows exactly when isShowArrow is true; for
        // example, isShowArrow true and isShowContent false gives a blank right text and a visible
        // arrow.
        accountSetViewHolder.mJtImgBtn.setVisibility(isHaveLeft ? View.VISIBLE : (isHaveArrow ? View.VISIBLE : View.GONE));

        // 底部线条的添加
        boolean isShowTenLine = tipMsgBo.itemType == 3 ? true : false;
        // itemType 3 selects the alternate bottom line and any other value the default one.
        // Exactly one of the two is visible.
        accountSetViewHolder.mBottomLineTv.setVisibility(isShowTenLine ? View.GONE : View.VISIBLE);
        accountSetViewHolder.mBottomTenLineTv.setVisibility(isShowTenLine ? View.VISIBLE : View.GONE);

        // 右侧文字
        boolean isShowRightTv = ResourceUtils.isNotNullStr(tipMsgBo.valueText);
        // A null or empty valueText hides the view and also clears its text.
        accountSetViewHolder.mRightContentTv.setText(isShowRightTv ? tipMsgBo.valueText : "");
        accountSetViewHolder.mRightContentTv.setVisibility(isShowRightTv ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return CollectionUtils.isNotEmpty(tipMsgBos) ? tipMsgBos.size() : 0;
    }

    @Override
    public void recycle() {

    }

}
