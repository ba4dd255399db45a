/*
 * Builds the thickness command: a four-byte header followed by the thickness value.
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
public class EThickness extends BasicESCArg<EThickness> {

    /**
     * There is no builder default, so leaving this unset gives 0; clause() appends the value as it
     * is after the header.
     */
    private int thickness;

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 16, 0};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header())
                .append(this.thickness)
                .clause();
    }
}
