/*
 * Shows the device's images in a paged grid with numbered multi-selection, as the photo tab of
 * FragmentPhotoAndCamera. Once the storage read permission is confirmed, loadPhotos queues a fetch
 * from MediaImageHelper into allPhotos on mHandler, and a completion message shows the first page.
 * Reaching the bottom of the grid sends message 2, which appends the next slice to the adapter.
 * The selection itself lives in the SelectedPicManager singleton, and each item's selected flag
 * and summary (its pick order as a decimal string) are kept in step with it here. The parent must
 * be set through setmFragmentPhotoAndCamera before the view is created, because it receives the
 * button clicks and the selection path updates.
 */
package com.garsavo.histreet.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.MediaImageHelper;
import com.garsavo.histreet.utils.SelectedPicManager;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.adapters.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表。用于读取手机内的图片生成列表显示。并实现多选功能。
 */
public class FragmentPhoto extends BaseFragment implements View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    /**
     * TAG定义。
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPhoto.class, true);
    /**
     * 每页数据展示条数。
     */
    private static final int PAGE_SIZE_COUNT = 15;

    /**
     * Carries the load callback and the paging messages to handlerMessage. It is created with the
     * view and nulled on a full recycle.
     */
    private FragmentHandler mHandler;
    /**
     * 相册图片数据适配器。
     */
    private PhotoAdapter photoAdapter;
    /**
     * 相册列表View对象。
     */
    private GridView photoGrid;

    /**
     * 相册数据展示列表提示框。主要用于显示加载提示。
     */
    private View tipLayout;
    /**
     * 显示已选图片数量。
     */
    private TextView showSelectNumTv;

    /**
     * 所有图片的数据集合。
     */
    private ArrayList<ParcelableInfo> allPhotos;

    /**
     * 摄像机获取的图片数据集合。
     */
    private ArrayList<ParcelableInfo> cameraPhotos;


    /**
     * Parent fragment that listens for back and next clicks and is told of each path added or
     * removed. It must be set before onCreateView.
     */
    private FragmentPhotoAndCamera photoAndCamera;

    /**
     * 是否能加载更多。true 表示可以加载更多，否则不可以。
     */
    private boolean canLoadMore = true;

    public void setmFragmentPhotoAndCamera(FragmentPhotoAndCamera mFragmentPhotoAndCamera) {
        this.photoAndCamera = mFragmentPhotoAndCamera;
    }

    /**
     * A missing maxPicKey reads as -1, which leaves SelectedPicManager's current limit as it is.
     * Any other value, including 0, replaces the limit.
     */
    @Override
    public void setBundleArguments(Bundle args) {
        if (args != null) {
            final int defult = -1;
            final int maxPic = args.getInt("maxPicKey", defult);
            if (defult != maxPic) {
                SelectedPicManager.getInstance().setSelectMaxPicCount(maxPic);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is re-created, so only the first call inflates and
        // loads. Later calls keep the loaded pages and only redraw the grid and the count.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo, container, false);
            rootView.setOnTouchListener(this);
            mHandler = new FragmentHandler(this);
            initView();
        } else {
            updateAdapter();
        }
        LogUtils.d(logTag, "onCreateView", "onCreateView");
        return rootView;
    }

    /**
     * 初始化View操作
     */
    private void initView() {
        allPhotos = new ArrayList<>();
        cameraPhotos = new ArrayList<>();
        tipLayout = rootView.findViewById(R.id.include_tip_layout);
        ((TextView) rootView.findViewById(R.id.data_load_tv)).setText(R.string.data_loading);
        photoGrid = (GridView) rootView.findViewById(R.id.gv_photo);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        Button nextBtn = (Button) rootView.findViewById(R.id.btn_next);
        TextView titleMsg = (TextView) rootView.findViewById(R.id.tv_title_msg);
        TextView lineTv = (TextView) rootView.findViewById(R.id.tv_split_line_bottom);
        showSelectNumTv = (TextView) rootView.findViewById(R.id.tv_show_select_number);
        showSelectNumTv.setVisibility(View.GONE);
        titleMsg.setVisibility(View.VISIBLE);
        lineTv.setVisibility(View.VISIBLE);
        titleMsg.setText(R.string.title_select_pic);
        nextBtn.setText(R.string.over);
        // Back and next clicks go to the parent, so photoAndCamera must already be set or both
        // buttons get a null listener.
        backBtn.setOnClickListener(photoAndCamera);
        nextBtn.setOnClickListener(photoAndCamera);
        // A new view starts a fresh session: the shared selection and allPhotos are emptied before
        // the adapter is attached.
        SelectedPicManager.getInstance().getSelectImageItemBoList().clear();
        this.allPhotos.clear();
        photoGrid.setOnItemClickListener(this);
        photoGrid.setOnScrollListener(this);
        initAdapter();

        // Without the permission, nothing loads here; loading waits for
        // onRequestPermissionsResult.
        if (checkReadPermission()) {
            loadPhotos();
        }

        LogUtils.d(logTag, "onCreateView", "initView");
    }

    /**
     * 检查读写手机存储权限
     *
     * @return true 表示已经拥有，false 表示没有。
     */
    private boolean checkReadPermission() {
        boolean isPermission = true;
        // Request code 0 here is the code that onRequestPermissionsResult tests for. Returning
        // false only defers the load.
        final int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(HiStreetApplication.getApp().getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            LogUtils.d(logTag, "checkPermission", "isPermission");
            isPermission = false;
        }
        return isPermission;
    }

    /**
     * 更新当前选中的图片数量。
     */
    private void updateSelectNumber() {
        int size = SelectedPicManager.getInstance().getSelectImageItemBoSize();
        showSelectNumTv.setText(String.valueOf(size));
        LogUtils.d(logTag, "setShowSelectPicNum", "size \uff1b " + size);
    }

    /**
     * 清空数据并更新适配器。
     */
    public void clearDataUpdateAdapter() {
        // This does nothing before the adapter exists. Flags are reset on both lists before the
        // adapter is emptied, and then loadPhotos rebuilds from page 0, which also drops the
        // camera shots.
        if (photoAdapter != null) {
            SelectedPicManager.getInstance().getSelectImageItemBoList().clear();
            resetAllPhotos();
            resetAdapterPhotos();
            photoAdapter.clearAdapter();
            photoAdapter.notifyDataSetChanged();
            loadPhotos();
            LogUtils.d(logTag, "clearDataUpdateAdapter", "clearDataUpdateAdapter");
        }
    }

    /**
     * 更新适配器数据。
     */
    public void updateAdapter() {
        // This assumes the adapter exists, which holds once onCreateView has run initView.
        photoAdapter.notifyDataSetChanged();
        updateSelectNumber();
    }

    /**
     * 重置相册所有数据。
     */
    private void resetAllPhotos() {
        resetSelection(allPhotos);
    }

    /**
     * 重置相册展示的数据。
     */
    private void resetAdapterPhotos() {
        resetSelection(photoAdapter.getImageItemList());
    }

    /**
     * 将选中的图片全部设置为未选中
     */
    private void resetSelection(List<ParcelableInfo> imageItemBos) {
        // Clears both the flag and the order number, so afterwards the items show neither a check
        // nor a number.
        final int size = imageItemBos.size();
        for (int i = 0; i < size; i++) {
            imageItemBos.get(i).selected = false;
            imageItemBos.get(i).summary = null;
        }
    }

    /**
     * 初始化相册列表数据。
     */
    private void loadPhotos() {
        // Paging restarts at page 0. The list work is queued on mHandler instead of running
        // inline, and its completion message 18874385 makes handlerMessage show the first page.
        pageIndex = 0;
        pageSize = PAGE_SIZE_COUNT;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A full load replaces what an earlier load (or the camera) put in the lists.
                allPhotos.clear();
                cameraPhotos.clear();
                allPhotos.addAll(MediaImageHelper.getHelper().getImageItemBos(true));
                mHandler.obtainMessage(18874385).sendToTarget();
            }
        });
    }

    /**
     * 创建相册数据适配器并设置到列表。
     */
    private void initAdapter() {

        photoAdapter = new PhotoAdapter(null, this);
        photoGrid.setAdapter(photoAdapter);
    }

    protected void refreshSelectNumber() {
        // Guards against calls, such as from the parent's onStart, that arrive before this view
        // exists or after a full recycle has nulled the TextView.
        if (showSelectNumTv != null) {
            updateSelectNumber();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only the first entry is checked. A denial or an empty result shows the permission
            // toast and leaves the grid empty.
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
                LogUtils.d(logTag, "onRequestPermissionsResult", "permission success");
            } else {
                showToastRes(R.string.tip_permission_failed_open_photo_error);
            }
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Message 2 comes from onScroll and moves forward one page. 18874385 comes from
        // loadPhotos; it hides the loading tip and shows page pageIndex, which loadPhotos reset to
        // 0.
        switch (msg.what) {
            case 2:
                updateSelectNumber();
                ++pageIndex;
                loadNextPage();
                break;
            case 18874385:
                updateSelectNumber();
                tipLayout.setVisibility(View.GONE);
                loadNextPage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_select_pic:
                onCheckBoxClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * 多选按钮点击事件操作。
     *
     * @param view CheckBox对象。
     */
    private void onCheckBoxClick(View view) {
        final CheckBox checkBox = ((CheckBox) view);
        // The adapter must tag each check box with its Integer position; without a tag, this
        // unboxing throws.
        final int position = (Integer) checkBox.getTag();
        final ParcelableInfo imageItemBo = photoAdapter.getImageItemList().get(position);
        boolean isCheck = checkBox.isChecked();
        if (isCheck) {
            int size = SelectedPicManager.getInstance().getSelectImageItemBoSize();
            int maxSize = SelectedPicManager.getInstance().getSelectMaxPicCount();
            // At the limit, the tap is undone and a toast names the maximum. For example, with a
            // maximum of 9 and 9 already chosen, a tenth tap changes nothing.
            if (size >= maxSize) {
                isCheck = false;
                checkBox.setChecked(isCheck);
                final String tip = String.format(ResourceUtils.getString(R.string.tip_max_pic), String.valueOf(maxSize));
                showToast(tip);
                return;
            }
            // The new item's number is one past the current count, so the third pick shows 3 on
            // its box and in its summary.
            size += 1;
            checkBox.setText(String.valueOf(size));
            photoAndCamera.updateSelectPicPath(true, imageItemBo.imageUrl);
            SelectedPicManager.getInstance().addSelectImageItemBo(imageItemBo);
            photoAdapter.getImageItemList().get(position).summary = String.valueOf(size);
        } else {
            // Unchecking changes state only for items that the manager holds. The later numbers
            // are then shifted down to close the gap.
            if (SelectedPicManager.getInstance().isContains(imageItemBo)) {
                SelectedPicManager.getInstance().delSelectImageItemBo(imageItemBo);
                photoAndCamera.updateSelectPicPath(false, imageItemBo.imageUrl);
                decrementSelectIndexes(photoAdapter.getImageItemList().get(position).summary);
            }
        }
        updateSelectNumber();
        // The flag is written after the renumbering, so decrementSelectIndexes still saw this item
        // as selected.
        photoAdapter.getImageItemList().get(position).selected = isCheck;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 更新显示数字。将大于currentCancelIndex 的选中的数字减1。
     *
     * @param currentSelectIndex 当前选中的数字。
     */
    private void decrementSelectIndexes(String currentSelectIndex) {
        // Reads from a snapshot copy but writes into the adapter's own list. Every selected number
        // above the removed one drops by one: picks 1, 2, 3 with 2 removed become 1, 2. Items that
        // are unselected or have no number get summary null. Summaries must be decimal strings,
        // because parseInt throws otherwise.
        if (!ResourceUtils.isNullStr(currentSelectIndex)) {
            final int currentCancelIndex = Integer.parseInt(currentSelectIndex);
            final List<ParcelableInfo> imageItemBos = new ArrayList<>(photoAdapter.getImageItemList());
            final int size = imageItemBos.size();
            for (int i = 0; i < size; i++) {
                final String selectIndex = imageItemBos.get(i).summary;
                if (selectIndex != null && imageItemBos.get(i).selected) {
                    int index = Integer.parseInt(selectIndex);
                    LogUtils.d(logTag, "updateShowCheckNumber", "index : " + index);
                    if (index > currentCancelIndex) {
                        --index;
                        photoAdapter.getImageItemList().get(i).summary = String.valueOf(index);
                    }
                } else {
                    photoAdapter.getImageItemList().get(i).summary = null;
                }
            }
        }
    }


    /**
     * 选中图片操作。
     *
     * @param indexObject 图片数据。
     */
    void addNewPhoto(ParcelableInfo indexObject) {
        // A camera shot goes to the front of allPhotos and is counted in cameraPhotos.
        // loadNextPage adds that count to its start offset so pages already shown are not appended
        // again. The adapter receives the item directly.
        SelectedPicManager.getInstance().addSelectImageItemBo(indexObject);
        cameraPhotos.add(indexObject);
        allPhotos.add(0, indexObject);
        photoAdapter.addIndexDataToAdpter(indexObject);
        updateSelectNumber();
    }

    /**
     * 删除选中图片对象。同步到所有图片集合中。
     *
     * @param delPicPath 图片路径。
     */
    void deleteSelectedPic(String delPicPath) {
        if (!ResourceUtils.isNullStr(delPicPath)) {
            // Only items already paged into the adapter are found; -1 leaves everything unchanged.
            // The item's number drives the renumbering before its flag and summary are cleared.
            final int delPosition = indexOfPicPath(delPicPath, photoAdapter.getImageItemList());
            if (delPosition != -1) {
                SelectedPicManager.getInstance().delSelectImageItemBo(photoAdapter.getImageItemList().get(delPosition));
                decrementSelectIndexes(photoAdapter.getImageItemList().get(delPosition).summary);
                photoAdapter.getImageItemList().get(delPosition).selected = false;
                photoAdapter.getImageItemList().get(delPosition).summary = null;
                photoAdapter.notifyDataSetChanged();
                updateSelectNumber();
            }
            LogUtils.d(logTag, "delSelectPic", "photoPosition del : " + delPosition);
        }
    }

    /**
     * 删除错误的图片操作。
     *
     * @param delPicPath 图片路径。
     */
    void removeErrorPic(String delPicPath) {
        // The path is looked up separately in allPhotos and in the adapter's list, since an item
        // may be in one and not the other. delPicPath must not be null, because indexOfPicPath
        // calls equals on it.
        final int position = indexOfPicPath(delPicPath, allPhotos);
        final int photoPosition = indexOfPicPath(delPicPath, photoAdapter.getImageItemList());
        if (position != -1) {
            allPhotos.remove(position);
        }
        if (photoPosition != -1) {
            photoAdapter.getImageItemList().remove(photoPosition);
            photoAdapter.notifyDataSetChanged();
            updateSelectNumber();
        }
        LogUtils.d(logTag, "delErroPic", "position : " + position + ", photoPosition : " + photoPosition);
    }

    /**
     * 查找指定路径在图片列表中的位置。
     *
     * @param delPicPath 指定路径。
     * @param imgItemList 文件列表。
     * @return 指定路径在文件列表的位置，不存在时为-1。
     */
    private int indexOfPicPath(String delPicPath, List<ParcelableInfo> imgItemList) {
        // Linear scan that returns the first match, or -1 for an empty list or no match.
        int delPosition = -1;
        final int size = imgItemList.size();
        for (int i = 0; i < size; i++) {
            if (delPicPath.equals(imgItemList.get(i).imageUrl)) {
                delPosition = i;
                break;
            }
        }
        return delPosition;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes touches that reach the root, so they stop here instead of
        // passing to views behind this fragment.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtils.d(logTag, "onItemClick", "position : " + position);
        openPreview(position);
    }

    /**
     * 加载预览界面
     *
     * @param position 相册索引。
     */
    private void openPreview(int position) {
        // The preview gets the whole allPhotos list, not only the loaded pages, together with the
        // tapped grid position as "index".
        final long startTime = System.currentTimeMillis();
        final int pos = position;
        final int cameraSize = cameraPhotos.size();
        Bundle bundle = new Bundle();
        bundle.putInt("index", pos);
        bundle.putParcelableArrayList("imageItemBos", allPhotos);
        switchFragmentToKey(1020, bundle, true);
        LogUtils.d(logTag, "switchFragmentPhotoPreview", "swicth start time : " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * 加在下一页数据。
     */
    private void loadNextPage() {
        // The start offset skips camera shots inserted at the front of allPhotos. Example:
        // pageIndex 2, pageSize 15, one camera shot and 40 photos give index 31 and count 46,
        // clamped to 40, so items 31 to 39 are appended. When index is at or past the end, the
        // loop adds nothing. canLoadMore is re-armed at the end so the next time the bottom is
        // reached, another page can load.
        final List<ParcelableInfo> loadNextDataList = new ArrayList<>();
        final int size = allPhotos.size();
        final int cameraSize = cameraPhotos.size();
        final int index = pageIndex * pageSize + cameraSize;
        int count = index + pageSize;
        LogUtils.d(logTag, "loadNextData", "size :" + size + ", index : " + index + ", ");
        if (count > size) {
            count = size;
        }
        if (count > size && index < size) {
            count = size;
        } else if (count > size && index > size) {
            return;
        }
        for (int i = index; i < count; i++) {
            loadNextDataList.add(allPhotos.get(i));
        }
        photoAdapter.appendListDataToAdpter(loadNextDataList);
        canLoadMore = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Glide requests pause while a finger drags the grid. They resume at rest, when the
        // adapter is also told that scrolling ended and is redrawn. A fling falls to default and
        // changes nothing here.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Glide.with(this).resumeRequests();
                if (photoAdapter != null) {
                    photoAdapter.setScroll(false);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(this).pauseRequests();
                if (photoAdapter != null) {
                    photoAdapter.setScroll(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times while the last row is visible. Clearing canLoadMore lets only
        // one page request through until loadNextPage sets it again. An empty grid never requests
        // a page.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (totalItemCount != 0 && canLoadMore) {
                canLoadMore = false;
                mHandler.obtainMessage(2).sendToTarget();
            }
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // Pending load callbacks and page messages are removed first so that none runs after the
        // fields below are nulled. A partial recycle stops there and keeps the data and views.
        if (rootView != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (isRecyclerAllResource) {
                mHandler.recycle();
                mHandler = null;
                tipLayout = null;
                showSelectNumTv = null;
                if (photoAdapter != null) {
                    photoAdapter.recycler();
                    allPhotos.clear();
                    cameraPhotos.clear();
                }
                photoGrid = null;
                photoAdapter = null;
                allPhotos = null;
                photoAndCamera = null;
            }
        }
    }
}
