/*
 * Defines what a Bluetooth printer link must offer: checking and enabling the adapter, scanning
 * for devices, pairing, connecting and closing, sending raw bytes or print jobs with progress
 * callbacks, and keeping the current device's name, address and firmware-upgrade step.
 * BTPrinterManager gets one instance from a BTManagerFactory and forwards its calls to it, so
 * callers use whichever transport is chosen through this one contract.
 */
package app.bluetooth;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;

import java.util.List;

import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import app.callback.PrinterDevice;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;

public interface BTManager {

    boolean isBluetoothEnabled();

    /**
     * Returns nothing, so the caller has to observe whether the adapter was turned on itself, for
     * example through the launcher it passed in.
     */
    void openBluetoothAdapter(ActivityResultLauncher<Intent> launcher);

    String[] initDevicesRange();

    boolean isScanning();

    void reScan(PrintScanCallback callback);

    void beginScan(PrintScanCallback callback);

    /**
     * Turns delivery of scan results to the callback on or off; an implementation may ignore the
     * call.
     */
    void enableScanCallBack(PrintScanCallback callback,boolean enable);

    void stopScan();

    void brokenBluetooth();

    void clearCacheDevice();

    void pairBluetooth(BluetoothModel bluetoothModel,boolean manualPair);

    void connectLastBluetooth();

    void disconnect(boolean disconnect);

    void close(boolean manualClose);

    /**
     * Unlike the writeEntity methods, this returns an int directly and takes no address or
     * callback; BTPrinterManager exposes it through a synchronized wrapper.
     */
    int write(byte[] bytes);

    void writeEntityWithControl(String address,byte[] data,boolean onECPos, long writeTime,boolean needResponse,SendBytesProgressCallBack callBack);

    void setCancelWriteEntity(boolean cancelWriteEntity);

    void writeEntity(String address,byte[] data,boolean onECPos, long writeTime,boolean needResponse,SendBytesProgressCallBack callBack);

    void writeEntityWithSN(String address,TSPLPrintData printData, boolean onECPos, long writeTime, boolean needResponse, SendBytesProgressCallBack callBack);

    /**
     * Two overloads: this one takes a target address and a list of receipt entries, the next takes
     * a single TSPLPrintData and no address; both take a SendBytesProgressCallBack.
     */
    void writeImageEntity(String address, List<TSPLReceiptPrintData> dataTime, SendBytesProgressCallBack callBack);

    void writeImageEntity(TSPLPrintData printData, SendBytesProgressCallBack callBack);

    void setFirmwareUpgradeStep(FirmwareStep firmwareUpgradeStep);

    FirmwareStep getFirmwareUpgradeStep();

    boolean isManualPair();

    void setManualPair(boolean manualPair);

    boolean isConnect();

    void setConnectCallBack(PrintConnectCallback connectCallBack);

    void onDestroy(PrintScanCallback scanCallback);

    void onNotifyChanged(String address, byte[] data);

    void onRemoveTimeoutCallback(String type);

    void clearCopies();

    void noticeOldData();

    /**
     * Takes two int timing arguments and a writeByCommand flag; the method is void, so any reply
     * has to come back through the SendBytesToResponseCallBack.
     */
    void sendBytesToRead(String readAddress,
                         byte[] bytes,
                         int mTimeWrite,
                         int queueTimeWrite,
                         boolean writeByCommand,
                         SendBytesToResponseCallBack callBack);

    void setDeviceName(String name);

    String getDeviceAddress();

    void setDeviceAddress(String address);

    String getDeviceName();

    /**
     * BTPrinterManager forwards these two calls only when the active manager is a
     * DualBluetoothManager.
     */
    void sendYinXiangTask(PrintCommand command, PrinterDevice printerDevice);

    void writeYinXiangBuild(PrinterHelper.JobBuilder builder);
}
