package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for OpenCV's Android Utils, whose bitmap functions live only in the AAR's Android native
 * library: bitmaps and Mats are copied through their pixels in Java, on the served
 * org.openpnp:opencv core.
 */
public final class Utils {
    private Utils() {
    }

    /** Decodes a drawable or raw resource (image bytes) into a Mat, as stored (BGR or BGRA). */
    public static Mat loadResource(Context context, int resourceId) throws IOException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            MatOfByte encoded = new MatOfByte(out.toByteArray());
            Mat decoded = Imgcodecs.imdecode(encoded, Imgcodecs.IMREAD_UNCHANGED);
            encoded.release();
            return decoded;
        }
    }

    /** Copies the bitmap into mat as 8-bit RGBA (CV_8UC4) of the bitmap's size. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[4 * i] = (byte) (p >> 16);
            rgba[4 * i + 1] = (byte) (p >> 8);
            rgba[4 * i + 2] = (byte) p;
            rgba[4 * i + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Copies an 8-bit gray, RGB or RGBA Mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (mat.depth() != CvType.CV_8U || mat.rows() != bitmap.getHeight() || mat.cols() != bitmap.getWidth()) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit a " + bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap");
        }
        Mat rgbaMat = mat;
        if (mat.channels() == 1) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.channels() != 4) {
            throw new IllegalArgumentException("Mat must have 1, 3 or 4 channels: " + mat);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] rgba = new byte[width * height * 4];
        if (rgbaMat.isContinuous()) {
            rgbaMat.get(0, 0, rgba);
        } else {
            for (int row = 0; row < height; row++) {
                byte[] line = new byte[width * 4];
                rgbaMat.get(row, 0, line);
                System.arraycopy(line, 0, rgba, row * width * 4, line.length);
            }
        }
        if (rgbaMat != mat) {
            rgbaMat.release();
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((rgba[4 * i + 3] & 0xFF) << 24) | ((rgba[4 * i] & 0xFF) << 16)
                    | ((rgba[4 * i + 1] & 0xFF) << 8) | (rgba[4 * i + 2] & 0xFF);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
