/*
 * Runs the label editor screen: initView reads the paper info and any picture or entry data from
 * the launching intent, then builds the canvas, the paged tool menu and the continuous-length
 * controls, and wires their callbacks into this class. The pages it opens report back through
 * result launchers, and their results become new or changed view params on the canvas. Saving,
 * compression and bitmap writing run on the disk IO executor and come back through the main
 * thread. Paper state lives in mPaperInfo, while Excel binding and undo history live in the shared
 * ExcelParamManager and OperationManager singletons.
 */
package com.galnotra.android.edit.ui.edit.editmain;


import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.AppUser;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.ExcelParam;
import com.talranex.data.MenuItemBean;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.SimpleEditEnterData;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PathUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.widget.ViewPagerIndicator;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import com.galnotra.android.zhprint.manager.operation.ViewParamsListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.io.FileUtils;
import app.annotation.TypeId;
import app.json.GsonHolder;
import printer.DeviceManager;
import util.StringUtils2;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.talranex.data.Menu;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.ocr.OCRCameraActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.dialog.VipResourceDialog;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import app.api.ApiUrls;
import app.build3.AppBuildProvider;
import toast.ToastUtils;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.talranex.data.MenuBean;
import com.talranex.data.SheetData;
import com.talranex.data.edit.EditEntryType;
import com.talranex.data.event.AIGalleryAddInEditEvent;
import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.edit.callback.MenuItemDragCallback;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.CheckRowUtils;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.ColorListManager;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.widget.pagergrid.PagerGridLayoutManager;
import com.galnotra.android.widget.pagergrid.PagerGridSpacingDecoration;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import org.greenrobot.eventbus.EventBus;
import android.content.res.Resources;
import android.view.ViewTreeObserver;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.cutout.CutOutMainActivity;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.utils.LayoutAnimationUtils;
import com.galnotra.android.zhprint.manager.operation.OnOperationListener;
import java.text.DecimalFormat;
import printer.ActivityStack;
import app.ocr.PaperEditorLauncher;
import log.Logger;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.talranex.data.edit.AppFile;
import com.talranex.data.event.TemplateDIYListUpdateEvent;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.data.paper.type.PaperType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.picture.CombinedEditActivity;
import com.galnotra.android.edit.ui.splitPrinting.SplitPrintingSegmentActivity;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import java.io.IOException;
import java.lang.reflect.Type;
import deviceinfo.AppInfo;
import callback.SaveFinishListener;
import com.galnotra.android.base_lib.util.FileHelper;
import com.talranex.data.ExcelCanvasColumnData;
import com.galnotra.android.edit.ui.excel.ExcelBindDataActivity;
import com.galnotra.android.edit.ui.excel.ExcelFileListActivity;
import com.galnotra.android.edit.ui.excel.ExcelSelectedBindDataContentActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.picker.common.DialogConfig;
import com.galnotra.picker.wheelPicker.NumberPicker;
import com.galnotra.picker.wheelPicker.contract.OnNumberPickedListener;
import com.galnotra.picker.wheelView.contract.WheelFormatter;
import java.util.concurrent.Executors;
import annotations.AopAnnotation;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.CountDownDialog;
import app.guide2.GuidePageManager;
import android.view.KeyEvent;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import com.galnotra.android.edit.ui.utils.Constant.ShowTopBarDivider;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.uitils.ContextHolder;
import com.galnotra.android.edit.ui.docscan.DocScanCameraActivity;
import com.galnotra.android.edit.ui.edit.asr.ASRActivity;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.edit.setterlabel.LabelSettingActivity;
import com.galnotra.android.edit.ui.excel.WhiteBoardActivity;
import com.galnotra.android.edit.ui.qrcode.QrCodeScanActivity;
import com.galnotra.android.edit.ui.utils.EditCacheHelper;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.FontManager2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import deviceinfo.DeviceUtils;
import com.galnotra.android.base_lib.util.ClickHelper;
import com.galnotra.android.base_lib.util.StringUtils;
import aop.AopJoinPoint;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.app.common.aop.annotation.Statistics;
import android.view.MotionEvent;
import common.ArgumentReader;
import com.flyjingfish.android_aop_annotation.utils.OOu30078;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;

/**
 * 模板编辑界面
 * Editor screen: holds the edit canvas, paper settings, the continuous-length controls and the
 * result handlers for the pages it launches.
 * The type id 1002 identifies this activity to the annotation processor that reads TypeId.
 */
@TypeId(ClickConstants.EDIT_ACTIVITY_STATISTIC_KEY)
public class EditorActivity extends BasePermissionActivity {
    /**
     * Has the same value, 10030, as REQUEST_CODE_WHITE_BOARD, which is the code onActivityResult
     * checks when the whiteboard page returns.
     */
    public static final int REQUEST_CODE_GRAFFITI = 10030;

    /**
     * Also sent as the "intent_from" extra when the cut-out page is opened from onImageMatting, so
     * that page can tell it was started by this editor.
     */
    public static final String TAG = EditorActivity.class.getSimpleName();

    /**
     * 编辑器进入数据
     */
    private SimpleEditEnterData mSimpleEditEnterData;

    /**
     * 标牌编辑器 oprationmanager
     */
    private OperationManager mOperationManager;

    /**
     * 设备运行管理
     */
    private DeviceManager mDevicesManager;
    /**
     * Model read from DeviceManager in initView and replaced in onDevicesChange. isPocketCommand
     * on it decides whether the print button runs checkNextAction or doPrintEvent, relabels that
     * button as the next step, and makes tidyMenuList drop the Serial and Excel menus.
     */
    private Devices mDevices;

    /**
     * 设备纸张信息
     */
    private PaperInfo mPaperInfo;

    /**
     * 存储权限请求值
     */
    private int isStorageRequestFlag = 0;
    private final int STORAGE_REQUEST_LOAD_TEMPLATE = 1;

    /**
     * 加载dialog
     */
    private CoolDialog coolDialog;

    /**
     * 选择的图片数据
     */
    private ArrayList<SelectPictureListItem> mPictureItemList;

    /**
     * 请求权限码
     */
    private int isCameraRequestFlag = 0;
    /**
     * The camera flags are assigned, not OR-ed, so isCameraRequestFlag holds at most one of them.
     * onPermissionsGranted compares it with == to pick the OCR, document-scan or QR page and then
     * resets it to 0.
     */
    private final int CAMERA_REQUEST_OCR = 0b1;
    private final int CAMERA_REQUEST_DOC_SCAN = 0b10;
    private final int CAMERA_REQUEST_QR_SCAN = 0b100;

    /**
     * 菜单项列表
     */
    private List<MenuItemBean> mMenuItemList = new ArrayList<>();

    /**
     * 单模板数据
     */
    private Template localTemplate;

    /**
     * EXCEL
     */
    private ExcelEditGuideView mExcelGuide;
    /**
     * Kept equal to the guide's visibility by setExcelGuideLayoutState, and passed to the menu
     * collapse animation so that animation can treat the guide as well.
     */
    private boolean excelGuideIsShow;   //当前excel guideline是否显示
    //UI
    private LinearLayout mTempLengthChangeLayout;
    /**
     * Continuous-paper length controls: tapping the value text opens a number picker, the minus
     * and plus buttons step by 1 mm between the paper's continuous minimum and maximum, and the
     * lock image toggles PaperInfo.isLengthFixed. mTempLengthChangeLayout, which holds them, is
     * hidden for art boards and for paper types that are not continuous.
     */
    private TextView mTempLengthValueTv;
    private ImageView mTempLengthLockImg;
    private ImageView mTempLengthSubBtn;
    private ImageView mTempLengthAddBtn;

    /**
     * Both icons are loaded in initListener. openDrawable is handed to the hide animation and
     * closeDrawable to the show animation, so the icon always offers the opposite of the current
     * menu state.
     */
    private Drawable openDrawable;
    private Drawable closeDrawable;

    /**
     * EditArea
     */
    public ConstraintLayout mConstraintGuidePage;

    /**
     * 缩放
     */
    private ImageView mActEditScaleImg;

    /**
     * 撤销 / 恢复
     */
    protected NormalButton mActionRevoke;
    protected NormalButton mActionRecover;

    /**
     * 工具栏
     */
    private EditLayout mEditLayout;
    /**
     * Its measured height is passed to EditLayout.initPaperInfo as the action bar height, so it
     * must be measured before resetEditorInfo or a rotation uses it.
     */
    private LinearLayout mActionAndMenuLayout;
    private LinearLayout mActionLayout;
    private View mActionLine;
    private HorizontalScrollView mActionScrollView;

    private ImageView mActEditPaperSettingImg;
    /**
     * Shows the current size as "(" width "x" height ")", refreshed by changeLabelSizeText
     * whenever the length, the settings or the rotation change it.
     */
    private TextView mPaperSizeTv;
    /**
     * Holds the paper type name; setTitleText hides it for art boards and for paper types without
     * a known name.
     */
    private TextView mPaperTypeTv;
    /**
     * Shows the canvas zoom with one decimal, set from the EditLayout scale listener.
     */
    private TextView mScaleValueTv;

    /**
     * 菜单
     */
    private MenuComponent mMenuComponent;

    private AppCompatImageView mMenuCollapse;
    /**
     * A paged grid of 2 rows by 4 columns set up in initData, so it holds 8 tools per page; the
     * indicator below it is only shown when there is more than one page.
     */
    private RecyclerView mMenuRCV;
    private RelativeLayout mOpenVipTipLayout;
    private MenuItemAdapter mMenuItemAdapter;
    private ViewPagerIndicator mRCVIndicator;
    private FrameLayout mMenuLayout;
    private BaseTextView mPrintTv;
    /**
     * Created in initView before any save or load path runs; its disk IO executor carries the
     * bitmap writing and template work, and its main-thread executor carries save results back.
     */
    private AppExecutors appExecutors;

    /**
     * Captured once, on the first global layout that reports a positive menu height. The scale
     * button passes it to setScaleNormal when the menu is closed, and 0 when it is open.
     */
    private int mMenuLayoutHeight;
    /**
     * Flipped by the collapse button after each show or hide animation starts; starts as true
     * because the menu is visible when the screen opens.
     */
    private boolean isMenuOpen = true;//记录当前Menu是否打开

    /**
     * 是否探测到高级资源
     */
    private boolean mHasVipResource;

    /**
     * Set by editorMenu to the device's module name and used by saveMenu as the suffix of the
     * preferences key for the menu order.
     */
    private String modelName;

    /**
     * 打印
     */
    private ActivityResultLauncher<Intent> activityPrintingResultLauncher;
    /**
     * 选择Excel文件
     */
    private ActivityResultLauncher<Intent> mExcelFileLauncher;
    /**
     * 用户选择绑定列
     */
    private ActivityResultLauncher<Intent> mExcelBindDataLauncher;
    /**
     * 用户选择最终的绑定内容
     */
    private ActivityResultLauncher<Intent> mExcelSelectedBindContentLauncher;
    /**
     * 设置
     */
    private ActivityResultLauncher<Intent> mSettingLauncher;
    /**
     * 选择图片
     */
    private ActivityResultLauncher<Intent> mSelectPictureLauncher;
    /**
     * 自定义纸张设置
     */
    private ActivityResultLauncher<Intent> mArtBoardSettingLauncher;
    /**
     * 菜单栏编辑
     */
    private ActivityResultLauncher<Intent> editArrangeMenuResultLauncher;
    /**
     * 图片编辑
     */
    private ActivityResultLauncher<Intent> pictureEditLauncher;
    /**
     * AI 智能抠图
     */
    private ActivityResultLauncher<Intent> pictureMattingLauncher;
    /**
     * AI 智能替换
     */
    private ActivityResultLauncher<Intent> pictureReplaceLauncher;
    /**
     * Each scan launcher has its own result handler; mASRLauncher's result goes to
     * onOCRResultSecond, which handles it exactly like an OCR result.
     */
    private ActivityResultLauncher<Intent> mDocScanLauncher;
    private ActivityResultLauncher<Intent> mQRScanLauncher;
    private ActivityResultLauncher<Intent> mASRLauncher;
    private ActivityResultLauncher<Intent> mOCRLauncher;


    /**
     * 将位图按编辑区比例缩放后作为图片素材加入编辑区
     */
    private void addBitmapInto(int bogiViewType, String sourcePath, Bitmap bitmap, boolean needAdvance,boolean needCenter,ViewParamsListener listener) {
        // The scale options map the bitmap's pixel size onto the canvas. Their width and height
        // are truncated to int for the zoomed bitmap and the view size, while scaleX and scaleY
        // are kept as floats for the view params.
        EditBitmapScaleOptions options = mEditLayout.getBitmapIntoEditLayoutScaleOptions(bitmap);
        Bitmap zoomImage = BitmapUtils.getZoomImage(bitmap, (int) options.getScaleWidth(), (int) options.getScaleHeight());//按编辑区比例缩放
        //组装标牌编辑viewParam
        ViewParamsBean viewParamsBean = new ViewParamsBean()
                .setPicture(bogiViewType, mEditLayout.getTag(), sourcePath, (int) options.getScaleWidth(), (int) options.getScaleHeight(),
                        options.getScaleX(), options.getScaleY(), needAdvance);
        // The zoomed copy, not the source bitmap, is kept as the original photo, so later edits
        // such as onImageEdit work on the canvas-sized image.
        viewParamsBean.setOriginalPhoto(zoomImage);
        // Picture views keep their aspect ratio when resized; onSaveBitmapAndPathIntoViewParams
        // sets the same flag when the image is replaced.
        viewParamsBean.setNeedKeepAspectRatio(true);
        // The listener is handed on so the caller learns when the view params exist; the
        // picture-list methods count these callbacks to know when a whole batch has been placed.
        mEditLayout.addPictureImageView(viewParamsBean, zoomImage, needCenter,listener);
    }


    /**
     * 添加Excel的ViewParams
     */
    private ViewParamsBean addExcelViewParams(ExcelParam excelParam) {
        //绑定Excel的ViewParams
        ViewParamsBean excelViewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(Ribbon.Excel.getValue(), "", false);
        // Copies the Excel file name and the header-row flag from the param, so the canvas entry
        // records which file and layout it was bound with.
        excelViewParamsBean.setBindExcelFileName(excelParam.getExcelFileName());
        excelViewParamsBean.setFirstRowSelected(excelParam.isFirstRowColumnName());
        // Turns the selected sheet index into the sheet's name; decodeSvrExcel later finds the
        // sheet again by that name with getSheetIndexBySheetName.
        excelViewParamsBean.setSheetName(ExcelParamManager.getSheetNameByIndex(excelParam.getSheetData(), excelParam.getSelectedSheetIndex()));
        // The selected row indexes come from mPaperInfo, which handleExcelData fills from the bind
        // page's checked rows before this runs.
        excelViewParamsBean.setSeletedIndexs(mPaperInfo.getSeletedIndexs());
        excelViewParamsBean.setSelectedSheetIndex(excelParam.getSelectedSheetIndex());
        // The whole sheet is stored on the params as a JSON string, so a saved template carries
        // the data it was bound to.
        String sheetDataJson = GsonHolder.getSingletonGson().toJson(excelParam.getSheetData());
        Logger.json(sheetDataJson);
        excelViewParamsBean.setSheetData(sheetDataJson);
        return excelViewParamsBean;
    }


