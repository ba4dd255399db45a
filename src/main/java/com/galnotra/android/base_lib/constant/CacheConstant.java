/*
 * Holds the string keys for cached values and the per-model packet settings for printer transfers.
 * Most values are fixed. P21_MTU, P21_packLength and delay are mutable statics that updateMTU
 * switches between two profiles, and isBaiRuiAndU records which profile was last chosen. Their
 * initial values match the false profile, so readers see MTU 247, packet 244 and delay 5 until
 * updateMTU(true) runs.
 */
package com.galnotra.android.base_lib.constant;

/**
 * @Package com.galnotra.android.base_lib.constant
 * @Description: 缓存KEY值
 */
public class CacheConstant {
    /**
     * 上次配对蓝牙MAC地址
     */
    public static final String BLE_MAC = "bluetooth_last_mac";
    /**
     * 上次配对蓝牙名称
     */
    public static final String BLE_NAME = "bluetooth_last_name";
    /**
     * 上次配对蓝牙类型 BLE/SPP
     */
    public static final String BLE_TYPE = "bluetooth_last_type";
    /**
     * wifi打印机配置信息
     */
    public static final String CLOUD_SYNC_CONFIGURATION = "Cloud_Sync_Configuration";
    /**
     * 连接打印机成功后缓存 机器当前蓝牙类型(BLE_P220/ SPP_P31) /  BLE_P21
     */
    public static final String BLUETOOTH_TYPE = "bluetooth_type";

    /**
     * open api方式，成功打印次数
     */
    public static final String PRINT_SUCCESS_NUMBER = "print_success_number";
    /**
     * SDK 唯一标识设备ID
     */
    public static final String DEVICE_ID = "device_id";

    /**
     * P21 MTU 默认247
     */
    public static int P21_MTU = 247;


    /**
     * P220 MTU = 512
     */
    public static final int P220_MTU = 512;
    /**
     * P220 实际发送包大小
     */
    public static final int P220_packLength = 512 - 3;
    /**
     * P220 指令发送间隔
     */
    public static int delay = 5;


    /**
     * P21 实际发送包大小
     */
    public static int P21_packLength = 247 - 3;
    /**
     * P31实际发送包大小
     */
    public static final int P31_packLength = 512 - 3;

    /**
     * P31 MTU = 512
     */
    public static final int P31_MTU = 512;

    /**
     * 设备型号
     */
    public static final String DEVICE_BRAND_NAME = "device_brand_name";

    /**
     * Defaults to false and is changed only through setIsBaiRuiAndU, which updateMTU calls.
     */
    private static boolean isBaiRuiAndU;

    public static boolean isIsBaiRuiAndU() {
        return isBaiRuiAndU;
    }

    public static void setIsBaiRuiAndU(boolean isBaiRuiAndU) {
        CacheConstant.isBaiRuiAndU = isBaiRuiAndU;
    }

    /**
     * The flag is stored first, then the P21 settings switch. For true they become MTU 23, packet
     * 23 - 3 = 20 and delay 1. For false they are restored to 247, 244 and 5. The final P220 and
     * P31 values are never touched.
     */
    public static void updateMTU(final boolean isU) {
        setIsBaiRuiAndU(isU);
        if (isU) {
            P21_MTU = 23;
            P21_packLength = 23 - 3;
            CacheConstant.delay = 1;
        } else {
            P21_MTU = 247;
            P21_packLength = 247 - 3;
            CacheConstant.delay = 5;
        }
    }
}
