/*
 * Builds a DOWNLOAD command that stores a BMP file at a flash index, sending the bytes in binary
 * after a text header of index and length. The pixel data is first written into a new array.
 * Header and palette bytes are copied, pixel rows are inverted unless the first palette entry is
 * white, and row padding is zeroed. The input array itself is not changed.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * 打印下载bitmap数据到flash中
 *
 * @see-cmd DOWNLOAD
 */
@Builder
@AllArgsConstructor
public class TDownloadBmpFlash2 extends BasicTSPLArg<TDownloadBmpFlash2> {

    /// region #FILED -----------------------------------------------------------------------------

    // 图片索引
    private int index;
    // 图片数据
    private byte[] data;

    /// endregion

    /// region #PRIVATE ---------------------------------------------------------------------------

    /**
     * 把byte字节转成int型的255以内的数值，
     *
     * @param data 数据
     * @return 返回String，作用是把数据拼接好，添加到命令中
     */
    private String intToString(int data) {
        int dataShift = data;
        if (data < 0) {
            dataShift += 256;
        }
        return String.valueOf(dataShift);
    }

    /// endregion

    @Override
    public String header() {
        return "DOWNLOAD";
    }

    @Override
    public CommandClause clause() {
        int imageType;

        // 调色板首项为白色时, 像素数据不做反色处理
        if ((this.data.length >= 57) && ((this.data[54] & 0xff) == 0xff && (this.data[55] & 0xff) == 0xff && (this.data[56] & 0xff) == 0xff)) {
            imageType = 0;
        } else {
            imageType = 1;
        }
        int dataLength = this.data.length;

        // Reads the little-endian pixel data offset from bytes 10 to 13 and the width from bytes
        // 18 to 21. Data shorter than 22 bytes throws here, and the height is never read.
        long pixel_initStart = ((0xff & this.data[13]) * 256L * 256 * 256) + ((0xff & this.data[12]) * 256 * 256) +
                ((0xff & this.data[11]) * 256) + ((0xff & this.data[10]));
        long width = ((0xff & this.data[21]) * 256L * 256 * 256) + ((0xff & this.data[20]) * 256 * 256) +
                ((0xff & this.data[19]) * 256) + ((0xff & this.data[18]));
        long line_bit;
        long line_byte_all;
        // Each stored row is padded to a multiple of 4 bytes. Width 10 gives line_byte_all 4,
        // line_byte 2 and temp 2, so the second byte holds 2 pixel bits and bytes 2 and 3 are
        // padding.
        if (width % 32 != 0) {
            line_bit = width / 32 + 1;
        } else {
            line_bit = width / 32;
        }
        // 每行按4字节对齐
        line_byte_all = line_bit * 4;
        long temp = width % 8;

        long line_byte;
        if (temp != 0) {
            line_byte = width / 8 + 1;
        } else {
            line_byte = width / 8;
        }

        // The new array has the same length as the input, so the offsets in the copied BMP header
        // still point at the right bytes.
        byte[] finalData = new byte[dataLength];

        long j;
        for (int i = 0; i < dataLength; i++) {
            if (i >= pixel_initStart) {
                if (imageType == 0) {
                    finalData[i] = this.data[i];
                } else {
                    if (temp == 0) {
                        // j is the byte position within the current stored row, counted from the
                        // pixel data offset.
                        j = (i - pixel_initStart) % line_byte_all;
                        if (j < line_byte) {
                            finalData[i] = (byte) ~this.data[i];
                        } else {
                            finalData[i] = (byte) 0;
                        }
                    } else {
                        j = (i - pixel_initStart) % line_byte_all;
                        if (j < line_byte - 1) {
                            finalData[i] = (byte) ~this.data[i];
                        } else if (j == line_byte - 1) {
                            // For width 10 the mask is 255 << 6, whose low byte is 0xC0, so only
                            // the top 2 inverted bits survive and the padding bits become 0.
                            finalData[i] = (byte) (255 << (byte) (8 - temp) & ~this.data[i]);
                        } else {
                            finalData[i] = 0;
                        }
                    }
                }
            } else {
                finalData[i] = this.data[i];
            }
        }
        // The header carries the index and the original byte count, which equals finalData.length.
        // A comma, the transformed bytes and a newline are then pushed in order and turned into
        // one binary Raw clause.
        TSPLCommand command = TSPLCommand.with(header())
                .append(index)
                .append(this.data.length);
        return Raw.builder()
                .command(
                        Commander.make()
                                .push(command.clause(), false)
                                .push(",", false)
                                .push(finalData, false)
                                .newline()
                                .command()
                                .binary())
                .build()
                .clause();
    }
}
