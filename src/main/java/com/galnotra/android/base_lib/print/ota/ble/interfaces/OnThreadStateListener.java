/*
 * Notifies the start and end of a thread, identified by its id and name.
 */
package com.galnotra.android.base_lib.print.ota.ble.interfaces;

public interface OnThreadStateListener {

    void onStart(long id, String name);

    void onEnd(long id, String name);
}
