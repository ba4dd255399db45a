/*
 * Builds the shutdown-time command: a three-byte header followed by the time, split into a high
 * byte and a low byte.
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
public class ESetShutdownTime extends BasicESCArg<ESetShutdownTime> {
    /**
     * 关机时间，按高字节、低字节发送
     */
    private int time;

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 18};
    }

    @Override
    public CommandClause clause() {
        // Division and remainder by 256 give the two bytes, so values from 0 to 65535 split
        // exactly; for example, 300 sends 1 and then 44.
        return BinaryCommand.with(header())
                .append(this.time / 256)
                .append(this.time % 256)
                .clause();
    }
}
