/*
 * Reads the printer's battery level and charging state and publishes them on the default EventBus
 * as a GetBatteryEvent, storing the values in the BTPrinterManager singleton. run picks one of
 * three request paths. The two vendor modes parse their own callback replies. The default path
 * only writes a raw battery command over TSPL or BLE. The static notifyBattery and parseBattery
 * decode reply frames of 11, 12 or 14 bytes. They post only when the level or charge flag differs
 * from the stored values, or when no reading has been stored yet.
 */
package app.battery.notify;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Pair;

import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.YXLowBatteryEvent;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.BcdUtils;
import com.talranex.uitils.ByteArrayUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ToastUtil;
import com.alsarel.blelibrary.ble.model.BleDevice;
import com.alsarel.blelibrary.demo.BleRssiDevice;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.tspl.GenericTSPL;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import app.print.PrintResult;

import app.bluetooth.impl.BTPrinterManager;

import callback.PrintCallback;

import log.Logger3;

import ble.BleManager;

import blecallback.BleWriteCallback;

import printer.ActivityStack;

import printer.bluetooth.manager.EscPrintManager;

import printer.bluetooth.manager.PrinterManager;

import printer.command.PrinterCommand;

import app.callback.PrinterDevice;

/**
 * 向打印机读取电量，并通过 EventBus 发布结果
 */
public class BatteryNotifier implements Runnable {

    public final String TAG = this.getClass().getSimpleName();

    public GenericTSPL tsplPrinter;

    public BleRssiDevice bleDevice;

    public BatteryMode batteryMode;

    /**
     * Each constructor sets exactly one of the three fields and leaves the other two null, so the
     * constructor chosen decides which branch run takes.
     */
    public BatteryNotifier(GenericTSPL tsplPrinter) {
        this.tsplPrinter = tsplPrinter;
    }


    public BatteryNotifier(BleRssiDevice bleDevice) {
        this.bleDevice = bleDevice;
    }


    public BatteryNotifier(BatteryMode batteryMode) {
        this.batteryMode = batteryMode;
    }

    /**
     * The stored battery, charge flag and hadGetDevicesBattery act as a cache. Repeated identical
     * replies are swallowed after the first event, while the first valid reply always posts even
     * if it matches the defaults.
     */
    public static void notifyBattery(byte[] responseData) {
        //判断电量是否正确
        if (PrinterConfig.judgeBatteryIsOk(responseData)) {
            Pair<Integer, Boolean> result = parseBattery(responseData);
            int battery = result.first;
            boolean charge = result.second;
            boolean chargeChanged = charge != BTPrinterManager.getInstance().isDevicesCharge();
            if (BTPrinterManager.getInstance().getDevicesBattery() != battery || chargeChanged || !BTPrinterManager.getInstance().hadGetDevicesBattery) {
                BTPrinterManager.getInstance().setDevicesBattery(battery);
                BTPrinterManager.getInstance().setDevicesCharge(charge);
                BTPrinterManager.getInstance().hadGetDevicesBattery = true;
                EventBus.getDefault()
                        .post(new GetBatteryEvent(true, BTPrinterManager.getInstance().getDevicesBattery(), BTPrinterManager.getInstance().isDevicesCharge()));
            }
        }
    }

