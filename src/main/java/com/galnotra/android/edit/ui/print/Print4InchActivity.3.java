package com.galnotra.android.edit.ui.print;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.talranex.data.BitmapInfo;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.FileItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.account.SudokuActivity;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.CompatiblePaperErrorManager;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.PrintStatusUtils;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageListenerDefaults;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import app.annotation.TypeId;
import aop.AopJoinPoint;
import aop.BoxingUtils;
import annotations.AopAnnotation;
import app.bluetooth.impl.BTPrinterManager;
import ink.level.PocketPrintBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.commons.lang3.StringUtils;
import printer.DeviceManager;
import printer.PrinterManager;
import printer.ThreadPoolManager;
import printer.TsplPrintManager;
import log.Logger2;

@TypeId(1004)
public class Print4InchActivity extends BaseActivity {

    private int paperType;

    private int pngType;

    private List<File> allLocalPngs;

    private List<FileItemBean> allLocalPaths;

    private ConstraintLayout constraintGuidePage;

    private boolean isPrintPicture = false;

    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();

    /**
     * 标签纸长度
     * 初始值为150
     */
    private float labelWidth = 0, labelLength = 150;

    private Print4InchComponent component;

    private final List<TSPLReceiptPrintData> printDataList = new ArrayList<>();

    private boolean isPrint = false;

    private volatile AopJoinPoint printImageJoinPoint;

    /**
     * TSPL打印指令管理类
     */
    protected TsplPrintManager mTSPLManager;

    protected SanZangPocketPrintUtils mPocketUtils;

    protected PaperInfo mNewPaperInfo;

    /**
     * 打印进度对话框
     */
    protected PrintStatusDialog mPrintProgressDialog;

    protected int mBitmapMode = 1001;
    protected int mQuality = 2002;

    protected boolean mErrorDialogHasShow = false;

    protected final Handler handler = new Handler(Looper.getMainLooper());

    private int pos = 0;

    public interface HandleResultCallback {
        public void onHandleFailed();
        public void onHandleFinish();
    }

    private void printTSPL() {
        mTSPLManager.printfReceiptPrinterAsync(printDataList, new PrintResultCallback());
    }

