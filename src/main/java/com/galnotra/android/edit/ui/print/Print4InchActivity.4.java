package com.galnotra.android.edit.ui.print;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.talranex.data.BitmapInfo;
import com.talranex.data.FileItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.edit.ui.utils.CompatiblePaperErrorManager;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260PrinterBuilder;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinterBuilder;
import com.galnotra.android.edit.ui.utils.print.printers.D810PrinterBuilder;
import com.galnotra.android.edit.ui.view.PrintOffsetLayout;
import com.galnotra.android.edit.ui.widget.dialog.HistoricalSettingsDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.annotation.TypeId;
import app.id.IdWorker;

import com.galnotra.android.edit.ui.utils.LogUtils;
import printer.DeviceManager;
import printer.TsplPrintManager;

import com.galnotra.android.base_lib.util.StringUtils;

@TypeId(value = 1004)
public class Print4InchActivity extends BaseActivity {
    protected TsplPrintManager mTSPLManager;
    // region 显示控件
    private AppBarLayout ablTitle;
    private BaseTextView tvPrinter; //打印机名称
    private CardView myTemplateTitleLayout;
    /**
     * Null until set through setBitmapPM230List; callers must check for null. The copy-on-write
     * list lets it be read while another thread replaces entries.
     */
    private CopyOnWriteArrayList<BitmapInfo> bitmapPM230List = null;
    private FrameLayout linearLayoutVp, imagePreview;
    private ViewPagerIndexComponent mIndexComponent;
    private ConstraintLayout constraintGuidePage;
    /**
     * Shared by all instances so history file ids keep growing within the process.
     */
    private static IdWorker longIdGenerator = new IdWorker(1L);
    private Disposable mDisposable;
    // endregion

    protected SegmentedButtonGroup mPrintModeTab;
    // 口袋打印机的打印模式切换
    private SegmentedButtonGroup mPrintModePocketTab;
    // 镜像打印开关
    protected SwitchCompat switchPrintMirror;
    // 水平和垂直偏移
    protected PrintOffsetLayout mOffsetLayout;

    /**
     * 用于记录是否开启打印 true:开启打印
     */
    private boolean isPrintPicture = false;
    //多图片预览
    private PhotoImageLoader photoViewManager;
    //多图片集合
    private List<FileItemBean> allLocalPaths;
    //多图片集合
    private List<File> allLocalPngs;
    // 多图片集合
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();

    private int pngType = 0;
    // 要打印的M个bitmap
    private List<BitmapInfo> mPrintBitmapList;
    private final List<BitmapInfo> printBitmapList = new ArrayList<>();

    private int rangeSelectedItem = 0;

    //region 指定页打印功能所需参数

    //对于自定义打印范围的起始页
    private int startPageNum = 1;
    //对于自定义范围的结束页
    private int finishPageNum;
    // endregion
    /**
     * 历史记录用的
     */
    private String printHistoryPath;
    protected PaperInfo mNewPaperInfo;
    private float labelWidth = 0f;
    //判断是否打印中
    private boolean isPrint = false;
    private Print4InchComponent component;
    protected int mBitmapMode = 1001;
    protected int mQuality = 2002;
    //打印份数
    protected int mPrintCount = 1;
    // 偏移值
    protected float mHorizontalOffset = 0.f;
    protected float mVerticalOffset = 0.f;
    /**
     * True between status queries; the polling loop reads it to avoid overlapping requests.
     */
    private boolean isQueryStatusFinish = false;

    private boolean isShowMultPrintDialog;

