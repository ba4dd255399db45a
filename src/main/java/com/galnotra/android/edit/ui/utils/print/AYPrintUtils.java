/*
 * Runs a label print job on an ESC printer as a chain of asynchronous callbacks, and also sends
 * shutdown-time and firmware update commands. PrintBuilder gathers copies, page bitmaps or a page
 * provider, paper type and density, and build() passes them to the constructor. startPrint can
 * first query printer status, then sets the paper type, then the density, and only then
 * startPrintJob computes printCount and sends the first sheet. Each sheet's reply in sendBitmap
 * decides whether checkAndPrintNext advances printIndex, the job stops, or a failure is reported.
 * printIndex, printCount, sending and cancelled are shared by these callbacks and by the status
 * dialog's buttons, and stopPrint resets them when a job succeeds, is cancelled or cannot fetch a
 * page.
 */
package com.galnotra.android.edit.ui.utils.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeHole;
import com.talranex.data.paper.type.PaperTypeTattoo;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.widget.dialog.OTAProgressDialog;
import com.galnotra.android.widget.YXPrintStatusDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.esc.args.EPaperType;
import com.printer.psdk.esc.args.EPaperTypeQ3;
import com.printer.psdk.frame.ota.types.esc.UpdatePrinterESC;
import com.printer.psdk.frame.ota.types.mark.UpgradeMarker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

import taskcallback.TaskCallback;

import callback.BitmapProvider;

import printer.bluetooth.manager.EscPrintManager;

import toast.ToastUtils;

public class AYPrintUtils {
    /**
     * Log prefix, taken from the runtime simple class name.
     */
    public String tag = this.getClass().getSimpleName();
    /**
     * Progress and error dialog, created once in the constructor and reused for every sheet of
     * every job.
     */
    public YXPrintStatusDialog statusDialog;
    /**
     * Command channel from EscPrintManager.getInstance(); paper, density, status, bitmap, stop and
     * cancel commands all go through it.
     */
    public EscPrintManager printer;
    public Context context;
    /**
     * The same list object as the builder's bitmaps, not a copy, so the clear() in resetPrintState
     * also empties the builder's list. In dynamic mode it starts as a page cache and grows as the
     * provider delivers pages.
     */
    public List<BitmapLabelInfo> bitmaps;
    /**
     * Already bucketed to 0, 1 or 2 when PrintBuilder.density was called.
     */
    public int density;
    public int copies;
    /**
     * When true, every sheet prints bitmaps.get(0) and the provider is never asked for pages.
     */
    public boolean bitmapSame;
    /**
     * Zero-based index of the sheet being sent, in the range 0..printCount-1 while a job runs.
     */
    public int printIndex = 0;

    // 是否是D12打印机
    public boolean halfInchDevices = false;
    /**
     * Read only when halfInchDevices is false; paperTypeQ3 is read only when it is true.
     */
    public EPaperType.Type paperType;
    public EPaperTypeQ3.TypeQ3 paperTypeQ3;
    /**
     * Page source, used only when bitmapSame is false; pages are requested by one-based page
     * number.
     */
    public BitmapProvider bitmapProvider;

    /**
     * Takes the builder's gapPaper value. It is passed to printBitmap and required by
     * isOutOfPaper, so an out-of-paper reply counts as a failure only on gap paper.
     */
    public boolean isGapType = true;
    /**
     * Takes the builder's needGetStatus value, not its gapPaper value; startPrint uses it to
     * decide whether to query status before setting the paper type.
     */
    public boolean gapPaper = true;
    /**
     * True between a sheet's sendStart and sendSuccess. While it is set, a success reply does not
     * advance the job, so one sheet cannot cause two advances.
     */
    public boolean sending = false;
    /**
     * Number of distinct pages the provider can supply. It is used for printCount in dynamic mode,
     * and 0 turns off the end-of-pages check in printSingleBitmap.
     */
    public int totalBitmapCount = 0;
    public PrintCallback callback;
    /**
     * Total sheets in the job, pages times copies, set by startPrintJob.
     */
    public int printCount = 0;
    public OTAProgressDialog otaDialog;
    /**
     * Set by the confirm button of the cancel dialog. The next success, last-page or retryable
     * reply in sendBitmap sees it and calls stopPrint instead of advancing.
     */
    public boolean cancelled = false;

    /**
     * Job listener. Progress indexes are zero-based and counts are printCount; onPrintStatusError
     * receives a PrinterInfo.PrinterErrorType value from toPrinterErrorType, not a raw status.
     */
    public interface PrintCallback {

        void onPrintFail(int printIndex, int printCount, String errorTitle, String errorMessage);

        void onPrintProgress(int printIndex, int printCount);

        void onPrintSuccess();

        void onPrintCancel();

        void onSetDensityError();

        void onPrintReady();

        void onPrintStatusError(int status);

    }

