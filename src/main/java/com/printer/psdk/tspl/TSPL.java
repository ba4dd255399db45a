package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

/** TSPL 指令构建器入口 */
public class TSPL {

    public static GenericTSPL generic(Lifecycle lifecycle) {
        return new GenericTSPL(lifecycle);
    }

    public static GenericTSPL generic(ConnectedDevice connectedDevice) {
        return generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
    }
}
