/*
 * Builds the DIRECTION command from two enums: paper exit direction and mirroring. Each enum
 * constant carries the integer code that is written into the command. clause appends the direction
 * code first and the mirror code second.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置打印的方向
 * 设置打印方向
 *
 * @see-cmd DIRECTION
 */
@Data
@Builder
@AllArgsConstructor
public class TDirection extends BasicTSPLArg<TDirection> {

    /// region #ENUM -----------------------------------------------------------------------------

    // 出纸方向
    public enum Direction {
        // 向上
        UP_OUT(0),
        // 向下
        DOWN_OUT(1);

        /**
         * Each constant stores the numeric code sent to the printer: UP_OUT is 0 and DOWN_OUT is
         * 1.
         */
        Direction(int direction) {
            this.direction = direction;
        }

        private final int direction;

        public int getDirection() {
            return direction;
        }
    }

    /**
     * Mirroring choice, where NO_MIRROR maps to code 0 and MIRROR to code 1.
     */
    public enum Mirror {
        // 非镜像
        NO_MIRROR(0),
        // 镜像
        MIRROR(1);

        Mirror(int mirror) {
            this.mirror = mirror;
        }

        private final int mirror;

        public int getMirror() {
            return mirror;
        }
    }

    /// endregion

    /// region #FILED -----------------------------------------------------------------------------

    @Builder.Default
    private Direction direction = Direction.UP_OUT;
    /**
     * These defaults apply only through the builder. The all-args constructor stores whatever it
     * is passed, and a null here makes clause throw when it reads the code.
     */
    @Builder.Default
    private Mirror mirror = Mirror.NO_MIRROR;

    /// endregion

    /// region #PUBLIC ----------------------------------------------------------------------------

    @Override
    public CommandClause clause() {
        // With the builder defaults the command carries 0 then 0. DOWN_OUT with MIRROR gives 1
        // then 1.
        return TSPLCommand.with(header())
                .append(direction.getDirection())
                .append(mirror.getMirror())
                .clause();
    }

    /// endregion

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "DIRECTION";
    }

    /// endregion
}
