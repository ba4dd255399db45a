package com.galnotra.android.edit.ui.print;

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
import com.talranex.data.BitmapInfo;
import com.talranex.data.FileItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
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
import printer.TsplPrintManager;

@TypeId(1004)
public class Print4InchActivity extends BaseActivity {

    public interface HandleResultCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    public static final int RequestCodeRange = 1;

    private static IdWorker longIdGenerator = new IdWorker(1L);

    private boolean mPaperSelectedIndex;
    protected SegmentedButton mPrintModeGray;
    protected SegmentedButtonGroup mPrintModeTab;
    private SegmentedButtonGroup mPrintModePocketTab;
    private CardView myTemplateTitleLayout;
    private PaperInfo mPaperInfo;
    private String printHistoryPath;
    protected long connectedTS = 0L;
    protected PaperInfo mNewPaperInfo;
    protected BaseTextView textGrayTips;
    private Template template;

    //保存点击打印输出的的bitmapInfo
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();

    private List<BitmapInfo> mPrintBitmapList;


    //实际打印数据
    private final List<BitmapInfo> printBitmapList = new ArrayList<>();

    private int pngType;

    private boolean isPrintPicture=false;

    private int startPageNum = 1;
    private int finishPageNum;
    private int rangeSelectedItem = 0;
    private String pdfFileName;
    private int pageSize;
    private List<File> allLocalPngs;
    private ViewPagerIndexComponent mIndexComponent;
    private PhotoView previewImageView;
    private PhotoImageLoader photoViewManager;
    private FrameLayout imagePreview;
    private List<FileItemBean> allLocalPaths;
    private int isItVip;
    private int paperType;
    private boolean isGap;
    private float mGap;
    private ViewGroup viewGroup;
    private BaseTextView tvPrinter;
    private float labelWidth = 0.0f;
    private float currentWidth;
    private boolean isPrint = false;

    private String mPaperBg = "";

    private AppBarLayout ablTitle;
    private CopyOnWriteArrayList<BitmapInfo> bitmapPM230List;
    private Print4InchComponent component;
    private ConstraintLayout constraintGuidePage;
    protected YZYDocumentPrintUtils documentPrinterPrintUtils;
    private boolean isShowMultPrintDialog;
    private FrameLayout linearLayoutVp;
    protected AYPrintUtils mAYPrintUtils;
    private Disposable mDisposable;
    protected PrintOffsetLayout mOffsetLayout;
    protected SanZangPocketPrintUtils mPocketUtils;
    protected PrintStatusDialog mPrintProgressDialog;
    private RelativeLayout mRelaPrintDensity;
    protected TsplPrintManager mTSPLManager;
    protected YXPrinterHelper mYXPrintHelper;
    protected SwitchCompat switchPrintMirror;
    private final List<TSPLReceiptPrintData> printDataList = new ArrayList<>();
    protected int mBitmapMode = 1001;
    protected int mQuality = 2002;
    protected boolean mErrorDialogHasShow = false;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private int pos = 0;
    protected int mPrintCount = 1;
    protected float mHorizontalOffset = 0.0F;
    protected float mVerticalOffset = 0.0F;
    private boolean isQueryStatusFinish = false;
    private boolean isCancelSendImage = false;
    private float labelLength = 150.0F;

    /**
     * Updates the connection icon; a CONNECTED message also stamps connectedTS, used to delay the
     * first state query. Only an explicit DISCONNECT triggers the disconnect handling; other
     * non-connected states just change the icon.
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
     * Records the current template as a print history entry with the settings used and copies of
     * the printed bitmaps. Nothing is stored when there is no template or no print data.
     */
    private void addTemplateIntoHistory() {
        if (template == null) {
            return;
        }
        if (printBitmapList == null || printBitmapList.isEmpty()) {
            return;
        }
        final long printTime = System.currentTimeMillis();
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
            // Color pocket devices record the quality value as the mode instead of the bitmap
            // mode.
            if (devices.isPocketCommand() && devices.getColor() == 1) {
                mode = mQuality;
            }
            // Density is only recorded for devices with manual density; otherwise the history
            // keeps 0.
            if (devices.isManualDensity()) {
                density = component.getDensity();
            }
        }

