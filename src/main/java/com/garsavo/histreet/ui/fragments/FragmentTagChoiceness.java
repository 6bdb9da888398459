/*
 * Splits a tag's content into two tabs. Each tab is a FragmentHotChoiceness for the tagKey held by
 * the base class, and the two differ only in the load type they receive. initViews builds the
 * pager once the view is ready, and the remaining lifecycle hooks here do nothing.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTagChoiceness extends BaseFragmentTagRelevant{

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(FragmentTagChoiceness.class,true);

    /**
     * ViewPager
     */
    @BindView(R.id.vp_tag_choiceness)
    ViewPager mChoicenessVp;

    @BindView(R.id.tab_layout_tag_choiceness)
    TabLayout mChoicenessTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_choiceness;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    protected void initViews() {
        initViewPager();
        LogUtils.d(LOG_TAG, "onCreateLoad", "onCreateLoad");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    private void initViewPager() {
        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), createFragments(), createTabTitles());
        mChoicenessVp.setAdapter(fragmentViewPageAdapter);
        mChoicenessTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager comes after setAdapter, so the strip is filled from the adapter's two
        // titles; MODE_FIXED shares the strip width between them.
        mChoicenessTabLayout.setupWithViewPager(mChoicenessVp);
    }

    private List<Fragment> createFragments(){
        // One Bundle serves both pages: isLoadType is 1 when the first page's arguments are set,
        // and it is overwritten with 2 before the second page's arguments are set.
        Bundle bundle = new Bundle();
        bundle.putString("tagKey", tagKey);
        bundle.putInt("isLoadType", 1);
        List<Fragment> choicenessFragments = new ArrayList<>();
        FragmentHotChoiceness fragmentHotChoiceness = new FragmentHotChoiceness();
        fragmentHotChoiceness.setBundleArguments(bundle);
        // Each page gets the same fragment-switch callback as this fragment.
        fragmentHotChoiceness.setIFragmentSwitch(getIFragmentSwitch());

        bundle.putInt("isLoadType", 2);
        FragmentHotChoiceness fragmentNewChoiceness = new FragmentHotChoiceness();
        fragmentNewChoiceness.setBundleArguments(bundle);
        fragmentNewChoiceness.setIFragmentSwitch(getIFragmentSwitch());

        // List order decides tab order: load type 1 first, load type 2 second, matching the order
        // of the titles from createTabTitles.
        choicenessFragments.add(fragmentHotChoiceness);
        choicenessFragments.add(fragmentNewChoiceness);
        return choicenessFragments;
    }

    private String[] createTabTitles(){
        String[] titleChoicess = {ResourceUtils.getString(R.string.hot_title), ResourceUtils.getString(R.string.category_title)};
        return titleChoicess;
    }
}
