/*
 * Abstract list adapter that adds a scroll flag and three data hooks for subclasses: replace every
 * item, insert one item, or append a list.
 */
package com.garsavo.histreet.views.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * @description:  带数据操作与滚动状态的适配器基类
 */
public abstract class BaseDataAdapter extends BaseAdapter {
	/**
	 * Read during binding; PhotoAdapter shows a placeholder image while this is true.
	 */
	protected boolean  scroll;

	public boolean isScroll() {
		return scroll;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	public abstract <E> void initListDataToAdpter(List<E> listData);

	public  abstract void addIndexDataToAdpter(Object indexObject);

	public abstract <E> void appendListDataToAdpter(List<E> appendListData);
}