    /**
     * Firmware update listener; its methods are called from the main-looper Handler built in
     * upgrade().
     */
    public interface UpgradeCallback {

        void onUpgradeStart();

        void onUpgradeSuccess();

        void onUpgradeFailed();

    }

    /**
     * Result listener for setShutdownTime; one of its two methods is called for each reply.
     */
    public interface ShutdownTimeCallback {

        void onSetShutdownTimeSuccess();

        void onSetShutdownTimeError();

    }

    /**
     * Copies the builder's fields, with the builder's gapPaper going to isGapType and its
     * needGetStatus going to gapPaper. context must be an Activity, because the dialog helpers
     * cast it to run work on the UI thread.
     */
    public AYPrintUtils(Context context, PrintBuilder builder) {
        this.context = context;
        this.copies = builder.copies;
        this.bitmaps = builder.bitmaps;
        this.bitmapSame = builder.bitmapSame;
        this.paperType = builder.paperKind;
        this.paperTypeQ3 = builder.paperKindQ3;
        this.density = builder.density;
        this.halfInchDevices = builder.halfInch;
        this.isGapType = builder.gapPaper;
        this.gapPaper = builder.needGetStatus;
        this.bitmapProvider = builder.bitmapProvider;
        this.totalBitmapCount = builder.totalCount;

        statusDialog = new YXPrintStatusDialog(context);
        printer = EscPrintManager.getInstance();
    }

    public void setShutdownTime(int shutdownTime, ShutdownTimeCallback shutdownCallback) {
        printer.setShutdownTime(shutdownTime, new TaskCallback() {
            @Override
            public void onTaskStatus(int status, byte[] responseData) {
                // Only status 361000 counts as success; any other reply calls the error method.
                // The callback may be null.
                if (status == 361000) {
                    Logger.d(tag + " 设置打印机关机时长成功：" + shutdownTime);
                    if (shutdownCallback != null) shutdownCallback.onSetShutdownTimeSuccess();
                } else {
                    Logger.d(tag + " 设置打印机关机时长失败, status: " + status);
                    if (shutdownCallback != null) shutdownCallback.onSetShutdownTimeError();
                }
            }
        });
    }

    /**
     * Fluent setup for one job. The defaults are one copy, identical pages, folded black label
     * paper for both printer families, and a status query before printing.
     */
    public static class PrintBuilder {
        public String tag = this.getClass().getSimpleName();
        public int copies = 1;
        public List<BitmapLabelInfo> bitmaps;
        public boolean bitmapSame = true;
        public EPaperType.Type paperKind = EPaperType.Type.FOLDED_BLACK_LABEL_PAPER;
        public EPaperTypeQ3.TypeQ3 paperKindQ3 = EPaperTypeQ3.TypeQ3.NO_DRY_ADHESIVE_PAPER;
        public int density = 10;
        public Context context;
        public boolean halfInch = false;
        public boolean gapPaper = true;
        public boolean needGetStatus = true;
        public BitmapProvider bitmapProvider;
        public int totalCount = 0;

        public PrintBuilder(Context context) {
            this.context = context;
            // Starts with an empty list, so addBitmap works without a prior bitmapList call.
            this.bitmaps = new ArrayList<>();
        }

        public PrintBuilder printCopies(int copies) {
            this.copies = copies;
            return this;
        }

        public PrintBuilder isBitmapSame(boolean bitmapSame) {
            this.bitmapSame = bitmapSame;
            return this;
        }

        /**
         * Maps an app paper type code to the enum of the matching printer family. Half-inch
         * devices set only paperKindQ3 and other devices set only paperKind, so the other field
         * keeps its default.
         */
        public PrintBuilder paperType(boolean halfInch, int paperType) {
            this.halfInch = halfInch;
            // Reset first, so a repeat call with a non-continuous type undoes an earlier
            // continuous one; only continuous paper clears it.
            this.gapPaper = true;
            if (halfInch) {
                // Each comparison builds a throwaway paper type object just to read its getType()
                // code.
                if (paperType == new PaperTypeBlank().getType()) {
                    this.paperKindQ3 = EPaperTypeQ3.TypeQ3.FOLDED_BLACK_LABEL_PAPER;
                } else if (paperType == new PaperTypeContinuous().getType()) {
                    this.gapPaper = false;
                    this.paperKindQ3 = EPaperTypeQ3.TypeQ3.CONTINUOUS_REEL_PAPER;
                } else {
                    // Any other code, including the tattoo and hole codes, falls to no-dry
                    // adhesive paper on half-inch devices.
                    this.paperKindQ3 = EPaperTypeQ3.TypeQ3.NO_DRY_ADHESIVE_PAPER;
                }
            } else {
                if (paperType == new PaperTypeTattoo().getType()) {
                    this.paperKind = EPaperType.Type.TATTOO_PAPER;
                } else if (paperType == new PaperTypeContinuous().getType()) {
                    this.gapPaper = false;
                    this.paperKind = EPaperType.Type.CONTINUOUS_REEL_PAPER;
                } else if (paperType == new PaperTypeHole().getType()) {
                    this.paperKind = EPaperType.Type.HOLE_PAPER;
                } else {
                    // Any code not matched above, including the blank type, gets folded black
                    // label paper here.
                    this.paperKind = EPaperType.Type.FOLDED_BLACK_LABEL_PAPER;
                }
            }
            return this;
        }

