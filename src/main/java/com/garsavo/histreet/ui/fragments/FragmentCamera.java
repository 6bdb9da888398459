/*
 * Shows a live camera preview on a SurfaceView and takes a photo by grabbing a preview frame
 * instead of calling takePicture. The camera is opened, through a post to the handler, from
 * surfaceCreated or from the permission callback that onStart's check triggers. openCamera
 * resolves the wanted facing to a camera index, configures sizes and focus, and starts the preview
 * with PreviewFrameCallback attached. capture() arms waitingForCapture and starts autofocus. The
 * next frame with both flags set is converted to JPEG, rotated, cropped, saved and media-scanned,
 * and its path goes as message 0 to CameraHandler, which calls showPreview. A local broadcast
 * shows or hides the SurfaceView, and recyclerResource releases the camera.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.geometry.AspectRatio;
import com.garsavo.histreet.geometry.Size;
import com.garsavo.histreet.geometry.SizeGroups;
import com.garsavo.histreet.helper.PermissionHelper;
import com.garsavo.histreet.listener.PermissionCallback;
import com.garsavo.histreet.utils.BitmapUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.SortedSet;

/**
 * 文件描述：相机页面
 */
public class FragmentCamera extends BaseFragment implements Camera.AutoFocusCallback,
        SurfaceHolder.Callback,View.OnTouchListener {
    private static final LogUtils.LogTag TAG = LogUtils
            .getLogTag(FragmentCamera.class, true);
    private Camera camera;
    /**
     * Filled by openCamera and then changed by applyFocusMode and configureSizes, all before the
     * single setParameters call.
     */
    private Camera.Parameters cameraParameters;// 相机参数
    private SurfaceView surfaceView;
    private View previewLayout;
    private ImageView previewImage;
    private Button saveButton;
    private ImageButton captureButton;
    private Button cancelButton;

    private PermissionHelper permissionHelper;

    /**
     * Set by updateDisplayOrientation and read by chooseBestSize. Because openCamera runs before
     * updateDisplayOrientation, size selection uses the value from the previous call, or 0 on the
     * first open.
     */
    private int displayOrientation; // 显示角度
    /**
     * Queued openCamera work runs on this handler, and it delivers message 0 with the saved file
     * path. recyclerResource(true) nulls it, and initViews recreates it.
     */
    private CameraHandler handler = new CameraHandler(this);
    /**
     * Both groups are cleared and refilled from the camera's supported sizes on every openCamera,
     * then queried by aspect ratio.
     */
    private final SizeGroups previewSizes = new SizeGroups();
    private final SizeGroups pictureSizes = new SizeGroups();
    /**
     * Survives camera switches. It starts as 4:3 and is replaced by chooseAspectRatio only when no
     * preview size has the current ratio.
     */
    private AspectRatio aspectRatio;
    /**
     * The facing the user asked for. cameraId holds the device index that openCamera resolves from
     * it.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK; // 当前相机标识
    private long startTime; // 开始计算时间
    /**
     * waitingForCapture and isFocused together decide which preview frame becomes the photo.
     */
    private boolean waitingForCapture = false; // 等待拍照
    private boolean isFocused = false;//已经对焦完成
    /**
     * Starts as the back-facing constant and is overwritten in openCamera with the index of the
     * last camera whose facing matches.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FragmentPhotoAndCamera clickListener;

    /**
     * Must be called before onCreateView, because initViews hands this listener to the save
     * button. That button's tag holds the saved path after showPreview.
     */
    public void setmOnClickListener(FragmentPhotoAndCamera mOnClickListener) {
        this.clickListener = mOnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so views, listeners and the broadcast receiver are set up once per
        // inflated root. After recyclerResource(true) nulls it, the next call inflates and
        // registers again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera, container, false);
            // onTouch returns true, so touches on the root are consumed there.
            rootView.setOnTouchListener(this);
            initViews();
        }
        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        if (handler == null) {
            handler = new CameraHandler(this);
        }
        permissionHelper = new PermissionHelper(activity, permissionCallback);
        // surfaceChanged measures camera start-up time from this point.
        startTime = System.currentTimeMillis();
        previewLayout = rootView.findViewById(R.id.rlayout_preview);
        previewImage = (ImageView) rootView.findViewById(R.id.img_preview_pic);
        saveButton = (Button) rootView.findViewById(R.id.btn_save_camera_pic);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.srfv_camera);
        // The surface callbacks drive opening and releasing the camera.
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setKeepScreenOn(true);
        captureButton = (ImageButton) rootView.findViewById(R.id.imgbtn_camera_capture);
        cancelButton= (Button) rootView.findViewById(R.id.btn_cancel_camera_pic);
        ImageButton switchImgBtn = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_camera);
        cancelButton.setOnClickListener(this);
        switchImgBtn.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        saveButton.setOnClickListener(clickListener);
        registerShowCameraReceiver();
    }

    /**
     * 广播接收器 控制surfaceView是否显示
     */
    private void registerShowCameraReceiver() {
        // The action must match the one used by whoever sends the show or hide broadcast.
        IntentFilter intentFilter = new IntentFilter("com.garsavo.histreet.UPDATE_SURFACE_STATE_ACTION");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver
                (showCameraReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_switch_camera:
                switchCamera();
                break;
            case R.id.imgbtn_camera_capture:
                capture();
                break;
            // Leaves review mode the same way clearDataUpdateUI does; the saved file stays on
            // disk.
            case R.id.btn_cancel_camera_pic:
                previewLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                captureButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 控制显示 当前页面是否显示出来
     * @param isShowCamera 是否显示相机预览
     */
    public void isShowCamera(boolean isShowCamera){
        // surfaceView is null after recyclerResource(true). Hiding a SurfaceView destroys its
        // surface, which calls surfaceDestroyed and releases the camera. Showing it again
        // recreates the surface, so surfaceCreated reopens the camera.
        if (isShowCamera&&surfaceView!=null){
            surfaceView.setVisibility(View.VISIBLE);
        }else if (surfaceView!=null){
            surfaceView.setVisibility(View.GONE);
        }
        LogUtils.d(TAG, "isShowCamera", "isShowCamera : " + isShowCamera);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until initViews has run.
        if (permissionHelper!=null){
            permissionHelper.checkPermissionCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, permissionCallback opens the camera if the surface is already valid.
        permissionHelper.handlerRequestPermissionResult(requestCode,permissions,grantResults);
        LogUtils.d(TAG, "onRequestPermissionsResult", "");
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera(){
        // Only the wanted facing flips here. openCamera maps it to cameraId, so
        // updateDisplayOrientation must run after it to see the new index.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        // Runs directly on the caller's thread, unlike surfaceCreated, which posts.
        openCamera(surfaceView.getHolder());
        updateDisplayOrientation(getActivity(), cameraId, camera);
    }

    /**
     * 隐藏预览图片，恢复拍照按钮
     */
    public void clearDataUpdateUI(){
        if (previewLayout!=null){
            previewLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null camera, for example after a failed open, ignores the press.
     */
    private void capture() {
        if (camera == null) {
            return;
        }
        // 先对焦，然后在回调里进行拍照
        isFocused = false;
        camera.autoFocus(this);
        waitingForCapture = true;
    }



    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Posting defers the open until after this callback returns, on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                openCamera(holder);
                updateDisplayOrientation(getActivity(), cameraId, camera);
            }
        });
    }

    /**
     * 打开相机
     * @param holder 预览用的SurfaceHolder
     */
    private void openCamera(SurfaceHolder holder) {
        // The loop does not break, so with two cameras of the same facing the higher index wins.
        // If none matches, cameraId keeps its old value.
        int mNumberOfCameras = Camera.getNumberOfCameras(); // 获取摄像头个数
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);// 获取摄像头信息
            if (cameraInfo.facing == cameraFacing) {
                cameraId = i;
            }
        }
        // The previous camera is released before opening another, since a camera already held
        // cannot be opened again.
        if (camera != null) {
            // 需要执行以下代码，才能正确的释放Camera
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview(); // 关闭相机预览
            camera.release(); // 释放资源
            camera = null;
        }
        try {
            camera = Camera.open(cameraId);// 打开当前故选定的摄像头
            cameraParameters = camera.getParameters(); // 获取相机参数
            cameraParameters.setPictureFormat(ImageFormat.NV21);
            previewSizes.clear();
            for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
                previewSizes.add(new Size(size.width, size.height));
            }
            pictureSizes.clear();
            for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
                pictureSizes.add(new Size(size.width, size.height));
            }
            // Only the first open sets the default ratio; later opens keep any ratio that
            // configureSizes chose.
            if (aspectRatio == null) {
                aspectRatio = AspectRatio.of(4, 3); // 默认宽高比
            }
            applyFocusMode(cameraParameters, true);
            // The camera API counts frames per second times 1000, so this asks for 20 to 30 fps.
            // An unsupported range makes setParameters throw, which the inner catch absorbs.
            cameraParameters.setPreviewFpsRange(20 * 1000, 30 * 1000);
            /***********设置相机预览照片的尺寸,防止变形****************/
            configureSizes();
            try {
                camera.setParameters(cameraParameters);
            } catch (RuntimeException e) {
                // A device may refuse some of these settings (e.g. the NV21 picture format); the
                // preview then runs with the camera's own parameters.
                e.printStackTrace();
            }
            // Every preview frame reaches this callback, and the capture path depends on it.
            camera.setPreviewCallback(new PreviewFrameCallback());
            camera.setPreviewDisplay(holder); // 通过surfaceview显示取景画面
            camera.startPreview(); // 开始预览
            // This first focus pass can set isFocused, but capture() clears it again.
            camera.autoFocus(this);
        } catch (Exception e) {
            // Any failure while opening or starting the preview ends here with a toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.tip_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 配置尺寸
     */
    private void configureSizes() {
        // A null set means no preview size has the current ratio, so a ratio that does exist is
        // chosen instead.
        SortedSet<Size> sizes = previewSizes.sizes(aspectRatio);
        if (sizes == null) {
            aspectRatio = chooseAspectRatio();
            sizes = previewSizes.sizes(aspectRatio);
        }
        Size size = chooseBestSize(sizes);
        // The picture size is the last element of that ratio's picture set, in the set's own
        // order.
        Size pictureSize = pictureSizes.sizes(aspectRatio).last();
        cameraParameters.setPreviewSize(size.getWidth(), size.getHeight());
        cameraParameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
    }

    /**
     * 选择最好的尺寸
     * @param sizes 可选的预览尺寸
     * @return 第一个不小于surfaceView的尺寸，没有时为最后一个
     */
    private Size chooseBestSize(SortedSet<Size> sizes) {
        // The surface size is swapped when the display angle is sideways, so it matches the
        // camera's landscape sizes. For example, at 90 degrees a 1080x1920 view asks for at least
        // 1920x1080, and the first size in set order with width >= 1920 and height >= 1080 wins.
        // If none fits, the last size is returned, and a view not yet laid out (0x0) takes the
        // first size.
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();
        int desiredWidth;
        int desiredHeight;
        if (isSideways(displayOrientation)) {
            desiredWidth = surfaceHeight;
            desiredHeight = surfaceWidth;
        } else {
            desiredWidth = surfaceWidth;
            desiredHeight = surfaceHeight;
        }
        Size result = null;
        for (Size size : sizes) {
            result = size;
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                break;
            }
        }
        return result;
    }

    /**
     * 选择像素比
     * @return 4:3，没有时为最后一个宽高比
     */
    private AspectRatio chooseAspectRatio() {
        // Stops at 4:3 if present, otherwise returns the last ratio listed, or null if there are
        // none.
        AspectRatio result = null;
        for (AspectRatio ratio : previewSizes.ratios()) {
            result = ratio;
            if (ratio.equals(AspectRatio.of(4, 3))) {
                break;
            }
        }
        return result;
    }

    /**
     * 选择对焦模式
     */
    private void applyFocusMode(Camera.Parameters mCameraParameters, boolean autoFocus) {
        // Preference order: continuous-picture (only when autoFocus is true), then fixed, then
        // infinity, then whatever mode the device lists first.
        List<String> modes = mCameraParameters.getSupportedFocusModes();
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else {
            mCameraParameters.setFocusMode(modes.get(0));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only logs the time since initViews; the camera is not touched here.
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        LogUtils.d(TAG, "surfaceChanged", "init camera time : " + time + "ms");
    }

    /**
     * 相机旋转角度
     * @param activity 当前Activity
     * @param cameraId 摄像头id
     * @param camera 当前相机
     */
    private void updateDisplayOrientation(Activity activity, int cameraId,
                                               Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        // Front example: sensor 270, display 0 gives 270, and the mirror step gives (360 - 270) %
        // 360 = 90. Back example: sensor 90, display 90 adds a 180 flip, giving (90 + 90 + 180) %
        // 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // mirror
        } else { // back-facing
            int flip = isSideways(degrees) ? 180 : 0;
            result = (info.orientation + degrees + flip) % 360;
        }
        // Stored before the null check so chooseBestSize sees it even when no camera is open.
        displayOrientation = result;
        LogUtils.d(TAG,"setCameraDisplayOrientation","result:"+result);
        // camera is null when openCamera failed; that case shows the error toast instead.
        if (camera!=null){
            camera.setDisplayOrientation(result);
        }else {
            Toast.makeText(getActivity(), R.string.tip_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否旋转
     * @param orientationDegrees 角度
     * @return 90或270度时为true
     */
    private boolean isSideways(int orientationDegrees) {
        return orientationDegrees == 90 || orientationDegrees == 270;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling camera lets permissionCallback's camera == null check reopen it later.
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview(); // 关闭相机预览
            camera.release(); // 释放资源
            camera = null;
        }
    }

    @Override
    public void setBundleArguments(Bundle bundle) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }



    /**
     * Static, with only a weak reference, so queued messages do not keep the fragment alive. A
     * message is dropped if the fragment has been collected. Only what == 0 is handled.
     */
    private static class CameraHandler extends Handler {
        private WeakReference<FragmentCamera> fragmentRef;

        public CameraHandler(FragmentCamera fragmentCamera) {
            fragmentRef = new WeakReference<>(fragmentCamera);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentCamera fragmentCamera = fragmentRef.get();
            if (fragmentCamera != null) {
                switch (msg.what) {
                    case 0:
                        fragmentCamera.showPreview((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 预览界面拍摄图片回调
     */
    private class PreviewFrameCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera==null){
                return;
            }
            // Frames are ignored unless a capture is pending.
            if (waitingForCapture){
                try {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    // The frame is NV21 at the current preview size and is compressed whole to
                    // JPEG at quality 80.
                    YuvImage image = new YuvImage(data, ImageFormat.NV21,
                            size.width, size.height, null);
                    if (image != null) {
                        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, outstream);
                        outstream.flush();
                        // The front camera does not wait for focus, so its capture fires on the
                        // first frame after the press.
                        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                            isFocused = true;
                        }
                        if (waitingForCapture && isFocused) {
                            // Both flags are cleared before any slow work so later frames cannot
                            // produce a second photo.
                            waitingForCapture=false;
                            isFocused=false;
                            Bitmap bitmap = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.size());
                            outstream.close();
                            // A fixed ±90 turn is applied by facing, independent of
                            // displayOrientation.
                            if (cameraFacing== Camera.CameraInfo.CAMERA_FACING_BACK){
                                //旋转角度
                                bitmap= BitmapUtils.rotateBitmap(90, bitmap);
                            }else {
                                bitmap= BitmapUtils.rotateBitmap(-90, bitmap);
                            }
                            int layouth=surfaceView.getHeight();
                            int titleH=getResources().getDimensionPixelOffset(R.dimen.title_main_layout_height);
                            // cuptH and titleH appear only in the log below.
                            int cuptH=layouth-getResources().getDimensionPixelOffset(R.dimen.rlayout_camera_action_h)+titleH;
                            // Keeps the top 57% of the rotated height. For example, a rotated
                            // height of 1080 gives (int)(1080 * 0.57) = 615 pixels.
                            int cutBitmapH= (int) ((float)bitmap.getHeight()*0.57f);
                            LogUtils.d(TAG,"onPreviewFrame","cuptH:"+cuptH+", titleH:"+titleH+", layouth:"+layouth);
                            LogUtils.d(TAG,"onPreviewFrame","bitmapH:"+bitmap.getHeight()+", bitmapW:"+bitmap.getWidth()+",cutBitmapH:"+cutBitmapH);
                            String filepath = BitmapUtils.saveBitmapToSdCard(BitmapUtils.cutBitmapToHeight(bitmap, cutBitmapH),StorageUtils.getCameraFolder());
                            LogUtils.d(TAG,"onPreviewFrame","filepath:"+filepath);
                            // Scanning makes the new file visible to the media store.
                            MediaScannerConnection.scanFile(getActivity(), new String[] {filepath}, null, null);
                            // The path is handed to the handler, which calls showPreview.
                            handler.obtainMessage(0, filepath).sendToTarget();
                            if (bitmap!=null&&!bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 系统快门拍照回调
     */

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (cameraId== Camera.CameraInfo.CAMERA_FACING_BACK){
                    //旋转角度
                    bitmap= BitmapUtils.rotateBitmap(90, bitmap);
                }else {
                    bitmap= BitmapUtils.rotateBitmap(-90, bitmap);
                }
                String filepath = BitmapUtils.saveBitmapToSdCard(bitmap,StorageUtils.getCameraFolder());
                MediaScannerConnection.scanFile(getActivity(), new String[] {filepath}, null, null);
                handler.obtainMessage(0, filepath).sendToTarget();
                if (bitmap!=null&&!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
        }
    };

    /**
     * 展示照片
     * @param picPath 图片路径
     */
    private void showPreview(String picPath){
        // Switches to review mode and stores the path on the save button's tag for the save
        // listener. Glide first shows a thumbnail at 0.1 of the full size.
        previewLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.GONE);
        saveButton.setTag(picPath);
        Glide.with(this).load(picPath).thumbnail(0.1f).into(previewImage);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // While a capture is pending, even a failed focus counts as focused, so the photo is not
        // blocked.
        if (success || waitingForCapture){
            isFocused=true;
        }
    }

    @Override
    public void recyclerResource(boolean isRecyclerAllResource) {
        // With false, only the preview image and queued handler work are cleared. With true, the
        // camera is released, views and the receiver are removed, and fields are nulled, so the
        // next onCreateView rebuilds everything.
        if (rootView!=null){
            if (previewImage!=null&&previewImage.getDrawable()!=null){
                ImageLoadUtils.recycleBitmapToImageView(previewImage);
            }
            handler.removeCallbacksAndMessages(null);
            if (isRecyclerAllResource){
                if (camera!=null){
                    camera.stopPreview();
                    camera.release();
                    ((RelativeLayout)rootView).removeAllViews();
                }
                LocalBroadcastManager.getInstance(HiStreetApplication.getApp().getApplicationContext()).unregisterReceiver(showCameraReceiver);
                camera=null;
                surfaceView=null;
                rootView=null;
                handler=null;
            }
        }
    }

    /**
     * 自动对焦
     */
    private Runnable autoFocusRunnable=new Runnable() {
        @Override
        public void run() {
            camera.autoFocus(FragmentCamera.this);
        }
    };
    /**
     * 广播接收器
     */
    private BroadcastReceiver showCameraReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is keyed by this class's simple name and defaults to true when the extra is
            // missing.
            boolean isShowCamera = intent.getBooleanExtra(
                    FragmentCamera.class.getSimpleName(), true);
            isShowCamera(isShowCamera);
        }
    };
    /**
     * 权限回调
     */
    private PermissionCallback permissionCallback=new PermissionCallback() {
        @Override
        public void onPermissionSuccess(String[] permissionArray) {
            // Opens only when no camera is held and the surface is already valid. Otherwise
            // surfaceCreated opens it when the surface appears.
            if (camera == null && surfaceView != null && handler != null
                    && surfaceView.getHolder().getSurface() != null
                    && surfaceView.getHolder().getSurface().isValid()) {
                final SurfaceHolder holder = surfaceView.getHolder();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openCamera(holder);
                        updateDisplayOrientation(getActivity(), cameraId, camera);
                    }
                });
            }
        }

        @Override
        public void onPermissionFailed(String[] permission) {
        }
    };

    @Override
    protected void handlerMessage(Message msg) {

    }
}
