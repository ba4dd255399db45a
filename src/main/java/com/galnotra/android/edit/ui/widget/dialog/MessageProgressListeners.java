/*
 * Offers attachListener for MessageProgressDialog listeners; the body is empty, so calling it
 * changes nothing.
 */
package com.galnotra.android.edit.ui.widget.dialog;

/**
 *    desc   : 无操作的 MessageProgressDialog 监听回调
 */
public final class MessageProgressListeners {

    public static void attachListener(MessageProgressDialog.OnListener listener, BaseDialog dialog) {
    }
}
