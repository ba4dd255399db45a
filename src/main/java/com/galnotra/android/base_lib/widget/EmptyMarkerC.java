package com.galnotra.android.base_lib.widget;

/**
 * <p/>
 * <p/>
 * 类说明: 用来标记一系列相同的DIALOG
 */

public final class EmptyMarkerC {
}
