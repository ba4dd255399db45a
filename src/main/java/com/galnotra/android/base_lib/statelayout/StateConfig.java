package com.galnotra.android.base_lib.statelayout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * App-wide defaults of every StateLayout: the empty, error and loading layouts, the ids that
 * retry, and the hooks run when an empty or error view is shown (view, extra passed to show*).
 */
public class StateConfig {
    static int emptyLayout;
    static int errorLayout;
    static int loadingLayout;
    static int[] retryIds = new int[0];
    static Function2<View, Object, Unit> onEmpty;
    static Function2<View, Object, Unit> onError;

    public static void setEmptyLayout(int layout) {
        emptyLayout = layout;
    }

    public static void setErrorLayout(int layout) {
        errorLayout = layout;
    }

    public static void setLoadingLayout(int layout) {
        loadingLayout = layout;
    }

    public static void setRetryIds(int... ids) {
        retryIds = ids;
    }

    public static void onEmpty(Function2<View, Object, Unit> block) {
        onEmpty = block;
    }

    public static void onError(Function2<View, Object, Unit> block) {
        onError = block;
    }
}
