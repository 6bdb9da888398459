/*
 * Fragment that gives empty bodies to its BaseFragment hooks and adds no view or behavior beyond
 * what BaseFragment supplies.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Describe :默认页面<br/>
 */

public class FragmentDefault extends BaseFragment {

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    @Override
    public void recyclerResource(boolean isRecycleAllResource) {

    }
}
