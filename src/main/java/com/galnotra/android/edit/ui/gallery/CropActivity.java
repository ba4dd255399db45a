/*
 * Crops one image handed in through the launching intent and returns the saved crop's path as the
 * result. The intent's bitmap is written to a temporary PNG. A background job then opens it either
 * as a BitmapRegionDecoder or as a whole Bitmap, and its completion listener posts the result to
 * mHandler, whose messages onHandleMessage turns into a CropView data model. Saving runs
 * CropSaveTask on the executor, which builds the crop with getCroppedImage, writes it and stores
 * the path in the activity's own intent; the handler then sets RESULT_OK and finishes. mState
 * records how far this got, so onResume can restart loading or saving after onPause cancelled it.
 */
package com.galnotra.android.edit.ui.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talranex.data.BitmapBinder;
import com.galnotra.android.edit.ui.gallery.view.CropView;
import com.galnotra.android.edit.ui.utils.AssertUtils;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.CropUtils;
import com.galnotra.android.edit.ui.utils.BitmapLoadJob;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jobs.OrientationUtils;
import jobs.AppExecutors;
import jobs.FutureListener;

import cropmodel.AppContext;
import cropmodel.BitmapDataModel;
import cropmodel.ScreenNailModel;

import log.Logger3;

import model.filter.MediaItem2;

import screennail.ScreenNail;

import widget.CropViewHandler;
import com.galnotra.android.edit.ui.widget.ProgressDialog;

public class CropActivity extends BaseActivity implements AppContext {

    // Upper pixel count of a scaled-down cropped image.
    private static final int MAX_PIXEL_COUNT = 25 * 25 * 50;
    /**
     * Pixel budget for the preview bitmap decoded from the region decoder; 800*600 is 480,000
     * pixels, so a 4000x3000 image (12,000,000 pixels) holds 25 times this budget and is decoded
     * with a sample size greater than 1.
     */
    private static final int BACKUP_PIXEL_COUNT = 800*600;
    protected CropView mCropView;
    /**
     * Holds the whole decoded image in the plain-bitmap path but only the subsampled preview in
     * the region-decoder path; getCroppedImage draws from it only in the plain-bitmap branch.
     */
    private Bitmap mBitmap;
    private MediaItem2 mMediaItem;

    /**
     * Lifecycle states read by onResume: INIT reloads, LOADED does nothing, SAVING starts the save
     * again.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_SAVING = 2;
    private int mState = STATE_INIT;

    /**
     * Message codes posted to mHandler and dispatched in onHandleMessage.
     */
    private static final int MSG_LARGE_BITMAP = 1;
    private static final int MSG_BITMAP = 2;
    private static final int MSG_SAVE_COMPLETE = 3;
    private static final int MSG_SHOW_SAVE_ERROR = 4;
    private static final int MSG_CANCEL_DIALOG = 5;
    private static final int MSG_SDCARD_NOT_AVAILABLE = 6;

    private ScreenNail mBitmapScreenNail;
    /**
     * Last output size computed by getCroppedImage.
     */
    private int mCroppedWidth = 0;
    private int mCroppedHeight = 0;
    /**
     * Copies of the crop rectangle and its placement in the output, taken before the rotation in
     * getCroppedImage adjusts them.
     */
    private Rect mSrcRect = new Rect();
    private Rect mDestRect = new Rect();
    /**
     * Chooses the decoding branch in getCroppedImage; set by whichever load callback ran last.
     */
    private boolean mUseRegionDecoder = false;
    /**
     * Each future is assigned on submit and cleared in its own completion listener, so a non-null,
     * unfinished one is what onPause cancels.
     */
    private OrientationUtils<BitmapRegionDecoder> mLoadTask;
    private OrientationUtils<Bitmap> mLoadBitmapTask;
    private OrientationUtils<Intent> mSaveTask;
    private BitmapRegionDecoder mRegionDecoder;
    /**
     * Created in initView; completion listeners post to it instead of touching the views from the
     * worker thread.
     */
    private Handler mHandler;
    private ProgressDialog mProgressDialog;

    //==============================================================================================
    public static void setLoadTask(CropActivity activity, OrientationUtils<BitmapRegionDecoder> loadTask) {
        activity.mLoadTask = loadTask;
    }

    public static Handler getHandler(CropActivity activity) {
        return activity.mHandler;
    }

    public static void setSaveTask(CropActivity activity, OrientationUtils<Intent> saveTask) {
        activity.mSaveTask = saveTask;
    }

