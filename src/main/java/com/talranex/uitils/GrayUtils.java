package com.talranex.uitils;

public class GrayUtils {

	/**
	 * <pre>
	 * 转换成adobe photoshop的去色效果。
	 * Gray = (Red * 299 + Green * 587 + Blue * 114 + 500) / 1000
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int adobe(int rgb) {
		// Only the RGB bytes are read and alpha is ignored; the result is opaque grey.
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// Adding 500 rounds to the nearest value instead of truncating, e.g. pure white gives
		// 255000+500, then /1000 = 255.
		int gray = ((r * 299) + (g * 587) + (b * 114) + 500) / 1000;
		gray = gray & 0xff;
		int color = 0xff << 24;
		color |= (gray << 16);
		color |= (gray << 8);
		color |= gray;
		return color;
	}
	
	/**
	 * <pre>
	 * 取RGB三分量的平均值
	 * Gray = (Red + Green + Blue) / 3
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int pingjun(int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = (rgb) & 0xff;
		// Unlike adobe, the result has zero alpha, so it is fully transparent if drawn with alpha.
		int gray = (r + g + b) / 3;
		long t = gray;
		t = (t << 16) | (t << 8) | t;
		return (int) t;
	}
	
	/**
	 * <pre>
	 * 对人眼感受最敏感的，对三基色加权去色法
	 * =0.299*R+0.587*G+0.114*B
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int jiaquan(int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = (rgb) & 0xff;
		// The weights sum to 1, so white gives 255.
		int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
		long t = gray;
		t = (t << 16) | (t << 8) | t;
		return (int) t;
	}

	/**
	 * <pre>
	 * 加权灰度值
	 * =0.299*R+0.587*G+0.114*B
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int jiaquanGray(int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = (rgb) & 0xff;
		// Returns only the single grey level from 0 to 255, not a packed pixel.
		return (int) (0.299 * r + 0.587 * g + 0.114 * b);
	}

	/**
	 * <pre>
	 * 亮度 - 保留B分量灰度值
	 * Gray = bgr[0]
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int liangdu_b(int rgb) {
		int b = (rgb) & 0xff;
		// The single-channel and max variants also return zero alpha.
		return (b << 16) | (b << 8) | b;
	}
	
	/**
	 * <pre>
	 * 亮度 - 保留G分量灰度值
	 * Gray = bgr[1]
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int liangdu_g(int rgb) {
		int g = (rgb >> 8) & 0xff;
		return (g << 16) | (g << 8) | (g);
	}
	
	/**
	 * <pre>
	 * 亮度 - 保留R分量灰度值
	 * Gray = bgr[2]
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int liangdu_r(int rgb) {
		int r = (rgb >> 16) & 0xff;
		return (r << 16) | (r << 8) | (r);
	}
	
	/**
	 * <pre>
	 * 按照下面公式将彩色图像转化成灰度图像：
	 * Y = R * 0.299 + G * 0.587 + B * 0.114
	 * </pre>
	 * @param rgb RGB颜色值
	 * @return 处理后的灰度值
	 */
	public static int pix2Gray(int rgb) {
		double r = (0xff0000 & rgb) >> 16;
		double g = (0x00ff00 & rgb) >> 8;
		double b = (0x0000ff & rgb);

		double y = r * 0.299 + g * 0.587 + b * 0.114;

		// Truncates; white gives 255 since these weights sum to 1.
		return (int) y;
	}

	public static int zuida(int pixel) {
		// 提取输入像素的R、G、B分量，取三者中的最大值作为灰度值
		int red = (pixel >> 16) & 0xFF;   // 提取R分量
		int green = (pixel >> 8) & 0xFF;  // 提取G分量
		int blue = pixel & 0xFF;          // 提取B分量

		int gray = Math.max(red, Math.max(green, blue));

		// R、G、B分量均设置为gray，组合为灰度像素
		return (gray << 16) | (gray << 8) | gray;
	}
}
