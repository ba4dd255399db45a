/*
 * Image-cleanup routines built on OpenCV, with Android Bitmaps at the edges of the dithering
 * method. One method dithers a Bitmap to pure black and white with a 5×3 error-diffusion kernel
 * and an Otsu threshold, leaving near-white unsaturated pixels white. processImage chains sharpen,
 * getAverageBrightness, getPureColorRatio, adjustBrightness and getGrayColorBasedOnBrightness, and
 * returns a single-channel Mat. processImage3 and processImage4 are separate grayscale enhancement
 * chains built from blurs, CLAHE, gamma and a sharpening kernel. All methods are static, share no
 * state and none modifies its input.
 */
package app.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

import log.Logger;

public class ImageFilters2 {
    /**
     * Expects brightness on a 0..1 scale, as processImage passes the channel-0 mean divided by
     * 255; a mean of 51 gives 0.2, which the clamp lifts to 0.3. The three-argument Scalar leaves
     * its fourth element 0.
     */
    public static Scalar getGrayColorBasedOnBrightness(double brightness) {
        // 将亮度值限制在 0.3-0.95 范围内，作为灰色的灰度值
        double gray = brightness;
        gray = Math.max(0.3, Math.min(0.95, gray));
        return new Scalar(gray, gray, gray);
    }

