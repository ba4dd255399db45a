package com.printer.psdk.frame.ota.types.esc;

import android.os.Handler;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.ota.types.tspl.UpdatePrinterTSPL;

/** ESC 打印机固件升级：与 TSPL 打印机同一升级流程与数据包 */
public class UpdatePrinterESC extends UpdatePrinterTSPL {

    public UpdatePrinterESC(ConnectedDevice connectedDevice, byte[] fileData, Handler handler) {
        super(connectedDevice, fileData, handler);
    }
}