        /**
         * Buckets a slider value into three printer levels: up to 4 gives 0, 5 to 10 gives 1, and
         * 11 to 15 gives 2. For example, density(12) stores 2 and density(7) stores 1.
         */
        public PrintBuilder density(int density) {
            if (density <= 4) {
                this.density = 0;
            } else if (density <= 10) {
                this.density = 1;
            } else if (density <= 15) {
                this.density = 2;
            } else {
                this.density = 0;
            }
            return this;
        }

        public PrintBuilder addBitmap(Bitmap bitmap, float top) {
            // The top offset is stored with the bitmap, but this class only ever reads
            // getBitmap().
            bitmaps.add(new BitmapLabelInfo(bitmap, top));
            return this;
        }

        public PrintBuilder bitmapList(List<BitmapLabelInfo> bitmaps) {
            // Replaces rather than appends, so bitmaps added earlier are dropped. The elements are
            // copied into the builder's own list.
            this.bitmaps.clear();
            this.bitmaps.addAll(bitmaps);
            return this;
        }

        public PrintBuilder dynamicBitmapProvider(BitmapProvider provider) {
            this.bitmapProvider = provider;
            return this;
        }

        public PrintBuilder needGetStatusBeforePrint(boolean needGetStatus) {
            this.needGetStatus = needGetStatus;
            return this;
        }

        /**
         * Only matters with a provider and bitmapSame false, where startPrintJob sets printCount =
         * totalCount * copies.
         */
        public PrintBuilder totalBitmapCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public AYPrintUtils build() {
            // Passes the builder's own context together with the builder itself.
            return new AYPrintUtils(context, this);
        }
    }

    // 将状态码转换为打印机错误类型
    public final int toPrinterErrorType(int status) {
        // Maps a status reply to a PrinterErrorType. Any code not listed, for example 362101, is
        // treated as status_busy.
        if (362100 == status)
            return PrinterInfo.PrinterErrorType.status_normal;
        else if (362102 == status)
            return PrinterInfo.PrinterErrorType.status_feed;
        else if (362103 == status)
            return PrinterInfo.PrinterErrorType.status_open;
        else if (362104 == status)
            return PrinterInfo.PrinterErrorType.status_out_of_paper;
        else if (362105 == status)
            return PrinterInfo.PrinterErrorType.no_power;
        else if (362106 == status)
            return PrinterInfo.PrinterErrorType.status_overheated;
        else
            return PrinterInfo.PrinterErrorType.status_busy;
    }

    public final void queryPrinterStatus() {
        // First step of the chain when a status check is wanted. Nothing is printed unless the
        // reply maps to normal or no_power.
        Logger.d("打印流程", "查询打印机状态 :D820   3");
        printer.getStatus(new TaskCallback() {
            @Override
            public void onTaskStatus(int status, byte[] responseData) {
                int statusType = toPrinterErrorType(status);
                // no_power is let through along with normal, so printing goes on when that status
                // is reported. Every other type ends the chain here.
                if (statusType == PrinterInfo.PrinterErrorType.status_normal || statusType == PrinterInfo.PrinterErrorType.no_power) {
                    // 普通/无电源状态，设置纸张类型
                    applyPaperType();
                } else {
                    // 错误状态
                    Logger.d("获取D820打印机状态错误:" + statusType);
                    // With no callback set, the job stops here without any notice.
                    if (callback != null) callback.onPrintStatusError(statusType);
                }
            }
        });
    }

    public final void updatePaperType(int status) {
        // Only 361301 switches to continuous paper; the other retryable codes, 361300 and 361302,
        // restore the gap paper defaults. Both printer families' types are set, and the new
        // isGapType is used for the next printBitmap call.
        if (status == 361301) {
            isGapType = false;
            paperType = EPaperType.Type.CONTINUOUS_REEL_PAPER;
            paperTypeQ3 = EPaperTypeQ3.TypeQ3.CONTINUOUS_REEL_PAPER;
        } else { // 默认间隙纸
            isGapType = true;
            paperType = EPaperType.Type.FOLDED_BLACK_LABEL_PAPER;
            paperTypeQ3 = EPaperTypeQ3.TypeQ3.NO_DRY_ADHESIVE_PAPER;
        }
    }

