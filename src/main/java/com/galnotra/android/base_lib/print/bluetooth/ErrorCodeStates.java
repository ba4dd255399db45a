/*
 * Groups integer status codes as constants inside annotation types, so callers write, for example,
 * StatusCode.WriteFailed. Each group uses its own range: write results 0 to -7, request errors
 * 1001 to 1005, SPP connection and callback events 2503 to 2528, print results 2001 to 2005, and
 * batch print results 10001 to 10003. Only StatusCode and SPPStatus declare SOURCE retention. The
 * annotation types hold constants only and no checking logic.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ErrorCodeStates {
    /**
     状态码。
     -1    stateCode     ="WriteFailed"
     -2    stateCode     ="WriteCancel"
     -3    stateCode     ="BleNotOpen"
     -4    stateCode     ="PermissionError"
     -5    stateCode     ="Processing"
     -6    stateCode     ="NotFindDevice"
     -7    stateCode     ="Data_Command_Error"
     0     stateCode     ="WriteSuccess"
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode{
        /**
         * 发送失败，蓝牙断开。
         */
        int WriteFailed = -1;
        /**
         * 发送数据被取消，修改了数据长度。
         */
        int WriteCancel = -2;
        /**
         * 蓝牙未打开。
         */
        int BleNotOpen  = -3;
        /**
         * 没有位置权限，或蓝牙权限
         */
        int PermissionError = -4;
        /**
         * 正在执行其他操作
         */
        int Processing = -5;
        /**
         * 蓝牙信息为空（名称和设备地址）
         */
        int NotFindDevice = -6;
        /**
         * Returned as -7, next to the other write-result codes.
         */
        int Data_Command_Error = -7;
        /**
         * 发送数据成功。
         */
        int WriteSuccess = 0;
    }

    public @interface RequestStatusCode{
        /**
         * 没有发送记录
         */
        int ErrorNotResponse = 1001;
        /**
         * 获取到的数据为空
         */
        int ErrorResponseException = 1002;
        /**
         * 蓝牙断开连接
         */
        int ErrorBluetoothDisconnected = 1003;
        /**
         * 发送数据格式不符合
         */
        int ErrorDataError = 1004;
        /**
         * 发送数据超时未获取数据
         */
        int ErrorTimeout = 1005;
    }

    /**
     * Values run from 2503 to 2528 with no codes between 2506 and 2510.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SPPStatus{
        /**
         * 蓝牙当前待机状态，蓝牙未连接时也是此状态
         */
        int DISCONNECT = 2503;
        /**
         * 蓝牙正在连接，开始连接后返回的状态
         */
        int CONNECTING = 2504;
        /**
         * 蓝牙已连接，连接设备成功的提醒
         */
        int CONNECTED = 2505;
        /**
         * 蓝牙正在断开，点击断开后返回的状态
         */
        int DISCONNECTING = 2506;
        /**
         * 蓝牙连接超时
         */
        int ConnectTimeOut = 2510;
        /**
         * 连接状态改变
         */
        int ConnectionChanged = 2511;
        /**
         * 服务已被发现
         */
        int ServicesDiscovered = 2512;
        /**
         * 数据读取
         */
        int Read = 2513;
        /**
         * 数据写入
         */
        int Write = 2514;
        /**
         * 数据发生改变, notification/indication 被打开后，可接受到此监听
         */
        int Changed = 2515;
        /**
         * 描述符被写入， notification/indication被打开时写入，未打开时，不调用此方法
         */
        int DescriptorWriter = 2516;
        /**
         * 描述符被读取
         */
        int DescriptorRead = 2517;
        /**
         * Start and Stop are adjacent codes, 2518 and 2519.
         */
        int Start = 2518;
        /**
         * 蓝牙停止
         */
        int Stop = 2519;

        int OnReady = 2520;
        int ConnectFailed = 2521;
        int ConnectError = 2522;
        int ConnectException = 2523;
        /**
         * onReadRssi
         */
        int ReadRssi = 2524;
        int NotifySuccess = 2525;
        /**
         * MTU改变
         */
        int MTUCHANGED = 2526;
        /**
         * 蓝牙关闭
         */
        int BluetoothStatusOff = 2527;
        /**
         * 蓝牙打开
         */
        int BluetoothStatusOn = 2528;
    }

    /**
     * Print results use 2001 to 2005, separate from the request error range.
     */
    public @interface PrintfResultCallBackCode {
        /**
         * 打印成功状态码
         */
        int PRINTF_RESULT_SUCCESS = 2001;
        /**
         * 发送指令错误
         */
        int PRINTF_RESULT_CMD_ERROR = 2002;
        /**
         * 蓝牙连接异常
         */
        int PRINTF_RESULT_BLUETOOTH = 2003;
        /**
         * 参数错误 当前有打印机连接 + 文件类型
         */
        int PRINTF_RESULT_PARAMETER_ERROR = 2004;
        /**
         * 取消打印
         */
        int PRINTF_RESULT_CANCEL = 2005;
    }

    /**
     * Batch print outcomes use the 10001 range, kept apart from the single-print codes.
     */
    public @interface PrintResultCode {
        /**
         * 多张打印成功
         */
        int MULTIPLE_PRINTF_SUCCESS = 10001;
        /**
         * 多张打印出错
         */
        int MULTIPLE_PRINTF_ERROR = 10002;

        /**
         * 多张打印中断
         */
        int MULTIPLE_PRINTF_INTERRUPT = 10003;
    }
}
