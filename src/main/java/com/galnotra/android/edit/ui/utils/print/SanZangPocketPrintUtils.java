/*
 * Runs a print job of several pages and copies on an inkjet pocket printer, and turns the
 * printer's asynchronous pushes into page-by-page progress. startPrint passes a charging check, an
 * optional ink and license check and a printer status query before startPrintJob sends one
 * converted bitmap at a time through printLabels. Pushes arrive through the StateReporter
 * callbacks registered in the constructor. onPushData stores the raw bytes in receivedData and
 * their classification in pushCommands. The pattern of the latest entries then decides whether to
 * advance sendIndex, finish, or show an error. sendIndex, printCount, sendDataFinished and
 * cancelClicked are shared by the write callbacks, the push handlers and the dialog buttons, and a
 * cancel waits until the image write has finished.
 */
package com.galnotra.android.edit.ui.utils.print;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;

import com.talranex.app.common.aop.annotation.CustomScheduled;
import com.talranex.app.common.aop.annotation.CustomScheduledAway;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.data.enums.InkJetPrinterPushCommand;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.PocketPrintSender;
import com.galnotra.android.base_lib.print.callback.PocketProgressCallBack;
import com.galnotra.android.base_lib.print.callback.PocketPushStateChangeCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.InkBand;
import com.galnotra.android.edit.ui.bean.PocketError;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.umeng.PrintReportSession;
import com.galnotra.android.edit.ui.utils.print.sanzang.QueryPurpose;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ink.level.InkLevelManager;
import ink.level.PocketBitmapConverter;
import ink.level.PocketPrintBuilder;
import ink.level.PrintDialogManager;

import app.annotation.MethodTag;
import app.callback2.ResponseWriteListener;

import callback.BitmapProvider;

import print.control.PrintEventListener;

import printer.InkLicenseManager;
import printer.PrinterManager;
import printer.PrinterCommander;
import printer.bluetooth.manager.StateReporter;

import log.LogUtil;
import callback.ReportDataCallback;

/**
 * Each printed page is addressed by sendIndex, one global index from 0 to printCount - 1 that runs
 * across every copy. printCurrentBitmap and printSingleBitmap derive from it which bitmap to
 * print, so all page logic hangs on keeping sendIndex and printCount consistent.
 */
