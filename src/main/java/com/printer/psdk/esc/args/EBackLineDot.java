/*
 * Carries one dot count, which is sent after a fixed three-byte header.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class EBackLineDot extends BasicESCArg<EBackLineDot> {
    private int dot;

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, (byte) 0x81};
    }

    /**
     * The dot value is passed uncast to BinaryCommand's int append, unlike ELineDot, so that
     * overload decides how many bytes it takes.
     */
    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append(dot).clause();
    }
}