        // Range 0 means all pages, so the recorded range is 1 to the number of original bitmaps;
        // range 1 records only the page currently shown, stored 1-based from the pager's 0-based
        // position. Other values keep whatever start and finish were set before.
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
        // Each history entry gets its own folder named after the print time in milliseconds, so
        // two prints in the same millisecond would share it.
        String dir = UriFileHelper.getFileDirPath(mContext, "history" + File.separator + printTime);
        ensureDirExists(dir);
        final List<String> historicalPaths = saveBitmapsAndGetPaths(printBitmapList, dir);
        // If no bitmap could be saved, the template keeps its previous paths and preview, but it
        // is still inserted into history.
        if (!historicalPaths.isEmpty()) {
            template.setHistoricalPaths(historicalPaths);
            template.setPreview(historicalPaths.get(0));
        }
        insertTemplate(template);
        // The result is set to OK whenever a history entry is inserted, so the caller can refresh
        // its history.
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Reads density, copies and bitmaps, configures the YX builder, then converts the bitmaps; the
     * helper is built and started on the UI thread only after conversion finishes.
     */
    private void buildYXPrintTask(final YXPrinterHelper.PrinterBuilder<?> printerBuilder) {
        runOnUiThread(this::showDataProcessingDialog);
        final int density = component.getDensity();
        final int copies = component.getCopies();
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        final boolean isBitmapSame = false;
        final float labelWidth = this.labelWidth;
        int densityParam = density;
        // Density 10 is sent as 9 to the YX builder; every other value passes through unchanged,
        // so the printer never receives 10 on this path.
        if (density == 10) {
            densityParam = 9;
        }
        // Falls back to 150 when there are no bitmaps; otherwise the first bitmap's label length
        // sets the paper length for the whole job, so all pages are assumed to share it.
        float labelLength = 150;
        if (printBitmapResultList != null && !printBitmapResultList.isEmpty()) {
            labelLength = printBitmapResultList.get(0).getLabelLength();
        }
        // Width and length are truncated to int here, so a label width of 101.9 is sent as 101.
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
                // The helper is built only after all bitmaps are added, and on the UI thread
                // because the print start touches views.
                runOnUiThread(() -> {
                    final YXPrinterHelper helper = printerBuilder.build();
                    mYXPrintHelper = helper;
                    Print4InchActivity.invokeStartYXPrintTask(Print4InchActivity.this, helper);
                });
            }
        });
    }

    /**
     * Same flow as the YX task but for pocket printers, using print quality instead of density; no
     * processing dialog is shown here.
     */
    private void buildPocketPrintTask() {
        final int copies = component.getCopies();
        final List<BitmapInfo> printBitmapResultList = getPrintBitmapList();
        final boolean isBitmapSame = false;
        final float labelWidth = this.labelWidth;
        float labelLength = 150;
        // Unlike the other builders, this path has no null check on the list; a null result from
        // getPrintBitmapList throws here.
        if (printBitmapResultList.size() > 0) {
            labelLength = printBitmapResultList.get(0).getLabelLength();
        }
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
                    Print4InchActivity.invokeStartPocketPrintTask(Print4InchActivity.this, utils);
                });
            }
        });
    }

    /**
     * The ESC path sizes bitmaps from currentWidth and the device's effective print width rather
     * than labelWidth.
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
        // The devices lookup above may be null, yet getEffectPrintWidth is called on it
        // unconditionally, so this path requires a connected device.
        handleAYBitmapInTask(builder, currentWidth, devices.getEffectPrintWidth(), printBitmapResultList, new PrintBaseActivity.HandleCallback() {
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
     * Print data is attached before the bitmaps are handled, so the builder holds both when build
     * runs on the UI thread.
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
        builder.withPrintData(createPrintData(null));
        handleDocumentBitmapInTask(builder, labelWidth, printBitmapResultList, new HandleResultCallback() {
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
     * Stops any pending printer-state query; safe to call when none was started.
     */
    private void closeQuerying() {
        Disposable disposable = this.mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The offset listener stores offsets as they change; they are later written into the history
     * settings.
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
        // A state query within 1500 ms of the last CONNECTED message goes through the delayed
        // path; if connectedTS is still 0 (never connected) or the connection is older, the
        // immediate query is used.
        if (connectedTS > 0L && System.currentTimeMillis() - connectedTS <= 1500L) {
            getPrinterStateDelay();
        } else {
            getPrePrinterState();
        }
    }

    private void ensureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is not checked, so a failure shows up only when saving the
            // bitmaps.
            file.mkdirs();
        }
    }

    /**
     * Clears previous TSPL data first so repeated prints do not append to the old job.
     */
    private void generatePrintData() {
        printDataList.clear();
        int density = component.getDensity();
        int copies = component.getCopies();
        processBitmap(getPrintBitmapList(), density, copies);
    }

}
