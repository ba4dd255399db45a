/*
 * Lets the user pick images through the Matisse selector, then shrinks the chosen files for later
 * use. One lazily created instance holds the Context from the first getDefault call, and the
 * compress methods use it to find the cache directory. openGalleryFormPicture starts the picker,
 * and the result comes back to the caller under its request code. The returned paths can then go
 * to compressOriginal for files on disk, to compressOriginalBitmap for in-memory bitmaps, or to
 * compressOriginalNew for batch compression reported through a callback.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import cn.com.superLei.aoparms.annotation.TimeLog;

import com.alsarel.tiny.Tiny;
import com.alsarel.tiny.callback.FileBatchCallback;
import log.Logger;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.print.util.ParameterUtil;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.AppUtil;
import com.galnotra.android.base_lib.util.RomUtil;
import com.galnotra.android.compress.CompressHelper;
import com.galnotra.android.image.Matisse;
import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.engine.impl.GlideEngine;
import com.galnotra.android.image.filter.ImageSizeFilter;
import com.galnotra.android.image.internal.entity.CaptureStrategy;
import com.galnotra.android.image.internal.utils.ExifInterfaceCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MatisseUtil {

    /**
     * Volatile so the double-checked locking in getDefault never hands another thread a partly
     * built instance.
     */
    private static volatile MatisseUtil INSTANCE;

    private Context context;

    /**
     * Only the first call builds the instance, and the context passed on any later call is
     * ignored, so every caller shares the first Context given.
     */
    public static MatisseUtil getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (MatisseUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MatisseUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    private MatisseUtil(Context context) {
        this.context = context;
    }

    public void openGalleryFormPicture(Activity requestActivity, Fragment requestFragment, int requestCode, int maxSelectable) {
        Matisse matisse = null;
        // The activity wins when both are passed; the fragment is used only when requestActivity
        // is null.
        if (requestActivity == null) {
            matisse = Matisse.from(requestFragment);
        }else {
            matisse = Matisse.from(requestActivity);
        }
        // Only JPEG, PNG, BMP and WEBP images are offered, in a four-column grid with the camera
        // tile off, and selections are numbered up to maxSelectable.
        matisse.choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .maxSelectable(maxSelectable)
                .countable(true)
                .spanCount(4)
                .capture(false)
                .captureStrategy(
                        new CaptureStrategy(true, "com.alsarel.printer.fileprovider"))
                .maxSelectable(maxSelectable)
                .addFilter(new ImageSizeFilter(16, 16, 10 * 1024 * 1024))
                .autoHideToolbarOnSingleTap(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .showSingleMediaType(true)
                .originalEnable(false)//向选择器传递参数，可以配置是否选择原图，并能配置最大原图 size
                .isCrop(false)//是否裁剪
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Logger.d("onSelectedonSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Logger.d("isCheckedonCheck: isChecked=" + isChecked);
                }).forResult(requestCode);
    }

    /**
     * Returns a list with the same length and order as datas. A file under 100 * 1024 = 102400
     * bytes keeps its own path. Any larger file is compressed into the cache directory, bounded by
     * 1280 x 1920, and its new path is stored in its place. For a 2 MB photo followed by a 50 KB
     * icon, the result holds the new cache path, then the icon's original path.
     */
    @TimeLog
    public List<String> compressOriginal(List<String> datas){
        CompressHelper.Builder builder = new CompressHelper.Builder(AppContextUtil.getContext());
        builder.setDestinationDirectoryPath(ParameterUtil.getCacheMatissePath(context));
        // Output names start with the app name and an underscore.
        builder.setFileNamePrefix(AppUtil.getAppName() + "_");
        builder.setMaxHeight(1920);
        builder.setMaxWidth(1280);

        CompressHelper compressHelper = builder.build();

        List<String>  mData = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {

            String mFile = datas.get(i);
            if (FileUtils.sizeOf(new File(mFile)) < 100 * 1024 ){

                Logger.d("index:"+ i +"\t\t" + mFile  + "\t\t" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(mFile)))  + "\t\t");

                mData.add(mFile);

                continue;
            }

            String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(mFile)));

            File compress = compressHelper.compressToFile(new File(mFile));

            String fileTargetSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(compress));

            Logger.d("index:"+ i +"\t\t" + mFile  + "\t\t" +  fileOriginSize  + "\t\t" + compress.getAbsoluteFile() + "\t\t" + fileTargetSize + "\n");
            mData.add(compress.getAbsolutePath());

        }

        return mData;

    }

    /**
     * Like compressOriginal, but it yields decoded bitmaps and writes no files. The EXIF
     * orientation is read for every file, but only the small-file branch below uses it.
     */
    @TimeLog
    public List<Bitmap> compressOriginalBitmap(List<String> datas){

        CompressHelper.Builder builder = new CompressHelper.Builder(AppContextUtil.getContext());
        builder.setMaxHeight(1920);
        builder.setMaxWidth(1280);

        CompressHelper compressHelper = builder.build();

        List<Bitmap>  mData = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {

            String mFile = datas.get(i);

            int degree = ExifInterfaceCompat.getExifOrientation(mFile);

            if (FileUtils.sizeOf(new File(mFile)) < 100 * 1024 ){

                Logger.d("index:"+ i +"\t\t" + mFile  + "\t\t" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(mFile)))  + "\t\t");

                Bitmap bitmap = BitmapUtils.readBitMap(mFile);

                // 三星机型按 EXIF 旋转角度把图片转回正向
                if (RomUtil.is三星() && degree > 0) {
                    Logger.w("三星手机上拍出的照片是旋转了90度的  手机拍照的图片的旋转角度，三星的是90度，而其他的手机旋转角度为0   degree:" + !(degree <= 0));

                    // Rotates by the complement of the EXIF angle: a degree of 90 gives 270, and
                    // 180 stays 180.
                    int targetDegree = (360 - degree);

                    bitmap = BitmapUtil.rotateBitmap(bitmap,targetDegree);
                }

                mData.add(bitmap);

                continue;
            }

            String fileOriginSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(mFile)));

            // Larger files are decoded scaled within 1280 x 1920, and this branch has no rotation
            // step.
            Bitmap bitmap = compressHelper.compressToBitmap(new File(mFile));

            Logger.d("fileOriginSize:"+ fileOriginSize);
            mData.add(bitmap);

        }

        return mData;

    }

    /**
     * Gives no return value; Tiny compresses the whole list as one batch and delivers the results
     * to callback.
     */
    @TimeLog
    public void compressOriginalNew(List<String> datas, FileBatchCallback callback){
        List<File> files = new ArrayList<>();
        for (String data : datas) {
            files.add(new File(data));
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decoded
        // memory and drops alpha.
        options.config = Bitmap.Config.RGB_565;

        // Outputs go to the same cache directory that compressOriginal uses.
        options.compressDirectory = ParameterUtil.getCacheMatissePath(context);

        Tiny.getInstance().source(files.toArray(new File[]{})).batchAsFile().withOptions(options).batchCompress(callback);

    }

}
