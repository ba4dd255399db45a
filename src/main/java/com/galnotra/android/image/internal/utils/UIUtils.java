package com.galnotra.android.image.internal.utils;

import android.content.Context;

/** Screen unit conversion. */
public final class UIUtils {

    private UIUtils() {
    }

    /** dp to whole pixels, rounded to the nearest, for the context's display density. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
