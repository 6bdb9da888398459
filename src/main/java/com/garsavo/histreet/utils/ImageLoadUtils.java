/*
 * Loads images into ImageView targets through Glide and picks the source from the form of the path
 * string. loadImage and loadBannnerImage send any string containing "http" to loadUrlImage.
 * loadUrlImage first looks for a local thumbnail or scaled copy under StorageUtils paths and only
 * requests the remote URL when neither file exists. Other strings load as an existing file, or
 * else as an integer resource id. Every Glide request goes through getDefaultOptions, so each one
 * shows the default placeholder and caches on disk. recycleBitmapToImageView releases what a view
 * currently shows.
 */
package com.garsavo.histreet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.IdentityBitmapTransformation;

import java.io.File;

public class ImageLoadUtils {

    public static <T> void loadImage(ImageView tagerImg, String imgPath, Context context) {
        if (context != null && tagerImg != null && !ResourceUtils.isNullStr(imgPath)) {
            if (imgPath.indexOf("http") != -1) {
                loadUrlImage(imgPath, tagerImg.getContext().getApplicationContext(), tagerImg, false, false);
            } else {
                File f = new File(imgPath);
                RequestBuilder<Drawable> drawableTypeRequest;
                if (f.exists()) {
                    // A path that is not an existing file is parsed as a resource id, so a numeric
                    // string loads a drawable, while any other string that is not a file throws
                    // NumberFormatException here.
                    drawableTypeRequest = Glide.with(context).load(f);
                } else {
                    int id = Integer.parseInt(imgPath);
                    drawableTypeRequest = Glide.with(context).load(id);
                }
                // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image
                // loads.
                drawableTypeRequest.thumbnail(0.1f)
                        .apply(getDefaultOptions())
                        .into(tagerImg);
            }
        } else if (tagerImg != null) {
            tagerImg.setImageResource(R.drawable.img_default);
        }
    }

    /**
     * Identical to loadImage except that URL paths pass isLoadBanner as true, so the remote image
     * is requested without resizing.
     */
    public static <T> void loadBannnerImage(ImageView tagerImg, String imgPath, Context context) {
        if (context != null && tagerImg != null && !ResourceUtils.isNullStr(imgPath)) {
            if (imgPath.indexOf("http") != -1) {
                loadUrlImage(imgPath, tagerImg.getContext().getApplicationContext(), tagerImg, false, true);
            } else {
                File f = new File(imgPath);
                RequestBuilder<Drawable> drawableTypeRequest;
                if (f.exists()) {
                    drawableTypeRequest = Glide.with(context).load(f);
                } else {
                    int id = Integer.parseInt(imgPath);
                    drawableTypeRequest = Glide.with(context).load(id);
                }
                drawableTypeRequest.thumbnail(0.1f)
                        .apply(getDefaultOptions())
                        .into(tagerImg);
            }
        } else if (tagerImg != null) {
            tagerImg.setImageResource(R.drawable.img_default);
        }
    }


    public static <T> void loadHttpImage(ImageView tagerImg, String imgPath, boolean isDisplayed) {
        // Delegates to loadImage with the view's own application context, so tagerImg must not be
        // null here, unlike in loadImage.
        loadImage(tagerImg, imgPath, tagerImg.getContext().getApplicationContext());
    }

    /**
     * Only URLs that start with "http" are treated as remote; a string that merely contains "http"
     * later on falls to the last branch and loads as a file path.
     */
    private static void loadUrlImage(String url, Context context, ImageView imageView,
                                     boolean isDisplayed, boolean isLoadBanner) {
        if (!ResourceUtils.isNullStr(url)) {
            if (url.indexOf("http") == 0) {
                String fileName = UrlUtils.getFileNameToUrl(url);
                // The thumbnail cache is consulted only for URLs on this host; URLs on other hosts
                // go straight to the scaled-copy check.
                boolean isThumbnailHost = url.contains("cdn-thumbs.example");
                File thumbnailFile = new File(StorageUtils.getPathForPictureThumbnail(fileName, 1));

                if (isThumbnailHost && thumbnailFile.exists()) {
                    loadFileImage(context, thumbnailFile, imageView, isDisplayed);
                } else {
                    File file = new File(StorageUtils.getPathForPictureScaled(fileName, 1));
                    if (file.exists()) {
                        loadFileImage(context, file, imageView, isDisplayed);
                    } else {
                        // Banners keep isResize false, so UrlUtils.getImageslim builds the request
                        // URL without resizing.
                        boolean isResize = true;
                        if (isLoadBanner) isResize = false;
                        String imageslim = UrlUtils.getImageslim(url, isResize);
                        // The transformation receives the same imageslim string that is loaded, so
                        // it is tied to this exact request URL.
                        RequestOptions options = getDefaultOptions().transform(new IdentityBitmapTransformation(imageslim));
                        RequestBuilder<Drawable> bitmapTypeRequest = Glide.with(context).load(imageslim);
                        bitmapTypeRequest.thumbnail(0.1f)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } else {
                // 加载文件路径
                loadFileImage(context, new File(url), imageView, isDisplayed);
            }

        }
    }

    /**
     * 从本地文件加载图片
     *
     * @param context
     * @param imageView
     */
    private static void loadFileImage(Context context, File file, ImageView imageView, final boolean isDisplayed) {
        RequestBuilder<Drawable> bitmapTypeRequest = Glide.with(context).load(file);
        bitmapTypeRequest
                .apply(getDefaultOptions())
                .thumbnail(0.1f)
                .into(imageView);
    }

    private static RequestOptions getDefaultOptions() {
        // Built fresh on each call, so loadUrlImage can add its own transform without affecting
        // other requests; DiskCacheStrategy.ALL stores both the source and the processed result.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_default) //设置占位图
                .dontAnimate()//去掉Glide默认的淡出显示效果
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    /**
     * 释放图片的缓存Bitmap
     *
     * @param imageView
     * @return
     */
    public static boolean recycleBitmapToImageView(ImageView imageView) {
        // Returns true only when a live bitmap was recycled; the view is still cleared whenever it
        // had any drawable, including non-bitmap ones.
        boolean isRecycle = false;
        if (imageView != null && imageView.getDrawable() != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable dd = (BitmapDrawable) drawable;
                Bitmap bm = dd.getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                    isRecycle = true;
                }
            }
            // The view is cleared after recycling so it never tries to draw the recycled bitmap.
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
        }
        return isRecycle;
    }
}
