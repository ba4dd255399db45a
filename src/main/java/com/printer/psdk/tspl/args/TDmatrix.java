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

/**
 * DataMatrix 二维码：DMATRIX x,y,width,height,"content"
 */
@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TDmatrix extends BasicTSPLArg<TDmatrix> {
    private int x;
    private int y;
    private int width;
    private int height;
    private String content;

    @Override
    public String header() {
        return "DMATRIX";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(width)
                .append(height)
                .append(TextAppendat.create(content, new IAppendCallback<String>() {
                    @Override
                    public String callback(String text) {
                        return PReplaceKit.replaceQuote(text);
                    }
                }).quote())
                .clause();
    }
}