    public final boolean isNoPowerStatus(int printResult) {
        // 362105 is the code toPrinterErrorType maps to no_power; 361203 is accepted as well.
        return 362105 == printResult
                || 361203 == printResult;
    }

    public final boolean isOverheatedStatus(int printResult) {
        // 362106 is the code toPrinterErrorType maps to status_overheated; 361204 is accepted as
        // well.
        return 362106 == printResult
                || 361204 == printResult;
    }

    /**
     * Paper type step. The density step starts from sendSuccess, once the command has been
     * written, and not from the printer's reply in onTaskStatus.
     */
    public final void applyPaperType() {
        if (halfInchDevices) {
            // D12打印机
            printer.setPaperTypeQ3(paperTypeQ3, new TaskCallback() {
                @Override
                public void onTaskStatus(int status, byte[] responseData) {
                    // The reply is only logged; it does not gate the next step.
                    Logger.d("设置D12打印机纸张类型回调:" + responseData);
                }

                @Override
                public void sendSuccess() {
                    super.sendSuccess();
                    setDensityValue();
                }

            });
        } else {
            // D12以外打印机
            printer.setPaperType(paperType, new TaskCallback() {
                @Override
                public void onTaskStatus(int status, byte[] responseData) {
                    Logger.d("设置D820打印机纸张类型回调:" + responseData);
                }

                @Override
                public void sendSuccess() {
                    super.sendSuccess();
                    setDensityValue();
                }
            });
        }
    }

    /**
     * Density step. startPrintJob runs from onTaskStatus whatever the status, so a failed density
     * setting shows up only in the log.
     */
    public final void setDensityValue() {
        printer.setDensity(density, new TaskCallback() {
            @Override
            public void onTaskStatus(int status, byte[] responseData) {
                Logger.d("设置D820打印机浓度值为：" + density + " 结果回调:" + (status == 361000 ? "OK" : "Error"));

                startPrintJob();
            }
        });
    }

    /**
     * 362104 is the code toPrinterErrorType maps to status_out_of_paper; 361202 is treated the
     * same way.
     */
    public final boolean isOutOfPaperStatus(int printResult) {
        return printResult == 361202
                || printResult == 362104;
    }

    public final boolean isOutOfPaper(int printResult) {
        // On continuous paper (isGapType false), an out-of-paper code does not count as out of
        // paper.
        return isOutOfPaperStatus(printResult) && isGapType;
    }

    public final boolean isLastPageOutOfPaper(int status, int printIndex) {
        // True only on the last sheet. With printCount 3 and printIndex 2, the test 3 == 2 + 1
        // holds; a job of one sheet qualifies at any index.
        return isOutOfPaper(status) && (printCount == 1 || (printCount > 1 && printCount == printIndex + 1));
    }

    /**
     * These replies carry a paper type hint: sendBitmap updates the paper type from them and moves
     * on instead of failing.
     */
    public final boolean isRetryableStatus(int status) {
        return status == 361300
                || status == 361301
                || status == 361302;
    }

    /**
     * Sends one bitmap and reacts to each reply. The branches are tested in order, so a code that
     * matches an earlier test never reaches handlePrintResult.
     */
    public final void sendBitmap(Bitmap bitmap) {
        printer.printBitmap(bitmap, halfInchDevices, isGapType, false, new TaskCallback() {
            @Override
            public void onTaskStatus(int status, byte[] responseData) {
                int bitmapsSize = bitmaps.size();
                Logger.d(tag + " printYXImage onTaskStatus >>>  printIndex:" + printIndex + " mPrintCount:" + printCount + " isSending:" + sending + " status:" + status + " responseData:" + ByteUtils.bytes2HexStr(responseData));
                // 361400 and 361000 both mean the sheet printed. The job advances only if no send
                // is in progress, so a reply that arrives between sendStart and sendSuccess is
                // dropped.
                if (status == 361400 || status == 361000) {
                    if (cancelled) {
                        // 已取消则直接停止打印
                        stopPrint();
                    } else {
                        if (!sending)
                            checkAndPrintNext();
                        else {
                            // 正在发送中防止多收到4F4B进行打印
                            Logger.d(tag + " 正在发送中，收到4F4B");
                        }
                    }
                } else if (isLastPageOutOfPaper(status, printIndex)) {
                    // 最后一张缺纸，忽略最后一张
                    if (cancelled) {
                        // Out of paper on the last sheet is treated as done: checkAndPrintNext
                        // finds printIndex at printCount - 1 and reports success.
                        stopPrint();
                    } else {
                        checkAndPrintNext();
                    }
                } else if (isRetryableStatus(status)) {
                    if (cancelled) {
                        stopPrint();
                    } else {
                        // The sheet is not sent again; the new paper type applies from the next
                        // sheet on.
                        updatePaperType(status);
                        checkAndPrintNext();
                    }
                } else if (status == 361402) {
                    // 停止并且结束
                    ToastUtils.show(ContextUtils.getString(R.string.str_print_cancel));
                    // Cancel reported by the printer: a toast, then a full reset, then
                    // onPrintCancel. 361403 below does the same without the toast.
                    stopPrint();
                    if (callback != null) callback.onPrintCancel();
                } else if (status == 361403) {
                    stopPrint();
                    if (callback != null) callback.onPrintCancel();
                } else {
                    // Anything else, including out of paper before the last sheet, goes to
                    // handlePrintResult. That path leaves printIndex unchanged, so the dialog's
                    // buttons can resume the job.
                    handlePrintResult(printIndex, status, responseData);
                }
            }

            @Override
            public void sendSuccess() {
                super.sendSuccess();
                // Clearing sending here lets the next success reply advance the job.
                sending = false;
                Logger.d(tag + " printYXImage  >>>  printIndex:" + printIndex + " sendSuccess");
            }

            @Override
            public void sendStart() {
                Logger.d(tag + " printYXImage  >>>  sendStatus printIndex:" + printIndex + " mPrintCount:" + printCount);
                // update is true, so the dialog text is refreshed but a hidden dialog is not shown
                // again.
                showPrintDialogProgress(printIndex, true);
                // Set right after the dialog update and before the listener is told, so a success
                // reply that arrives before sendSuccess is ignored.
                sending = true;
                if (callback != null) callback.onPrintProgress(printIndex, printCount);
            }
        });
    }

