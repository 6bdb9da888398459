/*
 * Feeds a RecyclerView with UserProfile rows, optionally followed by one footer row. The list is
 * replaced or extended through the base-adapter hooks, which then notify the view of the change.
 * getItemViewType marks the last position as the footer when footerView is set, and
 * onCreateViewHolder and onBindViewHolder switch on that type, inflating and filling a user row in
 * every other case. Avatar and follow-button clicks go to the owning fragment, which must
 * therefore implement View.OnClickListener.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.views.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关用户列表适配器
 * 
 */
public class RelevantUserRvAdapter extends BaseRecyclerAdapter {

	/** adapter 数据集合 */
	private List<UserProfile> userDtos;
	/**
	 * Receives the row clicks; recycle sets it to null, so rows created after that get a null
	 * listener.
	 */
	private BaseFragment fragment;

	public RelevantUserRvAdapter(List<UserProfile> listViewDataLis, BaseFragment baseFragment) {
		this.fragment = baseFragment;
		this.userDtos = listViewDataLis;
	}
	
	@Override
	public <E> void initListDataToAdpter(List<E> listData) {
		// An existing list is emptied and refilled in place rather than replaced, so a list passed
		// to the constructor is changed too.
		if(userDtos == null) {
			userDtos = new ArrayList<>();
		}else{
			userDtos.clear();
		}
		if(CollectionUtils.isNotEmpty(listData)){
			userDtos.addAll((List<UserProfile>)listData);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void addIndexDataToAdpter(Object indexObject) {
		
	}
	
	@Override
	public <E> void appendListDataToAdpter(List<E> appendListData) {
		if(userDtos == null){
			userDtos = new ArrayList<>();
		}
		// An empty or absent append adds nothing and triggers no redraw.
		if(CollectionUtils.isNotEmpty(appendListData)){
			userDtos.addAll((List<UserProfile>)appendListData);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void recycle() {
		CollectionUtils.recycleList(userDtos);
		fragment = null;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With a footer, the last position is the footer: if getFooterCount() yields 1, three
		// users give a count of 4 and position 3 returns 274.
		if(footerView != null && position == (getItemCount() - 1)) {
			return 274;
		}
		return super.getBaseItemViewType(position);
	}
	
	public List<UserProfile> getAdapterListData() {
		return userDtos;
	}
	
	@Override
	public int getItemCount() {
		// A null list gives 0 rows even when a footer view is set.
		return userDtos == null ? 0 : userDtos.size() + getFooterCount();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		RecyclerView.ViewHolder viewHolder;
		
		switch (viewType) {
		case 274:
			viewHolder = new FooterViewHodler(footerView);
			break;
		default:
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_relevant_user, parent, false);
			RelevantViewHolder relevantViewHolder = new RelevantViewHolder(itemView);
			// Both clicks go to the fragment; the avatar carries the user key as a tag, set in
			// onBindViewHolder.
			relevantViewHolder.mUserIconImg.setOnClickListener(fragment);
			relevantViewHolder.mFollowBtn.setOnClickListener(fragment);
			itemView.setTag(relevantViewHolder);
			viewHolder = relevantViewHolder;
			break;
		}
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		final int type = holder.getItemViewType();
		switch (type) {
		case 274:
			
			break;

		default:
			RelevantViewHolder commentViewHolder = (RelevantViewHolder) holder;
			UserProfile userDto = userDtos.get(position);
			
			// While the inherited scroll flag is set, a default drawable is shown and no avatar is
			// loaded.
			if(scroll){
				commentViewHolder.mUserIconImg.setImageResource(R.drawable.img_default);
			}else{
				ImageLoadUtils.loadImage(commentViewHolder.mUserIconImg, userDto.getAvatar(), commentViewHolder.mUserIconImg.getContext().getApplicationContext());
			}
			// The tag is keyed by the icon's id, so a click handler reads the user key with
			// getTag(R.id.img_item_relevant_user_icon).
			commentViewHolder.mUserIconImg.setTag(R.id.img_item_relevant_user_icon, userDto.getKey());
			commentViewHolder.mUserNameTv.setText(userDto.getName());
			commentViewHolder.mUserInfoTv.setText(userDto.getBindle());
			break;
		}
	}
	
	public static class RelevantViewHolder extends RecyclerView.ViewHolder {
		
		@BindView(R.id.img_item_relevant_user_icon)
		public CircleImageView mUserIconImg;
		@BindView(R.id.tv_item_relevant_user_name)
		TextView mUserNameTv;
		@BindView(R.id.tv_item_relevant_info)
		TextView mUserInfoTv;
		@BindView(R.id.btn_item_relevant_follow)
		Button mFollowBtn;
		
		public RelevantViewHolder(View convertView) {
			super(convertView);
			ButterKnife.bind(this, convertView);
		}
	}
	
	public static class FooterViewHodler extends RecyclerView.ViewHolder {
		
		public FooterViewHodler(View itemView) {
			super(itemView);
		}
	}
}
