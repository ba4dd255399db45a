/*
 * Static helpers that each take a BGR Mat, work on a clone so the input is left unchanged, and
 * return the enhanced copy. They cover global or adaptive histogram equalization of brightness,
 * Laplacian sharpening, and a power-law contrast change.
 */
package com.galnotra.android.edit.ui.utils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public class OpenCVEnhance {
    public static Mat histEqualize(Mat src){
        Mat img = src.clone();
        // Equalizing only the Y channel of YCrCb spreads brightness while leaving the Cr and Cb
        // colour channels untouched.
        Imgproc.cvtColor(img,img,Imgproc.COLOR_BGR2YCrCb);
        List<Mat> hsv_split=new ArrayList<Mat>();  //通道分离
        Core.split(img,hsv_split);
        Imgproc.equalizeHist(hsv_split.get(0), hsv_split.get(0));
        Core.normalize(hsv_split.get(0), hsv_split.get(0),0,255,Core.NORM_MINMAX);
        Core.merge(hsv_split,img);
        Imgproc.cvtColor(img,img,Imgproc.COLOR_YCrCb2BGR);
        return img;
    }

    public static Mat autoHistEqualize(Mat src){
        Mat img = src.clone();
        Imgproc.cvtColor(img,img,Imgproc.COLOR_BGR2YCrCb);
        List<Mat> hsv_split=new ArrayList<Mat>();  //通道分离
        Core.split(img,hsv_split);
        CLAHE clahe = Imgproc.createCLAHE();
        // CLAHE equalizes small tiles separately, and the clip limit of 4.0 caps how much any one
        // tile's contrast is boosted.
        clahe.setClipLimit(4.0d);
        clahe.apply(hsv_split.get(0),hsv_split.get(0));
        Core.merge(hsv_split,img);
        Imgproc.cvtColor(img,img,Imgproc.COLOR_YCrCb2BGR);
        return img;
    }

    public static Mat laplaceEnhance(Mat src){
        Mat img = src.clone();
        Mat mat = new Mat(3, 3, CvType.CV_32FC1);
        //锐化算子为[0 -1 0;-1 5 -1;0 -1 0]
        float[] kernel = {0f, -1.0f, 0f, -1.0f, 5f, -1.0f, 0f, -1.0f, 0f};
        // The weights add up to 1, so flat areas keep their value, while pixels that differ from
        // their four neighbours get amplified.
        mat.put(0, 0, kernel);
        Imgproc.filter2D(img,img, CvType.CV_8UC3,mat);
        return img;
    }

    public static Mat gammaEnhance(Mat src){
        Mat img = src.clone();
        // Float depth holds the fourth powers, since 255^4 far exceeds 8 bits.
        img.convertTo(img,CvType.CV_32FC1);
        Core.pow(img,4,img);
        // A pixel of 128, in an image spanning 0 to 255, maps to about 255 * (128/255)^4 ≈ 16, so
        // dark and middle tones are pushed down.
        Core.normalize(img,img,0,255,Core.NORM_MINMAX);
        Core.convertScaleAbs(img,img);
        return img;
    }
}
