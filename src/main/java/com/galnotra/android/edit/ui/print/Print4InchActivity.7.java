package com.galnotra.android.edit.ui.print;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.annotation.TypeId;
import com.talranex.data.BitmapInfo;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.edit.ui.utils.ExcelParser;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;
import app.imageproc.GalleryImageProcessor;
import printer.DeviceManager;
import printer.TsplPrintManager;
import log.Logger2;
import annotations.AopAnnotation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Print screen for the 4-inch printer. It builds print data from page bitmaps and sends it by AY,
 * ESC or TSPL commands, depending on the device. It also handles the print range, cancelling,
 * queued single-page sending and saving pages to PDF.
 */
@TypeId(1004)
public class Print4InchActivity extends BaseActivity {
    private String pdfFileName;
    private int finishPageNum;
    private int paperType;
    private List<BitmapInfo> mPrintBitmapList;
    private boolean isShowMultPrintDialog;

    private boolean isPrintPicture = false;
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();
    private final List<BitmapInfo> printBitmapList = new ArrayList<>();
    private int rangeSelectedItem = 0;
    private float mGap;
    private float labelWidth = 0;
    private final List<TSPLReceiptPrintData> printDataList = new ArrayList<>();

    /**
     * 打印范围选择  开始页数
     */
    private int startPageNum = 1;

    protected TsplPrintManager mTSPLManager;
    protected AYPrintUtils mAYPrintUtils;


    protected int mBitmapMode = 1001;

    protected int mQuality = 2002;

    protected PrintStatusDialog mPrintProgressDialog;

    protected boolean mErrorDialogHasShow = false;

    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected int mPrintCount = 1;

    //打印PM230时所用
    private CopyOnWriteArrayList<BitmapInfo> bitmapPM230List;

    private Print4InchComponent component;

    private ConstraintLayout constraintGuidePage;

    private boolean isCancelSendImage=false;

    private float labelLength = 150.0F;

    /**
     * 终端使用帮助
     */
    public void onTroubleshooting() {
        PrintHelper.openQALink(mContext, FunctionCategory.USED_AUTHENTIC_PAPER.getCode(), getString(com.talranex.resources.R.string.str_compatible_title_rfid_error));
    }

    /**
     * 打印范围
     *
     * @param v
     */
    public void onPrintRange(View v) {
        Intent intent = new Intent(mContext, Print4InchRangeActivity.class);
        intent.putExtra("pdf_bitmap_size", originalBitmapLists.size());
        intent.putExtra("selected_position", rangeSelectedItem);
        // With option 1 the range is reset to the whole document before it is passed on. For
        // example, 12 pages gives 1 to 12.
        if (rangeSelectedItem == 1) {
            startPageNum = 1;
            finishPageNum = originalBitmapLists.size();
        }
        intent.putExtra("selected_min_page", startPageNum);
        intent.putExtra("selected_max_page", finishPageNum);
        // Request code 0x01 identifies this range result when it comes back.
        startActivityForResult(intent, 0x01);
    }

    private BaseTextView tvPrinter;

