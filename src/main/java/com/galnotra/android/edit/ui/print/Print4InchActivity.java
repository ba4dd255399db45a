/*
 * Decodes the pages handed over by intent into originalBitmapLists and shows them through
 * Print4InchComponent, which reports each rendered page back into printBitmapList. On the print
 * button the code optionally shifts pages by the user offsets, checks printer state and, for
 * encrypted-paper devices, whether the RFID paper matches the label, then handlePrintModel hands
 * off to one path per device family. rangeSelectedItem, startPageNum and finishPageNum pick the
 * pages; the two lists differ, since the range slice comes from originalBitmapLists while history,
 * PDF copies and the fake-ESC queue read printBitmapList. Many public methods forward through a
 * lazily built AopJoinPoint to a same-named method with a $$ suffix that holds the real body. Many
 * job endings, failed ones included, call handlePrintSuccess, which clears the printing flag,
 * records history and checks the head-cleaning reminder.
 */
package com.galnotra.android.edit.ui.print;

import androidx.viewpager.widget.ViewPager;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.print.printers.D810Printer.D810PrinterBuilder;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260Printer.Pm260PrinterBuilder;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinter.Y42btPl50ePrinterBuilder;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.annotation.TypeId;
import app.bluetooth.impl.BTPrinterManager;
import callback.OffsetListener;
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.data.BitmapInfo;
import com.talranex.data.FileItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.view.PrintOffsetLayout;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;
import app.id.IdWorker;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import ink.level.PocketPrintBuilder;
import printer.DeviceManager;
import printer.PrinterCommander;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.IntentBitmapSourceProvider;
import com.talranex.data.LocalPngBitmapSourceProvider;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.SdkPathUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.adapter.WrapContentViewPager;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.pdf.PDFPreviewActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import log.Logger;
import printer.ThreadPoolManager;
import printer.PrinterManager;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.account.SudokuActivity;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.CompatiblePaperErrorManager;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.PrintStatusUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageListenerDefaults;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import aop.AopJoinPoint;
import common.ArgumentReader;
import annotations.AopAnnotation;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.NetworkUtils;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.edit.ui.widget.dialog.HistoricalSettingsDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.concurrent.TimeUnit;
import com.galnotra.android.edit.ui.utils.LogUtils;
import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import com.talranex.data.BitmapPair;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.galnotra.android.edit.ui.utils.Constant.DPI;
import com.galnotra.android.edit.ui.utils.Constant.MMDotScale;
import com.talranex.data.interfaces.BitmapSourceProvider;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.zhprint.manager.UserManager;
import java.util.concurrent.atomic.AtomicInteger;
import http.AppHttp;
import app.api.ApiUrls;
import app.imageproc.GalleryImageProcessor;
import app.ocr.PaperEditorLauncher;
import util.StringUtils2;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ResourceUtils;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import aopkeep.AopKeep;
import toast.ToastUtils;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.ExcelParser;
import app.callback2.ResultPrinter;
import app.callback2.TaskListener;
import com.talranex.resources.R;
import print.control.PrintEventListener;

/**
 * 4寸打印页面，负责打印相关的逻辑，包括构建打印数据、Bitmap解码、RFID检查、打印机状态检查等
 *
 * Print screen for the 4-inch printer. It builds print data from page bitmaps and sends it by AY,
 * ESC or TSPL commands, depending on the device. It also handles the print range, cancelling,
 * queued single-page sending and saving pages to PDF.
 */
@TypeId(ClickConstants.PRINT_4INCH_ACTIVITY_STATISTIC_KEY)
public class Print4InchActivity extends BaseActivity {

    /**
     * Outcome of an off-thread bitmap pass: handlePocketBitmapInTask and handleYXBitmapInTask call
     * exactly one of these from a cached-pool thread, after filling the builder or after finding
     * nothing to print, which is why the onHandleFinish bodies hop to the UI thread before
     * building.
     */
    public interface HandleResultCallback {
        public void onHandleFailed();
        public void onHandleFinish();
    }

    /**
     * Request code for Print4InchRangeActivity; onActivityResult reads the range extras only for
     * this code together with RESULT_OK.
     */
    public static final int RequestCodeRange = 1;
    /**
     * Static, so every screen instance draws from the same generator; saveBitmapsAndGetPaths adds
     * one id to each history PNG name to keep the names of one job apart.
     */
    private static IdWorker longIdGenerator = new IdWorker(1L);

    /**
     * Boolean from the label_paper_selected_index extra; decodeBitmap passes it unchanged as the
     * last argument of the adaptive bitmap algorithm and nothing else reads it.
     */
    private boolean mPaperSelectedIndex;// 打印模式选项卡
    /**
     * Gray segment of the mode tab; PrintHelper.controlGrayEnable enables or disables it for the
     * selected device, at start and again after a device change.
     */
    protected SegmentedButton mPrintModeGray;
    // endregion

    protected SegmentedButtonGroup mPrintModeTab;
    // 口袋打印机的打印模式切换
    private SegmentedButtonGroup mPrintModePocketTab;//口袋机打印模式
    /**
     * Card above the pager, shown only when pageSize is above 1; the app-bar listener in initView
     * fades its background and widens its padding as the bar collapses.
     */
    private CardView myTemplateTitleLayout;
    /**
     * Paper read from the editor_paper_info extra. decodeBitmap overwrites its sizes with each
     * page's width and length before asking for layout info on the AY, YX and ESC paths, so
     * afterwards it holds the last page's size.
     */
    private PaperInfo                   mPaperInfo;
    // endregion
    /**
     * 历史记录用的
     */
    private String printHistoryPath;
    /**
     * Time in ms of the last CONNECTED message; it stays 0 until one arrives, which keeps
     * delaySendByteToPrinter on the direct route.
     */
    protected long connectedTS = 0L;
    /**
     * Paper built when the user replaces the paper or the device changes; initializationLabel and
     * getTagPaperInfoFormOnline return it to the caller as editor_paper_info and close the screen.
     */
    protected PaperInfo                 mNewPaperInfo;//打印模式二值选项卡
    /**
     * Tip text handed to the component whenever the mode tab changes position.
     */
    protected BaseTextView textGrayTips;//纸张类型


    /**
     * Template that addTemplateIntoHistory fills and stores. It is null when the intent had no
     * editor_paper_info, or when no template was stored and no device was selected; then no
     * history is written.
     */
    private Template template;

    //保存点击打印输出的的bitmapInfo
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();
    // 要打印的M个bitmap
    private List<BitmapInfo> mPrintBitmapList;


    //实际打印数据
    private final List<BitmapInfo> printBitmapList = new ArrayList<>();

    /**
     * Source of the pages: 1 decodes them from the intent, 2 from the png_path file list; any
     * other value decodes nothing, so initPDFViewer is never reached.
     */
    private int pngType = 0;

    /**
     * 用于记录是否开启打印 true:开启打印
     */
    private boolean isPrintPicture = false;

    //region 指定页打印功能所需参数

    //对于自定义打印范围的起始页
    private int startPageNum = 1;//选择范围最小页数 默认1
    /**
     * Last page of the custom range, 1-based and inclusive; with startPageNum 2 and finishPageNum
     * 4 the pages at indexes 1, 2 and 3 go out.
     */
    private int finishPageNum;//存放原始的bitmap
    /**
     * Range choice shared by every path: 0 means all pages, 1 the page shown in the pager, 2 the
     * pages from startPageNum to finishPageNum.
     */
    private int rangeSelectedItem = 0;
    /**
     * File name for the PDF copy that saveEditBitmap2PDF writes; getData sets it only when the
     * screen was opened from PDF preview.
     */
    private String pdfFileName;//打印的页码信息
    /**
     * Page count reported by the bitmap source. Pages whose image fails to load still count here
     * but are not added to originalBitmapLists, so the two can differ.
     */
    private int pageSize;
    //多图片集合
    private List<File> allLocalPngs;
    /**
     * Pager index strip; getPreviousPos gives the 0-based page in view, which range 1 uses.
     */
    private ViewPagerIndexComponent mIndexComponent;//我的模板
    /**
     * Full-size preview image; tapping it hides the imagePreview overlay again.
     */
    private PhotoView previewImageView;//预览View
    /**
     * Loads a bitmap into previewImageView when the component reports an image preview.
     */
    private PhotoImageLoader photoViewManager;
    /**
     * linearLayoutVp holds the page pager and is passed to the preview layout code; imagePreview
     * is the overlay around previewImageView.
     */
    private FrameLayout linearLayoutVp, imagePreview;
    //多图片集合
    private List<FileItemBean> allLocalPaths;
    /**
     * From the is_it_vip extra; when it is 1 and the user is not VIP, decodeBitmap stamps a
     * diagonal watermark on each page.
     */
    private int    isItVip;//转换的PDF路径

    /**
     * Paper type from png_continuous_paper, default 0; compared with the continuous type value for
     * gap handling and with the single-sheet type value for out-of-paper handling.
     */
    private int paperType;//标签缝隙 1inch=25.4mm
    /**
     * From the label_is_gap extra, default true; only written to the log in this class.
     */
    private boolean isGap;//图片数量 = pdf页数
    /**
     * Gap from label_gap_value, default 3; copied into every TSPL print data and receipt data
     * built here.
     */
    private float mGap;//口袋打印模式
    /**
     * Root layout the component builds its panel inside.
     */
    private ViewGroup viewGroup;//用于创建打印历史任务使用
    /**
     * Print button; disabled while a check or job runs and re-enabled through setPrintBtnStatus or
     * directly when a job ends.
     */
    private BaseTextView tvPrinter;

    /**
     * 标签纸长度
     * 初始值为150
     */
    private float labelWidth = 0, labelLength = 150;
    /**
     * Printable width found while decoding: labelWidth, unless layout info gives a print width,
     * then that width divided by mScale. The AY path passes it as the printable width.
     */
    private float currentWidth;
    //判断是否打印中
    private boolean isPrint = false;

    /**
     * Paper background passed to the component for the preview, defaults to an empty string.
     */
    private String mPaperBg = "";
    // region 显示控件
    private AppBarLayout ablTitle;
    /**
     * Queue of pages for the fake-ESC path: processPrintPM230 prints its head and
     * PrintTaskCallback.onSuccess removes it. A copy-on-write list, so each read sees a whole
     * snapshot while a callback removes the head.
     */
    private CopyOnWriteArrayList<BitmapInfo> bitmapPM230List = null;//选择范围最大页数
    /**
     * Owns the panel: density, copies, range text, preview pager, mode controls and error dialogs.
     * getData creates it, so code that runs before that point must not touch it.
     */
    private Print4InchComponent component;
    /**
     * Guide overlay; initView gives it a touch listener that consumes every touch, so views under
     * it get none while it shows.
     */
    private ConstraintLayout constraintGuidePage;

    /**
     * pm230
     */
    protected YZYDocumentPrintUtils documentPrinterPrintUtils;
    /**
     * Whether progress goes to the multi-page progress dialog instead of the message dialog; reset
     * on each send and read again when the job ends.
     */
    private boolean isShowMultPrintDialog;
    /**
     * AY指令机型使用的打印工具类
     */
    protected AYPrintUtils mAYPrintUtils;
    /**
     * Subscription of the current status poll; closeQuerying disposes it, which stops the poll.
     */
    private Disposable mDisposable;
    // 水平和垂直偏移
    protected PrintOffsetLayout mOffsetLayout;

    /**
     * pocket打印的时候用这个类进行打印相关操作
     */
    protected SanZangPocketPrintUtils mPocketUtils;

    /**
     * 打印进度对话框
     */
    protected PrintStatusDialog mPrintProgressDialog;
    /**
     * Density row that the density guide points at.
     */
    private RelativeLayout mRelaPrintDensity;

    /**
     * TSPL打印指令管理类
     */
    protected PrinterCommander mTSPLManager;
    /**
     * Last YX helper built, kept so a Bluetooth disconnect can stop its job.
     */
    protected YXPrinterHelper mYXPrintHelper;
    // 镜像打印开关
    protected SwitchCompat switchPrintMirror;
    /**
     * Receipt print data built by processBitmap and sent as one batch by printTSPL;
     * generatePrintData clears it before each rebuild.
     */
    private final List<TSPLReceiptPrintData> printDataList = new ArrayList<>();
    /**
     * Image processing mode for non-pocket devices, such as LABEL, IMAGE, ORIGINAL or GRAY; it
     * picks the filters and thresholds in processBitmap and handleBitmap.
     */
    protected int mBitmapMode = BitmapProcessingMode.LABEL;//打印模式
    /**
     * Pocket print quality, set from the pocket tab; history and reports record it as the mode for
     * color devices in place of mBitmapMode.
     */
    protected int mQuality = PocketMode.PHOTO;
    /**
     * True while a printer error dialog is up, so further status errors do not stack a second one;
     * cleared when the dialog closes, on disconnect and at each printImage(BitmapInfo).
     */
    protected boolean mErrorDialogHasShow = false;
    /**
     * Main-looper handler that worker-thread callbacks use to post UI work.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 0-based index of the page being decoded, shown in the loading text.
     */
    private int                         pos               = 0;
    /**
     * Number of pages in the queued single-page send; the page at index mPrintCount - 1 marks the
     * end of the job.
     */
    protected int                       mPrintCount         = 1;

    /**
     * Offsets reported by the offset layout; converted with calculateMMValue before bitmaps are
     * shifted, and cached per device and label width by saveOffset.
     */
    protected float mHorizontalOffset = 0, mVerticalOffset = 0;
    /**
     * True once the last status query answered, with success or error; poll ticks after the first
     * only send a new query when this is true.
     */
    private boolean isQueryStatusFinish = false;
    /**
     * Set by cancelPrint for multi-page sends so handleSendImage drops the next page; reset when
     * printImage starts a new queued send.
     */
    private   boolean                   isCancelSendImage   = false;

    /**
     * Updates the connection icon. CONNECTED stamps connectedTS for the post-connect delay; among
     * the other statuses only DISCONNECT runs the disconnect cleanup.
     */
    private void BLEStatusConnectedChanged(BleMessage bleMessage) throws Throwable {
        if (bleMessage.getConnectStatus() == BleConnectStatus.CONNECTED) {
            setRightImageIcon(com.talranex.resources.R.mipmap.home_icon_connected);
            connectedTS = System.currentTimeMillis();
        } else {
            setRightImageIcon(com.talranex.resources.R.mipmap.home_icon_unconnected);
            if (bleMessage.getConnectStatus() == BleConnectStatus.DISCONNECT) {
                onDevicesDisconnect();
            }
        }
    }

    /**
     * Stores the finished job as a history template with the settings used and PNG copies of
     * printBitmapList under history/<print time>. It is called on a disk IO thread from
     * handlePrintSuccess and after cancels, and returns early without a template or rendered
     * pages.
     */
    private void addTemplateIntoHistory() {
        if (template == null) {
            return;
        }
        if (printBitmapList == null || printBitmapList.isEmpty()) {
            return;
        }
        final long printTime = System.currentTimeMillis();
        // History type 1 plus the print time, which also names the folder below, so the record and
        // its images share the same value.
        template.setHistoryType(1);
        template.setPrintTime(printTime);

        int density = 0;
        int mode = mBitmapMode;
        final Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            template.setDeviceModel(devices.getDevicesName());
            template.setDeviceImg(devices.getDevicesImg());
        }

        template.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
        if (devices != null) {
            // Color pocket devices print by quality, so mQuality is stored as the mode instead of
            // mBitmapMode.
            if (devices.isPocketCommand() && devices.getColor() == 1) {
                mode = mQuality;
            }
            // Density is stored only for devices with manual density; the others keep 0.
            if (devices.isManualDensity()) {
                density = component.getDensity();
            }
        }

