/*
 * Runs a first-launch guide overlay on the home screen, and also handles several home-screen
 * actions: file import, opening a PDF, the cloud sync dialog, the crash-report user id and a Play
 * Store update check. The guide is a chain of three steps: printer connect, then the "more" item,
 * then the template image. Each step draws a highlight and a hint bubble into guideLayout, and its
 * OK button sets a PreferenceStore flag and either starts the next step or hides the overlay.
 * Target views report where they are through onConnectView, onItemMeasured and onImageTemplate,
 * which store {x, y, width, height} arrays. Later callbacks replay these arrays, so a step can
 * appear only after its target has been measured with a non-zero size. One shared instance holds
 * all of this state, so the nine-argument init must run before any callback touches the views. The
 * version check goes through a delayed AOP join point and ends in VersionCheckCallback.
 */
package com.talranex.app.alsarel.masklayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.AppUser;
import com.talranex.data.ExcelModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.pdf.PDFMainActivity;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.PlayStoreAPI;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.ExcelTransfer;
import com.galnotra.android.edit.ui.utils.DialogUtils;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialogHelper;
import com.galnotra.android.edit.ui.widget.locktableview.DisplayUtil;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.BaseHomeFragment;
import com.galnotra.android.zhprint.manager.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import aop.AopJoinPoint;

import aopinvoke.GooglePlayVersionInvoke;

import annotations.AopAnnotation;

import log.Logger;

import app.guide2.GuideConfig;

import toast.ToastUtils;

import app.api.ApiUrls;

import printer.DeviceManager;

/**
 * 引导页逻辑实现
 */
public class GuideHomeHelper extends GuideConfig {

    /**
     * Overlay container that receives every highlight and hint bubble. It is made visible when a
     * step starts and set to GONE when the chain ends or pauses.
     */
    public ConstraintLayout guideLayout;

    public LinearLayout connectContainer;

    public ImageView paperImage;

    public TextView defaultPaperText;

    public TextView paperNameText;

    public ConstraintLayout paperLayout;

    public AppCompatButton paperButton;

    public AppCompatButton templateButton;

    public BaseActivity activity;

    /**
     * Device recorded by rejectDevice. refreshPaperInfo reads the default paper name and image
     * from it.
     */
    public Devices devices;

    public ImageView paperSelectIcon;

    /**
     * Kept so that showCloudSyncDialog can return early while an earlier dialog is still showing.
     */
    public CoolDialog cloudSyncDialog;

    /**
     * Join point built on first use in httpGooglePlayVersion. It is volatile so the double-checked
     * creation there publishes a fully configured object.
     */
    public volatile AopJoinPoint httpVersionInvoker;

    public ImageView templateImage;

    public static volatile GuideHomeHelper sInstance;

    /**
     * Position and size of the "more" item as {x, y, width, height} in pixels. A zero in index 2
     * or 3 means it has not been measured, and every caller treats that as "cannot show this
     * step".
     */
    public int[] customMoreBounds = new int[4];

    /**
     * Same layout as customMoreBounds, for the template image. Only onImageTemplate writes it.
     */
    public int[] templateBounds = new int[4];

    public int[] connectBounds = new int[4];

    /**
     * True while the "more" hint is on screen. addCustomMoreView refuses to stack a second one and
     * addImageTemplateView refuses to start, until the OK click resets it.
     */
    public boolean moreItemShown = false;

    /**
     * Set once the template hint is added, and nothing in this class clears it, so the template
     * step is added at most once per instance.
     */
    public boolean templateShown = false;

    public View customMoreView;

    /**
     * Last value passed to onImageVisibilityChanged. Every path into the template step requires it
     * to be true.
     */
    public boolean imageVisible;

    /**
     * Double-checked locking on the class object. Because sInstance is volatile, a second thread
     * cannot see a partly constructed helper.
     */
    public static GuideHomeHelper getInstance() {
        if (sInstance == null) {
            synchronized (GuideHomeHelper.class) {
                if (sInstance == null) {
                    sInstance = new GuideHomeHelper();
                }
            }
        }
        return sInstance;
    }

    public void release() {

    }

    public void isShowDisplayGuidePage() {

    }

