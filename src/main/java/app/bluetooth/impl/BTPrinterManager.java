/*
 * Keeps one shared BTManager and forwards Bluetooth and printing calls to it, so callers do not
 * depend on which transport is active. The constructor reads the stored "bluetooth_type" setting,
 * and changeBTMode then picks a factory by mode and replaces btManager: BLE gets
 * BTManagerFactoryImpl and every other mode gets BluetoothManagerFactory. Write-style calls are
 * synchronized on this object so they do not overlap, while queries, scanning and setters are
 * forwarded without locking. Battery, charge and print-frequency values are only stored and
 * returned here.
 */
package app.bluetooth.impl;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.print.bt.BTMode;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bluetooth.BTManager;
import app.bluetooth.BTManagerFactory;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import app.callback.PrinterDevice;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;

/**
 * 蓝牙管理接口
 */
public class BTPrinterManager {

    /**
     * Battery level, charging flag and whether a level has been read are plain public fields with
     * setters; nothing in this class updates them itself.
     */
    public int devicesBattery = 0;

    public boolean isDevicesCharge = false;

    public boolean hadGetDevicesBattery = false;
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static BTPrinterManager instance;

    public BTManager btManager;

    public BTManagerFactory factory;

    public BTMode btMode;

    public static BTPrinterManager getInstance() {
        if (instance == null) {
            instance = new BTPrinterManager();
        }
        return instance;
    }

    public BTPrinterManager() {
        // Reads the stored mode as an int, using BTMode.SPP's value when nothing is saved, and
        // converts it with BTMode.valueOf(int); this is the only place the preference is read, and
        // changeBTMode does not write it back.
        this.changeBTMode(BTMode.valueOf(PreferenceStore.getInstance().getInt("bluetooth_type", BTMode.SPP.getMode())));
    }

    /**
     * Switching modes builds a fresh manager and drops the previous btManager without calling
     * close on it, so a connection that should end must be closed before the switch.
     */
    public void changeBTMode(BTMode mode) {
        this.btMode = mode;
        initBTManager();
    }

    public int getDevicesBattery() {
        return devicesBattery;
    }

    public void setDevicesBattery(int devicesBattery) {
        this.devicesBattery = devicesBattery;
    }

    public boolean isDevicesCharge() {
        return isDevicesCharge;
    }

    public void setDevicesCharge(boolean devicesCharge) {
        isDevicesCharge = devicesCharge;
    }

    public boolean isHadGetDevicesBattery() {
        return hadGetDevicesBattery;
    }

    public void setHadGetDevicesBattery(boolean hadGetDevicesBattery) {
        this.hadGetDevicesBattery = hadGetDevicesBattery;
    }

    public boolean isBluetoothEnabled() {
        return btManager.isBluetoothEnabled();
    }

    public void openBluetoothAdapter(ActivityResultLauncher<Intent> launcher) {
        btManager.openBluetoothAdapter(launcher);
    }

    /**
     * Answers from the stored btMode, not from the manager instance.
     */
    public boolean isModeBLE() {
        return btMode == BTMode.BLE;
    }

    public void stopScan() {
        btManager.stopScan();
    }

    public void reScan(PrintScanCallback scanCallback) {
        btManager.reScan(scanCallback);
    }

    public void beginScan(PrintScanCallback callback) {
        btManager.beginScan(callback);
    }

    public boolean isScanning() {
        return btManager.isScanning();
    }

    public void enableScanCallBack(PrintScanCallback callback,boolean enable) {
        btManager.enableScanCallBack(callback,enable);
    }

    public void clearCacheDevice() {
        btManager.clearCacheDevice();
    }

    public void connectLastBluetooth() {
        btManager.connectLastBluetooth();
    }

    /**
     * The flag is passed on as BTManager.close's manualClose argument.
     */
    public void close(boolean disconnect) {
        btManager.close(disconnect);
    }

    /**
     * The synchronized write methods share this object's monitor, so two threads cannot be inside
     * them at once; they block each other but not the unsynchronized methods.
     */
    public synchronized int write(byte[] bytes) {
        return btManager.write(bytes);
    }

    public synchronized void writeEntityWithControl(String address,byte[] data, boolean onECPos, long writeTime, final boolean needResponse, final SendBytesProgressCallBack callBack) {
        btManager.writeEntityWithControl(address,data,onECPos,writeTime,needResponse,callBack);
    }

    /**
     * Not synchronized, so a cancel can be set from another thread while a synchronized write call
     * is still running.
     */
    public void setCancelWriteEntity(boolean cancelWriteEntity) {
        btManager.setCancelWriteEntity(cancelWriteEntity);
    }

