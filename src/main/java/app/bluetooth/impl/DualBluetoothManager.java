/*
 * Presents two printer connection managers as one BTManager: a BluetoothPrinter instance as the
 * primary and a PrinterManager instance as the secondary. Scanning, device identity, firmware step
 * and all byte and entity writes go to the primary only. Pairing picks a manager by a flag on the
 * BluetoothModel, and the two job-sending methods go to the secondary only when it is connected.
 * Teardown calls such as close, disconnect and brokenBluetooth act on whichever manager reports a
 * connection, checking the primary first. Connection events from both managers reach one shared
 * listener, which relays them to the callback given to setConnectCallBack; the listener is
 * attached when a scan starts and detached in onDestroy.
 */
package app.bluetooth.impl;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothPrinter;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;

import java.util.List;

import log.Logger;
import app.bluetooth.BTManager;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import bluetooth.callback.ConnectResultCallback;
import printer.bluetooth.manager.PrinterManager;
import app.callback.PrinterDevice;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;
import util.StringUtils2;

public class DualBluetoothManager implements BTManager {
    /**
     * Set once in the constructor from BluetoothPrinter.getInstance(); it receives every call that
     * this class does not route to the secondary.
     */
    public BluetoothPrinter primaryManager;
    /**
     * Set once from PrinterManager.getInstance(); it handles pairing for flagged models and the
     * two job-sending methods, and is the fallback target of teardown calls when the primary is
     * not connected.
     */
    public PrinterManager secondaryManager;

    /**
     * Consumer callback for connection results. connectListener reads it at the moment of each
     * event, so it can be set or replaced after a scan has started. While it is null, close and
     * fail are only logged and success is dropped.
     */
    public PrintConnectCallback connectCallBack;

    public DualBluetoothManager() {
        primaryManager = BluetoothPrinter.getInstance();
        secondaryManager = PrinterManager.getInstance();
    }

    /**
     * Attaches the shared connectListener to the primary and, if present, the secondary, so that
     * outcomes from either manager reach connectCallBack. beginScan and reScan both call this
     * before the search is started.
     */
    private void registerConnectCallbacks() {
        primaryManager.addConnectResultCallBack(connectListener);
        if (secondaryManager != null) {
            secondaryManager.addConnectResultCallBack(connectListener);
        }
    }


    @Override
    public void beginScan(PrintScanCallback printScanCallback) {
        registerConnectCallbacks();
        primaryManager.beginSearch(printScanCallback);
    }

    @Override
    public void reScan(PrintScanCallback printScanCallback) {
        registerConnectCallbacks();
        primaryManager.reSearch(printScanCallback);
    }

    @Override
    public void brokenBluetooth() {
        // Acts on at most one manager: the primary if it reports a connection, otherwise the
        // secondary if it does, and nothing when neither is connected. close and disconnect use
        // the same primary-first choice.
        if (primaryManager.isConnect()) {
            primaryManager.brokenBluetooth();
        } else if (secondaryManager.isConnect()) {
            secondaryManager.brokenBluetooth();
        }
    }

    @Override
    public void clearCacheDevice() {
        primaryManager.clearCacheDevice();
    }

    @Override
    public void clearCopies() {
        primaryManager.clearCopies();
    }

    @Override
    public void close(boolean disconnectSend) {
        if (primaryManager.isConnect()) {
            primaryManager.close(disconnectSend);
        } else if (secondaryManager.isConnect()) {
            secondaryManager.close(disconnectSend);
        }
    }

    @Override
    public void connectLastBluetooth() {
        primaryManager.connectLastBluetooth();
    }

    @Override
    public void disconnect(boolean disconnectSend) {
        if (primaryManager.isConnect()) {
            primaryManager.disconnect(disconnectSend);
        } else if (secondaryManager.isConnect()) {
            secondaryManager.disconnect(disconnectSend);
        }
    }

    @Override
    public void enableScanCallBack(PrintScanCallback printScanCallback, boolean enable) {
        primaryManager.setScanCallBackEnable(printScanCallback, enable);
    }

