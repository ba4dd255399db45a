/*
 * Builds the document print preview. A batch of page images (image files, or PDF items recorded by
 * content hash) is loaded into BitmapPair pages, shown in a pager with an index strip, fitted to
 * the chosen label paper, and then shared as a PDF or handed to the print screen. Loading starts
 * when the toolbar reports its paper info, which posts handlerBatchFilePDF; getPngPath decodes the
 * files, and initPDF sends a message to the main handler that refits every page to the label,
 * which then schedules refreshUIRunnable. pageList, currentPosition, paperType and the toolbar's
 * per-page heights list are shared by many callbacks, so page reloads reset them together. Methods
 * annotated @MainThread or @IOThread run their bodies through a lazily built AopJoinPoint rather
 * than directly.
 */
package com.galnotra.android.edit.ui.pdf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.data.BitmapPair;
import com.talranex.data.FileItemBean;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.NoSwipeViewPager;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.ExcelParser;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.view.PaperSelectorView;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.center.blurview.ShapeBlurView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

import app.annotation.TypeId;
import app.bluetooth.impl.BTPrinterManager;
import callback.RatioFinishListener;
import app.digest.DigestUtil;
import app.id.IdWorker;
import app.imageproc.ImageFilters;
import app.callback2.DeleteListener;
import log.Logger;
import printer.DeviceManager;
import printer.PrinterManager;
import toast.ToastUtils;
import util.StringUtils2;

/**
 * The activity is itself the click listener for the share, reset and print buttons, and onClick
 * tells them apart by view id.
 */
@TypeId(ClickConstants.DOCUMENT_PREVIEW_ACTIVITY_STATISTIC_KEY)
public class PDFPreviewActivity extends BaseActivity implements View.OnClickListener {

    private final AppExecutors appExecutors = new AppExecutors();
    private ConstraintLayout constraintGuidePage;
    /**
     * Posted 200 ms after a page reports onAllPaperChanged. It hands pageList back to the
     * component and rebinds the pager. Unless the device uses pocket commands, it then reapplies
     * intelligent cutting 200 ms later through run() and sets the drag and zoom mode after 50 ms.
     * On pocket-command devices it only closes the loading dialog.
     */
    private final Runnable refreshUIRunnable = () -> {
        // 更新 pdfHeaderComponent 的数据并刷新 UI
        this.component.setPageList(this.pageList);
        setupViewPagerListener(this.component);
        this.component.setOffscreenPageLimit(); // 设置预加载页面数量


        // Pocket-command devices get no cutting pass and no drag mode change here. Their page size
        // comes from the printer picture size in the handler.
        if (!DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
            this.handler.postDelayed(this::run, 200);

            delaySetImageViewDrag(50);
        } else {
            dismissMessageDialog();
        }
    };
    private PaperSelectorView paperSelector;
    private ConstraintLayout mLienRectangleCropping;
    private Switch mSwitchIntelligentCutting;
    private ViewGroup viewGroupLabel;
    private ViewPagerIndexComponent<BitmapPair> indexComponent;
    private NoSwipeViewPager viewPager;
    private PDFHeaderPageComponent component;
    /**
     * The pages currently shown. Each BitmapPair is built from the source bitmap and the processed
     * one, which is auto-cropped when intelligent cutting is on. The list is cleared and refilled
     * by getPngPath and by the edit, crop, filter and split results. It can also be replaced
     * outright by a subList (over 100 files) or by the component's list in onFinishRatio, so code
     * should not keep references to an old instance.
     */
    private List<BitmapPair> pageList = new ArrayList<>(); // 页面列表

    /**
     * Source image files in page order. Printing uses them directly when the pages were neither
     * edited nor rendered for continuous paper. They are trimmed to 100 together with pageList.
     */
    private List<File> picturePaths = new ArrayList<>(); // 图片列表
    private List<FileItemBean> allLocalPaths = new ArrayList<>();

    private List<File> allLocalPngs = new ArrayList<>();
    /**
     * Input kind read from the launch extra "png_type_path": 1 means a list of PDF items, 2 means
     * a list of image files. It also decides which source extras the print screen receives.
     */
    private int pngType;
    private int contrast = 50;
    private int brightness = 50;
    private int imageMode = 0;
    /**
     * SHA-256 hex of each PDF item in a pngType 1 batch, filled in handlerBatchFilePDF in list
     * order.
     */
    private List<String> pdfBitmapFolderNames = new ArrayList<>();
    private LinearLayout mLineSelectLabelPaper;
    /**
     * Kept in a field so the handler can detach it while restoring the saved switch state and then
     * reattach it. Otherwise the restore would write the preference again and reprocess every
     * page.
     */
    private CompoundButton.OnCheckedChangeListener intelligentCuttingListener;
    private PdfPreviewToolbar componentLabel;
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private ActivityResultLauncher<Intent> editActivityLauncher;
    private float mPaperHeight;
    /**
     * Paper kind used by the height-mode checks, compared against the continuous type. It starts
     * as the gap type and changes through the toolbar's paper buttons or the paper returned by the
     * label picker.
     */
    private int paperType = new PaperTypeGap().getType();//标签，连续
    private String printHistoryPath;
    private String mPaperBg = "";
    // 标记用户是否正在拖动 SeekBar
    private boolean isUserSeeking = false;

    /**
     * Continuous paper type code, read once. The same value is also obtained inline through new
     * PaperTypeContinuous().getType() in many places.
     */
    private static final int TYPE_CONTINUOUS = new PaperTypeContinuous().getType();

    /**
     * Shared id source appended to generated JPEG and PDF file names, so names from different runs
     * do not repeat the same pattern.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);

    /**
     * Main-thread handler whose messages carry no data. Each message means "fit every page to the
     * current label again". It shows the loading dialog, picks the label size, restores the
     * cutting switch, then calls onPaperChangeAsync once per page. It also runs every delayed
     * runnable posted in this class.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            float labelWidth = componentLabel.labelWidth();
            float labelHeight = componentLabel.labelHeight();
            showMessageDialog();
            // Pocket-command devices ignore the toolbar's label size. They use the printer's
            // picture width and height, converted to pixels by calculatePxValue.
            if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                int printPictureWidth = DeviceManager.getInstance(mContext).getDevices().getPrintPictureWidth();
                int printPictureHeight = DeviceManager.getInstance(mContext).getDevices().getPrintPictureHeight();
                labelWidth = ViewContentManager.getInstance(PDFPreviewActivity.this).calculatePxValue(printPictureWidth);
                labelHeight = ViewContentManager.getInstance(PDFPreviewActivity.this).calculatePxValue(printPictureHeight);
            }

            if (!DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                // The switch is restored from "is_pdf_intelligent_cutting" (default false) with
                // its listener detached, so restoring neither saves the value again nor starts a
                // cutting pass.
                boolean isChecked = PreferenceStore.getInstance().getBoolean("is_pdf_intelligent_cutting", false);
                mSwitchIntelligentCutting.setOnCheckedChangeListener(null);
                mSwitchIntelligentCutting.setChecked(isChecked);
                mSwitchIntelligentCutting.setOnCheckedChangeListener(intelligentCuttingListener);
            }

            // Number of async jobs passed to each call, so the component can tell when the last
            // one finishes. Continuous paper counts stored heights, other paper counts pages. With
            // zero jobs no completion callback can arrive, so the dialog is closed here.
            int size = componentLabel.getLabelType() == TYPE_CONTINUOUS ? componentLabel.getHeights().size() : pageList.size();
            if (size == 0) {
                dismissMessageDialog();
            }
            // Continuous paper fits each page to its own stored height at the label width. Other
            // paper gives every page the same label width and height. In both branches every
            // finished batch posts refreshUIRunnable.
            if (componentLabel.getLabelType() == TYPE_CONTINUOUS) {
                List<Integer> heights = componentLabel.getHeights();
                for (int i = 0; i < heights.size(); i++) {
                    int height = heights.get(i);
                    component.onPaperChangeAsync(labelWidth, height, componentLabel.getBgStr(), i, size, new PDFHeaderPageComponent.OnAllPaperChangedListener() {
                        @Override
                        public void onAllPaperChanged() {
                            handler.postDelayed(refreshUIRunnable, 200);
                        }
                    });
                }
            } else {
                for (int i = 0; i < pageList.size(); i++) {
                    component.onPaperChangeAsync(labelWidth, labelHeight, componentLabel.getBgStr(), i, size, new PDFHeaderPageComponent.OnAllPaperChangedListener() {
                        @Override
                        public void onAllPaperChanged() {
                            handler.postDelayed(refreshUIRunnable, 200);
                        }
                    });
                }
            }

        }
    };

    /**
     * Pager index whose stored height is used in continuous mode. It is reset to 0 whenever pages
     * are reloaded and updated by onPageChanged.
     */
    private int currentPosition = 0;

