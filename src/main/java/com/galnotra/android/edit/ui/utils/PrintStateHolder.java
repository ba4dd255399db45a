package com.galnotra.android.edit.ui.utils;

import com.talranex.data.FirmwareVO2;

/**
 * 打印状态持有者（单例）
 */
public class PrintStateHolder {

    /** 当前是否正在打印 */
    public boolean printing = false;

    /** 单例实例 */
    public static volatile PrintStateHolder instance;
    //待固件升级
    public FirmwareVO2 pendingFirmwareUpdate = null;

    /**
     * 获取单例实例（线程安全）
     *
     * @return PrintStateHolder实例
     */
    public static PrintStateHolder getInstance() {
        // Double-checked locking; the volatile instance field makes the published object visible
        // to other threads.
        if (instance == null) {
            synchronized (PrintStateHolder.class) {
                if (instance == null) {
                    instance = new PrintStateHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 清除待固件升级信息
     */
    public void clearPendingFirmwareUpdate() {
        // Pending firmware is kept until cleared, so callers must clear it after acting on it.
        this.pendingFirmwareUpdate = null;
    }
    /**
     * 获取待固件升级信息
     */
    public FirmwareVO2 getPendingFirmwareUpdate() {
        return pendingFirmwareUpdate;
    }

    /**
     * 获取当前打印状态
     *
     * @return true表示正在打印，false表示未打印
     */
    public boolean isPrinting() {
        return printing;
    }

    /**
     * 设置待固件升级信息
     */
    public void setPendingFirmwareUpdate(FirmwareVO2 firmware) {
        this.pendingFirmwareUpdate = firmware;
    }


    /**
     * 设置当前打印状态
     *
     * @param printing true表示正在打印，false表示未打印
     */
    public void setPrinting(boolean printing) {
        this.printing = printing;
    }
}
