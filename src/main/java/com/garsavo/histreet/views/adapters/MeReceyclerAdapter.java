/*
 * Feeds a RecyclerView with TipMsgBo message rows, optionally preceded by an inherited header
 * view. getItemViewType gives position 0 the header type when a header exists. onCreateViewHolder
 * then wraps the header view or inflates a row, and onBindViewHolder skips headers and maps
 * adapter positions back to list indexes. setItemData styles each row from the bo's title, count,
 * type, icon and content. Because holders are reused, it resets the shared details button on every
 * bind.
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
import com.garsavo.histreet.model.TipMsgBo;
import com.garsavo.histreet.utils.ArticleUtil;
import com.garsavo.histreet.utils.ImageLoader;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeReceyclerAdapter extends BaseRecyclerAdapter {

    private static final LogUtil.LogTag logTag = LogUtil.getLogTag(MeReceyclerAdapter.class,true);
    /**
     * Backing rows; may be null, which getItemCount treats as zero rows. The data methods replace
     * it with a new ArrayList when it is empty.
     */
    private List<TipMsgBo> tipMsgBos;
    private Context context;



    public MeReceyclerAdapter(List<TipMsgBo> tipMsgBos, Context context) {
        this.tipMsgBos = tipMsgBos;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // 273: header view type
        if (headerView != null && position == 0) {
            return 273;
        }
        // Every other position, including position 0 when there is no header, gets the base
        // class's normal type.
        return getNormalItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (273 == viewType) {
            viewHolder = new MeReceyclerAdapter.HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_me, parent, false);
            MsgViewHolder msgViewHolder = new MsgViewHolder(view);
            // The holder is also stored as the row view's tag, so it can be reached from the view
            // alone.
            view.setTag(msgViewHolder);
            viewHolder = msgViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header rows carry no TipMsgBo, so nothing is bound for them.
        if (holder.getItemViewType() == 273) {
            return;
        }
        // Subtracts the header rows. With a header count of 1, adapter position 3 reads list index
        // 2; with no header, position 3 reads index 3.
        final int normalPosition = position - getHeaderCount();
        final TipMsgBo tipMsgBo = tipMsgBos.get(normalPosition );
        final MsgViewHolder msgViewHolder = (MsgViewHolder) holder;

        setItemData(msgViewHolder, tipMsgBo);
        if(onItemClickListener!=null){
            // Clearing first drops the listener from the holder's previous binding. The new
            // listener reports the adapter position, header included, not the list index.
            msgViewHolder.itemView.setOnClickListener(null);
            msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(msgViewHolder.itemView,position);
                }
            });
        }
    }

    private void setItemData(MsgViewHolder msgViewHolder,TipMsgBo tipMsgBo){
        if(tipMsgBo==null) return;
        String title = tipMsgBo.title;
        // The visibility chosen here is always overwritten by setItemVisibilityByType further
        // down, which hides the title for type 5 and shows it for every other type.
        if(ResourceUtils.isNullStr(title)){
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.GONE);
            msgViewHolder.mItemMsgTitleTv.setText(title);
        }else{
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.VISIBLE);
            msgViewHolder.mItemMsgTitleTv.setText(title);
        }
        LogUtil.debug(logTag,"setItemData","title:"+title);
        // The title view is tagged with the bo's id; setTipMsgCount tags the details button with
        // the whole bo.
        msgViewHolder.mItemMsgTitleTv.setTag(tipMsgBo.id);
        setTipMsgCount(msgViewHolder, tipMsgBo);
        setSplitLineVisibility(msgViewHolder, tipMsgBo.type);

        ImageLoader.loadImage(msgViewHolder.mMsgIconImg, tipMsgBo.iconUrl,msgViewHolder.mMsgIconImg.getContext().getApplicationContext());
        setItemVisibilityByType(msgViewHolder, tipMsgBo.type);
        // These defaults are reapplied on every bind because a recycled holder may still carry the
        // type 7 styling set below.
        msgViewHolder.mItemCatMsgDetailsBtn.setBackgroundResource(R.drawable.bg_msg_tip_drawable);
        msgViewHolder.mItemCatMsgDetailsBtn.setTextColor(msgViewHolder.mCenterTv.getResources().getColor(R.color.font_white_color));
        msgViewHolder.mItemCatMsgDetailsBtn.getLayoutParams().width = msgViewHolder.mCenterTv.getResources().getDimensionPixelSize(R.dimen.btn_cat_msg_details_w_h);
        msgViewHolder.mItemCatMsgDetailsBtn.setTextSize(11);
        msgViewHolder.mItemCatMsgDetailsBtn.setGravity(Gravity.CENTER);
        // Type 7 turns the details button into right-aligned gray text showing the bo's content,
        // replacing any count set by setTipMsgCount.
        if(tipMsgBo.type == 7){
            msgViewHolder.mItemCatMsgDetailsBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgViewHolder.mItemCatMsgDetailsBtn.setBackground(null);
            msgViewHolder.mItemCatMsgDetailsBtn.setTextColor(msgViewHolder.mCenterTv.getResources().getColor(R.color.gray_b_text_color));
            msgViewHolder.mItemCatMsgDetailsBtn.setText(tipMsgBo.content);
            msgViewHolder.mItemCatMsgDetailsBtn.setTextSize(14f);
            msgViewHolder.mItemCatMsgDetailsBtn.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Type 5 shows only the centered text, and other types show the title and icon. For types
     * other than 5 and 7, the arrow and the details button keep the visibility that setTipMsgCount
     * gave them.
     */
    private void setItemVisibilityByType(MsgViewHolder msgViewHolder, int type) {
        if(type == 5){
            msgViewHolder.mCenterTv.setVisibility(View.VISIBLE);
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
            msgViewHolder.mMsgIconImg.setVisibility(View.GONE);
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
        }else{
            msgViewHolder.mCenterTv.setVisibility(View.GONE);
            msgViewHolder.mItemMsgTitleTv.setVisibility(View.VISIBLE);
            msgViewHolder.mMsgIconImg.setVisibility(View.VISIBLE);
            if(type == 7){
                msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
                msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-null count is shown in the details button and hides the arrow; a null count shows the
     * arrow instead. A count of 0 is still shown, as the text 0.
     */
    private void setTipMsgCount(MsgViewHolder msgViewHolder, TipMsgBo tipMsgBo) {
        Integer tipMsgCount = tipMsgBo.count;
        if(tipMsgCount!=null){
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.VISIBLE);
            msgViewHolder.mItemCatMsgDetailsBtn.setText(String.valueOf(tipMsgCount));
            msgViewHolder.mItemCatMsgDetailsBtn.setBackgroundResource(R.drawable.bg_msg_tip_drawable);
        }else {
            msgViewHolder.mItemCatJtImgBtn.setVisibility(View.VISIBLE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
        }
        msgViewHolder.mItemCatMsgDetailsBtn.setTag(tipMsgBo);
    }

    private void setSplitLineVisibility(MsgViewHolder msgViewHolder, int type) {
        // 带背景线的条目类型
        if(type==4||type==7){
            msgViewHolder.mSpilitBLine.setVisibility(View.VISIBLE);
            msgViewHolder.mSpilitSLine.setVisibility(View.GONE);
        }else{
            msgViewHolder.mSpilitBLine.setVisibility(View.GONE);
            msgViewHolder.mSpilitSLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows even if a header or footer is set. For example, 5 rows
        // with a header count of 1 and a footer count of 0 give 6.
        return tipMsgBos == null ? 0 : tipMsgBos.size() + getHeaderCount() + getFooterCount();
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_msg_icon) CircleImageView mMsgIconImg;
        @BindView(R.id.tv_item_msg_title) public TextView mItemMsgTitleTv;
        @BindView(R.id.btn_item_cat_msg_details) public Button mItemCatMsgDetailsBtn;
        @BindView(R.id.img_btn_item_cat_jt) ImageButton mItemCatJtImgBtn;
        @BindView(R.id.tv_fragment_me_split_b_line) TextView mSpilitBLine;
        @BindView(R.id.tv_fragment_me_split_s_line) TextView mSpilitSLine;
        @BindView(R.id.tv_item_fragment_me_center) TextView mCenterTv;


        public MsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public <E> void initListDataToAdpter(List<E> dataList) {
        if(ArticleUtil.isNotEmpty(tipMsgBos)){
            tipMsgBos.clear();
        }else {
            tipMsgBos = new ArrayList<>();
        }
        if(ArticleUtil.isNotEmpty(dataList)){
            tipMsgBos.addAll((Collection<? extends TipMsgBo>) dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object object) {
        if(ArticleUtil.isEmpty(tipMsgBos)){
            tipMsgBos = new ArrayList<>();
        }
        if(object!=null){
            tipMsgBos.add(0,(TipMsgBo) object);
            notifyDataSetChanged();
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> list) {
        if(ArticleUtil.isEmpty(tipMsgBos)){
            tipMsgBos = new ArrayList<>();
        }
        if(ArticleUtil.isNotEmpty(list)){
            tipMsgBos.addAll((Collection<? extends TipMsgBo>) list);
            notifyDataSetChanged();
        }
    }

    public List<TipMsgBo> getTipMsgBos() {
        return tipMsgBos;
    }

    @Override
    public void recycle() {
        context = null;
        onItemClickListener=null;
        ArticleUtil.recycleList(tipMsgBos);
        tipMsgBos = null;
    }


}
