/*
 * Full-screen viewer for a list of picture paths or http URLs, one zoomable image per page, with a
 * page counter and a save bar shown on long press. setBundleArguments stores the list and start
 * index and sets pendingLoad, and onStart then builds the pages in showPics. A remote image is
 * shown from a scaled local file named after its URL when that file exists; otherwise Glide
 * fetches it, it is stored scaled and shown from the stored file. Each view records its local path
 * with setPicPath, and savePic copies that path to the sdcard and passes the copy to the media
 * scanner.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garsavo.histreet.R;
import com.garsavo.histreet.managers.GlideManager;
import com.garsavo.histreet.utils.BitmapUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.UrlUtils;
import com.garsavo.histreet.views.adapters.ViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentPic extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnLongClickListener, View.OnTouchListener {

	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentPic.class, true);
	private ViewPager viewPager;
	private List<View> picViews;
	private View bottomBarLayout;
	/**
	 * Number of pages, used as the denominator of the page label.
	 */
	private int pageCount;
	private List<String> picUrls;
	private int startIndex;
	private SubsamplingScaleImageView currentImageView;
	/**
	 * Page index of the last long-pressed image, read from its tag; savePic uses it.
	 */
	private int currentIndex;
	private TextView pageSizeTv;
	private boolean pendingLoad = false;

	@Override
	public void setBundleArguments(Bundle bundle) {
		// Reset first, so a null bundle leaves no list from an earlier call.
		startIndex = 0;
		picUrls = null;
		if (bundle != null) {
			this.picUrls = bundle.getStringArrayList("pics");
			this.startIndex = bundle.getInt("index", 0);
			pendingLoad = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pic, container,
					false);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewpage_pic);
			bottomBarLayout = rootView
					.findViewById(R.id.rlayout_save_pic_btn);
			pageSizeTv = (TextView) rootView.findViewById(R.id.tv_page_size);

			// The save bar stays hidden until an image is long-pressed.
			bottomBarLayout.setVisibility(View.GONE);

			Button btnSavePic = (Button) rootView
					.findViewById(R.id.btn_save_pic);
			Button btnCancel = (Button) rootView
					.findViewById(R.id.btn_cancel_pic);
			btnCancel.setOnClickListener(this);
			btnSavePic.setOnClickListener(this);
			// Tapping the bar's background hides it, as the cancel button does.
			bottomBarLayout.setOnClickListener(this);
			rootView.setOnTouchListener(this);
			viewPager.setOffscreenPageLimit(3);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (pendingLoad) {
			pendingLoad = false;
			showPics();
		}
	}

	/**
	 * Reuses one page list across loads. picUrls must not be null here, since addPicViews reads
	 * its size. Starting at index 2 of 5 pages, the label reads "3/5".
	 */
	private void showPics() {
		if (picViews != null) {
			picViews.clear();
		} else {
			picViews = new ArrayList<>();
		}
		addPicViews(picUrls, picViews);

		pageCount = picViews.size();
		if (viewPager.getAdapter() != null) {
			// Removes this fragment as a listener before adding it again below, so repeated loads
			// never register it twice.
			viewPager.clearOnPageChangeListeners();
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(picViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		viewPager.addOnPageChangeListener(this);
		pageSizeTv.setText((startIndex + 1) + "/" + pageCount);
	}

	private void addPicViews(List<String> photoUrlList, List<View> picViewList) {
		int photoSize = photoUrlList.size();
		for (int i = 0; i < photoSize; i++) {
			// Built with the application context taken from an existing view, so the page views
			// hold no reference to the activity.
			SubsamplingScaleImageView mSubsamplingScaleImageView = new SubsamplingScaleImageView(bottomBarLayout.getContext().getApplicationContext());
			// Sharing img_pic as the id sends a tap on any image to the close case in onClick, and
			// the tag under the same id holds the page index that onLongClick reads.
			mSubsamplingScaleImageView.setId(R.id.img_pic);
			mSubsamplingScaleImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mSubsamplingScaleImageView.setOnClickListener(this);
			mSubsamplingScaleImageView.setOnLongClickListener(this);
			mSubsamplingScaleImageView.setTag(R.id.img_pic, i);
			mSubsamplingScaleImageView.setMaxScale(3);
			loadPic(photoUrlList.get(i), mSubsamplingScaleImageView);
			picViewList.add(mSubsamplingScaleImageView);
		}
	}

	/**
	 * A null or empty string leaves the page blank; anything not starting with "http" is treated
	 * as a local path.
	 */
	private void loadPic(String picUrl, final SubsamplingScaleImageView imageView) {
		if (ResourceUtils.isNotNullStr(picUrl)) {
			if (ResourceUtils.isNotNullStr(picUrl) && picUrl.startsWith("http")) {
				String imagelimUrl = ResourceUtils.getImagelimUrl(picUrl);
				LogUtils.d(logTag, "loadPicToImageView", "picUrl:" + imagelimUrl);
				// The file name derived from the URL keys the scaled copy on disk, so opening the
				// same picture again skips the network.
				final String fileName = UrlUtils.getFileNameToUrl(imagelimUrl);
				if (!loadLocalPic(fileName, imageView)) {
					GlideManager.with(FragmentPic.this)
							.asBitmap()
							.load(imagelimUrl)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
									// The downloaded bitmap is stored as a scaled file, and the
									// image is shown from that file so the path saved later exists
									// on disk.
									String imgLocalPath = StorageUtils.storeScaledImage(bitmap, fileName, 1, false);
									imageView.setImage(ImageSource.uri(imgLocalPath), false);
									imageView.setPicPath(imgLocalPath);
								}
							});
				}
			} else {
				imageView.setImage(ImageSource.uri(picUrl), false);
				imageView.setPicPath(picUrl);
			}
		}
	}

	/**
	 * Returns true only when a scaled copy for the name already exists on disk and has been shown.
	 */
	private boolean loadLocalPic(String fileName, SubsamplingScaleImageView imageView) {
		if (!ResourceUtils.isNullStr(fileName)) {
			File file = new File(StorageUtils.getPathForPictureScaled(fileName, 1));
			if (file.exists()) {
				LogUtils.d(logTag, "loadPicToImageView", " file : " + file.getAbsolutePath());
				imageView.setImage(ImageSource.uri(file.getAbsolutePath()), false);
				imageView.setPicPath(file.getAbsolutePath());
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.img_pic: //点击屏幕返回:removeCurrentFragment
		case R.id.btn_back:
			removeCurrentFragment();
			break;
		case R.id.rlayout_save_pic_btn:
		case R.id.btn_cancel_pic:
			bottomBarLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_save_pic:
			savePic();
			break;
		}
	}

	/**
	 * Saves the page that was long-pressed. If its download has not finished, no path is recorded
	 * yet and the failure toast is shown instead.
	 */
	private void savePic() {
		SubsamplingScaleImageView picLayout = (SubsamplingScaleImageView)picViews.get(currentIndex);
		String imgPath = picLayout.getPicPath();
		if (ResourceUtils.isNotNullStr(imgPath)) {
			String savePicPath = BitmapUtils.saveBitmapToSdcard(imgPath);
			// 其次把文件插入到系统图库
			MediaScannerConnection.scanFile(getActivity()
							.getApplicationContext(), new String[] { savePicPath },
					null, null);
			showToast(ResourceUtils.appendStringToResId(R.string.tip_save_pic_path, savePicPath));
			bottomBarLayout.setVisibility(View.GONE);
		} else {
			showToastRes(R.string.tip_save_pic_filed);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		currentImageView = (SubsamplingScaleImageView) v;
		currentIndex = (Integer) currentImageView.getTag(R.id.img_pic);
		bottomBarLayout.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	protected void handlerMessage(Message message) {
	}

	@Override
	public void onPageScrollStateChanged(int currentPage) {

	}

	/**
	 * The position passed here is the leftmost visible page, so swiping from the second to the
	 * third of 5 pages keeps "2/5" until the third page settles, when the label becomes "3/5".
	 */
	@Override
	public void onPageScrolled(int currentPage, float arg1,
			int arg2) {
		pageSizeTv.setText((currentPage + 1) + "/" + pageCount);
	}

	@Override
	public void onPageSelected(int currentPage) {

	}

	/**
	 * Only the long-pressed image has its bitmap released explicitly; the other page views are
	 * just dropped from the list and the pager.
	 */
	private void releaseResources() {
		if (picViews != null) {
			picViews.clear();
			if (currentImageView != null) {
				currentImageView.recyclerBitmap();
				currentImageView.recycle();
			}
			currentImageView = null;
			viewPager.removeAllViews();
			LogUtils.d(logTag, "onDestroy", "recycle");
		}
		System.gc();
	}

	@Override
	public void recyclerResource(boolean isRecyclerAllResource) {
		releaseResources();
	}
}
