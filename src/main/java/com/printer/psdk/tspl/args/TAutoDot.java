/*
 * Builds a SETC AUTODOTTED command whose single argument comes from one boolean flag; header()
 * supplies the command name and clause() appends the flag after it.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class TAutoDot extends BasicTSPLArg<TAutoDot> {

    private boolean enable;

    @Builder
    public TAutoDot(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String header() {
        return "SETC AUTODOTTED";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(enable ? "ON" : "OFF")
                .clause();
    }

}
