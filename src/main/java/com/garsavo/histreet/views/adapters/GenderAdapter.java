/*
 * Shows a fixed string array as rows, each with a checkbox and a text label. At most one position
 * is shown checked, and the checkboxes can be hidden on all rows at once. getCount reports 0 for a
 * null array, so getView is never asked for a row in that case.
 */
package com.garsavo.histreet.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garsavo.histreet.R;

/** 
 * @文件 GenderAdapter 
 * 类描述  性别的适配器
 *
 */
public class GenderAdapter extends BaseAdapter {
	private String[]  genderArray;
	/**
	 * -1 leaves every checkbox unchecked.
	 */
	private int selectedPosition = -1;
	private boolean showCheck = true;
	
	public GenderAdapter(String[]  genderArray) {
		this.genderArray = genderArray;
	}
	

	/**
	 * Nothing is refreshed here, so rows already shown keep their old visibility until they are
	 * next bound.
	 */
	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setSelPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	public int getSelPosition() {
		return selectedPosition;
	}


	@Override
	public int getCount() {
		return  genderArray == null ? 0 :	genderArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null array; a position outside the array throws.
		return genderArray == null ? null : genderArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenderViewHolder genderViewHolder;
		if(null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_gender_layout,parent, false);
			genderViewHolder = new GenderViewHolder(convertView);
			convertView.setTag(genderViewHolder);
		}else {
			genderViewHolder = (GenderViewHolder)convertView.getTag();
		}
		// The check state is set again on every bind, so a recycled row does not keep the check
		// from the row it showed before.
		genderViewHolder.checkBox.setChecked(position == selectedPosition ? true : false);
		genderViewHolder.checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
		genderViewHolder.valueTv.setText(genderArray[position]);
		return convertView;
	}
	
	public static class GenderViewHolder {
		CheckBox checkBox;
		TextView valueTv;
		
		public GenderViewHolder(View view) {
			checkBox = (CheckBox)view.findViewById(R.id.cb_sel_gender);
			valueTv = (TextView)view.findViewById(R.id.tv_gender_value);
		}
	}

}
