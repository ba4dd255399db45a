package com.galnotra.android.base_lib.print.cmd;

import android.content.Context;
import android.graphics.Bitmap;

import com.talranex.data.constant.CmdConstant;
import com.talranex.uitils.codec.QuickLZUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * TSPL 标签指令：SIZE、GAP、DIRECTION、DENSITY、CLS、BITMAP、PRINT 等依次写入字节缓冲区，
 * covert2(getCommand()) 得到发给打印机的字节
 */
public class LabelCommand {

    private static final Charset CHARSET = Charset.forName("GB18030");

    /** 打印方向 */
    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 镜像 */
    public enum MIRROR {
        NORMAL(0), MIRROR(1);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 浓度 0–15；DNESITY_NONE 表示不发送浓度指令，沿用打印机自身的设置 */
    public enum DENSITY {
        DNESITY_NONE(-1), DNESITY0(0), DNESITY1(1), DNESITY2(2), DNESITY3(3), DNESITY4(4), DNESITY5(5),
        DNESITY6(6), DNESITY7(7), DNESITY8(8), DNESITY9(9), DNESITY10(10), DNESITY11(11), DNESITY12(12),
        DNESITY13(13), DNESITY14(14), DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** 超出 0–15 的值为 DNESITY_NONE */
        public static DENSITY valueOf(int value) {
            for (DENSITY density : values()) {
                if (density.value == value) {
                    return density;
                }
            }
            return DNESITY_NONE;
        }
    }

    private final Vector<Byte> command = new Vector<>(4096, 1024);

    /** 最近一次写入的点阵数据字节数 */
    private int bitmapDataSize;

    public Vector<Byte> getCommand() {
        return command;
    }

    public void clearCommand() {
        command.clear();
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

    private void addText(String text) {
        addBytes(text.getBytes(CHARSET));
    }

    /** 整数不带小数点，如 40.0 写作 40、40.5 写作 40.5 */
    private static String number(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** 标签尺寸（毫米） */
    public void addSize(float width, float height) {
        addText("SIZE " + number(width) + " mm," + number(height) + " mm\r\n");
    }

    /** 标签间隙（毫米），连续纸为 0 */
    public void addGap(float gap) {
        addText("GAP " + number(gap) + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addText("DIRECTION " + direction.getValue() + "," + mirror.getValue() + "\r\n");
    }

    public void addDensity(DENSITY density) {
        if (density == DENSITY.DNESITY_NONE) {
            return;
        }
        addText("DENSITY " + density.getValue() + "\r\n");
    }

    /** 清除打印缓冲区 */
    public void addCls() {
        addText("CLS\r\n");
    }

    public void addPrint(int copies) {
        addText("PRINT " + copies + "\r\n");
    }

    /** PRINT m,n：m 组，每组 n 份 */
    public void addPrintWithCopies(int sets, int copies) {
        addText("PRINT " + sets + "," + copies + "\r\n");
    }

    /** 最后一份之后的结束标记，打印机据此知道不再有后续数据 */
    public void addAllEnd() {
        addText("ALLEND\r\n");
    }

    /** ESC（0x1B）：边发边打时取消当前任务 */
    public void addESC() {
        addBytes(new byte[]{0x1B});
    }

    /** 清除最近一次点阵数据的记录 */
    public void resetBitmap() {
        bitmapDataSize = 0;
    }

    /** 清除已写入的点阵指令之后的状态，供逐份发送时复用 */
    public void resetBMW() {
        bitmapDataSize = 0;
    }

    /**
     * BITMAP x,y,每行字节数,高,模式,&lt;数据&gt;；QuickLZ 压缩时模式为 3，其后跟压缩数据的长度
     */
    private void addBitmapCommand(int x, int y, int widthBytes, int height, int mode, byte[] data, boolean withLength) {
        addText("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ","
                + (withLength ? data.length + "," : ""));
        addBytes(data);
        addText("\r\n");
        bitmapDataSize = data.length;
    }

    /** 1 位点阵：每行 (宽+7)/8 字节，高位在左；TSPL 中黑点的位为 0 */
    public static byte[] toDots(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[widthBytes * height];
        java.util.Arrays.fill(data, (byte) 0xFF);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[row * width + col];
                int alpha = (pixel >>> 24) & 0xFF;
                int gray = (((pixel >> 16) & 0xFF) + ((pixel >> 8) & 0xFF) + (pixel & 0xFF)) / 3;
                if (alpha != 0 && gray < threshold) {
                    data[row * widthBytes + col / 8] &= (byte) ~(0x80 >> (col % 8));
                }
            }
        }
        return data;
    }

    /** 8 位灰度，每点一个字节 */
    private static byte[] toGray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int gray = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            data[i] = (byte) (((p >>> 24) & 0xFF) == 0 ? 0xFF : gray);
        }
        return data;
    }

