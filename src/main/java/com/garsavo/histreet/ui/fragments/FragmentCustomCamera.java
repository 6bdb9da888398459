/*
 * Runs a live camera preview on a SurfaceView and turns one preview frame into a saved, rotated
 * and cropped JPEG picture. onStart and setupCamera register the surface callback, and
 * surfaceCreated then opens the camera on a pool thread, configures it, starts the preview and
 * schedules an autofocus through the fragment handler. A capture only sets flags; the preview
 * callback saves the next frame once both capturing and focusDone are set, then posts the file
 * path back to the handler, which switches to a review layout with save and retry buttons. The
 * camera field is guarded by the fragment's own monitor, and recyclerResource releases the camera
 * and drops the handler.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.lib.util.ThreadPoolManager;
import com.google.zxing.camera.AutoFocusCallback;
import com.google.zxing.camera.CameraConfigurationManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.helper.PermissionHelper;
import com.garsavo.histreet.listener.PermissionCallback;
import com.garsavo.histreet.utils.BitmapUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 相机详细相关操作
 */
public class FragmentCustomCamera extends BaseFragment implements SurfaceHolder.Callback {
    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentCustomCamera.class, true);
    /**
     * Message codes dispatched by handlerMessage; each only needs to differ from the others.
     */
    private final static int MESSGAE_FOCUS = 289;
    private final static int MESSAGE_TAKE_PICTURE_SUCCESS = 4643;
    private final static int MESSAGE_SHOW_ERROR_TIP = 74837;
    private final static int MESSAGE_CAMERA_PERMISSION_GRANTED = 4644;

    @BindView(R.id.imgbtn_switch_camera) ImageButton mSwitchCameraImgBtn;
    @BindView(R.id.srfv_camera) SurfaceView mSurfaceView;
    @BindView(R.id.btn_cancel_camera_pic) Button mRetryCameraBtn;
    @BindView(R.id.btn_save_camera_pic) Button mSavePicBtn;
    @BindView(R.id.imgbtn_camera_capture) ImageButton mCaptureCameraImgBtn;
    @BindView(R.id.rlayout_preview) View mPreviewLayout;
    @BindView(R.id.img_preview_pic) ImageView mPreviewPicImg;

    private FragmentPhotoAndCamera photoFragment;

    /**
     * Wanted lens direction as a Camera.CameraInfo facing constant; openCamera maps it to
     * cameraIndex, and switchCamera toggles it.
     */
    private int cameraFacing;
    private Camera camera;
    private AutoFocusCallback autoFocusCallback;
    private CameraConfigurationManager cameraConfigManager ;
    private FragmentHandler handler;
    /**
     * Set once in surfaceCreated and never cleared in this class; it keeps addSurfaceCallback and
     * the open in surfaceCreated from running again for the same surface.
     */
    private boolean surfaceReady;
    /**
     * Set in onStart and never cleared here; setupCamera does nothing until it is true.
     */
    private boolean started;
    // Flag to know when we have to wait for the camera callback after an autofocus
    private boolean capturing = false;
    /**
     * Set by the focus message after autoFocus is requested and read on the preview thread; a
     * frame is kept only when this and capturing are both true.
     */
    private boolean focusDone = false;

    /**
     * Also read by PreviewFrameCallback to choose the rotation direction and whether focus can be
     * skipped.
     */
    private int cameraIndex = 0; // camera顺序编号

    // request to acquire the permission for camera
    private PermissionHelper permissionHelper;
    /**
     * Both results are ignored; the fragment reacts to the camera permission outcome in
     * onRequestPermissionsResult.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionSuccess(String[] permissionArray) { }
        @Override
        public void onPermissionFailed(String[] permissionArray) { }
    };

    /**
     * No arguments are attached; the owner must call setFragmentPhotoAndCamera before
     * onCreateView, because setListeners hands photoFragment to the save button as its click
     * listener.
     */
    public static FragmentCustomCamera newInstance() {
        FragmentCustomCamera cameraFragment = new FragmentCustomCamera();
        return cameraFragment;
    }

    @Override
    public void setBundleArguments(Bundle bundle) { }

    // All View init in this method
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, layoutView);

        // Order matters: ButterKnife must fill the view fields before setListeners uses them, and
        // initComponents must create handler and permissionHelper before onStart reaches
        // setupCamera.
        initComponents();
        setListeners();
        initCameraConfig();

        return layoutView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before setupCamera, which returns without doing anything while this flag is false.
        started = true;
        setupCamera();
        LogUtils.d(logTag, "onStart", "onStart");
    }

    /**
     * On API 23 and later the surface callback is registered only when checkPermissionCamera
     * reports the permission as held. Below API 23, the first call registers the callback and a
     * later call with a ready surface but no open camera reopens it directly.
     */
    public void setupCamera()
    {
        if(started)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isPermission = permissionHelper.checkPermissionCamera();
                if(isPermission) {
                    if(!surfaceReady) addSurfaceCallback();
                }
            } else {
                if(!surfaceReady) addSurfaceCallback();
                else if(camera == null) openCamera(mSurfaceView.getHolder());
            }
        }
        LogUtils.d(logTag, "setupCamera", "onStart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked; an empty result array is treated as a denial.
        if(grantResults.length >= 1){
            int result = grantResults[0];
            // A grant posts MESSAGE_CAMERA_PERMISSION_GRANTED, whose case in handlerMessage opens
            // the camera on the SurfaceView's holder.
            if(result == PackageManager.PERMISSION_GRANTED){
                // 有操作相机的权限
               handler.obtainMessage(MESSAGE_CAMERA_PERMISSION_GRANTED).sendToTarget();
            } else {
                showToastRes(R.string.tip_camera_not_permission);
            }
        } else {
            showToastRes(R.string.tip_camera_not_permission);
        }
    }

    //////////////////////////// Surface View Lifecycle Method - START /////////////////////////
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d(logTag, "surfaceCreated", "surfaceCreated");
        // The guard makes a repeated surfaceCreated a no-op while surfaceReady stays true.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            openCamera(holder);
        }
    }

    /**
     * Resolves cameraFacing to an index, then on a pool thread releases any open camera, opens the
     * new one, attaches the preview callback, applies configuration and starts the preview. On an
     * open or display failure the half-opened camera is released and an error toast is queued
     * instead.
     */
    private void openCamera(final SurfaceHolder holder){
        int mNumberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The last index whose facing matches wins; if none matches, cameraIndex keeps its
        // previous value, 0 at first. Example: back at 0 and front at 1 with cameraFacing FRONT
        // gives 1.
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                cameraIndex = i;
            }
        }
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                // Same monitor as releaseCamera, recyclerResource and the focus case in
                // handlerMessage, so a release cannot run in the middle of this setup.
                synchronized (FragmentCustomCamera.this) {
                    releaseCamera();
                    // A null handler means recyclerResource has already run, so no camera is
                    // opened.
                    if (handler == null) return;
                    Camera newCamera = null;
                    try {
                        newCamera = Camera.open(cameraIndex);
                        newCamera.setPreviewDisplay(holder);
                    } catch (Exception e) {
                        if (newCamera != null) newCamera.release();
                        e.printStackTrace();
                        handler.obtainMessage(MESSAGE_SHOW_ERROR_TIP).sendToTarget();
                        return;
                    }
                    newCamera.setPreviewCallback(new PreviewFrameCallback());
                    cameraConfigManager.initFromCameraParameters(newCamera); // 初始化camera里面的参数
                    cameraConfigManager.setDesiredCameraParameters(newCamera);
                    newCamera.startPreview();
                    // Assigned only after startPreview, so other code sees either null or a camera
                    // that is previewing.
                    camera = newCamera;
                    // Starts the first autofocus 1500 ms after the preview begins.
                    scheduleFocus();
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    //////////////////////////// Surface View Lifecycle Method - OVER ///////////////////////////////

    public void stopCamera(){
        releaseCamera();
    }

    /**
     * Clearing the preview callback first stops further frames reaching PreviewFrameCallback;
     * setting the field to null lets openCamera and the focus handler tell that no camera is open.
     */
    private synchronized void releaseCamera(){
        // First stop the camera
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFragmentPhotoAndCamera(FragmentPhotoAndCamera photoFragment) {
        this.photoFragment = photoFragment;
    }

    /**
     * 清理数据并 update ui
     */
    public void clearDataUpdateUI() {
        // The null check covers calls made before onCreateView has bound the views; it restores
        // the capture state like the retry button does, but schedules no focus.
        if(mPreviewLayout != null){
            mPreviewLayout.setVisibility(View.GONE);
            mSavePicBtn.setVisibility(View.GONE);
            mRetryCameraBtn.setVisibility(View.GONE);
            mCaptureCameraImgBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what){
            case MESSGAE_FOCUS:
                // Locking keeps the camera from being released between the null check and
                // autoFocus. If no camera is open, break leaves the switch and focusDone stays
                // false; otherwise focusDone is set as soon as autofocus is requested, not when it
                // finishes.
                synchronized (this) {
                    if (camera == null) break;
                    camera.autoFocus(autoFocusCallback);
                }
                focusDone = true;
                break;
            case MESSAGE_TAKE_PICTURE_SUCCESS: // save picture success
                // msg.obj is the saved file path posted by PreviewFrameCallback.
                showPicturePreview((String)msg.obj);
                break;
            case MESSAGE_CAMERA_PERMISSION_GRANTED:
                openCamera(mSurfaceView.getHolder());
                break;
            case MESSAGE_SHOW_ERROR_TIP:
                Toast.makeText(getActivity(), R.string.tip_camera_error,  Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Switches to the review state and stores the path as the save button's tag, so the save click
     * handler can read it from the view. Glide shows a thumbnail at 10% size while the full image
     * loads.
     */
    private void showPicturePreview(String picPath) {
        mPreviewLayout.setVisibility(View.VISIBLE);
        mSavePicBtn.setVisibility(View.VISIBLE);
        mRetryCameraBtn.setVisibility(View.VISIBLE); // show retry action
        mCaptureCameraImgBtn.setVisibility(View.GONE);
        mSavePicBtn.setTag(picPath);

        Glide.with(this).load(picPath).thumbnail(0.1f).into(mPreviewPicImg);
    }

    /**
     * Each call queues another focus message; switchCamera and a kept frame remove pending ones.
     */
    private void scheduleFocus(){
        handler.sendEmptyMessageDelayed(MESSGAE_FOCUS, 1500);
    }

    @Override
    public void onClick(View v) {
        // Retry restarts focusing and returns the layout to the capture state.
        switch (v.getId()){
            case R.id.imgbtn_switch_camera:
                switchCamera();
                break;
            case R.id.imgbtn_camera_capture:
                takePicture();
                break;
            case R.id.btn_cancel_camera_pic:
                scheduleFocus();
                mPreviewLayout.setVisibility(View.GONE);
                mSavePicBtn.setVisibility(View.GONE);
                mRetryCameraBtn.setVisibility(View.GONE);
                mCaptureCameraImgBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only arms the capture: the picture comes from a later preview frame, once a focus message
     * has set focusDone, or at once on the camera at index 1.
     */
    private void takePicture(){
        focusDone = false;
        capturing = true;
        scheduleFocus();
    }

    /**
     * Pending focus messages are dropped because they would act on the camera being replaced. The
     * toggle maps BACK to FRONT and any other value, FRONT included, to BACK; openCamera then
     * releases the old camera itself.
     */
    private void switchCamera(){
        handler.removeMessages(MESSGAE_FOCUS);
        boolean isSwitchFront = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? true : false;
        cameraFacing = isSwitchFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera(mSurfaceView.getHolder());
    }

    private void initComponents() {
        // activity is the BaseFragment field; it must be set by the time onCreateView runs.
        permissionHelper = new PermissionHelper(activity, permissionCallback);
        handler = new FragmentHandler(this);
    }

    private void setListeners() {
        mSavePicBtn.setOnClickListener(photoFragment);
        mRetryCameraBtn.setOnClickListener(this);
        mSwitchCameraImgBtn.setOnClickListener(this);
        mCaptureCameraImgBtn.setOnClickListener(this);
    }

    private void initCameraConfig() {
        // Only the initial facing; it is reset to back each time the view is created.
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK; // 默认优先使用返回相机
        autoFocusCallback = new AutoFocusCallback();
        cameraConfigManager = new CameraConfigurationManager(activity.getApplicationContext());
    }

    private void addSurfaceCallback() {
        mSurfaceView.getHolder().addCallback(this);
        // Keeps the display on while this surface is shown.
        mSurfaceView.getHolder().setKeepScreenOn(true);
    }

    @Override
    public synchronized void recyclerResource(boolean isRecyclerAllResource) {
        releaseCamera();
        if(handler != null){
            handler.removeMessages(MESSGAE_FOCUS);
            handler.removeCallbacksAndMessages(null);
            handler.recycle();
            handler = null;
        }
    }

    /** Saves the current preview frame as a picture once a capture is pending and focus is done. */
    private class PreviewFrameCallback implements Camera.PreviewCallback {
        /**
         * Runs for each preview frame while capturing is set; every such frame is JPEG-encoded at
         * quality 80, but only kept once focusDone is also true. A kept frame is rotated, cropped,
         * saved to the camera folder, announced to the media scanner and posted to the handler. An
         * exception before the flags are cleared leaves capturing set, so a later frame tries
         * again.
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(camera != null && capturing){
                try{
                    // Preview frames arrive in NV21, the default preview format of
                    // android.hardware.Camera, at the configured preview size.
                    Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                    final int w = size.width;  //宽度
                    final int h = size.height;
                    final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
                    if(image != null){
                        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                        Rect rect = new Rect(0, 0, w, h);
                        int quality = 80;
                        image.compressToJpeg(rect, quality, outstream); //压缩质量
                        outstream.flush();

                        if(cameraIndex == 1)focusDone = true; // front camera don't need to focus

                        if(capturing && focusDone){
                            // Flags are cleared and pending focus messages removed before the slow
                            // decode and save, so later frames skip this block.
                            capturing = false;
                            focusDone = false;
                            handler.removeMessages(MESSGAE_FOCUS);

                            Bitmap bitmap = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.size());
                            outstream.close();

                            // Index 0 turns by 90 degrees, any other index by -90.
                            if(cameraIndex == 0) // rotate bitmap to portrait
                                bitmap = BitmapUtils.rotateBitmap(90, bitmap);
                            else bitmap = BitmapUtils.rotateBitmap(-90, bitmap);

                            // crop the picture to 57% of its height
                             int layouth = mSurfaceView.getHeight();
                              // cuptH, layouth and titleH are only logged; the crop uses the fixed
                              // fraction below.
                              int titleH = getResources().getDimensionPixelOffset(R.dimen.title_main_layout_height);
                             int cuptH = layouth - getResources().getDimensionPixelOffset(R.dimen.rlayout_camera_action_h) + titleH;
                             // Truncated to an int: a 1280-pixel-high bitmap gives 1280 * 0.57 =
                             // 729.6, so 729 rows are kept.
                             int cutBitmapH = (int) (bitmap.getHeight() * 0.57f);

                            LogUtils.d(logTag, "onPreviewFrame", "cuptH:" + cuptH + ", titleH:"+ titleH + ", layouth:" + layouth);
                            LogUtils.d(logTag, "onPreviewFrame", "bitmapH:" + bitmap.getHeight() + ", bitmapW:" + bitmap.getWidth() + ",cutBitmapH:" + cutBitmapH);
                            // The saved path is passed both to the media scanner and to the
                            // handler for the preview.
                            String filepath = BitmapUtils.saveBitmapToSdCard(BitmapUtils.cutBitmapToHeight(bitmap, cutBitmapH), StorageUtils.getCameraFolder());
                            LogUtils.d(logTag, "onPreviewFrame", "filepath:" + filepath);

                            // updated to Media Provider
                            MediaScannerConnection.scanFile(getActivity(), new String[] { filepath }, null,null);
                            // update ui
                            handler.obtainMessage(MESSAGE_TAKE_PICTURE_SUCCESS, filepath).sendToTarget();
                            // The bitmap is no longer needed once saved, since the preview loads
                            // the file by path.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(MESSAGE_SHOW_ERROR_TIP).sendToTarget();
                }
            }
        }
    }
}
