/*
 * Shows one picture in a CropImageView, lets the user rotate it in 90-degree steps and crop it,
 * then writes the crop to a cache directory and returns its path. The picture comes from a file
 * path extra, decoded to screen size and turned by its EXIF angle when is三星 is true, or else from
 * a BitmapBinder extra. Rotations are always computed from the unrotated bitmap and cached by
 * quarter turn in bitmaps. On confirm, the cropped bitmap is taken on the UI thread, written on
 * the disk IO executor, and the path is set as the result back on the UI thread before finishing.
 */
package com.galnotra.android.edit.ui.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talranex.data.BitmapBinder;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ImageUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotator;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import deviceinfo.DeviceChecker;

import exif.ExifHelper;

import app.id.IdWorker;

import log.Logger;

import util.StringUtils2;

public class GalleryCropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * dirPath is derived from this folder name; it is handed to BitmapRotator and used as the
     * folder for saved crops.
     */
    public static final String EditorPictureCropCache = "EditorPictureCropCache";
    /**
     * Shared by every instance; generate() supplies the numeric part of each saved file name.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    private final AppExecutors appExecutors = new AppExecutors();

    private CropImageView cropImageView;
    private Bitmap bitmap;

    private String dirPath;
    //文件路径
    private String path = "";
    /**
     * 当前旋转的总度数
     */
    private int angle = 0;
    /**
     * 缓存的bitmap
     */
    private final Bitmap[] bitmaps = new Bitmap[4];
    /**
     * EXIF orientation read from path; it is applied only in the is三星 branch.
     */
    private int degree = 0;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_gallery_crop;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_crop);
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
    public void initView() {

        if (getIntent() != null) {
            // On entry this extra carries the source file path; sentCropResult later overwrites
            // the same key with the saved crop's path.
            path = getIntent().getStringExtra("image_file_crop");
            if (getIntent().getExtras() != null) {
                // The bitmap arrives wrapped in a Binder under pdf_bitmap_key; a recycled one is
                // ignored.
                BitmapBinder binder = (BitmapBinder) getIntent().getExtras().getBinder("pdf_bitmap_key");
                if (binder != null) {
                    if (binder.getBitmap() != null && !binder.getBitmap().isRecycled()) {
                        bitmap = binder.getBitmap();
                    }
                }
            }
        } else {
            finish();
        }
        cropImageView = findViewById(com.talranex.app.common.R.id.crop);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setGuidelines(CropImageView.GUIDELINES_ON);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        findViewById(com.talranex.app.common.R.id.iv_rotate).setOnClickListener(this);
        dirPath = UriFileHelper.getFileDirPath(mContext, EditorPictureCropCache);

        int[] screen = DensityUtils.getScreen(mContext);
        // A non-empty path wins: the bitmap decoded from it replaces any bitmap taken from the
        // binder.
        if (!StringUtils2.isEmpty(path)) {
            degree = ExifHelper.getExifOrientation(path);
            if (DeviceChecker.is三星()&& degree > 0) {
                Logger.w("三星手机上拍出的照片是旋转了90度的" +
                        "" +
                        "" +
                        "  " + "手机拍照的图片的旋转角度，三星的是90度，而其他的手机旋转角度为0 " +
                        "  degree:" + degree);
                // The screen size is passed as screen[1], screen[0], the reverse of the other
                // branch, before the decoded image is rotated by degree.
                this.bitmap = BitmapRotator.rotateBitmapByDegree(ImageUtils.getBitmap(path, screen[1], screen[0]), degree, true);
            } else {
                this.bitmap = ImageUtils.getBitmap(path, screen[0], screen[1]);
            }
        }

        // Slot 0 holds the unrotated picture that every rotation below starts from.
        bitmaps[0] = bitmap;
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.iv_rotate) {
            angle += 90;
            Logger.d("angle:" + angle);
            //按累计角度旋转原图，结果按角度缓存
            final int i = (angle % 360) / 90;
            // A rotation is computed only the first time a slot is reached; later taps landing on
            // it reuse the cached bitmap.
            if (bitmaps[i] == null) {
                final Bitmap bitmap = BitmapRotator.getInstant(dirPath).rotateBitmapByDegree(bitmaps[0], angle);
                bitmaps[i] = bitmap;
            }
            cropImageView.setImageBitmap(bitmaps[i]);
        }
    }

    @Override
    public void onDestroy() {
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onHandleRightEvent() {
        savePicture();
    }

    @Override
    public boolean isCanShowLeftTextView() {
        // Shows the left text, which initLeftText sets to the cancel string.
        return true;
    }

    /**
     * 保存图片到本地
     */
    private void savePicture() {
        showMessageDialog(com.talranex.resources.R.string.str_saving);
        Logger.d("rectF:" + cropImageView.getBitmapRect().toString());

        //获取裁剪后的图片
        final Bitmap bitmapResult = cropImageView.getCroppedImage();
        // bitmapResult was read from the view on the UI thread; only id generation and the file
        // write below run on the disk IO executor.
        Logger.d("bitmapResult getWidth:" + bitmapResult.getWidth(), "bitmapResult getHeight:" + bitmapResult.getHeight());
        //读写操作需要使用子线程操作
        appExecutors.getDiskIO().execute(() -> {
            //保存图片
            long id = longIdGenerator.generate();
            // Only the file name comes back; the full path is rebuilt from dirPath when the result
            // is sent.
            String destinationFileName = saveOriginPicture(bitmapResult, id);
            Logger.d("destinationFileName:" + destinationFileName);
            // Dialogs, setResult and finish are UI work, so they are posted back to the main
            // thread.
            runOnUiThread(() -> {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                sentCropResult(bitmapResult, dirPath + File.separator + destinationFileName);
            });
        });
    }

    /**
     * 保存
     *
     * @param bitmapResult
     */
    private String saveOriginPicture(final Bitmap bitmapResult, long id) {
        // The output keeps the extension of the source path. If the source has no extension the
        // name ends with a bare dot.
        // Without a source path the output is saved as PNG.
        String extension = StringUtils2.isEmpty(path) ? "png" : FilenameUtils.getExtension(path);
        String fileFormat = "." + extension;
        // For example, id 12345 with path photo.jpg gives 12345.jpg; with no path it gives
        // 12345.png.
        String destinationFileName = id + fileFormat;
        Logger.d("bitmapResult:" + bitmapResult.isRecycled());
        Logger.d("saveOriginPicture:" + destinationFileName);
        // The extension doubles as the format argument to BitmapUtils.saveImage.
        BitmapUtils.saveImage(dirPath + File.separator + destinationFileName, bitmapResult, extension);
        Logger.d("dirPath:" + dirPath,
                "destinationFileName:" + destinationFileName
                , "保存图片路径:" + dirPath + File.separator + destinationFileName,
                "bitmapResult:" + bitmapResult.isRecycled()
                , "bitmapResult Width:" + bitmapResult.getWidth()
                , "bitmapResult Height:" + bitmapResult.getHeight());
        return destinationFileName;
    }

    /**
     * 返回裁剪结果
     *
     * @param bitmap   裁剪后的图片
     * @param filePath 文件路径
     */
    private void sentCropResult(Bitmap bitmap, String filePath) {
        // The launching intent is reused, so its other extras go back to the caller along with the
        // new image_file_crop value.
        setResult(Activity.RESULT_OK, getIntent().putExtra("image_file_crop", filePath));
        finish();
    }
}
