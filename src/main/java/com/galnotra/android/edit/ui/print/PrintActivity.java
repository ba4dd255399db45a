/*
 * Shows a swipeable preview of a label template and the print settings (density, copies, print
 * mode, page range, offset, mirror), then starts printing. The flow runs initView, which reads the
 * paper info and template JSON from the extras, then init, which wires views, listeners and data.
 * The generation manager then returns view parameters; Excel rows or serial copies set how many
 * preview pages exist, and after 300 ms an adapter renders them. Device-selection and
 * Bluetooth-status events arrive through EventBus and re-apply the per-device controls. Most state
 * (mPrintCount, mPrintDensity, page range, mode fields) lives in the base class and is read there
 * by startPrint.
 */
package com.galnotra.android.edit.ui.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.SheetData;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.resources.R;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.DensityUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.adapter.PrintPreviewAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.EvaluateManager;
import com.galnotra.android.edit.ui.widget.dialog.NumberInputRectDialog;
import com.galnotra.android.widget.NumberIncreaseView;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.manager.EditContentGenerateManager;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.annotation.TypeId;

import log.Logger;

import app.guide2.TroubleshootingGuide;

import app.guide2.DensityHelper;

import printer.DeviceManager;

import printer.PrinterManager;

import util.StringUtils2;

import app.bluetooth.impl.BTPrinterManager;

import app.ocr.PaperEditorLauncher;

import app.api.ApiUrls;

import app.json.GsonHolder;

import toast.ToastUtils;

/**
 * 适用于多页打印的预览界面
 */
@TypeId(value = ClickConstants.PRINT_ACTIVITY_STATISTIC_KEY)
public class PrintActivity extends PrintBaseActivity {

    /**
     * Created in resetVPSize 300 ms after initData, so it is null until then; every use checks for
     * null first.
     */
    private PrintPreviewAdapter mVPAdapter;

    /**
     * Upper bound for copies. It starts at 50 and is replaced by the selected device's maximum
     * through changeMaxPrintNumber. The print button rejects any count above it.
     */
    private int mMaxCopiesNumber = 50;

    /**
     * Registered in init and launched by onPrintRange. Its OK result is handed to
     * handlePrintScopeData.
     */
    private ActivityResultLauncher<Intent> mPrintScopeLauncher;

    private AppBarLayout ablTitle;
    /**
     * The app bar's scroll behavior, saved by handleVPScrollEvent so it can be put back after
     * being removed when the preview fits on screen.
     */
    private AppBarLayout.Behavior originBehavior;
    private LinearLayout linearLayoutVp;
    private PopupWindow popupWindow;
    private PhotoView previewImageView;
    /**
     * Loads the bitmap of a tapped preview page into previewImageView for zooming.
     */
    private PhotoImageLoader photoViewManager;
    /**
     * Full-screen container for the zoomable preview. It becomes visible when a page is tapped and
     * is hidden again by tapping the image.
     */
    private FrameLayout imagePreview;

