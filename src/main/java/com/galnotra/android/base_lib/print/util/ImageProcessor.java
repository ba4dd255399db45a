/*
 * Cleans up bitmaps for printing with OpenCV. Most methods convert a Bitmap to an RGBA Mat with
 * Utils.bitmapToMat, run filters on it and copy the result into a new ARGB_8888 Bitmap. In
 * sharpenAndRemoveNoiseIfNeeded, the classifiers isTextImage and isImageBlurry choose the path.
 * Text gets bilateral smoothing and a 3x3 sharpening kernel, but only when it looks blurry. Other
 * images get a median blur, the same kernel and a JPEG round trip through compressImage.
 * sharpenAndRemoveNoise instead routes by channel count and falls back to the median path on any
 * exception. Native Mat memory is released by hand, so ownership of each Mat matters when changing
 * any method.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class ImageProcessor {

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Mat imageMat, int quality) {
        // 创建一个临时的 Mat 用于存储转换后的图像
        Mat temp = new Mat();

        // 交换颜色通道顺序，输出为3通道
        Imgproc.cvtColor(imageMat, temp, Imgproc.COLOR_BGR2RGB);

        // 创建一个 MatOfByte 用于存储压缩后的图像
        MatOfByte buf = new MatOfByte();
        // Mats from this class's callers come from bitmapToMat in RGBA order. The swap above
        // yields three-channel BGR, the order imencode expects, so colours survive the round trip
        // while alpha is dropped.
        MatOfInt params = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality);
        Imgcodecs.imencode(".jpg", temp, buf, params);

        // 将 MatOfByte 转换为 Bitmap
        byte[] bytes = buf.toArray();
        temp.release();
        buf.release();
        // Only the byte array is needed after encoding, so both Mats are already released and
        // decoding yields a fresh opaque Bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    /**
     * 创建指定尺寸的视图图片
     *
     * @param view         原view
     * @param width        生图宽度，单位：dp
     * @param height       生图高度，单位：dp
     * @param cutOutHeight 上下各裁掉的高度，单位：dp
     * @return Bitmap图片
     */
    public static Bitmap createBitmapFromView(View view, int width, int height, float cutOutHeight) {
        // 获取屏幕密度
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        // Sizes are dp times density, truncated: 300x200 dp at density 2 measures exactly 600x400
        // px.
        float density = displayMetrics.density;

        // 设置 View 的宽度和高度
        view.measure(
                View.MeasureSpec.makeMeasureSpec((int) (width * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (height * density), View.MeasureSpec.EXACTLY)
        );
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 创建 Mat
        Mat imageMat = new Mat(view.getMeasuredHeight(), view.getMeasuredWidth(), CvType.CV_8UC4); // 使用 CV_8UC4 支持透明度
        imageMat.setTo(new Scalar(255, 255, 255, 255)); // 初始化为白色不透明

        // 绘制 View 到 Bitmap，进行裁切
        Canvas c = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        c.setBitmap(bitmap);

        // 创建画笔并开启抗锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true); // 设置过滤位图
        paint.setDither(true); // 设置抖动

        // The white fill covers the rows outside the clip and any transparent areas of the view,
        // since draw only paints inside the clip.
        c.drawColor(Color.WHITE); // 将背景绘制为白色

        // 裁剪视图
        float cachePrintHeight = cutOutHeight;
        int startY = (int) (cachePrintHeight * density);
        // With cutOutHeight 10 dp at density 2 on a 400 px tall view, only rows 20 to 380 are
        // drawn, and the top and bottom 20 px stay white.
        int endY = view.getMeasuredHeight() - (int) (cachePrintHeight * density);
        Rect clipRect = new Rect(0, startY, view.getMeasuredWidth(), endY);

        c.clipRect(clipRect);

        // 绘制视图
        view.draw(c);

        // 将 Bitmap 转换为 Mat
        Utils.bitmapToMat(bitmap, imageMat);

        // 创建一个新的 Bitmap，根据处理后的 Mat 来绘制
        Bitmap processedBitmap = Bitmap.createBitmap(imageMat.cols(), imageMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(imageMat, processedBitmap);
        imageMat.release();
        // The pixels were copied through the Mat into processedBitmap, so the drawing bitmap can
        // be recycled and the caller owns only the returned one.
        bitmap.recycle();

        return processedBitmap; // 返回处理后的 Bitmap
    }

    /**
     * 深色文字增强
     * @param bitmap
     * @return
     */
    public static Bitmap enhanceDeepBlackText(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        // enhanceMatForText releases mat, so mat is not used again here.
        return enhanceMatForText(mat);
    }



    /**
     * 模糊图片处理。防止非模糊图片做了处理，反而变糊。
     * @param bitmap
     * @return
     */
    public static Bitmap enhanceDeepBlackTextImageBlurry(Bitmap bitmap) {
        Mat imageMat = new Mat();
        Utils.bitmapToMat(bitmap, imageMat);

        // Only blurry input is enhanced. Sharp input gets back the very same Bitmap instance, not
        // a copy, after its Mat is released.
        if (isImageBlurry(imageMat)){
            return enhanceMatForText(imageMat);
        }
        imageMat.release();
        return bitmap;
    }

    // 检测图片是否模糊（简单示例，可根据实际需求优化）
    public static boolean isImageBlurry(Mat mat) {
        Mat laplacianMat = new Mat();
        // The Laplacian is taken on the Mat as given into 64-bit floats, so negative responses are
        // kept.
        Imgproc.Laplacian(mat, laplacianMat, CvType.CV_64F); // 计算拉普拉斯变换
        Scalar mean = Core.mean(laplacianMat); // 计算均值
        Mat var = laplacianMat.clone();
        Core.subtract(laplacianMat, mean, var); // laplacianMat - mean
        Core.multiply(var, var, var); // var^2
        // This is the population variance of the first channel's Laplacian: the sum of squared
        // deviations divided by the pixel count. Below 100 means little high-frequency detail.
        double variance = Core.sumElems(var).val[0] / (laplacianMat.rows() * laplacianMat.cols()); // 计算方差

        // 判断方差是否小于阈值，若方差较小则表示图片模糊
        if (variance < 100) {
            laplacianMat.release();
            var.release();
            return true;
        }
        laplacianMat.release();
        var.release();

        // Use Canny Edge Detection to quickly estimate the "edge density"
        Mat edges = new Mat();
        Mat blurredMat = new Mat();
        Imgproc.GaussianBlur(mat, blurredMat, new Size(5, 5), 1.5);
        // Canny with hysteresis thresholds 100 and 200 runs on a lightly blurred copy. Fewer than
        // 1000 edge pixels counts as blurry, and that count is absolute, not scaled by image size.
        Imgproc.Canny(blurredMat, edges, 100, 200);

        int edgeCount = Core.countNonZero(edges);
        blurredMat.release();
        edges.release();

        // Set threshold to determine edge density
        return edgeCount < 1000;// Low edge count may indicate blur
    }



    // 快速去噪函数，结果直接写回输入图像
    public static Mat fastNlMeansDenoisingColored(Mat mat){
        Mat denoisedMat = new Mat(mat.rows(), mat.cols(), mat.type());
        // Input and output are the same Mat, so the caller's image is overwritten in place and the
        // returned reference is the argument itself.
        Photo.fastNlMeansDenoisingColored(
                mat, 			// 输入图像
                mat, 			// 输出图像
                10, 			// h: 滤波器强度
                10, 			// hColor: 颜色分量的滤波器强度
                7, 				// templateWindowSize: 模板窗口大小 7
                21 				// searchWindowSize: 搜索窗口大小 21
        );
        return mat;
    }

    // 判断图像是否为文本类型
    public static boolean isTextImage(Mat mat) {
        // 转成灰度图像
        Mat grayMat = new Mat();
        // COLOR_RGBA2GRAY needs a four-channel Mat, such as the one bitmapToMat produces.
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGBA2GRAY);

        // 判断图像是否为双峰分布
        boolean isBimodal = isBimodalHistogram(grayMat);

        // 检测边缘密度
        boolean hasDenseEdges = hasDenseEdges(mat);

        // 判断是否是文本图片
        return isBimodal && hasDenseEdges;
    }

    /**
     * Consumes imageMat, which is released after filtering, so callers must not use it afterwards;
     * the returned Bitmap is new.
     */
    public static Bitmap enhanceMatForText(Mat imageMat) {

        // Bilateral Filtering Denoise, preserving edges
        Mat smoothedMat = bilateralSmooth(imageMat);

        // Image Sharpening
        Mat sharpenedMat = sharpenImage(smoothedMat);

        // Create a new Bitmap and draw
        Bitmap enhancedBitmap = Bitmap.createBitmap(sharpenedMat.cols(), sharpenedMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(sharpenedMat, enhancedBitmap);

        imageMat.release();
        smoothedMat.release();
        sharpenedMat.release();

        return enhancedBitmap;
    }

    // 双边滤波去噪，保留边缘；四通道图像只处理颜色通道，保留 alpha 通道
    public static Mat bilateralSmooth(Mat imageMat) {
        Mat smoothedMat = new Mat();
        // bilateralFilter takes only one- or three-channel input, so four-channel images are split
        // and the alpha plane is passed through untouched.
        if (imageMat.channels() == 4) {
            // Split the four channels into three channels
            ArrayList<Mat> channels = new ArrayList<>();
            Core.split(imageMat, channels);

            // Only process 3 color channels
            ArrayList<Mat> processedChannels = new ArrayList<>();
            for (int i = 0; i < 3; i++) { // Only RGB channels
                Mat tempMat = new Mat();
                channels.get(i).convertTo(tempMat, CvType.CV_8UC1);
                Mat bilateralFiltered = new Mat();
                // Each colour plane is filtered with neighbourhood diameter 5 and colour and space
                // sigmas of 50.
                Imgproc.bilateralFilter(tempMat, bilateralFiltered, 5, 50, 50);// Bilateral filtering
                processedChannels.add(bilateralFiltered);
            }

            // Retain original alpha channel
            processedChannels.add(channels.get(3));

            // Combine the four channels back into a four-channel image
            Core.merge(processedChannels, smoothedMat);
        } else {
            // Bilateral filtering of regular RGB three channel images
            Imgproc.bilateralFilter(imageMat, smoothedMat, 5, 50, 50);
        }
        return smoothedMat;
    }

    // 使用锐化卷积核增强图像
    public static Mat sharpenImage(Mat smoothedMat) {
        Mat sharpenedMat = new Mat();
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0, new double[]{
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        });
        // The kernel weights sum to 1, so flat areas keep their value while edges are boosted: a
        // 100 pixel with four 120 neighbours becomes 500 - 480 = 20. A ddepth of -1 keeps the
        // source depth, so 8-bit results saturate to 0..255.
        Imgproc.filter2D(smoothedMat, sharpenedMat, -1, kernel);
        return sharpenedMat;
    }


    /**
     * 按图像类型分别处理：文本图像做模糊增强，其他图像做去噪锐化
     * @param bitmap
     * @return
     */
    public static Bitmap sharpenAndRemoveNoiseIfNeeded(Bitmap bitmap){
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        boolean isText = isTextImage(mat);
        // The classification Mat is freed before branching because each branch builds its own Mat
        // from the bitmap.
        mat.release();
        if (isText){
            // Text processing
            return enhanceDeepBlackTextImageBlurry(bitmap);
        }else {
            // Image processing
            return sharpenAndRemoveNoiseMedianBlur(bitmap);

        }
    }

    /**
     * 使用中值滤波器进行去噪，并使用自定义卷积核增强图像
     *
     * @param bitmap 输入原始图像
     */
    public static Bitmap sharpenAndRemoveNoiseMedianBlur(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);

        // 使用中值滤波器进行去噪
        Mat denoisedMat = new Mat();
        // The 5x5 median removes speckle noise while keeping edges, ahead of the same sharpening
        // kernel that sharpenImage uses.
        Imgproc.medianBlur(mat, denoisedMat, 5); // 卷积核大小为 5x5


        // 使用自定义卷积核进行锐化增强
        Mat enhancedMat = new Mat();
        Mat kernel = new Mat(3, 3, org.opencv.core.CvType.CV_32F);
        kernel.put(0, 0, new double[]{
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        });
        Imgproc.filter2D(denoisedMat, enhancedMat, -1, kernel);

        // 使用 compressImage 压缩图像
        Bitmap finalBitmap = compressImage(enhancedMat, 90); // 90 是质量因子
        mat.release();
        denoisedMat.release();
        enhancedMat.release();

        // The returned Bitmap is the JPEG-decoded copy at quality 90, so it is opaque and lossy.
        return finalBitmap;
    }



    /**
     * 对图像进行模糊处理来获取高频成分，然后将高频分量添加到原始图像以增强边缘。
     * @param bitmap 输入原始图像
     */
    public static Bitmap sharpenAndRemoveNoiseUnsharpMasking(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);

        // 去噪，使用中值滤波器保持边缘清晰
        Mat denoisedMat = new Mat();
        Imgproc.medianBlur(mat, denoisedMat, 5); // 卷积核大小为 5x5

        // 使用不锐化掩模增强图像
        Mat blurredMat = new Mat();
        Imgproc.GaussianBlur(denoisedMat, blurredMat, new Size(5, 5), 1.5); // 进行高斯模糊

        Mat detailMat = new Mat();
        // Core.subtract saturates 8-bit values at zero, so only detail brighter than the blur is
        // added back. A 150 pixel over a 130 blur gains 20 and becomes 170, while a 110 pixel over
        // 130 gets detail 0 and stays 110.
        Core.subtract(denoisedMat, blurredMat, detailMat); // 提取细节

        Mat enhancedMat = new Mat();
        Core.add(denoisedMat, detailMat, enhancedMat); // 添加细节到原图像

        // 使用 compressImage 压缩图像
        Bitmap finalBitmap = compressImage(enhancedMat, 90); // 90 是质量因子

        return finalBitmap;
    }


    // 判断图像是否具有较强的文本特征
    public static boolean hasStrongTextContrast(Mat mat) {
        // 使用 Sobel 操作计算梯度，判断是否具有明显的边缘
        Mat grayMat = new Mat();
        // The grey conversion assumes BGR order, and the Gaussian with sigma 0 derives its sigma
        // from the 5x5 size.
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_BGR2GRAY);

        // 高斯模糊，减少噪点
        Mat blurredMat = new Mat();
        Imgproc.GaussianBlur(grayMat, blurredMat, new org.opencv.core.Size(5, 5), 0);

        // Sobel 边缘检测
        Mat sobelX = new Mat();
        Mat sobelY = new Mat();
        Imgproc.Sobel(blurredMat, sobelX, CvType.CV_32F, 1, 0);
        Imgproc.Sobel(blurredMat, sobelY, CvType.CV_32F, 0, 1);

        Mat absSobelX = new Mat();
        // Per-pixel gradient magnitude sqrt(gx² + gy²) comes from the float Sobel results, and a
        // mean above 30 counts as strong contrast.
        Core.magnitude(sobelX, sobelY, absSobelX); // 使用 magnitude 计算 Sobel 梯度

        // 计算边缘强度
        Scalar sum = Core.mean(absSobelX);
        double edgeStrength = sum.val[0];

        // 判断是否边缘强度足够大
        return edgeStrength > 30; // 可以根据实际情况调整阈值
    }



    // 判断图像是否清晰（计算平均对比度）
    public static boolean isImageClear(Mat mat) {
        // 计算图像对比度
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stddev = new MatOfDouble();
        Core.meanStdDev(mat, mean, stddev);
        // meanStdDev reports per channel, but only the first channel's standard deviation decides,
        // with more than 15 counting as clear.
        double contrast = stddev.get(0, 0)[0]; // 使用对比度来衡量清晰度

        double brightness = mean.get(0, 0)[0]; // 使用亮度来衡量清晰度

        // 判断图像清晰度
        return contrast > 15; // 可以根据实际情况调整阈值
    }

    /**
     * 打印等比例缩小
     * @param bitmap
     * @param targetWidth
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);

        int originalWidth = mat.cols();
        int originalHeight = mat.rows();

        float scale = (float) targetWidth / originalWidth;
        // Height follows the width ratio and is truncated: 1000x1500 scaled to 384 wide gives
        // scale 0.384 and height 576.
        int targetHeight = (int) (originalHeight * scale);

        Mat resizedMat = new Mat();
        Size targetSize = new Size(targetWidth, targetHeight);

        // 使用双三次插值缩放
        Imgproc.resize(mat, resizedMat, targetSize, 0, 0, Imgproc.INTER_CUBIC);

        // 将处理后的 Mat 转回 Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resizedMat, resizedBitmap);
        mat.release();
        resizedMat.release();

        return resizedBitmap;
    }

    public static Bitmap sharpenAndRemoveNoise(Bitmap bitmap) {
        // 先将传入的 Bitmap 转换为 OpenCV 的 Mat
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);

        // Three channels take sharpenRgbMat, four take sharpenRgbaMat, and any other count throws
        // to reach the fallback.
        int channels = mat.channels();

        try {
            // 处理三通道图像（RGB）
            if (channels == 3) {
                return sharpenRgbMat(mat);
            }
            // 抛出异常，由下方回退到中值滤波处理
            if (channels != 4) {
                throw new IllegalArgumentException("输入图像的通道数既不是三通道也不是四通道");
            }
            // 处理四通道图像（RGBA）
            return sharpenRgbaMat(mat);
        } catch (Exception e) {
            // 异常处理
            e.printStackTrace();
            // Any exception, including OpenCV errors, falls back to the median-blur path on the
            // original bitmap.
            return sharpenAndRemoveNoiseMedianBlur(bitmap);
        } finally {
            // This runs after the chosen return value is computed, so the helpers may read mat but
            // must not keep it.
            mat.release();
        }
    }

    // 三通道图像去噪并锐化
    public static Bitmap sharpenRgbMat(Mat mat) {
        // 模糊处理，去除彩色噪声
        Mat bilateralFiltered = new Mat();
        // Uses stronger bilateral settings than bilateralSmooth: diameter 9 and sigmas of 75.
        Imgproc.bilateralFilter(mat, bilateralFiltered, 9, 75, 75);

        // 锐化过程
        Mat sharpenedMat = applySharpenKernel(bilateralFiltered);
        bilateralFiltered.release();

        // 转换数据类型并转换为Bitmap
        return toBitmapReleasing(sharpenedMat, CvType.CV_8UC3);
    }

    // 四通道图像只对颜色通道去噪并锐化
    public static Bitmap sharpenRgbaMat(Mat mat) {
        // 分离通道并处理颜色部分
        ArrayList<Mat> channels = new ArrayList<>();
        Core.split(mat, channels);

        // 只对前三个通道（RGB）进行处理
        Mat colorChannels = new Mat();
        // The first three planes are merged into a three-channel Mat because bilateralFilter
        // rejects four channels.
        Core.merge(channels.subList(0, 3), colorChannels);

        // 锐化和去噪
        Mat bilateralFiltered = new Mat();
        Imgproc.bilateralFilter(colorChannels, bilateralFiltered, 9, 75, 75);
        Mat sharpenedColor = applySharpenKernel(bilateralFiltered);
        colorChannels.release();
        bilateralFiltered.release();

        // 转换数据类型，替换原通道中的RGB通道
        Mat finalColor = convertMatType(sharpenedColor, CvType.CV_8UC3);
        ArrayList<Mat> colorParts = new ArrayList<>();
        Core.split(finalColor, colorParts);
        sharpenedColor.release();
        finalColor.release();
        // Each old colour plane is released before the sharpened one replaces it, while index 3,
        // the alpha plane, stays as split from the input.
        for (int i = 0; i < 3; i++) {
            channels.get(i).release();
            channels.set(i, colorParts.get(i));
        }

        // 合并为最终4通道图像
        Mat finalMat = new Mat();
        Core.merge(channels, finalMat);
        // After merging, finalMat holds its own data, so every plane in the list, alpha included,
        // can be released.
        for (Mat channel : channels) {
            channel.release();
        }

        // 转换为Bitmap
        return toBitmapReleasing(finalMat, CvType.CV_8UC4);
    }

    // 按需转换数据类型
    public static Mat convertMatType(Mat source, int targetType) {
        if (source.type() != targetType) {
            Mat converted = new Mat();
            source.convertTo(converted, targetType);
            return converted;
        }
        // When the type already matches, the argument itself is returned, so source and result are
        // the same object and must be handled as one Mat.
        return source;
    }

    // Converts the Mat to the type and makes the Bitmap, then releases both Mats.
    private static Bitmap toBitmapReleasing(Mat mat, int targetType) {
        Mat converted = convertMatType(mat, targetType);
        Bitmap result = matToBitmap(converted);
        mat.release();
        // When no conversion happened, converted and mat are the same object, so this release
        // targets that one Mat again.
        converted.release();
        return result;
    }

    // 执行锐化操作
    public static Mat applySharpenKernel(Mat mat) {
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0, new double[]{0, -1, 0, -1, 5, -1, 0, -1, 0});
        Mat sharpenedMat = new Mat();
        Imgproc.filter2D(mat, sharpenedMat, -1, kernel);
        return sharpenedMat;
    }

    // Mat转Bitmap辅助方法
    public static Bitmap matToBitmap(Mat mat) {
        // Utils.matToBitmap needs the Bitmap to match the Mat's width and height, which is why it
        // is sized from cols and rows.
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }
    // 检测图像是否为双峰分布的直方图
    public static boolean isBimodalHistogram(Mat grayMat) {
        Mat hist = new Mat();
        // Builds 256 bins over values 0..255 on the grey image, with no mask.
        Imgproc.calcHist(Collections.singletonList(grayMat), new MatOfInt(0), new Mat(), hist, new MatOfInt(256), new MatOfFloat(0, 256));

        // 计算直方图的标准化值，简化处理
        double thresholdValue = Core.sumElems(hist).val[0] * 0.01; // 设定一个阈值，避免过多的噪声

        int peakCount = 0;
        // Only bins 1..254 are scanned, so peaks at pure black or pure white are never counted. A
        // bin must be strictly above both neighbours, so flat-topped peaks are missed.
        for (int i = 1; i < hist.rows() - 1; i++) {
            double leftValue = hist.get(i - 1, 0)[0];
            double currentValue = hist.get(i, 0)[0];
            double rightValue = hist.get(i + 1, 0)[0];

            // 判断峰值
            if (currentValue > leftValue && currentValue > rightValue && currentValue > thresholdValue) {
                peakCount++;
            }
        }

        // 如果检测到超过一个峰值，我们可以认为图像是双峰分布
        return peakCount > 1;
    }


    // 检测图像是否具有密集的边缘
    public static boolean hasDenseEdges(Mat mat) {
        Mat grayMat = new Mat();
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGBA2GRAY);

        // 使用 Canny 边缘检测算法
        Mat edges = new Mat();
        Imgproc.Canny(grayMat, edges, 50, 150);

        // 计算边缘密度
        int edgeCount = Core.countNonZero(edges);
        // This is the fraction of pixels marked as edges; above 0.1 is dense, so a 200x100 image
        // needs over 2000 edge pixels.
        double edgeDensity = (double) edgeCount / (mat.rows() * mat.cols());

        // 判断边缘密度是否足够高
        return edgeDensity > 0.1; // 可以根据实际情况调整边缘密度阈值
    }





}
