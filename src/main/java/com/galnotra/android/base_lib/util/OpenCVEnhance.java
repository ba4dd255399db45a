package com.galnotra.android.base_lib.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

/**
 * Image-enhancement helpers built on OpenCV. Float steps work in the 0-1 range, and results are
 * turned into 8-bit only at the end, where values outside 0-255 saturate.
 */
public class OpenCVEnhance {
    /**
     * 方法三、去背影算法实现
     * @param src 0-1 范围的浮点灰度图
     * @return 8 位灰度图
     */
    public static Mat ReduceBackGroundAlgorithm(Mat src) {
        // Flat-field background removal. Dividing each pixel by its local mean makes even paper
        // come out near 1.0, whatever the lighting. With a background of 0.8, a pixel of 0.4
        // becomes 0.5, about 127 after the ×255 step.
        Mat blur=new Mat();
        Mat dst=new Mat();
        Mat to8U=new Mat();

        //1.相除 ---去背影算法 盖普图像公式
        Imgproc.blur(src, blur, new Size(101,101));  //大尺寸背影去除更平滑 卷积核尺寸不同，效果有区别！！
        // Where the local mean is darker than the pixel, the quotient goes above 1.0 and later
        // saturates to 255.
        Core.divide(src, blur, dst);

        //2.锐化操作
        to8U = ImageSharp(dst, 101);
        // The ×255 scale maps the quotient to 8 bits, so 1.0 becomes 255.
        to8U.convertTo(dst, CvType.CV_8UC1, 255);  //dst 是要显示的mat
        return dst;
    }

    /**
     * 方法三、去背影算法实现
     * @param src 0-1 范围的浮点灰度图
     * @param methodFlag 核心步骤blur去背景方法选择 ： 0 盒子滤波 ；1 高斯滤波
     * @return 8 位灰度图
     */
    public static Mat ReduceBackGroundAlgorithm(Mat src,int methodFlag) {
        Mat blur=new Mat();
        Mat dst=new Mat();
        Mat to8U=new Mat();

        //1.相除 ---去背影算法 盖普图像公式
        if(methodFlag==1) {
            // The 31×31 Gaussian follows the background more closely than the 101×101 box filter.
            // Any methodFlag other than 1 falls back to the box filter.
            Imgproc.GaussianBlur(src, blur, new Size(31, 31), 0, 0, Core.BORDER_DEFAULT);  //大尺寸背影去除更平滑 卷积核尺寸不同，效果有区别！！
        }else{
            Imgproc.blur(src, blur, new Size(101,101));
        }
        Core.divide(src, blur, dst);

        //2.锐化操作
        to8U = ImageSharp(dst, 101);
        to8U.convertTo(dst, CvType.CV_8UC1, 255);  //dst 是要显示的mat
        return dst;
    }

