/*
 * Shows user profiles in a RecyclerView, one row per profile plus an optional footer row.
 * initListDataToAdpter replaces the data and appendListDataToAdpter adds to it, and both refresh
 * the whole list. onCreateViewHolder inflates rows and wires each follow button to the listener
 * passed at construction. onBindViewHolder fills the name, avatar, follow icon and divider from
 * fansList at the row's position. showFollowButton is read only when a row is created, so changing
 * it affects only rows inflated later.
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

import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 粉丝/关注 Adapter
 *
 */

public class FansRecyclerAdapter extends BaseRecyclerAdapter {

    /**关注用户*/
    private List<UserProfile> fansList;
    /**是否显示加关注btn*/
    private boolean showFollowButton = true;

    /**
     * Shared by every row's follow button. If it is null, the buttons get no listener.
     */
    private View.OnClickListener onClickListener;

    public FansRecyclerAdapter(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public boolean isShowFollowBtn(){
        return  showFollowButton;
    }

    public void setShowFollowBtn(boolean showFollowBtn){
        this.showFollowButton = showFollowBtn;
    }

    /**
     * The last position is the footer only when a footer view is set. Every other position takes
     * the base class type.
     */
    @Override
    public int getItemViewType(int position) {
        // 274: footer item type
        if(footerView != null && position == getItemCount() -1){
            return 274;
        }
        return getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType){
            case 274:
                viewHolder = new BaseRecyclerAdapter.FooterViewHodler(footerView);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_fans_list, parent, false);
                FansViewHolder fansViewHolder = new FansViewHolder(itemView);
                // Visibility is set only here, so a recycled holder keeps the state it was created
                // with.
                if(!showFollowButton){
                    fansViewHolder.mAddFansImgBtn.setVisibility(View.GONE);
                }
                if(onClickListener != null){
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
        switch (holder.getItemViewType()){
            case 274:
                break;
            default:
                final FansViewHolder fansViewHolder = (FansViewHolder)holder;
                updateFollowIcon(fansViewHolder, true);
                bindItemClick((RecyclerView.ViewHolder) fansViewHolder, position);
                final UserProfile userDto = fansList.get(position);

                // A null follow flag counts as not followed, which selects the add-follow icon.
                Boolean isFollow = userDto.getIsFollow();
                if(isFollow == null){
                    isFollow = false;
                }

                updateSplitLineVisibility(fansViewHolder,position);
                fansViewHolder.mAddFansImgBtn.setImageResource(isFollow?R.drawable.icon_cancel_follow:R.drawable.icon_add_follow);

                //设置tag
                fansViewHolder.mAddFansImgBtn.setTag(userDto);
                // The plain tag holds the profile and the tag keyed by the button's own id holds
                // the position, so one shared listener can tell which row was clicked.
                fansViewHolder.mAddFansImgBtn.setTag(fansViewHolder.mAddFansImgBtn.getId(), position);

                fansViewHolder.mUserNameTv.setText(userDto.getName());
                // When scroll is true, the row shows the default image instead of loading the
                // avatar. The avatar load is given the application context.
                if(scroll){
                    fansViewHolder.mFansIconImg.setImageResource(R.drawable.img_default);
                }else{
                    ImageLoadUtils.loadImage(fansViewHolder.mFansIconImg,userDto.getAvatar(), fansViewHolder.mFansIconImg.getContext().getApplicationContext());
                }
                break;
        }
    }

    /**
     * Hides the divider only on the row at the last index of fansList. Setting VISIBLE first
     * undoes a GONE left on a recycled holder. For example, with 5 profiles, only position 4 has
     * no divider.
     */
    private void updateSplitLineVisibility(FansViewHolder fansViewHolder, int position) {
        fansViewHolder.mFansSplitLineTv.setVisibility(View.VISIBLE);

        if(position == fansList.size() - 1){
            fansViewHolder.mFansSplitLineTv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新关注图标
     */
    private void updateFollowIcon(FansViewHolder fansViewHolder, boolean isFollowIcon) {
        fansViewHolder.mAddFansImgBtn.setImageResource(isFollowIcon? R.drawable.icon_cancel_follow : R.drawable.icon_add_follow);
    }

    /**
     * A null list gives 0 rows, even with a header or footer. With 10 profiles, no header and a
     * footer count of 1, the result is 11.
     */
    @Override
    public int getItemCount() {
        if(fansList == null){
            return 0;
        }
        return fansList.size() + getHeaderCount() + getFooterCount();
    }

    /**
     * A null or empty list is replaced by a new ArrayList, then cleared and refilled, and the view
     * is notified even when listData is empty. The cast is unchecked, so the elements must be
     * UserProfile or binding fails with a ClassCastException.
     */
    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        if(CollectionUtils.isEmpty(fansList)){
            fansList = new ArrayList<>();
        }
        fansList.clear();

        if(CollectionUtils.isNotEmpty(listData)){
            fansList.addAll((Collection<? extends UserProfile>) listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {

    }

    public List<UserProfile> getFansOrFollowList(){
        return fansList;
    }

    /**
     * Unlike initListDataToAdpter, nothing is notified when appendListData is null or empty.
     */
    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if(CollectionUtils.isEmpty(fansList)){
            fansList = new ArrayList<>();
        }

        if(CollectionUtils.isNotEmpty(appendListData)){
            fansList.addAll((Collection<? extends UserProfile>) appendListData);
            notifyDataSetChanged();
        }
    }

    @Override
    public void recycle() {

    }

    /**
     * ButterKnife.bind fills these fields in the constructor through the generated binding class.
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder {

        /**粉丝头像*/
        @BindView(R.id.img_fans_icon)
        public CircleImageView mFansIconImg;

        /**粉丝用户名称*/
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