    /**
     * Returns (0, false) when the frame fails the validity check or its length is not 11, 12 or
     * 14, so callers cannot tell a zero reading from an unparsed frame.
     */
    public static Pair<Integer, Boolean> parseBattery(byte[] responseData) {
        int battery = 0;
        boolean charge = false;
        // 获得设备电量以及充电状态
        if (PrinterConfig.judgeBatteryIsOk(responseData)) {
            if (responseData.length == 11) {
                // Single BCD byte at index 8 holds the level, for example 0x45 becomes "45" and
                // then 45; this length carries no charge flag, so charge stays false.
                battery = Integer.parseInt(BcdUtils.bcd2Str(new byte[]{responseData[responseData.length - 3]}));
            } else if (responseData.length == 12) {
                // In a 12-byte frame the charge flag is the BCD byte at index 9, equal to 1 when
                // charging, and the level moves one byte earlier to index 8.
                charge = Integer.parseInt(BcdUtils.bcd2Str(new byte[]{responseData[responseData.length - 3]})) == 1;
                battery = Integer.parseInt(BcdUtils.bcd2Str(new byte[]{responseData[responseData.length - 4]}));
            } else if (responseData.length == 14) {
                // The BCD byte at index 11 is round-tripped through int and String and then reread
                // as hex, so byte 0x31 gives "31", then 0x31, and charge becomes true.
                String charged = String.valueOf(Integer.parseInt(BcdUtils.bcd2Str(new byte[]{responseData[responseData.length - 3]})));
                charge = Integer.parseInt(charged, 16) == 0x31;
                // Takes the bytes after the first 0x20 up to, but not including, index 11. Each
                // byte's numeric character value is appended as a digit, so bytes '6','4' build
                // "64".
                byte[] data_del = Arrays.copyOfRange(responseData, ByteArrayUtils.indexOfValueBySeqOptim(responseData, (byte) 0x20) + 1, responseData.length - 3);
                StringBuilder ee = new StringBuilder();
                for (byte by : data_del) {
                    ee.append(Character.getNumericValue(by));
                }
                // The joined digits are parsed as a decimal int, passed through
                // ToastUtil.decToHex, and that result is parsed again as a decimal int to give the
                // level.
                String r = ToastUtil.decToHex(Integer.parseInt(ee.toString()));
                battery = Integer.parseInt(r);
            }
        }
        return new Pair<>(battery, charge);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // Skips the request when the top activity's simple class name appears in
        // noPowerRequestRequiredUI; the match is an exact, case-sensitive string comparison.
        String activityName = ActivityStack.getInstance().getCurrentActivity().getClass().getSimpleName();
        // 判断发起请求的界面是否需要向打印机读取电量
        if (Arrays.asList(noPowerRequestRequiredUI).contains(activityName)) {
            return;
        }
        if (!BTPrinterManager.getInstance().isConnect()) {
            Logger3.w("不获取电量 未连接蓝牙");
            return;
        }

        if (batteryMode == BatteryMode.BATTERY_MODE_AY) {
            EscPrintManager.getInstance().getBattery(new PrintCallback() {
                @Override
                public void onTaskStatus(int status, byte[] bytes) {
                    // 361000：获取电量成功
                    if (status == 361000) {
                        // Only a two-byte reply is used. Byte 0 equal to 2 means charging, and
                        // byte 1 is the level. Unlike notifyBattery, this branch stores and posts
                        // on every successful reply, even when nothing changed.
                        if (bytes.length == 2) {
                            boolean charging = (bytes[0] == 2);
                            byte power = bytes[1];
                            BTPrinterManager.getInstance().setDevicesBattery(power);
                            BTPrinterManager.getInstance().setDevicesCharge(charging);
                            BTPrinterManager.getInstance().hadGetDevicesBattery = true;
                            EventBus.getDefault().post(new GetBatteryEvent(true, BTPrinterManager.getInstance().getDevicesBattery(), BTPrinterManager.getInstance().isDevicesCharge()));
                            // Low-battery threshold here is below 20, while the other vendor path
                            // uses below 5.
                            if (power < 20) {
                                EventBus.getDefault().post(new YXLowBatteryEvent());
                            }
                        }
                    }
                }
            });
            return;
        }

        if (batteryMode == BatteryMode.BATTERY_MODE_YX) {
            PrinterManager.getInstance()
                    .getBattery(new PrinterDevice() {
                        @Override
                        public void readCall(PrintResult printResult) {
                            if (printResult.getStatus() == 1) {
                                // Reads the level from data index 1. The charge flag is always
                                // stored as false, because this reply is not read for charging
                                // state.
                                byte power = printResult.getData()[1];
                                BTPrinterManager.getInstance().setDevicesBattery(power);
                                BTPrinterManager.getInstance().setDevicesCharge(false);
                                BTPrinterManager.getInstance().hadGetDevicesBattery = true;
                                EventBus.getDefault().post(new GetBatteryEvent(true, BTPrinterManager.getInstance().getDevicesBattery(), BTPrinterManager.getInstance().isDevicesCharge()));
                                if (power < 5) {
                                    EventBus.getDefault().post(new YXLowBatteryEvent());
                                }
                            }
                        }
                    });
            return;
        }

        // 添加指令
        PrinterCommand printerCommand = new PrinterCommand();
        printerCommand.battery();
        byte[] bytes = printerCommand.convertBattery();
        if (tsplPrinter != null) {
            this.tsplPrinter
                    .raw(
                            Raw.builder()
                                    .command(bytes)
                                    .newline(false)
                                    .build())
                    .write();
        } else {
            // Without a TSPL printer, the same raw command bytes are built into a binary frame and
            // written to bleDevice; only success is logged.
            byte[] binary = Raw.builder()
                    .command(bytes)
                    .newline(false)
                    .build()
                    .getBinary();

            Logger3.d(HexUtils.bytes2HexString(binary));
            BleManager.getInstance().write(bleDevice, binary, new BleWriteCallback<BleDevice>() {
                @Override
                public void onWriteSuccess(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
                    Logger3.d("onWriteSuccess:" + HexUtils.bytes2HexString(binary));
                }
            });
        }
    }


    public String[] noPowerRequestRequiredUI = {
            "BluetoothDetailActivity",
            "PrintBaseActivity",
            "PrintActivity",
            "AIGalleryGeneratePicturesActivity",
            "Print4InchActivity",
            "GlobalDialogActivity"
    };
}
