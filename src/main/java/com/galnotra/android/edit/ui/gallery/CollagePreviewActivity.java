/*
 * Shows the pictures from the incoming bean as a collage in a PuzzleView and lets the user pick a
 * layout template from a horizontal list or edit the selected piece (rotate, mirror, flip, crop,
 * filter edit, replace, add, delete, reset, line size, corner radius). Paths from the intent are
 * loaded asynchronously into the shared bitmaps list, whose indexes stay aligned with the puzzle
 * pieces. Each change of count or template goes back through onAllBitmapsLoaded and
 * configurePuzzleView to rebuild the layout. The shared fields currentPosition, controlFlag and
 * isEdit drive every edit action and the back handling. Printing renders the view to one bitmap,
 * saves it as a JPEG and hands the file to a gallery preview or to the print screen, depending on
 * the device and the printer connection.
 */
package com.galnotra.android.edit.ui.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.BitmapBinder;
import com.talranex.data.BitmapPair;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.CollageAction;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import app.locale.LoggerUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.CollageEditActionBean;
import com.galnotra.android.edit.ui.bean.collage.CollageStyleAndPathBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.adapter.PuzzleAdapter;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleHelper;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzlePiece;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleView;
import com.galnotra.android.edit.ui.gallery.puzzle.slant.SlantPuzzleLayout;
import com.galnotra.android.edit.ui.gallery.view.DegreeSeekBar;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.umeng.UmengPicterePrintReportUtils;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.PuzzleUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.widget.CollageEditActionLayout;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

import annotations.AopAnnotation;
import aop.AopJoinPoint;
import common.ArgumentReader;
import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import app.id.IdWorker;
import app.annotation.TypeId;
import printer.DeviceManager;
import printer.PrinterManager;
import richlayout.RichThemePuzzleLayout;
import themedlayout.ThemedPuzzleLayout;
import toast.ToastUtils;
import util.StringUtils2;

/**
 * The activity owns the collage state: the picture list, the selected piece, the seek bar mode and
 * the edited flag. initView builds this state only when the intent carries INTENT_COLLAGE_INFO.
 */
