/*
 * Offers attachListener for MessageSettingDensityDialog listeners; the body is empty, so calling
 * it changes nothing.
 */
package com.galnotra.android.edit.ui.widget.dialog;

/**
 *    desc   : 无操作的 MessageSettingDensityDialog 监听回调
 */
public final class MessageSettingDensityListeners {

    public static void attachListener(MessageSettingDensityDialog.OnListener listener, BaseDialog dialog) {
    }
}
