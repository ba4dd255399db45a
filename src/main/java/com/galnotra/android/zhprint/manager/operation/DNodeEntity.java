/*
 * Entities stored in a DNode implement onDestroy to drop their state.
 */
package com.galnotra.android.zhprint.manager.operation;

public interface DNodeEntity {

    void onDestroy();

}