    public void setPrintBtnStatus(boolean isEnable) {
        if (tvPrinter != null) {
            // The button state is changed on the UI thread, since print callbacks can arrive from
            // other threads. Nothing happens before tvPrinter is set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvPrinter.setEnabled(isEnable);
                }
            });
        }
    }
    public void startAYPrintTask(AYPrintUtils ayPrintUtils){
        // The dialog is shown on the UI thread while startPrint is called from the current thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });
        ayPrintUtils.startPrint(new AYPrintUtils.PrintCallback() {
            @Override
            public void onPrintFail(int chunkIndex, int totalChunks, String errorCode, String errorMessage) {
                // chunkIndex is zero-based, so 1 is added for display. For example, index 0 of 3
                // logs as 1 of 3.
                Logger2.d("第" + (chunkIndex + 1) + "份，共" + totalChunks + "份  打印异常  " + errorMessage);
                PrintStateHolder.getInstance().setPrinting(false);
            }
            @Override
            public void onPrintCancel() {
                setPrintBtnStatus(true);
                PrintStateHolder.getInstance().setPrinting(false);
                invokeAddTemplateIntoHistory(Print4InchActivity.this);
            }

            @Override
            public void onPrintProgress(int currentChunk, int totalChunks) {
                Logger2.d("打印中~  第" + (currentChunk + 1) + "份，共" + totalChunks + "份");
                // The printing flag is set on every progress event and cleared by ready, fail and
                // cancel.
                PrintStateHolder.getInstance().setPrinting(true);
            }

            @Override
            public void onPrintSuccess() {
                invokeOnYXPrintNormalSuccess(Print4InchActivity.this);
            }

            @Override
            public void onPrintReady() {
                PrintStateHolder.getInstance().setPrinting(false);
                dismissMessageDialog();
            }

            @Override
            public void onPrintStatusError(int code) {
                Logger2.d("onPrintStatusError: " + code);
                dismissMessageDialog();
                getComponent(Print4InchActivity.this).handleStatusError(code);
                setPrintBtnStatus(true);
                // After a status error the screen is reset through the same path used at
                // completion.
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
            }
            @Override
            public void onSetDensityError() {
                Logger2.d("onSetDensityError");
            }
        });
    }

    public void startESCPrintTask(YZYDocumentPrintUtils build) {
        showMessageDialog();
        build.startPrint(new EscPrintCallback());
    }

    @AopAnnotation(keepName = "printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        printTSPL();
    }

    @AopAnnotation(keepName = "printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP")
    public final void printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP(int printModel) {
        // Model 7 sends the bitmaps one at a time starting at index 0, and an empty list sends
        // nothing. Every other model builds print data instead.
        if (printModel == 7) {
            // Resetting the cancel flag stops an earlier cancel from halting this new run.
            isCancelSendImage=false;
            mPrintBitmapList = getPrintBitmapList(); //把列表内容打印
            mPrintCount = mPrintBitmapList.size();
            if (mPrintCount > 0) { //开始发送
                sendBitmapByIndex(0);
            }
        } else {
            generatePrintData();
        }
    }

    @AopAnnotation(keepName = "processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP")
    public final void processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP(List<BitmapInfo> printBitmapResultList, int density, int copies) {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        Logger2.d("isPrintPicture:" + isPrintPicture + "\nrangeSelectedItem:" + rangeSelectedItem
                + "\ndensity:" + density + "\ncopies:" + copies + "\nbitmaps:" + printBitmapResultList.size()
                + "\ncurrentDevice:" + devices.getDevicesName());
        float effectPrintWidth = DeviceManager.getInstance(mContext).getDevices().getEffectPrintWidth();
        if (mBitmapMode == 1002) {
            for (int i = 0; i < printBitmapResultList.size(); i++) {
                BitmapInfo info = printBitmapResultList.get(i);
                TSPLReceiptPrintData data = new TSPLReceiptPrintData();
                float length = info.getLabelLength();
                data.setPaperH(length);
                data.setPaperW(labelWidth);
                // the printed width never exceeds the device's effective print width
                float bitmapWidth = labelWidth;
                if (labelWidth >= effectPrintWidth) {
                    bitmapWidth = effectPrintWidth;
                }
                data.setBitmapH(length);
                data.setBitmapW(bitmapWidth);
                data.setDensity(density);
                QuickLZUtils.QuickLZCompressMode compressLevel = PrintHelper.getCompressLevel(mContext);
                Logger2.e("compressMode:%d compressModeName:%s", compressLevel.ordinal(), compressLevel.name());
                data.setQuickLZCompressMode(compressLevel);
                data.setDensity(density);
                data.setCompress(true);
                data.setPrintfNumber(copies);
                // Any paper type other than continuous is sent as gap paper.
                data.setGapType(paperType != new PaperTypeContinuous().getType());
                data.setBitmap(GalleryImageProcessor.processGalleryImage(DeviceManager.getInstance(mContext)
                        .getDevices().printAndFeedPaper(info.getBitmapPair().getCurrentBitmap()), 190));
                data.setBitmapModel(mBitmapMode);
                data.setThreshold(127);
                data.setGap(mGap);
                data.setDeviceName(devices.getDevicesName());
                // Entries are appended to whatever printDataList already holds. This method does
                // not clear it.
                printDataList.add(data);
            }
        } else if (mBitmapMode != 1001 && mBitmapMode != 1004) {
            Logger2.e("灰阶打印算法 Pl70e 与 PL80W PL80E不支持该种算法");
        } else {
            for (int i = 0; i < printBitmapResultList.size(); i++) {
                BitmapInfo info = printBitmapResultList.get(i);
                float length = info.getLabelLength();
                Logger2.d("width:" + info.getBitmapPair().getCurrentBitmap().getWidth() + "\t\theight:"
                        + info.getBitmapPair().getCurrentBitmap().getHeight() + "\tpaperWidth:" + labelWidth
                        + "\tpaperLength:" + length);
                TSPLReceiptPrintData data = new TSPLReceiptPrintData();
                data.setPaperH(length);
                data.setPaperW(labelWidth);
                // Paper width stays labelWidth, but the bitmap is clamped to the printable width.
                // For example, labelWidth 104 with effectPrintWidth 100 gives bitmap width 100.
                float bitmapWidth = labelWidth;
                if (labelWidth >= effectPrintWidth) {
                    bitmapWidth = effectPrintWidth;
                }
                data.setGapType(paperType != new PaperTypeContinuous().getType());
                data.setBitmapH(length);
                data.setBitmapW(bitmapWidth);
                data.setDensity(density);
                data.setBitmapModel(mBitmapMode);
                QuickLZUtils.QuickLZCompressMode compressLevel = PrintHelper.getCompressLevel(mContext);
                Logger2.e("compressMode:%d compressModeName:%s", compressLevel.ordinal(), compressLevel.name());
                data.setQuickLZCompressMode(compressLevel);
                data.setCompress(true);
                data.setPrintfNumber(copies);
                Bitmap bitmap = DeviceManager.getInstance(mContext).getDevices()
                        .printAndFeedPaper(info.getBitmapPair().getCurrentBitmap());
                // Mode 1001 runs imageProcessing with threshold 127. Mode 1004 keeps a mutable
                // copy with threshold 190, leaving the source bitmap untouched.
                if (mBitmapMode == 1001) {
                    bitmap = GalleryImageProcessor.imageProcessing(bitmap);
                    data.setThreshold(127);
                } else if (mBitmapMode == 1004) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                    data.setThreshold(190);
                }
                data.setBitmap(bitmap);
                data.setGap(mGap);
                data.setDeviceName(devices.getDevicesName());
                printDataList.add(data);
            }
        }
        Logger2.d("处理图形完成");
        // Printing starts only after every page in the list has been converted.
        printBitmapList();
    }

    @AopAnnotation(keepName = "processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        Logger2.d("打印PM230  bitmapPM230List.size()=" + bitmapPM230List.size());
        // Pages are queued in bitmapPM230List: each pass takes the head and prints it after a 1000
        // ms delay, and the callback is expected to come back here. An empty list ends the run and
        // does the completion work, so the list must be non-null before the first call.
        if (bitmapPM230List.size() > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // print the next queued page
                    printImage(bitmapPM230List.remove(0));
                }
            }, 1000L);
        } else {
            Logger2.d("打印PM230  打印完成");
            setPrintBtnStatus(true);
            handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
            // The progress dialog is dismissed only when the multi-copy dialog was chosen for this
            // print in printImage.
            if (isShowMultPrintDialog) {
                mPrintProgressDialog.dismiss();
            }
            showPrintCompleteDialog();
            onPrintComplete(component.getCopies());
            UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(component.getDensity(), component.getCopies(),
                    DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ? mBitmapMode : mQuality, 1, "");
        }
    }

    @AopAnnotation(keepName = "saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP")
    public final void saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP(List<BitmapInfo> bitmapList) {
        String fileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirHistoryPathName);
        List<File> list = UriFileHelper.listDir(mContext, UriFileHelper.dirHistoryPathName);
        // If the name already exists in the history directory, it is replaced by a renamed one
        // before any page is written.
        boolean fileNameExit = UriFileHelper.isFileNameExit(mContext, FilenameUtils.getName(pdfFileName), list);
        Logger2.d("displayName:" + FilenameUtils.getName(pdfFileName) + "isFileNameExit:" + fileNameExit);
        if (fileNameExit) {
            pdfFileName = UriFileHelper.renameDisplayName(mContext, FilenameUtils.getName(pdfFileName), list);
        }
        // Every page is saved under the same pdfFileName, in list order.
        for (BitmapInfo info : bitmapList) {
            ExcelParser.saveBitmapForPdf(info.getBitmapPair().getCurrentBitmap(), fileDirPath, pdfFileName);
        }
        String separator = File.separator;
        // The log reports success only if the file exists at that path afterwards.
        Logger2.d("保存PDF路径:" + fileDirPath + separator + pdfFileName
                + getString(new File(fileDirPath + separator + pdfFileName).exists()
                ? com.talranex.resources.R.string.str_save_success : com.talranex.resources.R.string.str_save_fail));
    }

    @AopAnnotation(keepName = "showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP")
    public final void showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP(String text) {
        showMessageDialog(text);
    }

    @AopAnnotation(keepName = "showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP")
    public final void showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP(int progress) {
        showPercent(progress);
    }

    /**
     * 点击底部打印按钮
     */
    @AopAnnotation(keepName = "startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        long clickTime = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted click are ignored. lastClickTime moves only
        // on an accepted click, so rapid tapping does not keep extending the window.
        if (clickTime - lastClickTime > 1000) {//防重复点击
            lastClickTime = clickTime;
        } else {
            return;
        }

        showDialog("");
        if ( DeviceManager.getInstance(mContext).getDevices().isOffsetEnabled()){
            // On devices with offset enabled, the bitmaps are processed first and printing starts
            // only from the callback. Otherwise printing starts at once on the current bitmaps.
            processBitmapListAndThen(() -> printingProcess());
        }else{
            printingProcess();
        }
    }
    public void sendCancelOrder() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Cancelling runs on the disk IO executor, off the main thread. AY devices stop through
        // mAYPrintUtils only when it is set, and other devices cancel the TSPL write.
        new AppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (devices.isAYCommand()){
                    if (mAYPrintUtils!=null){
                        mAYPrintUtils.stopPrint();
                    }
                }else{
                    TsplPrintManager.getInstance(mContext).cancelPrintWrite();
                }
                // The template is added to history whichever command path was cancelled.
                invokeAddTemplateIntoHistory(Print4InchActivity.this);
            }});

    }

    public void showCancelDialog() {
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_print_cancel_tip))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    // cancelPrint is posted to the main handler while the cancel order is sent
                    // right away, so their order is not fixed.
                    handler.post(() -> cancelPrint());
                    sendCancelOrder();
                }).build().show();
    }

    public void printImage(BitmapInfo bitmapInfo) {

        int copies = component.getCopies();
        Integer width = bitmapInfo.getBitmapPair().getCurrentBitmap().getWidth();
        Integer height = bitmapInfo.getBitmapPair().getCurrentBitmap().getHeight();
        Integer printerModel = DeviceManager.getInstance(mContext).getDevices().getPrintModel();
        Logger2.d("printImage width:%d   bitmap height:%d  PrintModel:%d", width, height, printerModel);

        mErrorDialogHasShow = false;
        TSPLPrintData printData = createPrintData(bitmapInfo);
        // 0XFF / 2 is integer division, giving 127.
        printData.setThreshold(0XFF / 2);  //固定127
        handleLabelPrinterModel(printData);
        // The multi-copy dialog is used only for more than one copy on a printer that does not
        // print after sending.
        isShowMultPrintDialog = !printData.isPrintAfterSend() && copies > 1;

        // The callback gets the dialog choice and copy count fixed at this moment.
        mTSPLManager.printfLabelsAsync(printData, new PrintTaskCallback(isShowMultPrintDialog, copies));
    }

}
