/*
 * Lets the user pick between two kinds of tag, introduce and scene, each reachable from a
 * background image and from a button. Picking one closes this fragment and switches to another by
 * key. The introduce choice is blocked with a toast when the bundle flag isIncludeKey was true. A
 * touch that reaches the root also closes the fragment.
 */
package com.garsavo.histreet.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garsavo.histreet.R;

/**
 * 标签选择主界面
 *
 */
public class FragmentTagSelect extends BaseFragment implements View.OnTouchListener {

    /**
     * Read from "isIncludeKey"; false when the bundle is null or lacks that key.
     */
    private boolean includeMax;

    @Override
    public void setBundleArguments(Bundle bundle) {
        if (bundle == null) {
            includeMax = false;
        } else {
            includeMax = bundle.getBoolean("isIncludeKey", false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag_select, container, false);
            rootView.setOnTouchListener(this);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        ImageView imgScene = (ImageView) rootView.findViewById(R.id.img_scene_bg);
        ImageButton imgBtnScene = (ImageButton) rootView.findViewById(R.id.imgbtn_scene);

        ImageView imgIntroduce = (ImageView) rootView.findViewById(R.id.img_introduce_bg);
        ImageButton imgBtnIntroduce = (ImageButton) rootView.findViewById(R.id.imgbtn_introduce);

        // Image and button of each pair share one handler, so both lead to the same choice.
        imgBtnIntroduce.setOnClickListener(this);
        imgBtnScene.setOnClickListener(this);

        imgIntroduce.setOnClickListener(this);
        imgScene.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_introduce_bg:
                // When the flag is set, the fragment stays open and only shows the toast.
                if (includeMax) {
                    showToastRes(R.string.tip_introduce_max);
                } else {
                    // The current fragment is removed before the switch.
                    removeCurrentFragment();
                    switchFragmentToKey(1010, null, true);
                }
                break;
            case R.id.imgbtn_introduce:
                if (includeMax) {
                    showToastRes(R.string.tip_introduce_max);
                } else {
                    removeCurrentFragment();
                    switchFragmentToKey(1010, null, true);
                }
                break;

            // Scene has no limit check and always switches.
            case R.id.img_scene_bg:
                removeCurrentFragment();
                switchFragmentToKey(5, null, true);
            break;
            case R.id.imgbtn_scene:
                removeCurrentFragment();
                switchFragmentToKey(5, null, true);
            break;
        }

    }

    @Override
    protected void handlerMessage(Message msg) {


    }

    /**
     * 是否释放当前界面所有资源
     *
     * @param isRecyclerAllResource
     *         true：释放当前界面所有资源，false:释放不必要的资源
     */
    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch that no child consumed closes this fragment and is consumed.
        removeCurrentFragment();
        return true;
    }

}
