package app.base.config;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * ImageRequestOptions
 * <p>
 * 重写 {@link RequestOptions} 中的方法，将返回值的泛型替换为本类
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable
{

    // 各 *Transform() / no*() 静态方法缓存的共享实例
    public static ImageRequestOptions noTransformationOption;
    /**
     * Public and non-final, so any code can replace or null these; a null is rebuilt on the next
     * call to the matching static method, while a replacement is handed out as is.
     */
    public static ImageRequestOptions noAnimationOption;
    public static ImageRequestOptions fitCenterOption;
    public static ImageRequestOptions centerCropOption;
    public static ImageRequestOptions circleCropOption;
    public static ImageRequestOptions centerInsideOption;

    // @formatter:off

    /**
     * Returns a {@link ImageRequestOptions} with
     * {@link ImageRequestOptions#downsample(DownsampleStrategy)} set
     * to the given value.
     *
     * @see #downsample(DownsampleStrategy)
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        // Each factory below starts from a fresh instance, so its result is unshared and may be
        // changed further without affecting other callers.
        return new ImageRequestOptions().downsample(strategy);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#sizeMultiplier(float)}
     * called.
     *
     * @see #sizeMultiplier(float)
     *
     * @param sizeMultiplier The multiplier to apply.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * Returns a {@link ImageRequestOptions} with
     * {@link ImageRequestOptions#diskCacheStrategy(DiskCacheStrategy)} set
     * to the given value.
     *
     * @see #diskCacheStrategy(DiskCacheStrategy)
     *
     * @param strategy The diskCacheStrategy to use.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new ImageRequestOptions().diskCacheStrategy(strategy);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#priority(Priority)} called with
     * the given priority.
     *
     * @see #priority(Priority)
     *
     * @param priority The priority to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#placeholder(Drawable)} called with
     * the given Drawable.
     *
     * @see #placeholder(Drawable)
     *
     * @param placeholderDrawable The placeholder drawable to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions placeholderOf(@Nullable Drawable placeholderDrawable) {
        return new ImageRequestOptions().placeholder(placeholderDrawable);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#placeholder(int)} called with
     * the given resource id.
     *
     * @see #placeholder(int)
     *
     * @param placeholderDrawable The placeholder drawable resource id to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions placeholderOf(@DrawableRes int placeholderDrawable) {
        return new ImageRequestOptions().placeholder(placeholderDrawable);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#error(Drawable)} called with
     * the given Drawable.
     *
     * @see #error(Drawable)
     *
     * @param errorDrawable The error drawable to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions errorOf(@Nullable Drawable errorDrawable) {
        return new ImageRequestOptions().error(errorDrawable);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#error(int)} called with
     * the given resource id.
     *
     * @see #error(int)
     *
     * @param errorDrawable The error drawable resource id to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions errorOf(@DrawableRes int errorDrawable) {
        return new ImageRequestOptions().error(errorDrawable);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#skipMemoryCache(boolean)} called
     * with the given value.
     *
     * @see #skipMemoryCache(boolean)
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions skipMemoryCacheOf(boolean skip) {
        return new ImageRequestOptions().skipMemoryCache(skip);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#override(int, int)} called
     * with the given width and height.
     *
     * @see #override(int, int)
     *
     * @param width The width to pass on.
     * @param height The height to pass on.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions overrideOf(int width, int height) {
        return new ImageRequestOptions().override(width, height);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#override(int)} called
     * with the given size.
     *
     * @see #override(int)
     *
     * @param size The size to pass on.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions overrideOf(int size) {
        return new ImageRequestOptions().override(size);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#signature(Key)} set to the
     * given {@link Key}.
     *
     * @see #signature(Key)
     *
     * @param signature The non-null key to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions signatureOf(@NonNull Key signature) {
        return new ImageRequestOptions().signature(signature);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#encodeFormat(Bitmap.CompressFormat)}
     * called with the given value.
     *
     * @see #encodeFormat(Bitmap.CompressFormat)
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageRequestOptions().encodeFormat(format);
    }

    /**
     * Returns a {@link ImageRequestOptions} with
     * {@link ImageRequestOptions#encodeQuality(int)} called with the given value.
     *
     * @see #encodeQuality(int)
     *
     * @param quality A number between 0 and 100.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
        return new ImageRequestOptions().encodeQuality(quality);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#decode(Class)} called with
     * the given value.
     *
     * @see #decode(Class)
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        return new ImageRequestOptions().decode(resourceClass);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#timeout(int)} called with the
     * given value.
     *
     * @see #timeout(int)
     *
     * @param timeout The timeout to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int timeout) {
        return new ImageRequestOptions().timeout(timeout);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link com.bumptech.glide.load.DecodeFormat} set to the given
     * value.
     *
     * @see #format(com.bumptech.glide.load.DecodeFormat)
     *
     * @param format The format to use.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    /**
     * Returns a {@link ImageRequestOptions} with {@link ImageRequestOptions#frame(long)} set to the given value.
     *
     * @see #frame(long)
     *
     * @param frameTimeMicros The frame time to set.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    /**
     * Returns a shared, auto-cloning {@link ImageRequestOptions} with {@link #centerCrop()} applied.
     *
     * @see #centerCrop()
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions centerCropTransform() {
        // Lazy init with no lock: two threads arriving together may each build an instance and one
        // overwrites the other; both are equivalent, so only an extra allocation results.
        if (centerCropOption == null) {
            // autoClone() makes the shared instance copy itself before any later change, so
            // callers chaining options onto it cannot alter what other callers receive.
            centerCropOption = new ImageRequestOptions().centerCrop().autoClone();
        }
        return centerCropOption;
    }

    /**
     * Returns a shared, auto-cloning {@link ImageRequestOptions} with {@link #fitCenter()} applied.
     *
     * @see #fitCenter()
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions fitCenterTransform() {
        // Same lazy, unsynchronized caching as centerCropTransform; the autoClone step keeps the
        // shared instance from being changed through its callers.
        if (fitCenterOption == null) {
            fitCenterOption = new ImageRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOption;
    }

    /** @see #centerInside() */
    @NonNull
    @CheckResult
    public static ImageRequestOptions centerInsideTransform() {
        // Cached like the other transform shortcuts; the autoClone call on the next line is what
        // makes sharing one instance across callers workable.
        if (centerInsideOption == null) {
            centerInsideOption = new ImageRequestOptions().centerInside().autoClone();
        }
        return centerInsideOption;
    }

    /** @see #circleCrop() */
    @NonNull
    @CheckResult
    public static ImageRequestOptions circleCropTransform() {
        // Cached like the other transform shortcuts; without autoClone, a caller chaining on the
        // result would change every later caller's options.
        if (circleCropOption == null) {
            circleCropOption = new ImageRequestOptions().circleCrop().autoClone();
        }
        return circleCropOption;
    }

    /** @see #transform(Transformation) */
    @NonNull
    @CheckResult
    public static ImageRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Not cached, unlike the no-argument shortcuts, because each call carries its own
        // transformation.
        return new ImageRequestOptions().transform(transformation);
    }

    /**
     * @see #dontTransform()
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions noTransformation() {
        // Cached and auto-cloning like the transform shortcuts, so one shared instance serves
        // every caller.
        if (noTransformationOption == null) {
            noTransformationOption = new ImageRequestOptions().dontTransform().autoClone();
        }
        return noTransformationOption;
    }

    /** @see #dontAnimate() */
    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimation() {
        // Cached and auto-cloning like the transform shortcuts, so one shared instance serves
        // every caller.
        if (noAnimationOption == null) {
            noAnimationOption = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOption;
    }

    /**
     * Returns a {@link ImageRequestOptions} with the given {@link Option} set to the given value.
     *
     * @see #set(Option, Object)
     *
     * @param option The Option to set the value for.
     * @param value The value that cannot be null.
     * @param <T> The type of the value.
     */
    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        return new ImageRequestOptions().set(option, value);
    }

    // @formatter:on

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Each override below only narrows the return type; the cast holds because the super
        // method returns this or a clone of it, and either is an ImageRequestOptions.
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass,
                                             @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                                     @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Returns a copy, so changes to the result leave this instance untouched; the cast holds
     * because the clone keeps the runtime class.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        return (ImageRequestOptions) super.apply(o);
    }

    /**
     * Once set, a later change on this instance is made on a clone instead, which is what the
     * shared cached instances above depend on.
     */
    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> decodeClass) {
        return (ImageRequestOptions) super.decode(decodeClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // The quality value is passed through unchecked; the 0..100 range is only a lint
        // annotation.
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions format(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * Locks this instance against further change; if changed later without autoClone, it throws
     * instead of mutating.
     */
    @Override
    @NonNull
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        return (ImageRequestOptions) super.set(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The 0..1 range is only a lint annotation; the value is passed through unchecked.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    @SafeVarargs
    @Deprecated
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transforms) {
        return (ImageRequestOptions) super.transforms(transforms);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (ImageRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }
}
