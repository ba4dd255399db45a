/*
 * Runs a label print job on one Bluetooth printer as a chain of asynchronous steps. startPrint
 * optionally checks printer status, then sets density, uploads bitmaps as keyed images through
 * PrinterHelper.setImgData, and sends one job per slot through PrinterManager.writeYinXiangBuild
 * using the subclass's createPrintNormalData. Each device reply reaches statusListener, which
 * either moves printIndex toward printCount or passes the reply to handlePrintError, and that can
 * end the job through the status dialog and PrintEventListener. printIndex, printCount, printKeys
 * and isPrinting are the state shared across these steps, and stopPrint resets all of them. Static
 * helpers pick troubleshooting links and prompt text per device model, and further methods set the
 * auto-shutdown time and push firmware with a progress dialog.
 */
package com.galnotra.android.edit.ui.utils.print.printers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.talranex.data.constant.YXPrinterConstant;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.YXResultData;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeFold;
import com.talranex.data.paper.type.PaperTypeTattoo;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.SdkPathUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.DataBean;
import com.galnotra.android.edit.ui.bean.TPrintPromptModel;
import com.galnotra.android.edit.ui.bean.TroubleResult;
import com.galnotra.android.edit.ui.bean.printPromptList;
import com.galnotra.android.edit.ui.widget.dialog.OTAProgressDialog;
import com.galnotra.android.widget.YXPrintStatusDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale.HelpUrls;
import app.print.PrintImage;
import app.print.PrintResult;
import callback.BitmapProvider;
import log.Logger;
import print.control.PrintEventListener;
import printer.bluetooth.manager.PrinterManager;
import printer.sdk.AbstractPrinter;
import printer.sdk.BitmapUtils;
import printer.sdk.BluetoothPrinterManager;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;
import printerstate.PrinterStateManager;
import app.callback.PrintCallback;
import app.callback.PrinterDevice;
import listener.ResultCallback;
import util.StringUtils2;
import app.context.AppContextHolder;

/**
 * Subclasses supply createPrintNormalData, the job descriptor sent for the current slot, and can
 * override getOtaType or the step hooks onStatusSuccess, onDensitySet and onSpeedSet; job
 * sequencing itself lives in this class.
 */
public abstract class YXPrinterHelper {
    public String tag = getClass().getSimpleName();

    /**
     * Printer slot 1 from BluetoothPrinterManager, fixed at construction; its PrinterHelper
     * receives every uploaded image and the stop command.
     */
    public AbstractPrinter printer;
    public PrinterHelper printerHelper;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 页宽
     */
    public int paperWidth;
    /**
     * 页长
     */
    public int paperLength;
    /**
     * 打印份数
     */
    public int copies;
    /**
     * 待打印的bitmap
     */
    public List<BitmapLabelInfo> bitmapList;
    /**
     * 纸张类型
     */
    public int paperType;
    /**
     * 浓度
     */
    public int density;
    /**
     * 速度
     */
    public int speed = 5;
    /**
     * 动态获取
     */
    public BitmapProvider bitmapProvider;
    /**
     * 是否所有数据一样
     */
    public boolean bitmapSame;
    /**
     * Multiplies a label length (getLabelLength, or paperLength for a single bitmap) into a target
     * height in dots; a length of 40 gives 320.
     */
    public int dotsPerMm = 8;
    /**
     * Threshold passed with every image to setImgData.
     */
    public int imgThreshold = 127;
    /**
     * 是否是间隙纸
     */
    public boolean isGapType = true;
    /**
     * 打印前是否需要检测打印机状态
     */
    public boolean needCheckStatus = true;
    /**
     * Receives ready, progress, success, cancel and failure events; set by startPrint, and
     * notifyPrintFail calls it without a null check, so it expects startPrint to have run.
     */
    public PrintEventListener printCallback;
    /**
     * 当前打印序号
     */
    public int printIndex = 0;
    /**
     * 打印总张数（份数 × 每份页数）
     */
    public int printCount = 0;
    /**
     * 每份的bitmap数量
     */
    public int bitmapsPerCopy = 0;
    /**
     * Gate for the job: device replies move on to the next slot, and handlePrintError reports,
     * only while this is true; prepareAndStartPrint and queryStatusAndPrint set it,
     * notifyPrintFail and stopPrint clear it.
     */
    public boolean isPrinting = false;

    public int singlePrintMode = 0;
    public final int retryCount = 5;

    /**
     * 打印跟踪状态弹窗
     */
    public YXPrintStatusDialog statusDialog;

    /**
     * 存放打印数据
     */
    public Map<Integer, String> printKeys;

    public static void initYXPrinter(Application application) {
        // Registers the Application with AppContextHolder together with a fixed key string; it
        // touches no helper state.
        AppContextHolder.init(application, "YOUR_YX_SDK_KEY");
    }

    /**
     * Copies builder settings into the helper; bitmapList is the builder's own list object, so
     * stopPrint's clear also empties the builder's list, and totalBitmapCount becomes
     * bitmapsPerCopy. statusListener is registered here and nowhere else, so device replies reach
     * it until stopPrint removes it.
     */
    public YXPrinterHelper(PrinterBuilder<?> builder) {
        this.printer = BluetoothPrinterManager.getInstance().getPrinter(1);
        this.printerHelper = this.printer.getHelper();
        this.context = PrinterBuilder.getContext(builder);
        this.paperWidth = PrinterBuilder.getPaperWidth(builder);
        this.paperLength = PrinterBuilder.getPaperLength(builder);
        this.copies = PrinterBuilder.getCopies(builder);
        this.bitmapList = PrinterBuilder.getBitmapList(builder);
        this.bitmapSame = PrinterBuilder.getBitmapSameFlag(builder);

        this.paperType = builder.paperType;
        this.density = builder.density;
        this.speed = builder.speed;
        this.isGapType = builder.isGapType;
        this.needCheckStatus = builder.needStatusBeforePrint;
        this.bitmapProvider = builder.bitmapProvider;
        this.bitmapsPerCopy = builder.totalBitmapCount;
        statusDialog = new YXPrintStatusDialog(context);
        printKeys = new HashMap<>();
        PrinterManager.getInstance().addTaskCall(statusListener);
    }

    /**
     * 启动印象通打印任务
     * 执行顺序：检查打印机 → 设置浓度 → 准备打印数据 → 开始连续打印
     */
    public void startPrint(PrintEventListener listener) {
        // The listener is stored before prepareDevice because every later asynchronous step
        // reports through it.
        this.printCallback = listener;
        // Wires the status dialog buttons: next resumes with queryStatusAndPrint(false), which
        // advances past the current slot; reprint uses queryStatusAndPrint(true), which resends
        // it; cancel asks for confirmation first.
        statusDialog.setOnClickListener(new YXPrintStatusDialog.OnClickListener() {
            @Override
            public void onPrintNext() {
                queryStatusAndPrint(false);
            }

            @Override
            public void onPrintPresent() {
                queryStatusAndPrint(true);
            }

            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });
        // Starts the chain prepareDevice, status check, setDensityCommand, onDensitySet,
        // prepareAndStartPrint, printNextPage; each step runs in the previous step's callback, so
        // startPrint returns before anything is printed.
        prepareDevice();
    }