    /**
     * 定时每隔1秒去查询打印机状态
     */
    private void regularlyQueryingPrinterStatus(long delay, long total, final int index, PrintBaseActivity.SendResultListener listener) {
        // Reset before polling starts so the first tick is not blocked by a finished flag left by
        // an earlier copy.
        isQueryStatusFinish = false;
        // 总次数
        long count = FloatMath.divide(total, 1000L);
        LogUtils.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 延时" + delay + "启动。总查询时长：" + total + " 间隔：" + 1000 + " 总次数：" + count);
        // Emits one tick per second after the given delay, capped at count ticks; when the cap is
        // reached without disposal, onComplete reports failure. Example: total 30000 ms gives 30
        // queries over roughly 30 seconds.
        Observable.interval(delay, 1000, TimeUnit.MILLISECONDS)
                .take(count)
                .observeOn(AndroidSchedulers.mainThread()) // 回调切换到主线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so closeQuerying can stop polling once a status answer arrives; a
                        // new call overwrites the handle of any earlier run.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        LogUtils.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 计时开始：" + l);
                        // Tick 0 always queries; later ticks query only when the previous query
                        // has finished, so slow replies are skipped rather than stacked.
                        if (l > 0) {
                            // 之后的查询只在上一次查询结束后进行
                            if (isQueryStatusFinish) {
                                // The 1000 ms interval and the poll count are passed along as
                                // ints; count must fit in an int.
                                getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(count).intValue(), index, listener);
                            }
                        } else {
                            // 立即查询，延迟为0
                            getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(count).intValue(), index, listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are treated like running out of polls, so the listener always
                        // hears a failure instead of silence.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("倒计时完成！！！");
                        // 结束查询
                        closeQuerying();
                        if (listener != null) {
                            listener.onSendFailed(1005);
                        }
                    }
                });
    }

    /**
     * 回收资源
     */
    private void releaseBitmaps() {
        // Iterates over a copy so recycling cannot disturb the list while it is walked; both lists
        // are emptied afterwards so recycled bitmaps are not reused.
        List<BitmapInfo> tempOriginalBitmapLists = new ArrayList<>(originalBitmapLists);

        for (BitmapInfo mPrintBitmap : tempOriginalBitmapLists) {
            recycleBitmapInfo(mPrintBitmap);
        }
        originalBitmapLists.clear();

        tempOriginalBitmapLists = new ArrayList<>(printBitmapList);
        for (BitmapInfo mPrintBitmap : tempOriginalBitmapLists) {
            recycleBitmapInfo(mPrintBitmap);
        }
        printBitmapList.clear();
    }

    /**
     * 恢复上次打印
     */
    private void restorePrintSettings(Intent intent, Devices currentDevice, Print4InchComponent component) {
        // With no saved settings the screen keeps its current values and nothing is restored.
        PrintSettings printSettings = (PrintSettings) intent.getSerializableExtra("print_settings");
        if (printSettings == null) {
            return;
        }

        // 密度
        int density = printSettings.getDensity();
        // Maps the stored density to a tab position: 4 gives 0, 15 gives 2, and any other value,
        // including the default, gives the middle tab 1.
        int densityPosition = 1;
        switch (density) {
            case 4:
                densityPosition = 0;
                break;
            case 15:
                densityPosition = 2;
                break;
            default:
                break;
        }

        /// 缓存密度
        if (currentDevice != null) {
            // The tab position, not the raw density, is cached under the device name, so later
            // reads get 0, 1 or 2.
            PreferenceStore.getInstance().put(currentDevice.getDevicesName(), densityPosition);
        }

        component.setDensityTabPosition(densityPosition);

        // 打印份数
        int printCount = printSettings.getPrintCount();
        // Without a current device the maximum is 1 copy, so the restored count is limited against
        // 1.
        int maxNum = currentDevice != null ? currentDevice.getMaximumNumberPrintCopies() : 1;
        // The max is applied before setting the count so the restored count is checked against the
        // device limit.
        component.copiesNumberChange(maxNum, printCount);
        component.changeMaxPrintNumber(maxNum);
        component.setPrintCount(printCount);

        int bitmapMode = printSettings.getBitmapMode();
        // 调整Tab
        updatePrintModeTab(bitmapMode, currentDevice);

        // 恢复页码
        startPageNum = printSettings.getStartPageNum();
        finishPageNum = printSettings.getFinishPageNum();
        rangeSelectedItem = printSettings.getRangeSelectedItem();
        component.setRangeText(getHistoryRangeText(mContext, printSettings));
        // 偏移值恢复
        float horizontalOffset = printSettings.getOffsetX();
        float verticalOffset = printSettings.getOffsetY();
        mOffsetLayout.setOffsetValue(horizontalOffset, verticalOffset);
        // 镜像打印
        switchPrintMirror.setChecked(printSettings.isSwitchPrintMirror());
    }

    /**
     * 批量保存bitmap
     */
    private List<String> saveBitmapsAndGetPaths(List<BitmapInfo> printBitmapList, String dirPathString) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < printBitmapList.size(); i++) {
            BitmapInfo bitmapInfo = printBitmapList.get(i);
            Bitmap temp = bitmapInfo.getBitmapPair().getCurrentBitmap();
            // Entries with no current bitmap are skipped, so the returned paths can be fewer than
            // the input list and no longer line up with its indices.
            if (temp != null) {
                // 文件名:生成一个图片id
                String picName = "history" + "_" + (i + 10000) + "_" + longIdGenerator.generate() + ".png";
                BitmapUtils.saveBitmapPNG(temp, picName, dirPathString);
                paths.add(dirPathString + File.separator + picName);
            }
        }

        return paths;
    }

    private void saveOffset() {
        // Offsets are cached per device name and label width, so each paper width keeps its own
        // offset.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        DeviceOffsetDB.getInstance(mContext).cacheOffset(devices.getDevicesName(), labelWidth, mHorizontalOffset, mVerticalOffset);
    }

    private void sendBitmapByIndex(int index) {
        // Stops once every copy has been sent; index runs from 0 to mPrintCount - 1 and must also
        // be a valid index into mPrintBitmapList.
        if (index >= mPrintCount) {
            return;
        }
        BitmapInfo bitmapInfo = mPrintBitmapList.get(index);
        TSPLPrintData printData = createPrintData(bitmapInfo);
        // The multi-copy dialog is shown only when more than one copy is printed.
        isShowMultPrintDialog = mPrintCount > 1;
        handleSendImage(printData, index, isShowMultPrintDialog);
    }

    /**
     * 发送图片到打印机 ，TSPL指令
     */
    private void sendNormalSingleBitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, final PrintBaseActivity.SendResultListener onSendListener) {
        Bitmap bitmap = printData.getBitmap();
        // A null bitmap sends nothing and creates no callback, so the caller's listener is not
        // notified in that case.
        if (bitmap != null) {
            handleBitmap(printData, bitmap);
            // The overall timeout covers all mPrintCount copies, while the delay is computed for
            // this one piece of data.
            long timeoutDuration = mTSPLManager.calculateTimeoutDuration(printData, mPrintCount, false);
            long delay = mTSPLManager.calculateTimeoutDuration(printData);
            // 超时时长：保底30秒
            long timeoutDuration1 = (timeoutDuration < 30000L) ? 30000L : timeoutDuration;
            // 延迟大小：保底1秒
            long delay1 = (delay < 1000L) ? 1000L : delay;
            SingleBitmapPrintCallback bitmapPrintCallback = new SingleBitmapPrintCallback(this, isShowMultPrintDialog, index, delay1, timeoutDuration1, onSendListener);
            mTSPLManager.printfLabelsAsync(printData, bitmapPrintCallback);
        }
    }

    /**
     * 纸张格式弹框
     */
    private void showPaperFormatErrorDialog(int width, int height, String paperRfid) {
        CompatiblePaperErrorManager manager = CompatiblePaperErrorManager.getInstance();
        manager.showPaperFormatErrorDialog(mContext, new CompatiblePaperErrorManager.DialogCallback() {
            @Override
            public void onReplaceCallback() {
                // 替换纸⤵️
                if (mNewPaperInfo == null) {
                    // A default paper is built first so the replacement flow always has a
                    // PaperInfo to fill.
                    mNewPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                }

                if (!StringUtils.isEmpty(paperRfid)) {
                    // rfid格式，联网查询
                    if (!NetworkUtils.isNetworkConnected()) {
                        initializationLabel(width, height);
                    } else {
                        getTagPaperInfoFormOnline(width, height, paperRfid);
                    }
                } else {
                    // 没有rfid，直接初始化标签
                    initializationLabel(width, height);
                }
            }

            @Override
            public void onCancelCallback() {
                dismissMessageDialog();
                // Cancelling enables the printer button again so the user can retry.
                if (tvPrinter != null) {
                    tvPrinter.setEnabled(true);
                }
            }

            @Override
            public void onContinuePrintingCallback() {
                //继续打印跟原流程一样
                handlePrintModel();
            }
        });
    }


    /********************
     * 历史处理
     ********************/
    // 保存历史记录
    private void showSaveDialog() {
        HistoricalSettingsDialog dialog = new HistoricalSettingsDialog(this);
        dialog.setYesOnclickListener(getString(android.R.string.yes), new HistoricalSettingsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // 更新历史数据
                component.insertOrUpdate(50, originalBitmapLists, printHistoryPath);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener(getString(android.R.string.no), new HistoricalSettingsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // 取消更新历史
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startPocketPrintTask(SanZangPocketPrintUtils sanZangPocketPrintUtils) {
        showMessageDialog();
        sanZangPocketPrintUtils.startPrint(new PrintStatusCallback());
    }

    private void startYXPrintTask(YXPrinterHelper yxPrinterHelper) {
        showDataProcessingDialog();
        yxPrinterHelper.startPrint(new PrintStatusCallback());
    }

    // 调整显示Tab
    private void updatePrintModeTab(int bitmapMode, Devices currentDevice) {
        // 回显数据显示在Tab
        if (currentDevice != null && currentDevice.isPocketCommand() && currentDevice.getColor() == 1) {
            // 口袋打印
            int modeMapping = mapPocketModeToPosition(bitmapMode);
            mPrintModePocketTab.setPosition(modeMapping, false);
            mQuality = bitmapMode;
        } else {
            // 调整Tab
            int modeMapping = mapBitmapModeToPosition(bitmapMode);
            mPrintModeTab.setPosition(modeMapping, false);
            mBitmapMode = bitmapMode;
        }

    }

    public void buildYXInch4PrintTask() {
        buildYXPrintTask(new Y42btPl50ePrinterBuilder(mContext));
    }

    public void buildYXInch2PrintTask() {
        buildYXPrintTask(new Pm260PrinterBuilder(mContext));
    }

    public void buildYXInch8PrintTask() {
        buildYXPrintTask(new D810PrinterBuilder(mContext));
    }

    /**
     * Static bridges let helper classes in this package call private members of the activity.
     */
    public static void callCloseQuerying(Print4InchActivity print4InchActivity) {
        print4InchActivity.closeQuerying();
    }

    public static void callOnPrintComplete(Print4InchActivity print4InchActivity, int printCount) {
        print4InchActivity.onPrintComplete(printCount);
    }

    public static void callInitializationLabel(Print4InchActivity print4InchActivity, int paperWidth, int paperLength) {
        print4InchActivity.initializationLabel(paperWidth, paperLength);
    }

    public static void callPrintImage(Print4InchActivity print4InchActivity, int printModel) {
        print4InchActivity.printImage(printModel);
    }

    public static void callShowPercentDialog(Print4InchActivity print4InchActivity, int progress) {
        print4InchActivity.showPercentDialog(progress);
    }

    public static void callHandleStatusError(Print4InchActivity print4InchActivity, int code) {
        print4InchActivity.handleStatusError(code);
    }

    public static void callOnYXPrintNormalSuccess(Print4InchActivity print4InchActivity) {
        print4InchActivity.onYXPrintNormalSuccess();
    }

    public static void callAddTemplateIntoHistory(Print4InchActivity print4InchActivity) {
        print4InchActivity.addTemplateIntoHistory();
    }

    public static void callProcessPrintPM230(Print4InchActivity print4InchActivity) {
        print4InchActivity.processPrintPM230();
    }

    public static void callRegularlyQueryingPrinterStatus(Print4InchActivity print4InchActivity, long delay, long total, int index,
            PrintBaseActivity.SendResultListener listener) {
        print4InchActivity.regularlyQueryingPrinterStatus(delay, total, index, listener);
    }

    public static void callStartYXPrintTask(Print4InchActivity print4InchActivity, YXPrinterHelper yxPrinterHelper) {
        print4InchActivity.startYXPrintTask(yxPrinterHelper);
    }

    public static void callSaveEditBitmap2PDF(Print4InchActivity print4InchActivity, List list) {
        print4InchActivity.saveEditBitmap2PDF(list);
    }

    public static void callSendBitmapByIndex(Print4InchActivity print4InchActivity, int index) {
        print4InchActivity.sendBitmapByIndex(index);
    }

    public static void callStartPocketPrintTask(Print4InchActivity print4InchActivity, SanZangPocketPrintUtils sanZangPocketPrintUtils) {
        print4InchActivity.startPocketPrintTask(sanZangPocketPrintUtils);
    }

    public static boolean isPrinting(Print4InchActivity print4InchActivity) {
        return print4InchActivity.isPrint;
    }

    public static void setPrint(Print4InchActivity print4InchActivity, boolean isPrint) {
        print4InchActivity.isPrint = isPrint;
    }

    public static ConstraintLayout getConstraintGuidePage(Print4InchActivity print4InchActivity) {
        return print4InchActivity.constraintGuidePage;
    }

    public static BaseTextView getTvPrinter(Print4InchActivity print4InchActivity) {
        return print4InchActivity.tvPrinter;
    }

    public static CopyOnWriteArrayList getBitmapPM230List(Print4InchActivity print4InchActivity) {
        return print4InchActivity.bitmapPM230List;
    }

    public static void setBitmapPM230List(Print4InchActivity print4InchActivity, CopyOnWriteArrayList copyOnWriteArrayList) {
        print4InchActivity.bitmapPM230List = copyOnWriteArrayList;
    }

    public static FrameLayout getLinearLayoutVp(Print4InchActivity print4InchActivity) {
        return print4InchActivity.linearLayoutVp;
    }

    public static CardView getMyTemplateTitleLayout(Print4InchActivity print4InchActivity) {
        return print4InchActivity.myTemplateTitleLayout;
    }

    public static ViewPagerIndexComponent getIndexComponent(Print4InchActivity print4InchActivity) {
        return print4InchActivity.mIndexComponent;
    }

    public static AppBarLayout getAblTitle(Print4InchActivity print4InchActivity) {
        return print4InchActivity.ablTitle;
    }

    public static boolean isQueryFinished(Print4InchActivity print4InchActivity) {
        return print4InchActivity.isQueryStatusFinish;
    }

    public static void setQueryStatusFinish(Print4InchActivity print4InchActivity, boolean status) {
        print4InchActivity.isQueryStatusFinish = status;
    }

    public static List getPrintBitmapList(Print4InchActivity print4InchActivity) {
        return print4InchActivity.printBitmapList;
    }

    public static void setDisposable(Print4InchActivity print4InchActivity, Disposable disposable) {
        print4InchActivity.mDisposable = disposable;
    }

    public static Print4InchComponent getComponent(Print4InchActivity print4InchActivity) {
        return print4InchActivity.component;
    }

    public static int getStartPageNum(Print4InchActivity print4InchActivity) {
        return print4InchActivity.startPageNum;
    }

    public static int getFinishPageNum(Print4InchActivity print4InchActivity) {
        return print4InchActivity.finishPageNum;
    }

    public static int getRangeSelectedItem(Print4InchActivity print4InchActivity) {
        return print4InchActivity.rangeSelectedItem;
    }

    public static String getPrintHistoryPath(Print4InchActivity print4InchActivity) {
        return print4InchActivity.printHistoryPath;
    }

    public static boolean isPrintPicture(Print4InchActivity print4InchActivity) {
        return print4InchActivity.isPrintPicture;
    }

    public static FrameLayout getImagePreview(Print4InchActivity print4InchActivity) {
        return print4InchActivity.imagePreview;
    }

    public static List getAllLocalPaths(Print4InchActivity print4InchActivity) {
        return print4InchActivity.allLocalPaths;
    }

    public static PhotoImageLoader getPhotoViewManager(Print4InchActivity print4InchActivity) {
        return print4InchActivity.photoViewManager;
    }

    public static List getAllLocalPngs(Print4InchActivity print4InchActivity) {
        return print4InchActivity.allLocalPngs;
    }

    public static List getOriginalBitmapLists(Print4InchActivity print4InchActivity) {
        return print4InchActivity.originalBitmapLists;
    }

    public static int getPngType(Print4InchActivity print4InchActivity) {
        return print4InchActivity.pngType;
    }

}
