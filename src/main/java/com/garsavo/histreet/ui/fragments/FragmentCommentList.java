/*
 * Bare fragment that inflates the fragment_edit_user_info layout once and returns it from every
 * onCreateView call. Its argument, click, message and recycle hooks all do nothing.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.histreet.R;

/**
 * Describe :点击评论按钮的页面<br/>
 */

public class FragmentCommentList extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so the layout is inflated at most once per instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_edit_user_info, container, false);
        }
        return rootView;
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
