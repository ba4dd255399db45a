/*
 * Builds the SET CUTTER command from one boolean flag, with Lombok accessors and a builder.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置是否全切
 *
 * @see-cmd SET CUTTER
 */
@Data
@Builder
@AllArgsConstructor
public class TCut extends BasicTSPLArg<TCut> {

    /// region #FILED -----------------------------------------------------------------------------

    // 是否启动全切
    private boolean enable;

    /// endregion

    /// region #PUBLIC ----------------------------------------------------------------------------

    @Override
    public CommandClause clause() {
        // A true flag emits the token 1 and a false flag the token OFF. A builder that never sets
        // enable leaves it false, because a boolean field starts as false, so the command carries
        // OFF.
        return TSPLCommand.with(header())
                .append((enable ? "1" : "OFF"))
                .clause();
    }

    /// endregion

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "SET CUTTER";
    }

    /// endregion
}
