/*
 * Treats a display whose width-to-height ratio exceeds 3:4 as a folding screen and, for such
 * screens, scales smallestScreenWidthDp by 0.52 so that Android picks resources as for a narrower
 * device. On API 24 and later, attachBaseContext returns a new context built from a copied
 * configuration. Below that level it changes the Resources configuration in place and returns the
 * same context. onConfigurationChanged applies the same scaling later, and three further checks
 * read vendor or system flags for fold hardware.
 */
package com.galnotra.android.edit.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import log.Logger;
import com.galnotra.android.base_lib.util.RomUtil;

import java.lang.reflect.Method;

public class FoldingScreenUtils {
     /**
     * 宽高比例 3:4
     */
    public final static float MAX_WIDTH_HEIGHT = 3.0f / 4;
    public static Context attachBaseContext(Context context) {
        if (isFoldingScreen(context)) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return updateResources(context, smallestScreenWidthDp);
            } else {
                // For example, 600dp becomes 312dp; the int cast drops any fraction.
                configuration.smallestScreenWidthDp = (int) (smallestScreenWidthDp * 0.52);
                resources.updateConfiguration(configuration, dm);
            }
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int smallestScreenWidthDp) {
        // Copies the configuration so that only the returned context sees the reduced value.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.smallestScreenWidthDp = (int) (smallestScreenWidthDp * 0.52);
        return context.createConfigurationContext(configuration);
    }

    // A width/height ratio above MAX_WIDTH_HEIGHT counts as a folding (wide) screen.
    public static boolean isFoldingScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A 1080x2400 screen gives 0.45 and does not count. A 1800x2200 screen gives about 0.82
        // and counts, and so does a phone in landscape at 2400x1080.
        boolean isFolding=displayMetrics.widthPixels * 1.0f / (displayMetrics.heightPixels * 1.0f) > MAX_WIDTH_HEIGHT;
        Logger.d("isFoldingScreen:"+isFolding);
        return isFolding;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isFoldingScreen(Configuration newConfig) {
        // A zero height with a nonzero width gives Infinity and true; 0/0 gives NaN and false.
        return ((float) newConfig.screenWidthDp / newConfig.screenHeightDp) > MAX_WIDTH_HEIGHT;
    }

    /**
     * 配置变化 如分辨率切换、折叠屏开合
     */
    public static void  onConfigurationChanged(Context context,Configuration newConfig){
        try {
            // Tests the context's current metrics, not newConfig, which is then changed in place.
            if(isFoldingScreen(context)){
                Configuration configuration=newConfig;
                configuration.smallestScreenWidthDp = (int) (configuration.smallestScreenWidthDp * 0.52);
                Resources resources =   context.getResources();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }catch (Exception e){
            // Failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }

    private static boolean isHuaweiFold(Context context) {
        // Off EMUI the PackageManager is never queried.
        if (!RomUtil.isEmui()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    /**
     * Reflection failures, such as an absent class, propagate as Throwable. Returns true only when
     * feature_fold is true and feature_vertical_fold is not; a non-Boolean reply counts as false.
     */
    private static boolean isOppoFoldPhone(Context context) throws Throwable {
        Class<?> cls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        Object invoke;
        boolean isFoldPhone = false;
        boolean isVerticalFoldPhone = false;
        invoke = cls.getMethod("getInstance").invoke(null);
        Method method = cls.getDeclaredMethod("hasFeature", new Class[]{String.class});
        Object invoke2 = method.invoke(invoke, new Object[]{"feature_fold"});
        if (invoke2 instanceof Boolean) {
            isFoldPhone = ((Boolean) invoke2).booleanValue();
        }
        Object invoke3 = method.invoke(invoke, new Object[]{"feature_vertical_fold"});
        if (invoke3 instanceof Boolean) {
            isVerticalFoldPhone = ((Boolean) invoke3).booleanValue();
        }
        if (!isFoldPhone || isVerticalFoldPhone) {
            return false;
        }
        return true;
    }



    public static boolean isFoldDisplay(Context context){
        // getIdentifier returns 0 when the resource is undefined, and the method then returns
        // false.
        int id = context.getResources().getIdentifier("config_lidControlsDisplayFold","bool","android");
        if(id > 0){
            return context.getResources().getBoolean(id);
        }
        return false;
    }

}
