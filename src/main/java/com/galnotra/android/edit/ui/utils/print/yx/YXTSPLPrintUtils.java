/*
 * Drives label printing, firmware upgrade and auto-shutdown setup for one printer obtained from
 * PrinterFactory, with PrintBuilder gathering the job settings. A print job runs in a set order:
 * startPrint sends density and speed, then asks for the printer state. If the state is good, the
 * bitmaps are sent to the helper and expanded into imageNames, one entry per page to print. Pages
 * then go out one at a time: a valid reply from the task listener or the global listener calls
 * printNextPage. That method checks the device status before it advances printIndex, and it calls
 * stopPrint after the last page. Errors pass through handleReturnError, which ignores some
 * out-of-paper and unsolicited reports before it shows the failure in the status dialog and tells
 * the callback.
 */
package com.galnotra.android.edit.ui.utils.print.yx;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;

import com.talranex.data.constant.YXPrinterConstant;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.YXResultData;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeFold;
import com.talranex.data.paper.type.PaperTypeTattoo;
import com.talranex.resources.R;
import com.talranex.uitils.ArithUtils;
import com.talranex.uitils.FileUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ResUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.widget.dialog.OTAProgressDialog;
import com.galnotra.android.widget.YXPrintStatusDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.galnotra.android.edit.ui.utils.print.AYPrintUtils.PrintCallback;

import printer.bluetooth.manager.PrinterManager;

import com.galnotra.android.edit.ui.utils.LogUtils;

import printer.sdk.BitmapUtils;
import printer.sdk.AbstractPrinter;
import printer.PrinterFactory;
import printer.sdk.PrinterHelper;
import printer.sdk.PrintCommand;

import printerstate.PrinterStateManager;

import app.callback.PrinterDevice;
import listener.ResultCallback;

import app.print.PrintImage;
import org.apache.commons.lang3.ObjectUtils;
import app.print.PrintResult;


/**
 * Holds the state of one print job, shared by the UI callbacks and the printer callbacks. The
 * constructor registers globalListener and stopPrint unregisters it, and stopPrint also empties
 * the image lists and zeroes copies. After stopPrint the instance has nothing left to print.
 */
public class YXTSPLPrintUtils {
    public String tag = getClass().getSimpleName();
    /**
     * Multiplier applied to a label length or paper length to get the target bitmap height in
     * pixels. For example, a label length of 40 gives 320.
     */
    public int scale = 8;
    /**
     * Passed unchanged to printHelper.setImgData with every image sent.
     */
    public int imageHeight = 127;
    /**
     * Sent to the printer by setPrintSpeed before each job's state check.
     */
    public int speed = 5;

    public YXPrintStatusDialog statusDialog;
    public OTAProgressDialog progressDialog;
    public Context context;
    public List<BitmapLabelInfo> bitmapList;
    public int paperWidth;
    public int paperLength;
    public int copies;
    /**
     * When true, only the first bitmap is sent, sized from paperLength, and it is repeated copies
     * times. When false, every bitmap is sent, each sized from its own label length.
     */
    public boolean isBitmapSame;
    /**
     * Set by PrintBuilder.paperType to 0, 1, 2 or 3. A value of 1 changes how isResponseValid
     * reads replies, and the value is also written into every job by buildPrintTask.
     */
    public int paperMode;
    /**
     * Already mapped to 0, 1 or 2 by PrintBuilder.density before it reaches here.
     */
    public int density;
    // 间隙纸模式
    public boolean isGapType = true;
    public AbstractPrinter printer;
    public PrinterHelper printHelper;
    // 当前打印的序号
    public int printIndex = 0;
    /**
     * Total number of pages in the job, equal to imageNames.size() once the images are prepared.
     * For example, 2 bitmaps and 3 copies give 6.
     */
    public int printCount = 0;
    public PrintCallback printCallback;
    /**
     * Holds one name per page to print, in print order. Each name refers to image data already
     * sent with setImgData, and buildPrintTask prints the name at printIndex.
     */
    public List<String> imageNames;
    // 正在打印
    public boolean isPrinting = false;
    /**
     * Counts consecutive failed status checks in handleStatusError. A successful check resets it
     * to 0, and so does giving up after retryLimit.
     */
    public int retryCount = 0;
    public final int retryLimit = 5;  // 最大重试次数