    /**
     * Draws the first-run paper-setting guide. The real PaperSelectorView is lifted out of its
     * parent into a gray card on the guide overlay, placed at the selector's old position. An
     * empty view of the same size takes its place so the surrounding layout does not shift. The
     * overlay and the card's touch view swallow all touches, so only the hint's button responds.
     */
    private void addPaperSelectorView(float x, float y, int width, int height, PaperSelectorView paperSelectorView) {
        constraintGuidePage.setOnTouchListener((v, event) -> true);
        // Converts the screen y from guidePaperSelector into overlay coordinates by removing the
        // status bar height. For example, screen y 400 with a 60 px status bar places the card at
        // 340.
        y = y - ScreenUtils.getStatusBarHeight();
        // 创建引导页中承载纸张选择器的容器
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ConstraintLayout inflate = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        inflate.setBackgroundResource(R.drawable.bg_round_gray);
        inflate.setId(View.generateViewId());
        inflate.setLayoutParams(new ViewGroup.LayoutParams(
                width,
                height
        ));
        FrameLayout editMainLayout = inflate.findViewById(R.id.container_edit_main_layout);
        inflate.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> true);
        int paperSelectorHeight = paperSelectorView.getHeight();
        //在原位置设置占位 View
        View placeHolderView = new View(mContext);
        placeHolderView.setLayoutParams(new ViewGroup.LayoutParams(
                paperSelectorView.getLayoutParams().width, // 使用原始视图的宽度
                paperSelectorHeight
        ));

        // 替换原 PaperSelectorView 位置
        ViewGroup parent = (ViewGroup) paperSelectorView.getParent();
        // When the selector has no parent, no placeholder is inserted, and the OK handler below
        // skips putting it back.
        if (parent != null) {
            parent.removeView(paperSelectorView); // 移除原视图
            parent.addView(placeHolderView); // 将占位视图添加到父视图
        }

        // 将原 PaperSelectorView 添加到 editMainLayout 中
        editMainLayout.addView(paperSelectorView);

        constraintGuidePage.addView(inflate);
        // 设置位置
        inflate.setX(x); // 根据需求设定位置
        inflate.setY(y);

        int yHint = DensityUtils.dp2px(50);

