/*
 * Collects independent OpenCV operations for Android: Bitmap and Mat conversion, blurs, sharpening
 * kernels, contrast, gamma and log curves, background flattening, binarisation and white-border
 * cropping. Bitmap inputs go through Utils.bitmapToMat, which yields four-channel RGBA, while
 * several Mat methods convert from BGR. A few methods build on others: bufferedImagePlusBlack runs
 * ReduceBackGroundAlgorithm, which runs ImageSharp; cropWhiteEdges calls measureWhiteBorder once
 * per side; hasBrightBorders calls isMeanAboveThreshold per edge; sharpenAndAdjustBrightness
 * starts from sharpen. No state is kept between calls.
 */
package app.imageproc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

/**
 * 此类专用于放可能需要用到的图片处理
 */
public class ImageFilters {
    /**
     * Canny 边缘检测
     */
    public static Mat Canny(Mat img) {
        // 边缘检测
        Mat edges = new Mat();
        // In the hysteresis step, gradients above 96 start an edge and gradients above 16 may
        // extend one, so weak pixels survive only when connected to strong ones.
        Imgproc.Canny(img, edges, 16, 96); // 调整阈值
        return edges;
    }

    /**
     * 灰度色阶
     */
    public static Mat ColorGradation(Mat img) {
        // The conversion writes back into the caller's Mat, so the argument itself is 32-bit float
        // after this call.
        img.convertTo(img, CvType.CV_32FC1);

        // 总体提亮
        Mat addImg1 = new Mat();
        Core.subtract(img, new Scalar(120), addImg1); // 黑色部分增大
        // Levels stretch: 120 maps to 0 and 255 stays at 255, with factor 255/135 ≈ 1.889. A pixel
        // of 200 becomes (200 − 120) × 1.889 ≈ 151.
        double n = 255.0 / (255 - 120); // 定义映射到0-255的系数
        addImg1.convertTo(addImg1, CvType.CV_32FC1, n); // 像素变为0-255（线性映射）

        Mat out = new Mat();
        // Conversion to 8-bit saturates, so inputs below 120, which are negative after the
        // subtraction, become 0.
        addImg1.convertTo(out, CvType.CV_8UC1);

        return out;
    }

    /**
     * 去噪锐化
     * @param num 锐化强度（百分比）
     */
    public static Mat ImageSharp(Mat img, int num) {
        // 对原图进行高斯平滑
        Mat sharpImg = new Mat();

        Mat blurImg = new Mat();
        Imgproc.GaussianBlur(img, blurImg, new Size(7, 7), 3, 3,
                Core.BORDER_DEFAULT);
        // 创建图片（原始图片*(1+num/100)-模糊图片*num/100）
        Mat highImg = new Mat();
        // highImg holds the detail that the blur removed, the original minus the blur.
        Core.subtract(img, blurImg, highImg);

        // This adds num/100 of that detail back. num = 101 gives img + 1.01·(img − blur). With
        // float input, as from ReduceBackGroundAlgorithm, the difference keeps its sign.
        Core.addWeighted(img, 1, highImg, num / 100f, 0, sharpImg);

        return sharpImg;
    }

    /**
     * 去除背景（时间较长）
     * @param num 1:Gaussian;其他:Mean
     */
    public static Mat ReduceBackGroundAlgorithm(Mat img, int num) {
        Mat blurImg = new Mat();
        // num == 1 selects a 31×31 Gaussian whose sigma OpenCV derives from the size, with a
        // constant border. Any other value selects a 101×101 box mean.
        if (num == 1) {
            // Gaussian
            Imgproc.GaussianBlur(img, blurImg, new Size(31, 31), 0, 0,
                    Core.BORDER_CONSTANT);
        } else {
            // Mean
            Imgproc.blur(img, blurImg, new Size(101, 101));
        }

        Mat imageDstBook1 = new Mat();
        // Dividing each pixel by its local average flattens uneven lighting. A pixel equal to its
        // neighbourhood gives 1, and darker strokes fall below 1.
        Core.divide(img, blurImg, imageDstBook1);

        Mat resImage1 = ImageSharp(imageDstBook1, 101);

        Mat result = new Mat();
        // Scaling by 255 maps the ratio to 8-bit with saturation. A ratio of 1 becomes 255
        // (white), 0.5 becomes about 128, and anything above 1 clips at 255.
        resImage1.convertTo(result, CvType.CV_8UC1, 255);

        return result;
    }

