/*
 * Decides whether and how to follow up with a PrinterInfoTask for the current device. run reads
 * the device from DeviceManager. For encrypted paper it first requests the serial number and
 * schedules the info task once that request completes. For devices that support settings it
 * schedules the task directly, and otherwise it does nothing.
 */
package app.battery.notify;

import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.RFIDMode;

import java.util.concurrent.TimeUnit;

import log.Logger;
import printer.DeviceManager;
import printer.PrinterManager;
import printer.ThreadPoolManager;

public class RfidStatusTask implements Runnable {
    public RFIDMode mode = RFIDMode.RFID_MODE_EZ_NORMAL;

    public RfidStatusTask() {
    }

    public RfidStatusTask(RFIDMode mode) {
        this.mode = mode;
    }


    public static void scheduleTask() {
        // Schedules a new PrinterInfoTask, not this class, on the looper pool after a 500 ms
        // delay.
        ThreadPoolManager.getInstance().getLooperThreadPool().schedule(new PrinterInfoTask(), 500, TimeUnit.MILLISECONDS);
    }

    public static void start(){
        scheduleTask();
    }

    @Override
    public void run() {
        DeviceManager instance = DeviceManager.getInstance(ContextUtils.getContext());
        // Nothing is scheduled when there is no DeviceManager or no current device.
        if (instance != null && instance.getDevices() != null) {
            final Devices devices = instance.getDevices();
            if (devices.isPaperEncrypt()) {
                queryRfidStatus();
            } else if(devices.supportSetting()) {
                scheduleTask();
            }
        }
    }

    public final void queryRfidStatus() {
        PrinterManager instance = PrinterManager.getInstance(ContextUtils.getContext());
        instance.getPrinterSerialNumber(new PrinterManager.PrintCallback() {

            @Override
            public void getComplete() {
                // The follow-up is tied to completion rather than success; getSuccess only logs
                // the print status and RFID.
                start();
            }
            @Override
            public void getError(int errorCode) {
                Logger.e("PrinterRFIDTask:" + errorCode);
            }

            @Override
            public void getSuccess() {
                PrinterInfo printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
                if( printerInfo != null ) {
                    Logger.d("PrintStatus:" + printerInfo.getPrintStatus() + " rfid:" + printerInfo.getRfid());
                }
            }
        });
    }
}
