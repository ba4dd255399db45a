/*
 * Lets the user crop an image, with optional tone changes and quarter-turn rotation, and hands the
 * results back through CropResultManager. initView reads the path and tone settings from the
 * intent. A one-shot pre-draw listener then measures the crop view, and routeImage decodes the
 * picture scaled to that size, downloading it first when the path is a web URL. handleBitmap
 * applies the tone settings, caches the result as the 0-degree entry of bitmaps and sizes the view
 * for the requested display rotation. The rotate button cycles through cached quarter-turn copies,
 * and confirming runs savePicture, which writes the crop (and a shadow crop when tones were
 * changed) on a disk thread before reporting back and finishing.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ImageUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotator;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ImageEditor;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import app.id.IdWorker;

import com.galnotra.android.edit.ui.utils.LogUtils;

public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the cache subdirectory that initView resolves into dirPath, where saved crops are
     * written.
     */
    public static final String EditorCropCache = "EditorCropCache";
    private CropImageView cropImageView;
    /**
     * Shared generator for the numeric suffix that ties an original crop file and its shadow file
     * together.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    private AppExecutors appExecutors = new AppExecutors();
    private String path;//图片路径
    /**
     * Applied as the view's own rotation in handleBitmap, separate from the user's quarter turns
     * kept in angle.
     */
    private float rotationAngle = 0;//图片需要旋转的角度
    private ImageEditor toneLayer;
    private int brightness;
    private int contrast;
    private int imageMode;
    /**
     * The bitmap decoded at view size; tone processing starts from it and savePicture rotates it
     * for the shadow crop.
     */
    private Bitmap zoomImage;

    private String dirPath;

    /**
     * Holds the same decoded bitmap as zoomImage and is recycled in onDestroy unless savePicture
     * has handed it to the caller.
     */
    private Bitmap bitmap;
    /**
     * Cumulative degrees from rotate clicks, growing by 90 each time without wrapping, e.g. 450
     * after five clicks.
     */
    private int angle = 0;
    // Cache of the image rotated by 0, 90, 180 and 270 degrees
    private Bitmap[] bitmaps = new Bitmap[4];

    /**
     * Returns the display size in pixels as [width, height]; the pre-draw listener only logs it.
     */
    private int[] getScreen() {
        final int[] face = new int[2];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        face[0] = dm.widthPixels;
        face[1] = dm.heightPixels;
        return face;
    }

    /**
     * These static helpers forward to the instance's private members; the pre-draw listener and
     * the download callback reach the activity through them.
     */
    public static void startRouteImage(CropActivity activity, int width, int height) {
        activity.routeImage(width, height);
    }

    public static void handleBitmapFor(CropActivity activity) {
        activity.handleBitmap();
    }

    public static Bitmap getBitmap(CropActivity activity) {
        return activity.bitmap;
    }

    public static CropImageView getCropImageView(CropActivity activity) {
        return activity.cropImageView;
    }

    public static void setBitmap(CropActivity activity, Bitmap bitmap) {
        activity.bitmap = bitmap;
    }

    public static int[] getScreenSize(CropActivity activity) {
        return activity.getScreen();
    }

    public static void setZoomImage(CropActivity activity, Bitmap zoomImage) {
        activity.zoomImage = zoomImage;
    }

    /**
     * Must run on the UI thread after cropImageView has been laid out, because it reads the view's
     * current width and height.
     */
    private void handleBitmap() {
        Bitmap result = processBitmap();
        bitmaps[0] = result;
        cropImageView.setImageBitmap(result);
        int w=cropImageView.getWidth();
        int h=cropImageView.getHeight();
        Matrix m = new Matrix();
        m.postRotate(rotationAngle);

        // Rotating the view's rectangle gives the bounding box the rotated view needs. For
        // example, a 1000x600 view at 90 degrees maps to width 600 and height 1000, so the layout
        // swaps its sides before the view itself is rotated.
        RectF rect = new RectF(0,0,w,h);
        m.mapRect(rect);
        updateImageViewLayout(rect);
        cropImageView.setRotation(rotationAngle);
    }

    // Tone adjustments differ from the defaults
    private boolean isProcess() {
        // The defaults 50, 50 and 0 match the fallbacks initView uses when the intent lacks these
        // extras.
        return contrast != 50 || brightness != 50 || imageMode != 0;
    }

    /**
     * Returns zoomImage unchanged when no tone setting differs. Otherwise it builds an ImageEditor
     * from zoomImage, or from the file path when zoomImage is null, and returns the adjusted
     * bitmap.
     */
    private Bitmap processBitmap() {
        if (!isProcess()) {
            bitmaps[0] = this.zoomImage;
            cropImageView.setImageBitmap(this.zoomImage);
            return this.zoomImage;
        }
        ImageEditor editor = (zoomImage != null) ? new ImageEditor(zoomImage, cropImageView) : new ImageEditor(path, cropImageView);
        return editor.setNewBitmap(brightness, contrast, imageMode);
    }

    /**
     * Decodes the image scaled to the given view size, then calls handleBitmap; in both branches
     * the work waits 200 ms and then runs on the UI thread.
     */
    private void routeImage(final int width, final int height) {
        // Paths starting with "http" are first fetched to a local file through Glide; any other
        // path is decoded directly.
        if (path.startsWith("http")) {
            ImageLoaderUtils.loadCrop(mContext, path, new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> glideAnimation) {
                    LogUtils.d("resource:" + resource.getAbsolutePath());
                    postDelayed(() -> runOnUiThread(() -> applyLoadedFile(resource, width, height)), 200);
                }

                private void applyLoadedFile(File resource, int width, int height) {
                    // bitmap and zoomImage end up as the same decoded object, as in the local-file
                    // branch.
                    setBitmap(CropActivity.this, ImageUtils.getBitmap(resource.getAbsolutePath(), width, height));
                    setZoomImage(CropActivity.this, getBitmap(CropActivity.this));
                    handleBitmapFor(CropActivity.this);
                }
            });
        } else {
            postDelayed(() -> runOnUiThread(() -> {
                zoomImage = ImageUtils.getBitmap(path, width, height);
                bitmap = zoomImage;
                    handleBitmap();
                })
                , 200);
        }
    }

    /**
     * Writes the visible crop as <base>_<id>.<ext> in dirPath, using the source file's extension
     * as the format; e.g. "/a/photo.jpg" with id 42 becomes "photo_42.jpg". Runs on the disk
     * thread and returns the bare file name.
     */
    @NonNull
    private String saveOriginPicture(Bitmap bitmapResult, long longId) {
        String destinationFileName = FilenameUtils.getBaseName(path) + "_" + longId +
                "." + FilenameUtils.getExtension(path);
        LogUtils.d("bitmapResult:" + bitmapResult.isRecycled());
        BitmapUtils.saveImage(dirPath + File.separator + destinationFileName, bitmapResult,
                FilenameUtils.getExtension(path));
        LogUtils.d("dirPath:" + dirPath, "destinationFileName:" + destinationFileName,
                "保存图片路径:" + dirPath + File.separator + destinationFileName,
                "bitmapResult:" + bitmapResult.isRecycled(),
                "bitmapResult Width:" + bitmapResult.getWidth(),
                "bitmapResult Height:" + bitmapResult.getHeight());
        return destinationFileName;
    }

    /**
     * Produces up to two images: the crop of what the view shows, and, when tones were changed, a
     * shadow crop of zoomImage turned by the same quarter turns. Files are written off the UI
     * thread and the results are sent back on it.
     */
    private void savePicture() {
        showMessageDialog(com.talranex.resources.R.string.str_saving);
        Bitmap bitmap = null;
        Bitmap result = null;
        if (isProcess()) {
            Bitmap originCropResult;
            // The shadow source must match the on-screen orientation, so zoomImage is rotated by
            // the cumulative angle before the crop frame is applied to it.
            if (angle != 0) {
                originCropResult = BitmapRotator.getInstant(dirPath).rotateBitmapByDegree(zoomImage, angle);
            } else {
                originCropResult = zoomImage;
            }
            result = cropImageView.getCropShadowImage(originCropResult);
            bitmap = originCropResult;
            LogUtils.d("originCropResult getWidth" + originCropResult.getWidth(),
                    "bitmap originCropResult" + bitmap.getHeight(),
                    "result.getWidth():" + this.bitmap.getWidth(),
                    "result  getHeight:" + this.bitmap.getHeight());
        }
        LogUtils.d("rectF:" + cropImageView.getBitmapRect().toString());

        Bitmap bitmapResult = cropImageView.getCroppedImage();
        LogUtils.d("bitmapResult getWidth:" + bitmapResult.getWidth(),
                "bitmapResult getHeight:" + bitmapResult.getHeight());
        // A frame over the whole picture crops to the decoded bitmap itself, which the caller then
        // keeps, so it is not recycled at destroy.
        if (bitmapResult == this.bitmap || result == this.bitmap) {
            this.bitmap = null;
        }
        final Bitmap finalResult = result;
        // Both files are saved under one generated id so the caller can pair them by name.
        appExecutors.getDiskIO().execute(() -> {
            String destinationFileName = "";
            long longId = longIdGenerator.generate();
            // isProcess is checked here and again on the UI thread; the tone fields are only set
            // in initView, so all three checks agree.
            if (isProcess()) {
                destinationFileName = saveShadowPicture(finalResult, longId);
                LogUtils.d("destinationShadowFileName:" + destinationFileName);
            }

            String temp = saveOriginPicture(bitmapResult, longId);
            LogUtils.d("destinationFileName:" + temp);

            final String finalDestinationFileName = destinationFileName;
            // The success dialog and finish must run on the UI thread, so reporting is posted back
            // from the disk thread.
            runOnUiThread(() -> {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                if (isProcess()) {
                    sentCropResult(bitmapResult,
                            dirPath + File.separator + temp, finalResult, dirPath + File.separator + finalDestinationFileName);
                } else {
                    sentCropResult(bitmapResult, dirPath + File.separator + temp);
                }
            });
        });

    }

    /**
     * Uses the same naming as saveOriginPicture with "_Shadow" before the extension, e.g.
     * "photo_42_Shadow.jpg", for the crop taken from the rotated zoomImage.
     */
    @NonNull
    private String saveShadowPicture(Bitmap bitmapResult, long longId) {
        String destinationFileName = FilenameUtils.getBaseName(path) + "_" + longId + "_Shadow" +
                "." + FilenameUtils.getExtension(path);
        LogUtils.d("bitmapResult:" + bitmapResult.isRecycled());
        BitmapUtils.saveImage(dirPath + File.separator + destinationFileName, bitmapResult,
                FilenameUtils.getExtension(path));
        LogUtils.d("dirPath:" + dirPath, "destinationFileName:" + destinationFileName,
                "保存背后裁剪图片路径:" + dirPath + File.separator + destinationFileName,
                "bitmapResult:" + bitmapResult.isRecycled(),
                "bitmapResult Width:" + bitmapResult.getWidth(),
                "bitmapResult Height:" + bitmapResult.getHeight());
        return destinationFileName;
    }


    /**
     * The two lists are parallel: index 0 holds the visible crop and its path, and index 1 holds
     * the shadow crop and its path. The activity finishes after reporting.
     */
    private void sentCropResult(Bitmap originResult, String originPath, Bitmap bitmap, String shadowPath) {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        bitmaps.add(originResult);
        bitmaps.add(bitmap);
        paths.add(originPath);
        paths.add(shadowPath);
        new CropResultManager(mContext);
        CropResultManager.getInstance(mContext).onCropComplete(bitmaps, paths, isProcess());
        finish();
    }

    /**
     * Single-image variant, used when no tone change was made, so each list holds exactly one
     * entry.
     */
    private void sentCropResult(Bitmap bitmap, String path) {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        bitmaps.add(bitmap);
        paths.add(path);
        new CropResultManager(mContext);
        CropResultManager.getInstance(mContext).onCropComplete(bitmaps, paths, isProcess());
        finish();
    }


    /**
     * Centers the view in its LinearLayout parent at the given size, truncating fractional pixels.
     */
    private void updateImageViewLayout(RectF rect){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)rect.width(), (int)rect.height());
        params.gravity = Gravity.CENTER;
        cropImageView.setLayoutParams(params);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_crop;
    }

    @Override
    public boolean isCanShowLeftTextView() {
        return true;
    }

    @Override
    public String initLeftText() {
        return getString(com.talranex.resources.R.string.str_cancel);
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_crop);
    }

    @Override
    public void initView() {
        // Missing extras fall back to no rotation, contrast and brightness of 50, and image mode
        // 0.
        if (getIntent() != null) {
            path = getIntent().getStringExtra("image_file_crop");
            rotationAngle = getIntent().getFloatExtra("image_file_rotation_angle", 0);
            contrast = getIntent().getIntExtra("image_file_crop_contrast", 50);
            brightness = getIntent().getIntExtra("image_file_crop_brightness", 50);
            imageMode = getIntent().getIntExtra("image_file_crop_image_mode", 0);
            LogUtils.d("本地图片路径 path:" + path, "contrast:" + contrast,
                    "brightness:" + brightness, "imageMode:" + imageMode, "rotationAngle:" + rotationAngle);
        }
        cropImageView = (CropImageView) findViewById(com.talranex.app.common.R.id.crop);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setGuidelines(CropImageView.GUIDELINES_ON);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//图片自适应

        View rotateImageView = findViewById(com.talranex.app.common.R.id.iv_rotate);
        rotateImageView.setOnClickListener(this);
        dirPath = UriFileHelper.getFileDirPath(mContext, EditorCropCache);
        // Waits for the first pre-draw pass so the view has its real size before the image is
        // decoded to fit it.
        cropImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                CropImageView cropImageView = getCropImageView(CropActivity.this);
                // Removing the listener first makes loading happen only once, even though pre-draw
                // fires before every frame.
                cropImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = getCropImageView(CropActivity.this).getWidth();
                int height = getCropImageView(CropActivity.this).getHeight();
                int[] screen = getScreenSize(CropActivity.this);
                LogUtils.d("rectF:" +
                        "width:" + width + "  height:" + height + "\t" +
                        "widthPixels" + screen[0] + "\t" +
                        "heightPixels" + screen[1]);
                startRouteImage(CropActivity.this, width, height);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onHandleLeftEvent() {
        // Cancel reports null lists, still passing the tone flag, before the base class handles
        // the left button.
        CropResultManager.getInstance(mContext).onCropComplete(null, null, isProcess());
        super.onHandleLeftEvent();
    }

    @Override
    public void onHandleRightEvent() {
        savePicture();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.iv_rotate) {
            // Index example: after five clicks angle is 450, angle % 360 is 90 and the index is 1,
            // so the copy made on the first click is reused.
            angle += 90;
            LogUtils.d("angle:" + angle);
            int angleResult = angle % 360;
            int index = angleResult / 90;
            if (bitmaps[index] == null) {
                // Each quarter turn is built once from the 0-degree image in bitmaps[0], which
                // handleBitmap must already have filled; the cumulative angle is passed, not the
                // reduced one.
                Bitmap result = BitmapRotator.getInstant(dirPath).rotateBitmapByDegree(bitmaps[0], angle);
                bitmaps[index] = result;
            }
            cropImageView.setImageBitmap(bitmaps[index]);
        }
    }

    @Override
    public void onDestroy() {
        if (toneLayer != null) {
            toneLayer.releaseMat();
        }
        // Skipped when savePicture cleared bitmap, because the crop result is then the same object
        // and now belongs to the caller.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }
}
