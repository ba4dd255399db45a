/*
 * Decides whether a pixel counts as white by comparing one value derived from its red, green and
 * blue channels against an integer threshold, with the mode choosing how that value is derived.
 * Lombok supplies the builder, the no-argument constructor and the accessors for both fields.
 */
package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imageb.type.Pixelb;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class ThresholdOptions {
    public enum Mode {
        sum, avg, red, green, blue, max, min
    }

    public boolean isWhite(Pixelb p) {
        int sr = p.r;
        int sg = p.g;
        int sb = p.b;

        switch (this.mode) {
            case sum:
                // The comparison is strict, so a value equal to the threshold counts as dark. A
                // null mode makes the switch throw NullPointerException rather than take the
                // default branch.
                return sr + sg + sb > this.threshold;
            case avg:
                // Integer division floors the mean. Channels 10, 10 and 11 give 31 / 3 = 10, so
                // with a threshold of 10 the pixel is not white.
                return (sr + sg + sb) / 3 > this.threshold;
            case red:
                return sr > this.threshold;
            case green:
                return sg > this.threshold;
            case blue:
                return sb > this.threshold;
            case max:
                return Math.max(Math.max(sr, sg), sb) > this.threshold;
            case min:
                return Math.min(Math.min(sr, sg), sb) > this.threshold;
            default:
                return (sr + sg + sb) / 3 > this.threshold;
        }
    }

    private int threshold;
    private Mode mode;
}