    /**
     * Copies every setting from the builder, not a snapshot of the list. bitmapList is the
     * builder's own list, so clearing it in stopPrint also empties the builder. Registering
     * globalListener here means printer replies reach this instance even before startPrint is
     * called.
     */
    public YXTSPLPrintUtils(Context context, PrintBuilder builder) {
        this.context = context;
        printHelper = (printer = PrinterFactory.getInstance().getPrinter(1)).getHelper();
        this.paperWidth = PrintBuilder.getWidthMm(builder);
        this.paperLength = PrintBuilder.getLengthMm(builder);
        this.copies = PrintBuilder.getCopies(builder);
        this.bitmapList = PrintBuilder.getBitmaps(builder);
        this.isBitmapSame = PrintBuilder.isSameBitmaps(builder);
        this.paperMode = PrintBuilder.getPaperMode(builder);
        this.density = PrintBuilder.getDensity(builder);
        this.isGapType = PrintBuilder.isGapType(builder);
        statusDialog = new YXPrintStatusDialog(context);
        imageNames = new ArrayList<>();
        PrinterManager.getInstance().addTaskCall(globalListener);
    }

    /**
     * Only readCall decides the outcome: status 1 calls onSetShutdownTimeSuccess and any other
     * status calls onSetShutdownTimeError. sendStatus only logs. Passing a null listener is
     * allowed.
     */
    public void setShutdownTime(final int minutes, ShutdownTimeListener listener) {
        PrinterManager.getInstance().setShutdownTime(minutes, new PrinterDevice() {
            @Override
            public void sendStatus(PrintResult taskCallBean) {
                super.sendStatus(taskCallBean);
                LogUtils.d("设置印向设备 关机时长 " + minutes + "分钟 ： " + taskCallBean.toString());
            }

            @Override
            public void readCall(PrintResult taskCallBean) {
                if (taskCallBean.getStatus() != 1) {
                    LogUtils.d(tag + "设置印向设备 关机时长失败, status: " + taskCallBean.getStatus() + " " + taskCallBean.getMsg());
                    if (listener != null) listener.onSetShutdownTimeError();
                    return;
                }
                if (listener != null) listener.onSetShutdownTimeSuccess();
                LogUtils.d("设置印向设备 关机时长成功");
            }
        });
    }

    /**
     * Opens the OTA progress dialog before the command is sent, because showProgress ignores
     * updates while progressDialog is null. The file bytes are wrapped in an update command under
     * a fixed identifier string. Success is reported through progress reaching 100, not through
     * readCall.
     */
    public void upgrade(File file, UpgradeListener listener) throws Throwable {
        showOTADialog();
        PrintCommand update = PrintCommand.update("UPDATE_OTA_YXWL_1_YC3121",
                FileUtils.readFileToByteArrayOrEmpty(file));
        PrinterManager.getInstance().update(update, new app.callback.PrintCallback() {
            @Override
            public void onProgress(int currentProgress) {
                showProgress(currentProgress, listener);
            }

            @Override
            public void readCall(PrintResult callBean) {
                super.readCall(callBean);
                LogUtils.d("印向设备 固件升级指令回传： " + callBean.toString());
            }

            @Override
            public void sendStatus(PrintResult callBean) {
                super.sendStatus(callBean);
                LogUtils.d("印向设备 发送固件升级指令 " + callBean.toString());
                // A failed send status reports upgrade failure and closes the progress dialog.
                if (callBean.getStatus() != 1) {
                    // The null check stops a second dismiss after a dismiss at 100 or an earlier
                    // failure has already cleared the dialog.
                    if (progressDialog != null) dismissOTADialog();
                    if (listener != null) listener.onUpgradeFailed();
                }
            }
        });
    }

    /**
     * Filled in lazily, once per instance, by showProgress. It is volatile so the double-checked
     * locking below sees a fully built join point.
     */
    private volatile aop.AopJoinPoint showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOPField;

