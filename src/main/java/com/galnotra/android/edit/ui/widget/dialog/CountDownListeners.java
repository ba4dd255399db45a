/*
 * Offers attachListener for CountDownDialog listeners; the body is empty, so calls change nothing.
 */
package com.galnotra.android.edit.ui.widget.dialog;

/**
 *    desc   : 无操作的 CountDownDialog 监听回调
 */
public final class CountDownListeners {

    public static void attachListener(CountDownDialog.OnListener listener, BaseDialog dialog) {

    }
}
