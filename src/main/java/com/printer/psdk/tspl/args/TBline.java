/*
 * Builds a BLINE command from a height and an offset, each written with a millimetre suffix after
 * the header; builder calls that omit them use 3 and 0.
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
@Builder
public class TBline extends BasicTSPLArg<TBline> {

    private static final int DEF_HEIGHT = 3;
    private static final int DEF_OFFSET = 0;
    /**
     * 高度，单位mm
     */
    @Builder.Default
    private int height = defaultHeight();
    /**
     * 偏移，单位mm
     */
    @Builder.Default
    private int offset = defaultOffset();

    private static int defaultHeight() {
        return DEF_HEIGHT;
    }

    private static int defaultOffset() {
        return DEF_OFFSET;
    }

    public TBline(int height, int offset) {
        this.height = height;
        this.offset = offset;
    }

    @Override
    public String header() {
        return "BLINE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(height + " mm")
                .append(offset + " mm")
                .clause();
    }
}