        // 添加提示文本（可选）
        View hintLeftView = inflater.inflate(R.layout.hint_custom_image_left_view, null);
        hintLeftView.setId(View.generateViewId());
        AppCompatButton hintMoreBtnOk = hintLeftView.findViewById(R.id.hint_more_btn_ok);
        TextView textView = hintLeftView.findViewById(R.id.text_view);
        hintMoreBtnOk.setText(com.talranex.resources.R.string.str_i_got_it);
        textView.setText(com.talranex.resources.R.string.str_paper_setting);
        // OK stores "guide_paper_setting", hides the overlay, card and hint, and puts the selector
        // back in its original parent. It is appended there, then the placeholder is removed.
        // Finally it chains to the auto-crop guide if that guide has not been seen.
        hintMoreBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_paper_setting", true);
                constraintGuidePage.setVisibility(View.GONE);
                inflate.setVisibility(View.GONE);
                hintLeftView.setVisibility(View.GONE);
                if (parent != null) {
                    if (paperSelectorView.getParent() != null)
                        ((ViewGroup) paperSelectorView.getParent()).removeView(paperSelectorView);
                    parent.addView(paperSelectorView);
                    parent.removeView(placeHolderView);
                }
                isShowDisplayGuidePage();
            }
        });
        constraintGuidePage.addView(hintLeftView);
        // 测量视图以获取宽高
        DisplayMetrics metrics = new DisplayMetrics(); // 获取屏幕宽高
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // The hint is measured with UNSPECIFIED specs because it has not been laid out yet. Its
        // measured width centers it: a 1080 px screen and a 600 px hint give x = 240. Its top sits
        // 50 dp below the card's top.
        hintLeftView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 计算居中位置
        float centerX = (screenWidth - hintLeftView.getMeasuredWidth()) / 2f; // 横向居中

        hintLeftView.setX(centerX);
        hintLeftView.setY(y + yHint);
    }

    /**
     * Copies a whole file through NIO channels starting at offset 0, truncating any existing
     * target. Both streams and both channels close even when the transfer throws, and the
     * IOException reaches the caller.
     */
    private void copyFile(File sourceFile, File targetFile) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             FileOutputStream outputStream = new FileOutputStream(targetFile);
             FileChannel sourceChannel = inputStream.getChannel();
             FileChannel targetChannel = outputStream.getChannel()) {
            targetChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        }
    }

    /**
     * Waits for one global layout pass so the selector has a real screen position and size. It
     * removes the listener at once so it fires a single time, then shows the overlay and builds
     * the guide card there.
     */
    private void guidePaperSelector() {
        if (paperSelector != null) {
            paperSelector.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    paperSelector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (paperSelector != null) {
                        int[] location = new int[2];
                        paperSelector.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        int width = paperSelector.getWidth();
                        int height = paperSelector.getHeight();
                        constraintGuidePage.setVisibility(View.VISIBLE);
                        addPaperSelectorView(x, y, width, height, paperSelector);
                    }
                }
            });
        }
    }


    /**
     * Draws the first-run auto-crop guide over the draggable cutting card. A copy of the card,
     * with its own switch set to the real switch's state, is placed 5 dp up and left of the given
     * screen point. A hint with an OK button is centered horizontally 50 dp lower. As in the paper
     * guide, the status bar height is removed from y first.
     */
    public void addAutoCropView(float x, float y) {
        constraintGuidePage.setOnTouchListener((v, event) -> true);
        y = y - ScreenUtils.getStatusBarHeight();// 减去状态栏高度
        // 创建智能裁剪引导视图
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.custom_guide_page_cropping_view, null);
        Switch switchIntelligentCutting = inflate.findViewById(R.id.switch_intelligent_cutting);
        if (mSwitchIntelligentCutting != null)
            switchIntelligentCutting.setChecked(mSwitchIntelligentCutting.isChecked());
        inflate.setId(View.generateViewId());

        constraintGuidePage.addView(inflate);
        // 设置位置
        inflate.setX(x - DensityUtils.dp2px(5)); // 根据需求设定位置
        inflate.setY(y - DensityUtils.dp2px(5));

        int yHint = DensityUtils.dp2px(50);

        // 添加提示文本（可选）
        View hintLeftView = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        hintLeftView.setId(View.generateViewId());
        AppCompatButton hintMoreBtnOk = hintLeftView.findViewById(R.id.hint_more_btn_ok);
        TextView textView = hintLeftView.findViewById(R.id.text_view);

        // Widens the hint's inner box to 250 dp and sets an 80 dp right margin on its arrow image.
        // Each change applies only when that view's layout params support margins.
        LinearLayoutCompat innerLayout = hintLeftView.findViewById(R.id.inner_layout);
        ViewGroup.LayoutParams layoutParams = innerLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.width = DensityUtils.dp2px(250);  // 设置宽度为 250dp
            innerLayout.setLayoutParams(marginParams); // 更新布局参数
        }

        ImageView lineMoreText = hintLeftView.findViewById(R.id.line_more_text);
        ViewGroup.LayoutParams lineMoreTextParams = lineMoreText.getLayoutParams();
        if (lineMoreTextParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lineMoreTextParams;
            marginParams.rightMargin = DensityUtils.dp2px(80);  // 设置右边距为 80dp
            lineMoreText.setLayoutParams(marginParams); // 更新布局参数
        }

        hintMoreBtnOk.setText(com.talranex.resources.R.string.button_ok);
        textView.setText(com.talranex.resources.R.string.str_guide_auto_crop);
        hintMoreBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "guide_intelligent_cutting" so isShowDisplayGuidePage skips this guide
                // next time. Unlike the paper guide, nothing is moved back because the real card
                // never left its place.
                PreferenceStore.getInstance().put("guide_intelligent_cutting", true);
                constraintGuidePage.setVisibility(View.GONE);
                inflate.setVisibility(View.GONE);
                hintLeftView.setVisibility(View.GONE);
            }
        });
        constraintGuidePage.addView(hintLeftView);
        // 测量视图以获取宽高
        DisplayMetrics metrics = new DisplayMetrics(); // 获取屏幕宽高
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        hintLeftView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 计算居中位置
        float centerX = (screenWidth - hintLeftView.getMeasuredWidth()) / 2f; // 横向居中

        hintLeftView.setX(centerX);
        hintLeftView.setY(y + yHint);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdf_preview;
    }

    /**
     * Finds the views and builds the header pager component before the bottom toolbar. The order
     * matters because initBottomControl wires the toolbar to that component. It then registers two
     * result launchers, one for the label-paper picker and one for the picture editor. The guide
     * overlay swallows touches from the start, so nothing beneath it reacts while a guide is
     * visible.
     */
    @Override
    public void initView() {

        constraintGuidePage = findViewById(R.id.constraint_guide_page);
        constraintGuidePage.setOnTouchListener((v, event) -> true);

        UmengDocumentPrintReportUtils.getInstance().setModuleType("file_print");
        View tvLineShare = findViewById(R.id.iv_share);
        tvLineShare.setOnClickListener(this);
        View tvLineReset = findViewById(R.id.iv_reset);
        tvLineReset.setOnClickListener(this);
        paperSelector = findViewById(R.id.paper_selector);
        indexComponent = findViewById(R.id.act_pdf_vp_indexLayout);
        viewPager = findViewById(R.id.viewPager);
        viewGroupLabel = findViewById(R.id.menu_bottom_label);
        ImageView ivCropHelp = findViewById(R.id.iv_crop_help);
        ivCropHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraintGuidePage.setVisibility(View.VISIBLE);
                guidePaperAutoCrop();
            }
        });

        // Configures the blur panel: blur mode 0, corner radius from the fab_size_normal
        // dimension, blur radius 10, and a down-sample factor of 1, which keeps full resolution.
        ShapeBlurView blur_behind_view = findViewById(R.id.blur_behind_view);
        blur_behind_view.refreshView(ShapeBlurView.build(this)
                .setBlurMode(0)
                .setCornerRadius(0.0f, 1.0f, 2.0f, 3.0f)
                .setCornerRadiusDimen(com.talranex.resources.R.dimen.fab_size_normal)
                .setBlurRadius(10f)
                .setDownSampleFactor(1f));

        initTopControl();

        initBottomControl();

        mLineSelectLabelPaper = findViewById(R.id.line_select_label_paper);


        // Tapping the selector opens the paper selector overlay through switchPaper rather than a
        // separate screen.
        paperSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPaper();
            }
        });

        // Only RESULT_OK from the label picker is handled; the returned intent goes to
        // onResultHandle, which applies the chosen paper.
        mSetLabelLauncher = mContext.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        onResultHandle(data);
                    }
                }
        );
        // Handles the result of the picture editor. The returned ids name cached bitmaps that are
        // loaded asynchronously. A null intent is ignored. An empty id list leaves the current
        // pages untouched, although currentPosition is still reset to 0.
        editActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (null == data) return;
                        ArrayList<String> bitmapIdList = data.getStringArrayListExtra("bitmap_id_list");
                        // The result list starts with one null per id, so each callback can store
                        // its bitmap at its own index. Page order then survives any completion
                        // order: if id 2 finishes before id 0, it still lands at index 2.
                        List<Bitmap> loadedBitmaps = new ArrayList<>(Collections.nCopies(bitmapIdList.size(), null));
                        AtomicInteger counter = new AtomicInteger(0);
                        currentPosition = 0;
                        if (!bitmapIdList.isEmpty()) {
                            pageList.clear();
                            showMessageDialog();
                            for (int i = 0; i < bitmapIdList.size(); i++) {
                                int index = i; // 捕获当前索引
                                BitmapCacheHelper.loadBitmap(
                                        this,
                                        bitmapIdList.get(i),
                                        bitmap -> {
                                            if (bitmap != null) {
                                                loadedBitmaps.set(index, bitmap); // 按原始顺序存储
                                            }
                                            // 检查是否全部加载完成
                                            if (counter.incrementAndGet() == bitmapIdList.size()) {
                                                // 所有Bitmap加载完成后，按原始顺序处理
                                                dismissMessageDialog();
                                                // Runs once, when the counter reaches the id count;
                                                // failed loads count too, so one failure cannot
                                                // stall the rebuild. Null slots are skipped. With
                                                // intelligent cutting on, each kept page gets an
                                                // auto-cropped display bitmap. The pager views are
                                                // then cleared and both the component and the
                                                // toolbar receive the new list.
                                                for (int j = 0; j < loadedBitmaps.size(); j++) {
                                                    Bitmap mutableBitmap = loadedBitmaps.get(j);
                                                    if (mutableBitmap == null) {
                                                        continue;
                                                    }
                                                    Bitmap processedBitmap = mutableBitmap;
                                                    if (mSwitchIntelligentCutting != null && mSwitchIntelligentCutting.isChecked()) {
                                                        processedBitmap = ImageFilters.autoCropWhiteBorders(mutableBitmap, true);

                                                    }
                                                    pageList.add(new BitmapPair(mutableBitmap, processedBitmap));

                                                }
                                                viewPager.removeAllViews();
                                                component.setPageList(pageList);
                                                componentLabel.setPageList(pageList);
                                                setupViewPagerListener(component);
                                                component.setOffscreenPageLimit(); // 设置预加载页面数量

                                            }
                                        }
                                );
                            }
                        }

                    }
                }
        );

    }

    /**
     * Creates the header component over the pager and its index strip and wires its callbacks back
     * into this activity. Finished ratio pages replace pageList, deletions trim pageList, the size
     * map and the heights, bitmap updates keep the toolbar's per-page heights in sync, and page
     * changes move currentPosition. It also makes the cutting-switch card draggable.
     */
    private void initTopControl() {
        // 上部view设置滑动
        component = new PDFHeaderPageComponent(indexComponent, mContext, viewPager);
        component.setRatioBitmapFinishListener(new RatioFinishListener() {
            @Override
            public void onFinishRatio(List<BitmapPair> pages) {
                Logger.d("onFinishRatio:" + pages.size());
                pageList = pages;
                component.setPageList(pages);
                componentLabel.setRatioPageList(pages);
                component.refresh();
                if (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType() || paperSelector.getRadioGroupHeight() == null) {
                    if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                        // 更新所有页面的 Bitmap
                        for (int i = 0; i < pages.size(); i++) {
                            Bitmap normalBitmap = pages.get(i).getCurrentBitmap();
                            component.updateBitmap(0, normalBitmap, componentLabel.labelWidth(), componentLabel.labelHeight(), i);
                        }
                    }
                }
            }
        });
        // Removes the deleted page from pageList only when the index exists. For example, deleting
        // position 5 with 3 pages leaves the list unchanged.
        component.setOnDeleteListener(new DeleteListener() {
            @Override
            public void onDelete(int position) {
                if (pageList != null) {
                    if (pageList.size() > position) {
                        pageList.remove(position);
                    }
                }
            }
        });
        // 设置 Bitmap 更新回调
        component.setOnBitmapUpdateListener(new PDFHeaderPageComponent.OnBitmapUpdateListener() {
            @Override
            public void onBitmapUpdated(int position, int scaledHeight, int pageIndex) {
                if (componentLabel.getHeights() != null) {
                    if (componentLabel.getHeights().size() > pageIndex) {
                        if (componentLabel.getHeights().get(pageIndex) != scaledHeight) {
                            componentLabel.getHeights().set(pageIndex, scaledHeight);
                        }
                    }
                }
                if (pageIndex == position) {
                    updateLabelSizeText((int) componentLabel.labelWidth(), scaledHeight, componentLabel.getLabelType());
                }
            }
        });
        // 智能裁减
        mLienRectangleCropping = findViewById(R.id.lien_rectangle_cropping);
        // Drag handler for the cutting card. On down it stores the offset between the view
        // position and the finger. On move it places the view at finger plus offset, clamped
        // inside the parent: with a 1080 px wide parent and a 200 px card, a target x of 950
        // becomes 880 and a negative x becomes 0. A zero animation duration makes each move
        // immediate.
        mLienRectangleCropping.setOnTouchListener(new View.OnTouchListener() {
            // 存储手指按下时的偏移量
            private float xDelta, yDelta;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 计算手指按下时相对于视图的偏移量
                        xDelta = view.getX() - event.getRawX();
                        yDelta = view.getY() - event.getRawY();
                        return true; // 返回true表示事件已处理
                    case MotionEvent.ACTION_MOVE:
                        View parent = (View) view.getParent(); // 获取父布局
                        float parentWidth = parent.getWidth();
                        float parentHeight = parent.getHeight();
                        // 移动视图，新的位置 = 手指当前位置 + 按下时的偏移量
                        float x = event.getRawX() + xDelta;
                        float y = event.getRawY() + yDelta;

                        if (x < 0) {
                            x = 0;
                        } else if (x + view.getWidth() > parentWidth) {
                            x = parentWidth - view.getWidth();
                        }
                        // 防止上下出界
                        if (y < 0) {
                            y = 0;
                        } else if (y + view.getHeight() > parentHeight) {
                            y = parentHeight - view.getHeight();
                        }
                        // 更新视图位置
                        view.animate()
                                .x(x)
                                .y(y)
                                .setDuration(0)
                                .start();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                }
                return false;
            }
        });

        component.setOnPageChangedListener(new PDFHeaderPageComponent.PageEventListener() {
            @Override
            public void onDeletePage(int position) {
                if (component.getPaperSizeMap().size() > position) {
                    component.getPaperSizeMap().remove(position);
                }
                List<Integer> heights = componentLabel.getHeights();
                if (heights.size() > position) {
                    heights.remove(position);
                }
                // Custom mode uses the typed value. Text that is not an integer keeps the label
                // height, so "abc" with a 30 mm label gives 30. Every remaining page gets that
                // height, and the label height is set to it after the refit starts.
                if (paperSelector.getSelectedRadioButtonIndex() == 2) {
                    int height = (int) componentLabel.labelHeight();
                    String text = paperSelector.getTvCustomValue();
                    try {
                        height = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < heights.size(); i++) {
                        heights.set(i, height);
                    }
                    updateLabelSizeText((int) componentLabel.labelWidth(), height, componentLabel.getLabelType());
                    component.onPaperChange(componentLabel.labelWidth(), height, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {

                        @Override
                        public void onPaperChanged(float width, float height, String paperBg) {
                            delaySetImageViewDrag(50);
                        }
                    });
                    componentLabel.setLabelHeight(height); // 动态设置标签高度
                } else if (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType()
                        || paperType == new PaperTypeContinuous().getType() && paperSelector.getRadioGroupHeight() == null) {
                    // Follow-content mode. On continuous labels the removed index may now be past
                    // the end, so it is clamped: 3 remaining heights and position 3 becomes 2.
                    // With no heights left the size label shows height 0. Each remaining page is
                    // then refitted with its own stored height.
                    int height = (int) componentLabel.labelHeight();
                    if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                        if (heights.isEmpty()) {
                            height = 0;
                        } else {
                            if (position >= heights.size()) {
                                position = heights.size() - 1;
                            }
                            if (position < 0) {
                                position = 0;
                            }
                            height = heights.get(position);
                        }
                    }
                    updateLabelSizeText((int) componentLabel.labelWidth(), height, componentLabel.getLabelType());
                    for (int i = 0; i < heights.size(); i++) {
                        component.onPaperChange(componentLabel.labelWidth(), heights.get(i), componentLabel.getBgStr(), i, new PDFHeaderPageComponent.OnPaperChangedListener() {
                            @Override
                            public void onPaperChanged(float width, float height, String paperBg) {
                                delaySetImageViewDrag(50);
                            }
                        });
                    }
                } else {
                    // Fixed-size mode uses the selector's paper height, or the label height when
                    // that is 0. Nothing changes when the result is not positive.
                    int paperSizeHeight = paperSelector.getPaperSizeHeight();
                    if (paperSizeHeight == 0)
                        paperSizeHeight = (int) componentLabel.labelHeight();
                    if (paperSizeHeight > 0) {
                        for (int i = 0; i < heights.size(); i++) {
                            heights.set(i, paperSizeHeight);
                        }
                        componentLabel.setLabelHeight(paperSizeHeight); // 动态设置标签高度
                        updateLabelSizeText((int) componentLabel.labelWidth(), paperSizeHeight, componentLabel.getLabelType());
                        component.onPaperChange(componentLabel.labelWidth(), paperSizeHeight, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {
                            @Override
                            public void onPaperChanged(float width, float height, String paperBg) {
                                delaySetImageViewDrag(50);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageChanged(int position, Bitmap scaleBitmap) {
                if (componentLabel.getHeights() != null && componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                    if (componentLabel.getHeights().size() > position) {
                        int pageSizeHeight = componentLabel.getHeights().get(position);
                        updateLabelSizeText((int) componentLabel.labelWidth(), pageSizeHeight, componentLabel.getLabelType());
                    }
                }
                currentPosition = position;
            }
        });
    }

    // 获取绑定的滑动Indicator，设置PDF图片左右滑动
    private void setupViewPagerListener(PDFHeaderPageComponent component) {
        component.bindViewPaperAndDataList(new ViewPagerIndexComponent.OnPaperChangeListener() {
            @Override
            public void onPaperChange(int position) {
            }
        });
    }

    /**
     * Applies the paper returned by the label picker; without "editor_paper_info" nothing changes.
     * It stores the info and the first background URL (or an empty string when there is none), and
     * marks the paper as not custom. When the paper type differs from paperType, the selector is
     * reset to its follow-content radio. Continuous paper recomputes every page height for the new
     * width before the label size, selector, size text and page refit are updated.
     */
    private void onResultHandle(Intent data) {
        PaperInfo paperInfo = componentLabel.getPaperInfo();
        if (data != null && data.hasExtra("editor_paper_info")) {
            // Android 13 and later use the typed getSerializableExtra overload; older versions
            // cast the untyped result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            componentLabel.setPaperInfo(paperInfo);
            List<String> paperBackgrounds = paperInfo.getPaperBg();
            if (paperBackgrounds != null && paperBackgrounds.size() > 0) {
                String logoUrl = paperBackgrounds.get(0);
                componentLabel.setBgStr(logoUrl);
            } else {
                componentLabel.setBgStr("");
            }
            componentLabel.setPaperCustom(false);

            int paperPageType = paperInfo.getPaperType();
            if (paperType != paperPageType) {
                paperSelector.setSelectedRadioId(R.id.rb_follow_content);
            }
            paperType = paperPageType;
            componentLabel.setNowPaperType(paperType);

            float paperLength = paperInfo.getPaperLength();
            float paperWidth = paperInfo.getPaperWidth();
            int length = (int) paperLength;
            int width = (int) paperWidth;
            // Horizontal paper swaps the two sizes. Length 30 and width 40 become length 40 and
            // width 30, so width is always the across-the-printhead size used below.
            if (paperInfo.isHorizontalDirection()) {//是否是横向方式
                length = (int) paperWidth;
                width = (int) paperLength;
            }

            if (paperType == new PaperTypeContinuous().getType()) {
                componentLabel.setHeights(new ArrayList<>(componentLabel.getScaledHeights(component.getPageList(), width)));
            }

            componentLabel.setLabelWidth(width);
            componentLabel.setLabelHeight(length);
            componentLabel.changePaperTypeName();
            componentLabel.notifyPaperChange(componentLabel.getBgStr());
            // 更新纸张状态
            if (paperSelector != null) {
                boolean isLabelType = paperType == new PaperTypeContinuous().getType();
                boolean isRadioChecked = (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType());

                // In continuous follow-content mode, the current page's own height replaces the
                // paper length before the selector, size text and refit use it.
                if (isLabelType && isRadioChecked) {
                    List<Integer> list = componentLabel.getHeights();
                    if (list != null && list.size() > currentPosition) {
                        length = list.get(currentPosition);
                        componentLabel.setLabelHeight(length);
                    }
                }
                paperSelector.updatePaperSelectorByLabel(constraintGuidePage, paperInfo, paperType, mLineSelectLabelPaper, length, width);

                updateLabelSizeText((int) componentLabel.labelWidth(), length, componentLabel.getLabelType());
                component.onPaperChange(componentLabel.labelWidth(), length, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {

                    @Override
                    public void onPaperChanged(float width, float height, String paperBg) {
                        delaySetImageViewDrag(50);
                    }
                });
            }

        }
    }


    /**
     * Reads the launch extras once the toolbar has its paper info. pngType 1 expects FileItemBean
     * items under "pdf_path"; it only records each file's SHA-256 and shows the loading dialog.
     * pngType 2 expects image files under "png_path", decodes them through getPngPath and sets the
     * title. With no extras, or any other pngType, nothing is loaded.
     */
    private void handlerBatchFilePDF() {
        // 批量处理文件
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        pngType = bundle.getInt("png_type_path", 0);
        if (pngType == 1) {
            allLocalPaths = (ArrayList<FileItemBean>) bundle.getSerializable("pdf_path");
            if (!allLocalPaths.isEmpty()) {
                for (FileItemBean bean : allLocalPaths) {
                    String currentSha256Hex = DigestUtil.getSha256Hex(new File(bean.getFileItem().getFilePath()));
                    Logger.d("file size:" + FileUtils.sizeOf(new File(bean.getFileItem().getFilePath())) + "\tname:" + FilenameUtils.getBaseName(bean.getFileItem().getFilePath()) + "------>sha256Hex:" + currentSha256Hex);
                    pdfBitmapFolderNames.add(currentSha256Hex);
                }
                showMessageDialog(com.talranex.resources.R.string.loading);
            }

        } else if (pngType == 2) {
            showMessageDialog(com.talranex.resources.R.string.loading);
            printHistoryPath = bundle.getString("intent_print_history_path");
            Logger.d("printHistoryPath = " + printHistoryPath);
            allLocalPngs = (ArrayList<File>) bundle.getSerializable("png_path");

            getPngPath(allLocalPngs);
            // The title comes from the print-history file's extension when a history path is
            // given. Otherwise it comes from the picked files' suffix, after
            // OssFileManager.removeDots, when all suffixes match, or a generic document title when
            // they differ. With no file list at all the title is left unchanged.
            if (!StringUtils2.isEmpty(printHistoryPath)) {
                String name = OssFileManager.getFileExtension(printHistoryPath);
                Logger.d("name = " + name);
                setTitleText(getFileType(name));
            } else {
                List<FileItemBean> fileNames = (List<FileItemBean>) bundle.getSerializable("file_path");
                if (fileNames != null && fileNames.size() > 0) {
                    boolean allFilesSameType = areFilesOfSameType(fileNames);
                    if (allFilesSameType) {
                        String name = fileNames.get(0).getFileSuffix();
                        name = OssFileManager.removeDots(name);
                        setTitleText(getFileType(name));
                    } else {
                        setTitleText(getString(com.talranex.resources.R.string.str_preview_a_document));
                    }
                }
            }
        }
    }

    /**
     * Resets pages, picture paths, per-page heights, background params and the current position.
     * It restores the label size from the paper info, swapping width and length for horizontal
     * paper. It then decodes each file in order and updates the dialog with the loading text plus
     * "(i/n)". Files that fail to decode are left out of pageList but still appear in
     * picturePaths. A null or empty list stops after the reset, without initPDF.
     */
    private void getPngPath(List<File> allLocalPngs) {
        currentPosition = 0;
        pageList.clear();
        picturePaths.clear();
        if (componentLabel != null) {
            componentLabel.getHeights().clear();
            component.clearPaperBgParamsMap();

            PaperInfo paperInfo = componentLabel.getPaperInfo();
            if (paperInfo != null) {
                int length = (int) paperInfo.getPaperLength();
                int width = (int) paperInfo.getPaperWidth();
                if (paperInfo.isHorizontalDirection()) {//是否是横向方式
                    int temp = length;
                    length = width;
                    width = temp;
                }
                componentLabel.setLabelWidth(width);
                componentLabel.setLabelHeight(length);
            }
        }

        if (allLocalPngs == null || allLocalPngs.size() <= 0) return;
        int size = allLocalPngs.size();
        for (int i = 0; i < size; i++) {
            File imagePath = allLocalPngs.get(i);
            Logger.d("bitmapFolderName  imagePath = " + imagePath);

            Bitmap imageCompressBitmap = BitmapRotateUtil.createBitmapOriginImage(imagePath.getAbsolutePath());
            if (imageCompressBitmap != null) {
                pageList.add(new BitmapPair(imageCompressBitmap, imageCompressBitmap));
            }
            int progress = i + 1;
            updateProgressMessageDialog(getResources().getString(com.talranex.resources.R.string.loading) + "(" + progress + "/" + size + ")");
        }
        picturePaths.addAll(allLocalPngs);
        // Only the first 100 pages and paths are kept: 150 files leave pages 0 to 99, and a toast
        // reports the limit. subList returns views backed by the previous lists rather than new
        // lists.
        if (pageList.size() > 100) {
            pageList = pageList.subList(0, 100);
            picturePaths = picturePaths.subList(0, 100);
            ToastUtils.show(com.talranex.resources.R.string.str_file_limit_for_opening);
        }
        initPDF();
    }

    /**
     * Join point for initPDF, built once under double-checked locking on this activity. The field
     * is volatile so every thread sees the finished object.
     */
    private volatile aop.AopJoinPoint initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "initPDF")
    void initPDF() {
        if (initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
            synchronized (this) {
                if (initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.InitPdfInvoker", PDFPreviewActivity.class, "initPDF", "initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.InitPdfInvoker(), false);
                    initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField = joinPoint;
                }
            }
        }
        initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP")
    void initPDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP() {
        component.initUI();
        componentLabel.setPageList(pageList);
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
        dismissMessageDialog();
        BaseTextView tvTxtTitle = findViewById(R.id.tv_txt_title);
        boolean onlyOnePaper = DeviceManager.getInstance(mContext).getDevices().isOnlyOnePaper();
        if (componentLabel.getLabelType() != new PaperTypeContinuous().getType() && onlyOnePaper) {
            paperSelector.setVisibility(View.GONE);
            tvTxtTitle.setVisibility(View.VISIBLE);
            isShowDisplayGuidePage();
        } else {
            paperSelector.setVisibility(View.VISIBLE);
            tvTxtTitle.setVisibility(View.GONE);
            if (!PreferenceStore.getInstance().getBoolean("guide_paper_setting")) {
                guidePaperSelector();
            } else {
                isShowDisplayGuidePage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BTPrinterManager.getInstance().isConnect()) {
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            printerInfo.setSerialNumber("");
            printerInfo.setRfid("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PdfPreviewToolbar.RequestCodeCrop || requestCode == PdfPreviewToolbar.RequestCodeFilter) {
                componentLabel.setEdit(true);
                initializationSeekBar();
                // Crop and filter return a page count and one file path per page under
                // "pdf_bitmap_key" + i. Intelligent cutting is applied only to crop results.
                int pageSize = data.getIntExtra("pdf_bitmap_size", 0);
                pageList.clear();
                currentPosition = 0;
                for (int i = 0; i < pageSize; i++) {
                    Bitmap bitmap = BitmapRotateUtil.readBitMapARGB_8888(data.getExtras().getString("pdf_bitmap_key" + i));
                    Bitmap processedBitmap = bitmap;
                    if (mSwitchIntelligentCutting != null && mSwitchIntelligentCutting.isChecked() && requestCode == PdfPreviewToolbar.RequestCodeCrop) {
                        processedBitmap = ImageFilters.autoCropWhiteBorders(bitmap, true);
                    }
                    pageList.add(new BitmapPair(bitmap, processedBitmap));
                }
            }
            // Split returns each page as a binder holding a bitmap; missing or recycled bitmaps
            // are skipped. The display copy is mutable and keeps the source config, or uses
            // ARGB_8888 when the config is null. The toolbar then gets the new list, and a handler
            // message refits every page.
            if (requestCode == PdfPreviewToolbar.RequestCodeSplit && data.getExtras() != null) {
                componentLabel.setEdit(true);
                initializationSeekBar();
                int pageSize = data.getIntExtra("pdf_bitmap_size", 0);
                Logger.d("RequestCodeSplit pageSize:" + pageSize);
                List<BitmapPair> splitPages = new ArrayList<>(pageSize);
                for (int i = 0; i < pageSize; i++) {
                    BitmapBinder binder = (BitmapBinder) data.getExtras().getBinder("pdf_bitmap_key" + i);
                    if (binder != null && binder.getBitmap() != null && !binder.getBitmap().isRecycled()) {
                        Bitmap bitmap = binder.getBitmap();
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        Bitmap.Config config = bitmap.getConfig();
                        if (config == null) {
                            config = Bitmap.Config.ARGB_8888;
                        }
                        Bitmap copyBitmap = bitmap.copy(config, true);
                        splitPages.add(new BitmapPair(bitmap, copyBitmap));
                    }
                }
                currentPosition = 0;
                pageList.clear();
                pageList.addAll(splitPages);
                viewPager.removeAllViews();
                componentLabel.setRatioPageList(pageList);
                componentLabel.setPageList(pageList);
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
                dismissMessageDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!paperSelector.hideOverlayAndRestoreLayout(constraintGuidePage, mLineSelectLabelPaper)) {
            super.onBackPressed();
        }
    }

    /**
     * Maps an extension without its dot to a screen title by family: PDF, spreadsheet,
     * word-processing, presentation or plain text. Matching is case-sensitive, so "PDF" falls
     * through to the generic print title. A null name throws, since switch on a String
     * dereferences it.
     */
    public String getFileType(String name) {
        switch (name) {
            case "pdf":
                return getString(com.talranex.resources.R.string.str_title_PDF);
            case "csv":
            case "xls":
            case "xlt":
            case "xlsm":
            case "xlsx":
            case "xltm":
            case "xltx":
                return getString(com.talranex.resources.R.string.str_title_excel);
            case "doc":
            case "dot":
            case "docm":
            case "docx":
            case "dotm":
            case "dotx":
                return getString(com.talranex.resources.R.string.str_title_word);
            case "pot":
            case "pps":
            case "ppt":
            case "potm":
            case "potx":
            case "ppsm":
            case "ppsx":
            case "pptm":
            case "pptx":
                return getString(com.talranex.resources.R.string.str_title_ppt);
            case "txt":
            case "text":
            case "log":
                return getString(com.talranex.resources.R.string.str_title_txt);
            default:
                return getString(com.talranex.resources.R.string.str_file_print);
        }
    }

    /**
     * Returns true when at most one distinct non-null suffix appears. An empty list, or one where
     * every suffix is null, therefore counts as a single type. Suffixes that differ only in case
     * count as different types.
     */
    public boolean areFilesOfSameType(List<FileItemBean> fileNames) {
        Set<String> fileTypes = new HashSet<>();
        for (FileItemBean name : fileNames) {
            String fileType = name.getFileSuffix();
            if (fileType != null) {
                fileTypes.add(fileType);
            }
        }

        return fileTypes.size() <= 1;
    }

    /**
     * Builds the bottom toolbar and connects it to the header component created earlier. The
     * cutting switch saves its state and reprocesses every page. The toolbar's paper-info callback
     * posts handlerBatchFilePDF, so file loading waits for paper data. Paper changes refit the
     * pages, and the edit, reset and print controls lead to the picture editor, the reset dialog
     * and onClick.
     */
    private void initBottomControl() {
        //初始化底部控制条
        mSwitchIntelligentCutting = findViewById(R.id.switch_intelligent_cutting);
        intelligentCuttingListener = (buttonView, isChecked) -> {
            // 当 Switch 状态改变时的处理代码
            PreferenceStore.getInstance().put("is_pdf_intelligent_cutting", isChecked);
            updateBitmapsWithDialog(pageList, viewPager, component, componentLabel, paperSelector, isChecked);
        };

        componentLabel = new PdfPreviewToolbar(viewGroupLabel, mContext, new PdfPreviewToolbar.OnLabelSizeUpdateListener() {
            @Override
            public void onLabelSizeUpdated(float width, float height, int paperType) {
                updateLabelSizeText(width, height, paperType);
            }
        }, new PdfPreviewToolbar.PaperInfoLoadListener() {
            @Override
            public void onPaperInfoLoaded() {
                // Posting, rather than calling directly, lets the toolbar finish its own setup
                // before files start loading.
                handler.post(() -> handlerBatchFilePDF());
            }
        });
        componentLabel.setRatioListener(component);//初始化底部信息
        componentLabel.setListener(component);//设置页面监听
        componentLabel.setPaperChangeListener(new PdfPreviewToolbar.PaperChangeListener() {
            @Override
            public void onButtonId(int buttonID) {
                // A paper button reports its type id. That id becomes paperType and is passed to
                // the toolbar together with the current page index.
                paperType = buttonID;
                componentLabel.setLabelPaperType(paperType, currentPosition);
            }

            @Override
            public void onPaperChange(float width, float height, String paperBg) {
                Logger.d("paperBg:" + paperBg);
                mPaperBg = paperBg;
                mPaperHeight = height;
                if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                    if (componentLabel.getHeights().size() > currentPosition) {
                        mPaperHeight = componentLabel.getHeights().get(currentPosition);
                    }
                }
                if (component != null) {
                    component.onPaperChange(width, mPaperHeight, paperBg, new PDFHeaderPageComponent.OnPaperChangedListener() {
                        @Override
                        public void onPaperChanged(float width, float height, String paperBg) {
                            delaySetImageViewDrag(50);
                        }
                    });
                }
            }
        });
        componentLabel.setOnResetClickListener(new PdfPreviewToolbar.OnResetClickListener() {
            @Override
            public void onResetClicked() {
                showResetDialog();
            }
        });
        componentLabel.setOnLineEditClickListener(new PdfPreviewToolbar.OnLineEditClickListener() {
            @Override
            public void onLineEditClick(View lineEdit) {
                showMessageDialog();
                List<Bitmap> bitmapList = new ArrayList<>();
                for (int i = 0; i < component.getPageList().size(); i++) {
                    bitmapList.add(component.getPageList().get(i).getCurrentBitmap());
                }
                BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, bitmapList, this::launchEditPicture);
            }

            private void launchEditPicture(ArrayList<String> bitmapIdList) {
                mContext.dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", bitmapIdList);
                editActivityLauncher.launch(intent);
            }
        });

        View linePrint = viewGroupLabel.findViewById(R.id.line_print);
        linePrint.setOnClickListener(this);
    }

    /**
     * 再次弹出，是否重置
     */
    private void showResetDialog() {
        // On confirm, pages are rebuilt from the image files in allLocalPngs, the height mode is
        // reapplied, and the continuous-paper flag is cleared. Cancel does nothing.
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_reset_pdf_title)
                .setMessage(com.talranex.resources.R.string.str_reset_pdf_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true).
                setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Logger.d("showResetDialog");
                        getPngPath(allLocalPngs);
                        initializationSeekBar();
                        if (componentLabel != null) {
                            componentLabel.setContinuousPaper(false);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    /**
     * Reapplies the current height mode to every page. Custom mode (radio index 2) uses the typed
     * value, falling back to the label height when it is not an integer. Follow-content on
     * continuous paper computes a per-page height from each page's aspect ratio at the label
     * width. Otherwise the paper size height, or the label height when that is 0, is applied only
     * when positive.
     */
    private void initializationSeekBar() {
        if (paperSelector.getSelectedRadioButtonIndex() == 2) {
            int height = (int) componentLabel.labelHeight();
            String text = paperSelector.getTvCustomValue();
            try {
                height = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < componentLabel.getHeights().size(); i++) {
                componentLabel.getHeights().set(i, height);
            }
            updateLabelSizeText((int) componentLabel.labelWidth(), height, componentLabel.getLabelType());
            component.onPaperChange(componentLabel.labelWidth(), height, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {
                @Override
                public void onPaperChanged(float width, float height, String paperBg) {
                    delaySetImageViewDrag(50);
                }
            });
            componentLabel.setLabelHeight(height); // 动态设置标签高度
        } else if (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType()
                || paperType == new PaperTypeContinuous().getType() && paperSelector.getRadioGroupHeight() == null) {
            // Reached for index 0 on continuous paper, or for continuous paper whose selector has
            // no height radio group. The stored heights are replaced with a fresh copy, and the
            // label shows the height of the page the pager currently displays.
            List<Integer> list = componentLabel.getScaledHeights(component.getPageList(), (int) componentLabel.labelWidth());
            componentLabel.setHeights(new ArrayList<>(list));
            int height = (int) componentLabel.labelHeight();
            int position = viewPager.getCurrentItem();
            if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                if (componentLabel.getHeights().size() > position) {
                    height = componentLabel.getHeights().get(position);
                }
            }

            component.onPaperChange(componentLabel.labelWidth(), height, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {
                @Override
                public void onPaperChanged(float width, float height, String paperBg) {
                    delaySetImageViewDrag(50);
                }
            });

            updateLabelSizeText((int) componentLabel.labelWidth(), height, componentLabel.getLabelType());
        } else {
            int paperSizeHeight = paperSelector.getPaperSizeHeight();
            if (paperSizeHeight == 0)
                paperSizeHeight = (int) componentLabel.labelHeight();
            if (paperSizeHeight > 0) {
                for (int i = 0; i < componentLabel.getHeights().size(); i++) {
                    componentLabel.getHeights().set(i, paperSizeHeight);
                }
                updateLabelSizeText((int) componentLabel.labelWidth(), paperSizeHeight, componentLabel.getLabelType());
                component.onPaperChange(componentLabel.labelWidth(), paperSizeHeight, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {
                    @Override
                    public void onPaperChanged(float width, float height, String paperBg) {
                        delaySetImageViewDrag(50);
                    }
                });
                componentLabel.setLabelHeight(paperSizeHeight); // 动态设置标签高度
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            showMessageDialog(com.talranex.resources.R.string.loading);
            generatePDF();
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Share);
        } else if (id == R.id.iv_reset) {
            showResetDialog();
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Reset);
        } else if (id == R.id.line_print) { //直接打印
            if (pageList != null && pageList.size() > 0) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                cacheProcessBimapList();
            }
        }
    }

    private volatile aop.AopJoinPoint cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "cacheProcessBimapList")
    private void cacheProcessBimapList() {
        if (cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
            synchronized (this) {
                if (cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.CacheProcessBimapListInvoker", PDFPreviewActivity.class, "cacheProcessBimapList", "cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.CacheProcessBimapListInvoker(), false);
                    cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField = joinPoint;
                }
            }
        }
        cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP")
    public void cacheProcessBimapList$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP() {
        List<File> objectList = new ArrayList<>();
        List<Bitmap> processBitmapList = getProcessBitmapList();
        Logger.d("是否编辑过:" + componentLabel.isEdit());
        if (!componentLabel.isEdit() && !componentLabel.isContinuousPaper()) {
            Logger.d("picturePaths.size():" + picturePaths.size());
            objectList.addAll(picturePaths);

        } else {
            long currentTimeMillis = System.currentTimeMillis();
            String path = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + currentTimeMillis);
            for (int i = 0; i < processBitmapList.size(); i++) {
                Bitmap bitmap = processBitmapList.get(i);
                // Names use 10000 + i so that sorting by path keeps page order. Page 9 becomes
                // "original_process_10009_…" and page 10 becomes "original_process_10010_…", which
                // compare correctly as text; without the offset "10" would sort before "9". This
                // holds while i stays below 90000.
                BitmapUtils.saveBitmapJPEG(bitmap, "original_process_" + (10000 + i) + "_" + longIdGenerator.generate() + ".jpg", path);
            }
            List<File> originImagePath = (List<File>) FileUtils.listFiles(new File(path), new String[]{"png", "jpg", "jpeg"}, false);
            objectList.addAll(originImagePath);
            Logger.d("path:" + path);
            Logger.d("originImagePath:" + originImagePath);
            Collections.sort(objectList);
        }
        openPrintPreviewUI(objectList);
    }

    @NonNull
    private List<Bitmap> getProcessBitmapList() {
        List<Bitmap> allImageViewDragListBitmap = new ArrayList<>();
        List<Bitmap> bitmapAllImageViews = component.getBitMapAllImageViews();
        if (bitmapAllImageViews == null || bitmapAllImageViews.isEmpty()) {
            for (BitmapPair filteredBitmap : pageList) {
                allImageViewDragListBitmap.add(filteredBitmap.getCurrentBitmap());
            }
        } else {
            allImageViewDragListBitmap.addAll(bitmapAllImageViews);
            componentLabel.setContinuousPaper(true);
        }
        return allImageViewDragListBitmap;
    }

    private volatile aop.AopJoinPoint openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintPreviewUI")
    private void openPrintPreviewUI(List<File> imagePathList) {
        if (openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.PDFPreviewActivityOpenPrintPreviewInvoker", PDFPreviewActivity.class, "openPrintPreviewUI", "openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"imagePathList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.PDFPreviewActivityOpenPrintPreviewInvoker(), false);
                    openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOPField.joinPointExecute(new Object[]{imagePathList}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOP")
    public void openPrintPreviewUI$$9ef3700fa35ad53886faf2954fca9395$$AndroidAOP(List<File> imagePathList) {
        dismissMessageDialog();
        Logger.d("imagePathList:" + imagePathList.size());
        Logger.d(imagePathList);
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("intent_from", this.getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", imagePathList.size());
        intent.putExtra("png_continuous_paper", paperType);
        intent.putExtra("intent_from", PDFPreviewActivity.class.getSimpleName());
        if (componentLabel.getPaperInfo() != null) {
            intent.putExtra("editor_paper_info", componentLabel.getPaperInfo());
        }
        boolean paperIndexSelected = false;

        // True in follow-content mode on continuous paper, or on continuous paper whose selector
        // has no height radio group. The print screen then receives a separate height for each
        // page.
        if (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType() || paperType == new PaperTypeContinuous().getType() && paperSelector.getRadioGroupHeight() == null) {
            paperIndexSelected = true;
        }
        intent.putExtra("label_paper_selected_index", paperIndexSelected);

        Bundle bundle = new Bundle();
        if (pngType == 1) {
            intent.putExtra("pdf_path", (Serializable) allLocalPaths);
            intent.putExtra("png_type_path", 1);
        } else if (pngType == 2) {
            intent.putExtra("png_path", (Serializable) imagePathList);
            intent.putExtra("png_type_path", 2);
        }

        for (int i = 0; i < imagePathList.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, imagePathList.get(i).getAbsolutePath());
            // Continuous labels in follow-content mode give each page a height taken from its file
            // at the label width: a 1000 by 1500 image at width 50 gets 75. Every other case sends
            // the label height.
            if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                int pdfBitmapHeight = 0;
                if (paperIndexSelected) {
                    pdfBitmapHeight = calculateScaledHeightByWidth(imagePathList.get(i), (int) componentLabel.labelWidth());
                } else {
                    pdfBitmapHeight = (int) componentLabel.labelHeight();
                }
                bundle.putInt("pdf_bitmap_height" + i, pdfBitmapHeight);
            } else {
                bundle.putInt("pdf_bitmap_height" + i, (int) componentLabel.labelHeight());
            }

        }

        if (!StringUtils2.isEmpty(printHistoryPath))
            bundle.putString("intent_print_history_path", printHistoryPath);

        intent.putExtras(bundle);
        intent.putExtra("paper_bg", mPaperBg);
        intent.putExtra("label_width", componentLabel.labelWidth());
        intent.putExtra("label_length", componentLabel.labelHeight());
        intent.putExtra("label_gap_value", componentLabel.getLabelGap());
        intent.putExtra("label_is_gap", true);


        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(componentLabel.isCustomPaper() ? 1 : 0,
                componentLabel.getLabelName(),
                componentLabel.labelHeight(),
                componentLabel.labelWidth(),
                componentLabel.getLabelGap(),
                componentLabel.getLabelType(), "print_document_ribbon_Opera_paper_info", allLocalPaths.size(), "file_print");
        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_document_process_finish");
        startActivity(intent);
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds, so no pixels are decoded) and scales the
     * height to the target width, truncating the result. For example, 800 by 1000 at width 50
     * gives 62. Returns 0 for a null or missing file, or when the width cannot be read.
     */
    public int calculateScaledHeightByWidth(File bitmap, int targetWidth) {
        // 获取特定图片的原始宽高比例
        if (bitmap != null && bitmap.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmap.getAbsolutePath(), options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            if (originalWidth > 0) {
                // 计算特定图片的缩放比例
                int targetHeight = (int) ((float) originalHeight / (float) originalWidth * targetWidth);
                // 返回缩放后的高度
                return targetHeight;
            }
        }
        return 0;
    }


    private volatile aop.AopJoinPoint generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "generatePDF")
    void generatePDF() {
        if (generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
            synchronized (this) {
                if (generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.GeneratePdfInvoker", PDFPreviewActivity.class, "generatePDF", "generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.GeneratePdfInvoker(), false);
                    generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField = joinPoint;
                }
            }
        }
        generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP")
    void generatePDF$$5ee6eb2df27ee51e12908e121474eed0$$AndroidAOP() {

        String pdfDefaultDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirPathGenerateName);

        List<Bitmap> allImageViewDragListBitmap = getProcessBitmapList();

        longIdGenerator.generate();

        String pdfName = "";
        // One source file keeps its base name, and several use the multi-file prefix. An empty
        // allLocalPngs also uses the multi-file prefix.
        if (allLocalPngs.size() != 1) {
            pdfName = mContext.getString(com.talranex.resources.R.string.str_multi_file) + longIdGenerator.generate() + ".pdf";
            Logger.d("pdfName:" + pdfName);

        } else {
            String name = FilenameUtils.getBaseName(allLocalPngs.get(0).getAbsolutePath());
            pdfName = name + longIdGenerator.generate() + ".pdf";
        }

        File file = ExcelParser.saveBitmapForPdf(allImageViewDragListBitmap, pdfDefaultDirPath, pdfName);
        // null: the PDF could not be written, so there is nothing to share.
        if (file == null) {
            showFailMessageDialog(getString(com.talranex.resources.R.string.str_save_fail));
            return;
        }
        Logger.d("分享PDF路径 file:" + file.getAbsolutePath(), "File size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));

        sharePDFFile(file.getAbsolutePath());
    }


    private volatile aop.AopJoinPoint sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "sharePDFFile")
    private void sharePDFFile(String file) {
        if (sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField == null) {
            synchronized (this) {
                if (sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.SharePDFFileInvoker", PDFPreviewActivity.class, "sharePDFFile", "sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class});
                    joinPoint.setParamNames(new String[]{"file"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.SharePDFFileInvoker(), false);
                    sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField = joinPoint;
                }
            }
        }
        sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField.joinPointExecute(new Object[]{file}, null);
    }

    @annotations.AopAnnotation(keepName = "sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP")
    public void sharePDFFile$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP(String file) {
        dismissMessageDialog();
        File pdfFile = new File(file);
        if (pdfFile.exists()) {
            Logger.d("sharePDFFile:" + file + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(pdfFile)));
            share(pdfFile);
        }

    }


    /**
     * Wraps the file in a content URI from the app's FileProvider, whose authority is the package
     * name plus ".fileprovider". That authority has to match the provider declared in the
     * manifest. The URI is sent with ACTION_SEND as both stream and data, with NEW_TASK and
     * read-grant flags. grantPermission also grants read access to every app that can handle the
     * intent.
     */
    private void share(File file) {
        Uri uri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file);
        Intent shareBoxIntent = new Intent(Intent.ACTION_SEND);

        shareBoxIntent.setType(getMineType(file.getPath()));
        shareBoxIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareBoxIntent.setDataAndType(uri, shareBoxIntent.getType());
        shareBoxIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareBoxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        grantPermission(shareBoxIntent, uri);
        startActivity(shareBoxIntent);

    }

    @SuppressLint("QueryPermissionsNeeded")
    private final void grantPermission(Intent intent, Uri uri) {
        Logger.e("grantPermission:");
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Logger.e("grantPermission:" + resInfoList.size());
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            Logger.e("package:" + packageName);
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Asks MediaMetadataRetriever for the file's MIME type. Any exception from reading the source
     * returns "application/octet-stream". The retriever is released in every case, and errors from
     * release are ignored.
     */
    public final String getMineType(@NotNull String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
            return "application/octet-stream";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reapplies intelligent cutting to all pages using the switch's current state; it is scheduled
     * from refreshUIRunnable.
     */
    private void run() {
        updateBitmapsWithDialog(pageList, viewPager, component, componentLabel, paperSelector, mSwitchIntelligentCutting.isChecked());
    }

    /**
     * Recomputes each page's displayed bitmap, with or without auto-cropping, at the label size.
     * Continuous is true only for continuous labels when either index 0 is selected on continuous
     * paperType or there is no height radio group. The dialog closes in finally even if an update
     * throws. The parameters shadow the fields of the same names.
     */
    private void updateBitmapsWithDialog(List<BitmapPair> pageList, NoSwipeViewPager viewPager, PDFHeaderPageComponent component, PdfPreviewToolbar componentLabel, PaperSelectorView paperSelector, boolean isChecked) {
        if (pageList == null || pageList.isEmpty()) {
            return;
        }

        try {
            // 计算是否为连续纸张
            boolean isContinuous = (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType() || paperSelector.getRadioGroupHeight() == null) && componentLabel.getLabelType() == new PaperTypeContinuous().getType();

            // 更新 pageList 中的每个 Bitmap
            for (int i = 0; i < pageList.size(); i++) {
                BitmapPair pair = pageList.get(i);
                component.updateBitmapForPageWithCutting(viewPager, pair, isChecked, componentLabel.labelWidth(), componentLabel.labelHeight(), isContinuous, i);
            }
        } finally {
            // 在所有 Bitmap 更新完成后关闭对话框
            dismissMessageDialog();
        }
    }

    /**
     * 切换纸张
     */
    private void switchPaper() {
        // Forces a layout pass and waits for it so the paper row's screen rectangle is current,
        // then opens the selector overlay over that rectangle. Negative label sizes from the
        // toolbar fall back to the paper info. In continuous follow-content mode, the current
        // page's stored height becomes the starting custom value.
        if (mLineSelectLabelPaper != null) {
            // 强制重新布局确保坐标准确
            mLineSelectLabelPaper.requestLayout();
            mLineSelectLabelPaper.invalidate();
            mLineSelectLabelPaper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mLineSelectLabelPaper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] coordinates = new int[4];
                    //获得选择纸张布局在屏幕中的x,y坐标
                    int[] location = new int[2];
                    mLineSelectLabelPaper.getLocationOnScreen(location);
                    int x = coordinates[0] = location[0];
                    int y = coordinates[1] = location[1];
                    int width = coordinates[2] = mLineSelectLabelPaper.getWidth();
                    int height = coordinates[3] = mLineSelectLabelPaper.getHeight();
                    // Layout can run before the view has a size. The selector is shown only when
                    // width and height are non-zero.
                    if (width != 0 && height != 0) {
                        int customValue = (int) componentLabel.labelHeight();
                        if (customValue < 0) {
                            customValue = (int) componentLabel.getPaperInfo().getPaperLength();
                        }
                        int labelWidth = (int) componentLabel.labelWidth();
                        if (labelWidth < 0) {
                            labelWidth = (int) componentLabel.getPaperInfo().getPaperWidth();
                        }
                        if (paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType() || paperSelector.getRadioGroupHeight() == null) {
                            if (componentLabel.getLabelType() == new PaperTypeContinuous().getType()) {
                                List<Integer> list = componentLabel.getHeights();
                                if (list.size() > currentPosition) {
                                    customValue = list.get(currentPosition);
                                }
                            }
                        }
                        constraintGuidePage.setVisibility(View.VISIBLE);
                        // Selector callbacks. A new height refits all pages and updates the label
                        // height. Follow-content refreshes only the shown page from its current
                        // bitmap. Select opens the label picker. setHeights recomputes per-page
                        // heights at the label width.
                        paperSelector.showPaperSelector(x, y, width, height, mLineSelectLabelPaper, paperType, constraintGuidePage, customValue, labelWidth, componentLabel.getHeights(), new PaperSelectorView.PaperSelectorListener() {
                            @Override
                            public void delaySetImageViewDragAndZoom(int delay) {
                                delaySetImageViewDrag(delay);
                            }

                            @Override
                            public void onPaperChange(int height) {
                                component.onPaperChange(componentLabel.labelWidth(), height, componentLabel.getBgStr(), new PDFHeaderPageComponent.OnPaperChangedListener() {

                                    @Override
                                    public void onPaperChanged(float width, float height, String paperBg) {
                                        delaySetImageViewDragAndZoom(50);
                                    }
                                });
                                componentLabel.setLabelHeight(height);
                            }

                            @Override
                            public void onPaperChangeFollow() {
                                int position = viewPager.getCurrentItem();
                                // Uses the pager's current item as an index into pageList, so both
                                // must hold the same pages.
                                Bitmap currentBitmap = pageList.get(position).getCurrentBitmap();
                                component.updateBitmap(position, currentBitmap, componentLabel.labelWidth(), componentLabel.labelHeight(), position);
                                delaySetImageViewDragAndZoom(50);
                            }

                            @Override
                            public void onPaperSelect() {
                                paperLabelSelect();
                            }

                            @Override
                            public void setHeights() {
                                componentLabel.setHeights(new ArrayList<>(componentLabel.getScaledHeights(component.getPageList(), (int) componentLabel.labelWidth())));
                            }
                        });


                    }
                }
            });
        }
    }

    private volatile aop.AopJoinPoint updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateProgressMessageDialog")
    void updateProgressMessageDialog(String progress) {
        if (updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.ProgressDialogInvoker", PDFPreviewActivity.class, "updateProgressMessageDialog", "updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class});
                    joinPoint.setParamNames(new String[]{"progress"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.ProgressDialogInvoker(), false);
                    updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOPField.joinPointExecute(new Object[]{progress}, null);
    }

    @annotations.AopAnnotation(keepName = "updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP")
    void updateProgressMessageDialog$$fce83d995ab7bf117966d636e78fb936$$AndroidAOP(String progress) {
        updateMessageDialog(progress);
    }

    /**
     * Waits for one layout pass so the cutting card has a screen position, then draws the
     * auto-crop guide at it. Nothing happens when the card was not found.
     */
    public void guidePaperAutoCrop() {
        if (mLienRectangleCropping == null) return;
        mLienRectangleCropping.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLienRectangleCropping.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mLienRectangleCropping != null) {
                    int[] location = new int[2];
                    mLienRectangleCropping.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    int width = mLienRectangleCropping.getWidth();
                    int height = mLienRectangleCropping.getHeight();
                    addAutoCropView(x, y);
                }
            }
        });
    }

    /**
     * 去标签那页，去选择标签纸
     */
    public void paperLabelSelect() {
        // Opens the label-paper picker seeded with the current paper info; without paper info
        // nothing happens. The chosen paper returns through mSetLabelLauncher to onResultHandle.
        if (componentLabel.getPaperInfo() != null) {
            Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, componentLabel.getPaperInfo(), true);
            if (mSetLabelLauncher != null) {
                mSetLabelLauncher.launch(intent);
            }
        }
    }

    /**
     * 显示标签尺寸的关联的方法
     */
    public void updateLabelSizeText(float labelWidth, float labelHeight, int paperType) {
        // Sizes are truncated, not rounded: 40.9 by 29.6 shows "40x29 mm". The icon follows the
        // given paper type id.
        String labelName = String.format("%dx%d mm", (int) labelWidth, (int) labelHeight);
        if (paperSelector != null) {
            paperSelector.setPaperName(labelName); // 设置纸张名称
            paperSelector.setPaperIcon(PaperType.getPaperImageById(paperType));
        }
    }


    /**
     * The radio group is read now, but the mode is chosen when the delayed task runs on the main
     * handler. Continuous labels in follow-content mode have drag and zoom disabled.
     * Non-continuous labels have it enabled. Continuous labels with a fixed height keep their
     * current setting.
     */
    private void delaySetImageViewDrag(int delayMillis) {
        RadioGroup heightRadioGroupCompat = paperSelector.getRadioGroupHeight();
        handler.postDelayed(() -> {
            if (componentLabel != null) {
                if (((paperSelector.getSelectedRadioButtonIndex() == 0 && paperType == new PaperTypeContinuous().getType() || heightRadioGroupCompat == null) && componentLabel.getLabelType() == new PaperTypeContinuous().getType())) {
                    // 是连续纸张并且选择了特定的单选按钮
                    component.setAllImageViewDragAndZoom(false, false); // 禁用拖动缩放
                } else if (componentLabel.getLabelType() != new PaperTypeContinuous().getType()) {
                    // 是非连续纸张
                    component.setAllImageViewDragAndZoom(true, true); // 启用拖动缩放
                }
            }
        }, delayMillis);

    }

    /**
     * Shows the auto-crop guide unless "guide_intelligent_cutting" is set; when it is set, the
     * whole guide overlay is hidden.
     */
    public void isShowDisplayGuidePage() {
        boolean guideImageCutting = PreferenceStore.getInstance().getBoolean("guide_intelligent_cutting");
        if (guideImageCutting) {
            constraintGuidePage.setVisibility(View.GONE);
        } else {
            constraintGuidePage.setVisibility(View.VISIBLE);
            guidePaperAutoCrop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            if (paperSelector.hideOverlayAndRestoreLayout(constraintGuidePage, mLineSelectLabelPaper)) {
                return true;  // 如果蒙层成功隐藏，消费该事件
            }
        }
        // 默认行为，继续处理其他按键
        return super.onKeyDown(keyCode, event);
    }

}
