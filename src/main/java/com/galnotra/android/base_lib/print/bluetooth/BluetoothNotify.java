/*
 * Describes one expected printer notification: its type name, how many reply bytes that type
 * carries, and start and timeout timestamps. setType derives expectLength from the type through
 * the static getExpectLength table. Type and length therefore stay consistent only while callers
 * go through setType rather than the public fields. The class also holds the type-name constants,
 * the ACK text and a discoverable command byte array. equals and hashCode cover all four instance
 * fields.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import java.util.Objects;

public class BluetoothNotify {

    /**
     * 设置设备可被发现指令
     */
    public static byte[] DISCOVERABLE = {0x41, 0x54, 0x2B, 0x44, 0x49, 0x53, 0x43, 0x4F, 0x56, 0x45, 0x52, 0x41, 0x42, 0x4C, 0x45, 0x3D, 0x30, 0x0D};

    /**
     * 配置信息
     */
    public static final String CONFIG = "CONFIG";

    /**
     * 状态信息
     */
    public static final String STATUS = "STATUS";

    /**
     * 电量信息
     */
    public static final String BATTERY = "BATTERY";

    /**
     * rfid 信息
     */
    public static final String RFID = "RFID";

    /**
     * gain 信息
     */
    public static final String GAIN = "GAIN";

    /**
     * cail 信息
     */
    public static final String CAIL = "CAIL";

    /**
     * 纸张状态
     */
    public static final String PAPER_STATUS = "PAPER";

    /**
     * 发送指令ACK
     */
    public static final String ACK = "ACK\r\n";

    /**
     * 固件升级
     */
    public static final String FW_UPGRADE = "FW_UPGRADE";

    /**
     * PL70E打印机特有
     */
    public static final String PL70E_STATUS_HEAD = "READSTA";

    /**
     * PL70E打印机特有
     */
    public static final String PL70E_STATUS = "PL70E_STATUS";


    /**
     * No case in getExpectLength matches PRINT, so its expected length is 0.
     */
    public static final String PRINT = "PRINT";

    /**
     * 发送数据完毕再打印
     */
    public static final String PRINT_WHEN_SENDING = "PRINT_WHEN_SENDING";

    /**
     * 所有任务指令完毕再打印
     */
    public static final String PRINT_ALL_END = "PRINT_ALL_END";

    /**
     * 记录开始时间时间戳
     */
    public long startTimeStamp;

    /**
     * 超时时间时间戳
     */
    public long timeoutTimeStamp;

    /**
     * 类型
     */
    public String type;

    /**
     * 期望获取数据长度
     */
    public int expectLength;

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getTimeoutTimeStamp() {
        return timeoutTimeStamp;
    }

    public void setTimeoutTimeStamp(long timeoutTimeStamp) {
        this.timeoutTimeStamp = timeoutTimeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Always recomputes expectLength, replacing any value set earlier with setExpectLength. A
        // null type throws NullPointerException from startsWith.
        this.type = type;
        this.setExpectLength(getExpectLength(type));
    }

    /**
     * Calling this after setType overrides the table value until the next setType.
     */
    public void setExpectLength(int expectLength) {
        this.expectLength = expectLength;
    }

    public int getExpectLength() {
        return expectLength;
    }

    /**
     * 获取不同类型的数据长度
     * @param type notify 类型
     * @return 返回数据长度
     */
    public static int getExpectLength(String type) {

        // The prefix test runs before the switch, so a type such as "FW_UPGRADE_1" also gets 4.
        if (type.startsWith(FW_UPGRADE)) {
            return 4;
        }
        // Exact-match lookup, for example CONFIG gives 19 and STATUS gives 1. Types without a
        // case, such as PRINT, PAPER or GAIN, give 0.
        switch (type) {
            case CONFIG:
                return 19;
            case STATUS:
                return 1;
            case BATTERY:
                return 12;
            case RFID:
                return 16;
            case FW_UPGRADE:
                return 4;
            case PRINT_WHEN_SENDING:
                return 2;
            default:
                return 0;
        }
    }


    @Override
    public String toString() {
        return "BluetoothNotify{" +
                "startTimeStamp=" + startTimeStamp +
                ", timeoutTimeStamp=" + timeoutTimeStamp +
                ", type='" + type + '\'' +
                ", expectLength=" + expectLength +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BluetoothNotify that = (BluetoothNotify) o;

        if (startTimeStamp != that.startTimeStamp) return false;
        if (timeoutTimeStamp != that.timeoutTimeStamp) return false;
        if (expectLength != that.expectLength) return false;
        return Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low 32 bits, keeping the hash
        // consistent with the fields equals compares.
        int result = (int) (startTimeStamp ^ (startTimeStamp >>> 32));
        result = 31 * result + (int) (timeoutTimeStamp ^ (timeoutTimeStamp >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + expectLength;
        return result;
    }
}
