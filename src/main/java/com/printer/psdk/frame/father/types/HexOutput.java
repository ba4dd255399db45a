/*
 * Renders bytes as hex through PHexKit.toHex, optionally grouping the output into space-separated
 * pairs and wrapping lines. Lombok generates accessors and a builder, and the static factories
 * preset common option combinations.
 */
package com.printer.psdk.frame.father.types;

import com.printer.psdk.frame.toolkit.PHexKit;

import lombok.Builder;
import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
public class HexOutput {

    private boolean format; //是否格式化

    private boolean spacing; //是否加入空格

    @Builder.Default
    private int maxLengthOfLine = 32;


    public String format(byte[] bytes) {
        String hex = PHexKit.toHex(bytes);

        if (!this.isFormat()) return hex;

        StringBuilder render = new StringBuilder();
        int i = 0;
        int hexLength = hex.length();
        for (int j = 0; j < hexLength; j++) {
            int index = j + 1;

            char hexChar = hex.charAt(j);
            render.append(hexChar);

            // i counts the pairs on the current line. No space is added after the final pair. For
            // maxLengthOfLine 2 and hex AABBCC, the output is AA BB, a newline, then CC, because
            // the newline takes the place of the space after a line's last pair.
            if (index % 2 == 0 && this.isSpacing() && index < hexLength && ++i < this.maxLengthOfLine) {
                render.append(' ');
            }
            if (i >= this.maxLengthOfLine) {
                render.append('\n');
                i = 0;
            }
        }

        return render.toString();
    }

    public static HexOutput simple(boolean format) {
        return HexOutput.builder().format(format).spacing(true).build();
    }

    public static HexOutput simple() {
        return HexOutput.simple(true);
    }

    /**
     * Returns the unformatted hex string with no spaces or line breaks.
     */
    public static HexOutput def() {
        return HexOutput.builder().format(false).spacing(false).build();
    }

    public static HexOutput formatWithMaxLength(int max) {
        // Values below 1 are clamped to 1, which puts each pair on its own line.
        if (max < 1) max = 1;
        return HexOutput.builder().format(true).spacing(true).maxLengthOfLine(max).build();
    }
}
