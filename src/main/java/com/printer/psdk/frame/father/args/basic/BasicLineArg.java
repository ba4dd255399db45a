package com.printer.psdk.frame.father.args.basic;

import com.printer.psdk.frame.father.args.Arg;

/** 画线指令参数 */
public interface BasicLineArg<T> extends Arg<T> {
}
