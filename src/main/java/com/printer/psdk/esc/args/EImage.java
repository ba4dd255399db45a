/*
 * Turns a source image into a raster command. clause() runs the image through an
 * IprtPrinterProcesser set up with the threshold, reverse and compress flags, then wraps the
 * returned bytes in a header and size fields. The compress flag chooses both the header returned
 * by header() and the layout of the size fields, so the two always match. Mode is written only in
 * the uncompressed layout.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import java.util.Arrays;

@Builder
@AllArgsConstructor
public class EImage<T extends ISourceImage> extends BasicESCArg<EImage<T>> {
    private T image;
    @Builder.Default
    private Mode mode = Mode.NORMAL;
    private boolean compress;
    private boolean reverse;
    /**
     * Gray cut-off passed to the processor as its threshold when the builder does not set one.
     */
    @Builder.Default
    private int grayThreshold = 190;

    public enum Mode {
        NORMAL(0), DOUBLE_WIDTH(1), DOUBLE_HEIGHT(2), DOUBLE_WIDTH_HEIGHT(3);
        @Getter private final int mode;
        Mode(int i) { mode = i; }
    }

    @Override
    public byte[] header() {
        return compress ? new byte[] {0x1F, 0x00} : new byte[] { 0x1D ,0x76, 0x30 };
    }

    @Override
    public CommandClause clause() {
        IprtPrinterProcesser processer = IprtPrinterProcesser.builder()
                .command("esc")
                .threshold(grayThreshold)
                .reverse(reverse)
                .compress(compress)
                .build();
        ProcessedImage result;
        try {
            result = processer.process(new ProcessInput<>(image))
                    .getResult();
        } catch (Exception e) {
            // Any exception thrown during processing is rethrown as a RuntimeException with a
            // fixed message.
            throw new RuntimeException("Process image failed");
        }
        if(result == null) throw new RuntimeException("Wrong image data");

        final int width = result.getWidth();
        final int height = result.getHeight();

        // Bytes per raster row, rounded up for a partial byte: a width of 100 gives 100/8 = 12,
        // plus 1 = 13.
        final int byteWidth;
        if(width%8!=0){
            byteWidth = (width / 8) + 1;
        }else {
            byteWidth = width/8;
        }

        // Compressed layout: width and height are written high byte first, then the data length
        // minus two as four big-endian bytes, then the data from index 2 on. For example, 1000
        // data bytes give a length of 998.
        if (compress) {
            // compressed data: the first two bytes of the processed data are skipped
            return BinaryCommand.with(header())
                    .append((byte) (byteWidth / 256))
                    .append((byte) (byteWidth % 256))
                    .append((byte) (height / 256))
                    .append((byte) (height % 256))
                    .append((byte) ((((byte[]) result.getData()).length - 2 >> 24) & 0xFF))
                    .append((byte) ((((byte[]) result.getData()).length - 2 >> 16) & 0xFF))
                    .append((byte) ((((byte[]) result.getData()).length - 2 >> 8) & 0xFF))
                    .append((byte) ((((byte[]) result.getData()).length - 2) & 0xFF))
                    .append(Arrays.copyOfRange((byte[]) result.getData(), 2, ((byte[]) result.getData()).length))
                    .clause();
        } else {
            // Uncompressed layout: the mode byte comes first, then width and height low byte first
            // (a height of 300 gives 44, then 1), followed by all the processed bytes.
            return BinaryCommand.with(header())
                    .append((byte) mode.getMode())
                    .append((byte) (byteWidth % 256))
                    .append((byte) (byteWidth / 256))
                    .append((byte) (height % 256))
                    .append((byte) (height / 256))
                    .append((byte[]) result.getData())
                    .clause();
        }
    }
}
