/*
 * Sends a Location value after a fixed two-byte header; the value defaults to Location.CENTER when
 * the builder leaves it unset.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.esc.mark.Location;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ELocation extends BasicESCArg<ELocation> {
    @Builder.Default
    private Location location = Location.CENTER;

    @Override
    public byte[] header() {
        return new byte[]{0x1B, 0x61};
    }

    /**
     * A null location, which can be set through the all-args constructor or the setter, makes
     * getLocation() throw a NullPointerException here.
     */
    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append(location.getLocation()).clause();
    }
}
