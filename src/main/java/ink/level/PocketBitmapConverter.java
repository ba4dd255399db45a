/*
 * Turns a bitmap into a TSPLPrintData job for the current pocket device. DeviceManager's current
 * device supplies the canvas size, the print model and the final bitmap step. The bitmap goes
 * through RGB565 conversion, is fitted to that canvas, and is optionally dumped to the cache in
 * debug builds. Its resulting pixel config then picks the bitmap model code. Paper size, copy
 * count, quality and offsets are copied straight from the arguments.
 */
package ink.level;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;

import java.io.File;

import org.apache.commons.io.FileUtils;

import app.build3.AppBuildProvider;

import log.Logger;

import printer.DeviceManager;

public class PocketBitmapConverter {

    public static TSPLPrintData handlePocketBitmap(Activity mContext, Bitmap bitmap, int paperLength, int paperWidth, int mPrintCount, int mQuality) {
        // 创建打印数据对象
        Logger.d("handlePocketBitmap:" + bitmap.getConfig().name());
        TSPLPrintData printDataTSPL = new TSPLPrintData();
        printDataTSPL.setLabelH(paperLength); // 设置纸张高度
        printDataTSPL.setLabelW(paperWidth); // 设置纸张宽度
        printDataTSPL.setPrintfNumber(mPrintCount); // 设置打印数量


        // The canvas size comes from the connected device, not from paperLength/paperWidth, so the
        // pixel size of the image is decided by the printer.
        int canvasWidth = DeviceManager.getInstance(mContext).getDevices().getPrintPictureWidth();
        int canvasHeight = DeviceManager.getInstance(mContext).getDevices().getPrintPictureHeight();

        //转成rgb565后缩放到画布尺寸

        Bitmap rgb565 = BitmapRotateUtil.convertToRGB565(bitmap);

        // fitBitmap is the only bitmap used from here on; the earlier rgb565 and the input bitmap
        // are not passed further.
        Bitmap fitBitmap = BitmapRotateUtil.fitBitmapToCanvas(rgb565, canvasWidth, canvasHeight);

        // Debug builds only: writes fitBitmap to the "pocket" cache folder and logs its config,
        // size and file size; release builds skip this entirely.
        if (AppBuildProvider.get().debugEnable()) {

            //调试用
            String extension = null;
            // The extension follows the fitted bitmap's config, PNG for ARGB_8888 and JPG for
            // every other config, even though the logged path is labelled as a JPEG.
            if (fitBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                extension = ".png";

            } else {

                extension = ".jpg";
            }
            String fileName = "pocket_" + System.currentTimeMillis() + extension;
            String file = UriFileHelper.getCacheDirPath(mContext, "pocket");
            // Saved at quality 100; the path is then rebuilt as folder plus separator plus name so
            // FileUtils can read back the written size.
            BitmapUtils.saveBitmap(fitBitmap, fileName, file, 100);
            //用于验证

            String jpegFilePath = file + File.separator + fileName;

            Logger.d("发送给Pocket打印机的Bitmap宽高:" + fitBitmap.getConfig() + "\t\twidth:" + fitBitmap.getWidth() + "\t\twidth:" + fitBitmap.getHeight(), "\t\tdebugJpegPath:" + jpegFilePath

                    + "\t\t压缩后图片大小:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(jpegFilePath))));

        }

        //压缩之前的bitmap
        int bitmapModel = 0;
        // The model code comes from the config actually produced, not from the conversion call:
        // RGB_565 gives 4, ARGB_8888 gives 5, any other config gives 6.
        if (fitBitmap.getConfig() == Bitmap.Config.RGB_565) { // 565
            bitmapModel = 4;
        } else if (fitBitmap.getConfig() == Bitmap.Config.ARGB_8888) { // 8888
            bitmapModel = 5;
        } else {
            bitmapModel = 6;
        }

        printDataTSPL.setBitmapModel(bitmapModel); // 设置位图模式

        //set print model
        int printModel = DeviceManager.getInstance(mContext).getDevices().getPrintModel();
        printDataTSPL.setPrintModel(printModel);



        // The bitmap stored is whatever the device's printAndFeedPaper returns for fitBitmap, not
        // fitBitmap itself.
        printDataTSPL.setBitmap(DeviceManager.getInstance(mContext).getDevices().printAndFeedPaper(fitBitmap));
        // 初始化压缩数据，设置为无压缩
        QuickLZUtils.QuickLZCompressMode c_p = QuickLZUtils.QuickLZCompressMode.NONE;
        // Compression is fixed to NONE, so the bitmap is sent uncompressed.
        printDataTSPL.setQuickLZCompressMode(c_p);

        // 设置位图高度
        printDataTSPL.setBitmapH(paperLength);
        // 设置位图宽度
        printDataTSPL.setBitmapW(paperWidth);
        // 设置打印质量
        printDataTSPL.setQuality(mQuality);
        // 设置X轴打印偏移量
        printDataTSPL.setPrintX(0);
        // 设置Y轴打印偏移量
        printDataTSPL.setPrintY(FloatMath.multiply(printDataTSPL.getMMDotScale(), 1));


        return printDataTSPL;
    }
}
