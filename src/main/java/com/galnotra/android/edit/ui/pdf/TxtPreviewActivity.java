/*
 * Shows the content of one or more text files as paginated label previews, then passes rendered
 * page images to the print screen. Once the bottom bar reports that paper info has loaded, the
 * view pager size is captured, the files are read, and a background task splits the text into
 * pages sized to the label at the current zoom. The resulting page list feeds both the header
 * pager component and the bottom bar. Paper, direction, font-size and reset actions all end in
 * notifyPaperChange or the paper-change listener, which repaginates with the same label-to-screen
 * scale. Printing saves the page bitmaps as JPEG files in a new cache folder and starts
 * Print4InchActivity with their paths and the label geometry.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.TxtContentBean;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.PathUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.BackgroundExecutor;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.view.PaperSelectorView;
import com.galnotra.android.edit.ui.widget.CustomViewPager;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.widget.popup.PopupFontSlide;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

import razerdp.basepopup.BasePopupWindow;

import app.id.IdWorker;

import util.StringUtils2;

import printer.DeviceManager;

import log.Logger;

public class TxtPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Font size used for pagination is this value times the pixels-per-millimetre scale from
     * convertFontSize, so it works like a text height in label millimetres; plusFont and
     * deductedFont keep it between the min and max below, and resetFont restores 10.
     */
    protected float zoomPercentage = 10f;
    protected float maxZoomPercentage = 40f; // 允许的最大放大百分比
    protected float minZoomPercentage = 5f;  // 允许的最小缩小百分比，以防止过度缩小
    protected float zoomStep = 1f; // 每次放大或缩小的步长

    /**
     * Set when a font popup button is tapped, so repeated taps are ignored until the paper-change
     * completion callback, a bound check, or reopening the popup clears it; while set,
     * onPaperChange skips component.onPaperChange.
     */
    private boolean isProcessingZoom = false;
    /**
     * Shared by all instances; its ids make each saved page file name unique within the cache
     * folder.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    private TXTHeaderPageComponent component;
    private PreviewBottomBar componentLabel;
    private PaperSelectorView paperSelector;
    private ConstraintLayout constraintGuidePage;
    private ViewGroup viewGroupLabel;
    private AppCompatImageView mImgDirection;
    private TextView mTvDirection;
    /**
     * Current pages from the last pagination; written on the background thread and read by the
     * print action and the reset dialog.
     */
    private List<TxtContentBean> pageList;
    private LinearLayout mLineSelectLabelPaper;

    /**
     * Combined text of all input files, kept so every repagination starts from the same source
     * string.
     */
    private String txtResult;
    private String printHistoryPath;
    private String mPaperBg = "";
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private ViewPagerIndexComponent indexComponent;
    private ArrayList<File> txtFiles = new ArrayList<>();
    /**
     * Starts as the gap paper type; changed by the paper-change button callback and by the label
     * picker result, and sent to the print screen.
     */
    private int paperType = new PaperTypeGap().getType();
    private boolean isVerticalMode = false;
    private CustomViewPager viewPager;
    private BackgroundExecutor backgroundThread;
    /**
     * Captured on the view pager's message queue after paper info loads, so they hold laid-out
     * sizes; until then they are 0 and the scale from convertFontSize is not meaningful.
     */
    private int viewPagerWidth;
    private int viewPagerHeight;

    @Override
    public int getLayoutResourceID() {
        // Layout inflated by BaseActivity for this screen.
        return com.talranex.app.common.R.layout.activity_txt_preview;
    }

    @Override
    public void initView() {
        constraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        // Returning true consumes every touch on the guide overlay, so views below it get no input
        // while it is visible.
        constraintGuidePage.setOnTouchListener((v, event) -> {
            return true;
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Optional; when present it is copied into the print intent bundle in the print-preview
        // step.
        printHistoryPath = bundle.getString("intent_print_history_path");
        indexComponent = (ViewPagerIndexComponent) findViewById(com.talranex.app.common.R.id.act_pdf_vp_indexLayout);
        viewPager = findViewById(com.talranex.app.common.R.id.viewPager);
        viewGroupLabel = findViewById(com.talranex.app.common.R.id.menu_bottom_label);
        paperSelector = findViewById(com.talranex.app.common.R.id.paper_selector);
        mLineSelectLabelPaper = findViewById(com.talranex.app.common.R.id.line_select_label_paper);
        paperSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPaper();
            }
        });
        initTopControl();
        initBottomControl();
        setTitleText(getString(com.talranex.resources.R.string.str_title_txt));
        // Activity result launchers must be registered before the activity reaches STARTED, so
        // registration belongs in setup rather than when the label picker is opened.
        mSetLabelLauncher = mContext.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    private void handleActivityResult(ActivityResult result) {
        // A cancelled or failed picker result is ignored and the current paper stays.
        if (result.getResultCode() == Activity.RESULT_OK) {
            onResultHandle(result.getData());
        }
    }

    @Override
    public void onBackPressed() {
        // When the selector reports it closed its overlay, the back press ends there; otherwise
        // normal back handling runs.
        if (!paperSelector.hideOverlayAndRestoreLayout(constraintGuidePage, mLineSelectLabelPaper)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as onBackPressed for the hardware back key: a closed overlay consumes the
            // event.
            if (paperSelector.hideOverlayAndRestoreLayout(constraintGuidePage, mLineSelectLabelPaper)) {
                return true; // 拦截事件
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.line_print) {
            // Nothing is printed when pagination has produced no pages or has not finished yet.
            if (pageList != null && pageList.size() > 0) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                cacheProcessBimapList();
            }
        }
    }

    /**
     * Renders the pages to image files and opens the print preview. Files go into a folder named
     * after the current time in milliseconds, so one print run does not pick up files from
     * another.
     */
    private void cacheProcessBimapList() {
        List<File> imageFiles = new ArrayList<>();
        List<Bitmap> originTemp = component.getBitMapAllImageViews();
        // Only the first 100 pages are saved; with more, a toast warns and the rest are dropped.
        if (originTemp.size() > 100) {
            Toast.makeText(mContext, com.talranex.resources.R.string.str_file_limit_for_opening, Toast.LENGTH_SHORT).show();
        }
        List<Bitmap> bitmapList = originTemp.size() > 100 ? originTemp.subList(0, 100) : originTemp;
        //把处理好的图片再备份到缓存下
        long time = System.currentTimeMillis();
        // For example, at time 1700000000000 the folder is the image-compress temp directory plus
        // that number.
        String path = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + time);
        for (int i = 0; i < bitmapList.size(); i++) {
            // The index is offset by 10000 so every name carries a five-digit number: page 3
            // becomes original_process_10003_<id>.jpg, so sorting names as text keeps page order
            // up to 100 pages.
            BitmapUtils.saveBitmapJPEG(bitmapList.get(i), "original_process_" + (10000 + i) + "_" + longIdGenerator.generate() + ".jpg", path);
        }
        // Reads back the folder contents, not the bitmaps, so the list holds exactly the files
        // that were written; subfolders are not searched.
        List<File> originImageFiles = (List<File>) FileUtils.listFiles(new File(path), new String[]{"png", "jpg", "jpeg"}, false);
        imageFiles.addAll(originImageFiles);
        Logger.d("path:" + path);
        Logger.d("originImagePath:" + originImageFiles);
        // File ordering compares path strings, which, with the fixed prefix and five-digit index,
        // gives page order.
        Collections.sort(imageFiles);
        openPrintPreviewUI(imageFiles);
    }

    /**
     * Join point for openPrintPreviewUI, built on first call and reused afterwards; volatile so
     * the double-checked locking below publishes a fully set-up object.
     */
    private volatile aop.AopJoinPoint openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintPreviewUI")
    void openPrintPreviewUI(List<File> imagePathList) {
        // Double-checked locking: the unlocked check skips the lock once the join point exists,
        // and the locked check stops two threads from both building one.
        if (openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.OpenPrintPreviewInvoker", TxtPreviewActivity.class, "openPrintPreviewUI", "openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"imagePathList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.OpenPrintPreviewInvoker(), false);
                    openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Runs the method through the join point with the image list as its only argument; the
        // invoker it was given decides how the body below is called.
        openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOPField.joinPointExecute(new Object[]{imagePathList}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOP")
    public void openPrintPreviewUI$$b7c8273e352ab68d549267c74a8f28e9$$AndroidAOP(List<File> imagePathList) {
        // Closes the loading dialog shown by the print click before leaving for the print screen.
        dismissMessageDialog();
        Logger.d("imagePathList:" + imagePathList.size());
        Logger.d(imagePathList);
        Intent pdfIntent = new Intent(new Intent(mContext, Print4InchActivity.class));
        pdfIntent.putExtra("intent_from", getClass().getSimpleName());
        pdfIntent.putExtra("pdf_bitmap_size", imagePathList.size());
        pdfIntent.putExtra("png_continuous_paper", paperType);
        // This second put under intent_from replaces the value set just above, so the print screen
        // receives PDFPreviewActivity's simple name.
        pdfIntent.putExtra("intent_from", PDFPreviewActivity.class.getSimpleName());
        pdfIntent.putExtra("png_path", (Serializable) imagePathList);
        pdfIntent.putExtra("png_type_path",2);
        // True when the first radio button is selected, or when the paper is continuous and the
        // selector reports no radio group height.
        pdfIntent.putExtra("label_paper_selected_index", paperSelector.getSelectedRadioButtonIndex() == 0 || (paperType == new PaperTypeContinuous().getType() && paperSelector.getRadioGroupHeight() == null));
        Bundle bundle = new Bundle();

        // Each page gets its file path under pdf_bitmap_key plus its index, and the label height
        // truncated to int under pdf_bitmap_height plus the index, for example 30.7 mm becomes 30.
        for (int i = 0; i < imagePathList.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, imagePathList.get(i).getAbsolutePath());
            if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                int height = (int) componentLabel.labelHeight();
                bundle.putInt("pdf_bitmap_height" + i,height);
            }else {
                bundle.putInt("pdf_bitmap_height" + i, (int) componentLabel.labelHeight());
            }
        }
        // The per-page bundle is attached to the intent only when a print history path was passed
        // in.
        if (!StringUtils2.isEmpty(printHistoryPath)) {
            bundle.putString("intent_print_history_path", printHistoryPath);
            pdfIntent.putExtras(bundle);
        }
        if (componentLabel.getPaperInfo() != null) {
            pdfIntent.putExtra("editor_paper_info", componentLabel.getPaperInfo());
        }
        pdfIntent.putExtra("paper_bg", mPaperBg);
        pdfIntent.putExtra("label_width", componentLabel.labelWidth());
        pdfIntent.putExtra("label_length", componentLabel.labelHeight());
        pdfIntent.putExtra("label_gap_value", componentLabel.getLabelGap());
        pdfIntent.putExtra("label_is_gap", true);
        // Records paper details for the print report: 1 for custom paper and 0 otherwise, the
        // label name, height, width, gap, type and the page count.
        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(componentLabel.isCustomPaper() ? 1 : 0,
                componentLabel.getLabelName(),
                componentLabel.labelHeight(),
                componentLabel.labelWidth(),
                componentLabel.getLabelGap(),
                componentLabel.getLabelType(),
                "print_document_ribbon_Opera_paper_info",
                imagePathList.size(),
                "file_print");
        // Zoom is reported as an int; at the default it is 10.
        UmengDocumentPrintReportUtils.getInstance().setOperaAreaZoom((int) (zoomPercentage));
        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_document_process_finish");
        startActivity(pdfIntent);
    }

    private void initTopControl() {
        // The header component drives the pager and the page index view and later supplies the
        // page bitmaps for printing.
        component = new TXTHeaderPageComponent(indexComponent, mContext, viewPager);
        component.setOnScaleChangeListener(new TXTHeaderPageComponent.ScaleChangeListener() {
            @Override
            public void onScaleChanged(float scale, boolean dragState) {
                //Unimplemented yet
            }
        });
    }

    private void initBottomControl() {

        // The first listener updates the paper selector text; the second waits for paper info
        // because label width and height must be known before the first pagination.
        componentLabel = new PreviewBottomBar(viewGroupLabel, mContext, new PdfPreviewToolbar.OnLabelSizeUpdateListener() {
            @Override
            public void onLabelSizeUpdated(float labelWidth, float labelHeight, int nowPaperType) {
                updateLabelSizeText(labelWidth, labelHeight, nowPaperType);
            }
        }, new PreviewBottomBar.PaperInfoLoadListener() {
            @Override
            public void onPaperInfoLoaded() {
                // Posting to the view pager runs the work after pending layout, so getWidth and
                // getHeight return measured sizes rather than 0.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerWidth = viewPager.getWidth();
                        viewPagerHeight = viewPager.getHeight();
                        handlerBatchFileTXT();
                    }
                });
            }
        });

        componentLabel.setPaperChangeListener(new PreviewBottomBar.PaperChangeListener() {
            @Override
            public void onButtonId(int buttonId) {
                // The button id is used directly as the paper type value.
                paperType = buttonId;
                componentLabel.setLabelPaperType(paperType);
            }

            @Override
            public void onPaperChange(float paperWidth, float paperHeight, String paperBg) {
                Logger.d("paperBg:" + paperBg);
                mPaperBg = paperBg;
                if (component != null) {
                    if (viewPager != null) {
                        // Clears the old page views before new pages are set.
                        viewPager.removeAllViews();
                    }
                    if (!isProcessingZoom) {
                        component.onPaperChange(paperWidth, paperHeight, paperBg, viewPagerWidth, viewPagerHeight);
                    }
                    // Sizes come from the bottom bar's label dimensions, not from the paperWidth
                    // and paperHeight arguments, which only decide whether to repaginate.
                    float temp = convertFontSize();
                    float realWidth = temp * componentLabel.labelWidth();
                    float realHeight = temp * componentLabel.labelHeight();
                    float zoom = temp * zoomPercentage;
                    // A zero or negative size skips repagination, so the old page list stays.
                    if (paperWidth > 0 && paperHeight > 0) {
                        showMessageDialog(com.talranex.resources.R.string.loading);
                        backgroundThread.executeTask(() -> {
                            // Pagination runs off the main thread; the second lambda applies the
                            // result on completion and clears the zoom-in-progress flag.
                            pageList = getStringText(txtResult, zoom, (int) realWidth, (int) realHeight, isVerticalMode);
                        }, () -> {
                            component.setPageList(pageList);
                            componentLabel.setDataList(pageList);
                            component.setCustomSizeForAllItems((int) realWidth, (int) realHeight);
                            component.setVerticalMode(isVerticalMode);
                            dismissMessageDialog();
                            isProcessingZoom = false;
                        });
                    }
                }
            }
        });
        componentLabel.setOnResetClickListener(new PreviewBottomBar.ToolbarActionListener() {
            @Override
            public void onDirectionClicked(TextView tvDirection, AppCompatImageView imgDirection) {
                mImgDirection = imgDirection;
                mTvDirection = tvDirection;
                // The label is set to the mode being switched to: vertical now shows the
                // horizontal text, then the flag flips to horizontal.
                if (isVerticalMode) {
                    setDirection(tvDirection, imgDirection, com.talranex.resources.R.string.str_txt_horizontal, com.talranex.resources.R.mipmap.icon_txt_horizontal);
                } else {
                    setDirection(tvDirection, imgDirection, com.talranex.resources.R.string.str_txt_longitudinal, com.talranex.resources.R.mipmap.icon_txt_longitudinal);
                }
                isVerticalMode = !isVerticalMode;
                // An empty background string is passed, so the repagination keeps text over no
                // background image.
                componentLabel.notifyPaperChange("");
            }

            @Override
            public void onResetClicked() {
                showResetDialog();
            }

            @Override
            public void onTextSize(LinearLayout menuSize) {
                showFontPop(menuSize);
            }
        });
        // The print row in the bottom bar is routed to this activity's onClick.
        viewGroupLabel.findViewById(com.talranex.app.common.R.id.line_print).setOnClickListener(this);
    }

    /**
     * Divides by pixels per millimetre; at xdpi 254 that is 10, so 100 px gives 10 mm.
     */
    public float convertPxToMm(int px) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float xdpi = dm.xdpi;
        float mm = px / (xdpi / 25.4f); // 将像素转换为毫米
        return mm;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is created only once text is loaded, so it may still be null here.
        if (backgroundThread != null) {
            backgroundThread.stop();
        }
    }

    private void handlerBatchFileTXT(){
        Bundle bundle = getIntent().getExtras();
        // Without extras there are no file paths, so nothing is loaded or paginated.
        if (bundle == null) return;
        // 从 Bundle 中获取文件路径列表
        txtFiles = (ArrayList<File>) bundle.getSerializable("png_path");
        // 读取文件内容
        txtResult = PathUtils.readFilesContent(txtFiles);
        // Sets the bottom bar's paper button state before the first layout is computed.
        componentLabel.setButtonId();
        //开启子线程处理大数据量的txt文本，避免阻塞主线程
        backgroundThread = new BackgroundExecutor();
        showMessageDialog(com.talranex.resources.R.string.loading);
        // For example, a 1000x1500 px pager and a 50x30 mm label give a scale of min(20, 50) = 20
        // px per mm, pages 1000x600 px, and a font size of 200 px at zoom 10.
        float temp = convertFontSize();
        float realWidth = temp * componentLabel.labelWidth();
        float realHeight = temp * componentLabel.labelHeight();
        float zoom = temp * zoomPercentage;
        // First pagination; unlike later ones it also calls initUI and passes pages through
        // setPageList rather than setDataList.
        backgroundThread.executeTask(() -> {
            pageList = getStringText(txtResult, zoom, (int) realWidth, (int) realHeight, isVerticalMode);
        }, () -> {
            component.setPageList(pageList);
            component.initUI();
            componentLabel.setPageList(pageList);
            component.setCustomSizeForAllItems((int) realWidth, (int) realHeight);
            dismissMessageDialog();
        });
        BaseTextView baseTextView = findViewById(com.talranex.app.common.R.id.tv_txt_title);
        // The selector is hidden, and the plain title shown, only for non-continuous paper on a
        // device that reports a single paper; every other case shows the selector.
        boolean isOnlyOnePaper = DeviceManager.getInstance(mContext).getDevices().isOnlyOnePaper();
        if (componentLabel.getLabelType() != new PaperTypeContinuous().getType() && isOnlyOnePaper) {
            paperSelector.setVisibility(View.GONE);
            baseTextView.setVisibility(View.VISIBLE);
        } else {
            paperSelector.setVisibility(View.VISIBLE);
            baseTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据纸张类型更新纸张选择器的标签大小
     */
    public void updateLabelSizeText(float width, float height, int nowPaperType) {
        // Casts drop the fraction instead of rounding, so 50.8 by 30.2 displays as 50x30 mm.
        String size = String.format("%dx%d mm", (int) (width), (int) (height));
        if (paperSelector != null) {
            paperSelector.setPaperName(size);
            paperSelector.setPaperIcon(PaperType.getPaperImageById(nowPaperType));
        }
    }

    private float dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 8 dp at density 2.75 gives 22 px.
        return dp * metrics.density;
    }

    private void showFontPop(LinearLayout constraintLayout) {
        // Clears any stale in-progress flag so the first tap after opening always gets through.
        isProcessingZoom = false;
        // The popup and its listeners are created once and reused; the dismiss listener keeps the
        // first anchor it was given.
        if (mPopupSlideFont == null) {
            mPopupSlideFont = new PopupFontSlide(this);
            mPopupSlideFont.setBackgroundColor(com.talranex.resources.R.color.app_color);
            // 设置事件监听
            mPopupSlideFont.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While one zoom step is pending, further taps do nothing.
                    if (isProcessingZoom) {
                        return;
                    }
                    isProcessingZoom = true;
                    if (view.getId() == com.talranex.app.common.R.id.tv_print_plus_font) {
                        plusFont();
                    } else if (view.getId() == com.talranex.app.common.R.id.tv_print_detected_font) {
                        deductedFont();
                    } else if (view.getId() == com.talranex.app.common.R.id.tv_print_reset_font) {
                        resetFont();
                    }
                }
            });
            // 设置 PopupWindow 关闭时事件监听
            mPopupSlideFont.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Unselects the size menu when the popup closes.
                    constraintLayout.setSelected(false);
                }
            });
        }
        // 显示弹窗
        mPopupSlideFont.toShow(constraintLayout);
    }

    /**
     * 放大字体
     */
    private void plusFont() {
        // At the limit the flag is cleared here, because no repagination will run to clear it;
        // from 39 one tap reaches 40, and the next stops here.
        if (zoomPercentage >= maxZoomPercentage) {
            isProcessingZoom = false;
            return; // 超过最大放大比例时返回
        }
        showMessageDialog();
        zoomPercentage += zoomStep;
        componentLabel.notifyPaperChange("");
    }

    /**
     * 缩小字体
     */
    private void deductedFont() {
        // Mirror of plusFont: from 6 one tap reaches 5, and the next stops here and clears the
        // flag.
        if (zoomPercentage <= minZoomPercentage) {
            isProcessingZoom = false;
            return; // 超过最小缩小比例时返回
        }
        showMessageDialog();
        zoomPercentage -= zoomStep;
        componentLabel.notifyPaperChange("");
    }

    /**
     * 重置字体样式
     */
    private void resetFont() {
        showMessageDialog();
        // Same value as the field's starting zoom, so reset returns to the initial font size.
        zoomPercentage = 10f;
        componentLabel.notifyPaperChange("");
    }

    private void showResetDialog() {
        // 显示提示弹窗
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_reset_pdf_title)
                .setMessage(com.talranex.resources.R.string.str_reset_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // pageList is read directly, so this assumes pagination has already
                        // produced a list.
                        Logger.d("showResetDialog:" + pageList.size());
                        if (viewPager != null) {
                            viewPager.removeAllViews();
                        }
                        componentLabel.setButtonId();
                        showMessageDialog(com.talranex.resources.R.string.loading);
                        // Direction views are only known after the direction button was used;
                        // setDirection ignores null views.
                        setDirection(mTvDirection, mImgDirection, com.talranex.resources.R.string.str_txt_horizontal, com.talranex.resources.R.mipmap.icon_txt_horizontal);
                        isVerticalMode = false;
                        // resetFont triggers the repagination, so direction must be set horizontal
                        // before this call.
                        resetFont();
                        UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Reset);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // 取消操作
                    }
                }).show();
    }

    public void setDirection(View view, AppCompatImageView imageView, @StringRes int textResId, @DrawableRes int imageResId) {
        // Only TextView text is changed; null or other views are skipped, as is a null image view.
        if (view instanceof TextView) {
            ((TextView) view).setText(textResId);
        }
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    private float convertFontSize() {
        // Returns pixels per label millimetre, with the pager size captured after paper info
        // loaded.
        return calculateAdaptedDimensions(componentLabel.labelWidth(), componentLabel.labelHeight(), viewPagerWidth, viewPagerHeight);
    }

    /**
     * 按系统版本选择方式对文本分页
     */
    private List<TxtContentBean> getStringText(String text, float fontSize, int viewPagerWidth, int viewPagerHeight, boolean isVerticalMode) {
        // StaticLayout.Builder exists from API 23, so older systems take the constructor-based
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return paginateText(text, fontSize, viewPagerWidth, viewPagerHeight, isVerticalMode);
        } else {
            return paginateTextSDK21(text, fontSize, viewPagerWidth, viewPagerHeight, isVerticalMode);
        }
    }

    private float calculateAdaptedDimensions(float labelWidthMm, float labelHeightMm, int availableWidthPx, int availableHeightPx) {
        // 计算宽度和高度的缩放比例
        float widthRatio = availableWidthPx / labelWidthMm;
        // Taking the smaller ratio fits the whole label on screen: 1000 px over 50 mm gives 20,
        // 1500 px over 30 mm gives 50, and 20 is used.
        float heightRatio = availableHeightPx / labelHeightMm;
        // 返回适配后的缩放比例
        return Math.min(widthRatio, heightRatio);
    }

    /**
     * Opens the paper selector over the select-paper row once that row has a laid-out position and
     * size.
     */
    private void switchPaper() {
        // 触发布局请求，确保视图可以被绘制
        if (null == mLineSelectLabelPaper) return;
        // Forces a layout pass so the global layout listener below is called even when nothing
        // else changed.
        mLineSelectLabelPaper.requestLayout();
        mLineSelectLabelPaper.invalidate();
        mLineSelectLabelPaper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so one click opens the selector only once.
                mLineSelectLabelPaper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取控件在屏幕上的位置和尺寸
                int[] coords = new int[4];
                int[] location = new int[2];
                mLineSelectLabelPaper.getLocationOnScreen(location);
                coords[0] = location[0]; // x 坐标
                coords[1] = location[1]; // y 坐标
                coords[2] = mLineSelectLabelPaper.getWidth();
                coords[3] = mLineSelectLabelPaper.getHeight();
                // If the width or height is 0, the row is not laid out yet and the selector is
                // not shown.
                if (coords[2] != 0 && coords[3] != 0) {
                    // A negative label size falls back to the paper info's length or width.
                    int paperLength = (int) componentLabel.labelHeight();
                    if (paperLength < 0) {
                        paperLength = (int) componentLabel.getPaperInfo().getPaperLength();
                    }
                    int paperWidth = (int) componentLabel.labelWidth();
                    if (paperWidth < 0) {
                        paperWidth = (int) componentLabel.getPaperInfo().getPaperWidth();
                    }
                    // 显示 ConstraintLayout
                    constraintGuidePage.setVisibility(View.VISIBLE);
                    // Row position and size let the selector place itself against the row; the
                    // label length and width set its current values.
                    paperSelector.showPaperSelector(coords[0], coords[1], coords[2], coords[3], mLineSelectLabelPaper, paperType, constraintGuidePage, paperLength, paperWidth, null, new PaperSelectorView.PaperSelectorListener() {
                        @Override
                        public void onPaperChangeFollow() {
                            // Follow-content mode: the page size is recomputed from the current
                            // label, direction goes back to horizontal, and the direction row is
                            // hidden.
                            int height = (int) componentLabel.labelHeight();
                            updateLabelSizeText(componentLabel.labelWidth(), height, paperType);
                            float temp = convertFontSize();
                            float realWidth = temp * componentLabel.labelWidth();
                            float realHeight = temp * height;
                            component.setCustomSizeForAllItems((int) realWidth, (int) realHeight);
                            setDirection(mTvDirection, mImgDirection, com.talranex.resources.R.string.str_txt_horizontal, com.talranex.resources.R.mipmap.icon_txt_horizontal);
                            isVerticalMode = false;
                            componentLabel.notifyPaperChange(componentLabel.getBgStr());
                            if (componentLabel.getLineDirection() != null) {
                                componentLabel.getLineDirection().setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onPaperChange(int paperLength) {
                            // Fixed-length mode: the chosen length becomes the label height,
                            // direction goes back to horizontal, and the direction row is shown.
                            updateLabelSizeText(componentLabel.labelWidth(), paperLength, paperType);
                            float temp = convertFontSize();
                            float realWidth = temp * componentLabel.labelWidth();
                            float realHeight = temp * paperLength;
                            setDirection(mTvDirection, mImgDirection, com.talranex.resources.R.string.str_txt_horizontal, com.talranex.resources.R.mipmap.icon_txt_horizontal);
                            isVerticalMode = false;
                            component.setCustomSizeForAllItems((int) realWidth, (int) realHeight);
                            componentLabel.setLabelHeight(paperLength);
                            componentLabel.notifyPaperChange(componentLabel.getBgStr());
                            if (componentLabel.getLineDirection() != null) {
                                componentLabel.getLineDirection().setVisibility(View.VISIBLE);
                            }


                        }

                        @Override
                        public void delaySetImageViewDragAndZoom(int delayMillis) {
                        }

                        @Override
                        public void setHeights() {
                            // Restores the label height from the selected paper's length.
                            componentLabel.setLabelHeight((int) componentLabel.getPaperInfo().getPaperLength());
                        }

                        @Override
                        public void onPaperSelect() {
                            // Opens the label paper picker; its result is handled in
                            // onResultHandle.
                            paperLabelSelect();
                        }
                    });

                }
            }
        });
    }

    /**
     * Splits text into pages that fit width by height in pixels, using StaticLayout.Builder; in
     * vertical mode the two sizes are swapped, so text runs along the longer side of a portrait
     * label.
     */
    private List<TxtContentBean> paginateText(String text, float textSize, int viewPagerWidth, int viewPagerHeight, boolean isVerticalMode) {
        long start = System.currentTimeMillis();
        int width = isVerticalMode ? viewPagerHeight : viewPagerWidth;
        int height = isVerticalMode ? viewPagerWidth : viewPagerHeight;
        TextPaint textPaint = new TextPaint();
        // Here textSize is used directly as pixels, the same as in the SDK21 path below.
        textPaint.setTextSize(textSize);
        // 关闭抗锯齿
        textPaint.setAntiAlias(false);
        // Start index in text of the next page.
        int pageStart = 0;
        List<TxtContentBean> pages = new ArrayList<>();
        // Pages are cut one at a time: each pass lays out everything from pageStart to the end of the
        // text and keeps only the lines whose bottom fits within the page height. The loop ends
        // only when pageStart reaches text.length().
        while (pageStart < text.length()) {
            // Lays out only the text from pageStart onward, so line indexes in this layout count
            // from the start of the page.
            StaticLayout staticLayout = StaticLayout.Builder.obtain(text, pageStart, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, 1.0f)
                    .setIncludePad(false)
                    .build();
            // Stays 0 when even the first line is taller than the page, so a page always takes at
            // least one line.
            int lineForPage = 0;
            for (int i = 0; i < staticLayout.getLineCount(); i++) {
                // Stops at the first line whose bottom goes past the page height; the line before
                // it is the last one that fits fully.
                if (staticLayout.getLineBottom(i) > height) {
                    break;
                }
                lineForPage = i;
            }
            int end = staticLayout.getLineEnd(lineForPage);
            // Guard so the loop always advances. If the layout reports no characters for the page,
            // 50 characters are taken instead, capped at the text length, so pageStart still grows.
            if (end <= pageStart) {
                end = Math.min(text.length(), pageStart + 50);
            }
            // 把当前页面的文本添加到pages列表中
            String temp = text.substring(pageStart, end);
            // 检查文本是否全是空格或全角空格
            if (!TextUtils.isEmpty(temp.replaceAll("[\\s\\u3000]", ""))) {
                // A page made only of whitespace or U+3000 is dropped, but pageStart still moves
                // past it, so blank stretches never produce empty pages.
                pages.add(new TxtContentBean(temp, textSize));
            }
            // 更新下一页的开始索引为当前页的结束索引
            pageStart = end;
        }
        long end = System.currentTimeMillis();
        Logger.d("分页执行时间: " + (end - start) + "ms");
        return pages;
    }

    /**
     * Same pagination as paginateText, using StaticLayout constructors for systems below API 23;
     * it also handles newer systems when called directly.
     */
    public List<TxtContentBean> paginateTextSDK21(String text, float textSize, int viewPagerWidth, int viewPagerHeight, boolean isVerticalMode) {
        long start = System.currentTimeMillis();
        int width = isVerticalMode ? viewPagerHeight : viewPagerWidth;
        int height = isVerticalMode ? viewPagerWidth : viewPagerHeight;
        TextPaint textPaint = new TextPaint();
        // Here textSize is used directly as pixels, the same as in paginateText above.
        textPaint.setTextSize(textSize);
        // 关闭抗锯齿
        textPaint.setAntiAlias(false);
        int pageStart = 0;
        List<TxtContentBean> pages = new ArrayList<>();
        while (pageStart < text.length()) {
            StaticLayout staticLayout = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the longer constructor is used, with no ellipsizing and ellipsis
                // width 0.
                staticLayout = new StaticLayout(text, pageStart, text.length(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, null, 0);
            } else {
                staticLayout = new StaticLayout(text, pageStart, text.length(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
            // 当到达页面高度之前的这一行是页面中最后一行
            int lineForPage = staticLayout.getLineForVertical(height);
            // getLineForVertical returns the line containing y equal to the page height, so that
            // line may extend past the bottom; the clamp keeps the index within the line count.
            if (lineForPage >= staticLayout.getLineCount()) {
                lineForPage = staticLayout.getLineCount() - 1;
            }
            // 当前页的结束位置
            int lineEnd = staticLayout.getLineEnd(lineForPage);
            // 把当前页面的文本添加到pages列表中
            String temp = text.substring(pageStart, lineEnd);
            // Unlike paginateText, kept pages are trimmed, so leading and trailing spaces and
            // newlines are dropped from each page.
            if (!StringUtils2.isEmpty(temp.trim())) {
                pages.add(new TxtContentBean(temp.trim(), textSize));
            }
            // 更新下一页的开始索引为当前页的结束索引
            pageStart = lineEnd;
        }
        long end = System.currentTimeMillis();
        Logger.d("方法执行时间: " + (end - start) + "毫秒");
        return pages;
    }

    public static double mmToPx(double mm, double dpi) {
        // 25.4 mm is one inch, so 25.4 mm at 300 dpi gives 300 px.
        return mm / 25.4 * dpi;
    }

    public float mmToPx(float mm) {
        // Uses the horizontal density xdpi, the same value convertPxToMm divides by.
        return mm * (getResources().getDisplayMetrics().xdpi / 25.4f);
    }


    /**
     * Created on the first showFontPop call and reused afterwards.
     */
    public PopupFontSlide mPopupSlideFont;

    public void paperLabelSelect() {
        // Without paper info there is nothing to preselect, so the picker is not opened.
        if (null != componentLabel.getPaperInfo()) {
            Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, componentLabel.getPaperInfo(), true);
            if (null != mSetLabelLauncher) {
                mSetLabelLauncher.launch(intent);
            }
        }
    }


    private void onResultHandle(Intent data) {
        componentLabel.getPaperInfo();
        if (data != null && data.hasExtra("editor_paper_info")) {
            // On API 33 and up the typed getSerializableExtra is used; older systems use the
            // untyped call and a cast.
            PaperInfo paperInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? data.getSerializableExtra("editor_paper_info", PaperInfo.class) : (PaperInfo) data.getSerializableExtra("editor_paper_info");
            componentLabel.setPaperInfo(paperInfo);
            List<String> paperBg = paperInfo.getPaperBg();
            // Only the first background entry is used; an empty or missing list clears the
            // background.
            if (paperBg != null && paperBg.size() > 0) {
                componentLabel.setBgStr(paperBg.get(0));
            } else {
                componentLabel.setBgStr("");
            }
            componentLabel.setPaperCustom(false);
            int labelPaperType = paperInfo.getPaperType();
            // A change of paper type moves the selector back to follow-content.
            if (paperType != labelPaperType) {
                paperSelector.setSelectedRadioId(com.talranex.app.common.R.id.rb_follow_content);
            }
            paperType = labelPaperType;
            componentLabel.setNowPaperType(labelPaperType);
            componentLabel.setLabelPaperType(labelPaperType);
            int labelLength = 0;
            int labelWidth = 0;
            // The stored width becomes labelLength and the stored length becomes labelWidth; the
            // direction check below picks which one is shown as width.
            labelLength = (int) paperInfo.getPaperWidth();
            labelWidth = (int) paperInfo.getPaperLength();
            int lineSelectPaperWidth = 0;
            int lineSelectPaperHeight = 0;
            // For width 40 and length 60, horizontal shows a 60 mm by 40 mm label and vertical
            // shows 40 mm by 60 mm.
            if (paperInfo.isHorizontalDirection()) {
                lineSelectPaperWidth = labelWidth;
                lineSelectPaperHeight = labelLength;
            } else {
                lineSelectPaperWidth = labelLength;
                lineSelectPaperHeight = labelWidth;
            }
            componentLabel.setLabelWidth(lineSelectPaperWidth);
            componentLabel.setLabelHeight(lineSelectPaperHeight);
            componentLabel.changePaperTypeName();
            // Repagination starts only after the new width, height and type are set, so pages use
            // the new size.
            componentLabel.notifyPaperChange(componentLabel.getBgStr());
            if (null != paperSelector)
                paperSelector.updatePaperSelectorByLabel(constraintGuidePage, paperInfo, paperType, mLineSelectLabelPaper, lineSelectPaperHeight, lineSelectPaperWidth);
            // The direction row is shown for every non-continuous paper and hidden for continuous
            // paper.
            if (paperType != new PaperTypeContinuous().getType()) {
                if (componentLabel.getLineDirection() != null) {
                    componentLabel.getLineDirection().setVisibility(View.VISIBLE);
                }
            } else {
                if (componentLabel.getLineDirection() != null) {
                    componentLabel.getLineDirection().setVisibility(View.GONE);
                }
            }
        }
    }
}