public class SanZangPocketPrintUtils implements PocketProgressCallBack,
        PocketPushStateChangeCallBack,
        ReportDataCallback {
    public Activity context;
    /**
     * Set by startPrint. Most paths null-check it, but showPrintError calls it directly, so every
     * caller of showPrintError checks it first.
     */
    public PrintEventListener printCallback;
    /******************************************** 打印所需参数 ********************************************/
    public int paperWidth; // 纸张宽度
    public int paperLength; // 纸张长度
    /**
     * Copies per page. stopPrint sets it to 0, so printSingleBitmap's page arithmetic is only
     * meaningful before a job ends.
     */
    public int printCopies = 1; // 打印数量
    /**
     * In dynamic mode this list grows as the provider delivers images. stopPrint clears it.
     */
    public List<Bitmap> bitmapList;
    public int quality = PocketMode.FAST;

    /**
     * When true, every page prints bitmapList.get(0), whatever sendIndex is.
     */
    public boolean bitmapSame = true;
    public PrintDialogManager printDialog;
    public StateReporter pocketManager;
    /**
     * Every push accepted while the print dialog is showing, in arrival order. It is cleared only
     * when the dialog lifecycle finishes, so countPrintFinish counts finish pushes across the
     * whole job, and the pair checks read the last two entries.
     */
    public List<byte[]> receivedData;
    /**
     * Example: 3 pages and 2 copies give indices 0 to 5. In static mode index 4 is page 4 % 3 = 1
     * of the second copy.
     */
    public int sendIndex = 0; // 当前发送的全局页序号
    /**
     * Set when a finish push arrives and cleared at the start of each printLabels, so a write
     * failure reported after the page has already printed is ignored.
     */
    public boolean printFinished = false;
    /**
     * Only used in dynamic mode. printCount is derived from it, and printSingleBitmap finishes
     * once this many images are done; 0 disables that stop check.
     */
    public int totalBitmapCount = 0; // 动态获取bitmap的总数
    public BitmapProvider dynamicBitmapProvider;
    /**
     * Classified push events, one or more per push plus PROGRESS_IS_0 from onProgress. The
     * sequence checks isPrintCompleteReady and isPrintCompleteSequence read its tail.
     */
    public List<InkJetPrinterPushCommand> pushCommands; // 打印过程中的推送指令
    /**
     * Example: 3 bitmaps times 2 copies gives 6, so the last page is sendIndex 5. After stopPrint
     * it is 0, which makes isLastPage false for any non-negative sendIndex.
     */
    public int printCount = 0; // 总共要打印的数量 = 每份页数 * 份数
    /**
     * Set true in the write's onSuccess and reset in onStart and stopPrint. It gates cancelling
     * and both push sequence checks.
     */
    public volatile boolean sendDataFinished = false; // 图片数据是否发送完毕 不一定全部打印出来了
    /**
     * Set once a cancel command has been written or has failed. onPushData then only shows errors
     * and never advances, until the next write's onStart clears it.
     */
    public boolean cancelClicked = false;
    /**
     * Selects the ink and license path in startPrintWithChargeCheck, in queryPrinterStatus for
     * QUERY_PURPOSE_INIT, and in the dialog's present button.
     */
    public boolean supportLicense;

    /*---------------------------------------------初始化依赖---------------------------------------------*/
    public SanZangPocketPrintUtils(Activity activity, PocketPrintBuilder pocketPrintBuilder) {
        this.context = activity;
        this.paperWidth = pocketPrintBuilder.paperWidth;
        this.paperLength = pocketPrintBuilder.paperLength;
        this.printCopies = pocketPrintBuilder.printCopies;
        this.bitmapList = pocketPrintBuilder.bitmapList;
        this.bitmapSame = pocketPrintBuilder.isBitmapSame;
        this.quality = pocketPrintBuilder.mQuality;

        // Registers this object as progress, push-state and data-report listener on the instance
        // from StateReporter.getInstance. That registration is how onProgress, onPushData and
        // onReportData get called.
        pocketManager = StateReporter.getInstance();
        pocketManager.setProgressCallBack(this);
        pocketManager.setStateChangeCallBack(this);
        pocketManager.setPocketPushReportCallBack(this);
        receivedData = new ArrayList<>();
        pushCommands = new ArrayList<>();
        this.supportLicense = InkLicenseManager.getInstance().isSupportLicenseAndInkJetSurplus();

        dynamicBitmapProvider = pocketPrintBuilder.dynamicBitmapProvider;
        totalBitmapCount = pocketPrintBuilder.totalBitmapCount;
        printDialog = new PrintDialogManager(context);
        // The page count given to the dialog is the number of bitmaps present at construction,
        // which in dynamic mode can be fewer than totalBitmapCount.
        printDialog.setPrintInfo(pocketPrintBuilder.bitmapList.size(), printCopies, pocketPrintBuilder.mQuality);
        initDialogCallbacks();

        InkLevelManager.getInstance().setContext(context);
        InkLevelManager.getInstance().setSupportLicense(supportLicense);
        // InkLevelManager reports license results and ink reminders back here. A licensed job only
        // starts printing through onCheckLicenseSuccess, after queryPrinterStatus runs
        // checkLicense.
        InkLevelManager.getInstance().setInkLevelListener(new InkLevelManager.InkLevelListener() {

            @Override
            public void onCheckLicenseSuccess() {
                startPrintJob();
            }

            @Override
            public void onTriggerInkRemind(InkBand inkBand) {
                // The reminder is recorded and then shown through the error dialog path at the
                // current sendIndex, which also calls onPrintFail when a callback is set.
                InkLevelManager.getInstance().recordTips(inkBand);
                showInkTip(inkBand);
            }

            @Override
            public void onLicenseError() {
                LogUtil.d("[Pocket]printIndex:%d  打印过程中触发墨盒正版提醒", sendIndex);
                // notifyPrintError does nothing when printCallback is null, so a license error
                // before startPrint is only logged.
                notifyPrintError(sendIndex, context.getString(R.string.str_title_non_original_ink_cartridges), context.getString(R.string.str_content_non_original_ink_cartridges));
            }
        });

    }

    /*---------------------------------------------Pocket协议公开方法---------------------------------------------*/
    public void continuePrint() {
        LogUtil.d("[Pocket]缺墨--> 点击继续打印");
        // startPrintJob resets sendIndex to 0 and recomputes printCount, so continuing starts
        // again from the first page.
        startPrintJob();
    }

    public void onBluetoothDisconnected() {
        // A disconnect is reported only while the print dialog is showing and the report session
        // wants reports; otherwise it is ignored.
        boolean printDialogShowing = printDialog.isShowing();
        if (printDialogShowing) {
            if (PrintReportSession.getInstance(context).isShouldReport()) {
                // 蓝牙异常
                PrintReportSession.getInstance(context).triggerBTDisconnected();
            }
        }
    }

    /*---------------------------------------------实现Pocket 协议回调---------------------------------------------*/

    @Override
    public void onProgress(int progress) {
        // The printer also sends progress 0 after a page completes. It is recorded as a command
        // first, so that isPrintCompleteSequence can see it in the tail.
        if (progress == 0) {
            pushCommands.add(InkJetPrinterPushCommand.PROGRESS_IS_0);
            // True while the image write is still running, or when the tail ends finished, ink
            // report, progress 0. In both cases this 0 is stale and neither the sender nor the
            // dialog sees it.
            if (isPrintCompleteSequence()) {
                LogUtil.w("[Pocket] isSendDataFinish:%b  收到了一个没用的打印进度:\n%s", sendDataFinished, PrintDialogManager.pushStateListToString(pushCommands));
                return;
            } else {
                LogUtil.d("[Pocket] isSendDataFinish:%b  这个是真正的打印进度:\n%s", sendDataFinished, PrintDialogManager.pushStateListToString(pushCommands));
            }
        }
        // Any other value, or a genuine 0, reaches the sender and the dialog progress.
        PocketPrintSender.getInstance().receivePrintingProgress(progress);
        printDialog.printStatusDialog(progress);

        // This branch only logs the page counters when real printing begins.
        if (progress == 0 || progress == 1) {
            int absPage = sendIndex;
            LogUtil.d("[Pocket]打印机真正开始打印以接收到进度为准 mSendIndex:%d,\n总共要打印的数量=份数*每份数量mPrintCount:%d,\n每份页数:%d,\n当前的全局页序号:%d", sendIndex, printCount, bitmapList.size(), absPage);
        }
    }

    @Override
    public void onPushData(byte[] data) {
        String dataHex = HexUtils.str2HexStr(data);
        LogUtil.d("[Pocket]onPushData Pocket指令 响应数据：" + "DEC:" + Arrays.toString(data) + "\t" + "HEX:" + dataHex);
        // Pushes while the dialog is closed are neither stored nor classified, so idle printer
        // traffic cannot shift the finish counts of the next job.
        if (!printDialog.isShowing()) {
            LogUtil.d("[Pocket]打印生命周期未开始  打印机处于空闲状态 弹窗关闭:%s", dataHex);
            return;
        }
        // The push is stored before any check, because every helper below reads it as the latest
        // entry of receivedData or pushCommands.
        receivedData.add(data);
        recordPushCommands(data);
        // A finish push only marks the page printed; advancing waits for a later push showing the
        // paper state. printFinished also stops a late write failure from showing an error.
        if (PrinterInfo.judgePocketPrintFinishIsOk(data)) {
            LogUtil.d("[Pocket]打印完成 继续等待拔纸通知");
            PrintReportSession.getInstance(context).injectPageSuccess(); // 某一页单页成功
            printFinished = true;
            printDialog.resetProgress();
            PocketPrintSender.getInstance().printFinish();
            return;
        } else if (PrinterInfo.judgePocketPushStatusOk(data)) {
            boolean feedPaperError = isFeedPaperError();
            LogUtil.d("[Pocket]打印机状态恢复为正常 前一个错误是否是走纸错误:%b", feedPaperError);
            // 走纸错误 无需重置
            if (!feedPaperError) {
                printDialog.resetPrinterNormal();
            }
        }
        LogUtil.w("[Pocket]打印状态信息:%s 是否点过取消按钮:%b  是否打印完成指令:%b  是否最后一份最后一页:%b  是否抽纸动作:%b    打印机是否ready:%b",
                PrintHelper.getPocketError(data).toString(), cancelClicked, isPrintFinish(), isLastPage(), isPaperDetachedNow(), isDetachAfterPaper());
        // After a cancel nothing advances. Paper-detach pushes are dropped, and every other push
        // is checked for paper-out and shown as an error.
        if (cancelClicked) { // 点击取消后打印机仍在推送
            if (!PrinterInfo.judgePocketDetachPaper(data)) {
                checkPaperOut(data);
                handlePocketError(sendIndex, data);
            }
            return;
        }
        // A page counts as done either when a paper-in-channel push follows a finish push, or when
        // the four-event tail of isPrintCompleteReady appears after the write finished; the log
        // calls the latter forced paper removal.
        if (isPrintFinish() || isPrintCompleteReady()) {
            if (isPrintCompleteReady()) {
                LogUtil.e("[Pocket]触发暴力拔纸");
            }
            // On the last page the job finishes whatever the paper state.
            if (isLastPage()) {
                finishPrint();
            } else {
                // Otherwise the next page needs paper gone after paper present, a detach right
                // after paper, or the forced-removal tail; anything else is handled as an error.
                if (isPaperDetachedNow()) {
                    checkAndPrintNext();
                } else if (isDetachAfterPaper()) {
                    checkAndPrintNext();
                } else if (isPrintCompleteReady()) {
                    LogUtil.e("[Pocket]触发暴力拔纸 触发打印下一份");
                    checkAndPrintNext();
                } else {
                    checkPaperOut(data);
                    handlePocketError(sendIndex, data);
                }
            }
        } else {
            // Without a completion pattern, a detach push can still advance: when it follows paper
            // in the channel, or when the finish count already equals sendIndex + 1.
            if (PrinterInfo.judgePocketDetachPaper(data)) {
                // 拔纸动作上报
                if (isDetachAfterPaper()) {
                    checkAndPrintNext();
                } else if (isCurrentPageFinished()) { // 此时打印状态不是纸道有纸 是触发拔纸的上报指令
                    LogUtil.w("[Pocket]触发打印完成之后 攒到的0xAA已经够数量了 但是前一个状态不是纸道有纸");
                    if (isLastPage()) {
                        finishPrint();
                    } else {
                        checkAndPrintNext();
                    }
                } else {
                    // With no known pattern the push is only logged with the decoded state
                    // history, and the job waits for further pushes.
                    String stateError = String.join("\n", PrintHelper.getStateError(receivedData));
                    String errorLog = ByteUtils.listToString(this.receivedData, stateError);
                    LogUtil.w("[Pocket]收到打印机ready状态 但是不知道应该触发什么 可能是用户缺纸之后 然后开盖合盖收到的推送数据:%s\n", errorLog);
                }
            } else {
                checkPaperOut(data);
                handlePocketError(sendIndex, data);
            }
        }
    }

    @Override
    public void onReportData(byte[] data) {
        String inkHex = HexUtils.str2HexStr(data);
        LogUtil.d("[Pocket]图片消耗墨滴量" + inkHex);
        recordPushCommands(data);
        // The report is split into three parts read as c, m and y counts and added to the report
        // session. recordPushCommands above adds it to pushCommands for the sequence checks.
        byte[][] cmyBytes = ByteUtils.parseCmyReport(data);
        int c = ByteUtils.bytesToIntHighAhead(cmyBytes[0], 0);
        int m = ByteUtils.bytesToIntHighAhead(cmyBytes[1], 0);
        int y = ByteUtils.bytesToIntHighAhead(cmyBytes[2], 0);
        LogUtil.d("[Pocket]图片消耗墨滴量" + "c:" + c + "," + "m:" + m + "," + "y:" + y);
        PrintReportSession.getInstance(context).injectInkConsumption(c, m, y);
    }

    /**
     * Holds the join point that printSingleBitmap builds once and reuses for each call.
     */
    private volatile aop.AopJoinPoint printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "printSingleBitmap")
    public void printSingleBitmap() {
        // Double-checked locking on this builds the join point at most once per instance, and the
        // volatile field publishes the finished object to other threads. The join point names
        // SanZangPrintBitmapInvoker and the target
        // printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP, and runs with no
        // arguments; the @IOThread mark sits on this wrapper.
        if (printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
            synchronized (this) {
                if (printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.SanZangPrintBitmapInvoker", SanZangPocketPrintUtils.class, "printSingleBitmap", "printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.SanZangPrintBitmapInvoker(), false);
                    printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField = joinPoint;
                }
            }
        }
        printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP")
    public void printSingleBitmap$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP() {
        LogUtil.d("[Pocket]printSingleBitmap");
        // Dynamic mode needs both a provider and differing bitmaps. Each image is printed for all
        // its copies before the next, so the image index is sendIndex / printCopies.
        if (dynamicBitmapProvider != null && !bitmapSame) {
            // Example: printCopies 2 and sendIndex 5 give image 2. With a single copy the image
            // index is sendIndex itself.
            int printedCount = printCopies > 1 ? sendIndex / printCopies : sendIndex;
            // An image already loaded is printed at once, without asking the provider.
            if (printedCount < bitmapList.size()) {
                printCurrentBitmap();
                return;
            }
            // Once the image index reaches totalBitmapCount the job ends; with totalBitmapCount 0
            // this check never fires.
            if (totalBitmapCount > 0 && printedCount >= totalBitmapCount) {
                finishPrint();
                return;
            }
            // Asks for printedCount + 1. A delivered bitmap is appended, and printCurrentBitmap
            // picks it with the same division, so it prints only when it lands at that index.
            dynamicBitmapProvider.getBitmap(printedCount + 1, new BitmapProvider.BitmapLoadListener() {
                @Override
                public void onBitmapReady(BitmapLabelInfo bitmapLabelInfo) {
                    if (bitmapLabelInfo != null && bitmapLabelInfo.getBitmap() != null) {
                        bitmapList.add(bitmapLabelInfo.getBitmap());
                        printCurrentBitmap();
                    } else {
                        // Index and count are captured before stopPrint, because stopPrint zeroes
                        // sendIndex and printCount.
                        int failIndex = sendIndex, failCount = printCount;
                        stopPrint();
                        if (printCallback != null) {
                            printCallback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败");
                        }
                    }
                }

                @Override
                public void onBitmapFailed(int index, int errorCode) {
                    int failIndex = sendIndex, failCount = printCount;
                    stopPrint();
                    if (printCallback != null) {
                        printCallback.onPrintFail(failIndex, failCount, "获取图片失败", "动态获取bitmap失败，错误码: " + errorCode);
                    }
                }
            });
            return;
        }
        // Static mode, or dynamic mode with a single shared bitmap, goes straight to
        // printCurrentBitmap.
        printCurrentBitmap();
    }

    private volatile aop.AopJoinPoint cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField;

    @CustomScheduledAway(id = "scheduledIsSendDataFinish")
    @annotations.AopAnnotation(keepName = "cancelScheduled")
    public void cancelScheduled() {
        // Same lazy join point pattern, routed to the cancelScheduled$$…$$AndroidAOP body through
        // SanZangCancelScheduledInvoker. Its annotation carries the id scheduledIsSendDataFinish,
        // the same id as the poll on scheduledQueryWrite.
        if (cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
            synchronized (this) {
                if (cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.SanZangCancelScheduledInvoker", SanZangPocketPrintUtils.class, "cancelScheduled", "cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.SanZangCancelScheduledInvoker(), false);
                    cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField = joinPoint;
                }
            }
        }
        cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP")
    public void cancelScheduled$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP() {
        LogUtil.d("[Pocket]cancelScheduled");
        // Reached from the poll once cancelling is possible, so the cancel command is sent from
        // here.
        cancelPrinter();
    }

    private volatile aop.AopJoinPoint scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField;

    /**
     * Scheduled under the id scheduledIsSendDataFinish with interval 500 and repeatCount 30; when
     * the runs expire, taskExpiredIsSendDataFinishCallback is named to run.
     */
    @CustomScheduled(id = "scheduledIsSendDataFinish", interval = 500, repeatCount = 30, taskExpiredCallback = "taskExpiredIsSendDataFinishCallback")
    @annotations.AopAnnotation(keepName = "scheduledQueryWrite")
    public void scheduledQueryWrite() {
        // Same lazy join point pattern, routed to the scheduledQueryWrite$$…$$AndroidAOP body
        // through SanZangScheduledQueryInvoker.
        if (scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
            synchronized (this) {
                if (scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.SanZangScheduledQueryInvoker", SanZangPocketPrintUtils.class, "scheduledQueryWrite", "scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.SanZangScheduledQueryInvoker(), false);
                    scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField = joinPoint;
                }
            }
        }
        scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP")
    public void scheduledQueryWrite$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP() {
        LogUtil.d("[Pocket]scheduledQueryWrite: isSendDataFinish:" + sendDataFinished + "  State:" + PocketPrintSender.getInstance().getState().name());
        // Uses the same condition as cancelPrint. When it holds, cancelScheduled sends the cancel;
        // otherwise the state is logged and the next scheduled run checks again.
        if (sendDataFinished && PocketPrintSender.getInstance().isCanCancel()) {
            cancelScheduled();
        } else {
            LogUtil.w("[Pocket]  State:" + PocketPrintSender.getInstance().getState().name());
        }
    }

    @MethodTag
    public void taskExpiredIsSendDataFinishCallback() {
        LogUtil.e("[Pocket]taskExpiredIsSendDataFinishCallback");
        // When the poll expires without the condition holding, the cancel command is sent anyway.
        cancelPrinter();
    }

    /*---------------------------------------------公开方法---------------------------------------------*/
    public void startPrint(PrintEventListener printEventListener) {
        // Entry point. The listener must be set before the checks, because the charging and status
        // failure paths report through it.
        this.printCallback = printEventListener;
        startPrintWithChargeCheck();
    }

    public void stopPrint() {
        LogUtil.d("[Pocket]stopPrint");
        // Tears down the job: the dialog closes, the bitmaps are dropped and all counters go to 0.
        // It does not clear receivedData or pushCommands; the dialog's onFinish does that.
        printDialog.dismissPrintDialog();
        bitmapList.clear();
        printCopies = 0;
        sendIndex = 0;
        printCount = 0;
        sendDataFinished = false;
    }

    public final boolean rollbackSendIndex() {
        int absPage = sendIndex;
        LogUtil.d("[Pocket]回滚前页码mSendIndex:%d,  总共要打印的数量=份数*每份数量mPrintCount:%d,  每份页数:%d,  当前的全局页序号:%d", sendIndex, printCount, bitmapList.size(), absPage);
        // Steps back one full copy. Example: 3 bitmaps and sendIndex 4 give 1. With sendIndex 2
        // the first copy is still printing, so it returns false and leaves sendIndex unchanged.
        if (sendIndex < bitmapList.size()) { // 当前是第一份
            return false;
        }
        sendIndex = sendIndex - bitmapList.size();
        absPage = sendIndex;
        LogUtil.d("[Pocket]回滚后页码mSendIndex:%d,  总共要打印的数量=份数*每份数量mPrintCount:%d,  每份页数:%d  ,回滚后的全局页序号:%d", sendIndex, printCount, bitmapList.size(), absPage);
        return true;
    }

    /*---------------------------------------------私有方法---------------------------------------------*/
    public final void startPrintJob() {
        // onPrintReady fires even when the bitmap list then turns out to be empty.
        if (printCallback != null) {
            printCallback.onPrintReady();
        }
        if (bitmapList != null && bitmapList.size() > 0) {
            if (dynamicBitmapProvider != null && !bitmapSame) {
                // Example: totalBitmapCount 4 and 2 copies give printCount 8, in dynamic mode
                // regardless of how many bitmaps are loaded yet.
                printCount = totalBitmapCount * printCopies;
            } else {
                printCount = bitmapList.size() * printCopies;
            }
            // Always restarts at page 0 and shows its progress before the first send.
            this.sendIndex = 0;
            printDialog.showPrintDialogProgress(this.sendIndex);
            printSingleBitmap();
        } else {
            LogUtil.e("[Pocket]Pocket 图片数据为空");
        }
    }

    public final void printCurrentBitmap() { // 这里要判断多页的bitmap
        Bitmap splitBitmap = null;
        if (bitmapSame) {
            splitBitmap = bitmapList.get(0);
        } else {
            if (bitmapList.size() == 1) {
                splitBitmap = bitmapList.get(0);
            } else {
                // Static order goes through all bitmaps per copy. Example: 3 bitmaps and sendIndex
                // 4 give position 1.
                int position = sendIndex < bitmapList.size() ? sendIndex : sendIndex % bitmapList.size();
                if (dynamicBitmapProvider != null) {
                    // In dynamic mode each image is printed for all copies before the next one.
                    position = printCopies > 1 ? sendIndex / printCopies : sendIndex;
                }
                // Dynamic example: printCopies 3 and sendIndex 4 give position 1, the second
                // image's second copy.
                splitBitmap = bitmapList.get(position);
            }
        }
        // The bitmap is converted into TSPL print data with the paper size, the job's total page
        // count and the quality mode, then written out.
        TSPLPrintData tsplData = PocketBitmapConverter.handlePocketBitmap(context, splitBitmap, paperLength, paperWidth, printCount, this.quality);
        //                    调用发送接口
        printLabels(tsplData);
    }

    public final void printLabels(TSPLPrintData tsplPrintData) {
        // Cleared before the write, so onFail for this page is handled unless a finish push
        // arrives first.
        printFinished = false;
        // A one-element array lets the anonymous listener store the start time, which is logged in
        // onSuccess.
        final long[] startTime = {0};
        PrinterCommander.getInstance(context).printfLabelsAsync(tsplPrintData, new ResponseWriteListener() {
            @Override
            public void onStart() {
                startTime[0] = System.currentTimeMillis();
                // Each page's write resets the cancel and write-finished flags, so a cancel made
                // during a previous page does not carry over.
                cancelClicked = false;
                sendDataFinished = false;
                int printIndex = sendIndex;
                LogUtil.d("[Pocket]图片数据从手机 通过蓝牙写入Printer 开始 sendStatus printIndex:" + printIndex + " mPrintCount:" + printCount);
                printDialog.showPrintDialogProgress(printIndex);
                // The report session opens a new page entry at this index before the callback
                // switches the screen.
                PrintReportSession.getInstance(context).injectTurnPage(printIndex); // 开启新份新页的打印
                if (printCallback != null) {
                    printCallback.onPrintProgress(printIndex, printCount); // 切换打印界面
                }
            }

            @Override
            public void onWriteResponse(byte[] response) {

            }

            @Override
            public void onProgress(int groupIndex, int printIndex, float progress) {
                if (printCallback != null) {
                    // Reports page position, not byte progress: the callback gets sendIndex and
                    // printCount whatever groupIndex and progress say.
                    printCallback.onPrintProgress(sendIndex, printCount);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d("[Pocket]write success:图片数据从手机 通过蓝牙写入到Printer完成 consuming:%d ms", System.currentTimeMillis() - startTime[0]);
                // Only from now on can the job be cancelled directly, and only now do the push
                // sequence checks treat completion events as real.
                sendDataFinished = true;
                cancelClicked = false;
            }

            @Override
            public void onFail(int groupIndex, int printIndex, int errorCode) {
                // A finish push was already seen, so a later timeout or write failure for this
                // page is ignored.
                if (printFinished) {
                    LogUtil.d("[Pocket]已经收到0xAA标志 不走超时回调");
                    return;
                }
                LogUtil.w("[Pocket]write Failure errorCode:" + errorCode);
                LabelPrintEventReporter.getInstance().reportPrintResult(1, String.valueOf(errorCode));
                // The current sendIndex is used, not the printIndex the writer reports.
                handleWriteFailure(sendIndex, errorCode);
            }
        });
    }

    public final void handleWriteFailure(int printIndex, int errorCode) {
        // Without a callback nothing is shown or reported. Otherwise the error code is turned into
        // text, reported as a Bluetooth disconnect and shown as a print failure.
        if (printCallback != null) {
            LogUtil.d("[Pocket]ErrorCode:" + errorCode + "\t\tprintIndex:" + printIndex);
            String pocketError = PrintHelper.getErrorStr(errorCode);
            PrintReportSession.getInstance(context)
                    .triggerBTDisconnected();
            showPrintError(printIndex, errorCode, ContextUtils.getString(R.string.str_printing_failed), pocketError);
        }
    }



    public final void cancelPrinter() {
        PrinterCommander.getInstance(context).cancelPrinter(new SendBytesProgressCallBack() {

            @Override
            public void onWriteProgress(int successByte, int countByte) {
                LogUtil.d("[Pocket]successByte:" + successByte, "countByte:" + countByte);
            }

            @Override
            public void onWriteSuccess() {
                LogUtil.d("[Pocket]Cancel onWriteSuccess");
                // A written cancel also cancels the sender, sets cancelClicked so that later
                // pushes only show errors, records a user cancel, then stops the job and notifies
                // the listener.
                PocketPrintSender.getInstance().cancel();
                cancelClicked = true;
                PrintReportSession.getInstance(context)
                        .triggerUserCancelPrint();
                stopPrint();
                if (printCallback != null) {

                    printCallback.onPrintCancel();
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                LogUtil.d("[Pocket]onWriteResponse:" + HexUtils.str2HexStr(bytes));
            }

            @Override
            public void onWriteFailed(int errorCode) {
                LogUtil.w("[Pocket]onWriteFailed:" + errorCode);
                // A failed cancel write still ends the job locally and notifies the listener, but
                // does not cancel the sender or record a user cancel.
                cancelClicked = true;
                stopPrint();
                if (printCallback != null) {
                    printCallback.onPrintCancel();
                }
            }
        });
    }

    public final void notifyPrintError(int absPage, String title, String content) {
        if (printCallback != null) {
            // -1 stands in as the device error index, because these errors come from the app
            // rather than from a printer status bit.
            showPrintError(absPage, -1, title, content);
        }
    }

    public final void handlePocketError(int absPage, byte[] data) {
        if (printCallback != null) {
            // The status bytes are decoded once; the same title feeds both the dialog and the page
            // failure report. Nothing happens without a callback.
            PocketError pocketError = PrintHelper.getPocketBytesError(data);
            showPrintError(absPage, pocketError.bitIndex, pocketError.title, pocketError.content);
            PrintReportSession.getInstance(context)
                    .injectPageFailure(pocketError.title);
        }
    }

    /*---------------------------------------------页码循环相关---------------------------------------------*/

    /**
     * 当前页是否已收到对应数量的打印完成(0xAA)指令
     */
    public final boolean isCurrentPageFinished() {
        // Example: sendIndex 2 and three finish pushes received in the job give true; two pushes
        // mean page 2 has not finished.
        int count = countPrintFinish();
        int absPage = sendIndex;
        return count - 1 == absPage;
    }

    private volatile aop.AopJoinPoint checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "checkAndPrintNext")
    public void checkAndPrintNext() {
        // Same lazy join point pattern, routed to the checkAndPrintNext$$…$$AndroidAOP body
        // through SanZangCheckNextInvoker; the @IOThread mark sits on this wrapper.
        if (checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.print.aop.SanZangCheckNextInvoker", SanZangPocketPrintUtils.class, "checkAndPrintNext", "checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.print.aop.SanZangCheckNextInvoker(), false);
                    checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 最后一份最后一页时只做墨量后处理 否则在墨量检查后打印下一张
     */
    @annotations.AopAnnotation(keepName = "checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP")
    public void checkAndPrintNext$$83d3473b57fda3077acdc87edb15a9dd$$AndroidAOP() {
        if (isLastPage()) {
            // On the last page this neither advances nor calls finishPrint; it only runs the
            // post-print ink processing, and its callback just logs.
            InkLevelManager.getInstance().preAndPostProcessingInkRemaining(PrintReportSession.ProcessInkCMYStep.AFTER, new InkLevelManager.InkRemainingCallback() {
                @Override
                public void onInkRemaining() {
                    int countPrint = countPrintFinish();
                    LogUtil.d("[Pocket]checkAndPrintNext最后一份完成弹窗提示 点击确认(如果弹出了墨水量提示的话) 无需操作 PrintFinishNumber = %d,mSendIndex = %d", countPrint, sendIndex);
                }
            });
        } else {
            // Otherwise the next page is sent only after the in-progress ink check calls back, so
            // an ink reminder can hold the job between pages.
            InkLevelManager.getInstance().printingProcessingInkRemaining(new InkLevelManager.InkRemainingCallback() {
                @Override
                public void onInkRemaining() {
                    triggerNextPicture();
                }
            });
        }
    }

    /**
     * 事件触发下一张图片打印
     */
    public final void triggerNextPicture() {
        LogUtil.d("[Pocket]triggerNextPicture");
        int absPage = sendIndex;
        // Example: printCount 6 and sendIndex 4 move to page 5; sendIndex 5 finishes the job.
        if (absPage < printCount - 1) {
            //  还要打印下一份
            this.sendIndex = sendIndex + 1;
            printSingleBitmap();
        } else {
            finishPrint();

        }
    }

    public final void finishPrint() {
        // stopPrint runs before onPrintSuccess, so the dialog is gone and the counters are zero
        // when the listener is told.
        stopPrint();
        if (printCallback != null) {
            printCallback.onPrintSuccess();
        }
        // The finish report is sent only after the post-print ink processing calls back.
        InkLevelManager.getInstance().preAndPostProcessingInkRemaining(PrintReportSession.ProcessInkCMYStep.AFTER, new InkLevelManager.InkRemainingCallback() {
            @Override
            public void onInkRemaining() {
                LogUtil.d("[Pocket]printLeastFinish onPrintSuccess最后一份完成弹窗提示点击确认 无需操作  触发墨量上报");
                PrintReportSession.getInstance(context)
                        .triggerPrintFinish();
            }
        });
    }

    /*---------------------------------------------所有Pocket推送状态相关---------------------------------------------*/
    public final void showPrintError(int absPage, int deviceIndex, String title, String errorStr) {
        // The dialog is told whether the failed page is the last one, based on sendIndex and
        // printCount before any reset.
        boolean stop = isLastPage();
        printDialog.showPrintDialogError(absPage, deviceIndex, title, errorStr, stop);
        // printCallback is not checked here; every caller in this class checks it before calling.
        printCallback.onPrintFail(absPage, printCount, title, errorStr);
    }

    /**
     * 每一页打印完成是0AA指令
     */
    public final boolean isPrintFinish() {
        String stateError = String.join("\n", PrintHelper.getStateError(receivedData));
        List<byte[]> data = this.receivedData;
        String errorLog = ByteUtils.listToString(data, stateError);
        LogUtil.d("[Pocket]isPrintFinish  receiveWriteResponse:\n%s", errorLog);
        if (receivedData.size() >= 2) {
            byte[] lastRes = receivedData.get(receivedData.size() - 1);
            byte[] prelastRes = receivedData.get(receivedData.size() - 2);
            // Example: a finish push followed by a paper-in-channel push gives true. Any other
            // push after the finish makes it false.
            if (isPocketChannelPaper(lastRes) && PrinterInfo.judgePocketPrintFinishIsOk(prelastRes)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isDetachAfterPaper() {
        boolean isFinished = false;
        if (receivedData.size() >= 2) {
            byte[] lastRes = receivedData.get(receivedData.size() - 1);
            byte[] prelastRes = receivedData.get(receivedData.size() - 2);
            // True only when a paper-detach push directly follows a paper-in-channel push, that
            // is, paper present and then pulled out.
            if (PrinterInfo.judgePocketDetachPaper(lastRes) && isPocketChannelPaper(prelastRes)) {
                isFinished = true;
            }
        }
        return isFinished;
    }

    public final boolean isPreviousPaperError() {
        String stateError = String.join("\n", PrintHelper.getStateError(receivedData));
        List<byte[]> data = this.receivedData;
        String errorLog = ByteUtils.listToString(data, stateError);
        LogUtil.d("[Pocket]preErrorIsPaperRunError  receiveWriteResponse:\n%s", errorLog);
        byte[] byteStatusOk = null;
        byte[] byteStatusError = null;
        if (receivedData.size() >= 2) {
            byteStatusOk = receivedData.get(receivedData.size() - 1);
            byteStatusError = receivedData.get(receivedData.size() - 2);
            // True when the latest push is a normal status and the one before it a feed-paper
            // error, so recovery from that error is recognised.
            if (PrinterInfo.judgePocketPushStatusOk(byteStatusOk) && PrinterInfo.judgePocketFeedPaperError(byteStatusError)) { // FeedPaperError
                return true;
            }
        }
        return false;
    }

    public final boolean isPrintCompleteReady() {
        // Needs the write finished and exactly these four events as the tail. Example: finished,
        // ink report, progress 0, ready gives true; any extra event after ready gives false.
        if (!sendDataFinished) {
            return false;
        }
        if (pushCommands == null) {
            return false;
        }
        if (pushCommands.size() < 4) {
            return false;
        }
        int size = pushCommands.size();
        return pushCommands.get(size - 4) == InkJetPrinterPushCommand.PRINTING_COMPLETED
                && pushCommands.get(size - 3) == InkJetPrinterPushCommand.INK_DROPLET_CONSUMPTION_REPORTING
                && pushCommands.get(size - 2) == InkJetPrinterPushCommand.PROGRESS_IS_0
                && pushCommands.get(size - 1) == InkJetPrinterPushCommand.NORMAL_STATUS_READY;
    }

    public final boolean isPrintCompleteSequence() {
        if (!sendDataFinished) {
            // While the image write is still running, a progress 0 is always treated as part of a
            // completion sequence, so onProgress ignores it.
            return true;
        } else {
            if (pushCommands == null) {
                return false;
            } else if (pushCommands.size() < 3) {
                return false;
            } else {
                // This is matched as an ordered subsequence, not as consecutive entries. Other
                // commands may sit between finished, ink report and progress 0, and only a match
                // that ends at the latest entry counts.
                InkJetPrinterPushCommand[] commandSequence = {InkJetPrinterPushCommand.PRINTING_COMPLETED, InkJetPrinterPushCommand.INK_DROPLET_CONSUMPTION_REPORTING, InkJetPrinterPushCommand.PROGRESS_IS_0};
                int index = 0;
                boolean matched = false;
                // Trace: finished, paper, ink report, progress 0 moves the index 1, 1, 2, 3 and
                // matches on the last entry. Any entry after the match resets matched to false,
                // and a non-matching entry leaves the index where it is.
                for (InkJetPrinterPushCommand command : pushCommands) {
                    matched = false;
                    if (command == commandSequence[index]) {
                        index++;
                        if (index == 3) {
                            matched = true;
                            index = 0;
                        }
                    }
                }
                return matched;
            }
        }
    }

    public final boolean isPaperDetachedNow() {
        // True when paper was in the channel in the previous push and is not in the latest one.
        if (receivedData.size() >= 2) {
            byte[] lastRes = receivedData.get(receivedData.size() - 1);
            byte[] prelastRes = receivedData.get(receivedData.size() - 2);
            if (isPocketChannelPaper(prelastRes) && !isPocketChannelPaper(lastRes)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPocketChannelPaper(byte[] data) {
        return PrinterInfo.isPocketChanelPaper(data);
    }

    public final void recordPushCommands(byte[] data) {
        // The checks are independent, so one push can add several events, in the order finished,
        // ink report, paper in channel, ready.
        if (PrinterInfo.judgePocketPrintFinishIsOk(data)) {
            pushCommands.add(InkJetPrinterPushCommand.PRINTING_COMPLETED);
        }
        if (PrinterInfo.judgeCMYReport(data)) {
            pushCommands.add(InkJetPrinterPushCommand.INK_DROPLET_CONSUMPTION_REPORTING);
        }
        if (PrinterInfo.isPocketChanelPaper(data)) {
            pushCommands.add(InkJetPrinterPushCommand.PAPER_ROAD_HAS_PAPER);
        }
        if (PrinterInfo.judgePocketPushStatusOk(data)) {
            pushCommands.add(InkJetPrinterPushCommand.NORMAL_STATUS_READY);
        }
    }

    public final boolean isFeedPaperError() {
        // Finish count - 1 equal to sendIndex means the current page printed, so the previous
        // error cannot have been a feed error. Otherwise the last two pushes decide.
        int publicPage = countPrintFinish() - 1;
        int absPage = sendIndex; // 这个是全局下标
        if (publicPage == absPage) { // 当前页是否打印完成了
            LogUtil.d("[Pocket]isFeedPaperError前一份打印成功");
            return false;
        }
        LogUtil.d("[Pocket]isFeedPaperError前一份打印失败");
        return isPreviousPaperError();
    }

    public final int countPrintFinish() {
        // The count covers every push in receivedData since the dialog lifecycle last finished;
        // the log only adds the decoded state history.
        int count = ByteUtils.countPrintFinish(receivedData);
        Integer finishNumber = count;
        String stateError = String.join("\n", PrintHelper.getStateError(receivedData));
        List<byte[]> data = this.receivedData;
        String errorLog = ByteUtils.listToString(data, stateError);
        LogUtil.d("[Pocket]isPrintFinishNumber  收到OxAA数量:%d,    receiveWriteResponse:\n%s", finishNumber, errorLog);
        return finishNumber.intValue();
    }

    public final boolean isLastPage() {
        int absPage = sendIndex;
        // Example: printCount 6 makes sendIndex 5 the last page. After stopPrint, printCount 0
        // compares against -1, so this is false.
        int printCount = this.printCount - 1; // 整个打印任务的个数 减一
        boolean isLastPortionLastPage = absPage == printCount;
        LogUtil.d("[Pocket]isLastPortionLastPage 是否最后一份 最后一页isLastPortionLastPage = %b,mSendIndex = %d,(mPrintCount - 1) = %d", isLastPortionLastPage, absPage, printCount);
        return isLastPortionLastPage;
    }

    /**
     * 打印过程中显示墨量提醒
     */
    public final void showInkTip(InkBand inkBand) {
        // The ink band's title and text pair is shown through notifyPrintError at the current
        // page.
        Pair<String, String> pair = InkBand.getTips(inkBand);
        int absPage = sendIndex;
        LogUtil.d("[Pocket]printIndex:%d  打印过程中触发墨量提醒:%s    %s", absPage, pair.first, pair.second);
        notifyPrintError(absPage, pair.first, pair.second);
    }

    public final void checkPaperOut(byte[] data) {
        PocketError pocketError = PrintHelper.getPocketBytesError(data);
        LogUtil.e("[Pocket]pocketError.bitIndex:" + pocketError.bitIndex);
        // Only the paper-out status bit tells the sender it is out of paper; the error dialog
        // itself comes from handlePocketError.
        if (pocketError.bitIndex == PrinterInfo.PrinterPocketBitErrorType.status_paper_out_of) {
            PocketPrintSender.getInstance().outOfPaper();
        }
    }

    /*---------------------------------------------弹窗---------------------------------------------*/
    public final void showCancelDialog() {
        // A confirmation step: Cancel only closes the dialog, Sure closes it and starts
        // cancelPrint.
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
                        cancelPrint();
                    }
                })
                .build().show();
    }

    // 数据未写完时无法立即取消 需要定时查询写入状态
    public final void cancelPrint() {
        // The dialog switches to its cancelling state at once, even when the command itself must
        // wait for the write to finish.
        printDialog.showPocketCancel();
        LogUtil.d("[Pocket]isSendDataFinish:" + sendDataFinished + " PocketProtocolState:" + PocketPrintSender.getInstance().getState());
        if (sendDataFinished && PocketPrintSender.getInstance().isCanCancel()) {
            cancelPrinter();
        } else {
            LogUtil.w("[Pocket]写入数据写入蓝牙尚未完成 无法取消 需要等待写完之后才能发送cancel Command 指令   State: " + PocketPrintSender.getInstance().getState().name());
            // Cancel can only be sent after the image write finished and the sender allows it.
            // Until then the state is polled, and cancelPrinter runs from the poll or from its
            // expiry.
            scheduledQueryWrite();
        }
    }

    /*---------------------------------------------Print Dialog Callback---------------------------------------------*/

    public final void initDialogCallbacks() {
        // When the dialog lifecycle ends, both push histories are cleared, so finish counts and
        // sequence checks start fresh for the next job.
        printDialog.initDialogRecycleCallback(new PrintDialogManager.LifeCycleListener() {
            @Override
            public void onStart() {
                LogUtil.d("[Pocket][PrintDialogManager]打印生命周期开始");
            }

            @Override
            public void onFinish() {
                LogUtil.d("[Pocket][PrintDialogManager]打印生命周期完成");
                if (receivedData != null) {
                    receivedData.clear();
                }
                if (pushCommands != null) {
                    pushCommands.clear();
                }
            }
        });
        printDialog.setOnEventClickListener(new PrintDialogManager.EventClickListener() {

            @Override
            public void onNextPrint() {
                // The next button queries the printer first, and the query's success path calls
                // checkAndPrintNext.
                queryPrinterStatus(QueryPurpose.QUERY_PURPOSE_NEXT);
            }

            @Override
            public void onCancel() {
                showCancelDialog();
            }

            @Override
            public void onPrintPresent() {
                // The present button hides itself, then reprints the current page after a status
                // query. On licensed devices it first checks ink and license, and the query then
                // decides between advancing and reprinting.
                printDialog.setVisiblePresent(false);
                boolean oemDevice = supportLicense;
                if (!oemDevice) {
                    queryPrinterStatus(QueryPurpose.QUERY_PURPOSE_CURRENT);
                } else {
                    InkLevelManager.getInstance().checkInkRemainingAndLicense(new InkLevelManager.InkRemainingCallback() {
                        @Override
                        public void onInkRemaining() {
                            queryPrinterStatus(QueryPurpose.QUERY_PURPOSE_CONTINUE_PRINTING);
                        }
                    });
                }
            }
        });
    }

    /*---------------------------------------------获取打印机状态和蓝牙连接状态---------------------------------------------*/

    public void queryPrinterStatus(QueryPurpose queryPurpose) {
        // Queries the printer status and branches on the purpose when the answer arrives; 1500 and
        // 1 are passed through to getPrinterStatePocket.
        LogUtil.d("[Pocket]getPocketPrinterStatus mQueryPurpose:%d,mQueryPurpose:%s", queryPurpose.value, queryPurpose.name());
        PrinterManager.getInstance(context).getPrinterStatePocket(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                PrinterInfo pInfo = PrinterManager.getInstance(context).getPrinterInfo();
                int globalStatus = pInfo.getPrintStatus();
                // Each successful query force-resets the sender before continuing, so a stale
                // sender state cannot block the next write.
                PocketPrintSender.getInstance().forceReset();
                LogUtil.d("[Pocket][Pocket]获得打印机信息完成" + globalStatus);

                if (queryPurpose == QueryPurpose.QUERY_PURPOSE_INIT) {
                    // For a start, licensed devices check the license, and the ink listener's
                    // onCheckLicenseSuccess then calls startPrintJob.
                    if (supportLicense) {
                        InkLevelManager.getInstance().checkLicense();
                    } else {
                        startPrintJob();
                    }
                } else if (queryPurpose == QueryPurpose.QUERY_PURPOSE_CURRENT) {
                    printSingleBitmap();
                } else if (queryPurpose == QueryPurpose.QUERY_PURPOSE_NEXT) {
                    checkAndPrintNext();
                } else if (queryPurpose == QueryPurpose.QUERY_PURPOSE_CONTINUE_PRINTING) {
                    int printFinishNumber = countPrintFinish();
                    int absPage = sendIndex;
                    // Example: sendIndex 2 and three finish pushes mean page 2 printed, so it
                    // advances to 3; with two pushes page 2 is printed again.
                    if (printFinishNumber - 1 == absPage) {
                        LogUtil.d("[Pocket]前一份打印成功了 执行翻页 printFinishNumber:%d,absPage:%d", printFinishNumber, absPage);
                        triggerNextPicture();
                    } else {
                        LogUtil.w("[Pocket]前一份打印失败了 毋须翻页printFinishNumber:%d,absPage:%d", printFinishNumber, absPage);
                        printSingleBitmap();
                    }
                }
            }

            @Override
            public void getComplete() {
                LogUtil.d("[Pocket]getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int error) {
                LogUtil.w("[Pocket]getPrinterStatus:" + error + "\t\tmQueryPurpose:" + String.valueOf(queryPurpose));
                // Codes 1001 to 1006 skip the byte check; any other code is read as status bytes,
                // and the sender is force-reset unless they show the printer busy.
                boolean isError = error < 1001 || error > 1006;
                if (isError) {
                    byte[] errorBytes = ByteUtils.int2BytesHigh(error);
                    boolean isPrinterBusy = PrinterInfo.isPocketBusy(errorBytes);
                    LogUtil.w("[Pocket]isPrinterBusy:" + isPrinterBusy);
                    if (!isPrinterBusy) {
                        PocketPrintSender.getInstance().forceReset();
                    }
                }
                // A failed start goes to onPrintStatusError; during a job the code is shown as a
                // printer status error at the current page.
                if (queryPurpose == QueryPurpose.QUERY_PURPOSE_INIT) {
                    if (printCallback != null) {
                        printCallback.onPrintStatusError(error);
                    }
                } else {
                    handlePocketError(sendIndex, ByteUtils.int2BytesHigh(error));
                }
            }
        }, 1500, 1);
    }

    /*---------------------------------------------电量检测流程---------------------------------------------*/

    public final void startPrintWithChargeCheck() {
        // First step of startPrint. A blocked charging state shows the charging dialog, an error
        // goes to onPrintStatusError, and only the printing state continues.
        ChargingChecker.getInstance().verifyChargingState(new ChargingChecker.ChargingListener() {

            @Override
            public void onVerifyChargingBlock() {
                ChargingChecker.getInstance().showChargingErrorDialog(context, printCallback);
            }

            @Override
            public void onError(int error) {
                if (printCallback != null) {
                    printCallback.onPrintStatusError(error);
                }
            }

            @Override
            public void onVerifyChargingPrinting() {
                // Licensed devices check ink before the status query; others query the printer
                // directly.
                if (supportLicense) {
                    checkInkBeforePrint();
                } else {
                    queryPrinterStatus(QueryPurpose.QUERY_PURPOSE_INIT);
                }
            }
        });
    }

    public final void checkInkBeforePrint() {
        // The ink manager gets the listener so it can report to it, and the pre-print ink step
        // must call back before the start query runs.
        InkLevelManager.getInstance().setCallback(printCallback);
        InkLevelManager.getInstance().preAndPostProcessingInkRemaining(PrintReportSession.ProcessInkCMYStep.PRE, new InkLevelManager.InkRemainingCallback() {
            @Override
            public void onInkRemaining() {
                queryPrinterStatus(QueryPurpose.QUERY_PURPOSE_INIT);
            }
        });
    }
}
