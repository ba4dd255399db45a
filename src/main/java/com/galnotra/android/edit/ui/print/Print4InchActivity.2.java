package com.galnotra.android.edit.ui.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import com.talranex.data.BitmapInfo;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.FileItemBean;
import com.talranex.data.IntentBitmapSourceProvider;
import com.talranex.data.LocalPngBitmapSourceProvider;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.SdkPathUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.adapter.WrapContentViewPager;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.pdf.PDFPreviewActivity;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import app.annotation.TypeId;

import log.Logger2;

import printer.ThreadPoolManager;
import printer.PrinterManager;
import printer.DeviceManager;

@TypeId(1004)
public class Print4InchActivity extends BaseActivity {

    private List<FileItemBean> allLocalPaths;
    private boolean isPrintPicture = false;
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>();//存放原始的bitmap
    private int rangeSelectedItem = 0;//选择的打印范围
    private int startPageNum = 1;//打印的页码信息
    private int finishPageNum;//打印的页码信息
    private int pageSize;//图片数量 = pdf页数
    private float mGap;//标签缝隙 1inch=25.4mm
    private boolean isGap;
    private String mPaperBg = "";
    private boolean mPaperSelectedIndex;
    protected SegmentedButtonGroup mPrintModeTab;// 打印模式选项卡
    protected SegmentedButton mPrintModeGray;//打印模式二值选项卡
    protected BaseTextView textGrayTips;//打印模式

    private SegmentedButtonGroup mPrintModePocketTab;//打印口袋模式选项卡
    protected PrintStatusDialog mPrintProgressDialog;
    protected int mBitmapMode = 1001;//打印模式
    protected int mQuality = 2002;//口袋打印模式
    private ViewGroup viewGroup;

    private Print4InchComponent component;
    private ViewPagerIndexComponent mIndexComponent;

    private String printHistoryPath;//用于创建打印历史任务使用
    private BaseTextView tvPrinter;
    private float labelWidth = 0.0F;
    private float labelLength = 150.0F;
    private int pngType;
    private int isItVip;
    private List<File> allLocalPngs;

    private String pdfFileName;//转换的PDF路径

    private int paperType;//纸张类型


    private Template template;
    private PaperInfo mPaperInfo;

    public interface OnBitmapHandleListener {
        void onHandleFailed();

        void onHandleFinish();
    }

