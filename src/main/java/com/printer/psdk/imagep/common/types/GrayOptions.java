/*
 * Holds a gray conversion mode and a threshold, and reduces one pixel's red, green and blue
 * channels to a single gray level according to the mode.
 */
package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imageb.type.Pixelb;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class GrayOptions {
    public enum Mode {
        floating,
        integer,
        shift,
        avg,
        red,
        green,
        blue,
        max,
        min,
    }

    private Mode mode;
    /**
     * The threshold is boxed and may be null; gray() does not read it.
     */
    private Integer threshold;

    // pixel to gray int value
    public int gray(Pixelb pixel) {
        final int r = pixel.r, g = pixel.g, b = pixel.b;
        int gray = 0;
        // A null mode makes this switch throw NullPointerException.
        switch (mode) {
            case floating:
                // The result is truncated, so pure red (255, 0, 0) gives 76.245, which becomes 76.
                gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                break;
            case integer:
                // Adding 500 before the division rounds to the nearest value: white gives
                // (1000*255+500)/1000 = 255.
                gray = (299 * r + 587 * g + 114 * b + 500) / 1000;
                break;
            case shift:
                // The weights add up to 256, so the shift by 8 keeps the result in 0–255. These
                // weights are applied as given: 77 to red and 28 to blue.
                gray = (r * 77 + g * 151 + b * 28) >> 8;
                break;
            case avg:
                gray = (r + g + b) / 3;
                break;
            case red:
                gray = r;
                break;
            case green:
                gray = g;
                break;
            case blue:
                gray = b;
                break;
            case max:
                gray = Math.max(Math.max(r, g), b);
                break;
            case min:
                gray = Math.min(Math.min(r, g), b);
                break;
            default:
                gray = (r + g + b) / 3;
                break;
        }
        return gray;
    }


}
