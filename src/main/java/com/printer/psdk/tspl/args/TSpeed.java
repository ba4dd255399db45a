/*
 * Builds SPEED with the printer speed as its one integer argument.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设置打印机速度
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TSpeed extends BasicTSPLArg<TSpeed> {
    /**
     * This field has no builder default, so an unset speed is 0. clause() appends it without any
     * range check.
     */
    private int speed;

    public boolean canEqual(Object o) {
        return o instanceof TSpeed;
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(speed).clause();
    }

    @Override
    public String header() {
        return "SPEED";
    }

}
