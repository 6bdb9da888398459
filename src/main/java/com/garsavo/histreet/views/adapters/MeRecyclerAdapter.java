/*
 * Feeds a RecyclerView with rows from a list of TipMsgBo, optionally preceded by the base class's
 * headView. getItemViewType picks one of three row kinds, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills it, reading the list at position minus getHeaderCount() for
 * every non-header row. Message rows go through bindMsgData, whose helpers set the count or arrow,
 * the split lines and per-type visibility, in a fixed order, on recycled holders. The list field
 * may be the caller's own list and may be null after recycle. The init, add and append methods
 * rebuild it when it is null or empty.
 */
package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;
import com.garsavo.histreet.views.widgets.OrderStateHorizontalScrollLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/****************************************************************************
 * Description:
 *  fragment_me adapter
 ****************************************************************************
 */
public class MeRecyclerAdapter extends BaseRecyclerAdapter{

    /**
     * Tag for the per-row title log written in bindMsgData.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(MeRecyclerAdapter.class,true);

    /**
     * Row data: index i shows at adapter position i plus getHeaderCount(). It starts as the list
     * given to the constructor and may be null.
     */
    private List<TipMsgBo> tipMsgBos;


    /**
     * Keeps the caller's list itself, not a copy. A null list gives a count of zero.
     */
    public MeRecyclerAdapter(List<TipMsgBo> tipMsgBos,Context context){
        this.tipMsgBos = tipMsgBos;
    }

