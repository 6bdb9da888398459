/*
 * Extends Glide's RequestBuilder so the builder methods shown here return GlideRequestBuilder
 * instead of the base type, which lets option calls and load calls mix in one chain. Every option
 * method from sizeMultiplier to dontAnimate follows one pattern. It takes the builder's mutable
 * options and uses them directly if they are already a GlideRequestOptions. Otherwise it builds a
 * new GlideRequestOptions from the current requestOptions field before setting the option. The
 * result is written back to requestOptions and the builder itself is returned. The overridden
 * library methods (apply, transition, listeners, error, thumbnail, load, clone) delegate to
 * RequestBuilder and cast the result back to this type, and download-only requests come from
 * copying this builder into a File-typed GlideRequestBuilder.
 */
package com.garsavo.histreet.managers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose option methods apply their options through
 * {@link GlideRequestOptions}.
 *
 * @param <TranscodeType> The type of resource that the load will attempt to decode and
 *                        transcode the data loaded from the given model to.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GlideRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType>
        implements Cloneable {

    // Starts a fresh builder tied to the given Glide instance and request manager; transcodeClass
    // fixes what the finished load yields, for example Drawable.class for a
    // GlideRequestBuilder<Drawable>. GlideRequestManager.as() creates its builders through this
    // constructor.
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Copy constructor: builds a builder for a different transcodeClass from another builder's
    // state; newDownloadOnlyRequest uses it to turn this builder into a File-typed one.
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    // The copy takes this builder's state under File.class, then DOWNLOAD_ONLY_OPTIONS is applied
    // on top; since apply is overridden below to return this subclass, the whole expression stays
    // a GlideRequestBuilder<File> with no cast.
    @SuppressWarnings("CheckResult")
    protected GlideRequestBuilder<File> newDownloadOnlyRequest() {
        return new GlideRequestBuilder<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    // Overrides the inherited download-only hook so the builder it returns is this subclass rather
    // than a plain RequestBuilder; the construction itself lives in newDownloadOnlyRequest.
    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return newDownloadOnlyRequest();
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Shared pattern: if getMutableOptions() already returns a GlideRequestOptions, the option
        // is set on it directly; otherwise a new GlideRequestOptions is made, the current
        // requestOptions are applied to it, and only then is the option set. Either way the result
        // replaces requestOptions.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Example: sizeMultiplier(0.5f) on a 1000x800 target asks the load for a 500x400
            // image.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            // Applying the existing requestOptions first carries over the settings already chosen
            // on this builder; setting the multiplier on a bare GlideRequestOptions would replace
            // them with defaults when the result is stored.
            requestOptions = new GlideRequestOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        // Returning this rather than a new builder allows chaining and means every holder of this
        // builder sees the change.
        return this;
    }

    /**
     * @see RequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
     */
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    /**
     * @see RequestOptions#useAnimationPool(boolean)
     */
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).useAnimationPool(flag);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).useAnimationPool(flag);
        }
        return this;
    }

    /**
     * @see RequestOptions#onlyRetrieveFromCache(boolean)
     */
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a load that finds nothing in Glide's caches fails instead of fetching from
        // the model's source.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Same conversion as sizeMultiplier: the strategy lands in requestOptions whichever branch
        // runs.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * @see RequestOptions#placeholder(Drawable)
     */
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        // The Drawable and int overloads of placeholder go through the same conversion; the int
        // one takes an Android resource id rather than a drawable.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * @see RequestOptions#fallback(Drawable)
     */
    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        // In Glide, fallback is shown when the model itself is null, while error covers a load
        // that was attempted and failed.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * @see RequestOptions#fallback(int)
     */
    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fallback(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fallback(resourceId);
        }
        return this;
    }

    /**
     * @see RequestOptions#error(Drawable)
     */
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        // This error(Drawable) only changes options; the error(RequestBuilder) override further
        // down instead attaches a whole request to run on failure.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).error(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    /**
     * @see RequestOptions#error(int)
     */
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * @see RequestOptions#theme(Resources.Theme)
     */
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // With true, the result is neither read from nor written to the in-memory cache; disk
        // caching is governed separately by diskCacheStrategy.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Example: override(300, 200) asks for a 300x200 image regardless of the target view's
        // measured size.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * @see RequestOptions#override(int)
     */
    public GlideRequestBuilder<TranscodeType> override(int size) {
        // Square shorthand: override(256) requests the same size as override(256, 256).
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        // The key becomes part of the cache key, so changing it, for instance to a new version
        // value, makes earlier cached results miss.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).signature(signature);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).signature(signature);
        }
        return this;
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    public <T> GlideRequestBuilder<TranscodeType> set(Option<T> option, T value) {
        // T ties the value's type to the option's, so a value of the wrong type is rejected at
        // compile time.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        // resourceClass is a Class<?> with no link to TranscodeType, so the compiler does not
        // check it against the builder's type here.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).decode(resourceClass);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).decode(resourceClass);
        }
        return this;
    }

    /**
     * @see RequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    public GlideRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    /**
     * @see RequestOptions#encodeQuality(int)
     */
    public GlideRequestBuilder<TranscodeType> encodeQuality(int quality) {
        // quality uses the 0 to 100 scale of Bitmap.compress; for example, 90 keeps more detail
        // than 50 at a larger encoded size.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * @see RequestOptions#frame(long)
     */
    public GlideRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
        // The time is in microseconds, as the parameter name says: frame(2_000_000) selects the
        // frame near two seconds into a video.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
        // The DecodeFormat is stored through the same conversion as the other options; it only
        // affects decoding once the load runs.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    /**
     * @see RequestOptions#disallowHardwareConfig()
     */
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    /**
     * @see RequestOptions#timeout(int)
     */
    public GlideRequestBuilder<TranscodeType> timeout(int timeout) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).timeout(timeout);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).timeout(timeout);
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalCenterCrop()
     */
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // In Glide the optional variants skip resource types that have no matching transformation
        // instead of failing, which is the difference from centerCrop below.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    /**
     * @see RequestOptions#centerCrop()
     */
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalFitCenter()
     */
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    /**
     * @see RequestOptions#fitCenter()
     */
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        // fitCenter goes through the same conversion; like the other non-optional transformations
        // it expects a transformation for the decoded type.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalCenterInside()
     */
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    /**
     * @see RequestOptions#centerInside()
     */
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalCircleCrop()
     */
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * @see RequestOptions#circleCrop()
     */
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        // circleCrop follows the same write-back; calling it after centerCrop sets a new
        // transformation through the same options object.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Takes a single Bitmap transformation; to apply several in one step, pass them together
        // to transforms(...) below, which accepts them as an ordered array.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * @see RequestOptions#transforms(Transformation[])
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> transforms(
            Transformation<Bitmap>... transformations) {
        // The varargs array is passed on as received; the unchecked suppression above covers the
        // generic varargs parameter.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalTransform(Transformation)
     */
    public GlideRequestBuilder<TranscodeType> optionalTransform(
            Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * @see RequestOptions#optionalTransform(Class, Transformation)
     */
    public <T> GlideRequestBuilder<TranscodeType> optionalTransform(
            Class<T> resourceClass, Transformation<T> transformation) {
        // T links resourceClass to the transformation, so a Transformation<Bitmap> can only be
        // paired with Bitmap.class.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * @see RequestOptions#transform(Class, Transformation)
     */
    public <T> GlideRequestBuilder<TranscodeType> transform(
            Class<T> resourceClass, Transformation<T> transformation) {
        // Same type link as optionalTransform(Class, Transformation), but uses the non-optional
        // form for that resource class.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * @see RequestOptions#dontTransform()
     */
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // Clears transformations set by earlier calls on this builder's options, such as
        // centerCrop().
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * @see RequestOptions#dontAnimate()
     */
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        // Turns off the load's transition animation through the same conversion used by the other
        // option methods.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    /**
     * Applies the given options to the request.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        // Delegates and casts back. The cast relies on the base method returning this builder, and
        // it keeps chains such as new GlideRequestBuilder<File>(...).apply(...) typed as this
        // subclass.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Sets the transition to apply when the load completes.
     *
     * @param transitionOptions The transition options to use.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The cast keeps the chain typed as GlideRequestBuilder so option methods can still follow
        // transition().
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    // listener sets this request's listener, whereas addListener below adds one next to any
    // listeners already set.
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Sets the request to use when this load fails.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> error(
            RequestBuilder<TranscodeType> errorBuilder) {
        // errorBuilder is a full request started when this one fails, unlike the error(Drawable)
        // and error(int) options above, which only pick an image.
        return (GlideRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * @param thumbnailBuilder A full request builder for a thumbnail.
     * @see #thumbnail(float)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType> thumbnailBuilder) {
        // The thumbnail request runs alongside this one, and its result is shown until the full
        // load finishes.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilder);
    }

    /**
     * @param sizeMultiplier the multiplier to apply to the target's dimensions when
     *                       loading the thumbnail.
     * @see #thumbnail(RequestBuilder)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Example: 0.25f with a 400x200 target loads a 100x50 thumbnail from the same model next
        // to the full-size load.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * @param thumbnailRequests The thumbnail requests to use for this load.
     * @see #thumbnail(RequestBuilder)
     */
    @SafeVarargs
    @Override
    public final GlideRequestBuilder<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType>... thumbnailRequests) {
        // The method is final because @SafeVarargs is only allowed on methods that cannot be
        // overridden, such as static, final or private ones.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    // Each load overload sets the model through the base class and casts the result back, so
    // option methods can still be chained after load().
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object pojo) {
        return (GlideRequestBuilder<TranscodeType>) super.load(pojo);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    // An Integer model is treated as an Android resource id.
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    // Marked deprecated to match the base method it overrides; the String and Uri overloads above
    // take the same address in other forms.
    @Deprecated
    @Override
    public GlideRequestBuilder<TranscodeType> load(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    // A byte array model is decoded from memory rather than fetched from a path or address.
    @Override
    public GlideRequestBuilder<TranscodeType> load(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    // The cast assumes the inherited clone keeps the runtime class, as Object.clone does, so the
    // copy is still a GlideRequestBuilder.
    @SuppressWarnings("CheckResult")
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

}
