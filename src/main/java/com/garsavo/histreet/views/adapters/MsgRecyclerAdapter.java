package com.garsavo.histreet.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.garsavo.histreet.utils.RelativeTimeFormatter;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 消息主页面list的适配器
 */
public class MsgRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list. recycle() sets it to null, and the data methods may replace it with a new
     * list.
     */
    private List<TipMsgBo> tipMsgBos;
    private Context context;


    public MsgRecyclerAdapter(List<TipMsgBo> mTipMsgBos, Context context) {
        this.tipMsgBos = mTipMsgBos;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 273 marks the header. It applies only at position 0 and only while a head view
        // is set, so a header shifts every data row down by one.
        if (null != headView) {
            if (position == 0) {
                return 273;
            }
        }
        return getBaseItemViewType(position);
    }

    /**
     * True when position 0 is the header rather than a data row.
     */
    public boolean isAddHeadView() {
        return null != headView;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The header holder wraps the single shared headView instead of inflating a new view.
        if (273 == viewType) {
            viewHolder = new HeadViewHolder(headView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
            MsgViewHolder msgViewHolder = new MsgViewHolder(itemView);
            // The holder is kept as the row view's tag so code that has only the view can reach
            // it.
            itemView.setTag(msgViewHolder);
            viewHolder = msgViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 273:
                break;
            default:

                // Subtract the header rows to turn the adapter position into a list index. With a
                // header, position 3 reads tipMsgBos.get(2).
                TipMsgBo tipMsgBo = tipMsgBos.get(position - getHeaderCount());

                MsgViewHolder msgViewHolder = (MsgViewHolder) holder;

                bindTipMsg(msgViewHolder, tipMsgBo);

                // Listeners are replaced on every bind. Each click reports the position captured
                // at bind time.
                if (null != itemListener) {
                    msgViewHolder.itemView.setOnClickListener(null);
                    msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(v, position);
                        }
                    });

                    msgViewHolder.itemView.setOnLongClickListener(null);
                    msgViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemListener.onItemLongClick(v, position);
                            return true;
                        }
                    });
                }

                //防止显示上一个缓存的item的数据
                msgViewHolder.mItemSplitLineTv.setVisibility(View.VISIBLE);
                // The last adapter row hides its bottom split line and every other row shows it. A
                // recycled row therefore never keeps a stale line state.
                if (position == getItemCount() - 1) {
                    msgViewHolder.mItemSplitLineTv.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Message type 4 (a chat) shows the user's name, the last message and its date, and the date
     * only when count is 0 or less. Type 3 always uses the system layout without a date. Any other
     * type shows only the tip text. A
     * null item leaves the holder's views as they were.
     */
    private void bindTipMsg(MsgViewHolder msgViewHolder, TipMsgBo tipMsgBo) {
        if (null != tipMsgBo) {

            switch (tipMsgBo.msgType) {
                default:

                    showTipOnly(msgViewHolder);
                    msgViewHolder.mItemMsgTipTv.setText(tipMsgBo.title);
                    break;

                case 4:
                    int unreadCount = tipMsgBo.count;
                    setSystemMsgLayout(msgViewHolder, unreadCount > 0);
                    msgViewHolder.mItemMsgIntroducationTv.setText(tipMsgBo.content);
                    msgViewHolder.mItemMsgTitleTv.setText(tipMsgBo.name);
                    msgViewHolder.mItemMsgDateTv.setText(RelativeTimeFormatter.covertTime(tipMsgBo.timestamp));
                    break;

                case 3:

                    setSystemMsgLayout(msgViewHolder, true);
                    msgViewHolder.mItemMsgIntroducationTv.setText(tipMsgBo.url);
                    msgViewHolder.mItemMsgTitleTv.setText(tipMsgBo.icon);
                    break;
            }
            // This must run after the layout switch, because it reads the date view's visibility
            // to decide whether the arrow shows.
            bindMsgCount(msgViewHolder, tipMsgBo);




            String picUrl = tipMsgBo.icon;
            // With no picture URL, the launcher icon's resource id is passed as a string instead.
            if (ResourceUtils.isNullStr(picUrl)) {
                picUrl = String.valueOf(R.drawable.ic_launcher);
            }

            ImageLoadUtils.loadImage(msgViewHolder.mMsgIconImg, picUrl,
                    msgViewHolder.mMsgIconImg.getContext().getApplicationContext());
        }
    }

    /**
     * A positive count shows the count button with the tip background and hides the arrow. A null
     * or non-positive count hides both, and the arrow comes back only when the date is hidden. The
     * item is tagged on the button either way.
     */
    private void bindMsgCount(MsgViewHolder msgViewHolder, TipMsgBo tipMsgBo) {
        Integer tipMsgCount = tipMsgBo.count;
        if (null != tipMsgCount && tipMsgCount > 0) {
            msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.VISIBLE);
            msgViewHolder.mItemCatMsgDetailsBtn.setText(String.valueOf(tipMsgCount));
            msgViewHolder.mItemCatMsgDetailsBtn.setBackgroundResource(R.drawable.bg_msg_tip_drawable);
        } else {
            msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
            if (msgViewHolder.mItemMsgDateTv.getVisibility() == View.GONE) {
                msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.VISIBLE);
            }

        }
        msgViewHolder.mItemCatMsgDetailsBtn.setTag(tipMsgBo);
    }

    /**
     * Every visibility is set explicitly so a recycled holder shows only the tip text and the
     * arrow.
     */
    private void showTipOnly(MsgViewHolder msgViewHolder) {
        msgViewHolder.mItemMsgTitleTv.setVisibility(View.GONE);
        msgViewHolder.mItemMsgIntroducationTv.setVisibility(View.GONE);
        msgViewHolder.mItemMsgDateTv.setVisibility(View.GONE);
        msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.VISIBLE);
        msgViewHolder.mItemMsgTipTv.setVisibility(View.VISIBLE);
        msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
    }

    /**
     * True shows the arrow and hides the date. False shows the date and hides the arrow. The tip
     * text and the count button are always hidden, and the title and intro are always shown.
     */
    private void setSystemMsgLayout(MsgViewHolder msgViewHolder, boolean isSysteMsg) {
        msgViewHolder.mItemMsgTipTv.setVisibility(View.GONE);
        if (isSysteMsg) {
            msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.VISIBLE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
            msgViewHolder.mItemMsgDateTv.setVisibility(View.GONE);
        } else {
            msgViewHolder.mCatMoreJtImgBtn.setVisibility(View.GONE);
            msgViewHolder.mItemCatMsgDetailsBtn.setVisibility(View.GONE);
            msgViewHolder.mItemMsgDateTv.setVisibility(View.VISIBLE);
        }

        msgViewHolder.mItemMsgTitleTv.setVisibility(View.VISIBLE);
        msgViewHolder.mItemMsgIntroducationTv.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Counts data rows plus footer and header rows, or 0 when the list is null.
        return null == tipMsgBos ? 0 : tipMsgBos.size() + this.getFooterCount() + getHeaderCount();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> mListDatas) {
        if (CollectionUtils.isNotEmpty(tipMsgBos)) {
            tipMsgBos.clear();
        } else {
            tipMsgBos = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(mListDatas)) {
            this.tipMsgBos.addAll((Collection<? extends TipMsgBo>) mListDatas);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

        if(CollectionUtils.isEmpty(tipMsgBos)){
            tipMsgBos = new ArrayList<>();
        }
        if(indexObject != null){
            tipMsgBos.add(0,(TipMsgBo) indexObject);
            notifyDataSetChanged();
        }

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> mAppendListData) {

        if(CollectionUtils.isEmpty(tipMsgBos)){
            tipMsgBos = new ArrayList<>();
        }

        if (CollectionUtils.isNotEmpty(mAppendListData)) {
            this.tipMsgBos.addAll((Collection<? extends TipMsgBo>) mAppendListData);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<TipMsgBo> getTipMsgBos() {
        return tipMsgBos;
    }

    @Override
    public void recycle() {
        context = null;
        itemListener = null;
        CollectionUtils.recycleList(tipMsgBos);
        tipMsgBos = null;
    }

    /**
     * Non-static inner class. Its fields are filled by ButterKnife.bind in the constructor.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_msg_introducation)
        TextView mItemMsgIntroducationTv;
        @BindView(R.id.tv_item_msg_title)
        TextView mItemMsgTitleTv;
        @BindView(R.id.tv_item_msg_tip)
        TextView mItemMsgTipTv;
        @BindView(R.id.tv_item_msg_date)
        TextView mItemMsgDateTv;
        @BindView(R.id.tv_bto_split_line)
        TextView mItemSplitLineTv;
        @BindView(R.id.btn_item_cat_msg_details)
        public Button mItemCatMsgDetailsBtn;
        @BindView(R.id.img_btn_item_cat_jt)
        ImageButton mCatMoreJtImgBtn;
        @BindView(R.id.img_msg_icon)
        CircleImageView mMsgIconImg;

        public MsgViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
