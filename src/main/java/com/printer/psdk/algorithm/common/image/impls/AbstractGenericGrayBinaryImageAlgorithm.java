/*
 * Turns an image into a 1-bit-per-pixel bitmap. A subclass supplies pixel access through
 * imageInfo, and convert sets a bit wherever the RGB average falls below the input's gray
 * threshold. Rows are packed left to right, high bit first, each padded to whole bytes.
 */
package com.printer.psdk.algorithm.common.image.impls;

import static com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes.MAGIC_IMAGE_BIT_WIDTH;

import com.printer.psdk.algorithm.common.image.BinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/**
 * AbstractGenericGrayBinaryImageAlgorithm 类实现了一个通用的灰度二值图像转换算法，实现 BinaryImageAlgorithm 图片二值化算法接口
 */
public abstract class AbstractGenericGrayBinaryImageAlgorithm<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> implements BinaryImageAlgorithm<T> {


    public abstract CommGrayBinaryImageTrait imageInfo(OriginImageInput<T> input) throws AlgorithmException;


    @Override
    public byte[] convert(OriginImageInput<T> in) throws AlgorithmException {
        CommGrayBinaryImageTrait imageInfo = imageInfo(in);
        int w = imageInfo.imageWidth();
        int h = imageInfo.imageHeight();
        /**
         * 每个Byte有8位，每一位表示一个像素，那么，这个图像要用多少个Byte来表示呢？？
         * 这个时候，就要考虑图像宽度问题。
         * 计算了图像宽度对8（注意是Byte中的位数）的模，和对8的商，然后根据商和模的情况，
         * 分别计算了新的宽度，因为，图像是一个矩形，矩形的宽度充满整个byte数组的时候，
         * 并不是所有的byte都必须被占满。但请注意，两行byte数组之间，是要有空隙的
         * */
        try {
            int newWidth, // 行代表宽度，列代表高度
                    nh;
            if (w % MAGIC_IMAGE_BIT_WIDTH == 0) { // w  image 图片宽度   h  image 图片高度
                newWidth = w / MAGIC_IMAGE_BIT_WIDTH;
            } else {
                // This rounds the row up to whole bytes: w = 12 gives 12 / 8 + 1 = 2 bytes, with
                // the last 4 bits unused. When w or h is 0, the result is an empty array.
                newWidth = w / MAGIC_IMAGE_BIT_WIDTH + 1;
            }
            nh = h;

            int byteCount = 0, bitCount = 0;
            byteCount = nh * newWidth;
            byte[] imagedata = new byte[byteCount];
            for (int k = 0; k < byteCount; k++) {
                imagedata[k] = 0; // 全白色
            }
            // From here on, byteCount is the index of the byte being filled, not the array size.
            byteCount = 0;
            /**
             * 字符点阵的前进是从左到右，
             * 然后从上到下，即将图像的数据以横向为宽、竖向为高的方式转换成byte」
             * 数组，这个过程从上到下，每8个数据用byte数组里一个元素来表示。
             * */
            for (int j = 0; j < h; j++) {
                bitCount = 0;
                for (int i = 0; i < w; i++) {
                    bitCount++;
                    // 取色
                    int clr = imageInfo.pixel(i, j);
                    // A new byte starts every 8 pixels: at i = 8, bitCount reaches 9, so byteCount
                    // advances and bitCount restarts at 1.
                    if (bitCount > MAGIC_IMAGE_BIT_WIDTH) {// 这里就是取Byte的规则，
                        // 还是让我们来看一个例子，
                        // 假如图像宽为12，则图像的点数为：12*h，
                        // 这样，转换后的byte数组就被定义成12/8+1=2个byte的数组，
                        // 第二个byte后面的4个位，就都不参与任何运算。
                        byteCount++;
                        bitCount = 1;
                    }
                    // 纯白像素直接跳过
                    if (clr == -1) {
                        continue;
                    }
                    // The leftmost pixel of each byte goes to the high bit: bitCount 1 gives 0x80
                    // and bitCount 8 gives 0x01.
                    int shift = 1 << (MAGIC_IMAGE_BIT_WIDTH - bitCount);
                    int red = (clr & 0xff0000) >> 16; // 取高两位
                    int green = (clr & 0xff00) >> 8; // 取中两位
                    int blue = clr & 0xff; // 取低两位
                    // Alpha is ignored. For example, 0xFF808080 averages to 128, which is below
                    // the default of 190, so its bit is set.
                    int mWhite = (red + green + blue) / 3;
                    if (mWhite < in.getSpecial().getGrayThreshold()) { // 这里，灰度小于阈值，则认为是黑色
                        imagedata[byteCount] = (byte) (imagedata[byteCount] | shift);
                    }
                }
                // Moves to the first byte of the next row, so every row starts byte-aligned
                // whatever w is.
                byteCount = (j + 1) * newWidth; // 计算新的起点
            }
            return imagedata;
        } catch (Exception e) {
            throw new AlgorithmException(e.getMessage(), e);
        }
    }
}
