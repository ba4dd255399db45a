package com.galnotra.android.base_lib.print.bluetooth;

import com.printer.psdk.tspl.GenericTSPL;

import app.battery.notify.BatteryNotifier;

/** 定时查询电量并解析电量回传，即 {@link BatteryNotifier} */
public class BatteryTask extends BatteryNotifier {

    public BatteryTask(GenericTSPL tspl) {
        super(tspl);
    }
}
