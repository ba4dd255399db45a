/*
 * Detects large or folding screens and shrinks the reported smallest screen width, so resources
 * are chosen as for a narrower smallest width. Two isFoldingScreen overloads decide by aspect
 * ratio, one from DisplayMetrics pixels and one from Configuration dp. onConfigurationChanged and
 * attachBaseContext both run the pixel test before scaling smallestScreenWidthDp by 0.52. On API
 * 24 and later, attachBaseContext hands that work to createScaledContext, which returns a new
 * Context; on earlier versions the Resources are updated in place. The remaining methods query a
 * platform resource, a system feature or a class found by reflection to tell what kind of fold the
 * device has.
 */
package com.galnotra.android.edit.ui.utils;

import deviceinfo.DeviceChecker;

import log.Logger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class FoldScreenUtils {
    /**
     * Width-to-height threshold shared by both isFoldingScreen overloads: only a ratio strictly
     * above 0.75 counts as a folding screen.
     */
    public static final float MAX_WIDTH_HEIGHT = 0.75f;
    /**
     * 是否是折叠屏手机
     **/
    public static boolean isFoldingScreen(Context context) {
        // Width and height come from the current DisplayMetrics and follow the orientation, so the
        // answer can change on rotation; for example 1080x2400 gives 0.45 (false) while 1800x2000
        // gives 0.9 (true).
        Resources resources = context.getResources();
        DisplayMetrics mertic = resources.getDisplayMetrics();
        int w = mertic.widthPixels;
        int h = mertic.heightPixels;
        // This is float division: a height of 0 gives Infinity, hence true, or NaN when the width
        // is also 0, hence false.
        float ratio = (float) w * 1.0f / (float) h * 1.0f;
        boolean result = ratio > MAX_WIDTH_HEIGHT;
        Logger.d("isFoldingScreen:" + result);
        return result;
    }


    /**
     * 当配置被修改时回调
     */
    public static void onConfigurationChanged(Context context, Configuration config) {
        try {
            // The config passed in is changed in place, and each call scales whatever value it
            // currently holds; for example 600 becomes 312 (600 * 0.52, truncated by the int
            // cast).
            if (isFoldingScreen(context)) {
                double density = 0.52;
                int smallestScreenWidthDp = config.smallestScreenWidthDp;
                int target = (int) (smallestScreenWidthDp * density);
                config.smallestScreenWidthDp = target;
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                resources.updateConfiguration(config, displayMetrics);
            }
        } catch (Exception e) {
            // Any failure, including one from updateConfiguration, is printed and swallowed, so
            // callers never see an exception.
            e.printStackTrace();
        }
    }


    /**
     * 可以改变密度的
     */
    public static Context attachBaseContext(Context context) {
        // The caller must use the returned Context: on API 24+ it is a new context, otherwise it
        // is the same object that was passed in.
        boolean isFoldingScreen = isFoldingScreen(context);
        if (isFoldingScreen) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int smallestScreenWidthDp_old = configuration.smallestScreenWidthDp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = createScaledContext(context, smallestScreenWidthDp_old);
            } else {
                // Below API 24 the configuration object from getConfiguration is changed and
                // pushed back with updateConfiguration, and the original context is returned.
                double density = 0.52;
                int target = (int) (smallestScreenWidthDp_old * density);
                configuration.smallestScreenWidthDp = target;
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return context;
    }


    /**
     * 可以改变密度的
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context createScaledContext(Context basecontext, int smallestScreenWidthDp_old) {
        // Uses the same 0.52 scale as the other paths; for example 411 dp becomes 213 dp after
        // truncation.
        double density = 0.52;
        int target = (int) (smallestScreenWidthDp_old * density);
        // A copy of the configuration returned by resources is modified here.
        Configuration override = new Configuration(basecontext.getResources().getConfiguration());
        override.smallestScreenWidthDp = target;
        // createConfigurationContext returns a separate Context whose resources use the override,
        // while basecontext keeps its old configuration.
        Context context = basecontext.createConfigurationContext(override);
        return context;
    }


     /**
     * 是否展开，不一定是平板
     */
    public static boolean isFoldDisplay(Context context) {
         // getIdentifier returns 0 when the platform defines no such boolean resource, so that
         // case yields false without calling getBoolean.
         int identifier = context.getResources().getIdentifier("config_lidControlsDisplayFold", "bool", "android");
         boolean aBoolean = false;
         if (identifier > 0) {
             aBoolean = context.getResources().getBoolean(identifier);
         }
        return aBoolean;
     }

    /**
     * 是否是 Oplus 左右折叠屏
     */
    public static boolean isOplusFoldFeature(Context context) throws Throwable {
        // Every lookup here is reflective, so a missing class or method, or an exception thrown
        // inside hasFeature, reaches the caller as the declared Throwable.
        Class<?> claz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        Method getInstanceMethod = claz.getMethod("getInstance");
        Object instace = getInstanceMethod.invoke(null);
        Method hasFeatureMethod = claz.getDeclaredMethod("hasFeature", new Class[]{String.class});
        // 是否是 折叠屏
        Object result = hasFeatureMethod.invoke(instace, "feature_fold");
        // A null or non-Boolean result counts as false; the same rule applies to the vertical
        // check below.
        boolean hasFoldFeature = result instanceof Boolean ? ((Boolean)result).booleanValue() : false;

        // 是否是 上下折叠屏
        Object result2 = hasFeatureMethod.invoke(instace, "feature_vertical_fold");
        boolean hasVertical_fold = result2 instanceof Boolean ? ((Boolean)result2).booleanValue() : false;
        // 只处理左右折叠
       return hasFoldFeature && !hasVertical_fold;
    }

    /**
     * 检查是否是华为折叠屏
     */
    public static boolean hasHuaweiPostureSensor(Context context) {
        // The PackageManager feature query runs only after the DeviceChecker check passes;
        // otherwise the answer is false without touching the context.
        if (! DeviceChecker.is华为()){
            return false;
        }else {
            String FOLDABLE_DEVICE = "com.huawei.hardware.sensor.posture";
            PackageManager pm = context.getPackageManager();
            boolean featureSupported = pm.hasSystemFeature(FOLDABLE_DEVICE);
            return featureSupported;
        }
    }


    /**
     * Applies the same 0.75 ratio test as the Context overload, but to the dp sizes carried by a
     * Configuration rather than the current DisplayMetrics.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isFoldingScreen(Configuration configuration) {
        int screenWidth = configuration.screenWidthDp;
        int screenHeight = configuration.screenHeightDp;
        float ratio = (float) screenWidth / (float) screenHeight;
        return ratio > MAX_WIDTH_HEIGHT;
    }
}