    public static void setLoadBitmapTask(CropActivity activity, OrientationUtils<Bitmap> loadBitmapTask) {
        activity.mLoadBitmapTask = loadBitmapTask;
    }

    /**
     * CropSaveTask calls this with tofloat false, so saved crops skip the MAX_PIXEL_COUNT
     * downscale.
     */
    public static Bitmap cropImageFor(CropActivity activity, Rect rect, boolean tofloat){
        return activity.getCroppedImage(rect, tofloat);
    }

    public static MediaItem2 getMediaItem(CropActivity activity){
        return activity.mMediaItem;
    }
    //==============================================================================================
    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_cropping;
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public void initView() {
        mCropView = findViewById(com.talranex.app.common.R.id.crop_view);
        // The handler is built around mCropView, so the view must be found first.
        initHandler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the screen nail and region decoder kept from the region-decoder load; both
        // fields are nulled so nothing reuses them afterwards.
        if (mBitmapScreenNail != null){
            mBitmapScreenNail.recycle();
            mBitmapScreenNail = null;
        }
        if (mRegionDecoder != null) {
            mRegionDecoder.recycle();
            mRegionDecoder = null;
        }
    }

    @Override
    public void onHandleBackEvent() {
        super.onHandleBackEvent();

        Logger3.d("onHandleBackEvent");
        // Leaving goes through a dialog whose cancel callback finishes without saving and whose
        // confirm callback saves.
        showSaveDialog();
    }

