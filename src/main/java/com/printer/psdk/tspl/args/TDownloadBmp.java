/*
 * Builds a DOWNLOAD command that sends named bitmap data to the printer as one binary clause. The
 * text header, a comma and the image bytes are pushed in that order into a Commander. The result
 * is turned into binary and wrapped in a Raw argument.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PAlign32Kit;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * 打印下载bitmap数据
 *
 * @see-cmd DOWNLOAD
 */
@Builder
@AllArgsConstructor
public class TDownloadBmp extends BasicTSPLArg<TDownloadBmp> {

    /// region #FILED -----------------------------------------------------------------------------

    // 图片名称
    private String fileName;
    // 图片数据
    private byte[] data;

    /// endregion

    @Override
    public String header() {
        return "DOWNLOAD";
    }

    @Override
    public CommandClause clause() {
        // The header carries the token F, the quoted file name and data.length. That length is
        // taken before PAlign32Kit.align32 is applied to the bytes pushed after the comma. A null
        // data throws here, and the trailing newline ends the command.
        return Raw.builder()
                .command(
                        Commander.make()
                                .push(TSPLCommand.with(header())
                                        .append("F")
                                        .append(TextAppendat.create(fileName).quote())
                                        .append(data.length)
                                        .clause(), false)
                                .push(",", false)
                                .push(PAlign32Kit.align32(data), false)
                                .newline()
                                .command()
                                .binary())
                .build()
                .clause();
    }
}
