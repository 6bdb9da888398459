/*
 * Shows the fragment_waiter_extension_layout layout with no behaviour of its own: every lifecycle
 * and event hook is empty, no empty-state layout is supplied (id 0), and no bundle arguments,
 * messages or clicks are handled.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.garsavo.histreet.R;

public class FragmentWaiterExtension extends BaseFragmentNew {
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
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_waiter_extension_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
