/*
 * Builds a titled screen with a back button and a ViewPager of two FragmentLikeList pages joined
 * to a fixed TabLayout: the first lists sent likes, the second received likes. Each child gets its
 * mode and this fragment's switch callback when the view is created. The back button removes this
 * fragment, and recyclerResource unbinds the views only on a full recycle.
 */
package com.garsavo.histreet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentLikeTab extends BaseFragment {

    @BindView(R.id.tablayout_comment)
    TabLayout mCommentTabLayout;

    @BindView(R.id.vp_comment)
    ViewPager mCommentVp;

    @BindView(R.id.tv_title_comment)
    TextView mTitleTv;

    @BindView(R.id.btn_comment_back)
    ImageButton mBackBtn;
    @BindView(R.id.tv_split_line)
    TextView mSplitLineTv;

    private Unbinder tabUnbinder;

    /**
     * The callback must be set before onCreateView, because createFragmentList copies it into both
     * children at that point.
     */
    public static FragmentLikeTab newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentLikeTab fragment = new FragmentLikeTab();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle b) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds anew on every onCreateView, so the pager and both child fragments are
        // rebuilt each time the view is.
        rootView = inflater.inflate(R.layout.fragment_comment_tab_layout, container, false);
        tabUnbinder = ButterKnife.bind(this, rootView);

        mTitleTv.setText(R.string.like);
        mBackBtn.setOnClickListener(this);

        initViewPager();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViewPager() {
        // Title order must match the fragment order from createFragmentList: index 0 goes with
        // sent likes, index 1 with received likes.
        String[] titleArray = getTabTitles();

        FragmentViewPageAdapter mFragmentViewPageAdapter
                = new FragmentViewPageAdapter(
                getChildFragmentManager(),
                createFragmentList(),
                titleArray);

        mCommentVp.setAdapter(mFragmentViewPageAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles; fixed mode spreads
        // the two tabs across the full width.
        mCommentTabLayout.setupWithViewPager(mCommentVp);
        mCommentTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private List<Fragment> createFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();

        // Mode and callback are set before the fragment goes to the adapter, so both are in place
        // when it starts.
        FragmentLikeList sendLikeFragment = new FragmentLikeList();
        sendLikeFragment.setSelectSendLike(true);
        sendLikeFragment.setIFragmentSwitch(getIFragmentSwitch());
        fragmentList.add(sendLikeFragment);

        FragmentLikeList receiverLikeFragment = new FragmentLikeList();
        receiverLikeFragment.setSelectSendLike(false);
        receiverLikeFragment.setIFragmentSwitch(getIFragmentSwitch());
        fragmentList.add(receiverLikeFragment);


        return fragmentList;
    }

    private String[] getTabTitles() {
        String[] array = new String[]{
                ResourceUtils.getString(R.string.popup_send_comment),
                ResourceUtils.getString(R.string.popup_receiver_comment)
        };

        return array;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.btn_comment_back:
                removeCurrentFragment();
                break;
        }
    }

    /**
     * Bindings are released only when all resources are recycled. tabUnbinder must come from
     * onCreateView and may be unbound only once.
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        if (isRecyclerAllResource) {
            tabUnbinder.unbind();
        }
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

}
