package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 * 只有文本指令头、没有参数的指令（如 TSPL 的 CLS），其后跟换行
 */
public abstract class OnlyTextHeaderArg<R extends OnlyTextHeaderArg> extends EasyArg<String> {

    @Override
    public CommandClause clause() {
        return CommandClause.text(header());
    }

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