    private void addPictureData(SelectPictureListItem item,ViewParamsListener listener) {
        Logger.d(("选择图片资源：" +item.getPicturePath()));
        if (StringUtils2.isEmpty(item.getPicturePath())) {
            Logger.d(("选择图片资源不存在"));
            return;
        }
        String picturePath = item.getPicturePath();
        if (!(picturePath.startsWith("http")|| picturePath.startsWith("file://")|| picturePath.startsWith("/data/user")|| picturePath.startsWith("/storage"))) {
            Logger.d(("选择图片资源不合法"));
            return;
        }
        Logger.d(("开始将选择图片放入编辑器"));
        // loadImageOriginal delivers the bitmap later on onResourceReady, so several pictures of
        // one batch can arrive in any order.
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), picturePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(), item.getPicturePath(),resource, item.isVip(),true,listener);
            }
        });
    }

    /**
     * Null or empty lists do nothing. Each item is loaded on its own, so the listener fires once
     * per item that passes addPictureData's checks.
     */
    private void addPictureDataListIntoEdit(ArrayList<SelectPictureListItem> pictureItemList, ViewParamsListener listener) {
        if (pictureItemList == null || pictureItemList.size() <= 0) {
            return;
        }
        for (SelectPictureListItem item : pictureItemList) {
            addPictureData(item,listener);
        }
    }

    /**
     * Same as the picture-item version but for plain path or URL strings; needCenter is passed
     * through to every picture of the list.
     */
    private void addPictureListIntoEdit(ArrayList<String> picList,boolean needCenter,ViewParamsListener listener) {
        if (picList == null || picList.size() <= 0) {
            return;
        }

        for (String url : picList) {
            addPictureWithUrl(url,needCenter,listener);
        }
    }
    /**
     * Accepts only a path that exists and is a regular file. The picture is added with needAdvance
     * false and always centred, and the listener fires once the image has loaded.
     */
    private void addPictureWithPath(String path,ViewParamsListener listener) {
        if (!PathUtils.checkFileExist(path)||!new File(path).isFile()) {
            Logger.w(("文件存在:"+PathUtils.checkFileExist(path)+"是否文件:"+new File(path).isFile()));
            return;
        }
        long len = new File(path).length();
        // byteCountToDisplaySize turns the byte count into a readable size for the log only; the
        // file itself is not changed here.
        Logger.d(("原始图片 size():" + FileUtils.byteCountToDisplaySize(len)+ "path:"+path));
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), path, new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(), path,resource, false,true,listener);
            }
        });
    }

    /**
     * Same prefix rules as addPictureData, but the URL has no VIP flag, so needAdvance is false
     * and centring follows the caller's needCenter.
     */
    private void addPictureWithUrl(String url,boolean needCenter,ViewParamsListener listener) {
        Logger.d(("图片资源：" + url));
        if (StringUtils2.isEmpty(url)) {
            Logger.d(("图片资源不存在"));
            return;
        }
        if (!(url.startsWith("http")|| url.startsWith("file://")|| url.startsWith("/data/user")|| url.startsWith("/storage"))) {
            Logger.d(("图片资源不合法"));
            return;
        }
        Logger.d(("开始将网络图片放入编辑器"));
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(),url,resource, false,needCenter,listener);

            }
        });
    }


    /**
     * 用于加载模版
     */
    private void addViewTemplate(int openEditorMode, List<ViewParamsBean> viewParamList, boolean[] checkRowData) {
        // An empty or null list returns before the canvas is cleared, so the current views stay.
        if (viewParamList == null || viewParamList.size() <= 0) {
            return;
        }

        //清除编辑区域所有View
        mEditLayout.getMainLayout().clearView();

        GsonHolder.getSingletonGson();
        // idx ends as the index of the last Excel-type entry, or -1 if there is none. For types
        // Text, Excel, Text it ends at 1.
        int idx = -1;
        for (int i = 0; i < viewParamList.size(); i++) {
            ViewParamsBean viewParamsBean = viewParamList.get(i);
            Logger.d("BindExcelColumnIdx:" + viewParamsBean.getBindExcelColumnIdx() + "ViewType:" + viewParamsBean.getViewType()
                    + "ContentText:" + viewParamsBean.getContentText() + "BindExcelFileName:" + viewParamsBean.getBindExcelFileName()
                    + "ExcelColumnName:" + viewParamsBean.getBindExcelColumnName());
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                //需要先移除掉才能新增
                Logger.w("属于解绑之后二次绑定 已经存在ExcelViewParmas 需要先移除掉");
                idx = i;
            }
        }


        // Views are only rebuilt when ExcelParamManager holds a param; without one the method ends
        // here with the canvas already cleared.
        ExcelParam excelParam = ExcelParamManager.getInstance().getParam();
        if (excelParam != null) {
            //首行是否被选中
            boolean skipStep = excelParam.isFirstRowColumnName();
            //当前sheet的源数据
            ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(excelParam.getSheetData(), excelParam.getSelectedSheetIndex());
            //从源数据的第一行或者源数据的第二行（若skipStep=true）开始获取那几行数据被勾选上
            ArrayList<String> rowDataByCheckRow = ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, skipStep, checkRowData, 0);
            Logger.d("rowDataByCheckRow:" + Arrays.toString(rowDataByCheckRow.toArray()) + "mShowParamList:" + viewParamList.size());
            //移除掉重复的
            if (idx >= 0) {
                // The old Excel entry is removed after the scan and before a fresh one is
                // appended, so the list holds a single Excel entry built from the current param;
                // the index is still valid because nothing was removed during the scan.
                viewParamList.remove(idx);
            }
            viewParamList.add(addExcelViewParams(excelParam));
            // Bound views take their content from the first checked row before any view is
            // created.
            reviseViewParams(viewParamList, rowDataByCheckRow);
            //模式 2 时按新数据源修正参数
            if (openEditorMode == 2) {
                // Mode 2 is the change-data-source case from handleExcel; the column bindings
                // saved in the canvas backup are laid onto the new params.
                reviseChangeDataSourceViewParams(viewParamList);
            }
            for (ViewParamsBean viewParamsBean : viewParamList) {
                // Views are created in list order, so the appended Excel entry is created last.
                mEditLayout.createViewWithParams(viewParamsBean);
            }
        }
    }

    private void arrangeItemBeanMenu() {
        Intent itemArrangeIntent = new Intent(this, EditArrangeMenuActivity.class);
        // The menu list is sent as a parcelable list; when the page returns OK with data,
        // onUserMenuResult reloads the menu through getUserEditorMenu.
        itemArrangeIntent.putParcelableArrayListExtra("menuItemList", (ArrayList<? extends Parcelable>) mMenuItemList);
        editArrangeMenuResultLauncher.launch(itemArrangeIntent);
    }

    private void changeIndicatorStatus() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMenuRCV.getLayoutParams();
        // The grid shows 2 x 4 = 8 items a page, so a ninth item opens a second page. Then the
        // indicator is shown and the grid gets an 8 dp bottom margin to leave room for it; 8 items
        // or fewer hide it and remove the margin.
        if (mMenuItemList.size() > 8) {
            mRCVIndicator.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(mContext, 8.0F));
        } else {
            mRCVIndicator.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    private void changeLabelSizeText(float mPaperWidth, float mPaperHeight) {
        // Both values go through showValidDecimals before being joined as "(" width "x" height
        // ")".
        mPaperSizeTv.setText("(" + StringUtils2.showValidDecimals(mPaperWidth) + "x" + StringUtils2.showValidDecimals(mPaperHeight) + ")");
    }

    /**
     * Shows the data of one page of the Excel guide: the page is turned into a row of the checked
     * rows and pushed into every bound view on the canvas. A missing manager or param only logs an
     * error.
     */
    private void changePage(int currentPage) {
        //excel默认显示第一组数据
        ExcelParamManager instance = ExcelParamManager.getInstance();
        if (instance == null) {
            Logger.e("ExcelManager instance is null!");
            return;
        }
        ExcelParam param = instance.getParam();
        if (param == null) {
            Logger.e("ExcelParam is null!");
            return;
        }
        // When the first row holds column names, the data rows start one row lower.
        boolean skipStep = param.isFirstRowColumnName();
        //当前sheet的源数据
        ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(ExcelParamManager.getInstance().getParam().getSheetData(), ExcelParamManager.getInstance().getParam().getSelectedSheetIndex());
        boolean[] checkRowData = ExcelParamManager.getInstance().getParam().getCheckRowData();
        //从源数据的第一行或者源数据的第二行（若skipStep=true）开始获取那几行数据被勾选上
        ArrayList<String> rowDataByCheckRow = ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, skipStep, checkRowData, currentPage);

        // The log reads the raw sheet row at currentPage, or currentPage + 1 when the first row is
        // a header, so page 0 with a header logs row 1.
        Logger.d("currentPage:" + currentPage + "skipStep:" + skipStep + "data:"
                + Arrays.toString(sheetDataByIndex.get(skipStep ? currentPage + 1 : currentPage).toArray()) + "rowDataByCheckRow:" + Arrays.toString(rowDataByCheckRow.toArray()) + "checkRowData:" + Arrays.toString(checkRowData) + "");
        // updateExcelContent writes the row's values into the bound views; the page number is
        // passed along with them.
        mEditLayout.getMainLayout().updateExcelContent(rowDataByCheckRow, currentPage);
    }

    private void changeVipTipStatus(AppUser currentUser) {
        // Hidden first, then shown only when the canvas holds VIP resources and the user is
        // missing or not VIP, so a VIP user or a canvas without VIP items always ends with the bar
        // hidden.
        mOpenVipTipLayout.setVisibility(View.GONE);
        if ((currentUser == null || !currentUser.isUserVip()) && mHasVipResource) {
            mOpenVipTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void checkCameraPermission() {
        //检测摄像头权限问题
        checkAndRequestCameraPermission();
    }

    private void checkNetWorkFormDocScan() {
        // The network is checked first; without it only a toast is shown and no permission is
        // requested.
        if (NetworkUtils.isNetworkConnected()) {
            // The flag is set before the permission request, because the grant callback can arrive
            // at once when the permission is already held.
            isCameraRequestFlag = CAMERA_REQUEST_DOC_SCAN;
            checkCameraPermission();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    /**
     * True only when the preference key has never been written and the app version is 9.
     * showOldTmplDialog writes the key on confirm, so once it has been confirmed this returns
     * false.
     */
    private boolean checkShowOldTmplDialog() {
        // p21 old template 35.5mm
        boolean has = PreferenceStore.getInstance().contains("p21_old_temp_35.5mm_size");
        int appVersion = AppBuildProvider.get().getAppVersion();
        return !has && appVersion == 9;
    }

    private void checkPermissionIfLoadTempNeed() {
        localTemplate.getRibbonData();
        // Loads localTemplate, which initData set from the paper info just before.
        loadTemplate(localTemplate);
    }

    /**
     * Entry of the pocket-device print flow. An empty canvas only gets a toast; a canvas with VIP
     * resources and a non-VIP user gets the watermark choice dialog; every other case goes
     * straight to doNextAction.
     */
    private void checkNextAction() {
        List<View> list = mEditLayout.getListView();
        ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();
        if (list == null || list.size() <= 0 || null == listViewParams || listViewParams.size() <= 0) {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
        } else if (mHasVipResource && !UserManager.getInstance(mContext).isUserVip()) {
            VipResourceDialog dialog = new VipResourceDialog(mContext);
            dialog.setListener(new VipResourceDialog.OnClickListener() {
                @Override
                public void onNoWaterMark() {
                    // "No watermark" leads to the VIP page through gotoOpenVip, and "with
                    // watermark" continues with the watermarked image.
                    continueWithoutWatermark(EditorActivity.this);
                }

                @Override
                public void onWithWaterMark() {
                    continueWithWatermark(EditorActivity.this);
                }
            });
            showDialogSafe(dialog);
        } else {
            doNextAction();
        }
    }

    /**
     * Compresses the given images to a temp folder and adds each result to the canvas. results
     * gets one entry per finished image, a File or null on error, so the loading dialog closes
     * when the count reaches the number of paths. Example: two paths, one success and one error,
     * give [file, null], size 2, and the dialog closes.
     */
    private void compressImage(List<String> imagePaths, ViewParamsListener callback) {
        Logger.d("compressImage:" + Arrays.toString(imagePaths.toArray()));
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            // Logs whether each file exists and its size; sizeOf needs the file to exist.
            Logger.d("compressImage:" + path + "\u6587\u4ef6\u662f\u5426\u5b58\u5728:" + new File(path).exists()
                    + "\u6587\u4ef6\u5927\u5c0f:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path))));
        }
        // one entry per finished image, null for a failed one
        List<File> results = new ArrayList<>();
        // Gear 3, keeping alpha, a maximum size of 200, the temp compression folder as target and
        // WebP output are the settings handed to the compression builder.
        Luban.with(this).load(imagePaths).setGear(3).setFocusAlpha(true).setMaxSize(200)
                .setTargetDir(UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp)).isEnableWebP(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in .gif are compressed; the check
                        // ignores case.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The dialog is shown when compression starts and closed once every path
                        // has reported.
                        showMessageDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        results.add(file);
                        Logger.d("\u538b\u7f29\u56fe\u7247\u8def\u5f84:%s  \u538b\u7f29\u540e\u6587\u4ef6\u5927\u5c0f:%s",
                                file.getAbsolutePath(), FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));
                        // Each compressed file goes through addPictureWithPath, whose loading
                        // callback reaches the caller's ViewParamsListener.
                        addCompressedPicture(EditorActivity.this, file.getAbsolutePath(), callback);
                        if (results.size() == imagePaths.size()) {
                            dismissMessageDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e.getLocalizedMessage());
                        // A null stands for the failed image so the count still reaches the number
                        // of paths.
                        results.add(null);
                        if (results.size() == imagePaths.size()) {
                            dismissMessageDialog();
                        }
                    }
                }).launch();
    }

    /**
     * Builds the template from the canvas with the compressed preview path and writes its JSON.
     * The result code, 0 saved and 1 failed, reaches onSaveEnd on the main thread. A save clears
     * the share flag, and localTemplate becomes the new template whatever the outcome.
     */
    private void createTemplateAndSaveJson(boolean saveOther, OnEndListener onEndListener, File templateFile,
            String preViewPath, long currentTimeMillis) {
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, preViewPath, mHasVipResource);
        boolean saved = TemplateConverter.saveTemplateJson(mContext, mPaperInfo.getLabelName(), templateFile, template,
                localTemplate, saveOther, currentTimeMillis, mPaperInfo.isFromShare(), mPaperInfo.isEntryFormArtBoard());
        onSaveEnd(onEndListener, saved ? 0 : 1);
        if (saved) {
            mPaperInfo.setFromShare(false);
        }
        localTemplate = template;
    }

    private void doMenuClickEvent(Menu itemBeanMenu) {
        // Each menu either adds a view of its ribbon type to the canvas or opens a page: Logo adds
        // a Material view, Picture opens the picker, Ocr and Doc_Scan check the network and
        // camera, Graffiti opens the whiteboard, Scan the QR camera, Asr the microphone
        // permission, Tidy the arrange page and Excel the Excel entry. A menu not listed does
        // nothing.
        if (itemBeanMenu == Menu.Text) {
            mEditLayout.newView(Ribbon.Text.getValue());
        } else if (itemBeanMenu == Menu.Barcode) {
            mEditLayout.newView(Ribbon.Barcode.getValue());
        } else if (itemBeanMenu == Menu.QrCode) {
            mEditLayout.newView(Ribbon.QrCode.getValue());
        } else if (itemBeanMenu == Menu.Logo) {
            mEditLayout.newView(Ribbon.Material.getValue());
        } else if (itemBeanMenu == Menu.Picture) {
            goSelectPicture();
        } else if (itemBeanMenu == Menu.Time) {
            mEditLayout.newView(Ribbon.Time.getValue());
        } else if (itemBeanMenu == Menu.Frame) {
            mEditLayout.newView(Ribbon.Frame.getValue());
        } else if (itemBeanMenu == Menu.Ocr) {
            checkNetWorkFormOCR();
        } else if (itemBeanMenu == Menu.Doc_Scan) {
            checkNetWorkFormDocScan();
        } else if (itemBeanMenu == Menu.Table) {
            mEditLayout.newView(Ribbon.Table.getValue());
        } else if (itemBeanMenu == Menu.Shape) {
            mEditLayout.newView(Ribbon.Shape.getValue());
        } else if (itemBeanMenu == Menu.Line) {
            mEditLayout.newView(Ribbon.Line.getValue());
        } else if (itemBeanMenu == Menu.Serial) {
            mEditLayout.newView(Ribbon.Serial.getValue());
        } else if (itemBeanMenu == Menu.Graffiti) {
            handleWhitBoard();
        } else if (itemBeanMenu == Menu.Scan) {
            checkCameraFormQrScan();
        } else if (itemBeanMenu == Menu.Asr) {
            checkRecordFormASR();
        } else if (itemBeanMenu == Menu.Tidy) {
            arrangeItemBeanMenu();
        } else if (itemBeanMenu == Menu.Excel) {
            openExcelUI();
        } else if (itemBeanMenu == Menu.TEMPLATE) {
            mEditLayout.newView(Ribbon.Template.getValue());
        }
    }

    /**
     * Renders the paper bitmap, adds a diagonal watermark when the canvas has VIP resources and
     * the user is not VIP, then writes and previews it on the disk IO executor. The loading dialog
     * shown here is closed by saveBitmapAndOpenPreview.
     */
    private void doNextAction() {
        showMessageDialog();
        Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        if (mHasVipResource && !UserManager.getInstance(mContext).isUserVip()) {
            String watermarkText = mContext.getResources().getString(com.talranex.resources.R.string.str_app_vip);
            paperBitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(mContext, paperBitmap, watermarkText);
        }
        // A separate final variable, because the lambda below can only capture an effectively
        // final value and paperBitmap is reassigned above.
        Bitmap bitmap = paperBitmap;
        // The bitmap is prepared on the calling thread, and only the handling in
        // saveBitmapAndOpenPreview runs on the disk IO executor.
        appExecutors.getDiskIO().execute(() -> saveBitmapAndOpenPreview(bitmap));
    }

    /**
     * Loads the tool menu in the server's order. With no network, no UserManager or no login, the
     * local order is used at once. Otherwise the server's comma-separated menu ids decide the
     * order of the device's supported menus, and an error, failure or empty answer falls back to
     * the local order.
     */
    private void getUserEditorMenu() {
        showMessageDialog();
        if (!NetworkUtils.isNetworkConnected()) {
            // Offline, the toast is shown and the local or device menu is built without waiting.
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (userManager == null) {
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        if (!userManager.isLogin()) {
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        get(ApiUrls.GRT_USER_EDITOR_MENU, null, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String error) {
                Logger.d("getUserEditorMenu OnRequestError = " + error);
                invokeSetMenuItemList(EditorActivity.this);
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse mAppResponse) {
                Logger.d("getUserEditorMenu OnRequestFailure = " + mAppResponse.getMsg());
                invokeSetMenuItemList(EditorActivity.this);
                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(String response) {
                Logger.d("getUserEditorMenu OnRequestSuccess = " + response);
                if (!StringUtils2.isEmpty(response)) {
                    // The list is emptied before the device menus arrive, so the adapter shows
                    // nothing from this list until onResult refills it.
                    getMenuItemList(EditorActivity.this).clear();
                    String[] split = response.split(",");

                    List<Integer> intList = new ArrayList<>();
                    for (String id : split) {
                        if (!StringUtils2.isEmpty(id)) {
                            // Blank ids are skipped and the others trimmed; an id that is not a
                            // number makes parseInt throw inside this callback.
                            intList.add(Integer.parseInt(id.trim()));
                        }
                    }

                    Logger.d("getUserEditorMenu intList = " + Arrays.toString(intList.toArray()));

                    // Maps each id to its position in the server's list. For the answer "3,1" the
                    // map is {3: 0, 1: 1}.
                    Map<Integer, Integer> menuOrder = new HashMap<>();
                    for (int i = 0; i < intList.size(); i++) {
                        menuOrder.put(intList.get(i), i);
                    }
                    int templateId = Menu.TEMPLATE.getId();
                    if (!menuOrder.containsKey(templateId)) {
                        // TEMPLATE gets -1 when the server did not list it, so it sorts before
                        // every listed menu.
                        menuOrder.put(templateId, -1);
                    }

                    // The device's supported menus are the set shown; the server order only
                    // arranges them.
                    HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                        // getOrDefault needs API 24, and this helper is only called from the API
                        // 24 branch. An id missing from the map gets Integer.MAX_VALUE and sorts
                        // last.
                        public static int getMenuSortKey(Map<Integer, Integer> map, MenuItemBean itemBean) {
                            return map.getOrDefault(itemBean.getMenu().getId(), Integer.MAX_VALUE);
                        }

                        @Override
                        public void onResult(List<MenuItemBean> menuItems) {
                            // applyMenuItemList replaces the list contents with the supported
                            // menus before sorting.
                            applyMenuItemList(EditorActivity.this, menuItems);

                            // Both branches sort by the same key. Example: order {3: 0, 1: 1,
                            // TEMPLATE: -1} and menus [1, 5, 3, TEMPLATE] end as TEMPLATE, 3, 1,
                            // 5; both sorts are stable, so menus missing from the map keep the
                            // device's order.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                getMenuItemList(EditorActivity.this).sort(Comparator.comparingInt(itemBean -> getMenuSortKey(menuOrder, itemBean)));
                            } else {
                                Collections.sort(getMenuItemList(EditorActivity.this), new Comparator<MenuItemBean>() {
                                    @Override
                                    public int compare(MenuItemBean o1, MenuItemBean o2) {
                                        int order1 = Integer.MAX_VALUE;
                                        if (menuOrder.containsKey(o1.getMenu().getId())) {
                                            order1 = menuOrder.get(o1.getMenu().getId());
                                        }
                                        int order2 = Integer.MAX_VALUE;
                                        if (menuOrder.containsKey(o2.getMenu().getId())) {
                                            order2 = menuOrder.get(o2.getMenu().getId());
                                        }
                                        return Integer.compare(order1, order2);
                                    }
                                });
                            }
                            if (getMenuItemAdapter(EditorActivity.this) != null) {
                                // refreshMenuAdapter runs tidyMenuList, which adds or removes
                                // menus for the paper and device and then refreshes the adapter on
                                // the UI thread.
                                refreshMenuAdapter(EditorActivity.this);
                            }
                            dismissMessageDialog();
                        }

                    });

                } else {
                    if (getMenuItemAdapter(EditorActivity.this) != null) {
                        // With an empty answer the local order is only reloaded when the adapter
                        // exists; the dialog closes either way.
                        invokeSetMenuItemList(EditorActivity.this);
                    }
                    dismissMessageDialog();
                }
            }
        });
    }

    private void goArtBoardSetPage() {
        // The settings page gets the current paper info; its answer goes through
        // onSettingResultSecond to handleSettingResult.
        Intent intent = ArtBoardSettingActivity.createIntentWithPaperInfo(mContext, mPaperInfo);
        mArtBoardSettingLauncher.launch(intent);
    }

    private void goOcrPage() {
        Intent intent = new Intent(mContext, OCRCameraActivity.class);
        mOCRLauncher.launch(intent);
    }

    private void goSelectPicture() {
        // false opens the picker for adding pictures; onImageReplace passes true to pick a
        // replacement.
        Intent intent = SelectPictureActivity.createIntentWithPaperInfo(mContext, false);
        mSelectPictureLauncher.launch(intent);
    }

    /**
     * The document-scan page answers in one of three ways: recognised content becomes a new view,
     * a scanned image is compressed and added, or a failure message is shown as a toast. Intents
     * without any of these extras are ignored.
     */
    private void handleDocScanResult(Intent data) {
        if (data != null && data.hasExtra("params_trans_context")) {
            String content = data.getStringExtra("params_trans_context");
            Ribbon ribbon = Ribbon.Text;
            // The view type defaults to Text; any other type, such as a code view, also takes its
            // coding from "params_trans_code_type", default 0.
            int viewType = data.getIntExtra("params_trans_view_type", ribbon.getValue());
            ViewParamsBean bean = mEditLayout.createViewParamsFromViewTypeWithContent(viewType, content, false);
            if (viewType != ribbon.getValue()) {
                bean.setCoding(data.getIntExtra("params_trans_code_type", 0));
            }
            mEditLayout.newView(viewType, bean);
        } else if (data != null && data.hasExtra("image_doc_scan_result_pic")) {
            String picturePath = data.getStringExtra("image_doc_scan_result_pic");
            List<String> list = new ArrayList<>();
            list.add(picturePath);
            // The image path goes through compression before it is placed, and one undo step is
            // recorded once it is on the canvas.
            pictureCompressHandler(list);
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            toastMsg(data.getStringExtra("params_organize_fail_context"));
        }
    }

    /**
     * Handles the file picked in the Excel file list. The mode extra defaults to 0; modes 0, 1 and
     * 2 load the file into ExcelParamManager, scan the canvas for bound columns with that mode and
     * open the bind page with it, and any other value does nothing.
     */
    private void handleExcel(Intent data) {
        if (data != null) {
            int excelMode = data.getIntExtra("intent_is_new_excel", 0);
            if (excelMode == 2) {
                Logger.w("\u66f4\u6362\u6570\u636e\u6e90\u64cd\u4f5c \u9700\u8981\u5c06\u753b\u5e03\u4e2d\u524d\u4e00\u4e2aExcel\u76f8\u5173\u7684\u6240\u6709\u5217\u5168\u90e8\u6e05\u9664 \u5e76\u91cd\u65b0\u7ed1\u5b9a\u65b0\u7684excel\u5185\u5bb9\u4e0e\u5217");
                ExcelParamManager.getInstance().loadFileIntentData(data);
                // The canvas is scanned with mode 2, and the scan is stored on the param so the
                // bind page can show which canvas nodes are bound.
                ArrayList canvasData = ExcelParamManager.getInstance()
                        .getCanvasData(mEditLayout.getListViewParams(), 2);
                Logger.d("\u66f4\u6362\u6570\u636e\u6e90\u626b\u63cf\u753b\u5e03\u8282\u70b9:"
                        + Arrays.toString(canvasData.toArray()));
                ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                openExcelBindData(ExcelParamManager.getInstance().getParam(), excelMode);
            } else if (excelMode == 0 || excelMode == 1) {
                ExcelParamManager.getInstance().loadFileIntentData(data);
                ArrayList canvasData = ExcelParamManager.getInstance()
                        .getCanvasData(mEditLayout.getListViewParams(), excelMode);
                Logger.d("\u626b\u63cf\u753b\u5e03\u8282\u70b9:" + Arrays.toString(canvasData.toArray()));
                ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                openExcelBindData(ExcelParamManager.getInstance().getParam(), excelMode);
            }
        }
    }

    /**
     * Returns true when the save dialog was shown, so onKeyDown reports the back key as handled.
     * Returns false after finish when nothing was edited. The canvas counts as edited only when it
     * has views and its edit flag is set.
     */
    private boolean clickBack() {
        boolean isEditView = mEditLayout.getMainLayout().isEdit();
        Logger.d("isEditView:" + isEditView + "     isEditPrint:" + mEditLayout.getMainLayout().isEditPrint());
        boolean isEdit = mEditLayout.getMainLayout().mViewList.size() > 0 && isEditView;
        if (isEdit) {
            Logger.d("\u7f16\u8f91\u8fc7 \u5f39\u7a97\u4fdd\u5b58");
            tipsSave();
            return true;
        } else {
            Logger.d("\u6ca1\u6709\u7f16\u8f91\u8fc7");
            finish();
            return false;
        }
    }

    /**
     * PaperInfo is put as a Serializable extra; initView reads it back under the same
     * "editor_paper_info" key, and without it initView builds no views.
     */
    public static Intent createEditIntentWithNewLabel(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("editor_paper_info", paperInfo);
        return intent;
    }

    public static void entryEditWithPaperInfo(Context context, PaperInfo paperInfo) {
        // reportPaperEvent is annotated with a 500 ms delay, so the entry event is reported after
        // the activity has been started.
        context.startActivity(createEditIntentWithNewLabel(context, paperInfo));
        reportPaperEvent(paperInfo);
    }

    /**
     * Receives the save result code: 0 when the template was saved, 1 when writing the image,
     * compressing it or saving the JSON failed.
     */
    public interface OnEndListener {
        void onEnd(int code);
    }


    /**
     * Lays out pictures that were added without centring. Nothing happens when the view and param
     * lists differ in size. In continuous mode the views are placed end to end along the paper's
     * length from the print origin; otherwise each view is offset diagonally by its index in
     * millimetres.
     */
    private void handleUnAutoCenterViewAfterInit() {
        // baseValue is the canvas length of 1 mm, so view i in the non-continuous case is shifted
        // by i mm on both axes.
        float baseValue = ViewContentManager.getInstance(mContext).calculateMMValue(1);
        ArrayList<ViewParamsBean> paramsList = mEditLayout.getListViewParams();
        List<View> views = mEditLayout.getListView();
        if (views.size() != paramsList.size()) {
            return;
        }
        EditMainLayout mainLayout = mEditLayout.getMainLayout();

        // edgeLen accumulates the sizes of the views already placed. Horizontal views of widths
        // 100 and 60 land at x and x + 100 from the print origin.
        float edgeLen = 0;
        for (int i = 0; i < paramsList.size(); i++) {
            View view = views.get(i);
            ViewParamsBean params = paramsList.get(i);
            float x = mainLayout.getPrintX();
            float y = mainLayout.getPrintY();
            if (mPaperInfo.isEditOnContinuousMode()) {
                if (mPaperInfo.isHorizontalDirection()) {
                    // The view and its params get the same position, so what is shown and what is
                    // saved agree.
                    view.setX(FloatMath.add(x, edgeLen));
                    params.setX(FloatMath.add(x, edgeLen));
                    edgeLen += view.getWidth();
                } else {
                    view.setY(FloatMath.add(y, edgeLen));
                    params.setY(FloatMath.add(y, edgeLen));
                    edgeLen += view.getHeight();
                }

            } else {
                // View 2 in a normal label is moved 2 mm right and 2 mm down from the print
                // origin.
                float value = FloatMath.multiply(i, baseValue);
                view.setX(FloatMath.add(x, value));
                view.setY(FloatMath.add(y, value));
                params.setX(FloatMath.add(x, value));
                params.setY(FloatMath.add(y, value));
            }
        }
        // The last view becomes the checked one, then the border check runs with the new
        // positions.
        mainLayout.setCheckLastView();

        mainLayout.checkViewBorderAfterAdd();
    }


    private void initData() {
        // A paged grid of 2 rows by 4 columns; setMaxScrollOnFlingDuration limits a page turn to
        // 500 ms.
        PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(2, 4, 0);
        mLayoutManager.setMillisecondPreInch(100);
        mLayoutManager.setMaxScrollOnFlingDuration(500);//设置翻页速度，毫秒
        mMenuRCV.setLayoutManager(mLayoutManager);
        mMenuRCV.addItemDecoration(new PagerGridSpacingDecoration(15));
        mRCVIndicator.setViewPager(mLayoutManager, false);
        changeIndicatorStatus();
        mMenuItemAdapter = new MenuItemAdapter();
        mMenuRCV.setAdapter(mMenuItemAdapter);

        // After a drag, the new order is kept in mMenuItemList, Tidy is removed from the dragged
        // list, and the remaining menu ids go to editorMenu for upload or local saving.
        ItemTouchHelper helper = new ItemTouchHelper(new MenuItemDragCallback(mMenuItemAdapter, new MenuItemDragCallback.DragFinishListener() {
            @Override
            public void onDragFinished(List<MenuItemBean> list) {
                // The order is copied into mMenuItemList before Tidy is removed, so the shown list
                // keeps Tidy while the saved and uploaded order leaves it out.
                applyMenuItemList(EditorActivity.this, new ArrayList<>(list));
                List<Integer> menuIdList = new ArrayList<>();
                Iterator<MenuItemBean> menuIterator = list.iterator();
                while (menuIterator.hasNext()) {
                    MenuItemBean menuItemBean = menuIterator.next();
                    if (menuItemBean.getMenu() == Menu.Tidy) {
                        menuIterator.remove();
                    } else if (menuItemBean.getMenu()!=null) {
                        // Items without a menu are skipped, so menuIdList can be shorter than the
                        // list.
                        menuIdList.add(menuItemBean.getMenu().getId());
                    }
                }
                editorMenu(menuIdList, list);
                if (getMenuItemAdapter(EditorActivity.this) != null) {
                    // The adapter is given mMenuItemList, which still holds Tidy.
                    getMenuItemAdapter(EditorActivity.this).setData(getMenuItemList(EditorActivity.this));
                    getMenuItemAdapter(EditorActivity.this).notifyDataSetChanged();
                }
            }
        }));
        helper.attachToRecyclerView(mMenuRCV);
        // The initializing flag stays on until the template has loaded or the delayed start steps
        // below have run.
        mEditLayout.getMainLayout().setOnInitializing(true);
        // A template in the paper info opens that template; without one the canvas is filled from
        // the intent's pictures, the entry data or a default view.
        Template template = mPaperInfo.getTemplate();
        if (template != null) {
            localTemplate = template;
            checkPermissionIfLoadTempNeed();
        } else {
            resetEditorInfo();
            // Runs 100 ms later on the EditLayout, after resetEditorInfo has set up the paper.
            mEditLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Picture items from the intent come first, then the simple entry data, then a
                    // single default view.
                    if (getPictureItemList(EditorActivity.this) != null && getPictureItemList(EditorActivity.this).size() > 0) {
                        invokeOnPictureDataListIntoEdit(EditorActivity.this, getPictureItemList(EditorActivity.this), true);
                        // The gallery event is posted right after loading starts, not after the
                        // pictures are on the canvas.
                        EventBus.getDefault().post(new AIGalleryAddInEditEvent());
                    } else if (getSimpleEditEnterData(EditorActivity.this) != null) {
                        if (getSimpleEditEnterData(EditorActivity.this).getViewType() == Ribbon.Picture.getValue()) {
                            // The third argument is true for every entry type but PUZZLE_CUSTOM
                            // and is used as needCenter; for PUZZLE_CUSTOM the pictures are not
                            // centred but laid out by handleUnAutoCenterViewAfterInit once all
                            // have loaded.
                            invokeOnPictureListIntoEdit(EditorActivity.this, getSimpleEditEnterData(EditorActivity.this).getPicPathList(), getSimpleEditEnterData(EditorActivity.this).getEntryType() != EditEntryType.PUZZLE_CUSTOM, true);
                        } else {
                            // A non-picture entry becomes one view of the entry's type with the
                            // entry's content and code type.
                            ViewParamsBean viewParamsBean = getEditLayout(EditorActivity.this).createViewParamsFromViewTypeWithContent(getSimpleEditEnterData(EditorActivity.this).getViewType(), getSimpleEditEnterData(EditorActivity.this).getContent(), false);
                            viewParamsBean.setCoding(getSimpleEditEnterData(EditorActivity.this).getCodeType());
                            // The undo start point is taken before the new view is added, so it is
                            // the canvas without that view.
                            getOperationManager(EditorActivity.this).initStartOperation(getEditLayout(EditorActivity.this).getListViewParams());
                            getEditLayout(EditorActivity.this).newView(getSimpleEditEnterData(EditorActivity.this).getViewType(), viewParamsBean);
                            getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }

                    } else {
                        // With nothing to import, one default view is added.
                        getEditLayout(EditorActivity.this).newView(Ribbon.Default.getValue());
                        getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Here the start point is taken 100 ms after the default view was
                                // added, so it includes that view.
                                getOperationManager(EditorActivity.this).initStartOperation(getEditLayout(EditorActivity.this).getListViewParams());
                            }
                        }, 100);
                    }
                    // The initializing flag is cleared 100 ms after these steps, which is 200 ms
                    // after initData scheduled them.
                    getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getEditLayout(EditorActivity.this).getMainLayout().setOnInitializing(false);
                        }
                    }, 100);
                }
            }, 100);
        }
        onChangeWidthLockStatus();
        // The length shown is the width for horizontal paper and the height otherwise.
        onChangeWidthTextValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        if (mDevices != null && mDevices.isPocketCommand()) {
            // Pocket devices go through checkNextAction instead of printing, so the print button
            // is labelled as the next step.
            mPrintTv.setText(R.string.str_next_step);
            // The list is kept by ColorListManager, where the colour pickers read it.
            ColorListManager.getInstance().getColorList(colors -> Logger.d("colour list: " + colors.size()));
        }
    }

    /**
     * Picked pictures are added with isInitOperation false, so each complete batch records one
     * undo step through onOperationCreate.
     */
    private void handlePictureResult(Intent data) {
        if (data != null && data.hasExtra("select_picture_data_list")) {
            ArrayList<SelectPictureListItem> picList = data.getParcelableArrayListExtra("select_picture_data_list");
            onPictureDataListIntoEdit(picList, false);
        }
    }

    /**
     * OCR and speech results arrive the same way: recognised content becomes a new view of the
     * returned type, Text by default, with a coding for other types, or a failure text is shown as
     * a toast.
     */
    private void handleOCRResult(Intent data) {
        if (data!=null){
            if (data.hasExtra("params_trans_context")){
                String context = data.getStringExtra("params_trans_context");
                int defaultType = Ribbon.Text.getValue();
                int type = data.getIntExtra("params_trans_view_type",defaultType);
                ViewParamsBean viewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(type, context, false);
                if (type!=defaultType) {
                    viewParamsBean.setCoding(data.getIntExtra("params_trans_code_type", 0));
                }
                mEditLayout.newView(type, viewParamsBean);
            }else if (data.hasExtra("params_organize_fail")){
                toastMsg(data.getStringExtra("params_organize_fail_context"));
            }
        }
    }


    /**
     * The QR scan page answers with the same extras as OCR, so a decoded code can come back as
     * text or as a code view with its coding.
     */
    private void handleQRScanResult(Intent data) {
        if (data!=null){
            if (data.hasExtra("params_trans_context")){
                String context = data.getStringExtra("params_trans_context");
                int defaultType = Ribbon.Text.getValue();
                int type = data.getIntExtra("params_trans_view_type",defaultType);
                ViewParamsBean viewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(type, context, false);
                if (type!=defaultType) {
                    viewParamsBean.setCoding(data.getIntExtra("params_trans_code_type", 0));
                }
                mEditLayout.newView(type, viewParamsBean);
            }else if (data.hasExtra("params_organize_fail")){
                toastMsg(data.getStringExtra("params_organize_fail_context"));
            }
        }
    }

    /**
     * The cut-out page returns a file path; the loaded bitmap and the path replace the image of
     * the currently selected view.
     */
    private void handlePictureMattingData(Intent data) {
        if(data==null){
            return;
        }
        String filePath = data.getStringExtra("file_path");
        ImageLoaderUtils.loadImageOriginal(mContext, filePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyPictureFilePath(EditorActivity.this, resource, filePath);
            }
        });

    }


    /**
     * Receives the cache ids of the edited images and loads each one back. replaceList is
     * pre-filled with nulls so each asynchronous load writes into its own slot, and the shared
     * counter starts the replacement once every load has answered, keeping the original order. An
     * empty id list shows no dialog and changes nothing.
     */
    private void handlePictureEditData(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<String> bitmapIdList = data.getStringArrayListExtra("bitmap_id_list");
        AtomicInteger count = new AtomicInteger(0);
        List<Bitmap> replaceList = new ArrayList<>(Collections.nCopies(bitmapIdList.size(), null));
        if (!bitmapIdList.isEmpty()) {
            showMessageDialog();
            for (int i = 0; i < bitmapIdList.size(); i++) {
                // A final copy of the index for the lambda; the loop variable cannot be captured.
                int index = i;
                BitmapCacheHelper.loadBitmap(this, bitmapIdList.get(index), bitmap ->
                        onPictureEditBitmapLoaded(replaceList, index, count, bitmapIdList, bitmap));
            }
        }
    }

    /**
     * Only the first picked picture is used. Its VIP flag is set on the selected view's params
     * before the image loads, then the bitmap and path replace that view's image.
     */
    private void handlePictureReplaceData(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<SelectPictureListItem> picList = data.getParcelableArrayListExtra("select_picture_data_list");
        if (picList != null && !picList.isEmpty()) {
            SelectPictureListItem item = picList.get(0);
            String picturePath = item.getPicturePath();
            ViewParamsBean nowParams = mEditLayout.getMainLayout().getNowParams();
            if (nowParams != null) {
                nowParams.setVip(item.isVip());
            }
            ImageLoaderUtils.loadBitmapFromPath(mContext, picturePath, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    applyPictureFilePath(EditorActivity.this, resource, picturePath);
                }
            });
        }
    }

    /**
     * Binds the selected canvas view to the Excel column chosen in the content picker. The text is
     * read from the guide's current page, and nothing changes when no view is selected.
     */
    private void handleSelectedExcelContent(Intent data) {

        int bindExcelColumnIdx = data.getIntExtra("intent_excel_bind_column_index", 0);
        int position = data.getIntExtra("intent_excel_bind_column_position", 0);
        String bindExcelColumnName = data.getStringExtra("intent_excel_bind_column_name");
        int bindExcelColumnType = data.getIntExtra("intent_excel_bind_column_type", Ribbon.Text.getValue());
        int bindExcelColumnCode = data.getIntExtra("intent_excel_bind_column_code", 0);
        int currentPage = mExcelGuide.getCurrentPage();
        int countPage = mExcelGuide.getCountPage();
        // The content is the value of the bound column in the row of the guide's current page, so
        // the view matches the record shown.
        String contentText = ExcelParamManager.getRowData(currentPage, bindExcelColumnIdx);
        Logger.d("原点击的Item 数据bindExcelColumnIdx:" + bindExcelColumnIdx +
                "position:" + position +
                "bindExcelColumnName:" + bindExcelColumnName +
                "bindExcelColumnType:" + bindExcelColumnType +
                "bindExcelColumnCode:" + bindExcelColumnCode +
                "currentPage:" + currentPage +
                "countPage:" + countPage +
                "contentText:" + contentText);
        if (mEditLayout.getMainLayout().getNowParams() != null) {
            mEditLayout.getMainLayout().changeBindExcelColumn(bindExcelColumnType, bindExcelColumnCode, bindExcelColumnName, bindExcelColumnIdx, contentText);
            // The QR and barcode menus are reset after the binding changes, and onOperationEdit
            // records an undo step.
            mEditLayout.getMainLayout().resetQrCodeAndBarCodeMenu();
            mEditLayout.getMainLayout().onOperationEdit();
        }
    }

    private void hideExcelGuidView() {
        // A count of 0 also resets the guide's page count.
        setExcelGuideLayoutState(false, 0);
    }


    /**
     * Offers the choices for a canvas already bound to Excel: id 0 edits the binding, id 1 picks a
     * new file in data-source mode 2, and id 2 unbinds after a toast.
     */
    private void handleExcelBindData() {
        ArrayList<MenuBean> menuList = new ArrayList<MenuBean>() {
            {
                int textColor = R.color.color_282828;
                add(new MenuBean(0, EditorActivity.this.getResources().getString(R.string.str_edit), textColor));
                add(new MenuBean(1, EditorActivity.this.getResources().getString(R.string.str_excel_change_data_source), textColor));
                add(new MenuBean(2, EditorActivity.this.getResources().getString(R.string.str_excel_change_data_un_bundle), textColor));
            }
        };
        BottomMenuDialog menuDialog = new BottomMenuDialog(mContext, menuList);
        menuDialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int id) {
                menuDialog.dismiss();
                if (id == 0) {
                    // Editing scans the canvas in mode 1 and opens the bind page in mode 1, the
                    // same mode as the bind-file callback when the guide is visible.
                    ArrayList canvasData = ExcelParamManager.getInstance().getCanvasData(getEditLayout(EditorActivity.this).getListViewParams(), 1);
                    Logger.d("扫描画布节点:" + Arrays.toString(canvasData.toArray()));
                    ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                    invokeOpenExcelEdit(EditorActivity.this, ExcelParamManager.getInstance().getParam(), 1);
                } else if (id == 1) {
                    invokeSelectExcelSource(EditorActivity.this, 2);
                } else if (id == 2) {
                    ToastUtils.show(EditorActivity.this.getString(R.string.str_unbind_excel));
                    invokeUnbindExcel(EditorActivity.this);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // The items are set again after show; the title is set last.
        menuDialog.show();
        menuDialog.setData(menuList);
        menuDialog.setTextTitle(getString(R.string.str_excel_has_bind_data_source));
    }


    /**
     * Applies what the bind page returned. The file name, header flag, checked rows, sheet name
     * and path go into mPaperInfo, the guide is shown with one page per checked row, and the
     * canvas is rebuilt from the template JSON that openExcelBindData stored before opening the
     * bind page. Data without that JSON only updates the paper info and the guide.
     */
    private void handleExcelData(Intent data) {
        int openEditorMode = data.getIntExtra("intent_is_new_excel", 0);
        boolean[] checkData = data.getBooleanArrayExtra("intent_excel_check_data");
        List addColumnList = data.getParcelableArrayListExtra("intent_excel_cell_edit");
        boolean isAddColumnName = data.getBooleanExtra("add_column_name", true);
        String excelName = data.getStringExtra("intent_excel_file_name");
        String excelLocalPath = data.getStringExtra("intent_excel_file_path");
        int selectedSheetIndex = data.getIntExtra("selected_sheet_index", 0);
        SheetData sheetData = (SheetData) data.getSerializableExtra("intent_excel_data");
        boolean isFirstRowColumnName = data.getBooleanExtra("first_column_name", true);
        ArrayList canvasNodeList = data.getParcelableArrayListExtra("intent_excel_canvas_node");
        // Read back from ExcelParamManager, where openExcelBindData stored the canvas as template
        // JSON.
        String json = ExcelParamManager.getInstance().getTemplateJson();
        mPaperInfo.setFileName(excelName);
        mPaperInfo.setFirstRowSelected(isFirstRowColumnName);
        // The checked-row flags become selected indexes, which addExcelViewParams copies onto the
        // Excel entry.
        mPaperInfo.setSeletedIndexs(ExcelParamManager.getSheetSelectedIndexs(checkData));
        mPaperInfo.setSheetName(ExcelParamManager.getSheetNameByIndex(sheetData, selectedSheetIndex));
        mPaperInfo.setExcelFilePath(excelLocalPath);
        // Row 0 of the selected sheet, used here for the log only.
        ArrayList firstRowcolumnName = (ArrayList) sheetData.getList().get(selectedSheetIndex).getData().get(0);
        Logger.d("添加列名:" + isAddColumnName +
                "Excel文件名:" + excelName +
                "Excel本地路径:" + excelLocalPath +
                "打开模式:" + openEditorMode +
                "isFirstRowColumnName:" + isFirstRowColumnName +
                "sheetData 首行数据:" + Arrays.toString(firstRowcolumnName.toArray()) +
                "选中的行:" + Arrays.toString(checkData) +
                "添加的列:" + Arrays.toString(addColumnList.toArray()) +
                "selectedSheetIndex:" + selectedSheetIndex);

        // The canvas scan that went to the bind page is kept as a backup;
        // reviseChangeDataSourceViewParams reads it in mode 2.
        ExcelParamManager.getInstance().setCanvasColumnDataListBackup(canvasNodeList);
        // One guide page per checked row; checking rows 2, 5 and 7 gives 3 pages.
        setExcelGuideLayoutState(true, CheckRowUtils.getCheckRowCount(checkData));
        Template template = GsonHolder.getSingletonGson().fromJson(json, Template.class);
        if (template != null) {
            // The template is turned back into view params at the paper's current offset on the
            // canvas.
            List<ViewParamsBean> viewParamsList = TemplateConverter.generateViewParamsBean(mContext, template, mEditLayout.getMainLayout().mPaperX, mEditLayout.getMainLayout().mPaperY);
            addViewTemplate(openEditorMode, viewParamsList, checkData);
            // The rebuilt canvas is recorded as one undo step.
            mEditLayout.getMainLayout().onOperationCreate();
        }
    }

    /**
     * Applies paper info returned by the label settings or print page. The returned PaperInfo
     * replaces mPaperInfo outright, the canvas is re-initialised only when its change flag is set,
     * the flag is then cleared, and the same data is set as this activity's result with result
     * type 1.
     */
    private void handleSettingResult(Intent data) {
        if (data != null && data.hasExtra("editor_paper_info")) {
            // From API 33 the typed getSerializableExtra is used; older systems use the cast form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            if (mPaperInfo.isChangeValue()) {
                //当纸张信息有变时才更新界面
                resetEditorInfo();
            } else {
                Logger.d("参数都没有修改");
            }
            mPaperInfo.setChangeValue(false);
            //上报纸张变更事件
            LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);
        }
        if (data != null) {
            data.putExtra("extra_result_type", 1);
            setResult(RESULT_OK, data);
        }
    }

    private void initListener() {
        findViewById(com.talranex.app.common.R.id.act_edit_back_img).setOnClickListener(view -> clickBack());
        // Undo and redo apply the stored list of params to the canvas, then the revoke and recover
        // buttons are re-enabled to match what remains possible.
        mOperationManager.setOnOperationListener(new OnOperationListener() {
            @Override
            public void onAddOperation() {
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }

            @Override
            public void onRecover(List<ViewParamsBean> viewBeanList) {
                EditorActivity.getEditLayout(EditorActivity.this).onRecover(viewBeanList);
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }

            @Override
            public void onRevoke(List<ViewParamsBean> viewBeanList) {
                EditorActivity.getEditLayout(EditorActivity.this).onRevoke(viewBeanList);
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }
        });

        mActionRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.invokeHandleRevoke(EditorActivity.this);
            }
        });

        mActionRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.invokeRecover(EditorActivity.this);
            }
        });

        findViewById(com.talranex.app.common.R.id.act_edit_rotate_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.invokeOnEditLayoutRotate(EditorActivity.this);
            }
        });

        mActEditPaperSettingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Art-board papers open the art-board settings page; all other papers open the
                // label settings page.
                if (EditorActivity.getPaperInfo(EditorActivity.this).isEntryFormArtBoard()) {
                    EditorActivity.invokeGoArtBoardSetPage(EditorActivity.this);
                } else {
                    EditorActivity.invokeGoLabelSetPage(EditorActivity.this);
                }
            }
        });
        mMenuItemAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(@NonNull MenuItemAdapter adapter, @NonNull View view, int position) {
                MenuItemBean menuItemBean = adapter.getItem(position);
                // A missing item or a menu without a value is ignored; otherwise the action runs
                // and the item's new mark is set and redrawn.
                if (menuItemBean == null) {
                    return;
                }
                Menu menu = menuItemBean.getMenu();
                if (menu == null || menu.getValue() == null) {
                    return;
                }
                EditorActivity.invokeDoMenuClick(EditorActivity.this, menu);
                menuItemBean.setNew(true);
                adapter.notifyItemChanged(position);
            }
        });

        // The menu component is bound to the main layout; onRestart fetches it again for the same
        // layout.
        mMenuComponent = MenuComponent.getInstance(mEditLayout.getMainLayout());
        mMenuComponent.init(mContext, mActionAndMenuLayout, mPaperInfo);

        // One-shot layout listener: it removes itself first so it runs once, then sets up the
        // paper with measured heights and stores the menu height the first time it is above 0.
        mEditLayout.getMainLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EditorActivity.invokeResetEditorInfo(EditorActivity.this);
                int height = EditorActivity.getMenuLayout(EditorActivity.this).getHeight();
                if (EditorActivity.getMenuLayoutHeight(EditorActivity.this) == 0 && height > 0) {
                    EditorActivity.setMenuLayoutHeight(EditorActivity.this, height);
                }
            }
        });

        findViewById(com.talranex.app.common.R.id.act_edit_open_vip_tip_tv).setOnClickListener(view -> gotoOpenVip());

        findViewById(com.talranex.app.common.R.id.act_edit_print_layout).setOnClickListener(view -> onPrintClick(view));
        findViewById(com.talranex.app.common.R.id.act_edit_save_layout).setOnClickListener(view -> onSaveClick(view));
        mActEditScaleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the zoom; when the menu is closed, its stored height is passed so the fit
                // can use the space the menu had taken.
                EditorActivity.getEditLayout(EditorActivity.this).setScaleNormal(EditorActivity.isMenuOpen(EditorActivity.this) ? 0 : EditorActivity.getMenuLayoutHeight(EditorActivity.this));
            }
        });

        mEditLayout.setOnEditScaleLayoutListener(new EditLayout.OnEditScaleLayoutListener() {
            @Override
            public void onEdit(float scale) {
                // One decimal: a scale of 1.46 shows as 1.5.
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                String formattedValue = decimalFormat.format(scale);
                EditorActivity.getScaleValueTv(EditorActivity.this).setText(formattedValue);
            }
        });

        mEditLayout.getMainLayout().setOnContinuousSizeChangeListener(new EditMainLayout.OnContinuousSizeChangeListener() {
            @Override
            public void onSizeChange(float newSize) {
                // The canvas already changed size, so only the length text and paper info are
                // updated, with updateAll false.
                EditorActivity.applyTempWidth(EditorActivity.this, newSize, false);
            }
        });

        mEditLayout.getMainLayout().setOnAdaptiveFontSizeListener(new EditMainLayout.OnAdaptiveFontSizeListener() {
            @Override
            public void onAdaptiveFontSize(ViewParamsBean params) {
                EditorActivity.getMenuComponent(EditorActivity.this).updateViewParmaBeanComponent(params);
            }
        });

        mTempLengthSubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float tempLength;
                if (EditorActivity.getPaperInfo(EditorActivity.this).isHorizontalDirection()) {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempWidth();
                } else {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempHeight();
                }
                // Shrinking only happens while the length is above the minimum. With a minimum of
                // 20 mm, 20.5 mm gives 19.5 mm, which onChangeTempLength clamps to 20 mm.
                float newSize = FloatMath.subtract(tempLength, EditorActivity.getPaperInfo(EditorActivity.this).getContinuousMinPrintLength());
                if (newSize > 0) {
                    float newTempLen = FloatMath.subtract(tempLength, 1.0F);
                    EditorActivity.applyTempWidth(EditorActivity.this, newTempLen, true);
                }
            }
        });

        mTempLengthAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float tempLength;
                if (EditorActivity.getPaperInfo(EditorActivity.this).isHorizontalDirection()) {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempWidth();
                } else {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempHeight();
                }
                // Growing only happens while the length is below the maximum. With a maximum of
                // 100 mm, 99.5 mm gives 100.5 mm, which onChangeTempLength clamps to 100 mm and
                // reports with a toast.
                float newTempLen = FloatMath.subtract(EditorActivity.getPaperInfo(EditorActivity.this).getContinuousMaxPrintLength(), tempLength);
                if (newTempLen > 0) {
                    tempLength = FloatMath.add(tempLength, 1.0F);
                    EditorActivity.applyTempWidth(EditorActivity.this, tempLength, true);
                }
            }
        });

        mTempLengthValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.invokeOnShowTempWidthChangeDialog(EditorActivity.this);
            }
        });

        mTempLengthLockImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the fixed-length flag on the paper info and redraws the lock state.
                EditorActivity.getPaperInfo(EditorActivity.this).setLengthFixed(!EditorActivity.getPaperInfo(EditorActivity.this).isLengthFixed());
                EditorActivity.invokeOnChangeWidthLockStatus(EditorActivity.this);
            }
        });

        // The guide page's overlay consumes every touch so the canvas beneath does not react while
        // it is shown.
        mConstraintGuidePage.setOnTouchListener((view, motionEvent) -> {
            //屏蔽底层界面的触摸事件,Excel选择视图
            return true;
        });

        mExcelGuide.setEvent(new ExcelEditGuideView.PageEventListener() {
            @Override
            public void onEvent(ExcelEditGuideView.PageEvent eventId, int currentPage, int countPage) {
                Logger.d("eventId:" + eventId.ordinal() + "currentPage:" + currentPage + "countPage:" + countPage);
                // Turning a guide page pushes that page's row into the bound views.
                EditorActivity.invokeChangePage(EditorActivity.this, currentPage);
                //当切换绑定列时，哪些跟条形码、二维码绑定的列需要解绑
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().resetQrCodeAndBarCodeMenu();
            }
        });

        mEditLayout.getMainLayout().setOnExcelRenderListener(new EditMainLayout.OnExcelRenderListener() {
            @Override
            public void onRender(String fileName, boolean containsTitles, String sheetName, int[] selectedIndices) {
                Logger.d("是否本地模板:" + (ExcelParamManager.getInstance().getParam() == null) + "onRender:" + "fileName:" + fileName + "firstRowSelected:" + containsTitles + "sheetName:" + sheetName + "selectedIndex:" + Arrays.toString(selectedIndices));
                // When sheet data is already held, the guide is shown at once; otherwise the file
                // is parsed again through decodeSvrExcel, which runs off the main thread and
                // closes the dialog shown here.
                if (ExcelParamManager.getInstance().getParam() != null && ExcelParamManager.getInstance().getParam().getSheetData() != null) {
                    // The number of selected rows is passed as the guide's page count.
                    decodeSvrExcelSuccess(selectedIndices.length);
                } else {
                    showMessageDialog();
                    decodeSvrExcel(fileName, containsTitles, sheetName, selectedIndices);
                }
            }

            @Override
            public void onUnbindExcel() {
                Logger.d("改变画布元素 触发Excel解绑");
                EditorActivity.invokeUnBindExcel(EditorActivity.this);
            }
        });

        mEditLayout.getMainLayout().setOnOpenExcelBindCallback(new EditMainLayout.OnOpenExcelBindCallback() {
            @Override
            public void onBindExcelColumn(int canvasIndex) {
                //Excel绑定打开内容选择列表
                Logger.d("onBindExcelColumn:" + canvasIndex);
                // canvasIndex is the header column the user tapped; openBindContentUI uses it as
                // the column index.
                EditorActivity.invokeOpenBindContentUI(EditorActivity.this, canvasIndex);
            }

            @Override
            public void onBindExcelFile() {
                //Excel绑定加载文件
                Logger.d("onBindExcelFile " + "是否已经存在了绑定的Excel:" + (ExcelParamManager.getInstance().getParam() == null) + "是否有绑定Excel:" + (EditorActivity.getExcelGuide(EditorActivity.this).getVisibility() == View.VISIBLE));
                // A visible guide means a file is already bound, so the bind page opens on that
                // file; otherwise the file list opens in mode 2.
                if (EditorActivity.getExcelGuide(EditorActivity.this).getVisibility() == View.VISIBLE) {
                    ArrayList canvasColumnData = ExcelParamManager.getInstance().getCanvasData(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams(), 1);
                    Logger.d("扫描画布节点:" + Arrays.toString(canvasColumnData.toArray()));
                    ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasColumnData);
                    EditorActivity.invokeOpenExcelBindData(EditorActivity.this, ExcelParamManager.getInstance().getParam(), 0);
                } else {
                    EditorActivity.invokeOpenExcelList(EditorActivity.this, 2);
                }

            }
        });

        mEditLayout.getMainLayout().setOnRemoveElementCallback(new EditMainLayout.OnRemoveElementCallback() {
            @Override
            public void OnRemoveElement() {
                // 画布上原有Excel元素、但已不存在任何子元素时解除Excel绑定
                boolean existExcelViewParams = EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().existExcelViewParams();
                boolean existExcelViewParamsItem = EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().existExcelViewParamsItem();
                Logger.d("OnRemoveElement " + "existExcelViewParams:" + existExcelViewParams + "\t\texistExcelViewParamsItem:" + existExcelViewParamsItem);
                // Unbinding happens when the canvas still has the Excel entry but no view bound to
                // it.
                if (!existExcelViewParamsItem && existExcelViewParams) {
                    EditorActivity.invokeUnBindExcel(EditorActivity.this);
                }
            }
        });

        mEditLayout.getMainLayout().setOnVipResourceStatusCallback(new EditMainLayout.OnVipResourceChangeListener() {
            @Override
            public void onVipResourceChange(boolean hasVip) {
                Logger.d("检查到vip资源的变动：" + hasVip);
                // The new VIP state is stored and the tip bar recomputed for the current user.
                EditorActivity.setHasVipResource(EditorActivity.this, hasVip);
                EditorActivity.this.changeVipTipStatus(UserManager.getInstance(mContext).getUserBean());
            }
        });

        mEditLayout.getMainLayout().setOnPictureEditCallback(new EditMainLayout.OnPictureEditListener() {

            // Closes the loading dialog shown by onImageEdit and opens the picture editor with the
            // cache ids.
            public final void onBitmapIdsReady(ArrayList<String> idList) {
                dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", idList);
                EditorActivity.getPictureEditLauncher(EditorActivity.this).launch(intent);
            }

            @Override
            public void onImageEdit(ViewParamsBean imageViewParam) {
                // The dialog is closed in onBitmapIdsReady once the ids exist.
                showMessageDialog();
                List<Bitmap> pathList = new ArrayList<>();
                pathList.add(imageViewParam.getOriginalPhoto());
                // Only the original photo is sent, so the list handed to EditPictureActivity
                // holds exactly one entry.
                BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, pathList, idList -> onBitmapIdsReady(idList));
            }

            @Override
            public void onImageMatting(ViewParamsBean imageViewParam) {
                // An open cut-out page is finished first, so the new one opens fresh.
                if (ActivityStack.getInstance().isCurActivityExists(CutOutMainActivity.class)) {
                    ActivityStack.getInstance().finishActivity(CutOutMainActivity.class);
                }
                ArrayList<String> cutPicList = new ArrayList<>();
                // The image view's content text is its image path, which is what the cut-out page
                // receives.
                cutPicList.add(imageViewParam.getContentText());
                Intent intent = new Intent(mContext, CutOutMainActivity.class);
                intent.putExtra("intent_from", TAG);
                intent.putStringArrayListExtra("intent_image_list", cutPicList);
                EditorActivity.getPictureMattingLauncher(EditorActivity.this).launch(intent);

            }

            @Override
            public void onImageReplace(ViewParamsBean imageViewParam) {
                // true opens the picker in replace mode; the answer goes through
                // handlePictureReplaceData to the selected view.
                Intent intent = SelectPictureActivity.createIntentWithPaperInfo(mContext, true);
                EditorActivity.getPictureReplaceLauncher(EditorActivity.this).launch(intent);
            }
        });

        mMenuComponent.setOnRemoveElementCallback(new EditMainLayout.OnRemoveElementCallback() {
            @Override
            public void OnRemoveElement() {
                // Removing an element through the menu component hides the Excel guide.
                EditorActivity.invokeHideExcelGuidView(EditorActivity.this);
            }
        });

        mMenuComponent.setOnTemplateClickCallback(new EditMainLayout.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(Template template) {
                // The canvas is cleared and the template stored on the paper info before its fonts
                // are downloaded; systemTemplate runs only when the callback returns a paper info
                // with a template.
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().clearView();
                EditorActivity.getPaperInfo(EditorActivity.this).setTemplate(template);
                PaperEditorLauncher.getInstance().onDownloadFont(EditorActivity.getPaperInfo(EditorActivity.this), new OnEditorOpenCallBack(mContext) {
                    @Override
                    public void onComplete(PaperInfo paperInfo) {
                        if (paperInfo != null && paperInfo.getTemplate() != null) {
                            EditorActivity.invokeSystemTemplate(EditorActivity.this, paperInfo.getTemplate());
                        }
                    }
                });
            }
        });

        Resources res = getResources();
        // Loaded with a null theme; both are ready before the first tap of the collapse button.
        closeDrawable = res.getDrawable(com.talranex.resources.R.mipmap.icon_editor_menu_collapse, null);//收起图标
        openDrawable = res.getDrawable(com.talranex.resources.R.mipmap.icon_editor_menu_expansion, null);//展开图标
        mMenuCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EditorActivity.isMenuOpen(EditorActivity.this)) {
                    // Hiding gets the open icon and showing the close icon; the flag is flipped
                    // once the animation has started.
                    LayoutAnimationUtils.hideLayoutWithAnimation(EditorActivity.getMenuLayout(EditorActivity.this), EditorActivity.getMenuCollapse(EditorActivity.this), EditorActivity.getActionLayout(EditorActivity.this), EditorActivity.getActionLine(EditorActivity.this), EditorActivity.getExcelGuide(EditorActivity.this), EditorActivity.isExcelGuideShow(EditorActivity.this), EditorActivity.getOpenDrawable(EditorActivity.this));
                } else {
                    LayoutAnimationUtils.showLayoutWithAnimation(EditorActivity.getMenuLayout(EditorActivity.this), EditorActivity.getMenuCollapse(EditorActivity.this), EditorActivity.getActionLayout(EditorActivity.this), EditorActivity.getActionLine(EditorActivity.this), EditorActivity.getExcelGuide(EditorActivity.this), EditorActivity.isExcelGuideShow(EditorActivity.this), EditorActivity.getCloseDrawable(EditorActivity.this));
                }
                EditorActivity.setMenuOpen(EditorActivity.this, !EditorActivity.isMenuOpen(EditorActivity.this));
            }
        });
    }

    /**
     * Finds the toolbar, paper, menu and length views; the undo buttons are set right away, which
     * needs mOperationManager from initView.
     */
    private void initSelfView() {
        mActionRevoke = this.findViewById(com.talranex.app.common.R.id.act_edit_action_revoke_btn);
        mActionRecover = this.findViewById(com.talranex.app.common.R.id.act_edit_action_recover_btn);
        onOperationStatusChange();
        mOpenVipTipLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_open_vip_tip_layout);
        mPaperTypeTv = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_type_tv);
        mPaperSizeTv = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_size_tv);
        mScaleValueTv = this.findViewById(com.talranex.app.common.R.id.act_edit_scale_value_tv);
        mActionAndMenuLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_action_and_menu_layout);
        mExcelGuide = this.findViewById(com.talranex.app.common.R.id.excel_guide);
        mEditLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_editlayout);
        mTempLengthChangeLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_change_layout);
        mTempLengthValueTv = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_tv);
        mTempLengthLockImg = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_lock_btn);
        mTempLengthSubBtn = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_sub_btn);
        mTempLengthAddBtn = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_add_btn);
        mMenuRCV = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_rcv);
        mRCVIndicator = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_rcv_indicator);
        mConstraintGuidePage = this.findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        mActEditPaperSettingImg = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_setting_img);
        mActEditScaleImg = this.findViewById(com.talranex.app.common.R.id.act_edit_scale_img);
        mActionScrollView = this.findViewById(com.talranex.app.common.R.id.act_edit_action_scrollview);
        mMenuLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_layout);
        mMenuCollapse = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_collapse);
        mActionLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_action_layout);
        mActionLine = this.findViewById(com.talranex.app.common.R.id.act_edit_action_line);
        mPrintTv = this.findViewById(com.talranex.app.common.R.id.act_edit_print_tv);
    }

    /**
     * Runs on the disk IO executor. The bitmap is written as a PNG named by the current time; on
     * success the preview page opens with this single image and this editor finishes. The dialog
     * is closed whether or not the write worked.
     */
    private void saveBitmapAndOpenPreview(Bitmap bitmap) {
        long createTime = System.currentTimeMillis();
        File folder = AppFile.getInstance().initFile(mContext).createTemplate(mContext, "editPageCreatePockPicture");
        if (!folder.exists()) folder.mkdirs();
        String imagePath = folder.getAbsolutePath() + File.separator + createTime + ".png";
        if (TemplateConverter.saveTemplateImage(imagePath, bitmap)) {
            ArrayList<String> images = new ArrayList<>();
            images.add(imagePath);
            Intent intent = GalleryPreviewActivity.createIntent(mContext, images, CombinedEditActivity.class.getSimpleName());
            // SINGLE_TOP with CLEAR_TOP reuses a preview already on the stack and closes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        dismissMessageDialog();
    }

    /**
     * A null bitmap leaves its slot null. The last load to answer starts the replacements in list
     * order, and onHandlePictureBitmapFromEdit skips null slots.
     */
    private void onPictureEditBitmapLoaded(List<Bitmap> bitmaps, int index, AtomicInteger finishedCount, ArrayList<String> props, Bitmap bitmap) {
        if (bitmap != null) bitmaps.set(index, bitmap);
        if (finishedCount.incrementAndGet() == props.size()) {
            dismissMessageDialog();
            for (Bitmap b : bitmaps) {
                onHandlePictureBitmapFromEdit(b);
            }
        }
    }

    private void onBackClick(View v) {
        clickBack();
    }

    private void onOpenVipClick(View v) {
        gotoOpenVip();
    }

    private void onPrintClick(View v) {
        // Pocket devices go through the preview flow of checkNextAction; all others print through
        // doPrintEvent.
        if (mDevices.isPocketCommand()) {
            checkNextAction();
        } else {
            doPrintEvent();
        }
    }

    private void onSaveClick(View v) {
        handleSaveEvent();
    }

    private void onSettingResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSettingResult(result.getData());
        }
    }

    /**
     * The art-board settings result is handled exactly like the label settings result.
     */
    private void onSettingResultSecond(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSettingResult(result.getData());
        }
    }

    private void onSelectedExcelResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSelectedExcelContent(result.getData());
        }
    }

    private void onPictureReplaceResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureReplaceData(result.getData());
        }
    }

    private void onPictureEditResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureEditData(result.getData());
        }
    }

    private void onPictureMattingResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureMattingData(result.getData());
        }
    }

    private void onOCRResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleOCRResult(result.getData());
        }
    }

    private void onDocScanResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleDocScanResult(result.getData());
        }
    }

    private void onQRScanResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleQRScanResult(result.getData());
        }
    }

    /**
     * The speech page answers with the same extras as OCR.
     */
    private void onOCRResultSecond(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleOCRResult(result.getData());
        }
    }

    private void onPictureResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            handlePictureResult(result.getData());
        }
    }

    /**
     * Only an OK result that carries data reloads the menu.
     */
    private void onUserMenuResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            getUserEditorMenu();
        }
    }

    private void onExcelResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            handleExcel(result.getData());
        }
    }

    /**
     * OK applies the binding. A cancel with data reopens the file list when the entry mode was 0,
     * so the user is taken back to picking a file; other modes stay in the editor.
     */
    private void onExcelDataResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleExcelData(result.getData());
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            if (result.getData() != null) {
                // 取消返回时，按进入模式决定是否重新打开ExcelFileList界面
                int entryExcelMode = result.getData().getIntExtra("intent_is_new_excel", 0);
                if (entryExcelMode == 0) {
                    Logger.d("从选择绑定数据列惦记返回到编辑器 二次打开ExcelFileList 界面 entryExcelMode:" + entryExcelMode);
                    openExcelList(entryExcelMode);
                } else {
                    Logger.d("从选择绑定数据列惦记返回到编辑器 编辑模式进入 无需打开文件列表");
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG named by the current time. When a file of that name already
     * exists nothing is written and the listener is not called. A successful write calls the
     * listener with the path, and the finally block then calls it again with an empty string,
     * which onHandlePictureBitmapFromEdit ignores. An IOException is rethrown wrapped in a
     * RuntimeException.
     */
    private void saveBitmapToDesk(Bitmap bitmap, SaveFinishListener listener) {
        long createTime = System.currentTimeMillis();
        File picFolderFile = AppFile.getInstance().initFile(mContext).createTemplate(mContext, "editPicture");
        if (!picFolderFile.exists()) {
            picFolderFile.mkdirs();
        }
        String picPath = picFolderFile.getAbsolutePath() + File.separator + createTime + ".png";
        if (!FileHelper.checkFileExist(picPath)) {
            try {
                File picFile = new File(picPath);
                picFile.createNewFile();
                boolean success = FileHelper.saveBitmapToPNGFile(bitmap, picPath);
                if (success) {
                    if (listener != null) {
                        listener.onSaveFinish(picPath);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (listener != null) listener.onSaveFinish("");
            }
        }
    }

    private void clearEditRecord() {
        Logger.d("setEditRecord:false");
        // With the edit flag off, clickBack finishes without offering to save.
        mEditLayout.getMainLayout().setEdit(false);
    }

    /**
     * Runs on the main thread through onSaveEnd. The dialog closes and the listener gets the code
     * first. On success the result type 1 is set, the DIY list or the template list is told to
     * refresh depending on art-board entry, and the edit record is cleared after 500 ms when the
     * canvas has time views and after 10 ms otherwise.
     */
    private void onSaveEndResult(OnEndListener listener, int code) {
        dismissMessageDialog();
        if (listener != null) {
            listener.onEnd(code);
        }
        //保存成功了
        if (code == 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_type", 1);
            this.setResult(RESULT_OK, intent);

            if (mPaperInfo.isEntryFormArtBoard()) {
                EventBus.getDefault().post(new TemplateDIYListUpdateEvent());
            } else {
                EventBus.getDefault().post(new TemplateListUpdateEvent());
            }

            // 保存成功后清除编辑记录
            EditorActivity activity = this;
            postDelayed(() -> activity.clearEditRecord(), mEditLayout.getMainLayout().containsTime() ? 500L : 10L);
        }
    }

    private void openSplitSegmentPage(Bitmap bitmap) {
        // Width and height are truncated to whole millimetres; dismissMessageDialog is passed so
        // the split page can close this editor's dialog.
        SplitPrintingSegmentActivity.entryWithBitmapAndSize(mContext, bitmap, (int) mPaperInfo.getTempWidth(), (int) mPaperInfo.getTempHeight(), mHasVipResource, this::dismissMessageDialog);
    }

    private void resizeAndOpenSplitEdit(Bitmap mBitmap) {
        // Resized to 8 pixels per millimetre, with each length truncated before multiplying: a
        // 40.5 x 30 mm label becomes 320 x 240 pixels.
        Bitmap bitmap = BitmapRotateUtil.resizeBitmap(mBitmap, (int) mPaperInfo.getTempWidth() * 8, (int) mPaperInfo.getTempHeight() * 8);
        EditorActivity activity = this;
        // The page is opened on the UI thread because this method runs on the disk IO executor.
        mContext.runOnUiThread(() -> activity.openSplitSegmentPage(bitmap));
    }

    /**
     * Writes the preview PNG into the template folder and compresses it over the same file; on
     * success the template JSON is saved with the compressed preview. A failed write or
     * compression ends the save with code 1. The createJson argument arrives as saveLocal's
     * saveOther flag and is passed on as saveOther.
     */
    private void compressTemplateImage(String dirName, Bitmap previewBitmap, EditorActivity.OnEndListener listener, boolean createJson) {
        long timestamp = System.currentTimeMillis();
        File dir = AppFile.getInstance().initFile(mContext).createTemplate(mContext, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String imagePath = dir.getAbsolutePath() + File.separator + timestamp + ".png";
        boolean success = TemplateConverter.saveTemplateImage(imagePath, previewBitmap);
        if (!success) {
            onSaveEnd(listener, 1);
            return;
        }

        List<String> filesList = new ArrayList<>();
        filesList.add(imagePath);
        // Gear 3, alpha kept, maximum size 200, overwriting the source; .gif and empty paths are
        // filtered out.
        Luban.with(this)
                .load(filesList)
                .setGear(3)
                .setFocusAlpha(true)
                .setMaxSize(200)
                .isOverwriteFile(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                        Logger.d("压缩前模板预览图路径：" + imagePath);
                        File file = new File(imagePath);
                        if (file.exists()) {
                            Logger.d("压缩前模板预览图大小：" + BitmapUtils.getReadableFileSize(file.length()));
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        String sourceFile = file.getAbsolutePath();
                        Logger.d("压缩后模板预览图路径：" + sourceFile);
                        if (file.exists()) {
                            Logger.d("压缩后模板预览图大小：" + BitmapUtils.getReadableFileSize(file.length()));
                        }
                        // The folder and the timestamp from the file name are passed on, so the
                        // JSON is saved next to its preview.
                        EditorActivity.invokeCreateTemplateAndSaveJson(EditorActivity.this, createJson, listener, dir, sourceFile, timestamp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("压缩模板预览图出错：" + e.getMessage());
                        EditorActivity.invokeOnSaveEnd(EditorActivity.this, listener, 1);
                    }
                }).launch();
    }

    private void onSystemTemplateLoaded(Template template) {
        // The canvas loads the template with false as the second argument; 200 ms later an undo
        // step is recorded.
        mEditLayout.loadTemplate(template, false);
        mEditLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().onOperationEdit();
            }
        }, 200);
    }

    /**
     * The "don't save" button: the dialog closes and the editor finishes without saving.
     */
    private void onTipsSaveConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        mContext.finish();
    }

    /**
     * Reads the saved menu order for this device and model. The key is the device UUID, "_" and
     * the model's module name. No saved value gives null from Gson, and corrupt JSON removes the
     * key and returns an empty list; setMenuItemList treats both as no local order.
     */
    private List<MenuItemBean> loadItemOrder(Context context) {
        String devicesName = mDevices.getDevicesName();
        if (!StringUtils2.isEmpty(devicesName)) {
            devicesName = ActivityPopupManager.getInstance().getModuleName(devicesName);
        }

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(AppInfo.getDeviceUUId() + "_" + devicesName, null);
        new StringBuilder().append("loadItemOrder = ").append(json);
        Type type = new TypeToken<List<MenuItemBean>>(){}.getType();
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            // JSON数据损坏，返回空列表
            e.printStackTrace();
            prefs.edit().remove(AppInfo.getDeviceUUId() + "_" + devicesName).apply();
            return new ArrayList<>();
        }
    }

    private void loadTemplate(Template template) {
        List<Template.RibbonData> dataList = template.getRibbonDatas();
        // A template with ribbon data resets the paper view and registers
        // EditorTemplateLayoutListener on the next layout pass; a template without data only ends
        // the initializing state.
        if (dataList != null && dataList.size() > 0) {
            this.resetEditorInfo();
            mEditLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EditorTemplateLayoutListener(this, template));
        } else {
            mEditLayout.getMainLayout().setOnInitializing(false);
        }
    }

    /**
     * @param updateAll 是否同步调整编辑区内的视图尺寸
     */
    private void onChangeTempLength(float length, boolean updateAll) {
        // Clamps the length into the paper's continuous range, enables the minus and plus buttons
        // to match, and stores it. With min 20 and max 100, 15 becomes 20 with minus disabled, and
        // 120 becomes 100 with plus disabled and a toast.
        float min = mPaperInfo.getContinuousMinPrintLength();
        float max = mPaperInfo.getContinuousMaxPrintLength();
        float dis = FloatMath.subtract(length, min);
        float dis2 = 0;
        if (dis <= 0) {
            mTempLengthSubBtn.setEnabled(false);
            length = min;
        } else {
            mTempLengthSubBtn.setEnabled(true);
        }
        dis2 = FloatMath.subtract(max, length);
        // The toast also shows when the length is exactly the maximum, because the difference is
        // then 0.
        if (dis2 <= 0) {
            mTempLengthAddBtn.setEnabled(false);
            length = max;
            String msg = String.format(mContext.getString(com.talranex.resources.R.string.str_paper_max_length_tip), StringUtils2.showValidDecimals(max));
            toastMsg(msg);
        } else {
            mTempLengthAddBtn.setEnabled(true);
        }
        // When the clamped length equals the current one, nothing else changes.
        float tempDis = mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() - length : mPaperInfo.getTempHeight() - length;
        if (tempDis != 0) {
            this.onChangeWidthTextValue(length);
            if (mPaperInfo.isHorizontalDirection()) {
                mPaperInfo.setTempWidth(length);
                this.changeLabelSizeText(length, mPaperInfo.getTempHeight());
            } else {
                mPaperInfo.setTempHeight(length);
                this.changeLabelSizeText(mPaperInfo.getTempWidth(), length);
            }
            // The paper size is recomputed from the new temp size before the views are resized.
            mPaperInfo.initPaperSizeFormTempSize();
            // updateAll resizes the canvas views to the new length; callers that already resized
            // the canvas pass false.
            if (updateAll) {
                mEditLayout.getMainLayout().changeViewFormSize(length);
                mEditLayout.getMainLayout().afterSizeIncrease();
            }
        }
    }

    private void onChangeWidthLockStatus() {
        if (mPaperInfo != null) {
            // The length controls are shown only for labels not entered from an art board, with a
            // known paper type name, and only when that paper type is continuous.
            String typeName = PaperType.getPaperNameById(mPaperInfo.getPaperType());
            if ((!mPaperInfo.isEntryFormArtBoard()) && (!StringUtils2.isEmpty(typeName))) {
                mTempLengthChangeLayout.setVisibility(mPaperInfo.isPaperTypeContinuous() ? View.VISIBLE : View.GONE);
            } else {
                mTempLengthChangeLayout.setVisibility(View.GONE);
            }
        }
        mTempLengthLockImg.setSelected(mPaperInfo.isLengthFixed());
    }

    private void onChangeWidthTextValue(float widthOrHeight) {
        // The value goes through showValidDecimals and gets " mm" appended.
        mTempLengthValueTv.setText(StringUtils2.showValidDecimals(widthOrHeight) + " mm");
    }

    /**
     * Writes the edited bitmap to app storage off the main thread, then puts the bitmap and its
     * new path on the selected view. The empty path from saveBitmapToDesk's finally block is
     * skipped.
     */
    private void onHandlePictureBitmapFromEdit(Bitmap chooseBitmap) {
        SaveFinishListener saveFinishListener = new SaveFinishListener() {
            @Override
            public void onSaveFinish(String picPath) {

                if (!StringUtils2.isEmpty(picPath)) {
                    EditorActivity.applyPictureFilePath(EditorActivity.this, chooseBitmap, picPath);
                }
            }
        };
        if (chooseBitmap != null) {
            onSaveBitmapIntoDesk(chooseBitmap, saveFinishListener);
        }
    }


    /**
     * 更新撤销、恢复按钮的启用状态
     */
    private void onOperationStatusChange() {
        // Each button is enabled only while the undo manager has a step in its direction.
        mActionRevoke.setEnabled(mOperationManager.isCanRevoke());
        mActionRecover.setEnabled(mOperationManager.isCanRecover());
    }

    /**
     * Adds picked pictures and acts once the last one is placed. At start-up the undo start point
     * is taken and the VIP check runs; later, one undo step is recorded for the batch. Pictures
     * rejected by addPictureData do not call back, so the count can stay below the list size.
     */
    private void onPictureDataListIntoEdit(ArrayList<SelectPictureListItem> picDataList, boolean isInitOperation) {
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        addPictureDataListIntoEdit(picDataList, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                if (viewParams.size() == picDataList.size()) {
                    if (isInitOperation) {
                        EditorActivity.getOperationManager(EditorActivity.this).initStartOperation(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams());
                        EditorActivity.getEditLayout(EditorActivity.this).checkVipData();
                    } else {
                        EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                    }

                }

            }
        });
    }

    /**
     * 图片导入功能
     */
    private void onPictureListIntoEdit(ArrayList<String> picPathList, boolean enablePictureCompress, boolean isInitOperation) {
        // Same counting as for picture items; enablePictureCompress is passed on as needCenter,
        // and at start-up a false value lays the pictures out through
        // handleUnAutoCenterViewAfterInit before the undo start point is taken.
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        addPictureListIntoEdit(picPathList, enablePictureCompress, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                if (viewParams.size() == picPathList.size()) {
                    if (isInitOperation) {
                        if (!enablePictureCompress) {
                            EditorActivity.invokeUnAutoCenterAfterInit(EditorActivity.this);
                        }
                        EditorActivity.getOperationManager(EditorActivity.this).initStartOperation(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams());
                        EditorActivity.getEditLayout(EditorActivity.this).checkVipData();
                    } else {
                        EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                    }

                }

            }
        });
    }

    /**
     * 保存图片位图和地址到当前激活的控件的ViewParam上<br>
     */
    private void onSaveBitmapAndPathIntoViewParams(final Bitmap chooseBitmap, String bitmapPath) {
        // A view must be selected: the selected params and view are used without null checks.
        final EditMainLayout mEditMainLayout = mEditLayout.getMainLayout();
        final ViewParamsBean nowViewParams = mEditMainLayout.getNowParams();
        final View nowView = mEditMainLayout.getNowView();
        final float bitmapLayoutWidth = nowViewParams.getWidth();
        final float bitmapLayoutHeight = nowViewParams.getHeight();
        final float bitmapWidth = Integer.valueOf(chooseBitmap.getWidth()).floatValue();
        final float bitmapHeight = Integer.valueOf(chooseBitmap.getHeight()).floatValue();
        // The view keeps its width and takes the bitmap's aspect ratio: a 200-wide view with a 400
        // x 300 bitmap gets a height of 200 / 1.333, about 150.
        float bitmapProportion = FloatMath.divide(bitmapWidth, bitmapHeight);
        final float drawableWidth, drawableHeight;
        drawableWidth = bitmapLayoutWidth;
        drawableHeight = FloatMath.divide(drawableWidth, bitmapProportion);
        // UI work is posted to the main thread because callers include the disk IO path of
        // saveBitmapToDesk.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nowViewParams.setOriginalPhoto(chooseBitmap);
                nowViewParams.setContentText(bitmapPath);
                nowViewParams.setWidth(drawableWidth);
                nowViewParams.setHeight(drawableHeight);
                nowViewParams.setNeedKeepAspectRatio(true);
                if (nowView instanceof ImageView) {
                    ((ImageView) nowView).setImageBitmap(chooseBitmap);
                }
                // scaleX goes back to 1 before the new size is applied.
                nowView.setScaleX(1);
                // The checked view's size is updated, its params rewritten and one undo step
                // recorded.
                mEditMainLayout.setViewWH(mEditMainLayout.getCheckViewIndex(), drawableWidth, drawableHeight);
                mEditMainLayout.updateCheckViewParams(nowView, nowViewParams);
                mEditMainLayout.onOperationEdit();
            }
        });

    }

    /**
     * 图片从编辑页导入到沙盒
     */
    private void onSaveBitmapIntoDesk(final Bitmap chooseBitmap, final SaveFinishListener saveFinishListener) {
        // The file work runs on the disk IO executor; the listener is called from there.
        appExecutors.getDiskIO().execute(() -> saveBitmapToDesk(chooseBitmap, saveFinishListener));
    }

    private void onSaveEnd(OnEndListener onEndListener, final int result) {
        // The result is posted to the main executor because the template saving calls this from
        // the disk IO thread.
        appExecutors.getMainThread().execute(() -> onSaveEndResult(onEndListener, result));
    }

    /**
     * 打开修改纸张尺寸的弹窗
     */
    private void onShowTempWidthChangeDialog() {
        // The picker style is set globally before the picker is created.
        DialogConfig.setDialogStyle(1);
        final NumberPicker numberPicker = new NumberPicker(EditorActivity.this);
        numberPicker.getCancelView().setText(getString(com.talranex.resources.R.string.str_cancel));
        numberPicker.getOkView().setText(getString(com.talranex.resources.R.string.str_sure));
        numberPicker.setOnNumberPickedListener(new OnNumberPickedListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                EditorActivity.applyTempWidth(EditorActivity.this, Float.valueOf(item.toString()), true);
            }
        });
        WheelFormatter formatter = new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object value) {
                return StringUtils2.showValidDecimals(value.toString()) + " mm";
            }
        };
        numberPicker.setFormatter(formatter);
        // The picker offers the continuous range in 1 mm steps; a pick is applied with updateAll
        // true, so the views follow the new length.
        numberPicker.setRange(mPaperInfo.getContinuousMinPrintLength(), mPaperInfo.getContinuousMaxPrintLength(), 1.0f);
        // It starts at the current width for horizontal paper and the current height otherwise.
        numberPicker.setDefaultValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        numberPicker.show();
    }

    /**
     * Excel绑定选择-打开列的内容
     */
    private void openBindContentUI(int bindColumnPos) {
        // Opens the value picker for one Excel column, with the selected view's type and coding so
        // the picker can fit the values to it. With no view selected, type 0 and code -1 are sent.
        SheetData sheetData = ExcelParamManager.getInstance().getParam().getSheetData();
        boolean isFirstRowColumnName = ExcelParamManager.getInstance().getParam().isFirstRowColumnName();
        int sheetIndex = ExcelParamManager.getInstance().getParam().getSelectedSheetIndex();
        ArrayList<String> headerList = ExcelParamManager.getInstance().getTableDataHeader(sheetData, sheetIndex, isFirstRowColumnName);
        int viewType = 0, code = -1;
        if (mEditLayout.getMainLayout().getNowParams() != null) {
            ViewParamsBean paramsBean = mEditLayout.getMainLayout().getNowParams();
            viewType = paramsBean.getViewType();
            code = paramsBean.getCoding();
        }
        // The column name is the header at that position; the same number is sent as both column
        // index and position.
        String bindColumn = headerList.get(bindColumnPos);
        Intent excelBindContentIntent = new Intent(mContext, ExcelSelectedBindDataContentActivity.class);
        excelBindContentIntent.putExtra("intent_excel_bind_column_index", bindColumnPos);
        excelBindContentIntent.putExtra("intent_excel_bind_column_position", bindColumnPos);
        excelBindContentIntent.putExtra("intent_excel_bind_column_name", bindColumn);
        excelBindContentIntent.putExtra("intent_excel_data", sheetData);
        excelBindContentIntent.putExtra("first_column_name", isFirstRowColumnName);
        excelBindContentIntent.putExtra("selected_sheet_index", sheetIndex);
        excelBindContentIntent.putExtra("intent_excel_bind_column_type", viewType);
        excelBindContentIntent.putExtra("intent_excel_bind_column_code", code);
        mExcelSelectedBindContentLauncher.launch(excelBindContentIntent);
        // The picker slides in from the bottom.
        overridePendingTransition(com.talranex.app.common.R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Excel绑定选择进入
     */
    private void openExcelBindData(ExcelParam paramBean, int newExcelFile) {
        // Opens the bind page with the file, sheet, checked rows, paper info and canvas scan. The
        // current canvas is stored as template JSON in ExcelParamManager first, so handleExcelData
        // can rebuild the canvas with the new binding.
        Intent bindDataIntent = new Intent(mContext, ExcelBindDataActivity.class);
        bindDataIntent.putExtra("intent_excel_file_path", paramBean.getExcelFilePath());
        bindDataIntent.putExtra("intent_excel_file_name", paramBean.getExcelFileName());
        bindDataIntent.putExtra("intent_excel_data", paramBean.getSheetData());
        bindDataIntent.putExtra("intent_excel_cell_max_width", paramBean.getCellMaxWidth());
        bindDataIntent.putExtra("selected_sheet_index", paramBean.getSelectedSheetIndex());
        bindDataIntent.putExtra("first_column_name", paramBean.isFirstRowColumnName());
        bindDataIntent.putExtra("intent_excel_check_data", paramBean.getCheckRowData());
        bindDataIntent.putExtra("editor_paper_info", mPaperInfo);
        bindDataIntent.putExtra("intent_is_new_excel", newExcelFile);
        bindDataIntent.putParcelableArrayListExtra("intent_excel_canvas_node", paramBean.getCanvasColumnDataList());
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, "", mHasVipResource);
        Gson gson = GsonHolder.getSingletonGson();
        String tempJson = gson.toJson(template);
        // Logs the JSON's size in bytes before the full JSON.
        Logger.d("tempJson:" + tempJson.getBytes().length);
        Logger.json(tempJson);
        ExcelParamManager.getInstance().setTemplateJson(tempJson);
        mExcelBindDataLauncher.launch(bindDataIntent);
    }

    /**
     * Excel列表入口
     */
    private void openExcelList(int newExcelFile) {
        Intent excelFileIntent = new Intent(mContext, ExcelFileListActivity.class);
        // The mode, 0 for a new binding and 2 for a new data source, comes back from the file list
        // to handleExcel.
        excelFileIntent.putExtra("intent_is_new_excel", newExcelFile);
        mExcelFileLauncher.launch(excelFileIntent);
    }

    private void openPrintPage() {
        // The print page gets the canvas as template JSON with an empty preview path; its answer
        // goes through handleSettingResult.
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, "", mHasVipResource);
        Gson gson = GsonHolder.getSingletonGson();
        String tempJson = gson.toJson(template);
        PrintActivity.entryEditWithParams(mContext, mPaperInfo, tempJson, activityPrintingResultLauncher);
        dismissMessageDialog();
    }

    /**
     * 打开多列标签选择弹窗
     */
    private void openSplitEditPage() {
        // Drag frames and the menu state are cleared first, so the rendered bitmap shows only the
        // label.
        mEditLayout.getMainLayout().removeAllDragView();
        mEditLayout.getMainLayout().resetMenuComponent();
        final Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        showMessageDialog(com.talranex.resources.R.string.loading);
        // The split work runs on the shared disk IO executor; the loading dialog
        // stays up until that handler ends.
        appExecutors.getDiskIO().execute(() -> resizeAndOpenSplitEdit(paperBitmap));
    }

    /**
     * Opens the VIP page directly, without gotoOpenVip's login check.
     */
    private void openVipActivity() {
        Intent printIntent = new Intent(mContext, VIPSubscriptionActivity.class);
        startActivity(printIntent);
    }

    private void pictureCompressHandler(@NonNull List<String> picPaths) {
        // Compresses and places the images; one undo step is recorded when all of them have called
        // back.
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        compressImage(picPaths, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                if (viewParams.size() == picPaths.size()) {
                    EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                }
            }
        });
    }

    @AopAnnotation(keepName = "reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP")
    public static final void reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP(PaperInfo mPaperInfo) {
        // The body behind reportPaperEvent; it reports the entry event with the given paper info.
        LabelPrintEventReporter.getInstance()
                .reportEntryEditorEvent(mPaperInfo);
    }

    private void resetEditorInfo() {
        // Applies the current paper to the canvas with measured heights, so it only has an effect
        // after layout. Rulers are hidden for art boards, and the title, size, lock and length
        // texts are refreshed.
        if (mEditLayout != null) {
            //顶部功能页高度
            int actionBarHeight = mActionAndMenuLayout.getMeasuredHeight();
            //初始化 左上角标+ieditlayout属性
            mEditLayout.initPaperInfo(mEditLayout.getMeasuredHeight(), actionBarHeight, mPaperInfo);
            mEditLayout.setRulerVisible(!mPaperInfo.isEntryFormArtBoard());
            //设置标签宽高
            setTitleText();
            setLabelSize();
            //设置宽有么锁的显示和隐藏
            onChangeWidthLockStatus();
            onChangeWidthTextValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        }
    }

    /**
     * 更换数据源修改块的绑定数据
     *
     * @param showParamsList 显示界面 ViewParamsBean 列表
     */
    private void reviseChangeDataSourceViewParams(List<ViewParamsBean> showParamsList) {
        // The canvas scan kept before the bind page opened tells which columns were bound and how.
        List<ExcelCanvasColumnData> backupViewParamBeanList = ExcelParamManager.getInstance().getCanvasColumnDataListBackup();
        // Data starts at row 1 when the first row holds column names, else at row 0.
        int excelRowIndex = ExcelParamManager.getInstance().getParam().isFirstRowColumnName() ? 1 : 0;
        ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(ExcelParamManager.getInstance().getParam().getSheetData(), ExcelParamManager.getInstance().getParam().getSelectedSheetIndex());
        boolean[] defaultCheckRow = ExcelParamManager.getInstance().getParam().getCheckRowData();
        ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, excelRowIndex != 0, defaultCheckRow, 0);
        ArrayList<String> rowDataByCheckRow = sheetDataByIndex.get(excelRowIndex);
        // For each backed-up column, the rebuilt param with the same column index is found. A
        // bound column takes the new file name, column name and spreadsheet column letter, and its
        // type and coding when the code is above 0. An unbound one has its binding cleared to -1
        // and empty strings. A column with no matching param is skipped.
        for (ExcelCanvasColumnData paramsBean : backupViewParamBeanList) {
            String bindExcelColumnName = paramsBean.getBindExcelColumnName();
            int bindExcelColumnIdx = paramsBean.getBindExcelColumnIdx();
            Logger.d("bindExcelColumnName:" + bindExcelColumnName + "bindExcelColumnIdx:" + bindExcelColumnIdx);
            int contentIndex = ExcelParamManager.getViewParamsByBindIdx(showParamsList, bindExcelColumnIdx);
            if (paramsBean.isBind()) {
                if (contentIndex >= 0) {
                    showParamsList.get(contentIndex).setBindExcelColumnIdx(bindExcelColumnIdx);
                    showParamsList.get(contentIndex).setBindExcelColumnName(paramsBean.getBindExcelColumnName());
                    showParamsList.get(contentIndex).setBindExcelFileName(ExcelParamManager.getInstance().getParam().getExcelFileName());
                    showParamsList.get(contentIndex).setBindExcelColumCoordinate(ExcelParamManager.indexToColumnName(paramsBean.getBindExcelColumnIdx()));
                    if (paramsBean.getCode() > 0) {
                        showParamsList.get(contentIndex).setViewType(paramsBean.getType());
                        showParamsList.get(contentIndex).setCoding(paramsBean.getCode());
                    }
                }
            } else {
                if (contentIndex >= 0) {
                    showParamsList.get(contentIndex).setBindExcelColumnIdx(-1);
                    showParamsList.get(contentIndex).setBindExcelColumnName("");
                    showParamsList.get(contentIndex).setBindExcelFileName("");
                    showParamsList.get(contentIndex).setBindExcelColumCoordinate("");
                }
            }
            Logger.d(paramsBean.toString());
        }
    }

    /**
     * 按选中行的数据更新已绑定块的内容
     */
    private void reviseViewParams(List<ViewParamsBean> showParamsList, ArrayList<String> rowDataByCheckRow) {
        // Fills bound views with the row's values. The row list is read one position ahead of the
        // column index, so column 0 takes element 1 and column 2 needs at least 4 elements.
        // Negative indexes and indexes past the row leave the content as it was.
        for (ViewParamsBean paramsBean : showParamsList) {
            if (paramsBean.isViewTypeFromBindExcel()) {
                int bindExcelColumnIdx = paramsBean.getBindExcelColumnIdx();
                if (bindExcelColumnIdx < 0) {
                    continue;
                }
                if (bindExcelColumnIdx + 1 < rowDataByCheckRow.size()) {
                    String content = rowDataByCheckRow.get(bindExcelColumnIdx + 1);
                    Logger.d("bindExcelColumnIdx:" + bindExcelColumnIdx + "\t\tcontent:" + content);
                    paramsBean.setContentText(content);
                } else {
                    Logger.w("更换数据源导致的解绑");
                }
            }
        }
    }

    /**
     * 保存页面排列序列
     */
    private void saveItemOrder(Context context, List<MenuItemBean> itemOrder, String modelName) {
        // The key matches loadItemOrder's when modelName equals the module name it computes.
        SharedPreferences prefs = context.getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(itemOrder);
        new StringBuilder().append("saveItemOrder = ").append(json);
        editor.putString(AppInfo.getDeviceUUId() + "_" + modelName, json);
        editor.apply();
    }

    private void saveMenu(List<MenuItemBean> newLis) {
        // Saves nothing until the adapter exists or when the list is empty.
        if (mMenuItemAdapter != null) {
            if (!newLis.isEmpty()) {
                saveItemOrder(EditorActivity.this, newLis, modelName);
            }
        }
    }

    private void setLabelSize() {
        // Width and height always come from the temp size, whatever the orientation.
        changeLabelSizeText(mPaperInfo.getTempWidth(), mPaperInfo.getTempHeight());
    }

    /**
     * Builds the menu from the saved local order when there is one; otherwise it takes the
     * device's supported menus. Both paths end in tidyMenuList.
     */
    private void setMenuItemList() {
        mMenuItemList.clear();
        List<MenuItemBean> localOrder = loadItemOrder(this);
        if (localOrder != null && !localOrder.isEmpty()) {
            mMenuItemList.addAll(localOrder);
            tidyMenuList();
        } else {
            HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                @Override
                public void onResult(List<MenuItemBean> data) {
                    EditorActivity.applyMenuItemList(EditorActivity.this, data);
                    EditorActivity.refreshMenuAdapter(EditorActivity.this);
                }
            });
        }
    }

    private void setTitleText() {
        // Art boards and paper types without a name hide the type text and the length controls.
        String paperName = PaperType.getPaperNameById(mPaperInfo.getPaperType());
        if (mPaperInfo.isEntryFormArtBoard() || StringUtils2.isEmpty(paperName)) {
            mPaperTypeTv.setVisibility(View.GONE);
            mTempLengthChangeLayout.setVisibility(View.GONE);
        } else {
            mTempLengthChangeLayout.setVisibility(View.VISIBLE);
            mPaperTypeTv.setVisibility(View.VISIBLE);
            mPaperTypeTv.setText(paperName);
        }
    }

    private void showOldTmplDialog() {

        // The dialog has no cancel button and cannot be dismissed by touch; confirming writes the
        // key that checkShowOldTmplDialog checks, so the dialog is not asked for again.
        new CountDownDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(null)
                .setCancelable(false)
                .setListener(new CountDownDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        PreferenceStore.getInstance().put("p21_old_temp_35.5mm_size", true, true);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Reports the template click, then loads a template that has ribbon data. The load hops
     * through the disk IO executor back to the UI thread, so it runs after the UI thread's current
     * work.
     */
    private void systemTemplate(Template template) {
        AigcRequestHelper.getInstance().clickNum(template.getTemplateId(), 0);
        List<Template.RibbonData> ribbonDatas = template.getRibbonDatas();
        if (ribbonDatas == null || ribbonDatas.size() <= 0) {
            return;
        }
        appExecutors.getDiskIO().execute(() -> runOnUiThread(() -> onSystemTemplateLoaded(template)));

    }

    /**
     * Adjusts the menu for paper and device: labels get Tidy once, art boards lose Serial, Excel
     * and TEMPLATE, and pocket devices lose Serial and Excel. contains and remove go by
     * MenuItemBean equality with freshly made items.
     */
    private void tidyMenuList() {
        if (mPaperInfo == null) {
            return;
        }
        MenuItemBean printLabelMenuItem = new MenuItemBean(Menu.Tidy);
        if (!mPaperInfo.isEntryFormArtBoard() && !mMenuItemList.contains(printLabelMenuItem)) {
            mMenuItemList.add(printLabelMenuItem);
        } else if (mPaperInfo.isEntryFormArtBoard()) {
            MenuItemBean serialMenu = new MenuItemBean(Menu.Serial);
            MenuItemBean excelMenu = new MenuItemBean(Menu.Excel);
            MenuItemBean template = new MenuItemBean(Menu.TEMPLATE);

            mMenuItemList.remove(serialMenu);
            mMenuItemList.remove(excelMenu);
            mMenuItemList.remove(template);
        }
        if (mDevices.isPocketCommand()) {
            MenuItemBean serialMenu = new MenuItemBean(Menu.Serial);
            MenuItemBean excelMenu = new MenuItemBean(Menu.Excel);
            mMenuItemList.remove(serialMenu);
            mMenuItemList.remove(excelMenu);
        }

        // The adapter is updated on the UI thread because this runs from network and menu-data
        // callbacks too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMenuItemAdapter.setData(mMenuItemList);
                mMenuItemAdapter.notifyDataSetChanged();
                GuidePageManager.getInstance().isShowDisplayGuidePage();
            }
        });
    }

    /**
     * 提示保存
     */
    private void tipsSave() {
        // "Don't save" finishes through onTipsSaveConfirm; "save" closes the dialog and starts
        // handleSaveEvent.
        coolDialog = new CoolDialog.Builder(EditorActivity.this)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_exit_save_tip))
                .setCancel(getString(R.string.str_no_save), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> onTipsSaveConfirm(dialog, which))
                .setSure(getString(R.string.str_save), getResources().getColor(R.color.white), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleSaveEvent();
                    }
                })
                .setTitle(null)
                .isCloseOnTouchOutside(true)
                .build();
        coolDialog.getTvSure().setBackgroundColor(getResources().getColor(R.color.app_color));
        coolDialog.show();
    }

    private void unBindExcel() {
        // The param is released and the guide hidden before the canvas drops its bindings.
        ExcelParamManager.getInstance().releaseBindParamData();
        hideExcelGuidView();
        ExcelParamManager.getInstance().unbindExcelData(mEditLayout);
    }

    /**
     * Before printing, every real-time view gets the current time, formatted with its own date and
     * time formats and combined into one string.
     */
    private void updateRealTime() {
        //只筛选出含有实时时间参数的数全数组
        ArrayList<ViewParamsBean> timeParams = viewParamContainRealTime(mEditLayout.getListViewParams());
        if (timeParams.size() > 0) {
            for (ViewParamsBean viewParams : timeParams) {
                //更新时间戳
                long timestamp = System.currentTimeMillis();
                viewParams.getViewTag();
                int dateForm = viewParams.getDateFormat();
                int timeForm = viewParams.getTimeFormat();
                ArrayList<TypedTextItem> dateFormatList = DateTimeFormatUtils.getDateFormatListWithoutLanguage();
                ArrayList<TypedTextItem> timeFormatList = DateTimeFormatUtils.getTimeFormatListWithoutLanguage();
                String nowDate = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, dateFormatList, dateForm);
                String nowTime = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, timeFormatList, timeForm);
                String dateTimeStr = DateTimeFormatUtils.combinationYMDAndHMS(nowDate, nowTime);
                viewParams.setDateAndTimeTimestamp(timestamp);
                viewParams.setContentText(dateTimeStr);
                mEditLayout.updateViewFormParams(viewParams);
            }
        }
    }



    @AopAnnotation(keepName = "checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // The flag is set before asking, so the grant opens the QR page.
        isCameraRequestFlag = CAMERA_REQUEST_QR_SCAN;
        checkCameraPermission();
    }

    @AopAnnotation(keepName = "checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // OCR needs the network; offline only a toast is shown.
        if (NetworkUtils.isNetworkConnected()) {
            isCameraRequestFlag = CAMERA_REQUEST_OCR;
            checkCameraPermission();
        } else {
            toastMsg(R.string.str_network_not_connected);
        }
    }

    @AopAnnotation(keepName = "checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Asks for the microphone; onPermissionsGranted opens the speech page.
        checkAndRequestRecordPermission();
    }

    /**
     * Parses the stored Excel file and rebuilds ExcelParamManager's param from a saved template's
     * binding. An empty stored path only closes the dialog, and a file that cannot be parsed
     * closes it without showing the guide.
     */
    @AopAnnotation(keepName = "decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP")
    public final void decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP(String fileName, boolean hasTitle, String sheetTitle, int[] checkedRowsIndex) {
        String excelPath = mPaperInfo.getExcelFilePath();
        if (StringUtils2.isEmpty(excelPath)) {
            dismissMessageDialog();
            return;
        }
        Logger.d("excelFilePath:" + excelPath + "getFileName:" + mPaperInfo.getFileName());
        SheetData sheetData = ExcelUtils.parseFile(excelPath, mPaperInfo.getFileName());
        if (sheetData != null) {
            Logger.d(sheetData.toString());
            // The sheet is found by the name saved with the template, not by its index.
            int selectedSheetIndex = ExcelParamManager.getSheetIndexBySheetName(sheetData, sheetTitle);
            // The row count excludes the header row when there is one: a sheet of 11 rows with a
            // header gives 10 row flags.
            boolean[] checkIndex = ExcelParamManager.convertSelectedIndexToCheckRow(checkedRowsIndex, sheetData.getList().get(selectedSheetIndex).getData().size() - (hasTitle ? 1 : 0));
            ExcelParam excelParam = new ExcelParam();
            excelParam.setExcelFileName(fileName);
            excelParam.setExcelFilePath(excelPath);
            excelParam.setSheetData(sheetData);
            excelParam.setCheckRowData(checkIndex);
            excelParam.setFirstRowColumnName(hasTitle);
            excelParam.setSelectedSheetIndex(selectedSheetIndex);
            excelParam.setCellMaxWidth(120);
            ExcelParamManager.getInstance().setParam(excelParam);

            String sheetDataStr = GsonHolder.getSingletonGson().toJson(sheetData);
            // The canvas gets the parsed sheet index and the sheet as JSON.
            mEditLayout.getMainLayout().reviseExcelParam(selectedSheetIndex, sheetDataStr);

            decodeSvrExcelSuccess(checkedRowsIndex.length);
        }
        dismissMessageDialog();
    }

    @AopAnnotation(keepName = "decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP")
    public final void decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP(int allCount) {
        // Shows the guide with allCount pages, goes to page 0 and resets the code menus.
        setExcelGuideLayoutState(true, allCount);
        dismissMessageDialog();
        changePage(0);
        mEditLayout.getMainLayout().resetQrCodeAndBarCodeMenu();
    }

    /**
     * The request code used with startActivityForResult for the whiteboard and checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_WHITE_BOARD = 10030;

    /**
     * A bound canvas goes back to page 0 first, so printing starts from the first record. An empty
     * canvas only gets a toast; otherwise the times are refreshed, then art boards go to the split
     * page and labels to the print page.
     */
    @AopAnnotation(keepName = "doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        if (mEditLayout.getMainLayout().existExcelViewParams()) {
            mExcelGuide.setCurrentPage(0);
            changePage(0);
        }
        List<View> listView = mEditLayout.getListView();
        ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();
        if (listView != null && listView.size() > 0 && listViewParams != null && listViewParams.size() > 0) {
            updateRealTime();
            showMessageDialog(com.talranex.resources.R.string.loading);
            if (mPaperInfo.isEntryFormArtBoard()) {
                openSplitEditPage();
            } else {
                openPrintPage();
            }
        } else {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
        }
    }

    /**
     * Uploads the menu order for the device's model when the user is logged in, and saves it
     * locally on every outcome. The ids are sent without brackets or spaces, so [3, 1, 5] becomes
     * "3,1,5".
     */
    public void editorMenu(List<Integer> menuContent, List<MenuItemBean> newMenuList) {
        modelName = mDevices.getDevicesName();
        if (!StringUtils.isEmpty(modelName)) {
            modelName = ActivityPopupManager.getInstance().getModuleName(modelName);
        }
        String menuIds = Arrays.toString(menuContent.toArray());
        // Arrays.toString never gives an empty string; an empty list yields "[]", which becomes an
        // empty id string below.
        if (StringUtils.isEmpty(menuIds)) {
            return;
        }
        UserManager userManager = UserManager.getInstance(ContextHolder.getContext());
        if (userManager == null) {
            saveMenu(newMenuList);
            return;
        }
        // Not logged in: keep the menu locally only
        if (!userManager.isLogin()) {
            saveMenu(newMenuList);
            return;
        }
        String ids = menuIds.replace("[", "").replace("]", "").replace(" ", "");
        Logger.d("editorMenu ids = " + ids);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", DeviceUtils.getDeviceUUId());
        params.put("menuContent", ids);
        params.put("modelName", modelName);
        // The parameters are signed before posting.
        Map<String, Object> signedParams = RequestSigner.sign(params);
        post(ApiUrls.POST_EDITOR_MENU, signedParams, new AppDataBeanConvert(String.class),
                new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d("editorMenu OnRequestError = " + msg);
                // Error, failure and success all save the order locally, so the local copy follows
                // the last change.
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d("editorMenu OnRequestFailure = " + response.getMsg());
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }

            @Override
            public void OnRequestSuccess(String data) {
                Logger.d("editorMenu data = " + data);
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }
        });
    }

    @Override
    public int getLayoutResourceID() {
        // Layout used by the base activity for this screen.
        return com.talranex.app.common.R.layout.activity_editor;
    }

    @AopAnnotation(keepName = "goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, ASRActivity.class);
        // Opens the speech page; its result is handled like OCR.
        mASRLauncher.launch(intent);
    }

    @AopAnnotation(keepName = "goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, DocScanCameraActivity.class);
        mDocScanLauncher.launch(intent);
    }

    @AopAnnotation(keepName = "goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // The label settings page gets the paper info; its answer reaches handleSettingResult.
        Intent intent = LabelSettingActivity.createIntentWithPaperInfo(mContext, mPaperInfo);
        mSettingLauncher.launch(intent);
    }

    @AopAnnotation(keepName = "goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, QrCodeScanActivity.class);
        mQRScanLauncher.launch(intent);
    }

    @AopAnnotation(keepName = "gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Reached through gotoOpenVip, whose wrapper carries @LoginCheck.
        startActivity(new Intent(mContext, VIPSubscriptionActivity.class));
    }

    @AopAnnotation(keepName = "handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Recover runs through ClickHelper.onlyFirstSameView on the recover button.
        ClickHelper.onlyFirstSameView(mActionRecover, v -> new RecoverClickAction(this).run());
    }

    @AopAnnotation(keepName = "handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        ClickHelper.onlyFirstSameView(mActionRevoke, v -> new RevokeClickAction(this).run());
    }

    @AopAnnotation(keepName = "handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // An existing template not from a share and not a history template gets the save dialog; a
        // new, shared or history label first asks for a name.
        if (localTemplate != null && !mPaperInfo.isFromShare() && !localTemplate.isTempTypeHistory()) {
            EditHelper.showSaveDialog(mContext, mPaperInfo.getLabelName(), new SaveTemplateListener(this));
        } else {
            EditHelper.showInputLabelNameDialog(mContext, mPaperInfo.getLabelName(), new InputLabelNameListener(this));
        }
    }

    @AopAnnotation(keepName = "handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, WhiteBoardActivity.class);
        intent.putExtra("intent_source", "from_editor");
        // Uses the older request-code result API; the image path comes back to onActivityResult
        // under "white_board_png".
        startActivityForResult(intent, REQUEST_CODE_WHITE_BOARD);
    }

    @Override
    public ShowTopBarDivider initDivider() {
        return ShowTopBarDivider.Show;
    }

    @Override
    public void initView() {
        // Executors, device and undo manager come first, since the view setup below uses them. The
        // undo history is cleared because OperationManager is a shared instance.
        appExecutors = new AppExecutors();
        mDevicesManager = DeviceManager.getInstance(mContext);
        mDevices = mDevicesManager.getDevices();
        mOperationManager = OperationManager.getInstance();
        mOperationManager.clearOperation();
        final Intent intent = getIntent();
        // Views are only set up when the intent carries paper info; initSelfView, initData and
        // initListener run in that order because each uses fields the one before sets.
        if (null != intent && intent.hasExtra("editor_paper_info")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);
            if (intent.hasExtra("select_picture_data_list")) {
                mPictureItemList = intent.getParcelableArrayListExtra("select_picture_data_list");
            }
            if (intent.hasExtra("edit_enter_data")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mSimpleEditEnterData = intent.getSerializableExtra("edit_enter_data", SimpleEditEnterData.class);
                } else {
                    mSimpleEditEnterData = (SimpleEditEnterData) intent.getSerializableExtra("edit_enter_data");
                }
            }
            initSelfView();
            initData();
            initListener();
            /*
            同一纸张，把纸张重置为false，绘制纸张
             */
            mPaperInfo.setChangeValue(false);
            GuidePageManager.getInstance().init(mContext, mEditLayout);
            // The guide pages are given the views they point at.
            GuidePageManager.getInstance().rejectView(
                    mConstraintGuidePage, mActEditPaperSettingImg, mActEditScaleImg, mMenuCollapse,
                    mActionScrollView, mMenuLayout, mMenuRCV);
        }
        // The launchers are registered here on every start, including one without paper info; the
        // result library refuses registration once the activity has started.
        mSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onSettingResult(result));
        mArtBoardSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onSettingResultSecond(result));
        mOCRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onOCRResult(result));
        mDocScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onDocScanResult(result));
        mQRScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onQRScanResult(result));
        mASRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onOCRResultSecond(result));
        mSelectPictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureResult(result));

        activityPrintingResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK print result is applied, through handleSettingResult.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    Intent data = result.getData();
                    EditorActivity.handlePrintingResult(EditorActivity.this, data);
                }
            }
        });
        editArrangeMenuResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onUserMenuResult(result));
        mExcelFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onExcelResult(result));
        mExcelBindDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onExcelDataResult(result));
        mExcelSelectedBindContentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onSelectedExcelResult(result));
        pictureReplaceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureReplaceResult(result));
        pictureEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureEditResult(result));
        pictureMattingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureMattingResult(result));
        // Loads the menu last, after the views and adapter exist.
        getUserEditorMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode + "resultCode:" + resultCode);
        // Results other than OK return before the menu component sees them.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_CODE_WHITE_BOARD) {
            final String filePath = data.getStringExtra("white_board_png");
            Logger.d("\u4ece\u6d82\u9e26\u754c\u9762\u8fd4\u56de\u7684\u53c2\u6570:" + filePath);
            final List<String> whiteBoardPaths = new ArrayList<>();
            whiteBoardPaths.add(filePath);
            // The whiteboard image is compressed and placed like a scanned image.
            pictureCompressHandler(whiteBoardPaths);
        }
        if (null != mMenuComponent) {
            // The menu component also gets every OK result.
            mMenuComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed and the shared Excel, font, logo, menu and edit caches are cleared,
        // so the next editor starts empty.
        dismissMessageDialog();
        if (null != coolDialog && coolDialog.isShowing()) {
            coolDialog.dismiss();
        }
        ExcelParamManager.getInstance().clear();
        FontManager2.getInstance().clearMemeryCache();
        mMenuComponent.dismiss();
        LogoHelper.releaseCache();
        FontManager.getInstance(mContext).releaseFont();
        super.onDestroy();
        // The stored automatic font size is removed after super.onDestroy.
        PreferenceStore.getInstance().remove("edit_automatic_font_size");
        EditCacheHelper.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        Logger.d("\u673a\u578b\u5207\u6362 \u9009\u62e9 \u4e8b\u4ef6:" + event);
        // Only a real change of selected model rebuilds the menu, and the indicator is updated for
        // the new item count.
        if (mDevicesManager.isSelectedDevice()) {
            Devices devices = mDevicesManager.getDevices();
            if (devices != null && !mDevices.equals(devices)) {
                mDevices = devices;
                if (mMenuItemList != null) {
                    mMenuItemList.clear();
                }
                HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                    @Override
                    public void onResult(List<MenuItemBean> menuList) {
                        EditorActivity.applyMenuItemList(EditorActivity.this, menuList);
                        EditorActivity.refreshMenuAdapter(EditorActivity.this);
                        EditorActivity.invokeChangeIndicatorStatus(EditorActivity.this);
                    }
                });
            }
        }
    }

    @AopAnnotation(keepName = "onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Rotates the paper, sets RotateMainInitListener on the canvas and re-initialises it with
        // measured heights, then refreshes the size text.
        mPaperInfo.doRotate();
        mEditLayout.getMainLayout().getEditShowLayout();
        mEditLayout.setMainInitListener(new RotateMainInitListener(this));
        mEditLayout.initPaperInfo(mEditLayout.getMeasuredHeight(), mActionAndMenuLayout.getMeasuredHeight(), mPaperInfo);
        setLabelSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through clickBack; its return value tells the system whether the
            // key was handled.
            return clickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Camera permission: isCameraRequestFlag tells which page asked for it
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            if (isCameraRequestFlag == CAMERA_REQUEST_OCR) {
                goOcrPage();
            }
            if (isCameraRequestFlag == CAMERA_REQUEST_DOC_SCAN) {
                goDocScanPage();
            }
            if (isCameraRequestFlag == CAMERA_REQUEST_QR_SCAN) {
                goQRScanPage();
            }
            isCameraRequestFlag = 0;
        }
        // Microphone permission for speech recognition
        if (REQUEST_PERMISSION_CODE_RECORD == requestCode) {
            goASRPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /** Back in front, the menu drives this label again: the print and bind screens' off-screen canvases took it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared MenuComponent is fetched again for this canvas when the activity returns.
        mMenuComponent = MenuComponent.getInstance(mEditLayout.getMainLayout());
    }
    // Join points of the woven methods below, created lazily on first call
    private volatile AopJoinPoint checkCameraFormQrScanJoinPoint;
    private volatile AopJoinPoint checkNetWorkFormOCRJoinPoint;
    private volatile AopJoinPoint checkRecordFormASRJoinPoint;
    private volatile AopJoinPoint doPrintEventJoinPoint;
    private volatile AopJoinPoint goASRPageJoinPoint;
    private volatile AopJoinPoint goDocScanPageJoinPoint;
    private volatile AopJoinPoint goLabelSetPageJoinPoint;
    private volatile AopJoinPoint goQRScanPageJoinPoint;
    private volatile AopJoinPoint gotoOpenVipJoinPoint;
    private volatile AopJoinPoint handleRecoverJoinPoint;
    private volatile AopJoinPoint handleRevokeJoinPoint;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(AppUser event){
        Logger.d("用户信息更新 事件:"+event);
        changeVipTipStatus(event);
    }

    @AopAnnotation(keepName = "openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP(){
        // A visible guide means a file is bound, so the bound-data choices open; otherwise the
        // file list opens in mode 0.
        if(mExcelGuide.getVisibility() == View.VISIBLE){
            handleExcelBindData();
        }else{
            openExcelList(0);
        }
    }

    //保存本地
    public void saveLocal(String foldName, final boolean saveOther, final OnEndListener onEndListener) {
        // Saves the canvas as a template: an empty canvas only gets a toast; otherwise drag frames
        // are cleared, the bitmap is rendered on this thread and the writing goes to the disk IO
        // executor. The saving dialog is closed by onSaveEndResult.
        final List<View> listView = mEditLayout.getListView();
        final ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();

        if (listView == null || listView.size() <= 0
                || listViewParams == null || listViewParams.size() <= 0) {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
            return;
        }

        //移除拖拽框
        mEditLayout.getMainLayout().removeAllDragView();
        mEditLayout.getMainLayout().resetMenuComponent();

        showMessageDialog(com.talranex.resources.R.string.str_saving);
        Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        // The writing happens off the main thread. foldName, saveOther and onEndListener are
        // passed through unchanged to compressTemplateImage.
        appExecutors.getDiskIO()
                .execute(() -> compressTemplateImage(foldName, paperBitmap, onEndListener, saveOther));
    }

    @AopAnnotation(keepName = "setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP")
    public final void setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP(boolean visible, int count){
        // Each call also resets the guide to page 0 and sets the page count.
        excelGuideIsShow = visible;

        mExcelGuide.setVisibility(visible ? View.VISIBLE : View.GONE);
        mExcelGuide.setCurrentPage(0);
        mExcelGuide.setCountPage(count);
    }

    /**
     * Returns a new list of the params that carry real time, in the same order; an empty input
     * gives an empty list.
     */
    public ArrayList<ViewParamsBean> viewParamContainRealTime(ArrayList<ViewParamsBean> params){
        ArrayList<ViewParamsBean> result = new ArrayList<>();

        for(ViewParamsBean bean : params){
            if(bean.isRealTime()){
                result.add(bean);
            }
        }

        return result;
    }

    @Statistics(3004)
    @AopAnnotation(keepName = "checkCameraFormQrScan")
    private void checkCameraFormQrScan(){
        try {
            if (checkCameraFormQrScanJoinPoint == null) {
                synchronized (this) {
                    if (checkCameraFormQrScanJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokea2b15278723b5e3d6fadcf697e9409d9",
                                EditorActivity.class, "checkCameraFormQrScan",
                                "checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckCameraInvoker(), false);
                        checkCameraFormQrScanJoinPoint = joinPoint;
                    }
                }
            }
            checkCameraFormQrScanJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3019)
    @AopAnnotation(keepName = "checkNetWorkFormOCR")
    private void checkNetWorkFormOCR(){
        try {
            if (checkNetWorkFormOCRJoinPoint == null) {
                synchronized (this) {
                    if (checkNetWorkFormOCRJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke7f2ffd1e44e28c30c2eb2484fb21cb39",
                                EditorActivity.class, "checkNetWorkFormOCR",
                                "checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckNetworkOcrInvoker(), false);
                        checkNetWorkFormOCRJoinPoint = joinPoint;
                    }
                }
            }
            checkNetWorkFormOCRJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3016)
    @AopAnnotation(keepName = "checkRecordFormASR")
    private void checkRecordFormASR(){
        try {
            if (checkRecordFormASRJoinPoint == null) {
                synchronized (this) {
                    if (checkRecordFormASRJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke5c7e645e857bf6f0936a0cf773701af2",
                                EditorActivity.class, "checkRecordFormASR",
                                "checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckRecordAsrInvoker(), false);
                        checkRecordFormASRJoinPoint = joinPoint;
                    }
                }
            }
            checkRecordFormASRJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(ClickConstants.RIBBON_TEMPLATE_PRINT_CLICK)
    @AopAnnotation(keepName = "doPrintEvent")
    private void doPrintEvent(){
        try {
            if (doPrintEventJoinPoint == null) {
                synchronized (this) {
                    if (doPrintEventJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke133d965993482dbfcd0c01ddd5e4f8ec",
                                EditorActivity.class, "doPrintEvent",
                                "doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new DoPrintEventInvoker(), false);
                        doPrintEventJoinPoint = joinPoint;
                    }
                }
            }
            doPrintEventJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3018)
    @AopAnnotation(keepName = "goASRPage")
    private void goASRPage(){
        try {
            if (goASRPageJoinPoint == null) {
                synchronized (this) {
                    if (goASRPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokea8ce64a4f812c9740e81203c433ba9e4",
                                EditorActivity.class, "goASRPage",
                                "goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoAsrPageInvoker(), false);
                        goASRPageJoinPoint = joinPoint;
                    }
                }
            }
            goASRPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3017)
    @AopAnnotation(keepName = "goDocScanPage")
    private void goDocScanPage(){
        try {
            if (goDocScanPageJoinPoint == null) {
                synchronized (this) {
                    if (goDocScanPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke4f274ebde9c5cd7ab4036f106da16b10",
                                EditorActivity.class, "goDocScanPage",
                                "goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoDocScanPageInvoker(), false);
                        goDocScanPageJoinPoint = joinPoint;
                    }
                }
            }
            goDocScanPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(ClickConstants.RIBBON_SET_UP_CLICK)
    @AopAnnotation(keepName = "goLabelSetPage")
    private void goLabelSetPage(){
        try {
            if (goLabelSetPageJoinPoint == null) {
                synchronized (this) {
                    if (goLabelSetPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke882cd5e920d8cb07e01882f2388a9dad",
                                EditorActivity.class, "goLabelSetPage",
                                "goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoLabelSetPageInvoker(), false);
                        goLabelSetPageJoinPoint = joinPoint;
                    }
                }
            }
            goLabelSetPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3016)
    @AopAnnotation(keepName = "goQRScanPage")
    private void goQRScanPage(){
        try {
            if (goQRScanPageJoinPoint == null) {
                synchronized (this) {
                    if (goQRScanPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke3091cb5b0a99b4de58d793286a813ab3",
                                EditorActivity.class, "goQRScanPage",
                                "goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoQrScanPageInvoker(), false);
                        goQRScanPageJoinPoint = joinPoint;
                    }
                }
            }
            goQRScanPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @LoginCheck
    @AopAnnotation(keepName = "gotoOpenVip")
    private void gotoOpenVip(){
        try {
            if (gotoOpenVipJoinPoint == null) {
                synchronized (this) {
                    if (gotoOpenVipJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke9eed19bec05b76c66969177ed0f2ac68",
                                EditorActivity.class, "gotoOpenVip",
                                "gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new OpenVipInvoker(), false);
                        gotoOpenVipJoinPoint = joinPoint;
                    }
                }
            }
            gotoOpenVipJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(4002)
    @AopAnnotation(keepName = "handleRecover")
    private void handleRecover(){
        try {
            if (handleRecoverJoinPoint == null) {
                synchronized (this) {
                    if (handleRecoverJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke86f7f52240be6dd38ede662c1a075fda",
                                EditorActivity.class, "handleRecover",
                                "handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new HandleRecoverInvoker(), false);
                        handleRecoverJoinPoint = joinPoint;
                    }
                }
            }
            handleRecoverJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(4001)
    @AopAnnotation(keepName = "handleRevoke")
    private void handleRevoke(){
        try {
            if (handleRevokeJoinPoint == null) {
                synchronized (this) {
                    if (handleRevokeJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke84292542dd9b95867986b7c1ef1854da",
                                EditorActivity.class, "handleRevoke",
                                "handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new HandleRevokeInvoker(), false);
                        handleRevokeJoinPoint = joinPoint;
                    }
                }
            }
            handleRevokeJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint handleSaveEventJoinPoint;
    @Statistics(ClickConstants.RIBBON_SAVE_TEMPLATE_CLICK)
    @AopAnnotation(
            keepName = "handleSaveEvent"
    )
    private void handleSaveEvent(){
        try {
            if (this.handleSaveEventJoinPoint == null) {
                synchronized(this) {
                    if (this.handleSaveEventJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokef76317266136dbc19b58da55ed9f03d4", EditorActivity.class, "handleSaveEvent", "handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new HandleSaveEventInvoker(), false);
                        this.handleSaveEventJoinPoint = joinPoint;
                    }
                }
            }

            this.handleSaveEventJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    private volatile AopJoinPoint handleWhitBoardJoinPoint;
    @Statistics(3015)
    @AopAnnotation(
        keepName = "handleWhitBoard"
    )
    private void handleWhitBoard() {
        try {
            if (this.handleWhitBoardJoinPoint == null) {
                synchronized(this) {
                    if (this.handleWhitBoardJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokecaa24882324b6d610872ae2c33c2948a", EditorActivity.class, "handleWhitBoard", "handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new HandleWhiteboardInvoker(), false);
                        this.handleWhitBoardJoinPoint = joinPoint;
                    }
                }
            }

            this.handleWhitBoardJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint onEditLayoutRotateJoinPoint;

    @Statistics(ClickConstants.RIBBON_CANVAS_ROTATION_CLICK)
    @AopAnnotation(
        keepName = "onEditLayoutRotate"
    )
    private void onEditLayoutRotate() {
        try {
            if (this.onEditLayoutRotateJoinPoint == null) {
                synchronized(this) {
                    if (this.onEditLayoutRotateJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke6568ff3b8a39bc9172281cfbc4a3cd63", EditorActivity.class, "onEditLayoutRotate", "onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new EditLayoutRotateInvoker(), false);
                        this.onEditLayoutRotateJoinPoint = joinPoint;
                    }
                }
            }

            this.onEditLayoutRotateJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint openExcelUIJoinPoint;

    @Statistics(3014)
    @AopAnnotation(
        keepName = "openExcelUI"
    )
    private void openExcelUI() {
        try {
            if (this.openExcelUIJoinPoint == null) {
                synchronized(this) {
                    if (this.openExcelUIJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke03b6569c3630470c9be04fb4c8e80af4", EditorActivity.class, "openExcelUI", "openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new OpenExcelUiInvoker(), false);
                        this.openExcelUIJoinPoint = joinPoint;
                    }
                }
            }

            this.openExcelUIJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initDataCallback(List list) {
    }

    private static boolean initListenerTouch(View view, MotionEvent event) {
        // Returns true, so a touch passed to it counts as consumed.
        return true;
    }

    /**
     * A static holder because reportPaperEvent is static; its join point is built with a null
     * target.
     */
    private static final OOu30078 reportPaperEventHolder = new OOu30078();
    @Delay(delay = 500L, id = "reportPaperEvent")
    @AopAnnotation(
            keepName = "reportPaperEvent"
    )
    private static void reportPaperEvent(PaperInfo paperInfo) {
        try {
            if (reportPaperEventHolder.getJoinPoint() == null) {
                synchronized(reportPaperEventHolder) {
                    if (reportPaperEventHolder.getJoinPoint() == null) {
                        Class[] argClasses = new Class[]{PaperInfo.class};
                        String[] paramNames = new String[]{"paperInfo"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke82906fa001b24515a5895fc0b01439c9", EditorActivity.class, "reportPaperEvent", "reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP", false, null);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new ReportPaperEventInvoker(), false);
                        reportPaperEventHolder.setJoinPoint(joinPoint);
                    }
                }
            }

            reportPaperEventHolder.getJoinPoint().joinPointExecute(new Object[]{paperInfo}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint decodeSvrExcelJoinPoint;

    @IOThread
    @AopAnnotation(
            keepName = "decodeSvrExcel"
    )
    public void decodeSvrExcel(String fileName, boolean firstRowSelected, String sheetName, int[] selectedIndex) {
        try {
            if (this.decodeSvrExcelJoinPoint == null) {
                synchronized(this) {
                    if (this.decodeSvrExcelJoinPoint == null) {
                        Class[] argClasses = new Class[]{String.class, Boolean.TYPE, String.class, int[].class};
                        String[] paramNames = new String[]{"fileName", "firstRowSelected", "sheetName", "selectedIndex"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke112cedc890150ea5ed569518ffdd2955", EditorActivity.class, "decodeSvrExcel", "decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new DecodeExcelInvoker(), false);
                        this.decodeSvrExcelJoinPoint = joinPoint;
                    }
                }
            }

            this.decodeSvrExcelJoinPoint.joinPointExecute(new Object[]{fileName, ArgumentReader.booleanObject(firstRowSelected), sheetName, selectedIndex}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint decodeSvrExcelSuccessJoinPoint;

    @MainThread
    @AopAnnotation(
            keepName = "decodeSvrExcelSuccess"
    )
    public void decodeSvrExcelSuccess(int selectedSheetIndex) {
        try {
            if (this.decodeSvrExcelSuccessJoinPoint == null) {
                synchronized(this) {
                    if (this.decodeSvrExcelSuccessJoinPoint == null) {
                        Class[] argClasses = new Class[]{Integer.TYPE};
                        String[] paramNames = new String[]{"selectedSheetIndex"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke460ca1f79ccd9479088def2c4464e55b",
                                EditorActivity.class, "decodeSvrExcelSuccess", "decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new DecodeExcelSuccessInvoker(), false);
                        this.decodeSvrExcelSuccessJoinPoint = joinPoint;
                    }
                }
            }

            this.decodeSvrExcelSuccessJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(selectedSheetIndex)}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    private volatile AopJoinPoint setExcelGuideLayoutStateJoinPoint;

    @MainThread
    @AopAnnotation(
        keepName = "setExcelGuideLayoutState"
    )
    public void setExcelGuideLayoutState(boolean isShow, int countPage) {
        try {
            if (this.setExcelGuideLayoutStateJoinPoint == null) {
                synchronized(this) {
                    if (this.setExcelGuideLayoutStateJoinPoint == null) {
                        Class[] argClasses = new Class[]{Boolean.TYPE, Integer.TYPE};
                        String[] paramNames = new String[]{"isShow", "countPage"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke6d7555e920ba218954ffa6386e6f5213", EditorActivity.class, "setExcelGuideLayoutState", "setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new SetExcelGuideLayoutStateInvoker(), false);
                        this.setExcelGuideLayoutStateJoinPoint = joinPoint;
                    }
                }
            }

            this.setExcelGuideLayoutStateJoinPoint.joinPointExecute(new Object[]{ArgumentReader.booleanObject(isShow), ArgumentReader.intObject(countPage)}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without declaring or wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged and unwrapped; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
    // Static accessors for the listeners and callbacks that work on this activity from outside
    // its own methods.
    static EditLayout getEditLayout(EditorActivity a) { return a.mEditLayout; }
    static PaperInfo getPaperInfo(EditorActivity a) { return a.mPaperInfo; }
    static SimpleEditEnterData getSimpleEditEnterData(EditorActivity a) { return a.mSimpleEditEnterData; }
    static MenuItemAdapter getMenuItemAdapter(EditorActivity a) { return a.mMenuItemAdapter; }
    static OperationManager getOperationManager(EditorActivity a) { return a.mOperationManager; }
    static List<MenuItemBean> getMenuItemList(EditorActivity a) { return a.mMenuItemList; }
    static ExcelEditGuideView getExcelGuide(EditorActivity a) { return a.mExcelGuide; }
    static ArrayList<SelectPictureListItem> getPictureItemList(EditorActivity a) { return a.mPictureItemList; }
    static FrameLayout getMenuLayout(EditorActivity a) { return a.mMenuLayout; }
    static int getMenuLayoutHeight(EditorActivity a) { return a.mMenuLayoutHeight; }
    static void setMenuLayoutHeight(EditorActivity a, int height) { a.mMenuLayoutHeight = height; }
    static AppCompatImageView getMenuCollapse(EditorActivity a) { return a.mMenuCollapse; }
    static MenuComponent getMenuComponent(EditorActivity a) { return a.mMenuComponent; }
    static View getActionLine(EditorActivity a) { return a.mActionLine; }
    static LinearLayout getActionLayout(EditorActivity a) { return a.mActionLayout; }
    static Drawable getOpenDrawable(EditorActivity a) { return a.openDrawable; }
    static Drawable getCloseDrawable(EditorActivity a) { return a.closeDrawable; }
    static TextView getScaleValueTv(EditorActivity a) { return a.mScaleValueTv; }
    static ActivityResultLauncher<Intent> getPictureEditLauncher(EditorActivity a) { return a.pictureEditLauncher; }
    static ActivityResultLauncher<Intent> getPictureMattingLauncher(EditorActivity a) { return a.pictureMattingLauncher; }
    static ActivityResultLauncher<Intent> getPictureReplaceLauncher(EditorActivity a) { return a.pictureReplaceLauncher; }
    static boolean isMenuOpen(EditorActivity a) { return a.isMenuOpen; }
    static void setMenuOpen(EditorActivity a, boolean open) { a.isMenuOpen = open; }
    static boolean isExcelGuideShow(EditorActivity a) { return a.excelGuideIsShow; }
    static void setHasVipResource(EditorActivity a, boolean hasVipResource) { a.mHasVipResource = hasVipResource; }

    /**
     * The given list must not be mMenuItemList itself, because clear would empty it before addAll.
     */
    static void applyMenuItemList(EditorActivity a, List<MenuItemBean> list) {
        a.mMenuItemList.clear();
        a.mMenuItemList.addAll(list);
    }

    /**
     * Refreshing the adapter goes through tidyMenuList, so the paper and device filters are
     * applied each time.
     */
    static void refreshMenuAdapter(EditorActivity a) { a.tidyMenuList(); }
    static void applyTempWidth(EditorActivity a, float length, boolean updateAll) { a.onChangeTempLength(length, updateAll); }
    static void applyPictureFilePath(EditorActivity a, Bitmap bitmap, String path) { a.onSaveBitmapAndPathIntoViewParams(bitmap, path); }
    static void addCompressedPicture(EditorActivity a, String path, ViewParamsListener listener) { a.addPictureWithPath(path, listener); }
    /** The watermark dialog's "no watermark" choice leads to the VIP offer. */
    static void continueWithoutWatermark(EditorActivity a) { a.gotoOpenVip(); }
    static void continueWithWatermark(EditorActivity a) { a.doNextAction(); }
    /** The print page answers like the label settings: with the paper it changed. */
    static void handlePrintingResult(EditorActivity a, Intent data) { a.handleSettingResult(data); }
    /**
     * Forwards to addBitmapInto; the picture loaders use it from their loading callbacks.
     */
    static void invokeAddBitmapInto(EditorActivity a, int viewType, String sourcePath, Bitmap bitmap, boolean needAdvance, boolean needCenter, ViewParamsListener listener) {
        a.addBitmapInto(viewType, sourcePath, bitmap, needAdvance, needCenter, listener);
    }
    /**
     * Forwards to onPictureListIntoEdit; the third argument is used as needCenter there.
     */
    static void invokeOnPictureListIntoEdit(EditorActivity a, ArrayList<String> paths, boolean enableCompress, boolean isInitOperation) {
        a.onPictureListIntoEdit(paths, enableCompress, isInitOperation);
    }
    static void invokeOnPictureDataListIntoEdit(EditorActivity a, ArrayList<SelectPictureListItem> items, boolean isInitOperation) {
        a.onPictureDataListIntoEdit(items, isInitOperation);
    }
    static void invokeChangeIndicatorStatus(EditorActivity a) { a.changeIndicatorStatus(); }
    static void invokeChangePage(EditorActivity a, int page) { a.changePage(page); }
    static void invokeCreateTemplateAndSaveJson(EditorActivity a, boolean saveOther, OnEndListener listener, File templateFile, String name, long time) {
        a.createTemplateAndSaveJson(saveOther, listener, templateFile, name, time);
    }
    static void invokeDoMenuClick(EditorActivity a, Menu menu) { a.doMenuClickEvent(menu); }
    static void invokeGoArtBoardSetPage(EditorActivity a) { a.goArtBoardSetPage(); }
    static void invokeGoLabelSetPage(EditorActivity a) { a.goLabelSetPage(); }
    static void invokeHandleRevoke(EditorActivity a) { a.handleRevoke(); }
    static void invokeRecover(EditorActivity a) { a.handleRecover(); }
    static void invokeHideExcelGuidView(EditorActivity a) { a.hideExcelGuidView(); }
    static void invokeOnChangeWidthLockStatus(EditorActivity a) { a.onChangeWidthLockStatus(); }
    static void invokeOnEditLayoutRotate(EditorActivity a) { a.onEditLayoutRotate(); }
    static void invokeOnOperationStatusChange(EditorActivity a) { a.onOperationStatusChange(); }
    static void invokeOnSaveEnd(EditorActivity a, OnEndListener listener, int result) { a.onSaveEnd(listener, result); }
    static void invokeOnShowTempWidthChangeDialog(EditorActivity a) { a.onShowTempWidthChangeDialog(); }
    static void invokeOpenBindContentUI(EditorActivity a, int column) { a.openBindContentUI(column); }
    static void invokeOpenExcelBindData(EditorActivity a, ExcelParam param, int newExcelFile) { a.openExcelBindData(param, newExcelFile); }
    /** Editing the bound sheet opens its bind page. */
    static void invokeOpenExcelEdit(EditorActivity a, ExcelParam param, int newExcelFile) { a.openExcelBindData(param, newExcelFile); }
    static void invokeOpenExcelList(EditorActivity a, int newExcelFile) { a.openExcelList(newExcelFile); }
    /** Changing the data source picks another file from the list. */
    static void invokeSelectExcelSource(EditorActivity a, int newExcelFile) { a.openExcelList(newExcelFile); }
    static void invokeResetEditorInfo(EditorActivity a) { a.resetEditorInfo(); }
    static void invokeSaveMenu(EditorActivity a, List<MenuItemBean> list) { a.saveMenu(list); }
    static void invokeSetMenuItemList(EditorActivity a) { a.setMenuItemList(); }
    static void invokeSystemTemplate(EditorActivity a, Template template) { a.systemTemplate(template); }
    static void invokeUnAutoCenterAfterInit(EditorActivity a) { a.handleUnAutoCenterViewAfterInit(); }
    static void invokeUnBindExcel(EditorActivity a) { a.unBindExcel(); }
    /**
     * Same as invokeUnBindExcel; the bound-data menu calls this name and the canvas callbacks the
     * other.
     */
    static void invokeUnbindExcel(EditorActivity a) { a.unBindExcel(); }
}