    /**
     * Dithers to pure black and white, leaving near-white low-saturation pixels white and keeping
     * them out of error flow. Every pixel is quantized.
     */
    public static Bitmap jarvisJudiceNinkeColorAware(Bitmap inputBitmap) {
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        
        // 1. 转换为灰度图像
        Mat grayMat = new Mat(height, width, CvType.CV_8UC1);
        Mat rgbaMat = new Mat();
        Utils.bitmapToMat(inputBitmap, rgbaMat);
        // bitmapToMat yields RGBA, and it is read as RGBA here.
        Imgproc.cvtColor(rgbaMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        
        // 2. 创建用于误差扩散的浮点矩阵
        Mat errorDiffusionMat = new Mat();
        // Float copy of the gray values; the second pass reads each row from it, quantizes it and
        // writes it back as 0 or 255.
        grayMat.convertTo(errorDiffusionMat, CvType.CV_32F);
        
        // 3. Jarvis-Judice-Ninke误差扩散核
        // 传统的Jarvis-Judice-Ninke矩阵:
        //          x   7   5
        //      3   5   7   5   3
        //      1   3   5   3   1
        //     (/48)
        int[][] errorKernel = {
            {0, 0, 0, 7, 5},
            {3, 5, 7, 5, 3},
            {1, 3, 5, 3, 1}
        };
        
        // 4. 确定灰度阈值
        Mat threshold = new Mat();
        // 使用 Otsu 方法计算二值化阈值
        double thresholdVal = Imgproc.threshold(grayMat, threshold, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
        
        // 5. 创建标记矩阵，用于标识纯色像素
        boolean[] isClearColorPixel = new boolean[width * height];
        
        // 6. 创建误差矩阵，用于存储扩散的误差值
        float[] errorMatrix = new float[width * height];
        
        // 7. 处理每个像素
        for (int y = 0; y < height; y++) {
            // 读取当前行的像素值
            float[] rowPixels = new float[width];
            errorDiffusionMat.get(y, 0, rowPixels);
            
            // This pass only classifies pixels. Saturation and value depend only on the largest
            // and smallest channel, so they come out the same whichever of channels 0 and 2 holds
            // red.
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                
                // 获取像素的RGB值
                double[] pixel = rgbaMat.get(y, x);
                double r = pixel[2]; // RGBA中红色通道
                double g = pixel[1]; // RGBA中绿色通道
                double b = pixel[0]; // RGBA中蓝色通道
                
                // 转换为HSV来检查色彩饱和度
                float[] hsv = new float[3];
                // RGBToHSV takes 0..255 ints and yields saturation and value in 0..1. A pixel is
                // clear only if its largest channel is at least 243 (243/255 ≈ 0.953) and max−min
                // is under 5% of it; (250,250,250) qualifies, (240,240,240) does not, since
                // 240/255 ≈ 0.941.
                Color.RGBToHSV((int)r, (int)g, (int)b, hsv);
                float saturation = hsv[1];
                float value = hsv[2];
                
                // 判断是否为纯色像素
                // 纯色像素定义为：饱和度低(接近0) 且亮度高(接近1)
                boolean isClearColor = (saturation < 0.05f && value > 0.95f);
                // This flag drives the second pass: clear pixels are forced to 255 and never
                // receive error from neighbours.
                isClearColorPixel[index] = isClearColor;
                
                // 如果是非纯色像素，初始化误差为0
                if (!isClearColor) {
                    errorMatrix[index] = 0;
                }
            }
        }
        
        // 8. 执行误差扩散算法
        for (int y = 0; y < height; y++) { // neighbours outside the image are skipped below
            // 读取当前行的像素值
            float[] rowPixels = new float[width];
            // Rows run top to bottom and columns left to right, so a pixel has received all its
            // error from earlier pixels before it is read. The row is written back only after all
            // its columns are done.
            errorDiffusionMat.get(y, 0, rowPixels);
            
            // The bounds check below skips neighbours that fall outside the image.
            for (int x = 0; x < width; x++) { // neighbours outside the row are skipped below
                int index = y * width + x;
                
                // 检查是否为纯色像素，如是则跳过处理
                if (isClearColorPixel[index]) {
                    // 纯色像素直接置为白色，不扩散误差
                    rowPixels[x] = 255;
                    // Any error is discarded here, so a clear pixel neither absorbs nor passes on
                    // error.
                    errorMatrix[index] = 0;
                    continue;
                }
                
                // 添加当前累积的误差
                float newPixelValue = rowPixels[x] + errorMatrix[index];
                
                // 二值化
                float quantizedPixel;
                // With an Otsu threshold of 128, a gray 100 with no incoming error quantizes to 0
                // and leaves an error of +100. A gray 200 with −90 incoming error gives 110, also
                // 0, with error +110.
                if (newPixelValue < thresholdVal) {
                    quantizedPixel = 0;
                } else {
                    quantizedPixel = 255;
                }
                
                // 计算误差
                float error = newPixelValue - quantizedPixel;
                
                // 将误差分配到周围像素
                for (int ky = 0; ky <= 2; ky++) {
                    // ky covers the current row and the two below, kx two columns on each side. In
                    // row 0 the weights for kx ≤ 0 are 0, so only the two pixels to the right get
                    // error. The twelve nonzero weights sum to 48, so all error passes on unless
                    // targets are off the image or clear. Error 100 gives the right neighbour
                    // 100·7/48 ≈ 14.58 and the next 100·5/48 ≈ 10.42.
                    for (int kx = -2; kx <= 2; kx++) {
                        // 计算周围像素的坐标
                        int neighborX = x + kx;
                        int neighborY = y + ky;
                        
                        // 只处理有效的像素
                        if (neighborX >= 0 && neighborX < width && neighborY >= 0 && neighborY < height) {
                            // Row-major index into the same width·height arrays that hold the
                            // clear flags and errors.
                            int neighborIndex = neighborY * width + neighborX;
                            
                            // 如果邻居是纯色像素，不扩散误差
                            if (!isClearColorPixel[neighborIndex]) {
                                // 计算该邻居应获得的误差份额
                                float errorShare = error * errorKernel[ky][kx+2] / 48.0f;
                                
                                // 累加误差
                                errorMatrix[neighborIndex] += errorShare;
                            }
                        }
                    }
                }
                
                // 更新当前像素值
                rowPixels[x] = quantizedPixel;
            }
            
            // 写回处理后的行
            errorDiffusionMat.put(y, 0, rowPixels);
        }

        Mat gradscaleMat = new Mat();
        // Every pixel is already 0 or 255 here.
        errorDiffusionMat.convertTo(gradscaleMat, CvType.CV_8U);
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Mat rgbaOutMat = new Mat();
        // GRAY2RGBA copies the value into R, G and B and sets alpha to 255, giving the four
        // channels matToBitmap needs to fill the ARGB_8888 bitmap.
        Imgproc.cvtColor(gradscaleMat, rgbaOutMat, Imgproc.COLOR_GRAY2RGBA);
        Utils.matToBitmap(rgbaOutMat, outputBitmap);
        return outputBitmap;
    }

    /**
     * Sharpens the image, then adds a gray offset from the mean of channel 0, scaled from 0..255
     * to 0..1 for 8-bit input before the 0.3..0.95 clamp.
     */
    public static Mat processImage(Mat src) {
        // sharpen image
        Mat sharpImage = sharpen(src, 1.0f);
        // 计算图像的平均灰度
        // 1.计算图像的平均亮度和灰色占比
        double brightness = getAverageBrightness(sharpImage);
        Logger.d("计算图像的平均亮度:%f",brightness);
        // getPureColorRatio reads three values per pixel, so src needs at least three channels.
        // The ratio only decides whether adjustBrightness adds its 0.17 shift.
        double pure_color_ratio = getPureColorRatio(sharpImage);
        Logger.d("计算纯色像素占比:%f", pure_color_ratio);
        // 2.调整图像亮度
        // 公式：y=ax+b,原图a=1,b=0
        // a 较高对比度(更暗)
        // a 较低对比度(更亮)
        // b 较大增加亮度(更白)
        // b 较小减小亮度(更暗)
        Mat enInkImg = adjustBrightness(sharpImage, pure_color_ratio);
        // 3.调整图像颜色
        // 计算对应颜色值
        // 3. 根据整体平均值计算对应的灰色
        Scalar gray = getGrayColorBasedOnBrightness(brightness / 255.0);
        // The Mat constructor converts the Scalar to the image type. For 8-bit input each element
        // is rounded, so a gray of 0.502 becomes 1 and 0.3 becomes 0; a fourth channel, if
        // present, gets 0.
        Mat grayMat = new Mat(enInkImg.size(), enInkImg.type(), gray);
        Core.add(enInkImg, grayMat, enInkImg);
        Mat rgbaOutMat = new Mat();
        // COLOR_BGR2GRAY accepts three- or four-channel input and weights channel 0 as blue. The
        // result is single-channel.
        Imgproc.cvtColor(enInkImg, rgbaOutMat, Imgproc.COLOR_BGR2GRAY);
        return rgbaOutMat;
    }

    /**
     * Difference-of-Gaussians detail boost, then CLAHE, then gamma 0.8, on a BGR-ordered colour
     * Mat; the result is CV_8UC1.
     */
    public static Mat processImage3(Mat src) {
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_BGR2GRAY);
    
        Mat smallBlur = new Mat();
        Mat largeBlur = new Mat();
        // Size(0,0) lets OpenCV derive each kernel size from sigma. Subtracting the sigma-2 blur
        // from the sigma-1 blur keeps mid-scale detail.
        Imgproc.GaussianBlur(gray, smallBlur, new Size(0, 0), 1.0);
        Imgproc.GaussianBlur(gray, largeBlur, new Size(0, 0), 2.0);
    
        Mat enhanced = new Mat();
        // The CV_16S destination keeps negative differences, which an 8-bit result would clip to
        // 0.
        Core.subtract(smallBlur, largeBlur, enhanced, new Mat(), CvType.CV_16S);
        // The difference-of-Gaussians detail is scaled to -30..30 and stays signed, so both the
        // dark and the bright half of the detail are added.
        Core.normalize(enhanced, enhanced, -30, 30, Core.NORM_MINMAX);
    
        Mat blended = new Mat();
        // Mixing 8U and 16S operands is allowed because the output depth is given. Sums are
        // saturated to 0..255, so 250 + 30 gives 255 and 10 − 30 gives 0.
        Core.add(gray, enhanced, blended, new Mat(), CvType.CV_8U);
    
        Mat claheResult = new Mat();
        // CLAHE needs single-channel 8- or 16-bit input, which blended is. Clip limit 1.5 over an
        // 8×8 tile grid caps how far each tile's histogram is stretched.
        CLAHE clahe = Imgproc.createCLAHE(1.5, new Size(8, 8));
        clahe.apply(blended, claheResult);
    
        // 增加 gamma correction 以提升亮部细节
        Mat gammaCorrected = new Mat();
        // Scaling to 0..1 first keeps 0 and 1 fixed under pow. Gray 64 becomes about 0.251^0.8 ≈
        // 0.331, about 84 after scaling back.
        claheResult.convertTo(gammaCorrected, CvType.CV_32F, 1.0 / 255.0);
        Core.pow(gammaCorrected, 0.8, gammaCorrected); // gamma 0.8 使暗部更亮，保留层次
        gammaCorrected.convertTo(gammaCorrected, CvType.CV_8UC1, 255.0);
    
        return gammaCorrected;
    }

