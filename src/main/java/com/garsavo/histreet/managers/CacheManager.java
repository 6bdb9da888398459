/*
 * Measures and clears two folders, the app cache directory and the log folder named by
 * StorageUtils, through a lazily created singleton. Both public operations run on the
 * ThreadPoolManager pool and return nothing. The result, a whole number of megabytes, reaches the
 * single registered CacheSizeCallback on that worker thread, so the callback must be set before
 * the call and must switch threads itself before touching views.
 */
package com.garsavo.histreet.managers;

import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.app.HiStreetApplication;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;

import java.io.File;

/**
 * 计算缓存
 */
public class CacheManager {


    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(CacheManager
            .class.getSimpleName(), true);

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CacheManager instance;

    /**
     * Only one listener is kept: setting a new one replaces the old, and null silences both
     * operations.
     */
    private CacheSizeCallback ICacheSizeCallback;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null)
                    instance = new CacheManager();
            }
        }
        return instance;
    }


    public void setICacheSizeCallback(CacheSizeCallback ICacheSizeCallback) {
        this.ICacheSizeCallback = ICacheSizeCallback;
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // The size is measured before anything is deleted, so the callback reports the megabytes
        // the deletion frees rather than what remains.
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                // 先计算缓存的大小,再删除
                long cacheSize = computeCacheSize();
                File cacheFile = HiStreetApplication.getApp().getApplicationContext().getCacheDir();
                File logFile = new File(StorageUtils.getLogFolder());
                // 删除文件
                StorageUtils.deleteFolder(cacheFile.getAbsolutePath());
                StorageUtils.deleteFolder(logFile.getAbsolutePath());

                // 返回删除的结果
                if (ICacheSizeCallback != null) {
                    ICacheSizeCallback.clearCacheOver(cacheSize);
                }

            }
        });
    }

    /**
     * 获取缓存大小
     */
    public void getCacheSize() {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                long cacheSize = computeCacheSize();
                if (ICacheSizeCallback != null) {
                    ICacheSizeCallback.updateCacheSize(cacheSize);
                }

                LogUtils.d(logTag, "getCacheSize", "cacheSize:" + cacheSize);
            }
        });

    }


    private long computeCacheSize() {

        File logFile = new File(StorageUtils.getLogFolder());
        File cacheFile = HiStreetApplication.getApp().getApplicationContext().getCacheDir();

        long folderSizeLog = getFolderSize(logFile);
        long folderSizeCache = getFolderSize(cacheFile);

        // The divisions below truncate: 3,000,000 bytes gives 2929 after the first and 2 after the
        // second, and anything under 1,048,576 bytes reports 0.
        long totalSize = folderSizeLog + folderSizeCache;

        // 转成M
        totalSize = (totalSize / 1024 / 1024);

        return totalSize;


    }



    /**
     * 获取文件夹大小
     *
     * @param file File实例
     *
     * @return long 单位为字节
     */
    private long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            // listFiles returns null when the directory cannot be read, and that case is counted
            // as empty.
            if (fileList == null) {
                return size;
            }
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } else if (file.isFile()) {
            // A path that is neither a directory nor a file, such as one that does not exist, adds
            // nothing.
            size += file.length();
        }
        return size;
    }

    public interface CacheSizeCallback {
        void clearCacheOver(long totalsize);

        void updateCacheSize(long totalsize);
    }
}