    /**
     * Turns a failing reply into an error report. It does nothing when no callback is set, and it
     * does not reset the print state, so the job can go on from the dialog.
     */
    public final void handlePrintResult(int printIndex, int status, byte[] responseData) {
        Pair<String, String> err;
        if (callback != null) {
            // The response bytes are turned into a string only for the log line.
            String ayErrorCode = HexUtils.str2HexStr(responseData);
            Logger.d(tag + " printAYImage  >>>  ayErrorCode:" + ayErrorCode + " status:" + status);
            if (isOutOfPaper(status)) {
                // 缺纸
                reportPrintFail(
                        printIndex,
                        ContextUtils.getString(R.string.str_printer_out_of_paper),
                        ContextUtils.getString(R.string.str_printer_error_ran_out_of_paper)
                );
            } else {
                // 361000, 361200 and 362100 are not reported here. 361000 never reaches this
                // point, because sendBitmap handles it first.
                if (status != 361000
                        && status != 361200
                        && status != 362100) {

                    // 剩余其他错误
                    err = PrintHelper.getAYPrintErrorString(status);
                    // PrintHelper supplies the title and message for the code.
                    reportPrintFail(
                            printIndex,
                            err.first,
                            err.second
                    );
                }
            }
        }
    }

    /**
     * Entry point for a job. It clears queued printer tasks and the printer's cancel flag first,
     * so a cancel left over from an earlier job does not stop this one. The callback is stored
     * before the chain starts because every later step reports to it.
     */
    public void startPrint(PrintCallback callBack) {
        printer.clearTask();
        printer.setCancelTask(false);

        cancelled = false;

        callback = callBack;
        // gapPaper here holds the builder's needGetStatus setting.
        if (gapPaper) {
            // 先查询状态
            queryPrinterStatus();
        } else {
            // 不查询，直接设置
            applyPaperType();
        }

        // The dialog's buttons drive recovery after an error: next skips to the following sheet,
        // present sends the current sheet again, and cancel asks for confirmation.
        statusDialog.setOnClickListener(new YXPrintStatusDialog.OnClickListener() {
            @Override
            public void onPrintNext() {
                reshowPrintDialogNextProgress();
                checkAndPrintNext();
            }

            @Override
            public void onPrintPresent() {
                reshowPrintDialogPreProgress();
                printSingleBitmap();
            }

            @Override
            public void onClickCancel() {
                // 取消
                showCancelDialog();
            }
        });
    }

    /**
     * Last setup step, run from the density reply. For example, with a provider set, bitmapSame
     * false, totalBitmapCount 5 and copies 2, printCount is 10; otherwise 3 bitmaps and 2 copies
     * give 6.
     */
    public final void startPrintJob() {
        if (callback != null) callback.onPrintReady();

        // Even in dynamic mode at least one cached bitmap is required. With an empty list, only an
        // error is logged and nothing follows onPrintReady.
        if (bitmaps != null && bitmaps.size() > 0) {
            // 动态获取bitmap时，打印总数为 图片总数*打印份数
            if (bitmapProvider != null && !bitmapSame) {
                printCount = totalBitmapCount * copies;
            } else {
                printCount = bitmaps.size() * copies;
            }
            printIndex = 0;
            // update is false, so the dialog is opened here for the first sheet.
            showPrintDialogProgress(printIndex, false);
            printSingleBitmap();
        } else {
            Logger.e(tag + " D820 图片数据为空");
        }
    }

