/*
 * Shows the static FAQ layout with a title and a back button that removes this fragment.
 * getInstance sets the fragment switch callback before returning it, and nothing is loaded.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;

/**
 * 常见问题
 */
public class FragmentFAQ extends BaseFragmentNew {
    @BindView(R.id.tv_simple_title)
    TextView mTitleTv;
    @BindView(R.id.img_btn_simple_del)
    ImageButton mBackImgBtn;

    public static FragmentFAQ getInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentFAQ fragment = new FragmentFAQ();
        fragment.setIFragmentSwitch(iFragmentSwitchListener);
        return fragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faq_layout;
    }

    @Override
    protected void initViews() {
        mTitleTv.setText(R.string.title_faq);
        mBackImgBtn.setOnClickListener(this);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button uses this listener, so its id is the only case handled.
            case R.id.img_btn_simple_del:
                removeCurrentFragment();
                break;
        }
    }

    @Override
    protected void handlerMessage(Message message) {

    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }
}
