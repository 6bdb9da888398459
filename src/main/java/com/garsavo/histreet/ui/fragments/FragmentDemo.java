/*
 * Fragment that hosts a NoScrollViewPager holding one page, a FragmentLifeCircleTab that receives
 * this fragment's FragmentSwitch. The layout, binding and pager adapter are set up once on the
 * first onCreateView, and later calls return the same root view. The other BaseFragment hooks do
 * nothing.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentDemo extends BaseFragment {
    @BindView(R.id.vp_fragment_demo) NoScrollViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == rootView){
            rootView = inflater.inflate(R.layout.fragment_demo,container,false);
            // Binds mViewPager, which initViewPager needs.
            ButterKnife.bind(this,rootView);
            initViewPager();
        }
        return rootView;
    }

    private void initViewPager() {
        // The tab gets the FragmentSwitch from BaseFragment's getIFragmentSwitch before it is
        // handed to the adapter.
        FragmentLifeCircleTab fragmentLifeCircleTab = new FragmentLifeCircleTab();
        fragmentLifeCircleTab.setIFragmentSwitch(getIFragmentSwitch());
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragmentLifeCircleTab);
        // A single page with one empty title. The title array length matches the one-fragment
        // list. getChildFragmentManager is the manager this fragment owns for its child pages.
        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager(),fragmentList,new String[]{""});
        mViewPager.setAdapter(fragmentViewPageAdapter);
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void recyclerResource(boolean isRecycleAllResource) {

    }
}
