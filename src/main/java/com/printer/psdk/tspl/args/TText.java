/*
 * Describes one TSPL TEXT command as a set of fields and turns it into a command clause. A caller
 * fills the fields through the Lombok builder or the all-argument constructor, then calls
 * clause(), which starts a command with the TEXT header and the chosen charset and appends the
 * arguments in a fixed order. Font, rotation, scales and charset fall back to builder defaults,
 * and a non-null rawFont is used in place of the font enum's name.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.Font;
import com.printer.psdk.tspl.mark.Rotation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.nio.charset.Charset;

/**
 * 文本内容
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@Builder
public class TText extends BasicTSPLArg<TText> {
    @Override
    public String header () {
        return "TEXT";
    }

    /**
     * 横坐标
     */
    private int x;
    /**
     * 纵坐标
     */
    private int y;
    /**
     * 字体
     */
     @Builder.Default
    private Font font = Font.TSS16;
    /**
     * 原始字体名称，非空时优先于 font
     */
    private String rawFont;
    /**
     * 旋转角度
     */
     @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    /**
     * 设置字体的横向放大倍数
     */
     @Builder.Default
    private int xmulti = 1;
    /**
     * 设置字体的纵向放大倍数
     */
     @Builder.Default
    private int ymulti = 1;
    /**
     * 加粗
     */
    private boolean isBold;
    /**
     * 内容
     */
    private String content;
    /**
     * 设置内容输出字符编码
     */
     @Builder.Default
    private Charset charset = Charset.forName("GBK");

    /**
     * Lombok's generated equals consults canEqual, so a TText can only equal another TText; with
     * callSuper false the superclass state is left out of the comparison.
     */
    public boolean canEqual (Object o) {
        return o instanceof TText;
    }

    @Override
    public CommandClause clause () {
        // Arguments go in as x, y, quoted font, rotation, xmulti, ymulti, the B1 part tied to
        // isBold, then the quoted content. With builder defaults and rawFont null this gives the
        // TSS16 font name, rotation 0 and scales of 1, and the charset handed to TSPLCommand.with
        // is GBK unless the caller sets another.
        var command = TSPLCommand.with(header(), charset)
                .append(x)
                .append(y)
                .append(TextAppendat.create(this.rawFont == null ? this.font.getFont() : this.rawFont).quote())
                .append(this.rotation.getRotation())
                .append(this.xmulti)
                .append(this.ymulti)
                .append(TextAppendat.create("B1", this.isBold))
                .append(TextAppendat.create(this.content, new IAppendCallback<>() {
                    // The content string passes through PReplaceKit.replaceQuote before quote()
                    // wraps it.
                    @Override
                    public String callback (String s) {
                        return PReplaceKit.replaceQuote(s);
                    }
                }).quote());
        return command.clause();
    }

}
