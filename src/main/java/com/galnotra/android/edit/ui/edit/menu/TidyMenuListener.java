/*
 * Single-method callback interface whose implementers are notified through onSuccess().
 */
package com.galnotra.android.edit.ui.edit.menu;

public interface TidyMenuListener {
    void onSuccess();
}
