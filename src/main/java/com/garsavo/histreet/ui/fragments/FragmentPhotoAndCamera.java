/*
 * Hosts the photo grid and the camera as two tabs of a ViewPager, links both children back to
 * itself, and handles their back, next and save clicks. Finishing first drops selected paths whose
 * files are gone, then sends the remaining paths from SelectedPicManager in a local broadcast and
 * removes this fragment. With nothing selected, next only shows a toast while back closes the
 * fragment. A camera shot is checked against the maximum count, added to the photo grid as a
 * selected item, and then the selection finishes at once. Arguments given to setBundleArguments
 * are passed to the photo tab when it is built, or immediately if it already exists.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.SelectedPicManager;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.FragmentViewPageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片类。
 */
public class FragmentPhotoAndCamera extends BaseFragment implements View.OnTouchListener {

    /**
     * TAG定义。
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPhotoAndCamera.class, true);

    /**
     * 相册Fragment对象。
     */
    private FragmentPhoto photoFragment;

    /**
     * 摄像机Fragment对象。
     */
    private FragmentCustomCamera cameraFragment;

    /**
     * 选项卡。
     */
    private TabLayout tabLayout;

    /**
     * 选项卡对应的PageAdapter。
     */
    private FragmentViewPageAdapter pagerAdapter;

    /**
     * 界面参数。
     */
    private Bundle arguments;
    /**
     * 选项卡布局。
     */
    private ViewPager viewPager;