@TypeId(ClickConstants.COLLAGE_PREVIEW_ACTIVITY_STATISTIC_KEY)
public class CollagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value stored in controlFlag so the shared degree seek bar drives the line size. The scroll
     * value is passed through unchanged, so 30 gives line size 30.
     */
    private static final int FLAG_CONTROL_LINE_SIZE = 1; // 控制拼图线尺寸
    /**
     * Value stored in controlFlag so the seek bar drives the corner radian. onScroll doubles the
     * value, so 30 gives radian 60.
     */
    private static final int FLAG_CONTROL_CORNER = 2; // 控制拼图圆角
    private PuzzleView puzzleView;
    /**
     * Index i holds the picture of puzzle piece i. Each pair keeps the picture as loaded (used by
     * reset) and the current edited picture. The list is replaced in loadBitmapData, and piece
     * swaps reorder it.
     */
    private List<BitmapPair> bitmaps = new ArrayList<>();
    private PuzzleAdapter puzzleAdapter;
    /**
     * Paths from the intent bean; they are used only to count and load the initial pictures.
     */
    private List<String> bitmapPaint;
    /**
     * Index of the selected piece, or -1 when none is selected. Every edit checks it against 0 and
     * bitmaps.size() before touching the list.
     */
    private int currentPosition = -1; // 确保初始状态有效且不与有效位置重叠
    /**
     * Last selected index, compared in onPieceSelected so that only a change of piece switches to
     * the edit tab.
     */
    private int selectedPosition = 0;

    /**
     * Extra key for the parcelable bean. Without it, initView shows a toast and finishes.
     */
    public static final String INTENT_COLLAGE_INFO = "intent_collage_info";

    private CollageStyleAndPathBean mInfoBean;
    /**
     * Recomputed from the picture count by enableButton and cleared by disableButton, together
     * with mAddEnabled.
     */
    private boolean mDeleteEnabled = true;
    private boolean mAddEnabled = true;
    private boolean mRoundedVisible = false;
    /**
     * Holds 0 until the frame or rounded action runs, so seek bar scrolling changes nothing before
     * one of those actions is chosen.
     */
    private int controlFlag;
    /**
     * Module tag attached to every report sent from this screen.
     */
    private String mModuleType = "puzzle_print";
    /**
     * Last seek bar value. The cancel button resets it to 0, and openPrintUI reports it as a
     * string.
     */
    private int degrees = 0;
    /**
     * Index of the last template clicked in the list. The print report sends it one-based, e.g.
     * index 2 becomes "3".
     */
    private int puzzleLayoutPosition = 0; // 模板位置
    /**
     * Request code for replacing the selected picture. It goes to the picker and comes back
     * through onActivityResult to processPicture.
     */
    public static final int ALBUM_REPLACE = 0x01;
    /**
     * Request code for adding pictures. The picker is asked for at most nine minus the current
     * count.
     */
    public static final int ALBUM_ADD = 0x02;
    /**
     * Counts the initial loads still outstanding. The load that brings it to zero starts the first
     * layout build.
     */
    private AtomicInteger counter;
    /**
     * When true, back and close go through the discard confirmation instead of finishing directly.
     */
    private boolean isEdit;
    /**
     * Join point built lazily in processPicture. It is volatile so the double-checked creation
     * publishes a fully set up object to other threads.
     */
    private volatile AopJoinPoint processPictureAopField;

    /**
     * 裁剪页面回调
     */
    private final ActivityResultLauncher<Intent> cropActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only an OK result is handled. handleCropResult itself tolerates null data.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    handleCropResult(data);
                }
            }
    );

    /**
     * 图片编辑页面回调
     */
    private final ActivityResultLauncher<Intent> adjustActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    // A null intent carries no ids, so there is nothing to apply.
                    if (data == null) return;
                    handleAdjustResult(data);
                }
            }
    );

    /**
     * 处理图片编辑页面的结果
     * 该方法负责处理图片编辑页面返回的数据，主要是处理返回的位图ID列表，
     * 并将这些ID转换为实际的位图，以供后续操作使用。
     *
     * @param data 来自图片编辑页面的Intent，包含编辑后的位图ID列表
     */
    private void handleAdjustResult(Intent data) {
        // Ids under the same key used when launching the edit screen. Each id names a bitmap held
        // by BitmapCacheHelper.
        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("bitmap_id_list");
        // 使用 Collections.nCopies 创建一个与位图ID列表大小相同的列表
        List<Bitmap> results = new ArrayList<>(Collections.nCopies(stringArrayListExtra.size(), null));
        // 当前已加载的位图数量
        AtomicInteger atomicInteger = new AtomicInteger(0);
        // 检查位图ID列表是否为空
        if (stringArrayListExtra.isEmpty()) return;
        showMessageDialog();
        // 遍历位图ID列表，加载每个位图
        for (int i = 0; i < stringArrayListExtra.size(); i++) {
            int finalI = i;
            // finalI captures the slot index for this load, because the loop variable cannot be
            // used inside the lambda.
            BitmapCacheHelper.loadBitmap(this, stringArrayListExtra.get(i), result -> {
                if (result != null) {
                    // 将加载的结果存入对应位置
                    results.set(finalI, result);
                }
                // 如果所有位图都已加载完成
                if (atomicInteger.incrementAndGet() == stringArrayListExtra.size()) {
                    dismissMessageDialog();
                    // 遍历所有加载的位图进行处理
                    for (Bitmap resultBitmap : results) {
                        // 确保当前位置有效且与位图列表大小匹配
                        if (currentPosition >= 0 && bitmaps.size() > currentPosition) {
                            showMessageDialog();
                            // 更新对应位置的位图信息
                            if (currentPosition >= 0) {
                                // Only the current half of the pair changes, so reset can still
                                // restore the picture as loaded.
                                bitmaps.get(currentPosition).setCurrentBitmap(resultBitmap);
                                // Re-posts the template list so its thumbnails use the new
                                // picture.
                                refreshLayout();
                            }
                            // 替换拼图视图中的位图
                            if (puzzleView != null) {
                                puzzleView.replace(resultBitmap, ""); // 替换拼图视图
                            }
                            // 报告拼图功能区域
                            reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.filter);
                        }
                    }
                    // 标记拼图已被编辑
                    setEdit(true);
                    // 隐藏加载消息对话框
                    dismissMessageDialog();
                }
            });
        }
    }

    /**
     * 处理裁剪页面的结果，加载裁剪后的图片并替换当前选中的位图。
     *
     * @param data 来自裁剪页面的Intent，包含裁剪后的图片路径
     */
    private void handleCropResult(Intent data) {
        if (data != null) {
            // The key under which the crop screen returns the path of the cropped file.
            String cropPath = data.getStringExtra("image_file_crop");
            if (!StringUtils2.isEmpty(cropPath)) {
                ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, cropPath, new ImageLoaderUtils.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // With no selection the list is left alone and only the view is updated.
                        if (currentPosition >= 0) {
                            bitmaps.get(currentPosition).setCurrentBitmap(bitmap);
                            refreshLayout();
                        }
                        // The view update and the dialog dismissal are posted to the UI thread
                        // because this runs in the loader callback.
                        runOnUiThread(() -> {
                            if (puzzleView != null) {
                                puzzleView.replace(bitmap, "");
                                reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Crop);
                            }
                            dismissMessageDialog();
                        });
                    }
                });
            }
        }
    }

    private RadioGroup mRadioGroup;
    private RadioButton rbFormat;
    private RadioButton rbEdit;
    private CollageEditActionLayout mCollageEditActionLayout;
    private ConstraintLayout mConstraintSeekBar;
    private ConstraintLayout mConstraintEditMenu;
    private DegreeSeekBar mCustomSeekBar;
    private CoolDialog coolDialog;
    private RecyclerView puzzleList;
    /**
     * Paper used for printing. goPrintPage builds a normal default, and a label selection result
     * can replace it. openPrintUI reads it.
     */
    private PaperInfo mPaperInfo;

    /**
     * Device read once in initView. isPocketCommand chooses between the save icon and gallery
     * route and the printer route.
     */
    private Devices mDevices;

    //选择标签回调
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * Rendered collage kept by openEditorPage so it can be saved after a label has been chosen.
     */
    private Bitmap mCollageBitmap;
    /**
     * A single thread runs layout builds one at a time, in request order. It is shut down in
     * onDestroy.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 初始化 PuzzleAdapter
     *
     * <p>该方法设置拼图适配器和布局管理器，并定义点击事件处理逻辑。</p>
     */
    private void initAdapter() {
        // The template list must exist before initView starts loading, since refreshLayout and
        // onAllBitmapsLoaded use the adapter.
        puzzleAdapter = new PuzzleAdapter();
        puzzleList.setAdapter(puzzleAdapter);
        puzzleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        puzzleList.setHasFixedSize(true);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnPuzzleItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int theme, int position) {
                // Remembers the clicked template for the print report. configurePuzzleView then
                // builds a fresh layout of the same kind and theme for the current pictures.
                puzzleLayoutPosition = position;
                configurePuzzleView(puzzleView, puzzleLayout, bitmaps, theme);
            }
        });
    }


    /**
     * Needs initChildView to have run first, because every listener here is attached to a view
     * field it fills.
     */
    private void initListener() {
        // Every action id from the edit menu is routed to onCollageAction.
        mCollageEditActionLayout.setCallback(this::onCollageAction);
        // Both seek bar panel buttons, cancel and confirm, are handled in onClick.
        findViewById(com.talranex.app.common.R.id.img_seek_bar).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.img_complete).setOnClickListener(this);


        // The format tab shows the template list and hides the piece selection. The edit tab shows
        // the edit menu and selects a piece so the actions have a target.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == com.talranex.app.common.R.id.rb_format) {
                // 选中 "格式" 选项卡
                rbEdit.setBackgroundResource(com.talranex.app.common.R.drawable.tab_layout_selected);
                rbEdit.setTextColor(Color.BLACK);
                rbFormat.setBackgroundResource(com.talranex.app.common.R.drawable.tab_layout_unselected);
                // The checked tab gets the app color text and the other tab gets black.
                rbFormat.setTextColor(getResources().getColor(R.color.app_color));
                // 切换UI为 格式
                puzzleList.setVisibility(View.VISIBLE);
                mConstraintEditMenu.setVisibility(View.GONE);
                if (puzzleView != null) {
                    puzzleView.hideSelection();
                }
            } else if (checkedId == com.talranex.app.common.R.id.rb_edit) {
                // 选中 "编辑" 选项卡
                rbFormat.setBackgroundResource(com.talranex.app.common.R.drawable.tab_edit_selected);
                rbFormat.setTextColor(Color.BLACK);
                rbEdit.setBackgroundResource(com.talranex.app.common.R.drawable.tab_edit_unselected);
                rbEdit.setTextColor(getResources().getColor(R.color.app_color));
                // 在这里处理 "编辑" 的点击事件
                // 切换UI为编辑UI
                mConstraintEditMenu.setVisibility(View.VISIBLE);
                puzzleList.setVisibility(View.GONE);
                if (puzzleView != null) {
                    // With nothing selected, the first piece is selected, so an edit action right
                    // after switching tabs acts on piece 0.
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    puzzleView.setSelected(currentPosition);
                }

            }
        });

        mCustomSeekBar.setScrollingListener(new DegreeSeekBar.OnScrollingListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScroll(int currentDegrees) {
                // Stored so the print report can include the last value.
                degrees = currentDegrees;
                // With controlFlag still 0, neither case matches and scrolling has no effect.
                switch (controlFlag) {
                    case FLAG_CONTROL_LINE_SIZE:
                        puzzleView.setLineSize(currentDegrees);
                        break;
                    case FLAG_CONTROL_CORNER:
                        // The radian is twice the seek bar value, so the range 0 to 100 maps to 0
                        // to 200. TYPE_ROUNDED halves it back when opening the bar.
                        puzzleView.setPieceRadian(currentDegrees * 2);
                        break;
                }
            }

            @Override
            public void onScrollEnd() {


            }
        });
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_collage_preview;
    }

    @Override
    public boolean isCanShowRightImageView() {
        // Enables the right title icon; it starts as the not-connected icon and becomes the save
        // icon for pocket devices in initChildView.
        return true;
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_collage);
    }

    @Override
    public int initLeftImageIconRes() {
        return R.mipmap.close;
    }

    @Override
    public int initRightImageIconRes() {
        return R.mipmap.icon_noconnected;
    }


    @Override
    public void initView() {
        // A missing intent or extra leads to the else branch, which finishes the screen at once.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(INTENT_COLLAGE_INFO)) {
            // The dialog stays up until onAllBitmapsLoaded dismisses it after the first layout
            // build.
            showMessageDialog();
            mInfoBean = intent.getParcelableExtra(INTENT_COLLAGE_INFO);
            mDevices = DeviceManager.getInstance(mContext).getDevices();


            // Views are looked up first because initListener and initAdapter attach to them and
            // loadBitmapData ends up using them.
            initChildView();
            initListener();
            initAdapter();
            loadBitmapData();
            // 异步获取打印机信息
            PrinterManager.getInstance(mContext).beginGetPrinterInfoAsync(null);
            UmengDocumentPrintReportUtils.getInstance().setModuleType(mModuleType);

            // The buttons stay disabled until a piece is selected.
            disableButton();
            mSelectLabelLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            handleSelectResult(result.getData());
                        }
                    }
            );
        } else {
            // Without a bean there is nothing to show, so the user is told and the screen closes.
            toastMsg(R.string.str_cannot_empty_context);
            finish();
        }
    }

    /**
     * 处理Activity返回的结果。
     * 当startActivityForResult启动的Activity返回时调用，用于处理图片选择结果。
     *
     * @param requestCode 请求码，用于标识请求的来源。
     * @param resultCode  结果码，表示操作的结果。
     * @param data        返回的数据，包含选择的图片路径。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Picker results arrive here. The request code tells replace from add.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // 检查返回的数据中是否包含选择的图片路径
        if (ImagePickResults.obtainSelectPathResult(data) != null && ImagePickResults.obtainSelectPathResult(data).size() > 0) {
            showMessageDialog(R.string.loading);
            processPicture(requestCode, ImagePickResults.obtainSelectPathResult(data));
        }
    }

    /**
     * 处理返回按钮的点击事件。
     * 如果当前处于编辑状态，提示用户保存更改，否则直接返回。
     */
    @Override
    public void onBackPressed() {
        // Unsaved edits route back through the discard confirmation.
        if (isEdit) {
            tipsSave();
        } else {
            // Returns OK with RESULT_FROM set to the gallery preview class name before finishing.
            finishWithResult(this, GalleryPreviewActivity.class);
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The exit report is sent before the base class tears down.
        UmengPicterePrintReportUtils.getInstance().collageExitRecordFile(CollageAction.exit_reco_puzzle, mModuleType);
        super.onDestroy();
        // shutdown lets already queued layout builds finish but refuses new ones.
        if (executorService != null) {
            executorService.shutdown();
        }
        // Closes the discard dialog if it is still on screen while the activity is destroyed.
        if (coolDialog != null && coolDialog.isShowing()) {
            coolDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel undoes the mode that was being adjusted: line mode stops drawing lines and clears
        // the outer padding, and corner mode turns the radian off.
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.img_seek_bar) {  // 取消调整
            mConstraintSeekBar.setVisibility(View.GONE);
            mCollageEditActionLayout.setVisibility(View.VISIBLE);
            // The reported value goes back to 0 because the adjustment was dropped.
            degrees = 0;
            // 恢复默认值
            if (controlFlag == FLAG_CONTROL_LINE_SIZE) {
                puzzleView.setNeedDrawLine(false);
                puzzleView.setPieceOuterPadding(0);
            } else if (controlFlag == FLAG_CONTROL_CORNER) {
                puzzleView.setEnableRadian(false);
            }

        } else if (id == com.talranex.app.common.R.id.img_complete) {// 完成调整
            mConstraintSeekBar.setVisibility(View.GONE);
            mCollageEditActionLayout.setVisibility(View.VISIBLE);
            if (controlFlag == FLAG_CONTROL_LINE_SIZE) {
                reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Frame);
            } else if (controlFlag == FLAG_CONTROL_CORNER) {
                reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.RoundedCorners);
            }
            setEdit(true);

        }

    }

    /**
     * 处理拼图操作事件。
     * 根据不同的操作类型执行相应的功能，如旋转、裁剪、添加图片等。
     *
     * @param action 操作类型，对应不同的功能。
     */
    /** Reports one use of an edit function of the collage, stamped with the time of the use. */
    private void reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum area) {
        UmengPicterePrintReportUtils.getInstance().collageFunctionArea(CollageAction.Opera_area_function, area,
                mModuleType, System.currentTimeMillis());
    }

    /**
     * Dispatches one edit menu action. Actions that change a picture need a valid currentPosition.
     * Add and delete are limited by the picture count.
     */
    private void onCollageAction(int action) {
        if (action == CollageEditActionBean.TYPE_ROTATE) {
            // 旋转
            if (puzzleView != null) {
                // Each tap turns the piece a quarter turn, so four taps bring it back to 0.
                float degree = 90F;
                // The report is sent whenever the view exists, even if no piece was selected and
                // nothing rotated.
                rotateCurrentBitmap(degree);
                reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Rotate);
            }

        } else if (action == CollageEditActionBean.TYPE_MIRROR) {
            // 镜像处理
            mirrorCurrentBitmap();
            reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Mirror);
        } else if (action == CollageEditActionBean.TYPE_EDIT) {
            // 图片编辑
            showMessageDialog();
            // Holds at most the selected picture. With no selection the helper receives an empty
            // list.
            List<Bitmap> selectedBitmaps = new ArrayList<>();

            if (currentPosition >= 0 && bitmaps.size() > currentPosition) {
                selectedBitmaps.add(bitmaps.get(currentPosition).getCurrentBitmap());
            }

            // 处理选中的位图，并生成对应的 ID 列表
            BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, selectedBitmaps, bitmapIds -> {
                dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", bitmapIds);
                adjustActivityLauncher.launch(intent);
            });
        } else if (action == CollageEditActionBean.TYPE_REPLACE) {
            // 替换
            checkPermissions(true);

        } else if (action == CollageEditActionBean.TYPE_ADD) {
            // 添加
            if (bitmaps.size() >= 9) return;
            // Reached only below nine pictures. The picker is limited to the remaining slots.
            checkPermissions(false);

        } else if (action == CollageEditActionBean.TYPE_DELETE) {
            // 删除
            if (bitmaps.size() <= 2) return;
            // Reached only with three or more pictures, so a delete never leaves fewer than two.
            deleteConfirm();

        } else if (action == CollageEditActionBean.TYPE_REVERSE) {
            flipCurrentBitmapVertically();
            reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Reverse);
        } else if (action == CollageEditActionBean.TYPE_FRAME) { // 边框

            // The seek bar will now drive the line size.
            controlFlag = FLAG_CONTROL_LINE_SIZE;
            if (puzzleView != null) {
                mCollageEditActionLayout.setVisibility(View.GONE);
                puzzleList.setVisibility(View.GONE);

                if (mCustomSeekBar != null) {
                    puzzleView.setNeedDrawLine(true);
                    mConstraintSeekBar.setVisibility(View.VISIBLE);
                    // Both modes use the same 0 to 100 range.
                    mCustomSeekBar.setDegreeRange(0, 100);
                    puzzleView.setPieceOuterPadding(puzzleView.getPieceOuterPadding());
                    // The bar starts at the current line size, which configurePuzzleView sets to
                    // 4.
                    mCustomSeekBar.setCurrentDegrees(Math.round(puzzleView.getLineSize()));
                }
            }
        } else if (action == CollageEditActionBean.TYPE_ROUNDED) {  // 弧度

            // Tapping rounded again while its bar is visible only hides the bar and makes no other
            // change.
            if (controlFlag == FLAG_CONTROL_CORNER && mConstraintSeekBar.getVisibility() == View.VISIBLE) {
                mConstraintSeekBar.setVisibility(View.INVISIBLE);
                return;
            }

            if (puzzleView != null) {
                // The radian is enabled before the bar is shown, so scrolling has a visible
                // effect.
                puzzleView.setEnableRadian(true);
            }
            mCollageEditActionLayout.setVisibility(View.GONE);
            puzzleList.setVisibility(View.GONE);
            controlFlag = FLAG_CONTROL_CORNER;
            mConstraintSeekBar.setVisibility(View.VISIBLE);
            mCustomSeekBar.setDegreeRange(0, 100);
            if (puzzleView != null) {
                // Halves the radian to match the doubling in onScroll, e.g. radian 60 puts the bar
                // at 30.
                mCustomSeekBar.setCurrentDegrees(Math.round(puzzleView.getPieceRadian() / 2));
            }
        } else if (action == CollageEditActionBean.TYPE_CROP) {
            // 裁剪
            Intent intent = new Intent(mContext, GalleryCropActivity.class);

            if (currentPosition >= 0 && bitmaps.size() > currentPosition) {

                Bitmap bitmap = bitmaps.get(currentPosition).getCurrentBitmap();

                Bundle bundle = new Bundle();
                bundle.putBinder("pdf_bitmap_key", new BitmapBinder(bitmap));
                intent.putExtras(bundle);
                cropActivityLauncher.launch(intent);
            }
        } else if (action == CollageEditActionBean.TYPE_ADJUST) {
            // 只处理选中的位图
            showMessageDialog();
            List<Bitmap> selectedBitmaps = new ArrayList<>();

            if (currentPosition >= 0 && bitmaps.size() > currentPosition) {
                selectedBitmaps.add(bitmaps.get(currentPosition).getCurrentBitmap());
            }

            // 处理选中的位图，并生成对应的 ID 列表
            BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, selectedBitmaps, bitmapIds -> {
                dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", bitmapIds);
                adjustActivityLauncher.launch(intent);
            });
        } else if (action == CollageEditActionBean.TYPE_RESET) {
            // 重置
            showResetDialog();
        }
    }

    /**
     * 打开相册选择图片
     *
     * @param isReplace 是否进行替换操作
     */
    public void checkPermissions(boolean isReplace) {
        // Forwards to the picker; true means replace one picture, false means add.
        openGalleryFormPicture(isReplace);
    }


    /**
     * 显示重置拼图的对话框。
     * 该方法用于展示一个消息对话框，确认是否要重置当前拼图内容如果确认，将重置拼图视图为原始图片。
     */
    private void showResetDialog() {
        // Confirm restores the loaded picture of the selected piece, turns off the radian and the
        // lines for the whole view, and clears the edited flag.
        new MessageDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                .setMessage(R.string.str_reset_pdf_message)
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(getString(R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 在这里处理重置拼图的逻辑
                        if (puzzleView != null
                                && bitmaps != null
                                && currentPosition >= 0
                                && currentPosition < bitmaps.size()) {
                            // 切换到主线程重置并显示位图
                            runOnUiThread(() -> {
                                // After a replace, both halves of the pair are the new picture, so
                                // reset returns to the replacement and not to the first load.
                                Bitmap originalBitmap = bitmaps.get(currentPosition).getOriginalBitmap();
                                if (originalBitmap != null) {
                                    puzzleView.setEnableRadian(false);
                                    puzzleView.setNeedDrawLine(false);
                                    puzzleView.resetBitmap(originalBitmap);
                                    bitmaps.get(currentPosition).setCurrentBitmap(originalBitmap);
                                }
                                reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Reset);

                                // Back no longer asks for confirmation after a reset.
                                setEdit(false);
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * 配置拼图视图。
     * 通过拼图布局和位图列表，配置拼图视图的触摸控制、填充选中位置、设置边框等属性。
     */
    private void configurePuzzleView(PuzzleView puzzleView, PuzzleLayout puzzleLayout, List<BitmapPair> bitmaps, int theme) {
        // Only three things are taken from the given layout: its kind (0 for slant, 1 otherwise),
        // the picture count and the theme. From these a fresh layout is built on executorService,
        // and the callback installs it.
        int layoutTypeStatus = puzzleLayout instanceof SlantPuzzleLayout ? 0 : 1;
        int bitmapSize = bitmaps.size();
        PuzzleUtils.getPuzzleLayoutAsync(executorService, layoutTypeStatus, bitmapSize, theme, new PuzzleUtils.OnLayoutCreatedListener() {
            @Override
            public void onLayoutCreated(PuzzleLayout mPuzzleLayout) {
                puzzleView.setPuzzleLayout(mPuzzleLayout);
                // 配置拼图视图的各项属性
                puzzleView.clearPieces();
                puzzleView.addPieces(bitmaps);
                puzzleView.setTouchEnable(true);
                // Every rebuild returns to the defaults: no radian, line size 4, white inner lines
                // and no outer line.
                puzzleView.setPieceRadian(0);
                puzzleView.setLineSize(4);
                puzzleView.setNeedDrawLine(true);
                puzzleView.setEnableRadian(false);
                puzzleView.setNeedDrawOuterLine(false);
                puzzleView.setLineColor(Color.WHITE);

                puzzleView.setOnPieceSelectedListener(new PuzzleHelper.OnPieceSelectedListener() {
                    @Override
                    public void onPieceSelected(PuzzlePiece piece, int position) {
                        currentPosition = position;

                        // Selecting a different piece switches to the edit tab. Selecting the same
                        // piece again does not.
                        if (currentPosition != selectedPosition) {
                            rbEdit.setChecked(true);
                        }
                        selectedPosition = position;
                        // Add and delete availability is recomputed from the picture count.
                        enableButton();
                    }

                    @Override
                    public void onPieceUnselected() {
                        // Unselecting clears both indexes to -1 so no edit acts on a stale piece.
                        disableButton();
                        currentPosition = -1;
                        selectedPosition = -1;

                    }
                });

                // 设置拼图块的交换监听器
                puzzleView.setOnPieceSwapListener((index1, index2) ->
                        swapItems(bitmaps, index1, index2));

                // A seek bar panel left open is closed, because the rebuild reset the values it
                // was adjusting.
                if (mConstraintSeekBar != null && mConstraintSeekBar.getVisibility() == View.VISIBLE) {
                    mConstraintSeekBar.setVisibility(View.GONE);
                    mCollageEditActionLayout.setVisibility(View.VISIBLE);
                }
                // No piece is selected after a rebuild.
                currentPosition = -1;
                disableButton();
            }

            // 交换项的工具方法
            private void swapItems(List<BitmapPair> bitmaps, int index1, int index2) {
                // Swaps by index, e.g. swapping 0 and 2 in [A, B, C] gives [C, B, A]. The template
                // thumbnails are then refreshed.
                Collections.swap(bitmaps, index1, index2);
                refreshLayout();
            }

        });
    }

    /**
     * 处理替换位图的操作。
     *
     * 该方法用于将当前选中的位图替换为新的位图，并更新拼图布局以反映此变化。
     *
     * @param bitmap 新的位图，将用于替换当前选中的位图。
     */
    private void handleReplaceBitmap(Bitmap bitmap) {
        // 检查当前位置是否有效并且位图数组不为空
        if (currentPosition >= 0 && bitmaps != null) {
            // 更新位图数组中的位图对
            bitmaps.set(currentPosition, new BitmapPair(bitmap, bitmap));
            // 刷新布局以反映新的位图
            refreshLayout();
        }
        // 在主线程上更新 UI
        runOnUiThread(() -> {
            // 如果 puzzleView 不为空，则替换其中的位图
            if (puzzleView != null) {
                // The slot now holds a new pair whose two halves are both the replacement. The
                // view update and the report run on the UI thread.
                puzzleView.replace(bitmap, "");
            }
            // 报告拼图功能区域的变化
            reportCollageFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Replace);
        });
    }


    /**
     * 处理添加位图的操作。
     * 该方法首先检查位图是否已在列表中，然后根据当前位图数量判断是否需要禁用某些操作，
     * 最后将位图添加到列表中，并更新拼图视图和UI组件状态。
     *
     * @param bitmap 要添加的位图
     */
    private void handleAddBitmap(Bitmap bitmap) {
        // 检查位图是否已存在或列表是否有效
        if (bitmaps == null || bitmaps.contains(bitmap)) return;

        // 当位图数量达到9时，禁用某些操作
        if (this.bitmaps.size() >= 9) {
            // The add action is disabled when nine pictures are already present before this add.
            mCollageEditActionLayout.setClickEnable(CollageEditActionBean.TYPE_ADD, false);
        }

        // 将新位图添加到列表中，并重新加载拼图布局
        bitmaps.add(new BitmapPair(bitmap, bitmap));
        // Rebuilds the templates for the new count and starts at template 0, because mInfoBean was
        // cleared after the first build.
        onAllBitmapsLoaded(this.bitmaps, 0);
        // 如果格式选择控件不为空，则选中该控件
        if (rbFormat != null) rbFormat.setChecked(true);
        // 如果拼图列表视图不为空，则平滑滚动到第一个位置
        if (puzzleList != null) puzzleList.smoothScrollToPosition(0);
    }

    /**
     * 选择图片
     *
     * @param isSelection 是否为替换当前图片
     */
    private void openGalleryFormPicture(boolean isSelection) {
        if (isSelection) {
            // Replace asks the picker for exactly one picture.
            ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(mContext, ALBUM_REPLACE, 1, false, HomeMenuType.Picture_Print);
        } else {
            // Add asks for the remaining slots, e.g. three pictures allow up to six more.
            ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(mContext, ALBUM_ADD, 9 - bitmaps.size(), false, HomeMenuType.Picture_Print);
        }
    }

    /**
     * 禁用删除和添加按钮。
     */
    private void disableButton() {
        // 禁用删除功能
        mDeleteEnabled = false;
        // 禁用添加功能
        mAddEnabled = false;
    }


    /**
     * 将当前位图垂直翻转。
     * 此方法会检查当前位置是否有效，以及拼图视图是否已初始化。
     * 如果条件满足，它将执行垂直翻转操作，并更新位图。
     */
    private void flipCurrentBitmapVertically() {
        // 检查拼图视图是否存在且位图列表是否有效
        if (puzzleView != null && bitmaps != null) {
            // 检查当前位置是否在有效范围内
            if (currentPosition >= 0 && currentPosition < bitmaps.size()) {
                // 执行拼图视图的垂直翻转
                puzzleView.flipVertically();
                // 获取当前位图并将其垂直翻转
                Bitmap originalBitmap = bitmaps.get(currentPosition).getCurrentBitmap();
                // The view flips first, then the list stores a flipped copy as current and the
                // view is given that copy.
                if (originalBitmap != null) {
                    Bitmap mutableBitmap = BitmapRotateUtil.flipBitmapVertically(originalBitmap);
                    // 更新当前位置的位图
                    bitmaps.get(currentPosition).setCurrentBitmap(mutableBitmap);
                    // 替换拼图视图中的位图
                    puzzleView.replace(mutableBitmap, "");
                }
                // Marked edited only when a valid piece was selected.
                setEdit(true);
            }
        }
    }

    /**
     * 启用按钮，根据当前选中的位图数量决定是否启用特定操作。
     * <p>
     * 当位图数量大于2时，启用删除操作。
     * 当位图数量小于9时，启用添加操作。
     */
    private void enableButton() {

        // With two pictures delete is off, because a delete must leave at least two.
        mDeleteEnabled = bitmaps.size() > 2;
        // With nine pictures add is off, e.g. four pictures give delete on and add on.
        mAddEnabled = bitmaps.size() < 9;
    }

    /**
     * 刷新拼图布局。
     * 此方法在主线程上运行，用于更新拼图列表中的数据。
     */
    private void refreshLayout() {
        // Posted to the list view so it can be called from loader callbacks. The template list is
        // recomputed for the current count.
        puzzleList.post(new Runnable() {
            @Override
            public void run() {
                puzzleAdapter.refreshData(PuzzleUtils.getPuzzleLayouts(bitmaps.size()), bitmaps);
            }
        });
    }

    private void initChildView() {
        // Pocket devices show a save icon in place of the printer icon.
        if (mDevices.isPocketCommand()) {
            setRightImageIcon(R.mipmap.icon_picture_save);
        }
        puzzleView = findViewById(com.talranex.app.common.R.id.puzzle_view);
        mCollageEditActionLayout = findViewById(com.talranex.app.common.R.id.scrollView_edit_menu);
        mConstraintSeekBar = findViewById(com.talranex.app.common.R.id.constraint_seek_bar);
        mConstraintEditMenu = findViewById(com.talranex.app.common.R.id.constraint_edit_menu);
        puzzleList = findViewById(com.talranex.app.common.R.id.puzzle_list);
        mRadioGroup = findViewById(com.talranex.app.common.R.id.radioGroup);
        rbFormat = findViewById(com.talranex.app.common.R.id.rb_format);
        rbEdit = findViewById(com.talranex.app.common.R.id.rb_edit);
        mCustomSeekBar = findViewById(com.talranex.app.common.R.id.degree_seek_bar);
        mCustomSeekBar.setTextColor(getResources().getColor(R.color.app_color));
        mCustomSeekBar.setCenterTextColor(getResources().getColor(R.color.app_color));
        mCustomSeekBar.setPointColor(getResources().getColor(R.color.app_color));
        // The line size is truncated to an int for the initial bar position.
        mCustomSeekBar.setCurrentDegrees((int) puzzleView.getLineSize());
    }

    /**
     * Builds the join point once, under a lock on this with a second null check, with the argument
     * types, parameter names and invoker. Every call then executes it with requestCode boxed and
     * the path list. The work itself is in
     * processPicture$$40a429d73da532ea0092f1ae1fd3e263$$AndroidAOP.
     */
    @AopAnnotation(keepName = "processPicture")
    @IOThread
    private void processPicture(int requestCode, List<String> data) {
        try {
            if (processPictureAopField == null) {
                synchronized (this) {
                    if (processPictureAopField == null) {
                        AopJoinPoint point = new AopJoinPoint("com_galnotra_android_edit_ui_gallery_CollagePreviewActivity$Invoke626b00d3f25cc346dbf4c856c18e71bd", CollagePreviewActivity.class, "processPicture", "processPicture$$40a429d73da532ea0092f1ae1fd3e263$$AndroidAOP", false, this);
                        point.setCutMatchClassNames(new String[0]);
                        point.setArgClasses(new Class[]{Integer.TYPE, List.class});
                        point.setParamNames(new String[]{"requestCode", "data"});
                        point.setReturnClass(Void.TYPE);
                        point.setInvokeMethod(new ProcessPictureInvoker(), false);
                        processPictureAopField = point;
                    }
                }
            }
            // The arguments are passed in the order declared by setArgClasses.
            processPictureAopField.joinPointExecute(new Object[]{ArgumentReader.intObject(requestCode), data}, null);
        } catch (Throwable throwable) {
            // Any throwable from the join point is rethrown unchanged without a checked exception
            // declaration.
            throw sneakyThrow(throwable);
        }
    }

    @AopAnnotation(
            keepName = "processPicture$$40a429d73da532ea0092f1ae1fd3e263$$AndroidAOP"
    )
    public final void processPicture$$40a429d73da532ea0092f1ae1fd3e263$$AndroidAOP(int requestCode, List<String> pathList) {

        // The picked paths go through compressOriginal with 1920 and 1280. Only the returned paths
        // are loaded, and an empty result does nothing.
        List<String> pathListResult = ImageHelper.getDefault(mContext).compressOriginal(pathList, 1920, 1280);
        if (pathListResult.size() > 0) {
            // Replace uses only the first result path.
            if (requestCode == ALBUM_REPLACE) {
                // 使用异步方式加载位图
                handleBitmapLoading(pathListResult.get(0), ALBUM_REPLACE);
            } else if (requestCode == ALBUM_ADD) {
                for (String pathString : pathListResult) {
                    // Each added path loads on its own, and each completed load rebuilds the
                    // layout through handleAddBitmap.
                    handleBitmapLoading(pathString, ALBUM_ADD);
                }
            }

        }
    }

    // 重新抛出异常而无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter lets a checked throwable escape without a throws clause.
        // The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

    /**
     * 处理位图加载的方法。
     * 使用异步方式从文件路径加载位图，并在加载完成后进行相关处理。
     *
     * @param pathString 图片文件的路径。
     * @param type       处理类型，用于区分替换和添加位图的操作。
     */
    private void handleBitmapLoading(String pathString, int type) {
        // Each loaded picture is routed by type, and the loading dialog is dismissed after each
        // one.
        ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, pathString, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (type == ALBUM_REPLACE) {
                    handleReplaceBitmap(bitmap);
                } else if (type == ALBUM_ADD) {
                    handleAddBitmap(bitmap);

                }
                dismissMessageDialog();
            }
        });
    }

    /**
     * 加载位图数据并添加到拼图视图中。
     * 该方法会在主线程上启动异步任务来加载位图。
     */
    private void loadBitmapData() {
        if (mInfoBean != null) {
            // An empty path list starts no load, so onAllBitmapsLoaded is not reached from here.
            bitmapPaint = mInfoBean.getPathList();
            // Reports the start of a collage with the number of pictures.
            UmengPicterePrintReportUtils.getInstance().collagePrintPage(CollageAction.start_puzzle, mModuleType, bitmapPaint.size());
            // 启动异步任务加载位图
            counter = new AtomicInteger(bitmapPaint.size());
            // A fresh list is used. Pictures are appended in the order their loads complete, not
            // in path order.
            bitmaps = new ArrayList<>();
            for (String pathString : bitmapPaint) {
                // Each path uses template position 0 as the fallback for when the bean's template
                // is not found.
                loadBitmapsAsync(mContext, pathString, counter, 0);
            }
        }
    }

    /**
     * 异步加载位图。
     * <p>
     * 此方法用于从指定路径异步加载位图，并在所有位图加载完成后执行指定的操作。
     *
     * @param context      上下文，用于加载位图。
     * @param pathString   位图文件的路径字符串。
     * @param counter      用于跟踪剩余待加载位图数量的原子计数器。
     * @param initPosition 初始选中的拼图布局位置。
     */
    private void loadBitmapsAsync(Context context, String pathString, AtomicInteger counter, int initPosition) {
        // 异步从文件路径加载位图
        ImageLoaderUtils.loadBitmapFromFilePathAsync(context, pathString, new ImageLoaderUtils.BitmapLoadCallback() {
            // Appends to the shared list. The decrement and the zero check are atomic, so only one
            // callback starts the build.
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // 将加载的位图添加到位图列表中
                bitmaps.add(new BitmapPair(bitmap, bitmap));
                // 当计数器的值减到0时，表示所有位图都已加载完成
                if (counter.decrementAndGet() == 0) {
                    // 在主线程中执行所有位图加载完成后的操作
                    new Handler(Looper.getMainLooper()).post(() -> onAllLoaded(initPosition));
                }
            }

            /**
             * 当所有位图加载完成后的回调方法。
             * 此方法在主线程中执行，用于处理所有位图加载完成后的逻辑。
             *
             * @param initPosition 初始选中的拼图布局位置。
             */
            private void onAllLoaded(int initPosition) {
                // Hands the whole shared list to the common build path.
                onAllBitmapsLoaded(bitmaps, initPosition);
            }
        });
    }


    /**
     * 当所有位图加载完成时被调用的方法。
     * 此方法在主线程中执行，用于处理位图加载完成后的UI更新和拼图逻辑初始化。
     *
     * @param bitmaps  已加载的位图列表。
     * @param position 初始化时的位置参数，用于确定拼图的初始布局。
     */
    private void onAllBitmapsLoaded(List<BitmapPair> bitmaps, int position) {
        // Runs on the UI thread. The first call picks the template named by the bean, and later
        // calls start from the given position.
        runOnUiThread(() -> {
            // 当前拼图布局的位置
            int pos = position;
            // 当前拼图布局的类型
            int layoutType = -1;
            // 当前拼图布局的主题
            int theme = -1;

            // 如果位图列表大小大于等于9，则禁用添加按钮
            if (bitmaps.size() >= 9)
                mCollageEditActionLayout.setClickEnable(CollageEditActionBean.TYPE_ADD, false);

            // 根据位图数量获取可用的拼图布局
            List<PuzzleLayout> puzzleLayouts = PuzzleUtils.getPuzzleLayouts(bitmaps.size());

            // 如果mInfoBean不为空，根据它获取布局的类型和主题
            if (mInfoBean != null) {
                // Looks for the first template whose kind (0 slant, 1 other) and theme both match
                // the bean. For example, type 1 and theme 2 over [slant, straight theme 0,
                // straight theme 2] gives pos 2.
                layoutType = mInfoBean.getPuzzleLayoutType();
                int layoutTheme = mInfoBean.getPuzzleLayoutTheme();
                for (int i = 0; i < puzzleLayouts.size(); i++) {
                    PuzzleLayout puzzleLayout = puzzleLayouts.get(i);
                    // Kind uses the same 0 and 1 coding as configurePuzzleView.
                    int type = puzzleLayout instanceof SlantPuzzleLayout ? 0 : 1;
                    if (puzzleLayout instanceof RichThemePuzzleLayout) {
                        theme = ((RichThemePuzzleLayout) puzzleLayout).getTheme();
                    } else if (puzzleLayout instanceof ThemedPuzzleLayout) {
                        theme = ((ThemedPuzzleLayout) puzzleLayout).getTheme();
                    } else {
                        // A layout without a theme counts as theme 0.
                        theme = 0;
                    }
                    // 检查当前布局是否符合mInfoBean指定的类型和主题，如果符合，更新pos并退出循环
                    if (type == layoutType && theme == layoutTheme) {
                        pos = i;
                        break;
                    }
                    // Reset after each miss, so when nothing matches, the fallback below reads the
                    // theme of the template at pos.
                    theme = -1;
                }
                // The bean is cleared so later rebuilds after an add or a delete use the position
                // argument instead.
                mInfoBean = null;
            }

            // 设置适配器的选中位置
            puzzleAdapter.setSelectedPosition(pos);
            // 刷新适配器数据
            puzzleAdapter.refreshData(puzzleLayouts, bitmaps);
            // 获取指定位置的拼图布局
            PuzzleLayout puzzleLayout = puzzleLayouts.get(pos);
            // 如果布局列表不为空，但主题小于0，尝试从当前布局中获取主题
            if (!puzzleLayouts.isEmpty() && theme < 0) {
                // Same theme rules as the loop, applied to the template finally chosen.
                if (puzzleLayout instanceof RichThemePuzzleLayout) {
                    theme = ((RichThemePuzzleLayout) puzzleLayout).getTheme();
                } else if (puzzleLayout instanceof ThemedPuzzleLayout) {
                    theme = ((ThemedPuzzleLayout) puzzleLayout).getTheme();
                } else {
                    theme = 0;
                }
            }
            // 配置拼图视图
            configurePuzzleView(puzzleView, puzzleLayout, bitmaps, theme);
            // 平滑滚动到指定位置
            if (puzzleList != null) {

                // Brings the chosen template into view in the list.
                puzzleList.smoothScrollToPosition(pos);
            }
            // 隐藏加载框
            dismissMessageDialog();
        });


    }

    /**
     * 删除确认对话框。
     * 当用户尝试删除图片时，此方法会显示一个确认对话框，询问用户是否确认删除。
     * 如果用户确认删除，将根据当前选中的位置从拼图视图中删除对应的图片。
     */
    private void deleteConfirm() {
        // Confirm removes the selected picture, rebuilds with template 0, switches to the format
        // tab and re-enables add below nine pictures.
        Dialog deleteDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_delete_confirm))
                .setCancel(getString(R.string.str_cancel), LoggerUtils.getApp().getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(R.string.str_sure), LoggerUtils.getApp().getResources().getColor(R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    if (puzzleView != null && bitmaps != null && !bitmaps.isEmpty()) {
                        if (currentPosition >= 0 && currentPosition < bitmaps.size()) {
                            // 从数组中移除位图
                            bitmaps.remove(currentPosition);
                            // The rebuild also resets the selection, so no edit targets the
                            // removed index.
                            onAllBitmapsLoaded(bitmaps,0);
                            if (rbFormat != null) rbFormat.setChecked(true);
                            if(bitmaps.size() < 9){
                                mCollageEditActionLayout.setClickEnable(CollageEditActionBean.TYPE_ADD,true);
                            }

                        }
                    }
                }).build();
        // The user must tap a button, since touching outside does not close the dialog.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }


    /**
     * 镜像当前选中的位图。
     * 此方法会检查当前位置是否有效，以及拼图视图和位图列表是否已初始化。
     * 如果条件满足，它将对当前选中的位图进行水平翻转，并更新拼图视图中的位图。
     */
    private void mirrorCurrentBitmap() {
        // Needs a view and a valid selection. Otherwise nothing happens and the edited flag is
        // unchanged.
        if (puzzleView != null && bitmaps != null) {
            if (currentPosition >= 0 && currentPosition < bitmaps.size()) {
                puzzleView.flipHorizontally();
                Bitmap originalBitmap = bitmaps.get(currentPosition).getCurrentBitmap();
                if (originalBitmap != null) {
                    // The mirrored copy becomes the current picture and is handed to the view.
                    Bitmap mutableBitmap = BitmapRotateUtil.mirrorBitmap(originalBitmap);
                    bitmaps.get(currentPosition).setCurrentBitmap(mutableBitmap);
                    puzzleView.replace(mutableBitmap, "");
                }
                setEdit(true);
            }
        }
    }

    /**
     * 旋转当前选中的位图。
     * 此方法会检查当前位置是否有效，并在拼图视图和位图列表都可用的情况下，对当前选中的位图进行旋转操作。
     *
     * @param degree 旋转的角度，用于确定位图应该旋转的度数。
     */
    private void rotateCurrentBitmap(float degree) {
        if (puzzleView != null && bitmaps != null) {
            if (currentPosition >= 0 && currentPosition < bitmaps.size()) {
                // The view turns first, and the list then keeps a turned copy of the current
                // picture.
                puzzleView.rotate(degree);
                Bitmap originalBitmap = bitmaps.get(currentPosition).getCurrentBitmap();
                if (originalBitmap != null) {
                    // A mutable copy with the same config is turned, so the stored current bitmap
                    // is not used directly as the source.
                    Bitmap mutableBitmap = BitmapRotateUtil.rotateBitmap(originalBitmap.copy(originalBitmap.getConfig(), true), degree);
                    bitmaps.get(currentPosition).setCurrentBitmap(mutableBitmap);
                    puzzleView.replace(mutableBitmap, "");
                }
                setEdit(true);
            }
        }
    }

    private void setEdit(boolean b) {
        isEdit = b;
    }

    /**
     * 弹出确认放弃当前操作的提示框
     */
    private void tipsSave() {
        // Confirm finishes the screen without setting a result. Cancel just closes the dialog.
        coolDialog = new CoolDialog.Builder(this)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_confirm_to_give_up_the_current_operation))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.finish();
                    }
                })
                .setTitle(null)
                .isCloseOnTouchOutside(true)
                .build();
        // Kept in coolDialog so onDestroy can close it.
        coolDialog.show();
    }

    @Override
    public void onHandleBackEvent() {
        // Same rule as onBackPressed: edits ask first, otherwise the screen finishes with an OK
        // result.
        if (isEdit) {
            tipsSave();
        } else {
            finishWithResult(this, GalleryPreviewActivity.class);
        }
    }

    @Override
    public void onHandleRightEvent() {
        // The right title icon starts printing.
        goPrintPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so the discard confirmation applies, and the key
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 前往打印页面。
     * 该方法用于处理打印逻辑，包括启动后台任务生成位图并根据位图内容进行后续操作。
     */
    private void goPrintPage() {
        // The selection is cleared and the buttons are disabled before the view is captured.
        if (puzzleView == null) return;
        // 隐藏选择框
        puzzleView.hideSelection();
        // 禁用按钮
        disableButton();
        // 重置当前位置和选中位置
        currentPosition = -1;
        selectedPosition = -1;
        // 显示消息对话框
        showMessageDialog();
        // 初始化应用执行器
        AppExecutors appExecutors = new AppExecutors();
        // The view is rendered to a bitmap on a background executor. A null bitmap only dismisses
        // the dialog on the main thread.
        appExecutors.getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {
                // 获取拼图视图的精确位图
                Bitmap bitmap = PuzzleHelper.getExactViewBitmap(mContext, puzzleView);
                if (bitmap == null) {
                    appExecutors.getMainThread().execute(() -> dismissMessageDialog());
                    return;
                }
                // 主线程的Executor，用于执行回调
                Executor mainExecutor = appExecutors.getMainThread();
                // The rest runs on the main thread because it starts activities and touches the
                // dialog.
                mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Pocket devices save the JPEG, compress it to sizes derived from 210 and
                        // 280, open the gallery preview on top of the stack and finish.
                        if (mDevices.isPocketCommand()) {
                            List<File> files = processAndSaveBitmap(mContext, bitmap);
                            ViewContentManager viewContentManager = ViewContentManager.getInstance(mContext);
                            float pocketPaperWidth = viewContentManager.calculateMMValue(210f);
                            float pocketPaperHeight = viewContentManager.calculateMMValue(280f);
                            List<String> stringList = ImageHelper.getDefault(mContext).compressOriginalFile(files, pocketPaperWidth, pocketPaperHeight);

                            Intent gallery = GalleryPreviewActivity.createIntent(mContext, stringList, CollagePreviewActivity.class.getSimpleName());
                            gallery.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(gallery);
                            finish();
                            return;
                        }

                        // Starts from a normal paper and hands it to the editor launcher.
                        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
                        // 处理蓝牙连接逻辑
                        if (!BTPrinterManager.getInstance().isConnect()) {
                            ToastUtils.show(R.string.str_connect_printer_first);
                            BluetoothActivity.entryBluetoothPaper(mContext, CollagePreviewActivity.class.getSimpleName());
                            dismissMessageDialog();
                            return;
                        }
                        // Continues through the editor launcher callbacks.
                        openEditorPage(mContext, bitmap, mPaperInfo);
                    }
                });

            }
        });

    }

    /**
     * 用于打开编辑器页面。
     *
     * @param baseActivity 是Android基础Activity类。
     * @param bitmap       是要处理的位图对象。
     */
    public void openEditorPage(BaseActivity baseActivity, Bitmap bitmap, PaperInfo paperInfo) {
        // 存储传递进来的位图
        mCollageBitmap = bitmap;

        // 调用PaperEditorLauncher来打开带有新标签的编辑页面
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(baseActivity, paperInfo, new OnEditorOpenCallBack(baseActivity) {

            // Called when the editor is ready. Only the dialog is closed.
            @Override
            public void onComplete() {
                // 当编辑器准备好后的回调
                dismissMessageDialog();
            }


            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                // When the paper's RFID was not read, the launcher is told to ask the user to
                // select paper.
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, baseActivity.getString(R.string.str_please_select_paper));
                dismissMessageDialog();

            }

            @Override
            public void openEditor(PaperInfo paperInfo) {

                // Saves the rendered bitmap. openPrintUI reads the field mPaperInfo, not this
                // callback's parameter.
                List<File> files = processAndSaveBitmap(mContext, bitmap);
                // 调用编辑器页面的回调
                openPrintUI(files);

            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                // 选择标签纸张时的回调
                if (paperInfo != null) {
                    // Opens the label paper screen. The chosen paper comes back to
                    // handleSelectResult.
                    Intent labelPage = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);

                    if (mSelectLabelLauncher != null) {
                        mSelectLabelLauncher.launch(labelPage);
                    }
                }
            }
        });
    }

    /**
     * 处理选择标签纸的返回结果。
     * <p>此方法在选择标签纸的活动完成后调用，根据返回的结果进行后续处理。</p>
     *
     * @param data 返回的Intent数据，包含选择的标签纸信息。
     */
    private void handleSelectResult(Intent data) {
        // 检查Intent是否有效且包含标签纸信息
        if (data == null || !data.hasExtra("editor_paper_info")) return;

        // 根据Android版本获取PaperInfo对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed getter, and older versions cast the result. The
            // collage saved by openEditorPage is then printed with the new paper.
            mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }

        // 处理并保存位图，然后打开打印页面
        openPrintUI(processAndSaveBitmap(mContext, mCollageBitmap));

    }


    /**
     * 打开打印界面
     * 该方法负责准备并展示打印界面所需的所有信息
     *
     * @param fileList 要打印的文件列表
     */
    private void openPrintUI(List<File> fileList) {

        // 计算标签高度
        float labelHeight = calculateLabelHeight(mPaperInfo, fileList);
        // 获取纸张类型
        int paperType = mPaperInfo.getPaperType();
        // 获取纸张背景列表并选择第一个背景
        List<String> paperBgList = mPaperInfo.getPaperBg();
        // Uses the first paper background, or an empty string when there is none.
        String paperBg = "";
        if (paperBgList != null && paperBgList.size() > 0) {
            paperBg = paperBgList.get(0);
        }

        // 关闭消息对话框
        dismissMessageDialog();
        // 启动打印界面Activity
        Intent intentNext = new Intent(new Intent(mContext, Print4InchActivity.class));
        // Print screen extras; pdf_bitmap_size tells how many numbered file keys follow.
        intentNext.putExtra("png_type_path", 1);
        intentNext.putExtra("intent_from", this.getClass().getSimpleName());
        intentNext.putExtra("pdf_bitmap_size", fileList.size());
        intentNext.putExtra("png_continuous_paper", paperType);
        // This second put under intent_from replaces the first, so the print screen receives the
        // gallery preview class name.
        intentNext.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        intentNext.putExtra("paper_bg", paperBg);
        intentNext.putExtra("label_width", mPaperInfo.getPaperWidth());
        if (mPaperInfo != null) {
            intentNext.putExtra("editor_paper_info", mPaperInfo);
        }

        intentNext.putExtra("label_length", labelHeight);
        intentNext.putExtra("label_gap_value", mPaperInfo.getGap());
        intentNext.putExtra("label_is_gap", true);


        Bundle bundle = new Bundle();
        // Each file path goes under an indexed key, e.g. pdf_bitmap_key0 for the first file.
        for (int i = 0; i < fileList.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, fileList.get(i).getAbsolutePath());
        }
        intentNext.putExtras(bundle);

        // 准备报告信息
        String collageCount = bitmaps.size() + "-" + (puzzleLayoutPosition + 1);

        // 1 when lines are drawn, 0 when not, -1 without a view. The count string is the picture
        // count and the one-based template, e.g. "4-3".
        int isRetainMargin = puzzleView != null ? (puzzleView.isNeedDrawLine() ? 1 : 0) : -1;
        // 上报打印结果报告
        UmengDocumentPrintReportUtils.getInstance().setPrintCollageResultReport(CollageAction.print_puzzle, paperType, mPaperInfo.getPaperWidth(), labelHeight, mPaperInfo.getGap(),
                mModuleType, "puzzle_print_event", collageCount, isRetainMargin, degrees + "");
        // Reports the paper used together with the number of files printed.
        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(0, mPaperInfo.getPaperName(), labelHeight, mPaperInfo.getPaperWidth(), mPaperInfo.getGap(), paperType, "print_picture_ribbon_Opera_paper_info", fileList.size(), mModuleType);
        // 上报打印结束报告
        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_picture_process_finish");
        // The print screen is started after all reports are sent.
        startActivity(intentNext);
    }

    /**
     * 处理并保存位图。
     * <p>
     * 此方法负责将传入的位图保存为 JPEG 文件，并返回保存目录中的图片文件。
     *
     * @param mContext       上下文环境，用于获取文件路径等操作。
     * @param finalDrawable  待处理的位图资源。
     * @return 返回一个包含处理后的文件的列表。
     */
    public List<File> processAndSaveBitmap(Context mContext, Bitmap finalDrawable) {
        List<File> list = new ArrayList<>();
        // A null bitmap yields an empty list and saves nothing.
        if (finalDrawable == null) return list;
        // 保存位图为文件，并压缩
        long id = System.currentTimeMillis(); // 生成唯一的文件夹名称
        // Each call gets its own temp folder named by the current time, so the listing below
        // normally finds just this file.
        String outputDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + id);
        // The generated id keeps file names distinct.
        String fileName = "original_process_10001_" + this.longIdGenerator.generate() + ".jpg";

        BitmapUtils.saveBitmapJPEG(finalDrawable, fileName, outputDirPath);
        File dir = new File(outputDirPath);
        // 使用 FileUtils.listFiles 获取所有指定扩展名的文件
        Collection<File> files = FileUtils.listFiles(dir, new String[]{"png", "jpg", "jpeg"}, false);
        // 将 Collection<File> 转换为 List<File>
        list.addAll(files);
        return list;
    }


    /**
     * 计算标签高度
     *
     * @param paperInfo 纸张信息，包含纸张的固定长度
     * @param fileList  图片文件列表，用于获取图片的宽高比
     * @return 计算后的标签高度
     */
    public float calculateLabelHeight(PaperInfo paperInfo, List<File> fileList) {
        // Starts from the paper length, truncated to a whole number.
        float labelHeight = (int) paperInfo.getPaperLength();
        // 判断纸张类型，如果是连续纸
        if (paperInfo.getPaperType() == (new PaperTypeContinuous().getType())) {
            // 文件列表为空时，返回默认高度
            if (fileList == null || fileList.isEmpty()) return labelHeight;
            // 通过文件路径获取图片的宽度和高度
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds, without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileList.get(0).getAbsolutePath(), options);
            int height = options.outHeight;
            int width = options.outWidth;
            // 计算标签高度，根据图片的宽高比和纸张宽度
            labelHeight = width > 0 ? (int) (paperInfo.getPaperWidth() * ((float) height / (float) width)) : labelHeight;
        }
        return labelHeight;
    }

    /**
     * 结束当前页面
     */
    public void finishWithResult(@NonNull Activity activity, @NonNull Class<?> fromClass) {
        Intent returnIntent = new Intent();
        // The caller sees RESULT_FROM set to the simple name of the given class.
        returnIntent.putExtra("RESULT_FROM", fromClass.getSimpleName());
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    // 静态方法用于启动此 Activity，并传递 CollageStyleAndPathBean 类的数据
    public static void start(Context context, CollageStyleAndPathBean mInfoBean) {
        // The bean travels under INTENT_COLLAGE_INFO. Without it the new screen closes at once.
        Intent intent = new Intent(context, CollagePreviewActivity.class);
        intent.putExtra(INTENT_COLLAGE_INFO, mInfoBean);
        context.startActivity(intent);

    }

    // 用于生成全局唯一 ID 的生成器
    public static IdWorker longIdGenerator = new IdWorker(1L);


}
