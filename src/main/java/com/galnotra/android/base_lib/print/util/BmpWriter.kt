/*
 * Saves a Bitmap to disk as an uncompressed 24-bit BMP file. saveBmp sizes a zero-filled pixel
 * buffer whose rows are padded to multiples of 4 bytes, then writes the 14-byte file header and
 * the 40-byte info header through the little-endian helpers. It then fills the buffer row by row,
 * from the bottom up, in blue-green-red order and writes it after the headers.
 */
package com.galnotra.android.base_lib.print.util

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class BmpWriter {
    // 保存bmp格式图片
    fun saveBmp(bitmap: Bitmap?, rootPath: String, bmpName: String) {
        // A null bitmap returns at once and no file is created.
        bitmap ?: return
        val width = bitmap.width
        val height = bitmap.height
        val color_dep = 24
        val row_byte = width * color_dep / 8
        // Each row is padded to a 4-byte boundary; for width 5, row_byte is 15, 15 % 4 is 3, so
        // padding is 1 and a stored row takes 16 bytes.
        var padding = if (row_byte % 4 != 0) (4 - row_byte % 4) else 0
        val bytecount = (width * color_dep / 8 + padding) * height
        // The new array is zero-filled, so padding bytes stay 0 without being written; for a 5x2
        // bitmap bytecount is 16 * 2 = 32.
        val bmpdata = ByteArray(bytecount)
        // 54 is the 14-byte file header plus the 40-byte info header.
        val bfsize = 54 + bmpdata.size
        try {
            val file = File(rootPath + File.separator + bmpName + ".bmp")
            if (!file.exists()) {
                file.createNewFile()
            }
            // FileOutputStream truncates an existing file, so an older image with the same name is
            // replaced.
            val fops = FileOutputStream(file)
            // bmp文件头,14字节
            // bmp文件类型
            writeShort(fops, 0x4D42)
            // bmp文件大小
            writeLong(fops, bfsize.toLong())
            // 保留字，默认为0
            writeShort(fops, 0)
            // 保留字，默认为0
            writeShort(fops, 0)
            // 图片数据的偏移值
            val bfotbits = 54
            // Pixel data starts straight after both headers, since no color table is written.
            writeLong(fops, bfotbits.toLong())

            // bmp 文件信息，40字节
            // bmp文件信息结构体的大小，占4个字节
            val imageInfoHeadSize = 40
            writeLong(fops, imageInfoHeadSize.toLong())
            // 该位图的宽度(宽度如果不是4的倍数，用空字节补齐)
            writeInt(fops, width.toLong())
            // 该位图的高度
            writeInt(fops, height.toLong())
            // 图片的位面数，该值总是1,占2个字节
            val biplans = 1
            writeShort(fops, biplans)
            //  设定一个像素需要的实际字位数
            writeShort(fops,color_dep )
            // 图片的压缩类型,未压缩
            val biCompression = 0x00000000
            writeLong(fops, biCompression.toLong())
            // 图片的大小，用字节来表示
            val biSizeimage = 0
            // A size of 0 is allowed for uncompressed BMP data.
            writeLong(fops, biSizeimage.toLong())
            // 水平分辨率，占4个字节
            val bitXPelsPerMeter = 0
            writeInt(fops, bitXPelsPerMeter.toLong())
            // 垂直分辨率，占4个字节
            val biYPelsPerMeter = 0
            writeInt(fops, biYPelsPerMeter.toLong())
            // 使用颜色的数量
            val biCirUsed = 0
            writeLong(fops, biCirUsed.toLong())
            // 重要颜色的数量
            val biCirImportant = 0
            writeLong(fops, biCirImportant.toLong())

            // 每行所占字节数（含补齐）
            padding = row_byte + padding
            // bmp按从下到上的顺序存储行
            var n = height - 1
            var m = 0
            while (m < height) {
                var j = 0
                var k = 0
                while (j < width) {
                    val color = bitmap.getPixel(j, m)
                    // The offset is the stored row times the padded stride plus 3 bytes per
                    // column; for a 5x2 bitmap, m = 0 and j = 2 give 1 * 16 + 6 = 22.
                    val i = n * padding + k
                    // Alpha is dropped; only the blue, green and red channels are kept.
                    bmpdata[i + 0] = Color.blue(color).toByte()
                    bmpdata[i + 1] = Color.green(color).toByte()
                    bmpdata[i + 2] = Color.red(color).toByte()
                    j++
                    k += 3
                }
                m++
                n--
            }
            fops.write(bmpdata)
            fops.flush()
            fops.close()
        } catch (e: FileNotFoundException) {
            // Errors are only printed, so the caller cannot tell whether the save succeeded.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    // 以小端序写入4个字节
    fun writeInt(stream: FileOutputStream, value: Long) {
        // Takes the lowest 32 bits, low byte first; anything above them is ignored.
        val bytes = byteArrayOf(
            (value and 0xff).toByte(),
            (value shr 8 and 0xff).toByte(),
            (value shr 16 and 0xff).toByte(),
            (value shr 24 and 0xff).toByte()
        )
        stream.write(bytes)
    }

    // 以小端序写入4个字节
    fun writeLong(stream: FileOutputStream, value: Long) {
        val bytes = byteArrayOf(
            (value and 0xff).toByte(),
            (value shr 8 and 0xff).toByte(),
            (value shr 16 and 0xff).toByte(),
            (value shr 24 and 0xff).toByte()
        )
        stream.write(bytes)
    }

    // 以小端序写入2个字节
    fun writeShort(stream: FileOutputStream, value: Int) {
        // Writes the low 16 bits, low byte first.
        val bytes = byteArrayOf(
            (value and 0xff).toByte(),
            (value shr 8 and 0xff).toByte()
        )
        stream.write(bytes)
    }
}
