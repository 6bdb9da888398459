/*
 * Gathers file-system helpers for the app's folders on external storage. Folder getters create
 * their directory before returning its path. Scaled and thumbnail images go to one cache folder,
 * with names built from the source path and a size. Deletion and cache trimming are handed to
 * ThreadPoolManager, so they return before any file is removed. Files are deleted oldest first
 * once the scaled folder's direct files pass 100 MB.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.common.lib.util.ThreadPoolManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class StorageUtils {
    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(StorageUtils.class, true);
    /**
     * Read once, when the class loads. Every folder constant below is built from it.
     */
    public final static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public final static String uuidFolder = externalRoot + ".hijieinfo";
    public final static String cameraFolder = externalRoot + "DCIM" + File.separator + "camera";
    public final static String rootFolder = externalRoot + "hijie"; //图片根目录
    public final static String logFolder = rootFolder + File.separator + "log";
    public final static String picFolder = rootFolder + File.separator + "pic";
    public final static String scaledFolder = rootFolder + File.separator + "scaled";

    /**
     * The result of mkdirs is not checked, so the path is returned whether or not the folder
     * exists afterwards. The same is true of the other folder getters.
     */
    public static String getPicFolder() {
        File folder = new File(picFolder);
        folder.mkdirs();
        return picFolder;
    }

    public static String getUUIDFolder() {
        File folder = new File(uuidFolder);
        folder.mkdirs();
        return uuidFolder;
    }

    public static  String getLogFolder() {
        File folder = new File(logFolder);
        folder.mkdirs();
        return logFolder;
    }
    
    /**
     * Both branches build the same name: the camera folder, then the current millisecond time,
     * then ".jpg". Only the non-directory branch creates the folder first.
     */
    public static String getCameraFolder() {
       String fileUiri = "";
       File file = new File(cameraFolder);
        if (file.isDirectory()) {
            fileUiri = cameraFolder + File.separator + System.currentTimeMillis() + ".jpg";
        }else{
        	file.mkdirs();
            fileUiri = cameraFolder + File.separator + System.currentTimeMillis() + ".jpg";
        }
        return fileUiri;
    }

    public static  String getPicFileName() {
        // Pictures are scaled on several threads at once, so the millisecond alone can repeat.
        return getPicFolder() + File.separator + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg";
    }
    
    /**
     * Gives the root folder, then the millisecond time, then ".jpg", which is the same form
     * getCamearFileName returns.
     */
    public static  String getHiJieFolderFileName() {
        return getRootFolder() + File.separator + System.currentTimeMillis() + ".jpg";
    }
    
    public static  String getCamearFileName() {
        return getRootFolder() + File.separator + System.currentTimeMillis() + ".jpg";
    }

	public static  String getRootFolder() {
        File file = new File(rootFolder);
        file.mkdirs();
        return rootFolder;
	}
	
    /**
     * Returns the text after the last '/'. If there is no '/', lastIndexOf gives -1 and the whole
     * string comes back. For example, "a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileNameToFilePath(String path) {
    	if(path!=null){
    		return path.substring(path.lastIndexOf("/")+1, path.length());
    	}else{
    		return null;
    	}
    }
    
    /** 获取保存缩放后图片的文件夹路径 */
	public final static String getScaledImageFolderPath() {
		File file = new File(scaledFolder); //获取保存缩放后图片的文件夹路径
		file.mkdirs();
		return scaledFolder;
	}
	
	/** 存储缩放后的图片 */
	public static String storeScaledImage(Bitmap bitmap, String imageUri, int screenWidth, boolean isThumbnail) {
		long start = TimeUtils.uptimeMillis();
		// The target path depends only on imageUri, screenWidth and the thumbnail flag. Storing
		// the same source again overwrites the earlier file.
		String name = isThumbnail ? getPathForPictureThumbnail(imageUri, screenWidth) : getPathForPictureScaled(imageUri, screenWidth); //获取图片全路径名
			
		OutputStream statsOut = null;
		try {
			File imageFile = new File(name);
			// Nothing is written for a null or recycled bitmap, yet the path is still returned.
			// The compress result is not checked either. Callers should not take the returned path
			// as proof that the file exists.
			if(bitmap!=null && !bitmap.isRecycled()){
				statsOut = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, statsOut);
			}
		} catch (FileNotFoundException e) {
			LogUtils.e(logTag, "storeScaledImage", e);
		}finally {
			// The stream is flushed and closed in finally, so the file handle is released even if
			// compress throws.
			if(statsOut != null){
				try {
					statsOut.flush();
					statsOut.close();
				} catch (IOException e) {
					LogUtils.e(logTag, "storeScaledImage", e);
				}
			}
			
		}
		long end = TimeUtils.uptimeMillis();
		LogUtils.timeConsume(
				logTag,
				"store scaled bitmap: " + name,
				end - start);
		
		
		return name;
	}
	
	/** 获取缩放后的图片路径 */
	public static String getPathForPictureScaled(String absolutePath, int maxSize) {
		// absolutePath is appended with separators replaced by '_'. For example, "a.jpg" with 720 gives
		// ".../hijie/scaled/a.jpg.SCALED.720".
		return getScaledImageFolderPath() + File.separator + String.valueOf(absolutePath).replace(File.separator, "_") + ".SCALED." + maxSize; //图片文件夹路径 + .SCALED. + 图片指定宽度
	}
	
	/** Get Thumbnail size picture path */
	public static String getPathForPictureThumbnail(String absolutePath, int maxSize) {
		// The ".thum." marker keeps thumbnails apart from scaled files of the same source and
		// size, even though both share one folder. String.valueOf turns a null path into "null".
		return getScaledImageFolderPath() + File.separator + String.valueOf(absolutePath).replace(File.separator, "_") + ".thum." + maxSize;//图片文件夹路径 + .thum. + 图片指定宽度
	}
	
	/**
	 * Returns false for a missing file, otherwise the result of File.delete. A null path makes the
	 * File constructor throw NullPointerException.
	 */
	public static boolean delFile(String picPath){
		File file = new File(picPath);
		
		if(file.exists()==false){
			return false;
		}else{
			return file.delete();
		}
		
	}
	
    /**
     * Runs on a pool thread, so the method returns before anything is deleted. Each subfolder is
     * deleted inline, before the parent. The parent's delete runs in this task
     * after the loop.
     */
    public static void deleteFolder(final String path) {
    	ThreadPoolManager.get().addRunnable(new Runnable() {
			
			@Override
			public void run() {
				File f = new File(path);
		        if (f.isDirectory()) {
		            String[] subs = f.list();
		            // If the listing fails and gives null, nothing is deleted, the parent
		            // directory included.
		            if (subs != null) {
		                for (String string : subs) {
		                    File temp = new File(f, string);
		                    if (temp.isDirectory()) {
		                        deleteFolderNow(temp);
		                    } else {
		                        temp.delete();
		                        LogUtils.d(logTag, "delete", string);
		                    }
		                }
		                f.delete();
		            }
		        } else {
		            // A plain file is deleted here directly. For a path that does not exist,
		            // delete simply returns false.
		            f.delete();
		        }
			}
		});
    }
	
    /**
     * Deletes depth-first and on the calling thread. Contents must go before the directory itself,
     * because File.delete fails on a non-empty directory. Failures are ignored.
     */
    private static void deleteFolderNow(File f) {
        String[] subs = f.list();
        if (subs != null) {
            for (String string : subs) {
                File temp = new File(f, string);
                if (temp.isDirectory()) {
                    deleteFolderNow(temp);
                } else {
                    temp.delete();
                }
            }
        }
        f.delete();
    }

	public static void delCacheLocalPic(){
		ThreadPoolManager.get().addRunnable(new Runnable() {
			
			@Override
			public void run() {
				File dir = new File(getScaledImageFolderPath());
				File fList[] =dir.listFiles();
				int minLength = 100;//100Mb
				LogUtils.timeConsume(logTag,"delCacheLocalPic startTime:", System.currentTimeMillis());
				// Counts only the folder's direct entries, in megabytes. Files sit in the scaled
				// folder itself, so that covers the cache.
				float folderSize = getFolderLength(dir);
				LogUtils.timeConsume(logTag,"delCacheLocalPic endTime:", System.currentTimeMillis());
				if(fList!=null && fList.length>0){
					// Sorted by ascending lastModified, so the oldest files come first and are the
					// ones deleted.
					Arrays.sort(fList,new FileAgeComparator());
					if (folderSize>minLength){
						int fileNumber = fList.length;
						float oneFileSize = folderSize/fileNumber;
						float needDelSize = folderSize - minLength;
						// The number to delete is estimated from the average size, not summed file
						// by file. Example: 150 MB over 300 files averages 0.5 MB. The 50 MB
						// excess gives 100 deletions, which are the 100 oldest, and
						// startDelFileIndex is 200.
						int delFileNumber = (int) (needDelSize/oneFileSize);
						int startDelFileIndex = fileNumber - delFileNumber;
						LogUtils.d(logTag, "delCacheLocalPic", "fileNumber : " +fileNumber+ ", delFileNumber:" 
							+ delFileNumber +", folderLength : " + folderSize + ", startDelFileIndex : " + startDelFileIndex);
						
						// Since the excess is always less than the total, delFileNumber stays
						// below fileNumber and this index is normally at least 1.
						if(startDelFileIndex > 0){
						for(int i=0;i<delFileNumber;i++){
							LogUtils.d(logTag, "delCacheLocalPic", "File:"+RelativeTimeFormatter.covertTime(fList[i].lastModified()));
							fList[i].delete();
							}
						}
					}
				}
			}
			
		});
	}
    
    /**
    * 时间比较器
    */
    static class FileAgeComparator implements Comparator<File> {  
        public int compare(File f1, File f2) {  
            // Only the sign of the long difference is returned, so no overflow comes from casting
            // it to int.
            long last = f1.lastModified() - f2.lastModified();  
            if (last > 0) {  
                 return 1;  
            } else if (last == 0) {  
                return 0;  
            } else {  
                return -1;  
            }  
        }  
        @Override
        public boolean equals(Object obj){  
            return true;      
        }   
    }
    
    /**
     * Does not recurse: a subdirectory adds only its own File.length, not its contents. The result
     * is in MB, rounded to two decimals.
     */
    public static float getFolderLength(File file) {  
        if (file == null){ 
        	return 0;
        }  
        long size = 0;  
        if (file.isDirectory()) {  
            File[] fileList = file.listFiles();  
            if (fileList == null) {
                fileList = new File[0];
            }
            for (File tempFile : fileList) {  
                size += tempFile.length();  
            }  
        } else if (file.isFile()) {  
            size = file.length();  
        }  
        // US symbols force a '.' decimal separator, which Float.valueOf needs. Under a comma
        // locale, parsing "1,50" would throw NumberFormatException. Example: 1572864 bytes is 1.5
        // MB, formatted "1.50" and parsed back to 1.5.
        DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        return Float.valueOf(df.format(size / 1024f / 1024f)); 
    }
    
    public static String getPatchFile(){
        // Creates the root folder, then returns a fixed file name inside it.
        return getRootFolder() + "/patch_signed_7zip.apk";
    }

    /**
     * 讲一段文本写入到本地
     * @param savePath 文本保存地址
     * @param content 文本内容
     */
    public static String writerTextToLocal(String savePath, String content) throws IOException {

        // If the path or the content is null or empty, nothing is written and the path is returned
        // unchanged.
        if(ResourceUtils.isNullStr(savePath) || ResourceUtils.isNullStr(content)) {
            return savePath;
        }

        File file = new File(savePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // FileWriter without an append flag replaces any existing file. IOException goes to the
        // caller, and finally still closes the writer.
        BufferedWriter brder = new BufferedWriter(new FileWriter(file));
        try {
            brder.write(content);
            brder.flush();
        } finally {
            brder.close();
        }
        return savePath;
    }

}