    /**
     * 停止打印并重置打印状态
     */
    public void stopPrint() {
        // Dismisses the dialog, then zeroes the counters; because printIndex and printCount become
        // 0, code that still needs them for a failure report must read them first, as
        // printNextPage does. A printCount of 0 also makes onPrintSendStatus and onPrintReadCall
        // drop late replies.
        dismissStatusDialog();
        bitmapList.clear();
        printKeys.clear();
        copies = 0;
        printIndex = 0;
        printCount = 0;
        printerHelper.stopPrint();
        isPrinting = false;
        // Removes the listener added in the constructor; startPrint does not add it again, so a
        // stopped helper no longer advances on replies.
        PrinterManager.getInstance().removeTaskCall(statusListener);
    }

    /**
     * 取消打印确认弹窗
     */
    public void showCancelDialog() {
        new CoolDialog.Builder(context).setTitle(context.getString(R.string.str_hint))
                .setMessage(context.getString(R.string.str_print_cancel_tip))
                .setCancel(context.getString(R.string.str_cancel),
                        context.getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setSure(context.getString(R.string.str_sure),
                        context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm dismisses, stops the job and reports onPrintCancel; the
                                // cancel button only closes the dialog and leaves the job as it
                                // was.
                                dialog.dismiss();
                                stopPrint();
                                if (null != printCallback) {
                                    printCallback.onPrintCancel();
                                }
                            }
                        })
                .build().show();
    }

    /**
     * Sends the job for slot printIndex, or ends the job when nothing is left. With a provider and
     * bitmapSame false, images are fetched per page on demand; otherwise the slots built by
     * prepareBitmapPrint are walked until printIndex reaches printCount.
     */
    public void printNextPage() {
        //动态获取bitmap
        if (bitmapProvider != null && !bitmapSame) {
            // Maps the slot to the 1-based page asked of the provider: with copies 2, slot 3 gives
            // 3 / 2 + 1 = 2; with one copy, slot 3 gives page 4.
            int pageIndex;
            if (copies > 1) {
                pageIndex = printIndex / copies + 1;
            } else {
                pageIndex = printIndex + 1;
            }
            // A slot already present in printKeys was uploaded earlier, so it is sent without
            // asking the provider again.
            if (null != printKeys && printKeys.containsKey(printIndex)) {
                PrinterManager instance = PrinterManager.getInstance();
                showProgressDialog(printIndex);
                instance.writeYinXiangBuild(createPrintNormalData());
            } else if (bitmapsPerCopy > 0 && pageIndex > bitmapsPerCopy) {
                // Reached when the page would exceed bitmapsPerCopy: with 4 pages per copy, page 5
                // ends the job as a success. With bitmapsPerCopy 0 this check never fires and the
                // end comes from advancePrint.
                stopPrint();
                if (null != printCallback) {
                    printCallback.onPrintSuccess();
                }
            } else {
                // The provider may answer later; the job for this slot is sent only after
                // addBitmapToPrintQueue has uploaded the image.
                bitmapProvider.getBitmap(pageIndex, new BitmapProvider.BitmapLoadListener() {
                    @Override
                    public void onBitmapReady(BitmapLabelInfo bitmapLabelInfo) {
                        if (bitmapLabelInfo == null || bitmapLabelInfo.getBitmap() == null) {
                            // Index and count are saved first because stopPrint resets both to 0
                            // before the failure is reported.
                            int failIndex = printIndex, failCount = printCount;
                            stopPrint();
                            if (null != printCallback) {
                                printCallback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败");
                            }
                            return;
                        }
                        // Uploading stores the key under printIndex, so a later reprint of this
                        // slot takes the printKeys branch above.
                        addBitmapToPrintQueue(bitmapLabelInfo, printIndex);
                        PrinterManager instance = PrinterManager.getInstance();
                        showProgressDialog(printIndex);
                        instance.writeYinXiangBuild(createPrintNormalData());
                    }

                    @Override
                    public void onBitmapFailed(int page, int errorCode) {
                        int failIndex = printIndex, failCount = printCount;
                        stopPrint();
                        if (null != printCallback) {
                            printCallback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败，错误码: " + errorCode);
                        }
                    }
                });
            }
        } else {
            //已准备好的数据按序打印
            PrinterManager instance = PrinterManager.getInstance();
            // Prepared path: slots 0 to printCount − 1 are sent in turn; with printCount 0 the job
            // ends at once as a success.
            if (this.printIndex < this.printCount) {
                showProgressDialog(this.printIndex);
                instance.writeYinXiangBuild(createPrintNormalData());
            } else {
                stopPrint();
                if (null != printCallback) {
                    printCallback.onPrintSuccess();
                }
            }
        }
    }

    /**
     * 根据不同设备生成打印任务数据
     */
    public abstract PrinterHelper.JobBuilder createPrintNormalData();

    /**
     * Forwards a single-job callback's send and read events to onPrintSendStatus and
     * onPrintReadCall and reports getTimeoutMillis as its timeout.
     */
    public ResultCallback taskListener = new ResultCallback() {

        @Override
        public void sendStatus(PrintResult taskCallBean) {
            onPrintSendStatus(taskCallBean);
        }

        @Override
        public void readCall(PrintResult taskCallBean) {
            onPrintReadCall(taskCallBean);
        }

        @Override
        public int timeOut() {
            return getTimeoutMillis();
        }
    };

    /**
     * 打印任务特有，打印任务发送后，打印机返回收到指令状态
     */
    public void onPrintSendStatus(PrintResult taskCallBean) {
        Logger.d(tag + " printYXImage" + " 打印发送 >>>  单任务打印 sendStatus " + taskCallBean);
        // A printCount of 0 means no job is active, since stopPrint clears it, so late send
        // acknowledgements are dropped.
        if (printCount == 0) {
            return;
        }
        Logger.d(tag + " printYXImage" + " 打印发送 >>>  sendStatus printIndex:" + printIndex + " mPrintCount:" + printCount);
        // Dialog and listener progress are updated on every acknowledgement whatever its status;
        // only a status other than 1 is then handled as a send failure.
        showProgressDialog(printIndex);
        if (null != printCallback) {
            printCallback.onPrintProgress(printIndex, printCount);
        }
        if (taskCallBean.getStatus() != 1) {
            //发送失败
            handlePrintError(printIndex, taskCallBean);
        }
    }

    /**
     * Listener registered with PrinterManager in the constructor; it receives the printer's reply
     * to each sent job and is what moves printing forward.
     */
    public PrinterDevice statusListener = new PrinterDevice() {
        @Override
        public void readCall(PrintResult bean) {
            // The code and hex dump are only logged here; handlePrintError decodes the reply again
            // on its own.
            int errorCode = PrinterManager.getInstance().data2Str(bean).getCode();
            String hexStr = HexUtils.str2HexStr(bean.getData());
            Logger.d(tag + " 全局监听 读取回调:" + bean.toString() + "\r\n" + "yxErrorCode:" + errorCode + "\r\n" + "HexStr:" + hexStr);
            // Statuses 0 and 1 both count as a delivered reply, which advances only if it carries
            // the success marker for the paper type and a job is running; anything else goes to
            // handlePrintError, which does nothing once isPrinting is false.
            if (bean.getStatus() == 1 ||
                    bean.getStatus() == 0) {
                if (containsOkMarker(bean) && isPrinting) {
                    advancePrint();
                } else {
                    handlePrintError(printIndex, bean);
                }
            } else {
                handlePrintError(printIndex, bean);
            }
        }

        @Override
        public void sendStatus(PrintResult bean) {
            Logger.d(tag + " 全局监听 发送回调:" + bean.toString());
        }
    };

    /**
     * Uploads one provider image and records its key under index; synchronized on the helper, so
     * two calls never interleave upload and key insertion. Null info or bitmap is ignored, leaving
     * that index without a key.
     */
    public synchronized void addBitmapToPrintQueue(BitmapLabelInfo bitmapLabelInfo, int index) {
        if (null == bitmapLabelInfo || bitmapLabelInfo.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = bitmapLabelInfo.getBitmap();
        float length = bitmapLabelInfo.getLabelLength();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Target height is label length times dotsPerMm, truncated to int; a length of 40 with 8
        // dots gives 320.
        int targetHeightInDots = (int) FloatMath.multiply(length, dotsPerMm);
        // The key embeds the current printIndex and the clock time while the map entry uses the
        // index argument; both are equal when called from printNextPage.
        String key = "yx_Print_Bitmap_" + this.printIndex + "_" + System.currentTimeMillis();
        PrintImage printImage;
        // Only a shorter bitmap is padded: for a target of 320 and a height of 300, offsetY is
        // (320 − 300) / 2 = 10, leaving equal room above and below. A bitmap at least as tall is
        // uploaded unchanged.
        if (targetHeightInDots > bitmapHeight) {
            int offsetY = FloatMath.divide(FloatMath.subtract(targetHeightInDots, bitmapHeight), 2, Integer.valueOf(0));
            Bitmap printBitmap = BitmapUtils.OffsetBitmap(bitmap, bitmapWidth, targetHeightInDots, 0, offsetY);
            printImage = new PrintImage(key, printBitmap);
        } else {
            printImage = new PrintImage(key, bitmap);
        }
        // In debug builds the exact image uploaded is also written to a local cache file named
        // with the current date.
        if (SdkPathUtils.isDebug) {
            Bitmap printBitmap = printImage.getBitmap();
            String printerDataPath = "yx_PrintfBitmapData_" + DateUtils2.getPatchIdDateFormat().format(new Date());
            PathUtils.cacheBitmapDataToLocalFile(BitmapRotateUtil.bitmap2Bytes(printBitmap), printerDataPath);
        }
        Logger.d(tag + " 动态添加图片到打印队列" + " bitmap width: " + bitmapWidth + " height: " + bitmapHeight);
        printerHelper.setImgData(imgThreshold, printImage);
        // printKeys now holds the key for this slot, and its presence is what printNextPage checks
        // before sending.
        printKeys.put(index, key);
    }

    /**
     * 准备给打印机的图片数据
     */
    public final void prepareBitmapsForPrint() {
        // A null or empty list leaves printKeys and printCount as they were, empty and 0 for a new
        // helper, so prepareAndStartPrint finds no keys and does not start.
        if (bitmapList == null || bitmapList.size() <= 0) {
            return;
        }
        printKeys.clear();
        List<String> tmpKeys = new ArrayList<>();

        // Each distinct image is uploaded once however many copies are printed; copies only repeat
        // keys in the map built below.
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i).getBitmap();
            float length = bitmapList.get(i).getLabelLength();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int targetHeightInDots = (int) FloatMath.multiply(length, dotsPerMm);
            // Keys here carry the list position i rather than printIndex; padding follows the same
            // half-the-gap rule as addBitmapToPrintQueue.
            String key = "yx_Print_Bitmap_" + i + "_" + System.currentTimeMillis();
            tmpKeys.add(key);
            PrintImage printImage;
            if (targetHeightInDots > height) {
                int offsetY = FloatMath.divide(FloatMath.subtract(targetHeightInDots, height), 2, Integer.valueOf(0));
                Bitmap printBitmap = BitmapUtils.OffsetBitmap(bitmap, width, targetHeightInDots, 0, offsetY);
                printImage = new PrintImage(key, printBitmap);
            } else {
                printImage = new PrintImage(key, bitmap);
            }
            if (SdkPathUtils.isDebug) {
                Bitmap printBitmap = printImage.getBitmap();
                String printerDataPath = "yx_PrintfBitmapData_" + DateUtils2.getPatchIdDateFormat().format(new Date());
                PathUtils.cacheBitmapDataToLocalFile(BitmapRotateUtil.bitmap2Bytes(printBitmap), printerDataPath);
            }
            Logger.d(tag + " yx 打印  bitmap width: " + width + " height: " + height);
            printerHelper.setImgData(imgThreshold, printImage);
        }
        // Lays keys out copy by copy: with 3 images and 2 copies, fileIndex = 3 × j + k fills
        // slots 0 to 5, and slots 0 and 3 both hold the first image's key. Copies 0 leaves the map
        // empty.
        for (int j = 0; j < copies; j++) {
            for (int k = 0; k < tmpKeys.size(); k++) {
                int fileIndex = tmpKeys.size() * j + k;
                printKeys.put(fileIndex, tmpKeys.get(k));
            }
        }
        // printCount comes from bitmapsPerCopy when totalBitmapCount was set. Otherwise it falls
        // back to the number of uploaded images per copy.
        printCount = (bitmapsPerCopy > 0 ? bitmapsPerCopy : tmpKeys.size()) * copies;
    }

    /**
     * One upload, then every copy slot points at the same key; null or recycled bitmaps are
     * ignored and printKeys is left as it was.
     */
    public final void prepareSingleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Unlike the list path, the target height comes from paperLength rather than a per-label
        // length.
        int targetHeightInDots = FloatMath.multiply(paperLength, dotsPerMm);
        String key = "yx_print_bitmap_" + System.currentTimeMillis();
        PrintImage printImage;
        if (targetHeightInDots > height) {
            int offsetY = FloatMath.divide(FloatMath.subtract(targetHeightInDots, height), 2, Integer.valueOf(0));
            Bitmap printBitmap = BitmapUtils.OffsetBitmap(bitmap, width, targetHeightInDots, 0, offsetY);
            printImage = new PrintImage(key, printBitmap);
        } else {
            printImage = new PrintImage(key, bitmap);
        }
        Logger.d(tag + " yx 打印  bitmap width: " + width + " height: " + height);
        if (SdkPathUtils.isDebug) {
            Bitmap printBitmap = printImage.getBitmap();
            String printerDataPath = "yx_PrintfBitmapData_" + DateUtils2.getPatchIdDateFormat().format(new Date());
            PathUtils.cacheBitmapDataToLocalFile(BitmapRotateUtil.bitmap2Bytes(printBitmap), printerDataPath);
        }
        printerHelper.setImgData(imgThreshold, printImage);
        // Old keys are cleared only after the upload; with copies 3 the map becomes slots 0, 1 and
        // 2 all holding this key, and printCount 3.
        printKeys.clear();
        for (int j = 0; j < copies; j++) {
            printKeys.put(j, key);
        }
        printCount = copies;
    }

    public int getTimeoutMillis() {
        // Scales with paper length: 30 gives 30 × 6 × 40 = 7200 ms, while lengths of 20 or less,
        // such as 15 giving 3600, are raised to the 5000 ms floor.
        int estimateDrawTime = paperLength * 6 * 40;
        return Math.max(estimateDrawTime, 5000);
    }

    /*
     * 是否是未请求型上报
     */
    public final boolean isUnsolicitedReport(PrintResult taskCallBean) {
        byte[] readBytes = taskCallBean.getData();
        // True only for replies longer than 10 bytes whose first byte is 0x1A or whose second byte
        // is 0x01; null or shorter data never qualifies, and handlePrintError ignores the ones
        // that do.
        return readBytes != null && readBytes.length > 10 && (readBytes[0] == 0x1A || readBytes[1] == 0x01);
    }

    //检查回传数据是否表示打印成功
    public final boolean containsOkMarker(PrintResult taskCallBean) {
        // Expects non-null data.
        byte[] readBytes = taskCallBean.getData();
        // paperType 1 is the code PrinterBuilder.paperType gives continuous paper. Other types
        // pass on any adjacent pair 0x4F, 0x4B anywhere in the reply, so {0x00, 0x4F, 0x4B}
        // passes; type 1 passes only on a one-byte reply 0xAA or a three-byte reply ending in
        // 0xAA.
        if (paperType != 1) {
            for (int i = 0; i < readBytes.length - 1; i++) {
                if (readBytes[i] == (byte) 0x4F && readBytes[i + 1] == (byte) 0x4B)
                    return true;
            }
        } else if ((readBytes.length == 1 && readBytes[0] == (byte) 0xaa)
                || (readBytes.length == 3 && readBytes[2] == (byte) 0xaa)) {
            return true;
        }
        return false;
    }

    /**
     * 打印返回
     */
    public void onPrintReadCall(PrintResult taskCallBean) {
        Logger.d(tag + " printYXImage" + " 打印回调 >>>  单任务打印 readCall " + taskCallBean);
        // No active job, no data, or a reply type other than PRINT_IMG are all dropped without any
        // report.
        if (printCount == 0) {
            return;
        }
        if (taskCallBean.getData() == null) {
            return;
        }
        if (!StringUtils2.equals(taskCallBean.getType(), "PRINT_IMG")) {
            return;
        }
        // Replies of two or more bytes are scanned for a 0xFF device-report marker either at the
        // start, with the code in the next byte, or second to last, with the code in the last
        // byte.
        if (taskCallBean.getData().length > 1) {
            byte[] data = taskCallBean.getData();
            if (data[0] == (byte) 0xFF) {
                //第一个字节是FF 证明返回的是打印机主动上报状态。
                if (mapDeviceReport(data[1]).first) {
                    Pair<String, String> printError = PrintHelper.getYXPrintErrorString(mapDeviceReport(data[1]).second);
                    notifyPrintFail(printIndex, printError.first, printError.second);
                    return;
                }
            }
            if (data[data.length - 2] == (byte) 0xFF) {
                //倒数第二个字节是FF 证明返回的是打印机主动上报状态。
                if (mapDeviceReport(data[data.length - 1]).first) {
                    Pair<String, String> printError = PrintHelper.getYXPrintErrorString(mapDeviceReport(data[data.length - 1]).second);
                    notifyPrintFail(printIndex, printError.first, printError.second);
                    return;
                }
            }
        }
        Logger.d(tag + " printYXImage" + " 打印回调 >>>  printIndex:" + printIndex + " mPrintCount:" + printCount);
        // Unlike statusListener, only status 1 counts as delivered here; status 0 goes to
        // handlePrintError.
        if (taskCallBean.getStatus() == 1) {
            if (containsOkMarker(taskCallBean) && isPrinting) {
                advancePrint();
            } else {
                handlePrintError(printIndex, taskCallBean);
            }
        } else {
            handlePrintError(printIndex, taskCallBean);
        }
    }

    public final Pair<Boolean, Integer> mapDeviceReport(byte data) {
        //0x01：缺纸
        //0x02：开盖
        //0x03：过热
        //0x04：低电压
        boolean isError = false;
        // Returns (isError, code): only 0x01, 0x02 and 0x03 set isError; 0x04 is logged but
        // returns false with the UNKNOWN code, as does any other byte, so it never ends a job.
        int errorCode;
        switch (data) {
            case (byte) 0x01:
                Logger.d(tag + " printYXImage" + " 打印返回 异常设备主动上报：打印机缺纸");
                errorCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_PAPER;
                isError = true;
                break;
            case (byte) 0x02:
                Logger.d(tag + " printYXImage" + " 打印返回 异常设备主动上报：打印机开盖");
                errorCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.IS_OPEN;
                isError = true;
                break;
            case (byte) 0x03:
                Logger.d(tag + " printYXImage" + " 打印返回 设备主动上报：打印机过热");
                errorCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.OVER_HEAT;
                isError = true;
                break;
            case (byte) 0x04:
                Logger.d(tag + " printYXImage" + " 打印返回 设备主动上报：打印机低电压");
                errorCode = YXPrinterConstant.COMMON_STATUS.UNKNOWN;
                break;
            default:
                errorCode = YXPrinterConstant.COMMON_STATUS.UNKNOWN;
        }
        return new Pair<>(isError, errorCode);
    }

    public void queryStatusAndPrint(boolean rePrint) {
        // Queries the printer when a dialog button is pressed and resumes only on OK or NO_POWER.
        PrinterManager.getInstance().getStatus(new PrinterDevice() {
            @Override
            public void readCall(PrintResult taskCallBean) {
                Logger.d(tag + " 重新打印查询状态回调：" + taskCallBean.toString());
                YXResultData data = PrinterManager.getInstance().data2Str(taskCallBean);
                // If data is null, this test fails and the reply goes to error handling.
                if (data != null && isReadyCode(data.getCode())) {
                    // 重打当前张或者打印下一张
                    if (rePrint) {
                        // isPrinting is set again because notifyPrintFail cleared it; without it
                        // the next reply would neither advance nor report. Reprint resends the
                        // current slot, while next goes through advancePrint, which ends the job
                        // if the current slot was the last.
                        isPrinting = true;
                        printNextPage();
                    } else {
                        isPrinting = true;
                        advancePrint();
                    }
                } else if (data != null && isCoverOpen(data.getCode())) {
                    // Cover open and paper out take the same route as any other code; while
                    // isPrinting is false, as after notifyPrintFail, handlePrintError returns at
                    // once, so a non-ready answer changes nothing.
                    Logger.d(tag + "  重新打印查询状态 缺纸或者开盖");
                    handlePrintError(printIndex, taskCallBean);
                } else {
                    handlePrintError(printIndex, taskCallBean);
                }
            }
        });
    }

    /**
     * 打印过程中设备状态处理
     */
    public final void handlePrintError(int index, PrintResult taskCallBean) {
        // Without a listener or a running job nothing happens, so replies after a failure or stop
        // are dropped.
        if (null == printCallback || !isPrinting) {
            return;
        }
        int errorCode = PrinterManager.getInstance().data2Str(taskCallBean).getCode();
        Logger.d(tag + " 回传异常处理 " + " >>>  errorCode:" + errorCode);
        // A gap-paper out-of-paper with a single slot is only logged and the job keeps isPrinting
        // true.
        if (isSingleSheetNoPaper(taskCallBean)) {
            Logger.d(tag + " 回传异常处理 单张纸 只打印一张的时候 报缺纸 ");
        } else if (isGapPaperOut(taskCallBean) && printCount > 1) {
            Logger.d(tag + " 回传异常处理 单张纸 打印多张的时候 报缺纸 ");
            // With several slots, paper out on the last slot is not reported: with printCount 3,
            // index 2 passes silently while index 1 ends the job.
            if (index != printCount - 1) {
                notifyPrintFail(index, ContextUtils.getString(R.string.str_printer_out_of_paper),
                        ContextUtils.getString(R.string.str_printer_error_ran_out_of_paper));
            }
        } else if (isUnsolicitedReport(taskCallBean)) {
            // Long unsolicited reports are ignored rather than mapped to an error.
            Logger.d(tag + " 回传异常处理 无意义主动上报");
        } else {
            Logger.d(tag + " 回传异常处理 统一异常处理");
            // Everything else becomes a title and description from
            // PrintHelper.getYXPrintErrorString and ends the job at index.
            Pair<String, String> printError = PrintHelper.getYXPrintErrorString(errorCode);
            notifyPrintFail(index, printError.first, printError.second);
        }
    }

    /*
     * 查找故障排除信息并更新提示控件显示
     */
    public static TroubleResult updateTroubleshootingView(final TextView promptTv, int status,
                                                          final Devices devices,
                                                          final List<DataBean> troubleRemovalInfoBeans) {
        // The lookup result is returned even when promptTv is null; the view is shown only for a
        // result TroubleResult.isValid accepts.
        TroubleResult troubleResult = findTroubleshootingInfo(status, devices, troubleRemovalInfoBeans);
        if (null == promptTv) {
            return troubleResult;
        }
        if (troubleResult.isValid()) {
            promptTv.setVisibility(View.VISIBLE);
        } else {
            promptTv.setVisibility(View.GONE);
        }
        return troubleResult;
    }

    public static TroubleResult findTroubleshootingInfo(int status,
                                                        final Devices devices,
                                                        final List<DataBean> troubleRemovalInfoBeans) {
        // Returns an empty TroubleResult, never null, when inputs are missing or nothing matches.
        TroubleResult troubleResult = new TroubleResult();
        if (null == devices || null == troubleRemovalInfoBeans || troubleRemovalInfoBeans.isEmpty()) {
            return troubleResult;
        }
        if (null == devices.getDevicesName()) {
            return troubleResult;
        }
        String deviceName = devices.getDevicesName();
        // Only entries whose model name equals the device name are searched, in list order; the
        // first status-code match ends the search even if it carries no troubleshooting details.
        for (DataBean bean : troubleRemovalInfoBeans) {
            if (!deviceName.equals(bean.getModelName())) {
                continue;
            }
            List<DataBean.TroubleRemovalStatusCodeBean> list = bean.getTroubleRemovalStatusCodeList();
            if (null == list || list.isEmpty()) {
                continue;
            }
            for (final DataBean.TroubleRemovalStatusCodeBean scBean : list) {
                int queryStatus = -1;
                try {
                    // A code that does not parse stays -1, so such an entry can only match a
                    // status of -1.
                    queryStatus = Integer.parseInt(scBean.getStatusCode());
                } catch (Exception ignored) {
                }
                if (queryStatus == status) {
                    //匹配成功
                    if (null != scBean.getTroubleRemoval()) {
                        troubleResult.openMode = scBean.getTroubleRemoval().getOpenMode();
                        troubleResult.problemUrl = scBean.getTroubleRemoval().getProblemUrl();
                    }
                    return troubleResult;
                }
            }
        }
        return troubleResult;
    }

    public static int mapPocketBitToErrorCode(int bitIndex) {
        // Checks constants in this order and returns the first match; paper out gives 1, cover
        // open 8, busy 14, and an unmatched value -1.
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_paper_out_of) {
            return 1;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_open) {
            return 8;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_paper_jam) {
            return 3;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_ink_error) {
            return 4;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_low_pressure) {
            return 5;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_paper_error) {
            return 6;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_ink_out_of) {
            return 7;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_canceling) {
            return 9;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_data_anomaly) {
            return 10;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_electromechanical_error) {
            return 11;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_busy) {
            return 14;
        }
        if (bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_ink_license_error) {
            return 15;
        }
        return -1;
    }

    public static void updatePromptView(final TextView promptTv, final Devices devices,
                                        final List<TPrintPromptModel> promptModels) {
        // A missing view, device or model list hides the view when there is one and returns.
        if (null == promptTv || null == devices || null == promptModels || promptModels.isEmpty()) {
            if (null != promptTv) {
                promptTv.setVisibility(View.GONE);
            }
            return;
        }
        boolean hasPrompt = false;
        // Every model with the device's name is visited: an entry in the current help-URL language
        // wins at once, otherwise the last default entry seen is used. A later model's language
        // entry can replace earlier text, but its default applies only if nothing was shown yet.
        for (final TPrintPromptModel m : promptModels) {
            if (null == devices.getDevicesName() ||
                    !devices.getDevicesName().equals(m.getModelName())) {
                continue;
            }
            List<printPromptList> promptList = m.getPrintPromptList();
            if (null == promptList || promptList.isEmpty()) {
                continue;
            }
            printPromptList defaultPrompt = null;
            // The loop stops at the first language match, so default entries after it are not
            // considered.
            for (final printPromptList p : promptList) {
                if (p.getLanguage().equals(HelpUrls.getUrlLanguageLang())) {
                    promptTv.setText(p.getTranslate());
                    promptTv.setVisibility(View.VISIBLE);
                    hasPrompt = true;
                    break;
                }
                if (p.getIsDefault() == 1) {
                    defaultPrompt = p;
                }
            }
            if (!hasPrompt && null != defaultPrompt) {
                promptTv.setText(defaultPrompt.getTranslate());
                promptTv.setVisibility(View.VISIBLE);
                hasPrompt = true;
            }
        }
        // Nothing matched in any model, so the view is hidden.
        if (!hasPrompt) {
            promptTv.setVisibility(View.GONE);
        }
    }

    /**
     * Collects job settings through chained setters; the self-typed parameter T lets each setter
     * return the concrete subclass through self(), and build produces the helper whose constructor
     * reads these fields.
     */
    public abstract static class PrinterBuilder<T extends PrinterBuilder<T>> {
        public String tag = getClass().getSimpleName();
        /**
         * 上下文
         */
        public Context context;
        /**
         * 页宽
         */
        public int paperWidth;
        /**
         * 页长
         */
        public int paperLength;
        /**
         * 打印份数
         */
        public int copies = 1;
        /**
         * 每份纸的数据
         */
        public List<BitmapLabelInfo> bitmapList;
        /**
         * 是否所有数据一样
         */
        public boolean bitmapSame = true;

        /**
         * 纸张类型
         */
        public int paperType = 0;
        /**
         * 浓度
         */
        public int density = 1;
        /**
         * 速度
         */
        public int speed = 5;

        /**
         * 是间隙纸
         */
        public boolean isGapType = true;
        /**
         * 动态获取
         */
        public BitmapProvider bitmapProvider;
        /**
         * 打印前是否需要检测打印机状态
         */
        public boolean needStatusBeforePrint = true;
        /**
         * 总bitmap数量
         */
        public int totalBitmapCount = 0;

        public PrinterBuilder(Context context) {
            this.context = context;
            // Starts with an empty list so addBitmap can append at once; other defaults are one
            // copy, same bitmap, density 1, speed 5, gap paper and a status check.
            this.bitmapList = new ArrayList<>();
        }

        public static int getPaperWidth(PrinterBuilder<?> builder) {
            return builder.paperWidth;
        }

        public static int getPaperLength(PrinterBuilder<?> builder) {
            return builder.paperLength;
        }

        public static int getCopies(PrinterBuilder<?> builder) {
            return builder.copies;
        }

        public static Context getContext(PrinterBuilder<?> builder) {
            return builder.context;
        }

        public static List<BitmapLabelInfo> getBitmapList(PrinterBuilder<?> builder) {
            // Returns the builder's own list; the helper stores this same object.
            return builder.bitmapList;
        }

        public static boolean getBitmapSameFlag(PrinterBuilder<?> builder) {
            return builder.bitmapSame;
        }

        public T paperWidth(int width) {
            this.paperWidth = width;
            return self();
        }

        public T paperLength(int length) {
            this.paperLength = length;
            return self();
        }

        public T addBitmap(Bitmap bitmap, float imageLength) {
            bitmapList.add(new BitmapLabelInfo(bitmap, imageLength));
            return self();
        }

        public T bitmapList(List<BitmapLabelInfo> bitmaps) {
            // Replaces the contents of the existing list rather than the reference, so the list
            // handed to the helper stays the builder's.
            this.bitmapList.clear();
            this.bitmapList.addAll(bitmaps);
            return self();
        }

        public T printCopies(int count) {
            this.copies = count;
            return self();
        }

        public T isBitmapSame(boolean bitmapSame) {
            this.bitmapSame = bitmapSame;
            return self();
        }

        public T density(int density) {
            // Folds the input into three levels, 0–4 to 0, 5–9 to 1, 10–15 to 2, with values above
            // 15 and negatives also 0; for example 7 gives 1, 12 gives 2 and 20 gives 0.
            if (density <= 4) {
                this.density = 0;
            } else if (density <= 9) {
                this.density = 1;
            } else if (density <= 15) {
                this.density = 2;
            } else {
                this.density = 0;
            }
            return self();
        }

        public T paperType(int paperType) {
            // Starts from gap paper and compares the input with each paper class's type in order;
            // only continuous paper (code 1) turns gap off, and unknown types become 0 with gap
            // on. containsOkMarker and isGapPaperOut depend on the result.
            this.isGapType = true;
            if (paperType == new PaperTypeTattoo().getType()) {
                this.paperType = 3;
            } else if (paperType == new PaperTypeFold().getType()) {
                this.paperType = 2;
            } else if (paperType == new PaperTypeContinuous().getType()) {
                this.paperType = 1;
                this.isGapType = false;
            } else {
                this.paperType = 0;
            }
            return self();
        }

        /**
         * 打印前是否需要先查询打印机状态，默认为true；为true时查询成功后再设置浓度，为false时直接设置浓度
         *
         * @param needStatusBeforePrint 打印前是否需要检测打印机状态
         */
        public T needGetStatusBeforePrint(boolean needStatusBeforePrint) {
            this.needStatusBeforePrint = needStatusBeforePrint;
            return self();
        }

        /**
         * 设置动态获取bitmap的提供者
         */
        public T dynamicBitmapProvider(BitmapProvider bitmapProvider) {
            this.bitmapProvider = bitmapProvider;
            return self();
        }

        /**
         * 设置总bitmap数量 图片动态获取时，必须设置此数量。
         */
        public T totalBitmapCount(int total) {
            this.totalBitmapCount = total;
            return self();
        }

        /**
         * 设置打印速度
         */
        public T speed(int speed) {
            this.speed = speed;
            return self();
        }

        public abstract YXPrinterHelper build();

        /**
         * Subclasses return this, so the base setters keep the subclass type.
         */
        public abstract T self();
    }


    public void prepareDevice() {
        // With the status check on, density is sent only after the printer reports success; with
        // it off, density is sent at once. Speed is not part of this chain.
        if (this.needCheckStatus) {
            checkPrinterStatus();
        } else {
            setDensityCommand();
        }
    }

    public void checkPrinterStatus() {
        // A status error ends the chain with onPrintStatusError and nothing is printed; success
        // continues through onStatusSuccess.
        PrinterStateManager.getInstance(context).getYXPrinterState(new PrinterStateManager.StateCallback() {
            @Override
            public void getError(int error) {
                Logger.d(tag + " 获取印向机器 打印机状态错误:" + error);
                if (null != printCallback) {
                    printCallback.onPrintStatusError(error);
                }
            }

            @Override
            public void getSuccess() {
                onStatusSuccess();
            }

            @Override
            public void getComplete() {
                //need do nothing
            }
        });
    }

    /**
     * 设置速度
     */
    public void setSpeedCommand() {
        // The reply goes to onSpeedSet, an empty hook here, so setting speed does not lead on to
        // printing.
        PrinterManager.getInstance().setSpeed(speed, new PrinterDevice() {
            @Override
            public void readCall(PrintResult taskCallBean) {
                Logger.d(tag + " 设置印向设备 速度回调:" + (taskCallBean != null ? taskCallBean.toString() : ""));
                onSpeedSet(taskCallBean);
            }

            @Override
            public void sendStatus(PrintResult taskCallBean) {
                Logger.d(tag + " 设置印向 设备速度=" + speed + " taskCallBean = " + (taskCallBean != null ? taskCallBean.toString() : ""));
            }
        });
    }

    /**
     * 设置浓度
     */
    public void setDensityCommand() {
        // The read reply, whatever its status, calls onDensitySet and so starts printing; the send
        // acknowledgement is only logged.
        PrinterManager.getInstance().setDensity(density, new PrinterDevice() {
            @Override
            public void readCall(PrintResult taskCallBean) {
                Logger.d(tag + " 设置印向设备 浓度回调:" + (taskCallBean != null ? taskCallBean.toString() : ""));
                onDensitySet(taskCallBean);
            }

            @Override
            public void sendStatus(PrintResult taskCallBean) {
                Logger.d(tag + " 设置印向 设备浓度=" + density + " taskCallBean = " + (taskCallBean != null ? taskCallBean.toString() : ""));
            }
        });
    }

    /**
     * 开始准备打印bitmap
     */
    public final void prepareBitmapPrint() {
        // bitmapSame needs at least one list entry because get(0) throws on an empty list; only
        // that first image is printed, once per copy.
        if (bitmapSame) {
            prepareSingleBitmap(bitmapList.get(0).getBitmap());
        } else {
            prepareBitmapsForPrint();
        }
    }

    /**
     * 浓度设置完成
     */
    public void onDensitySet(PrintResult taskCallBean) {
        prepareAndStartPrint();
    }

    /**
     * 准备打印数据并开始打印
     */
    public void prepareAndStartPrint() {
        prepareBitmapPrint();
        if (null != printCallback) {
            // onPrintReady fires after preparation even when no keys were produced.
            printCallback.onPrintReady();
        }
        // Printing starts at slot 0 only when something was prepared; otherwise it logs and stops
        // here without a failure event.
        if (null != printKeys && printKeys.size() > 0) {
            this.printIndex = 0;
            this.isPrinting = true;
            printNextPage();
        } else {
            Logger.e(tag + " yx 图片数据为空");
        }
    }

    /**
     * Empty hook that subclasses can fill.
     */
    public void onSpeedSet(PrintResult taskCallBean) {

    }

    /**
     * Hook after a good status check; by default it continues with density.
     */
    public void onStatusSuccess() {
        setDensityCommand();
    }

    public final boolean isReadyCode(int statusCode) {
        // NO_POWER still counts as ready, so a resume goes ahead on that code.
        return statusCode == YXPrinterConstant.GET_DEVICES_STATUS.OK || statusCode == YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER;
    }

    public final boolean isCoverOpen(int code) {
        // Groups cover open with paper out; queryStatusAndPrint treats both as not ready.
        return code == YXPrinterConstant.GET_DEVICES_STATUS.IS_OPEN || code == YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER;
    }

    /**
     * 缺纸
     */
    public final boolean isPaperOutStatus(PrintResult taskCallBean) {
        int errorCode = PrinterManager.getInstance().data2Str(taskCallBean).getCode();
        // Paper out can come from any of three code groups: an active report, a print result or a
        // status query.
        return errorCode == YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_PAPER || errorCode == YXPrinterConstant.PRINT_RESULT.NO_PAPER || errorCode == YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER;
    }

    /**
     * 缺纸且为间隙纸
     */
    public final boolean isGapPaperOut(PrintResult taskCallBean) {
        return isPaperOutStatus(taskCallBean) && isGapType;
    }

    /**
     * 间隙纸缺纸且只打印一张
     */
    public final boolean isSingleSheetNoPaper(PrintResult taskCallBean) {
        // Checked first in handlePrintError so a one-slot job's paper out is not reported.
        boolean isNoPaper = isGapPaperOut(taskCallBean) && printCount == 1;
        Logger.d(tag + " 打印状态判断isGapTypeAndSinglePrintNoPaper:" + isNoPaper);
        return isNoPaper;
    }

    public void showProgressDialog(int posi) {
        Logger.d(tag + " 进度弹窗：" + posi);
        if (null == statusDialog) {
            return;
        }
        // context must be an Activity or the cast throws; dialog work is posted to the UI thread,
        // as Android requires for dialog changes, whichever thread calls this.
        Activity ac = (Activity) context;
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress uses posi and the current printCount; the dialog is shown only if
                // hidden, so repeated calls update it in place.
                statusDialog.showProgress(posi, printCount);
                if (!statusDialog.isShowing()) {
                    statusDialog.show();
                }
            }
        });
    }

    public void dismissStatusDialog() {
        Logger.d(tag + " 取消弹窗");
        if (null == statusDialog || !statusDialog.isShowing()) {
            return;
        }
        Activity ac = (Activity) context;
        // A finishing or destroyed activity is skipped because its window may already be gone.
        if (null == ac || ac.isFinishing() || ac.isDestroyed()) {
            return;
        }
        // 确保在主线程中执行 Dialog 的操作
        ac.runOnUiThread(() -> dismissStatusDialogSafely());
    }

    public final void dismissStatusDialogSafely() {
        try {
            // Any exception from dismiss is logged and swallowed.
            statusDialog.dismiss();
        } catch (Exception e) {
            Logger.e(tag + " Dialog dismiss error: " + e.getMessage());
        }
    }

    /**
     * 显示打印错误弹窗。
     */
    public void showErrorDialog(int posi, String errorTitle, String errorDesc) {
        if (null == statusDialog) {
            return;
        }
        Activity ac = (Activity) context;
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the error for posi out of printCount and opens the dialog if it was
                // hidden.
                statusDialog.showError(posi, printCount, errorTitle, errorDesc);
                //报错情况可以弹窗弹出来
                if (!statusDialog.isShowing()) {
                    statusDialog.show();
                }
            }
        });
    }

    public final void notifyPrintFail(int errorIndex, String errorTitle, String errorDesc) {
        // The dialog is queued, then isPrinting is cleared so handlePrintError and statusListener
        // drop further replies, then the listener is told. Counters and keys are kept, unlike
        // stopPrint, so a resume from the dialog continues at the same slot.
        showErrorDialog(errorIndex, errorTitle, errorDesc);
        this.isPrinting = false;
        printCallback.onPrintFail(errorIndex, printCount, errorTitle, errorDesc);
    }

    public void advancePrint() {
        PrinterManager.getInstance();
        // Past the last slot the job ends as a success; printCount 0 makes the last slot −1, so
        // slot 0 already counts as past it.
        if (this.printIndex > this.printCount - 1) {
            stopPrint();
            if (null != printCallback) {
                printCallback.onPrintSuccess();
            }
            return;
        }
        // With printCount 4, replies for slots 0, 1 and 2 each move on and print the next slot;
        // the reply for slot 3 ends the job.
        if (this.printIndex == this.printCount - 1) {
            //全部打印完毕
            stopPrint();
            if (null != printCallback) {
                printCallback.onPrintSuccess();
            }
        } else {
            this.printIndex += 1;
            printNextPage();
        }
    }

    /* *
     * 开关时间设置
     * */
    public interface ShutdownTimeListener {
        void onSetShutdownTimeSuccess();

        void onSetShutdownTimeError();
    }

    /**
     * 印象通设置自动关机时长
     */
    public void setShutdownTime(int time, ShutdownTimeListener listener) {
        // Only the read reply's status decides the outcome, 1 meaning success and anything else
        // error; the listener may be null.
        PrinterManager.getInstance().setShutdownTime(time, new PrinterDevice() {
            @Override
            public void sendStatus(PrintResult taskCallBean) {
                super.sendStatus(taskCallBean);
                Logger.d(tag + " 设置印向设备 关机时长 " + time + "分钟 ： " + taskCallBean.toString());
            }

            @Override
            public void readCall(PrintResult taskCallBean) {
                if (taskCallBean.getStatus() != 1) {
                    Logger.d(tag + " 设置印向设备 关机时长失败, status: " + taskCallBean.getStatus() + " " + taskCallBean.getMsg());
                    if (null != listener) {
                        listener.onSetShutdownTimeError();
                    }
                } else {
                    if (null != listener) {
                        listener.onSetShutdownTimeSuccess();
                    }
                    Logger.d(tag + " 设置印向设备 关机时长成功");
                }
            }
        });
    }

    public interface UpgradeListener {
        void onUpgradeStart();

        void onUpgradeFailed();

        void onUpgradeSuccess();
    }

    /**
     * Set when the OTA dialog is shown and cleared when it is dismissed; progress updates do
     * nothing while it is null.
     */
    public OTAProgressDialog otaDialog;

    private volatile aop.AopJoinPoint showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showOTADialog")
    public void showOTADialog() {
        // The join point is built once, under double-checked locking on this volatile field, and
        // reused; it carries the method name, parameter types and an invoker that runs the body
        // method named in its fourth argument.
        if (showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("print.control.ShowOtaDialogInvoker", YXPrinterHelper.class, "showOTADialog", "showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new print.control.ShowOtaDialogInvoker(), false);
                    showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP")
    public void showOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP() {
        // Creates a new dialog on every call, replacing any earlier reference.
        otaDialog = new OTAProgressDialog(context);
        otaDialog.show();
    }

    private volatile aop.AopJoinPoint showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showProgress")
    public void showProgress(int progress, UpgradeListener callBack) {
        if (showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOPField == null) {
            synchronized (this) {
                if (showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOPField == null) {
                    // The argument types and names given here line up with the values passed to
                    // joinPointExecute below.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("print.control.ShowProgressInvoker", YXPrinterHelper.class, "showProgress", "showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, UpgradeListener.class});
                    joinPoint.setParamNames(new String[]{"progress", "callBack"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new print.control.ShowProgressInvoker(), false);
                    showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOPField = joinPoint;
                }
            }
        }
        showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOPField.joinPointExecute(new Object[]{progress, callBack}, null);
    }

    @annotations.AopAnnotation(keepName = "showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOP")
    public void showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOP(int progress, UpgradeListener callBack) {
        // Progress 0 reports start, 100 closes the dialog and reports success, and values between
        // only move the bar; without a dialog nothing happens, callbacks included.
        if (otaDialog != null) {
            otaDialog.setProgress(progress);
            if (progress == 0) {
                if (null != callBack) {
                    callBack.onUpgradeStart();
                }
            } else if (progress == 100) {
                dismissOTADialog();
                if (null != callBack) {
                    callBack.onUpgradeSuccess();
                }
            }
        }
    }

    private volatile aop.AopJoinPoint dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "dismissOTADialog")
    public void dismissOTADialog() {
        if (dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField == null) {
            synchronized (this) {
                if (dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField == null) {
                    // Same once-built join point pattern as showOTADialog, for dismissal.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("print.control.DismissOtaDialogInvoker", YXPrinterHelper.class, "dismissOTADialog", "dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new print.control.DismissOtaDialogInvoker(), false);
                    dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField = joinPoint;
                }
            }
        }
        dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP")
    public void dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP() {
        // Expects a dialog to exist; clearing the reference makes later progress updates no-ops.
        otaDialog.dismiss();
        otaDialog = null;
    }

    public void upgrade(File file, UpgradeListener listener) {
        // The dialog is shown before the file is read; the file bytes and the type from getOtaType
        // form a single update command.
        showOTADialog();
        byte[] bytes = PathUtils.readFileToByteArrayOrEmpty(file);
        PrintCommand cmd = PrintCommand.update(getOtaType(), bytes);
        PrinterManager.getInstance().update(cmd, new PrintCallback() {
            @Override
            public void onProgress(int progress) {
                // Each progress event drives the dialog and the start and success callbacks.
                showProgress(progress, listener);
            }

            @Override
            public void readCall(PrintResult taskCallBean) {
                super.readCall(taskCallBean);
                Logger.d(tag + " 印向设备 固件升级指令回传： " + taskCallBean.toString());
            }

            @Override
            public void sendStatus(PrintResult taskCallBean) {
                super.sendStatus(taskCallBean);
                Logger.d(tag + " 印向设备 发送固件升级指令 " + taskCallBean.toString());
                // A send status other than 1 reports failure; the dialog is left for showProgress
                // or dismissOTADialog to close.
                if (taskCallBean.getStatus() != 1) {
                    if (null != listener) {
                        listener.onUpgradeFailed();
                    }
                }

            }
        });
    }

    public String getOtaType() {
        // Firmware type tag for the update command; subclasses can override it to supply another
        // tag.
        return "UPDATE_OTA_YXWL_1_YC3121";
    }
}
