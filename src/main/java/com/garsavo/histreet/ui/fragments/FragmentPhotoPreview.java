/*
 * Shows the photos handed over in the arguments as pager pages, each with a checkbox, and keeps
 * the shared selection in SelectedPicManager in step as boxes are toggled. setBundleArguments
 * stores the items and sets pendingLoad, and onStart then calls showPreview. showPreview installs
 * an empty adapter, shows the loading tip and posts a Runnable that builds one page per item. The
 * message that Runnable sends leads to handlerMessage, which refreshes the pager, jumps to index
 * and hides the tip. Finishing with a selection sends a local broadcast of the chosen paths and
 * closes both this fragment and the photo-and-camera fragment given through
 * setmFragmentPhotoAndCamera.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.SelectedPicManager;
import com.garsavo.histreet.views.adapters.PreviewPicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPhotoPreview extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPhotoPreview.class, true);
    private ViewPager viewPager;
    private PreviewPicPagerAdapter previewAdapter;
    private TextView selectCountTv;
    private FragmentHandler handler;
    private View includeTipLayout;
    private List<ParcelableInfo> imageItemBos;
    private long startTime;
    private List<SubsamplingScaleImageView> imageViews;
    private boolean pendingLoad;
    private FragmentPhotoAndCamera photoAndCameraFragment;
    /**
     * Stays -1 only when no bundle arrived, because getInt("index") falls back to 0 when the key
     * is absent.
     */
    private int index = -1;

    @Override
    public void setBundleArguments(Bundle bundle) {
        // Base time for the elapsed-millisecond figures logged in onCreateView and onStart.
        startTime = System.currentTimeMillis();
        if (bundle != null) {
            // Loading waits for onStart, since the views may not have been built yet when
            // arguments arrive.
            pendingLoad = true;
            this.imageItemBos = bundle.getParcelableArrayList("imageItemBos");
            this.index = bundle.getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(logTag, "switchFragmentPhotoPreview", "onCreateView strat time : " + (System.currentTimeMillis() - startTime) + "ms");
        // The root view and handler are built once and reused if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_photo_preview, container, false);
            handler = new FragmentHandler(this);
            initViews();
            initBottomBar();
        }
        LogUtils.d(logTag, "switchFragmentPhotoPreview", "onCreateView end time : " + (System.currentTimeMillis() - startTime) + "ms");
        return rootView;
    }

    public void setmFragmentPhotoAndCamera(FragmentPhotoAndCamera mFragmentPhotoAndCamera) {
        this.photoAndCameraFragment = mFragmentPhotoAndCamera;
    }

    private void initViews() {
        // onTouch returns true, so every touch on the root and on the loading tip is consumed
        // there and not passed to views underneath.
        rootView.setOnTouchListener(this);
        includeTipLayout = rootView
                .findViewById(R.id.include_tip_load_pic_layout);
        viewPager = (ViewPager) rootView
                .findViewById(R.id.viewpage_preview_pic);
        includeTipLayout.setOnTouchListener(this);
        viewPager.addOnPageChangeListener(this);
        // Keeps three pages on each side of the current one alive, so those pages' images stay
        // loaded while the user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initBottomBar() {
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        selectCountTv = (TextView) rootView.findViewById(R.id.tv_show_select_count);
        TextView showSelectTv = (TextView) rootView.findViewById(R.id.tv_show_select_number);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        TextView loadMsgTv = (TextView) includeTipLayout.findViewById(R.id.data_load_tv);
        TextView lineTv = (TextView) rootView.findViewById(R.id.tv_split_line_bottom);

        titleTv.setText(R.string.photo);
        titleTv.setVisibility(View.VISIBLE);
        lineTv.setVisibility(View.VISIBLE);
        showSelectTv.setVisibility(View.GONE);
        selectCountTv.setVisibility(View.GONE);
        nextBtn.setText(R.string.over);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        loadMsgTv.setText(R.string.tip_pic_loading);
        loadMsgTv.setTextColor(getResources().getColor(R.color.font_black_color));
    }

    /**
     * Drops any previous adapter's data and installs an empty adapter, so the pager shows nothing
     * stale while the new pages are built.
     */
    private void resetAdapter() {
        if (previewAdapter != null) {
            previewAdapter.clearAllData();
            previewAdapter = null;
        }
        previewAdapter = new PreviewPicPagerAdapter(null, null);
        viewPager.setAdapter(previewAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingLoad) {
            pendingLoad = false;
            showPreview();
        }
        LogUtils.d(logTag, "switchFragmentPhotoPreview", "swicth end time : " + (System.currentTimeMillis() - startTime) + "ms");
    }

    private void showPreview() {
        includeTipLayout.setVisibility(View.VISIBLE);
        // This local copy shadows the field, so the log below measures only this method.
        long startTime = System.currentTimeMillis();
        resetAdapter();
        // Build the pages on the next loop pass; the posted message then shows them
        handler.post(new Runnable() {
            @Override
            public void run() {
                previewAdapter.appendViews(createPicViews(), imageItemBos);
                handler.obtainMessage().sendToTarget();
            }
        });
        // Runs at once rather than inside the posted Runnable, so the count comes from
        // SelectedPicManager, not from the pages.
        updateSelectCount();
        LogUtils.d(logTag, "appendViewToAdapter", "end times :" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Writes the shared selection count into the hidden counter and asks the photo-and-camera
     * fragment to refresh its list; that fragment must already be set, or this call fails.
     */
    private void updateSelectCount() {
        int size = SelectedPicManager.getInstance().getSelectImageItemBoSize();
        selectCountTv.setText(String.valueOf(size));
        photoAndCameraFragment.refreshPhotoList();
    }

    /**
     * Pages are built in list order, so page i holds item i, which is the index each checkbox
     * stores as its tag. An empty or null list gives no pages.
     */
    private List<View> createPicViews() {
        List<View> picViews = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(imageItemBos)) {
            int size = imageItemBos.size();
            imageViews = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ParcelableInfo imageItemBo = imageItemBos.get(i);
                picViews.add(createPicView(imageItemBo, i));
            }
        }
        return picViews;
    }

    /**
     * Inflated with no parent; the adapter receives it later. The checkbox is checked only when
     * the item is already selected.
     */
    private View createPicView(ParcelableInfo imageItemBo, int imageItemBoIndex) {
        View picView = LayoutInflater.from(getActivity()).inflate(R.layout.item_preview_view_pager, null);
        CheckBox checkBox = (CheckBox) picView.findViewById(R.id.cb_select_state);
        checkBox.setOnClickListener(this);
        checkBox.setTag(imageItemBoIndex);
        if (imageItemBo.selected) {
            checkBox.setChecked(true);
        }
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) picView.findViewById(R.id.img_preview_pic);
        imageView.setImage(ImageSource.uri(imageItemBo.imageUrl), true);
        return picView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                removeCurrentFragment();
                break;
            case R.id.btn_next:
                confirmSelection();
                break;
            case R.id.cb_select_state:
                toggleSelect(v);
                break;
        }
    }

    /**
     * Runs after the posted Runnable has appended the pages; setCurrentItem with false jumps
     * straight to the requested page without a scroll animation.
     */
    @Override
    protected void handlerMessage(Message message) {
        previewAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index, false);
        includeTipLayout.setVisibility(View.GONE);
    }

    /**
     * With no pictures selected the preview simply closes; otherwise the chosen paths go out in a
     * local broadcast and the photo-and-camera fragment closes as well.
     */
    private void confirmSelection() {
        ArrayList<String> selectPicPaths = SelectedPicManager.getInstance().getSelectPicList();
        if (!selectPicPaths.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectPics", selectPicPaths);
            Intent intent = new Intent("com.garsavo.histreet.ui.UPDATE_SELECT_PHOTO_ACTION");
            intent.putExtra("selectPicBundle", bundle);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
            removeCurrentFragment();
            photoAndCameraFragment.closeCurrentFragment();
        } else {
            removeCurrentFragment();
        }
    }


    /**
     * The click has already flipped the checkbox, so isChecked is the new state. With a maximum of
     * 9 and 9 already chosen, the box is unchecked again and a toast shows the limit; with 3
     * chosen, the item's summary becomes "4" and it is added to the shared selection.
     */
    private void toggleSelect(View view) {
        CheckBox checkBox = (CheckBox) view;
        int location = (Integer) checkBox.getTag();
        boolean isCheck = checkBox.isChecked();
        if (isCheck) {
            int size = SelectedPicManager.getInstance().getSelectImageItemBoSize();
            int maxSize = SelectedPicManager.getInstance().getSelectMaxPicCount();
            if (size >= SelectedPicManager.getInstance()
                    .getSelectMaxPicCount()) {
                String tip = String.format(ResourceUtils.getString(R.string.tip_max_pic), String.valueOf(maxSize));
                checkBox.setChecked(false);
                showToast(tip);
                return;
            }
            size++;
            imageItemBos.get(location).summary = String.valueOf(size);
            SelectedPicManager.getInstance().addSelectImageItemBo(imageItemBos.get(location));
        } else {
            SelectedPicManager.getInstance().delSelectImageItemBo(imageItemBos.get(location));
        }
        updateSelectCount();
        // Reached only when the change was accepted, so a rejected check leaves the item's
        // selected flag unchanged.
        imageItemBos.get(location).selected = isCheck;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Consuming every touch stops taps from reaching whatever lies beneath this fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Clears pending callbacks and messages first, so a queued page build or refresh does not
        // run against released views.
        handler.removeCallbacksAndMessages(null);
        if (isRecyclerAllResource) {
            handler.recycle();
            handler = null;
            selectCountTv = null;
            includeTipLayout = null;
            // The pager's views and the item list are cleared only if an adapter was built.
            if (previewAdapter != null) {
                previewAdapter.clearAllData();
                viewPager.removeAllViews();
                imageItemBos.clear();
            }
            previewAdapter = null;
            viewPager = null;
            photoAndCameraFragment = null;
            imageItemBos = null;
            pendingLoad = false;
        }
    }
}
