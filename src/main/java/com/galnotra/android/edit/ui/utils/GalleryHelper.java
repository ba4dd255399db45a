/*
 * Saves bitmaps, already processed image files and images downloaded from a url into the device's
 * public picture folder, then registers each new file with the media store so gallery apps list
 * it. Each public save entry point lazily builds one join point, caches it in a volatile static
 * field under double-checked locking, and passes its arguments to joinPointExecute; the matching
 * method with the long suffix holds the actual work. Those bodies pick the folder with getPath,
 * name files from the app name and a formatted timestamp, write through BitmapUtils or copyFile,
 * call insertMediaPicNew, and report on the UI thread through message dialogs or toasts.
 * saveBitmapToLocal and saveGalleryModelsToLocal open a progress dialog first and dismiss it on
 * every path that follows.
 */
package com.galnotra.android.edit.ui.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talranex.data.GalleryModel;
import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import deviceinfo.AppInfo;
import deviceinfo.DeviceChecker;
import com.galnotra.android.edit.ui.utils.ImageLoader;
import log.Logger;
import toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.Nullable;

/**
 * A class of static helpers only. Its only state is the five join-point fields, one per
 * intercepted entry point, and all callers in the process share them.
 */
public class GalleryHelper {

    /**
     * Copies the file byte by byte and overwrites newPathName if it exists. It returns false if
     * the source is missing, is not a regular file or cannot be read, and also on any I/O
     * exception. The streams are closed on every path.
     */
    public static boolean copyFile(String oldPathName, String newPathName) {
        try {
            File oldFile = new File(oldPathName);
            if (!oldFile.exists()) {
                return false;
            } else if (!oldFile.isFile()) {
                return false;
            } else if (!oldFile.canRead()) {
                return false;
            }
            // The destination stream is opened only after the three checks pass, so a missing or
            // unreadable source never creates or truncates newPathName. Try-with-resources closes
            // the output before the input.
            try (FileInputStream fileInputStream = new FileInputStream(oldPathName);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPathName)) {
                // read returns the byte count or -1 at end of stream, and only byteRead bytes are
                // written. For a 2348-byte file that is two full 1024-byte writes and then 300, so
                // no stale buffer bytes reach the copy.
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the folder that every save writes into and creates it first. On API 29 and above it
     * is the public Pictures directory. Below that, six device checks all give external storage
     * plus DCIM/Camera/, and any other device gets DCIM/.
     */
    public static String getPath(Context context) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q/*29*/) {
            //Android 29 之后 存储在公共 Pictures 目录
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            // Every matching check yields the same DCIM/Camera/ path, so the order of these
            // branches changes nothing. Only a device that matches none falls through to the bare
            // DCIM/ folder.
            if (DeviceChecker.is小米()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else if (DeviceChecker.is华为()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else if (DeviceChecker.isHarmonyOS()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else if (DeviceChecker.isOPPO()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else if (DeviceChecker.isVivo()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else if (DeviceChecker.is三星()) {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/Camera/";
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + "DCIM/";
            }
        }

        // Older paths end with a slash and callers add File.separator, giving strings like
        // .../DCIM/Camera//name.png. java.io.File collapses the double slash when it builds the
        // path.
        File file = new File(path);
        // The mkdirs result is ignored. It is false both when the folder already exists and when
        // creation fails, so a failure only shows up later when a write into the folder fails.
        file.mkdirs();// 创建文件夹
        return path;
    }

    /**
     * 将指定图片插入到系统相册中
     */
    @Deprecated
    public static boolean insertMediaPic(Context context, String filePath, String extension) {
        if (TextUtils.isEmpty(filePath))
            return false;

        File f = new File(filePath);
        // On API 29 and above the file must exist. MediaStore.Images.Media.insertImage then
        // decodes it and inserts the image, using the file name as title and no description. The
        // extension argument is not read on this branch.
        if (isAndroidQOrAbove()) {
            if (!f.exists()) {
                return false;
            }
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), FilenameUtils.getName(filePath), null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Below API 29 a media row is pointed at the existing file through the DATA column.
            // extension must be non-null, or equalsIgnoreCase throws NullPointerException.
            // MIME_TYPE is set only for jpg, jpeg, png and webp in any letter case; any other
            // extension leaves it unset.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            } else if (extension.equalsIgnoreCase("png")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            } else if (extension.equalsIgnoreCase("webp")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
            }
            // DATE_TAKEN is stored as the decimal string of the current epoch milliseconds, not as
            // a long.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() + "");
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, FilenameUtils.getName(filePath));
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
        }
        // Below API 29 the result is always true. Neither the file's existence nor the uri
        // returned by insert is checked on that branch.
        return true;
    }

    /**
     * Registers a saved image with the media store without copying it. On API 29 and above it asks
     * MediaScannerConnection to scan the path. Below that it does the same DATA-column insert and
     * scan broadcast as insertMediaPic. An empty path returns false.
     */
    public static boolean insertMediaPicNew(Context context, String filePath, String extension) {
        if (TextUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);
        if (isAndroidQOrAbove()) {
            if (!file.exists()) {
                return false;
            }
            if (file.exists()) {
                // Passing null MIME types lets the scanner work out the type from the file itself.
                // The scan runs asynchronously, so true means the scan was requested, not
                // finished; onMediaScanned receives the result later.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                        (path, uri) -> {
                            onMediaScanned(path, uri);
                        });
                return true;
            } else {
                Logger.e("File does not exist: " + file.getAbsolutePath());
                return false;
            }

        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            } else if (extension.equalsIgnoreCase("png")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            } else if (extension.equalsIgnoreCase("webp")) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
            }
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() + "");
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, FilenameUtils.getName(filePath));
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        }
        return true;
    }


    /**
     * True on Android 10 (API 29) and above.
     */
    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q/*29*/;
    }

    /**
     * Cached join point for saveBitmapToLocal, built on first use. volatile makes a fully
     * configured join point, published by one thread, visible to the unlocked null test of every
     * other thread.
     */
    private static volatile aop.AopJoinPoint saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "saveBitmapToLocal")
    public static void saveBitmapToLocal(BaseActivity mContext, Bitmap bitmap) {
        // Double-checked locking. The outer test skips the lock once the field is set, and the
        // inner test under the lock stops two first callers from both building it. All five entry
        // points lock on GalleryHelper.class, so their first calls briefly serialize with each
        // other.
        if (saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOPField == null) {
                    // The join point records the invoker class, the owning class, the public name
                    // and the name of the suffixed body method. The argument classes and parameter
                    // names set below must match the body's signature in order: BaseActivity, then
                    // Bitmap.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveBitmapInvoker", GalleryHelper.class, "saveBitmapToLocal", "saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BaseActivity.class, Bitmap.class});
                    joinPoint.setParamNames(new String[]{"mContext", "bitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveBitmapInvoker(), false);
                    saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Arguments go in the same order they were declared with setArgClasses. The null second
        // argument is passed unchanged on every call.
        saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOPField.joinPointExecute(new Object[]{mContext, bitmap}, null);
    }

    @annotations.AopAnnotation(keepName = "saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOP")
    public static void saveBitmapToLocal$$8ff283de3293f2e3cffa69f58398bb74$$AndroidAOP(@NonNull BaseActivity mContext, Bitmap bitmap) {
        // A null or recycled bitmap returns before the progress dialog opens, so nothing is left
        // on screen. The caller gets no signal in that case.
        if (bitmap == null || bitmap.isRecycled()) return;
        // 显示进度对话框
        mContext.showMessageDialog();
        // 准备保存路径
        String imagePath = getPath(mContext);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter =
                DateUtils2.getPatchIdDateFormat();
        Date curDate = new Date(System.currentTimeMillis());
        // One timestamp is formatted per call with the pattern from DateUtils2. Two saves that
        // format to the same timestamp produce the same file name.
        String timeStamp = formatter.format(curDate);
        String filename = AppInfo.getAppName() + "_" + timeStamp + ".png";
        String filePath = imagePath + File.separator + filename;
        // 图片采用png
        boolean saveResult = BitmapUtils.saveBitmapToFile(bitmap, filePath);
        if (saveResult) {
            // The media insert and the success dialog below run only if the write succeeded.
            GalleryHelper.insertMediaPicNew(mContext, filePath, "png");
        }
        // 切换回主线程更新UI
        if (saveResult) {
            // Both outcomes are posted with runOnUiThread, and both dismiss the progress dialog
            // opened above. Success then shows the full file path; failure shows only a toast.
            mContext.runOnUiThread(() -> dismissAndShowSaveSuccess(mContext, filePath));
        } else {
            mContext.runOnUiThread(() -> {
                mContext.dismissMessageDialog();
                ToastUtils.show(R.string.str_picture_cache_failure);
            });
        }
    }

    /**
     * Cached join point for saveBitmapsToLocal, published the same way as the single-bitmap one.
     */
    private static volatile aop.AopJoinPoint saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "saveBitmapsToLocal")
    public static void saveBitmapsToLocal(BaseActivity mContext, List<Bitmap> bitmaps) {
        // Same lazy, locked build as saveBitmapToLocal. List.class stands for List<Bitmap> because
        // generic types are erased at run time.
        if (saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveBitmapsInvoker", GalleryHelper.class, "saveBitmapsToLocal", "saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BaseActivity.class, List.class});
                    joinPoint.setParamNames(new String[]{"mContext", "bitmaps"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveBitmapsInvoker(), false);
                    saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOPField.joinPointExecute(new Object[]{mContext, bitmaps}, null);
    }

    @annotations.AopAnnotation(keepName = "saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOP")
    public static void saveBitmapsToLocal$$4eaaff8a8a0202bb8945988f4b2a80de$$AndroidAOP(@NonNull BaseActivity mContext, List<Bitmap> bitmaps) {
        // A null or empty list returns with no feedback. This method never opens a progress
        // dialog, so none needs dismissing.
        if (bitmaps == null || bitmaps.isEmpty()) return;
        // 准备保存路径
        String imagePath = getPath(mContext);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter =
                DateUtils2.getPatchIdDateFormat();
        Date curDate = new Date(System.currentTimeMillis());
        String timeStamp = formatter.format(curDate);
        // index is 1-based and increases for every bitmap that reaches a save attempt, whether or
        // not it succeeds. Null or recycled bitmaps skip it. With three bitmaps whose second save
        // fails, the files end in _1 and _3.
        int index = 1;
        boolean anySaved = false;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) continue;
            // All files from one call share the same timestamp, so the index suffix is what keeps
            // their names distinct.
            String filename = AppInfo.getAppName() + "_" + timeStamp + "_" + index + ".png";
            String filePath = imagePath + File.separator + filename;
            boolean saveResult = BitmapUtils.saveBitmapToFile(bitmap, filePath);
            if (saveResult) {
                GalleryHelper.insertMediaPicNew(mContext, filePath, "png");
                anySaved = true;
            }
            index++;
        }
        // 切换回主线程更新UI
        String finalImagePath = imagePath;
        // This reports the folder instead of the files, and only if at least one save succeeded.
        if (anySaved) {
            // The success dialog shows the folder from getPath, not the individual file names.
            mContext.runOnUiThread(() -> showSaveSuccessForDirectory(mContext, finalImagePath));
        } else {
            // When no bitmap was written, the failure toast is posted to the UI thread.
            mContext.runOnUiThread(() -> ToastUtils.show(R.string.str_picture_cache_failure));
        }
    }

    /**
     * Cached join point for saveGalleryModelsToLocal, published the same way as the others.
     */
    private static volatile aop.AopJoinPoint saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOPField;

    /**
     * 保存GalleryModel列表到本地
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "saveGalleryModelsToLocal")
    public static void saveGalleryModelsToLocal(@NonNull BaseActivity mContext,
                                                List<GalleryModel> selectedList) {
        // Same lazy, locked build. The two declared argument classes match the body's BaseActivity
        // and List parameters.
        if (saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveGalleryModelsToLocalInvoker", GalleryHelper.class, "saveGalleryModelsToLocal", "saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BaseActivity.class, List.class});
                    joinPoint.setParamNames(new String[]{"mContext", "selectedList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveGalleryModelsToLocalInvoker(), false);
                    saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOPField.joinPointExecute(new Object[]{mContext, selectedList}, null);
    }

    @annotations.AopAnnotation(keepName = "saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOP")
    public static void saveGalleryModelsToLocal$$70a5b494a45310d35421a8f7c5f6b268$$AndroidAOP(@NonNull BaseActivity mContext,
                                                List<GalleryModel> selectedList) {
        // A null or empty list returns before the progress dialog opens.
        if (selectedList == null || selectedList.isEmpty()) return;
        // 显示进度对话框
        mContext.showMessageDialog();
        // 准备保存路径
        String imagePath = getPath(mContext);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = DateUtils2.getPatchIdDateFormat();
        Date curDate = new Date(System.currentTimeMillis());
        String timeStamp = formatter.format(curDate);
        int index = 1;
        StringBuilder savedFilesPath = new StringBuilder();
        for (GalleryModel galleryModel : selectedList) {
            // A model is skipped without counting if it is null, its operate path is empty, the
            // file is missing or the file cannot be decoded. A skipped model keeps its old path.
            if (galleryModel == null) continue;
            // 获取操作路径（已处理过的图片路径）
            String operatePath = galleryModel.getOperatePath();
            if (TextUtils.isEmpty(operatePath)) continue;
            // 验证文件是否存在
            File imageFile = new File(operatePath);
            if (!imageFile.exists()) continue;
            // 加载原始Bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(operatePath);
            if (bitmap == null) continue;
            // 生成保存文件名
            String filename = AppInfo.getAppName() + "_" + timeStamp + "_" + index + ".png";
            String filePath = imagePath + File.separator + filename;
            // 保存Bitmap到文件
            boolean saveResult = BitmapUtils.saveBitmapToFile(bitmap,
                    filePath);
            // recycle runs after saveBitmapToFile returns, whether or not the save succeeded.
            bitmap.recycle();
            if (saveResult) {
                // 更新模型的操作路径为新保存的文件路径
                galleryModel.setOperatePath(filePath);
                // 将文件插入媒体库
                GalleryHelper.insertMediaPicNew(mContext, filePath, "png");
                // 记录保存的文件路径
                if (savedFilesPath.length() > 0) {
                    savedFilesPath.append(", ");
                }
                savedFilesPath.append(filePath);
                // index moves only after a successful save, unlike saveBitmapsToLocal, so the
                // saved names stay consecutive: _1, _2, _3.
                index++;
            }
        }
        // 保存所有图片处理完成（无论是否有成功的文件）
        if (savedFilesPath.length() > 0) {
            String finalSavedPath = savedFilesPath.toString();
            mContext.runOnUiThread(() -> dismissAndShowSavedPaths(mContext, finalSavedPath));
        } else {
            mContext.runOnUiThread(() -> {
                mContext.dismissMessageDialog();
            });
        }
    }

    /**
     * Cached join point for saveImage, published the same way as the others.
     */
    private static volatile aop.AopJoinPoint saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOPField;

    @Deprecated
    @IOThread
    @annotations.AopAnnotation(keepName = "saveImage")
    public static void saveImage(Context mContext, String imageUrl) {
        // Same lazy, locked build, declared with Context and String arguments.
        if (saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveImageInvoker", GalleryHelper.class, "saveImage", "saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class, String.class});
                    joinPoint.setParamNames(new String[]{"mContext", "imageUrl"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveImageInvoker(), false);
                    saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOPField.joinPointExecute(new Object[]{mContext, imageUrl}, null);
    }

    @annotations.AopAnnotation(keepName = "saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOP")
    public static void saveImage$$06fb273b50a6baa11a6fa5ed5bbec54e$$AndroidAOP(Context mContext, String imageUrl) {
        // 使用Glide下载图片
        try {
            // downloadOnly with SIZE_ORIGINAL fetches the unscaled source file through Glide's
            // download cache. get() blocks the calling thread until the download finishes or
            // fails.
            File file = Glide.with(mContext)
                    .downloadOnly()
                    .load(imageUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)   // 获取原始大小的图片文件
                    .get(); // 开始下载并等待结果

            // 此时file已被赋值为下载的图片文件
            if (file != null) {
                Logger.d("downloaded_image.jpg:%s", file);
            }
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted download is wrapped in a RuntimeException and thrown to
            // whatever runs this body.
            throw new RuntimeException(e);
        }
    }

    /**
     * Cached join point for saveImgToLocal, published the same way as the others.
     */
    private static volatile aop.AopJoinPoint saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "saveImgToLocal")
    public static void saveImgToLocal(BaseActivity mContext, String url) {
        // Same lazy, locked build, declared with BaseActivity and String arguments.
        if (saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.ImageSaveInvoker", GalleryHelper.class, "saveImgToLocal", "saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BaseActivity.class, String.class});
                    joinPoint.setParamNames(new String[]{"mContext", "url"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.ImageSaveInvoker(), false);
                    saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOPField.joinPointExecute(new Object[]{mContext, url}, null);
    }

    /**
     * 保存图片到相册
     *
     * @param url 图片链接
     */
    @annotations.AopAnnotation(keepName = "saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOP")
    public static void saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOP(BaseActivity mContext, String url) {
        try {
            // The listener saves the file to the album from Glide's callback. get() only waits for
            // that to happen. Failures are logged and shown to the user, but the caller gets no
            // result.
            ImageLoader.with(mContext)
                    .downloadOnly()
                    .load(url)
                    .listener(new RequestListener<File>() {
                        // e may be null, in which case nothing is logged. Returning false does not
                        // consume the failure, so Glide still notifies the target; the future then
                        // fails and get() throws the ExecutionException caught below.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            if (null != e) {
                                e.printStackTrace();
                                Logger.e("isFirstResource:%b,e:%s", isFirstResource, e.getMessage());
                            }
                            return false;
                        }

                        // Receives Glide's cached file and hands its path, with the original url,
                        // to saveToAlbum. saveToAlbum copies the file into the gallery folder and
                        // uses the url to choose the extension.
                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            Logger.d(
                                    "resource:%s,    dataSource:%s,     isFirstResource:%b",
                                    resource.getAbsolutePath(),
                                    dataSource.toString(),
                                    isFirstResource);
                            saveToAlbum(mContext, resource.getAbsolutePath(), url);
                            // Returning false leaves the event unconsumed, so Glide still delivers
                            // the file to the target behind submit.
                            return false;
                        }
                    })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (ExecutionException e) {
            // Load failures reach this catch through get(). The toast is posted to the UI thread
            // because this body does not run there.
            e.printStackTrace();
            mContext.runOnUiThread(() -> ToastUtils.show(R.string.str_picture_cache_failure));
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that get() cleared, so code higher up on this thread can
            // still see the interruption.
            Thread.currentThread().interrupt();
            mContext.runOnUiThread(() -> ToastUtils.show(R.string.str_picture_cache_failure));
        }

    }

    /**
     * Cached join point for saveToAlbum, published the same way as the others.
     */
    private static volatile aop.AopJoinPoint saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "saveToAlbum")
    public static void saveToAlbum(BaseActivity mContext, String srcPath, String url) {
        // Same lazy, locked build, declared with BaseActivity and two String arguments, in the
        // order mContext, srcPath, url.
        if (saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOPField == null) {
            synchronized (GalleryHelper.class) {
                if (saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveToAlbumInvoker", GalleryHelper.class, "saveToAlbum", "saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BaseActivity.class, String.class, String.class});
                    joinPoint.setParamNames(new String[]{"mContext", "srcPath", "url"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveToAlbumInvoker(), false);
                    saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOPField.joinPointExecute(new Object[]{mContext, srcPath, url}, null);
    }

    /**
     * 保存文件到相册
     */
    @annotations.AopAnnotation(keepName = "saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOP")
    public static void saveToAlbum$$51b090652e5990bae12574f532c9a0b3$$AndroidAOP(BaseActivity mContext, String srcPath, String url) {
        // 判断文件格式（png/webp/jpg...）
        FileTypeHelper fileTypeHelper = FileTypeHelper.getInstance(mContext);
        // The extension is detected from the downloaded file by FileTypeHelper. It is the one
        // passed to insertMediaPicNew, so below API 29 it decides the MIME type.
        String extension = fileTypeHelper.getFileType(new File(srcPath));
        String imagePath = getPath(mContext);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = DateUtils2.getPatchIdDateFormat();
        Date curDate = new Date(System.currentTimeMillis());
        String timeStamp = formatter.format(curDate);
        // The extension is taken from the url path, without any query string. If the path has no
        // extension, the detected file type is used instead.
        String urlExtension = FilenameUtils.getExtension(Uri.parse(url).getPath());
        if (TextUtils.isEmpty(urlExtension)) {
            urlExtension = extension;
        }
        // Example: a url whose path is /img/photo.webp gives webp, so the file becomes <app
        // name>_<timestamp>.webp. A url with no path makes getExtension return null and falls back
        // to the detected type. If both are empty, the name has no extension at all.
        String filename = AppInfo.getAppName() + "_" + timeStamp + (TextUtils.isEmpty(urlExtension) ? "" : "." + urlExtension);
        String filePath = imagePath + File.separator + filename;
        // The file is copied rather than moved, so Glide's cached source file stays where it is.
        boolean copied = copyFile(srcPath, filePath);
        Logger.d("saveToAlbum:" + srcPath + "\t\tfilePath:" + filePath
                + "\t\textension:" + extension
                + "\t\tfilePath:" + filePath
                + "\t\tgetName:" + FilenameUtils.getName(filePath));
        if (copied) {
            // The success dialog opens before the media insert is requested.
            showSaveSuccessDialog(mContext, filePath);
            // The media row is added only when the copy succeeded.
            GalleryHelper.insertMediaPicNew(mContext, filePath, extension);
        } else {
            // On a failed copy only the toast appears, and nothing is added to the media store.
            ToastUtils.show(R.string.str_picture_cache_failure);
        }
    }

    /**
     * Builds a failure dialog through MessageDialog.Builder, with the given reason as message, a
     * single confirm label and an empty cancel label.
     */
    public static void showAIGCFailureDialog(BaseActivity mContext, String reason) {
        new MessageDialog.Builder(mContext)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setTitle(R.string.str_fail)
                .setMessage(reason)
                .setConfirm(R.string.str_i_got_it)
                .setCancel("")
                .setCancelable(true)
                .show();
    }


    // Main thread helper methods
    public static void dismissAndShowSaveSuccess(BaseActivity activity, String filePath) {
        // Closes the progress dialog before the result dialog opens, so the two are not stacked.
        // Callers reach this through runOnUiThread.
        activity.dismissMessageDialog();
        showSaveSuccessDialog(activity, filePath);
    }

    public static void showSaveSuccessForDirectory(BaseActivity activity, String imagePath) {
        // Passes a folder path where showSaveSuccessDialog expects a file path, so the dialog
        // reports where the batch went.
        showSaveSuccessDialog(activity, imagePath);
    }

    public static void onMediaScanned(String path, Uri uri) {
        // Runs in the MediaScannerConnection callback after a scan requested by insertMediaPicNew,
        // and only logs the path and the uri the scan produced.
        Logger.d("GalleryUpdate Scanned: " + path + ", Uri: " + uri);
    }

    public static void dismissAndShowSavedPaths(BaseActivity activity, String savedFilesPath) {
        // Same dismiss-then-show order as dismissAndShowSaveSuccess, but the message carries the
        // comma-joined list of saved paths.
        activity.dismissMessageDialog();
        showSaveSuccessDialog(activity, savedFilesPath);
    }

    /**
     * 显示保存成功提示
     */
    public static void showSaveSuccessDialog(BaseActivity mContext, String filePath) {
        // The message is the success string, one space, then the value passed in, which is a
        // single file path, a folder or a comma-joined list depending on the caller. Both listener
        // callbacks are empty, so confirm and cancel add no behavior of their own.
        new MessageDialog.Builder(mContext)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.str_download_success)
                .setMessage(mContext.getString(R.string.str_picture_cache_success) + " " +
                        filePath)
                .setConfirm(R.string.str_i_got_it)
                .setCancel("")
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    @RequiresApi(api = 24)
                    public void onConfirm(BaseDialog dialog) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }
}