    /**
     * 去背影算法
     * @param bitmap ： 输入图像
     * @param addgaussian  ： 是否进行高斯平滑，防止高频波动
     * @return : Mat 灰度图
     */
    public static Mat ReduceBackGround(Bitmap bitmap, boolean addgaussian) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2GRAY); //将图片转换成灰度图像

        // The input must be scaled to 0-1 float before the division and sharpening steps, which
        // assume that range.
        src.convertTo(src, CvType.CV_32FC1, 1.0/255.0);  //不将像素范围转到0-1【CV_32FC1】范围 有些像素很大或很小超出范围
        //去背影算法
        Mat filter = ReduceBackGroundAlgorithm(src,addgaussian?1:0);
        if(addgaussian) {
            //再次平滑
            Imgproc.GaussianBlur(filter, filter, new Size(3, 3), 0, 0, Core.BORDER_DEFAULT);
        }

        // Applying ColorGradation to output that is already 8-bit pushes paper-white further to
        // 255 and dark strokes to 0.
        return ColorGradation(filter);
    }

    /**
     * 方法四
     * 改变亮度范围
     * @param filter 灰度图
     * @return 8 位灰度图
     */
    public static Mat ColorGradation(Mat filter) {
        // Levels stretch: values at or below 120 become 0. Above that they scale by 255/135, so
        // 200 gives (200-120)×255/135 ≈ 151, and 255 stays 255.
        int c = 255;      // 像素上限；每个像素减去背景值 120 后按 255/(c-120) 拉伸

        // Float is needed here so the subtraction can go negative instead of clipping before the
        // scale is applied.
        filter.convertTo(filter, CvType.CV_32FC1);  // 有符号数
        Mat temp_16U = new Mat();
        Core.subtract(filter, (new Scalar(180-60)), temp_16U);  //改变亮度范围
        //拉伸回 [0,255]
        Mat filter_8U = new Mat();
        temp_16U.convertTo(filter_8U, CvType.CV_32FC1, 255.0/(c-120.0));
        Mat dst=new Mat();
        // The 8-bit conversion clamps negatives to 0 and rounds the rest.
        filter_8U.convertTo(dst, CvType.CV_8UC1); //dst 是要显示的mat
        return dst;
    }


    //方法一：锐化操作，原图加上按权重(sigma/100)叠加的高频细节
    public static Mat ImageSharp(Mat mat, int sigma) {
        Mat img_sup = new Mat();
        Mat img_sub = new Mat();
        Mat dst = new Mat();
        Imgproc.GaussianBlur(mat, img_sub, new Size(7, 7), 3, 3, Core.BORDER_DEFAULT); //使用高斯滤波函数
        //-----总结一下：我们还是以小数计算为主，然后在最为显示的时候我们根据情况转成整型数据
        Core.subtract(mat, img_sub, img_sup); // 原图减去模糊图得到高频细节
        Core.addWeighted(mat, 1, img_sup,(float)(sigma/100.0), 0, dst); //实现 Image与img_sup的图像混合
        return dst;
    }


    //方法二
    /**
     * - 2.去背影算法
     * @param bitmap ： 图片
     * @return 去除阴影后的灰度图
     */
    public static Mat AddBackShadow(Bitmap bitmap) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat srcc = new Mat();
        if(src.channels() == 3)
        {
            Imgproc.cvtColor(src, srcc, Imgproc.COLOR_BGR2GRAY);
        }
        else if(src.channels() == 4)
        {
            Imgproc.cvtColor(src, srcc, Imgproc.COLOR_RGBA2GRAY);
        }
        else
        {
            // 此为灰度图像
            src.copyTo(srcc);
        }
        //不将像素范围转到0-1【CV_32FC1】范围 有些像素很大或很小超出范围
        srcc.convertTo(srcc, CvType.CV_32FC1, 1.0/255.0);

        Mat blur1=new Mat();
        Mat dst1 = ReduceBackGroundAlgorithm(srcc);
        Imgproc.GaussianBlur(srcc, blur1, new Size(3, 3), 0, 0, Core.BORDER_DEFAULT); // 保留细节

        blur1.convertTo(blur1, CvType.CV_8UC1, 255);
        Mat dst2=new Mat();
        Mat dst3=new Mat();
        Mat dst4=new Mat();
        // Block size 31 must be odd. THRESH_BINARY_INV marks pixels darker than their local mean
        // minus 1 as 255.
        Imgproc.adaptiveThreshold(blur1,dst3,255,0,Imgproc.THRESH_BINARY_INV,31,1.);

        Mat edge1=new Mat();
        ////=======1.通过边缘检测和形态学转换提取边缘区域=======
        Imgproc.Laplacian(dst1, edge1, CvType.CV_32F, 3, 1, 0);
        Core.convertScaleAbs(edge1, edge1);
        // After taking the absolute value, Laplacian responses above 30 count as edges. The 7×7
        // dilation widens them so they cover whole strokes.
        Imgproc.threshold(edge1, edge1, 30, 255, Imgproc.THRESH_BINARY);
        Mat structuringElement =Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(7,7), new Point(-1, -1));
        Imgproc.morphologyEx(edge1, edge1, Imgproc.MORPH_DILATE, structuringElement);
        // dst1 is 8-bit, so the saturating subtraction takes masked pixels to 0 and leaves the
        // others unchanged.
        Core.bitwise_and(dst3,edge1,dst2);
        Core.subtract(dst1,dst2,dst4);

        return dst4;
    }


    /**
     * Canny edges on the grey bitmap with hysteresis thresholds 80/90. The result is a binary
     * 8-bit edge map.
     */
    public static Mat kayCanny(Bitmap bitmap){

        Mat src = new Mat();
        Mat bgr = new Mat();
        Mat gry = new Mat();
        Mat dst = new Mat();

        Utils.bitmapToMat(bitmap, src);
        Imgproc.cvtColor(src, bgr, Imgproc.COLOR_BGRA2BGR);
        Imgproc.cvtColor(bgr, gry, Imgproc.COLOR_RGB2GRAY);
        //边缘检测
        Imgproc.Canny(gry, dst, 80, 90);

        return dst;
    }


    public static Mat kayHsv(Bitmap bitmap){

        Mat src = new Mat();
        Mat bgr = new Mat();
        Mat hsv = new Mat();


        Utils.bitmapToMat(bitmap, src);
        Imgproc.cvtColor(src, bgr, Imgproc.COLOR_BGRA2BGR);
        // The string is built and then discarded, so this line has no effect on the result.
        new StringBuilder().append("image type:").append((bgr.type() == CvType.CV_8UC3) ? true : false);
        //BGR to HSV
        Imgproc.cvtColor(bgr,hsv,Imgproc.COLOR_BGR2HSV_FULL);

        return hsv;
    }


    /**
     * mat 彩图，输出均衡化mat
     * @param mat 彩图
     * @return 均衡化后的彩图
     */
    public static Mat histEqualize(Mat mat) {
        /**
         * 直方图均衡化

         将bgr空间转换到ycrcb空间 对Y通道均衡化 在合并三个通道

         step 1. 转换颜色通道
         */

        Mat dst = mat.clone();
        // The input must be 3-channel BGR. Equalizing only the luma channel changes contrast but
        // keeps the colour ratios in Cr and Cb.
        Imgproc.cvtColor(dst, dst, Imgproc.COLOR_BGR2YCrCb);

        //step 2. 3通道 将每个通道分离出来
        List<Mat> channels = new ArrayList<Mat>();
        Core.split(dst,channels);

        //step 3. 均衡化处理   ---对Y通道均衡化
        Imgproc.equalizeHist(channels.get(0),channels.get(0));
        // MINMAX stretches luma so its darkest value becomes 0 and its brightest 255.
        Core.normalize(channels.get(0),channels.get(0),0,255,Core.NORM_MINMAX);
        //step 4. 合并平衡化通道
        Core.merge(channels,dst);

        //step 5. 转换BGR空间
        Imgproc.cvtColor(dst, dst, Imgproc.COLOR_YCrCb2BGR);

        return  dst;
    }

    public static Mat autoHistEqualize(Mat mat) {
        /**
         * 自适应直方图均衡化(CLAHE)，clipLimit 设为 4

         step 1.将bgr空间转换到ycrcb空间
         */
        Mat dst = mat.clone();
        Imgproc.cvtColor(dst, dst, Imgproc.COLOR_BGR2YCrCb);

        //step 2.3通道将每个通道分离出来
        List<Mat> channels = new ArrayList<Mat>();
        Core.split(dst,channels);

        //step 3. 创建CLAHE对象
        CLAHE clahe = Imgproc.createCLAHE();
        // The clip limit of 4 caps how far each tile's histogram can be amplified, which limits
        // noise boost in flat regions.
        clahe.setClipLimit(4);
        //step 4. 应用CLAHe  ---对Y通道均衡化
        clahe.apply(channels.get(0),channels.get(0));
        //step 5. 合并平衡化通道
        Core.merge(channels,dst);

        //step 6. 结果颜色转换
        Imgproc.cvtColor(dst, dst, Imgproc.COLOR_YCrCb2BGR);

        return  dst;
    }

    /**
     * 使用拉普拉斯锐化核提升对比度
     * @param mat 彩图
     * @return 处理后的彩图
     */
    public static Mat laplaceEnhance(Mat mat) {
        /**
         拉普拉斯算子

         step 1.创建拉普拉斯
         */
        Mat result = mat.clone();
        // The kernel sharpens horizontally and vertically, with centre 5 and four -1 neighbours.
        // Its weights sum to 1, so flat areas keep their brightness.
        Mat kernel = new Mat(3,3, CvType.CV_32FC1);
        float [] laplaseArr = {0,-1,0,-1,5,-1,0,-1,0};
        kernel.put(0,0,laplaseArr);

        //step 2. filter 2D
        Imgproc.filter2D(result,result,CvType.CV_8UC3,kernel);

        return  result;
    }


    /**
     * 加入伽马变换用于调整对比度
     * @param mat 输入图像
     * @return 处理后的图像
     */
    public static Mat gammaEnhance(Mat mat) {
        /**
         * 伽马变换 即对图像像素进行幂次变换 用于调整对比度

         g(x,y)=f(x,y)^γ

         step 1. get image
         */

        Mat result = mat.clone();
        Mat atoimg = new Mat();
        // The float copy keeps the fourth power from overflowing: 255^4 is about 4.2e9.
        result.convertTo(atoimg,CvType.CV_32FC1);


        //step 2. gamma 值 (0,1) 降低对比度 (1,+∞) 提升对比度
        double gamma = 4;

        //step 3. gamma变换  --每个像素取 gamma 次幂
        Core.pow(atoimg,gamma,atoimg);

        //step 3.均一化处理使像素值达到[0,255]之间
        Core.normalize(atoimg,atoimg,0, 255, Core.NORM_MINMAX);
        // Normalization maps the power-law range back to 0-255 before the 8-bit conversion.
        Core.convertScaleAbs(atoimg,result);

        return  result;
    }


}
