/*
 * Keeps shared mutable settings for packet sizing: per-model MTU values, packet lengths three
 * bytes smaller than each MTU, and a delay value. It also holds string keys for stored settings.
 * Only the P21 values and delay can change, and only through updateMTU; the P220 and P31 values
 * are fixed.
 */
package com.talranex.data.constant;

public class CacheConstant {

    /**
     * Not final so updateMTU can replace it; 247 leaves a 244-byte packet.
     */
    public static int P21_MTU = 247;
    public static int P21_packLength = P21_MTU - 3;

    public static final int P220_MTU = 512;
    public static final int P220_packLength = P220_MTU - 3;

    public static final int P31_MTU = 512;
    public static final int P31_packLength = P31_MTU - 3;

    private static boolean isBaiRuiAndU = false;

    public static int delay = 5;

    public static boolean isIsBaiRuiAndU() {
        return isBaiRuiAndU;
    }

    public static void setIsBaiRuiAndU(boolean isBaiRuiAndU) {
        CacheConstant.isBaiRuiAndU = isBaiRuiAndU;
    }

    /**
     * Recomputes P21_packLength after each MTU change, because the static initializer derived it
     * only once. Passing true gives MTU 23, packet 20 and delay 1; false restores 247, 244 and 5.
     */
    public static void updateMTU(boolean isBaiRuiAndU){
        CacheConstant.setIsBaiRuiAndU(isBaiRuiAndU);

        if (isBaiRuiAndU) {
            P21_MTU = 23;
            P21_packLength = P21_MTU - 3;
            delay = 1;
        } else {
            P21_MTU = 247;
            P21_packLength = P21_MTU - 3;
            delay = 5;
        }
    }

    public static final String CLEAN_PRINT_HEAD_REMINDER = "Clean_print_head_reminder";
    public static final String HOME_MENU_LOCATION_SORT = "home_menu_location_sort";
    public static final String BLUETOOTH_TYPE = "bluetooth_type";
    public static final String CLOUD_SYNC_CONFIGURATION = "Cloud_Sync_Configuration";
    public static final String DEVICE_BRAND_NAME = "device_brand_name";
    public static final String DEVICE_ID = "device_id";
    public static final String PRINT_SUCCESS_NUMBER = "print_success_number";

    public static final String BLE_MAC = "bluetooth_last_mac";
    public static final String BLE_NAME = "bluetooth_last_name";

    public static final String BLE_TYPE = "bluetooth_last_type";

}