    private void showSaveDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
        MessageDialog.Builder builderTitle = builder.setTitle(com.talranex.resources.R.string.str_hint);
        MessageDialog.Builder builderMessage = builderTitle.setMessage(com.talranex.resources.R.string.str_reset_pdf_message);
        MessageDialog.Builder builderConfirm = builderMessage.setConfirm(com.talranex.resources.R.string.str_save);
        MessageDialog.Builder builderCancel = builderConfirm.setCancel(getString(com.talranex.resources.R.string.str_no_save));
        MessageDialog.Builder builderCancelable = builderCancel.setCancelable(true);
        builderCancelable.setListener(new MessageDialog.OnListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onConfirm(BaseDialog dialog) {
                saveCropBitmap();
            }
        }).show();
    }

    /**
     * Every load or save outcome arrives here through mHandler; all cases except MSG_CANCEL_DIALOG
     * first dismiss the progress dialog.
     */
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LARGE_BITMAP: {
                dismissLoadingProgressDialog();
                onBitmapRegionDecoderAvailable((BitmapRegionDecoder) msg.obj);
                break;
            }
            case MSG_BITMAP: {
                dismissLoadingProgressDialog();
                onBitmapAvailable((Bitmap) msg.obj);
                break;
            }
            case MSG_SAVE_COMPLETE: {
                dismissLoadingProgressDialog();
                // The success dialog and the result are posted to the UI thread, while the finish
                // below runs at once; returnBitmapPath reads output-path, which CropSaveTask wrote
                // into this same intent when none was supplied.
                runOnUiThread(()-> {
                    showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                    returnBitmapPath(getIntent().getStringExtra("output-path"));
                });
                finishActivityNoAnimation();
                break;
            }
            case MSG_SHOW_SAVE_ERROR: {
                dismissLoadingProgressDialog();
                Toast.makeText(this, com.talranex.resources.R.string.str_save_fail, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finishActivityNoAnimation();
                break;
            }
            case MSG_SDCARD_NOT_AVAILABLE: {
                // Only logs; the activity stays open with the crop view still showing.
                dismissLoadingProgressDialog();
                Logger3.d("SD卡不可用");
                break;
            }
            case MSG_CANCEL_DIALOG:
                setResult(RESULT_CANCELED);
                finishActivityNoAnimation();
                break;
            default:
                break;
        }
    }

    private void initHandler(){
        mHandler = new CropViewHandler(mCropView) {
            @Override
            public void handleMessage(Message msg) {
                // Forwards every message to onHandleMessage.
                onHandleMessage(msg);
            }
        };
    }

    /**
     * 点击右上角的裁剪按钮
     * */
    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();

        // The confirm button saves directly, without the dialog shown on back.
        saveCropBitmap();
    }

    @Override
    public void onPause() {
        super.onPause();

        mCropView.onPause();

        // Each unfinished task is cancelled and waited for, so its listener sees isCancelled and
        // recycles the decoder or bitmap instead of posting it; mState is left as it was, so
        // onResume loads or saves again.
        if (mLoadTask != null && !mLoadTask.isDone()) {
            mLoadTask.cancel();
            mLoadTask.waitDone();
            dismissLoadingProgressDialog();
        }

        if (mLoadBitmapTask != null && !mLoadBitmapTask.isDone()) {
            mLoadBitmapTask.cancel();
            mLoadBitmapTask.waitDone();
            dismissLoadingProgressDialog();
        }

        if (mSaveTask != null && !mSaveTask.isDone()) {
            mSaveTask.cancel();
            mSaveTask.waitDone();
            dismissLoadingProgressDialog();
        }

        CropUtils.clearInput(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        switch (mState) {
            case STATE_INIT:
                // Loading runs only while nothing has been loaded yet; after a successful load,
                // resuming keeps the existing crop view data.
                loadBitmap();
                break;
            case STATE_LOADED:
                break;
            case STATE_SAVING:
                saveCropBitmap();
                break;
        }

        mCropView.onResume();
    }

    private void loadBitmap() {
        // getMediaItemFromIntentData builds an item from the intent's bitmap; filePath points at
        // the temporary PNG when one was written.
        if ((mMediaItem = getMediaItemFromIntentData()) == null) return;

        showLoadingProgressDialog();

        // Images CropUtils accepts for region decoding keep only a decoder plus a small preview;
        // others are decoded whole.
        if (CropUtils.isSupportRegionDecoder(mMediaItem.filePath)) {
            mLoadTask = AppExecutors.getInstance().submit(new AppExecutors.Job<BitmapRegionDecoder>() {
                        @Override
                        public BitmapRegionDecoder run(AppExecutors.JobContext jc) {
                            BitmapRegionDecoder decoder = null;
                            try {
                                // Any failure while opening the decoder is swallowed and yields
                                // null, which onBitmapRegionDecoderAvailable reports as an empty
                                // image and then finishes.
                                decoder = BitmapRegionDecoder.newInstance(mMediaItem.filePath, false);
                            } catch (Throwable t) {}
                            return decoder;
                        }
                    },
                    new FutureListener<BitmapRegionDecoder>() {
                        @Override
                        public void onFutureDone(OrientationUtils<BitmapRegionDecoder> future) {
                            // Cleared first so onPause no longer treats the finished task as
                            // pending.
                            mLoadTask = null;
                            // The result is fetched before the cancel check because a cancelled
                            // job's decoder has no other owner and must be recycled here.
                            BitmapRegionDecoder decoder = future.get();
                            if (future.isCancelled()) {
                                if (decoder != null) decoder.recycle();
                                return;
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_LARGE_BITMAP, decoder));
                        }
                    });

        } else {
            mLoadBitmapTask = AppExecutors.getInstance().submit(
                    new AppExecutors.Job<Bitmap>() {
                        @Override
                        public Bitmap run(AppExecutors.JobContext jc) {
                            // Decodes the whole file with the item's mime type on the worker
                            // thread.
                            return new BitmapLoadJob(mMediaItem.filePath, mMediaItem.getMimeType(), 0)
                                    .run(jc);
                        }
                    },
                    new FutureListener<Bitmap>() {
                        @Override
                        public void onFutureDone(OrientationUtils<Bitmap> future) {
                            // Mirrors the decoder listener: clear the field, recycle on
                            // cancellation, otherwise post the bitmap.
                            mLoadBitmapTask = null;
                            Bitmap bitmap = future.get();
                            if (future.isCancelled()) {
                                if (bitmap != null) bitmap.recycle();
                                return;
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_BITMAP, bitmap));
                        }
                    });
        }
    }

    private void onBitmapAvailable(Bitmap bitmap) {
        // A failed decode shows the empty-image toast and closes the activity.
        if (bitmap == null) {
            Toast.makeText(this, com.talranex.resources.R.string.str_print_image_empty, Toast.LENGTH_SHORT).show();
            finishActivityNoAnimation();
            return;
        }
        mUseRegionDecoder = false;
        // Marks loading as done so a later onResume does not reload.
        mState = STATE_LOADED;
        mBitmap = bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The item's rotation is passed so the crop view shows the image upright.
        mCropView.setDataModel(new BitmapDataModel(bitmap, 512), mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle();
    }

    private void onBitmapRegionDecoderAvailable(BitmapRegionDecoder regionDecoder) {
        if (regionDecoder == null) {
            Toast.makeText(this, com.talranex.resources.R.string.str_print_image_empty, Toast.LENGTH_SHORT).show();
            finishActivityNoAnimation();
            return;
        }
        mRegionDecoder = regionDecoder;
        // Switches getCroppedImage to the tiled decoder branch and keeps the decoder for it;
        // onDestroy recycles it.
        mUseRegionDecoder = true;
        mState = STATE_LOADED;

        BitmapFactory.Options options = new BitmapFactory.Options();
        int width = regionDecoder.getWidth();
        int height = regionDecoder.getHeight();
        // Decodes the whole image once at a reduced sample size to get a preview within
        // BACKUP_PIXEL_COUNT.
        options.inSampleSize = BitmapUtils.computeSampleSize(width, height, -1, BACKUP_PIXEL_COUNT);
        Bitmap bitmap = regionDecoder.decodeRegion(
                new Rect(0, 0, width, height), options);
        mBitmap = bitmap;
        mBitmapScreenNail = new ScreenNail(bitmap);
        ScreenNailModel dataModel = new ScreenNailModel();
        // The model receives the full-resolution width and height next to the small preview, so
        // crop rectangles stay in full-image coordinates.
        dataModel.setScreenNail(mBitmapScreenNail, width, height);
        // The same decoder is handed to the model, which is why getCroppedImage synchronizes on
        // it.
        dataModel.setRegionDecoder(regionDecoder);
        mCropView.setDataModel(dataModel, mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle();
    }

    // Calculates the output image size and returns the bitmap.
    private Bitmap getCroppedImage(Rect rect, boolean tofloat) {
        // The crop rectangle must have a positive size; it is in the displayed, rotated
        // coordinates of the full image.
        AssertUtils.assertTrue(rect.width() > 0 && rect.height() > 0);

        // Output size defaults to the crop size and can be changed by intent extras.
        Bundle extras = getIntent().getExtras();
        int outputX = rect.width();
        int outputY = rect.height();

        if (extras != null) {
            int maxOutputX = extras.getInt("outputMaxX", 0);
            int maxOutputY = extras.getInt("outputMaxY", 0);
            // With both maxima positive each side is capped on its own, so the aspect ratio may
            // change: a 1000x800 crop with maxima 600 and 600 gives 600x600; otherwise outputX and
            // outputY set the size outright.
            if (maxOutputX > 0 && maxOutputY > 0) {
                outputX = Math.min(outputX, maxOutputX);
                outputY = Math.min(outputY, maxOutputY);
            } else {
                outputX = extras.getInt("outputX", outputX);
                outputY = extras.getInt("outputY", outputY);
            }
        }

        // Scale the output down so that its pixel count stays within MAX_PIXEL_COUNT.
        if (tofloat && outputX * outputY > MAX_PIXEL_COUNT
                && (extras == null || !extras.getBoolean("return-path-if-too-large", false))) {
            // Both sides are scaled by the same square-root factor so the pixel count lands near
            // MAX_PIXEL_COUNT (31,250): a 500x500 output gives a scale of sqrt(31250/250000) =
            // 0.3536 and becomes 177x177.
            float scale = (float) Math.sqrt(MAX_PIXEL_COUNT / (float) outputX / outputY);
            new StringBuilder().append("scale down the cropped image: ").append(scale);
            outputX = Math.round(outputX * scale);
            outputY = Math.round(scale * outputY);
        }

        Rect output = new Rect(0, 0, outputX, outputY);

        float scaleX = 1f;
        float scaleY;
        // Without extras, or with scale true, each side scales to fill the output; with extras and
        // scaleUpIfNeeded false both factors are capped at 1, so a small crop is not enlarged.
        if (extras == null || extras.getBoolean("scale", true)) {
            scaleX = (float) outputX / rect.width();
            scaleY = (float) outputY / rect.height();

            if (extras != null && !extras.getBoolean("scaleUpIfNeeded", false)) {
                if (scaleX > 1f) scaleX = 1f;
                if (scaleY > 1f) scaleY = 1f;
            }
        } else {
            scaleY = 1f;
        }

        // Size the crop actually takes inside the output after scaling.
        int croppedOutWidth = Math.round(rect.width() * scaleX);
        int croppedOutHeight = Math.round(rect.height() * scaleY);

        // Centers the scaled crop in the output: a 300x200 crop in a 400x400 output with scale 1
        // is placed at (50, 100, 350, 300).
        output.set(Math.round((outputX - croppedOutWidth) / 2f),
                Math.round((outputY - croppedOutHeight) / 2f),
                Math.round((outputX + croppedOutWidth) / 2f),
                Math.round((outputY + croppedOutHeight) / 2f));

        mCroppedWidth = outputX;
        mCroppedHeight = outputY;

        // Copied now because the rotateRectangle calls below change rect and output.
        mSrcRect.set(rect);
        mDestRect.set(output);

        try {
            if (mUseRegionDecoder) {
                int degree = mMediaItem.getRotation();
                int fullWidth = mCropView.getImageWidth();
                int fullHeight = mCropView.getImageHeight();

                // adjust rect and output to the un-rotated coordinate system
                CropUtils.rotateRectangle(rect, fullWidth, fullHeight, 360 - degree);
                // Rotating by 360 minus the item's rotation maps both rectangles back to the
                // stored, unrotated image so the decoder can read them.
                CropUtils.rotateRectangle(output, outputX, outputY, 360 - degree);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The sample size comes from the larger scale factor, so neither axis is decoded
                // coarser than its output needs.
                options.inSampleSize = BitmapUtils.computeSampleSizeLarger(Math.max(
                        scaleX, scaleY));
                // A single region decode is used only when the subsampled crop exactly fills the
                // output and no rotation is needed; anything else goes through tiled drawing.
                if (rect.width() / options.inSampleSize == output.width()
                        && rect.height() / options.inSampleSize == output.height()
                        && outputX == output.width()
                        && outputY == output.height()
                        && degree == 0) {
                    // Locks the decoder shared with the crop view's model, so this decode does not
                    // overlap any other code that synchronizes on it.
                    synchronized (mRegionDecoder) {
                        return mRegionDecoder.decodeRegion(rect, options);
                    }
                } else {
                    // NOTE: Both rect and output are in the un-rotated coordinate system

                    int w = outputX;
                    int h = outputY;
                    // The canvas is in unrotated space, so a 90 or 270 degree image needs its
                    // width and height swapped before the final rotation.
                    if (degree == 90 || degree == 270) {
                        w = outputY;
                        h = outputX;
                    }
                    Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cropped);
                    // Draws the crop region from the decoder in tiles at the chosen sample size
                    // into the output area of the canvas.
                    CropUtils.drawInTiles(
                            canvas, mRegionDecoder, rect, output, options.inSampleSize);
                    if (degree != 0 && degree != 360) {
                        // degree == 90 || degree == 180 || degree == 270
                        cropped = BitmapUtils.rotateBitmap(cropped, degree, true);
                    }
                    return cropped;
                }
            } else {
                int degree = mMediaItem.getRotation();
                int fullWidth = mCropView.getImageWidth();
                int fullHeight = mCropView.getImageHeight();

                // adjust rect and output to the un-rotated coordinate system
                CropUtils.rotateRectangle(rect, fullWidth, fullHeight, 360 - degree);
                CropUtils.rotateRectangle(output, outputX, outputY, 360 - degree);

                Bitmap cropped = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cropped);
                // Here the canvas itself is rotated, so the output bitmap keeps the displayed
                // width and height.
                CropUtils.rotateCanvas(canvas, outputX, outputY, degree);
                // Draws from the in-memory bitmap with filtering, scaling the source rect into the
                // placed output rect.
                canvas.drawBitmap(mBitmap, rect, output, new Paint(Paint.FILTER_BITMAP_FLAG));
                return cropped;
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while building the crop yields null instead of crashing.
            return null;
        }
    }

    // This is the asynchronous task of cropping and saving picture.
    public class CropSaveTask implements AppExecutors.Job<Intent> {
        /**
         * Crop rectangle from the crop view, taken when saving began.
         */
        public final RectF cropRect;

        public CropSaveTask(RectF rect) {
            cropRect = rect;
        }

        @Override
        public Intent run(final AppExecutors.JobContext jc) {
            // Converts the float crop rectangle to the integer form used for cropping.
            Rect rect = CropUtils.checkCropRect(cropRect);
            Intent intent = getIntent();
            // Writes into the activity's own intent, which is also what this job returns and what
            // the completion handler later reads.
            intent.putExtra("cropped-rect", rect);
            String outputPath = intent.getStringExtra("output-path");
            // Output format comes from the compress-format extra together with the media item.
            String format = CropUtils.getFileExtension(
                    intent.getStringExtra("compress-format"), getMediaItem(CropActivity.this));

            // Without a given output path, a new one is generated and stored back in the intent so
            // the handler's returnBitmapPath sees it.
            if(TextUtils.isEmpty(outputPath)){
                outputPath = CropUtils.generateCropOutputDir(CropActivity.this, true, format);
                intent.putExtra("output-path", outputPath);
            }

            // Crops at full quality, with no MAX_PIXEL_COUNT downscale, and writes the result
            // under the job context.
            CropUtils.saveMedia(jc, cropImageFor(CropActivity.this, rect, false),
                    outputPath);

            // The returned intent's data carries the saved file's URI.
            intent.setData(Uri.fromFile(new File(outputPath)));
            return intent;
        }
    }

    /**
     * 点击裁剪按钮
     * 保存裁剪的图片
     * */
    public void saveCropBitmap(){
        // Without a crop rectangle nothing happens and the state is unchanged.
        RectF rect = mCropView.getCropRectangle();
        if (rect == null){
            return;
        }
        // Set before submitting, so a pause that cancels the save lets onResume start it again.
        mState = STATE_SAVING;
        showLoadingProgressDialog();
        mSaveTask = AppExecutors.getInstance().submit(
                new CropSaveTask(rect),
                new FutureListener<Intent>() {
                    @Override
                    public void onFutureDone(OrientationUtils<Intent> future) {
                        mSaveTask = null;
                        // A cancelled save posts nothing; onPause has already dismissed the
                        // dialog.
                        if (future.isCancelled()) return;
                        Intent intent = future.get();
                        if (intent != null) {
                            // A data URI equal to the marker sdcard_not_available is reported
                            // separately; any other intent counts as success and a null one as
                            // failure.
                            if (Uri.parse("sdcard_not_available").equals(intent.getData())) {
                                mHandler.sendEmptyMessage(MSG_SDCARD_NOT_AVAILABLE);
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_COMPLETE, intent));
                            }
                        } else {
                            mHandler.sendEmptyMessage(MSG_SHOW_SAVE_ERROR);
                        }
                    }
                });
    }

    private void showLoadingProgressDialog(){
        // Each call replaces mProgressDialog, so dismissLoadingProgressDialog only closes the most
        // recent one.
        mProgressDialog = ProgressDialog.create(this);
        mProgressDialog.setCancellable(true);
        mProgressDialog.show();
    }

    private void dismissLoadingProgressDialog(){
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void finishActivityNoAnimation () {
        finish();
        // Called right after finish so the closing transition runs with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Writes the bitmap to a temporary PNG so it can be loaded by file path; PNG is lossless, so
     * the quality of 100 has no effect.
     */
    public File convertBitmapToBitmapRegionDecoder(Bitmap bitmap) {
        File file = null;
        try {
            // If creating the file fails, null is returned; a failure later in writing still
            // returns the created file.
            file = File.createTempFile("bitmap", ".png");
            file.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            Logger3.e(e.getMessage());
        }
        return file;
    }

    /**
     * 获取MediaItem参数，默认方向，下载路径等
     * */
    private MediaItem2 getMediaItemFromIntentData() {
        // Always returns an item; filePath and rotation are filled only when the intent carries a
        // usable bitmap.
        MediaItem2 item = new MediaItem2();
        if (getIntent().getExtras() != null) {
            // The bitmap comes in as a binder under pdf_bitmap_key and is used only if present and
            // not recycled.
            BitmapBinder bitmapBinder = (BitmapBinder) getIntent().getExtras().getBinder("pdf_bitmap_key");
            if (bitmapBinder != null && bitmapBinder.getBitmap() != null && !bitmapBinder.getBitmap().isRecycled()) {
                File file = convertBitmapToBitmapRegionDecoder(bitmapBinder.getBitmap());
                if (file != null) {
                    item.filePath = file.getAbsolutePath();
                    // Rotation is read from the temporary file just written.
                    item.setRotation(BitmapUtils.getOrientationFromPath(item.filePath));
                }
            }
        }
        return item;
    }
    private void returnBitmapPath(String imagePath) {
        // Puts the saved image's path under the same key that carried the input bitmap, sets
        // RESULT_OK on the current intent, which also holds the cropped-rect and output-path
        // extras, and finishes.
        Intent result = mContext.getIntent();
        Bundle args = new Bundle();
        args.putString("pdf_bitmap_key", imagePath);//需要传递的参数
        result.putExtras(args);
        mContext.setResult(RESULT_OK, result);
        finish();
    }
    //==============================================================================================

}