    @Override
    public String getDeviceAddress() {
        // When StringUtils2.isEmpty reports the primary's address as empty, "" is returned in its
        // place; only the primary is asked, whichever manager holds the connection.
        String deviceAddress = primaryManager.getDeviceAddress();
        return StringUtils2.isEmpty(deviceAddress) ? "" : deviceAddress;
    }

    @Override
    public String getDeviceName() {
        String deviceName = primaryManager.getDeviceName();
        return StringUtils2.isEmpty(deviceName) ? "" : deviceName;
    }

    @Override
    public FirmwareStep getFirmwareUpgradeStep() {
        return primaryManager.getFirmwareUpgradeStep();
    }

    @Override
    public String[] initDevicesRange() {
        // Device names come from DeviceConfigManager's full list, not from either connection
        // manager.
        return DeviceConfigManager.getInstance().getAllDeviceName();
    }

    @Override
    public boolean isBluetoothEnabled() {
        // Reads the adapter state through the ClassicBluetooth instance, whichever manager is in
        // use.
        return ClassicBluetooth.getInstance().isEnabledBluetooth();
    }

    @Override
    public boolean isConnect() {
        // Both managers are queried, so true means at least one of them reports a connection; for
        // example, primary false and secondary true gives true.
        boolean primaryConnected = primaryManager.isConnect();
        boolean secondaryConnected = secondaryManager.isConnect();
        return primaryConnected || secondaryConnected;
    }

    @Override
    public boolean isManualPair() {
        return primaryManager.isManualPair();
    }

    @Override
    public boolean isScanning() {
        return primaryManager.isSearching();
    }

    @Override
    public void noticeOldData() {
        primaryManager.noticeOldData();
    }

    @Override
    public void onDestroy(PrintScanCallback printScanCallback) {
        // The scan callback is disabled and then unregistered from the primary, the shared
        // listener is removed and the search is stopped. The secondary only had the listener
        // attached, so removing the listener is all it needs.
        primaryManager.setScanCallBackEnable(printScanCallback, false);
        primaryManager.unregisterScanCallBack(printScanCallback);
        primaryManager.removeConnectResultCallBack(connectListener);
        primaryManager.stopSearch();
        if (secondaryManager != null) {
            secondaryManager.removeConnectResultCallBack(connectListener);
        }
    }

    @Override
    public void onNotifyChanged(String address, byte[] bytes) {
        primaryManager.onNotifyChanged(address, bytes);
    }

    @Override
    public void onRemoveTimeoutCallback(String type) {
        // The timeout callback is removed only from the primary, and only while the primary
        // reports a connection; otherwise the call is ignored.
        if (primaryManager.isConnect()) {
            primaryManager.onRemoveTimeoutCallback(type);
        }
    }

    @Override
    public void openBluetoothAdapter(ActivityResultLauncher<Intent> activityResultLauncher) {
        primaryManager.openBluetoothAdapter(activityResultLauncher);
    }


    @Override
    public void pairBluetooth(BluetoothModel bluetoothModel, boolean disconnectSend) {
        // The model's isDevicesFormYinXiang flag picks the manager. In either case only the
        // model's MAC address and disconnectSend are passed on.
        if (bluetoothModel.isDevicesFormYinXiang()) {
            secondaryManager.pairBluetooth(bluetoothModel.getBluetoothMac(), disconnectSend);
        } else {
            primaryManager.pairBluetooth(bluetoothModel.getBluetoothMac(), disconnectSend);
        }
    }


    @Override
    public void sendBytesToRead(String address, byte[] sendData, int waitTimeout, int waitCount, boolean useCMD, SendBytesToResponseCallBack responseCallBack) {
        primaryManager.sendBytesToRead(address, sendData, waitTimeout, waitCount, useCMD, responseCallBack);
    }

    @Override
    public void sendYinXiangTask(PrintCommand printCommand, PrinterDevice printerDevice) {
        // Sent only when the secondary exists and reports a connection; otherwise the command is
        // dropped without a callback or an error.
        if (secondaryManager != null && secondaryManager.isConnect()) {
            secondaryManager.sendYinXiangTask(printCommand, printerDevice);
        }
    }