    /**
     * 锐化处理图像
     * @param mat 需要处理的图像
     * @param level 锐化级别
     * @return 锐化后的图像
     */
    public static Mat applySharpen(Mat mat, float level) {
        // 确保sharpLevel在0到3之间
        level = Math.max(0, Math.min(level, 3));
        // Allocated without defined content. Levels 1 to 3 overwrite all nine weights, and level 0
        // replaces the Mat entirely.
        Mat sharp = new Mat(3, 3, CvType.CV_16SC1);
        
        // regular mat
        if (level == 0) {
            sharp = new Mat(3, 3, CvType.CV_16SC1, new Scalar(0));
            // Level 0 is an identity kernel, a single 1 in the centre, so filter2D returns an
            // unchanged copy.
            sharp.put(1, 1, 1);
        }
        // basic mat
        else if (level == 1) {
            // The kernel weights sum to 1, so the mean brightness is kept. Level 3 also sums to 1.
            sharp.put(0, 0, 0, -1, 0, -1, 5, -1, 0, -1, 0);
        }
        // Daniel_D mat
        else if (level == 2) {
            // All eight neighbours are −1 and the centre is 9, so the weights still sum to 1. This
            // reacts to diagonal edges as well as straight ones.
            sharp.put(0, 0, -1, -1, -1, -1, 9, -1, -1, -1, -1);
        }
        // laplacian mat
        else {
            // Reached by 3 and by any clamped level that is not exactly 0, 1 or 2, such as 1.5.
            sharp.put(0, 0, -2, -1, -2, -1, 13, -1, -2, -1, -2);
        }
        
        // 应用锐化
        Mat result = mat.clone();
        // The output depth equals the input depth, so 8-bit results are saturated to 0–255.
        Imgproc.filter2D(mat, result, mat.depth(), sharp);
        
        return result;
    }
    /**
     * Builds the result through RGBA Mats and returns a new ARGB_8888 bitmap; oriImg is only read.
     */
    public static Bitmap applyUnsharpMask(Bitmap oriImg, double gaussSigma, double amount) {
        // 将Bitmap转换为Mat
        Mat original = new Mat();
        Utils.bitmapToMat(oriImg, original);

        // 高斯模糊
        Mat blurred = new Mat();
        // Size(0, 0) lets OpenCV derive the kernel size from gaussSigma.
        Imgproc.GaussianBlur(original, blurred, new Size(0, 0), gaussSigma);

        // 计算锐化掩码
        Mat sharpenMask = new Mat();
        Core.subtract(original, blurred, sharpenMask);

        // 应用锐化
        Mat sharpened = new Mat();
        // Computes (1 + amount)·original − amount·blurred, which is original + amount·(original −
        // blurred). With amount 0.5, a pixel of 100 over a blur of 80 gives 110.
        Core.addWeighted(original, 1.0 + amount, blurred, -amount, 0, sharpened);

        // 将结果转换回Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(oriImg.getWidth(), oriImg.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(sharpened, resultBitmap);

        // 释放Mat资源
        original.release();
        blurred.release();
        sharpenMask.release();
        sharpened.release();

        return resultBitmap;
    }


