/*
 * Shows a back button above a two-tab pager of comment lists, one for sent comments and one for
 * received ones. getInstance attaches the switch callback, and onCreateView inflates the layout,
 * binds the views and builds the pager. The same callback is handed to both child lists, so it has
 * to be set before the view is created. The back button removes this fragment, and
 * recyclerResource releases the view bindings.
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

/**
 * 评论的选项卡
 */
public class FragmentCommentTab extends BaseFragment {

    @BindView(R.id.tablayout_comment)
    TabLayout mCommentTabLayout;
    @BindView(R.id.vp_comment)
    ViewPager mCommentVp;
    @BindView(R.id.tv_split_line)
    TextView mSplitLineTv;
    /**
     * Binding returned by ButterKnife.bind in onCreateView. It is null until then and is used only
     * by recyclerResource to clear the bound views.
     */
    private Unbinder tabUnbinder;

    @BindView(R.id.btn_comment_back)
    ImageButton mBackBtn;


    /**
     * Returns a new FragmentCommentTab instance.
     *
     * @return The FragmentCommentTab instance.
     */
    public static FragmentCommentTab getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentCommentTab fragmentCommentTab = new FragmentCommentTab();
        fragmentCommentTab.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentCommentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_tab_layout, container, false);
        // Binding has to run before the views are touched below, because mBackBtn and the pager
        // fields stay null until it does.
        tabUnbinder = ButterKnife.bind(this, rootView);
        // This fragment acts as the click listener, and onClick tells clicks apart by view id.
        mBackBtn.setOnClickListener(this);
        setupViewPager();
        return rootView;
    }

    private void setupViewPager() {
        final String[] titleArray = getTitleArray();
        // The child fragment manager ties both lists to this fragment's lifecycle instead of the
        // activity's.
        final FragmentViewPageAdapter fragmentViewPageAdapter =
                new FragmentViewPageAdapter(getChildFragmentManager(), createFragmentList(), titleArray);
        mCommentVp.setAdapter(fragmentViewPageAdapter);
        // setupWithViewPager builds the tabs from the adapter already on the pager, which was
        // given titleArray, so the adapter has to be set first.
        mCommentTabLayout.setupWithViewPager(mCommentVp);
        // MODE_FIXED shows both tabs at once, sharing the width, instead of letting the strip
        // scroll.
        mCommentTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * 创建展示列表
     */
    private List<Fragment> createFragmentList() {
        // Order matters. Index 0 lists sent comments (true) and index 1 lists received ones
        // (false), matching the title order in getTitleArray.
        final List<Fragment> fragmentList = new ArrayList<>();
        final FragmentReplyCommentList commentFragment = new FragmentReplyCommentList();
        commentFragment.setSelectSendComment(true);
        commentFragment.setIFragmentSwitch(getIFragmentSwitch());
        fragmentList.add(commentFragment);
        final FragmentReplyCommentList receiverCommentFragment = new FragmentReplyCommentList();
        receiverCommentFragment.setSelectSendComment(false);
        receiverCommentFragment.setIFragmentSwitch(getIFragmentSwitch());
        fragmentList.add(receiverCommentFragment);
        return fragmentList;
    }

    private String[] getTitleArray() {
        final String[] titles = new String[]{ResourceUtils.getString(R.string.popup_send_comment),
                ResourceUtils.getString(R.string.popup_receiver_comment)};

        return titles;
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled, and clicks from any other view fall through and are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_comment_back:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // A second unbind throws IllegalStateException, and tabUnbinder is null if no view was
        // created. Pass true at most once, and only after onCreateView.
        if (isRecyclerAllResource) {
            tabUnbinder.unbind();
        }
    }
}
