package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

/**
 * TSPL 指令参数：文本指令头，每条指令后跟换行
 */
public abstract class BasicTSPLArg<R extends BasicTSPLArg> extends EasyArg<String> {

    @Override
    @SuppressWarnings("unchecked")
    public R append(Arg<String> arg) {
        super.append(arg);
        return (R) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R prepend(Arg<String> arg) {
        super.prepend(arg);
        return (R) this;
    }
}
