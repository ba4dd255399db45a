/*
 * Builds a CIRCLE command from a position, a width and a radius, and writes them after the header.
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
public class TCircle extends BasicTSPLArg<TCircle> {

    private int x;

    private int y;

    private int width;

    private int radius;

    @Builder
    public TCircle(int x, int y, int width, int radius) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public String header() {
        return "CIRCLE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(radius)
                .append(width)
                .clause();
    }

}
