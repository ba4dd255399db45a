/*
 * Static helpers that read details of the running app and device: package name, label and version,
 * the process name for a pid, a root check by file presence, Build fields, and a persisted device
 * identifier. The package accessors each fetch PackageInfo anew through getPackageInfo and return
 * null when it can't be found. getDeviceUUId reads the id stored under "device_id" in
 * PreferenceStore. Only when that id is absent or empty does it build one with getRandomUUId,
 * falling back to IdWorker, and it then stores the id so later calls return the same value.
 */
package deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import app.id.IdWorker;

import log.Logger;

public class AppInfo {
    /**
     * Every construction throws, so the class is used only through its static methods.
     */
    public AppInfo(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static String getAppName(){
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            int labeRes = packageInfo.applicationInfo.labelRes;
            return ContextUtils.getContext().getResources().getString(labeRes);
        }
        return null;
    }
    public static PackageInfo getPackageInfo(){
        PackageInfo info = null;
        try {
            // Flags 0 asks for the basic PackageInfo; a missing package is logged to stderr and
            // yields null.
            info = ContextUtils.getContext().getPackageManager().getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace(System.err);
        }
        return info;
    }
    public static String getPackageName(){
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }
    public static String getVersionName(){
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }
    /**
     * 根据进程号获取进程名.
     * @param context
     * @param pid 进程号
     * @return 进程名，找不到时返回 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if(procInfo.pid == pid) return procInfo.processName;
        }
        return null;
    }

    public static boolean isRoot() {
        boolean root = false;
        try {
            // Root is reported when either su path exists; any exception from the checks leaves
            // the result false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                root = false;
            } else {
                root = true;
            }
        } catch (Exception e) {

        }
        return root;
    }

    public static String getDeviceUUId(){
        String uuid = null;
        // A stored value is reused only if it is non-empty; an empty string falls through and is
        // regenerated.
        if(PreferenceStore.getInstance().contains("device_id")){
            uuid = PreferenceStore.getInstance().getString("device_id","");
            if(StringUtils.isNotEmpty(uuid)){
                return uuid;
            }
        }
        // getRandomUUId mixes in the current time, so each call gives a different value; storing
        // it below is what keeps the id the same across calls.
        uuid = getRandomUUId();
        Logger.d("getDeviceUUId: randomUUId = "+uuid);
        // This fallback runs when the generated string is null, empty or whitespace, and uses a
        // numeric id from an IdWorker constructed with 1L.
        if(StringUtils.isAllBlank(uuid)){
            IdWorker idWorker=new IdWorker(1L);
            Long id=idWorker.generate();
            uuid = String.valueOf(id);
        }
        PreferenceStore.getInstance().put("device_id",uuid);
        return uuid;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceName() {
        // Returns the manufacturer, not a device or user-given name.
        return android.os.Build.MANUFACTURER;
    }

    public static String getRandomUUId(){
        try {
            // 组合设备信息与当前时间生成标识
            String deviceInfo = Build.MANUFACTURER + "|"
                    + Build.MODEL + "|"
                    + Build.BOARD + "|"
                    + Build.DEVICE + "|"
                    + Build.HARDWARE + "|"
                    + Build.PRODUCT + "|"
                    + Build.BRAND  + "|"+ System.currentTimeMillis();

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset; SHA-256 yields 32 bytes, and only the
            // first 16 are read below.
            byte[] hashBytes = digest.digest(deviceInfo.getBytes());

            // 将前16字节转为 UUID
            ByteBuffer buffer = ByteBuffer.wrap(hashBytes);
            // ByteBuffer reads big-endian, so bytes 0-7 form high and bytes 8-15 form low; a hash
            // starting 0x01 0x23 gives a high starting 0x0123.
            long high = buffer.getLong();
            long low = buffer.getLong();

            UUID uuid = new UUID(high, low);

            Logger.w("create uuid = "+ uuid.toString());

            // The version bits are not set, so the text is the raw hash prefix; removing the four
            // dashes leaves 32 lowercase hex digits.
            return uuid.toString().replaceAll("-","");
        } catch (Exception e) {
            Logger.w("Failed to generate stable ID, using random UUID",e);
            // Gives the same 32-digit form as the hashed path.
            return UUID.randomUUID().toString().replaceAll("-","");
        }
    }


}
