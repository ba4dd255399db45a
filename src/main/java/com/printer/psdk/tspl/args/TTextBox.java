/*
 * Describes one TSPL TEXTBOX command and builds its command clause in clause(). Fields are filled
 * through the Lombok builder or the all-argument constructor. Font and rotation have builder
 * defaults, while mulX, mulY, width and lineSpace have none, so a builder that never sets them
 * leaves them 0 and 0 is appended. Unlike the TEXT command, no charset is passed to
 * TSPLCommand.with and no raw font name can stand in for the font enum.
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

@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@Builder
public class TTextBox extends BasicTSPLArg<TTextBox> {
    @Override
    public String header () {
        return "TEXTBOX";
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
     * 旋转角度
     */
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    /**
     * 为 true 时输出 D 参数
     */
    private boolean rotationType;
    /**
     * 设置字体的横向放大倍数
     */
    private int mulX;
    /**
     * 设置字体的纵向放大倍数
     */
    private int mulY;
    /**
     * 文本框宽度
     */
    private int width;
    /**
     * 行间距，大于 0 时才输出
     */
    private int lineSpace;
    /**
     * 加粗
     */
    private boolean isBold;
    /**
     * 内容
     */
    private String content;

    /**
     * Lombok's generated equals consults canEqual, so a TTextBox can only equal another TTextBox,
     * ignoring superclass state.
     */
    public boolean canEqual (Object o) {
        return o instanceof TTextBox;
    }

    @Override
    public CommandClause clause () {
        // Order is x, y, quoted font, rotation, mulX, mulY, width, then the optional L, B1 and D
        // parts and the quoted content. The L part gets lineSpace > 0 as its condition, so
        // lineSpace 4 builds L4 while 0 or a negative value makes the condition false; B1 is tied
        // to isBold and the D part to rotationType.
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(TextAppendat.create(this.font.getFont()).quote())
                .append(this.rotation.getRotation())
                .append(this.mulX)
                .append(this.mulY)
                .append(width)
                .append(TextAppendat.create("L"+this.lineSpace, this.lineSpace > 0))
                .append(TextAppendat.create("B1", this.isBold))
                .append(TextAppendat.create("D"+this.rotation, this.rotationType))
                .append(TextAppendat.create(this.content, new IAppendCallback<String>() {
                    // The content passes through PReplaceKit.replaceQuote before quote() wraps it.
                    @Override
                    public String callback (String s) {
                        return PReplaceKit.replaceQuote(s);
                    }
                }).quote())
                .clause();
    }

}
