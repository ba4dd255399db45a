/*
 * Builds the BMPDELETE command, which removes an image stored in printer flash. The image is
 * picked by the index given to the builder or constructor.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * 清除flash上的图片内容
 *
 * @see-cmd BMPDELETE
 */
@Builder
@AllArgsConstructor
public class TCleanBmpFlash extends BasicTSPLArg<TCleanBmpFlash> {

    /// region #FILED -----------------------------------------------------------------------------

    // 要删除的图片索引
    private final int index;

    /// endregion

    @Override
    public String header() {
        return "BMPDELETE";
    }

    @Override
    public CommandClause clause() {
        // The index is appended after the header exactly as stored. This class applies no range
        // check to it.
        return TSPLCommand.with(header())
                .append(index)
                .clause();
    }
}
