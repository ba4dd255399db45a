/*
 * Builds a paper-type command like EPaperType, but with its own three-byte header and a separate
 * TypeQ3 code table, defaulting to continuous reel paper.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.AllArgsConstructor;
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
@AllArgsConstructor
public class EPaperTypeQ3 extends BasicESCArg<EPaperTypeQ3> {
    /**
     * 类型（0：无干胶、1标牌（折彩标签）、2卷纸）
     */
    @Builder.Default
    private TypeQ3 type = TypeQ3.CONTINUOUS_REEL_PAPER;

    /**
     * These codes differ from EPaperType.Type: folded black-label paper is 1 here but 0 there, so
     * the two enums cannot be swapped.
     */
    @AllArgsConstructor
    public enum TypeQ3 {
        NO_DRY_ADHESIVE_PAPER(0),
        FOLDED_BLACK_LABEL_PAPER(1),
        CONTINUOUS_REEL_PAPER(2);
        @Getter
        private final int type;
    }

    @Override
    public byte[] header() {
        return new byte[]{16, -1, -124};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header())
                .append(this.type.getType())
                .clause();
    }
}
