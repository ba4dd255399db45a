/*
 * Runs a label print job on a connected printer, sending each image once per copy. The constructor
 * copies the Builder's settings. startPrint then starts a chain of asynchronous callbacks: printer
 * status check, chunk-size query, paper-type setup, and finally one bitmap send per slot.
 * sendIndex counts slots from 0 up to printCount - 1. Each successful write moves it on through
 * printNextCopy, and the last slot reports success and resets the counters. A YXPrintStatusDialog
 * shows progress and errors on the UI thread, and its cancel, current-page and next-page buttons
 * feed back into the same status check; for single-sheet paper the chain pauses after each page
 * until one is pressed.
 */
package com.galnotra.android.edit.ui.utils.print;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.ChunkedDataSender;
import com.galnotra.android.base_lib.print.manager.PrintESCManager;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.widget.YXPrintStatusDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aop.AopJoinPoint;

import aopkeep.AopKeep;

import log.LogUtil;

import app.callback2.TaskListener;

import callback.BitmapProvider;

import printer.PrinterManager;

import printer.command.PrinterCommand;

import print.control.PrintEventListener;

import app.print.aop.YZYCancelButtonInvoker;
import app.print.aop.YZYCancelDialogInvoker;
import app.print.aop.YZYDelayDismissInvoker;

public class YZYDocumentPrintUtils {

    /**
     * Copies of each image. The constructor always overwrites this default of 1 with the Builder's
     * value, and stopPrint sets it to 0.
     */
    private int printCopies = 1;
    /**
     * Join point for controlCancelButton, built on first call under double-checked locking;
     * volatile so another thread never sees a half-configured object.
     */
    private volatile AopJoinPoint controlCancelButtonJoinPoint;


    private Context context;
    /**
     * This is the Builder's list object itself, not a copy, so stopPrint's clear() also empties a
     * list passed in through withBitmapList. In dynamic mode, images fetched from the provider are
     * appended here in request order.
     */
    private List<BitmapLabelInfo> bitmapList;
    /**
     * When true, every slot prints the image at index 0, whatever sendIndex is.
     */
    private boolean isBitmapSame = true;
    /**
     * In the shown code density, paperWidth and paperLength are only read by the constructor's log
     * line.
     */
    private int density = 10;
    private int paperWidth;
    private int paperLength;
    private TSPLPrintData printData;
    private PrinterManager printerManager;
    private PrintESCManager escManager;
    /**
     * Compared against PaperTypeSingleSheet's type to decide whether to wait between pages; also
     * sent to the printer and to ChunkedDataSender during setup.
     */
    private int paperType;// 纸张类型
    /*mSendIndex 发送的第几张，0表示第一张*/
    private int sendIndex = 0;
    /**
     * Created in the constructor and shown or dismissed only through runOnUiThread, which is why
     * context must be an Activity.
     */
    private YXPrintStatusDialog statusDialog;

    /**
     * Set by startPrint; notifyPrintFail uses it without a null check, so reaching that method
     * assumes startPrint has run.
     */
    private PrintEventListener callBack;
    private BitmapProvider bitmapProvider;
    /**
     * Number of distinct images a dynamic provider can supply. printCount becomes this times
     * printCopies, and a request index at or past it ends the job.
     */
    private int totalBitmapCount = 0;
    /**
     * Total send slots, set in beginPrinting; for example 3 images with 2 copies gives 6 slots,
     * sendIndex 0 to 5.
     */
    private int printCount = 0;

    /**
     * Selects what checkPrinterState does once the printer is usable. Default runs the full setup
     * chain, CURRENT_PRINT resends the current slot, and NEXT_PRINT moves to the next slot;
     * getValue is not read within this class.
     */
    public enum StatePurpose {
        // 默认
        Default(0),
        // 点击打印当前页
        CURRENT_PRINT(1),
        // 点击打印下一步
        NEXT_PRINT(2);

        private int value;

