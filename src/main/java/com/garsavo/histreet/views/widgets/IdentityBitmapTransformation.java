/*
 * A Glide bitmap transformation that hands back the decoded bitmap untouched, while still giving
 * Glide a fixed cache key and equality rule. Every instance writes the same key bytes and compares
 * equal to every other instance, so Glide caches all results under one transformation identity
 * whatever picUrl was passed.
 */
package com.garsavo.histreet.views.widgets;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class IdentityBitmapTransformation extends BitmapTransformation {

    private String picUrl;
    // 必须实现一个缓存用到的key
    private static byte[] cacheKeyBytes = null;

    public IdentityBitmapTransformation( String picUrl) {
        this.picUrl=picUrl;
        try {
            // The field is static, so each construction overwrites the one shared array with the
            // same bytes; every instance then feeds identical data to updateDiskCacheKey.
            cacheKeyBytes = "com.garsavo.histreet.views.widgets.SaveBitmapTrancsformation".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeigh) {

        // No scaling or copying happens: outWidth, outHeigh and the pool are ignored and the input
        // object itself is the result.
        return toTransform;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
    }

    @Override
    public boolean equals(Object o) {

        // Equality ignores picUrl, so any two instances count as the same transformation for
        // Glide's cache lookups.
        return o instanceof IdentityBitmapTransformation;

    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the instanceof-only equals above.
        return "com.garsavo.histreet.views.widgets.SaveBitmapTrancsformation".hashCode();
    }
}
