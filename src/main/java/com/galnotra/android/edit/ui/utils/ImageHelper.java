/*
 * Launches the gallery picker activity through a shared selection spec, and compresses chosen
 * pictures into the picker cache directory while undoing EXIF rotation. Every picker entry point
 * ends in startMediaPicker, which resets the SelectionSpec singleton, fills a few of its fields
 * and starts MatisseActivity for a result from either an activity or a fragment; the result comes
 * back through that caller's onActivityResult with the given request code. compressOriginalNew and
 * compressAndFix hand a batch to Tiny and report through a FileBatchCallback, calling
 * fixOrientationOf on each output. The compressOriginal variants run CompressHelper in a loop and
 * return their lists directly, skipping CompressHelper for files under 100 KB.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.fragment.app.Fragment;

import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.SdkPathUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.image.internal.entity.SelectionSpec;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.image.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import com.alsarel.tiny.Tiny;
import com.alsarel.tiny.callback.FileBatchCallback;
import deviceinfo.AppInfo;
import deviceinfo.DeviceChecker;
import com.galnotra.android.image.internal.utils.ExifInterfaceCompat;
import gallery.GalleryResultCallback;
import callback.GallerySelectCallback;
import com.galnotra.android.compress.CompressHelper;
import log.Logger;

public class ImageHelper {
    /**
     * Used only to find the picker cache directory through SdkPathUtils; the CompressHelper
     * builders take ContextUtils.getContext() instead.
     */
    public Context context;
    /**
     * volatile lets the double-checked lock in getDefault publish a fully built instance to other
     * threads.
     */
    public volatile static ImageHelper instance;

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore the
     * context they pass.
     */
    public static ImageHelper getDefault(Context context) {
        if (instance == null) {
            synchronized (ImageHelper.class) {
                if (instance == null) {
                    instance = new ImageHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can build instances with their own context beside the
     * shared one from getDefault.
     */
    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * Passes null for both the chosen items and the select listener, so spec.selectedItems starts
     * out null on this path.
     */
    public void openGalleryFormPicture(Activity activity, int requestCode, int maxSelectable, boolean captureStrategy,
                                       HomeMenuType menuType) {
        startPickerWithItems(activity, requestCode, maxSelectable, captureStrategy,
                menuType,
                null,
                null);
    }

    /**
     * The listener becomes spec.gallerySelectCallback, which is how this path reports picks apart
     * from the activity result.
     */
    public void openGalleryFormPicture(Activity activity, int requestCode, int maxSelectable, boolean captureStrategy,
                                       boolean fixedSelectStrategy, HomeMenuType menuType,
                                       boolean shouldFinishAfterResult,
                                       ArrayList<Item> selectedImages, GallerySelectCallback listener) {
        startPicker(activity, requestCode, maxSelectable, captureStrategy,
                fixedSelectStrategy,
                menuType,
                shouldFinishAfterResult,
                selectedImages,
                listener);
    }

    /**
     * A new empty list is passed instead of null, so spec.selectedItems is never null when
     * launching from a fragment.
     */
    public void openGalleryFormPicture(Fragment fragment, int requestCode, int maxSelectable, boolean captureStrategy,
                                       HomeMenuType menuType, GalleryResultCallback galleryResultListener,
                                       GallerySelectCallback selectedListener) {
        startPickerForFragment(
                fragment,
                requestCode,
                maxSelectable,
                captureStrategy,
                menuType,
                new ArrayList<Item>(),
                galleryResultListener,
                selectedListener);
    }


    /**
     * qr扫码打开相册选择图片
     */
    public void qrCodeOpenImage(Activity activity, int request) {
        // Allows one picture, with crop off and no listener, under the Picture_Print menu type.
        startMediaPicker(activity,
                null,
                false,
                1,
                false,
                HomeMenuType.Picture_Print,
                true,
                false,
                false,
                false,
                320,
                320,
                0.85f,
                request,
                true,
                null,
                null, null);
    }

    /**
     * ocr摄像机打开相册选择图片
     */
    public void OCRCameraOpenImage(Activity activity, int request) {
        // The fields that reach the spec are the same as in qrCodeOpenImage: Picture_Print, no
        // crop, a limit of 1, and null items and listener.
        startMediaPicker(activity,
                null,
                true,
                1,
                false,
                HomeMenuType.Picture_Print,
                true,
                false,
                false,
                false,
                16,
                16,
                0.85f,
                request,
                true,
                null,
                null, null);
    }


    public final void startPickerForFragment(Fragment fragment,
                                        int requestCode,
                                        int maxSelectable, boolean captureStrategy, HomeMenuType menuType, ArrayList<Item> selectedImages,
                                        GalleryResultCallback galleryResultListener,
                                        GallerySelectCallback selectedListener) {
        startMediaPicker(null, fragment,
                true,
                maxSelectable,
                captureStrategy,
                menuType,
                true,
                false,
                false,
                false,
                16,
                16,
                0.85f,
                requestCode,
                false,
                selectedImages,
                galleryResultListener,
                selectedListener);
    }


    /**
     * 伸缩图片Edit上面
     */
    public void editorOpenImage(Activity activity, int requestCode) {
        // The same launch as docScanCamera except that up to 9 pictures may be chosen.
        startMediaPicker(activity,
                null,
                true,
                9,
                false,
                HomeMenuType.Picture_Print,
                true,
                false,
                false,
                false,
                16,
                16,
                0.85f,
                requestCode,
                true,
                null,
                null, null);
    }

    /**
     * 文档扫描
     */
    public void docScanCamera(Activity activity, int requestCode) {
        // Writes the same spec as OCRCameraOpenImage.
        startMediaPicker(activity,
                null,
                true,
                1,
                false,
                HomeMenuType.Picture_Print,
                true,
                false,
                false,
                false,
                16,
                16,
                0.85f,
                requestCode,
                true,
                null,
                null, null);
    }

    /**
     * 打开裁剪图片
     */
    public void openGalleryWithCrop(Activity activity, int requestCode) {
        // The only entry point here that passes true for cropStrategy, so it is the only one that
        // sets spec.isCrop.
        startMediaPicker(activity,
                null,
                false,
                1,
                true,
                HomeMenuType.Picture_Print,
                true,
                true,
                false,
                false,
                320,
                320,
                0.85f,
                requestCode,
                true,
                null,
                null, null);
    }


    /**
     * Like startPickerWithItems, but fixedSelectStrategy and shouldFinishAfterResult come from the
     * caller.
     */
    public final void startPicker(Activity activity, int requestCode,
                             int maxSelectable, boolean captureStrategy,
                             boolean fixedSelectStrategy,
                             HomeMenuType menuType,
                             boolean shouldFinishAfterResult,
                             ArrayList<Item> selectedImages,
                             GallerySelectCallback listener) {
        startMediaPicker(activity,
                null,
                true,
                maxSelectable,
                captureStrategy,
                menuType,
                true,
                false,
                false,
                fixedSelectStrategy,
                16,
                16,
                0.85f,
                requestCode,
                shouldFinishAfterResult,
                selectedImages,
                null,
                listener);
    }

    /**
     * Forwards to startMediaPicker with the default size limits; the chosen items and listener go
     * into the spec.
     */
    public final void startPickerWithItems(Activity activity, int requestCode,
                                      int maxSelectable, boolean captureStrategy,
                                      HomeMenuType menuType,
                                      ArrayList<Item> selectedItems,
                                      GallerySelectCallback listener) {
        startMediaPicker(activity,
                null,
                true,
                maxSelectable,
                captureStrategy,
                menuType,
                true,
                false,
                false,
                false,
                16,
                16,
                0.85f,
                requestCode,
                true,
                selectedItems,
                null,
                listener);
    }

    /**
     * 打开相册
     *
     * @param selectedImages      目前已选择的集合源
     */
    public final void startMediaPicker(Activity activity,
                                  Fragment fragment,
                                  boolean mediaTypeExclusive,
                                  int maxSelectable,
                                  boolean captureStrategy,
                                  HomeMenuType menuType,
                                  boolean countable,
                                  boolean cropStrategy,
                                  boolean originalEnable,
                                  boolean fixedSelectStrategy,
                                  int minWidth,
                                  int minHeight,
                                  float minImageSize,
                                  int requestCode,
                                  boolean shouldFinishAfterResult,
                                  ArrayList<Item> selectedImages,
                                  GalleryResultCallback galleryResultListener,
                                  GallerySelectCallback listener) {
        // A limit below 1 is raised to 1; for example maxSelectable 0 gives a spec limit of 1, and
        // 9 stays 9.
        int maxImageSelectable = Math.max(maxSelectable, 1);
        // The spec is taken fresh on each call, so settings from an earlier launch do not carry
        // over. Only menuType, crop, the selection limit, the pictures chosen already and the
        // select listener are written here; the other arguments do not reach the spec.
        SelectionSpec spec = SelectionSpec.getCleanInstance();
        // menuType must be non-null because getType is called on it.
        spec.menuType = menuType.getType();
        spec.isCrop = cropStrategy;
        spec.maxSelectable = maxImageSelectable;
        // The list reference itself is stored, so changes the caller later makes to it show
        // through the spec.
        spec.selectedItems = selectedImages;
        spec.gallerySelectCallback = listener;

        // An activity takes precedence over a fragment. If both are null, the spec is still
        // overwritten but no picker is launched.
        if (activity != null) {
            Intent intent = new Intent(activity, MatisseActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            // The fragment must be attached so that its context and startActivityForResult can be
            // used; the result goes to the fragment's onActivityResult.
            Intent intent = new Intent(fragment.getContext(), MatisseActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }

    }


    /**
     * Compresses the files to the cache directory under Tiny's own output names, then rotates each
     * output in place to match its original's EXIF orientation before notifying the listener.
     */
    public void compressOriginalNew(List<String> filePaths,
                                    FileBatchCallback listener) {

        List<File> files = new ArrayList<>();
        for (String path :
                filePaths) {
            files.add(new File(path));
        }
        Logger.d(files);
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // RGB_565 drops alpha and uses 2 bytes per pixel instead of 4, halving decoded memory.
        options.config = Bitmap.Config.RGB_565;
        options.quality = 76;
        options.isKeepSampling = true;
        options.compressDirectory = SdkPathUtils.getCacheMatissePath(context);
        Tiny.getInstance().source(files.toArray(new File[]{}))
                .batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile, Throwable error) {
                if (isSuccess) {
                    // Outputs are paired with inputs by index, so the counts must match; for
                    // example 3 inputs with 2 outputs goes to the failure callback.
                    if (outfile != null && outfile.length == files.size()) {
                        for (int i = 0; i < files.size(); i++) {
                            File originFile = files.get(i);
                            String originPath = originFile.getAbsolutePath();
                            String compressedPath = outfile[i];
                            // The EXIF tag is read from the original, and the rotation is written
                            // over the compressed file.
                            fixOrientationOf(originPath, compressedPath);
                        }
                        if (listener != null) {
                            listener.callback(true, outfile, null);
                        }
                        // Returning here keeps the success path from also reaching the failure
                        // callback below.
                        return;
                    }
                }
                // Reached both when Tiny reports failure and when the output count does not match;
                // the listener gets whatever outfile and error Tiny passed.
                Logger.d("batch compress file failed!");
                if (listener != null) {
                    listener.callback(false, outfile, error);
                }
            }

        });

    }

    /**
     * 批量压缩并修正方向；useSubDir 时结果放在以原路径编码命名的子目录中
     */
    public void compressAndFix(List<String> filePaths,
                               boolean useSubDir,
                               FileBatchCallback listener) {
        // Null or empty input never reaches Tiny; the listener is told of failure at once, on the
        // caller's thread, with an empty array.
        if (filePaths == null || filePaths.isEmpty()) {
            if (listener != null) {
                listener.callback(false, new String[]{}, null);
            }
        } else {
            List<File> files = new ArrayList<>();
            for (String path :
                    filePaths) {
                files.add(new File(path));
            }
            // Captured once so that the callback moves files into the same directory Tiny wrote
            // to.
            String cacheDir = SdkPathUtils.getCacheMatissePath(context);
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.config = Bitmap.Config.RGB_565;
            options.quality = 76;
            options.isKeepSampling = true;
            options.compressDirectory = cacheDir;
            Tiny.getInstance().source(files.toArray(new File[]{}))
                    .batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles, Throwable error) {
                    if (isSuccess) {
                        if (outfiles != null && outfiles.length == files.size()) {
                            // Holds the final paths in the same order as filePaths; this array,
                            // not Tiny's, is reported on success.
                            String[] results = new String[files.size()];
                            for (int i = 0; i < files.size(); i++) {
                                File originFile = files.get(i);
                                String parent = cacheDir;
                                if (useSubDir) {
                                    // With useSubDir, each output goes into a folder named from
                                    // the encoded original path, so /a/x.jpg and /b/x.jpg do not
                                    // both land on cacheDir/x.jpg, where the second would replace
                                    // the first.
                                    String md5Name = CodeEncoder.encode(originFile.getAbsolutePath());
                                    parent = cacheDir + File.separator + md5Name;
                                    File parentFile = new File(parent);
                                    if (!parentFile.exists()) {
                                        parentFile.mkdirs();
                                    }
                                }
                                // The destination keeps the original's file name, not the name
                                // Tiny gave the output.
                                File destinationFile = new File(parent, originFile.getName());
                                String compressedPath = outfiles[i];
                                File compressedFile = new File(compressedPath);
                                if (compressedFile.exists()) {
                                    // An older file at the destination is deleted first so the
                                    // rename has a free target.
                                    if (destinationFile.exists()) {
                                        destinationFile.delete();
                                    }
                                    boolean successRenamed = compressedFile.renameTo(destinationFile);
                                    // If the move fails, the Tiny output stays where it is and its
                                    // path is reported instead.
                                    if (!successRenamed) {
                                        destinationFile = compressedFile;
                                    }
                                }
                                // The orientation is fixed on the file's final location, after the
                                // move.
                                fixOrientationOf(originFile.getAbsolutePath(), destinationFile.getAbsolutePath());
                                String destinationPath = destinationFile.getAbsolutePath();
                                results[i] = destinationPath;
                            }
                            if (listener != null) {
                                listener.callback(true, results, null);
                            }
                        } else {
                            // A count mismatch reports failure with Tiny's own outputs, not the
                            // moved paths.
                            if (listener != null) {
                                listener.callback(false, outfiles, error);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.callback(false, outfiles, error);
                        }
                    }
                }

            });
        }

    }

    /**********EXIF问题的修复**********/


    public final void fixOrientationOf(String originPath, String compressedPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(originPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                //无需旋转
                return;
            }

            // The compressed file is decoded only after a normal orientation has been ruled out,
            // so upright pictures cost no decode.
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            Matrix matrix = new Matrix();

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    return;
            }
            // The filter flag smooths the result; a 1280x960 bitmap rotated 90 degrees comes out
            // 960x1280.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(compressedPath);
            // Bitmap.compress writes pixels only, so the rewritten file no longer carries an
            // orientation tag that would make viewers rotate it a second time.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Both bitmaps are recycled once written, since a batch can decode many full images in
            // turn.
            bitmap.recycle();
            rotatedBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册原图压缩
     */
    public List<String> compressOriginal(List<String> filePathList, float maxHeight, float maxWidth) {
        // Outputs go to the cache directory with the app name and an underscore as a prefix,
        // scaled to fit maxWidth by maxHeight.
        CompressHelper.Builder builder = new CompressHelper.Builder(ContextUtils.getContext());
        builder.setDestinationDirectoryPath(SdkPathUtils.getCacheMatissePath(context));
        builder.setFileNamePrefix(AppInfo.getAppName() + "_");
        builder.setMaxHeight(maxHeight);
        builder.setMaxWidth(maxWidth);
        CompressHelper compressor = builder.build();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < filePathList.size(); i++) {
            String filePath = filePathList.get(i);
            // The limit is 102400 bytes; an 80,000-byte file is returned by its own path and is
            // not copied into the cache.
            if (FileUtils.sizeOf(new File(filePath)) < 100 * 1024) {//原图小于100k,直接返回
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(filePath)));
                Logger.d("index:" + i + "\t\t" + filePath + "\t\t" + fileOriginSize + "\t\t");
                result.add(filePath);
            } else {
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(filePath)));
                // Runs synchronously, so the method returns only after every file is handled.
                File file = compressor
                        .compressToFile(new File(filePath));
                String fileSize = FileUtils.byteCountToDisplaySize(
                        FileUtils.sizeOf(file));
                Logger.d("index:" + i + "\t\t" + filePath + "\t\t" + fileOriginSize + "\t\t" + file.getAbsoluteFile() + "\t\t" + fileSize + "\n");
                result.add(file.getAbsolutePath());
            }
        }
        // Has the same size and order as filePathList, mixing original paths with compressed ones.
        return result;
    }

    /**
     * 相册原图压缩为bitmap
     */
    public List<Bitmap> compressOriginalBitmap(List<String> filePathList) {
        // No destination directory is set because this variant returns bitmaps and writes no
        // files; large images are scaled to fit 1280 by 1920.
        CompressHelper.Builder builder = new CompressHelper.Builder(ContextUtils.getContext());
        builder.setMaxHeight(1920f);
        builder.setMaxWidth(1280f);
        CompressHelper compressor = builder.build();
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < filePathList.size(); i++) {
            String filePath = filePathList.get(i);
            // Read for every file but used only in the small-file branch below.
            int degree = ExifInterfaceCompat.getExifOrientation(filePath);
            if (FileUtils.sizeOf(new File(filePath)) < 100 * 1024) {//原图小于100k,直接返回
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(filePath)));
                Logger.d("index:" + i + "\t\t" + filePath + "\t\t" + fileOriginSize + "\t\t");
                Bitmap sourceBit = BitmapRotateUtil.readBitMap(filePath);
                // When the device check is true and the EXIF degree is positive, the bitmap is
                // turned back by 360 minus the degree; for example 90 gives a rotation of 270.
                if (DeviceChecker.is三星() && degree > 0) {
                    Logger.w("三星手机上拍出的照片是旋转了90度的  手机拍照的图片的旋转角度，三星的是90度，而其他的手机旋转角度为0   degree:true");
                    sourceBit = BitmapRotateUtil.rotateBitmap(sourceBit, 360 - degree);
                }
                result.add(sourceBit);
            } else {
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(filePath)));
                // Larger files go straight to CompressHelper, with no rotation applied here.
                Bitmap bitmap = compressor.compressToBitmap(new File(filePath));
                Logger.d("fileOriginSize:" + fileOriginSize);
                result.add(bitmap);
            }
        }
        return result;
    }

    /**
     * 文件压缩，得到文件路径
     */
    public List<String> compressOriginalFile(List<File> filePathList, float maxHeight, float maxWidth) {
        // Works like compressOriginal but takes File objects, so returned paths for small files
        // are their absolute paths.
        CompressHelper.Builder builder = new CompressHelper.Builder(ContextUtils.getContext());
        builder.setDestinationDirectoryPath(SdkPathUtils.getCacheMatissePath(context));
        builder.setFileNamePrefix(AppInfo.getAppName() + "_");
        builder.setMaxHeight(maxHeight);
        builder.setMaxWidth(maxWidth);
        CompressHelper compressor = builder.build();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < filePathList.size(); i++) {
            File fileOrigin = filePathList.get(i);
            String filePath = fileOrigin.getAbsolutePath();
            // The same 102400-byte limit: smaller files are passed through unchanged.
            if (FileUtils.sizeOf(fileOrigin) < 100 * 1024) {//原图小于100k,直接返回
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(fileOrigin));
                Logger.d("index:" + i + "\t\t" + filePath + "\t\t" + fileOriginSize + "\t\t");
                result.add(filePath);
            } else {
                String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(fileOrigin));
                File file = compressor.compressToFile(fileOrigin);
                String fileSize = FileUtils.byteCountToDisplaySize(
                        FileUtils.sizeOf(file));
                Logger.d("index:" + i + "\t\t" + filePath + "\t\t" + fileOriginSize + "\t\t" + file.getAbsoluteFile() + "\t\t" + fileSize + "\n");
                result.add(file.getAbsolutePath());
            }
        }
        // One path per input, in input order.
        return result;
    }


}
