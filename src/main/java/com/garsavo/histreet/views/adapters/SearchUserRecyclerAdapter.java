/*
 * Lists FollowedUser entries with nickname, avatar and a follow button, with an optional footer
 * row after the last user. initListDataToAdpter replaces the data and appendListDataToAdpter adds
 * to it. The single click listener from the constructor is attached to every row's follow button
 * when the holder is created. Each bind then tags the button with its user and position, so that
 * listener can tell the rows apart.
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

import com.talvirio.social.user.FollowedUser;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注与被关注用户
 */
public class SearchUserRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by all follow buttons. If it is null, the buttons get no listener.
     */
    private View.OnClickListener onClickListener;

    private boolean showAddFansBtn = true;
    private List<FollowedUser> fansOrFollowList;

    public SearchUserRecyclerAdapter(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // 274 marks the footer row
        return footerView != null && position == getItemCount() - 1 ? 274 : getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 274:
                viewHolder = new FooterViewHodler(footerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_list, parent, false);
                FansViewHolder fansViewHolder = new FansViewHolder(itemView);
                if (!showAddFansBtn) {
                    fansViewHolder.mAddFansImgBtn.setVisibility(View.GONE);
                }

                // Wired once per holder rather than on each bind; the tags set in onBindViewHolder
                // keep it pointing at the row's current user.
                if (null != onClickListener) {
                    fansViewHolder.mAddFansImgBtn.setOnClickListener(onClickListener);
                }

                itemView.setTag(fansViewHolder);
                viewHolder = fansViewHolder;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 274:

                break;
            default:
                final FansViewHolder fansViewHolder = (FansViewHolder)holder;
                // The icon set here is replaced below by one chosen from the user's follow flag.
                setFollowState(fansViewHolder, true);

                if (itemListener != null) {
                    fansViewHolder.itemView.setOnClickListener(null);
                    fansViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onItemClick(v, position);
                        }
                    });
                }

                final FollowedUser userDto = fansOrFollowList.get(position);
                Boolean isFollow = userDto.getIsFollowed();
                // A null follow flag counts as not followed. True shows icon_cancel_follow, while
                // false or null shows icon_add_follow.
                if (null == isFollow) isFollow = false;
                bindFansPosition(fansViewHolder, position);

                fansViewHolder.mAddFansImgBtn.setImageResource(isFollow ? R.drawable.icon_cancel_follow : R.drawable.icon_add_follow);
                // The plain tag holds the user, and the tag keyed by the button's own id holds the
                // position as an Integer; the click listener reads both.
                fansViewHolder.mAddFansImgBtn.setTag(userDto);
                fansViewHolder.mAddFansImgBtn.setTag(fansViewHolder.mAddFansImgBtn.getId(), position);
                fansViewHolder.mUserNameTv.setText(userDto.getNickName());

                // When ResourceUtils.isNullStr flags the avatar URL, the launcher icon's resource
                // id is passed to the loader as a string instead.
                if (ResourceUtils.isNullStr(userDto.getAvatorSampleUrl())) ImageLoadUtils.loadImage(fansViewHolder.mFansIconImg, String.valueOf(R.drawable.ic_launcher), fansViewHolder.mFansIconImg.getContext().getApplicationContext());
                else ImageLoadUtils.loadImage(fansViewHolder.mFansIconImg, userDto.getAvatorSampleUrl(), fansViewHolder.mFansIconImg.getContext().getApplicationContext());
                break;
        }

    }

    private void bindFansPosition(FansViewHolder fansViewHolder, int position) {

    }

    /**
     * 用户关注状态
     */
    private void setFollowState(FansViewHolder fansViewHolder, boolean isFollow) {
        fansViewHolder.mAddFansImgBtn.setImageResource(isFollow ? R.drawable.icon_cancel_follow : R.drawable.icon_add_follow);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows even when a footer exists. Otherwise header and footer
        // counts are added to the user count.
        return fansOrFollowList == null ? 0 : fansOrFollowList.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {

        if (CollectionUtils.isEmpty(fansOrFollowList)) fansOrFollowList = new ArrayList<>();

        // A non-empty list is reused, so it must be cleared before refilling.
        fansOrFollowList.clear();
        // The cast is unchecked: items of another type are caught only when onBindViewHolder reads
        // them.
        if (CollectionUtils.isNotEmpty(listData)) fansOrFollowList.addAll((List<FollowedUser>) listData);

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FollowedUser> getFansOrFollowList() {
        return fansOrFollowList;
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {

        if (CollectionUtils.isEmpty(fansOrFollowList)) fansOrFollowList = new ArrayList<>();

        // An empty or null append leaves the rows untouched and skips the refresh.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            fansOrFollowList.addAll((List<FollowedUser>) appendListData);
            notifyDataSetChanged();
        }
    }

    @Override
    public void recycle() {

    }

    /**
     * The fields are filled by ButterKnife.bind when the holder is created.
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_fans_icon)
        public CircleImageView mFansIconImg;
        @BindView(R.id.tv_fans_name)
        TextView mUserNameTv;
        @BindView(R.id.tv_item_fans_split_line)
        TextView mFansSplitLineTv;
        @BindView(R.id.img_btn_add_fans)
        public ImageButton mAddFansImgBtn;

        public FansViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
