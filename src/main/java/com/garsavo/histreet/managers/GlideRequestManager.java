/*
 * Extends Glide's RequestManager so the builders it returns are typed as GlideRequestBuilder: as()
 * constructs one directly, and the other factory and load methods delegate to the base class and
 * cast the result. Options passed to setRequestOptions are wrapped in a new GlideRequestOptions
 * when they are of another type, the same conversion the builder's option methods perform.
 */
package com.garsavo.histreet.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings({"unchecked", "rawtypes"})
public class GlideRequestManager extends RequestManager {

    // Passes the Glide instance, lifecycle, tree node and context to the base class unchanged;
    // as() reads glide and context from the fields the base class keeps.
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Building the builder here with this manager makes the casts below succeed when the base
    // methods obtain their builders through as(); a builder of any other class would make them
    // throw ClassCastException.
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Applies the given options to the default options of the loads started by this manager.
     *
     * @param defaultOptions The options to apply.
     */
    @Override
    public GlideRequestManager applyDefaultRequestOptions(RequestOptions defaultOptions) {
        return (GlideRequestManager) super.applyDefaultRequestOptions(defaultOptions);
    }

    /**
     * Replaces the default options of the loads started by this manager.
     *
     * @param defaultOptions The options to use as the new defaults.
     */
    @Override
    public GlideRequestManager setDefaultRequestOptions(RequestOptions defaultOptions) {
        return (GlideRequestManager) super.setDefaultRequestOptions(defaultOptions);
    }

    // The Bitmap, GIF and Drawable forms delegate in the same way; only the return type is
    // narrowed.
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    // Every load overload here yields a Drawable-typed builder, matching the base RequestManager's
    // load methods.
    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @Override
    public GlideRequestBuilder<Drawable> load(URL url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object pojo) {
        return (GlideRequestBuilder<Drawable>) super.load(pojo);
    }

    // downloadOnly, download and asFile produce File-typed builders; each cast relies on the base
    // class returning a GlideRequestBuilder for File.
    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public GlideRequestBuilder<File> download(Object model) {
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // An instance that is already a GlideRequestOptions is stored as it is.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Applying toSet to a fresh GlideRequestOptions carries its settings over; storing
            // toSet directly would leave the manager holding the base type.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

}