    /**
     * 自动裁剪
     * @param bitmap 原图
     * @param padding 留白与否
     * @return 新的 Bitmap 或原始 Bitmap
     */
    public static Bitmap autoCropWhiteBorders(Bitmap bitmap, boolean padding) {
        // 1. 输入校验
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // 2. 转换到 Mat（RGBA）
        Mat matInput = new Mat();
        try {
            Utils.bitmapToMat(bitmap, matInput); // 此处可能抛异常
        } catch (IllegalArgumentException e) {
            android.util.Log.e("OpenCV", "bitmapToMat failed: " + e.getMessage());
            return bitmap; // 转换失败直接返回原图
        }

        // 3. 转灰度
        Mat matGray = new Mat();
        // bitmapToMat gives four channels in RGBA order.
        Imgproc.cvtColor(matInput, matGray, Imgproc.COLOR_RGBA2GRAY);

        // 4. 反向阈值化（非白色区域变为 255）
        Mat binary = new Mat();
        // Gray values above 240 become 0 and darker ones 255, so findContours traces the content
        // rather than the near-white background.
        Imgproc.threshold(matGray, binary, 240, 255, Imgproc.THRESH_BINARY_INV);

        // 5. 查找轮廓
        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_EXTERNAL keeps outer outlines only. Nested contours lie inside these and could not
        // widen the box.
        Imgproc.findContours(binary, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        // 6. 获取最小包围框
        int minX = matInput.cols(), minY = matInput.rows(), maxX = 0, maxY = 0;
        for (MatOfPoint contour : contours) {
            Rect rect = Imgproc.boundingRect(contour);
            minY = Math.min(minY, rect.y);
            // Right and bottom bounds are exclusive (y + height), which matches the width and
            // height computed at step 9.
            maxY = Math.max(maxY, rect.y + rect.height);
            minX = Math.min(minX, rect.x);
            maxX = Math.max(maxX, rect.x + rect.width);
        }

        // 7. 扩展裁剪范围（留白）
        if (padding) {
            // Widens the box by 5 pixels per side, clamped to the image; a box starting at y = 3
            // then starts at 0.
            minY = Math.max(0, minY - 5);
            maxY = Math.min(matInput.rows(), maxY + 5);
            minX = Math.max(0, minX - 5);
            maxX = Math.min(matInput.cols(), maxX + 5);
        }

        // 8. 裁剪区域无效时直接返回原图
        if (minY >= maxY || minX >= maxX) {
            return bitmap;
        }

        // 9. 执行裁剪
        Mat croppedMat = matInput.submat(new Rect(minX, minY, maxX - minX, maxY - minY));

        // 10. 转换回 Bitmap
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888; // 保持原图格式
        Bitmap resultBitmap = Bitmap.createBitmap(croppedMat.cols(), croppedMat.rows(), config);

        Utils.matToBitmap(croppedMat, resultBitmap);

        // 11. 释放 Mat 资源
        matInput.release();
        matGray.release();
        binary.release();
        croppedMat.release();

        return resultBitmap;
    }


    /**
     * 自适应直方图均衡（CLAHE，作用于亮度通道）
     */
    public static Mat autoHistEqualize(Mat img) {
        // Works on a clone, so the caller's Mat keeps its pixels.
        Mat curDealImg = img.clone();
        // Only luminance Y (channel 0) is equalised, so Cr and Cb keep the colours.
        Imgproc.cvtColor(curDealImg, curDealImg, Imgproc.COLOR_BGR2YCrCb);
        List<Mat> channels = new ArrayList<Mat>();
        Core.split(curDealImg, channels);
        CLAHE claheY = Imgproc.createCLAHE();
        // Clip limit 4 caps each tile's histogram bins before redistribution, which limits how
        // much flat noise is amplified.
        claheY.setClipLimit(4);
        claheY.apply(channels.get(0), channels.get(0));
        Core.merge(channels, curDealImg);

        Imgproc.cvtColor(curDealImg, curDealImg, Imgproc.COLOR_YCrCb2BGR);
        return curDealImg;
    }

    /**
     * 双边滤波
     */
    public static Mat bilateralFilter(Mat img) {
        // 对原图进行双边滤波
        Mat img2 = new Mat();
        // Uses a 9-pixel neighbourhood with sigma 75 for both colour and space. Neighbours that
        // differ strongly in colour get little weight, so edges stay sharp while flat areas are
        // smoothed.
        Imgproc.bilateralFilter(img, img2, 9, 75, 75);
        return img2;
    }

    /**
     * bitmap转Mat
     */
    public static Mat bitmapToMat(Bitmap bitmap) {
        Mat sourceImg = new Mat();
        Utils.bitmapToMat(bitmap, sourceImg);
        return sourceImg;
    }

    /**
     * 亮区加黑
     * @param num 自适应阈值中减去的常数
     */
    public static Bitmap bufferedImagePlusBlack(Bitmap bitmap, double num) {
        // 图像二值化
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(),
                CvType.CV_8UC4);

        Utils.bitmapToMat(bitmap, mat);

        // 灰色处理
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY);
        // Scaling to the 0–1 float range lets the division and the ×255 conversion in
        // ReduceBackGroundAlgorithm produce 8-bit output.
        mat.convertTo(mat, CvType.CV_32FC1, 1.0 / 255);

