/*
 * Decides whether a colour fills more than 30% of an image: the BGR image is converted to HSV,
 * pixels inside an HSV box are masked, and the masked share is compared with 0.3. The white check
 * supplies a fixed low-saturation, high-value box.
 */
package app.imageproc;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class ColorDominance {
	/**
	 * 判断 HSV 颜色范围内的像素占比是否超过 30%
	 * @param image BGR 图像
	 * @param colorLower HSV 下限
	 * @param colorUpper HSV 上限
	 */
	public static boolean isColorDominant(Mat image, Scalar colorLower, Scalar colorUpper) {
		Mat hsv = new Mat();
        Imgproc.cvtColor(image, hsv, Imgproc.COLOR_BGR2HSV);
        Mat mask = new Mat();
        Core.inRange(hsv, colorLower, colorUpper, mask);
        // This is the share of matching pixels in the whole image. For 640×480 (307200 pixels),
        // more than 92160 pixels must match.
        double ratio = (double) Core.countNonZero(mask) / (image.rows() * image.cols());
        hsv.release();
        mask.release();
        return ratio > 0.3;
	}
	
	
    public static boolean isColorDominantWhite(Mat image) {
        // 白色的颜色范围
        Scalar whiteLower = new Scalar(0, 0, 200);    // HSV的白色范围 (低)
        Scalar whiteUpper = new Scalar(180, 30, 255); // (饱和度较低且亮度较高)
        
        boolean result = isColorDominant(image, whiteLower, whiteUpper);
        System.out.println("白色占比是否超过 30%: " + result);
        return result;
    }

}
