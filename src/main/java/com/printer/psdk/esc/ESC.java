package com.printer.psdk.esc;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

/** ESC 指令构建器入口 */
public class ESC {

    public static GenericESC generic(Lifecycle lifecycle) {
        return new GenericESC(lifecycle);
    }
}