    /**
     * Sets only the activity. The guide views stay null unless the nine-argument overload also
     * runs, and the guide methods dereference them.
     */
    public void init(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the views the guide manipulates. It must run before onConnectView, onItemMeasured or
     * refreshPaperInfo, because those use guideLayout and the paper views directly.
     */
    public void init(BaseActivity context, ConstraintLayout guideLayout, ImageView paperView, TextView selectNameTextView, TextView defaultTextView, AppCompatButton paperButton, ImageView paperIcon,
                     ConstraintLayout paperContainer, AppCompatButton templateButton) {

        this.activity = context;
        this.guideLayout = guideLayout;
        this.defaultPaperText = defaultTextView;
        this.paperImage = paperView;
        this.paperNameText = selectNameTextView;
        this.paperButton = paperButton;
        this.paperSelectIcon = paperIcon;
        this.paperLayout = paperContainer;
        this.templateButton = templateButton;
    }

    /**
     * 获取更多引导页 布局
     */
    public void onItemMeasured(int viewX, int viewY, int width, int height, View view) {
        // Bounds are stored as {x, y, width, height}. A zero width or height counts as "not
        // measured yet" and blocks showing this step.
        customMoreBounds[0] = viewX;
        customMoreBounds[1] = viewY;
        customMoreBounds[2] = width;
        customMoreBounds[3] = height;

        customMoreView = view;

        // The "more" step needs three things: Guide_page is set, its own Guide_More_Item flag is
        // still false, and the connect step is already finished. When Guide_page is false, the
        // call below has an empty body, so nothing is shown.
        if (PreferenceStore.getInstance().getBoolean("Guide_page")) {
            boolean itemMoreGuide = PreferenceStore.getInstance().getBoolean("Guide_More_Item");

            if (customMoreBounds[2] != 0 && customMoreBounds[3] != 0 && !itemMoreGuide && PreferenceStore.getInstance().getBoolean("Guide_Bluetooth_Connect")) {
                if (customMoreBounds[2] != 0 && customMoreBounds[3] != 0) {
                    guideLayout.setVisibility(View.VISIBLE);
                    GuideHomeHelper.getInstance().addCustomMoreView(viewX, viewY, width, height);
                }
            }
        } else GuideHomeHelper.getInstance().isShowDisplayGuidePage();
    }

    /**
     * 蓝牙连接引导页效果
     */
    public void onConnectView(int viewX, int viewY, int width, int height, LinearLayout connectLayout) {

        // The connect step is the first in the chain, so it depends only on its own flag and a
        // non-zero size.
        this.connectContainer = connectLayout;
        connectBounds[0] = viewX;
        connectBounds[1] = viewY;
        connectBounds[2] = width;
        connectBounds[3] = height;
        // A false flag means the user has not yet confirmed the connect hint. Once it is true,
        // later measurements of the connect layout draw nothing.
        boolean bluetoothGuide = PreferenceStore.getInstance().getBoolean("Guide_Bluetooth_Connect");

        if (!bluetoothGuide && connectBounds[2] != 0 && connectBounds[3] != 0) {
            guideLayout.setVisibility(View.VISIBLE);
            addBluetoothConnectView(viewX, viewY, width, height, connectLayout);
        }
    }

    /**
     * Only records the target. The template step starts later, from onImageVisibilityChanged,
     * onOkClick, refreshPaperInfo or the "more" OK button, each of which reads templateBounds.
     */
    public void onImageTemplate(int viewX, int viewY, int width, int height, ImageView view) {
        templateBounds[0] = viewX;
        templateBounds[1] = viewY;
        templateBounds[2] = width;
        templateBounds[3] = height;

        templateImage = view;
    }

    /**
     * 布局去更多引导页布局
     */
    public void addCustomMoreView(float viewX, float viewY, int width, int height) {

        // 开启获取更多图展示
        if (customMoreView == null || moreItemShown) return;

        // viewY is shifted up by the status bar height to place views inside guideLayout. For
        // example, viewY 600 px with a 72 px status bar puts the highlight at y 528.
        float statusBarHeight = ScreenUtils.getStatusBarHeight();
        float adjustedViewY = viewY - statusBarHeight;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and given the target's own width and height, so the copy
        // covers the target exactly once it is positioned.
        View viewMoreView = inflater.inflate(R.layout.custom_guide_page_home_more_view, null);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
        viewMoreView.setLayoutParams(layoutParams);
        viewMoreView.setId(View.generateViewId());
        guideLayout.addView(viewMoreView);
        viewMoreView.setX(viewX);
        viewMoreView.setY(adjustedViewY);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        // Uses the unshifted viewY against the full display height. For example, screen 2400,
        // viewY 2000 and height 150 leave 250 px below the target.
        int remainingHeight = (int) (screenHeight - viewY - height);

        // When less than 190 dp remains below the target, the bubble is drawn above it. With the
        // numbers above at 3x density, 190 dp is 570 px, so 250 px selects the above placement.
        boolean showMorePopBelowPos = remainingHeight < DensityUtils.dp2px(190f);

        View moreMenu;
        AppCompatButton btn;
        int popX;
        int popY;
        if (showMorePopBelowPos) {
            moreMenu = inflater.inflate(R.layout.hint_custom_image_function_menu_view, null);
            btn = moreMenu.findViewById(R.id.hint_more_btn_ok);

            // In the above placement the bubble sits 180 dp left of the target and 200 dp above
            // its shifted top edge.
            popX = (int) (viewX - DensityUtils.dp2px(180f));
            popY = (int) (adjustedViewY - DensityUtils.dp2px(200));

            View moreImageView = moreMenu.findViewById(R.id.more_image);
            ViewGroup.LayoutParams lp = moreImageView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                // This layout's more_image margin is set to 20 dp here. addImageTemplateView
                // reuses the same layout with a 70 dp margin.
                marginLp.leftMargin = DensityUtils.dp2px(20);
                moreImageView.setLayoutParams(marginLp);
            }
        } else {
            moreMenu = inflater.inflate(R.layout.new_custom_view, null);
            btn = moreMenu.findViewById(R.id.more_btn_ok);

            // In the below placement the bubble sits 160 dp left of the target and 80 dp below its
            // shifted top.
            popX = (int) (viewX - DensityUtils.dp2px(160f));
            popY = (int) (adjustedViewY + DensityUtils.dp2px(80));
        }
        moreMenu.setId(View.generateViewId());

        TextView textView = moreMenu.findViewById(R.id.text_view);
        btn.setText(android.R.string.ok);
        textView.setText(R.string.str_click_to_view_more_features);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be cleared before chaining, because addImageTemplateView returns at once
                // while moreItemShown is true.
                moreItemShown = false;
                PreferenceStore.getInstance().put("Guide_More_Item", true);
                viewMoreView.setVisibility(View.GONE);
                moreMenu.setVisibility(View.GONE);

                boolean templateGuide = PreferenceStore.getInstance().getBoolean("Guide_Template_Image");
                // The chain moves on to the template only if the image is visible, its flag is
                // unset and it has been measured. Otherwise the code either calls refreshPaperInfo
                // (when Guide_page is false) or hides the overlay.
                if (imageVisible && !templateGuide) {
                    if (templateBounds[2] != 0 && templateBounds[3] != 0) {
                        int templateViewX = templateBounds[0];
                        int templateViewY = templateBounds[1];
                        int templateWidth = templateBounds[2];
                        int templateHeight = templateBounds[3];
                        addImageTemplateView(templateViewX, templateViewY, templateWidth, templateHeight);
                    } else {
                        if (!PreferenceStore.getInstance().getBoolean("Guide_page")) {
                            refreshPaperInfo();
                        } else {
                            getGuideLayout(GuideHomeHelper.this).setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!PreferenceStore.getInstance().getBoolean("Guide_page")) {
                        refreshPaperInfo();
                    } else {
                        getGuideLayout(GuideHomeHelper.this).setVisibility(View.GONE);
                    }
                }
            }
        });
        guideLayout.addView(moreMenu);
        moreMenu.setX(popX);
        moreMenu.setY(popY);
        // Set after both views are added, so a repeated call, for example from onOkClick, returns
        // early instead of stacking another bubble.
        moreItemShown = true;
        // 开启获取更多图结束 --------
    }

    /**
     * 布局设计-添加我的图库图标需要的布局
     */
    public void addImageTemplateView(float viewX, float viewY, int width, int height) {
        // 开启获取更多图展示
        if (templateImage == null || moreItemShown || templateShown) return;

        float statusBarHeight = ScreenUtils.getStatusBarHeight();
        float adjustedViewY = viewY - statusBarHeight;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ConstraintLayout templateContainer = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_more_template_view,
                null);
        templateContainer.setId(View.generateViewId());
        // The highlight is fixed at 40 by 40 dp. The width and height arguments are used only to
        // choose where the bubble goes.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dip2px(activity, 40),
                DisplayUtil.dip2px(activity, 40));
        templateContainer.setLayoutParams(layoutParams);
        FrameLayout containerMainLayout = templateContainer.findViewById(R.id.container_edit_main_layout);
        View touchView = templateContainer.findViewById(R.id.view_touch_listener);
        // The touch layer reports every event as consumed, so touches on the highlighted area stop
        // there while the hint is showing.
        touchView.setOnTouchListener((view, motionEvent) -> true);

        // A view can have only one parent, so the image is detached and put into the highlight
        // frame. The original parent is captured so the OK button can return the image.
        ViewGroup parent = (ViewGroup) templateImage.getParent();
        if (parent != null) {
            parent.removeView(templateImage);
        }
        containerMainLayout.addView(templateImage);

        guideLayout.addView(templateContainer);
        templateContainer.setX(viewX);
        templateContainer.setY(adjustedViewY);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        int remainingHeight = (int) (screenHeight - viewY - height);

        // The threshold is 150 dp here, not 190 dp as in the "more" step, because this bubble has
        // a different size.
        boolean showMorePopBelowPos = remainingHeight < DensityUtils.dp2px(150f);

        int popX;
        int popY;
        View imageTemplateView;
        if (showMorePopBelowPos) {
            imageTemplateView = inflater.inflate(R.layout.hint_custom_image_function_menu_view, null);

            // In the above placement the bubble sits 230 dp left and 220 dp up, and the more_image
            // margin is 70 dp.
            popX = (int) (viewX - DensityUtils.dp2px(230f));
            popY = (int) (adjustedViewY - DensityUtils.dp2px(220));

            View moreImageView = imageTemplateView.findViewById(R.id.more_image);
            ViewGroup.LayoutParams lp = moreImageView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                marginLp.leftMargin = DensityUtils.dp2px(70);
                moreImageView.setLayoutParams(marginLp);

            }
        } else {
            // In the below placement the code uses the template hint layout, 190 dp left of the
            // target and 20 dp below its shifted top.
            imageTemplateView = inflater.inflate(R.layout.hint_custom_image_template_view, null);
            int gap = DensityUtils.dp2px(20f);
            popX = (int) (viewX - DensityUtils.dp2px(190f));
            popY = (int) (adjustedViewY + gap);
        }
        imageTemplateView.setId(View.generateViewId());

        TextView textView = imageTemplateView.findViewById(R.id.text_view);
        textView.setText(R.string.str_click_to_search_or_delete_my_template);

        // Both layouts define hint_more_btn_ok, so the same lookup works whichever layout was
        // chosen.
        AppCompatButton btn = imageTemplateView.findViewById(R.id.hint_more_btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateContainer.setVisibility(View.GONE);
                imageTemplateView.setVisibility(View.GONE);

                // The image is removed from its current holder, the highlight frame, before being
                // added back, because addView throws if the child already has a parent.
                if (parent != null) {
                    ViewGroup currentParent = (ViewGroup) templateImage.getParent();
                    if (currentParent != null) {
                        currentParent.removeView(templateImage);
                    }
                    parent.addView(templateImage);
                }
                // 引导页走完，最后才改变标识
                PreferenceStore.getInstance().put("Guide_Template_Image", true);
                getGuideLayout(GuideHomeHelper.this).setVisibility(View.GONE);
            }
        });

        guideLayout.addView(imageTemplateView);

        imageTemplateView.setX(popX);
        imageTemplateView.setY(popY);
        templateShown = true;
    }

    /**
     * The connect step has no re-entry guard, so each call adds another highlight and bubble.
     * onConnectView prevents repeats through the Guide_Bluetooth_Connect flag.
     */
    public void addBluetoothConnectView(float viewX, float viewY, int width, int height, LinearLayout connectLayout) {

        float statusBarHeight = ScreenUtils.getStatusBarHeight();
        float adjustedViewY = viewY - statusBarHeight;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ConstraintLayout pageCanvasView = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        pageCanvasView.setId(View.generateViewId());
        int padding = DensityUtils.dp2px(5);
        // The highlight is 5 dp larger than the target in each dimension. At 3x density, a 300 by
        // 120 px layout gets a 315 by 135 px frame.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width + padding, height + padding);
        pageCanvasView.setLayoutParams(layoutParams);
        FrameLayout containerMainLayout = pageCanvasView.findViewById(R.id.container_edit_main_layout);
        View touchView = pageCanvasView.findViewById(R.id.view_touch_listener);
        touchView.setOnTouchListener((view, motionEvent) -> true);

        // 获取父视图并移除自身
        ViewGroup parent = (ViewGroup) connectLayout.getParent();
        if (parent != null) {
            parent.removeView(connectLayout);
        }

        containerMainLayout.addView(connectLayout);
        guideLayout.addView(pageCanvasView);
        pageCanvasView.setX(viewX);
        pageCanvasView.setY(adjustedViewY);

        View hintCustomImageTemplateView = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        hintCustomImageTemplateView.setId(View.generateViewId());

        AppCompatButton btn = hintCustomImageTemplateView.findViewById(R.id.hint_more_btn_ok);
        TextView textView = hintCustomImageTemplateView.findViewById(R.id.text_view);

        btn.setText(R.string.button_ok);

        textView.setText(R.string.str_click_to_connect_printer);

        // Confirms the first step. It marks the flag, hides the overlay views, returns
        // connectLayout to its original parent, and calls refreshPaperInfo, which continues to the
        // next step.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferenceStore.getInstance().put("Guide_Bluetooth_Connect", true);
                pageCanvasView.setVisibility(View.GONE);
                hintCustomImageTemplateView.setVisibility(View.GONE); // 隐藏提示点击连接打印机
                // 获取新的父视图并添加自身
                if (parent != null) {
                    // Inside this block, parent is a new local for connectLayout's current holder,
                    // the highlight frame. After the block, parent again means the original parent
                    // captured earlier.
                    if (connectLayout.getParent() != null) {
                        ViewGroup parent = (ViewGroup) connectLayout.getParent();
                        parent.removeView(connectLayout);
                    }
                    parent.addView(connectLayout);
                }
                refreshPaperInfo();
            }
        });
        guideLayout.addView(hintCustomImageTemplateView);

        // This bubble is always placed below the target: 190 dp left of it and 20 dp below its
        // shifted top.
        int gap = DensityUtils.dp2px(20f);
        float popX = viewX - DensityUtils.dp2px(190f);
        float popY = adjustedViewY + gap;
        hintCustomImageTemplateView.setX(popX);
        hintCustomImageTemplateView.setY(popY);
    }


    /**
     * 跳转登录页面
     */
    public void openLoginActivity() {
        PreLoginPagerActivity.entranceUI(activity);
    }

    /**
     * 打开PDF 查看器
     */
    public final void openPdfActivity(String path) {
        // The viewer receives the file path under the "pdf_path" extra.
        Intent intent = new Intent(activity, PDFMainActivity.class);
        intent.putExtra("pdf_path", path);
        activity.startActivity(intent);
    }

    /**
     * 输入Excel文件到打印系统
     */
    public final void importExcelFile(String filePath) {

        // The limit is 1024 × 300 = 307200 bytes. A 400 KB file fails the check, gets a toast, and
        // the file at filePath is deleted before returning.
        File sizeFile = new File(filePath);
        long sizeOfByte = FileUtils.sizeOf(sizeFile);
        if (sizeOfByte > (1024 * 300)) {
            Logger.d("文件超过最大文件限制:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(filePath))));
            ToastUtils.show(R.string.str_excel_file_limit_size);
            FileUtils.deleteQuietly(new File(filePath));
            return;
        }

        // 网络已连接且已登录时上传
        if (NetworkUtils.isNetworkConnected() && UserManager.getInstance(activity).isLogin()) {
            ExcelTransfer.getInstance().init(activity);
            ExcelTransfer.getInstance().uploadExcel(filePath, new ExcelTransfer.UploadCallback() {
                @Override
                public void onSuccess(ExcelModel excelModel) {
                    ToastUtils.show(R.string.str_file_import_successful);
                    Logger.d(excelModel.toString());
                }
            });
        } else {
            // Without a network or a login, the file is copied to a local import folder. A
            // logged-in user gets a subfolder named by user id, such as dirExcelImport/42. A copy
            // failure is only logged and no toast is shown.
            String path = UriFileHelper.dirExcelImport;
            if (UserManager.getInstance(activity).isLogin()) {
                path = UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(activity).getUserBean().getId();
            }

            //没有网络,或者未登录
            path = UriFileHelper.getFileDirPath(activity, path);
            try {
                FileUtils.copyFileToDirectory(new File(filePath), new File(path));
                ToastUtils.show(R.string.str_file_import_successful);
            } catch (IOException e) {
                Logger.w("path:" + filePath + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询GooglePlay版本信息
     */
    public void fetchGooglePlayVersion() {
        // 延迟一定时间获取，并提示界面优先响应
        httpGooglePlayVersion();
    }

    public static boolean consumeTemplateTouch(View v, MotionEvent m) {
        return true;
    }

    public static boolean consumeTouch(View v, MotionEvent m) {
        return true;
    }

    /**
     * 导入文件 - 支持文档打印时可选择打开PDF或导入Excel
     */
    public void routeImportFile(String filePath) {
        // The PDF-or-Excel choice appears only when the current device supports document printing.
        // Otherwise the file goes straight to the Excel import.
        String fileName = FilenameUtils.getName(filePath);
        Logger.d("filePath:%s    fileName:%s", filePath, fileName);

        if (activity != null && DeviceManager.getInstance(activity).getDevices() != null &&
                DeviceManager.getInstance(activity).getDevices().supportDocumentPrint()) {

            ShareHelper.showImportExcelDialog(activity, fileName, new BottomMenuDialog.onClickItemListener() {
                @Override
                public void onClick(int position) {
                    // Item 0 opens the PDF and item 1 imports it as Excel. Any other position, and
                    // cancel, do nothing.
                    switch (position) {
                        case 0:
                            openPdfActivity(filePath);
                            break;
                        case 1:
                            importExcelFile(filePath);
                            break;
                        default:

                            break;
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            importExcelFile(filePath);
        }
    }

    /**
     * 显示云同步弹出框
     */
    public void showCloudSyncDialog() {
        // 检查Dialog是否已经显示
        if (cloudSyncDialog != null && cloudSyncDialog.isShowing()) {
            return;
        }

        // Turning sync off writes 0 to Cloud_Sync_Configuration and turning it on writes 1.
        // onCloudSyncOff and onCloudSyncOn perform the same writes.
        cloudSyncDialog = new CoolDialog.Builder(activity)
                .setTitle(ContextUtils.getString(R.string.str_cloud_sync))
                .setMessage(ContextUtils.getString(R.string.str_cloud_sync_dialog_home_message))
                .setCancel(ContextUtils.getString(R.string.str_cloud_sync_off), ContextUtils.getColor(R.color.color_B5B5B5), (dialog, id) -> {
                    dialog.dismiss();
                    PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 0);
                }).setSure(ContextUtils.getString(R.string.str_cloud_sync_on), ContextUtils.getColor(R.color.app_color), (dialog, id) -> {
                    dialog.dismiss();
                    PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
                }).setSecondMessage(ContextUtils.getString(R.string.str_cloud_sync_dialog_home_second_message), ContextUtils.getColor(R.color.color_DB960C)).build();

        cloudSyncDialog.show();
    }

    /**
     * Records image visibility and may start the template step. The step needs the fragment
     * visible, the connect and Guide_page flags set, the image visible and the template flag
     * unset.
     */
    public void onImageVisibilityChanged(boolean visibility, BaseHomeFragment v) {
        imageVisible = visibility;
        boolean customGuide = PreferenceStore.getInstance().getBoolean("Guide_More_Item");
        boolean bluetoothGuide = PreferenceStore.getInstance().getBoolean("Guide_Bluetooth_Connect");
        boolean pageGuide = PreferenceStore.getInstance().getBoolean("Guide_page");

        if (v.isVisible() && bluetoothGuide && pageGuide) {
            boolean templateGuide = PreferenceStore.getInstance().getBoolean("Guide_Template_Image");
            if (imageVisible && !templateGuide) {
                // The "more" step must be either finished with measured bounds, or never measured
                // and not finished. For example, a zero width with Guide_More_Item false lets the
                // template show directly.
                if ((customMoreBounds[2] != 0 && customMoreBounds[3] != 0 && customGuide)
                        || ((customMoreBounds[2] == 0 || customMoreBounds[3] == 0) && !customGuide)) {
                    if (templateBounds[2] != 0 && templateBounds[3] != 0) {
                        guideLayout.setVisibility(View.VISIBLE);
                        addImageTemplateView(templateBounds[0], templateBounds[1], templateBounds[2],
                                templateBounds[3]);
                    }
                }
            }
        }
    }

    /**
     * true replays the template step from the stored bounds. false replays the "more" step if its
     * bounds are measured. The re-entry guards in the add methods still apply.
     */
    public void onOkClick(boolean fromImage) {
        if (fromImage) {
            boolean templateGuide = PreferenceStore.getInstance().getBoolean("Guide_Template_Image");
            if (imageVisible && !templateGuide) {
                if (templateBounds[2] != 0 && templateBounds[3] != 0) {
                    guideLayout.setVisibility(View.VISIBLE);
                    addImageTemplateView(templateBounds[0], templateBounds[1], templateBounds[2],
                            templateBounds[3]);
                }
            }
        } else {
            if (customMoreBounds[2] != 0 && customMoreBounds[3] != 0) {
                guideLayout.setVisibility(View.VISIBLE);
                addCustomMoreView(customMoreBounds[0], customMoreBounds[1], customMoreBounds[2],
                        customMoreBounds[3]);
            }
        }
    }

    /**
     * 显示绑定邮箱弹框
     */
    public CoolDialog showBindEmailDialog() {
        return DialogUtils.showVerifyEmailDialog(activity);
    }

    /**
     * 设置腾讯BUGLY日志的用户标识
     */
    public void initBuglyInfo(BaseActivity activity) {
        UserManager userManager = UserManager.getInstance(activity);
        // Non-release builds prefix "dev: ". The id becomes, for example, "dev: 42", "invalid"
        // when the user bean is null, or "unLogin" when no one is logged in.
        String regionPrefix = ApiUrls.isReleaseEnv() ? "" : "dev: ";
        String logUserId;
        if (userManager.isLogin()) {
            AppUser params = userManager.getUserBean();
            logUserId = params != null ? regionPrefix + params.getId() : regionPrefix + "invalid";
        } else {
            logUserId = regionPrefix + "unLogin";
        }
        CrashReport.setUserId(logUserId);
    }

    /**
     * 记录当前设备，用于刷新纸张信息
     */
    public void rejectDevice(Devices it) {
        // Only stores the device. The paper texts are filled in the next time refreshPaperInfo
        // takes its non-checking branch.
        this.devices = it;
    }


    /**
     * 刷新纸张布局视图
     */
    public final void refreshPaperInfo() {
        // Does nothing when DeviceManager has no current device.
        if (DeviceManager.getInstance(activity).getDevices() != null) {
            // For encrypted-paper or single-paper devices the paper controls stay hidden and the
            // guide chain continues. If "more" is done, the template step runs. Otherwise "more"
            // runs when measured, and the template step runs when it is not.
            boolean isShouldCheckPaper = DeviceManager.getInstance(activity).getDevices().isPaperEncrypt() ||
                    DeviceManager.getInstance(activity).getDevices().isOnlyOnePaper();


            if (isShouldCheckPaper) {
                guideLayout.setVisibility(View.GONE);
                // 开启获取更多图展示
                boolean itemMoreGuide = PreferenceStore.getInstance().getBoolean("Guide_More_Item");
                if (itemMoreGuide) {
                    boolean templateGuide = PreferenceStore.getInstance().getBoolean("Guide_Template_Image");
                    if (imageVisible && !templateGuide) {
                        if (templateBounds[2] != 0 && templateBounds[3] != 0) {
                            guideLayout.setVisibility(View.VISIBLE);
                            addImageTemplateView(templateBounds[0], templateBounds[1], templateBounds[2],
                                    templateBounds[3]);
                        }
                    }
                } else {
                    if (customMoreBounds[2] != 0 && customMoreBounds[3] != 0) {
                        guideLayout.setVisibility(View.VISIBLE);
                        addCustomMoreView(customMoreBounds[0], customMoreBounds[1], customMoreBounds[2],
                                customMoreBounds[3]);
                    } else {
                        boolean templateGuide = PreferenceStore.getInstance().getBoolean("Guide_Template_Image");
                        if (imageVisible && !templateGuide) {
                            if (templateBounds[2] != 0 && templateBounds[3] != 0) {
                                guideLayout.setVisibility(View.VISIBLE);
                                addImageTemplateView(templateBounds[0], templateBounds[1], templateBounds[2],
                                        templateBounds[3]);
                            }
                        }
                    }
                }
            } else {
                // Otherwise the overlay and the paper controls are shown, and the texts come from
                // the device stored by rejectDevice, not from DeviceManager.
                guideLayout.setVisibility(View.VISIBLE);

                paperSelectIcon.setVisibility(View.VISIBLE);
                paperButton.setVisibility(View.VISIBLE);

                paperLayout.setVisibility(View.VISIBLE);
                templateButton.setVisibility(View.VISIBLE);

                // If rejectDevice has not run, the controls become visible but keep their earlier
                // text and image.
                if (Objects.nonNull(devices)) {
                    int defaultType = devices.getDefaultPaperType().getType();//默认选中
                    // 获取 paperType
                    String paperNameString = PaperType.getPaperNameById(defaultType);
                    paperNameText.setText(paperNameString);

                    String paperTypeName = devices.getDefaultPaperName();
                    defaultPaperText.setText(paperTypeName);
                    paperImage.setImageResource(PaperType.getPaperImageById(defaultType));
                }
            }
        }
    }

    /**
     * 获取谷歌版本信息，通过AOP切点延迟执行
     */
    @Delay(delay = 3000L, id = "httpGooglePlayVersion", isOnMainThread = false)
    @AopAnnotation(keepName = "httpGooglePlayVersion")
    private void httpGooglePlayVersion() {
        try {
            if (httpVersionInvoker == null) {
                synchronized (this) {
                    if (httpVersionInvoker == null) {
                        // The join point is configured with the suffixed method name below and a
                        // GooglePlayVersionInvoke as its invoker.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_talranex_app_alsarel_masklayer_GuideHomeHelper$Invoke32b5e95a52b4d0fbe57e774bcd39c905",
                                GuideHomeHelper.class, "httpGooglePlayVersion",
                                "httpGooglePlayVersion$$e8654e9f5c251c8714cad0467679f67e$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GooglePlayVersionInvoke(), false);
                        httpVersionInvoker = joinPoint;
                    }
                }
            }
            httpVersionInvoker.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, checked ones included, without wrapping. The throw
            // keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 切点实际执行的版本查询
     */
    @AopAnnotation(keepName = "httpGooglePlayVersion$$e8654e9f5c251c8714cad0467679f67e$$AndroidAOP")
    public final void httpGooglePlayVersion$$e8654e9f5c251c8714cad0467679f67e$$AndroidAOP() {
        // The Play Store result goes to VersionCheckCallback, which decides whether to call
        // showUpdateDialog.
        PlayStoreAPI.checkUpdates(activity, new VersionCheckCallback(this));
    }

    /**
     * The cast to T is erased at runtime, so a checked exception leaves a method that declares
     * none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Confirm starts the Play update flow on the stored activity. Cancel adds availableVersionCode
     * to the version_skip set, so VersionCheckCallback stays silent for that version afterwards.
     */
    public final void showUpdateDialog(AppUpdateInfo updateInfo) {

        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.str_find_new_version)
                .setMessage(R.string.str_dialog_app_update_tips)
                .setConfirm(R.string.str_dialog_update_now)
                .setCancel(ContextUtils.getString(R.string.str_dialog_next_time))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        PlayStoreAPI.openUpdatePopup(getActivity(GuideHomeHelper.this), updateInfo);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageDialogHelper.applyDefaults(this, dialog);
                        int namer = updateInfo.availableVersionCode();
                        Set<String> aNew = new HashSet<>();
                        Set<String> set = PreferenceStore.getInstance().getStringSet("version_skip", aNew);
                        set.add(String.valueOf(namer));
                        PreferenceStore.getInstance().put("version_skip", set);
                    }
                });
        builder.show();
    }

    /**
     * Entry point used by VersionCheckCallback to show the dialog.
     */
    public static void notifyUpdateAvailable(GuideHomeHelper helper, AppUpdateInfo updateInfo) {
        helper.showUpdateDialog(updateInfo);
    }

    public static void importFileFor(GuideHomeHelper helper, String filePath) {
        helper.importExcelFile(filePath);
    }

    public static void openPdfFor(GuideHomeHelper helper, String filePath) {
        helper.openPdfActivity(filePath);
    }

    public static BaseActivity getActivity(GuideHomeHelper helper) {
        return helper.activity;
    }

    public static void refreshPaper(GuideHomeHelper helper) {
        helper.refreshPaperInfo();
    }

    public static boolean isImageVisible(GuideHomeHelper helper) {
        return helper.imageVisible;
    }

    public static int[] getTemplateBounds(GuideHomeHelper helper) {
        return helper.templateBounds;
    }

    /**
     * Used by the OK listeners to hide the overlay when the chain ends.
     */
    public static ConstraintLayout getGuideLayout(GuideHomeHelper helper) {
        return helper.guideLayout;
    }

    public static void setMoreItemShown(GuideHomeHelper helper, boolean shown) {
        helper.moreItemShown = shown;
    }

    public static ImageView getTemplateImage(GuideHomeHelper helper) {
        return helper.templateImage;
    }

    public static void onCloudSyncOn(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 1);
    }

    public static void onCloudSyncOff(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.getInstance().put("Cloud_Sync_Configuration", 0);
    }
}
