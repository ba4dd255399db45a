package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区域反色：REVERSE x,y,width,height
 */
@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TReverse extends BasicTSPLArg<TReverse> {
    private int x;
    private int y;
    private int width;
    private int height;

    @Override
    public String header() {
        return "REVERSE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(x).append(y).append(width).append(height).clause();
    }
}
