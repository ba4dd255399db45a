/*
 * Argument whose single clause is the default newline bytes, with an empty header.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.types.PsdkConst;

/**
 * Emits only the default newline bytes, with no newline clause after them.
 */
public class NewLineArg extends EasyArg<byte[]> {

    @Override
    public CommandClause clause() {
        return CommandClause.binary(PsdkConst.DEF_NEWLINE_BINARY);
    }

    @Override
    public byte[] header() {
        return PsdkConst.EMPTY_BYTES;
    }

    /**
     * Returning false stops EasyArg.clauses from adding a second newline clause after these bytes.
     */
    @Override
    public boolean newline() {
        return false;
    }

    /**
     * The builder takes no settings, and each build returns a new instance.
     */
    public static NewLineArgBuilder builder() {
        return new NewLineArgBuilder();
    }


    public static class NewLineArgBuilder {
        public NewLineArgBuilder() {
        }

        public NewLineArg build() {
            return new NewLineArg();
        }

        @Override
        public String toString() {
            return "NewLineArg.NewLineArgBuilder()";
        }
    }
}
