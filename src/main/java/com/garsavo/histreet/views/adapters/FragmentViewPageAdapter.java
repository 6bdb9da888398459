/*
 * Supplies a list of fragments and their titles to a ViewPager by position. getCount follows the
 * fragment list, and titles are read at the same index. getItemPosition returns POSITION_NONE, so
 * the pager treats every existing page as gone on each data change. clearData empties the list the
 * caller passed in, in place.
 */
package com.garsavo.histreet.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.List;

/**
 * fragment 的viewpager的适配器
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private String[] titles;
    private SparseArray<String> pageTitleCache = new SparseArray<>();

    public FragmentViewPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for every fragment position. A null array gives empty
        // titles.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    /**
     * 清除缓存
     */
    public boolean clearData() {
        if (fragments != null) {
            fragments.clear();
            return true;
        }
        return false;
    }

    public BaseFragment getCurrentFrament(int position) {
        // Each fragment must be a BaseFragment for this cast to succeed. A null or empty list
        // returns null, while an out-of-range position on a non-empty list throws.
        return CollectionUtils.isNotEmpty(this.fragments) ? (BaseFragment)this.fragments.get(position) : null;
    }
}
