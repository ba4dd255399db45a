/*
 * A static hook that takes a listener and a dialog but does nothing with either.
 */
package com.galnotra.android.edit.ui.widget.dialog;

public final class MessageUpgradeListenerDefaults {

    // 默认实现为空
    public static void applyDefaults(MessageUpgradeDialog.OnListener listener, BaseDialog dialog) {
    }
}
