/*
 * An activity that shows a bundled image in a crop view, and replaces it with a gallery image the
 * user picks. Tapping the right title action runs checkPermissions, which opens the picker; the
 * picker reports back through onActivityResult with ALBUM. The first selected path is then decoded
 * at screen size by refreshBitmap and shown by initBitmap. A storage permission result with
 * STORAGE_PERMISSION_CODE can also open the picker.
 */
package com.galnotra.android.zhprint.home.test;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotra.android.image.internal.entity.CaptureStrategy;
import com.talranex.app.common.R;
import com.talranex.uitils.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.galnotra.android.edit.ui.utils.DeviceUtils;
import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.filter.ImageSizeFilter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.image.engine.impl.GlideEngine;
import log.Logger;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class TestCropActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "TestCropActivity";
    private CropImageView cropImageView;
    private PhotoView photoView;
    private ImageView ratio;
    private BaseTextView btnCrop;

    /**
     * Request codes: ALBUM is matched in onActivityResult and STORAGE_PERMISSION_CODE in
     * onRequestPermissionsResult, so each must match what the picker and the permission request
     * send.
     */
    public static final int ALBUM = 19005;
    public static final int STORAGE_PERMISSION_CODE = 10000;
    private String path;

    private final  int contrast = 50;
    private final int brightness = 50;
    private final int imageMode = 4;
    /**
     * Returns {widthPixels, heightPixels} from the current display metrics, so the values swap
     * when the device is rotated.
     */
    private int[] getScreen() {
        int[] screen_wh = new int[2];
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screen_wh[0] = displayMetrics.widthPixels;
        screen_wh[1] = displayMetrics.heightPixels;

        return screen_wh;
    }


    /**
     * Every bitmap reaches the crop view through this method, including the bundled default and
     * picked images; a null bitmap would throw on the size log before reaching the view.
     */
    private void initBitmap(Bitmap bitmap) {
        Logger.d("bitmap width " + bitmap.getWidth() + "    bitmap  height:" + bitmap.getHeight());

        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * The size log uses commons-io formatting, which rounds down to whole units, so 2,500,000
     * bytes prints as "2 MB". FileUtils.sizeOf throws if the path no longer exists, which stops
     * the bitmap from loading.
     */
    private void refreshBitmap(String path) {
        String size = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path)));
        Logger.d("path:" + path, "size:" + size);

        int[] screen_wh = getScreen();
        // Screen width and height are passed as the target size, so a large photo is not decoded
        // at full resolution just to be shown.
        Bitmap bitmap = ImageUtils.getBitmap(path, screen_wh[0], screen_wh[1]);
        initBitmap(bitmap);
    }

    /**
     * Opens the picker straight away; granted storage permissions also reach openImage through
     * onRequestPermissionsResult.
     */
    public void checkPermissions() {
        openImage();
    }
    @Override
    public int getLayoutResourceID() {
        return R.layout.test_crop_activity;
    }

    @Override
    public String initRightText() {
        return "选图";
    }

    @Override
    public String initTitle() {
        return "测试裁剪";
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        checkPermissions();
    }

    @Override
    public void initView() {
        Logger.d(TAG);
        cropImageView = findViewById(R.id.pick_img);
        photoView = findViewById(R.id.photoview);
        ratio = findViewById(R.id.iv_rotate);

        btnCrop = findViewById(R.id.iv_crop);
        btnCrop.setOnClickListener(this);

        // Crop options are set before the first bitmap is assigned: a free aspect ratio, visible
        // guidelines and fit-center scaling.
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setGuidelines(CropImageView.GUIDELINES_ON);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A bundled image is shown so the crop view has content before anything is picked.
        Bitmap bitmap = BitmapRotateUtil.readBitMap(this, com.talranex.resources.R.mipmap.p01);
        initBitmap(bitmap);

        ViewTreeObserver vto = getCropImageView(this).getViewTreeObserver();
        // In initView the view is not laid out yet, so its width and height read 0; a pre-draw
        // listener reads them after layout.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs only on the first pre-draw;
                // returning true lets that frame draw.
                getCropImageView(TestCropActivity.this).getViewTreeObserver().removeOnPreDrawListener(this);
                int width = getCropImageView(TestCropActivity.this).getWidth();
                int height = getCropImageView(TestCropActivity.this).getHeight();

                int[] screen = getScreenSize(TestCropActivity.this);
                Logger.d( "rectF:width:" + width + "  height:" + height + "\twidthPixels" + screen[0] + "\theightPixels" + screen[1]);

                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode, "resultCode:" + resultCode);
        // The outer switch is on resultCode, so canceled picks fall through untouched and only
        // ALBUM results with RESULT_OK are handled.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ALBUM:
                        if (data == null) {
                            return;
                        }

                        //图片地址
                        if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                            Logger.d("\n 原图路径：" + ImagePickResults.obtainSelectPathResult(data).get(0));

                            for (String path : ImagePickResults.obtainSelectPathResult(data)) {
                                Logger.d("path:" + path);
                            }

                            path = ImagePickResults.obtainSelectPathResult(data).get(0);

                            refreshBitmap(path);
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Only btnCrop registers this listener, so every click here is a crop request.
     */
    @Override
    public void onClick(View v) {
        cropImage();
    }

    private void cropImage() {
    }

    /**
     * Takes a View argument so it can serve as a click handler; it shows the crop view and hides
     * the photo view.
     */
    public void onRotate(View view) {
        cropImageView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
    }
    /**
     * Static accessors that take the activity instance, used by the pre-draw listener in initView.
     */
    public static CropImageView getCropImageView(TestCropActivity testFragment) {
        return testFragment.cropImageView;
    }

    public static int[] getScreenSize(TestCropActivity testCropActivity) {
        return testCropActivity.getScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("requestCode:" + requestCode);
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                // On Android 13 and later the grant must cover exactly one permission. Earlier
                // versions need exactly two grants, in the order READ then WRITE, both granted.
                // Any other shape, or a denial, is ignored without a message.
                if (DeviceUtils.isAndroidT()) { // Android 13+ requests a single permission
                    if (grantResults.length > 0 && permissions.length == 1 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImage();
                    }
                } else {
                    if (grantResults.length > 0 && permissions.length == 2 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && permissions[0].equals(READ_EXTERNAL_STORAGE)
                            && permissions[1].equals(WRITE_EXTERNAL_STORAGE)
                    ) {
                        openImage();
                    }
                }
                break;
        }
    }

    public void openImage() {
        // Configures the picker for JPEG, PNG and BMP, up to nine countable selections, no camera
        // capture, portrait only and Glide thumbnails. The listeners only log, and the picked
        // result arrives in onActivityResult under ALBUM.
        ImagePickResults.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .countable(true)
                .spanCount(4)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.alsarel.printer.fileprovider"))
                .maxSelectable(9)
                .addFilter(new ImageSizeFilter(16, 16, 10 * 1024 * 1024))
                .autoHideToolbarOnSingleTap(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .showSingleMediaType(true)
                .originalEnable(true)
                .isCrop(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> Logger.d("onSelectedonSelected: pathList=" + pathList))
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> Logger.d("isCheckedonCheck: isChecked=" + isChecked))
                .forResult(ALBUM);
    }
}
