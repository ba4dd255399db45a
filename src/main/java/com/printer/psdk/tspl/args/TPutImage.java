/*
 * Builds the PUTBMP command, which prints a stored image file at a position. clause() joins the
 * header with x, y and the file name, and hands charset to TSPLCommand.with together with the
 * header.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.nio.charset.Charset;

/**
 * 打印图片文件；
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TPutImage extends BasicTSPLArg<TPutImage> {
    private int x, y;
    private String filename;
    @Builder.Default
    private Charset charset = Charset.forName("GBK");

    public boolean canEqual(Object o) {
        return o instanceof TPutImage;
    }

    @Override
    public String header() {
        return "PUTBMP";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header(), charset)
                .append(x)
                .append(y)
                .append(TextAppendat.create(filename, new IAppendCallback<String>() {
                    @Override
                    public String callback(String text) {
                        return PReplaceKit.replaceQuote(text);
                    }
                }).quote())
                .clause();
    }

}