    /** 图片点阵：按 bitmapModel 与压缩方式决定 BITMAP 的模式与数据 */
    public void initBitmap(Context context, int x, int y, Bitmap bitmap, int threshold,
                           QuickLZUtils.QuickLZCompressMode mode, int bitmapModel) {
        int arg = CmdConstant.getBitmapArg(bitmapModel, mode);
        if (arg == CmdConstant.BitmapPrintMode.PTTSCBitmapModeGRAY) {
            addBitmapCommand(x, y, bitmap.getWidth(), bitmap.getHeight(), arg, toGray(bitmap), false);
        } else if (CmdConstant.isPocket(arg)) {
            initPocketBitmap(x, y, bitmap, bitmapModel, 0);
        } else {
            byte[] dots = toDots(bitmap, threshold);
            int widthBytes = (bitmap.getWidth() + 7) / 8;
            if (arg == CmdConstant.BitmapPrintMode.PTTSCBitmapModeQuickLz) {
                addBitmapCommand(x, y, widthBytes, bitmap.getHeight(), arg, QuickLZUtils.zip(dots), true);
            } else {
                addBitmapCommand(x, y, widthBytes, bitmap.getHeight(), arg, dots, false);
            }
        }
    }

    /** compress 为真时以 QuickLZ 压缩 */
    public void initBitmap(Context context, int x, int y, Bitmap bitmap, int threshold, boolean compress, int bitmapModel) {
        initBitmap(context, x, y, bitmap, threshold,
                compress ? QuickLZUtils.QuickLZCompressMode.DEFAULT : QuickLZUtils.QuickLZCompressMode.NONE, bitmapModel);
    }

    /** 已是 1 位点阵的数据，width × height 点 */
    public void initBitmapFromByte(int x, int y, byte[] dots, QuickLZUtils.QuickLZCompressMode mode, int width, int height) {
        int widthBytes = (width + 7) / 8;
        if (mode != null && mode != QuickLZUtils.QuickLZCompressMode.NONE) {
            addBitmapCommand(x, y, widthBytes, height, CmdConstant.BitmapPrintMode.PTTSCBitmapModeQuickLz, QuickLZUtils.zip(dots), true);
        } else {
            addBitmapCommand(x, y, widthBytes, height, CmdConstant.BitmapPrintMode.PTTSCBitmapModeOVERWRITE, dots, false);
        }
    }

    public void initBitmap(int x, int y, byte[] dots, boolean compress, int width, int height) {
        initBitmapFromByte(x, y, dots, compress ? QuickLZUtils.QuickLZCompressMode.DEFAULT : QuickLZUtils.QuickLZCompressMode.NONE,
                width, height);
    }

    /**
     * 彩色口袋打印机：BITMAP x,y,宽,高,模式,质量,长度,&lt;JPEG/PNG/BMP 数据&gt;
     */
    public void initPocketBitmap(int x, int y, Bitmap bitmap, int bitmapModel, int quality) {
        int arg = CmdConstant.getBitmapArg(bitmapModel, QuickLZUtils.QuickLZCompressMode.NONE);
        byte[] data;
        if (arg == CmdConstant.BitmapPrintMode.PTTSCBitmapModeBMP) {
            data = toBmp(bitmap);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(arg == CmdConstant.BitmapPrintMode.PTTSCBitmapModePNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    100, out);
            data = out.toByteArray();
        }
        addText("BITMAP " + x + "," + y + "," + bitmap.getWidth() + "," + bitmap.getHeight() + "," + arg + ","
                + CmdConstant.getPocketBitmapQualityArg(quality) + "," + data.length + ",");
        addBytes(data);
        addText("\r\n");
        bitmapDataSize = data.length;
    }

    /** 24 位 BMP（自下而上，每行补齐到 4 字节） */
    private static byte[] toBmp(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width * 3 + 3) / 4 * 4;
        int imageSize = rowSize * height;
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(54 + imageSize).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 'B').put((byte) 'M').putInt(54 + imageSize).putInt(0).putInt(54);
        buffer.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24).putInt(0).putInt(imageSize)
                .putInt(2835).putInt(2835).putInt(0).putInt(0);
        int[] row = new int[width];
        for (int r = height - 1; r >= 0; r--) {
            bitmap.getPixels(row, 0, width, 0, r, width, 1);
            for (int p : row) {
                buffer.put((byte) (p & 0xFF)).put((byte) ((p >> 8) & 0xFF)).put((byte) ((p >> 16) & 0xFF));
            }
            for (int pad = width * 3; pad < rowSize; pad++) {
                buffer.put((byte) 0);
            }
        }
        return buffer.array();
    }
}