    /**
     * Stretches gray to the full range, applies CLAHE (clip 2.0), gamma 0.9, then a 3×3 sharpen.
     * Input is a BGR colour Mat, output single-channel 8-bit.
     */
    public static Mat processImage4(Mat src) {
        // Step 1: 灰度化
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_BGR2GRAY);
    
        // Step 2: 亮度归一化（动态范围拉伸）
        Mat normalized = new Mat();
        // Min-max stretch: with a gray range of 50..200, 50 maps to 0, 200 to 255 and 125 to about
        // 128.
        Core.normalize(gray, normalized, 0, 255, Core.NORM_MINMAX);
    
        // Step 3: 局部对比度增强（CLAHE）
        Mat result01 = new Mat();
        CLAHE clahe = Imgproc.createCLAHE(2.0, new Size(8, 8));
        clahe.apply(normalized, result01);
    
        // Step 4: 伽马校正增强亮部
        Mat result02 = new Mat();
        result01.convertTo(result02, CvType.CV_32F, 1.0 / 255.0);
        // 0.9 brightens less than processImage3's 0.8: 0.25 becomes about 0.287.
        Core.pow(result02, 0.9, result02); // gamma 值小一点，更亮
        result02.convertTo(result02, CvType.CV_8UC1, 255.0);

