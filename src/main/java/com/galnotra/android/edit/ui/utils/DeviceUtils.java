/*
 * Static helpers for an Android UI: detecting and hiding the soft keyboard, reading the default
 * display size, building storage paths, checking file existence, rounding numbers and checking
 * numeric strings. Storage paths split at Android Q: from Q on they sit under the app's external
 * files directory in a "Media" folder, and before Q under the shared external storage root.
 * getDownloadPath calls getDir on Q and later, so asking for the download path also creates that
 * folder. isExistDir and the two-argument isFileExists resolve names under getDownloadPath and do
 * so only while external storage is mounted.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import com.talranex.uitils.StringUtils3;
import deviceinfo.DeviceBuildInfo;
import log.Logger;

public class DeviceUtils {

    /** MotionEvent.transform exists from Android 3.0 (API 11). */
    public static final boolean HAS_MOTION_EVENT_TRANSFORM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Treats the keyboard as shown when the content view's bottom lies more than 100dp below the
     * bottom of the visible window frame; at density 2.75 the threshold is 275px, so an 800px gap
     * returns true and a 24px gap returns false.
     */
    public static boolean isKeyboardShown(Activity activity) {
        final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = activityRootView.getBottom() - r.bottom;
        boolean isShown = heightDiff > 100 * activityRootView.getResources().getDisplayMetrics().density;
        return isShown;
    }

    /**
     * 关闭键盘事件
     *
     * @param activity 当前 Activity
     */
    public static void closeKeybord(Activity activity) {
        // toggleSoftInput flips the current state, so the check first keeps a hidden keyboard from
        // being opened.
        if (isKeyboardShown(activity)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * lastIndexOf gives -1 when there is no slash, so the +1 makes the whole string come back;
     * "a/b/c.png" yields "c.png" and a trailing slash yields "".
     */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/")+1);
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Size comes from the default display in pixels.
        return windowManager.getDefaultDisplay().getWidth();

    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * Returns the absolute path of saveDir under the download path, or null when storage is not
     * mounted or createNewFile throws IOException.
     */
    public static String isExistDir(String saveDir, Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File downloadFile = new File(getDownloadPath(context), saveDir);
                if (!downloadFile.mkdirs()) {
                    downloadFile.createNewFile();
                }

                String savePath = downloadFile.getAbsolutePath();
                return savePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns false when storage is not mounted or any exception is raised.
     */
    public static boolean isFileExists(String strFile, Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                File f = new File(getDownloadPath(context), strFile);
                if (f.exists()) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {

            }
        }
        return false;
    }

    /**Description:文件是否存在*/
    public static boolean isFileExists(String strFile) {

        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {

        }
        return false;
    }

    public static String getDownloadPath(Context context) {
        String path = "";
        // Before Q the result is the external storage root with no trailing separator; from Q on
        // it is getDir's path plus one more separator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = getDir(context) + File.separator;
        } else {
            path = "" + Environment.getExternalStorageDirectory();
        }
        return path;
    }

    /**
     * The returned path always ends with a separator; a missing directory is created and the
     * result of mkdirs is not checked.
     */
    public static String getDir(Context context) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = context.getExternalFilesDir("") + File.separator + "Media" + File.separator;
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static float getTwoDecimal(float num) {
        BigDecimal decimal = new BigDecimal(num);
        return decimal.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * new BigDecimal keeps the exact binary value, so HALF_UP rounds that value: 2.675 is stored
     * just below 2.675 and becomes 2.67.
     */
    public static double getTwoDecimal(double num) {
        BigDecimal decimal = new BigDecimal(num);
        return decimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static float getDecimal(float num, int newScale) {
        BigDecimal decimal = new BigDecimal(num);
        return decimal.setScale(newScale, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".rc" gives "". A name without a dot, and
     * null or empty input, come back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Sign and digits are both optional, so "-42" and a lone "+" match while "1.5" does not.
     */
    public static boolean isInteger(String str) {
        if (str == null || "".equals(str)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
            return pattern.matcher(str).matches();
        }
    }

    /**
     * Any mix of dots and digits with an optional sign matches, so "1.2.3" and "-" pass; only a
     * lone "." is rejected up front.
     */
    public static boolean isDouble(String str) {
        if (str == null || "".equals(str) || ".".equals(str)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
            return pattern.matcher(str).matches();
        }
    }

    //判断系统版本是否是android T
    public static boolean isAndroidT() {
        // 获取手机android版本
        String version = DeviceBuildInfo.getDeviceAndroidVersion();
        boolean result = false;
        int android_version = 0;
        // If isNumeric rejects the reported version, android_version stays 0 and the result is
        // false even on TIRAMISU or later.
        if (StringUtils3.isNumeric(version)) {
            android_version = Integer.parseInt(version);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && android_version >= 13) {
            result = true;
        }
        Logger.d("is > AndroidT:"+result);
        return result;
    }
}