        // Mode 0 selects the mean-blur branch. The flattened 8-bit image is then thresholded
        // against its 31×31 local mean minus num, so a larger num turns more pixels white.
        Mat dealImg = ReduceBackGroundAlgorithm(mat, 0);

        // 再平滑一次
        Imgproc.GaussianBlur(dealImg, dealImg, new Size(1, 1), 0, 0,
                Core.BORDER_DEFAULT);

        // 二值化
        Imgproc.adaptiveThreshold(dealImg, dealImg, 255,
                Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 31, num);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(dealImg.cols(), dealImg.rows(),
                    bitmap.getConfig());
        } catch (Exception e) {
        }
        Utils.matToBitmap(dealImg, result);

        return result;
    }

    /**
     * 自动白边裁剪
     * 耗时较短
     * 需要绝对纯白，因此加入+15的误差容忍度
     */
    public static Bitmap cropWhiteEdges(Bitmap bitmap) {
        Mat srcImg = new Mat();
        Utils.bitmapToMat(bitmap, srcImg);

        // Only the first channel of the RGBA Mat (red) is averaged by measureWhiteBorder; a row or
        // column counts as content once that mean drops below 240.
        int b=240;
        // 检查上边
        int top = measureWhiteBorder(srcImg, b, "top");
        // 检查下边
        int bottom = measureWhiteBorder(srcImg, b, "bottom");
        // 检查左边
        int left = measureWhiteBorder(srcImg, b, "left");
        // 检查右边
        int right = measureWhiteBorder(srcImg, b, "right");

        // top and left come back as the index of the first content row or column and are pulled
        // back 5 pixels for a margin. A result of 0, meaning no content or content at index 0,
        // keeps the edge.
        if (top > 0) top -= 5; if (top < 0) top = 0;
        // bottom comes back as a distance from the far edge (rows − i), so rows − bottom + 5
        // becomes an exclusive end with a 5-pixel margin. With 1000 rows and last content row 899,
        // the distance is 101 and the end is 1000 − 101 + 5 = 904.
        if (bottom > 0) bottom = srcImg.rows() - bottom + 5; else bottom = srcImg.rows(); if (bottom > srcImg.rows()) bottom = srcImg.rows();
        if (left > 0) left -= 5; if (left < 0) left = 0;
        if (right > 0) right = srcImg.cols() - right + 5; else right = srcImg.cols(); if (right > srcImg.cols()) right = srcImg.cols();

        Bitmap resultBitmap;
        // submat takes row start, row end, column start and column end, with exclusive ends.
        Mat submat = srcImg.submat(top,bottom,left,right);
        // Bitmaps without alpha get RGB_565, which uses 16 bits per pixel instead of 32.
        if (bitmap.hasAlpha()) {
            resultBitmap = Bitmap.createBitmap(submat.cols(), submat.rows(), Bitmap.Config.ARGB_8888);
        } else {
            resultBitmap = Bitmap.createBitmap(submat.cols(), submat.rows(), Bitmap.Config.RGB_565);
        }
        Utils.matToBitmap(submat, resultBitmap);

        return resultBitmap;
    }


    /**
     * 伽马增强
     */
    public static Mat gammaEnhance(Mat src) {
        Mat dst = src.clone();

        // convertTo changes only the depth, so the channel count of src is kept.
        dst.convertTo(dst, CvType.CV_32FC3); // 转为浮点型
        // The fourth power followed by min-max normalisation darkens mid-tones. For an image
        // spanning 0–255, 128 becomes (128/255)^4 × 255 ≈ 16.
        Core.pow(dst, 4, dst); // γ=4
        Core.normalize(dst, dst, 0, 255, Core.NORM_MINMAX); // 归一化
        Core.convertScaleAbs(dst, dst); // 取绝对值并转为8位
        return dst;
    }

    /**
     * 高斯滤波
     */
    public static Mat gaussianBlur(Mat src) {
        Mat dst = new Mat();
        // Sigma 0 makes OpenCV derive sigma from the 5×5 size.
        Imgproc.GaussianBlur(src, dst, new Size(5, 5), 0);

        return dst;
    }

    /**
     * 直方图均衡化（作用于亮度通道）
     */
    public static Mat histEqualize(Mat img) {
        // The clone keeps the caller's Mat unchanged; the colour conversions then run in place on
        // the copy.
        Mat curDealImg = img.clone();

        Imgproc.cvtColor(curDealImg, curDealImg, Imgproc.COLOR_BGR2YCrCb);
        List<Mat> channels = new ArrayList<Mat>();
        Core.split(curDealImg, channels);

        // Equalisation spreads the Y values over 0–255, and Cr and Cb are merged back untouched.
        Imgproc.equalizeHist(channels.get(0), channels.get(0));
        //将直方图均衡化拉伸到整个范围以增加对比度：归一化
        Core.normalize(channels.get(0), channels.get(0), 0, 255, Core.NORM_MINMAX);
        Core.merge(channels, curDealImg);
        Imgproc.cvtColor(curDealImg, curDealImg, Imgproc.COLOR_YCrCb2BGR);

        return curDealImg;
    }

    /**
     * Canny边缘检测
     */
    public static Mat kayCanny(Bitmap dst) {
        // grayImg holds the three-channel RGB image after the first conversion; only grayTrsfImg
        // is single-channel.
        Mat srcImg = new Mat();
        Mat grayImg = new Mat();
        Mat grayTrsfImg = new Mat();
        Mat cannyImg = new Mat();

        Utils.bitmapToMat(dst, srcImg);

        // RGBA转RGB
        Imgproc.cvtColor(srcImg, grayImg, Imgproc.COLOR_RGBA2RGB);
        // 转灰度图
        Imgproc.cvtColor(grayImg, grayTrsfImg, Imgproc.COLOR_RGB2GRAY);
        // 转换后检测边缘
        Imgproc.Canny(grayTrsfImg, cannyImg, 80, 90);
        return cannyImg;
    }

    /**
     * 转HSV
     */
    public static Mat kayHsv(Bitmap dst) {

        Mat srcImg = new Mat();
        // 创建接收变换的目标矩阵
        Mat bgrImg = new Mat();
        Mat hsvImg = new Mat();

        Utils.bitmapToMat(dst, srcImg);

        // 去除 Alpha 通道
        Imgproc.cvtColor(srcImg, bgrImg, Imgproc.COLOR_RGBA2RGB);

        new StringBuilder().append("image type:").append(bgrImg.type() == CvType.CV_8UC3);

        // BGR转HSV
        Imgproc.cvtColor(bgrImg, hsvImg, Imgproc.COLOR_BGR2HSV);
        return hsvImg;
    }

    /**
     * 拉普拉斯算子
     */
    public static Mat laplaceEnhance(Mat src) {
        Mat dst = src.clone();

        Mat kernel = new Mat(3, 3, CvType.CV_32FC1);
        // The cross-shaped kernel sharpens in both directions. The weights sum to 1, so flat
        // areas keep their brightness.
        kernel.put(0, 0, new float[]{
                0.0f, -1.0f, 0.0f,
                -1.0f, 5.0f, -1.0f,
                0.0f, -1.0f, 0.0f});
        // Filters in place with 8-bit output depth, so results outside 0–255 are saturated.
        Imgproc.filter2D(dst, dst, CvType.CV_8UC3, kernel);
        return dst;
    }

    /**
     * 对数变换
     */
    public static Mat logEnhance(Mat src) {
        Mat dst = src.clone();
        Mat temp = new Mat(dst.size(), CvType.CV_32FC3);

        Core.add(dst, new Scalar(5, 5, 5), dst); // 加5避免log(0)
        dst.convertTo(dst, CvType.CV_32FC3); // 转为浮点型
        // The log compresses bright values, and normalisation stretches the log range back to
        // 0–255. For input spanning 0–250, values become 5–255 with logs 1.61–5.54, so a mid value
        // of 128, with ln 133 ≈ 4.89, lands near 0.83 of the range, about 213.
        Core.log(dst, temp);
        Core.normalize(temp, temp, 0, 255, Core.NORM_MINMAX);
        Core.convertScaleAbs(temp, temp);
        return temp;
    }

    /**
     * Mat转Bitmap
     */
    public static Bitmap matToBitmap(Mat image) {
        // The bitmap is always ARGB_8888; Utils.matToBitmap accepts 8-bit Mats with 1, 3 or 4
        // channels.
        Bitmap bitmap = Bitmap.createBitmap(image.width(), image.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(image, bitmap);
        return bitmap;
    }

    /**
     * 均值滤波
     */
    public static Mat meanFilter(Mat src) {
        Mat dst = new Mat();
        // A 3×3 box average: each output pixel is the mean of its nine neighbours.
        Imgproc.blur(src, dst, new Size(3, 3));
        return dst;
    }

    /**
     * 中值滤波（手动实现）
     * @param kSize 实际大小，需要为奇数，如3、5、7
     */
    public static Mat medianBlur(Mat src, int kSize) {
        int cType = 1; // 边界处理：复制最接近的像素
        // delta is the kernel radius. kSize 5 gives 2, so the padded copy is 4 pixels taller and
        // wider.
        int delta = kSize / 2;

        // 扩充图像，原图根据有几个像素点影响就要扩充几个像素点进去
        Mat dst = new Mat(src.size(), src.type());
        Core.copyMakeBorder(src, dst, delta, delta, delta, delta, cType);

        int width = src.cols();
        int height = src.rows();
        int channels = src.channels();
        Mat result = new Mat(src.size(), src.type());

        // row and col walk the padded image starting at delta, while resRow and resCol index the
        // unpadded result at the same positions.
        for (int row = delta, resRow = 0; row < height + delta; row++, resRow++) {
            for (int col = delta, resCol = 0; col < width + delta; col++, resCol++) {
                double[] ans = new double[channels];
                for (int i = 0; i < channels; i++) {
                    double[] temp = new double[kSize * kSize];

                    int index = 0;
                    for (int krow = -delta; krow <= delta; krow++) {
                        for (int kcol = -delta; kcol <= delta; kcol++) {
                            temp[index++] = dst.get(row + krow, col + kcol)[i];
                        }
                    }
                    // For odd kSize the window holds kSize² samples, an odd count, so the middle
                    // sorted value is the median. For kSize 3 that is temp[4] of 9.
                    Arrays.sort(temp);
                    if ((index & 1) == 0) { // 偶数
                        int mid = index / 2;
                        ans[i] = (temp[mid] + temp[mid - 1]) / 2.0;
                    } else {
                        ans[i] = temp[index / 2];
                    }
                }
                // All channel medians of this pixel are written in one call.
                result.put(resRow, resCol, ans);
            }
        }
        return result;
    }


    /**
     * 处理亮点像素 - 不裁剪图片
     * @param origBitmap 原始图像
     * @return 修改后的图像
     */
    public static Bitmap processBitmapWithoutCropping(Bitmap origBitmap) {
        if (origBitmap == null || origBitmap.isRecycled()) {
            return null;
        }

        // 复制一份原始 Bitmap，确保它是 ARGB_8888 格式
        Bitmap cropResult = origBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int width = cropResult.getWidth();
        int height = cropResult.getHeight();

        // The whole image sits in one int array in row-major order with stride width, which takes
        // width × height × 4 bytes.
        int[] pixels = new int[width * height]; // 存储全图像素
        cropResult.getPixels(pixels, 0, width, 0, 0, width, height);

        // 遍历像素，处理亮点
        for (int index = 0; index < pixels.length; index++) {
            // getPixels packs each pixel as ARGB, so shifts of 24, 16, 8 and 0 select A, R, G and
            // B.
            int pixel = pixels[index];

            // 提取RGBA的各个通道
            int alpha = (pixel >>> 24) & 0xFF; // Alpha通道
            int red   = (pixel >>> 16) & 0xFF; // 红
            int green = (pixel >>>  8) & 0xFF; // 绿
            int blue  = (pixel       ) & 0xFF; // 蓝

            // 条件判断：透明度 ≥ 10 且 R、G、B 中有一个与白色差距 ≥ 18 时保持不变
            if (alpha >= 10 &&
                    (Math.abs(red - 255) >= 18 ||
                    Math.abs(green - 255) >= 18 ||
                    Math.abs(blue - 255) >= 18)) {
                // Pixels are kept only when alpha ≥ 10 and at least one channel is 237 or lower.
                // Nearly transparent pixels, and pixels whose channels are all 238 or higher,
                // become opaque white. For example, (255, 240, 250) is at most 15 from white, so
                // it turns white.
                continue; // 跳过此像素
            }

            // 透明或接近白色的像素设置为白色（颜色值：0xFFFFFFFF）
            pixels[index] = 0xFFFFFFFF; // 直接替换整个像素
        }

        // 将修改后的像素数据写回对应的 Bitmap
        cropResult.setPixels(pixels, 0, width, 0, 0, width, height);

        return cropResult; // 返回处理后的 Bitmap
    }


    /**
     * 拉普拉斯锐化
     */
    public static Mat sharpen(Mat img) {
        Mat dst = img.clone();
        // The kernel is 16-bit signed so it can hold −1. filter2D keeps the input depth, so 8-bit
        // results saturate.
        Mat kernel = new Mat(3, 3, CvType.CV_16SC1);
        kernel.put(0, 0, new double[]{
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        });
        Imgproc.filter2D(dst, dst, dst.depth(), kernel);
        return dst;
    }

    /**
     * 拉普拉斯锐化2
     */
    public static Mat sharpen2(Mat img) {
        Mat laplacian = new Mat();
        // A 64-bit float Laplacian keeps negative responses.
        Imgproc.Laplacian(img, laplacian, CvType.CV_64F);
        Mat result = new Mat();
        // Subtracting the Laplacian, with centre weight −4, boosts edges. A pixel of 100 whose
        // four neighbours are 90 has a Laplacian of −40 and becomes 140.
        Core.subtract(img, laplacian, result, new Mat(), CvType.CV_64F);
        // convertScaleAbs takes absolute values and saturates to 8-bit, so a negative result
        // becomes its magnitude rather than 0.
        Core.convertScaleAbs(result, result);
        return result;
    }

    /**
     * 非锐化掩模
     */
    public static Mat sharpen3(Mat img) {
        Mat gaussian = new Mat();
        Imgproc.GaussianBlur(img, gaussian, new Size(9, 9), 10);
        Mat result = new Mat();
        // Computes 1.5·img − 0.5·blur = img + 0.5·(img − blur). A pixel of 200 over a blur of 180
        // gives 210.
        Core.addWeighted(img, 1.5, gaussian, -0.5, 0, result);
        return result;
    }

    /**
     * Sobel算子
     */
    public static Mat sharpen4(Mat img) {
        Mat sobelX = new Mat();
        Mat sobelY = new Mat();
        Imgproc.Sobel(img, sobelX, CvType.CV_64F, 1, 0);
        Imgproc.Sobel(img, sobelY, CvType.CV_64F, 0, 1);
        Mat sobelMat = new Mat();
        // Each element becomes sqrt(gx² + gy²), the gradient strength regardless of direction.
        Core.magnitude(sobelX, sobelY, sobelMat);
        Mat result = new Mat();
        // Pixels are darkened by their gradient strength, so strong edges drop the most and flat
        // areas stay as they were.
        Core.subtract(img, sobelMat, result, new Mat(), CvType.CV_64F);
        Core.convertScaleAbs(result, result);
        return result;
    }

    /**
     * 锐化并提升亮区亮度
     */
    public static Mat sharpenAndAdjustBrightness(Mat img) {
        // sharpen works on a clone, so the loop below edits only sharpenedImg and leaves img
        // untouched.
        Mat sharpenedImg = sharpen(img);

        Mat grayImg = new Mat();
        Imgproc.cvtColor(sharpenedImg, grayImg, Imgproc.COLOR_BGR2GRAY);

        // The mean gray level is the cut-off; only brighter pixels are raised by 10% and capped at
        // 255, so 200 becomes 220 and 240 becomes 255.
        Scalar meanBrightness = Core.mean(grayImg);
        // 高亮处理
        for (int i = 0; i < sharpenedImg.rows(); i++) {
            for (int j = 0; j < sharpenedImg.cols(); j++) {
                double[] pixel = sharpenedImg.get(i, j);
                double[] grayPixel = grayImg.get(i, j);
                if (grayPixel[0] > meanBrightness.val[0]) {
                    for (int k = 0; k < sharpenedImg.channels(); k++) {
                        pixel[k] = Math.min(pixel[k] * 1.1, 255); // 提升亮度
                    }
                    sharpenedImg.put(i, j, pixel);
                }
            }
        }

        return sharpenedImg;
    }

    /**
     * 判断亮度
     */
    public static boolean isMeanAboveThreshold(Mat img, int thresholdValue) {
        Scalar meanValue = Core.mean(img);
        // Only the first channel's mean is compared, and a mean equal to the threshold returns
        // false. hasBrightBorders converts each edge to gray before calling.
        double gray = meanValue.val[0];
        return gray > thresholdValue;
    }

    /**
     *辅助函数：测量一个边界的白色宽度
     */
    public static int measureWhiteBorder(Mat image, int threshold, String side) {
        // MAX_VALUE marks "no content found" and is mapped to 0 at the end. This is also the value
        // returned when content starts at index 0 on the top or left.
        int borderWidth = Integer.MAX_VALUE; // 初始化为最大值

        // 检查上边
        if ("top".equals(side)) {
            for (int i = 0; i < image.rows(); i++) {
                Mat row = image.row(i);
                Scalar meanValue = Core.mean(row);
                // Compares the mean of the row's first channel against the threshold.
                if (meanValue.val[0] < threshold) { // 如果像素值低于阈值（即不是白色），停止检查
                    borderWidth = Math.min(borderWidth, i); // 更新边界宽度
                    break;
                }
            }
        }

        // 检查下边
        if ("bottom".equals(side)) {
            for (int i = image.rows() - 1; i >= 0; i--) {
                Mat row = image.row(i);
                Scalar meanValue = Core.mean(row);
                if (meanValue.val[0] < threshold) {
                    // This is the distance from the far edge including the content row, so content
                    // in the last row gives 1.
                    borderWidth = Math.min(borderWidth, image.rows() - i); // 更新边界宽度
                    break;
                }
            }
        }

        // 检查左边
        if ("left".equals(side)) {
            for (int j = 0; j < image.cols(); j++) {
                Mat col = image.col(j);
                Scalar meanValue = Core.mean(col);
                if (meanValue.val[0] < threshold) {
                    borderWidth = Math.min(borderWidth, j); // 更新边界宽度
                    break;
                }
            }
        }

        // 检查右边
        if ("right".equals(side)) {
            for (int j = image.cols() - 1; j >= 0; j--) {
                Mat col = image.col(j);
                Scalar meanValue = Core.mean(col);
                if (meanValue.val[0] < threshold) {
                    borderWidth = Math.min(borderWidth, image.cols() - j); // 更新边界宽度
                    break;
                }
            }
        }

        // 如果没有找到边界，返回 0
        return borderWidth != Integer.MAX_VALUE ? borderWidth : 0;
    }

    /**
     * 检查图像的边界是否有足够的亮度
     */
    public static boolean hasBrightBorders(Mat image, int borderSize, int threshold) {
        // 提取图像的四条边
        Mat top = image.rowRange(0, borderSize);
        // rowRange and colRange are views on the image's data. A borderSize larger than the row or
        // column count makes these ranges invalid.
        Mat bottom = image.rowRange(image.rows() - borderSize, image.rows());
        Mat left = image.colRange(0, borderSize);
        Mat right = image.colRange(image.cols() - borderSize, image.cols());

        // 将边缘转换为灰度
        Imgproc.cvtColor(top, top, Imgproc.COLOR_BGR2GRAY);
        // Gray output has one channel, so cvtColor allocates a new Mat for each variable instead
        // of writing into the view, and the image itself is unchanged.
        Imgproc.cvtColor(bottom, bottom, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(left, left, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(right, right, Imgproc.COLOR_BGR2GRAY);

        // 检查每条边的平均亮度
        return isMeanAboveThreshold(top, threshold) &&
                isMeanAboveThreshold(bottom, threshold) &&
                isMeanAboveThreshold(left, threshold) &&
                isMeanAboveThreshold(right, threshold);
    }

    /**
     * OpenCV 中值滤波
     */
    public static Mat medianBlur(Mat src) {
        Mat dst = new Mat();
        // Uses OpenCV's built-in median with aperture 3; this overload differs from the manual
        // version only by taking no size.
        Imgproc.medianBlur(src, dst, 3);
        return dst;
    }

}
