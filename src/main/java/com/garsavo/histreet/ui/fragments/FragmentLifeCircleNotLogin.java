/*
 * Hosts the life-circle tab and, while no user is logged in, a login fragment layered above it in
 * the same container. On first view creation it gets the tab, builds a login fragment, adds the
 * tab and then the login fragment as child fragments, and registers a local receiver for the
 * user-info update action. FragmentLogin sends that action after a successful login. The receiver
 * then hides the login fragment when the user is logged in, or re-adds it otherwise. initPage lets
 * the host trigger the tab's first data load only after login, and recyclerResource unregisters
 * the receiver.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.utils.LogUtil;
import com.garsavo.histreet.utils.LogUtil.LogTag;
import com.garsavo.histreet.utils.LoginUtils;

/**
 * 生活圈页面，未登陆时在生活圈tab之上显示登陆界面
 */
public class FragmentLifeCircleNotLogin extends BaseFragment{
    
    private static final LogTag TAG = LogUtil.getLogTag(FragmentLifeCircleNotLogin.class,true);
    
    private FragmentLifeCircleTab lifeCircleTab;
    private FragmentLogin loginFragment;
    /**
     * Set when the tab is added and cleared by initPage, so the tab's first load is forwarded at
     * most once.
     */
    private boolean needInitLoad;
    
    @Override
    public void setBundleArguments(Bundle bundle) {
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_life_circle_not_login_layout, container, false);
            
            lifeCircleTab = FragmentLifeCircleTab.getInstance();
            // The tab gets this fragment's own fragment switch.
            lifeCircleTab.setIFragmentSwitch(fragmentSwitch);
            createLoginFragment();
            // The tab's transaction is committed before addLoginFragment commits its own, so the
            // login fragment is added after the tab in the same container and sits above it.
            addLifeCircleTab();
            
            // Registered together with the first rootView creation; recyclerResource is where the
            // receiver is unregistered.
            IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_USER_INFO");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(loginReceiver, intentFilter);
        }
        return rootView;
    }

    private void createLoginFragment() {
        // The hosting activity must be a MainActivity; otherwise the cast throws
        // ClassCastException.
        loginFragment = new FragmentLogin(fragmentSwitch, (MainActivity) getActivity());
        loginFragment.setIsShowTabLayout(true);
    }
    
    private void addLifeCircleTab() {
        needInitLoad = true;
        getChildFragmentManager().beginTransaction().add(R.id.flayout_life_circle_not_login_layout, lifeCircleTab,FragmentLifeCircleTab.class.getSimpleName()).commit();
        addLoginFragment();
    }
    
    private void addLoginFragment(){
        LogUtil.d(TAG, "addLoginFragment", "addLoginFragment");
        /* 判断用户是否登陆*/
        if (!LoginUtils.isLogin(getActivity().getApplicationContext())) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            /* 判断登陆界面是否存在*/
            if (loginFragment.isAdded()) {
                fragmentTransaction.remove(loginFragment);
                LogUtil.d(TAG, "addLoginFragment", "isAdded");
                // createLoginFragment replaces the field, so the remove above targets the old
                // instance while the add below uses the new one.
                createLoginFragment();
            }
            /* 添加登陆界面*/
            fragmentTransaction.add(R.id.flayout_life_circle_not_login_layout, loginFragment,FragmentLogin.class.getSimpleName());
            fragmentTransaction.commit();
            LogUtil.d(TAG, "addLoginFragment", "isLogin");
        }
    }
    
    /**
     * Runs on every user-info update broadcast and checks login state again through the
     * application object.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /* 判断用户是否登陆*/
            if (LoginUtils.isLogin(HiStreetApplication.getApp())) {
                /* 判断登陆界面是否存在*/
                if (loginFragment.isAdded()) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    // Hides rather than removes. A later logout goes through addLoginFragment,
                    // which removes the attached instance before adding a new one.
                    // commitAllowingStateLoss lets the broadcast be handled even after state has
                    // been saved.
                    fragmentTransaction.hide(loginFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }else{
                addLoginFragment();
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        
    }

    @Override
    protected void handlerMessage(Message message) {
        
    }
    
    /**
     * Empty override: nothing is stored and the superclass implementation is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    
    public void initPage(){
        // All three checks must pass. A call made before login leaves needInitLoad set, so a later
        // call after login still performs the load.
        if (needInitLoad && lifeCircleTab != null && LoginUtils.isLogin(getActivity().getApplicationContext())) {
            needInitLoad = false;
            lifeCircleTab.initPage();
            LogUtil.d(TAG, "initPage", "isInitLoadLifeData");
        }
    }
    
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Takes the application context from getActivity(), so the fragment must still be attached
        // when this runs.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(loginReceiver);
    }
}
