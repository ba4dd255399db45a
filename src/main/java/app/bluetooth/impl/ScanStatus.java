/*
 * Lists the scan status codes 542001 to 542008 and turns each of them into message text matching
 * its constant's comment.
 */
package app.bluetooth.impl;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScanStatus {
    /**
     * The IntDef has source retention only, so lint can check arguments such as
     * getScanCallbackMessage's parameter, but nothing is kept at run time. A new code has to be
     * added here, in the interface and in the switch.
     */
    @IntDef({ScanCode.BT_CLOSE, ScanCode.BEGIN_SCAN, ScanCode.NOT_SUPPORT_BLE, ScanCode.SCANNING, ScanCode.SCAN_TOO_FAST, ScanCode.SCANNING_AND_BUSY, ScanCode.STOP, ScanCode.SCAN_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanCode {

        /**
         * 蓝牙未开启
         */
        int BT_CLOSE = 542001;

        /**
         * 开始扫描
         */
        int BEGIN_SCAN = 542002;

        /**
         * 不支持 BLE
         */
        int NOT_SUPPORT_BLE = 542003;

        /**
         * 扫描中
         */
        int SCANNING = 542004;

        /**
         * 扫描间隔太快，返回缓存数据
         */
        int SCAN_TOO_FAST = 542005;

        /**
         * 已经在扫描中
         */
        int SCANNING_AND_BUSY = 542006;

        /**
         * 结束扫描
         */
        int STOP = 542007;

        /**
         * 扫描失败
         */
        int SCAN_FAIL = 542008;


    }

    public static String getScanCallbackMessage(@ScanCode int scanErrorCode) {
        switch (scanErrorCode) {
            case ScanCode.BT_CLOSE:
                return "蓝牙未开启";
            case ScanCode.BEGIN_SCAN:
                return "开始扫描";
            case ScanCode.NOT_SUPPORT_BLE:
                return "不支持 BLE";
            case ScanCode.SCANNING:
                return "扫描中";
            case ScanCode.SCAN_TOO_FAST:
                return "扫描间隔太快，返回缓存数据";
            case ScanCode.SCANNING_AND_BUSY:
                return "已经在扫描中";
            case ScanCode.STOP:
                return "结束扫描";
            case ScanCode.SCAN_FAIL:
                return "扫描失败";
        }
        // Reached for any int outside the eight cases; for example, 542009 gives the fallback text
        // with "(542009)" appended.
        return "未知状态(" + scanErrorCode + ")";
    }
}
