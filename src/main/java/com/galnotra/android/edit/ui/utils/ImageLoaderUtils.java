/*
 * Static helpers that start image loads through ImageLoader, whose builders are Glide request
 * builders, into ImageViews or callback targets. Each helper fixes its own placeholder, error
 * image, caching and transformation. Most of them first return without loading when the Context is
 * null or is an Activity that is finishing or destroyed, and most URL-based ones pass the string
 * through OssParam.getImageUrlFilterOss first. Short overloads fill in default placeholders or
 * corners and then delegate to a full version. Loads that depend on width wait for layout by
 * posting to the view, after which FitWidthTarget or fitImageToParent resize it.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.galnotra.android.edit.ui.utils.ImageLoader;
import app.provider.AppResourceHolder;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.OssParam;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 描述：Glide封装
 */
public class ImageLoaderUtils {

    /**
     * Uses the rounded placeholder id from AppResourceHolder as both the loading image and the
     * error image, through the String/int/int overload.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView imageView) {
        int placeHolderRound = AppResourceHolder.get().getPlaceHolderRound();
        loadImage(context, imageUrl, imageView, placeHolderRound, placeHolderRound);
    }

    /**
     * Shows the color resource color_F8F8F8 while loading and shows the given drawable id only on
     * failure.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView imageView, @DrawableRes int error) {
        loadImage(context, imageUrl, imageView, com.talranex.resources.R.color.color_F8F8F8, error);
    }

    public static void loadImage(Context context, String imageUrl, final ImageView imageView, Drawable placeholderAndError) {
        loadImage(context, imageUrl, imageView, placeholderAndError, placeholderAndError);
    }

    /**
     * Resource-id variant of the default overload; it reaches the int/int version below, which has
     * no URL to rewrite.
     */
    public static void loadImage(Context context, @DrawableRes int imageResId, final ImageView imageView) {
        int placeHolderRound = AppResourceHolder.get().getPlaceHolderRound();
        loadImage(context, imageResId, imageView, placeHolderRound, placeHolderRound);
    }

    public static void loadImage(Context context, @DrawableRes int imageResId, final ImageView imageView, int placeholderAndError) {
        loadImage(context, imageResId, imageView, placeholderAndError, placeholderAndError);
    }

    /**
     * Context guard: when there is no context, or the Activity is finishing or destroyed, nothing
     * is loaded and the view is left as it is.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView imageView, int placeholderResId, int exceptionResId) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The URL is rewritten by OssParam before loading. The memory cache stays on, and
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        imageUrl = OssParam.getImageUrlFilterOss(imageUrl);
        ImageLoader.with(context).load(imageUrl).placeholder(placeholderResId).error(exceptionResId).
                        skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Drawable counterpart of the int-id overload above, with the same guard, URL rewrite, caching
     * and cross-fade.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView imageView, Drawable placeholder, Drawable exception) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        imageUrl = OssParam.getImageUrlFilterOss(imageUrl);
        ImageLoader.with(context).load(imageUrl).placeholder(placeholder).error(exception).
                        skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Loads a packaged resource id, so this overload does not call OssParam.
     */
    public static void loadImage(Context context, @DrawableRes int imageResId, final ImageView imageView, int placeholderResId, int exceptionResId) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ImageLoader.with(context).load(imageResId).placeholder(placeholderResId).error(exceptionResId).
                        skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


