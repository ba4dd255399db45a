package com.galnotra.android.edit.ui.utils;

import toast.ToastUtils;

import log.Logger;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talranex.resources.R;
import com.talranex.uitils.HexUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and the class keeps no per-call state; its only shared data is the header
 * table, filled once by the static initializer when the class is first used.
 */
public class ShareUtils
{

    /**
     * 分享图片到QQ
     */
    public static void shareImageToQQ(Context context, String filePath) {
        // Shows a toast and stops when the package is missing, so no intent is ever fired at a
        // component that cannot exist.
        if (!isAppInstall(context, "com.tencent.mobileqq")) {
            ToastUtils.show("您还没有安装QQ");
            return;
        }
        // filePaths is null, so shareImagesToApp takes its single-file ACTION_SEND branch aimed at
        // this component.
        shareImagesToApp(context, filePath, null, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    /**
     * 分享图片到QQ
     */
    public static void shareImageToQQ(Context context, List<String> list) {
        if (!isAppInstall(context, "com.tencent.mobileqq")) {
            ToastUtils.show("您还没有安装QQ");
            return;
        }
        // filePath is null, so shareImagesToApp takes its ACTION_SEND_MULTIPLE branch and checks
        // every path in the list.
        shareImagesToApp(context, null, list, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    /**
     * 判断某个应用是否安装
     */
    public static boolean isAppInstall(Context context, String packageName) {
        // Scans the full installed-package list for an exact, case-sensitive name match, so each
        // call costs time in proportion to the number of installed packages.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享图片到微信朋友圈
     */
    public static void shareImageToWeChatFriend(Context context, String filePath) {
        if (!isAppInstall(context, "com.tencent.mm")) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        // Same check-then-delegate pattern as the other per-app helpers; only the target activity
        // differs from the one used by shareImageToWeChat.
        shareImagesToApp(context, filePath, null, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    /**
     * 分享图片到微信朋友圈
     */
    public static void shareImageToWeChatFriend(Context context, List<String> filePaths) {
        if (!isAppInstall(context, "com.tencent.mm")) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        shareImagesToApp(context, null, filePaths, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    /**
     * 分享图片到微信
     */
    public static void shareImageToWeChat(final Context context, List<String> filePaths) {
        if (!isAppInstall(context, "com.tencent.mm")) {
            ToastUtils.show("您还没有安装微信");
            return;
        }

        // Multi-image form aimed at the same activity as the single-path overload below.
        shareImagesToApp(context, null, filePaths, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }


    /**
     * 分享图片到微信
     */
    public static void shareImageToWeChat(final Context context, String filePath) {
        if (!isAppInstall(context, "com.tencent.mm")) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        shareImagesToApp(context, filePath, null, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /**
     * 分享图片到QQ空间
     */
    public static void shareImageToQZone(Context context, String filePath) {
        if (!isAppInstall(context, "com.qzone")) {
            ToastUtils.show("您还没有安装QQ空间");
            return;
        }
        // The component pairs the checked package with an activity whose class lives under a
        // different package prefix; ComponentName accepts that, since the two names are
        // independent.
        shareImagesToApp(context, filePath, null, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
    }

    /**
     * 分享图片到QQ空间
     */
    public static void shareImageToQZone(Context context, List<String> filePaths) {
        if (!isAppInstall(context, "com.qzone")) {
            ToastUtils.show("您还没有安装QQ空间");
            return;
        }
        shareImagesToApp(context, null, filePaths, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
    }

    /**
     * 分享图片到新浪微博
     */
    public static void shareImageToWeibo(Context context, String filePath) {
        if (!isAppInstall(context, "com.sina.weibo")) {
            ToastUtils.show("您还没有安装新浪微博");
            return;
        }
        // For this package shareImagesToApp pins only the package, so the class name passed here
        // is not used to build the intent.
        shareImagesToApp(context, filePath, null, "com.sina.weibo", "com.sina.weibo.EditActivity");
    }

    /**
     * 分享图片到新浪微博
     */
    public static void shareImageToWeibo(Context context, List<String> filePaths) {
        if (!isAppInstall(context, "com.sina.weibo")) {
            ToastUtils.show("您还没有安装新浪微博");
            return;
        }
        shareImagesToApp(context, null, filePaths, "com.sina.weibo", "com.sina.weibo.EditActivity");
    }

    /**
     * Sends the url as plain text through a system chooser with a fixed title.
     */
    public static void shareUrl(Context context, String url) {
        // A null or empty url returns before any StrictMode policy change or intent is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        disableFileUriExposure();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "分享APP Template"));//自定义选择框的标题
    }

    public static void shareText(String text) {
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setAction(Intent.ACTION_SEND);
    }

    public static void shareText(Uri uriToImage) {
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_SEND);
    }


    /**
     * Shares one file through the system chooser. Any exception, such as getUriForFile rejecting a
     * path outside the provider's configured roots, is printed and swallowed, so callers get no
     * signal of failure.
     */
    public static void shareFile(Context mContext, String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        disableFileUriExposure();

        // getFileType reads the file's header; here the result is only logged.
        String fileType = getFileType(filePath);
        Logger.d("fileType:" + fileType);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);//打开系统选择面板,
        Uri shareuri = null;
        int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
        try {
            // Both the app's targetSdkVersion and the device must be at API 24 or higher for a
            // content Uri; for example targetSdkVersion 23 on an API 30 device fails the first
            // test and falls to Uri.fromFile.
            if (targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareuri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath));
            } else {
                shareuri = Uri.fromFile(new File(filePath));
            }
            //配置系统选择面板
            final List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each package that resolves sendIntent is granted read access on the Uri, so a
            // receiver can open a content Uri it does not own.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                //注意这里是shareFile操作，所以加上这句话避免接受shareFile的应用无法访问到该文件
                mContext.grantUriPermission(packageName, shareuri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            //权限赋予 end
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//新起一个任务沾
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareuri);
            // 设置分享类型
            sendIntent.setType("application/pdf");
            // The chooser intent gets its own FLAG_ACTIVITY_NEW_TASK so it can be started from a
            // non-Activity context.
            mContext.startActivity(Intent.createChooser(sendIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Decides on device version alone, unlike the two-argument shareFile, which also checks
     * targetSdkVersion. getUriForFile throws IllegalArgumentException if the path is not under a
     * root configured for the provider.
     */
    public static Uri toUri(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    /**
     * Returns true only once the chooser has been started; a null or missing file, or any
     * exception on the way, yields false.
     */
    public static boolean shareFileNew(Context context, File newFile) {
        try {
            if (newFile != null && newFile.exists()) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // set android.content.Intent type to pdf file
                shareIntent.setType("application/pdf");

                // toUri chooses between a content Uri and a file Uri from the device API level.
                Uri uri = toUri(context, newFile.getAbsolutePath());
                if (uri == null)
                    return false;
                Logger.d("", "share file uri : " + uri);
                Logger.d("share file uri encode path : " + uri.getEncodedPath());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // this is needed because without it you would get a security exception that
                // you do not have permission to access the file, result in a crash
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // set a chooser title
                Intent intent = Intent.createChooser(shareIntent, "分享文件");
                // The chooser intent needs its own new-task flag and read grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser intent is resolved and every package it resolves to is granted read
                // and write on the Uri, in addition to the read flag both intents carry.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    //注意这里是shareFile操作，所以加上这句话避免接受shareFile的应用无法访问到该文件
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Deprecated
    public static boolean systemShare(Context context, File newFile) {
        if (newFile != null && newFile.exists()) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                //7.0及以上要使用FileProvider
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileExplorerProvider",
                        newFile);
                //设置分享文件的uri和活动类型
                i.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                //设置文件
                i.putExtra(Intent.EXTRA_STREAM, contentUri);

                // 没有能处理该类型的应用时，改用通用类型
                if (i.resolveActivity(context.getPackageManager()) == null) {
                    i.setDataAndType(contentUri, "*/*");
                }
                context.startActivity(i);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * No package or class is given, so the intent has no explicit target and the chooser lists
     * every app that accepts images.
     */
    public static void shareImage(Context context, String filePath) {
        shareImagesToApp(context, filePath, null, null, null);
    }

    /**
     * List form of the untargeted share; each path must be an existing regular file or nothing is
     * sent.
     */
    public static void shareImage(Context context, List<String> filePaths) {
        shareImagesToApp(context, null, filePaths, null, null);
    }


    /**
     * 分享图片到指定App。。。
     */
    public static void shareImagesToApp(Context context, String filePath,
                                        List<String> filePaths, String packageName, String className) {
        // When both inputs are null nothing is sent. A non-null filePath wins and filePaths is
        // then ignored. Uris are built with Uri.fromFile, which is why the StrictMode policy is
        // replaced first. An empty filePaths list passes every check and sends
        // ACTION_SEND_MULTIPLE with no streams.
        if (filePath == null && filePaths == null) {
            ToastUtils.show("找不到您要分享的图片文件");
            return;
        }
        disableFileUriExposure();

        try {
            if (filePath != null) {
                File file = new File(filePath);
                // isFile is false both for a missing path and for a directory, so either one stops
                // the share with a toast.
                if (!file.isFile()) {
                    ToastUtils.show("图片不存在，请检查后重试");
                    return;
                }
                Intent intent = new Intent();
                // A target is set only when packageName and className are both non-null; if either
                // is null the intent stays untargeted.
                if (packageName != null && className != null) {
                    // 新浪微博只指定包名
                    if (packageName.equals("com.sina.weibo")) {
                        // Pinning only the package leaves the receiving app to choose its own
                        // activity; className plays no part in this branch.
                        intent.setPackage(packageName);
                    } else {
                        ComponentName component = new ComponentName(packageName, className);
                        intent.setComponent(component);
                    }
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType("image/*");
                // The chooser runs even for a pinned target, so with a single match the user sees
                // a one-entry list.
                context.startActivity(Intent.createChooser(intent, "分享"));
            } else {
                ArrayList<Uri> imageUris = new ArrayList<>();
                // Every path is checked before anything is sent, so one bad entry cancels the
                // whole batch.
                for (int i = 0; i < filePaths.size(); i++) {
                    File shareFile = new File(filePaths.get(i));
                    if (!shareFile.isFile()) {
                        // ++i turns the zero-based index into a 1-based position for the message,
                        // so a missing first path reports 1; the method returns straight after, so
                        // the change never reaches the loop.
                        ToastUtils.show("第" + (++i) + "张图片不存在，请检查后重试");
                        return;
                    }
                    imageUris.add(Uri.fromFile(new File(filePaths.get(i))));
                }
                Intent intent = new Intent();
                if (packageName != null && className != null) {
                    // 新浪微博只指定包名
                    if (packageName.equals("com.sina.weibo")) {
                        intent.setPackage(packageName);
                    } else {
                        ComponentName component = new ComponentName(packageName, className);
                        intent.setComponent(component);
                    }
                }
                // Mirrors the single-file branch but uses ACTION_SEND_MULTIPLE, which expects an
                // ArrayList of Uris under EXTRA_STREAM.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                context.startActivity(Intent.createChooser(intent, "分享"));
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent ends in one generic toast;
            // nothing is rethrown or logged.
            ToastUtils.show("分享失败，未知错误");
        }
    }

    /**
     * 换成空的 VM 策略，使 file:// Uri 可以通过 Intent 传给其他应用
     */
    public static void disableFileUriExposure() {
        // Installs a VmPolicy built from an empty builder, which replaces whatever VM policy the
        // process had, including any file Uri exposure detection. The change lasts for the rest of
        // the process, not only for the current share.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * Writes each bitmap as a PNG into the cache's images folder, makes a FileProvider Uri for
     * each file and sends them together in one ACTION_SEND_MULTIPLE chooser. A null or empty list
     * does nothing. Any exception aborts the whole share with a failure toast, and PNGs already
     * written stay in the cache.
     */
    public static void shareBitmaps(Context context, List<Bitmap> bitmapList, String fileNamePrefix) {
        if (bitmapList != null && !bitmapList.isEmpty()) {
            try {
                List<Uri> shareImageUrls = new ArrayList<>();
                File cacheDir = new File(context.getCacheDir(), "images");
                // The mkdirs result is not checked; if the folder cannot be created, the
                // FileOutputStream below throws and the catch shows the toast.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                for (int index = 0; index < bitmapList.size(); index++) {
                    // 保存图片到文件
                    Bitmap bitmap = bitmapList.get(index);
                    // For example, prefix "p" with three bitmaps writes p_0.png, p_1.png and
                    // p_2.png; a later call with the same prefix overwrites them.
                    File imageFile = new File(cacheDir, fileNamePrefix + "_" + index + ".png");
                    // try-with-resources closes each stream before its file becomes a Uri, so the
                    // PNG is complete by the time a receiver reads it.
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }

                    // 添加到URI列表
                    shareImageUrls.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile));
                }

                // 使用 SEND_MULTIPLE 分享多张图片
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
                // only that type.
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(shareImageUrls));
                // Access rests on this read flag alone; unlike shareFile, no per-package
                // grantUriPermission call is made here.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // 使用上下文启动Activity
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.str_share_pictures)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.str_failed_to_share, Toast.LENGTH_SHORT).show();
            }
        }
    }


    // 分享 Bitmap 方法
    public static void shareBitmap(Context context, Bitmap bitmap, String fileNamePrefix) {
        // Single-bitmap form of shareBitmaps using ACTION_SEND. Only IOException is caught, so an
        // IllegalArgumentException from getUriForFile, or a null bitmap, reaches the caller.
        try {

            File cacheDir = new File(context.getCacheDir(), "images");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The name carries no index, so for example prefix "cover" always writes
            // images/cover.png and replaces the file from the previous share.
            File imageFile = new File(cacheDir, fileNamePrefix + ".png");
            FileOutputStream out = new FileOutputStream(imageFile);

            // 保存图片到文件
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is flushed and closed before the Uri is built, so the receiver reads a
            // complete file.
            out.flush();
            out.close();

            Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 使用上下文启动Activity
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.str_share_pictures)));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.str_failed_to_share, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up an existing MediaStore row by absolute path. If none is found and the file exists,
     * a new row is inserted. Returns null only when neither applies. The cursor is closed before returning.
     */
    public static Uri getAudioContentUri(Context context, File audioFile) {
        String filePath = audioFile.getAbsolutePath();
        // Matches on the DATA column, which holds an absolute path, so only rows whose stored path
        // equals getAbsolutePath exactly are found.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // _ID is in the projection, so getColumnIndex finds it; only the first matching row is
            // used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/audio/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) { cursor.close(); }
            if (audioFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, filePath);
                // ContentResolver.insert can return null when the provider refuses the row, so
                // callers must handle null even for a file that exists.
                return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) { cursor.close(); }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    public static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) { cursor.close(); }
            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    // 创建文件 URI
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            // This authority is fixed rather than built from the package name, so it resolves only
            // if a provider with exactly this authority is declared; otherwise getUriForFile
            // throws.
            fileUri = FileProvider.getUriForFile(context, "gdut.bsx.videoreverser.fileprovider", file);

            ContentResolver resolver = context.getContentResolver();
            if (fileUri != null && !TextUtils.isEmpty(fileUri.toString())) {
                String type = resolver.getType(fileUri);
                if (!TextUtils.isEmpty(type)) {
                    // The test uses contains, so for example "image/png" contains "image/" and
                    // sends the file to the images-table lookup.
                    if (type.contains("video/")) {
                        fileUri = getVideoContentUri(context, file);
                    } else if (type.contains("image/")) {
                        fileUri = getImageContentUri(context, file);
                    } else if (type.contains("audio/")) {
                        fileUri = getAudioContentUri(context, file);
                    }
                }
            }
        }
        return fileUri;
    }


    /**
     * 分享文件到第3方应用。
     *
     * @param context       上下文对象。
     * @param fullFilePath1 文件路径 。
     * @param packageName   第3方应用包名。
     */
    public static void shareFile(Context context, String fullFilePath1, String packageName) {
        if (context == null || TextUtils.isEmpty(fullFilePath1)) {
            Logger.d("shareFile context is null or filePath is empty.");
            return;
        }

        File file = new File(fullFilePath1);
        if (!file.exists()) {
            return;
        }

        Intent openIntent = new Intent();
        openIntent.setAction(Intent.ACTION_SEND);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    //在非Activity中启动Intent，必须要加FLAG_ACTIVITY_NEW_TASK。
        openIntent.addCategory(Intent.CATEGORY_DEFAULT);

        if (!TextUtils.isEmpty(packageName)) {
            // Only this package value pins a component; every other non-empty packageName is
            // ignored and the chooser lists every receiver.
            if ("com.tencent.mm".equals(packageName)) { // 微信。
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                openIntent.setComponent(comp);
            }
        }

        // 获取文件 Media 类型。
        String mediaType = null;
        // getFileUri can return null or throw; a null leaves mediaType unset so the header sniff
        // decides, while an exception from it is not caught here.
        Uri uri = getFileUri(context, file);
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            ContentResolver resolver = context.getContentResolver();
            mediaType = resolver.getType(uri);
        }

        // Falls back to the header sniff, whose extension such as "pdf" is mapped to a MIME type.
        if (TextUtils.isEmpty(mediaType)) {
            String ext = getFileType(fullFilePath1);
            mediaType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }

        mediaType = TextUtils.isEmpty(mediaType) ? "*/*" : mediaType;

        Logger.d("shareFile fileType " + mediaType);
        Logger.d("shareFile uri: " + uri);
        try {
            // The grant flags cover the Uri set as the intent's data just below.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  // 授予临时读写权限
            // The Uri is sent both as data and as EXTRA_STREAM.
            openIntent.setDataAndType(uri, mediaType);
            openIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The file name becomes the chooser title, and the chooser gets its own
            // FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it.
            context.startActivity(Intent.createChooser(openIntent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first 10 bytes and returns them as a hex string from HexUtils, which is the key
     * used for fileTypeByHeader. A missing file, or one shorter than 11 bytes, returns the text
     * "null". Errors while reading or closing are swallowed, and a failed read leaves the result
     * null.
     */
    public static String getFileHeader(String filePath) {
        FileInputStream is = null;
        String value = null;
        File file = new File(filePath);
        if (!file.exists() || file.length() < 11) {
            return "null";
        }
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[10];
            is.read(b, 0, b.length);
            value = HexUtils.bytesToHexString(b);
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * Maps a header hex string to a file extension. getFileType looks up the exact string, so an
     * entry matches only when its key equals the whole hex text getFileHeader produces, letter
     * case included. The map is public and mutable, so code elsewhere can add or replace entries
     * at runtime.
     */
    public static final HashMap<String, String> fileTypeByHeader = new HashMap<>();

    static {
        fileTypeByHeader.put("ffd8ffe000104a464946", "jpg"); //JPEG (jpg)
        fileTypeByHeader.put("89504e470d0a1a0a0000", "png"); //PNG (png)
        fileTypeByHeader.put("47494638396126026f01", "gif"); //GIF (gif)
        fileTypeByHeader.put("49492a00227105008037", "tif"); //TIFF (tif)
        fileTypeByHeader.put("424d228c010000000000", "bmp"); //16色位图(bmp)
        fileTypeByHeader.put("424d8240090000000000", "bmp"); //24位位图(bmp)
        fileTypeByHeader.put("424d8e1b030000000000", "bmp"); //256色位图(bmp)
        fileTypeByHeader.put("41433130313500000000", "dwg"); //CAD (dwg)
        fileTypeByHeader.put("3c21444f435459504520", "html"); //HTML (html)
        fileTypeByHeader.put("3c21646f637479706520", "htm"); //HTM (htm)
        fileTypeByHeader.put("48544d4c207b0d0a0942", "css"); //css
        fileTypeByHeader.put("696b2e71623d696b2e71", "js"); //js
        fileTypeByHeader.put("7b5c727466315c616e73", "rtf"); //Rich Text Format (rtf)
        fileTypeByHeader.put("38425053000100000000", "psd"); //Photoshop (psd)
        fileTypeByHeader.put("46726f6d3a203d3f6762", "eml"); //Email [thorough only] (eml)
        fileTypeByHeader.put("d0cf11e0a1b11ae10000", "doc"); //MS Word 注意：word、msi 和 excel的文件头一样
        fileTypeByHeader.put("d0cf11e0a1b11ae10000", "vsd"); //Visio 绘图
        fileTypeByHeader.put("5374616E64617264204A", "mdb"); //MS Access (mdb)
        fileTypeByHeader.put("252150532D41646F6265", "ps");
        fileTypeByHeader.put("255044462d312e350d0a", "pdf"); //Adobe Acrobat (pdf)
        fileTypeByHeader.put("2e524d46000000120001", "rmvb"); //rmvb/rm相同
        fileTypeByHeader.put("464c5601050000000900", "flv"); //flv与f4v相同
        fileTypeByHeader.put("00000020667479706d70", "mp4");
        fileTypeByHeader.put("49443303000000002176", "mp3");
        fileTypeByHeader.put("000001ba210001000180", "mpg");
        fileTypeByHeader.put("3026b2758e66cf11a6d9", "wmv"); //wmv与asf相同
        fileTypeByHeader.put("52494646e27807005741", "wav"); //Wave (wav)
        fileTypeByHeader.put("52494646d07d60074156", "avi");
        fileTypeByHeader.put("4d546864000000060001", "mid"); //MIDI (mid)
        fileTypeByHeader.put("504b0304140000000800", "zip");
        fileTypeByHeader.put("526172211a0700cf9073", "rar");
        fileTypeByHeader.put("235468697320636f6e66", "ini");
        fileTypeByHeader.put("504b03040a0000000000", "jar");
        fileTypeByHeader.put("4d5a9000030000000400", "exe");//可执行文件
        fileTypeByHeader.put("3c25402070616765206c", "jsp");//jsp文件
        fileTypeByHeader.put("4d616e69666573742d56", "mf");//MF文件
        fileTypeByHeader.put("3c3f786d6c2076657273", "xml");//xml文件
        fileTypeByHeader.put("494e5345525420494e54", "sql");//sql文件
        fileTypeByHeader.put("7061636b616765207765", "java");//java文件
        fileTypeByHeader.put("406563686f206f66660d", "bat");//bat文件
        fileTypeByHeader.put("1f8b0800000000000000", "gz");//gz文件
        fileTypeByHeader.put("6c6f67346a2e726f6f74", "properties");//properties文件
        fileTypeByHeader.put("cafebabe0000002e0041", "class");//class文件
        fileTypeByHeader.put("49545346030000006000", "chm");//chm文件
        fileTypeByHeader.put("04000000010000001300", "mxp");//mxp文件
        fileTypeByHeader.put("504b0304140006000800", "docx");//docx文件
        // This key was already put twice above; HashMap keeps the last value, so lookups for it
        // return "wps".
        fileTypeByHeader.put("d0cf11e0a1b11ae10000", "wps");//WPS文字wps、表格et、演示dps都是一样的
        fileTypeByHeader.put("6431303a637265617465", "torrent");

        fileTypeByHeader.put("6D6F6F76", "mov"); //Quicktime (mov)
        fileTypeByHeader.put("FF575043", "wpd"); //WordPerfect (wpd)
        fileTypeByHeader.put("CFAD12FEC5FD746F", "dbx"); //Outlook Express (dbx)
        fileTypeByHeader.put("2142444E", "pst"); //Outlook (pst)
        fileTypeByHeader.put("AC9EBD8F", "qdf"); //Quicken (qdf)
        fileTypeByHeader.put("E3828596", "pwl"); //Windows Password (pwl)
        fileTypeByHeader.put("2E7261FD", "ram"); //Real Audio (ram)

        // Maps the "null" text returned for missing or short files to a null type, so those files
        // get no extension.
        fileTypeByHeader.put("null", null);
    }

    /**
     * Returns the extension for the file's header, or null when the file is missing, shorter than
     * 11 bytes, unreadable, or its header is not in the table; HashMap.get accepts the null key
     * that a failed read produces.
     */
    public static String getFileType(String filePath) {
        return fileTypeByHeader.get(getFileHeader(filePath));
    }
}
