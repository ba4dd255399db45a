/*
 * Checks, requests and reports Android permissions and a few related device states through static
 * helpers that each take the calling Context or Activity. checkPermission is the shared core:
 * isBluetoothPermissionMissing and checkAndRequest both use its list of permissions still needing
 * a request, and checkAndRequest passes that list to requestPermission before it falls back to an
 * AppOps check. The remaining helpers stand alone: opening the app's settings page, reading a
 * grant-result array, the alias map, and foreground, location and single-permission checks. No
 * state is kept between calls apart from the static alias map.
 */
package com.galnotra.android.edit.ui.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talranex.uitils.PermissionUtils;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.zhprint.app.BaseActivity;
import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 专门用于处理权限的方法
 */
public class Permission {
    /**
     * Returns true when a needed permission is still missing or needs a rationale. The
     * per-permission grant flags are only logged.
     */
    public static boolean isBluetoothPermissionMissing(BaseActivity mContext) {
        List<String> checkResult;
        if (BluetoothHelper.isAndroid12()) {
            Logger.d("Android 12 蓝牙权限 Android 版本大于等于 Android12 时只包括蓝牙这部分的权限");
            // From Android 12 on, Bluetooth scanning and connecting have their own runtime
            // permissions, so only these two are checked.
            checkResult = checkPermission(mContext, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            //检查每个权限
            boolean isBLUETOOTH_SCAN = PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN);
            boolean isBLUETOOTH_CONNECT = PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT);
            // Logger.d is given two separate strings here, and the booleans reach nothing but the
            // log.
            Logger.d("resultBLUETOOTH_SCAN:" + isBLUETOOTH_SCAN, "resultBLUETOOTH_CONNECT:" + isBLUETOOTH_CONNECT);
        } else {
            Logger.d("Android12以下版本");
            // Before Android 12, Bluetooth scanning depends on the location permissions, so those
            // stand in for the Bluetooth check.
            checkResult = checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Any permission left in the list counts as missing; an empty list means everything is
        // granted and needs no rationale.
        boolean isMissing = checkResult.size() > 0;
        Logger.d(checkResult);
        return isMissing;
    }

    public interface FailCallback {
        void callback();
    }

    /**
     * 专门用于检查一些敏感权限
     *
     * @param activity
     * @param desc
     * @param requestCode
     * @param opsPer
     * @param failCallback
     * @param permission
     * @return
     */
    public static boolean checkAndRequest(Activity activity, String desc, int requestCode, String opsPer, FailCallback failCallback, String... permission) {
        boolean isOk = true;
        // opsPer is an AppOps operation name. It is checked alongside the runtime permissions
        // named in permission.
        List<String> checkResult = checkPermission(activity, permission);
        // noteOp is called even when the runtime check fails. Its result is used only in the else
        // branch.
        int result = checkPermissionFromAppOpsManager(activity, opsPer);
        if (checkResult != null && checkResult.size() > 0) {
            //权限检查未通过，请求运行时权限申请
            requestPermission(activity, requestCode, checkResult.toArray(new String[checkResult.size()]));
            isOk = false;
        } else {
            // Only MODE_IGNORED counts as a refusal; any other AppOps mode leaves isOk true.
            if (result == AppOpsManager.MODE_IGNORED) {
                //权限没有通过
                if (failCallback != null) {
                    failCallback.callback();
                }
                isOk = false;
            }
        }
        return isOk;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> checkPermission(Activity context, String... permission) {
        // Gets the result by walking the permissions in order and keeping each one that fails the
        // test below. An empty varargs array gives an empty list, never null.
        List<String> list = new ArrayList<>();
        Iterator iterator = Arrays.asList(permission).iterator();
        while (iterator.hasNext()) {
            String perStr = (String) iterator.next();
            int result = ContextCompat.checkSelfPermission(context, perStr);
            Logger.d("Permission" + Arrays.toString(permission) + "\t\tperStr:" + perStr + "\t\tresult:" + result);
            // A permission is also kept when the system says a rationale should be shown, so such
            // permissions are asked for again as well.
            if (result != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(context, perStr)) {
                // Adds the Manifest name of each permission that failed the check.
                list.add(perStr);
            }
        }
        return list;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int checkPermissionFromAppOpsManager(Context context, String opstrPermission) {
        AppOpsManager localAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // noteOp both returns the current mode for this app's uid and records the operation with
        // AppOpsManager.
        return localAppOpsManager.noteOp(opstrPermission, android.os.Process.myUid(), context.getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Activity activity, int requestCode, String... permission) {
        // The user's answer is delivered to the Activity's permission-result callback under the
        // same requestCode.
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    /**
     * 跳转设置权限
     *
     * @param context
     * @param requestCode
     */
    public static void skipAppSetting(Activity context, int requestCode) {
        // Opens the system page with this app's details, so the user can change permissions by
        // hand. The page is found through the "package:" URI built from the app's own package
        // name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // Using startActivityForResult lets the caller recheck permissions in onActivityResult
        // when requestCode comes back.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 检查程序权限是否已经允许，如果全部允许，权限正常情况返回true，如果部分或全部未允许，权限异常返回false
     *
     * @param grantResult
     * @return
     */
    public static boolean validatePermission(int[] grantResult) {
        // The loop stops at the first denied entry. An empty array never enters the loop and
        // returns false, and {GRANTED, DENIED} also gives false.
        boolean checkResult = false;
        int length = grantResult.length;
        for (int i = 0; i < length; ++i) {
            int result = grantResult[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                checkResult = false;
                break;
            }
            checkResult = true;
        }
        return checkResult;
    }

    /**
     * Keys are AppOps operation names and values are the matching Manifest permission names. The
     * double-brace form builds an anonymous HashMap subclass that stays writable after start-up.
     */
    public static final HashMap<String, String> permissionAliases = new HashMap<String, String>() {
        {
            put("android:camera", Manifest.permission.CAMERA);
            put("android:fine_location", Manifest.permission.ACCESS_FINE_LOCATION);
            put("android:call_phone", Manifest.permission.CALL_PHONE);
            put("android:write_external_storage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            put("android:read_external_storage", Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    };


    /**
     * 当前应用是否处于后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        //获取activity管理器
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the entry whose process name equals the package name decides the result. A null
        // list, or no matching process, returns false, so the app is then treated as in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null && appProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                //获取进程名字
                if (appProcess != null) {
                    if (!TextUtils.isEmpty(appProcess.processName)
                            && appProcess.processName.equals(context.getPackageName())) {
                        // 本应用进程不在前台即视为处于后台
                        return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断定位是否开启，任一定位模式开启就认为是开启的
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isGpsOpen(Context context) {
        boolean result = false;
        try {
            int locationMode;
            final String action = Settings.Secure.LOCATION_MODE;
            locationMode = Settings.Secure.getInt(context.getContentResolver(), action);
            // A LOCATION_MODE of 0 means location is off, so any other mode gives true. If the
            // setting can't be read, the catch leaves result false.
            result = !(locationMode == 0);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断app是否有 permission
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean isPermission(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install time, so only M and above ask the
        // system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
            int hasPer = ContextCompat.checkSelfPermission(context, permission);
            return hasPer == PackageManager.PERMISSION_GRANTED;
        }
        //6.0以下直接返回有权限
        return true;
    }


}
