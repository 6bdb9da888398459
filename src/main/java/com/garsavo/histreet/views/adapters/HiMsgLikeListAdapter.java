/*
 * Feeds a RecyclerView with the users who liked an item: each UserBrief becomes a row showing
 * avatar and name, and an optional footer view from BaseRecyclerAdapter is appended as the last
 * row. The data methods clear, refill or prepend the held list in place and notify the
 * RecyclerView each time. No header is counted, so an item's adapter position equals its list
 * index. Avatar clicks are routed to the fragment, and binding tags each avatar with a UserProfile
 * built from that row's user.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.article.model.UserBrief;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description：点赞用户列表适配器
 */

public class HiMsgLikeListAdapter extends BaseRecyclerAdapter {
    /**
     * Held by reference from the constructor, so clear() and addAll() here also change the
     * caller's list.
     */
    private List<UserBrief> articleAttitudeList;
    private BaseFragment fragment;

    public HiMsgLikeListAdapter(List<UserBrief> articleAttitudeDtos, BaseFragment fragment) {
        this.fragment = fragment;
        articleAttitudeList = articleAttitudeDtos;
    }

    @Override
    public <E> void initListDataToAdpter(List<E> listData) {
        // A list that CollectionUtils reports empty is swapped for a new ArrayList before clear();
        // a non-empty one is emptied in place and refilled. The cast is unchecked, so elements
        // that are not UserBrief only fail when onBindViewHolder reads them.
        if (CollectionUtils.isEmpty(articleAttitudeList)){
            articleAttitudeList = new ArrayList<>();
        }

        articleAttitudeList.clear();

        if (CollectionUtils.isNotEmpty(listData))
            articleAttitudeList.addAll((Collection<? extends UserBrief>) listData);

        notifyDataSetChanged();
    }

    @Override
    public void addIndexDataToAdpter(Object indexObject) {
        if (articleAttitudeList == null)
            articleAttitudeList = new ArrayList<>();

        if (indexObject != null) {
            // List index 0 is also adapter position 0 because no header is counted, which is why
            // notifyItemInserted(0) is exact.
            articleAttitudeList.add(0, (UserBrief)indexObject);
            notifyItemInserted(0);
        }
    }

    @Override
    public <E> void appendListDataToAdpter(List<E> appendListData) {
        if (articleAttitudeList == null)
            articleAttitudeList = new ArrayList<>();

        // Nothing is notified when the appended list is empty.
        if (CollectionUtils.isNotEmpty(appendListData)) {
            articleAttitudeList.addAll((Collection<? extends UserBrief>) appendListData);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: 3 users plus a footer give getItemCount() 4, so position 3 gets 274 and positions 0
     * to 2 fall through to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        // 274: footer item
        int viewType = footerView != null && position == getItemCount() - 1 ? 274 : getBaseItemViewType(position);
        return viewType;
    }

    public static class FooterViewHodler extends RecyclerView.ViewHolder {

        public FooterViewHodler(View itemView) {
            super(itemView);
        }
    }

    public static class LikeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_article_like_user_icon)
        public CircleImageView mLikeUserIconImg;

        @BindView(R.id.tv_item_article_like_user_name)
        TextView mLikeUserNameTv;

        public LikeViewHolder(View convertView) {
            super(convertView);

            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public void recycle() {
        // Hands the list to CollectionUtils.recycleList and drops the fragment; holders created
        // afterwards get a null avatar click listener.
        CollectionUtils.recycleList(articleAttitudeList);
        fragment = null;
    }

    public List<UserBrief> getAdapterListData() {
        return articleAttitudeList;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows even when a footer is set; otherwise the footer adds one.
        return articleAttitudeList == null ? 0 : articleAttitudeList.size() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 274:
                // The footer holder wraps the single footerView instance instead of inflating a
                // row.
                vh = new FooterViewHodler(footerView);
                break;
            default:
                View thirdFragment = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_like_list, parent, false);
                LikeViewHolder commentViewHolder = new LikeViewHolder(thirdFragment);
                // This compiles only because BaseFragment is a View.OnClickListener; the listener
                // is attached once per holder, not on every bind.
                commentViewHolder.mLikeUserIconImg.setOnClickListener(fragment);
                thirdFragment.setTag(commentViewHolder);
                vh = commentViewHolder;
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 274:
                break;
            default:
                LikeViewHolder commentViewHolder = (LikeViewHolder) holder;
                // Position is used directly as the list index; the footer position never reaches
                // here because its holder has type 274.
                UserBrief articleAttitudeDto = articleAttitudeList.get(position);
                ImageLoadUtils.loadImage(commentViewHolder.mLikeUserIconImg, articleAttitudeDto.getAvatar(), commentViewHolder.mLikeUserIconImg.getContext().getApplicationContext());
                UserProfile userDto = new UserProfile();
                userDto.setName(articleAttitudeDto.getName());
                userDto.setKey(articleAttitudeDto.getKey());

                // The UserProfile is keyed by the avatar's own id, so whatever handles the click
                // on that view can get the name and key back with getTag(id).
                commentViewHolder.mLikeUserIconImg.setTag(commentViewHolder.mLikeUserIconImg.getId(), userDto);

                commentViewHolder.mLikeUserNameTv.setText(articleAttitudeDto.getName());
                break;
        }
    }
}
