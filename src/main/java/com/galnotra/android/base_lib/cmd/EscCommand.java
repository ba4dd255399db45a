package com.galnotra.android.base_lib.cmd;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.talranex.uitils.codec.QuickLZUtils;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * ESC 打印指令：浓度、光栅位图（GS v 0）、换行与结束标记，依次写入字节缓冲区
 */
public class EscCommand {

    private final Vector<Byte> command = new Vector<>(4096, 1024);

    private int bitmapDataSize;

    public Vector<Byte> getCommand() {
        return command;
    }

    public byte[] covert2(Vector<Byte> vector) {
        byte[] data = new byte[vector.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = vector.get(i);
        }
        return data;
    }

    public int getBitmapDataSize() {
        return bitmapDataSize;
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** 打印浓度：10 FF 10 00 n */
    public void addDensity(int density) {
        addBytes(new byte[]{0x10, (byte) 0xFF, 0x10, 0x00, (byte) density});
    }

    public void addCRLF() {
        addBytes(new byte[]{0x0D, 0x0A});
    }

    /** 最后一页之后的结束标记，与标签指令相同 */
    public void addAllEnd() {
        addBytes("ALLEND\r\n".getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * 光栅位图。不压缩：1D 76 30 00 宽字节(低,高) 高(低,高) 数据；QuickLZ 压缩：1F 00 宽字节(高,低)
     * 高(高,低) 数据长度(4 字节高位在前) 数据。ESC 点阵中黑点的位为 1
     */
    public void initBitmap(Context context, int x, int y, Bitmap bitmap, int threshold,
                           QuickLZUtils.QuickLZCompressMode mode, int bitmapModel) {
        byte[] dots = LabelCommand.toDots(bitmap, threshold);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (byte) ~dots[i];
        }
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        if (mode != null && mode != QuickLZUtils.QuickLZCompressMode.NONE) {
            byte[] zipped = QuickLZUtils.zip(dots);
            int length = zipped.length;
            addBytes(new byte[]{0x1F, 0x00, (byte) (widthBytes >> 8), (byte) widthBytes, (byte) (height >> 8), (byte) height,
                    (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
            addBytes(zipped);
            bitmapDataSize = length;
        } else {
            addBytes(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) widthBytes, (byte) (widthBytes >> 8), (byte) height, (byte) (height >> 8)});
            addBytes(dots);
            bitmapDataSize = dots.length;
        }
    }
}