    /**
     * Packs the paper info and template JSON under the two keys that initView reads back. The
     * paper info travels as a Serializable.
     */
    public static Intent createEditIntentWithPathParams(Context context, PaperInfo paperInfo,
                                                        String json) {
        Intent intent = new Intent(context, PrintActivity.class);//Intent是Activity之间切换的媒介
        Bundle bundle = new Bundle();
        bundle.putSerializable("editor_paper_info", paperInfo);
        bundle.putString("intent_print_temp_json_string", json);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * 以startForResult的形式跳转
     */
    public static void entryEditWithParams(Context context, PaperInfo paperInfo, String json,
                                           ActivityResultLauncher<Intent> launcher) {
        // The launcher must already be registered by the caller, because launch needs a live
        // registration to deliver the result.
        launcher.launch(createEditIntentWithPathParams(context, paperInfo, json));
    }

    /**
     * 获取Excel类型的参数
     */
    private ViewParamsBean getExcelViewParam() {
        // Returns the first parameter whose view type is the Excel ribbon value, or null when
        // there is none. mParamList must be non-null; changeExcelView checks this before calling.
        for (ViewParamsBean viewParam : mParamList) {
            if (viewParam.getViewType() == Ribbon.Excel.getValue()) {
                return viewParam;
            }
        }
        return null;
    }

    /**
     * 修改Excel相关的信息
     */
    public void changeExcelView() {
        // Returns early while the generated parameters have not arrived yet (mParamList still
        // null) or when the template has no Excel element. This is the case when initListener
        // calls it during startup.
        if (mParamList == null || !isHasExcel) {
            return;
        }
        // Only logs each Excel parameter's selection and parsed sheet; the counts below come from
        // the first Excel parameter alone.
        for (ViewParamsBean viewParam : mParamList) {
            if (viewParam.getViewType() == Ribbon.Excel.getValue()) {
                boolean firstRowSelected = viewParam.isFirstRowSelected();
                String sheetName = viewParam.getSheetName();
                int[] seletedIndexs = viewParam.getSeletedIndexs();
                int selectedSheetIndex = viewParam.getSelectedSheetIndex();
                Logger.d(sheetName, Arrays.toString(seletedIndexs), selectedSheetIndex);
                String sheetData = viewParam.getSheetData();
                SheetData singleSheetData = GsonHolder.getSingletonGson().fromJson(sheetData, SheetData.class);
                Logger.d("sheetData:" + singleSheetData);
            }
        }
        ViewParamsBean excelParam = getExcelViewParam();
        if (excelParam != null) {
            boolean firstRowSelected = excelParam.isFirstRowSelected();
            //当前选择的sheet页名
            String sheetName = excelParam.getSheetName();
            //当前选择的Excel data中选中的数据指针
            int[] seletedIndexs = excelParam.getSeletedIndexs();
            //当前选择的Excel sheet中在所有sheet页中的下标
            int selectedSheetIndex = excelParam.getSelectedSheetIndex();
            //sheet data的json
            String sheetData = excelParam.getSheetData();
            SheetData singleSheetData = GsonHolder.getSingletonGson().fromJson(sheetData, SheetData.class);
            //获取sheetDataList
            ArrayList<?> sheetDataList = ExcelParamManager.getSheetDataByIndex(singleSheetData, selectedSheetIndex);
            Logger.d("firstRowSelected:" + firstRowSelected,
                    "sheetName:" + sheetName,
                    "seletedIndexs:" + Arrays.toString(seletedIndexs),
                    "selectedSheetIndex" + selectedSheetIndex,
                    "sheetData:" + singleSheetData,
                    "sheetDataByIndex:" + Arrays.toString(sheetDataList.toArray()));
            // The number of selected rows is the number of pages. For example, 3 selected rows
            // give 3 preview pages, paging shown, and the scope row made visible below.
            int size = seletedIndexs.length;
            // Also serves as the page total for the range picker and as the default upper page in
            // handlePrintScopeData.
            mPrintExcelCheckCount = size;
            mIndexComponent.updateDataList(size);
            if (mVPAdapter != null) {
                mVPAdapter.updateCount(size);
            }
            //控制VP左右滑动
            if (size > 1) {
                showPaging();
            } else {
                hidePaging();
            }
        }


        // Reads the stored count, so a value set by an earlier call still applies if no Excel
        // parameter is found now. The scope rows are only ever shown here, never hidden.
        if (mPrintExcelCheckCount > 1) {
            if (printScopeLine != null) {
                printScopeLine.setVisibility(View.VISIBLE);
            }
            if (rlPrintScope != null) {
                rlPrintScope.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Join point for init, built lazily on the first call and then reused. It is volatile so the
     * double-checked creation below publishes a fully set-up object to other threads.
     */
    private volatile aop.AopJoinPoint init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "init")
    public void init() {
        // The double-checked lock on this activity means only one join point is created even if
        // two threads race on the first call.
        if (init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField == null) {
            synchronized (this) {
                if (init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintActivityInitInvoker", PrintActivity.class, "init", "init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintActivityInitInvoker(), false);
                    init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Runs the join point with no arguments. The invoker class calls the body method below
        // under the advice of init's annotations.
        init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 初始化 界面UI组件
     */
    @annotations.AopAnnotation(keepName = "init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP")
    public void init$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP() {
        // Clears any message dialog left from before, then setup runs in order: views are looked
        // up first because initListener and initData dereference them.
        dismissMessageDialog();
        initSelfView();
        initListener();
        initData();
        // The launcher is assigned here, so onPrintRange works only after init has run.
        mPrintScopeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        handlePrintScopeData(result.getData());
                    }
                });
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // Keeps the screen on while this screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // From API 33 the typed getSerializable overload is used; older versions use the
            // untyped call and cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = extras.getSerializable("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) extras.getSerializable("editor_paper_info");
            }
            String json = extras.getString("intent_print_temp_json_string");
            // The template is parsed only from non-empty JSON. Otherwise mTempJson stays unset,
            // and initData then skips preview generation.
            if (!StringUtils2.isEmpty(json)) {
                mTempJson = json;
                mTemplate = GsonHolder.getSingletonGson().fromJson(json, Template.class);
            }
            // init runs only when extras exist, so an intent with no extras leaves the screen with
            // no listeners, data or launcher.
            init();
        }
    }

    private void initSelfView() {
        mEditLayout = findViewById(com.talranex.app.common.R.id.act_print_mult_editlayout);
        mPreviewVP = findViewById(com.talranex.app.common.R.id.act_print_mult_preview_vp);
        mIndexComponent = findViewById(com.talranex.app.common.R.id.act_print_mult_vp_indexLayout);
        mIndexCardView = findViewById(com.talranex.app.common.R.id.act_print_mult_vp_index_cardview);
        mPrintBtn = findViewById(com.talranex.app.common.R.id.act_print_mult_print_btn);
        mPrintCountView = findViewById(com.talranex.app.common.R.id.act_print_mult_copies_view);
        mPrintDensityLayout = findViewById(com.talranex.app.common.R.id.act_print_mult_density_layout);
        mDensityTab = findViewById(com.talranex.app.common.R.id.act_print_density_tab);
        mPrintModeLine = findViewById(com.talranex.app.common.R.id.act_print_mult_line_2);
        mPrintModeLayout = findViewById(com.talranex.app.common.R.id.act_print_mult_print_mode_layout);
        mPrintModeTab = findViewById(com.talranex.app.common.R.id.act_print_mode_tab);
        mPrintModeGray = findViewById(com.talranex.app.common.R.id.act_print_mode_gray);
        mPrintModePocketTab = findViewById(com.talranex.app.common.R.id.act_print_pocket_mode_tab);
        printScopeLine = findViewById(com.talranex.app.common.R.id.act_print_mult_line_3);
        rlPrintScope = findViewById(com.talranex.app.common.R.id.rl_print_scope);
        printTextRange = findViewById(com.talranex.app.common.R.id.text_range);
        linearLayoutVp = findViewById(com.talranex.app.common.R.id.linear_layout_preview_vp);
        ablTitle = findViewById(com.talranex.app.common.R.id.abl_title);
        constraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        mPrintModeLayoutParent = findViewById(com.talranex.app.common.R.id.act_print_mult_print_mode_layout_parent);
        mPrintDensityLayoutParent = findViewById(com.talranex.app.common.R.id.act_print_mult_density_layout_parent);
        mPrintModeLayoutPocket = findViewById(com.talranex.app.common.R.id.act_print_pocket_print_mode_layout);
        mPrintModeLayoutPocketParent = findViewById(com.talranex.app.common.R.id.act_print_pocket_print_mode_layout_parent);
        mOffsetLayout = findViewById(com.talranex.app.common.R.id.act_print_more_setting_layout);
        switchPrintMirror = findViewById(com.talranex.app.common.R.id.switch_print_mirror);
        // Toggling mirror makes the generation manager redo its output. The callback refreshes
        // every preview page and clears the cached print bitmaps so the next print uses the
        // mirrored images.
        switchPrintMirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGenerateManager.setMirror(isChecked, new EditContentGenerateManager.MirrorChangeListener() {
                    @Override
                    public void onMirrorChanged() {
                        if (mVPAdapter != null) {
                            mVPAdapter.notifyDataSetChanged();
                        }
                        if (mPrintBitmapTaskManager != null) {
                            mPrintBitmapTaskManager.clearCache();
                        }
                    }
                });
            }
        });
        textGrayTips = findViewById(com.talranex.app.common.R.id.act_print_mode_gray_tips);
        //指引页面事件拦截
        constraintGuidePage.setOnTouchListener((view, motionEvent) -> {
            return true;
        });
        previewImageView = findViewById(com.talranex.app.common.R.id.previewImageView);

        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);
        imagePreview = findViewById(com.talranex.app.common.R.id.imagePreview);
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePreview.setVisibility(View.GONE);
            }
        });
    }

    private void initListener() {
        mPrintBtn.setOnClickListener(view -> {
            // The offset is saved before validation, so it is kept even when the copy count is
            // rejected.
            saveOffset();
            // Only counts from 1 to mMaxCopiesNumber inclusive go to print. For example, with a
            // maximum of 20, a count of 25 or 0 shows the toast instead.
            if (mPrintCount > 0 && mPrintCount <= mMaxCopiesNumber) {
                onClickPrint();
            } else {
                Logger.e("copies 不合法 mMaxCopiesNumber:" + mMaxCopiesNumber + "\t\tmPrintCount:" + mPrintCount);
                ToastUtils.showLong("The number of print copies is illegal");
            }
        });

        mPrintCountView.setInputDialog(new NumberInputRectDialog(mContext));
        // The first range is 1 to 50 (the field's starting value); initData and
        // restorePrintSettings later narrow it to the device maximum.
        mPrintCountView.setRange(1, mMaxCopiesNumber);
        mPrintCountView.setValue(1);
        mPrintCountView.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                Logger.d("on copies Change:" + value);
                // The new value is clamped against the current maximum before it becomes
                // mPrintCount.
                copiesNumberChange(mMaxCopiesNumber, value);
            }
        });

        mDensityTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Maps the tab to a density: position 0 gives 4, 1 gives 10, 2 gives 15, and any
                // other position falls back to 4. restorePrintSettings uses the reverse mapping.
                if (position == 0) {
                    mPrintDensity = 4;
                } else if (position == 1) {
                    mPrintDensity = 10;
                } else if (position == 2) {
                    mPrintDensity = 15;
                } else {
                    mPrintDensity = 4;
                }
                Logger.d("radioPrintDensity position:" + position + "mPrintDensity:" + mPrintDensity);
                Devices devices = DeviceManager.getInstance(PrintActivity.this).getDevices();
                if (devices != null) {
                    // The chosen tab position is stored under the device name, the same key
                    // restorePrintSettings writes. Nothing is stored when no device is selected.
                    PreferenceStore.getInstance().put(devices.getDevicesName(), position);
                }
            }
        });

        // Applies the tab's current position once before the listener is attached, so the bitmap
        // mode matches the tab even if the user never changes it.
        controlBitmapMode(mPrintModeTab.getPosition());
        mPrintModeTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                controlBitmapMode(position);
            }
        });

        mPrintModePocketTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                controlPocketBitmapMode(position);
            }
        });

        mPrintProgressDialog = new PrintStatusDialog(mContext);
        // Cancel on the progress dialog first asks for confirmation through showCancelDialog
        // instead of stopping at once.
        mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });


        // Each control is set for the device selected at startup, which may be null.
        // onDevicesChange repeats these calls when the device changes.
        controlDensity(DeviceManager.getInstance(mContext).getDevices());
        controlIndexComponent(DeviceManager.getInstance(mContext).getDevices());
        controlPrintModel(DeviceManager.getInstance(mContext).getDevices());
        controlPocketPrintModel(DeviceManager.getInstance(mContext).getDevices());
        controlBitmapOffset(DeviceManager.getInstance(mContext).getDevices());

        changeExcelView();
    }

    private void initData() {
        // The dialog stays up until the base class dismisses it; init cleared any earlier one
        // before this point.
        showMessageDialog();
        if (mEditLayout != null && mPaperInfo != null && !StringUtils2.isEmpty(mTempJson)) {
            // The callback may arrive off the UI thread, so the list assignment and the view
            // updates are posted with runOnUiThread.
            this.mGenerateManager.setViewParamsGenerateCallback(new EditContentGenerateManager.ViewParamsGenerateCallback() {
                @Override
                public void onViewParamsGenerate(List<ViewParamsBean> paramList) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mParamList = paramList;
                            viewParamContentJudgment();
                            // Print mode is applied again once the content is known, because
                            // viewParamContentJudgment may change what the template contains.
                            controlPrintModel(DeviceManager.getInstance(mContext).getDevices());
                        }
                    });
                }
            });
            mGenerateManager.startGenerate(mEditLayout, mPaperInfo, mTempJson);

            // Without a selected device the maximum is 50 copies; otherwise it is the device's own
            // maximum.
            int copies;
            Devices selectedDevices = DeviceManager.getInstance(mContext).getDevices();
            if (selectedDevices == null) {
                copies = 50;
            } else {
                copies = DeviceManager.getInstance(mContext).getDevices().getMaximumNumberPrintCopies();
            }
            changeMaxPrintNumber(copies);

            // Density is taken from the paper only for devices without manual density; manual
            // devices keep the tab-driven value.
            if (selectedDevices != null && !DeviceManager.getInstance(mContext).getDevices().isManualDensity()) {
                mPrintDensity = DensityHelper.getPaperDensity(mContext);
            }
            // The adapter is built 300 ms later instead of at once.
            mPreviewVP.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVPSize();
                }
            }, 300);

        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // The guide page is offered only for a selected device that does not use the pocket
        // command set.
        if (devices != null && !devices.isPocketCommand()) {
            isShowDisplayGuidePage();
        }
        // Restoring saved settings runs even when preview generation was skipped, so copies,
        // range, offset and mirror still come from the intent.
        restorePrintSettings(getIntent(), devices);
        TroubleRemovalManager.getInstance().requestTroubleRemovalData(ApiUrls.GET_TROUBLE_REMOVAL_LIST);
    }

    private void resetVPSize() {
        // The adapter's initial page count is mPrintCount; changeExcelView replaces it with the
        // Excel row count for Excel templates.
        mVPAdapter = new PrintPreviewAdapter(PrintActivity.this, mPrintCount, mPrintBitmapTaskManager);
        mPreviewVP.setAdapter(mVPAdapter);
        // Keeps one page rendered on each side of the current one.
        mPreviewVP.setOffscreenPageLimit(1);
        // The index strip is tied to the pager only for Excel or serial templates, the two cases
        // where pages differ from one another.
        if (isHasExcel) {
            mIndexComponent.bindViewPaperAndDataCount(mPreviewVP, mPrintCount);
            changeExcelView();
        } else if (isHasSerial) {
            mIndexComponent.bindViewPaperAndDataCount(mPreviewVP, mPrintCount);
        }
        mVPAdapter.setListener(new PrintPreviewAdapter.OnImagePreviewListener() {
            @Override
            public void onImagePreview(Bitmap bitmap) {
                imagePreview.setVisibility(View.VISIBLE);
                PrintActivity.this.photoViewManager.loadImage(mContext, bitmap);
            }
        });
        mVPAdapter.setOnLoadBitmapListener(new PrintPreviewAdapter.OnLoadBitmapListener() {
            @Override
            public void onLoadStart(int index) {
                handleVPLoading(true);
            }

            @Override
            public void onLoadEnd(int index, Bitmap bitmap) {
                ViewGroup.LayoutParams layoutParams = mPreviewVP.getLayoutParams();
                // The pager is sized once, from the first page's bitmap, and only while its width
                // and height are still non-positive (match_parent, wrap_content or zero). The
                // bitmap is scaled to fit the screen, keeping its aspect ratio.
                if (index == 0 && bitmap != null && layoutParams.width <= 0 && layoutParams.height <= 0) {
                    Logger.d("打印预览图 第一份加载完毕，准备处理VP的宽高：index = " + (index + 1));
                    WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    int screenWidth = display.getWidth() - DensityUtils.dp2px(20.0F);
                    int screenHeight = display.getHeight();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Logger.d("打印预览图 第一份加载完毕，bitmap size  = " + width + " x " + height);
                    // Example: an available width of 1020 px and a height of 2340 px with a 600 x
                    // 400 bitmap gives a scale of min(1.7, 5.85) = 1.7, so the pager becomes 1020
                    // x 680.
                    float scale = Math.min((screenWidth / (float) width), (screenHeight / (float) height));
                    layoutParams.height = (int) (height * scale);
                    layoutParams.width = (int) (width * scale);
                    Logger.d("打印预览图 第一份加载完毕，设置的VP size  = " + width + " x " + height);
                    mPreviewVP.setLayoutParams(layoutParams);
                }
                // Loading is marked as finished for every page, not just the first, which makes
                // the index strip clickable again.
                handleVPLoading(false);
                // The scroll check waits 100 ms, so it measures the pager after the new layout
                // parameters have been applied.
                mPreviewVP.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleVPScrollEvent();
                    }
                }, 100);
            }
        });
    }

    private void restorePrintSettings(Intent intent, Devices devices) {
        // Settings come from the "print_settings" extra. With no such extra nothing is restored
        // and the defaults from initListener and initData remain.
        PrintSettings settings = (PrintSettings) intent.getSerializableExtra("print_settings");
        if (settings == null) {
            return;
        }
        int position;
        // The reverse of the density tab mapping: 15 gives position 2, 10 gives 1, 4 gives 0, and
        // any other saved density falls back to position 1 (density 10).
        switch (settings.getDensity()) {
            case 15:
                position = 2;
                break;
            case 10:
                position = 1;
                break;
            case 4:
                position = 0;
                break;
            default:
                position = 1;
        }
        if (devices != null) {
            PreferenceStore.getInstance().put(devices.getDevicesName(), position);
        }
        mDensityTab.setPosition(position, false);

        int printCount = settings.getPrintCount();
        // Without a device the maximum is 1, so any saved count is clamped to a single copy. For
        // example, a saved 80 with a device maximum of 50 gives mPrintCount 50.
        int maxNumber = devices == null ? 1 : devices.getMaximumNumberPrintCopies();
        copiesNumberChange(maxNumber, printCount);
        // The new range is set before the view gets the value, so the value is checked against the
        // device maximum and not against the older range.
        changeMaxPrintNumber(maxNumber);
        mPrintCountView.setValue(printCount);

        int bitmapMode = settings.getBitmapMode();
        updatePrintModeTab(bitmapMode, devices);

        int startPageNum = settings.getStartPageNum();
        int finishPageNum = settings.getFinishPageNum();
        // The page fields must be set before getHistoryRangeText, which reads them to build the
        // label.
        PrintActivity.this.startPageNum = startPageNum;
        PrintActivity.this.finishPageNum = finishPageNum;
        rangeSelectedItem = settings.getRangeSelectedItem();
        printTextRange.setText(getHistoryRangeText(mContext, settings));

        float offsetX = settings.getOffsetX();
        float offsetY = settings.getOffsetY();
        mOffsetLayout.setOffsetValue(offsetX, offsetY);
        switchPrintMirror.setChecked(settings.isSwitchPrintMirror());
    }

    private void updatePrintModeTab(int bitmapMode, Devices devices) {
        // Pocket-command devices whose color value is 1 use the pocket tab and store the mode in
        // mQuality. All other devices use the regular mode tab and mBitmapMode.
        if (devices != null && devices.isPocketCommand() && devices.getColor() == 1) {
            int position = mapPocketModeToPosition(bitmapMode);
            mPrintModePocketTab.setPosition(position, false);
            mQuality = bitmapMode;
        } else {
            int position = mapBitmapModeToPosition(bitmapMode);
            mPrintModeTab.setPosition(position, false);
            mBitmapMode = bitmapMode;
        }
    }

    /**
     * Builds the range label from the saved choice: 0 is all pages, 1 is the current page, 2 is
     * the range startPageNum to finishPageNum, and anything else is empty. Case 1 also moves the
     * index strip to startPageNum, as a side effect.
     */
    public String getHistoryRangeText(Context context, PrintSettings printSettings) {
        int rangeSelectedItem = printSettings.getRangeSelectedItem();
        switch (rangeSelectedItem) {
            case 0:
                return context.getString(R.string.str_all);
            case 1:
                mIndexComponent.selectPaperItem(startPageNum);
                return context.getString(R.string.str_current_page);
            case 2:
                return context.getString(R.string.str_range, startPageNum, finishPageNum);
            default:
                return "";
        }
    }

    private void handlePrintScopeData(Intent data) {
        // data and its extras must be non-null. The picker's choice defaults to 0 (all) when the
        // key is missing.
        rangeSelectedItem = data.getExtras().getInt("selected_position", 0);
        Logger.d("rangeSelectedItem:" + rangeSelectedItem);
        if (rangeSelectedItem == 2) {
            // Missing bounds default to page 1 through the current page total.
            startPageNum = data.getExtras().getInt("selected_min_page", 1);
            finishPageNum = data.getExtras().getInt("selected_max_page", mPrintExcelCheckCount);
            printTextRange.setText(getString(R.string.str_range, startPageNum, finishPageNum));
            Logger.d("rangeSelectedItem startPageNum:" + startPageNum + "\t\tfinishPageNum:" + finishPageNum);
        } else {
            // Choices other than 2 only change the label. For 0 and 1 the stored start and finish
            // pages stay as they were.
            printTextRange.setText(getString(rangeSelectedItem == 0 ? R.string.str_all : R.string.str_current_page));
        }
        Logger.d("printScope:" + getPrintScope(), "startPageNum:" + startPageNum, "finishPageNum:" + finishPageNum);
    }

    private void changeMaxPrintNumber(int maxNumber) {
        // Keeps the view's allowed range and the field checked by the print button in step; both
        // have to change together.
        mPrintCountView.setRange(1, maxNumber);
        mMaxCopiesNumber = maxNumber;
    }

    private void copiesNumberChange(int maxNumber, int valuePrintCount) {
        // Clamps to the maximum. For example, maxNumber 20 with value 30 gives mPrintCount 20, and
        // value 5 gives 5.
        if (valuePrintCount > maxNumber) {
            mPrintCount = maxNumber;
        } else {
            mPrintCount = valuePrintCount;
            Logger.d("isHasSerial:" + isHasSerial + "\t\t" + "isHasExcel:" + isHasExcel + "\t\t"
                    + "包含Excel模板 ViewPager count 以Excel行为准");
        }
        // Only serial templates without Excel let the copy count set the number of preview pages;
        // with Excel the selected rows set it instead, in changeExcelView.
        if (!isHasExcel && isHasSerial) {
            mIndexComponent.updateDataList(mPrintCount);
            if (mVPAdapter != null) {
                mVPAdapter.updateCount(mPrintCount);
            }
            controlIndexComponent(DeviceManager.getInstance(mContext).getDevices());
        }
    }

    /**
     * handle 预览是否可以滑动
     */
    @Override
    public void handleVPScrollEvent() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ablTitle.getLayoutParams();
        // The current behavior is saved only while one is attached, so a later call after it was
        // removed keeps the earlier saved value.
        if (params.getBehavior() instanceof AppBarLayout.Behavior) {
            originBehavior = (AppBarLayout.Behavior) params.getBehavior();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                int[] location = new int[2];
                mPreviewVP.getLocationOnScreen(location);
                // The check runs just before the next draw, when the button and pager have their
                // measured heights.
                mPrintBtn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int btnHeight = mPrintBtn.getHeight();
                        // Bottom of the pager plus one button height, compared with the screen
                        // height. For example, a top of 300 plus a 1200 px pager and a 150 px
                        // button gives 1650, which is below 2340. In that case the app bar
                        // behavior is removed and nested scrolling is turned off, so the title
                        // stays fixed.
                        int bottomY = location[1] + mPreviewVP.getHeight() + btnHeight;
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ablTitle.getLayoutParams();
                        if (bottomY < screenHeight) {
                            params.setBehavior(null);
                            ablTitle.setNestedScrollingEnabled(false);
                        } else {
                            // When the content is taller than the screen, the saved behavior is
                            // put back only if none is attached, so that collapsing works again.
                            if (params.getBehavior() == null && originBehavior != null) {
                                params.setBehavior(originBehavior);
                            }
                            ablTitle.setNestedScrollingEnabled(true);
                        }
                        ablTitle.setLayoutParams(params);
                        linearLayoutVp.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On any touch down, the soft keyboard is hidden if it is visible and something has focus.
        // The event is still dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && KeyboardUtils.isSoftInputVisible(mContext)) {
                KeyboardUtils.hideSoftInput(getWindow());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void onPrintRange(View view) {
        // Opens the range picker with the page total and the current choice.
        Intent intent = new Intent(mContext, Print4InchRangeActivity.class);
        intent.putExtra("pdf_bitmap_size", mPrintExcelCheckCount);
        intent.putExtra("selected_position", rangeSelectedItem);
        // In current-page mode the bounds sent to the picker are reset to the full span, 1 to the
        // page total.
        if (rangeSelectedItem == 1) {
            startPageNum = 1;
            finishPageNum = mPrintExcelCheckCount;
        }
        intent.putExtra("selected_min_page", startPageNum);
        intent.putExtra("selected_max_page", finishPageNum);
        mPrintScopeLauncher.launch(intent);
    }

    @Override
    public int initRightImageIconRes() {
        // The title bar starts with the disconnected icon; onResume and Bluetooth events switch it
        // to match the connection state.
        return R.mipmap.home_icon_unconnected;
    }

    @Override
    public int initRightImageIconSecondRes() {
        return R.mipmap.home_icon;
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_print_settings);
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public int initLeftImageIconRes() {
        return R.mipmap.icon_cancel;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        return true;
    }

    @Override
    public void onHandleRightEvent() {
        openBluetooth();
    }

    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        Logger.d("onHandleRightSecondEvent");
        // Opens the help page for the print-settings category, with the troubleshooting title.
        PrintHelper.openQALink(mContext, FunctionCategory.PRINT_SETTINGS.getCode(), getString(R.string.str_troubleshooting));
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_print_mult_contents;
    }

    /**
     * Join point for handleVPLoading, created once under the same double-checked lock as the one
     * for init.
     */
    private volatile aop.AopJoinPoint handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "handleVPLoading")
    void handleVPLoading(boolean show) {
        if (handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOPField == null) {
            synchronized (this) {
                if (handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintActivityHandleVpLoadingAop", PrintActivity.class, "handleVPLoading", "handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{boolean.class});
                    joinPoint.setParamNames(new String[]{"show"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintActivityHandleVpLoadingAop(), false);
                    handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The boolean is boxed into the argument array handed to the join point.
        handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOPField.joinPointExecute(new Object[]{show}, null);
    }

    @annotations.AopAnnotation(keepName = "handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOP")
    void handleVPLoading$$d5370c522df100c51068df6b1f52dcd2$$AndroidAOP(boolean show) {
        // The index strip cannot be clicked while a page is loading, so the user cannot switch
        // pages in the middle of a load.
        mIndexComponent.setClickable(!show);
        showOrHideLoadingDialog(show);
    }

    @Override
    public boolean isNeedEventBus() {
        // Returning true registers this screen with EventBus, so the two @Subscribe methods below
        // receive events on the main thread.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage message) throws Throwable {
        Logger.d("onBLEStatusConnectedChanged: " + message.toString());
        BLEStatusConnectedChanged(message);
    }

    private void BLEStatusConnectedChanged(BleMessage message) throws Throwable {
        // A connection records its time in connectedTS. Any other status shows the disconnected
        // icon and puts an open progress dialog into its error state; only DISCONNECT goes on to
        // onDevicesDisconnect.
        if (message.getConnectStatus() == BleConnectStatus.CONNECTED) {
            setRightImageIcon(R.mipmap.home_icon_connected);
            connectedTS = System.currentTimeMillis();
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
            if (mPrintProgressDialog != null && mPrintProgressDialog.isShowing()) {
                mPrintProgressDialog.showError();
            }
            if (message.getConnectStatus() == BleConnectStatus.DISCONNECT) {

                onDevicesDisconnect();
            }
        }
    }

    /**
     * Join point for delayGetRFID, created lazily in the same way as the other join points.
     */
    private volatile aop.AopJoinPoint delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOPField;

    /**
     * The annotation asks for the call to run 2000 ms later under the id "delayGetRFID". When it
     * runs, the body only re-applies the print mode for the given device.
     */
    @Delay(delay = 2000L, id = "delayGetRFID")
    @annotations.AopAnnotation(keepName = "delayGetRFID")
    void delayGetRFID(Devices devices) {
        if (delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOPField == null) {
            synchronized (this) {
                if (delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintActivityDelayGetRfidAop", PrintActivity.class, "delayGetRFID", "delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Devices.class});
                    joinPoint.setParamNames(new String[]{"devices"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintActivityDelayGetRfidAop(), false);
                    delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOPField = joinPoint;
                }
            }
        }
        delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOPField.joinPointExecute(new Object[]{devices}, null);
    }

    @annotations.AopAnnotation(keepName = "delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOP")
    void delayGetRFID$$541c58ec61010fb950080551785ae1ba$$AndroidAOP(Devices devices) {
        controlPrintModel(devices);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) throws Throwable {
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        // Nothing changes unless a device is actually selected. The log shows the device name, or
        // "null".
        Logger.d("机型切换 选择 事件:" + (deviceManager.isSelectedDevice() ? deviceManager.getDevices().getDevicesName() : "null"));
        if (deviceManager.isSelectedDevice()) {
            Devices devices = deviceManager.getDevices();
            controlDensity(devices);
            delayGetRFID(devices);
            controlIndexComponent(devices);
            // The count is clamped to the new device's maximum before the view range changes. For
            // example, 40 copies on a device allowing 30 becomes 30.
            int maxNumber = devices.getMaximumNumberPrintCopies();
            copiesNumberChange(maxNumber, mPrintCount);
            changeMaxPrintNumber(maxNumber);

            showMessageDialog(R.string.loading);
            // Two seconds later the paper info is rebuilt. It is filled from the printer's RFID
            // only when the printer reports a non-empty RFID; the offset is re-applied and the
            // loading dialog closed in every case.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNewPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                    PaperEditorLauncher.getInstance().initInfo(PrintActivity.this, mPaperInfo, null);
                    PrinterInfo printerInfo = PrinterManager.getInstance(PrintActivity.this).getPrinterInfo();
                    if (printerInfo != null && !StringUtils2.isEmpty(printerInfo.getRfid())) {
                        LabelPaperListItem onLineRFIDItem = PaperEditorLauncher.getInstance().analysisLocalRFIDInfoIntoPaperInfo();
                        mNewPaperInfo.conversionTagData(onLineRFIDItem);
                        mNewPaperInfo.setLabelDevices(devices.getDevicesName());
                        PrintHelper.controlGrayEnable(mContext, devices, mPrintModeTab, mPrintModeGray);
                        Logger.d("onDevicesChange  Width  = " + mNewPaperInfo.getPaperWidth());
                    }
                    controlBitmapOffset(devices);
                    dismissMessageDialog();
                }
            }, 2000);
        }
    }

    @Override
    public void openEvaluate() {
        // The rating flow gets the current copy count.
        EvaluateManager.getInstance().openEvaluate(mContext, mPrintCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon is synced with the live Bluetooth connection each time the screen resumes,
        // because events may have been missed while it was in the background.
        if (BTPrinterManager.getInstance().isConnect()) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
        // The Excel selection is re-read on every resume, so page counts and the scope row follow
        // the current parameters.
        changeExcelView();
    }

    @Override
    public void onCancelDialog() {
        super.onCancelDialog();
    }

    @Override
    public void onTroubleshooting() {
        PrintHelper.openQALink(mContext, FunctionCategory.USED_AUTHENTIC_PAPER.getCode(), getString(R.string.str_compatible_title_rfid_error));
    }

    @Override
    public void onDestroy() {
        // Releases the keep-screen-on flag added in initBeforeSetLayout and stops content
        // generation before the base class is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mGenerateManager.endGenerate();
        TroubleshootingGuide.getInstance().setContext(mContext);
        super.onDestroy();
        // The drawable is dropped after super.onDestroy, and the field is then nulled.
        if (previewImageView != null) {
            previewImageView.setImageDrawable(null);
            previewImageView = null;
        }
    }

    @Override
    public void cancelPrint() {
        super.cancelPrint();
    }

    private int mapBitmapModeToPosition(int bitmapMode) {
        // IMAGE maps to tab 0, ORIGINAL to 2, GRAY to 3, and any other mode to tab 1.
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

    private int mapPocketModeToPosition(int quality) {
        // Only PHOTO selects pocket tab 1; every other quality selects tab 0.
        switch (quality) {
            case PocketMode.PHOTO:
                return 1;
            default:
                return 0;
        }
    }

    private volatile aop.AopJoinPoint onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField;

    /**
     * The Bluetooth check and the statistics annotation are applied as advice around the body,
     * through the join point built below.
     */
    @BluetoothCheck
    @Statistics(2001)
    @annotations.AopAnnotation(keepName = "onClickPrint")
    public void onClickPrint() {
        if (onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField == null) {
            synchronized (this) {
                if (onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintActivityClickPrintAop", PrintActivity.class, "onClickPrint", "onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintActivityClickPrintAop(), false);
                    onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField = joinPoint;
                }
            }
        }
        onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP")
    public void onClickPrint$$8c8e99330b2326130061e2f145d0f7f9$$AndroidAOP() {
        long currentTime = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted one are ignored. For example, taps at t and
        // t+600 print once, while a tap at t+1200 prints again and resets lastClickTime.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            startPrint();
        }
    }
}