        StatePurpose(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Cached join point for showCancelDialog, built lazily like the other two join points.
     */
    private volatile AopJoinPoint showCancelDialogJoinPoint;

    /**
     * 显示取消弹窗
     */
    @MainThread
    @AopKeep(keepName = "showCancelDialog")
    public void showCancelDialog() {
        // Builds the join point once, naming the companion method that holds the dialog code and
        // YZYCancelDialogInvoker as its invoke method, then executes the call through it.
        try {
            if (showCancelDialogJoinPoint == null) {
                synchronized (this) {
                    if (showCancelDialogJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_utils_print_YZYDocumentPrintUtils$Invoke1b5ff4a6f85b1fa0bdd7759f4ecc9c75",
                                YZYDocumentPrintUtils.class, "showCancelDialog",
                                "showCancelDialog$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new YZYCancelDialogInvoker(), false);
                        showCancelDialogJoinPoint = joinPoint;
                    }
                }
            }
            showCancelDialogJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            // rethrow$ lets checked throwables from the join point leave this method unchanged and
            // unwrapped.
            throw rethrow$(throwable);
        }
    }

    @AopKeep(keepName = "showCancelDialog$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP")
    public final void showCancelDialog$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP() {
        // Confirmation dialog. The cancel button only closes it; the sure button closes it,
        // switches the status dialog to its cancel state, stops the job with the ESC cancel flag
        // and reports onPrintCancel.
        new CoolDialog.Builder(context).setTitle(context.getString(R.string.str_hint))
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
                                // showPocketCancel runs before stopPrint because stopPrint(true)
                                // dismisses the status dialog only through the delayed
                                // delayDismiss, so the cancel state stays visible until then.
                                statusDialog.showPocketCancel();
                                stopPrint();
                                if (callBack != null) {
                                    callBack.onPrintCancel();
                                }
                            }
                        }).build().show();
    }


    private volatile AopJoinPoint delayDismissJoinPoint;

    /**
     * 延迟关闭进度弹窗
     */
    @Delay(delay = 1500, id = "delayDismiss")
    @AopKeep(keepName = "delayDismiss")
    private void delayDismiss() {
        // Executes through the join point rather than dismissing directly, so the 1500 ms delay
        // named in @Delay can apply before the companion method runs.
        try {
            if (delayDismissJoinPoint == null) {
                synchronized (this) {
                    if (delayDismissJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_utils_print_YZYDocumentPrintUtils$Invoke2af9463d9a1d2d3848ddc2b91cf674c4",
                                YZYDocumentPrintUtils.class, "delayDismiss",
                                "delayDismiss$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new YZYDelayDismissInvoker(), false);
                        delayDismissJoinPoint = joinPoint;
                    }
                }
            }
            delayDismissJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @AopKeep(keepName = "delayDismiss$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP")
    public final void delayDismiss$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP() {
        // The dismissal itself, reached once the delayed call fires.
        dismissStatusDialog();
    }

    /**
     * Null-safe check of the status dialog's visibility.
     */
    public boolean isPrintDialogShowing() {
        return statusDialog != null && statusDialog.isShowing();
    }

    /**
     * bitmapList and printData must be non-null here, because the log line calls size() and
     * toString() on them. PrinterManager and PrintESCManager are fetched through getInstance, so
     * jobs share those managers.
     */
    public YZYDocumentPrintUtils(Builder builder) {
        context = builder.context;
        density = builder.density;
        printCopies = builder.printCopies;
        bitmapList = builder.bitmapList;
        isBitmapSame = builder.isBitmapSame;
        paperWidth = builder.paperWidth;
        paperLength = builder.paperLength;
        printData = builder.printData;
        paperType = builder.paperType;
        LogUtil.d("density:%d  printCopies:%d   bitmapList:%d  isBitmapSame:%b   paperWidth:%d    paperLength:%d   paperType:%d\nprintData:%s",
                density, printCopies, bitmapList.size(), isBitmapSame, paperWidth, paperLength, paperType, printData.toString());
        printerManager = PrinterManager.getInstance(context);
        bitmapProvider = builder.bitmapProvider;
        totalBitmapCount = builder.totalBitmapCount;
        statusDialog = new YXPrintStatusDialog(context);
        escManager = PrintESCManager.getInstance(context);
    }

    /**
     * Used for user cancellation: dismissal is delayed and the ESC cancel flag is set.
     */
    public void stopPrint() {
        stopPrint(true);
    }

    /**
     * 停止打印
     */
    public void stopPrint(boolean isSendESC) {
        // isSendESC true is the cancel path with a delayed dismissal; false is normal completion
        // or a failure, which dismisses at once and sends no cancel.
        if (isSendESC) {
            //取消弹窗
            this.delayDismiss();
        } else {
            dismissStatusDialog();
        }
        // Emptying the list is what makes a pending onSuccess callback return early instead of
        // advancing to the next slot.
        if (bitmapList != null) {
            //清除list相关数据
            bitmapList.clear();
        }
        // Resetting the counters means a late callback computes isLastIndexAndCopies against
        // printCount 0.
        printCopies = 0;
        sendIndex = 0;
        printCount = 0;
        // Only on the cancel path does the ESC manager get its cancel flag.
        if (isSendESC) {
            //是否为人为取消，根据此标志位是否发送ESC取消
            escManager.setCancelPrinter(true);
        }
    }

    /**
     * Reads only value[0] as the error code, so the array must hold at least one byte. The code is
     * mapped to a title and message, then handled like paper-out: a failure of the current slot.
     */
    public void onErrorOnPrinting(byte[] value) {
        int errorCode = HexUtils.byte2Int(value[0]);
        Pair<String, String> pairError = PrintHelper.getPrintErrorString(errorCode, false);
        String title = pairError.first;
        String message = pairError.second;
        LogUtil.w("非缺纸报错:%s    title:%s    message:%s", Arrays.toString(value), title, message);
        handleNoPaper(title, message);
    }

    /**
     * Same reporting path as onErrorOnPrinting, but with fixed out-of-paper strings instead of a
     * code lookup.
     */
    public void onNoPaperError(byte[] value) {
        LogUtil.w("缺纸报错:%s", Arrays.toString(value));
        final String noPaperTitle = ContextUtils.getString(R.string.str_printer_out_of_paper);
        final String noPaperMsg = ContextUtils.getString(R.string.str_install_label_paper_correctly);
        handleNoPaper(noPaperTitle, noPaperMsg);
    }

    /**
     * 图片发送失败
     */
    private void onImageSent(int printIndex, final int status, final byte[] errorCode) {
        // Does nothing without a callback. The error text comes from status; the errorCode bytes
        // are only logged.
        if (callBack != null) {
            LogUtil.d("printESCImage  >>>  ErrorCode:%s   status:%d", HexUtils.str2HexStr(errorCode), status);
            Pair<String, String> pairError = PrintHelper.getPrintErrorString(status, false);
            String title = pairError.first;
            String message = pairError.second;
            notifyPrintFail(printIndex, title, message);
        }
    }


    /**
     * 开始打印
     *
     * @param callBack
     */
    public void startPrint(PrintEventListener callBack) {
        // The callback must be stored before the asynchronous status check, since every branch of
        // that check may report through it.
        this.callBack = callBack;
        checkPrinterState(StatePurpose.Default);

        // Registered after the check starts; the dialog buttons only exist once showProgress has
        // shown the dialog.
        statusDialog.setOnClickListener(new YXPrintStatusDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                YZYDocumentPrintUtils.this.showCancelDialog();
            }

            @Override
            public void onPrintNext() {
                LogUtil.d("点击打印下一页    paperType:%d", paperType);
                // For single-sheet paper this only logs a warning; the status check below runs
                // either way.
                if (paperType == new PaperTypeSingleSheet().getType()) {
                    LogUtil.w("打印下一页 尚未收到插入纸的通知D9 0E 11");
                }
                checkPrinterState(StatePurpose.NEXT_PRINT);
            }

            @Override
            public void onPrintPresent() {
                LogUtil.d("点击打印当前页    paperType:%d", paperType);
                if (paperType == new PaperTypeSingleSheet().getType()) {
                    LogUtil.w("打印当前页 尚未收到插入纸的通知D9 0E 11");
                }
                checkPrinterState(StatePurpose.CURRENT_PRINT);
            }
        });
    }


    /**
     * Asks the printer for its status, passing 1500 * 3 = 4500 and 1 to getPrinterState; both
     * callbacks then branch on statePurpose.
     */
    private void checkPrinterState(StatePurpose statePurpose) {
        printerManager.getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                LogUtil.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                // Even when the query reports an error, a cached low-battery status still lets the
                // job continue exactly as on success.
                LogUtil.w("getPrinterStatus:" + errorCode);
                PrinterInfo printerInfo = printerManager.getPrinterInfo();
                int printerStatus = printerInfo.getPrintStatus();
                if (printerStatus == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                    if (statePurpose == StatePurpose.Default) {
                        queryChunkSize();
                    } else if (statePurpose == StatePurpose.CURRENT_PRINT) {
                        printNextPage();
                    } else if (statePurpose == StatePurpose.NEXT_PRINT) {
                        printNextCopy();
                    }
                } else {
                    // Before printing starts, errors go to onPrintStatusError with the query's
                    // code. Mid-job, the cached printer status is converted to bytes and shown in
                    // the error dialog for the current slot.
                    if (statePurpose == StatePurpose.Default) {
                        if (callBack != null) {
                            callBack.onPrintStatusError(errorCode);
                        }
                    } else {
                        onErrorOnPrinting(ByteUtils.intToBytes(printerStatus));
                    }
                }
            }

            @Override
            public void getSuccess() {
                PrinterInfo printerInfo = printerManager.getPrinterInfo();
                final int printerStatus = printerInfo.getPrintStatus();
                LogUtil.d("获得打印机信息完成:" + printerStatus);

                // Normal and low-battery statuses both count as ready; any other status follows
                // the error branch below.
                if (printerStatus == PrinterInfo.PrinterErrorType.status_normal || printerStatus == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                    if (statePurpose == StatePurpose.Default) {
                        queryChunkSize();
                    } else if (statePurpose == StatePurpose.CURRENT_PRINT) {
                        printNextPage();
                    } else if (statePurpose == StatePurpose.NEXT_PRINT) {
                        printNextCopy();
                    }
                } else {
                    if (statePurpose == StatePurpose.Default) {
                        if (callBack != null) {
                            callBack.onPrintStatusError(printerStatus);
                        }
                    } else {
                        onErrorOnPrinting(ByteUtils.intToBytes(printerStatus));
                    }
                }

            }
        }, 1500 * 3, 1);
    }

    /*通知打印失败*/
    private void notifyPrintFail(int printIndex, String title, String message) {
        showErrorDialog(printIndex, title, message);
        callBack.onPrintFail(printIndex, printCount, title, message);
    }

    /**
     * The UI-thread task reads sendIndex when it runs, not printIndex. The next button is offered
     * unless that is the last slot: with printCount 4 and sendIndex 3 it is hidden.
     */
    private void showErrorDialog(final int printIndex, final String errorTitle, final String errorMessage) {
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //可以打印下一张的情况  不是最后一张的情况下才调用nextPrint
                    boolean isLastIndexAndCopies = sendIndex == printCount - 1;
                    statusDialog.showErrorWithNext(printIndex, printCount, errorTitle, errorMessage, !isLastIndexAndCopies);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Posts the dismissal to the UI thread; requires context to be an Activity.
     */
    private void dismissStatusDialog() {
        LogUtil.d("取消弹窗");
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusDialog.dismiss();
                }
            });
        }
    }


    //开始发送图片
    private void beginPrinting() {
        // Reached only after the chunk size and paper type have both been set; onPrintReady fires
        // even if the list is empty below.
        if (callBack != null) {
            callBack.onPrintReady();
        }
        if (bitmapList != null && bitmapList.size() > 0) {
            // Dynamic mode counts slots from totalBitmapCount, e.g. 5 images times 2 copies gives
            // 10. Otherwise it uses the list size, e.g. 3 times 2 gives 6. An empty list stops
            // here with only a log, even in dynamic mode.
            if (bitmapProvider != null && !isBitmapSame) {
                // 动态获取bitmap数据
                printCount = totalBitmapCount * printCopies;
            } else {
                printCount = bitmapList.size() * printCopies;
            }
            sendIndex = 0;
            // showProgress(0) also hides the cancel button and schedules its delayed return.
            showProgress(sendIndex);
            printNextPage();

        } else {
            LogUtil.e("D90E/D90ES 图片数据为空");
        }
    }


    private void printNextCopy() {
        // On the last slot, or if sendIndex is somehow past it, the job stops and reports success.
        // Otherwise sendIndex moves on by one and the next slot is sent.
        if (sendIndex <= printCount - 1) {
            if (sendIndex == printCount - 1) {
                stopPrint(false);
                if (callBack != null) {
                    callBack.onPrintSuccess();
                }
            } else {
                ++sendIndex;
                printNextPage();
            }
        } else {
            stopPrint(false);
            if (callBack != null) {
                callBack.onPrintSuccess();
            }
        }

    }


    private void printNextPage() {
        // 不是相同的bitmap才动态获取bitmap数据
        if (bitmapProvider != null && !isBitmapSame) {
            // Maps a slot to an image when copies are grouped; with 2 copies, sendIndex 5 gives
            // image 2. Because sendIndex rises by one per slot, requestIndex reaches
            // bitmapList.size() exactly when a new image is needed. That image is then appended at
            // that very index.
            int requestIndex = printCopies > 1 ? sendIndex / printCopies : sendIndex;
            if (requestIndex < bitmapList.size()) {
                sendBitmapToPrinter();
            } else if (totalBitmapCount > 0 && requestIndex >= totalBitmapCount) {
                stopPrint(false);
                if (callBack != null) {
                    callBack.onPrintSuccess();
                }
            } else {
                // The provider is asked for requestIndex + 1, so image 0 is requested as 1.
                bitmapProvider.getBitmap(requestIndex + 1, new BitmapProvider.BitmapLoadListener() {
                    @Override
                    public void onBitmapReady(BitmapLabelInfo bitmapLabelInfo) {
                        if (bitmapLabelInfo != null && bitmapLabelInfo.getBitmap() != null) {
                            bitmapList.add(bitmapLabelInfo);
                            sendBitmapToPrinter();
                        } else {
                            // Captured before stopPrint, which resets sendIndex and printCount to
                            // 0.
                            int failIndex = sendIndex, failCount = printCount;
                            stopPrint(false);
                            if (callBack != null) {
                                callBack.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败");
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(int index, int errorCode) {
                        int failIndex = sendIndex, failCount = printCount;
                        stopPrint(false);
                        if (callBack != null) {
                            callBack.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败，错误码: " + errorCode);
                        }
                    }
                });
            }
        } else {
            sendBitmapToPrinter();
        }
    }

    // 打印图片
    private void sendBitmapToPrinter() {
        // Overwrites the bitmap, paper type and last-slot flag on the shared printData before each
        // asynchronous send.
        Bitmap bitmap = getCurrentBitmap();
        printData.setBitmap(bitmap);
        boolean isLastIndexAndCopies = sendIndex == printCount - 1;
        LogUtil.d("isLastIndexAndCopies:%b  mSendIndex:%d  mPrintCount:%d  bitmapList.size():%d", isLastIndexAndCopies, sendIndex, printCount, bitmapList.size());
        printData.setPaperType(paperType);
        printData.setLastOne(isLastIndexAndCopies);
        escManager.printfESCAsync(printData, new TaskListener() {
            @Override
            public void onStart() {
                LogUtil.d("onStart printD90EImage  >>>  单任务打印 sendStatus ");
                LogUtil.d("printD90EImage  >>>  sendStatus printIndex:" + sendIndex + " mPrintCount:" + printCount);
                // Progress shows the slot now being written, so the dialog advances only when a
                // send starts.
                showProgress(sendIndex);
            }

            @Override
            public void onProgress(int taskIndex, int blockIndex, float progress) {
                LogUtil.d("onProgress groupIndex:%d   groupIndex:%d    progress:%f", taskIndex, blockIndex, progress);
            }

            @Override
            public void onFail(int taskIndex, int blockIndex, int code) {
                LogUtil.w("groupIndex:%d   groupIndex:%d    errorCode:%d", taskIndex, blockIndex, code);
                // Reports the send failure for the current slot with the task's code and an empty
                // byte array.
                onImageSent(sendIndex, code, new byte[0]);
            }

            @Override
            public void onSuccess() {
                LogUtil.d("写入蓝牙完成 onSuccess");
                // An empty list means stopPrint ran while the write was in flight, so the chain
                // ends here.
                if (bitmapList.size() == 0) {
                    //取消打印时
                    return;
                }
                boolean isLastIndexAndCopies = sendIndex == printCount - 1;
                LogUtil.d("printD90EImage  >>>  printIndex:" + sendIndex + " mPrintCount:" + printCount + "  是否最后一份:" + isLastIndexAndCopies + "\t\t是否单张纸:" + (paperType == new PaperTypeSingleSheet().getType()));
                /**
                 * 单页纸类型，不是最后一份时，需要等待插纸通知再去打印下一页
                 */
                if (paperType == new PaperTypeSingleSheet().getType() && !isLastIndexAndCopies) {
                    /*等待插纸的通知  再去打印下一张*/
                    LogUtil.d("需要等待插纸指令");
                } else {
                    // For single-sheet paper the advance happens later instead: the dialog's
                    // next-page button goes through checkPrinterState(NEXT_PRINT) to
                    // printNextCopy.
                    printNextCopy();
                }
            }
        });
    }

    /**
     * With isBitmapSame, or only one image, sendIndex is ignored and index 0 prints every time.
     */
    private Bitmap getCurrentBitmap() {
        Bitmap bitmap = null;
        if (isBitmapSame) {
            bitmap = bitmapList.get(0).getBitmap();
        } else if (bitmapList.size() == 1) {
            bitmap = bitmapList.get(0).getBitmap();
        } else {
            // Dynamic images use the same grouping as the request, each image covering printCopies
            // send slots; otherwise sends past the list end wrap around, so with 2 images and
            // sendIndex 5 the position is 1, repeating the whole list per copy.
            int pos = bitmapProvider != null && printCopies > 1 ? sendIndex / printCopies
                    : (sendIndex < bitmapList.size() ? sendIndex : sendIndex % bitmapList.size());
            bitmap = bitmapList.get(pos).getBitmap();
        }
        // Logs the slot number counting from 1.
        LogUtil.d("D90E打印 定位相关: 第%d 张 开始打印", sendIndex + 1);
        return bitmap;
    }

    /**
     * Builds the paper command from paperType and the print data's bitmap model minus 1000. On
     * success it records the paper type in ChunkedDataSender before starting the sends.
     */
    private void setupPrinterPaper() {
        PrinterCommand printerCommand = new PrinterCommand();
        printerCommand.setData(paperType);
        printerCommand.setBitmapModel(printData.getBitmapModel() - 1000);
        printerCommand.setPaperType();
        printerManager.setPaperType(new PrinterManager.BytesCallback() {
            @Override
            public void getSuccess(byte[] result) {
                LogUtil.d(HexUtils.str2HexStr(result));
                // 设置纸张类型
                ChunkedDataSender.getInstance().setPaperType(paperType);
                beginPrinting();
            }

            @Override
            public void getError(int errorCode) {
                // A failed paper setup ends the chain here; the callback gets the error code and
                // no bitmap is sent.
                LogUtil.e(errorCode);
                if (callBack != null) {
                    callBack.onPrintStatusError(errorCode);
                }
            }
        }, printerCommand);
    }


    /*询问分包大小***************************************************************************************************************************** */
    //询问可分包大小
    private void queryChunkSize() {
        // First setup step after a successful Default status check. The parsed chunk size is
        // stored in the ChunkedDataSender singleton before the paper step runs.
        PrinterCommand printerCommand = new PrinterCommand();
        printerCommand.chunkSize();
        printerManager.getBitmapChunkSize(new PrinterManager.BytesCallback() {
            @Override
            public void getSuccess(byte[] result) {
                int chunkSize = ByteUtils.getChunkSize(result);
                LogUtil.d("Hex:%s  每个数据包大小 chunkSize:%d", HexUtils.str2HexStr(result), chunkSize);
                ChunkedDataSender.getInstance().setControlChunkSize(chunkSize);
                setupPrinterPaper();
            }

            @Override
            public void getError(int errorCode) {
                // A failed query stops the chain before paper setup and reports through
                // onPrintStatusError.
                LogUtil.d(errorCode);
                if (callBack != null) {
                    callBack.onPrintStatusError(errorCode);
                }
            }
        }, printerCommand);
    }

    @Delay(delay = 1500, id = "controlCancelButton")
    @AopKeep(keepName = "controlCancelButton")
    private void controlCancelButton() {
        try {
            if (controlCancelButtonJoinPoint == null) {
                synchronized (this) {
                    if (controlCancelButtonJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_utils_print_YZYDocumentPrintUtils$Invoke74b1210baffb040722c8597c9f90bf0a",
                                YZYDocumentPrintUtils.class, "controlCancelButton",
                                "controlCancelButton$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new YZYCancelButtonInvoker(), false);
                        controlCancelButtonJoinPoint = joinPoint;
                    }
                }
            }
            controlCancelButtonJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @AopKeep(keepName = "controlCancelButton$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP")
    public final void controlCancelButton$$e3015e27c77e2cdfdff77ebcc503d4b7$$AndroidAOP() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only reveals the button if the dialog is still showing, so a job that finished
                // within the delay does not reopen anything.
                if (statusDialog.isShowing()) {
                    statusDialog.controlCancelButton(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Every mid-job failure, not only paper-out, ends here and is reported against the current
     * slot; isLastIndexAndCopies is only logged.
     */
    private void handleNoPaper(String noPaperTitle, String noPaperMsg) {
        int copyIndex = sendIndex;
        boolean isLastIndexAndCopies = copyIndex == printCount - 1;
        LogUtil.w("mSendIndex:%d\t\tprintIndex:%d  是否最后一份报的缺纸isLastIndexAndCopies:%b", copyIndex, copyIndex, isLastIndexAndCopies);
        notifyPrintFail(copyIndex, noPaperTitle, noPaperMsg);
    }


    /*进度弹窗相关*/
    private void showProgress(final int progress) {
        // Updates the dialog with the slot index and printCount on the UI thread, showing the
        // dialog if it is hidden.
        LogUtil.d("进度弹窗：" + progress);
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusDialog.showProgress(progress, printCount);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                    // On the first slot the cancel button starts hidden and returns after
                    // controlCancelButton's delay.
                    if (progress == 0) {
                        statusDialog.controlCancelButton(View.INVISIBLE);
                        /*延时显示取消按钮*/
                        YZYDocumentPrintUtils.this.controlCancelButton();
                    }
                }
            });
        }
    }

    // 以非受检方式重新抛出AOP执行中的异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler accepts the throw;
        // the original throwable is rethrown unchanged, and nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Collects settings for the constructor; printData and a non-empty image list must be set
     * before the job can print.
     */
    public static final class Builder {
        /**
         * Defaults to 0 unless withPrintCopies is called, and the constructor copies this value
         * over the outer default of 1.
         */
        public int printCopies;
        private int totalBitmapCount = 0;
        private Context context;
        private List<BitmapLabelInfo> bitmapList;
        private boolean isBitmapSame;
        private int density;
        private int paperWidth;
        private int paperLength;
        private TSPLPrintData printData;
        private int paperType;
        private BitmapProvider bitmapProvider;

        public Builder(Context mContext) {
            this.context = mContext;
            // Starts with a fresh list so addBitmap works without a list having been supplied
            // first.
            this.bitmapList = new ArrayList<>();
        }


        public Builder dynamicBitmapProvider(BitmapProvider bitmapProvider) {
            this.bitmapProvider = bitmapProvider;
            return this;
        }

        public Builder totalBitmapCount(int totalBitmapCount) {
            this.totalBitmapCount = totalBitmapCount;
            return this;
        }


        public Builder withContext(Context mContext) {
            this.context = mContext;
            return this;
        }

        public Builder withDensity(int density) {
            this.density = density;
            return this;
        }

        public Builder withPrintCopies(int printCopies) {
            this.printCopies = printCopies;
            return this;
        }

        /**
         * Keeps the caller's list itself, so later addBitmap or bitmapList calls change that list,
         * and stopPrint clears it.
         */
        public Builder withBitmapList(List<BitmapLabelInfo> bitmapList) {
            this.bitmapList = bitmapList;
            return this;
        }

        public Builder addBitmap(Bitmap bitmap, float bitmapRatio) {
            this.bitmapList.add(new BitmapLabelInfo(bitmap, bitmapRatio));
            return this;
        }

        /**
         * Copies entries into whichever list is currently held, replacing its contents rather than
         * the reference.
         */
        public Builder bitmapList(List<BitmapLabelInfo> bitmapList) {
            this.bitmapList.clear();
            this.bitmapList.addAll(bitmapList);
            return this;
        }

        public Builder withIsBitmapSame(boolean isBitmapSame) {
            this.isBitmapSame = isBitmapSame;
            return this;
        }

        public Builder withPaperWidth(int paperWidth) {
            this.paperWidth = paperWidth;
            return this;
        }

        public Builder withPaperLength(int paperLength) {
            this.paperLength = paperLength;
            return this;
        }


        public Builder withPrintData(TSPLPrintData tsplPrintData) {
            this.printData = tsplPrintData;
            return this;
        }


        public Builder withPaperType(int paperType) {
            this.paperType = paperType;
            return this;
        }

        /**
         * Each build creates a new job object with its own status dialog.
         */
        public YZYDocumentPrintUtils build() {
            return new YZYDocumentPrintUtils(this);
        }
    }
}
