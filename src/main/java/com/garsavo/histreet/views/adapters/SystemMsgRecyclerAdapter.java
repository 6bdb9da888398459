/*
 * RecyclerView adapter for system notices with an optional footer row and a placeholder row for
 * when there is no data. An empty reset stores one blank ArticleNotice as a marker.
 * getItemViewType treats a single notice with an empty key as the placeholder type, and
 * onCreateViewHolder builds the base class's default view for it. Inserting at the top removes
 * that marker first. Row clicks go to the base class's itemListener, while taps on the details
 * text go to the listener given to the constructor.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.login.response.ArticleNotice;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.TimeUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 系统通知的适配器
 */
public class SystemMsgRecyclerAdapter extends BaseRecyclerAdapter {
    private List<ArticleNotice> noticeList;
    private View.OnClickListener itemClickListener;

    public SystemMsgRecyclerAdapter(List<ArticleNotice> systemNoticeDtos,
                                  View.OnClickListener onClickListener) {
        // A non-empty list is kept by reference, so the caller and the adapter share it; a null or
        // empty list is replaced by a new one.
        this.noticeList = systemNoticeDtos;
        this.itemClickListener = onClickListener;
        setDefaultTipMsg(ResourceUtils.getString(R.string.tip_not_system_msg));
        if (CollectionUtils.isEmpty(noticeList)) {
            noticeList = new ArrayList<ArticleNotice>();
        }
    }

    // 274 为底部视图，276 为无数据时的默认视图
    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position, after every notice: with 3 notices and a footer,
        // getItemCount is 4 and position 3 is the footer.
        if (null != footerView && position == getItemCount() - 1) {
            return 274;
        }
        ArticleNotice systemNoticeDto = noticeList.get(position);
        // The placeholder type applies only when the list holds exactly one entry and that entry's
        // key is empty.
        if (ResourceUtils.isNullStr(systemNoticeDto.getKey())
                && 1 == noticeList.size()) {
            return 276;
        }
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 274:
                // The one footerView becomes the item view of this holder.
                viewHolder = new TipViewHolder(footerView);
                break;
            case 276:
                viewHolder = new BaseDefaultNotDataHodler(
                        createDefaultItemView(parent));
                break;
            default:
                View itemView = LayoutInflater
                        .from(parent.getContext().getApplicationContext())
                        .inflate(R.layout.item_system_msg_layout,
                                parent,
                                false);
                viewHolder = new SystemMsgViewHodler(itemView);
                ((SystemMsgViewHodler) viewHolder)
                        .mSystemMsgCatDetailsTv.setOnClickListener(itemClickListener);
                itemView.setTag(viewHolder);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 274:
            // Footer and placeholder rows have no notice data to bind.
            case 276:
                break;
            default:
                // position indexes noticeList directly, which holds because the footer comes after
                // all notices.
                ArticleNotice systemNoticeDto = noticeList.get(position);
                SystemMsgViewHodler systemMsgViewHodler = ((SystemMsgViewHodler) holder);
                systemMsgViewHodler.mSystemMsgTitleTv.setText(systemNoticeDto.getTitle());
                String photoUrl = systemNoticeDto.getCover();
                // With no cover the image is hidden; visibility is set in both branches so a
                // recycled holder does not keep the old state.
                if(ResourceUtils.isNullStr(photoUrl)) {
                    systemMsgViewHodler.mSystemMsgPhotoImg.setVisibility(View.GONE);
                }else {
                    systemMsgViewHodler.mSystemMsgPhotoImg.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(systemMsgViewHodler.mSystemMsgPhotoImg,
                            photoUrl,
                            systemMsgViewHodler.mSystemMsgPhotoImg
                                    .getContext()
                                    .getApplicationContext());
                }
                // Date and publish time are both formatted from createTime by the same call.
                systemMsgViewHodler.mSystemMsgDateTv.setText(
                        TimeUtils.getStringTimeToFormat(null,
                                systemNoticeDto.getCreateTime()));
                systemMsgViewHodler.mSystemMsgPublishTimeTv.setText(
                        TimeUtils.getStringTimeToFormat(null,
                        systemNoticeDto.getCreateTime()));
                systemMsgViewHodler.mSystemMsgAbstractTv.setText(systemNoticeDto.getAbstractText());
                bindItemClick(systemMsgViewHodler, position);
                break;
        }
    }

    /**
     * The listener reports the holder's position at click time to itemListener from the base
     * class, so rows inserted above it since the bind are counted.
     */
    private void bindItemClick(final SystemMsgViewHodler systemMsgViewHodler,
                               final int position) {
        systemMsgViewHodler.itemView.setOnClickListener(null);
        systemMsgViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(v, systemMsgViewHodler.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 even when a footer is present.
        return noticeList == null ? 0 : noticeList.size() + getFooterCount();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // On empty input a single blank notice stays in the list, so the placeholder row is shown
        // instead of an empty list.
        noticeList.clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            noticeList.addAll((List<ArticleNotice>) listData);
        } else {
            noticeList.add(new ArticleNotice());
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        // The blank marker is removed before inserting, and the removal happens even when
        // indexObject is null; the notice that is added then takes index 0.
        if (1 == noticeList.size()
                && ResourceUtils.isNullStr(noticeList.get(0).getKey())) {
            noticeList.clear();
            notifyItemRemoved(0);
        }
        if (null != indexObject) {
            noticeList.add(0, (ArticleNotice) indexObject);
            notifyItemInserted(0);
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        // Rebuilds the list when it is empty or null before appending.
        if (CollectionUtils.isEmpty(noticeList)) {
            noticeList = new ArrayList<ArticleNotice>();
        }
        if (CollectionUtils.isNotEmpty(appendListData)) {
            noticeList.addAll((List<ArticleNotice>) appendListData);
        }
        // The refresh runs even when nothing was appended.
        notifyDataSetChanged();
    }

    @Override
    public void recycle() {
    }

    /**
     * The ViewBinding class sets these fields when the constructor calls ButterKnife.bind, so they
     * must not be private.
     */
    public static class SystemMsgViewHodler extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_system_msg_date)
        TextView mSystemMsgDateTv;
        @BindView(R.id.tv_system_msg_title)
        public TextView mSystemMsgTitleTv;
        @BindView(R.id.tv_system_msg_publish_time)
        TextView mSystemMsgPublishTimeTv;
        @BindView(R.id.tv_system_msg_abstract)
        TextView mSystemMsgAbstractTv;
        @BindView(R.id.tv_system_msg_cat_details)
        TextView mSystemMsgCatDetailsTv;
        @BindView(R.id.img_system_msg_photo)
        ImageView mSystemMsgPhotoImg;

        public SystemMsgViewHodler(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds the footer view unchanged and binds no data.
     */
    private static class TipViewHolder extends RecyclerView.ViewHolder {
        public TipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
