package com.galnotra.android.edit.ui.print;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import com.talranex.data.BitmapInfo;
import com.talranex.data.BitmapPair;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.galnotra.android.edit.ui.utils.Constant.DPI;
import com.galnotra.android.edit.ui.utils.Constant.MMDotScale;
import com.talranex.data.interfaces.BitmapSourceProvider;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.utils.PrintHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.annotation.TypeId;
import annotations.AopAnnotation;
import http.AppHttp;
import app.api.ApiUrls;
import app.imageproc.GalleryImageProcessor;
import app.ocr.PaperEditorLauncher;
import log.Logger2;
import printer.DeviceManager;
import printer.PrinterManager;
import util.StringUtils2;

/**
 * 4寸打印页面，负责打印相关的逻辑，包括构建打印数据、Bitmap解码、RFID检查、打印机状态检查等
 */
@TypeId(1004)
public class Print4InchActivity extends BaseActivity {
    private Print4InchComponent         component;
    private final List<BitmapInfo>      originalBitmapLists = new ArrayList<>();
    private PaperInfo                   mPaperInfo;
    protected PaperInfo                 mNewPaperInfo;
    private int                         pos               = 0;
    // 1001 为文本模式
    protected int                       mBitmapMode         = 1001;
    protected int                       mPrintCount         = 1;
    private   boolean                   isCancelSendImage   = false;
    protected SegmentedButtonGroup mPrintModeTab;
    protected SegmentedButton      mPrintModeGray;
    protected PrintStatusDialog    mPrintProgressDialog;
    private float labelLength = 150.0F;
    private float labelWidth  = 0f;
    private int     pageSize;
    private int paperType;
    private float mGap;
    private float currentWidth;
    private int finishPageNum;
    private int startPageNum = 1;
    private boolean mPaperSelectedIndex;
    private int    isItVip;

    public void cancelPrint() {
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        // Only one dialog is closed: the progress dialog if it is showing, otherwise the message
        // dialog.
        if (mPrintProgressDialog.isShowing()) {
            mPrintProgressDialog.cancel();
        } else {
            dismissMessageDialog();
        }
        // The send-cancel flag and closeQuerying run only for multi-copy jobs, because a single
        // copy has no queued sends to stop.
        if (mPrintCount > 1) {
            isCancelSendImage = true;
            closeQuerying();
        }
    }

    @AopAnnotation(keepName = "delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP")
    public final void delayGetRFID$$cae60ba15337203c72be2f8901119343$$AndroidAOP(Devices devices) {
        delayGetRFIDSuccess(devices);
    }

