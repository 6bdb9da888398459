/*
 * Base RecyclerView adapter that holds optional header and footer containers, the click listeners
 * and a default empty-state view. It declares recycle and three list-loading methods that each
 * subclass implements over its own list. Header and footer views are each wrapped in a vertical
 * LinearLayout so that one adapter row can hold them. View type 273 marks position 0 when a header
 * exists, and 274 marks the last position when a footer exists. Subclasses count those rows with
 * getHeaderCount and getFooterCount and wire row clicks through bindItemClick.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;

import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * itemListener gets whole-row clicks through bindItemClick, while clickListener is handed to
     * subclass holders for their inner views.
     */
    protected ItemClickListener itemListener;

    protected View.OnClickListener clickListener;

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    protected boolean scroll;

    protected LinearLayout headView;

    protected LinearLayout footerView;

    public abstract void recycle();

    @Override
    public int getItemViewType(int position) {
        // For a count of 5 with both containers set, position 0 is 273, position 4 is 274 and
        // positions 1 to 3 get the RecyclerView default type 0. The header check comes first, so
        // with a count of 1 that single row is 273.
        return headView != null && position == 0 ? 273
                : (footerView != null ? (position == getItemCount() - 1 ? 274 : getBaseItemViewType(position)) : getBaseItemViewType(position));
    }

    public boolean addHeadView(View headView){
        boolean result = true;
        // Passing null drops the whole header container, along with every view added so far, and
        // returns false.
        if (headView == null){
            this.headView = null;
            result = false;
        }else {
            if (this.headView == null){
                this.headView = new LinearLayout(headView.getContext());
                this.headView.setOrientation(LinearLayout.VERTICAL);
                this.headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Header views accumulate, so each call adds another child below the earlier ones.
            this.headView.addView(headView);
        }
        return result;
    }

    public boolean addFooterView(View footerView){
        boolean result = true;
        if (footerView == null){
            // Unlike addHeadView, a null footer leaves the existing footer in place.
            result = false;
        }else {
            if (this.footerView == null){
                this.footerView = new LinearLayout(footerView.getContext());
                this.footerView.setOrientation(LinearLayout.VERTICAL);
                this.footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // The footer holds one view at a time, and each call replaces the previous child.
            this.footerView.removeAllViews();
            this.footerView.addView(footerView);
        }
        return result;
    }

    protected int getBaseItemViewType(int position){
        // Gives subclasses the plain RecyclerView type (0) without the header and footer rule.
        return super.getItemViewType(position);
    }

    public static class BaseHeadViewHodler extends RecyclerView.ViewHolder{

        public BaseHeadViewHodler(View itemView) {
            super(itemView);
        }
    }

    public static class BaseDefaultNotDataHodler extends RecyclerView.ViewHolder{

        public BaseDefaultNotDataHodler(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHodler extends RecyclerView.ViewHolder{

        public FooterViewHodler(View itemView) {
            super(itemView);
        }
    }

    protected static class NotDataViewHodler extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_not_data_tip)
        TextView mTipNotDataTv;

        public NotDataViewHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        void setTipMessage(String tipMsg){
            mTipNotDataTv.setText(tipMsg);
        }

    }

    public void setOnItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 项目点击监听
     */
    public interface ItemClickListener {

        /**
         * 单击事件
         * @param v
         * @param position
         */
        void onItemClick(View v, int position);

        /**
         * 长按事件
         * @param v
         * @param position
         */
        void onItemLongClick(View v, int position);
    }

    protected int getFooterCount(){
        // The container counts as one row however many child views it holds.
        return footerView != null ? 1 : 0;
    }

    protected int getHeaderCount(){
        return headView != null ? 1 : 0;
    }

    /**
     * 绑定holder
     * @param holder
     */
    protected void bindItemClick(RecyclerView.ViewHolder holder, final int position){
        if (holder != null){
            // When itemListener is null, the row keeps whatever click listener it had before.
            if (itemListener != null){
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only onItemClick is wired here, and the position is the one captured at
                        // bind time.
                        itemListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    private String defaultTipMsg;
    protected void setDefaultTipMsg(String msg){
        defaultTipMsg = msg;
    }

    protected View createDefaultItemView(ViewGroup parent){
        View defulatItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_not_data_layout,parent,false);
        // Without a message set, the layout's own text stays.
        if (defaultTipMsg != null){
            TextView notDataTv = (TextView) defulatItemView.findViewById(R.id.tv_not_data);
            notDataTv.setText(defaultTipMsg);
        }
        return defulatItemView;
    }

    /**
     * 初始化数据
     * @param listData
     */
    public abstract <E> void initListDataToAdpter(List<E> listData);

    /**
     * 添加数据
     * @param indexObject
     */
    public abstract void addIndexDataToAdpter(Object indexObject);


    /**
     * 加载更多数据
     * @param appendListData
     * @param <E>
     */
    public abstract <E> void appendListDataToAdpter(List<E> appendListData);
}
