/*
 * Groups the integer codes used on the Bluetooth print path into annotation types that hold only
 * int constants; an int parameter can be marked with one, as failTransmit does with
 * PrintErrorCode, to show which group its value comes from. The ranges do not overlap (OTA results
 * 1 to 3, write results 0 and below, the 1001s, 2001s, 2503 to 2528, 3001s and 10001s), so a value
 * on its own tells which group it belongs to.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BluetoothCodes {

    /**
     * 打印结果回调返回的错误状态类型
     */
    public @interface PrintErrorCode {
        int PRINT_ERROR = 10002, PRINT_INTERRUPT = 10003, PRINT_SUCCESS = 10001, PRINT_INIT_ERROR = 10004, PRINT_IMAGE_GENERATE_ERROR = 10005, PRINT_IMAGE_HANDLE_ERROR = 10006;
    }
/**打印过程返回的打印结果类型*/
    public @interface PrintResult {
       int PRINTF_RESULT_BLUETOOTH=2003,PRINTF_RESULT_CMD_ERROR=2002,PRINTF_RESULT_SUCCESS=2001,PRINTF_RESULT_PARAMETER_ERROR=2004,PRINTF_RESULT_CANCEL=2005;
    }

    /**
     * 调用Ota方法后返回的结果类型
     */
    public @interface PocketOtaResult {
        int POCKET_OTA_SUCCESS = 1, POCKET_OTA_ERROR = 2, POCKET_OTA_INTERRUPT = 3;
    }

    /**
     * Values 1001 to 1006 describe Bluetooth link failures and are kept apart from the 10001-range
     * codes that the print result callback receives.
     */
    public @interface BluetoothErrorCode {
        int ErrorNotResponse = 1001,//未响应
                ErrorResponseException = 1002,//解析异常
                ErrorBluetoothDisconnected = 1003,//蓝牙连接错误
                ErrorDataError = 1004,//蓝牙返回数据错误
                ErrorTimeout = 1005, //蓝牙没有收到打印机数据 超时时间
                ErrorWriteCancel = 1006;//手动取消
    }

    public @interface RfidErrorCode {
        int ErrorRFIDResponse = 3001,//未响应
                ErrorIllegalData = 3002;//解析异常
    }

    /**
     * With source retention the marker is dropped at compile time, so checks against it can only
     * run on source, while the constants themselves stay usable at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WriteResult{
        /**
         * Success is 0 and every failure is negative, so a caller can detect any failure by
         * testing for a value below zero.
         */
        int BleNotOpen=-3,//蓝牙未打开
                WriteFailed=-1,//蓝牙写入失败
                WriteCancel=-2, // 蓝牙写入取消
                Processing=-5, //正在打印
                NotFindDevice=-6,//没有连接到打印设备
                Data_Command_Error=-7,//指令错误
                PermissionError=-4,// 没有权限
                WriteSuccess = 0;//蓝牙写入成功

    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState2 {
        /**
         * All 23 values are distinct, but they are not listed in numeric order, and 2507 to 2509
         * are unused.
         */
        int
                CONNECTING = 2504,
                CONNECTED = 2505,
                DISCONNECTING = 2506,
                DISCONNECT = 2503,
                Write = 2514,
                Read = 2513,
                Changed = 2515,
                DescriptorWriter = 2516,
                DescriptorRead = 2517,
                NotifySuccess = 2525,
                Start = 2518,
                Stop = 2519,
                OnReady = 2520,
                ConnectFailed = 2521,
                ConnectError = 2522,
                ConnectException = 2523,
                ReadRssi = 2524,
                ConnectTimeOut = 2510,
                ServicesDiscovered = 2512,
                BluetoothStatusOff = 2527,
                BluetoothStatusOn = 2528,
                MTUCHANGED = 2526,
                ConnectionChanged = 2511;
    }
}
