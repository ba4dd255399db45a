package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class ImageEnhancer {

    /**
     * 添加自适应斜向水印
     *
     * @param context      上下文对象 用于获取资源和显示相关信息
     * @param inputBitmap  原始图片的Bitmap对象
     * @param watermarkText 水印文本内容
     * @return 添加水印后的Bitmap；如果输入Bitmap为空或已回收则返回null
     */
    public static Bitmap addAdaptiveDiagonalWatermark(Context context, Bitmap inputBitmap, String watermarkText) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            return null;
        }

        // 获取输入图片的宽和高(像素单位)
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();

        // 获取设备显示密度，用于将dp转为px
        float density = context.getResources().getDisplayMetrics().density;

        // 创建一个与原图同样大小的可编辑Bitmap，以便在其中绘制水印
        Bitmap outputBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(outputBitmap);

        /**
         * 根据最短边长度设置水印文字大小（单位dp）
         * 规则说明：
         *  - 最短边小于80px -> 小水印 8dp
         *  - 小于150px -> 中小 10dp
         *  - 小于300px -> 中等 12dp
         *  - 小于600px -> 中大 16dp
         *  - 小于1000px -> 大 20dp
         *  - 小于1600px -> 超大 24dp
         *  - 其它 -> 巨大 28dp
         */
        int minSide = Math.min(width, height);
        float woptTextSizeDp;

        // The size steps use the short side in pixels but the result is in dp, so the final pixel
        // size also scales with screen density: 16dp at density 3 is 48px.
        if (minSide < 80) {
            woptTextSizeDp = 8f;
        } else if (minSide < 150) {
            woptTextSizeDp = 10f;
        } else if (minSide < 300) {
            woptTextSizeDp = 12f;
        } else if (minSide < 600) {
            woptTextSizeDp = 16f;
        } else if (minSide < 1000) {
            woptTextSizeDp = 20f;
        } else if (minSide < 1600) {
            woptTextSizeDp = 24f;
        } else {
            woptTextSizeDp = 28f;
        }

        // 将字号从dp转换为px以适配实际像素尺寸
        float textSize = woptTextSizeDp * density;

        /**
         * 按最短边规则设置字与字之间的间距（单位dp）
         *  - <100px -> 6dp
         *  - <300px -> 10dp
         *  - <600px -> 14dp
         *  - <1000px -> 18dp
         *  - <1600px -> 30dp
         *  - 其它情况 -> 45dp
         */
        float woptSpacingDp;

        // The spacing breakpoints (100, 300, ...) differ from the text-size ones (80, 150, ...),
        // so a short side of 90px gets 10dp text with 6dp spacing.
        if (minSide < 100) {
            woptSpacingDp = 6f;
        } else if (minSide < 300) {
            woptSpacingDp = 10f;
        } else if (minSide < 600) {
            woptSpacingDp = 14f;
        } else if (minSide < 1000) {
            woptSpacingDp = 18f;
        } else if (minSide < 1600) {
            woptSpacingDp = 30f;
        } else {
            woptSpacingDp = 45f;
        }

        // 转换间距至px单位
        float spacing = woptSpacingDp * density;

        // 设置水印画笔属性（文本颜色灰色、风格、字体等）
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#646464")); // 灰色水印
        paint.setTextSize(textSize); // 自适应字体大小
        paint.setStyle(Paint.Style.FILL); // 填充样式
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD)); // 加粗
        paint.setFakeBoldText(true); // 启用假粗体（进一步加粗）

        // 获取水印文本的边界矩形，以便计算整个文本宽高
        Rect textBounds = new Rect();
        // Throws NullPointerException when watermarkText is null; an empty string gives an empty
        // rect, so d equals spacing alone and the loops still draw nothing visible.
        paint.getTextBounds(watermarkText, 0, watermarkText.length(), textBounds);

        // 水印文字宽或高的最大值再加上字间距，得到基础间隔
        double d = Math.max(textBounds.width(), textBounds.height()) + spacing;

        // 平移距离，用于控制相邻水印绘制的位置偏移
        float tx = (float) (d * Math.cos(Math.toRadians(45))); // x轴偏移
        float ty = (float) (d * Math.sin(Math.toRadians(45))); // y轴偏移

        // 外层循环以y方向进行切片绘制，从负数走到2*height确保覆盖顶部和底部
        for (float y = -height; y < height * 2; y += ty) {

            // 内层循环以x方向依次绘制水印
            for (float x = -width; x < width * 2; x += tx) {

                // 保存当前画布状态
                canvas.save();

                // 以当前点为基准，将画布旋转-45度，实现斜向水印效果
                canvas.rotate(-45f, x, y);

                // 在斜着的方向绘制水印文字
                canvas.drawText(watermarkText, x, y, paint);

                // 恢复画布未旋转前的状态，为下一个水印准备
                canvas.restore();
            }
        }

        // 返回最终处理后的Bitmap
        return outputBitmap;
    }


    /**
     * 将 Mat 图像压缩为指定质量的 Bitmap。
     *
     * @param mat 输入的 Mat 对象
     * @param woptQuality JPG 质量，范围 1 ~ 100
     * @return 压缩后的 Bitmap
     */
    public static Bitmap compressImage(Mat mat, int woptQuality) {
        // A three-channel Mat is expected; the quality value goes straight to the JPEG encoder, so
        // the output is lossy even at 100.
        Mat outputMat = new Mat();

        // 转换颜色空间（BGR -> RGB）
        Imgproc.cvtColor(mat, outputMat, Imgproc.COLOR_BGR2RGB);

        // 使用 JPG 格式编码
        MatOfByte mob = new MatOfByte();
        MatOfInt params = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, woptQuality);
        Imgcodecs.imencode(".jpg", outputMat, mob, params);

        // 将编码结果转为 byte[]
        byte[] buffer = mob.toArray();

        // 解码 byte[] -> Bitmap
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    /**
     * 从 View 创建 Bitmap，并清除顶部和底部 mm 高度区域内的内容。
     *
     * @param view 要截图的 View
     * @param wiWidth 指定宽度（dp 单位）
     * @param wiHeight 指定高度（dp 单位）
     * @param mm 要保留区域的上下边界高度（dp 单位）
     * @return 处理后的 Bitmap 图像
     */
    public static Bitmap createBitmapFromView(View view, int wiWidth, int wiHeight, float mm) {
        // 获取设备显示信息
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

        // 将指定的宽高从 dp 转换为 px
        float woptDa = displayMetrics.density;
        int widthPx = (int) (wiWidth * woptDa);
        int heightPx = (int) (wiHeight * woptDa);

        // 设置 View 的测量规格并布局
        view.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 创建 Mat 对象用于后续处理
        Mat mat = new Mat(view.getMeasuredHeight(), view.getMeasuredWidth(), CvType.CV_8UC4);
        mat.setTo(new Scalar(255, 255, 255, 255)); // 填充为白色背景

        // 创建画布和空白 Bitmap
        Canvas canvas = new Canvas();
        Bitmap mainBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mainBitmap);

        // 设置画笔属性
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // 填充画布为白色
        canvas.drawColor(Color.WHITE);

        // 计算上下各保留 mm 行高（mm 按 dp 换算为 px），中间部分进行渲染
        int woptTopcliRente = (int) (displayMetrics.density * mm);
        int woptBottomcliRente = view.getMeasuredHeight() - (int) (displayMetrics.density * mm);

        // 裁剪绘图区域：只保留中间的部分
        Rect rect = new Rect(0, woptTopcliRente, view.getMeasuredWidth(), woptBottomcliRente);
        canvas.clipRect(rect);

        // 将 View 内容绘制到 Bitmap 上
        view.draw(canvas);

        // 将处理后的 Bitmap 转换为 Mat
        Utils.bitmapToMat(mainBitmap, mat);

        // 最终将 Mat 转回 Bitmap 并返回
        Bitmap afterBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, afterBitmap);

        return afterBitmap;
    }


    /**
     * 将原始Bitmap缩放后居中放置到固定尺寸画布中。
     * 可用于确保图片按照比例等比例缩放后统一为目标尺寸画布。
     *
     * @param wopOriginal     原始Bitmap对象
     * @param wopNewImageWidth  目标宽度
     * @param wopNewImageHeight 目标高度
     */
    public static Bitmap createCenteredBitmapWithBackground(Bitmap wopOriginal, float wopNewImageWidth, float wopNewImageHeight) {
        // 检查原始Bitmap是否为null或者宽高有效 如果无效直接返回null
        if (wopOriginal == null || wopNewImageWidth <= 0 || wopNewImageHeight <= 0) {
            return null;
        }
        // 获取原始Bitmap的宽度和高度
        int wopWidth = wopOriginal.getWidth();
        int wopHeight = wopOriginal.getHeight();
        float scale;

        // 计算原始Bitmap按等比例缩放的比例因子
        scale = wopWidth / (float) wopHeight > wopNewImageWidth / wopNewImageHeight ?
                wopNewImageWidth / wopWidth : wopNewImageHeight / wopHeight;
        // 根据缩放比例计算缩放后的宽度和高度
        int newWidth = (int) (wopWidth * scale);
        int newHeight = (int) (wopHeight * scale);
        // 创建缩放后的Bitmap
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(wopOriginal, newWidth, newHeight, true);
        // 创建目标尺寸的画布 Bitmap
        Bitmap canvasBitmap = Bitmap.createBitmap((int) wopNewImageWidth, (int) wopNewImageHeight, Bitmap.Config.ARGB_8888);
        // 使用Canvas来绘制缩放后的Bitmap到目标画布上
        Canvas canvas = new Canvas(canvasBitmap);
        // 填充目标画布的背景颜色（这里填充白色）
        canvas.drawColor(0xFFFFFFFF); // 0xFFFFFFFF表示白色

        // 计算居中放置缩放后Bitmap所需的偏移量
        float offsetX = (wopNewImageWidth - newWidth) / 2.0f;
        float offsetY = (wopNewImageHeight - newHeight) / 2.0f;

        canvas.drawBitmap(scaledBitmap, offsetX, offsetY, null);
        // createScaledBitmap may return the source itself when no resize is needed, so only a new
        // copy is recycled and the caller's bitmap stays usable.
        if (scaledBitmap != wopOriginal) {
            scaledBitmap.recycle();
        }
        return canvasBitmap;
    }

    /**
     * 根据灰度图的标准差判断图像是否清晰
     *
     * @param gray 输入的灰度图像
     * @return true: 标准差大于阈值，图像清晰 , false : 图像对比度不足
     */
    public static boolean isImageClear(Mat gray) {
        // 计算灰度图的均值和标准差
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stddev = new MatOfDouble();
        Core.meanStdDev(gray, mean, stddev);

        // 获取标准差
        double stdValue = stddev.get(0, 0)[0];
        // 获取均值
        double meanValue = mean.get(0, 0)[0];

        // 根据标准差来判断是否清晰
        return stdValue > 15;
    }

    /**
     * 对给定的 Bitmap 进行文本增强，使深色文本更清晰。
     *
     * 此函数通过以下步骤增强图像：
     * 1. 应用双边滤波，以平滑图像同时保留边缘。
     * 2. 应用锐化核，以增强文本细节。
     *
     * @param woptBitmap 输入的 Bitmap
     * @return 增强后的 Bitmap
     */
    public static Bitmap enhanceDeepBlackText(Bitmap woptBitmap) {
        Mat woptMat = new Mat();
        // 将 Bitmap 转换为 Mat
        Utils.bitmapToMat(woptBitmap, woptMat);
        // 执行文本增强逻辑（内部会释放 woptMat）
        Bitmap bitmap = enhanceTextMat(woptMat);
        return bitmap;
    }


    /**
     * 对深色模糊文本图像进行增强处理。
     *
     * @param woptBitmap 需要处理的输入图像（Bitmap）。
     * @return 处理后的增强图像。若图像被判定为清晰，则直接返回原图。
     */
    public static Bitmap enhanceDeepBlackTextImageBlurry(Bitmap woptBitmap) {
        Mat woptMat = new Mat();
        // 将 Bitmap 转换为 Mat（OpenCV 格式）
        Utils.bitmapToMat(woptBitmap, woptMat);

        // 判断图像是否模糊，如果是才进行增强
        if (isImageBlurry(woptMat)) {
            // 双边滤波：平滑文本同时保留边缘
            Mat woptMatbl = applyBilateralFilter(woptMat);

            // 锐化图像：强化文字笔画的清晰度
            Mat woptMatsh = applySharpenKernel(woptMatbl);

            // 创建目标 Bitmap 并将处理后的 Mat 转为 Bitmap
            Bitmap bitmap = Bitmap.createBitmap(woptMatsh.cols(), woptMatsh.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(woptMatsh, bitmap);
            // 释放中间图像资源，避免内存泄漏
            woptMat.release();
            woptMatbl.release();
            woptMatsh.release();
            return bitmap;
        } else {
            // 如果图像已经清晰，无需处理，直接返回原图
            woptMat.release();
            // In the clear case the caller gets back the same object it passed in, not a copy.
            return woptBitmap;
        }
    }


    /**
     * 对 Mat 依次进行双边滤波和锐化，并转换为 Bitmap。
     * 处理完成后会释放输入的 Mat 以及中间结果。
     *
     * @param mat 输入的 Mat 对象
     * @return 增强后的 Bitmap
     */
    public static Bitmap enhanceTextMat(Mat mat) {
        // 双边滤波：平滑文本同时保留边缘
        Mat filteredMat = applyBilateralFilter(mat);

        // 锐化图像：强化文字笔画的清晰度
        Mat sharpenedMat = applySharpenKernel(filteredMat);

        Bitmap bitmap = Bitmap.createBitmap(sharpenedMat.cols(), sharpenedMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(sharpenedMat, bitmap);
        // 释放中间图像资源
        mat.release();
        filteredMat.release();
        sharpenedMat.release();
        return bitmap;
    }


    /**
     * 对图像进行双边滤波。
     * 四通道图像只对前三个通道滤波，Alpha 通道保持不变。
     *
     * @param src 输入的图像 Mat
     * @return 滤波后的 Mat
     */
    public static Mat applyBilateralFilter(Mat src) {
        Mat result = new Mat();
        // Four-channel input is split so that only the color channels are filtered and alpha is
        // kept apart from the filter.
        if (src.channels() == 4) {
            // 分离通道
            List<Mat> channels = new ArrayList<>();
            Core.split(src, channels);
            List<Mat> filteredChannels = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // 转为 8 位后逐通道双边滤波
                Mat channel8u = new Mat();
                channels.get(i).convertTo(channel8u, CvType.CV_8U);
                Mat filtered = new Mat();
                Imgproc.bilateralFilter(channel8u, filtered, 5, 50, 50);
                filteredChannels.add(filtered);
            }
            // 保留原 Alpha 通道
            filteredChannels.add(channels.get(3));
            Core.merge(filteredChannels, result);
        } else {
            Imgproc.bilateralFilter(src, result, 5, 50, 50);
        }
        return result;
    }


    /**
     * 使用 3x3 锐化卷积核对图像进行锐化
     *
     * @param src 输入的图像 Mat
     * @return 锐化后的 Mat
     */
    public static Mat applySharpenKernel(Mat src) {
        Mat result = new Mat();
        // The kernel sums to 1 (5 - 4), so flat areas keep their brightness and only edges are
        // boosted.
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0, new double[] {
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        });
        // A depth of -1 keeps the source depth, so 8-bit results are clipped to 0..255.
        Imgproc.filter2D(src, result, -1, kernel);
        return result;
    }


    /**
     * 判断图像中文本区域是否具有较强的对比度。
     *
     * @param img 输入的图像矩阵（彩色）
     * @return true 表示文本对比度较强，适合进行锐化处理；false 则不建议处理
     */
    public static boolean hasStrongTextContrast(Mat img) {
        // 转换彩色图像为灰度图像
        Mat gray = new Mat();
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_BGR2GRAY);

        // 高斯模糊以减轻噪点，平滑图像纹理
        Mat blur = new Mat();
        Imgproc.GaussianBlur(gray, blur, new Size(5, 5), 0);

        // 使用 Sobel 算子计算图像的梯度（边缘强度）
        Mat grad_x = new Mat();
        Mat grad_y = new Mat();
        int ddepth = CvType.CV_32F; // 输出图像深度（32位浮点）

        // 分别计算水平梯度与垂直梯度
        Imgproc.Sobel(blur, grad_x, ddepth, 1, 0);
        Imgproc.Sobel(blur, grad_y, ddepth, 0, 1);

        // 计算梯度幅值图像（即边缘强度图像）
        Mat mag = new Mat();
        Core.magnitude(grad_x, grad_y, mag);

        // 计算平均梯度幅值，用作整体边缘强度评估
        Scalar meanGrad = Core.mean(mag);

        // 经验阈值，用于判断文本对比度强弱
        double threshold = 30.0;
        // 返回判断结果：若平均梯度强度 > 阈值，则认为是强对比图像
        return meanGrad.val[0] > threshold;
    }

    /**
     * 使用拉普拉斯算子+Canny边缘检测判断图像是否模糊。
     * <p>
     * 思路说明：
     * 1. 先计算拉普拉斯算子结果，如果方差偏小，则直接判断为模糊图像；
     * 2. 否则再用 Canny 边缘检测，如果边缘像素总数过低，说明图像中缺乏边界信息，也判断为模糊图像。
     *
     * @param gray 输入的灰度图像
     * @return true 表示图像模糊，false 表示图像清晰
     */
    public static boolean isImageBlurry(Mat gray) {
        // 1. 使用拉普拉斯算子检测图像边缘
        Mat woptLpsFr = new Mat();
        Imgproc.Laplacian(gray, woptLpsFr, CvType.CV_64F);

        // 2. 计算拉普拉斯结果的方差，作为清晰度评估指标
        Scalar mean = Core.mean(woptLpsFr);
        Mat diff = woptLpsFr.clone();
        Core.subtract(woptLpsFr, mean, diff);
        Core.multiply(diff, diff, diff);
        Scalar variance = Core.sumElems(diff);

        // Mean squared deviation per pixel: sumElems of (L - mean)^2 divided by rows*cols.
        double laplacianVariance = variance.val[0] / (woptLpsFr.rows() * woptLpsFr.cols());

        // 如果方差很小，说明边缘弱、图像模糊
        boolean isBlurryByLaplacian = laplacianVariance < 100.0;
        // Returns early on low variance, so Canny only runs on images that passed the Laplacian
        // test.
        if (isBlurryByLaplacian) {
            woptLpsFr.release();
            diff.release();
            return true;
        }

        // 3. 使用 Canny 边缘检测，统计图像中边缘像素数量
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(gray, blurred, new Size(5, 5), 1.5); // 高斯模糊以降噪
        Mat edges = new Mat();
        Imgproc.Canny(blurred, edges, 100, 200); // 设置Canny的高低阈值

        // 统计非0像素点，表示有效边缘数量
        int edgeCount = Core.countNonZero(edges);

        // 释放内存资源
        woptLpsFr.release();
        diff.release();
        blurred.release();
        edges.release();

        // 如果边缘数量较少，认为图像细节不足，判断为模糊
        return edgeCount < 1000;
    }


    /**
     * 判断给定的图像是否是一张文本图像。
     *
     * 一张文本图像通常会有边缘密度较高、具有清晰的直方图分布等特征。
     * 本方法通过直方图分析和边缘检测来判断图像是否为文本图像。
     *
     * @param img 输入的图像矩阵 (Mat)
     * @return 如果图像为文本图像返回 true，否则返回 false
     */
    public static boolean isTextImage(Mat img) {
        // 转换为灰度图像，因为灰度图更适合进行直方图分析和边缘检测
        Mat gray = new Mat();
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_RGBA2GRAY);

        // 1. 基于直方图判断图像是否复杂，判断背景和文本的分布差异
        boolean isComplexHistogram = hasMultiplePeaksInHistogram(gray);

        // 2. 基于Canny边缘检测判断图像的边缘密度，文本图像通常有密集的边缘
        boolean hasDenseEdges = hasDenseEdges(img);

        // 综合判断：如果直方图有两个及以上的峰值并且边缘密度高，则认为图像为文本图像
        return isComplexHistogram && hasDenseEdges;
    }

    /**
     * 判断灰度图像的直方图是否有两个及以上较大的峰值。
     *
     * @param img 输入的灰度图像
     * @return 如果直方图有两个及以上显著的峰值，返回 true，否则返回 false
     */
    public static boolean hasMultiplePeaksInHistogram(Mat img) {
        Mat hist = new Mat();
        List<Mat> listOfMats = Collections.singletonList(img);

        // 计算图像的直方图
        Imgproc.calcHist(listOfMats, new MatOfInt(0), new Mat(), hist, new MatOfInt(256), new MatOfFloat(0, 256));

        // 计算直方图各项像素总和以评估峰值的相对大小
        double totalPixels = Core.sumElems(hist).val[0];
        double peakThreshold = totalPixels * 0.01; // 1%的像素总和作为峰值的阈值

        // 寻找直方图峰值
        int peakCount = 0;
        // The first and last bins (0 and 255) are skipped because they have no neighbor on one
        // side, so a peak at pure black or white is never counted.
        for (int i = 1; i < hist.rows() - 1; i++) {
            double prev = hist.get(i - 1, 0)[0];
            double current = hist.get(i, 0)[0];
            double next = hist.get(i + 1, 0)[0];

            // 判断当前像素是否是峰值
            if (current > prev && current > next && current > peakThreshold) {
                peakCount++;
            }
        }

        // 如果直方图的峰值个数大于1，图像可能是文本图像（背景和文本有较大差异）
        return peakCount > 1;
    }



    /**
     * 判断图像的边缘密度是否较高。
     *
     * @param img 输入的图像
     * @return 如果图像边缘密度较高，返回 true，否则返回 false
     */
    public static boolean hasDenseEdges(Mat img) {
        // 转换为灰度图像
        Mat gray = new Mat();
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_RGBA2GRAY);

        // 使用Canny边缘检测来计算边缘密度
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);

        // 计算边缘像素的比例（非零像素）
        double edgeRatio = (double) Core.countNonZero(edges) / (img.rows() * img.cols());

        // 判断边缘密度是否足够高
        return edgeRatio > 0.1;  // 超过10%边缘像素认为是文本图像
    }

    /**
     * 调整Bitmap的大小并返回新的Bitmap。
     *
     * @param bitmap 需要调整大小的Bitmap。
     * @param targetWidth 目标宽度。
     * @return 调整大小后的Bitmap。
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth) {
        // 将传入的Bitmap转换为Mat
        Mat woptMat = new Mat();
        Utils.bitmapToMat(bitmap, woptMat);

        // 获取图片原始宽高
        int width = woptMat.cols();
        int height = woptMat.rows();

        // 计算缩放比例
        float scale = (float) targetWidth / width;

        // 根据缩放比例，计算目标高度
        int targetHeight = (int) (height * scale);

        // 缩放图片
        Mat resizedMat = new Mat();
        Imgproc.resize(woptMat, resizedMat, new org.opencv.core.Size(targetWidth, targetHeight), 0, 0, Imgproc.INTER_CUBIC);

        // 将调整后的Mat转换回Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resizedMat, resizedBitmap);

        return resizedBitmap; // 返回调整后的Bitmap
    }

    /**
     * 进行锐化和去除噪声处理
     *
     * @param bitmap 输入的Bitmap
     * @return 处理后的Bitmap
     */
    public static Bitmap sharpenAndRemoveNoise(Bitmap bitmap) {
        Mat woptMat = new Mat();
        Utils.bitmapToMat(bitmap, woptMat);
        // 先通道判断图像的通道数
        int numChannels = woptMat.channels();
        // Any exception from either branch, including the one thrown for other channel counts,
        // falls back to the median-blur path on the original bitmap.
        try {
            // 处理彩色图像
            if (numChannels == 3) {
                return sharpenThreeChannel(woptMat);
            }
            // 处理带透明度的图像
            else if (numChannels == 4) {
                return sharpenFourChannel(woptMat);
            } else {
                throw new IllegalArgumentException("输入图像的通道数既不是三通道也不是四通道");
            }
        } catch (Exception e) {
            // 报错执行中值滤波锐化
            e.printStackTrace();
            return sharpenAndRemoveNoiseMedianBlur(bitmap);
        }
    }

    /**
     * 对 Three Channel 图像进行滤波处理，包括双边滤波和锐化卷积处理
     * @param imgMat 要处理的图像 Mat
     * @return 处理后的图像 Bitmap
     */
    public static Bitmap sharpenThreeChannel(Mat imgMat) {
        // 进行双边滤波
        Mat bilateralMat = new Mat();
        Imgproc.bilateralFilter(imgMat, bilateralMat, 9, 75, 75);

        // 对图像进行锐化卷积处理
        Mat sharpenedMat = sharpenMat(bilateralMat);

        // 将处理后的 Mat 转换为 8 位三通道格式
        Mat outputMat = convertMatType(sharpenedMat, CvType.CV_8UC3);

        return matToBitmap(outputMat);
    }

    public static Bitmap sharpenFourChannel(Mat imgMat) {
        // 分离 Alpha 通道
        List<Mat> woptMatChannels = new ArrayList<>();
        Core.split(imgMat, woptMatChannels);

        Mat woptMatMerge = new Mat();
        List<Mat> woptMatMerglist = woptMatChannels.subList(0, 3);
        Core.merge(woptMatMerglist, woptMatMerge);
        // 进行双边滤波
        Mat bilateralMat = new Mat();
        Imgproc.bilateralFilter(woptMatMerge, bilateralMat, 9, 75, 75);
        // 对图像进行锐化卷积处理
        Mat sharpenedMat1 = sharpenMat(bilateralMat);

        // 用处理后的图像替换前三个通道
        List<Mat> sharpenedChannels = new ArrayList<>();
        Core.split(convertMatType(sharpenedMat1, CvType.CV_8UC3), sharpenedChannels);
        for (int i = 0; i < 3; i++) {
            woptMatChannels.set(i, sharpenedChannels.get(i));
        }


        // 合并通道
        Mat outputMat = new Mat();
        Core.merge(woptMatChannels, outputMat);
        Mat resultMat = convertMatType(outputMat, CvType.CV_8UC4);
        return matToBitmap(resultMat);
    }


    /**
     * 对 Mat 进行锐化卷积处理
     * @param imgMat 要处理的图像 Mat
     * @return 锐化处理后的 Mat
     */
    public static Mat sharpenMat(Mat imgMat) {
        // 创建锐化卷积核，自定义 3x3 锐化卷积核
        Mat woptMatkernel = new Mat(3, 3, CvType.CV_32F);
        woptMatkernel.put(0, 0, new double[] {
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        });
        Mat sharpenedMat = new Mat();
        Imgproc.filter2D(imgMat, sharpenedMat, -1, woptMatkernel);

        return sharpenedMat;
    }


    /**
     * 对 Mat 转换为 指定格式
     * @param imgMat 要处理的图像 Mat
     * @param woptType 目标类型
     * @return 转换后的 Mat；类型已相同时返回原 Mat
     */
    public static Mat convertMatType(Mat imgMat, int woptType) {
        // When the type already matches the same Mat instance is returned, so releasing the result
        // also releases the input.
        Mat woptMatFinally = imgMat;
        Mat woptMatcoto;
        if (woptMatFinally.type() != woptType) {
            woptMatcoto = new Mat();
            woptMatFinally.convertTo(woptMatcoto, woptType);
        } else {
            woptMatcoto = woptMatFinally;
        }
        return woptMatcoto;
    }



    /**
     * 将 Mat 转换为 Bitmap
     * @param imgMat 要处理的图像 Mat
     * @return 转换后的 Bitmap
     */
    public static Bitmap matToBitmap(Mat imgMat) {
        Bitmap resultBitmap = Bitmap.createBitmap(imgMat.cols(), imgMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(imgMat, resultBitmap);
        return resultBitmap;
    }



    /**
     * 根据 Bitmap 判断是否是文字图像，并根据结果进行不同的处理
     *
     * @param bitmap 要处理的 Bitmap
     * @return 处理后的 Bitmap
     */
    public static Bitmap sharpenAndRemoveNoiseIfNeeded(Bitmap bitmap) {
        Mat woptMat = new Mat();
        // 将 Bitmap 转换为 Mat
        Utils.bitmapToMat(bitmap, woptMat);
        // 判断是否是文字图像
        boolean isText = isTextImage(woptMat);

        if (isText) {
            // This passes the original bitmap, not woptMat, so the Mat is converted again inside.
            return enhanceDeepBlackTextImageBlurry(bitmap);
        } else {
            // 如果不是文字图像，进行滤波和锐化处理
            return sharpenAndRemoveNoiseMedianBlur(bitmap);
        }
    }


    /**
     * 对图像进行去噪和锐化处理，增强图像的清晰度
     *
     * @param bitmap 输入的 Bitmap
     * @return 处理后的 Bitmap
     */
    public static Bitmap sharpenAndRemoveNoiseMedianBlur(Bitmap bitmap) {
        Mat woptMat = new Mat();
        // 将 Bitmap 转换为 Mat
        Utils.bitmapToMat(bitmap, woptMat);


        // 使用中值滤波去除噪声，避免丢失过多细节
        Mat woptMatBlur = new Mat();
        Imgproc.medianBlur(woptMat, woptMatBlur, 5);

        // 使用锐化核进行图像增强
        Mat woptMatSharpened = new Mat();
        Mat woptMatkernel = new Mat(3, 3, CvType.CV_32F);
        woptMatkernel.put(0, 0, new double[]{
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0});
        Imgproc.filter2D(woptMatBlur, woptMatSharpened, -1, woptMatkernel);

        // 返回处理后的 Bitmap
        return compressImage(woptMatSharpened, 90);
    }

    /**
     * 对图像进行去噪和锐化处理，增强图像的清晰度
     *
     * @param bitmap 输入的 Bitmap
     * @return 处理后的 Bitmap
     */
    public static Bitmap sharpenAndRemoveNoiseUnsharpMasking(Bitmap bitmap) {
        Mat woptMat = new Mat();
        // 将 Bitmap 转换为 Mat
        Utils.bitmapToMat(bitmap, woptMat);


        // 使用中值滤波去除噪声，避免丢失过多细节
        Mat woptMatBlur = new Mat();
        Imgproc.medianBlur(woptMat, woptMatBlur, 5);

        // 使用反锐化掩模进行图像增强
        Mat woptMatUnsharped = new Mat();
        Imgproc.GaussianBlur(woptMatBlur, woptMatUnsharped, new org.opencv.core.Size(5, 5), 1.5);
        Mat sharpenedMat = new Mat();
        // The blurred-minus-smoothed difference is added back to the blurred image; with 8-bit
        // data the subtraction saturates at 0, so only brightening detail survives.
        Core.subtract(woptMatBlur, woptMatUnsharped, sharpenedMat);
        Core.add(woptMatBlur, sharpenedMat, woptMatUnsharped);
        // 将处理后的 Mat 转换为 Bitmap
        return compressImage(woptMatUnsharped, 90);
    }

}