    /**
     * Convenience form that uses a write time of TimeUnit.SECONDS.toMillis(60) = 60000 ms and
     * needResponse false; calling the six-argument overload re-enters the same monitor, which Java
     * allows.
     */
    public synchronized void writeEntity(final String address,byte[] data, boolean onECPos, final SendBytesProgressCallBack callBack) {
        writeEntity(address, data, onECPos, TimeUnit.SECONDS.toMillis(60), false, callBack);
    }

    public synchronized void writeEntity(final String address,byte[] data, boolean onECPos, long writeTime, final boolean needResponse, final SendBytesProgressCallBack callBack){

        btManager.writeEntity(address,data,onECPos,writeTime,needResponse,callBack);
    }
    public synchronized void writeEntityWithSN(final String address, TSPLPrintData printData, boolean onECPos, long writeTime, final boolean needResponse, final SendBytesProgressCallBack callBack){
        btManager.writeEntityWithSN(address,printData,onECPos,writeTime,needResponse,callBack);
    }

    public synchronized void writeImageEntity(final String address, final List<TSPLReceiptPrintData> data, final SendBytesProgressCallBack callBack) {
        btManager.writeImageEntity(address,data,callBack);
    }

    public synchronized void writeImageEntity(TSPLPrintData data, SendBytesProgressCallBack callBack) {
        btManager.writeImageEntity(data,callBack);
    }

    public boolean isConnect() {
        return btManager.isConnect();
    }

    public void setConnectCallBack(PrintConnectCallback connectCallBack) {
        btManager.setConnectCallBack(connectCallBack);
    }

    public void brokenBluetooth() {
        btManager.brokenBluetooth();
    }

    public void setFirmwareUpgradeStep(FirmwareStep firmwareUpgradeStep) {
        btManager.setFirmwareUpgradeStep(firmwareUpgradeStep);
    }

    public FirmwareStep getFirmwareUpgradeStep() {
        return btManager.getFirmwareUpgradeStep();
    }

    public boolean isManualPair() {
        return btManager.isManualPair();
    }

    public void setManualPair(boolean manualPair) {
        btManager.setManualPair(manualPair);
    }

    public void onNotifyChanged(String address, byte[] data) {
        btManager.onNotifyChanged(address, data);

    }

    /**
     * Final because the constructor calls it through changeBTMode, and an override would otherwise
     * run before a subclass is initialized. Any mode other than BLE, SPP included, uses
     * BluetoothManagerFactory.
     */
    public final void initBTManager() {
        if (btMode == BTMode.BLE) {
            factory = new BTManagerFactoryImpl();
        } else {
            factory = new BluetoothManagerFactory();
        }
        btManager = factory.createBTManager();
    }

    public void onRemoveTimeoutCallback(String type) {
        btManager.onRemoveTimeoutCallback(type);
    }

    public void clearCopies() {
        btManager.clearCopies();
    }


    /**
     * Synchronized together with the write methods, so a send-and-read request does not interleave
     * with another send on this object.
     */
    public synchronized void sendBytesToRead(String readAddress,
                                             byte[] bytes,
                                             int mTimeWrite,
                                             int queueTimeWrite,
                                             boolean writeByCommand,
                                             SendBytesToResponseCallBack callBack) {
        btManager.sendBytesToRead(readAddress,bytes,mTimeWrite,queueTimeWrite,writeByCommand,callBack);
    }

    public int printFrequency = 0;

    public int getPrintFrequency() {
        return printFrequency;
    }

    public void setPrintFrequency(int printFrequency) {
        this.printFrequency = printFrequency;
    }

    public String getDeviceName() {
        return btManager.getDeviceName();
    }

    public String getDeviceAddress() {
        return btManager.getDeviceAddress();
    }

    public void setDeviceName(String name) {
        btManager.setDeviceName(name);
    }

    public void setDeviceAddress(String address){
        btManager.setDeviceAddress(address);
    }

    /**
     * Does nothing, with no callback or error, unless the current manager is a
     * DualBluetoothManager; the same check guards writeYinXiangBuild.
     */
    public void sendYinXiangTask(PrintCommand command, PrinterDevice printerDevice){
        if (btManager instanceof DualBluetoothManager){
            btManager.sendYinXiangTask(command,printerDevice);
        }
    }

    public void writeYinXiangBuild(PrinterHelper.JobBuilder builder){
        if (btManager instanceof DualBluetoothManager){
            btManager.writeYinXiangBuild(builder);
        }
    }
}
