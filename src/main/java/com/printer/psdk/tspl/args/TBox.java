/*
 * Holds the six integers of a BOX command, two corner points plus width and radius, and clause()
 * writes them after the header in the same order the constructor takes them.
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
public class TBox extends BasicTSPLArg<TBox> {

    private int startX;

    private int startY;

    private int endX;

    private int endY;

    private int width;

    private int radius;

    @Builder
    public TBox(int startX, int startY, int endX, int endY, int width, int radius) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public String header() {
        return "BOX";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(startX)
                .append(startY)
                .append(endX)
                .append(endY)
                .append(width)
                .append(radius)
                .clause();
    }

}
