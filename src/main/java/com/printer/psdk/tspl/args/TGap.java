/*
 * Builds the SET GAP command from one boolean flag, with Lombok accessors and a builder.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置纸张类型为间距纸或者黑标纸
 *
 * @see-cmd SET GAP
 */
@Data
@Builder
@AllArgsConstructor
public class TGap extends BasicTSPLArg<TGap> {

    /// region #FILED -----------------------------------------------------------------------------

    // 是否启动黑标
    private boolean enable;

    /// endregion

    /// region #PUBLIC ----------------------------------------------------------------------------

    @Override
    public CommandClause clause() {
        // A true flag emits ON and a false flag emits OFF. A builder that never sets enable sends
        // OFF, since a boolean field starts as false.
        return TSPLCommand.with(header())
                .append((enable ? "ON" : "OFF"))
                .clause();
    }

    /// endregion

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "SET GAP";
    }

    /// endregion
}
