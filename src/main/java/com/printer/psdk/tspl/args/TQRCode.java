/*
 * Builds the QRCODE command. clause() appends arguments in a fixed order: x, y, correction level,
 * cell width, the literal A, rotation, M2, S7, an optional version, then the content.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.CorrectLevel;
import com.printer.psdk.tspl.mark.Rotation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.nio.charset.Charset;

/**
 * 打印二维码
 */
@Builder
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class TQRCode extends BasicTSPLArg<TQRCode> {
    private int x, y;
    /**
     * If the builder does not set them, correction level L and rotation ROTATION_0 are used. What
     * gets sent is the result of their getLevel and getRotation.
     */
    @Builder.Default
    private CorrectLevel correctLevel = CorrectLevel.L;
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    private int cellWidth;

    private String content, version;
    @Builder.Default
    private Charset charset = Charset.forName("GBK");

    public boolean canEqual(Object o) {
        return o instanceof TQRCode;
    }

    @Override
    public String header() {
        return "QRCODE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header(), charset)
                .append(x)
                .append(y)
                .append(correctLevel.getLevel())
                .append(cellWidth)
                .append("A")
                .append(rotation.getRotation())
                .append("M2")
                .append("S7")
                .append(TextAppendat.create("V" + version, (null != version) && ! version.isEmpty()))
                .append(TextAppendat.create(content, new IAppendCallback<String>() {
                    @Override
                    public String callback(String text) {
                        return PReplaceKit.replaceQuote(text);
                    }
                }).quote())
                .clause();
    }

}
