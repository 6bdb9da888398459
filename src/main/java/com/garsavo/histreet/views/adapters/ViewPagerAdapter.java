/*
 * Pager adapter whose pages are prebuilt View objects. Each page's key object is the view itself,
 * matched by identity. The mutators change the list and then call notifyDataSetChanged.
 * getItemPosition looks views up by index, so a removed view gets POSITION_NONE and is dropped,
 * and a moved view is placed at its new index.
 */
package com.garsavo.histreet.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	
	public ViewPagerAdapter(List<View> picViews) {
		if(CollectionUtils.isNotEmpty(picViews)) {
			// A non-empty list is used directly and shared with the caller; otherwise an empty
			// list is created.
			this.views = picViews;
		}else {
			views = new ArrayList<View>();
		}
	}
	
	public void appendViews(List<View> picViews) {
		if(CollectionUtils.isEmpty(picViews)) {
			return;
		}
		views.addAll(picViews);
		notifyDataSetChanged();
	}
	
	public boolean removeFirstView() {
		boolean isSuccess = false;
		if(CollectionUtils.isNotEmpty(views)) {
			int index = 0;
			// remove returns the element it took out, so this reports false only when that element
			// was null.
			if(null != views.remove(index)){
				isSuccess = true;
			}else {
				isSuccess = false;
			}
			notifyDataSetChanged();
		}
		return isSuccess;
	}
	
	public boolean removeLastView() {
		boolean isSuccess = false;
		if(CollectionUtils.isNotEmpty(views)) {
			int index = views.size() -1;
			if(null != views.remove(index)) {
				isSuccess = true;
			}else {
				isSuccess = false;
			}
			notifyDataSetChanged();
		}
		return isSuccess;
	}
	
	public boolean addViewToLocation(View view, int location) {
		boolean isSuccess = false;
		// A negative location is rejected, and so is any add while the list is empty. A location
		// at or past the end appends: with 3 views and location 5 the view lands at index 3.
		if(null == view || -1 >= location) {
			return isSuccess;
		}
		if(CollectionUtils.isNotEmpty(views)) {
			int size = views.size();
			if(size <= location) {
				views.add(view);
				notifyDataSetChanged();
				isSuccess = true;
			}else {
				views.add(location, view);
				notifyDataSetChanged();
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	public void clearAllData() {
		views.clear();
		notifyDataSetChanged();
	}
	
	@Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list gets POSITION_NONE, so the pager destroys its page; a view
        // still present reports its current index.
        int index = views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(views.get(position));
        // The view itself is returned as the key that isViewFromObject compares by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)      {
        if(!views.isEmpty()){
            View view = (View)object;
            ((ViewPager)container).removeView(view);
        }
    }
}
