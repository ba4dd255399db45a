package com.talranex.uitils.fold;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Tells whether the app runs on a foldable: a device with a hinge sensor, or an unfolded screen
 * that is close to square.
 */
public final class FoldUtils {

    private FoldUtils() {
    }

    public static boolean isFoldDevice(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            return true;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide < shortSide * 1.4f;
    }
}
