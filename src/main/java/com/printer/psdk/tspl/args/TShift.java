/*
 * Builds SHIFT with one integer offset, which defaults to 0 when the builder leaves it unset.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设置偏移
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TShift extends BasicTSPLArg<TShift> {
    @Builder.Default
    private int shift = 0;

    public boolean canEqual(Object o) {
        return o instanceof TShift;
    }

    @Override
    public String header() {
        return "SHIFT";
    }

    @Override
    public CommandClause clause() {
        // The shift value goes to append with no range check here, so a negative value such as -3
        // is passed through as it is.
        return TSPLCommand.with(header()).append(shift).clause();
    }

}
