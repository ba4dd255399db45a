/*
 * Scales images with OpenCV resize. resizeImage resizes a Mat to an exact size with a given
 * interpolation flag. Four Bitmap wrappers compute an aspect-preserving size that fits within
 * maxWidth × maxHeight, convert the Bitmap to a Mat, resize it, copy the result into a new Bitmap
 * with the input's config and release both native Mats. The wrappers differ only in the flag:
 * cubic, bilinear, nearest neighbour or Lanczos over an 8×8 neighbourhood.
 */
package app.imageproc;

import android.graphics.Bitmap;

import com.talranex.uitils.FloatMath;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageResizer {

    /**
     * Size takes width first. Because dsize is set, the fx and fy arguments of 0 are not used. A
     * width or height of 0 leaves resize with no usable size, and it throws. The caller owns the
     * returned Mat.
     */
    public static Mat resizeImage(Mat src, int targetWidth, int targetHeight, int interpolation) {
        Mat dst = new Mat();
        Size dsize = new Size(targetWidth, targetHeight);
        Imgproc.resize(src, dst, dsize, 0, 0, interpolation);
        return dst;
    }

    public static Bitmap resizeInterCubicImage(Bitmap bmImg, int maxWidth, int maxHeight) {
        int original_image_width = bmImg.getWidth();
        int original_image_height = bmImg.getHeight();
        // The smaller ratio makes both sides fit and keeps the aspect ratio; it also enlarges
        // images smaller than the bounds. For 1000×500 into 800×800 the ratios are 0.8 and 1.6, so
        // scale is 0.8.
        float scale = Math.min((float) maxWidth / original_image_width, (float) maxHeight / original_image_height);
        // The int cast truncates toward zero, so fractional sides are rounded down.
        int target_image_width = (int) FloatMath.multiply(original_image_width,scale);
        int target_image_height =(int) FloatMath.multiply(original_image_height,scale);
        Mat src = new Mat();
        // bitmapToMat yields an 8-bit four-channel RGBA Mat, so the resize keeps four channels.
        Utils.bitmapToMat(bmImg, src);
        Mat resizedMat = resizeImage(src, target_image_width, target_image_height, Imgproc.INTER_CUBIC);
        // The new bitmap takes the input's config; matToBitmap fills only ARGB_8888 or RGB_565
        // bitmaps.
        Bitmap newBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), bmImg.getConfig());
        Utils.matToBitmap(resizedMat, newBitmap);
        // Releasing frees the native buffers now rather than when the Java wrappers are
        // garbage-collected; newBitmap already holds its own copy of the pixels.
        src.release();
        resizedMat.release();
        return newBitmap;
    }

    public static Bitmap resizeInterLinearImage(Bitmap bmImg, int maxWidth, int maxHeight) {
        int original_image_width = bmImg.getWidth();
        int original_image_height = bmImg.getHeight();
        float scale = Math.min((float) maxWidth / original_image_width, (float) maxHeight / original_image_height);
        int target_image_width = (int) FloatMath.multiply(original_image_width,scale);
        int target_image_height =(int) FloatMath.multiply(original_image_height,scale);
        Mat src = new Mat();
        Utils.bitmapToMat(bmImg, src);
        // Same steps as resizeInterCubicImage, with bilinear interpolation.
        Mat resizedMat = resizeImage(src, target_image_width, target_image_height, Imgproc.INTER_LINEAR);
        Bitmap newBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), bmImg.getConfig());
        Utils.matToBitmap(resizedMat, newBitmap);
        src.release();
        resizedMat.release();
        return newBitmap;
    }

    public static Bitmap resizeInterNearestImage(Bitmap bmImg, int maxWidth, int maxHeight) {
        int original_image_width = bmImg.getWidth();
        int original_image_height = bmImg.getHeight();
        float scale = Math.min((float) maxWidth / original_image_width, (float) maxHeight / original_image_height);
        int target_image_width = (int) FloatMath.multiply(original_image_width,scale);
        int target_image_height =(int) FloatMath.multiply(original_image_height,scale);
        Mat src = new Mat();
        Utils.bitmapToMat(bmImg, src);
        // Nearest neighbour copies source pixels without blending, so edges stay hard and no new
        // colours appear.
        Mat resizedMat = resizeImage(src, target_image_width, target_image_height, Imgproc.INTER_NEAREST);
        Bitmap newBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), bmImg.getConfig());
        Utils.matToBitmap(resizedMat, newBitmap);
        src.release();
        resizedMat.release();
        return newBitmap;
    }

    public static Bitmap resizeLanczos4Image(Bitmap bmImg, int maxWidth, int maxHeight) {
        int original_image_width = bmImg.getWidth();
        int original_image_height = bmImg.getHeight();
        float scale = Math.min((float) maxWidth / original_image_width, (float) maxHeight / original_image_height);
        int target_image_width = (int) FloatMath.multiply(original_image_width,scale);
        int target_image_height =(int) FloatMath.multiply(original_image_height,scale);
        Mat src = new Mat();
        Utils.bitmapToMat(bmImg, src);
        // Lanczos over an 8×8 neighbourhood, the slowest of the four flags here.
        Mat resizedMat = resizeImage(src, target_image_width, target_image_height, Imgproc.INTER_LANCZOS4);
        Bitmap newBitmap = Bitmap.createBitmap(resizedMat.cols(), resizedMat.rows(), bmImg.getConfig());
        Utils.matToBitmap(resizedMat, newBitmap);
        src.release();
        resizedMat.release();
        return newBitmap;
    }

}
