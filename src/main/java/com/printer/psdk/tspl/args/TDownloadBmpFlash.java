/*
 * Builds a DOWNLOAD command that stores a BMP file at a flash index, writing every byte as a
 * decimal text token. It reads the pixel data offset and width from the BMP header, then works out
 * how many bytes each stored row holds and how many of them carry pixels. Header and palette bytes
 * go out unchanged. Pixel bytes are inverted unless the first palette entry is white, and row
 * padding is sent as zero.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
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
public class TDownloadBmpFlash extends BasicTSPLArg<TDownloadBmpFlash> {

    /// region #FILED -----------------------------------------------------------------------------

    // 图片索引
    private int index;
    // 图片数据
    private byte[] data;

    /// endregion

    /// region #PRIVATE ---------------------------------------------------------------------------

    private String intToString(int data) {
        // Maps a signed byte value to its unsigned 0 to 255 form, so -1 becomes 255 and -128
        // becomes 128. Non-negative values pass through unchanged.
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
        long pixel_initStart;
        long width;
        long height;
        long line_bit;
        long line_byte_all;
        long line_byte;
        long temp;

        // These are little-endian 32-bit reads from the BMP header: bytes 10 to 13 give the pixel
        // data offset, 18 to 21 the width in pixels, and 22 to 25 the height. Data shorter than 26
        // bytes throws here.
        pixel_initStart = ((0xff & this.data[13]) * 256L * 256 * 256) + ((0xff & this.data[12]) * 256 * 256) +
                ((0xff & this.data[11]) * 256) + ((0xff & this.data[10]));

        width = ((0xff & this.data[21]) * 256L * 256 * 256) + ((0xff & this.data[20]) * 256 * 256) +
                ((0xff & this.data[19]) * 256) + ((0xff & this.data[18]));
        height = ((0xff & this.data[25]) * 256 * 256 * 256) + ((0xff & this.data[24]) * 256 * 256) +
                ((0xff & this.data[23]) * 256) + ((0xff & this.data[22]));

        // Rows are padded to 32-bit boundaries. For example, width 100 gives line_bit 4,
        // line_byte_all 16 bytes per stored row, line_byte 13 bytes that hold pixels, and temp 4
        // used bits in the last of those bytes.
        if (width % 32 != 0) {
            line_bit = width / 32 + 1;
        } else {
            line_bit = width / 32;
        }
        // 每行按4字节对齐
        line_byte_all = line_bit * 4;
        temp = width % 8;

        if (temp != 0) {
            line_byte = width / 8 + 1;
        } else {
            line_byte = width / 8;
        }

        long i;
        long j;
        // The total file length is written as four little-endian bytes in decimal tokens, so a
        // 1086-byte file gives 62, 4, 0, 0.
        TSPLCommand command = TSPLCommand.with(header())
                .append("165")
                .append("90")
                .append(index)
                .append(dataLength % 256)
                .append((dataLength >> 8) % 256)
                .append((dataLength >> 16) % 256)
                .append((dataLength >> 24) % 256);

        for (i = 0; i < dataLength; i++) {
            if (i >= pixel_initStart) {
                if (imageType == 0) {
                    command.append(intToString(data[(int) i]));
                } else {
                    if (temp == 0) {
                        // j is the byte position within the current stored row. Bytes at or after
                        // line_byte are padding and are sent as 0.
                        j = (i - pixel_initStart) % line_byte_all;
                        if (j < line_byte) {
                            command.append(intToString(((byte) ~data[(int) i])));
                        } else {
                            command.append(intToString(0));
                        }
                    } else {
                        j = (i - pixel_initStart) % line_byte_all;
                        if (j < line_byte - 1) {
                            command.append(intToString(((byte) ~data[(int) i])));
                        } else if (j == line_byte - 1) {
                            // Shift binds before &, so for width 100 the mask is 255 << 4, whose
                            // low byte 0xF0 keeps the 4 real pixel bits of the inverted last byte
                            // and clears the rest.
                            command.append(intToString((byte) (255 << (byte) (8 - temp) & ~data[(int) i])));
                        } else {
                            command.append(intToString(0));
                        }
                    }
                }
            } else {
                command.append(intToString(data[(int) i]));
            }
        }
        command.append("0,");
        return command.clause();
    }
}
