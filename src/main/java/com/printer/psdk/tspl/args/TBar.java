/*
 * Describes a BAR command as a position, a size and a line style; clause() writes the four
 * integers and the style's text after the header, in the order x, y, width, height, style.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.mark.Line;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder
public class TBar extends BasicTSPLArg<TBar> {

    private int x;

    private int y;

    private int width;

    private int height;

    /**
     * Builder calls that omit line fall back to Line.SOLID_LINE, but the public constructor has no
     * such default.
     */
    @Builder.Default
    private Line line = defaultLine();

    private static Line defaultLine() {
        return Line.SOLID_LINE;
    }

    public TBar(int x, int y, int width, int height, Line line) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.line = line;
    }


    @Override
    public String header() {
        return "BAR";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(width)
                .append(height)
                .append(line.getLine())
                .clause();
    }

}
