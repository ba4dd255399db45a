/*
 * Offers attachListener for ErrorDialog listeners; the body is empty, so calls change nothing.
 */
package com.galnotra.android.edit.ui.widget.dialog;

/**
 *    desc   : 无操作的 ErrorDialog 监听回调
 */
public final class ErrorListeners {

    public static void attachListener(ErrorDialog.OnListener listener, BaseDialog dialog) {

    }
}
