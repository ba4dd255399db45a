package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 * 只有二进制指令头、没有参数的指令（如 ESC 查询指令），不跟换行
 */
public abstract class OnlyBinaryHeaderArg<R extends OnlyBinaryHeaderArg> extends EasyArg<byte[]> {

    @Override
    public CommandClause clause() {
        return CommandClause.binary(header());
    }

    @Override
    public boolean newline() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R append(Arg<byte[]> arg) {
        super.append(arg);
        return (R) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R prepend(Arg<byte[]> arg) {
        super.prepend(arg);
        return (R) this;
    }
}
