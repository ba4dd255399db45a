/*
 * Collects the arguments of a BARCODE command and writes them in one fixed order: position, quoted
 * code type, height, show type, rotation, narrow width, wide width and quoted content. The builder
 * supplies defaults for code type, show type, rotation, cell width and ratio, while x, y and
 * height default to 0 and content to null, as Java field defaults.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.CodeType;
import com.printer.psdk.tspl.mark.Rotation;
import com.printer.psdk.tspl.mark.ShowType;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder
public class TBarCode extends BasicTSPLArg<TBarCode> {

    /**
     * Both defaults are 1, so a builder that sets neither field emits a narrow width of 1 and a
     * wide width of 1.
     */
    private static final int DEF_CELL_WIDTH = 1;
    private static final int DEF_RATIO = 1;
    private int x;

    private int y;

    @Builder.Default
    private CodeType codeType = defaultCodeType();

    private int height;

    @Builder.Default
    private ShowType showType = defaultShowType();

    @Builder.Default
    private Rotation rotation = defaultRotation();

    @Builder.Default
    private int cellWidth = defaultCellWidth();

    // ratio需要与命令的需求对上，这里是按照窄宽比例来的，实际传输时需要乘以cellwidth
    @Builder.Default
    private int ratio = defaultRatio();

    private String content;

    private static CodeType defaultCodeType() {
        return CodeType.CODE_128;
    }

    private static Rotation defaultRotation() {
        return Rotation.ROTATION_0;
    }

    private static ShowType defaultShowType() {
        return ShowType.NO_SHOW;
    }

    private static int defaultCellWidth() {
        return DEF_CELL_WIDTH;
    }

    private static int defaultRatio() {
        return DEF_RATIO;
    }

    public TBarCode(int x, int y, CodeType codeType, int height, ShowType showType, Rotation rotation, int cellWidth, int ratio, String content) {
        this.x = x;
        this.y = y;
        this.codeType = codeType;
        this.height = height;
        this.showType = showType;
        this.rotation = rotation;
        this.cellWidth = cellWidth;
        this.ratio = ratio;
        this.content = content;
    }

    @Override
    public String header() {
        return "BARCODE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(x)
                .append(y)
                .append(TextAppendat.create(codeType.getCodeType()).quote())
                .append(height)
                .append(showType.getShowType())
                .append(rotation.getRotation())
                .append(cellWidth)
                .append(cellWidth * ratio)
                .append(TextAppendat.create(content, (null != content), new IAppendCallback<String>() {
                    @Override
                    public String callback(String string) {
                        return PReplaceKit.replaceQuote(string);
                    }
                }).quote())
                .clause();
    }

}
