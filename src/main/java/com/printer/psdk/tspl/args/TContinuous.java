/*
 * Builds a GAP command from a label height and an offset, both integers written with a millimetre
 * unit. Lombok supplies accessors, and the builder defaults both fields to zero.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置纸张类型为卷纸
 *
 * @see-cmd GAP
 */
@Data
@Builder
@AllArgsConstructor
public class TContinuous extends BasicTSPLArg<TContinuous> {

    /// region #FILED -----------------------------------------------------------------------------

    // 标签的高度
    @Builder.Default
    private int height = 0;
    // 出纸后, 真正的标签距离打印头的数值
    @Builder.Default
    private int offset = 0;

    /// endregion

    /// region #PUBLIC ----------------------------------------------------------------------------

    @Override
    public CommandClause clause() {
        // Each value becomes text with " mm" after it, so height 30 and offset 2 give "30 mm" then
        // "2 mm". No unit conversion or range check happens here.
        return TSPLCommand.with(header())
                .append(height + " mm")
                .append(offset + " mm")
                .clause();
    }

    /// endregion

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "GAP";
    }

    /// endregion
}
