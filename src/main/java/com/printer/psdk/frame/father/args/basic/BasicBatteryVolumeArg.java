package com.printer.psdk.frame.father.args.basic;

import com.printer.psdk.frame.father.args.Arg;

/** 查询电量指令参数 */
public interface BasicBatteryVolumeArg<T> extends Arg<T> {
}
