/*
 * Builds SET TEAR with ON or OFF taken from tear, which sets whether the machine feeds paper
 * automatically.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设置机器是否自动走纸；
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TTear extends BasicTSPLArg<TTear> {
    /**
     * The builder default is true, so a plain builder().build() sends ON. Only an explicit false
     * gives OFF.
     */
    @Builder.Default
    private boolean tear = true;

    public boolean canEqual(Object o) {
        return o instanceof TTear;
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(tear ? "ON" : "OFF").clause();
    }

    @Override
    public String header() {
        return "SET TEAR";
    }

}
