/*
 * Backs a list of AlertAdapterDto rows, each drawn as one checkbox, where at most one position
 * shows as checked. initListDataToAdpter replaces the whole list, and setSelectPosition moves the
 * selection; both refresh every row. During binding, each checkbox gets its dto as its plain tag,
 * its row index as a tag keyed by its own id, and the one shared click listener. That lets the
 * listener recover both the item and its row from the clicked view. The insert and append hooks
 * from the base class do nothing here.
 */
package com.garsavo.histreet.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.AlertAdapterDto;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @文件 AlertAdapter 
 * 类描述  提示的适配器
 *
 */
public class AlertAdapter extends BaseDataAdapter {
	private List<AlertAdapterDto> alertAdapterDtos;
	/**
	 * -1 means no row is selected, because row positions start at 0 and so none can match it.
	 */
	private int  selectPosition = -1;
	private View.OnClickListener  itemClickListener;
 
	
	public AlertAdapter() {
		alertAdapterDtos = new ArrayList<AlertAdapterDto>();
	}

	public List<AlertAdapterDto> getAlertAdapterDtos() {
		return alertAdapterDtos;
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * The full refresh unchecks the previously selected row and checks the new one in the same
	 * pass.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
	
	public void setOnClickListener(View.OnClickListener  clickListener) {
		itemClickListener = clickListener;
	}

	@Override
	public  <E> void initListDataToAdpter(List<E> listData) {
		// The list is cleared before the input is checked, so a null or empty listData leaves the
		// adapter empty; the unchecked cast assumes every element is an AlertAdapterDto.
		alertAdapterDtos.clear();
		if(CollectionUtils.isNotEmpty(listData)) {
			alertAdapterDtos.addAll((List<AlertAdapterDto>)listData);
		}
		notifyDataSetChanged();
	}

	@Override
	public void addIndexDataToAdpter(Object indexObject) {
		
	}

	@Override
	public <E> void appendListDataToAdpter(List<E> appendListData) {
		
	}

	@Override
	public int getCount() {
		return alertAdapterDtos.size();
	}

	@Override
	public Object getItem(int position) {
		// Null comes back only for an empty list; any other out-of-range position throws from get.
		return CollectionUtils.isEmpty(alertAdapterDtos) ? null : alertAdapterDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CollectionUtils.isEmpty(alertAdapterDtos) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlertViewHolder alertViewHolder ;
		// A recycled row already holds its AlertViewHolder in its tag, so inflating and looking up
		// the view happen only once per row view.
		if(null == convertView) {
			convertView = LayoutInflater.from(parent
					.getContext()
					.getApplicationContext())
					.inflate(R.layout.item_alert_layout, parent, false);
			alertViewHolder = new AlertViewHolder(convertView);
			convertView.setTag(alertViewHolder);
		}else {
			alertViewHolder = (AlertViewHolder)convertView.getTag();
		}
		alertViewHolder.bind(alertAdapterDtos.get(position), position,
				selectPosition, itemClickListener);
		return convertView;
	}
	
	public  static class AlertViewHolder{
		CheckBox checkBox;
		
		public AlertViewHolder(View item) {
			checkBox = (CheckBox)item.findViewById(R.id.cb_alert);
		}
		
		void bind(AlertAdapterDto alertAdapterDto,int position, int selectPosition,
				View.OnClickListener clickListener) {
			boolean isSel = position == selectPosition ? true : false;
			checkBox.setChecked(isSel);
			checkBox.setText(alertAdapterDto.getName());
			checkBox.setTag(alertAdapterDto);
			// The checkbox id serves as the tag key so the position sits beside the dto in the
			// plain tag, and the listener can read either.
			checkBox.setTag(checkBox.getId(), Integer.valueOf(position));
			checkBox.setOnClickListener(clickListener);
		}
	}
}
