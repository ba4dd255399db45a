/*
 * Offers attachListener for TransportProgressDialog listeners; the body is empty, so calling it
 * changes nothing.
 */
package com.galnotra.android.edit.ui.widget.dialog;

/**
 *    desc   : 无操作的 TransportProgressDialog 监听回调
 */
public final class TransportProgressListeners {

    public static void attachListener(TransportProgressDialog.OnListener listener, BaseDialog dialog) {

    }

}