    @AopAnnotation(keepName = "delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP")
    public final void delayGetRFIDSuccess$$cae60ba15337203c72be2f8901119343$$AndroidAOP(Devices devices) {
        // mNewPaperInfo is reset to normal paper first, so tag data from a previous device never
        // carries over. RFID data is applied only when the printer reports a non-empty RFID
        // string.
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
                Logger2.d("onDevicesChange  Width  = " + mNewPaperInfo.getPaperWidth());
            }
            // Gray-mode availability is updated only when printer info exists, even when no RFID
            // was read.
            PrintHelper.controlGrayEnable(mContext, devices, mPrintModeTab, mPrintModeGray);
        }
        dismissMessageDialog();
    }

    public void dispatchCleanPrintHeadReminder() {

        final Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // With no connected device, no reminder is shown.
        if (devices == null) return;
        if (devices.getPrinterSettingInfo().isHasCleanThePrintHead()) {
            showMessageDialog();
            // The print button stays disabled while the reminder is pending, and the reminder
            // appears 2000 ms later on the main thread.
            setPrintBtnStatus(false);
            new Handler(Looper.getMainLooper())
                    .postDelayed(()->showCleanPrintHeadReminder(devices), 2000);
        }
    }

    @AopAnnotation(keepName = "decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP")
    public final void decodeBitmap$$ddac35342ab026024a9e412d03651360$$AndroidAOP(BitmapSourceProvider provider) {
        //展示加载的框框
        showDialog(getString(com.talranex.resources.R.string.loading));
        final AtomicInteger integer = new AtomicInteger(0);
        final int size = provider.getSize();
        pageSize = size;
        boolean userVip = UserManager.getInstance(mContext).isUserVip();
        // Every page increments the counter, even when its bitmap or the device is null and
        // nothing is added, so the final callback still fires after the last page.
        for (int i = 0; i < size; i++) {
            BitmapPair bitmapPair = null;
            pos = i;
            String imagePath = provider.getImagePath(i);
            Bitmap originalBmp = BitmapRotateUtil.createBitmapOriginImage(imagePath);
            //获取当前页bitmap的高度
            int bitmapHeight = provider.getBitmapHeight(i);
            //优先使用图片自身的高度，否则取传入的标签长度，默认150
            if (bitmapHeight > 0) {
                labelLength = bitmapHeight;
            } else {
                labelLength = getIntent().getFloatExtra("label_length", 150.0F);
            }
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            float mHeight = labelLength;
            currentWidth = labelWidth;
            float mScale = ViewContentManager.getInstance(mContext).calculateMMValue(1);
            // Dots per millimetre: the HD scale for HD printers, otherwise 8 (a 50 mm width gives
            // 400 dots).
            float realPrintWidth = DeviceManager.getInstance(mContext).getDevices().getDPI() == DPI.HD.getValue()
                    ? MMDotScale.HD.getValue() : 8.0F;
            float realPrintHeight = currentWidth;
            if (originalBmp != null && devices != null) {
                if (devices.isPocketCommand()) {
                    bitmapPair = BitmapRotateUtil.fitBitmapInTargetSizeWithPadding(originalBmp,
                            devices.getPrintPictureWidth(), devices.getPrintPictureHeight());
                } else if (devices.isAYCommand() || devices.isYXCommand() || devices.isYXTwoInchCommand()
                        || devices.isYXFourInchCommand() || devices.isPrintModelESCCommand()) {
                    float mPrintWidth = labelWidth;
                    float mPrintHeight = labelLength;
                    mPaperInfo.setPaperLength(labelLength);
                    mPaperInfo.setPaperWidth(labelWidth);
                    mPaperInfo.setTempHeight(labelLength);
                    mPaperInfo.setTempWidth(labelWidth);
                    PrintLayoutGenerateInfo printLayoutGenerateInfo = ViewContentManager.getInstance(
                            mContext).generatePrintLayoutInfo(mPaperInfo);
                    // The generated layout size is used only when both sides are positive;
                    // otherwise the label width and length in millimetres are kept as the bitmap
                    // target.
                    if (printLayoutGenerateInfo != null
                            && printLayoutGenerateInfo.getPrintW() > 0
                            && printLayoutGenerateInfo.getPrintH() > 0) {
                        // The layout width is divided by the millimetre scale from
                        // calculateMMValue(1), which gives currentWidth in the same unit as
                        // labelWidth.
                        currentWidth = printLayoutGenerateInfo.getPrintW() / mScale;
                        mPrintWidth = printLayoutGenerateInfo.getPrintW();
                        mPrintHeight = printLayoutGenerateInfo.getPrintH();
                    }
                    Bitmap bitmap =
                            ImageEnhancer.createCenteredBitmapWithBackground(originalBmp, (int)
                                            mPrintWidth,
                                    mPrintHeight);
                    // Output direction maps to a bitmap rotation: 0 turns 90°, 180 turns 270°, 270
                    // turns 180°, and any other value (such as 90) leaves the bitmap unrotated.
                    int outPutDirection = mPaperInfo.getOutPutDirection();
                    Bitmap tempBitmap=bitmap;
                    if (outPutDirection == 0) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 90);
                    } else if (outPutDirection == 180) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 270);
                    } else if (outPutDirection == 270) {
                        tempBitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 180);
                    }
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
                // The diagonal watermark is applied only for a non-VIP user when isItVip is 1.
                // Both halves of the pair become the watermarked bitmap.
                if (!userVip && bitmapPair != null) {
                    if (isItVip == 1) {
                        Resources resources = mContext.getResources();

                        String string = resources.getString(com.talranex.resources.R.string.str_app_vip);
                        Bitmap bitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(mContext,
                                bitmapPair.getCurrentBitmap(), string);
                        bitmapPair = new BitmapPair(bitmap, bitmap);
                    }
                }
                // Each page stores its own labelLength with the bitmap, so createPrintData can
                // read a per-page height.
                BitmapInfo bitmapInfo = new BitmapInfo(bitmapPair, labelLength);
                if (!originalBitmapLists.contains(bitmapInfo)) {
                    originalBitmapLists.add(bitmapInfo);
                }
            }
            runOnUiThread(()->onPageDecoded(size));
            // The count reaches size only on the last iteration; onAllPagesDecoded is posted to
            // the main looper 1000 ms later, after the per-page onPageDecoded posts.
            if (integer.incrementAndGet() == size) {
                new Handler(Looper.getMainLooper()).postDelayed(()->onAllPagesDecoded(), 1000);
                break;
            }

        }
    }

    public void getPrinterStatus(int timerInterval, int max, int pos,
            PrintBaseActivity.SendResultListener sendResultListener) {
        // Log messages show pos+1 so copies are counted from 1.
        Logger2.d(
                "开始定时查询打印机状态： 第" + (pos+1) + "份指令 开始查询指令");
        PrinterManager.getInstance(this)
                .getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                Logger2.d(
                        "开始定时查询打印机状态： 第" + (pos+1) + "份指令 查询指令结果：成功");
                // Success marks the query finished, closes querying and reports the zero-based
                // copy index. An error only marks the query finished, so the listener is not
                // called.
                Print4InchActivity.setQueryStatusFinish(Print4InchActivity.this, true);
                Print4InchActivity.invokeCloseQuerying(Print4InchActivity.this);
                if (sendResultListener != null) sendResultListener.onSendSuccess(pos);
            }

            @Override
            public void getError(int code) {
                Logger2.d("开始定时查询打印机状态： 第" + (pos+1) + "份指令 查询指令结果：失败：" + code);
                Print4InchActivity.setQueryStatusFinish(Print4InchActivity.this, true);
            }

            @Override
            public void getComplete() {

            }
        }, timerInterval, max);
    }


    public String getHistoryRangeText(Context context, PrintSettings printSettings) {
        // 0 means all pages, 1 means the current page, and 2 means the startPageNum to
        // finishPageNum range. Any other value gives an empty string.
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

    public void getTagPaperInfoFormOnline(final int layout, final int contact, String rfidStr) {
        showMessageDialog();
        // The RFID string replaces the {code} placeholder in the lookup URL.
        String codeUrl = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}",
                rfidStr);
        AppHttp.getAppRequest().get(codeUrl, null,
                new AppDataBeanConvert(LabelPaperListItem.class),
                new IAppRequestCallBack<LabelPaperListItem>() {
                    @Override
                    public void OnRequestError(String error) {
                        dismissMessageDialog();
                        Print4InchActivity.invokeInitializationLabel(Print4InchActivity.this, layout, contact);
                        Logger2.e(error);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        dismissMessageDialog();
                        Print4InchActivity.invokeInitializationLabel(Print4InchActivity.this, layout, contact);
                    }

                    @Override
                    public void OnRequestSuccess(LabelPaperListItem data) {
                        dismissMessageDialog();
                        // Only a non-null result is returned to the caller as "editor_paper_info"
                        // with RESULT_OK, and the activity then finishes. Errors, failures and
                        // null data all fall back to local label initialization with the same
                        // layout and contact.
                        if (data != null) {
                            final Intent intent = new Intent();
                            mNewPaperInfo.conversionTagData(data);
                            mNewPaperInfo.setChangeValue(true);
                            intent.putExtra("editor_paper_info", mNewPaperInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Print4InchActivity.invokeInitializationLabel(Print4InchActivity.this, layout, contact);
                        }
                    }
                });
    }

    public void handleBitmap(TSPLPrintData tsplInfo, Bitmap bitmap) {
        Bitmap handledBitmap;
        // The bitmap is resized to the TSPL width and height at the data's MM dot scale before it
        // is thresholded.
        Bitmap mTemp = handleResizeBitmap(tsplInfo.getBitmapW(),
        tsplInfo.getBitmapH(), tsplInfo.getMMDotScale(), bitmap);
        Logger2.d("发送给打印机的Bitmap宽高:" + mTemp.getConfig() + "\t\t" +
                "width:" + mTemp.getWidth() + "\t\twidth:" + mTemp.getHeight());
        // Mode 1001 is text mode and runs the image through gallery processing. Both modes send a
        // binarisation threshold of 127.
        if (mBitmapMode == 1001) {
            handledBitmap = GalleryImageProcessor.imageProcessing(mTemp);
            tsplInfo.setThreshold(127);
            Logger2.d("文本模式");
        } else {
            Logger2.d("图像模式");
            tsplInfo.setThreshold(127);
            handledBitmap = mTemp;
        }
        if (mTemp.isRecycled()) {
            mTemp.recycle();
        }
        tsplInfo.setBitmap(handledBitmap);
    }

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
        // With no bitmapInfo, the height stays 0 and the bitmap stays null.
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
        Bitmap bitmap1 = DeviceManager.getInstance(mContext).getDevices().printAndFeedPaper(bitmap);
        tsplPrintData.setBitmap(bitmap1);
        // The MM dot scale is set only for HD devices; other devices keep the default in
        // TSPLPrintData.
        if (DeviceManager.getInstance(mContext).getDevices().getDPI() == DPI.HD.getValue()) {
            tsplPrintData.setMMDotScale(MMDotScale.HD.getValue());
        }

        if (bitmapInfo != null) {
            // Width is clamped to the printer's effective width. For example, a 110 mm label on a
            // device with a 104 mm effective width prints at 104 mm.
            float currentWidth = labelWidth >= realPrintWidth ? realPrintWidth : labelWidth;
            float currentHeight = height;
            tsplPrintData.setBitmapH(currentHeight);
            tsplPrintData.setBitmapW(currentWidth);
            tsplPrintData.setPrintX(0);
            tsplPrintData.setPrintY(0);
        } else {
            float currentWidth = labelWidth >= realPrintWidth ? realPrintWidth : labelWidth;
            float currentHeight = height;
            // Without a bitmap, the device supplies the effective size. The first value is an
            // offset in millimetres, turned into dots for printY (2 mm at 8 dots/mm gives printY
            // 16), and the second value is the bitmap height.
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
        Logger2.e("compressMode:" + compressMode.ordinal());
        tsplPrintData.setQuickLZCompressMode(compressMode);
        tsplPrintData.setPrintModel(devices.getPrintModel());
        tsplPrintData.setBitmapModel(mBitmapMode);
        tsplPrintData.setGap(mGap);
        return tsplPrintData;
    }

    public int dpToPx(int dp) {
        // The system display density is used, not the activity's resources, and the result is
        // truncated (10 dp at density 2.75 gives 27 px).
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @AopAnnotation(keepName = "dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        dismissMessageDialog();
    }

    @AopAnnotation(keepName = "getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void getPrePrinterState$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // Encrypted paper stops here with a mismatch notice, and the print-model handling never
        // runs.
        if (DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            labelPaperMismatch();
            return;
        }
        handlePrintModel();
    }

    @AopAnnotation(keepName = "getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void getPrinterStateDelay$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        getPrePrinterState();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN hides a visible soft keyboard, and only when a view holds focus. The
        // event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && KeyboardUtils.isSoftInputVisible(mContext)) {
                KeyboardUtils.hideSoftInput(getWindow());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