    /**
     * On the first call, this builds a join point that points at ShowProgressInvoker and the
     * hash-suffixed method below. A synchronized second check makes sure only one join point is
     * stored. Every call then passes currentProgress and callBack through joinPointExecute.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "showProgress")
    private void showProgress(int currentProgress, UpgradeListener callBack) {
        if (showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOPField == null) {
            synchronized (this) {
                if (showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.print.yx.ShowProgressInvoker", YXTSPLPrintUtils.class, "showProgress", "showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, UpgradeListener.class});
                    joinPoint.setParamNames(new String[]{"currentProgress", "callBack"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.print.yx.ShowProgressInvoker(), false);
                    showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOPField = joinPoint;
                }
            }
        }
        showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOPField.joinPointExecute(new Object[]{currentProgress, callBack}, null);
    }

    @annotations.AopAnnotation(keepName = "showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOP")
    public void showProgress$$bad76801667e4cddc8c202b178a5bf44$$AndroidAOP(int currentProgress, UpgradeListener callBack) {
        if (progressDialog != null) {
            progressDialog.setProgress(currentProgress);
            if (currentProgress == 0) {
                if (callBack != null) callBack.onUpgradeStart();
            } else if (currentProgress == 100) {
                dismissOTADialog();
                if (callBack != null) callBack.onUpgradeSuccess();
            }
        }
    }

    private volatile aop.AopJoinPoint showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField;

    /**
     * Uses the same lazy join-point setup as showProgress but with no arguments. It routes through
     * ShowOTADialogInvoker to the hash-suffixed method that creates the dialog.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "showOTADialog")
    private void showOTADialog() throws Throwable {
        if (showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.print.yx.ShowOTADialogInvoker", YXTSPLPrintUtils.class, "showOTADialog", "showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.print.yx.ShowOTADialogInvoker(), false);
                    showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP")
    public void showOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP() {
        // A new dialog is built on each upgrade. If an old one is still showing, its reference is
        // overwritten here.
        progressDialog = new OTAProgressDialog(context);
        progressDialog.show();
    }

    private volatile aop.AopJoinPoint dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField;

    /**
     * Uses the same lazy join-point setup as showOTADialog and routes through
     * DismissOTADialogInvoker.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "dismissOTADialog")
    private void dismissOTADialog() {
        if (dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField == null) {
            synchronized (this) {
                if (dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.print.yx.DismissOTADialogInvoker", YXTSPLPrintUtils.class, "dismissOTADialog", "dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.print.yx.DismissOTADialogInvoker(), false);
                    dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField = joinPoint;
                }
            }
        }
        dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP")
    public void dismissOTADialog$$8545241c5099c16257d8056524c6dd1f$$AndroidAOP() {
        // The field must be non-null here, so callers check it first. Setting it to null
        // afterwards is what turns off showProgress and the failure-path dismiss.
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Density and speed are only sent, and nothing waits for their replies. Printing itself starts
     * only from the success branch of checkPrinterState.
     */
    public void startPrint(PrintCallback printCallback) {
        this.printCallback = printCallback;
        setPrintDensity();
        setPrintSpeed();
        // 查询打印机状态
        checkPrinterState();
        // The dialog buttons map to cancel with confirmation, continue after the current page, and
        // resend the current page. Resending works because printNextImage prints imageNames at the
        // unchanged printIndex.
        statusDialog.setOnClickListener(new YXPrintStatusDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }

            @Override
            public void onPrintNext() {
                printNextPage();
            }

            @Override
            public void onPrintPresent() {
                printNextImage();
            }
        });

    }

    /**
     * Dismisses the status dialog, then wipes the job. Setting isPrinting to false makes
     * handleReturnError and globalListener ignore any late replies. Removing globalListener undoes
     * the registration made in the constructor.
     */
    public void stopPrint() {
        cancelPrint();
        // This is the builder's list, so the builder is emptied as well.
        bitmapList.clear();
        imageNames.clear();
        copies = printIndex = printCount = 0;
        printHelper.stopPrint();
        isPrinting = false;
        PrinterManager.getInstance().removeTaskCall(globalListener);
    }

    /**
     * The getError branch reports the code to the callback and never starts printing. getComplete
     * does nothing.
     */
    public final void checkPrinterState() {
        PrinterStateManager.getInstance(context).getYXPrinterState(new PrinterStateManager.StateCallback() {
            @Override
            public void getSuccess() {
                // 准备打印 - 获取印向打印机状态
                beginPrinting();
            }

            @Override
            public void getError(int errorCode) {
                LogUtils.d("获取印向机器 打印机状态错误:" + errorCode);
                // 回调失败
                if (printCallback != null) printCallback.onPrintStatusError(errorCode);
            }

            @Override
            public void getComplete() {
            }
        });
    }

    /**
     * showStatusDialog fills imageNames first, so the size check here tells whether anything was
     * prepared. For example, if isBitmapSame is set and the first bitmap is recycled, nothing is
     * added, so only an error is logged and no page is sent.
     */
    public final void beginPrinting() {
        showStatusDialog();
        // 开始准备打印
        if (printCallback != null) printCallback.onPrintReady();
        if (imageNames != null && imageNames.size() > 0) {
            printIndex = 0;
            isPrinting = true;
            updateProgressDialog(0);
            printNextImage();
        } else {
            LogUtils.e(tag + " yx 图片数据为空");
        }
    }

    /**
     * The speed reply is only logged. The job does not depend on it.
     */
    public final void setPrintSpeed() {
        PrinterManager.getInstance().setSpeed(speed, new PrinterDevice() {
            @Override
            public void readCall(PrintResult taskCallBean) {
                LogUtils.d("设置印向设备 速度回调:" + (taskCallBean != null ? taskCallBean.toString() : ""));
                // Printing starts only from checkPrinterState on success, not from the speed reply.
            }

            @Override
            public void sendStatus(PrintResult taskCallBean) {
            }
        });
    }

    /**
     * Sends the 0 to 2 value chosen by PrintBuilder.density. The reply is only logged.
     */
    public final void setPrintDensity() {
        PrinterManager.getInstance().setDensity(density, new PrinterDevice() {
            @Override
            public void readCall(PrintResult taskCallBean) {
                LogUtils.d("设置印向设备 浓度回调:" + (taskCallBean != null ? taskCallBean.toString() : ""));
            }

            @Override
            public void sendStatus(PrintResult taskCallBean) {
            }
        });
    }

    /**
     * Casts context to Activity to reach the UI thread, so context must be an Activity or the cast
     * throws. The dialog is shown on the first update if it is not already visible.
     */
    public final void updateProgressDialog(final int progress) {
        LogUtils.d(tag + " 进度弹窗：" + progress);
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusDialog.showProgress(progress, printCount);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Despite its name, this prepares the page images and fills imageNames and printCount. It does
     * not open the dialog. With isBitmapSame, bitmapList must hold at least one entry.
     */
    public final void showStatusDialog() {
        if (isBitmapSame) {
            Bitmap bitmap = bitmapList.get(0).getBitmap();

            printSingleBitmap(bitmap);
        }
        else {
            // 准备图片
            prepareImages();
        }
    }

    // 准备打印的图片
    public final void prepareImages() {
        // An empty or null list leaves imageNames and printCount unchanged.
        if (bitmapList != null && bitmapList.size() > 0) {
            imageNames.clear();
            List<String> tempNames = new ArrayList<>();

            for (int i = 0; i < bitmapList.size(); i++) {


                Bitmap bitmap = bitmapList.get(i).getBitmap();
                float labelLength = bitmapList.get(i).getLabelLength();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // 按标签长度计算目标高度
                int newH = (int) ArithUtils.multiply(labelLength, (scale));
                Bitmap finalBitmap = bitmap;

                // The index plus the current time in milliseconds keeps names distinct between
                // bitmaps and between jobs.
                String imgName = "yx_Print_Bitmap_" + i + "_" + System.currentTimeMillis();
                tempNames.add(imgName);
                Bitmap resizedBitmap =  finalBitmap;
                // Pads short bitmaps to the label height and centres them vertically. For example,
                // a label length of 40 gives 320, so a 300-pixel-high bitmap is offset by 10.
                // Taller bitmaps are sent unchanged and are not cut.
                if (newH > h) {
                     // 高度不足时按差值的一半偏移
                     resizedBitmap = BitmapUtils.OffsetBitmap(
                             finalBitmap,
                             w, newH, 0, ArithUtils.divide(ArithUtils.subtract(newH, h), 2, Integer.valueOf(0))
                     );
                }

                PrintImage imgData = new PrintImage(imgName, resizedBitmap);

                LogUtils.d(tag + " yx 打印  bitmap width: " + w + " height: " + h);
                // 发送图片数据
                printHelper.setImgData(imageHeight, imgData);
            }

            // Each copy repeats the whole set in order, so the job is collated. For example, 2
            // bitmaps and 3 copies give n0, n1, n0, n1, n0, n1, and printCount becomes 6.
            int finalCount = copies;

            // 准备 finalCount 份（即份数）
            for (int i = 0; i < finalCount; i++) {
                imageNames.addAll(tempNames);
            }

            // 更新 printCount
            printCount = finalCount * tempNames.size();
        }
    }

    /**
     * Sends the image data once and then lists the same name copies times. For example,
     * paperLength 50 gives a target height of 400, and copies 2 gives the names n, n and a
     * printCount of 2. A null or recycled bitmap leaves imageNames untouched.
     */
    public final void printSingleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // 按纸张长度计算目标高度
            int newH = ArithUtils.multiply(paperLength, (scale));
            Bitmap finalBitmap = bitmap;

            String imgName = "yx_print_bitmap_" + System.currentTimeMillis();

            Bitmap resizedBitmap =  finalBitmap;
            if (newH > h) {
                // 高度不足时按差值的一半偏移
                resizedBitmap = BitmapUtils.OffsetBitmap(
                        finalBitmap,
                        w, newH, 0, ArithUtils.divide(ArithUtils.subtract(newH, h), 2, Integer.valueOf(0))
                );
            }

            PrintImage imgData = new PrintImage(imgName, resizedBitmap);

            LogUtils.d(tag + " yx 打印  bitmap width: " + w + " height: " + h);
            // 发送图片数据
            printHelper.setImgData(imageHeight, imgData);

            imageNames.clear();
            for (int i = 0; i < copies; i++) {
                imageNames.add(imgName);
            }

            printCount = copies;
        }
    }


    /**
     * Builds one page job with taskListener attached, so that listener receives this page's
     * replies. fixedPoint is added only for gap-style paper. printIndex must be below
     * imageNames.size().
     */
    public final PrinterHelper.JobBuilder buildPrintTask() {
        PrinterHelper.JobBuilder task = printHelper.build(taskListener);
        task.CreatePage(paperWidth, paperLength);
        task.paperType(paperMode);
        //标签纸模式
        if (isGapType) {
            task.fixedPoint();
        }
        task.cls();
        task.printImg(imageNames.get(printIndex));
        return task;
    }

    /**
     * A page reply has arrived for printIndex. If it was the last page (for example, index 5 of
     * 6), the job ends. Otherwise the device status is queried before the next page is sent. An
     * index past the end also ends the job as a success.
     */
    public final void printNextPage() {
        PrinterManager manager = PrinterManager.getInstance();
        if (printIndex <= printCount - 1) {
            if (printIndex == printCount - 1) {
                stopPrint();
                if (printCallback != null) printCallback.onPrintSuccess();
            } else {
                // Only a reply with an OK or NO_POWER code moves to the next page and clears
                // retryCount. Any other reply, or a null parse result, goes into the retry path.
                manager.getStatus(new PrinterDevice() {
                    @Override
                    public void readCall(PrintResult taskCallBean) {
                        LogUtils.d(tag + " 上一份打印完毕，查询状态：" + taskCallBean.toString());
                        YXResultData data = manager.data2Str(taskCallBean);
                        // 设备处于可继续状态时打印下一张
                        if (data != null && isBusyStatus(data.getCode())) {
                            printIndex++;
                            // 打印下一张
                            printNextImage();
                            // 重置重试次数
                            retryCount = 0;
                        } else {
                            handleStatusError(taskCallBean);
                        }
                    }
                });
            }
        } else {
            stopPrint();
            if (printCallback != null) printCallback.onPrintSuccess();
        }
    }

    /**
     * Returns true when the status code allows the next page to print, which is OK or NO_POWER,
     * and false for anything else.
     */
    public final boolean isBusyStatus(int code) {
        return code == YXPrinterConstant.GET_DEVICES_STATUS.OK || code == YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER;
    }

    /**
     * Waits 400 ms on the calling thread, then calls printNextPage again for the same printIndex,
     * which sends another status query. retryCount is raised only after that call returns. Once
     * retryLimit (5) is reached, the error is reported for the current page and the count is
     * reset.
     */
    public final void handleStatusError(PrintResult taskCallBean) {
        if (retryCount < retryLimit) {
            LogUtils.d(tag + " printYXImage 获取状态结果异常，第 " + (retryCount + 1) + " 次尝试重新请求该方法");
            try {
                // 等待 400ms 后重试请求
                Thread.sleep(400);
            } catch (InterruptedException e) {
                // 忽略中断
            } finally {
                // 5 次内如果请求成功，则继续打印下一张，如果请求失败则报错
                printNextPage();
                retryCount++;
            }
        } else {
            LogUtils.d(tag + " printYXImage 获取状态结果异常，5 次尝试重新请求状态完毕，直接报错");
            handleReturnError(printIndex, taskCallBean);
            retryCount = 0;
        }
    }

    /**
     * Sends the page at printIndex if one remains. An index at or past the end of imageNames ends
     * the job as a success.
     */
    public final void printNextImage() {
        PrinterManager manager = PrinterManager.getInstance();
        if (printIndex < imageNames.size()) {
            manager.writeYinXiangBuild(buildPrintTask());
        } else {
            stopPrint();
            if (printCallback != null) printCallback.onPrintSuccess();
        }
    }


    /**
     * Gets every read reply from the manager while the job is registered, not just this job's page
     * replies. A status of 1 with a valid body advances only while isPrinting is true. Every other
     * case goes to handleReturnError, which itself returns early when no job is running.
     */
    public PrinterDevice globalListener = new PrinterDevice() {
        @Override
        public void readCall(PrintResult bean) {
            // The parsed code and the hex form are only logged here, and the decision below uses
            // the raw status and body.
            int code = PrinterManager.getInstance().data2Str(bean).getCode();
            String hexStr = HexUtils.str2HexStr(bean.getData());
            LogUtils.d(tag + "\r\n全局监听 读取回调:" + bean.toString()
                    + "\r\nyxErrorCode:" + code + "\r\nHexStr:" + hexStr);
            if (bean.getStatus() != 1) {
                handleReturnError(printIndex, bean);
            } else if (isResponseValid(bean) && isPrinting) {
                printNextPage();
            } else {
                handleReturnError(printIndex, bean);
            }
        }

        @Override
        public void sendStatus(PrintResult bean) {
            LogUtils.d(tag + " 全局监听 发送回调:" + bean.toString());
        }
    };

    /**
     * Attached to each page job by buildPrintTask. Both callbacks return early once stopPrint has
     * cleared imageNames. timeOut sets how long one page may take.
     */
    public ResultCallback taskListener = new ResultCallback() {
        @Override
        public void sendStatus(PrintResult taskCallBean) {
            LogUtils.d(tag + " printYXImage 打印回调 >>>  单任务打印 sendStatus " + taskCallBean);
            if (imageNames.size() == 0) return;
            LogUtils.d(tag +
                    " printYXImage 打印回调 >>>  " +
                    "sendStatus printIndex:" + printIndex +
                    " mPrintCount:" + printCount);
            // The dialog shows printIndex as pages done, so the page being sent is not yet
            // counted.
            updateProgressDialog(printIndex);
            if (printCallback != null)
                printCallback.onPrintProgress(printIndex, printCount);
            //  异常处理
            if (taskCallBean.getStatus() != 0x01) {
                // A failed send is reported for the page at printIndex.
                handleReturnError(printIndex, taskCallBean);
            }
        }

        @Override
        public void readCall(PrintResult taskCallBean) {
            LogUtils.d(tag + " printYXImage 打印回调 >>>  单任务打印 readCall " + taskCallBean);
            if (imageNames.size() == 0) return;
            // Replies without data, or of any type other than PRINT_IMG, are ignored here. This
            // means density, speed and status replies never advance the job through this listener.
            if (taskCallBean.getData() == null) return;
            // 只处理打印图片的回调
            if (!ObjectUtils.equals(taskCallBean.getType(), "PRINT_IMG")) return;
            LogUtils.d(tag + " printYXImage 打印回调 >>>  " + "printIndex:" + printIndex + " mPrintCount:" + printCount);
            if (taskCallBean.getStatus() == 0x01) {
                // 根据数据格式 判断 格式合法
                if (isResponseValid(taskCallBean)) {
                    // 打印下一页
                    printNextPage();
                } else {
                    handleReturnError(printIndex, taskCallBean);
                }
            } else {
                handleReturnError(printIndex, taskCallBean);
            }
        }

        // Allows 240 ms for each unit of paperLength, with a floor of 5000. For example, a length
        // of 30 gives 7200, and any length up to 20 gives 5000, since 20 × 240 is 4800.
        @Override
        public int timeOut() {
            // 超时时间随纸张长度增加，最少 5000
            return Math.max(paperLength * 60 * 4, 5000);
        }
    };

    // 判断 打印状态 是否正确
    public final boolean isResponseValid(PrintResult taskCallBean) {
        // In continuous mode (paperMode 1), a reply is valid if it is the single byte 0xAA, or if
        // it is 3 bytes long and the last byte is 0xAA. Other modes need the bytes 0x4F 0x4B to
        // appear next to each other anywhere in the body. Empty data is never valid.
        boolean isValid = false;
        byte[] data = taskCallBean.getData();
        if (paperMode == 1) {
            // 连续纸模式
            isValid = (data.length == 1 && (data[0] & 0xFF) == 0xAA) || ((data.length == 3 && (data[2] & 0xFF) == 0xAA));
        } else {
            // 查找 "OK" 的 ASCII 值组成的字节序列  0x4F 0x4B
            for (int i = 0; i < data.length - 1; i++) {
                // The loop stops one byte before the end, so a 1-byte body cannot match.
                if (data[i] == 0x4F && data[i + 1] == 0x4B) {
                    // 找到 "OK"
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    // 回传异常处理
    public final void handleReturnError(int printIndex, PrintResult callBean) {
        // The early return makes errors that arrive after stopPrint, or before beginPrinting, do
        // nothing. It also makes sure reportPrintFail below always has a callback.
        if (printCallback == null || !isPrinting) return;
        int code = PrinterManager.getInstance().data2Str(callBean).getCode();
        LogUtils.d(tag + " 回传异常处理  >>>  errorCode:" + code);
        // The checks run in order, so an out-of-paper report on gap paper is never passed to the
        // generic mapping. With a single page it is ignored. With several pages it is reported
        // only for pages before the last one, because running out of paper after the final page is
        // expected.
        if (isSingleSheetOutOfPaper(callBean)) {
            // 只打印一张时报缺纸，不处理
            LogUtils.d(tag + " 回传异常处理 单张纸 只打印一张的时候 报缺纸 ");
        } else if (isGapOutOfPaper(callBean) && printCount > 1) {
            LogUtils.d(tag + " 回传异常处理 单张纸 打印多张的时候 报缺纸 ");
            // 非最后一张时报缺纸
            if (printIndex != printCount - 1) {
                reportPrintFail(printIndex, ResUtils.getString(R.string.str_printer_out_of_paper), ResUtils.getString(R.string.str_printer_error_ran_out_of_paper));
            }
        } else if (isUnsolicitedReport(callBean)) {
            LogUtils.d(tag + " 回传异常处理 无意义主动上报");
        } else {
            // Any code that is not handled above is turned into a title and message by
            // PrintHelper, then shown and sent to the callback.
            LogUtils.d(tag + " 回传异常处理 统一异常处理");
            Pair<String, String> pair = PrintHelper.getYXPrintErrorString(code);
            reportPrintFail(printIndex, pair.first, pair.second);
        }
    }

    // 间隙纸只打印一张时缺纸
    public final boolean isSingleSheetOutOfPaper(PrintResult taskCallBean) {
        // True only for an out-of-paper code on gap-style paper in a job of exactly one page.
        boolean result = isGapOutOfPaper(taskCallBean) && printCount == 1;
        LogUtils.d(tag + " 打印状态判断isGapTypeAndSinglePrintNoPaper:" + result);
        return result;
    }

    // 判断是否是间隙纸模式时缺纸
    public final boolean isGapOutOfPaper(PrintResult taskCallBean) {
        // Continuous paper (isGapType false) never counts here. Its out-of-paper codes fall
        // through to the generic error path.
        return isOutOfPaperCode(taskCallBean) && isGapType;
    }

    // 缺纸状态码
    public final boolean isOutOfPaperCode(PrintResult taskCallBean) {
        // Accepts the no-paper code from any of three groups: active reports, print results and
        // status queries. This is because the same condition can come back through each path.
        int code = PrinterManager.getInstance().data2Str(taskCallBean).getCode();
        return code == YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_PAPER || code == YXPrinterConstant.PRINT_RESULT.NO_PAPER || code == YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER;
    }

    // 无意义的主动上报
    public final boolean isUnsolicitedReport(PrintResult taskCallBean) {
        byte[] buffer = taskCallBean.getData();
        // Needs more than 10 bytes of data, plus either the first byte equal to 0x1A or the second
        // byte equal to 0x01. Null or shorter bodies never match.
        return buffer != null && buffer.length > 10 && (buffer[0] == 0x1A || buffer[1] == 0x01);
    }

    // 关闭状态弹窗
    public final void cancelPrint() {
        LogUtils.d(tag + " 取消弹窗");
        // Dismisses only if the dialog is showing and the Activity is still alive. Posting to a
        // finishing or destroyed Activity is skipped.
        if (statusDialog != null && statusDialog.isShowing()) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(this::dismissStatusDialog);
            }
        }
    }

    // 取消打印弹窗
    public void showCancelDialog() {
        // Cancel only closes this confirmation. Confirm stops the job first and then calls
        // onPrintCancel, so the callback sees a job that has already been torn down.
        new CoolDialog.Builder(context)
                .setTitle(context.getString(R.string.str_hint))
                .setMessage(context.getString(R.string.str_print_cancel_tip))
                .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_B5B5B5),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setSure(context.getString(R.string.str_sure), context.getResources().getColor(R.color.app_color),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                stopPrint();
                                if (printCallback != null) printCallback.onPrintCancel();
                            }
                        }).
                build().show();
    }

    /**
     * Shows the error in the status dialog, then passes the failed index and total to the
     * callback. The job is not stopped, so the dialog buttons decide what happens next.
     */
    public final void reportPrintFail(int printIndex, String title, String msg) {
        showPrintError(printIndex, title, msg);
        printCallback.onPrintFail(printIndex, printCount, title, msg);
    }

    /**
     * 回传数据异常弹窗提示
     * 用来 统一展示 回传数据异常 的弹窗UI
     */
    public final void showPrintError(int completedPages, final String title, final String tipString) {
        // Like updateProgressDialog, this needs context to be an Activity. completedPages receives
        // the failing printIndex.
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusDialog.showError(completedPages, printCount, title, tipString);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Any exception from dismiss is logged and swallowed, so it never escapes the UI-thread
     * Runnable.
     */
    public final void dismissStatusDialog() {
        try {
            statusDialog.dismiss();
        } catch (Exception e) {
            LogUtils.e("Dialog dismiss error: " + e.getMessage());
        }
    }

    /**
     * Collects job settings with defaults: 1 copy, same bitmap, gap paper (mode 0) and density 1.
     * The constructor reads them through the static getters.
     */
    public static class PrintBuilder {
        public Context context;
        public List<BitmapLabelInfo> bitmaps;
        public int widthMm;
        public int lengthMm;
        public int copies = 1;
        public String tag = getClass().getSimpleName();
        public boolean isBitmapSame = true;
        public int paperMode = 0;
        public int density = 1;
        public boolean isGapType = true;
        public boolean isShowError = true;

        public PrintBuilder(Context context) {
            this.context = context;
            bitmaps = new ArrayList<>();
        }

        /**
         * The length passed here is stored as the label length that prepareImages multiplies by
         * scale.
         */
        public PrintBuilder addBitmap(Bitmap bitmap, float paperLength) {
            bitmaps.add(new BitmapLabelInfo(bitmap, paperLength));
            return this;
        }

        /**
         * Replaces the current entries with copies of the references in the given list. The
         * builder keeps its own list.
         */
        public PrintBuilder bitmapList(List<BitmapLabelInfo> bitmapList) {
            bitmaps.clear();
            bitmaps.addAll(bitmapList);
            return this;
        }


        public PrintBuilder paperWidth(int paperWidth) {
            this.widthMm = paperWidth;
            return this;
        }

        public PrintBuilder paperLength(int paperLength) {
            this.lengthMm = paperLength;
            return this;
        }

        public PrintBuilder printCopies(int copies) {
            this.copies = copies;
            return this;
        }

        public PrintBuilder isBitmapSame(boolean isBitmapSame) {
            this.isBitmapSame = isBitmapSame;
            return this;
        }

        /**
         * isGapType is reset to true first, so only the last call counts. For example, calling
         * with the continuous type and then the tattoo type gives mode 3 with gap behaviour.
         */
        public PrintBuilder paperType(int type) {
            isGapType = true;
            if (type == new PaperTypeTattoo().getType()) {
                // 纹身纸模式
                this.paperMode = 3;
            } else if (type == new PaperTypeFold().getType()) {
                // 折叠纸模式
                this.paperMode = 2;
            } else if (type == new PaperTypeContinuous().getType()) {
                // 连续纸模式
                this.paperMode = 1;
                this.isGapType = false;
            } else {
                // 间隙纸模式
                this.paperMode = 0;
            }
            return this;
        }

        /**
         * Maps a wider scale onto three levels. For example, 3 gives 0, 7 gives 1, 12 gives 2, and
         * anything above 15 falls back to 0.
         */
        public PrintBuilder density(int density) {
            if (density <= 4) {
                //  浅
                this.density = 0;
            } else if (density <= 9) {
                this.density = 1;
            } else if (density <= 15) {
                this.density = 2;
            } else {
                this.density = 0;
            }
            return this;
        }

        public YXTSPLPrintUtils build() {
            return new YXTSPLPrintUtils(context, this);
        }

        public static int getWidthMm(PrintBuilder builder) {
            return builder.widthMm;
        }

        public static int getLengthMm(PrintBuilder builder) {
            return builder.lengthMm;
        }

        public static int getCopies(PrintBuilder builder) {
            return builder.copies;
        }

        /**
         * Returns the builder's own list, not a copy, so the print instance and the builder share
         * it.
         */
        public static List getBitmaps(PrintBuilder builder) {
            return builder.bitmaps;
        }

        public static boolean isSameBitmaps(PrintBuilder builder) {
            return builder.isBitmapSame;
        }

        public static int getPaperMode(PrintBuilder builder) {
            return builder.paperMode;
        }

        public static boolean isGapType(PrintBuilder builder) {
            return builder.isGapType;
        }

        public static int getDensity(PrintBuilder builder) {
            return builder.density;
        }
    }

    /**
     * Used by upgrade. Start and success come from progress values 0 and 100, and failure comes
     * from a failed send status.
     */
    public interface UpgradeListener {
        void onUpgradeStart();

        void onUpgradeSuccess();

        void onUpgradeFailed();
    }

    /**
     * Used by setShutdownTime, which calls exactly one of these methods per reply when a listener
     * is given.
     */
    public interface ShutdownTimeListener {
        void onSetShutdownTimeSuccess();

        void onSetShutdownTimeError();
    }
}
