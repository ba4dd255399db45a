/*
 * Builds the command that selects a paper type: a fixed four-byte header followed by the numeric
 * code of the chosen Type, which defaults to folded black-label paper when the builder leaves type
 * unset.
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
public class EPaperType extends BasicESCArg<EPaperType> {
    /**
     * 纸张类型
     */
    @Builder.Default
    private Type type = Type.FOLDED_BLACK_LABEL_PAPER;

    /**
     * Each constant carries the integer code that clause() appends after the header, running from
     * 0 up to 5.
     */
    @AllArgsConstructor
    public enum Type{
        FOLDED_BLACK_LABEL_PAPER(0),
        CONTINUOUS_REEL_PAPER(1),
        NO_DRY_ADHESIVE_PAPER(2),
        HOLE_PAPER(3),
        TATTOO_PAPER(4),
        TATTOO_WRINKLES_PAPER(5);
        @Getter
        private final int type;
    }

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 16, 3};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header())
                .append(this.type.getType())
                .clause();
    }
}
