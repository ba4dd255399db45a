/*
 * Builds the DENSITY command from one integer print darkness value, with Lombok accessors and a
 * builder.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置标签的浓度
 *
 * @see-cmd DENSITY
 */
@Data
@Builder
@AllArgsConstructor
public class TDensity extends BasicTSPLArg<TDensity> {

    /// region #FILED -----------------------------------------------------------------------------

    // 设置纸张的浓度
    private int density;

    /// endregion

    /// region #PUBLIC ----------------------------------------------------------------------------

    @Override
    public CommandClause clause() {
        // The density is appended unchanged and this class checks no range, so any int reaches the
        // command text, negatives included. A builder that never sets it sends 0.
        return TSPLCommand.with(header())
                .append(density)
                .clause();
    }

    /// endregion

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "DENSITY";
    }

    /// endregion
}
