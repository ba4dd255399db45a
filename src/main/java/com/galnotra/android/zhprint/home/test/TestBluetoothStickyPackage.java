package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.talranex.app.common.aop.annotation.CustomScheduled;
import com.talranex.app.common.aop.annotation.CustomScheduledAway;
import com.talranex.data.devices.Devices;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;

import app.annotation.MethodTag;
import log.Logger;
import printer.DeviceManager;
import printer.InkLicenseManager;
import printer.PrinterManager;
import printer.command.PrinterCommand;

/**
 * Test harness that fires several printer queries at staggered delays, so that replies arriving
 * close together over Bluetooth can be checked for being split or merged.
 */
public class TestBluetoothStickyPackage {

    /**
     * Runs every 500 ms up to 10 times, about 5 s in all, then calls taskExpiredCallback; the id
     * must match the one used in cancelScheduled.
     */
    @CustomScheduled(id = "scheduled", interval = 500, repeatCount = 10, taskExpiredCallback = "taskExpiredCallback")
    public void scheduled(Context mContext){
        Logger.d("scheduled: >>>>");
        PrinterManager.getInstance(mContext).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger.d("error:%d");
            }

            @Override
            public void getSuccess() {
                Logger.d("error:%d");
            }

            @Override
            public void getError(int error) {
                Logger.d("error:%d", error);
            }
        });
    }

    /**
     * Stops the repeating task whose id is "scheduled"; a different id here would leave that task
     * running.
     */
    @CustomScheduledAway(id = "scheduled")
    public void cancelScheduled(){
        Logger.d("cancelScheduled: >>>>");
    }

    /**
     * Named in the taskExpiredCallback attribute of scheduled, so renaming this method breaks that
     * link.
     */
    @MethodTag
    public void taskExpiredCallback(){
        Logger.d("taskExpiredCallback: >>>>");
    }

    public void sendCyclically(Context mContext){
        scheduled(mContext);
    }

    public void sendData(Context mContext) {
        PrinterCommand command = new PrinterCommand();
        command.config();;
        getRFID(mContext);
        printerConfig(mContext, command);
        isPowerSupply(mContext);
        getState(mContext);
    }

    /**
     * The delays 1500, 3000, 4500 and 6000 ms space the four queries 1.5 s apart, so the order
     * they reach the printer follows the delay values, not the call order in sendData.
     */
    @Delay(delay = 1500, id = "getRFID")
    static void getRFID(Context mContext){
        PrinterManager.getInstance(mContext).getPrinterSerialNumber(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        });
    }

    @Delay(delay = 4500, id = "printerConfig")
    static void printerConfig(Context mContext, PrinterCommand configCommand){
        Logger.d("printerConfig", configCommand.toString());
        PrinterManager.getInstance(mContext).getPrinterConfig(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, configCommand);
    }

    /**
     * 按设备指令类型选择电量模式并读取电量
     */
    @Delay(delay = 3000, id = "isPowerSupply")
    static void isPowerSupply(Context mContext){
        // Stays in the normal mode when no device is known or its command type is neither AY nor
        // YX.
        BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null){
            devices.getPrintModel();
            // AY is checked before YX, so a device that reports both gets the AY mode.
            if (devices.isAYCommand()){
                batteryMode = BatteryMode.BATTERY_MODE_AY;
            } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()){
                batteryMode = BatteryMode.BATTERY_MODE_YX;
            }
        }
        PrinterManager.getInstance(mContext).getBattery(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, batteryMode, true);
    }

    @Delay(delay = 6000, id = "getState")
    static void getState(Context mContext){
        Logger.d("getState");
        PrinterManager.getInstance(mContext).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, 1500, 1);
    }

    /**
     * 口袋标签纸满电量
     */
    @Delay(delay = 7500, id = "getPocketPowerSupportPaper")
    static void getPocketPowerSupportPaper(Context mContext){
        Logger.d("getPocketPowerSupportPaper");
        PrinterManager.getInstance(mContext).getPocketPowerSupportPaper(new PocketPowerSupplyCallback());
    }

    @Delay(delay = 9000, id = "getPocketInkCMY")
    static void getPocketInkCMY(Context mContext){
        Logger.d("getPocketInkCMY");
        InkLicenseManager.getInstance().getPocketInkCMY(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        });
    }

    public void testBluetoothSticky(Context mContext) {
        sendData(mContext);
    }
}
