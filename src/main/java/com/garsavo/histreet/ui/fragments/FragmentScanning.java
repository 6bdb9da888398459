/*
 * Scans a barcode with the camera and routes the decoded text to another fragment. onStart checks
 * camera permission and prepares the preview surface; the camera driver is opened on a thread
 * pool, and message 9029 is then posted back so handlerMessage can create the
 * CaptureActivityHandler that runs decoding. Decoded results arrive in handleDecode: null text
 * retries after two seconds, while any other text closes this fragment and passes to reportResult,
 * which sends http, https and histreet links through BannerUrlParser and everything else to
 * fragment key 34. The cameraPermissionGranted flag is set by the permission result and by
 * surfaceCreated, and cleared by stopScanning; it decides whether setupCameraHolder opens the
 * camera at once or waits for the surface. recyclerResource stops decoding, closes the driver and
 * releases the beep player.
 */
package com.garsavo.histreet.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.lib.util.ThreadPoolManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.helper.PermissionHelper;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.PermissionCallback;
import com.garsavo.histreet.utils.BannerUrlParser;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.io.IOException;
import java.util.Vector;

/**
 * @描述：扫码
 */
public class FragmentScanning extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener,
		View.OnTouchListener {
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentScanning.class.getSimpleName(), true);

	/**
	 * Created on the first 9029 message and cleared by stopScanning, so it is null before the
	 * camera opens and after teardown; getHandler hands out this object.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	private boolean cameraPermissionGranted;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean beepEnabled;
	private boolean vibrateEnabled;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private FragmentHandler handler;
	private TextView tipLoadCameraTv;
	private PermissionHelper permissionChecker;
	private PermissionCallback permissionListener = new PermissionCallback() {
		@Override
		public void onPermissionSuccess(String[] permissionArray) {
		}

		@Override
		public void onPermissionFailed(String[] permissionArray) {
		}
	};

	/**
	 * The switch callback is set here; the back button's removeCurrentFragment and the later
	 * switchFragmentToKey calls depend on it.
	 */
	public static FragmentScanning newInstance(FragmentCallback iFragmentSwitchListener) {
		FragmentScanning fragmentScanning = new FragmentScanning();
		fragmentScanning.setIFragmentSwitch(iFragmentSwitchListener);
		return fragmentScanning;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_scanning, container, false);
		rootView.setOnTouchListener(this);
		initComponents();
		initTitleBar();
		initScanState();
		LogUtils.d(logTag, "onCreateView", "onCreateView");
		return rootView;
	}

	private void initComponents() {
		permissionChecker = new PermissionHelper(activity, permissionListener);
		CameraManager.init(HiStreetApplication.getApp());
		cameraPermissionGranted = false;
		// Messages sent through this handler come back to handlerMessage; both the permission
		// grant (564) and a finished camera open (9029) go through it.
		handler = new FragmentHandler(this);
		inactivityTimer = new InactivityTimer(getActivity());
		viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
	}

	private void initTitleBar() {
		rootView.findViewById(R.id.btn_next).setVisibility(View.GONE);
		ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
		TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title_msg);
		TextView titleBgTv = (TextView) rootView.findViewById(R.id.tv_fragment_title_bg);
		tipLoadCameraTv = (TextView) rootView.findViewById(R.id.tv_tip_load_camera);
		backBtn.setOnClickListener(this);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText(R.string.title_act_scanning);
		titleBgTv.setBackgroundColor(getResources().getColor(R.color.white_color));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
		int[] grantResults) {
		// Only the first entry is checked, so the camera must be the first permission in the
		// request. An empty result array, which can come from a cancelled request, shows the same
		// toast as a denial.
		if (grantResults.length >= 1) {
			int result = grantResults[0];
			if (result == PackageManager.PERMISSION_GRANTED) {
				cameraPermissionGranted = true;
				// Sent as a message instead of calling setupCameraHolder directly; because the
				// flag is already true, setupCameraHolder will open the camera without waiting for
				// surfaceCreated.
				handler.obtainMessage(564).sendToTarget();
			} else {
				showToastRes(R.string.tip_camera_not_permission);
			}
		} else {
			showToastRes(R.string.tip_camera_not_permission);
		}
	}

	private void setupCameraHolder() {
		SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		LogUtils.d(logTag, "setupCameraHolder", "setupCameraHolder");
		// With the flag false, the camera is not opened here; the holder callback is registered,
		// and surfaceCreated then sets the flag and opens it once the surface exists.
		if (cameraPermissionGranted) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.setKeepScreenOn(true);
		}
	}

	private void initScanState() {
		decodeFormats = null;
		characterSet = null;
		beepEnabled = true;
		// Any ringer mode other than normal (silent or vibrate) turns the beep off; initBeepPlayer
		// then builds no player and playBeepAndVibrate skips the sound.
		AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			beepEnabled = false;
		}
		initBeepPlayer();
		vibrateEnabled = true;// 用来表示是否震动，默认为true，表示完成后，手机震动
	}

	private void openCamera(final SurfaceHolder surfaceHolder) {
		// openDriver runs on a pool thread, not the UI thread. If it throws, the method returns
		// before posting 9029, so no CaptureActivityHandler is created and the loading tip stays
		// on screen.
		ThreadPoolManager.get().addRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					CameraManager.get().openDriver(surfaceHolder);
				} catch (IOException ioe) {
					ioe.printStackTrace();
					return;
				} catch (RuntimeException e) {
					e.printStackTrace();
					return;
				}

				handler.obtainMessage(9029).sendToTarget();
			}
		});
	}

	/**
	 * 真正创建
	 */

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.d(logTag, "surfaceCreated", "surfaceCreated");
		// This guard keeps a second surfaceCreated from opening the driver again while the flag is
		// already set.
		if (!cameraPermissionGranted) {
			cameraPermissionGranted = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 初始化声音
	 */
	private void initBeepPlayer() {
		// The player is built only while none exists, and only while the beep is enabled.
		// STREAM_MUSIC ties both the player and the volume keys to the media volume. If preparing
		// fails, the player is set back to null, and playBeepAndVibrate then skips the sound.
		if (beepEnabled && mediaPlayer == null) {
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Both channels are set to 0.1 of the stream volume, so the beep is quiet even at
				// full media volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e1) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds the finished beep so the next start in playBeepAndVibrate plays it from the
			// beginning.
			mediaPlayer.seekTo(0);
		}

	};

	@Override
	// 当点击返回键时的操作
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			removeCurrentFragment();
		}
	}

	// 消费所有触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the root view, so touches on the fragment's
		// background are not passed on.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Called again here because recyclerResource releases the player; a fragment that is shown
		// again gets a new one.
		initBeepPlayer();
		// On M and above the helper decides: if the permission is missing, nothing opens until
		// onRequestPermissionsResult sends 564. Below M, the holder is set up only while the flag
		// is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isPermission = permissionChecker.checkPermissionCamera();
			if (isPermission) {
				setupCameraHolder();
			}
		} else if (!cameraPermissionGranted) {
			setupCameraHolder();
		}
	}

	@Override
	protected void handlerMessage(Message message) {
		switch (message.what) {
			case 564:
				setupCameraHolder();
				break;
			case 9029:
				tipLoadCameraTv.setVisibility(View.GONE);
				// The null check makes a repeated 9029, such as the one sent when
				// restartPreviewDelayed reopens the camera, reuse the existing decoding handler.
				if (captureHandler == null) {
					captureHandler = new CaptureActivityHandler(this,
							decodeFormats, characterSet);
				}
				break;
		}
	}

	/**
	 * 扫描成功后的结果返回
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		// The beep and vibration happen before the text is checked, so they also fire when the
		// result text is null.
		playBeepAndVibrate();
		String result = obj.getText();
		if (result == null) {
			LogUtils.e(logTag, "handleDecode", "scanning result is null");
			restartPreviewDelayed();
		} else {
			LogUtils.d(logTag, "handleDecode", "qrCode result:" + result);
			// The fragment is removed before the result is routed, and reportResult then switches
			// to the target fragment.
			removeCurrentFragment();
			reportResult(result);
		}
	}

	private void playBeepAndVibrate() {
		if (beepEnabled && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	private void restartPreviewDelayed() {
		// After 2000 ms the camera driver is reopened on the same preview surface, which posts
		// 9029 again, and decoding restarts if a capture handler exists.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
				SurfaceHolder surfaceHolder = surfaceView.getHolder();
				openCamera(surfaceHolder);
				if (captureHandler != null) captureHandler.restartPreviewAndDecode();
			}
		}, 2000);
	}

	/**
	 * 进行下一步操作
	 */
	private void reportResult(String result) {
		LogUtils.d(logTag, "reportResult", "result：" + result);
		int index = result.indexOf("http://");
		int httpsIndex = result.indexOf("https://");
		if (index ==0) {
			// Only http links reach this call; if it returns true, routing stops here and no
			// fragment is opened.
			boolean isSwitch = parseUriResult(result);
			if (isSwitch) return;
		}
		int histreetIndex = result.indexOf("histreet://");
		if (histreetIndex ==0 || index ==0 || httpsIndex == 0) {
			handleBannerResult(result);
		} else {
			// 说明不是规定范围内的二维码
			Bundle bundle = new Bundle();
			bundle.putString("resultKey", result);
			switchFragmentToKey(34, bundle, true);
		}
	}

	/**
	 * 处理Banner类型的二维码
	 * @param result	二维码解析出来的数据
	 */
	private void handleBannerResult(String result) {
		// A missing BannerBo or a missing fragment number shows the parameter error toast.
		// Fragment number 2 opens through switchFragmentDetails; every other number opens through
		// switchFragmentToKey.
		BannerUrlParser bannerUrlParser = BannerUrlParser.newInstance();
		// Turns the scanned link into a BannerBo that holds the target fragment number and its
		// bundle.
		BannerBo bannerBo = bannerUrlParser.getBannerBoToProtocol(result);
		if (bannerBo !=null && bannerBo.getFragmentInteger() !=null) {
			LogUtils.d(logTag, "getViewPageViews", "fragmentInt:" + bannerBo.getFragmentInteger());
			if (2 == bannerBo.getFragmentInteger()) {
				getIFragmentSwitch().switchFragmentDetails(bannerBo.getBundle(), true, null);
			} else {
				switchFragmentToKey(bannerBo.getFragmentInteger(), bannerBo.getBundle(), true);
			}
		} else{
			showToastRes(R.string.tip_param_error);
		}
	}

	/**
	 * 解析二维码中的相关数据
	 */
	private boolean parseUriResult(String result) {
		boolean isSwitch = false;
		if (!ResourceUtils.isNullStr(result) && result.contains(UrlConstants.httpUrl)) {
			try {
				Uri.parse(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSwitch;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns the capture handler instead of the fragment's own handler, and may return null
	 * before the camera has opened.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setBundleArguments(Bundle bundle) {

	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		// Decoding and the camera are shut down before the player is released; setting the player
		// to null lets initBeepPlayer build a new one on the next onStart.
		stopScanning();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		LogUtils.d(logTag, "recyclerResource", "recyclerResource");
	}

	private void stopScanning() {
		inactivityTimer.shutdown();
		if (captureHandler != null) {
			// The decode handler is stopped before closeDriver so decoding no longer uses the
			// camera when it is closed.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		// Clearing the flag makes the next onStart below M, or the next setupCameraHolder, wait
		// for surfaceCreated again instead of opening a driver on a surface that may be gone.
		cameraPermissionGranted = false;
		CameraManager.get().closeDriver();

		LogUtils.d(logTag, "stopScanning", "stopScanning");
	}
}
