/*
 * Static helpers for Android bitmaps: encoding to bytes or files, turning images black and white
 * by a fixed threshold or by error diffusion, rotating and resizing to a target box, flattening
 * transparency onto a solid color, and shrinking oversized images. The downscale path runs
 * scaleBitmapWithoutView through decideScale and pickConfig. decideScale reads the GPU texture
 * limit that getSafeMaxTextureSize caches in the shared static maxTextureSize. The capture helpers
 * hand a bitmap to saveBitmapJPEG or saveBitmapPNG and return a path built the same way. Most file
 * writers print exceptions instead of throwing; saveImage instead returns null on IOException.
 */
package com.galnotra.android.base_lib.print.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.webkit.WebView;

import androidx.annotation.IntRange;

import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.SdkPathUtils;
import com.galnotra.android.base_lib.bean.ScaleDecision;

import app.id.IdWorker;
import log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * 图片工具类.
 */
public class BitmapUtils {

    /**
     * the bitmap to byte array.
     *
     * @param bitmap {@link Bitmap} object
     * @param quality compress quality
     * @param recycle recycle {@code bitmap}
     * @return the byte array.
     */
    public static byte[] bitmapToByteArray(final Bitmap bitmap , int quality , boolean recycle) {

        // A null or already recycled bitmap yields null rather than an empty array, so callers
        // must check for it.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // ARGB_8888 bitmaps go to PNG, which keeps alpha and ignores quality; any other config
        // goes to JPEG, where quality 0 to 100 trades size for fidelity.
        if(bitmap.getConfig() == Bitmap.Config.ARGB_8888){
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        }else{
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Recycling after compress leaves the encoded bytes in baos intact; when recycle is true
        // the caller's bitmap is unusable afterwards.
        if (recycle) bitmap.recycle();
        byte[] b = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so ignoring its exception loses no data.
        try {
            baos.close();
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Writes screenBitmap as a quality-100 JPEG into the SDK root directory, named by
     * IdWorker.generate() plus .jpg, and returns the full path; a null bitmap gives an empty
     * string. The path is returned even if the write fails, because saveBitmapJPEG only prints its
     * exceptions.
     */
    public static String cacheWebViewCapturePicture(Bitmap screenBitmap) {
        if(screenBitmap!=null){
            String sdCardPath = SdkPathUtils.getSDKRoot(ContextUtils.getContext());
            IdWorker idWorker = new IdWorker(1L);
            String pictureName = idWorker.generate() + ".jpg";
            Logger.d( "截图保存路径:" + sdCardPath);
            saveBitmapJPEG(screenBitmap, pictureName, sdCardPath,  100);
            return sdCardPath + File.separator + pictureName;
        }
        return "";
    }

    /**
     * PNG counterpart of cacheWebViewCapturePicture, with the same naming, directory and return
     * rules but a .png file written by saveBitmapPNG.
     */
    public static String cacheWebViewCapturePicturePng(Bitmap screenBitmap) {
        if(screenBitmap!=null){
            String sdCardPath = SdkPathUtils.getSDKRoot(ContextUtils.getContext());
            IdWorker idWorker = new IdWorker(1L);
            String pictureName = idWorker.generate() + ".png";
            Logger.d( "截图保存路径:" + sdCardPath);
            saveBitmapPNG(screenBitmap, pictureName, sdCardPath);
            return sdCardPath + File.separator + pictureName;
        }
        return "";

    }

    /**
     * 将图片进行灰度化并以 Floyd-Steinberg 抖动二值化
     *
     * @param img 原图
     * @param context 用于读取二值化方式的设置
     * @return 处理后的图片，未启用该方式时返回原图
     */
    public static Bitmap convertGreyImgByFloyd(Bitmap img, Context context) {
        //是否需要精简图片的位数
        SdkPathUtils.TwoValuedType twoValue = SdkPathUtils.getBitmapTowValuedType(context);
        // Any setting other than FLOYD_STEINBERY returns the same object untouched.
        if (twoValue != SdkPathUtils.TwoValuedType.FLOYD_STEINBERY) {
            return img;
        }
        // When the stored string is absent, the threshold stays 127. When it cannot be parsed, the
        // threshold also stays 127 and the stored entry is overwritten with 127, so later calls
        // parse it.
        String convertGreyImgByFloyd = PreferenceStore.getInstance().getString("convertGreyImgByFloyd");
        int param = 127;
        if (convertGreyImgByFloyd != null) {
            try {
                param = Integer.valueOf(convertGreyImgByFloyd);
            } catch (Exception e) {
                PreferenceStore.getInstance().put("convertGreyImgByFloyd", String.valueOf(127));
            }
        }
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[width * height];
        // Every output pixel is fully opaque; source alpha is dropped.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Luma uses the 0.299/0.587/0.114 weights and is truncated; red 200, green 100,
                // blue 50 gives 59.8 + 58.7 + 5.7 = 124.2, stored as 124.
                grey = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                gray[width * i + j] = grey;
            }
        }
        int e = 0;
        // The second pass goes row by row, left to right, so each gray value already holds error
        // pushed from the left and from above before it is thresholded; values may drift outside 0
        // to 255 and are compared as they are.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int g = gray[width * i + j];
                // Values strictly above param turn white and carry a negative error. For g 200 and
                // param 127, e is -55, so the right and lower neighbours each get 3*-55/8 = -20
                // (integer division truncates) and the diagonal gets -13.
                if (g > param) {
                    e = g - 255;
                    pixels[width * i + j] = alpha | 0x00FFFFFF;
                } else {
                    e = g - 0;
                    pixels[width * i + j] = alpha | 0x00000000;
                }
                // Interior pixels spread 3/8 right, 3/8 down and 1/4 diagonally. The last column
                // only pushes 3/8 down, the last row only pushes 1/4 right, and the bottom-right
                // pixel spreads nothing, so no index leaves the array.
                if (j < width - 1 && i < height - 1) {
                    //右边像素处理
                    gray[width * i + j + 1] += 3 * e / 8;
                    //下边像素处理
                    gray[width * (i + 1) + j] += 3 * e / 8;
                    //右下像素处理
                    gray[width * (i + 1) + j + 1] += e / 4;
                } else if (j == width - 1 && i < height - 1) {
                    //下边像素处理
                    gray[width * (i + 1) + j] += 3 * e / 8;
                } else if (j < width - 1 && i == height - 1) {
                    //右边像素处理
                    gray[width * i + j + 1] += e / 4;
                }
            }
        }
        // The result is a new RGB_565 bitmap; the input is only read, never modified or recycled.
        img = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        img.setPixels(pixels, 0, width, 0, 0, width, height);
        return img;
    }

    /**
     * Returns a mutable ARGB_8888 copy filled with color and then overdrawn with the original, so
     * transparent pixels show color and partly transparent ones blend with it. Null in gives null
     * out, and the input is left as it is.
     */
    public static Bitmap fillTransparentEdges(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(newBitmap);
        c.drawColor(color);
        c.drawBitmap(bitmap, 0, 0, null);
        return newBitmap;
    }

    /**
     * 缓存的 OpenGL ES 最大纹理尺寸
     */
    public static volatile int maxTextureSize;

    /**
     * 安全的获取最大的OpenGL ES纹理大小，获取失败时为 4096
     */
    public static int getSafeMaxTextureSize() {
        // Zero means the size has not been queried yet. Once a value is set it is returned without
        // calling GLES20, so a 4096 fallback also sticks for the life of the process.
        if (maxTextureSize > 0) return maxTextureSize;
        int[] maxTexSize = new int[1];
        try {
            // If this throws or leaves the slot at 0, which can happen without a current OpenGL ES
            // context on the calling thread, the fallback below applies.
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);
        } catch (Throwable e) {
        }
        int size = maxTexSize[0];
        if (size <= 0) size = 4096;
        // The volatile write makes the cached size visible to other threads; concurrent first
        // calls may each run the query.
        maxTextureSize = size;
        return size;
    }

    /**
     * Renders the whole page content, not just the visible part, into a new RGB_565 bitmap whose
     * height is the content height times the current scale and whose width is the view width.
     * Returns null on OutOfMemoryError or on any exception, such as createBitmap rejecting a zero
     * width or height.
     */
    public static Bitmap getWebViewBtpBase64Str(WebView webview) {
        try {
            float scale = webview.getScale();
            int height = (int) (webview.getContentHeight() * scale);
            Bitmap webViewBmp = Bitmap.createBitmap(webview.getWidth(),
                    height, Bitmap.Config.RGB_565);
            Canvas bmpCanvas = new Canvas(webViewBmp);
            webview.draw(bmpCanvas);
            return webViewBmp;
        } catch (OutOfMemoryError e) {
            Logger.e("getWebViewBtpBase64Str", e.getMessage(), e);
        } catch (Exception e) {
            Logger.e("getWebViewBtpBase64Str", e.getMessage(), e);
        }
        return null;
    }


    /**
     * @param bitmap 原图
     * @param threshold 灰度不大于该值的像素变为黑色
     * @return 二值化后的图片
     * @Description: 将图片灰度化和二值化
     */
    public static Bitmap gray2Binary(Bitmap bitmap,int threshold) {
        // 得到图形的宽度和长度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 创建二值化图像
        Bitmap binaryBitmap = null;
        // The work is done on a mutable ARGB_8888 copy, so the input bitmap is unchanged.
        binaryBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 依次循环，对图像的像素进行处理
        for (int i = 0; i < width; i++) {
            // Pixels are visited column by column with one getPixel and one setPixel call each.
            for (int j = 0; j < height; j++) {
                // 得到当前像素的值
                int col = binaryBitmap.getPixel(i, j);
                // This logs once per pixel, so a large image produces a very large number of log
                // lines.
                Logger.d("col>>"+col);
                // 得到alpha通道的值
                int alpha = col & 0xFF000000;
                // 得到图像的像素RGB的值
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = (col & 0x000000FF);
                // 用公式X = 0.3×R+0.59×G+0.11×B计算出X代替原来的RGB
                int gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // 对图像进行二值化处理
                if (gray <= threshold) {
                    // Gray at or below threshold becomes black. Red 100, green 150, blue 200 gives
                    // 30 + 88.5 + 22 = 140.5, stored as 140, which is black for threshold 140 and
                    // white for 139.
                    gray = 0;
                } else {
                    gray = 255;
                }
                // 新的ARGB
                int newColor = alpha | (gray << 16) | (gray << 8) | gray;
                // 设置新图像的当前像素值
                binaryBitmap.setPixel(i, j, newColor);
            }
        }
        // Each pixel keeps its source alpha, so transparent areas stay transparent.
        return binaryBitmap;
    }
    /**
     * <p>
     * to handle {@link Bitmap}.
     * </p>
     *
     * @param bitmap instance of {@link Bitmap}.
     * @param width  the target{@link Bitmap} width of the {@link Bitmap}.
     * @param height the target{@link Bitmap} height of the {@link Bitmap}.
     * @param rotate the target{@link Bitmap} rotating  of the {@link Bitmap}.
     * @return handled {@link Bitmap} object.
     */
    public static Bitmap handleBitmap(final Bitmap bitmap, float width, float height, int rotate) {
        // Each axis is scaled independently from the unrotated source size, so the aspect ratio is
        // not kept; 200x100 to 400x400 gives scaleW 2 and scaleH 4.
        int whBitmapScale = bitmap.getHeight();

        // 计算宽高缩放比
        float scaleW = width / bitmap.getWidth();
        float scaleH = height / whBitmapScale;

        // 得到图片矩阵imageNew
        Matrix matrix = new Matrix();
        // 判断是否旋转
        if (rotate % 360 != 0) {
            // The rotation about the source center is set first, and postScale applies after it,
            // so scaling acts on the already rotated image.
            matrix.setRotate(rotate, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
        }
        matrix.postScale(scaleW, scaleH);

        // 新图片 Bitmap.createBitmap 创建实际的Bitmap
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // Angles that are not multiples of 90 leave transparent corners; fillTransparentEdges
        // paints those, and any other transparency, white.
        return fillTransparentEdges(newbm,Color.WHITE);
    }

    public static Bitmap handleBitmapScale(final Bitmap bitmap, float width, float height, int rotate) {


        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // 获取图片的宽高
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        // 计算等比例缩放的比例 如果图片比较大，计算比例时就不能直接除，大数除小数可能为0，这里用float类型来计算
        float ratio = (float) bitmapWidth / bitmapHeight; // 宽/高
        float targetRatio = width / height;
        // 计算按比例缩放的大小
        float scaleWidth;
        float scaleHeight;
        // Fits the image inside width by height while keeping its ratio. A target relatively wider
        // than the image is bounded by height, otherwise by width: a 400x200 image (ratio 2) into
        // 300x300 (ratio 1) takes the else branch and becomes 300 wide and 150 high.
        if (targetRatio > ratio) {
            scaleHeight = height;
            scaleWidth = ratio * scaleHeight;
        } else {
            scaleWidth = width;
            scaleHeight = scaleWidth / ratio;
        }

        // 计算图片矩阵的宽高缩放比
        float widthScale = scaleWidth / bitmapWidth;
        float heightScale = scaleHeight / bitmapHeight;

        // 得到图片矩阵imageNew
        Matrix matrix = new Matrix();
        // 判断是否旋转
        if (rotate % 360 != 0) {
            matrix.setRotate(rotate, bitmapWidth / 2.0f,
                    bitmapHeight / 2.0f);
        }
        // As in handleBitmap, rotation about the center comes before the scale, and the fit uses
        // the unrotated ratio.
        matrix.postScale(widthScale, heightScale);

        // 新图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);

        // 创建等高宽的画布
        Bitmap target = Bitmap.createBitmap((int) width, (int) height, bitmap.getConfig());

        // 居中显示图片
        // 计算缩放后的图片、与目标之间间距
        float dx = (width - newBitmap.getWidth()) / 2;
        // These are the centering offsets. In the 400x200 to 300x300 case the scaled image is
        // 300x150, so dx is 0 and dy is 75, leaving white bands above and below.
        float dy = (height - newBitmap.getHeight()) / 2;
        // 注意绘制顺序
        Canvas canvas = new Canvas(target);
        // White has to go down before the image; drawing it afterwards would cover the picture.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(newBitmap, dx, dy, null);
        return target;
    }

    /**
     * <p>
     * 按纹理、像素与内存上限缩小 {@link Bitmap}，无需缩放时返回原对象.
     * </p>
     *
     * @param bitmap instance of {@link Bitmap}.
     * @return scaled {@link Bitmap} object, or {@code null} if {@code bitmap} is null or recycled.
     */
    public static Bitmap scaleBitmapWithoutView(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        ScaleDecision plan = decideScale(bitmap);
        if (!plan.needScale) return bitmap;   // 明确返回原对象（或完全相同内容）
        // Each side is rounded and kept at 1 pixel or more; scale 0.512 on 8000x3000 gives
        // 4096x1536.
        int targetW = Math.max(1, Math.round(bitmap.getWidth() * plan.scale));
        int targetH = Math.max(1, Math.round(bitmap.getHeight() * plan.scale));
        Bitmap out = Bitmap.createBitmap(targetW, targetH, pickConfig(bitmap));

        Canvas canvas = new Canvas(out);
        // Filtering smooths the downscale. A null source rect with dst covering out maps the whole
        // source onto the new size. The input bitmap is not recycled.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, targetW, targetH);
        canvas.drawBitmap(bitmap, null, dst, paint);
        return out;
    }


    /** 缩放决策 */
    public static ScaleDecision decideScale(Bitmap src) {
        int maxTexture = getSafeMaxTextureSize();     // GPU 安全上限（如 4096）
        final int outMaxPixels = 1024 * 1024 * 16;          // 原生输出的总像素上限（4096*4096）
        final int maxBytes = 20 * 1024 * 1024;        // 单张图内存软上限（硬编码）

        int w = src.getWidth();
        int h = src.getHeight();
        long bytes = src.getAllocationByteCount();

        // Each limit below can only lower scale, so the smallest factor wins. An 8000x3000
        // ARGB_8888 image with a 4096 limit gets 0.512 from the texture cap, about 0.836 from the
        // pixel cap and 0.7 from its roughly 96,000,000 bytes, ending at 0.512.
        float scale = 1.0f;

        // 1) 不能超纹理上限
        if (w > maxTexture || h > maxTexture) {
            float s = Math.min((float) maxTexture / w, (float) maxTexture / h);
            scale = Math.min(scale, s);
        }

        // 2) 单张图不得超过总像素上限（防 OOM）
        long outPixels = (long) w * h;
        // The product is a long so large sides cannot overflow int. The square root of the pixel
        // ratio scales both sides equally, so the result lands on the pixel cap.
        if (outPixels > outMaxPixels) {
            float s = (float) Math.sqrt(outMaxPixels * 1.0f / outPixels);
            scale = Math.min(scale, s);
        }

        // 3) 内存过大时温和降采样一次（可选）
        float safety = 1.f;
        // Scale is capped at 0.7 no matter how far bytes exceed maxBytes, so one pass may still
        // leave a large image.
        if (bytes > maxBytes) {
            safety = 0.7f;
            scale = Math.min(scale, safety);
        }
        // needScale is true only when a limit lowered scale; the factor is never above 1, so
        // nothing is upscaled.
        return new ScaleDecision(scale < 1f, Math.min(scale, 1f));
    }

    /** 选择输出 Config：有透明用 8888，无透明用 565 */
    public static Bitmap.Config pickConfig(Bitmap src) {
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha channel.
        final boolean hasAlpha = src.hasAlpha();
        return hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    }

    /**
     * <p>
     * to save {@link Bitmap}.
     * </p>
     *
     * @param b  instance of {@link Bitmap}.
     * @param picName  the {@link Bitmap} name.
     * @param pathName  the {@link Bitmap} you want to save.
     */
    public static void saveBitmapJPEG(Bitmap b,String picName,String pathName){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            // The file is picName under pathName. The directory has to exist already, and any
            // failure is printed, not thrown.
            File file = new File(path + File.separator + picName);
            fos = new FileOutputStream(file);
            // The stream is closed after compress, which flushes the written data.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quality above 100 is saved as 100, the most that compress takes.
     */
    public static void saveBitmapJPEG(Bitmap b, String picName, String pathName, @IntRange(from = 0, to = 255) int quality){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            File file = new File(path + File.separator + picName);
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void saveBitmapPNG(Bitmap b,String picName,String pathName){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            File file = new File(path + File.separator + picName);
            // Same path and error rules as saveBitmapJPEG; PNG ignores the quality argument.
            fos = new FileOutputStream(file);
            //这里注意！如果你想存png类型的图片，请设置为Bitmap.CompressFormat.PNG
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void saveBitmap(Bitmap b,String picName,String pathName){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            File file = new File(path + File.separator + picName);
            fos = new FileOutputStream(file);
            // The format follows the config as in bitmapToByteArray, whatever extension picName
            // carries.
            if(b.getConfig() == Bitmap.Config.ARGB_8888){
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }else{
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap b,String picName,String pathName,int quality){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            File file = new File(path + File.separator + picName);
            fos = new FileOutputStream(file);
            // Same choice as the overload above, but quality only has an effect on the JPEG
            // branch.
            if(b.getConfig() == Bitmap.Config.ARGB_8888){
                b.compress(Bitmap.CompressFormat.PNG, quality, fos);
            }else{
                b.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes a quality-100 JPEG to the exact pathName, deleting any file already there; errors are
     * printed.
     */
    public static void saveBitmap(Bitmap b,String pathName){
        FileOutputStream fos = null;
        try {
            File file = new File(pathName);
            if(file.exists()){
                FileUtils.deleteQuietly(file);
            }
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bmp to finalPath at quality 100 and returns its absolute path, or null on
     * IOException. Other exceptions propagate, such as the NullPointerException from a null
     * endName.
     */
    public static String saveImage(String finalPath, Bitmap bmp, String endName) {
        File file = new File(finalPath);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                // A missing parent directory makes createNewFile throw IOException, so the method
                // returns null.
                boolean b = file.createNewFile();
            }
            fos = new FileOutputStream(file);

            Bitmap.CompressFormat format = null;
            // The extension is matched without regard to case. "WEBP" and "WEP" select WebP, and
            // unknown extensions fall back to PNG.
            switch (endName.toUpperCase(Locale.ROOT)){
                case "JPG":
                case "JPEG":
                    format = Bitmap.CompressFormat.JPEG;
                    break;
                case "WEBP":
                case "WEP":
                    format =  Bitmap.CompressFormat.WEBP;
                    break;
                case "PNG":
                default:
                    format = Bitmap.CompressFormat.PNG;
                    break;
            }
            bmp.compress(format, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveTransparentBitmapJPEG(Bitmap b, String picName, String pathName){
        String path = pathName;
        FileOutputStream fos = null;
        try {
            // 创建一个新的Bitmap对象,并指定大小和图像格式
            Bitmap newBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            // JPEG stores no alpha, so the image is first drawn over a white fill and transparent
            // areas come out white.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(b, 0, 0, null);
            File file = new File(path + File.separator + picName);
            fos = new FileOutputStream(file);
            newBitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
            fos.close();
            // Only the temporary copy is recycled; b stays usable.
            newBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