        // Turns ranges 0 and 1 into real page numbers for the record: with five pages and page
        // index 2 in view, range 1 stores pages 3 to 3. This writes the live fields too.
        if (rangeSelectedItem == 0) {
            startPageNum = 1;
            finishPageNum = originalBitmapLists.size();
        } else if (rangeSelectedItem == 1) {
            startPageNum = mIndexComponent.getPreviousPos() + 1;
            finishPageNum = mIndexComponent.getPreviousPos() + 1;
        }
        PrintSettings settings = new PrintSettings(density, component.getCopies(), mode, mHorizontalOffset,
                mVerticalOffset, startPageNum, finishPageNum, rangeSelectedItem, switchPrintMirror.isChecked());
        template.setSettings(settings);
        // A folder per print time keeps each job's images apart from earlier jobs.
        String dir = UriFileHelper.getFileDirPath(mContext, "history" + File.separator + printTime);
        ensureDirExists(dir);
        final List<String> historicalPaths = saveBitmapsAndGetPaths(printBitmapList, dir);
        // The first saved page becomes the preview; when no page was saved the template keeps its
        // previous paths.
        if (!historicalPaths.isEmpty()) {
            template.setHistoricalPaths(historicalPaths);
            template.setPreview(historicalPaths.get(0));
        }
        insertTemplate(template);
        // Tells the caller that a print was recorded.
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Prepares a YX job: density, copies and sizes from the first page go into the builder, pages
     * are processed on a pool thread, and the job is built and started on the UI thread once the
     * builder holds bitmaps.
     */
    private void buildYXPrintTask(final YXPrinterHelper.PrinterBuilder<?> printerBuilder) {
        runOnUiThread(this::showDataProcessingDialog);
        final int density = component.getDensity();
        final int copies = component.getCopies();
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        final boolean isBitmapSame = false;
        final float labelWidth = this.labelWidth;
        int densityParam = density;
        // The YX builder gets density 10 as 9; every other value passes unchanged, so 5 stays 5.
        if (density == 10) {
            densityParam = 9;
        }
        // Length defaults to 150 and takes the first page's length when pages exist; the builder
        // gets this one length for the whole job.
        float labelLength = 150;
        if (printBitmapResultList != null && !printBitmapResultList.isEmpty()) {
            labelLength = printBitmapResultList.get(0).getLabelLength();
        }
        printerBuilder.paperWidth((int) labelWidth).paperLength((int) labelLength).density(densityParam).
                printCopies(copies).paperType(paperType).isBitmapSame(isBitmapSame);
        handleYXBitmapInTask(printerBuilder, labelWidth, printBitmapResultList, new HandleResultCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                // The callback runs on the pool thread, so the helper is built and started on the
                // UI thread.
                runOnUiThread(() -> {
                    final YXPrinterHelper helper = printerBuilder.build();
                    mYXPrintHelper = helper;
                    Print4InchActivity.callStartYXPrintTask(Print4InchActivity.this, helper);
                });
            }
        });
    }

    /**
     * Pocket job: sizes come from labelWidth and the first page, quality from mQuality; bitmaps
     * are gathered off the main thread and the job starts on the UI thread.
     */
    private void buildPocketPrintTask() {
        final int copies = component.getCopies();
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        final boolean isBitmapSame = false;
        final float labelWidth = this.labelWidth;
        float labelLength = 150;
        if (printBitmapResultList.size() > 0) {
            labelLength = printBitmapResultList.get(0).getLabelLength();
        }
        // Length stays 150 when the slice is empty; handlePocketBitmapInTask then reports failure.
        final PocketPrintBuilder builder = new PocketPrintBuilder(mContext);
        builder.paperWidth((int) labelWidth).paperLength((int) labelLength).printCopies(copies).
                isBitmapSame(isBitmapSame).quality(mQuality);
        handlePocketBitmapInTask(builder, printBitmapResultList, new HandleResultCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    final SanZangPocketPrintUtils utils = builder.build();
                    mPocketUtils = utils;
                    Print4InchActivity.callStartPocketPrintTask(Print4InchActivity.this, utils);
                });
            }
        });
    }

    /**
     * AY job: the paper type depends on whether the device is half-inch, and pages are fitted
     * against currentWidth and the device's effective print width.
     */
    private void buildAYESCPrintTask() {
        runOnUiThread(this::showMessageDialog);
        final AYPrintUtils.PrintBuilder builder = new AYPrintUtils.PrintBuilder(mContext);
        final int density = component.getDensity();
        final int copies = component.getCopies();
        final Devices devices = DeviceManager.getInstance(mContext).getDevices();
        boolean isHalfInch = false;
        if (devices != null) {
            isHalfInch = devices.isHalfInchDevices();
        }
        builder.density(density).printCopies(copies).paperType(isHalfInch, paperType).isBitmapSame(false);
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        // The AY pass gets currentWidth as printable width and the effective print width
        // separately.
        handleAYBitmapInTask(builder, currentWidth, devices.getEffectPrintWidth(), printBitmapResultList, new PrintBaseActivity.HandleResultCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    final AYPrintUtils utils = builder.build();
                    mAYPrintUtils = utils;
                    startAYPrintTask(utils);
                });
            }
        });
    }

    /**
     * ESC document job: the builder gets sizes, paper type, density and copies, plus print data
     * made without a page, then the pages are processed off the main thread.
     */
    private void buildDocumentESCPrintTask() {
        runOnUiThread(this::showMessageDialog);
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        YZYDocumentPrintUtils.Builder builder = new YZYDocumentPrintUtils.Builder(mContext);
        final int copies = component.getCopies();
        float labelLength = 150;
        if (printBitmapResultList != null && !printBitmapResultList.isEmpty()) {
            labelLength = printBitmapResultList.get(0).getLabelLength();
        }
        final float labelWidth = this.labelWidth;
        builder.withPaperWidth((int) labelWidth).withPaperLength((int) labelLength).withPaperType(paperType)
                .withDensity(component.getDensity()).withPrintCopies(copies).withIsBitmapSame(false);
        // createPrintData(null) uses height 0 and takes printY from the device's effective print
        // value for that height, so this data carries device-level values only.
        builder.withPrintData(createPrintData(null));
        handleDocumentBitmapInTask(builder, labelWidth, printBitmapResultList, new OnBitmapHandleListener() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    YZYDocumentPrintUtils utils = builder.build();
                    documentPrinterPrintUtils = utils;
                    startESCPrintTask(utils);
                });
            }
        });
    }

    /**
     * Stops the status poll; disposing an RxJava subscription also stops its onComplete, so no
     * timeout failure follows a success.
     */
    private void closeQuerying() {
        Disposable disposable = this.mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Binds the offset layout to the two offset fields and sets it up for the device and label
     * width; called from getData and again after a device change.
     */
    private void controlBitmapOffset(Devices devices) {
        mOffsetLayout.setListener(new OffsetListener() {
            @Override
            public void onHorizontalOffsetChange(float offset) {
                mHorizontalOffset = offset;
            }

            @Override
            public void onVerticalOffsetChange(float offset) {
                mVerticalOffset = offset;
            }
        });
        mOffsetLayout.changeStatus(devices, labelWidth);
    }

    // Right after connecting, the printer state is queried with a delay
    private void delaySendByteToPrinter() {
        // Printing 1000 ms after connecting takes the delayed route, printing 2000 ms after goes
        // direct; with connectedTS still 0 the direct route is taken.
        if (connectedTS > 0L && System.currentTimeMillis() - connectedTS <= 1500L) {
            getPrinterStateDelay();
        } else {
            getPrePrinterState();
        }
    }

    /**
     * Creates the folder and any missing parents when it is not there yet.
     */
    private void ensureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Rebuilds printDataList from the pages in range with the current density and copies; clearing
     * first keeps pages of an earlier job out of this batch.
     */
    private void generatePrintData() {
        printDataList.clear();
        int density = component.getDensity();
        int copies = component.getCopies();
        processBitmap(getPrintBitmapList(), density, copies);
    }

    /**
     * Same two-outcome contract as HandleResultCallback, used by handleDocumentBitmapInTask.
     */
    public interface OnBitmapHandleListener {
        void onHandleFailed();

        void onHandleFinish();
    }

    /**
     * Reads the launch extras, starts decoding and wires the panel. Order counts: decodeBitmap is
     * called before component exists, and initPDFViewer, which needs component, only runs from the
     * delayed post at the end of decoding.
     */
    private void getData() {
        Intent intent = getIntent();
        // Defaults when extras are missing: width 100, paper type 0, gap 3, gap flag true.
        labelWidth = intent.getFloatExtra("label_width", 100);
        paperType = intent.getIntExtra("png_continuous_paper",0);
        mGap = intent.getFloatExtra("label_gap_value",3);
        isGap = intent.getBooleanExtra("label_is_gap",true);
        mPaperBg = intent.getStringExtra("paper_bg");
        mPaperSelectedIndex = intent.getBooleanExtra("label_paper_selected_index", false);
        if (intent.hasExtra("editor_paper_info")) {
            // Android 13 added the typed getSerializableExtra; older versions use the untyped call
            // with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            template = mPaperInfo.getTemplate();
            // Without a stored template one is built from the selected device and kept on the
            // paper; with no device selected template stays null.
            if (template == null) {
                Devices devices = DeviceManager.getInstance(this).getDevices();
                if (devices != null) {
                    template = mPaperInfo.buildTemplate(devices, mPaperInfo);
                    mPaperInfo.setTemplate(template);
                }
            }
        }
        mPrintProgressDialog = new PrintStatusDialog(mContext);
        // Cancelling from the progress dialog asks for confirmation before anything stops.
        mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });
        pngType = intent.getIntExtra("png_type_path",0);
        isItVip = intent.getIntExtra("is_it_vip",0);
        // 1 decodes pages from the intent, 2 from the png_path file list; decoding also sets
        // pageSize.
        if (pngType == 1){
            decodeBitmap(new IntentBitmapSourceProvider(getIntent()));
        }else if (pngType == 2){
            allLocalPngs = (ArrayList<File>) intent.getExtras().get("png_path");
            decodeBitmap(new LocalPngBitmapSourceProvider(allLocalPngs,getIntent()));
        }
        String intentFrom = intent.getStringExtra("intent_from");
        // Full range by default: page 1 to pageSize.
        startPageNum = 1;
        finishPageNum = pageSize;
        //控件初始化
        component = new Print4InchComponent(mContext, viewGroup, mIndexComponent, paperType);
        component.initPanel(mPrintModeTab, intentFrom);
        component.setOnPageSelectedListener(new Print4InchComponent.PageSelectedListener() {
            @Override
            public void onPageSelected(int position, WrapContentViewPager viewPager) {
                // Skips positions the component has no bitmap for yet, so a page selected early
                // does not index past the list.
                if (getComponent(Print4InchActivity.this).getBitmapList().size() > position){
                    getComponent(Print4InchActivity.this).adjustImagePreviewLayout(Print4InchActivity.this,
                            getComponent(Print4InchActivity.this).getBitmapList().get(position)
                                    .getBitmapPair().getCurrentBitmap(),
                            viewPager,
                            getMyTemplateTitleLayout(Print4InchActivity.this),
                            getTvPrinter(Print4InchActivity.this),
                            getAblTitle(Print4InchActivity.this),
                            getLinearLayoutVp(Print4InchActivity.this));
                }
            }
        });

        // Opened from PDF preview: the PDF copy needs a name, the single source file's name when
        // there is exactly one, otherwise current milliseconds plus .pdf.
        if (StringUtils.equals(intent.getStringExtra("intent_from"), PDFPreviewActivity.class.getSimpleName())){
            if (allLocalPaths != null && !allLocalPaths.isEmpty()){
                if (allLocalPaths.size() == 1){
                    pdfFileName = FilenameUtils.getName(allLocalPaths.get(0).getFile().getAbsolutePath());
                }else{
                    pdfFileName = System.currentTimeMillis()+".pdf";
                }
            }else{
                pdfFileName = System.currentTimeMillis()+".pdf";
            }
            isPrintPicture = false;
            Logger.d("pdfFileName:"+pdfFileName);
        }else if (StringUtils.equals(intent.getStringExtra("intent_from"), GalleryPreviewActivity.class.getSimpleName())){
            isPrintPicture = true;
        }
        component.setPrintPicture(isPrintPicture);
        Logger.d("pageSize:"+pageSize+
                "打印历史保存的PDF路径 pdfLocalPath:"+(allLocalPaths == null ? "图像打印 无PDF路径" : Arrays.toString(allLocalPaths.toArray())) +
                "pdfFileName:"+(pdfFileName == null ? "图像打印 无pdfFileName" : pdfFileName) +
                "labelWidth:"+labelWidth +
                "isGap:"+isGap +
                "mPaperBg:"+mPaperBg);

        printHistoryPath = intent.getExtras().getString("intent_print_history_path");
        Logger.d("printHistoryPath = "+printHistoryPath);
        // Gray mode is enabled only for devices that support it.
        PrintHelper.controlGrayEnable(mContext, DeviceManager.getInstance(mContext).getDevices(), mPrintModeTab,mPrintModeGray);

        mPrintModeTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // The component maps the tab position to a bitmap mode and updates the gray tip;
                // mapBitmapModeToPosition is its reverse when settings are restored.
                mBitmapMode = getComponent(Print4InchActivity.this).controlBitmapMode(position, mPrintModeTab,textGrayTips,mBitmapMode);
            }
        });

        mPrintModePocketTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                //控制口袋图像显示模式
                mQuality = getComponent(Print4InchActivity.this).controlPocketBitmapMode(position);
            }
        });

        // Offset layout set up for the device selected at launch.
        controlBitmapOffset(DeviceManager.getInstance(this.mContext).getDevices());
    }

    /**
     * Fake-ESC path: disables the print button, queries state with 500 and 3 as passed, and on
     * success queues the pages in range into bitmapPM230List and starts processPrintPM230.
     */
    private void getFakeESCState() {
        if (tvPrinter != null){
            tvPrinter.setEnabled(false);
        }

        PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                // Errors show the component's state error dialog; the queue is not built.
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger.d("获得打印机状态完成");

                int pageNumStart = getStartPageNum(Print4InchActivity.this);
                int pageNumFinish = getFinishPageNum(Print4InchActivity.this);
                int pageIndex;
                int elementSize;
                // Range 2 example: pages 3 to 5 give pageIndex 2 and elementSize 5 - 2 = 3, the
                // same pages getPrintBitmapList picks.
                if (getRangeSelectedItem(Print4InchActivity.this) == 0){
                    pageIndex = 0;
                    elementSize = getOriginalBitmapLists(Print4InchActivity.this).size();
                } else if (getRangeSelectedItem(Print4InchActivity.this) == 1){
                    pageIndex = getIndexComponent(Print4InchActivity.this).getPreviousPos();
                    elementSize = 1;
                } else {
                    pageIndex = pageNumStart-1;
                    elementSize = pageNumFinish-pageIndex;
                }
                // Pages come from printBitmapList, the pages as rendered, not from
                // originalBitmapLists.
                List<BitmapInfo> printBitmapList = BitmapRotateUtil.getBitmapInfo(getPrintBitmapList(Print4InchActivity.this), pageIndex, elementSize);

                setBitmapPM230List(Print4InchActivity.this, new CopyOnWriteArrayList<>(printBitmapList));
                callProcessPrintPM230(Print4InchActivity.this);
            }
        },500,3);


    }

    /**
     * Slices originalBitmapLists by the range: 0 takes all, 1 the page in view, 2 startPageNum to
     * finishPageNum. With ten pages and range 2 of 4 to 6: skip 3, limit 3, indexes 3, 4 and 5. A
     * range past the end yields fewer pages or none.
     */
    private List<BitmapInfo> getPrintBitmapList(){
        List<BitmapInfo> bitmapInfoList;
        int startAt = 0;
        int limit = 0;
        if (rangeSelectedItem == 0){
            startAt = 0;
            limit = originalBitmapLists.size();
        }else if (rangeSelectedItem == 1){
            startAt = mIndexComponent.getPreviousPos();
            limit = 1;
        }else{
            startAt = startPageNum - 1;
            limit = finishPageNum - startPageNum + 1;
        }
        // The stream API needs Android N; the loop gives the same slice on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            bitmapInfoList = originalBitmapLists.stream().skip(startAt).limit(limit).collect(Collectors.toList());
        }else{
            bitmapInfoList = new ArrayList<>();
            for (;startAt<originalBitmapLists.size() && bitmapInfoList.size()<limit;startAt++){
                bitmapInfoList.add(originalBitmapLists.get(startAt));
            }
        }
        return bitmapInfoList;
    }

    /**
     * Height from the second part of the device's effective print value for the label length,
     * multiplied by mmValue; 0 when no device is selected.
     */
    private float getPrintHeight(Context context, float labelLength, float mmValue) {
        Devices devices = DeviceManager.getInstance(context).getDevices();
        float printHeight = 0;
        if (devices!=null){
            printHeight = devices.getEffectivePrintValue(labelLength).second * mmValue;
        }
        return printHeight;
    }

    /**
     * 获取打印机状态
     */
    private void getPrinterState(){
        // Entry point from printingProcess; the post-connect delay is decided in
        // delaySendByteToPrinter.
        delaySendByteToPrinter();
    }

    /**
     * PL70e/QRPRT系列
     */
    private void getQRPRTState(int direction){
        // Queries state with getPrinterStatePL70e and, on success, prints through printImage with
        // the given model; errors go to the component's dialog.
        PrinterManager.getInstance(this).getPrinterStatePL70e(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                Logger.w("getPrinterStatus:"+errorCode);
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger.d("获得打印机状态完成");
                callPrintImage(Print4InchActivity.this, direction);
            }
        },500,3);
    }


    /**
     * TSPL 状态获取
     */
    private void getTSPLState(int direction){
        // TSPL state check, 1000 and 3 as passed; success calls printImage with the device print
        // model, where 7 selects the queued single-page send and other values the batch send.
        PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger.d("获得打印机状态完成");
                callPrintImage(Print4InchActivity.this, direction);
            }
        },1000,3);
    }

    /**
     * On a pool thread, feeds each page's current bitmap and length through judgeAndAddAYBitmap
     * into a label list; a non-empty list goes to the builder and onHandleFinish, an empty one to
     * onHandleFailed.
     */
    private void handleAYBitmapInTask(AYPrintUtils.PrintBuilder builder, float printable, float _printWidth,
                                      List<BitmapInfo> bitmapInfos, PrintBaseActivity.HandleResultCallback listener) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //处理图片
                Logger.d("处理爱印图像");

                List<BitmapLabelInfo> list = new ArrayList<>();
                Bitmap bitmap;
                float _printHeight;
                int i;
                for (i=0; i<bitmapInfos.size(); i++){
                    bitmap = bitmapInfos.get(i).getBitmapPair().getCurrentBitmap();
                    _printHeight = bitmapInfos.get(i).getLabelLength();
                    judgeAndAddAYBitmap(bitmap, list, printable, _printHeight, _printWidth, mBitmapMode);
                }
                if (list.size()>0){
                    //builder 设置list
                    builder.bitmapList(list);
                    if (listener!=null){
                        listener.onHandleFinish();
                    }
                } else {
                    if (listener!=null){
                        listener.onHandleFailed();
                    }
                }
            }
        });

    }

    /**
     * 处理D90E/D90ES拼装图像数组
     */
    private void handleDocumentBitmapInTask(YZYDocumentPrintUtils.Builder builder, float printable, List<BitmapInfo> bitmapInfos, OnBitmapHandleListener listener) {
        // Like the AY pass, but skips null or recycled bitmaps and uses the device's effective
        // print width when a device is selected, else printable; the total count is the number of
        // pages kept.
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //处理图片
                float _printWidth;
                List<BitmapLabelInfo> list = new ArrayList<>();
                Bitmap bitmap;
                float _printHeight;
                for (int i = 0; i<bitmapInfos.size(); i++){
                    bitmap = bitmapInfos.get(i).getBitmapPair().getCurrentBitmap();
                    _printHeight = bitmapInfos.get(i).getLabelLength();
                    if (bitmap==null || bitmap.isRecycled()){
                        continue;
                    }
                    _printWidth = printable;
                    Devices devices = DeviceManager.getInstance(mContext).getDevices();
                    if (devices != null){
                        _printWidth = devices.getEffectPrintWidth();
                    }
                    judgeAndAddAYBitmap(bitmap, list, printable, _printHeight, _printWidth, mBitmapMode);
                }
                if (!list.isEmpty()) {
                    //builder 设置list
                    Logger.d("处理D90E/D90ES机器图像");
                    builder.bitmapList(list);
                    builder.totalBitmapCount(list.size());
                    if (listener!=null){
                        listener.onHandleFinish();
                    }
                } else {
                    if (listener!=null){
                        listener.onHandleFailed();
                    }
                }
            }
        });

    }

    /**
     * 标签型打印机处理旋转角度 整理打印数据结构 设置具体打印的方向 设置返回打印的数据结构
     */
    private TSPLPrintData handleLabelPrinterModel(TSPLPrintData printTSP) {
        // Scales the page to the label size in dots: a 100 by 150 mm label at scale 8 gives 800 by
        // 1200. Fake-ESC devices use handleBitmapScale, others handleBitmap, each applied twice,
        // at 0 and then 360 degrees.
        Logger.d(printTSP.toString());
        Bitmap mPreviewBitmap = printTSP.getBitmap();
        // No bitmap: the data comes back unchanged.
        if (mPreviewBitmap==null){
            return printTSP;
        }
        float bitmapWidth = printTSP.getBitmapW();
        float bitmapHeight = printTSP.getBitmapH();
        int mmUnit = printTSP.getMMDotScale();
        Bitmap mHAndRBitmap;

        float printerW = bitmapWidth * mmUnit;
        float printerH = bitmapHeight * mmUnit;
        if (!DeviceManager.getInstance(mContext).getDevices().isFakeESCCommand()){
            Bitmap mNewBitmap = com.galnotra.android.base_lib.print.util.BitmapUtils.handleBitmap(mPreviewBitmap, printerW, printerH, 0);
            mHAndRBitmap = com.galnotra.android.base_lib.print.util.BitmapUtils.handleBitmap(mNewBitmap, printerW, printerH, 360);
        }else {
            Bitmap mNewBitmap = com.galnotra.android.base_lib.print.util.BitmapUtils.handleBitmapScale(mPreviewBitmap, printerW, printerH, 0);
            mHAndRBitmap = com.galnotra.android.base_lib.print.util.BitmapUtils.handleBitmapScale(mNewBitmap, printerW, printerH, 360);
        }
        // When SdkPathUtils.isDebug is set, the final bitmap is also saved as a timestamped JPEG
        // under the SDK root.
        if (SdkPathUtils.isDebug){
            String sdkRoot = SdkPathUtils.getSDKRoot(mContext);
            com.galnotra.android.base_lib.print.util.BitmapUtils.saveBitmap(
                    mHAndRBitmap, "printfBitmap_" +
                            com.talranex.uitils.DateUtils2.getPatchIdDateFormat().format(new Date()) + ".jpg", sdkRoot);
        }
        printTSP.setBitmap(mHAndRBitmap);
        return printTSP;
    }

    /**
     * Built on the first printImage call and reused; volatile, so a thread that skips the lock
     * sees the fully set up join point.
     */
    private volatile AopJoinPoint printImageJoinPoint;

    /**
     * Sends the whole printDataList in one async call; PrintResultCallback receives progress,
     * per-page and per-group results.
     */
    private void printTSPL() {
        mTSPLManager.printfReceiptPrinterAsync(printDataList, new PrintResultCallback());
    }

    /**
     * Sends page index of the queued job; on success the listener moves to the next page, on
     * failure it ends the job with an error. After a cancel it returns without sending.
     */
    private void handleSendImage(TSPLPrintData printData, int index, boolean isShowMultPrintDialog) {
        if (isCancelSendImage) {
            return;
        }
        sendNormalSingleBitmap(printData, index, isShowMultPrintDialog, new PrintBaseActivity.SendResultListener() {
            // Sets the commander's cancel flag first so nothing more goes out, then shows the
            // error state of the progress dialog in multi-page mode, or the not-responding text
            // followed by the code.
            private void cancelAndShowFailure(final int errorCode) {
                mTSPLManager.setCancelPrinter(true);
                handler.post(() -> {
                    dismissMessageDialog();
                    if (isShowMultPrintDialog) {
                        mPrintProgressDialog.showError();
                    } else {
                        showFailMessageDialog(ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding) + errorCode);
                    }
                });
            }

            @Override
            public void onSendFailed(final int errorCode) {
                setPrintBtnStatus(true);
                LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(errorCode));
                // Printer not responding: cancel the job before showing the error
                if (errorCode == BluetoothCodes.PrintErrorCode.PRINT_ERROR || errorCode == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {
                    runOnUiThread(() -> cancelAndShowFailure(errorCode));
                } else {
                    handler.post(() -> {
                        dismissMessageDialog();
                        if (isShowMultPrintDialog) {
                            mPrintProgressDialog.showError();
                        } else {
                            showFailMessageDialog(getString(com.talranex.resources.R.string.str_printing_failed));
                        }
                    });
                }
                // handlePrintSuccess runs after a failure as well; it clears the printing state,
                // records history and checks the cleaning reminder.
                handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
            }

            @Override
            public void onSendSuccess(final int successIndex) {
                // With three pages, index 2 ends the job; indexes 0 and 1 send the next page.
                final boolean allBitmapSendSuccess = successIndex == mPrintCount - 1;
                Logger.d("successIndex:" + successIndex, "allBitmapSendSuccess:" + allBitmapSendSuccess);
                if (allBitmapSendSuccess) {
                    setPrintBtnStatus(true);
                    handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
                    runOnUiThread(() -> {
                        if (isShowMultPrintDialog) {
                            mPrintProgressDialog.dismiss();
                        }
                        showPrintCompleteDialog();
                    });
                    onPrintComplete(component.getCopies());
                    LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
                } else {
                    sendBitmapByIndex(successIndex + 1);
                    LabelPrintEventReporter.getInstance().reportPrintResult(0, "");
                }
            }
        });
    }

    /**
     * Clears printing state and shows the device error dialog; mErrorDialogHasShow stays true
     * until the user closes it. On cancel, a pocket device that reported out of ink resumes its
     * job.
     */
    private void handleStatusError(int status) {
        Logger.d("handleStatusError:" + status);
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

                mErrorDialogHasShow = true;
            }
        });
    }

    /**
     * Collects the current bitmaps of all pages, skipping entries with no bitmap; it fails only on
     * an empty input list, so the count can be lower than the page count.
     */
    private void handlePocketBitmapInTask(PocketPrintBuilder builder, List<BitmapInfo> bitmapInfos, HandleResultCallback callback) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("处理Pocket图像");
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
     * Like the document pass: null or recycled bitmaps are skipped and the device's effective
     * print width replaces width when a device is selected.
     */
    private void handleYXBitmapInTask(YXPrinterHelper.PrinterBuilder<?> builder, float width, List<BitmapInfo> bitmapInfos, HandleResultCallback callback) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<BitmapLabelInfo> labelBitmapInfos = new ArrayList<>();
                for (int i = 0; i < bitmapInfos.size(); i++) {
                    BitmapInfo bitmapInfo = bitmapInfos.get(i);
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
                    Logger.d("处理印向未来机器图像");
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

    /**
     * Success ending for the AY, YX, pocket and ESC document jobs. The PDF copy is written only on
     * the first success on this screen and only for non-picture prints, since isPrint is true from
     * then on.
     */
    private void onYXPrintNormalSuccess() {
        setPrintBtnStatus(true);
        // PDF缓存
        if (!isPrint) {
            if (!isPrintPicture) {
                new AppExecutors().getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // runs on a worker thread
                        callSaveEditBitmap2PDF(Print4InchActivity.this, getPrintBitmapList(Print4InchActivity.this));
                    }
                });
            }
        }
        isPrint = true;
        handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
        // Updates the last-modified time of the source files for this pngType.
        component.upgradePDFFileLastModifyMills(pngType, allLocalPaths, allLocalPngs);
        // 评分
        onPrintComplete(component.getCopies());

        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            // Four-inch YX devices get a different completion dialog.
            if (devices.isYXFourInchCommand()) {
                showSeedCompleteDialog();
            } else {
                showPrintCompleteDialog();
            }
        } else {
            showPrintCompleteDialog();
        }

        // The reported mode is mBitmapMode for monochrome devices or none, mQuality for color
        // ones.
        UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(
                component.getDensity(),
                component.getCopies(), (devices == null || devices.getColor() == 0) ? mBitmapMode : mQuality, 1, "");
    }

    /**
     * Shown when no usable paper size was read: cancel re-enables printing, replace opens the help
     * page for authentic paper, continue prints anyway.
     */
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
        // Forwards to the $$-suffixed printImage method through a join point built once; Throwable
        // from the call, checked or not, is rethrown through sneakyThrow.
        try {
            // 首次调用时创建切点，之后复用
            if (printImageJoinPoint == null) {
                // Double-checked locking: the outer test skips the lock once built, the inner one
                // keeps two threads from building it twice.
                synchronized (this) {
                    if (printImageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokefa5aabb8cc8b732a00d3b28761adf84b",
                                Print4InchActivity.class, "printImage",
                                "printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        // Argument classes and names must match the target body's signature, a
                        // single int printModel.
                        joinPoint.setArgClasses(new Class[]{int.class});
                        joinPoint.setParamNames(new String[]{"printModel"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new Print4InchPrintImageAop(), false);
                        printImageJoinPoint = joinPoint;
                    }
                }
            }
            printImageJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(printModel)}, null);
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones, is passed to sneakyThrow and thrown from there.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Offers to update history for non-picture prints not started from SudokuActivity, then starts
     * the state check; the dialog does not block, so the check runs while it shows.
     */
    private void printingProcess() {
        String stringExtra = getIntent().getStringExtra("intent_from");
        if (!StringUtils.equals(stringExtra, SudokuActivity.class.getSimpleName())) {
            if (!isPrintPicture) {
                showSaveDialog();
            }
        }

        getPrinterState();

    }

    /**
     * Returns a paper of the printer's size to the caller and closes the screen. A height of 0, as
     * passed for continuous paper, keeps the current length; half-inch devices get left output,
     * others up.
     */
    private void initializationLabel(int width, int height) {
        Intent it = new Intent();
        mNewPaperInfo.setPaperWidth(width);
        if (height > 0) {
            mNewPaperInfo.setPaperLength(height);
        }
        Logger.d("onReplaceCallback " + " Width  = " + mNewPaperInfo.getPaperWidth());
        if (DeviceManager.getInstance(mContext).getDevices().isHalfInchDevices()) {
            mNewPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_LEFT);
        } else {
            mNewPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
        }

        mNewPaperInfo.initTempSizeFormPaperSize();
        mNewPaperInfo.initPaperSizeFormTempSize();
        // Marks the paper as changed before it is returned in the result.
        mNewPaperInfo.setChangeValue(true);
        it.putExtra("editor_paper_info", mNewPaperInfo);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Writes the template to the print history store.
     */
    private void insertTemplate(Template template) {
        PrintHistoryTempDB.getInstance(mContext).insertNewTemplate(template);
    }

    /**
     * True when the device feeds paper to the left or right.
     */
    private boolean isHorizontalDirection(Devices devices) {
        return devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT;
    }

    /**
     * 判断标签纸与打印机标签纸是否一致
     */
    private void labelPaperMismatch() {
        // Compares the printer's RFID paper with this job's label before printing; with no printer
        // info nothing further happens. Sizes are truncated to whole mm, so a 100.6 mm label
        // matches 100.
        PrinterInfo printInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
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
                // Continuous paper is compared on width alone; other paper needs both width and
                // length to match.
                if (paperInterstice) {
                    final float paperWidth = (int) labelWidth;
                    final int labelWidth = printInfo.getPaperWidth();
                    if (labelWidth > 0) {
                        // 如果间隙纸与标签纸不同则弹框提醒
                        if (labelWidth == paperWidth) {
                            handlePrintModel();
                        } else {
                            // Height 0 keeps the current paper length if the user chooses to
                            // replace the paper.
                            showPaperFormatErrorDialog(labelWidth, 0, rfid);
                        }
                    } else {
                        // 间隙纸尺寸为0则认为无效
                        paperVague = true;
                    }
                    Logger.d("间隙纸 = paperWidth = " + labelWidth + " , width = " + paperWidth);
                } else {
                    final float length = (int) labelLength;
                    final float width = (int) labelWidth;
                    printerPaperWidth = printInfo.getPaperWidth();
                    printerPaperLength = printInfo.getPaperHeight();

                    // 标签纸尺寸为0则认为无效
                    if (printerPaperWidth <= 0 || printerPaperLength <= 0) {
                        paperVague = true;
                    } else {
                        // 如果标签纸与标签纸不同则弹框提醒
                        Logger.d("间隙纸 = paperWidth = " + printerPaperWidth + " ,"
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
                 // A vague size on a device with the non-paper notice asks the user unless the
                 // isNoRfidError preference is off, and it is on by default; all other devices
                 // print at once.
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

    /**
     * pos is 0-based, so while the first of ten pages is shown the text reads loading(0/10).
     */
    private void updateLoadingProgress(int total) {
        updateMessageDialog(getResources().getString(com.talranex.resources.R.string.loading) + "(" + pos + "/" + total + ")");
    }

    /**
     * Decoding done: the preview and panel can now be built.
     */
    private void onDecodeFinished() {
        initPDFViewer();
    }

    /**
     * Runs the head-cleaning check; its finish closes the message dialog and re-enables printing,
     * undoing dispatchCleanPrintHeadReminder.
     */
    private void checkCleanPrintHead(Devices devices) {
        PrintStatusUtils.checkAndShowCleanDialog(mContext, devices, new PrintStatusUtils.OnCheckFinishListener() {
            @Override
            public void onCheckFinish() {
                dismissMessageDialog();
                setPrintBtnStatus(true);
            }
        });
    }

    /**
     * Not-responding handling: the commander's cancel flag is set before the message is posted to
     * the main thread.
     */
    private void cancelPrinterAndShowError(boolean showProgressError, int errorCode) {
        PrinterCommander.getInstance(mContext).setCancelPrinter(true);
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
        // Rebuilds the page's pair from its original bitmap shifted by the converted offsets, so a
        // second print starts again from the original and offsets never add up. Counts the latch
        // down when done.
        ViewContentManager instance = ViewContentManager.getInstance(mContext);
        info.setBitmapPair(BitmapRotateUtil.offsetBitmapFromCenter(bitmap,
                instance.calculateMMValue(mHorizontalOffset), instance.calculateMMValue(mVerticalOffset)));
        latch.countDown();
    }

    // 等待所有图像处理完成后执行后续任务
    private static void awaitAndRun(CountDownLatch latch, Runnable runnable) {
        // Waits for every offset task; an interrupt skips the runnable, so the print does not
        // start.
        try {
            latch.await();
            runnable.run();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void runPrintingProcess() {
        // Runs printingProcess on the UI thread.
        runOnUiThread(() -> printingProcess());
    }

    /**
     * When connected, opens the detail screen for the current device; otherwise opens the
     * Bluetooth list to connect one.
     */
    private void openBluetooth() {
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
     * Applies the offsets to all pages in parallel on a pool sized to the CPU count, then runs
     * nextTask on a new thread once the latch reaches zero, so nextTask does not run on the main
     * thread. With no pages nextTask runs at once on the caller's thread.
     */
    private void processBitmapListAndThen(Runnable nextTask) {
        if (!originalBitmapLists.isEmpty()) {
            CountDownLatch latch = new CountDownLatch(originalBitmapLists.size());
            ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            ListIterator<BitmapInfo> iterator = originalBitmapLists.listIterator();
            while (iterator.hasNext()) {
                BitmapInfo info = iterator.next();
                Bitmap originalBitmap = info.getBitmapPair().getOriginalBitmap();
                service.execute(() -> applyBitmapOffset(originalBitmap, info, latch));
            }
            // shutdown lets the queued tasks finish and then frees the pool's threads.
            service.shutdown();
            new Thread(() -> awaitAndRun(latch, nextTask)).start();
        } else {
            nextTask.run();
        }
    }

    /**
     * Recycles both sides of a pair; recycled bitmaps are skipped, so a bitmap shared by both
     * sides is recycled once.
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

    /**
     * Asks the component for a rating prompt until EvaluationCompleted is stored as true.
     */
    private void onPrintComplete(int printCount) {
        boolean hadRate = PreferenceStore.getInstance().getBoolean("EvaluationCompleted", false);
        if (!hadRate) {
            component.isRate(printCount);
        }
    }

    /**
     * 定时每隔1秒去查询打印机状态
     */
    private void regularlyQueryingPrinterStatus(long delay, long total, final int index, PrintBaseActivity.SendResultListener listener) {
        // Polls printer state after a send: first tick after delay ms, then every 1000 ms, for
        // about total / 1000 ticks. With total 30000 that is 30 ticks; when none succeeds,
        // onComplete fails the send with ErrorTimeout.
        isQueryStatusFinish = false;
        // 总次数
        long count = FloatMath.divide(total, 1000L);
        LogUtils.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 延时" + delay + "启动。总查询时长：" + total + " 间隔：" + 1000 + " 总次数：" + count);
        Observable.interval(delay, 1000, TimeUnit.MILLISECONDS)
                .take(count)
                .observeOn(AndroidSchedulers.mainThread()) // 回调切换到主线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        LogUtils.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 计时开始：" + l);
                        if (l > 0) {
                            // 之后的查询只在上一次查询结束后进行
                            if (isQueryStatusFinish) {
                                isQueryStatusFinish = false;
                                getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(count).intValue(), index, listener);
                            }
                        } else {
                            // 立即查询，延迟为0
                            getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(count).intValue(), index, listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the poll the same way as running out of ticks.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("倒计时完成！！！");
                        // 结束查询
                        closeQuerying();
                        if (listener != null) {
                            // Reached only when no successful query disposed the poll first.
                            listener.onSendFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                        }
                    }
                });
    }

    /**
     * 回收资源
     */
    private void releaseBitmaps() {
        // Copies each list before recycling, then clears it, so the loop does not walk the list
        // being cleared; called from onDestroy.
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
        // Restores a history job's settings from the print_settings extra; without it nothing
        // changes.
        PrintSettings printSettings = (PrintSettings) intent.getSerializableExtra("print_settings");
        if (printSettings == null) {
            return;
        }

        // 密度
        int density = printSettings.getDensity();
        int densityPosition = 1;
        // Density 4 selects tab 0, 15 tab 2, any other value tab 1; the position is also cached
        // under the device name.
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
            PreferenceStore.getInstance().put(currentDevice.getDevicesName(), densityPosition);
        }

        component.setDensityTabPosition(densityPosition);

        // 打印份数
        int printCount = printSettings.getPrintCount();
        // Without a device the copy limit is 1.
        int maxNum = currentDevice != null ? currentDevice.getMaximumNumberPrintCopies() : 1;
        component.copiesNumberChange(maxNum, printCount);
        component.changeMaxPrintNumber(maxNum);
        component.setPrintCount(printCount);

        int bitmapMode = printSettings.getBitmapMode();
        // 调整Tab
        updatePrintModeTab(bitmapMode, currentDevice);

        // 恢复页码
        startPageNum = printSettings.getStartPageNum();
        // Range fields are set before the text, since case 2 of getHistoryRangeText reads these
        // fields rather than printSettings.
        finishPageNum = printSettings.getFinishPageNum();
        rangeSelectedItem = printSettings.getRangeSelectedItem();
        component.setRangeText(getHistoryRangeText(mContext, printSettings));
        // 偏移值恢复
        float horizontalOffset = printSettings.getOffsetX();
        float verticalOffset = printSettings.getOffsetY();
        // Offsets go to the layout, whose listener copies them into the offset fields.
        mOffsetLayout.setOffsetValue(horizontalOffset, verticalOffset);
        // 镜像打印
        switchPrintMirror.setChecked(printSettings.isSwitchPrintMirror());
    }

    /**
     * 批量保存bitmap
     */
    private List<String> saveBitmapsAndGetPaths(List<BitmapInfo> printBitmapList, String dirPathString) {
        // Writes each page that has a bitmap as PNG and returns the paths in page order; pages
        // without one are skipped. Index 0 gives history_10000_<id>.png.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < printBitmapList.size(); i++) {
            BitmapInfo bitmapInfo = printBitmapList.get(i);
            Bitmap temp = bitmapInfo.getBitmapPair().getCurrentBitmap();
            if (temp != null) {
                // 文件名:生成一个图片id
                String picName = "history" + "_" + (i + 10000) + "_" + longIdGenerator.generate() + ".png";
                BitmapUtils.saveBitmapPNG(temp, picName, dirPathString);
                paths.add(dirPathString + File.separator + picName);
            }
        }

        return paths;
    }

    /**
     * Caches the offsets under device name and label width before each print.
     */
    private void saveOffset() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        DeviceOffsetDB.getInstance(mContext).cacheOffset(devices.getDevicesName(), labelWidth, mHorizontalOffset, mVerticalOffset);
    }

    /**
     * Sends page index of mPrintBitmapList; an index at or past mPrintCount ends the chain. The
     * multi-page dialog is used when more than one page goes out.
     */
    private void sendBitmapByIndex(int index) {
        if (index >= mPrintCount) {
            return;
        }
        BitmapInfo bitmapInfo = mPrintBitmapList.get(index);
        TSPLPrintData printData = createPrintData(bitmapInfo);
        isShowMultPrintDialog = mPrintCount > 1;
        handleSendImage(printData, index, isShowMultPrintDialog);
    }

    /**
     * 发送图片到打印机 ，TSPL指令
     */
    private void sendNormalSingleBitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, final PrintBaseActivity.SendResultListener onSendListener) {
        // Prepares the bitmap, sends it, and once the data is accepted starts the status poll that
        // decides success. With no bitmap nothing is sent and the listener is not called.
        Bitmap bitmap = printData.getBitmap();
        if (bitmap != null) {
            handleBitmap(printData, bitmap);
            // The first value sizes the whole poll window, the second the wait before the first
            // query; floors are 30000 and 1000 ms, so a computed 12000 ms window becomes 30000.
            long timeoutDuration = mTSPLManager.calculateTimeoutDuration(printData, mPrintCount, false);
            long delay = mTSPLManager.calculateTimeoutDuration(printData);
            // 超时时长：保底30秒
            long timeoutDuration1 = (timeoutDuration < 30000L) ? 30000L : timeoutDuration;
            // 延迟大小：保底1秒
            long delay1 = (delay < 1000L) ? 1000L : delay;
            mTSPLManager.printfLabelsAsync(printData, new TaskListener() {
                @Override
                public void onFail(final int groupIndex, final int printIndex, final int errorCode) {
                    LabelPrintEventReporter.getInstance().reportPrintResult(1, String.valueOf(errorCode));
                    if (onSendListener != null) {
                        onSendListener.onSendFailed(errorCode);
                    }
                }

                @Override
                public void onProgress(final int groupIndex, final int printIndex, final float progress) {
                    Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
                    handler.post(() -> {
                        if (isShowMultPrintDialog) {
                            // The progress is a fraction, so 0.375 becomes 38 here.
                            final int multiplyRound = FloatMath.multiplyRound(progress, 100);
                            // Multi-page mode shows page index of mPrintCount with the percent.
                            mPrintProgressDialog.showProgress(index, mPrintCount, multiplyRound);
                        } else {
                            updateMessageDialog(getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(progress, 100) + "%");
                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(() -> {
                        if (isShowMultPrintDialog) {
                            dismissMessageDialog();
                            mPrintProgressDialog.showProgress(index, mPrintCount, 0);
                            if (!mPrintProgressDialog.isShowing()) {
                                mPrintProgressDialog.show();
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
                    // Success here only means the data went out; the poll confirms printer state
                    // before the next page.
                    regularlyQueryingPrinterStatus(delay1, timeoutDuration1, index, onSendListener);
                }
            });
        }
    }

    /**
     * 纸张格式弹框
     */
    private void showPaperFormatErrorDialog(int width, int height, String paperRfid) {
        // Replace resolves the printer's paper, looked up online by RFID when a network is up,
        // else built from the given size; either way it goes back to the caller. Cancel re-enables
        // printing; continue prints as before.
        CompatiblePaperErrorManager manager = CompatiblePaperErrorManager.getInstance();
        manager.showPaperFormatErrorDialog(mContext, new CompatiblePaperErrorManager.DialogCallback() {
            @Override
            public void onReplaceCallback() {
                // 替换纸⤵️
                if (mNewPaperInfo == null) {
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
        // Yes updates the history entry at printHistoryPath with all decoded pages, passing 50 as
        // given; no just closes. Nothing waits for the answer.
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
        // Both pocket and YX jobs report through PrintStatusCallback, whose success ends in
        // onYXPrintNormalSuccess.
        showMessageDialog();
        sanZangPocketPrintUtils.startPrint(new PrintStatusCallback());
    }

    private void startYXPrintTask(YXPrinterHelper yxPrinterHelper) {
        showDataProcessingDialog();
        yxPrinterHelper.startPrint(new PrintStatusCallback());
    }

    /** The mode tab position of a bitmap mode, the reverse of Print4InchComponent.controlBitmapMode. */
    private int mapBitmapModeToPosition(int bitmapMode) {
        // LABEL and any unknown mode fall back to position 1.
        switch (bitmapMode) {
            case BitmapProcessingMode.IMAGE:
                return 0;
            case BitmapProcessingMode.ORIGINAL:
                return 2;
            case BitmapProcessingMode.GRAY:
                return 3;
            default:
                return 1;
        }
    }

    /** The pocket tab position of a pocket quality, the reverse of Print4InchComponent.controlPocketBitmapMode. */
    private int mapPocketModeToPosition(int quality) {
        // Any quality other than FAST maps to position 1.
        return quality == PocketMode.FAST ? 0 : 1;
    }

    // 调整显示Tab
    private void updatePrintModeTab(int bitmapMode, Devices currentDevice) {
        // 回显数据显示在Tab
        if (currentDevice != null && currentDevice.isPocketCommand() && currentDevice.getColor() == 1) {
            // 口袋打印
            int modeMapping = mapPocketModeToPosition(bitmapMode);
            // Color pocket devices use the pocket tab and mQuality; all others use the mode tab
            // and mBitmapMode.
            mPrintModePocketTab.setPosition(modeMapping, false);
            mQuality = bitmapMode;
        } else {
            // 调整Tab
            int modeMapping = mapBitmapModeToPosition(bitmapMode);
            mPrintModeTab.setPosition(modeMapping, false);
            mBitmapMode = bitmapMode;
        }

    }

    /**
     * Each YX family has its own builder; handlePrintModel picks the one matching the device.
     */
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
     * Static pass-throughs that take the activity as argument; the anonymous and inner classes in
     * this file reach private members through them with Print4InchActivity.this.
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
        // Returns isPrint, which turns true after the first successful print and limits the PDF
        // copy to once; it does not mean a job is running.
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
        // The queue may be null before the first fake-ESC print; PrintTaskCallback checks for
        // that.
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
        // Returns printBitmapList, the rendered pages, not the range slice built by the instance
        // method of the same name.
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
        // The decoded pages in source order, each with its label length.
        return print4InchActivity.originalBitmapLists;
    }

    public static int getPngType(Print4InchActivity print4InchActivity) {
        return print4InchActivity.pngType;
    }

    /**
     * Re-enables the button, clears printing state and closes whichever dialog shows. For
     * multi-page sends it also stops the poll and marks the next page to be dropped; the
     * device-level cancel is left to sendCancelOrder.
     */
    public void cancelPrint() {
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        if (mPrintProgressDialog.isShowing()) {
            mPrintProgressDialog.cancel();
        } else {
            dismissMessageDialog();
        }
        if (mPrintCount > 1) {
            isCancelSendImage = true;
            closeQuerying();
        }
    }

    private volatile AopJoinPoint delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOPField;

    @Delay(delay = 2000L, id = "delayGetRFID")
    @AopAnnotation(keepName = "delayGetRFID")
    public void delayGetRFID(Devices devices) {
        // @Delay holds the call for 2000 ms; after that the $$-suffixed body calls
        // delayGetRFIDSuccess through its own join point.
        if (delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOPField == null) {
            synchronized (this) {
                if (delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.DelayGetRfidInvoker", Print4InchActivity.class, "delayGetRFID", "delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Devices.class});
                    joinPoint.setParamNames(new String[]{"devices"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.DelayGetRfidInvoker(), false);
                    delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOPField = joinPoint;
                }
            }
        }
        delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOPField.joinPointExecute(new Object[]{devices}, null);
    }

    @AopAnnotation(keepName = "delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP")
    public final void delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP(Devices devices) {
        delayGetRFIDSuccess(devices);
    }

    private volatile AopJoinPoint delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOPField;

    @AopAnnotation(keepName = "delayGetRFIDSuccess")
    public void delayGetRFIDSuccess(Devices devices) {
        if (delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOPField == null) {
            synchronized (this) {
                if (delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.DelayGetRfidSuccessInvoker", Print4InchActivity.class, "delayGetRFIDSuccess", "delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Devices.class});
                    joinPoint.setParamNames(new String[]{"devices"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.DelayGetRfidSuccessInvoker(), false);
                    delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOPField = joinPoint;
                }
            }
        }
        delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOPField.joinPointExecute(new Object[]{devices}, null);
    }

    @AopAnnotation(keepName = "delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP")
    public final void delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP(Devices devices) {
        // Starts from a default paper, reads the printer's RFID through PaperEditorLauncher and,
        // when one is present, converts it into mNewPaperInfo tagged with the device name. Closes
        // the loading dialog opened in onDevicesChange.
        mNewPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance().initInfo(Print4InchActivity.this, mNewPaperInfo, null);
        PrinterInfo printerInfo = PrinterManager.getInstance(this).getPrinterInfo();
        if (printerInfo != null) {
            String rfidStr = printerInfo.getRfid();
            if (!StringUtils2.isEmpty(rfidStr)) {
                LabelPaperListItem info = PaperEditorLauncher.getInstance()
                        .analysisLocalRFIDInfoIntoPaperInfo();
                mNewPaperInfo.conversionTagData(info);
                mNewPaperInfo.setLabelDevices(devices.getDevicesName());
                Logger.d("onDevicesChange  Width  = " + mNewPaperInfo.getPaperWidth());
            }
            // Gray availability is refreshed only when printer info exists.
            PrintHelper.controlGrayEnable(mContext, devices, mPrintModeTab, mPrintModeGray);
        }
        dismissMessageDialog();
    }

    public void dispatchCleanPrintHeadReminder() {

        // When the device settings call for head cleaning, shows a dialog, disables printing and
        // runs the check 2000 ms later; checkCleanPrintHead undoes both.
        final Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices == null) return;
        if (devices.getPrinterSettingInfo().isHasCleanThePrintHead()) {
            showMessageDialog();
            setPrintBtnStatus(false);
            new Handler(Looper.getMainLooper())
                    .postDelayed(()->checkCleanPrintHead(devices), 2000);
        }
    }

    private volatile AopJoinPoint decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOPField;

    @AopAnnotation(keepName = "decodeBitmap")
    public void decodeBitmap(BitmapSourceProvider provider) {
        if (decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOPField == null) {
            synchronized (this) {
                if (decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.DecodeBitmapInvoker", Print4InchActivity.class, "decodeBitmap", "decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{BitmapSourceProvider.class});
                    joinPoint.setParamNames(new String[]{"provider"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.DecodeBitmapInvoker(), false);
                    decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards the provider to the $$-suffixed decodeBitmap method through a join point built
        // once.
        decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOPField.joinPointExecute(new Object[]{provider}, null);
    }

    @AopAnnotation(keepName = "decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP")
    public final void decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP(BitmapSourceProvider provider) {
        //展示加载的框框
        showDialog(getString(com.talranex.resources.R.string.loading));
        // Counts pages handled so the last one ends the loop and schedules onDecodeFinished.
        final AtomicInteger integer = new AtomicInteger(0);
        final int size = provider.getSize();
        pageSize = size;
        boolean userVip = UserManager.getInstance(mContext).isUserVip();
        for (int i = 0; i < size; i++) {
            BitmapPair bitmapPair = null;
            pos = i;
            String imagePath = provider.getImagePath(i);
            Bitmap originalBmp = BitmapRotateUtil.createBitmapOriginImage(imagePath);
            //获取当前页bitmap的高度
            int bitmapHeight = provider.getBitmapHeight(i);
            //优先使用图片自身的高度，否则取传入的标签长度，默认150
            if (bitmapHeight > 0) {
                // A page 200 high sets labelLength to 200; 0 falls back to the label_length extra,
                // or 150.
                labelLength = bitmapHeight;
            } else {
                labelLength = getIntent().getFloatExtra("label_length", 150.0F);
            }
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            float mHeight = labelLength;
            currentWidth = labelWidth;
            // Dots per mm from calculateMMValue(1); currentWidth below is a print width in dots
            // divided by it.
            float mScale = ViewContentManager.getInstance(mContext).calculateMMValue(1);
            // HD devices take the HD dot scale, others 8.0; only the adaptive algorithm uses it.
            float realPrintWidth = DeviceManager.getInstance(mContext).getDevices().getDPI() == DPI.HD.getValue()
                    ? MMDotScale.HD.getValue() : 8.0F;
            float realPrintHeight = currentWidth;
            if (originalBmp != null && devices != null) {
                if (devices.isPocketCommand()) {
                    // Pocket pages are fitted into the device's picture size with padding.
                    bitmapPair = BitmapRotateUtil.fitBitmapInTargetSizeWithPadding(originalBmp,
                            devices.getPrintPictureWidth(), devices.getPrintPictureHeight());
                } else if (devices.isAYCommand() || devices.isYXCommand() || devices.isYXTwoInchCommand()
                        || devices.isYXFourInchCommand() || devices.isPrintModelESCCommand()) {
                    float mPrintWidth = labelWidth;
                    float mPrintHeight = labelLength;
                    // mPaperInfo takes this page's sizes so the layout info matches the page.
                    mPaperInfo.setPaperLength(labelLength);
                    mPaperInfo.setPaperWidth(labelWidth);
                    mPaperInfo.setTempHeight(labelLength);
                    mPaperInfo.setTempWidth(labelWidth);
                    PrintLayoutGenerateInfo printLayoutGenerateInfo = ViewContentManager.getInstance(
                            mContext).generatePrintLayoutInfo(mPaperInfo);
                    // Valid layout info replaces the sizes: a print width of 800 with mScale 8
                    // gives currentWidth 100.
                    if (printLayoutGenerateInfo != null
                            && printLayoutGenerateInfo.getPrintW() > 0
                            && printLayoutGenerateInfo.getPrintH() > 0) {
                        currentWidth = printLayoutGenerateInfo.getPrintW() / mScale;
                        mPrintWidth = printLayoutGenerateInfo.getPrintW();
                        mPrintHeight = printLayoutGenerateInfo.getPrintH();
                    }
                    Bitmap bitmap =
                            ImageEnhancer.createCenteredBitmapWithBackground(originalBmp, (int)
                                            mPrintWidth,
                                    mPrintHeight);
                    int outPutDirection = mPaperInfo.getOutPutDirection();
                    Bitmap tempBitmap=bitmap;
                    // Output direction left rotates by 90, right by 270, down by 180; up leaves
                    // the page as laid out.
                    if (outPutDirection == PaperInfo.DIRECTION_LEFT) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 90);
                    } else if (outPutDirection == PaperInfo.DIRECTION_RIGHT) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 270);
                    } else if (outPutDirection == PaperInfo.DIRECTION_DOWN) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 180);
                    }
                    // Both sides of the pair share the rotated bitmap.
                    bitmapPair=new BitmapPair(tempBitmap,tempBitmap);
                } else {
                    //标签自适应算法
                    bitmapPair = BitmapRotateUtil.getAdaptedBitmapPair(originalBmp, realPrintHeight,
                            mHeight, getPrintHeight(this, mHeight, mScale),
                            paperType
                                    != new PaperTypeContinuous().getType(), 0,
                            0, mScale,
                            currentWidth, realPrintWidth, mPaperSelectedIndex);
                }
                // Watermark for non-VIP users when the intent asked for one with is_it_vip 1.
                if (!userVip && bitmapPair != null) {
                    if (isItVip == 1) {
                        Resources resources = mContext.getResources();

                        String string = resources.getString(com.talranex.resources.R.string.str_app_vip);
                        Bitmap bitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(mContext,
                                bitmapPair.getCurrentBitmap(), string);
                        bitmapPair = new BitmapPair(bitmap, bitmap);
                    }
                }
                BitmapInfo bitmapInfo = new BitmapInfo(bitmapPair, labelLength);
                // contains relies on BitmapInfo equality; an equal entry is not added twice.
                if (!originalBitmapLists.contains(bitmapInfo)) {
                    originalBitmapLists.add(bitmapInfo);
                }
            }
            runOnUiThread(()->updateLoadingProgress(size));
            // Pages that fail to load still count, so the finish is scheduled even when some pages
            // are missing.
            if (integer.incrementAndGet() == size) {
                new Handler(Looper.getMainLooper()).postDelayed(()->onDecodeFinished(), 1000);
                break;
            }

        }
    }

    /**
     * One query of the poll: success marks it finished, disposes the poll and reports success for
     * page pos; an error only marks it finished, so the next tick queries again.
     */
    public void getPrinterStatus(int timerInterval, int max, int pos,
            PrintBaseActivity.SendResultListener sendResultListener) {
        Logger.d(
                "开始定时查询打印机状态： 第" + (pos+1) + "份指令 开始查询指令");
        PrinterManager.getInstance(this)
                .getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                Logger.d(
                        "开始定时查询打印机状态： 第" + (pos+1) + "份指令 查询指令结果：成功");
                Print4InchActivity.setQueryStatusFinish(Print4InchActivity.this, true);
                Print4InchActivity.callCloseQuerying(Print4InchActivity.this);
                if (sendResultListener != null) sendResultListener.onSendSuccess(pos);
            }

            @Override
            public void getError(int code) {
                Logger.d("开始定时查询打印机状态： 第" + (pos+1) + "份指令 查询指令结果：失败：" + code);
                Print4InchActivity.setQueryStatusFinish(Print4InchActivity.this, true);
            }

            @Override
            public void getComplete() {

            }
        }, timerInterval, max);
    }


    /**
     * Range text for restored settings; case 2 reads startPageNum and finishPageNum, so
     * restorePrintSettings sets them first.
     */
    public String getHistoryRangeText(Context context, PrintSettings printSettings) {
        switch (printSettings.getRangeSelectedItem()) {
            case 0:
                return context.getString(com.talranex.resources.R.string.str_all);
            case 1:
                return context.getString(com.talranex.resources.R.string.str_current_page);
            case 2:
                return getString(com.talranex.resources.R.string.str_range, startPageNum, finishPageNum);
            default:
                return "";
        }
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_print4_inch;
    }

    /**
     * Looks up the paper by RFID code; success returns it to the caller and closes the screen,
     * while an error, failure or empty answer falls back to initializationLabel with the printer's
     * size.
     */
    public void getTagPaperInfoFormOnline(final int layout, final int contact, String rfidStr) {
        showMessageDialog();
        // The RFID code replaces the {code} placeholder of the endpoint.
        String codeUrl = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}",
                rfidStr);
        AppHttp.getAppRequest().get(codeUrl, null,
                new AppDataBeanConvert(LabelPaperListItem.class),
                new IAppRequestCallBack<LabelPaperListItem>() {
                    @Override
                    public void OnRequestError(String error) {
                        dismissMessageDialog();
                        Print4InchActivity.callInitializationLabel(Print4InchActivity.this, layout, contact);
                        Logger.e(error);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        dismissMessageDialog();
                        Print4InchActivity.callInitializationLabel(Print4InchActivity.this, layout, contact);
                    }

                    @Override
                    public void OnRequestSuccess(LabelPaperListItem data) {
                        dismissMessageDialog();
                        if (data != null) {
                            final Intent intent = new Intent();
                            mNewPaperInfo.conversionTagData(data);
                            mNewPaperInfo.setChangeValue(true);
                            intent.putExtra("editor_paper_info", mNewPaperInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Print4InchActivity.callInitializationLabel(Print4InchActivity.this, layout, contact);
                        }
                    }
                });
    }

    /**
     * Resizes to the data's size in dots, applies the label filter in LABEL mode, sets threshold
     * 127 in every mode, and recycles the resized copy when it is neither the input nor the
     * result.
     */
    public void handleBitmap(TSPLPrintData tsplInfo, Bitmap bitmap) {
        Bitmap handledBitmap;
        Bitmap mTemp = handleResizeBitmap(tsplInfo.getBitmapW(),
        tsplInfo.getBitmapH(), tsplInfo.getMMDotScale(), bitmap);
        Logger.d("发送给打印机的Bitmap宽高:" + mTemp.getConfig() + "\t\t" +
                "width:" + mTemp.getWidth() + "\t\twidth:" + mTemp.getHeight());
        if (mBitmapMode == BitmapProcessingMode.LABEL) {
            handledBitmap = GalleryImageProcessor.imageProcessing(mTemp);
            tsplInfo.setThreshold(127);
            Logger.d("文本模式");
        } else {
            Logger.d("图像模式");
            tsplInfo.setThreshold(127);
            handledBitmap = mTemp;
        }
        if (handledBitmap != mTemp && mTemp != bitmap && !mTemp.isRecycled()) {
            mTemp.recycle();
        }
        tsplInfo.setBitmap(handledBitmap);
    }

    /**
     * Builds TSPL data for one page, or device-level data when bitmapInfo is null. Width is the
     * smaller of labelWidth and the effective print width: 104 against 100 gives 100.
     */
    public TSPLPrintData createPrintData(BitmapInfo bitmapInfo){
        TSPLPrintData tsplPrintData = new TSPLPrintData();
        //获取当前打印机
        Devices devices =
                DeviceManager.getInstance(mContext).getDevices();
        //获取打印机真实打印宽度
        float realPrintWidth = devices.getEffectPrintWidth();
        //获取打印浓度
        int density = component.getDensity();
        //获取副本数量
        int printfNumber = component.getCopies();
        float height = 0;
        Bitmap bitmap = null;
        if (bitmapInfo != null) {
            height = bitmapInfo.getLabelLength();
            bitmap = bitmapInfo.getBitmapPair().getCurrentBitmap();
        }
        tsplPrintData.setLabelH(height);
        tsplPrintData.setLabelW(labelWidth);
        tsplPrintData.setDensity(density);
        tsplPrintData.setPrintfNumber(printfNumber);
        tsplPrintData.setBitmap(DeviceManager.getInstance(mContext).getDevices().printAndFeedPaper(bitmap));
        // The dot scale changes only for HD devices; others keep TSPLPrintData's default.
        if (DeviceManager.getInstance(mContext).getDevices().getDPI() == DPI.HD.getValue()) {
            tsplPrintData.setMMDotScale(MMDotScale.HD.getValue());
        }

        if (bitmapInfo != null) {
            float currentWidth = labelWidth >= realPrintWidth ? realPrintWidth : labelWidth;
            float currentHeight = height;
            tsplPrintData.setBitmapH(currentHeight);
            tsplPrintData.setBitmapW(currentWidth);
            tsplPrintData.setPrintX(0);
            tsplPrintData.setPrintY(0);
        } else {
            // No page: height 0, and printY is the first part of the effective value converted to
            // dots.
            float currentWidth = labelWidth >= realPrintWidth ? realPrintWidth : labelWidth;
            float currentHeight = height;
            Pair<Float, Float> effectivePrintValue = devices.getEffectivePrintValue(currentHeight);
            Float currentWidth1 = effectivePrintValue.first;
            Float currentHeight1 = effectivePrintValue.second;
            int printY = (int) FloatMath.multiply(currentWidth1.floatValue(), tsplPrintData.getMMDotScale());
            tsplPrintData.setBitmapH(currentHeight1);
            tsplPrintData.setBitmapW(currentWidth);
            tsplPrintData.setPrintX(0);
            tsplPrintData.setPrintY(printY);
        }
        QuickLZUtils.QuickLZCompressMode compressMode = PrintHelper.getCompressLevel(mContext);
        Logger.e("compressMode:" + compressMode.ordinal());
        tsplPrintData.setQuickLZCompressMode(compressMode);
        tsplPrintData.setPrintModel(devices.getPrintModel());
        tsplPrintData.setBitmapModel(mBitmapMode);
        tsplPrintData.setGap(mGap);
        return tsplPrintData;
    }

    /**
     * Truncates: 10 dp at density 2.75 gives 27, not 28.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @AopAnnotation(keepName = "dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // Body behind dismissDialog's join point.
        dismissMessageDialog();
    }

    private volatile AopJoinPoint getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    @AopAnnotation(keepName = "getPrePrinterState")
    public void getPrePrinterState() {
        if (getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.PrePrinterStateInvoker", Print4InchActivity.class, "getPrePrinterState", "getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrePrinterStateInvoker(), false);
                    getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards to the $$-suffixed body through a join point built once.
        getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // Encrypted-paper devices compare the printer's paper with the label first; others go
        // straight to dispatch.
        if (DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            labelPaperMismatch();
            return;
        }
        handlePrintModel();
    }

    private volatile AopJoinPoint getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    @Delay(delay = 1500L, id = "getPrinterStateDelay")
    @AopAnnotation(keepName = "getPrinterStateDelay")
    public void getPrinterStateDelay() {
        if (getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchPrinterStateDelayAop", Print4InchActivity.class, "getPrinterStateDelay", "getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchPrinterStateDelayAop(), false);
                    getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // @Delay holds the call for 1500 ms before the body runs getPrePrinterState; used just
        // after a connection.
        getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        getPrePrinterState();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down hides the soft keyboard when it shows; the event still goes on to the
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && KeyboardUtils.isSoftInputVisible(mContext)) {
                KeyboardUtils.hideSoftInput(getWindow());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据当前机型分发打印流程
     */
    public void handlePrintModel() {
        // The first matching branch wins, so order counts for devices that pass several checks;
        // with no device nothing happens.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            int printModel = devices.getPrintModel();
            if (devices.isPrintModelAfterSend() || devices.isPrintModelPl70eModelNormal() || devices.isPrintModelSpecial()) {
                //TSPL
                getTSPLState(printModel);
            } else if (devices.isFakeESCCommand()) {//假ESC
                getFakeESCState();
            } else if (devices.isPrintModelPl70eModelOEM()) {//PL70e OEM
                getQRPRTState(printModel);
            } else if (devices.isYXCommand()) {
                buildYXInch8PrintTask();
            } else if (devices.isYXFourInchCommand()) {
                buildYXInch4PrintTask();
            } else if (devices.isYXTwoInchCommand()) {
                buildYXInch2PrintTask();
            } else if (devices.isAYCommand()) {
                buildAYESCPrintTask();
            } else if (devices.isPocketCommand()) {//pocket系列机器
                buildPocketPrintTask();
            } else if (devices.isPrintModelESCCommand()) {//处理PM230
                buildDocumentESCPrintTask();
            } else {
                Logger.w("非PL80W  PL70e_BT PM230 机器不能跳到这个UI");
            }
        }
    }

    public void handlePrintSuccess(BaseActivity activity, ImageView imageView, ConstraintLayout constraintLayout) {
        // Job ending, also used after failures. On the UI thread it clears printing state,
        // broadcasts PRINT_FINISH when PrintStateHolder holds a pending firmware update, counts
        // the success, records history on a disk IO thread and checks the cleaning reminder.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintStateHolder.getInstance().setPrinting(false);
                if (PrintStateHolder.getInstance().getPendingFirmwareUpdate() != null) {
                    Intent intent = new Intent("com.galnotra.android.action.PRINT_FINISH");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                ActivityPopupManager.getInstance().recordPrintSuccessNumber(activity, imageView, constraintLayout);
                new AppExecutors().getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        callAddTemplateIntoHistory(Print4InchActivity.this);
                    }
                });
                dispatchCleanPrintHeadReminder();
            }
        });
    }

    public void handlePrinterError(boolean showOnProgressDialog, int errorCode) {
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        // Not-responding codes cancel the commander and show the code; all other codes show a
        // generic failure.
        if (errorCode != BluetoothCodes.PrintErrorCode.PRINT_ERROR && errorCode != BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showOnProgressDialog) {
                        mPrintProgressDialog.showError();
                    } else {
                        showFailMessageDialog(getString(com.talranex.resources.R.string.str_printing_failed));
                    }
                }
            });
        } else {
            runOnUiThread(() -> cancelPrinterAndShowError(showOnProgressDialog, errorCode));
        }
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // Keeps the screen on while this screen lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private volatile AopJoinPoint initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    @AopAnnotation(keepName = "initPDFViewer")
    public void initPDFViewer() {
        if (initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchInitPdfViewerAop", Print4InchActivity.class, "initPDFViewer", "initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchInitPdfViewerAop(), false);
                    initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards to the $$-suffixed body through a join point built once.
        initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopKeep(keepName = "initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // Hands the pages to the component and wires the preview callbacks, then sets up tabs,
        // range, pager and offsets, shows the guide for non-pocket devices, and restores history
        // settings last so they override the defaults.
        component.setBitmapList(originalBitmapLists);
        component.setPaperBg(mPaperBg);
        component.setListener(new Print4InchComponent.BitmapRenderListener() {
            @Override
            public void onImagePreview(final Bitmap bitmap) {
                imagePreview.setVisibility(View.VISIBLE);
                photoViewManager.loadImage(mContext, bitmap);
            }

            @Override
            public void onRenderBitmap(final int index, final BitmapInfo bitmapInfo, final ViewPager viewPager) {
                component.adjustImagePreviewLayout(Print4InchActivity.this, bitmapInfo.getBitmapPair().getCurrentBitmap(), viewPager, myTemplateTitleLayout, tvPrinter, ablTitle, linearLayoutVp);
                // Rendered pages land at their index; an index past the end is dropped, since only
                // index == size appends.
                if (index < printBitmapList.size()) {
                    printBitmapList.set(index, bitmapInfo);
                } else if (index == printBitmapList.size()) {
                    printBitmapList.add(bitmapInfo);
                }
                Logger.d("OnRenderBitmapListener:" + index + "\t\t" + "width:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getWidth() + "\t\t" + "height:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getHeight() + "\t\t" + "bitmap config:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getConfig().toString() + "\t\t" + "size:" + org.apache.commons.io.FileUtils.byteCountToDisplaySize(BitmapRotateUtil.getBitmapSize(bitmapInfo.getBitmapPair().getCurrentBitmap()) / 12));
                // Once the last page renders, the loading dialog closes and the pager moves to the
                // range's first page.
                if (index == originalBitmapLists.size() - 1) {
                    Logger.d("dismissDialog");
                    dismissDialog();
                    // Page selection is delayed 300 ms so the pager can settle after the dialog closes;
                    // page numbers are 1-based, so 1 is subtracted.
                    handler.postDelayed(() -> mIndexComponent.selectPaperItem(startPageNum - 1), 300);
                }
            }
        });
        component.init();
        String intentFrom = getIntent().getStringExtra("intent_from");
        component.controlBitmapModePosition(mPrintModeTab, intentFrom);
        component.controlPrintRange(pageSize);
        component.controlIndexComponent(pageSize);
        component.controlBitmpOffset();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && !devices.isPocketCommand()) {
            isShowDisplayGuidePage();
        }
        restorePrintSettings(getIntent(), devices, component);
    }

    @Override
    public int initRightImageIconRes() {
        // Icon follows the connection at creation; later changes come through
        // BLEStatusConnectedChanged.
        if (BTPrinterManager.getInstance().isConnect()) {
            return com.talranex.resources.R.mipmap.home_icon_connected;
        }
        return com.talranex.resources.R.mipmap.home_icon_unconnected;
    }

    @Override
    public int initRightImageIconSecondRes() {
        return com.talranex.resources.R.mipmap.home_icon;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_print_settings);
    }

    @Override
    public void initView() {
        // Views are found before getData, which reads several of them.
        mTSPLManager = PrinterCommander.getInstance(mContext);
        viewGroup = findViewById(com.talranex.app.common.R.id.root);
        tvPrinter = findViewById(com.talranex.app.common.R.id.tv_print);
        mRelaPrintDensity = findViewById(com.talranex.app.common.R.id.rela_print_density);
        mIndexComponent = findViewById(com.talranex.app.common.R.id.act_pdf_print_vp_indexLayout);
        mPrintModeTab = findViewById(com.talranex.app.common.R.id.act_print_mode_tab);
        constraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        constraintGuidePage.setOnTouchListener((v, event) -> true);
        mOffsetLayout = findViewById(com.talranex.app.common.R.id.act_print_more_setting_layout);
        linearLayoutVp = findViewById(com.talranex.app.common.R.id.linear_layout_preview_vp);
        ablTitle = findViewById(com.talranex.app.common.R.id.abl_title);
        mPrintModePocketTab = findViewById(com.talranex.app.common.R.id.act_print_pocket_mode_tab);
        myTemplateTitleLayout = findViewById(com.talranex.app.common.R.id.home_my_template_layout);
        previewImageView = findViewById(com.talranex.app.common.R.id.previewImageView);
        imagePreview = findViewById(com.talranex.app.common.R.id.imagePreview);
        mPrintModeGray = findViewById(com.talranex.app.common.R.id.act_print_mode_gray);
        textGrayTips = findViewById(com.talranex.app.common.R.id.act_print_mode_gray_tips);
        getData();
        ablTitle.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int translucentColor = ResourceUtils.getColor(com.talranex.resources.R.color.translucent);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Collapse fraction: offset -150 with range 300 gives 0.5, so padding is half of
                // 10 dp and the color half faded.
                float v = Math.abs(verticalOffset * 1.0f) / totalScrollRange;
                float paddingHorizontal = FloatMath.multiply(v, DensityUtils.dp2px(10.0f));
                int addColor = getComponent(Print4InchActivity.this).changeAlpha(translucentColor, v);
                getMyTemplateTitleLayout(Print4InchActivity.this).setCardBackgroundColor(addColor);
                getMyTemplateTitleLayout(Print4InchActivity.this).setContentPadding((int) paddingHorizontal, 0, (int) paddingHorizontal, 0);
            }
        });
        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagePreview(Print4InchActivity.this).setVisibility(View.GONE);
            }
        });
        if (myTemplateTitleLayout != null) {
            // pageSize is set by decoding in getData; onDevicesChange applies the same rule again.
            myTemplateTitleLayout.setVisibility(pageSize > 1 ? View.VISIBLE : View.GONE);
        }
        switchPrintMirror = findViewById(com.talranex.app.common.R.id.switch_print_mirror);
        switchPrintMirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getComponent(Print4InchActivity.this).setMirror(isChecked);
            }
        });
        // Preloads the troubleshooting list from its endpoint.
        TroubleRemovalManager.getInstance().requestTroubleRemovalData(ApiUrls.GET_TROUBLE_REMOVAL_LIST);
    }

    public void isShowDisplayGuidePage() {
        // First the density guide until Printing_density is true, then the mode guide until
        // Printing_guidance is true, then no guide.
        boolean printingDensity = PreferenceStore.getInstance().getBoolean("Printing_density");
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && constraintGuidePage != null) {
            if (!printingDensity) {
                constraintGuidePage.setVisibility(View.VISIBLE);
                component.guidPrintDensity(mRelaPrintDensity, constraintGuidePage);
            } else {
                boolean printingGuidance = PreferenceStore.getInstance().getBoolean("Printing_guidance");
                if (!printingGuidance) {
                    component.guidePagePrintingMode(constraintGuidePage);
                } else {
                    constraintGuidePage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == RequestCodeRange && resultCode == RESULT_OK) {
                // Range 2 reads min and max pages, defaulting to 1 and the page count; 0 and 1
                // only update the text.
                rangeSelectedItem = data.getExtras().getInt("selected_position", 0);
                if (rangeSelectedItem == 2) {
                    startPageNum = data.getExtras().getInt("selected_min_page", 1);
                    finishPageNum = data.getExtras().getInt("selected_max_page", originalBitmapLists.size());
                    component.setRangeText(getString(com.talranex.resources.R.string.str_range, startPageNum, finishPageNum));
                } else {
                    component.setRangeText(getString(rangeSelectedItem == 0 ? com.talranex.resources.R.string.str_all : com.talranex.resources.R.string.str_current_page));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) throws Throwable {
        // Runs on the main thread through the event bus subscription.
        Logger.d("onBLEStatusConnectedChanged: " + bleMessage.toString());
        BLEStatusConnectedChanged(bleMessage);
    }

    @Override
    public void onDestroy() {
        // The component is released before super; AY jobs are stopped, then every page bitmap is
        // recycled.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        component.onDestroy();
        super.onDestroy();
        if (previewImageView != null) {
            previewImageView.setImageDrawable(null);
            previewImageView = null;
        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && devices.isAYCommand()) {
            if (mAYPrintUtils != null) {
                mAYPrintUtils.stopPrint();
            }
        }
        releaseBitmaps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) throws Throwable {
        // Reapplies device-dependent panel settings, fits copies to the new maximum and reads the
        // new paper after 2000 ms behind a loading dialog; ignored when no device is selected.
        DeviceManager instance = DeviceManager.getInstance(mContext);
        Logger.d("机型切换 选择 事件:" + (instance.isSelectedDevice() ? instance.getDevices().getDevicesName() : "null"), event.toString());
        if (!instance.isSelectedDevice()) return;
        Devices devices = instance.getDevices();
        controlBitmapOffset(devices);
        component.controlDensity();
        component.controlPrintModel();
        component.controlIndexComponent(pageSize);
        if (myTemplateTitleLayout != null) {
            myTemplateTitleLayout.setVisibility(pageSize > 1 ? View.VISIBLE : View.GONE);
        }
        int maximumNumberPrintCopies = devices.getMaximumNumberPrintCopies();
        component.copiesNumberChange(maximumNumberPrintCopies, component.getCopies());
        component.changeMaxPrintNumber(maximumNumberPrintCopies);
        showMessageDialog(com.talranex.resources.R.string.loading);
        delayGetRFID(devices);
    }

    @AopKeep(keepName = "onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // Stops the running job of the device family; other families go through cancelPrint. The
        // error flag is reset so the next error can show a dialog.
        Logger.d("onDevicesDisconnect");
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        //蓝牙断开
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand()) {
            if (mYXPrintHelper != null) {
                mYXPrintHelper.stopPrint();
            }
        } else if (devices.isAYCommand()) {
            if (mAYPrintUtils != null) {
                mAYPrintUtils.stopPrint();
            }
        } else if (devices.isPrintModelESCCommand()) {
            if (null != documentPrinterPrintUtils) {
                ToastUtils.show(com.talranex.resources.R.string.str_bluetooth_disconnected);
                documentPrinterPrintUtils.stopPrint();
            }
        } else if (devices.isPocketCommand()) {
            if (mPocketUtils != null) {
                mPocketUtils.onBluetoothDisconnected();
                mPocketUtils.stopPrint();
            }
        } else {
            cancelPrint();
        }
        //防止重复弹框
        mErrorDialogHasShow = false;
    }

    @Override
    public void onHandleRightEvent() {
        // Right icon opens the Bluetooth screens.
        openBluetooth();
    }

    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        Logger.d("onHandleRightSecondEvent");
        // Second icon opens help for print settings.
        PrintHelper.openQALink(mContext, FunctionCategory.PRINT_SETTINGS.getCode(), getString(com.talranex.resources.R.string.str_troubleshooting));
    }

    public void onPrint(View view) throws Throwable {
        // Offsets are cached before each print starts.
        saveOffset();
        startPrint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintError(PrintErrorEvent event) {
        // Handles printer error events unless an error dialog already shows. Command 2 with a
        // document job present goes to that job, with single-sheet out-of-paper handled apart;
        // other events cancel, show the error, send the device cancel and set the flag.
        Logger.d("ErrorData:%s    ErrorData:%s   event:%s   mErrorDialogHasShow:%b", Arrays.toString(event.getErrorData()), HexUtils.bytes2HexString(event.getErrorData()), event.toString(), mErrorDialogHasShow);
        byte[] errorData = event.getErrorData();
        if (!mErrorDialogHasShow) {
            if (event.getCommand() == 2 && documentPrinterPrintUtils != null) {
                if (HexUtils.byte2Int(errorData[0]) == PrinterInfo.PrinterErrorType.status_out_of_paper && paperType == new PaperTypeSingleSheet().getType()) {
                    Logger.w("触发单张纸与缺纸消息 单独处理");
                    documentPrinterPrintUtils.onNoPaperError(errorData);
                } else {
                    // Without a progress dialog the component shows the error; with one, the
                    // document job handles it.
                    if (!documentPrinterPrintUtils.isPrintDialogShowing()) { //未显示进度圈则弹窗报错
                        component.handlerGetStateErrorResult(HexUtils.byte2Int(errorData[0]));
                    } else {
                        documentPrinterPrintUtils.onErrorOnPrinting(errorData);
                    }
                }
            } else {
                cancelPrint();
                component.handlerGetStateErrorResult(HexUtils.byte2Int(errorData[0]));
                sendCancelOrder();
                mErrorDialogHasShow = true;
            }
        }
    }

    /**
     * 终端使用帮助
     */
    public void onTroubleshooting() {
        // Help page for authentic paper, opened when the user picks replace.
        PrintHelper.openQALink(mContext, FunctionCategory.USED_AUTHENTIC_PAPER.getCode(), getString(com.talranex.resources.R.string.str_compatible_title_rfid_error));
    }

    /**
     * 打印范围
     *
     * @param v
     */
    public void onPrintRange(View v) {
        // Range 1 passes the full range as defaults, so the picker starts from all pages.
        Intent intent = new Intent(mContext, Print4InchRangeActivity.class);
        intent.putExtra("pdf_bitmap_size", originalBitmapLists.size());
        intent.putExtra("selected_position", rangeSelectedItem);
        if (rangeSelectedItem == 1) {
            startPageNum = 1;
            finishPageNum = originalBitmapLists.size();
        }
        intent.putExtra("selected_min_page", startPageNum);
        intent.putExtra("selected_max_page", finishPageNum);
        startActivityForResult(intent, RequestCodeRange);
    }

    /**
     * Posts to the UI thread, so callbacks on any thread can call it; without a button it does
     * nothing.
     */
    public void setPrintBtnStatus(boolean isEnable) {
        if (tvPrinter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvPrinter.setEnabled(isEnable);
                }
            });
        }
    }
    /**
     * Starts the AY job with its own callbacks; success goes to onYXPrintNormalSuccess and status
     * errors end the job.
     */
    public void startAYPrintTask(AYPrintUtils ayPrintUtils){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });
        ayPrintUtils.startPrint(new AYPrintUtils.PrintCallback() {
            @Override
            public void onPrintFail(int chunkIndex, int totalChunks, String errorCode, String errorMessage) {
                Logger.d("第" + (chunkIndex + 1) + "份，共" + totalChunks + "份  打印异常  " + errorMessage);
                PrintStateHolder.getInstance().setPrinting(false);
            }
            @Override
            public void onPrintCancel() {
                setPrintBtnStatus(true);
                PrintStateHolder.getInstance().setPrinting(false);
                callAddTemplateIntoHistory(Print4InchActivity.this);
            }

            @Override
            public void onPrintProgress(int currentChunk, int totalChunks) {
                Logger.d("打印中~  第" + (currentChunk + 1) + "份，共" + totalChunks + "份");
                PrintStateHolder.getInstance().setPrinting(true);
            }

            @Override
            public void onPrintSuccess() {
                callOnYXPrintNormalSuccess(Print4InchActivity.this);
            }

            @Override
            public void onPrintReady() {
                PrintStateHolder.getInstance().setPrinting(false);
                dismissMessageDialog();
            }

            @Override
            public void onPrintStatusError(int code) {
                Logger.d("onPrintStatusError: " + code);
                dismissMessageDialog();
                getComponent(Print4InchActivity.this).handleStatusError(code);
                setPrintBtnStatus(true);
                // A status error ends the job through handlePrintSuccess as well.
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
            }
            @Override
            public void onSetDensityError() {
                Logger.d("onSetDensityError");
            }
        });
    }

    public void startESCPrintTask(YZYDocumentPrintUtils build) {
        // The document job reports through PrintStatusCallback.
        showMessageDialog();
        build.startPrint(new PrintStatusCallback());
    }

    private volatile AopJoinPoint printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    @AopAnnotation(keepName = "printBitmapList")
    public void printBitmapList() {
        if (printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchPrintBitmapListAop", Print4InchActivity.class, "printBitmapList", "printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchPrintBitmapListAop(), false);
                    printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards to the $$-suffixed body, which calls printTSPL.
        printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void printBitmapList$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        printTSPL();
    }

    @AopAnnotation(keepName = "printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP")
    public final void printImage$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP(int printModel) {
        // Model 7 sends pages one at a time, each confirmed by a status poll; any other model
        // builds all receipt data and sends it as one batch.
        if (printModel == 7) {
            isCancelSendImage=false;
            mPrintBitmapList = getPrintBitmapList(); //把列表内容打印
            // With no pages in range nothing is sent.
            mPrintCount = mPrintBitmapList.size();
            if (mPrintCount > 0) { //开始发送
                sendBitmapByIndex(0);
            }
        } else {
            generatePrintData();
        }
    }

    private volatile AopJoinPoint processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOPField;

    @AopAnnotation(keepName = "processBitmap")
    public void processBitmap(List<BitmapInfo> printBitmapResultList, int density, int copies) {
        if (processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOPField == null) {
            synchronized (this) {
                if (processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.ProcessBitmapInvoker", Print4InchActivity.class, "processBitmap", "processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class, int.class, int.class});
                    joinPoint.setParamNames(new String[]{"printBitmapResultList", "density", "copies"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.ProcessBitmapInvoker(), false);
                    processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards the three arguments through a join point built once.
        processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOPField.joinPointExecute(new Object[]{printBitmapResultList, density, copies}, null);
    }

    @AopAnnotation(keepName = "processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP")
    public final void processBitmap$$51905f202d40ea442998cbc9f88b6e87$$AndroidAOP(List<BitmapInfo> printBitmapResultList, int density, int copies) {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        Logger.d("isPrintPicture:" + isPrintPicture + "\nrangeSelectedItem:" + rangeSelectedItem
                + "\ndensity:" + density + "\ncopies:" + copies + "\nbitmaps:" + printBitmapResultList.size()
                + "\ncurrentDevice:" + devices.getDevicesName());
        float effectPrintWidth = DeviceManager.getInstance(mContext).getDevices().getEffectPrintWidth();
        // IMAGE mode: each page goes through the gallery filter with 190 and is sent with
        // threshold 127.
        if (mBitmapMode == BitmapProcessingMode.IMAGE) {
            for (int i = 0; i < printBitmapResultList.size(); i++) {
                BitmapInfo info = printBitmapResultList.get(i);
                TSPLReceiptPrintData data = new TSPLReceiptPrintData();
                float length = info.getLabelLength();
                data.setPaperH(length);
                data.setPaperW(labelWidth);
                // the printed width never exceeds the device's effective print width
                float bitmapWidth = labelWidth;
                // The printed width is capped at the effective print width: 104 against 100 gives
                // 100.
                if (labelWidth >= effectPrintWidth) {
                    bitmapWidth = effectPrintWidth;
                }
                data.setBitmapH(length);
                data.setBitmapW(bitmapWidth);
                data.setDensity(density);
                QuickLZUtils.QuickLZCompressMode compressLevel = PrintHelper.getCompressLevel(mContext);
                Logger.e("compressMode:%d compressModeName:%s", compressLevel.ordinal(), compressLevel.name());
                data.setQuickLZCompressMode(compressLevel);
                data.setDensity(density);
                data.setCompress(true);
                data.setPrintfNumber(copies);
                data.setGapType(paperType != new PaperTypeContinuous().getType());
                data.setBitmap(GalleryImageProcessor.processGalleryImage(DeviceManager.getInstance(mContext)
                        .getDevices().printAndFeedPaper(info.getBitmapPair().getCurrentBitmap()), 190));
                data.setBitmapModel(mBitmapMode);
                data.setThreshold(127);
                data.setGap(mGap);
                data.setDeviceName(devices.getDevicesName());
                printDataList.add(data);
            }
        } else if (mBitmapMode != BitmapProcessingMode.LABEL && mBitmapMode != BitmapProcessingMode.ORIGINAL) {
            Logger.e("灰阶打印算法 Pl70e 与 PL80W PL80E不支持该种算法");
        } else {
            for (int i = 0; i < printBitmapResultList.size(); i++) {
                BitmapInfo info = printBitmapResultList.get(i);
                float length = info.getLabelLength();
                Logger.d("width:" + info.getBitmapPair().getCurrentBitmap().getWidth() + "\t\theight:"
                        + info.getBitmapPair().getCurrentBitmap().getHeight() + "\tpaperWidth:" + labelWidth
                        + "\tpaperLength:" + length);
                TSPLReceiptPrintData data = new TSPLReceiptPrintData();
                data.setPaperH(length);
                data.setPaperW(labelWidth);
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
                Logger.e("compressMode:%d compressModeName:%s", compressLevel.ordinal(), compressLevel.name());
                data.setQuickLZCompressMode(compressLevel);
                data.setCompress(true);
                data.setPrintfNumber(copies);
                Bitmap bitmap = DeviceManager.getInstance(mContext).getDevices()
                        .printAndFeedPaper(info.getBitmapPair().getCurrentBitmap());
                // LABEL gets the label filter and threshold 127; ORIGINAL a mutable copy of the
                // page with threshold 190, leaving the page's own bitmap as it is.
                if (mBitmapMode == BitmapProcessingMode.LABEL) {
                    bitmap = GalleryImageProcessor.imageProcessing(bitmap);
                    data.setThreshold(127);
                } else if (mBitmapMode == BitmapProcessingMode.ORIGINAL) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                    data.setThreshold(190);
                }
                data.setBitmap(bitmap);
                data.setGap(mGap);
                data.setDeviceName(devices.getDevicesName());
                printDataList.add(data);
            }
        }
        Logger.d("处理图形完成");
        // Sends the batch through the join point of printBitmapList.
        printBitmapList();
    }

    private volatile AopJoinPoint processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    @AopAnnotation(keepName = "processPrintPM230")
    public void processPrintPM230() {
        if (processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchProcessPrintPM230Aop", Print4InchActivity.class, "processPrintPM230", "processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchProcessPrintPM230Aop(), false);
                    processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards to the $$-suffixed body through a join point built once.
        processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void processPrintPM230$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        Logger.d("打印PM230  bitmapPM230List.size()=" + bitmapPM230List.size());
        // Pages are queued in bitmapPM230List: each pass prints the head after a 1000 ms delay,
        // and the print callback removes it and comes back here. An empty list ends the run and
        // does the completion work, so the list must be non-null before the first call.
        if (bitmapPM230List.size() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("打印PM230  延时1秒开始" + bitmapPM230List.size());
                    printImage(bitmapPM230List.get(0));
                }
            }, 1000L);
        } else {
            Logger.d("打印PM230  打印完成");
            setPrintBtnStatus(true);
            handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
            if (isShowMultPrintDialog) {
                mPrintProgressDialog.dismiss();
            }
            showPrintCompleteDialog();
            onPrintComplete(component.getCopies());
            // Report mode is mBitmapMode for monochrome devices, mQuality for color ones.
            UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(component.getDensity(), component.getCopies(),
                    DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ? mBitmapMode : mQuality, 1, "");
        }
    }

    private volatile AopJoinPoint saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOPField;

    @AopAnnotation(keepName = "saveEditBitmap2PDF")
    public void saveEditBitmap2PDF(List<BitmapInfo> bitmapList) {
        if (saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOPField == null) {
            synchronized (this) {
                if (saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchSavePdfAop", Print4InchActivity.class, "saveEditBitmap2PDF", "saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"bitmapList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchSavePdfAop(), false);
                    saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards the list through a join point built once.
        saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOPField.joinPointExecute(new Object[]{bitmapList}, null);
    }

    @AopAnnotation(keepName = "saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP")
    public final void saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP(List<BitmapInfo> bitmapList) {
        String fileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirHistoryPathName);
        List<File> list = UriFileHelper.listDir(mContext, UriFileHelper.dirHistoryPathName);
        // An existing PDF of the same name is kept by renaming the new one first; each page is
        // then written under that name.
        boolean fileNameExit = UriFileHelper.isFileNameExit(mContext, FilenameUtils.getName(pdfFileName), list);
        Logger.d("displayName:" + FilenameUtils.getName(pdfFileName) + "isFileNameExit:" + fileNameExit);
        if (fileNameExit) {
            pdfFileName = UriFileHelper.renameDisplayName(mContext, FilenameUtils.getName(pdfFileName), list);
        }
        for (BitmapInfo info : bitmapList) {
            ExcelParser.saveBitmapForPdf(info.getBitmapPair().getCurrentBitmap(), fileDirPath, pdfFileName);
        }
        String separator = File.separator;
        Logger.d("保存PDF路径:" + fileDirPath + separator + pdfFileName
                + getString(new File(fileDirPath + separator + pdfFileName).exists()
                ? com.talranex.resources.R.string.str_save_success : com.talranex.resources.R.string.str_save_fail));
    }

    @AopAnnotation(keepName = "showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP")
    public final void showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP(String text) {
        showMessageDialog(text);
    }

    private volatile AopJoinPoint showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOPField;

    @AopAnnotation(keepName = "showPercentDialog")
    public void showPercentDialog(int progress) {
        if (showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOPField == null) {
            synchronized (this) {
                if (showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchPercentDialogAop", Print4InchActivity.class, "showPercentDialog", "showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class});
                    joinPoint.setParamNames(new String[]{"progress"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchPercentDialogAop(), false);
                    showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards the progress through a join point built once.
        showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOPField.joinPointExecute(new Object[]{progress}, null);
    }

    @AopAnnotation(keepName = "showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP")
    public final void showPercentDialog$$d7daf2eb1ed29266ae3a5beff42d7c06$$AndroidAOP(int progress) {
        showPercent(progress);
    }

    private volatile AopJoinPoint startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField;

    /**
     * 点击底部打印按钮
     */
    @AopAnnotation(keepName = "startPrint")
    public void startPrint() {
        if (startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
            synchronized (this) {
                if (startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchStartPrintAop", Print4InchActivity.class, "startPrint", "startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchStartPrintAop(), false);
                    startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Forwards to the $$-suffixed body through a join point built once.
        startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOPField.joinPointExecute(null, null);
    }

    @AopAnnotation(keepName = "startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void startPrint$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        long clickTime = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted one are ignored: clicks at 0, 600 and 1200 ms
        // start prints at 0 and 1200.
        if (clickTime - lastClickTime > 1000) {//防重复点击
            lastClickTime = clickTime;
        } else {
            return;
        }

        showDialog("");
        // Offset devices shift every page first; printingProcess then runs after all pages are
        // done.
        if ( DeviceManager.getInstance(mContext).getDevices().isOffsetEnabled()){
            processBitmapListAndThen(() -> printingProcess());
        }else{
            printingProcess();
        }
    }
    public void sendCancelOrder() {
        // Runs on a disk IO thread: AY devices stop the AY job, others cancel the commander's
        // write; the job is then recorded in history.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        new AppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (devices.isAYCommand()){
                    if (mAYPrintUtils!=null){
                        mAYPrintUtils.stopPrint();
                    }
                }else{
                    PrinterCommander.getInstance(mContext).cancelPrintWrite();
                }
                callAddTemplateIntoHistory(Print4InchActivity.this);
            }});

    }

    public void showCancelDialog() {
        // Confirming posts cancelPrint to the main thread and sends the device cancel; cancel only
        // closes the dialog.
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_print_cancel_tip))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    handler.post(() -> cancelPrint());
                    sendCancelOrder();
                }).build().show();
    }

    /**
     * Sends one page through the label path; processPrintPM230 calls it for each queued page of
     * the fake-ESC job.
     */
    public void printImage(BitmapInfo bitmapInfo) {

        int copies = component.getCopies();
        Integer width = bitmapInfo.getBitmapPair().getCurrentBitmap().getWidth();
        Integer height = bitmapInfo.getBitmapPair().getCurrentBitmap().getHeight();
        Integer printerModel = DeviceManager.getInstance(mContext).getDevices().getPrintModel();
        Logger.d("printImage width:%d   bitmap height:%d  PrintModel:%d", width, height, printerModel);

        mErrorDialogHasShow = false;
        TSPLPrintData printData = createPrintData(bitmapInfo);
        // 0xFF / 2 is 127 in integer division.
        printData.setThreshold(0XFF / 2);  //固定127
        handleLabelPrinterModel(printData);
        // Print-after-send devices never use the multi-copy progress dialog.
        isShowMultPrintDialog = !printData.isPrintAfterSend() && copies > 1;

        mTSPLManager.printfLabelsAsync(printData, new PrintTaskCallback(isShowMultPrintDialog, copies));
    }
    /**
     * Join points for dismissDialog, onDevicesDisconnect and showDialog, each built on first use.
     */
    private volatile AopJoinPoint dismissDialogJoinPoint;
    private volatile AopJoinPoint onDevicesDisconnectJoinPoint;
    private volatile AopJoinPoint showDialogJoinPoint;

    // The body runs through the lazily built AOP join point so that @MainThread applies
    @MainThread
    @AopAnnotation(keepName = "showDialog")
    public void showDialog(String text) {
        // Any throwable from the body leaves through sneakyThrow unchanged.
        try {
            if (showDialogJoinPoint == null) {
                synchronized (this) {
                    if (showDialogJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_print_Print4InchActivity$Invoke0e92c183f3085181ba53026e784c33fd",
                                Print4InchActivity.class, "showDialog",
                                "showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{String.class});
                        joinPoint.setParamNames(new String[]{"text"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new Print4InchShowDialogInvoker(), false);
                        showDialogJoinPoint = joinPoint;
                    }
                }
            }
            showDialogJoinPoint.joinPointExecute(new Object[]{text}, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @MainThread
    @AopAnnotation(keepName = "dismissDialog")
    public void dismissDialog() {
        // Same join-point pattern as showDialog; the body closes the message dialog.
        try {
            if (dismissDialogJoinPoint == null) {
                synchronized (this) {
                    if (dismissDialogJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokef0c804775e5745d2333c046511bf3729",
                                Print4InchActivity.class, "dismissDialog",
                                "dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new Print4InchDismissDialogAop(), false);
                        dismissDialogJoinPoint = joinPoint;
                    }
                }
            }
            dismissDialogJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        return true;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @MainThread
    @AopAnnotation(keepName = "onDevicesDisconnect")
    public void onDevicesDisconnect() throws Throwable {
        // Same join-point pattern; the body stops the device family's job.
        if (onDevicesDisconnectJoinPoint == null) {
            synchronized (this) {
                if (onDevicesDisconnectJoinPoint == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokeaece671599a7976c12f960dda02a8c46",
                            Print4InchActivity.class, "onDevicesDisconnect",
                            "onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[0]);
                    joinPoint.setParamNames(new String[0]);
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new Print4InchDevicesDisconnectAop(), false);
                    onDevicesDisconnectJoinPoint = joinPoint;
                }
            }
        }
        onDevicesDisconnectJoinPoint.joinPointExecute(null, null);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it throws no ClassCastException; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Same two-outcome shape as HandleResultCallback.
     */
    public interface HandleStatusCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    /**
     * Listener for single-page label sends from printImage(BitmapInfo). While pages remain in
     * bitmapPM230List, success removes the head and prints the next one; with no queue it runs the
     * completion steps itself.
     */
    public class PrintTaskCallback implements TaskListener {
        public boolean multiPrint;
        public int copies;

        public PrintTaskCallback(boolean multiPrint, int copies) {
            this.multiPrint = multiPrint;
            this.copies = copies;
        }

        public static boolean isMultiPrint(PrintTaskCallback callback) {
            return callback.multiPrint;
        }

        public static int getCopies(PrintTaskCallback callback) {
            return callback.copies;
        }

        @Override
        public void onStart() {
            // 开始打印时，如果是多份，关闭消息dialog,并显示进度dialog
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMultiPrint(PrintTaskCallback.this)) {
                        dismissMessageDialog();
                        // Multi-copy progress starts at copy 0 with 0 percent.
                        mPrintProgressDialog.showProgress(0, getCopies(PrintTaskCallback.this), 0);
                        mPrintProgressDialog.show();
                    }
                }
            });
        }

        @Override
        public void onProgress(final int groupIndex, final int printIndex, final float progress) {
            Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
            // 进度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMultiPrint(PrintTaskCallback.this)) {
                        // Progress arrives as a fraction, so 0.42 shows as 42.
                        int progressValue = FloatMath.multiplyRound(progress, 100);
                        mPrintProgressDialog.showProgress(printIndex, getCopies(PrintTaskCallback.this), progressValue);
                    } else {
                        String resultStr = getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(progress, 100) + "%";
                        updateMessageDialog(resultStr);
                    }
                }
            });
            // Each progress tick marks the app as printing.
            PrintStateHolder.getInstance().setPrinting(true);
        }

        @Override
        public void onSuccess() {
            if (getBitmapPM230List(Print4InchActivity.this) != null && getBitmapPM230List(Print4InchActivity.this).size() > 0) {
                // Removing the printed head before calling processPrintPM230 again makes an empty
                // queue mean the run is over.
                getBitmapPM230List(Print4InchActivity.this).remove(0);
                Logger.d("还有 %d 份尚未打印", getBitmapPM230List(Print4InchActivity.this).size());
                callProcessPrintPM230(Print4InchActivity.this);
            } else {
                // all printer step all done
                setPrintBtnStatus(true);
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMultiPrint(PrintTaskCallback.this)) {
                            // 打印完成
                            mPrintProgressDialog.dismiss();
                        }
                        showPrintCompleteDialog();
                    }
                });
                callOnPrintComplete(Print4InchActivity.this, getComponent(Print4InchActivity.this).getCopies());
            }
        }

        @Override
        public void onFail(int groupIndex, int printIndex, int errorCode) {
            // Shows the error, then ends the job the same way as a success.
            handlePrinterError(multiPrint, errorCode);

            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }
    }

    /**
     * Listener for the batch receipt send from printTSPL; per-page results decide success, group
     * and complete results only handle not-responding codes.
     */
    public class PrintResultCallback implements ResultPrinter {

        @Override
        public void printfProgressResult(int progress) {
            Logger.d("printfProgressResult  progress:" + progress);
            callShowPercentDialog(Print4InchActivity.this, progress);
            PrintStateHolder.getInstance().setPrinting(true);// 更新打印状态
        }

        @Override
        public void printfCompleteResult(int result) {
            Logger.e("printfCompleteResult  打印完成 打印结果是：" + result);
            if (result == BluetoothCodes.PrintErrorCode.PRINT_ERROR || result == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {  // 处理打印完成时 打印机没响应
                runOnUiThread(() -> handleCompleteNotResponding(result));
            }
        }

        /**
         * Printer not responding at the end: re-enables printing, cancels the commander, shows the
         * code, reports failure and ends the job.
         */
        public final void handleCompleteNotResponding(int result) {
            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            PrinterCommander.getInstance(Print4InchActivity.this).setCancelPrinter(true);
            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + result);
            UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                    getComponent(Print4InchActivity.this).getCopies(),
                    DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                            mBitmapMode : mQuality, 0, ContextUtils.getString(R.string.str_printer_not_responding) + result);

            // 所有打印流程结束，恢复按钮点击
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }

        @Override
        public void printfIndexResult(int result, int groupIndex, int printIndex) {
            runOnUiThread(() -> handleIndexResult(groupIndex, printIndex, result));
        }

        /**
         * Per-page result. Success shows completion, saves a PDF copy only on the first success
         * for non-picture prints, updates source file times and reports; failure shows the message
         * and reports.
         */
        public final void handleIndexResult(int groupIndex, int printIndex, int result) {
            Logger.d("printfIndexResult  第" + groupIndex + "组的第" + printIndex + "张的打印结果是：" + result + "   打印返回:" + getString(result == 10001 ? R.string.str_printing_complete : R.string.str_printing_failed));

            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            if (result == BluetoothCodes.PrintErrorCode.PRINT_SUCCESS) {
                showSuccessMessageDialog(getString(R.string.str_printing_complete));

                //以下操作有耗时，放在子线程
                if (!isPrinting(Print4InchActivity.this) && !isPrintPicture(Print4InchActivity.this)) {
                    // Saves the rendered print bitmaps to PDF.
                    new AppExecutors().getDiskIO().execute(() -> callSaveEditBitmap2PDF(Print4InchActivity.this, getPrintBitmapList(Print4InchActivity.this)));
                }

                // Set after the save check so later successes skip the PDF copy.
                setPrint(Print4InchActivity.this, true);
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
                // 修改本地模版文件的更新时间
                getComponent(Print4InchActivity.this).upgradePDFFileLastModifyMills(getPngType(Print4InchActivity.this), getAllLocalPaths(Print4InchActivity.this), getAllLocalPngs(Print4InchActivity.this));
                // 发送打印结果到友盟
                UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                        getComponent(Print4InchActivity.this).getCopies(),
                        DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                                mBitmapMode : mQuality, 1, "");
                callOnPrintComplete(Print4InchActivity.this, getComponent(Print4InchActivity.this).getCopies());
            } else {
                showFailMessageDialog(getString(R.string.str_printing_failed));
                UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                        getComponent(Print4InchActivity.this).getCopies(),
                        DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                                mBitmapMode : mQuality, 0, getString(R.string.str_printing_failed));
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
            }
        }


        /**
         * 分组打印完成
         */
        @Override
        public void printfGroupCompleteResult(int groupIndex, int printerResult) {
            Logger.d("printfGroupCompleteResult  第" + groupIndex + "组打印完成 打印结果是：" + printerResult);
            if (printerResult == BluetoothCodes.PrintErrorCode.PRINT_ERROR || printerResult == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {  //打印分组 打印机没响应
                runOnUiThread(() -> handleGroupNotResponding(printerResult));
            }
        }

        /**
         * Same not-responding handling for a group, without the report.
         */
        public final void handleGroupNotResponding(int printerResult) {
            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            PrinterCommander.getInstance(Print4InchActivity.this).setCancelPrinter(true);
            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + printerResult);
            // 所有打印流程结束，恢复按钮点击
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }
    }

    /**
     * Shared listener for the pocket, YX and ESC document jobs; success goes to
     * onYXPrintNormalSuccess.
     */
    public class PrintStatusCallback implements PrintEventListener {
        @Override
        public void onSetDensityError() {
            Logger.d(TAG + " onSetDensityError");
        }

        @Override
        public void onPrintStatusError(int status) {
            Logger.d(" onPrintStatusError " + status);
            dismissMessageDialog();
            // Skips the dialog when one already shows but still ends the job.
            if (!mErrorDialogHasShow) {
                callHandleStatusError(Print4InchActivity.this, status);
            }

            setPrintBtnStatus(true);
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }

        @Override
        public void onPrintProgress(int current, int total) {
            Logger.d(TAG + " 打印中~  " + "第" + (current + 1) + "份，共" + total + "份"); // 是从0开始
            PrintStateHolder.getInstance().setPrinting(true);
        }

        /**
         * 打印失败
         */
        @Override
        public void onPrintFail(int current, int total, String errorTitle, String errorMessage) {
            // Only resets the button and printing state; no dialog shows from here.
            Logger.d("第" + (current + 1) + "份，共" + total + "份  " + "打印异常  " + errorMessage);
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
        }

        @Override
        public void onPrintCancel() {
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
            // A cancel also checks the cleaning reminder and records the job in history.
            dispatchCleanPrintHeadReminder();
            callAddTemplateIntoHistory(Print4InchActivity.this);
        }

        @Override
        public void onPrintSuccess() {
            callOnYXPrintNormalSuccess(Print4InchActivity.this);
        }

        @Override
        public void onPrintReady() {
            // Ready means the data is prepared: the loading dialog closes and the printing flag is
            // cleared until progress arrives.
            PrintStateHolder.getInstance().setPrinting(false);
            dismissMessageDialog();
        }
    }
}
