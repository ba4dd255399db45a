package com.talranex.uitils;

import android.content.Context;
import android.content.res.Resources;

/** Screen sizes, beside the conversions of {@link DensityUtils}. */
public class ScreenUtils extends DensityUtils {

    public static int getScreenWidth(Context context) {
        return getScreen(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreen(context)[1];
    }

    /** The height of the status bar in pixels, 0 where the system gives none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