    private void getData() {
        Intent intent = getIntent();
        labelWidth = intent.getFloatExtra("label_width", 100);
        paperType = intent.getIntExtra("png_continuous_paper",0);
        mGap = intent.getFloatExtra("label_gap_value",3);
        isGap = intent.getBooleanExtra("label_is_gap",true);
        mPaperBg = intent.getStringExtra("paper_bg");
        mPaperSelectedIndex = intent.getBooleanExtra("label_paper_selected_index", false);
        if (intent.hasExtra("editor_paper_info")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            template = mPaperInfo.getTemplate();
            if (template == null) {
                Devices devices = DeviceManager.getInstance(this).getDevices();
                if (devices != null) {
                    template = mPaperInfo.buildTemplate(devices, mPaperInfo);
                    mPaperInfo.setTemplate(template);
                }
            }
        }
        mPrintProgressDialog = new PrintStatusDialog(mContext);
        mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });
        pngType = intent.getIntExtra("png_type_path",0);
        isItVip = intent.getIntExtra("is_it_vip",0);
        if (pngType == 1){
            decodeBitmap(new IntentBitmapSourceProvider(getIntent()));
        }else if (pngType == 2){
            allLocalPngs = (ArrayList<File>) intent.getExtras().get("png_path");
            decodeBitmap(new LocalPngBitmapSourceProvider(allLocalPngs,getIntent()));
        }
        String intentFrom = intent.getStringExtra("intent_from");
        startPageNum = 1;
        finishPageNum = pageSize;
        //控件初始化
        component = new Print4InchComponent(mContext, viewGroup, mIndexComponent, paperType);
        component.initPanel(mPrintModeTab, intentFrom);
        component.setOnPageSelectedListener(new Print4InchComponent.PageSelectedListener() {
            @Override
            public void onPageSelected(int position, WrapContentViewPager viewPager) {
                if (getComponent(Print4InchActivity.this).getBitmapList().size() > position){
                    getComponent(Print4InchActivity.this).adjustImagePreviewLayout(Print4InchActivity.this,
                            ((BitmapInfo) getComponent(Print4InchActivity.this).getBitmapList().get(position))
                                    .getBitmapPair().getCurrentBitmap(),
                            viewPager,
                            getMyTemplateTitleLayout(Print4InchActivity.this),
                            getTvPrinter(Print4InchActivity.this),
                            getAblTitle(Print4InchActivity.this),
                            getLinearLayoutVp(Print4InchActivity.this));
                }
            }
        });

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
            Logger2.d("pdfFileName:"+pdfFileName);
        }else if (StringUtils.equals(intent.getStringExtra("intent_from"), GalleryPreviewActivity.class.getSimpleName())){
            isPrintPicture = true;
        }
        component.setPrintPicture(isPrintPicture);
        Logger2.d("pageSize:"+pageSize+
                "打印历史保存的PDF路径 pdfLocalPath:"+(allLocalPaths == null ? "图像打印 无PDF路径" : Arrays.toString(allLocalPaths.toArray())) +
                "pdfFileName:"+(pdfFileName == null ? "图像打印 无pdfFileName" : pdfFileName) +
                "labelWidth:"+labelWidth +
                "isGap:"+isGap +
                "mPaperBg:"+mPaperBg);

        printHistoryPath = intent.getExtras().getString("intent_print_history_path");
        Logger2.d("printHistoryPath = "+printHistoryPath);
        PrintHelper.controlGrayEnable(mContext, DeviceManager.getInstance(mContext).getDevices(), mPrintModeTab,mPrintModeGray);

        mPrintModeTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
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

        controlBitmapOffset(DeviceManager.getInstance(this.mContext).getDevices());
    }

    private void getFakeESCState() {
        if (tvPrinter != null){
            tvPrinter.setEnabled(false);
        }

        PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger2.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger2.d("获得打印机状态完成");

                int pageNumStart = getStartPageNum(Print4InchActivity.this);
                int pageNumFinish = getFinishPageNum(Print4InchActivity.this);
                int pageIndex;
                int elementSize;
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
                List<BitmapInfo> printBitmapList = BitmapRotateUtil.getBitmapInfo(getPrintBitmapList2(Print4InchActivity.this), pageIndex, elementSize);

                setBitmapPM230List(Print4InchActivity.this, new CopyOnWriteArrayList<>(printBitmapList));
                invokeProcessPrintPM230(Print4InchActivity.this);
            }
        },500,3);


    }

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
        delaySendByteToPrinter();
    }

    /**
     * PL70e/QRPRT系列
     */
    private void getQRPRTState(int direction){
        PrinterManager.getInstance(this).getPrinterStatePL70e(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger2.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                Logger2.w("getPrinterStatus:"+errorCode);
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger2.d("获得打印机状态完成");
                invokePrintImage(Print4InchActivity.this, direction);
            }
        },500,3);
    }


    /**
     * TSPL 状态获取
     */
    private void getTSPLState(int direction){
        PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger2.d("getPrinterStatus:getComplete");
            }

            @Override
            public void getError(int errorCode) {
                getComponent(Print4InchActivity.this).handlerGetStateErrorResult(errorCode);
            }

            @Override
            public void getSuccess() {
                Logger2.d("获得打印机状态完成");
                invokePrintImage(Print4InchActivity.this, direction);
            }
        },1000,3);
    }

    private void handleAYBitmapInTask(AYPrintUtils.PrintBuilder builder, float printable, float _printWidth,
                                      List<BitmapInfo> bitmapInfos, PrintBaseActivity.HandleResultCallback listener) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //处理图片
                Logger2.d("处理爱印图像");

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
                    Logger2.d("处理D90E/D90ES机器图像");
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
        Logger2.d(printTSP.toString());
        Bitmap mPreviewBitmap = printTSP.getBitmap();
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
        if (SdkPathUtils.isDebug){
            String sdkRoot = SdkPathUtils.getSDKRoot(mContext);
            com.galnotra.android.base_lib.print.util.BitmapUtils.saveBitmap(
                    mHAndRBitmap, "printfBitmap_" +
                            com.talranex.uitils.DateUtils2.getPatchIdDateFormat().format(new Date()) + ".jpg", sdkRoot);
        }
        printTSP.setBitmap(mHAndRBitmap);
        return printTSP;
    }
}
