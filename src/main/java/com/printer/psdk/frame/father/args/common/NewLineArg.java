package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.types.PsdkConst;

/**
 * Emits only the default newline bytes. The inherited newline() also returns true, so clauses()
 * adds one more newline clause after it.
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
