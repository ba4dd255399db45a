/*
 * Builds SET RIBBON with a single argument that switches the ribbon on or off, taken from enable.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 开启或者关闭碳带；
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TRibbon extends BasicTSPLArg<TRibbon> {
    /**
     * This field has no builder default, so an unset enable is false, as for any primitive
     * boolean, and the command carries OFF. Only true produces ON.
     */
    private boolean enable;

    public boolean canEqual(Object o) {
        return o instanceof TRibbon;
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(enable ? "ON" : "OFF")
                .clause();
    }

    @Override
    public String header() {
        return "SET RIBBON";
    }

}
