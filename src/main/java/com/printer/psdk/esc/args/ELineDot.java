/*
 * Carries a dot count that is sent after a fixed two-byte header.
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
public class ELineDot extends BasicESCArg<ELineDot> {
    private int dot;

    @Override
    public byte[] header() {
        return new byte[]{0x1B, 0x4A};
    }

    /**
     * The cast keeps only the low 8 bits of dot, so 300 is sent as 44 and -1 as 0xFF.
     */
    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append((byte) dot).clause();
    }
}
