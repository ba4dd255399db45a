/*
 * Turns Android bitmaps into gray-scale byte data for printing and debugging, either through
 * OpenCV (extractGrayArray) or by reading pixels one at a time, then reduces the 8-bit grays by
 * right shifts. The packed formats store two pixels per byte, with the left pixel in the high
 * nibble. The static GRAY_LEVEL switch chooses between packed and one-byte-per-pixel output in
 * convertBitmapByte and readGrayScale. Results can be dumped as hex text, one line per image row,
 * under the PrintCacheImage SDK folder. testAIGallery and testOpenCV each build a join point once
 * on a shared static holder and send every call through it to the matching $$AndroidAOP body.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PixelUtils;
import com.talranex.uitils.SdkPathUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.apache.commons.io.FileUtils;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class GrayScaleUtil {
    /**
     * Holder shared by every call to testAIGallery; its join point starts null and the first call
     * fills it in once.
     */
    public static final com.flyjingfish.android_aop_annotation.utils.OOu30078 testAIGalleryJoinPoint = new com.flyjingfish.android_aop_annotation.utils.OOu30078();
    /**
     * Plays the same role as testAIGalleryJoinPoint, but for testOpenCV.
     */
    public static final com.flyjingfish.android_aop_annotation.utils.OOu30078 testOpenCVJoinPoint = new com.flyjingfish.android_aop_annotation.utils.OOu30078();
    public static int GRAY_LEVEL_16 = 0;
    public static int GRAY_LEVEL_32 = 1;
    /**
     * Mutable selector read by convertBitmapByte and readGrayScale on every call; any value other
     * than GRAY_LEVEL_32 (1) takes the 16-level path, so setting it to, say, 7 still produces
     * packed nibbles.
     */
    public static int GRAY_LEVEL = GRAY_LEVEL_16;

    /**
     * 位图映射为字节码
     *
     * @param bitmap
     */
    public static byte[] convertBitmapByte(Bitmap bitmap) {
        Logger.d("width:" + bitmap.getWidth() + "\t\theight:" + bitmap.getHeight());

        // The OpenCV conversion yields one unsigned 8-bit gray per pixel, held in a signed byte,
        // with each row as long as the bitmap is wide.
        byte[][] grayArray = extractGrayArray(bitmap);
        byte[] values;
        if (GRAY_LEVEL == GRAY_LEVEL_16) {
            values = GrayScaleUtil.convertGrayTo16Level(grayArray);
        } else if (GRAY_LEVEL == GRAY_LEVEL_32) {
            values = GrayScaleUtil.convertGrayTo32Level(grayArray);
        } else {
            values = GrayScaleUtil.convertGrayTo16Level(grayArray);
        }

        String fileName = String.format("数据%d阶", GRAY_LEVEL == GRAY_LEVEL_32 ? 32 : 16);
        // For 16 levels the row width is halved, rounding up, to match the packed byte count, so
        // each bitmap row dumps as one text line.
        saveHexToFile(fileName, values, GRAY_LEVEL != GRAY_LEVEL_32 ? (bitmap.getWidth() + 1) / 2 : bitmap.getWidth());
        // The returned array is the one just written to disk; the write runs before the return,
        // and its IOException never reaches the caller.
        return values;
    }

    /**
     * Reads each pair of adjacent pixels with getPixel, shifts each gray right by 5 and packs the
     * pair into one byte with the left pixel high; with an odd width the last column is never
     * read, because each row holds width / 2 bytes.
     */
    public static byte[] readGrayScale16(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] values = new byte[width / 2 * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width / 2; x++) {
                int rgb1 = bitmap.getPixel(x * 2, y);
                int rgb2 = bitmap.getPixel(x * 2 + 1, y);
                values[y * (width / 2) + x] = getDotValue((byte) (PixelUtils.pix2Gray(rgb1) >> 5), (byte) (PixelUtils.pix2Gray(rgb2) >> 5));
            }
        }
        return values;
    }

    /**
     * Stores one byte per pixel: the gray from PixelUtils.pix2Gray shifted right by 4, placed at
     * index y * width + x.
     */
    public static byte[] readGrayScale32(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] values = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb1 = bitmap.getPixel(x, y);
                values[y * width + x] = (byte) (PixelUtils.pix2Gray(rgb1) >> 4);
            }
        }
        return values;
    }

    public static byte[] readGrayScale(Bitmap bitmap) {
        if (GRAY_LEVEL == GRAY_LEVEL_16) {
            return readGrayScale16(bitmap);
        } else if (GRAY_LEVEL == GRAY_LEVEL_32) {
            return readGrayScale32(bitmap);
        } else {
            return readGrayScale16(bitmap);
        }
    }


    /**
     * 将高四位与低四位的值合并为一个字节。
     * <p>
     * 该方法接收两个整数参数，分别代表高四位和低四位的值，
     * 合并时，高四位左移4位后与低四位进行按位或运算，得到最终的字节。
     * </p>
     *
     * @param highValue 高四位的值，范围应在0-15之间
     * @param lowValue  低四位的值，范围应在0-15之间
     * @return 合并后的字节
     */
    public static byte combineTwo4BitValues(int highValue, int lowValue) {
        // Only lowValue is masked; bits of highValue above bit 3 move past bit 7 and the byte cast
        // drops them, so a sign-extended -4 (gray 200 >> 4) still gives high nibble 0xC.
        return (byte) ((highValue << 4) | (lowValue & 0x0F));
    }

    /**
     * 获取字节的高四位的值。
     * <p>
     * 该方法提取传入字节的高四位，并将它们右移4位，返回高四位的值。
     * </p>
     *
     * @param value 输入的字节，从中提取高四位的值
     * @return 字节的高四位的值，值的范围为0-15
     */
    public static byte getHigh4Bits(byte value) {
        // 右移4位，保留高四位的值
        return (byte) ((value >> 4) & 0x0F);
    }

    /**
     * 获取字节的低四位的值。
     * <p>
     * 该方法提取传入字节的低四位，并返回它们的值。
     * </p>
     *
     * @param value 输入的字节，从中提取低四位的值
     * @return 字节的低四位的值，值的范围为0-15
     */
    public static byte getLow4Bits(byte value) {
        return (byte) (value & 0x0F);
    }

    /**
     * 提取字节的高七位和最低位的值。
     * <p>
     * 该方法将传入的字节的高七位和最低位分别提取，并返回一个包含两个元素的整数数组，
     * 其中第一个元素为高七位的值（0-127），第二个元素为最低位的值（0-1）。
     * </p>
     *
     * @param value 输入的字节，用于提取高七位和最低位的值
     * @return 包含高七位和最低位值的整数数组，数组长度为2
     */
    public static int[] extractValues(byte value) {
        // Shifting a negative byte right fills with ones, so the 0x7F mask is what keeps the
        // result in 0–127: 0xB5 (-75) gives 90 and 1.
        int leftValue = (value >> 1) & 0x7F; // 移位并掩码
        int rightValue = value & 0x01;         // 掩码
        return new int[]{leftValue, rightValue};
    }

    /**
     * 将两个0-127的值合并为一个字节。
     * <p>
     * 该方法接受两个参数，分别代表左侧和右侧的值，并将它们合并为一个字节。
     * 左侧值左移1位占据高7位，右侧值只取最低位。
     * </p>
     *
     * @param leftValue  左侧的值，范围必须在0-127之间
     * @param rightValue 右侧的值，范围必须在0-127之间
     * @return 合并后的字节
     * @throws IllegalArgumentException 如果输入值超出范围，则抛出异常
     */
    public static byte mergeValues(byte leftValue, byte rightValue) {
        // 检查输入值是否在有效范围内
        if (leftValue < 0 || leftValue >= 128 || rightValue < 0 || rightValue >= 128) {
            throw new IllegalArgumentException("Values must be in the range 0 to 127");
        }

        // 合并为一个字节
        return (byte) ((leftValue << 1) | (rightValue & 0x01));
    }

    /**
     * 获取像素值
     *
     * @param dotValueByte 像素值
     * @param dotValue2Byte 像素值
     */
    public static byte getDotValue(byte dotValueByte, byte dotValue2Byte) {
        // Both arguments widen to int, and combineTwo4BitValues keeps only the low nibble of each,
        // so out-of-range inputs are truncated rather than rejected.
        return combineTwo4BitValues(dotValueByte, dotValue2Byte);
    }

    public static byte[][] extractGrayArray(Bitmap bitmap) {
        // A four-channel 8-bit matrix, height by width, that receives the RGBA pixels of the
        // bitmap.
        Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, src);

        // 转换为灰度
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY); // 转换为灰度

        // 提取像素值到二维数组
        int width = gray.width();
        int height = gray.height();
        Logger.d("width:" + width + "\t\theight:" + height);

        byte[][] buff = new byte[height][width];
        byte[] tempBuff = new byte[height * width];
        // Copies the whole single-channel matrix in row-major order, so pixel (x, y) sits at y *
        // width + x.
        gray.get(0, 0, tempBuff); // 获取所有灰度值
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int grayValue = tempBuff[y * width + x] & 0xFF; // 获取灰度值
                buff[y][x] = (byte) grayValue;   // 存入二维数组
            }
        }

        return buff;
    }


    /**
     * Per-pixel alternative to extractGrayArray that does not use OpenCV; each gray from
     * PixelUtils.pix2Gray is narrowed to its low 8 bits.
     */
    public static byte[][] extractGrayArrayNew(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[][] pixels = new byte[height][width];
        Logger.d("width:" + width + "\theight:" + height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int gray = PixelUtils.pix2Gray(pixel);
                pixels[y][x] = (byte) gray;
            }
        }
        return pixels;
    }

    public static byte[] convertGrayTo16Level(byte[][] buff) {
        // 每两个灰度值占一个字节
        int stride = (buff[0].length + 1) / 2; // 计算二维数组的组长
        byte[] val = new byte[buff.length * stride]; // 总共字节数

        for (int y = 0; y < buff.length; y++) {
            for (int stripIndex = 0; stripIndex < stride; stripIndex++) {
                int secondIndex = stripIndex * 2 + 1;
                // The byte stays signed, so grays of 128 and above shift to negative values; the
                // truncation in combineTwo4BitValues still leaves the right nibble, so 0xF0 and
                // 0x3C pack to 0xF3.
                byte dotValue1 = (byte) (buff[y][stripIndex * 2] >> 4);
                // 宽度为奇数时，最后一个字节的低四位补0
                byte dotValue2 = (byte) ((secondIndex < buff[y].length ? buff[y][secondIndex] : (byte) 0) >> 4);

                int position = y * stride + stripIndex;
                val[position] = getDotValue(dotValue1, dotValue2);
            }
        }
        return val;
    }

    public static byte[] convertGrayTo32Level(byte[][] buff) {
        // 每个灰度值占一个字节
        int stride = buff[0].length; // 计算一维数组的组长
        byte[] val = new byte[buff.length * stride]; // 总共字节数

        for (int y = 0; y < buff.length; y++) {
            for (int x = 0; x < stride; x++) {
                int grayValue = ByteUtils.byte2Int(buff[y][x]);
                val[y * stride + x] = (byte) (grayValue >> 3);
            }
        }
        return val;
    }


    /**
     * Uses the same layout as convertGrayTo16Level, but masks each gray to unsigned and shifts it
     * right by 5, giving 0–7 per nibble; grays 200 and 100 pack to 0x63.
     */
    public static byte[] convertGrayTo8Level(byte[][] buff) {
        // 每两个灰度值占一个字节
        int stride = (buff[0].length + 1) / 2; // 计算二维数组的组长
        byte[] val = new byte[buff.length * stride]; // 总共字节数

        for (int y = 0; y < buff.length; y++) {
            for (int stripIndex = 0; stripIndex < stride; stripIndex++) {
                int secondIndex = stripIndex * 2 + 1;
                byte dotValue1 = (byte) ((buff[y][stripIndex * 2] & 0xFF) >> 5);
                byte dotValue2 = (byte) (((secondIndex < buff[y].length ? buff[y][secondIndex] : (byte) 0) & 0xFF) >> 5);

                int position = y * stride + stripIndex;
                val[position] = getDotValue(dotValue1, dotValue2);
            }
        }
        return val;
    }

    public static byte[] readGrayScaleNew(byte[][] buff) {
        // 每两个灰度值占一个字节
        int stride = buff[0].length/2; // 计算二维数组的组长
        byte[] values = new byte[stride * buff.length]; // 总共字节数

        for (int y = 0; y < buff.length; y++) {
            for (int x = 0; x < stride; x++) {
                byte dotValue1 = (byte) ((buff[y][x * 2] & 0xFF) >> 5);
                byte dotValue2 = (byte) ((buff[y][x * 2 + 1] & 0xFF) >> 5);
                values[y * (stride) + x] = getDotValue(dotValue1, dotValue2);
            }
        }
        return values;
    }


    public static Bitmap convertGreyImgByFloyd(Bitmap img) {
        int width = img.getWidth();         //获取位图的宽
        int height = img.getHeight();       //获取位图的高
        int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组

        // Copies the ARGB pixels row by row into one array indexed width * row + column; the same
        // array is reused below as the output.
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        // 计算每个像素的灰度值
        int[] greys = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int idx = width * i + j;
                int pixel = pixels[idx];

                int red = ((pixel & 0x00FF0000) >> 16);
                int green = ((pixel & 0x0000FF00) >> 8);
                int blue = (pixel & 0x000000FF);

                // Weighted luma of the RGB channels; alpha is ignored and the cast truncates
                // toward zero.
                greys[idx] = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
            }
        }

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int idx = i * width + j;
                int grey = greys[idx];

                // 大于128为白色，否则为黑色，grey保留量化误差
                if (grey > 128) {
                    pixels[idx] = 0xFFFFFFFF;
                    grey -= 255;
                } else {
                    pixels[idx] = 0xFF000000;
                }

                // 将误差扩散到相邻像素
                if (j < width - 1 && i < height - 1) {
                    greys[idx + 1] += grey * 3 / 8;//右边像素
                    greys[(i + 1) * width + j] += grey * 3 / 8;//下边像素
                    greys[(i + 1) * width + j + 1] += grey / 4;//右下
                } else if (j == width - 1 && i < height - 1) {
                    greys[(i + 1) * width + j] += grey * 3 / 8;//下边像素
                } else if (j < width - 1 && i == height - 1) {
                    greys[idx + 1] += grey / 4;//右边像素
                }
            }

        }

        // The new bitmap keeps the source config but holds only opaque black or white pixels.
        Bitmap bmp = Bitmap.createBitmap(width, height, img.getConfig());
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }


    public static Bitmap gray(Bitmap bitmap) {
        Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, src);
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY);

        List<Mat> grayList = new ArrayList<>();
        // The gray matrix has one channel, so the split list holds a single plane, taken at index
        // 0.
        Core.split(gray, grayList);
        Mat rgb = grayList.get(0);

        // The output size comes from the plane's columns and rows, which match the input bitmap.
        Bitmap result = Bitmap.createBitmap(rgb.cols(), rgb.rows(), bitmap.getConfig());
        Utils.matToBitmap(rgb, result);
        return result;
    }


    // AOP 切面的入口：在首次调用时创建连接点，之后交由其执行原方法
    @annotations.AopAnnotation(keepName = "testAIGallery")
    @IOThread
    public static void testAIGallery(Bitmap bitmap) throws Throwable {
        com.flyjingfish.android_aop_annotation.utils.OOu30078 joinPointHolder = testAIGalleryJoinPoint;
        // Double-checked creation: the unsynchronized test skips the lock once the join point
        // exists, and the second test inside the lock stops two racing first calls from each
        // building one.
        if (joinPointHolder.getJoinPoint() == null) {
            synchronized (joinPointHolder) {
                if (joinPointHolder.getJoinPoint() == null) {
                    // The join point names the $$AndroidAOP method that does the work and
                    // registers its single Bitmap parameter and void return; GrayScaleAopHandler
                    // is set as the invoke method.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com_galnotra_android_base_lib_print_util_GrayScaleUtil$Invokea211e34610926248a20a09ea83ba70d1",
                            GrayScaleUtil.class, "testAIGallery",
                            "testAIGallery$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Bitmap.class});
                    joinPoint.setParamNames(new String[]{"bitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new GrayScaleAopHandler(), false);
                    joinPointHolder.setJoinPoint(joinPoint);
                }
            }
        }
        // Every call, the first included, runs through the stored join point with the bitmap as
        // its only argument.
        joinPointHolder.getJoinPoint().joinPointExecute(new Object[]{bitmap}, null);
    }

    @annotations.AopAnnotation(keepName = "testOpenCV")
    @IOThread
    public static void testOpenCV(Bitmap bitmap) throws Throwable {
        com.flyjingfish.android_aop_annotation.utils.OOu30078 joinPointHolder = testOpenCVJoinPoint;
        // Same lazy set-up as testAIGallery, but on testOpenCVJoinPoint and with GrayScaleInvoker
        // as the invoke method.
        if (joinPointHolder.getJoinPoint() == null) {
            synchronized (joinPointHolder) {
                if (joinPointHolder.getJoinPoint() == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com_galnotra_android_base_lib_print_util_GrayScaleUtil$Invoke3e1be50fe953c6f23efb106f71974421",
                            GrayScaleUtil.class, "testOpenCV",
                            "testOpenCV$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Bitmap.class});
                    joinPoint.setParamNames(new String[]{"bitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new GrayScaleInvoker(), false);
                    joinPointHolder.setJoinPoint(joinPoint);
                }
            }
        }
        joinPointHolder.getJoinPoint().joinPointExecute(new Object[]{bitmap}, null);
    }

    @annotations.AopAnnotation(keepName = "testOpenCV$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP")
    public static final void testOpenCV$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP(Bitmap bitmap) {
        //合并的两个字节表示一位数据
        byte[][] grayArray = extractGrayArray(bitmap);
        // Packs each pixel pair into one byte, so the hex dump below uses width / 2 bytes per line
        // to keep one image row per line.
        byte[] convertValues = GrayScaleUtil.readGrayScaleNew(grayArray);
        saveHexToFile("合并的两个字节表示一位数据", convertValues, bitmap.getWidth() / 2);
    }

    @annotations.AopAnnotation(keepName = "testAIGallery$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP")
    public static final void testAIGallery$$04ef516e0afa4f10ed02e8504e3a9366$$AndroidAOP(Bitmap bitmap) {
        // The returned bytes are discarded; only the hex file written by convertBitmapByte
        // remains.
        convertBitmapByte(bitmap);
    }

    // 将数组转换为十六进制字符串
    public static String bytesToHex(byte[] bytes, int width) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (i != 0 && i % width == 0) {
                hexString.append("\n");
            }

            // Masking gives the unsigned value, and a single digit is zero-padded, so -1 prints as
            // "ff" and 10 as "0a"; every entry is followed by a space, the last one included.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex).append(" ");
        }
        return hexString.toString();
    }

    // 将字节数组保存到文件
    public static void saveHexToFile(String preStr, byte[] bytes, int width) {
        String rootPath = SdkPathUtils.getSDKRoot(ContextUtils.getContext(), "PrintCacheImage");
        // The millisecond timestamp in the name keeps repeated dumps from replacing each other,
        // unless two fall within the same millisecond.
        File file = new File(rootPath + File.separator + preStr + "_" + System.currentTimeMillis() + ".txt");

        String hexString = bytesToHex(bytes, width);
        try {
            // 写入到文件
            FileUtils.writeStringToFile(file, hexString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
