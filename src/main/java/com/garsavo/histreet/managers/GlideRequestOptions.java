/*
 * Subclasses Glide's RequestOptions so the overridden builder calls return GlideRequestOptions and
 * chains stay typed to this class. Static factories each start a fresh options object and apply
 * one setting, while the transform and animation shortcuts hand out one cached, auto-cloning
 * instance per kind. The overrides add no behaviour: each calls the superclass and casts the
 * result, which is the same object or a clone of it and therefore still of this class.
 */
package com.garsavo.histreet.managers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide配置
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Shared option sets built on first use. The check-then-assign is not synchronized, so
     * concurrent first calls may each build one, and both configure the same settings.
     */
    private static GlideRequestOptions fitCenterOption;
    private static GlideRequestOptions centerInsideOption;
    private static GlideRequestOptions centerCropOption;
    private static GlideRequestOptions circleCropOption;
    private static GlideRequestOptions noTransformOption;
    private static GlideRequestOptions noAnimationOption;

    /**
     * Each factory allocates a new instance, so callers may keep modifying the result without
     * affecting anyone else.
     */
    public static GlideRequestOptions sizeMultiplierOf(float value) {
        return (new GlideRequestOptions()).sizeMultiplier(value);
    }

    /**
     * DiskCacheStrategy decides whether source data, decoded resources, both or neither are
     * written to disk.
     */
    public static GlideRequestOptions diskCacheStrategyOf(DiskCacheStrategy value) {
        return (new GlideRequestOptions()).diskCacheStrategy(value);
    }

    public static GlideRequestOptions priorityOf(Priority value) {
        return (new GlideRequestOptions()).priority(value);
    }

    public static GlideRequestOptions placeholderOf(Drawable value) {
        return (new GlideRequestOptions()).placeholder(value);
    }

    public static GlideRequestOptions placeholderOf(int resourceId) {
        return (new GlideRequestOptions()).placeholder(resourceId);
    }

    public static GlideRequestOptions errorOf(Drawable value) {
        return (new GlideRequestOptions()).error(value);
    }

    public static GlideRequestOptions errorOf(int resourceId) {
        return (new GlideRequestOptions()).error(resourceId);
    }

    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return (new GlideRequestOptions()).skipMemoryCache(skipMemoryCache);
    }

    public static GlideRequestOptions overrideOf(int width, int height) {
        return (new GlideRequestOptions()).override(width, height);
    }

    /**
     * A single size sets the same width and height, so overrideOf(200) equals overrideOf(200,
     * 200).
     */
    public static GlideRequestOptions overrideOf(int size) {
        return (new GlideRequestOptions()).override(size);
    }

    public static GlideRequestOptions signatureOf(Key signature) {
        return (new GlideRequestOptions()).signature(signature);
    }

    /**
     * autoClone makes later builder calls on the cached instance work on a copy. So
     * fitCenterTransform().placeholder(x) returns a new object, and the shared fitCenter set stays
     * as built.
     */
    public static GlideRequestOptions fitCenterTransform() {
        return fitCenterOption == null ? (
                fitCenterOption = (new GlideRequestOptions()).fitCenter().autoClone()):fitCenterOption;
    }
    public static GlideRequestOptions centerInsideTransform() {
        return centerInsideOption == null ? (
                centerInsideOption = (new GlideRequestOptions()).centerInside().autoClone()):centerInsideOption;
    }
    public static GlideRequestOptions centerCropTransform() {
        return centerCropOption == null ? (
                centerCropOption = (new GlideRequestOptions()).centerCrop().autoClone()):centerCropOption;
    }
    public static GlideRequestOptions circleCropTransform() {
        return circleCropOption == null ? (
                circleCropOption = (new GlideRequestOptions()).circleCrop().autoClone()):circleCropOption;
    }
    /**
     * Not cached, because each call carries its own transformation.
     */
    public static GlideRequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (new GlideRequestOptions()).transform(transformation);
    }
    public static GlideRequestOptions noTransformation() {
        return noTransformOption == null ? (
                noTransformOption = (new GlideRequestOptions()).dontTransform().autoClone()):noTransformOption;
    }

    /**
     * Stores an arbitrary typed option; the type parameter ties the value to the option's declared
     * type at compile time.
     */
    public static <T> GlideRequestOptions option(Option<T> option, T value) {
        return (new GlideRequestOptions()).set(option, value);
    }

    public static GlideRequestOptions decodeTypeOf(Class<?> clazz) {
        return (new GlideRequestOptions()).decode(clazz);
    }

    /**
     * DecodeFormat chooses the preferred bitmap config for decoded images.
     */
    public static GlideRequestOptions formatOf(DecodeFormat format) {
        return (new GlideRequestOptions()).format(format);
    }

    /**
     * Takes a time in microseconds and selects which video frame Glide decodes.
     */
    public static GlideRequestOptions frameOf(long frameTimeMicros) {
        return (new GlideRequestOptions()).frame(frameTimeMicros);
    }

    /**
     * DownsampleStrategy decides how the decoded image is scaled toward the requested size.
     */
    public static GlideRequestOptions downsampleOf(DownsampleStrategy strategy) {
        return (new GlideRequestOptions()).downsample(strategy);
    }

    public static GlideRequestOptions timeoutOf(int value) {
        return (new GlideRequestOptions()).timeout(value);
    }

    public static GlideRequestOptions encodeQualityOf(int value) {
        return (new GlideRequestOptions()).encodeQuality(value);
    }

    public static GlideRequestOptions encodeFormatOf(Bitmap.CompressFormat format) {
        return (new GlideRequestOptions()).encodeFormat(format);
    }

    /**
     * Cached like the transform shortcuts above, so chaining on it also yields a copy.
     */
    public static GlideRequestOptions noAnimation() {
        return noAnimationOption == null ? (
                noAnimationOption = (new GlideRequestOptions()).dontAnimate().autoClone()) : noAnimationOption;
    }

    /**
     * Without this override the inherited method would return RequestOptions, and chained calls
     * after it would lose this class's type.
     */
    @Override
    public final GlideRequestOptions sizeMultiplier(float value) {
        return (GlideRequestOptions)super.sizeMultiplier(value);
    }

    @Override
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public final GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions)super.useAnimationPool(flag);
    }

    /**
     * When true, Glide loads only from its caches and fails the request instead of fetching the
     * source.
     */
    @Override
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @Override
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @Override
    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions)super.placeholder(resourceId);
    }

    /**
     * The fallback image is shown when the model is null, separately from error, which covers a
     * failed load.
     */
    @Override
    public final GlideRequestOptions fallback(Drawable drawable) {
        return (GlideRequestOptions)super.fallback(drawable);
    }

    @Override
    public final GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions)super.fallback(resourceId);
    }

    @Override
    public final GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions)super.error(drawable);
    }

    @Override
    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions)super.error(resourceId);
    }

    @Override
    public final GlideRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions)super.theme(theme);
    }

    /**
     * Passing true keeps the loaded resource out of the memory cache; the disk cache is governed
     * separately by diskCacheStrategy.
     */
    @Override
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    public final GlideRequestOptions override(int size) {
        return (GlideRequestOptions)super.override(size);
    }

    @Override
    public final GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions)super.signature(key);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is a GlideRequestOptions and the cast
     * holds.
     */
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions)super.clone();
    }

    @Override
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    @Override
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    @Override
    public final GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions)super.encodeFormat(format);
    }

    @Override
    public final GlideRequestOptions encodeQuality(int value) {
        return (GlideRequestOptions)super.encodeQuality(value);
    }

    @Override
    public final GlideRequestOptions frame(long value) {
        return (GlideRequestOptions)super.frame(value);
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions)super.format(format);
    }

    /**
     * Stops Glide from decoding into hardware bitmaps, for callers that need to read or draw the
     * pixels in software.
     */
    @Override
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions)super.disallowHardwareConfig();
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @Override
    public final GlideRequestOptions timeout(int value) {
        return (GlideRequestOptions)super.timeout(value);
    }

    /**
     * The optional variants apply the transform only to resource types that have a registered
     * transformation, and skip the others instead of failing.
     */
    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    /**
     * centerCrop scales the image to fill the requested size and crops the excess; fitCenter and
     * centerInside keep the whole image, and centerInside never enlarges it.
     */
    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    @Override
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    @Override
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    @Override
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @Override
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    @Override
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    /**
     * circleCrop centre-crops the image and masks the result to a circle.
     */
    @Override
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    @Override
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Override
    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions)super.transforms(transformations);
    }

    @Override
    public final GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.optionalTransform(transformation);
    }

    @Override
    public final <T> GlideRequestOptions optionalTransform(Class<T> clazz, Transformation<T> transformation) {
        return (GlideRequestOptions)super.optionalTransform(clazz, transformation);
    }

    @Override
    public final <T> GlideRequestOptions transform(Class<T> clazz, Transformation<T> transformation) {
        return (GlideRequestOptions)super.transform(clazz, transformation);
    }

    /**
     * Removes transformations set earlier and stops Glide from adding one based on an ImageView's
     * scale type.
     */
    @Override
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.dontTransform();
    }

    @Override
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions)super.dontAnimate();
    }

    /**
     * Copies the settings present in the given options onto this one; the argument does not have
     * to be a GlideRequestOptions.
     */
    @Override
    public final GlideRequestOptions apply(RequestOptions options) {
        return (GlideRequestOptions)super.apply(options);
    }

    /**
     * Once the object is locked, further builder calls on it throw IllegalStateException unless
     * auto-clone is enabled.
     */
    @Override
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions)super.lock();
    }

    /**
     * Locks the object and turns on auto-clone, so every later builder call returns a modified
     * copy and leaves this instance as it was.
     */
    @Override
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions)super.autoClone();
    }
}
