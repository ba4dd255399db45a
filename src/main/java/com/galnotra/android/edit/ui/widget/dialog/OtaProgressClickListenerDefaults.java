/*
 * A static hook that takes a listener and a dialog but does nothing with either.
 */
package com.galnotra.android.edit.ui.widget.dialog;

public final class OtaProgressClickListenerDefaults {

    // 默认实现为空
    public static void applyDefaults(OTAProgressDialog.ClickListener listener, BaseDialog dialog) {
    }
}