        Mat result03 = new Mat();
        // Same kernel as sharpen(..., 1.0f). Weights sum to 1, so flat regions are unchanged and
        // edges gain contrast. ddepth −1 keeps 8-bit output, clipped to 0..255.
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0,
            0, -1, 0,
            -1, 5, -1,
            0, -1, 0);
    
        Imgproc.filter2D(result02, result03, -1, kernel);
        return result03;
    }

    /**
     * The center 1 + 4s and four −s neighbours sum to 1 for any strength s. s = 1 gives 5 and −1,
     * s = 0.5 gives 3 and −0.5, and s = 0 leaves the image as is. Output keeps src's depth, so
     * 8-bit results saturate.
     */
    public static Mat sharpen(Mat src, float sharpenStrength) {
        // 创建一个锐化卷积核
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        float centerValue = 1 + sharpenStrength * 4;
        float surroundValue = -sharpenStrength;
        float[] sharpeningData = {
                0, surroundValue, 0,
                surroundValue, centerValue, surroundValue,
                0, surroundValue, 0
        };
        kernel.put(0, 0, sharpeningData);

        // 创建一个和原图大小相同的目标 Mat 对象
        Mat dst = new Mat();
        // 使用 filter2D 进行卷积操作
        Imgproc.filter2D(src, dst, -1, kernel);
        return dst;
    }

    /**
     * Only the first channel's mean: blue for BGR, red for RGBA, the gray mean for single-channel
     * input. The value is on the image's own scale.
     */
    public static double getAverageBrightness(Mat image) {
        return Core.mean(image).val[0];
    }

    /**
     * With pure_color_ratio 0.4 and a mean of 200, the factor is 0.784 + 0.17 ≈ 0.954, clamped to
     * 0.95.
     */
    public static Mat adjustBrightness(Mat image, double pure_color_ratio) {
        double shift = 0.0;
        if (pure_color_ratio > 0.3) {
            shift = 0.17;
        }
        double brightness = getAverageBrightness(image);
        // brightness is the channel-0 mean on a 0..255 scale for 8-bit input, so it is scaled to
        // 0..1 first.
        double adjustFactor = brightness / 255.0 + shift;

        // 将亮度值限制在0.3-0.95范围内
        adjustFactor = Math.max(0.3, Math.min(0.95, adjustFactor));
        Mat adjustedImage = new Mat();
        // Alpha 1 and beta adjustFactor add the factor to every channel. For 8-bit data the sum is
        // rounded, so 0.95 raises values by 1 and 0.3 leaves them unchanged.
        image.convertTo(adjustedImage, -1, 1.0, adjustFactor);
        return adjustedImage;
    }

    // 用于统计纯色像素的占比
    public static double getPureColorRatio(Mat image) {
        // 获取图像的总像素点数
        int totalPixels = image.rows() * image.cols();
        // Counts pixels whose first three channels are equal, ignoring any fourth. At least three
        // channels are needed. An empty image gives 0/0, which is NaN in double arithmetic. 4,000
        // equal-channel pixels out of 10,000 give 0.4.
        int pureColorPixels = 0;

        // 遍历图像的每一个像素点
        for (int row = 0; row < image.rows(); row++) {
            for (int col = 0; col < image.cols(); col++) {
                // 获取当前像素点的 RGB 值
                double[] pixelData = image.get(row, col);
                if (pixelData != null) {
                    double blue = pixelData[0];
                    double green = pixelData[1];
                    double red = pixelData[2];

                    // 判断是否为纯色，即 R、G、B 值相等
                    if (blue == green && green == red) {
                        pureColorPixels++;
                    }
                }
            }
        }

        // 计算纯色像素的占比
        return (double) pureColorPixels / totalPixels;
    }

    /**
     * All eight neighbours at −1 with center 9 still sum to 1, as in sharpen, but diagonal edges
     * are boosted too. The effect is stronger than sharpen(..., 1.0f), and output keeps the input
     * depth with saturation.
     */
    public static Mat sharpenStrong(Mat image) {
        // 创建一个锐化卷积核
        // 核函数是邻域元素加权和，如有负像，像素值可能会小于0，可以通过Core.convertScaleAbs(image, enhancedImage)将负像素转化为0-255之间的整数像素
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        double[] sharpeningData = {
                -1, -1, -1,
                -1, 9, -1,
                -1, -1, -1
        };
        kernel.put(0, 0, sharpeningData);

        Mat sharpened = new Mat();
        // 使用filter2D函数进行卷积操作
        Imgproc.filter2D(image, sharpened, -1, kernel);
        return sharpened;
    }

}