    /**
     * The children are built only when the root is first inflated. Later calls return the same
     * view and keep the same two tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_camera, container, false);
            rootView.setOnTouchListener(this);
            initView();
        }
        return rootView;
    }

    /**
     * 初始化View操作。
     */
    private void initView() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_photo_camera);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_photo_camera);
        // Fragment order must match getTitles: the photo tab is first and the camera tab second.
        pagerAdapter = new FragmentViewPageAdapter(getFragmentManager(), createFragments(), getTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 创建相册及摄像机Fragment。
     *
     * @return Fragment集合。
     */
    private ArrayList<Fragment> createFragments() {
        // Arguments must already be stored here, or the photo tab receives null and keeps the
        // previous maximum count.
        ArrayList<Fragment> fragments = new ArrayList<>();
        cameraFragment = new FragmentCustomCamera();
        cameraFragment.setFragmentPhotoAndCamera(this);
        cameraFragment.setIFragmentSwitch(getIFragmentSwitch());
        photoFragment = new FragmentPhoto();
        photoFragment.setIFragmentSwitch(getIFragmentSwitch());
        photoFragment.setmFragmentPhotoAndCamera(this);
        photoFragment.setBundleArguments(arguments);
        fragments.add(photoFragment);
        fragments.add(cameraFragment);

        return fragments;
    }

    /**
     * 获取相册及摄像机的选项卡标题。
     *
     * @return 字符串数组。
     */
    private String[] getTitles() {
        final String[] titles = {getString(R.string.photo_lib_title), getString(R.string.camera_title)};
        return titles;
    }

    /**
     * The children register this fragment as their click listener. The save button carries the
     * saved photo's path as its String tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishSelection(false);
                break;
            case R.id.btn_next:
                finishSelection(true);
                break;
            case R.id.btn_save_camera_pic:
                final String cameraPath = (String) view.getTag();
                handleCameraPath(cameraPath);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the photo tab's count and sets up the camera on every start. The null checks cover
     * the state after a full recycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (photoFragment != null) {
            photoFragment.refreshSelectNumber();
        }
        if (cameraFragment != null) {
            cameraFragment.setupCamera();
        }
        LogUtils.d(logTag, "onStart", "onStart");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(logTag, "setUserVisibleHint", "setUserVisibleHint : " + isVisibleToUser);
    }

    /**
     * 清空选中数据。
     */
    public void clearDataUpdateUI() {
        // Clears the shared path list first, then has each child reset. The photo tab also reloads
        // its images from page 0.
        SelectedPicManager.getInstance().getSelectPicList().clear();
        photoFragment.clearDataUpdateAdapter();
        cameraFragment.clearDataUpdateUI();
    }

    /**
     * 刷新图片预览界面。
     */
    void refreshPhotoList() {
        photoFragment.updateAdapter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 处理摄像机图片。
     *
     * @param cameraPath 摄像机照片路径。
     */
    private void handleCameraPath(String cameraPath) {
        LogUtils.d(logTag, "handlerCamearPath", "cameraPath : " + cameraPath + ", size: " + SelectedPicManager.getInstance().getSelectPicList().size());
        // The limit is checked against the shared path list. With a maximum of 9 and 9 paths, only
        // a toast appears. Otherwise the shot is added as a selected item and the selection
        // finishes immediately, after which the camera tab is reset.
        final int maxSize = SelectedPicManager.getInstance().getSelectMaxPicCount();
        if (SelectedPicManager.getInstance().getSelectPicList().size() >= maxSize) {
            final String tip = String.format(ResourceUtils.getString(R.string.tip_max_pic), String.valueOf(maxSize));
            showToast(tip);
        } else {
            updateSelectPicPath(true, cameraPath);
            addImageItem(cameraPath);
            finishSelection(true);
            cameraFragment.clearDataUpdateUI();
        }
    }

    /**
     * 完成选择操作，并将选中图片发送广播。
     *
     * @param isCheckSelectNumber 未选中图片时是否提示最少选择数量。
     */
    private void finishSelection(boolean isCheckSelectNumber) {
        // Invalid paths are removed before the empty check, so a list whose files have all
        // vanished takes the empty branch. Next then stays with a toast, while back closes the
        // fragment.
        removeInvalidPaths();
        if (!SelectedPicManager.getInstance().getSelectPicList().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectPics", SelectedPicManager.getInstance().getSelectPicList());
            // Receivers must listen for this action and read the paths under "selectPics" inside
            // the "selectPicBundle" extra.
            final Intent intent = new Intent("com.garsavo.histreet.ui.UPDATE_SELECT_PHOTO_ACTION");
            intent.putExtra("selectPicBundle", bundle);
            LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).sendBroadcast(intent);
            removeCurrentFragment();
        } else {
            if (isCheckSelectNumber) {
                showToastRes(R.string.tip_min_pic);
            } else {
                removeCurrentFragment();
            }
        }
    }

    /**
     * 关闭当前Fragment
     */
    public void closeCurrentFragment(){
        // getActivity is null once the fragment is detached, and then nothing happens.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 移除无效路径数据。当选中的图片出现文件不存在时进行移除操作。
     */
    private void removeInvalidPaths() {
        // Missing files are collected first and removed after the loop, because removing during a
        // for-each over the same list would throw ConcurrentModificationException. Each one is
        // also removed from the photo tab's selection and lists, and one toast covers all of them.
        final List<String> selectPicPaths = SelectedPicManager.getInstance().getSelectPicList();
        if (!selectPicPaths.isEmpty()) {
            final List<String> dels = new ArrayList<>();
            for (String picPath : selectPicPaths) {
                if (!new File(picPath).exists()) {
                    dels.add(picPath);
                }
            }
            if (!dels.isEmpty()) {
                for (String delPicPath : dels) {
                    removeSelectedPath(delPicPath);
                    photoFragment.removeErrorPic(delPicPath);
                }
                showToastRes(R.string.tip_error_pic);
                selectPicPaths.removeAll(dels);
            }
        }
    }

    /**
     * 摄像机添加图片至相册中。
     *
     * @param cameraPath 摄像机图片路径。
     */
    public void addImageItem(String cameraPath) {
        final ParcelableInfo imageItemBo = new ParcelableInfo();
        imageItemBo.selected = true;
        // The shot's number is one past the current count of paths; with 2 paths selected, it
        // shows 3.
        final int size = SelectedPicManager.getInstance().getSelectPicList().size() + 1;
        imageItemBo.summary = String.valueOf(size);
        imageItemBo.imageUrl = cameraPath;
        photoFragment.addNewPhoto(imageItemBo);
    }

    /**
     * 移除已经选中图片操作。
     *
     * @param selectPicPath 图片路径。
     */
    void removeSelectedPath(String selectPicPath) {
        // Reports the removal to updateSelectPicPath, then clears the item's selection and
        // renumbers the rest in the photo tab.
        updateSelectPicPath(false, selectPicPath);
        photoFragment.deleteSelectedPic(selectPicPath);
    }

    public void updateSelectPicPath(boolean isAdd, String selectPicPath) {
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    /**
     * 记录Fragment界面参数。
     *
     * @param bundle 界面参数。
     */
    @Override
    public void setBundleArguments(Bundle bundle) {
        // Stored for createFragments, and forwarded at once if the photo tab already exists.
        this.arguments = bundle;
        if (photoFragment != null) {
            photoFragment.setBundleArguments(arguments);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(logTag, "onDestroy", "onDestroy");
        // The camera tab's data is reset whenever this host is destroyed.
        cameraFragment.clearDataUpdateUI();
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // The camera stops on every call. Only a full recycle clears the tabs, recycles both
        // children, and then drops every reference.
        cameraFragment.stopCamera();
        if (rootView != null && isRecyclerAllResource) {
            if (tabLayout != null) {
                pagerAdapter.clearData();
                tabLayout.removeAllViews();
                viewPager.removeAllViews();
                cameraFragment.recyclerResource(true);
                photoFragment.recyclerResource(true);
            }
            pagerAdapter = null;
            viewPager = null;
            tabLayout = null;
            cameraFragment = null;
            photoFragment = null;
        }
    }
}
