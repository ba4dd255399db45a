/*
 * Implements BTManager over a single BluetoothManager2 instance and forwards most calls to it
 * unchanged. A scan stores the latest PrintScanCallback in a field and passes it to the manager's
 * search. The connect callback goes straight to the manager instead of being held here.
 * enableScanCallBack, noticeOldData, sendYinXiangTask and writeYinXiangBuild have empty bodies, so
 * those requests are ignored, and the selectable device names come from a string-array resource.
 */
package app.bluetooth.impl;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.R;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothManager2;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;

import java.util.List;

import app.bluetooth.BTManager;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import app.callback.PrinterDevice;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;

public class PrinterBluetoothAdapter implements BTManager {

    public String TAG = PrinterBluetoothAdapter.class.getSimpleName();

    /**
     * Set once from BluetoothManager2.getInstance(); almost every call delegates to it.
     */
    public BluetoothManager2 manager;
    /**
     * Latest callback from beginScan or reScan. Each scan overwrites it, and it is the callback
     * that the manager's search receives.
     */
    public PrintScanCallback scanCallBack;

    public PrinterBluetoothAdapter() {
        manager = BluetoothManager2.getInstance();
    }

    @Override
    public void beginScan(PrintScanCallback printScanCallback) {
        this.scanCallBack = printScanCallback;
        // Runs after the callback is stored and before the search starts; because it is final and
        // empty, subclasses cannot add work here.
        prepareScanState();
        manager.beginSearch(scanCallBack);
    }

    @Override
    public void reScan(PrintScanCallback printScanCallback) {
        this.scanCallBack = printScanCallback;
        prepareScanState();
        manager.reSearch(scanCallBack);
    }

    // Nothing needs preparing before a scan in this implementation.
    public final void prepareScanState() {
    }


    @Override
    public void brokenBluetooth() {
        manager.brokenBluetooth();
    }

    @Override
    public void clearCacheDevice() {
        manager.clearCacheDevice();
    }

    @Override
    public void clearCopies() {
        manager.clearCopies();
    }

    @Override
    public void close(boolean disconnectSend) {
        manager.close(disconnectSend);
    }

    @Override
    public void connectLastBluetooth() {
        manager.connectLastBluetooth();
    }

    @Override
    public void disconnect(boolean disconnectSend) {
        manager.disconnect(disconnectSend);
    }

    /**
     * Empty: the callback and the enable flag are ignored and nothing reaches the manager.
     */
    @Override
    public void enableScanCallBack(PrintScanCallback printScanCallback, boolean enable) {
    }

    @Override
    public String getDeviceAddress() {
        // Returned as the manager gives it, without the empty-to-"" replacement that
        // DualBluetoothManager applies.
        return manager.getDeviceAddress();
    }

    @Override
    public String getDeviceName() {
        return manager.getDeviceName();
    }

    @Override
    public FirmwareStep getFirmwareUpgradeStep() {
        return manager.getFirmwareUpgradeStep();
    }

    @Override
    public String[] initDevicesRange() {
        // Names are loaded on each call from the bluetooth_ble_list string-array through the app
        // context, not from the manager.
        return ContextUtils.getContext().getResources().getStringArray(R.array.bluetooth_ble_list);
    }

    @Override
    public boolean isBluetoothEnabled() {
        return ClassicBluetooth.getInstance().isEnabledBluetooth();
    }

    @Override
    public boolean isConnect() {
        return manager.isConnect();
    }

    @Override
    public boolean isManualPair() {
        return manager.isManualPair();
    }

    @Override
    public boolean isScanning() {
        return manager.isSearching();
    }

    @Override
    public void noticeOldData() {
    }

    @Override
    public void onDestroy(PrintScanCallback printScanCallback) {
        // Only the search is stopped. The given callback is neither disabled nor unregistered
        // here, and the connect callback set on the manager is left in place.
        manager.stopSearch();
    }

    @Override
    public void onNotifyChanged(String address, byte[] bytes) {
        manager.onNotifyChanged(address, bytes);
    }

    @Override
    public void onRemoveTimeoutCallback(String type) {
        manager.onRemoveTimeoutCallback(type);
    }

    @Override
    public void openBluetoothAdapter(ActivityResultLauncher<Intent> activityResultLauncher) {
        manager.openBluetoothAdapter(activityResultLauncher);
    }


    @Override
    public void pairBluetooth(BluetoothModel bluetoothModel, boolean disconnectSend) {
        // Only the model's MAC address reaches the manager; no flag on the model changes where the
        // pairing goes.
        manager.pairBluetooth(bluetoothModel.getBluetoothMac(), disconnectSend);
    }

    @Override
    public void sendBytesToRead(String address, byte[] sendData, int waitTimeout, int waitCount, boolean useCMD, SendBytesToResponseCallBack responseCallBack) {
        manager.sendBytesToRead(address, sendData, waitTimeout, waitCount, useCMD, responseCallBack);
    }

    /**
     * Empty: the command and device are dropped with no callback or error.
     */
    @Override
    public void sendYinXiangTask(PrintCommand printCommand, PrinterDevice printerDevice) {

    }

    @Override
    public void setCancelWriteEntity(boolean b) {
        manager.setCancelWriteEntity(b);
    }

    @Override
    public void setConnectCallBack(PrintConnectCallback printConnectCallback) {
        // Handed straight to the manager, so connection events reach the consumer through
        // BluetoothManager2 and not through a relay in this class.
        manager.setConnectCallBack(printConnectCallback);
    }

    @Override
    public void setDeviceAddress(String s) {
        manager.setDeviceAddress(s);
    }

    @Override
    public void setDeviceName(String s) {
        manager.setDeviceName(s);
    }

    @Override
    public void setFirmwareUpgradeStep(FirmwareStep firmwareStep) {
        manager.setFirmwareUpgradeStep(firmwareStep);
    }

    @Override
    public void setManualPair(boolean b) {
        // Forwarded whatever the connection state, whereas DualBluetoothManager sets the flag only
        // while a manager is connected.
        manager.setManualPair(b);
    }

    @Override
    public void stopScan() {
        manager.stopSearch();
    }

    @Override
    public int write(byte[] bytes) {
        return manager.write(bytes);
    }

    @Override
    public void writeEntity(String type, byte[] cmd, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        manager.writeEntity(type, cmd, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }

    @Override
    public void writeEntityWithControl(String type, byte[] cmd, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        manager.writeEntityWithControl(type, cmd, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }

    @Override
    public void writeEntityWithSN(String type, TSPLPrintData printData, boolean useESC, long printerCMDPrintTimeout, boolean useCMD, SendBytesProgressCallBack sendBytesProgressCallBack) {
        manager.writeEntityWithSN(type, printData, useESC, printerCMDPrintTimeout, useCMD, sendBytesProgressCallBack);
    }

    @Override
    public void writeImageEntity(String type, List<TSPLReceiptPrintData> image, SendBytesProgressCallBack list) {
        manager.writeImageEntity(type, image, list);
    }

    /**
     * Empty: the job builder is ignored.
     */
    @Override
    public void writeYinXiangBuild(PrinterHelper.JobBuilder jobBuilder) {

    }

    @Override
    public void writeImageEntity(TSPLPrintData tsplPrintData, SendBytesProgressCallBack sendBytesProgressCallBack) {
        manager.writeImageEntity(tsplPrintData, sendBytesProgressCallBack);
    }
}
