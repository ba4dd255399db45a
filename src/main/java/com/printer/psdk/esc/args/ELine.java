/*
 * Two-coordinate argument implementing BasicLineArg; its command is a two-byte header followed by
 * x and y.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ELine extends BasicESCArg<ELine> implements BasicLineArg<byte[]> {
    private int x;
    private int y;

    @Override
    public byte[] header() {
        return new byte[]{0x00, 0x01};
    }

    /**
     * x is appended before y, each through BinaryCommand's int overload, so that method sets how
     * many bytes each one takes.
     */
    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append(x).append(y).clause();
    }
}
