/*
 * Feeds a photo grid from a list of ParcelableInfo items, using the owning FragmentPhoto both for
 * inflation and as the click listener of each select checkbox. The constructor copies the given
 * list. Replace, insert-at-top and append change that copy and refresh the grid. While the
 * inherited scroll flag is true, rows show a placeholder image instead of loading the photo.
 * recycler() drops the list, fragment and inflater, so the adapter cannot bind rows afterwards;
 * clearAdapter only empties the list.
 */
package com.garsavo.histreet.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.garsavo.histreet.ui.fragments.FragmentPhoto;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.views.widgets.ViewPagerImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:  相册的适配器
 */
public class PhotoAdapter extends BaseDataAdapter {
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(PhotoAdapter.class, true);
	private List<ParcelableInfo> imageItems;
	private LayoutInflater inflater;
	private FragmentPhoto fragment;

	public PhotoAdapter(List<ParcelableInfo> imageBos, FragmentPhoto baseFragment) {
		List<ParcelableInfo> list = imageBos == null ?
				new ArrayList<ParcelableInfo>() : imageBos;
		// The list is copied, so later changes to the caller's list do not reach the adapter; a
		// null argument gives an empty list.
		this.imageItems = new ArrayList<ParcelableInfo>(list);
		fragment = baseFragment;
		// The fragment must not be null, and it must already be attached, because its activity
		// supplies the inflater.
		inflater = LayoutInflater.from(fragment.getActivity());
	}
	
	@Override
	public  <E> void initListDataToAdpter(List<E> listData) {
		// Unlike a full reset, a null or empty listData leaves the current items untouched; only a
		// non-empty list replaces them.
		if(CollectionUtils.isNotEmpty(listData)) {
			imageItems.clear();
			imageItems.addAll((List<ParcelableInfo>)listData);
			notifyDataSetChanged();
			LogUtils.d(logTag, "initListDataToAdpter", "isNotEmpty");
		}
		LogUtils.d(logTag, "initListDataToAdpter", "initListDataToAdpter");
	}
	
	@Override
	public void addIndexDataToAdpter(Object indexObject) {
		if(null != indexObject) {
			// Both branches leave the new item at index 0; the else branch also rebuilds the list
			// after recycler() has set it to null.
			if(CollectionUtils.isNotEmpty(imageItems)) {
				imageItems.add(0, (ParcelableInfo)indexObject);
			}else {
				imageItems = new ArrayList<ParcelableInfo>();
				imageItems.add((ParcelableInfo)indexObject);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public <E> void appendListDataToAdpter(List<E> appendListData) {
		// Recreates the list when it is empty or null, for example after recycler().
		if(CollectionUtils.isEmpty(imageItems)) {
			imageItems = new ArrayList<ParcelableInfo>();
		}
		if(CollectionUtils.isNotEmpty(appendListData)) {
			imageItems.addAll((List<ParcelableInfo>)appendListData);
			notifyDataSetChanged();
		}
	}

	public List<ParcelableInfo> getImageItemList() {
		return imageItems;
	}

	@Override
	public int getCount() {
		return imageItems == null ? 0 : imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems == null ? null : imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return imageItems == null ? 0 : position;
	}

	/**
	 * Afterwards getCount returns 0, and getView would fail because inflater and fragment are
	 * null.
	 */
	public void recycler() {
		if(null != imageItems) {
			imageItems.clear();
			imageItems = null;
		}
		fragment = null;
		inflater = null;
	}
	
	/**
	 * The list object is kept, so data can be added again later, unlike after recycler().
	 */
	public void clearAdapter() {
		if(null != imageItems) {
			imageItems.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder photoViewHolder ;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_photo_gride_view,parent,false);
			photoViewHolder = new PhotoViewHolder(convertView);
			convertView.setTag(photoViewHolder);
			// The listener is set only when the row is created, because the fragment does not
			// change; the position tag set on each bind tells the fragment which item was tapped.
			photoViewHolder.selectCb.setOnClickListener(fragment);
		}else {
			photoViewHolder = (PhotoViewHolder)convertView.getTag();
		}
		ParcelableInfo imageItemBo = imageItems.get(position);
		if(null != imageItemBo) {
			boolean isChecked = imageItemBo.selected;
			// Text, mask and counter are reset on every bind, so a recycled row does not show what
			// it showed for another item.
			photoViewHolder.selectCb.setText("");
			photoViewHolder.selectCb.setChecked(isChecked);
			photoViewHolder.selectCb.setTag(Integer.valueOf(position));
			photoViewHolder.maskTv.setVisibility(View.GONE);
			photoViewHolder.selectNumberTv.setVisibility(View.GONE);
			// The mask appears only when the item is selected and its summary is not null.
			if(isChecked && null!= imageItemBo.summary) {
				photoViewHolder.maskTv.setVisibility(View.VISIBLE);
			}
			// Rows bound while scrolling keep the placeholder until they are bound again with
			// scroll false.
			if(scroll) {
				photoViewHolder.picImg.setImageResource(R.drawable.img_default);
			}else {
				ImageLoadUtils.loadImage(photoViewHolder.picImg, imageItemBo.imageUrl,
						photoViewHolder.picImg.getContext());
			}
		}
		return convertView;
	}

	public static class PhotoViewHolder{
		public ViewPagerImgView picImg;
		public CheckBox selectCb;
		public TextView maskTv;
		public TextView selectNumberTv;
		
		public PhotoViewHolder(View convertView) {
			picImg = (ViewPagerImgView)convertView.findViewById(R.id.img_pic);
			selectCb = (CheckBox)convertView.findViewById(R.id.cb_select_pic);
			maskTv =(TextView)convertView.findViewById(R.id.tv_mask_bg);
			selectNumberTv = (TextView)convertView.findViewById(R.id.tv_tip_select_number);
		}
	}
}
