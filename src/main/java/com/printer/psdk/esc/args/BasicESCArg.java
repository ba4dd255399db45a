/*
 * Base for byte-array ESC arguments: append and prepend delegate to EasyArg and return this cast
 * to R, so chained calls keep the subclass type, and newline reports false.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

public abstract class BasicESCArg<R extends BasicESCArg> extends EasyArg<byte[]> {
    @Override
    public R append(Arg<byte[]> arg) {
        super.append(arg);
        return (R) this;
    }

    @Override
    public R prepend(Arg<byte[]> arg) {
        super.prepend(arg);
        return (R) this;
    }

    @Override
    public boolean newline() {
        return false;
    }
}