    /**
     * The path is loaded as given, without OssParam. thumbnail(0.1f) first shows a copy at a tenth
     * of the size, override(SIZE_ORIGINAL) keeps the main image at full resolution, and centerCrop
     * fills the view.
     */
    public static void loadChatImage(Context context, String imagePath, final ImageView sourceView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        ImageLoader.with(context).load(imagePath).placeholder(ContextUtils.getContext().getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8)).error(AppResourceHolder.get().getPlaceHolder()).thumbnail(0.1f).override(Target.SIZE_ORIGINAL).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(sourceView);
    }

    /**
     * The default corner is 10 pixels, because RoundedCorners takes a radius in pixels, not in dp.
     */
    public static void loadRoundImage(Context context, String imageUrl, final ImageView imageView) {
        int drawableRes = AppResourceHolder.get().getPlaceHolderRound();
        loadRoundImage(context, imageUrl, imageView, 10, drawableRes, drawableRes);
    }

    /**
     * Callers that pick only a corner get the plain color_F8F8F8 fill as both placeholder and
     * error.
     */
    public static void loadRoundImage(Context context, String imageUrl, final ImageView imageView, int corner) {
        loadRoundImage(context, imageUrl, imageView, corner, com.talranex.resources.R.color.color_F8F8F8, com.talranex.resources.R.color.color_F8F8F8);
    }

    public static void loadRoundImage(Context context, String imageUrl, final ImageView imageView, int corner, int placeholderResId, int exceptionResId) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        imageUrl = OssParam.getImageUrlFilterOss(imageUrl);
        // RoundedCorners clips the decoded image to the given pixel radius after the URL has been
        // rewritten by OssParam.
        ImageLoader.with(context).load(imageUrl).
                        placeholder(placeholderResId).error(exceptionResId).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).transform(new RoundedCorners(corner)).into(imageView);
    }

    /**
     * Besides the context guard, this loader also returns early when the File is null.
     */
    public static void loadImageFromLocal(Context context, File filePath, final ImageView imageView) {
        if (context == null || filePath == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // override(SIZE_ORIGINAL, SIZE_ORIGINAL) together with dontTransform decodes the file at
        // its own pixel size, without cropping or fitting.
        ImageLoader.with(context).load(filePath).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(AppResourceHolder.get().getPlaceHolder()).error(AppResourceHolder.get().getPlaceHolder()).dontTransform().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to the target, which then shows the
                // error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The drawable is set here, and because false is returned the ImageView target
                // also sets the same drawable.
                imageView.setImageDrawable(resource);
                return false;
            }
        }).into(imageView);

    }

    /**
     * The transparent placeholder leaves the view's background visible until the file decodes.
     * fitCenter then scales the image inside the view's bounds.
     */
    public static void loadImageFromLocalPlaceholder(Context context, File filePath, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ImageLoader.with(context).load(filePath).transition(DrawableTransitionOptions.withCrossFade()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.talranex.resources.R.color.transparent).error(AppResourceHolder.get().getPlaceHolder()).fitCenter().into(imageView);
    }

    /**
     * 关于缓存：
     * 不进行缓存.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
     *
     * @param context
     * @param bitmap
     * @param imageView
     */
    public static void loadImageFromBitmap(Context context, Bitmap bitmap, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ImageLoader.with(context).load(bitmap).transition(DrawableTransitionOptions.withCrossFade()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform().error(AppResourceHolder.get().getPlaceHolder()).fitCenter().into(imageView);

    }

    /**
     * 加载图片原图
     *
     * @param context
     * @param imagePath
     */
    public static void loadImageOriginal(Context context, String imagePath, ImageView imageView) {
        // The transparent color resource serves as both placeholder and error image.
        loadImageOriginal(context, imagePath, imageView, com.talranex.resources.R.color.transparent);
    }

    /**
     * 加载图片原图
     *
     * @param context
     * @param imagePath
     * @param imageView
     * @param errorDefaultResId
     */
    public static void loadImageOriginal(Context context, String imagePath, ImageView imageView, int errorDefaultResId) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // PREFER_ARGB_8888 asks for full-colour decoding. The memory cache is skipped and
        // DiskCacheStrategy.DATA stores only the downloaded source, so each display decodes again
        // from that disk copy. The path is used as given, without OssParam.
        ImageLoader.with(context).load(imagePath).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).skipMemoryCache(true).placeholder(errorDefaultResId).error(errorDefaultResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
    }

    /**
     * 加载原图Bitmap
     * @param context
     * @param path
     * @param simpleTarget
     */
    public static void loadImageOriginal(Context context, String path, SimpleTarget<Bitmap> simpleTarget) {
        // Hands the decoded Bitmap to the caller's target rather than to a view. The target
        // decides what to show and also receives the transparent drawable as placeholder and
        // error.
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        path = OssParam.getImageUrlFilterOss(path);
        ImageLoader.with(context).asBitmap().load(path).placeholder(com.talranex.resources.R.color.transparent).error(com.talranex.resources.R.color.transparent).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(simpleTarget);
    }

    /**
     * 加载原图Bitmap
     * @param context
     * @param path
     * @param targetview
     */
    public static void loadImageOriginalTarget(Context context, String path, Target<Bitmap> targetview) {

        // TextUtils.isEmpty is true for both null and "", so an empty path returns before the
        // context check and the target gets no callback at all.
        if (TextUtils.isEmpty(path)) return;
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        path = OssParam.getImageUrlFilterOss(path);
        ImageLoader.with(context).asBitmap().load(path).placeholder(com.talranex.resources.R.color.transparent).error(com.talranex.resources.R.color.transparent).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(targetview);
    }

    /**
     * 加载素材
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadMaterial(Context context, String path, ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        path = OssParam.getImageUrlFilterOss(path);

        // The grey placeholder drawable is built from the resources of ContextUtils.getContext(),
        // not from the context argument.
        ImageLoader.with(context).load(path).skipMemoryCache(false).placeholder(ContextUtils.getContext().getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8)).error(AppResourceHolder.get().getPlaceHolder()).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * 加载字体图片，圆角
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadFontImage(Context context, String path, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        path = OssParam.getImageUrlFilterOss(path);
        // This holds a color resource id, which is used directly as placeholder and error.
        int color = com.talranex.resources.R.color.color_F8F8F8;
        // centerInside keeps the whole image inside the view, and the 2 dp corner radius is
        // converted to pixels by DensityUtils.dp2px before the rounding transform is applied.
        ImageLoader.with(context).load(path).placeholder(color).error(color).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).centerInside().apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(2.0F)))).into(imageView);
    }

    /**
     * 加载圆形图片
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadCirclePic(final Context context, String path, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Requests a Bitmap so the BitmapImageViewTarget below can wrap it. The rounded
        // placeholder id is shown while loading and on failure, and the path is used as given.
        ImageLoader.with(context).asBitmap().load(path).placeholder(AppResourceHolder.get().getPlaceHolderRound()).error(AppResourceHolder.get().getPlaceHolderRound()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void setResource(Bitmap resource) {
                // setResource is overridden so the bitmap is not set as-is: a
                // RoundedBitmapDrawable with setCircular(true) draws it clipped to a circle, using
                // the captured context's resources.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * 获取文件地址，裁剪用
     * @param mContext
     * @param path
     * @param simpleTarget
     */
    public static void loadCrop(Context mContext, String path, SimpleTarget<File> simpleTarget) {
        // downloadOnly stores the source in the disk cache and hands the caller's target the
        // cached File without decoding an image.
        ImageLoader.with(mContext).load(path).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).downloadOnly(simpleTarget);
    }

    /**
     * 图集banner图
     * @param path
     * @param bannerImg
     */
    public static void loadBanner(String path, ImageView bannerImg) {
        // The context is taken from the view itself, so only the view has to be supplied.
        Context context = bannerImg.getContext();
        path = OssParam.getImageUrlFilterOss(path);
        // This suffix check is case-sensitive. URLs ending in ".webp" go through
        // loadImageOriginal, with the grey fill as placeholder and error and with the memory cache
        // skipped. Every other URL, including one ending in ".WEBP", takes the cached cross-fade
        // load below. The URL has already been rewritten, and loadImageOriginal does not rewrite
        // it again.
        if (path.endsWith(".webp")) {
            loadImageOriginal(context, path, bannerImg, com.talranex.resources.R.color.color_F8F8F8);
        } else {
            ImageLoader.with(bannerImg.getContext()).load(path).placeholder(ContextUtils.getContext().getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8)).error(AppResourceHolder.get().getPlaceHolder()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(bannerImg);
        }
    }

    /**
     * 头像
     * @param context
     * @param imageUrl
     * @param headImage
     */
    public static void loadAvatarImage(Context context, String imageUrl, final ImageView headImage) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Avatars are center-cropped to fill the view, and the URL is not passed through OssParam.
        ImageLoader.with(context).load(imageUrl).placeholder(ContextUtils.getContext().getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8)).error(AppResourceHolder.get().getPlaceHolder()).skipMemoryCache(false).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(headImage);
    }

    public static void loadAIThumbImage(Context context, String imageUrl, ImageView checkedImage) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        Object loadModel;
        // The model is chosen from the shape of imageUrl. An empty value sets the rounded
        // placeholder directly and starts no request.
        if (TextUtils.isEmpty(imageUrl)) {
            checkedImage.setImageResource(AppResourceHolder.get().getPlaceHolderRound());
            return;
        } else if (imageUrl.startsWith("http")) {
            loadModel = OssParam.getImageUrlWithResize(imageUrl);
        } else if (imageUrl.startsWith("/")) {
            // A leading slash is taken as an absolute file path.
            loadModel = new File(imageUrl);
        } else {
            // Anything else is taken as a resource name, so "thumb" is looked up as R.mipmap.thumb
            // and then as R.drawable.thumb. When neither exists, the rounded placeholder id itself
            // becomes the load model.
            int resId = getResIdSmart(context, imageUrl);
            if (resId == 0) {
                loadModel = AppResourceHolder.get().getPlaceHolderRound();
            } else {
                loadModel = resId;
            }
        }


        ImageLoader.with(context).load(loadModel).placeholder(AppResourceHolder.get().getPlaceHolderRound()).error(AppResourceHolder.get().getPlaceHolderRound()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(checkedImage);
    }


    public static void loadImageSmart(Context context, String imageUrl, final ImageView imageView) {
        // A null context or an empty URL still puts the standard placeholder on the view before
        // returning, and this check runs before the Activity check.
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(AppResourceHolder.get().getPlaceHolder());
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Object loadModel;
        // http URLs go through OssParam. Other strings are tried first as an existing file path,
        // then as a resource name, and finally fall back to the standard placeholder id as the
        // model.
        if (imageUrl.startsWith("http")) {
            loadModel = OssParam.getImageUrlFilterOss(imageUrl);
        } else {
            File local = new File(imageUrl);
            if (local.exists()) {
                loadModel = local;
            } else {
                int resId = getResIdSmart(context, imageUrl);
                if (resId == 0) {
                    loadModel = AppResourceHolder.get().getPlaceHolder();
                } else {
                    loadModel = resId;
                }
            }
        }
        ImageLoader.with(context).load(loadModel).transition(DrawableTransitionOptions.withCrossFade()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(AppResourceHolder.get().getPlaceHolder()).error(AppResourceHolder.get().getPlaceHolder()).fitCenter().into(imageView);

    }

    /**
     * Returns the mipmap id if a mipmap with that name exists, otherwise the drawable id,
     * otherwise 0, which is what getIdentifier returns for unknown names. A name present in both
     * folders resolves to the mipmap.
     */
    public static int getResIdSmart(Context context, String mResName) {
        int id = context.getResources().getIdentifier(mResName, "mipmap", context.getPackageName());
        if (id != 0) {
            return id;
        } else {
            return context.getResources().getIdentifier(mResName, "drawable", context.getPackageName());
        }
    }

    public static void loadBitmapFromPath(Context context, String path, SimpleTarget<Bitmap> simpleTarget) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // The path is delivered to the caller's target as a Bitmap, with the standard placeholder
        // and without OssParam.
        ImageLoader.with(context).asBitmap().load(path).placeholder(AppResourceHolder.get().getPlaceHolder()).error(AppResourceHolder.get().getPlaceHolder()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).
                dontAnimate().into(simpleTarget);
    }

    public static void loadBitmapFitWidth(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url) {
        // An empty URL hides the view rather than showing a placeholder.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Posting the load to the view's queue lets it run after pending layout, when a measured
        // width can be read.
        imageView.post(() -> loadFitWidthAfterLayout(imageView, context, url));
    }

    public static void loadFitWidthAfterLayout(ImageView imageView, Context context, String url) {
        // While the width is still 0, this retries every 50 ms through loadBitmapFitWidth. A view
        // that is GONE never gets a width, so its load stops there.
        int viewWidth = imageView.getWidth();
        if (viewWidth <= 0) {
            if (imageView.getVisibility() == View.GONE) {
                return;
            }
            // 宽度尚未测量，稍后重试
            imageView.postDelayed(() -> loadBitmapFitWidth(context, imageView, url), 50L);
            return;
        }
        // The URL is lowercased before the check, so ".WEBP" also counts as WebP. WebP loads as a
        // Drawable with a cross-fade and leaves the view's height untouched. Other formats decode
        // to a Bitmap, and FitWidthTarget sets the height from viewWidth.
        boolean isWebp = url.toLowerCase().endsWith(".webp");
        // Shared options: ARGB_8888 decoding, only source data kept on disk, memory cache on, the
        // grey fill while loading and the standard placeholder on error.
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false).placeholder(com.talranex.resources.R.color.color_F8F8F8).error(AppResourceHolder.get().getPlaceHolder());
        if (isWebp) {
            ImageLoader.with(context).asDrawable().load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        } else {
            // 按控件宽度等比设置高度
            ImageLoader.with(context).asBitmap().load(url).apply(options).into(new FitWidthTarget(imageView, viewWidth));
        }
    }

    /**
     * The parent's current size is the bound, so this has to run after the parent is laid out.
     * Before layout both sizes are 0, which makes scale 0 and the target size 0x0.
     */
    public static void fitImageToParent(ImageView imageView, Bitmap bitmap, Context context) {
        // 获取父布局尺寸
        ViewGroup parent = (ViewGroup) imageView.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        // 获取图片原始尺寸
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        // 计算最优缩放比例（完全适应，不裁剪）
        float scaleX = parentWidth / (float) bWidth;
        float scaleY = parentHeight / (float) bHeight;
        // Worked example with a 1000x800 parent: a 500x200 bitmap gives scaleX 2 and scaleY 4, so
        // scale is 2, the small-image branch keeps it, and the target is 1000x400. A 2000x1000
        // bitmap gives 0.5 and 0.8, so scale is 0.5 and the target is 1000x500.
        float scale = Math.min(scaleX, scaleY);

        // 小图可以放大，大图缩小
        if (bWidth < parentWidth && bHeight < parentHeight) {
            // 小图：允许放大到不超过父布局
            scale = Math.max(scale, 1.0f);
        } else {
            // 大图：必须缩小
            scale = Math.min(scale, 1.0f);
        }
        // 计算目标尺寸
        int targetWidth = Math.round(bWidth * scale);
        int targetHeight = Math.round(bHeight * scale);

        // 安全校正（确保不超出父布局）
        if (targetWidth > parentWidth) {
            // Math.round can push a side one pixel past the parent. Each check clamps that side to
            // the parent and scales the other side by the same ratio.
            targetHeight = Math.round(targetHeight * (float) parentWidth / targetWidth);
            targetWidth = parentWidth;
        }
        if (targetHeight > parentHeight) {
            targetWidth = Math.round(targetWidth * (float) parentHeight / targetHeight);
            targetHeight = parentHeight;
        }

        // The view's layout params are overwritten with the computed size, replacing whatever
        // width and height it had before.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        imageView.setLayoutParams(params);
        // The load below uses override(targetWidth, targetHeight) with dontTransform to ask for
        // exactly the size just given to the view. Both caches are off for this in-memory bitmap.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 加载图片（使用 FIT_CENTER 模式）
        ImageLoader.with(context).asBitmap().load(bitmap).transition(BitmapTransitionOptions.withCrossFade()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(new RequestOptions().override(targetWidth, targetHeight).dontTransform().
                format(DecodeFormat.PREFER_ARGB_8888)).error(AppResourceHolder.get().getPlaceHolder()).into(imageView);

    }

    /**
     * Only scales down and keeps the aspect ratio. A bitmap already within both limits is returned
     * as the same instance; otherwise the smaller of the two ratios is used. For example,
     * 2160x3000 into 1080x4096 gives ratios 0.5 and about 1.37, so 0.5 is used and a new filtered
     * 1080x1500 bitmap is created.
     */
    public static Bitmap scaleBitmapDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        if (originalWidth <= maxWidth && originalHeight <= maxHeight) {
            return bitmap;
        }
        float widthRatio = maxWidth / (float) originalWidth;
        float heightRatio = maxHeight / (float) originalHeight;
        float scaleFactor = Math.min(widthRatio, heightRatio);

        int newWidth = Math.round(originalWidth * scaleFactor);
        int newHeight = Math.round(originalHeight * scaleFactor);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap scaleBitmapForDisplay(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Delegates unchanged to scaleBitmapDown.
        return scaleBitmapDown(bitmap, maxWidth, maxHeight);
    }


    /**
     * The shown bitmap is capped at 1080x4096 by scaleBitmapForDisplay, but the callback receives
     * the bitmap as the request delivered it, not the scaled copy.
     */
    public static void loadBitmapAutoScale(Context context, Bitmap sourceBitmap, ImageView imageView, BitmapLoadCallback callback) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        ImageLoader.with(context).asBitmap().load(sourceBitmap).dontTransform().into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap processedBitmap = scaleBitmapForDisplay(resource, 1080, 4096);
                imageView.setImageBitmap(processedBitmap);
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    public static void loadBitmapAutoScale(Context context, Bitmap bitmap, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // A null bitmap or view starts nothing. Otherwise fitImageToParent is posted so the
        // parent's size is read after pending layout.
        if (bitmap != null && imageView != null) {
            imageView.post(() -> fitImageToParent(imageView, bitmap, context));
        }
    }

    /**
     * 异步方案使用AsyncTask
     *
     * @param context
     * @param filePath
     * @param callback
     */
    public static void loadBitmapFromFilePathAsync(Context context, String filePath, BitmapLoadCallback callback) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // AsyncTask runs doInBackground off the main thread, where blocking on submit().get() is
        // allowed, and runs onPostExecute back on the main thread.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(String... paths) {
                // 在后台线程加载图片
                File file = new File(paths[0]);
                RequestBuilder<Bitmap> builder = ImageLoader.with(context).asBitmap().load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                try {
                    // Blocks until the decode finishes. Both caches are off, so the file is
                    // decoded fresh on every call.
                    return builder.submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    // On failure or interruption the callback still runs, with null, so callers
                    // have to handle a null bitmap.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }
        }.execute(filePath);
    }

    /**
     * 加载纸张图片，圆角
     *
     * @param imageUrl
     * @param realMaterial
     */
    public static void loadPaperImage(final Context context, String imageUrl, final ImageView realMaterial) {
        // Only this overload rewrites the URL through OssParam. It uses windowBackground as both
        // placeholder and error, while the four-argument overload loads imageUrl as given.
        String path = OssParam.getImageUrlFilterOss(imageUrl);
        loadPaperImage(context, path, realMaterial, com.talranex.resources.R.color.windowBackground);
    }

    public static void loadPaperImage(final Context context, String imageUrl, final ImageView realMaterial, int colorRes) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The 8 dp corner radius is converted to pixels by DensityUtils.dip2px for the context's
        // density.
        ImageLoader.with(context).load(imageUrl).placeholder(colorRes).error(colorRes).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCorners(DensityUtils.dip2px(context, 8.0f))).transition(DrawableTransitionOptions.withCrossFade()).into(realMaterial);
    }


    /**
     * loadBitmapFromFilePathAsync calls this from onPostExecute and may pass null;
     * loadBitmapAutoScale passes the delivered bitmap.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadPDF(Context context, File imageFile, final ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Loads the file as an image model at a 400x400 target size, with corners rounded to 10
        // pixels.
        ImageLoader.with(context).load(imageFile).override(400, 400).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(imageView);
    }

    public static void loadWebpOriginalWithCache(Context context, String imageUrl, ImageView imageView) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // SIZE_ORIGINAL with dontTransform keeps the decoded image at its own pixel size. The
        // transparent resource is both placeholder and error, and the URL is not passed through
        // OssParam.
        ImageLoader.with(context).load(imageUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).
                        override(Target.SIZE_ORIGINAL).
                        dontTransform().skipMemoryCache(false).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                        placeholder(com.talranex.resources.R.color.transparent).
                        error(com.talranex.resources.R.color.transparent)).into(imageView);
    }

    public static void loadBitmapWithPlace(Context context, ImageView imageView, String imageUrl, int placeResId) {
        // Defaults isOSS to true, so the URL goes through OssParam.
        loadBitmapWithPlace(context, imageView, imageUrl, true, placeResId);
    }

    public static void loadBitmapWithPlace(Context context, ImageView imageView, String imageUrl, boolean isOSS, int placeResId) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // A null or empty URL shows placeResId directly and starts no request.
        if (imageUrl == null || imageUrl.length() == 0) {
            imageView.setImageResource(placeResId);
            return;
        }
        if (isOSS) {
            imageUrl = OssParam.getImageUrlFilterOss(imageUrl);
        }

        // No placeholder or error drawable is set on the request. On failure, onLoadFailed shows
        // placeResId instead.
        ImageLoader.with(context).asBitmap().load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageResource(placeResId);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            imageView.setImageBitmap(resource);
                        } else {
                            imageView.setImageResource(placeResId);
                        }
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {
                        // The bitmap goes back to Glide's pool, so the view lets go of it.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }
}
