/*
 * Shows an about screen with a back button, a title, an underlined feedback link and the app
 * version. Clicks come to onClick: the feedback link opens fragment key 43 only when checkLogin
 * passes, and back removes this fragment. The remaining lifecycle and data hooks are empty.
 */
package com.garsavo.histreet.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.AppHelper;

public class FragmentAboutMe extends BaseFragmentNew {

    @BindView(R.id.btn_comment_back)
    ImageButton mBackBtn;
    @BindView(R.id.tv_title_comment)
    TextView mTitleTv;
    @BindView(R.id.tv_app_suggestion_feedback)
    TextView mSuggestionFeedbackTv;
    @BindView(R.id.tv_split_line)
    TextView mSplitLineTv;
    @BindView(R.id.tv_app_version)
    TextView mAppVersionTv;

    /**
     * Stores the switch callback on the new instance before it is returned.
     */
    public static FragmentAboutMe newInstance(FragmentCallback iFragmentSwitchListener) {
        FragmentAboutMe fragmentAboutMe = new FragmentAboutMe();
        fragmentAboutMe.setIFragmentSwitch(iFragmentSwitchListener);
        return fragmentAboutMe;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_me_layout;
    }

    @Override
    protected void initViews() {
        // Despite its name, this only wires the click listeners and sets the title; the screen has
        // no list.
        initRecyclerView();
        mSplitLineTv.setVisibility(View.GONE);
        // setFlags replaces every paint flag with underline alone, which also clears
        // anti-aliasing, so the next line turns it back on.
        mSuggestionFeedbackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mSuggestionFeedbackTv.getPaint().setAntiAlias(true);//抗锯齿
        // The text is "V" followed by the version code, so code 12 shows "V12".
        mAppVersionTv.setText("V"+AppHelper.getInstance().getVersionCode());
    }

    private void initRecyclerView() {
        mBackBtn.setOnClickListener(this);
        mTitleTv.setText(R.string.title_about_me);
        mSuggestionFeedbackTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_suggestion_feedback:
                // Without a login nothing happens; checkLogin decides on its own what to show.
                if (checkLogin()) {
                    switchFragmentToKey(43, null, true);
                }
                break;
            case R.id.btn_comment_back:
                removeCurrentFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {


    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {


    }

    @Override
    protected void handlerMessage(Message msg) {


    }

    @Override
    protected void loadData() {


    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
