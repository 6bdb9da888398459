package com.garsavo.histreet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtils {

    /**
     * Width and height of the picture file, read without decoding its pixels.
     */
    public static int[] getBitmapWHToPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Decodes the file subsampled near the bounds, then scales it to fit within width x height
     * keeping its aspect ratio. Null when the file cannot be decoded.
     */
    public static Bitmap getBitmapWithScale(String path, int width, int height) {
        int[] wh = getBitmapWHToPath(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        while (wh[0] / (sampleSize * 2) >= width && wh[1] / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        return getBitmapWithScale(BitmapFactory.decodeFile(path, options), width, height);
    }

    /**
     * Scales a bitmap larger than width x height down to fit within it, keeping its aspect
     * ratio; a smaller one is returned as is.
     */
    public static Bitmap getBitmapWithScale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Keeps the top part of the bitmap, cutHeight pixels high.
     */
    public static Bitmap cutBitmapToHeight(Bitmap bitmap, int cutHeight) {
        if (bitmap == null || cutHeight <= 0 || cutHeight >= bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), cutHeight);
    }

    /**
     * Writes the bitmap as JPEG to filePath and returns that path, or null when nothing was
     * written.
     */
    public static String saveBitmapToSdCard(Bitmap bitmap, String filePath) {
        if (bitmap == null || bitmap.isRecycled() || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves a copy of the picture file into the app's public picture folder and returns the
     * copy's path.
     */
    public static String saveBitmapToSdcard(String picPath) {
        return saveBitmapToSdCard(BitmapFactory.decodeFile(picPath), StorageUtils.getHiJieFolderFileName());
    }
}
