/*
 * A test screen that hashes two cached JPEG files when its view is set up. On a print tap it loads
 * a fixed JPEG from external storage, turns it into TSPLPrintData sized for the current device,
 * and sends that asynchronously while write callbacks drive a progress dialog. decodeBitmap and
 * decodeBitmapMD5 each run through a lazily built AopJoinPoint, which reaches the matching
 * $$AndroidAOP body through an invoker object. printJPEG relies on handlePocketBitmap, which reads
 * the paper fields and mQuality.
 */
package com.galnotra.android.zhprint.home.test;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.codec.QuickLZUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.talranex.uitils.ImageUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import aop.AopJoinPoint;
import annotations.AopAnnotation;
import app.build3.AppBuildProvider;
import app.callback2.ResponseWriteListener;
import app.digest.DigestUtil;
import log.Logger;
import printer.DeviceManager;
import printer.PrinterCommander;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class TestViewActivity extends BaseActivity {

    /**
     * Each join point is built on the first call and reused by every later call on this instance.
     * The fields are volatile so that the double-checked lock below publishes a fully configured
     * object to other threads.
     */
    private volatile AopJoinPoint decodeBitmapJoinPoint;
    private volatile AopJoinPoint decodeBitmapMD5JoinPoint;

    public int bgViewWH = 10;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_test_view;
    }

    @Override
    public void initView() {
        // Each time the view is set up, this hashes and logs the two cached test files through the
        // decodeBitmapMD5 join point.
        decodeBitmapMD5();
    }

    /**
     * Both handlePocketBitmap calls read these sizes for the label and for the bitmap, so changing
     * them changes both at once.
     */
    private int paperWidth = 44;
    private int paperLength = 59;
    private int mQuality = PocketMode.PHOTO;

    /**
     * The view argument is ignored, and printing starts directly.
     */
    public void onPrint(View view) {
        printJPEG();
    }

    public void onPocket(View view) {

    }

    @IOThread
    @AopAnnotation(keepName = "decodeBitmap")
    private void decodeBitmap() throws Throwable {
        // Builds the join point once, then runs the original body through the AOP chain
        if (decodeBitmapJoinPoint == null) {
            // The second null check inside the lock means that two threads racing on the first
            // call still build only one join point.
            synchronized (this) {
                if (decodeBitmapJoinPoint == null) {
                    // Every setter runs before the assignment to the field, so no thread ever
                    // reads a half-configured join point.
                    AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_zhprint_home_test_TestViewActivity$Invoke216c0c1b96590afddc18ccbd52872921",
                            TestViewActivity.class, "decodeBitmap",
                            "decodeBitmap$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP", false, this);
                    // The empty arrays and the void return type describe a method with no
                    // parameters and no result.
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[0]);
                    joinPoint.setParamNames(new String[0]);
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new DecodeBitmapInvoker(), false);
                    decodeBitmapJoinPoint = joinPoint;
                }
            }
        }
        // Null is passed for both arguments because the wrapped body takes no parameters. Any
        // Throwable propagates, as the throws clause allows.
        decodeBitmapJoinPoint.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "decodeBitmap$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP")
    public final void decodeBitmap$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP() {
        // The source image sits at the root of external storage. If the file is missing, the
        // method does nothing.
        Bitmap mBitmap = BitmapRotateUtil.loadBitmapFromFile(Environment.getExternalStorageDirectory().getPath() + File.separator + "4b4681af5e83b5b91219e11cbcfebfb.jpg");
        if (mBitmap != null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int density = mBitmap.getDensity();
            String name = mBitmap.getConfig().name();
            Logger.d("原图width:" + width, "height:" + height, "name:" + name, "Density:" + density);

            // The file name is based on the current time in milliseconds, so repeated runs only
            // overwrite each other within the same millisecond.
            String cacheFileName = System.currentTimeMillis() + ".png";
            ImageUtils.saveImage(UriFileHelper.getCacheDirPath(mContext, "PrintCacheImage") + cacheFileName, mBitmap, "png");

            // The PNG just written is read back from the same path, so its logged size, config and
            // density can be compared with the original's.
            Bitmap loadBitmap = BitmapRotateUtil.loadBitmapFromFile(UriFileHelper.getCacheDirPath(mContext, "PrintCacheImage") + cacheFileName);
            if (loadBitmap != null) {
                Logger.d("width:" + loadBitmap.getWidth() + "\theight:" + loadBitmap.getHeight() + "\tname:" + loadBitmap.getConfig().name() + "\tDensity:" + loadBitmap.getDensity());
            }
        }
    }

    @IOThread
    @AopAnnotation(keepName = "decodeBitmapMD5")
    private void decodeBitmapMD5() {
        // The method declares no checked exceptions, so every Throwable is caught here and
        // rethrown unchanged through sneakyThrow. The throw keyword only tells the compiler that
        // the method ends there, because sneakyThrow never returns.
        try {
            // Builds the join point once, then runs the original body through the AOP chain
            if (decodeBitmapMD5JoinPoint == null) {
                synchronized (this) {
                    if (decodeBitmapMD5JoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_zhprint_home_test_TestViewActivity$Invokea86722e8c9b3511ab3532622fd8cc388",
                                TestViewActivity.class, "decodeBitmapMD5",
                                "decodeBitmapMD5$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new DecodeBitmapMD5Invoker(), false);
                        decodeBitmapMD5JoinPoint = joinPoint;
                    }
                }
            }
            decodeBitmapMD5JoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @AopAnnotation(keepName = "decodeBitmapMD5$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP")
    public final void decodeBitmapMD5$$6ee9f5c9ee17c76e03a8f5b88d5bbc1e$$AndroidAOP() {
        // The two file names are fixed, and both files are expected in the PrintCacheImage cache
        // directory.
        File fileTest1 = new File(UriFileHelper.getCacheDirPath(mContext, "PrintCacheImage") + "1734674557520" + ".jpg");
        File fileTest2 = new File(UriFileHelper.getCacheDirPath(mContext, "PrintCacheImage") + "1734674839060" + ".jpg");
        String md5ViaStream1 = DigestUtil.getFileMD5(fileTest1);
        String md5ViaStream2 = DigestUtil.getFileMD5(fileTest2);
        // Both digests are logged side by side so that the two files can be compared.
        Logger.d(md5ViaStream1, md5ViaStream2);
    }

    /**
     * Loads a fixed JPEG from a subfolder of external storage, converts it with handlePocketBitmap
     * and hands it to PrinterCommander to print asynchronously.
     */
    private void printJPEG() {
        String mImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pocket调试图片" + File.separator + "4b4681af5e83b5b91219e11cbcfebfb.jpg";
        // The bitmap may be null if the file is missing; nothing is printed in that case.
        Bitmap saveBitmap = BitmapRotateUtil.loadBitmapFromFile(mImagePath);
        if (saveBitmap == null) {
            return;
        }

        TSPLPrintData mTsplPrintData = handlePocketBitmap(saveBitmap);
        // onStart shows the dialog, onProgress updates its percentage, and both onSuccess and
        // onFail dismiss it. Each UI change is posted with runOnUiThread because Android only
        // allows views to be touched on the main thread.
        PrinterCommander.getInstance(mContext).printfLabelsAsync(mTsplPrintData, new ResponseWriteListener() {
            @Override
            public void onWriteResponse(byte[] responseData) {
                // The response bytes are logged twice, as signed decimals and as hex.
                Logger.w("onWriteResponse:" + Arrays.toString(responseData) + "\t\t" + HexUtils.bytes2HexString(responseData));
            }

            @Override
            public void onSuccess() {
                Logger.d("write success:图片数据从手机 通过蓝牙写入到Printer完成");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                    }
                });
            }

            @Override
            public void onStart() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessageDialog();
                    }
                });
            }

            @Override
            public void onFail(int groupIndex, int printIndex, final int errorCode) {
                Logger.d("onFail groupIndex:" + groupIndex, "onFail printIndex:" + printIndex, "onFail errorCode:" + errorCode);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                    }
                });
            }

            @Override
            public void onProgress(int groupIndex, int printIndex, final float progress) {
                // Progress is a fraction that is scaled to a percentage here.
                Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress, mContext.getResources().getString(com.talranex.resources.R.string.str_printing)+ FloatMath.multiply(progress, 100.0f, 2)+ "%");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The int cast truncates, so a progress of 0.456 becomes 45.6 and then
                        // shows as 45.
                        showPercent((int) FloatMath.multiply(progress, 100.0f, 2));
                    }
                });
            }
        });
    }

    /**
     * Fills TSPLPrintData for one copy, using the paper fields as the label size. It resizes the
     * bitmap to the print-picture size of the current device and chooses a bitmap model from the
     * resized bitmap's config.
     */
    public TSPLPrintData handlePocketBitmap(Bitmap bitmap) {

        Logger.d("handlePocketBitmap:" + bitmap.getConfig().name());

        TSPLPrintData mTSPLPrintData = new TSPLPrintData();

        mTSPLPrintData.setLabelH(paperLength);
        mTSPLPrintData.setLabelW(paperWidth);
        mTSPLPrintData.setPrintfNumber(1);

        int bitMapWidth = DeviceManager.getInstance(mContext).getDevices().getPrintPictureWidth();
        int bitMapHeight = DeviceManager.getInstance(mContext).getDevices().getPrintPictureHeight();
        // The pixel size comes from the connected device's profile, not from the paper fields.
        Bitmap handlePocketPrintdata = BitmapRotateUtil.resizePocketBitmap(bitmap, bitMapWidth, bitMapHeight);

        if (AppBuildProvider.get().debugEnable()){
            // An ARGB_8888 bitmap is saved as PNG and any other config as JPG. The debug copy is
            // written to the pocket cache directory, and its file size is logged through
            // commons-io.
            String imageSuffix = handlePocketPrintdata.getConfig() == Bitmap.Config.ARGB_8888 ? ".png" : ".jpg";
            String imageName = "pocket_" + System.currentTimeMillis() + imageSuffix;

            String saveDir = UriFileHelper.getCacheDirPath(mContext, "pocket");
            com.galnotra.android.base_lib.print.util.BitmapUtils.saveBitmap(handlePocketPrintdata, imageName, saveDir, 100);
            String debugJpegPath = saveDir + File.separator + imageName;
            Logger.d("发送给Pocket打印机的Bitmap宽高:" + handlePocketPrintdata.getConfig()
                    + "\t\twidth:" + handlePocketPrintdata.getWidth() + "\t\twidth:" + handlePocketPrintdata.getHeight(), "\t\tdebugJpegPath:" + debugJpegPath + "\t\t压缩后图片大小:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(debugJpegPath))));
        }

        // Bitmap model: 4 for RGB_565, 5 for ARGB_8888, 6 otherwise
        int filePrintModel;
        // A null config matches neither comparison, so it falls through to 6, just like ALPHA_8
        // does.
        filePrintModel = handlePocketPrintdata.getConfig() == Bitmap.Config.RGB_565 ? 4 : handlePocketPrintdata.getConfig() == Bitmap.Config.ARGB_8888 ? 5 : 6;
        mTSPLPrintData.setBitmapModel(filePrintModel);
        mTSPLPrintData.setPrintModel(DeviceManager.getInstance(mContext).getDevices().getPrintModel());
        mTSPLPrintData.setBitmap(handlePocketPrintdata);
        // QuickLZ compression is turned off, so the bitmap goes out uncompressed.
        mTSPLPrintData.setQuickLZCompressMode(QuickLZUtils.QuickLZCompressMode.NONE);
        // The bitmap height and width are set to the paper sizes, not to the resized pixel sizes.
        mTSPLPrintData.setBitmapH(paperLength);
        mTSPLPrintData.setBitmapW(paperWidth);

        mTSPLPrintData.setQuality(mQuality);
        mTSPLPrintData.setPrintX(0);
        // X starts at 0, and the Y offset equals the value of getMMDotScale() times one, so it
        // follows the data's own scale.
        mTSPLPrintData.setPrintY(FloatMath.multiply(mTSPLPrintData.getMMDotScale(), 1));

        return mTSPLPrintData;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is accepted by the compiler, and at runtime the original
        // throwable is thrown unchanged. The RuntimeException return type only lets callers write
        // throw before the call.
        throw (T) thrown;
    }
}