    private void handleSendImage(TSPLPrintData printData, int index, boolean isShowMultPrintDialog) {
        // Once isCancelSendImage is set, any later send requests return without doing anything.
        if (isCancelSendImage) {
            return;
        }
        sendNormalSingleBitmap(printData, index, isShowMultPrintDialog, new PrintBaseActivity.SendResultListener() {
            @Override
            public void onSuccess(int index) {
                // When the multi-print dialog is not shown, success is ignored here entirely,
                // including the result report.
                if (!isShowMultPrintDialog) return;
                Logger2.d("print - onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleNormalPrintSuccess();
                        Devices devices = DeviceManager.getInstance(mContext).getDevices();
                        boolean cleanPrintHead = devices.getPrint4CleanPrintHead();
                        if (cleanPrintHead) {

                            // 打印成功后也需要检测状态，要是粉满了，需要弹窗提示用户先去清粉
                            DeviceInfo deviceInfo = PrinterManager.getInstance(mContext).getDeviceInfo();
                            if (deviceInfo != null) {
                                int chargeLevel = deviceInfo.getChargeLevel();
                                // A charge level of exactly 100 is treated as full and shows the
                                // clean print head dialog instead of the completion dialog. With
                                // null device info, no dialog is shown.
                                if (chargeLevel == 100) {
                                    showNormalCleanPrintHeadDialog(devices);
                                } else {
                                    showPrintCompleteDialog();
                                }
                            }
                        } else {
                            // Without head cleaning, the completion dialog is shown only when no
                            // pocket printer utility is in use.
                            if (mPocketUtils == null) {
                                showPrintCompleteDialog();
                            }
                        }
                        UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(
                                component.getDensity(),
                                component.getCopies(), mBitmapMode, 1, "");
                    }
                });
            }

            @Override
            public void onFailed(int index, String msg) {
                Logger2.d("print - onFailed");
                // The failure is logged before this check, so it is logged even when the
                // multi-print dialog is not shown.
                if (!isShowMultPrintDialog) return;
                showFailMessageDialog(ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding) + msg);
                handleNormalPrintSuccess(false);

                Devices devices = DeviceManager.getInstance(mContext).getDevices();
                // 失败是也需要检测是否满粉
                if (devices.getPrint4CleanPrintHead()) {
                    // On failure the device info is queried asynchronously. The callback may
                    // arrive off the UI thread, so the dialog is posted back to it.
                    PrinterManager.getInstance(mContext).getDeviceInfo(new QueryDeviceInfoListener() {
                        @Override
                        public void onDeviceInfoResult(DeviceInfo deviceInfo) {
                            if (deviceInfo != null) {
                                int chargeLevel = deviceInfo.getChargeLevel();
                                if (chargeLevel == 100) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNormalCleanPrintHeadDialog(devices);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });

                }



            }

        });
    }

    private void handleStatusError(int status) {
        Logger2.d("handleStatusError:" + status);
        // The printing flag is cleared before the dialog is shown, so a new print can start while
        // the error is still on screen.
        PrintStateHolder.getInstance().setPrinting(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintHelper.showErrorDialog(mContext, status, new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageListenerDefaults.applyDefaults(this, dialog);
                        dialog.dismiss();
                        setPrintBtnStatus(true);
                        mErrorDialogHasShow = false;
                        Devices devices = DeviceManager.getInstance(mContext).getDevices();
                        boolean pocketCommand = devices.isPocketCommand();
                        if (pocketCommand) {
                            // For pocket devices, dismissing an out-of-ink error resumes the
                            // paused job. This needs mPocketUtils to be non-null.
                            if (PrinterInfo.judgePocketOutOfInk(status)) {
                                // 如果没墨则继续打印
                                mPocketUtils.continuePrint();
                            }
                        }

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        setPrintBtnStatus(true);
                        mErrorDialogHasShow = false;

                    }
                }, DeviceManager.getInstance(mContext).getDevices().isPocketCommand());

                // This runs right after showErrorDialog returns, so the flag is set to true even
                // if a dialog button already reset it. Both listeners set it back to false.
                mErrorDialogHasShow = true;
            }
        });
    }

    protected float mHorizontalOffset = 0, mVerticalOffset = 0;

    /**
     * Gathers the current bitmaps on a pooled thread. Null entries and entries without a current
     * bitmap are skipped. The callbacks run on that worker thread. An empty input list reports
     * failure, but a non-empty list whose bitmaps are all null still reports finish with a count
     * of 0.
     */
    private void handlePocketBitmapInTask(PocketPrintBuilder builder, List<BitmapInfo> bitmapInfos, HandleResultCallback callback) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.d("处理Pocket图像");
                if (bitmapInfos.size() > 0) {
                    List<Bitmap> handlerBitmaps = new ArrayList<>();
                    for (BitmapInfo bitmapInfo : bitmapInfos) {
                        if (bitmapInfo != null && bitmapInfo.getBitmapPair() != null) {
                            if (bitmapInfo.getBitmapPair().getCurrentBitmap() != null) {
                                Bitmap originalBitmap = bitmapInfo.getBitmapPair().getCurrentBitmap();
                                handlerBitmaps.add(originalBitmap);
                            }
                        }
                    }

                    builder.bitmapList(handlerBitmaps);
                    builder.totalBitmapCount(handlerBitmaps.size()); //设置打印的数量

                    if (callback != null) {
                        callback.onHandleFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onHandleFailed();
                    }
                }
            }
        });
    }

    /**
     * Builds label bitmaps for the YX printer on a pooled thread and skips null or recycled
     * bitmaps. The print width comes from the device's effective print width when devices exist,
     * otherwise from width. Failure is reported only when no label bitmap results.
     */
    private void handleYXBitmapInTask(YXPrinterHelper.PrinterBuilder<?> builder, float width, List<BitmapInfo> bitmapInfos, HandleResultCallback callback) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<BitmapLabelInfo> labelBitmapInfos = new ArrayList<>();
                for (int i = 0; i < bitmapInfos.size(); i++) {
                    BitmapInfo bitmapInfo = bitmapInfos.get(i);
                    // This assumes every BitmapInfo and its bitmap pair are non-null, unlike the
                    // pocket path, which checks both.
                    Bitmap bitmap = bitmapInfo.getBitmapPair().getCurrentBitmap();
                    float labelLength = bitmapInfo.getLabelLength();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        float printWidthMm = width;
                        Devices devices = DeviceManager.getInstance(mContext).getDevices();
                        if (devices != null) {
                            printWidthMm = devices.getEffectPrintWidth();
                        }
                        judgeAndAddYXBitmap(bitmap, labelBitmapInfos, width, labelLength, printWidthMm, mBitmapMode);
                    }
                }
                if (!labelBitmapInfos.isEmpty()) {
                    Logger2.d("处理印向未来机器图像");
                    builder.bitmapList(labelBitmapInfos);
                    builder.totalBitmapCount(labelBitmapInfos.size());
                    if (callback != null) {
                        callback.onHandleFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onHandleFailed();
                    }
                }
            }
        });
    }

    private void onYXPrintNormalSuccess() {
        setPrintBtnStatus(true);
        // PDF缓存
        if (!isPrint) {
            if (!isPrintPicture) {
                new AppExecutors().getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // runs on a worker thread
                        invokeSaveEditBitmap2PDF(Print4InchActivity.this, getPrintBitmapList2(Print4InchActivity.this));
                    }
                });
            }
        }
        isPrint = true;
        handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
        component.upgradePDFFileLastModifyMills(pngType, allLocalPaths, allLocalPngs);
        // 评分
        onPrintComplete(component.getCopies());

        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            if (devices.isYXFourInchCommand()) {
                showSeedCompleteDialog();
            } else {
                showPrintCompleteDialog();
            }
        } else {
            showPrintCompleteDialog();
        }

        UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(
                component.getDensity(),
                component.getCopies(), (devices == null || devices.getColor() == 0) ? mBitmapMode : mQuality, 1, "");
    }

    private void printingNonPaperNotify() {
        CompatiblePaperErrorManager.getInstance().showIdentifyGenuinePaperDialog(mContext, new CompatiblePaperErrorManager.DialogCallback() {
            @Override
            public void onCancelCallback() {
                dismissMessageDialog();
                if (getTvPrinter(Print4InchActivity.this) != null) {
                    getTvPrinter(Print4InchActivity.this).setEnabled(true);
                }
            }

            @Override
            public void onReplaceCallback() {
                onTroubleshooting();
                dismissMessageDialog();
                if (getTvPrinter(Print4InchActivity.this) != null) {
                    getTvPrinter(Print4InchActivity.this).setEnabled(true);
                }
            }

            @Override
            public void onContinuePrintingCallback() {
                handlePrintModel();
            }
        });
    }

    /**
     * 实现打印
     */
    @MainThread
    @AopAnnotation(keepName = "printImage")
    private void printImage(int printModel) {
        try {
            // 首次调用时创建切点，之后复用
            if (printImageJoinPoint == null) {
                synchronized (this) {
                    if (printImageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokefa5aabb8cc8b732a00d3b28761adf84b",
                                Print4InchActivity.class, "printImage",
                                "printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{int.class});
                        joinPoint.setParamNames(new String[]{"printModel"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new PrintImageInvoker(), false);
                        printImageJoinPoint = joinPoint;
                    }
                }
            }
            // The int argument is boxed into an Object array to match the single parameter named
            // "printModel" declared above.
            printImageJoinPoint.joinPointExecute(new Object[]{BoxingUtils.intObject(printModel)}, null);
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones, is passed to rethrow$ and thrown from there.
            throw rethrow$(thrown);
        }
    }

    private void printingProcess() {
        String stringExtra = getIntent().getStringExtra("intent_from");
        if (!StringUtils.equals(stringExtra, SudokuActivity.class.getSimpleName())) {
            if (!isPrintPicture) {
                handleDocumentHistory();
            }
        }

        getPrinterState();

    }

    private void initializationLabel(int width, int height) {
        Intent it = new Intent();
        mNewPaperInfo.setPaperWidth(width);
        // A height of 0 or less keeps the existing paper length and only the width changes.
        if (height > 0) {
            mNewPaperInfo.setPaperLength(height);
        }
        Logger2.d("onReplaceCallback " + " Width  = " + mNewPaperInfo.getPaperWidth());
        // Half-inch devices output at 0 degrees and all others at 90.
        if (DeviceManager.getInstance(mContext).getDevices().isHalfInchDevices()) {
            mNewPaperInfo.setOutPutDirection(0);
        } else {
            mNewPaperInfo.setOutPutDirection(90);
        }

        // The sizes are synced in both directions after the direction is set, so both reflect the
        // new orientation before the result is returned.
        mNewPaperInfo.initTempSizeFormPaperSize();
        mNewPaperInfo.initPaperSizeFormTempSize();
        mNewPaperInfo.setChangeValue(true);
        it.putExtra("editor_paper_info", mNewPaperInfo);
        setResult(RESULT_OK, it);
        finish();
    }

    private void insertTemplate(Template template) {
        PrintHistoryTempDB.getInstance(mContext).insertNewTemplate(template);
    }

    private boolean isHorizontalDirection(Devices devices) {
        // Only 0 and 180 count as horizontal; every other value counts as vertical.
        return devices.getDevicesPaperDirection() == 0 || devices.getDevicesPaperDirection() == 180;
    }

    /**
     * 判断标签纸与打印机标签纸是否一致
     */
    private void labelPaperMismatch() {
        PrinterInfo printInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
        // With no printer info at all, nothing happens: no dialog and no print.
        if (printInfo != null) {
            // 标签纸尺寸是否无效
            boolean paperVague = false;

            int printerPaperWidth = 0;
            int printerPaperLength = 0;
            String rfid = printInfo.getRfid();
            // rfid 为空则认为是没有rfid
            if (!StringUtils.isEmpty(rfid)) {
                final int paperType = printInfo.getPaperType();
                PaperTypeContinuous continuous = new PaperTypeContinuous();
                // 是否为间隙纸
                final boolean paperInterstice = paperType == continuous.getType();
                if (paperInterstice) {
                    // This narrows the activity's labelWidth field before the local of the same
                    // name shadows it. The local labelWidth on the next line is the printer's
                    // value. Example: a field value of 100.7 becomes 100, which matches a printer
                    // width of 100.
                    final float paperWidth = (int) labelWidth;
                    final int labelWidth = printInfo.getPaperWidth();
                    if (labelWidth > 0) {
                        // 如果间隙纸与标签纸不同则弹框提醒
                        if (labelWidth == paperWidth) {
                            handlePrintModel();
                        } else {
                            showPaperFormatErrorDialog(labelWidth, 0, rfid);
                        }
                    } else {
                        // 间隙纸尺寸为0则认为无效
                        paperVague = true;
                    }
                    Logger2.d("间隙纸 = paperWidth = " + labelWidth + " , width = " + paperWidth);
                } else {
                    // Both editor sizes are truncated to whole numbers before comparing. Example:
                    // a labelLength of 150.9 compares as 150.
                    final float length = (int) labelLength;
                    final float width = (int) labelWidth;
                    printerPaperWidth = printInfo.getPaperWidth();
                    printerPaperLength = printInfo.getPaperHeight();

                    // 标签纸尺寸为0则认为无效
                    if (printerPaperWidth <= 0 || printerPaperLength <= 0) {
                        paperVague = true;
                    } else {
                        // 如果标签纸与标签纸不同则弹框提醒
                        Logger2.d("间隙纸 = paperWidth = " + printerPaperWidth + " ,"
                                + " paperLength = " + printerPaperLength + " , width = " + width + " , length = " + length);
                        if (printerPaperWidth == width && printerPaperLength == length) {
                            handlePrintModel();
                        } else {
                            showPaperFormatErrorDialog(printerPaperWidth, printerPaperLength, rfid);
                        }


                    }
                }
            } else {
                paperVague = true;
            }

            // 有rfid且rfid对应的尺寸无效，需要校验，否则校验开关为false直接打印
            // 无rfid直接校验
             if (paperVague) {
                 DeviceManager deviceManager = DeviceManager.getInstance(this);
                 Devices devices = deviceManager.getDevices();

                 // 如果该设备支持没纸提醒且标签纸尺寸无效
                 boolean printingNonPaperNotify = devices.getPrintingNonPaperNotify();
                 if (printingNonPaperNotify) {
                     // 去查询是否设置了当没有rfid时弹窗提示
                     boolean isNoRfidError = PreferenceStore.getInstance().getBoolean("isNoRfidError", true);
                     if (isNoRfidError) {
                         printingNonPaperNotify();
                     } else {
                         handlePrintModel();
                     }
                 } else {
                    handlePrintModel();
                }
             }
        }
    }

    private void updateLoadingProgress(int total) {
        // Shows progress as "(pos/total)", for example "(3/10)". pos is not advanced here.
        updateMessageDialog(getResources().getString(com.talranex.resources.R.string.loading) + "(" + pos + "/" + total + ")");
    }

    private void onDecodeFinished() {
        initPDFViewer();
    }

    private void checkCleanPrintHead(Devices devices) {
        PrintStatusUtils.checkAndShowCleanDialog(mContext, devices, new PrintStatusUtils.OnCheckFinishListener() {
            @Override
            public void onCheckFinish() {
                dismissMessageDialog();
                setPrintBtnStatus(true);
            }
        });
    }

    private void cancelPrinterAndShowError(boolean showProgressError, int errorCode) {
        // The cancel flag is set on the calling thread, and the UI update is posted to the
        // main-thread handler.
        TsplPrintManager.getInstance(mContext).setCancelPrinter(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showProgressError) {
                    mPrintProgressDialog.showError();
                } else {
                    showFailMessageDialog(ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding)
                            + errorCode);
                }
            }
        });
    }

    // 按设置的偏移量重新生成图像
    private void applyBitmapOffset(Bitmap bitmap, BitmapInfo info, CountDownLatch latch) {
        ViewContentManager instance = ViewContentManager.getInstance(mContext);
        info.setBitmapPair(BitmapRotateUtil.offsetBitmapFromCenter(bitmap,
                instance.calculateMMValue(mHorizontalOffset), instance.calculateMMValue(mVerticalOffset)));
        latch.countDown();
    }

    // 等待所有图像处理完成后执行后续任务
    private static void awaitAndRun(CountDownLatch latch, Runnable runnable) {
        try {
            latch.await();
            runnable.run();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void runPrintingProcess() {
        runOnUiThread(() -> printingProcess());
    }

    private void openBluetooth() {
        // When already connected, the device detail screen opens with the current name and
        // address. Otherwise the device list opens.
        if (BTPrinterManager.getInstance().isConnect()) {
            BleMessage message = new BleMessage();
            message.setName(BTPrinterManager.getInstance().getDeviceName());
            message.setConnectStatus(BleConnectStatus.CONNECTED);
            message.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
            message.setId(0);
            Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
            intent.putExtra("intent_from", mContext.getClass().getSimpleName());
            intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, message);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BluetoothActivity.class);
            intent.putExtra("intent_from", getClass().getSimpleName());
            startActivity(intent);
        }
    }

    /**
     * Applies the current horizontal and vertical offsets to every bitmap in originalBitmapLists,
     * then runs nextTask. With a non-empty list, nextTask runs on a new background thread after
     * all offset jobs count down the latch. With an empty list, nextTask runs at once on the
     * caller's thread. Callers must not assume either thread.
     */
    private void processBitmapListAndThen(Runnable nextTask) {
        if (!originalBitmapLists.isEmpty()) {
            // The latch count equals the list size, and each queued job counts down exactly once.
            // If applyBitmapOffset throws before countDown, the waiting thread blocks forever.
            CountDownLatch latch = new CountDownLatch(originalBitmapLists.size());
            ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            ListIterator<BitmapInfo> iterator = originalBitmapLists.listIterator();
            while (iterator.hasNext()) {
                BitmapInfo info = iterator.next();
                // This reads the original bitmap, not the current one, so offsets are always
                // applied relative to the unshifted image. Repeated runs therefore do not add up.
                Bitmap originalBitmap = info.getBitmapPair().getOriginalBitmap();
                service.execute(() -> applyBitmapOffset(originalBitmap, info, latch));
            }
            // shutdown only stops new submissions; jobs already queued still run. Completion is
            // tracked by the latch, not by awaitTermination.
            service.shutdown();
            // The wait runs on its own thread, so the calling thread, often the UI thread, is
            // never blocked by latch.await.
            new Thread(() -> awaitAndRun(latch, nextTask)).start();
        } else {
            nextTask.run();
        }
    }

    private boolean isCancelSendImage = false;

    /**
     * Recycles both the current and the original bitmap. If they are the same object, the second
     * isRecycled check prevents a double recycle.
     */
    private void recycleBitmapInfo(BitmapInfo bitmapInfo) {
        if (bitmapInfo == null) return;
        if (bitmapInfo.getBitmapPair() == null) return;
        Bitmap currentBitmap = bitmapInfo.getBitmapPair().getCurrentBitmap();
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        Bitmap originalBitmap = bitmapInfo.getBitmapPair().getOriginalBitmap();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }

    private void onPrintComplete(int printCount) {
        // The rating prompt is checked only until the "EvaluationCompleted" preference becomes
        // true. It defaults to false.
        boolean hadRate = PreferenceStore.getInstance().getBoolean("EvaluationCompleted", false);
        if (!hadRate) {
            component.isRate(printCount);
        }
    }


}
