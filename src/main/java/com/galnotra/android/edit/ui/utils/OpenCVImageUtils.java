/*
 * Adjusts Bitmap colours for image editing: unsharp sharpening, vibrance, brightness gain, flat
 * RGB offsets, two-image blending, blur, greyscale and a brightness/contrast/filter chain. The
 * OpenCV methods copy the bitmap into a four-channel 8-bit Mat, edit pixels there and copy them
 * into a new ARGB_8888 bitmap. They return null until bInitOpenCV is true, which initOpenCV sets
 * through loaderCallback once the bundled library loads. addWeighted and gaussBlur work on Bitmap
 * pixels or RenderScript and ignore that flag.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.talranex.uitils.ContextUtils;
import app.locale.LoggerUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import log.Logger;

public class OpenCVImageUtils {
	public static final String TAG = "OpenCVUtils";
	public static final int max_Increment = 200;
	/**
	 * OpenCV是否初始化成功
	 */
	public static boolean bInitOpenCV = false;
	/**
	 * Besides any loader report, initOpenCV calls this directly with SUCCESS; it is the only code
	 * that sets bInitOpenCV true.
	 */
	public static final BaseLoaderCallback loaderCallback = new BaseLoaderCallback(ContextUtils.getContext()) {

		@Override
		public void onManagerConnected(int status) {
			switch (status) {
				case BaseLoaderCallback.SUCCESS:
					bInitOpenCV = true;
					LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;
					break;
				default:
					bInitOpenCV = false;
					super.onManagerConnected(status);
					Logger.e("加载失败");
					LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.FAILURE;
					break;
			}
		}
	};

	public static void initOpenCV() {
		// Both branches move the status to SUCCESS or FAILURE, so after one call later calls
		// return at once unless the status is set back to Default.
		if(LoggerUtils.openCVLoaderSuccess == LoggerUtils.OPENCV_STATUS.Default) {
			boolean haveInside = OpenCVLoader.initDebug();
			if (!haveInside) {
				//haveInside为false，没有找到内置库

				if (!bInitOpenCV) {
					Logger.e("Internal OpenCV library not found. Using OpenCV Manager for initialization");
					LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.FAILURE;
					CrashReport.postCatchedException(new Throwable("Internal OpenCV library not found. Using OpenCV Manager for initialization"));

				}else{
					Logger.d(TAG+" Internal OpenCV library init Success");
					LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;
				}

			} else {
				//haveInside为true，找到了内置库
				Logger.d(TAG+" OpenCV library found inside package. Using it!");
				loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
				LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;

			}
		}
	}

	/**
	 * 获取增强的锐化图像
	 */

	public static Bitmap usmDeal(Bitmap img, float clfactor) {
		if (!bInitOpenCV) {
			return null;
		}
		Mat oriMat = new Mat(img.getHeight(), img.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(img, oriMat);
		Bitmap resultBitmap;
		Mat gaussianMat = new Mat();
		Size size = new Size(3, 3);
		Imgproc.GaussianBlur(oriMat, gaussianMat, size, 3, 3);
		float alpha1 ;
		float beta;
		float gamma;

		// Unsharp mask: (1 + k)·original − k·blur. With k = 0.5, a channel at 100 whose blur is 80
		// becomes 150 − 40 = 110; opaque alpha stays 255 (1.5·255 − 0.5·255).
		alpha1 = 1 + clfactor;
		beta = -clfactor;
		gamma = 0;

		Mat result = oriMat;
		Core.addWeighted(oriMat, alpha1, gaussianMat, beta, gamma, result);
		resultBitmap = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(result, resultBitmap);
		oriMat.release();
		gaussianMat.release();
		return resultBitmap;
	}
	public static Bitmap VibranceAlgorithm(Bitmap img, int vibrance) {
		if (!bInitOpenCV) {
			return null;
		}
		Mat src = new Mat(img.getHeight(), img.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(img, src);
		Bitmap resultBitmap;
		int width, height, channels;

		width = src.width();
		height = src.height();
		channels = src.channels();
		// Maps the slider to a strength: 115 gives 0.5 and 0 gives −0.075. At 15 the strength is
		// 0, and distanceFactor then scales by 1/1 − 1 = 0, leaving pixels unchanged.
		double v=(vibrance-15)*1.0/max_Increment;
		float v_f =(float) v;
		float h = 0;
		float s = 0;
		float l = 0;
		float r = 0;
		float g = 0;
		float b = 0;
		float max = 0;
		float min = 0;
		// Every formula treats the first three bytes alike, so which one is red or blue does not
		// change the result; the fourth byte, alpha, is written back as read.
		byte[] data = new byte[channels];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				src.get(row, col, data);
				b = (float) (data[0] & 0xff);
				g = (float) (data[1] & 0xff);
				r = (float) (data[2] & 0xff);

				max = Math.max(Math.max(r, g), b);
				min = Math.min(Math.min(r, g), b);

				h = s = l = (float) ((max + min) / 255.0);
				h = s = (float) ((max - min) / 255.0);

				// Grey pixels (max == min) have zero chroma and are skipped, which also keeps s,
				// and so the divisor in distanceFactor, above zero.
				if (h != 0) {
					// l holds (max + min) here; halve it afterwards to get the lightness
					s /= (l / 2.0f < 0.5f) ? l : (2.0f - l);
					l = l / 2.0f;
					if (v_f >= 0) {
						distanceFactor(data, b, g, r, l, v_f, s);
					} else {
						noSpaceChangeFactor(data, b, g, r, l, v_f);
					}

					src.put(row, col, data);
				}
			}
		}

		resultBitmap = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(src, resultBitmap);

		return resultBitmap;
	}

	/**
	 * 位置不变的强度计算写法，结果写回 data（B、G、R）
	 */
	private static void noSpaceChangeFactor(byte[] data, float b, float g, float r, float l, float v) {
		// Negative strength: each channel moves toward the lightness L = l·255 by the factor 1 +
		// v, e.g. v = −0.075 and L = 125 turn 200 into 75·0.925 + 125 ≈ 194.
		v = 1.0f + v;
		l = l * 255;
		data[0] = (byte) getLimitValue((int) ((b - l) * v + l));
		data[1] = (byte) getLimitValue((int) ((g - l) * v + l));
		data[2] = (byte) getLimitValue((int) ((r - l) * v + l));
	}

	/**
	 * 自适应强度计算写法，结果写回 data（B、G、R）
	 */

	private static void distanceFactor(byte[] data, float b, float g, float r, float l, float v, float s) {
		float alpha;

		// Positive strength pushes channels away from the lightness by 1/alpha − 1. Continuing the
		// example with v = 0.5: v + s = 1.1, so alpha = 0.6, the factor ≈ 0.667, and r 200 → 250,
		// g 100 → 83, b 50 → 0.
		if (v + s >= 1.0f) {
			alpha = s;
		} else {
			alpha = 1f - v;
		}
		alpha = 1.0f / alpha - 1.0f;
		data[0] = (byte) getLimitValue((int) (b + (b - l * 255) * alpha));
		data[1] = (byte) getLimitValue((int) (g + (g - l * 255) * alpha));
		data[2] = (byte) getLimitValue((int) (r + (r - l * 255) * alpha));

	}

	/**
	 * 图片融合
	 */
	public static Bitmap addWeighted(Bitmap src1, float alpha, Bitmap src2, float beta, double delta) {

		int src1_width = src1.getWidth();
		int src1_height = src1.getHeight();

		// The result keeps src1's size and config; if the sizes differ the loops are skipped and
		// this bitmap comes back with no pixels written.
		Bitmap dstBitmap = Bitmap.createBitmap(src1_width, src1_height, src1.getConfig());
		int src2_width = src2.getWidth();
		int src2_height = src2.getHeight();

		if (src1_width == src2_width && src1_height == src2_height) {

			for (int i = 0; i < src1_height; i++) {
				for (int j = 0; j < src1_width; j++) {
					int pixel1 = src1.getPixel(j, i);
					int a1 = Color.alpha(pixel1);
					int r1 = Color.red(pixel1);
					int g1 = Color.green(pixel1);
					int b1 = Color.blue(pixel1);

					int pixel2 = src2.getPixel(j, i);
					int r2 = Color.red(pixel2);
					int g2 = Color.green(pixel2);
					int b2 = Color.blue(pixel2);

					// E.g. alpha 0.5, beta 0.5 and delta 0 blend 200 and 100 into 150; src2's
					// alpha is ignored, and src1's is kept.
					int newR = (int) (r1 * alpha + r2 * beta + delta);
					int newG = (int) (g1 * alpha + g2 * beta + delta);
					int newB = (int) (b1 * alpha + b2 * beta + delta);

					newB = getLimitValue(newB);
					newG = getLimitValue(newG);
					newR = getLimitValue(newR);



					dstBitmap.setPixel(j, i, Color.argb(a1, newR, newG, newB));
				}
			}
		}
		return dstBitmap;
	}

	/**
	 * 对比度与亮度调整
	 */
	public static Bitmap contrastBright(Bitmap bitmap, int brightness) {
		if (!bInitOpenCV) {
			return null;
		}
		Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(bitmap, src);
		Bitmap resultBitmap;
		int width, height, channels;
		// value/2 is integer division done before the 0.1 scale, so brightness 2 (value 20) and 3
		// (value 21) both give gain 1.0. Brightness 12 gives value 30 and gain 1.5, turning a
		// channel at 100 into 170.
		int value = (brightness + 18);
		height = src.height();
		width = src.width();
		channels = src.channels();
		double v = value / 2 * 0.1;
		float v_f = (float) v;
		float g = 0;
		float b = 0;
		float r = 0;
		byte[] buffer = new byte[channels];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				src.get(row, col, buffer);
				b = (float) (buffer[2] & 0xff);
				g = (float) (buffer[1] & 0xff);
				r = (float) (buffer[0] & 0xff);

				// 对每个像素点进行线性调整
				b = b * v_f + value;
				g = g * v_f + value;
				r = r * v_f + value;
				b = getLimitValue((int) b);
				g = getLimitValue((int) g);
				r = getLimitValue((int) r);
				buffer[2] = (byte) (b);
				buffer[1] = (byte) (g);
				buffer[0] = (byte) (r);
				src.put(row, col, buffer);
			}
		}
		resultBitmap = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(src, resultBitmap);
		return resultBitmap;
	}

	/**
	 * OpenCV RGB强度调整
	 */
	public static Bitmap whiteDeal(Bitmap bitmap, int delta) {
		if (!bInitOpenCV) {
			return null;
		}
		Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(bitmap, src);
		Bitmap dstBitmap;
		int width, height, channels;
		channels = src.channels();
		width = src.width();
		height = src.height();
		byte[] data = new byte[channels];
		int r, g, b;
		// Adds delta to each of the first three bytes with clamping: delta 40 turns 230 into 255
		// and 10 into 50.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				src.get(i, j, data);
				r = data[0] & 0xff;
				g = data[1] & 0xff;
				b = data[2] & 0xff;
				b = getLimitValue(b + delta);
				g = getLimitValue(g + delta);
				r = getLimitValue(r + delta);

				data[2] = (byte) (b);
				data[1] = (byte) (g);
				data[0] = (byte) (r);
				src.put(i, j, data);
			}
		}
		dstBitmap = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(src, dstBitmap);
		return dstBitmap;
	}

	/**
	 * Clamping first makes the later byte casts store the intended unsigned value: 200 becomes the
	 * Java byte −56, the same bits the 8-bit Mat reads as 200.
	 */
	public static int getLimitValue(int i) {
		int val = i;
		if (i > 255) {
			val = 255;
		} else if (i < 0) {
			val = 0;
		}
		return val;
	}

	public static Bitmap gaussBlur(Context context,Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(
				bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 构建一个RenderScript 空间
		RenderScript rs = RenderScript.create(context);
		//创建高斯模糊对象
		ScriptIntrinsicBlur gaussianBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		//创建用于输入的脚本类型
		Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
		//创建用于输出的脚本类型
		Allocation allOut = Allocation.createFromBitmap(rs, output);
		//设置模糊半径（最大25）
		gaussianBlur.setRadius(radius);
		//设置输入数据
		gaussianBlur.setInput(allIn);
		//执行模糊，并将结果写入输出
		gaussianBlur.forEach(allOut);
		allOut.copyTo(output);

		//结束释放空间
		rs.destroy();
		return output;
	}

	public static Bitmap getFilterBitmap(Context context,Bitmap sourceBitmap,int brightness, int contrast, int filterStatus) {
		Bitmap finalBitmap = sourceBitmap;
		// 50 is neutral for both sliders and filterStatus 0 skips filtering, so 50, 50, 0 returns
		// the source bitmap object itself.
		if (brightness != 50 || contrast != 50) {
			ImageEditor imageEditor = new ImageEditor(sourceBitmap,context, Bitmap.Config.RGB_565);
			imageEditor.setBrightness(brightness);
			imageEditor.setContrast(contrast);
			Mat mat=new Mat();
			Utils.bitmapToMat(finalBitmap,mat);
			Bitmap adjustedBitmap = imageEditor.adjustBrightnessContrast(mat);
			finalBitmap = adjustedBitmap;
		}
		if (filterStatus != 0) {
			finalBitmap = PhotoFilters.filterBitmap(filterStatus, finalBitmap);
		}
		return finalBitmap;
	}

	public static Bitmap grayImage(Context context, int resId) {

		if (!bInitOpenCV) {
			return null;
		}
		Mat srcMat = new Mat();
		Mat dstMat = new Mat();
		// The decoded bitmap also holds the output: matToBitmap writes the single grey channel
		// back into its pixels, and that bitmap is returned.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		//将bitmap转成Mat
		Utils.bitmapToMat(bitmap, srcMat);
		//1.灰度转换
		Imgproc.cvtColor(srcMat, dstMat, Imgproc.COLOR_RGBA2GRAY);
		//2.将Mat再转成bit，并返回
		Utils.matToBitmap(dstMat, bitmap);
		return bitmap;
	}



}
