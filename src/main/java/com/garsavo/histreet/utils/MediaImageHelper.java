/*
 * Reads the external image store through MediaStore and caches the rows in a process-wide
 * singleton, either grouped per bucket id or as one flat list. Each getter builds its cache on
 * first use or on refresh, and otherwise returns what earlier calls gathered. The bucket getter
 * returns a new list, but the flat getter returns the cached list itself. recycler clears the
 * static instance, so the next getHelper call builds a fresh helper.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.text.format.DateFormat;

import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ItemList;
import com.garsavo.histreet.bo.ParcelableInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class MediaImageHelper {
	private static final LogUtils.LogTag logTag = LogUtils.getLogTag(MediaImageHelper.class, true);
	// key: bucket_id ; value :ItemList
	private HashMap<String, ItemList> bucketMap;

	/**
	 * Volatile, so the double-checked locking in getHelper publishes a fully built instance.
	 */
	private static volatile MediaImageHelper instance = null;
	private HashMap<String, String> bucketNames;
	private List<HashMap<String, String>> imageMaps = new ArrayList<>();
	private Context context;
	private ContentResolver contentResolver;
	private List<ParcelableInfo> imageItems;
	private boolean loaded = false;
	private boolean imagesLoaded = false;

	private MediaImageHelper() {
		bucketNames = new HashMap<String, String>();
		bucketMap = new HashMap<String, ItemList>();
		// Always the application context, so the singleton keeps no activity alive.
		init(HiStreetApplication.getApp().getApplicationContext());
	}

	public static MediaImageHelper getHelper() {
		if (instance == null) {
			synchronized (MediaImageHelper.class) {
				if (instance == null) {
					instance = new MediaImageHelper();
				}
			}
		}
		return instance;
	}

	public void recycler() {
		contentResolver = null;
		context = null;
		instance = null;
	}

	private void init(Context context) {
		if (this.context == null) {
			this.context = context;
			contentResolver = context.getContentResolver();
			imageItems = new ArrayList<ParcelableInfo>();
		}
	}

	/**
	 * Rows arrive newest first by DATE_MODIFIED, and each is appended to the ItemList of its
	 * bucket id. As a result, every bucket keeps that order and its index counts its images.
	 * Unlike the flat list, these paths are kept even when the file is gone.
	 */
	void buildImagesBucketList() {
		long startTime = System.currentTimeMillis();

		// 构造相册索引
		String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME,
				Media.TITLE, Media.SIZE, Media.DATE_MODIFIED, };

		// 得到一个游标
		Cursor cur = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED + " DESC");
		try {
		if (cur.moveToFirst()) {
			// 获取指定列的索引
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
			do {
				String _id = cur.getString(photoIDIndex);
				String path = cur.getString(photoPathIndex);
				String bucketId = cur.getString(bucketIdIndex);

				File picPathFile = new File(path);
				// lastModified reads the file on disk only for this log line, and a missing file
				// reports 0.
				LogUtils.d(logTag, "buildImagesBucketList", "lastModified : " + DateFormat.format("yyyy-MM-dd HH:mm:ss", picPathFile.lastModified())
						+ ", path :" + path);
				ItemList bucket = bucketMap.get(bucketId);
				if (null == bucket) {
					bucket = new ItemList();
					bucketMap.put(bucketId, bucket);
					bucket.items = new ArrayList<ParcelableInfo>();
					bucket.label = "";
				}
				bucket.index++;

				ParcelableInfo imageItemBo = new ParcelableInfo();
				imageItemBo.name = _id;
				imageItemBo.imageUrl = path;
				bucket.items.add(imageItemBo);
			} while (cur.moveToNext());
		}
		} finally {
			// finally closes the cursor even when a column lookup throws.
			cur.close();
		}
		loaded = true;
		long endTime = System.currentTimeMillis();
		LogUtils.d(logTag, "buildImagesBucketList", "use time: " + (endTime - startTime) + " ms");
	}

	private void buildImagesBoList() {
		long startTime = System.currentTimeMillis();
		// 得到一个游标
		String columns[] = new String[] { Media._ID, Media.DATA, Media.DATE_MODIFIED, };
		Cursor cur = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED + " DESC");
		int count = 0;
		try {
		if (cur.moveToFirst()) {
			// 获取指定列的索引
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);

			do {
				String _id = cur.getString(photoIDIndex);
				String path = cur.getString(photoPathIndex);

				File file = new File(path);
				// Rows whose file no longer exists are skipped, so imageItems.size() can end up
				// below count.
				if (file.exists()) {
					ParcelableInfo imageItemBo = new ParcelableInfo();
					imageItemBo.name = _id;
					imageItemBo.imageUrl = path;
					imageItems.add(imageItemBo);
				}
			} while (cur.moveToNext());
			// count is the cursor's total row count and is logged next to the number of items
			// kept.
			count = cur.getCount();
		}
		} finally {
			cur.close();
		}
		imagesLoaded = true;
		long endTime = System.currentTimeMillis();
		LogUtils.d(logTag, "buildImagesBoList", "use time: " + (endTime - startTime) + " ms, count : " + count + ", imageItemBos.size: "
				+ imageItems.size());
	}

	public List<ParcelableInfo> getImageItemBos(boolean isRefresh) {
		// Reduces to isRefresh || !imagesLoaded. imagesLoaded is set only by the flat list build.
		if (isRefresh || (!isRefresh && !imagesLoaded)) {
			// The cached list is cleared in place, so a list returned earlier empties and refills
			// along with it.
			imageItems.clear();
			buildImagesBoList();
		}
		return imageItems;
	}

	public List<ItemList> getImagesBucketList(boolean refresh) {
		// Follows the same lazy rule as the flat list, but tracked by loaded.
		if (refresh || (!refresh && !loaded)) {
			bucketMap.clear();
			buildImagesBucketList();
		}
		// Buckets come out in HashMap iteration order, not by date.
		List<ItemList> tmpList = new ArrayList<ItemList>();
		Iterator<Entry<String, ItemList>> itr = bucketMap.entrySet().iterator();
		while (itr.hasNext()) {
			Entry<String, ItemList> entry = itr.next();
			tmpList.add(entry.getValue());
		}
		return tmpList;
	}

	/**
	 * imagesLoaded is reset here, so getImageItemBos(false) afterwards queries again.
	 */
	public void clearCache() {
		// Clears only the flat list; the bucket cache and loaded keep their state.
		imageItems.clear();
		imagesLoaded = false;
	}

}