    @Override
    public void setCancelWriteEntity(boolean b) {
        // Forwarded only while the primary reports a connection.
        if (primaryManager.isConnect()) {
            primaryManager.setCancelWriteEntity(b);
        }
    }

    @Override
    public void setConnectCallBack(PrintConnectCallback printConnectCallback) {
        // Kept in this class rather than handed to the managers; connectListener relays the events
        // of both managers to it.
        this.connectCallBack = printConnectCallback;
    }

    @Override
    public void setDeviceAddress(String s) {
        primaryManager.setDeviceAddress(s);
    }

    @Override
    public void setDeviceName(String s) {
        primaryManager.setDeviceName(s);
    }

    @Override
    public void setFirmwareUpgradeStep(FirmwareStep firmwareStep) {
        primaryManager.setFirmwareUpgradeStep(firmwareStep);
    }

    @Override
    public void setManualPair(boolean b) {
        // A connection on either manager is enough, but the flag is always set on the primary,
        // which is also the manager that isManualPair reads.
        if (primaryManager.isConnect() || secondaryManager.isConnect()) {
            primaryManager.setManualPair(b);
        }
    }

    @Override
    public void stopScan() {
        primaryManager.stopSearch();
    }

    @Override
    public int write(byte[] bytes) {
        // Raw writes always go to the primary, and its return value is passed back unchanged.
        return primaryManager.write(bytes);
    }

    @Override
    public void writeEntity(String type, byte[] cmd, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        primaryManager.writeEntity(type, cmd, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }

    @Override
    public void writeEntityWithControl(String type, byte[] cmd, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        primaryManager.writeEntityWithControl(type, cmd, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }


    @Override
    public void writeEntityWithSN(String type, TSPLPrintData printData, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        primaryManager.writeEntityWithSN(type, printData, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }

    @Override
    public void writeImageEntity(String type, List<TSPLReceiptPrintData> image, SendBytesProgressCallBack list) {
        primaryManager.writeImageEntity(type, image, list);
    }

    @Override
    public void writeYinXiangBuild(PrinterHelper.JobBuilder jobBuilder) {
        // As with sendYinXiangTask, the builder goes only to a connected secondary and is dropped
        // otherwise.
        if (secondaryManager != null && secondaryManager.isConnect()) {
            secondaryManager.writeYinXiangBuild(jobBuilder);
        }
    }

    @Override
    public void writeImageEntity(TSPLPrintData tsplPrintData, SendBytesProgressCallBack sendBytesProgressCallBack) {
        primaryManager.writeImageEntity(tsplPrintData, sendBytesProgressCallBack);
    }

    /**
     * 统一连接回调
     */
    public ConnectResultCallback connectListener = new ConnectResultCallback() {

        @Override
        public void close(BluetoothModel bluetoothModel, boolean byMySelf) {
            // close is relayed first and then logged with the MAC address, the name and the
            // byMySelf flag.
            if (connectCallBack != null) {
                connectCallBack.close(bluetoothModel, byMySelf);
            }
            Logger.e("close:" + bluetoothModel.getBluetoothMac() + "\t\t" + bluetoothModel.getBluetoothName() + "\t\tmanualDisconnect:" + byMySelf);
        }

        @Override
        public void fail(BluetoothModel bluetoothModel) {
            // fail is logged before it is relayed, so the entry is written even when no consumer
            // callback is set.
            Logger.e("fail:" + bluetoothModel.getBluetoothMac() + " " + bluetoothModel.getBluetoothName());
            if (connectCallBack != null) {
                connectCallBack.fail(bluetoothModel);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void success(BluetoothModel bluetoothModel) {
            // A success is reported through onConnectResult and, unlike close and fail, is not
            // logged.
            if (connectCallBack != null) {
                connectCallBack.onConnectResult(bluetoothModel);
            }
        }
    };
}
