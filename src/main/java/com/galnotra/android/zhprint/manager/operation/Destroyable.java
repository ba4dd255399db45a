/*
 * Contract that the operation list calls on each entry it discards.
 */
package com.galnotra.android.zhprint.manager.operation;

/**
 * 自定义操作链表接口
 */
public interface Destroyable {
    void onDestroy();
}
