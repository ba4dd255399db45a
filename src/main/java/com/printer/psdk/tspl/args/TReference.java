/*
 * Builds REFERENCE with horizontal then vertical to set the label reference point. Both default to
 * 0 when the builder leaves them unset.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设置标签纸参考点
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TReference extends BasicTSPLArg<TReference> {
    @Builder.Default
    private int horizontal = 0, vertical = 0;

    public boolean canEqual(Object o) {
        return o instanceof TReference;
    }

    @Override
    public String header() {
        return "REFERENCE";
    }

    @Override
    public CommandClause clause() {
        // No charset is given to TSPLCommand.with here. For example, horizontal 10 and vertical 5
        // append 10 and then 5 after the header.
        return TSPLCommand.with(header()).append(horizontal).append(vertical).clause();
    }

}
