/*
 * Carries the raw error bytes for a low battery warning, plus a notify type set after
 * construction; equality and hashing depend on the bytes alone.
 */
package com.talranex.data.event;

import com.talranex.uitils.HexUtils;

import java.util.Arrays;

/**
 * 电量不足警告事件
 */
public class BatteryWarningEvent {
    public static final int TYPE_D90E = 1;
    public static final int TYPE_POCKET = 2;

    /**
     * 提醒控制：1.D90E 2.Pocket
     */
    public int notifyType;
    private byte[] errorData;

    public BatteryWarningEvent(byte[] errorData) {
        this.errorData = errorData;
    }

    public byte[] getErrorData() {
        return errorData;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setErrorData(byte[] errorData) {
        this.errorData = errorData;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * notifyType is ignored here, so two events with equal byte contents but different types
     * compare equal; two null arrays also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BatteryWarningEvent event = (BatteryWarningEvent) o;
        return Arrays.equals(errorData, event.errorData);
    }

    @Override
    public int hashCode() {
        // Hashes only the array contents to stay consistent with equals; a null array hashes to 0.
        return Arrays.hashCode(errorData);
    }

    @Override
    public String toString() {
        return "BatteryWarningEvent{" +
                "notifyType=" + notifyType +
                ", errorData=" + HexUtils.str2HexStr(errorData) +
                '}';
    }
}