    /**
     * Header wins at position 0 when headView is set. After that comes 530, when that item's itemHeight
     * equals 530, and otherwise the base type. Item index is position minus header count: with a
     * header, position 3 reads index 2.
     */
    @Override
    public int getItemViewType(int position) {
        //273: 头部视图, 530: 订单状态
        return (headView != null && position == 0) ? 273 : (CollectionUtils.isNotEmpty(tipMsgBos) && tipMsgBos.get(position - getHeaderCount()).itemHeight == 530) ? 530 : getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 273 reuses the base class's headView instead of inflating. Type 530 and every other
        // value inflate a layout without attaching it, which leaves attachment to RecyclerView.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType){
            case 273:
                viewHolder = new FootViewHolder(headView);
                break;
            case 530:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_state_layout,parent,false);
                viewHolder = new OrderStateViewHolder(itemView);
                itemView.setTag(viewHolder);
                break;
            default:itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_me,parent,false);
                MsgViewHolder msgViewHolder = new MsgViewHolder(itemView);
                itemView.setTag(msgViewHolder);
                viewHolder = msgViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from getItemViewType. Java matches case 530 even though default is
        // written before it, and every branch breaks, so none falls through. The header row at
        // position 0 needs no data.
        switch (holder.getItemViewType()) {
            case 273:
                //当前添加的是fooder view
                break;
            default:
                TipMsgBo tipMsgBo = tipMsgBos.get(position - getHeaderCount());
                MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
                bindMsgData(msgViewHolder,tipMsgBo);
                bindItemClick(msgViewHolder, position);
                break;
            case 530:
                OrderStateViewHolder orderStateViewHolder = (OrderStateViewHolder)holder;
                // The order-state row receives the base class's clickListener, not itemListener.
                orderStateViewHolder.bindData(tipMsgBos.get(position - getHeaderCount()),clickListener);
                break;

        }

    }

    /**
     * 绑定消息数据
     */
    private void bindMsgData(MsgViewHolder msgViewHolder, TipMsgBo tipMsgBo) {

        // With a null item no view is touched.
        if (tipMsgBo != null){
            //标题
            String title = tipMsgBo.title;
            if (ResourceUtils.isNullStr(title)){
                msgViewHolder.mItemMsgTitleTv.setVisibility(View.GONE);
            } else{
                msgViewHolder.mItemMsgTitleTv.setVisibility(View.VISIBLE);
                msgViewHolder.mItemMsgTitleTv.setText(title);
            }
            LogUtils.d(logTag,"setItemData","title:"+title);
            //tag
            msgViewHolder.mItemMsgTitleTv.setTag(tipMsgBo.keyType);
            //根据数据绑定数量提示或者是箭头
            bindCountOrArrow(msgViewHolder, tipMsgBo);
            //设置分割线
            setSplitLineVisibility(msgViewHolder, tipMsgBo.type);

            //icon
            ImageLoadUtils.loadImage(msgViewHolder.mMsgIconImg,tipMsgBo.icon,msgViewHolder.mMsgIconImg.getContext().getApplicationContext());

            // This runs after bindCountOrArrow and setSplitLineVisibility, so its per-type rules
            // override their choices for types 5 and 7.
            setViewVisibilityByType(msgViewHolder, tipMsgBo.type);
            //resource
            msgViewHolder.mItemCatMsgDetailsBtn.setBackgroundResource(R.drawable.bg_msg_tip_drawable);
            // The default button style is restored on every bind because holders are recycled.
            // Without it, a holder that last showed a type 7 row would keep its wrap width, gray
            // colour, size and right alignment.
            msgViewHolder.mItemCatMsgDetailsBtn.setTextColor(msgViewHolder.mCenterTv.getResources().getColor(R.color.font_white_color));

            msgViewHolder.mItemCatMsgDetailsBtn.getLayoutParams().width = msgViewHolder.mCenterTv.getResources().getDimensionPixelSize(R.dimen.btn_cat_msg_details_w_h);
            // setTextSize with a bare number uses scaled pixels, so both 11 here and 14 for type 7
            // follow the user's font scale.
            msgViewHolder.mItemCatMsgDetailsBtn.setTextSize(11);
            msgViewHolder.mItemCatMsgDetailsBtn.setGravity(Gravity.CENTER);

            // For type 7 the button shows content as right-aligned gray text at 14 with wrap width. This
            // replaces the count text from bindCountOrArrow.
            if (tipMsgBo.type == 7){
                msgViewHolder.mItemCatMsgDetailsBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgViewHolder.mItemCatMsgDetailsBtn.setBackground(null);
                msgViewHolder.mItemCatMsgDetailsBtn.setTextColor(msgViewHolder.mCenterTv.getResources().getColor(R.color.gray_b_text_color));
                msgViewHolder.mItemCatMsgDetailsBtn.setText(tipMsgBo.content);
                msgViewHolder.mItemCatMsgDetailsBtn.setTextSize(14);
                msgViewHolder.mItemCatMsgDetailsBtn.setGravity(Gravity.RIGHT);
            }
        }

    }

    /**
     * 根据消息类型设置可见性
     */
    private void setViewVisibilityByType(MsgViewHolder msgViewHolder, int tipMsgType) {
        // Type 5 is a centre-text-only row: the title, button, icon, arrow and small split line
        // are all hidden.
        if (tipMsgType == 5) {
            msgViewHolder.mCenterTv.setVisibility(View.VISIBLE);
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
            msgViewHolder.mMsgIconImg.setVisibility(View.GONE);
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mSpilitSLine.setVisibility(View.GONE);
        } else {
            // Every other type shows the title and hides the centre text and the icon. The icon is
            // hidden in both branches.
            msgViewHolder.mCenterTv.setVisibility(View.GONE);
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.VISIBLE);
            msgViewHolder.mMsgIconImg.setVisibility(View.GONE);

            // Type 7 overrides the count-or-arrow choice. With count null, bindCountOrArrow showed
            // the arrow, but here the button returns and the arrow is hidden. Other types keep
            // bindCountOrArrow's result.
            if (tipMsgType == 7) {
                msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
                msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置分割线
     */
    private void setSplitLineVisibility(MsgViewHolder msgViewHolder, int tipMsgType) {
        // Types 4 and 7 use the big split line and all others the small one. For type 5,
        // setViewVisibilityByType later hides the small line too, so that row shows no split line.
        if (tipMsgType == 4 || tipMsgType == 7) {
            msgViewHolder.mSpilitBLine.setVisibility(View.VISIBLE);
            msgViewHolder.mSpilitSLine.setVisibility(View.GONE);
        } else {
            msgViewHolder.mSpilitBLine.setVisibility(View.GONE);
            msgViewHolder.mSpilitSLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定消息数量及操作图标
     */
    private void bindCountOrArrow(MsgViewHolder msgViewHolder, TipMsgBo tipMsgBo) {
        // Example: a count of 3 gives a visible button reading 3 and a hidden arrow. The whole
        // item is set as the button's tag in either branch.
        Integer tipMsgCount = tipMsgBo.count;
        // Any non-null count, including 0, shows the count button; null shows the arrow instead.
        if (tipMsgCount != null){
            //show
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.VISIBLE);
            //数字提示
            msgViewHolder.mItemCatMsgDetailsBtn.setText(String.valueOf(tipMsgCount));
            //设置背景
            msgViewHolder.mItemCatMsgDetailsBtn.setBackgroundResource(R.drawable.bg_msg_tip_drawable);
        } else {
            //hide
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.VISIBLE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
        }
        //item tag
        msgViewHolder.mItemCatMsgDetailsBtn.setTag(tipMsgBo);
    }

    @Override
    public int getItemCount() {
        // Adds footer and header rows to the list size, while a null list gives 0 even when a
        // header view is set. Example: 4 items with a header and no footer give 5.
        return tipMsgBos == null ? 0 : tipMsgBos.size() + getFooterCount()+getHeaderCount();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {


        // clear() empties the same list the constructor received. An empty or null listData leaves
        // the rows cleared.
        if (CollectionUtils.isNotEmpty(tipMsgBos)) {
            tipMsgBos.clear();
        } else {
            // A null or empty list is replaced by a new one, which also stops sharing the caller's
            // list.
            tipMsgBos = new ArrayList<>();
        }

        if (CollectionUtils.isNotEmpty(listData)) {
            tipMsgBos.addAll((Collection<? extends TipMsgBo>) listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // This is the same replacement as in init, so the insert below never meets a null list.
        if (CollectionUtils.isEmpty(tipMsgBos)) {
            tipMsgBos = new ArrayList<>();
        }
        if (indexObject != null) {
            // The object must be a TipMsgBo for the cast. It takes list index 0, which is adapter
            // position 1 when a header exists.
            tipMsgBos.add(0, (TipMsgBo) indexObject);
            notifyDataSetChanged();
        }
    }

    /**
     * 插入数据
     */
    public void insertDatToAdapter(TipMsgBo tipMsgBo, int position){
        // position is a list index, not an adapter position, and must lie in 0..size. Unlike init,
        // add and append, this method does not create a list when it is null.
        tipMsgBos.add(position, tipMsgBo);
        notifyDataSetChanged();
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

        if (CollectionUtils.isEmpty(tipMsgBos)) {
            tipMsgBos = new ArrayList<>();
        }
        // Redraws only when something was appended, so an empty append leaves the view as it was.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            tipMsgBos.addAll((Collection<? extends TipMsgBo>) appendListData);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, or null after recycle, not a copy.
     */
    public List<TipMsgBo> getTipMsgBos() {
        return tipMsgBos;
    }

    @Override
    public void recycle() {
        // Drops the click listener and the rows. Afterwards getItemCount returns 0 until init, add
        // or append supplies a new list.
        itemListener = null;
        CollectionUtils.recycleList(tipMsgBos);
        tipMsgBos = null;
    }


    /**
     * The class is inner rather than static, so each holder keeps a reference to the adapter.
     * ButterKnife fills its fields in the constructor, and the package-private fields are
     * reachable from the binding class because both sit in the same package.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_msg_title)
        public TextView mItemMsgTitleTv;

        @BindView(R.id.btn_item_cat_msg_details)
        public Button mItemCatMsgDetailsBtn;

        @BindView(R.id.img_btn_item_cat_jt)
        ImageButton mItemCatJtImgBtn;

        @BindView(R.id.img_msg_icon)
        CircleImageView mMsgIconImg;

        @BindView(R.id.tv_fragment_me_split_b_line)
        TextView mSpilitBLine;

        @BindView(R.id.tv_fragment_me_split_s_line)
        TextView mSpilitSLine;

        @BindView(R.id.tv_item_fragment_me_center)
        TextView mCenterTv;

        public MsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the header view for type 273. No fields are bound and nothing is filled on bind.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder{

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OrderStateViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.horizontal_scroll_layout_order_state)
        OrderStateHorizontalScrollLayout mOrderStateHorizontalScrollLayout;

        public OrderStateViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * Sets the click listener on every bind, even for a null item. The item's childTips reach
         * the scroll layout only when the item exists.
         */
        public void bindData(TipMsgBo tipMsgBo, View.OnClickListener clickListener ){
            mOrderStateHorizontalScrollLayout.setItemOnClickListener(clickListener);
            if (tipMsgBo != null) {
                mOrderStateHorizontalScrollLayout.setTipData(tipMsgBo.childTips);
            }
        }
    }

}