    /**
     * Used by stopPrint and by the cancel dialog. It clears the shared bitmap list and zeroes
     * copies, so this object cannot print again until new bitmaps are supplied.
     */
    public final void resetPrintState() {
        dismissPrintDialog();
        bitmaps.clear();

        // 重置打印参数
        copies = 0;
        printIndex = 0;
        printCount = 0;
        sending = false;
    }

    /**
     * Firmware update: opens the progress dialog, stops data on the shared BluetoothPrinter, then
     * streams the file over its connection. Progress and results arrive as Messages on a Handler
     * bound to the main looper, so handleMessage runs on the main thread.
     */
    public void upgrade(File otaFile, UpgradeCallback callback) {
        showOTADialog();

        byte[] otaData = PathUtils.readFileToByteArrayOrEmpty(otaFile);
        com.galnotra.android.base_lib.print.bluetooth.BluetoothPrinter bluetoothPrinter = com.galnotra.android.base_lib.print.bluetooth.BluetoothPrinter.getInstance();
        bluetoothPrinter.dataStop();
        Connection con = bluetoothPrinter.getConnect();
        UpdatePrinterESC ota = new UpdatePrinterESC(con, otaData, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Message codes are mapped to UpgradeMarker values, and codes without a case fall
                // to the default branch and are ignored.
                UpgradeMarker marker = UpgradeMarker.getByCode(msg.what);
                switch (marker) {
                    case MSG_OTA_DATA_START_PRINTER: {
                        if (callback != null) callback.onUpgradeStart();
                    }
                    break;

                    case MSG_UPDATE_PROGRESS_BAR_PRINTER: {
                        // msg.obj must hold an Integer progress value here, because the cast
                        // unboxes it; 100 is set when the update finishes.
                        int progress = (int) msg.obj;
                        if (otaDialog != null) otaDialog.setProgress(progress);
                    }
                    break;

                    case MSG_OTA_FINISHED_PRINTER: {
                        if (otaDialog != null) {
                            otaDialog.setProgress(100);
                            otaDialog.dismiss();
                            // Cleared so that later progress messages skip the dialog.
                            otaDialog = null;
                        }
                        if (callback != null) {
                            callback.onUpgradeSuccess();
                        }
                    }
                    break;

                    case MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER: {
                        if (otaDialog != null) otaDialog.dismiss();
                        if (callback != null) callback.onUpgradeFailed();
                    }
                    break;

                    default:
                        break;
                }
            }
        });
        // Starts the transfer; everything after this happens through the Handler above.
        ota.startUpdate();
    }

    // [region Aop]

    private volatile aop.AopJoinPoint showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showCancelDialog")
    public void showCancelDialog() {
        // Builds the join point only once, using double-checked locking on the volatile field. It
        // names AYPrintCancelDialogInvoker and the $$AndroidAOP body method, with no arguments,
        // and each call then runs it.
        if (showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintCancelDialogInvoker", AYPrintUtils.class, "showCancelDialog", "showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintCancelDialogInvoker(), false);
                    showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void showCancelDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        // Confirmation dialog; the cancel button only closes it.
        new CoolDialog.Builder(context)
                .setTitle(context.getString(R.string.str_hint))
                .setMessage(context.getString(R.string.str_print_cancel_tip))
                .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(context.getString(R.string.str_sure), context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The state is reset first, then the printer's cancel flag and cancelled
                        // are set. The next reply in sendBitmap then calls stopPrint, which clears
                        // both flags again.
                        resetPrintState();

                        printer.setCancelTask(true);
                        cancelled = true;
                        if (callback != null) callback.onPrintCancel();
                    }
                }).build().show();
    }

    private volatile aop.AopJoinPoint checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "checkAndPrintNext")
    public void checkAndPrintNext() {
        // Same lazy join point setup, through AYPrintCheckNextInvoker; the method is annotated
        // @IOThread.
        if (checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintCheckNextInvoker", AYPrintUtils.class, "checkAndPrintNext", "checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintCheckNextInvoker(), false);
                    checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void checkAndPrintNext$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP(){
        // Advances after a finished sheet. With printCount 4, printIndex 2 becomes 3 and that
        // sheet prints; at 3 the job ends with onPrintSuccess. An index already past the end, such
        // as printCount 0 after a reset, also ends with success.
        if (printIndex <= printCount - 1) {
            if (printIndex == printCount - 1) {
                // 移除打印进度弹窗
                stopPrint();
                if (callback != null) callback.onPrintSuccess();
            } else {
                // Incremented before printSingleBitmap, because that method reads printIndex to
                // choose the page.
                printIndex++;
                printSingleBitmap();
            }
        } else {
            // 移除打印进度弹窗
            stopPrint();
            if (callback != null) callback.onPrintSuccess();
        }
    }

    private volatile aop.AopJoinPoint showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showOTADialog")
    public void showOTADialog() {
        // Same lazy join point setup, through AYPrintOtaDialogInvoker.
        if (showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintOtaDialogInvoker", AYPrintUtils.class, "showOTADialog", "showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintOtaDialogInvoker(), false);
                    showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void showOTADialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        // A new dialog on each call; the upgrade Handler updates and dismisses the one stored
        // here.
        otaDialog = new OTAProgressDialog(context);
        otaDialog.show();
    }

    private volatile aop.AopJoinPoint dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "dismissPrintDialog")
    public void dismissPrintDialog() {
        // Same lazy join point setup, through AYPrintDismissDialogInvoker.
        if (dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintDismissDialogInvoker", AYPrintUtils.class, "dismissPrintDialog", "dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintDismissDialogInvoker(), false);
                    dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void dismissPrintDialog$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        Logger.d(tag + " 取消弹窗");
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 通过反射，直接移除弹窗，确保弹窗被关闭
                    if (statusDialog.isShowing()) {
                        statusDialog.dismiss();
                    }
                    try {
                        // Reads Dialog's private mDecor field by reflection and hides that view
                        // before dismissing again. Any reflection failure is only printed.
                        Field dialogField = Dialog.class.getDeclaredField("mDecor");
                        dialogField.setAccessible(true);
                        View decorView = (View) dialogField.get(statusDialog);
                        if (decorView != null) decorView.setVisibility(View.GONE);
                        statusDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This dismiss runs on the calling thread, in addition to the one posted to the UI
            // thread.
            statusDialog.dismiss(); // 取消时关闭弹窗
        }
    }

    private volatile aop.AopJoinPoint printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "printSingleBitmap")
    public void printSingleBitmap() {
        // Same lazy join point setup, through AYPrintBitmapInvoker; the method is annotated
        // @IOThread.
        if (printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintBitmapInvoker", AYPrintUtils.class, "printSingleBitmap", "printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintBitmapInvoker(), false);
                    printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void printSingleBitmap$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        // Pages are fetched on demand only when a provider is set and the pages differ. With
        // copies = 2, printIndex 0 and 1 map to page 1, and 2 and 3 map to page 2. The cache is
        // looked up by page number.
        if (bitmapProvider != null && !bitmapSame) {
            // 需要动态获取
            int pageNumber;
            // The copies > 1 test also keeps copies of 0, as left by resetPrintState, out of the
            // division.
            if (copies > 1) {
                pageNumber = (printIndex / copies) + 1;
            } else {
                pageNumber = printIndex + 1;
            }

            // The cache index is pageNumber - 1. This depends on the cache holding pages in order,
            // which the append below keeps as long as pages are first requested in increasing
            // order.
            if (pageNumber - 1 < bitmaps.size()) {
                // bitmaps缓存有，先使用
                Bitmap bitmap = bitmaps.get(pageNumber - 1).getBitmap();
                sendBitmap(bitmap);
            } else {
                // bitmaps没有，动态调取接口
                if (totalBitmapCount > 0 && pageNumber > totalBitmapCount) {
                    // Past the last page, the job ends as a success without asking the provider.
                    // With totalBitmapCount 0, this check is off and the provider is always asked.
                    stopPrint(); // 移除进度框
                    if (callback != null) callback.onPrintSuccess();
                } else {
                    // Each uncached page is requested by its one-based number; the result arrives
                    // through the listener.
                    bitmapProvider.getBitmap(pageNumber, new BitmapProvider.BitmapLoadListener() {
                        @Override
                        public void onBitmapReady(BitmapLabelInfo bitmapTop) {
                            if (bitmapTop != null && bitmapTop.getBitmap() != null) {
                                // Loaded pages are appended to the cache, so later copies of the
                                // same page reuse them.
                                bitmaps.add(bitmapTop);
                                sendBitmap(bitmapTop.getBitmap());
                            } else {
                                // Index and count are captured before stopPrint, because
                                // resetPrintState sets both to 0.
                                int failIndex = printIndex;
                                int failCount = printCount;
                                stopPrint(); // 移除进度框
                                if (callback != null) callback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败");
                            }
                        }

                        @Override
                        public void onBitmapFailed(int bitmapNumber, int errorCode) {
                            int failIndex = printIndex;
                            int failCount = printCount;
                            stopPrint(); // 移除进度框
                            // The provider's error code is appended to the message.
                            if (callback != null) callback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败，错误码: " + errorCode);
                        }
                    });
                }
            }
        } else {
            Bitmap bitmap;
            // Static mode: with bitmapSame, the first bitmap is used for every sheet.
            if (bitmapSame) {
                // 每张需要打印相同内容
                bitmap = bitmaps.get(0).getBitmap();
            } else {
                if (bitmaps.size() == 1) {
                    bitmap = bitmaps.get(0).getBitmap();
                } else {
                    // Different bitmaps are cycled, so the sheets come out collated. With 3
                    // bitmaps and 2 copies, printIndex 0..5 picks 0,1,2,0,1,2 (index 4 gives 4 % 3
                    // = 1), whereas the dynamic branch groups copies as pages 1,1,2,2.
                    bitmap = bitmaps.get(printIndex < bitmaps.size() ? printIndex : printIndex % bitmaps.size()).getBitmap();
                }
            }
            sendBitmap(bitmap);
        }
    }

    private volatile aop.AopJoinPoint reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "reshowPrintDialogNextProgress")
    public void reshowPrintDialogNextProgress() {
        // Same lazy join point setup, through AYPrintReshowNextInvoker.
        if (reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintReshowNextInvoker", AYPrintUtils.class, "reshowPrintDialogNextProgress", "reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintReshowNextInvoker(), false);
                    reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void reshowPrintDialogNextProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        Logger.d(tag + " 重新显示下一份进度弹窗：是在异常之后重新显示");
        // Acts only while the dialog is still showing; the next button calls it before
        // checkAndPrintNext.
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.reshowNextProgress();
        }
    }

    private volatile aop.AopJoinPoint reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "reshowPrintDialogPreProgress")
    public void reshowPrintDialogPreProgress() {
        // Same lazy join point setup, through AYPrintReshowPreInvoker.
        if (reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
            synchronized (this) {
                if (reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintReshowPreInvoker", AYPrintUtils.class, "reshowPrintDialogPreProgress", "reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintReshowPreInvoker(), false);
                    reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField = joinPoint;
                }
            }
        }
        reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP")
    public void reshowPrintDialogPreProgress$$028402dd6f1a7299cdeee736ad6d230b$$AndroidAOP() {
        Logger.d(tag + " 重新显示当前进度弹窗：是在异常之后重新显示");
        // Acts only while the dialog is showing; the present button calls it before
        // printSingleBitmap sends the sheet at the same printIndex again.
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.reshowPreProgress();
        }
    }

    private volatile aop.AopJoinPoint showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showPrintDialogError")
    public void showPrintDialogError(int printIndex, String title, String message) {
        // Same lazy join point setup, but with three declared parameters.
        if (showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOPField == null) {
            synchronized (this) {
                if (showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintErrorDialogInvoker", AYPrintUtils.class, "showPrintDialogError", "showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, String.class, String.class});
                    joinPoint.setParamNames(new String[]{"printIndex", "title", "message"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintErrorDialogInvoker(), false);
                    showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The arguments are packed into an Object array in declared order.
        showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOPField.joinPointExecute(new Object[]{printIndex, title, message}, null);
    }

    @annotations.AopAnnotation(keepName = "showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOP")
    public void showPrintDialogError$$e552a915d2d57b50aa7a0f09faefaf24$$AndroidAOP(int printIndex, String title, String message) {
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // printCount is read when the Runnable runs, not when it is posted; the dialog
                    // is opened if it is hidden.
                    statusDialog.showError(printIndex, printCount, title, message);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }

    private volatile aop.AopJoinPoint showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showPrintDialogProgress")
    public void showPrintDialogProgress(int number, boolean update) {
        // Same lazy join point setup, with the int and boolean parameters declared.
        if (showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOPField == null) {
            synchronized (this) {
                if (showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.AYPrintProgressDialogInvoker", AYPrintUtils.class, "showPrintDialogProgress", "showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, boolean.class});
                    joinPoint.setParamNames(new String[]{"number", "update"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.AYPrintProgressDialogInvoker(), false);
                    showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOPField = joinPoint;
                }
            }
        }
        showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOPField.joinPointExecute(new Object[]{number, update}, null);
    }

    @annotations.AopAnnotation(keepName = "showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOP")
    public void showPrintDialogProgress$$6892d2b16bfd6a0ad74f220487a65a24$$AndroidAOP(int number, boolean update) {
        Logger.d(tag + " 显示进度弹窗：" + number);
        if (statusDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The sheet number shown is the zero-based index passed in. When update is
                    // false, a hidden dialog is also opened.
                    statusDialog.showProgress(number, printCount);
                    if (!update && !statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }
    // [endregion]

    public void stopPrint() {
        // Ends a job: resets the dialog and counters, clears both cancel flags, then tells the
        // printer to stop. Success, cancel and page fetch failure all end through here.
        resetPrintState();
        printer.setCancelTask(false);
        // 重置取消状态
        cancelled = false;

        printer.stopPrint();
    }

    public final void reportPrintFail(int number, String title, String message) {
        // The error goes to the dialog and then to the callback. The callback is used without a
        // null check; handlePrintResult checks it before calling here.
        showPrintDialogError(number, title, message);
        callback.onPrintFail(number, printCount, title, message);
    }
}
