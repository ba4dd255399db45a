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
import com.talranex.data.enums.Ribbon;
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

import logger.Logger2;

import json.GsonHolder;

import printer.DeviceManager;

import util.StringUtils2;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {
    public static final int REQUEST_CODE_GRAFFITI = 10030;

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
     * These three values are single bits (1, 2, 4), so isCameraRequestFlag can hold several
     * pending camera requests at once by OR-ing them together.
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
     * True while the Excel guide line is shown.
     */
    private boolean excelGuideIsShow;   //当前excel guideline是否显示
    //UI
    private LinearLayout mTempLengthChangeLayout;
    private TextView mTempLengthValueTv;
    private ImageView mTempLengthLockImg;
    private ImageView mTempLengthSubBtn;
    private ImageView mTempLengthAddBtn;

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
    private LinearLayout mActionAndMenuLayout;
    private LinearLayout mActionLayout;
    private View mActionLine;
    private HorizontalScrollView mActionScrollView;

    private ImageView mActEditPaperSettingImg;
    private TextView mPaperSizeTv;
    private TextView mPaperTypeTv;
    private TextView mScaleValueTv;

    /**
     * 菜单
     */
    private MenuComponent mMenuComponent;

    private AppCompatImageView mMenuCollapse;
    private RecyclerView mMenuRCV;
    private RelativeLayout mOpenVipTipLayout;
    private MenuItemAdapter mMenuItemAdapter;
    private ViewPagerIndicator mRCVIndicator;
    private FrameLayout mMenuLayout;
    private BaseTextView mPrintTv;
    private AppExecutors appExecutors;

    private int mMenuLayoutHeight;
    /**
     * The menu starts in the open state.
     */
    private boolean isMenuOpen = true;//记录当前Menu是否打开

    /**
     * 是否探测到高级资源
     */
    private boolean mHasVipResource;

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
    private ActivityResultLauncher<Intent> mDocScanLauncher;
    private ActivityResultLauncher<Intent> mQRScanLauncher;
    private ActivityResultLauncher<Intent> mASRLauncher;
    private ActivityResultLauncher<Intent> mOCRLauncher;


    /**
     * 将位图按编辑区比例缩放后作为图片素材加入编辑区
     */
    private void addBitmapInto(int bogiViewType, String sourcePath, Bitmap bitmap, boolean needAdvance,boolean needCenter,ViewParamsListener listener) {
        // The scale options fit the bitmap to the edit area. The width and height are cast to int,
        // so fractions are dropped: 120.7 becomes 120.
        EditBitmapScaleOptions options = mEditLayout.getBitmapIntoEditLayoutScaleOptions(bitmap);
        Bitmap zoomImage = BitmapUtils.getZoomImage(bitmap, (int) options.getScaleWidth(), (int) options.getScaleHeight());//按编辑区比例缩放
        //组装标牌编辑viewParam
        ViewParamsBean viewParamsBean = new ViewParamsBean()
                .setPicture(bogiViewType, mEditLayout.getTag(), sourcePath, (int) options.getScaleWidth(), (int) options.getScaleHeight(),
                        options.getScaleX(), options.getScaleY(), needAdvance);
        // The scaled bitmap, not the source bitmap, is stored as the original photo, so later
        // edits start from the fitted size.
        viewParamsBean.setOriginalPhoto(zoomImage);
        // Keeping the aspect ratio prevents a later resize from stretching the picture.
        viewParamsBean.setNeedKeepAspectRatio(true);
        mEditLayout.addPictureImageView(viewParamsBean, zoomImage, needCenter,listener);
    }


    /**
     * 添加Excel的ViewParams
     */
    private ViewParamsBean addExcelViewParams(ExcelParam excelParam) {
        //绑定Excel的ViewParams
        ViewParamsBean excelViewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(Ribbon.Excel.getValue(), "", false);
        excelViewParamsBean.setBindExcelFileName(excelParam.getExcelFileName());
        excelViewParamsBean.setFirstRowSelected(excelParam.isFirstRowColumnName());
        // The sheet name is looked up from the selected index, so the name and the index stored
        // below refer to the same sheet.
        excelViewParamsBean.setSheetName(ExcelParamManager.getSheetNameByIndex(excelParam.getSheetData(), excelParam.getSelectedSheetIndex()));
        // The selected column indexes come from the paper info, not from excelParam.
        excelViewParamsBean.setSeletedIndexs(mPaperInfo.getSeletedIndexs());
        excelViewParamsBean.setSelectedSheetIndex(excelParam.getSelectedSheetIndex());
        // The sheet data is stored as a JSON string so that the view params carry the whole sheet
        // with them.
        String json1 = GsonHolder.getSingletonGson().toJson(excelParam.getSheetData());
        Logger2.json(json1);
        excelViewParamsBean.setSheetData(json1);
        return excelViewParamsBean;
    }


    private void addPictureData(SelectPictureListItem item,ViewParamsListener listener) {
        Logger2.d(("选择图片资源：" +item.getPicturePath()));
        if (StringUtils2.isEmpty(item.getPicturePath())) {
            Logger2.d(("选择图片资源不存在"));
            return;
        }
        String picturePath = item.getPicturePath();
        // Only remote URLs, file URIs and the app or external storage paths are accepted; any
        // other string is logged and dropped.
        if (!(picturePath.startsWith("http")|| picturePath.startsWith("file://")|| picturePath.startsWith("/data/user")|| picturePath.startsWith("/storage"))) {
            Logger2.d(("选择图片资源不合法"));
            return;
        }
        Logger2.d(("开始将选择图片放入编辑器"));
        // Each load completes on its own, so when a list is added the pictures may reach the
        // editor in a different order than the list.
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), picturePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The item's VIP flag is passed as needAdvance, which marks the picture as an
                // advanced resource.
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(), item.getPicturePath(),resource, item.isVip(),true,listener);
            }
        });
    }

    private void addPictureDataListIntoEdit(ArrayList<SelectPictureListItem> pictureItemList, ViewParamsListener listener) {
        // Null or empty lists are ignored.
        if (pictureItemList == null || pictureItemList.size() <= 0) {
            return;
        }
        for (SelectPictureListItem item : pictureItemList) {
            addPictureData(item,listener);
        }
    }

    private void addPictureListIntoEdit(ArrayList<String> picList,boolean needCenter,ViewParamsListener listener) {
        if (picList == null || picList.size() <= 0) {
            return;
        }

        for (String url : picList) {
            addPictureWithUrl(url,needCenter,listener);
        }
    }
    private void addPictureWithPath(String path,ViewParamsListener listener) {
        // The path must exist and be a regular file; directories are rejected here before any load
        // starts.
        if (!PathUtils.checkFileExist(path)||!new File(path).isFile()) {
            Logger2.w(("文件存在:"+PathUtils.checkFileExist(path)+"是否文件:"+new File(path).isFile()));
            return;
        }
        long len = new File(path).length();
        Logger2.d(("原始图片 size():" + FileUtils.byteCountToDisplaySize(len)+ "path:"+path));
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), path, new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Local files are never marked advanced and are always centred.
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(), path,resource, false,true,listener);
            }
        });
    }

    private void addPictureWithUrl(String url,boolean needCenter,ViewParamsListener listener) {
        Logger2.d(("图片资源：" + url));
        if (StringUtils2.isEmpty(url)) {
            Logger2.d(("图片资源不存在"));
            return;
        }
        if (!(url.startsWith("http")|| url.startsWith("file://")|| url.startsWith("/data/user")|| url.startsWith("/storage"))) {
            Logger2.d(("图片资源不合法"));
            return;
        }
        Logger2.d(("开始将网络图片放入编辑器"));
        ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Unlike local files, URL pictures let the caller choose whether to centre them.
                invokeAddBitmapInto(EditorActivity.this, Ribbon.Picture.getValue(),url,resource, false,needCenter,listener);

            }
        });
    }


    /**
     * 用于加载模版
     */
    private void addViewTemplate(int openEditorMode, List<ViewParamsBean> viewParamList, boolean[] checkRowData) {
        // A null or empty list returns before the edit area is cleared, so the current views stay
        // on screen.
        if (viewParamList == null || viewParamList.size() <= 0) {
            return;
        }

        //清除编辑区域所有View
        mEditLayout.getMainLayout().clearView();

        GsonHolder.getSingletonGson();
        int idx = -1;
        for (int i = 0; i < viewParamList.size(); i++) {
            ViewParamsBean viewParamsBean = viewParamList.get(i);
            Logger2.d("BindExcelColumnIdx:" + viewParamsBean.getBindExcelColumnIdx() + "ViewType:" + viewParamsBean.getViewType()
                    + "ContentText:" + viewParamsBean.getContentText() + "BindExcelFileName:" + viewParamsBean.getBindExcelFileName()
                    + "ExcelColumnName:" + viewParamsBean.getBindExcelColumnName());
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                //需要先移除掉才能新增
                Logger2.w("属于解绑之后二次绑定 已经存在ExcelViewParmas 需要先移除掉");
                idx = i;
            }
        }


        ExcelParam excelParam = ExcelParamManager.getInstance().getParam();
        if (excelParam != null) {
            //首行是否被选中
            boolean skipStep = excelParam.isFirstRowColumnName();
            //当前sheet的源数据
            ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(excelParam.getSheetData(), excelParam.getSelectedSheetIndex());
            //从源数据的第一行或者源数据的第二行（若skipStep=true）开始获取那几行数据被勾选上
            ArrayList<String> rowDataByCheckRow = ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, skipStep, checkRowData, 0);
            Logger2.d("rowDataByCheckRow:" + Arrays.toString(rowDataByCheckRow.toArray()) + "mShowParamList:" + viewParamList.size());
            //移除掉重复的
            if (idx >= 0) {
                viewParamList.remove(idx);
            }
            // The Excel entry is appended before reviseViewParams runs, so the revision pass sees
            // it together with the other views.
            viewParamList.add(addExcelViewParams(excelParam));
            reviseViewParams(viewParamList, rowDataByCheckRow);
            //模式 2 时按新数据源修正参数
            if (openEditorMode == 2) {
                reviseChangeDataSourceViewParams(viewParamList);
            }
            // Views are recreated only when an Excel param exists; the edit area was already
            // cleared above in either case.
            for (ViewParamsBean viewParamsBean : viewParamList) {
                mEditLayout.createViewWithParams(viewParamsBean);
            }
        }
    }

    private void arrangeItemBeanMenu() {
        Intent itemArrangeIntent = new Intent(this, EditArrangeMenuActivity.class);
        // The cast works only while mMenuItemList is an ArrayList of Parcelable items; it is
        // created as one in this class.
        itemArrangeIntent.putParcelableArrayListExtra("menuItemList", (ArrayList<? extends Parcelable>) mMenuItemList);
        editArrangeMenuResultLauncher.launch(itemArrangeIntent);
    }

    private void changeIndicatorStatus() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMenuRCV.getLayoutParams();
        // More than 8 menu items need the page indicator, and the list gets an 8dp bottom margin
        // so the indicator has room.
        if (mMenuItemList.size() > 8) {
            mRCVIndicator.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(mContext, 8.0F));
        } else {
            mRCVIndicator.setVisibility(View.GONE);
            // The margin is reset to zero because the same layout params object is reused on every
            // call.
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    private void changeLabelSizeText(float mPaperWidth, float mPaperHeight) {
        // Shows the size as "(width x height)", for example "(50x30)". showValidDecimals is
        // applied to each dimension.
        mPaperSizeTv.setText("(" + StringUtils2.showValidDecimals(mPaperWidth) + "x" + StringUtils2.showValidDecimals(mPaperHeight) + ")");
    }

    private void changePage(int currentPage) {
        //excel默认显示第一组数据
        ExcelParamManager instance = ExcelParamManager.getInstance();
        if (instance == null) {
            Logger2.e("ExcelManager instance is null!");
            return;
        }
        ExcelParam param = instance.getParam();
        if (param == null) {
            Logger2.e("ExcelParam is null!");
            return;
        }
        boolean skipStep = param.isFirstRowColumnName();
        //当前sheet的源数据
        ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(ExcelParamManager.getInstance().getParam().getSheetData(), ExcelParamManager.getInstance().getParam().getSelectedSheetIndex());
        boolean[] checkRowData = ExcelParamManager.getInstance().getParam().getCheckRowData();
        //从源数据的第一行或者源数据的第二行（若skipStep=true）开始获取那几行数据被勾选上
        ArrayList<String> rowDataByCheckRow = ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, skipStep, checkRowData, currentPage);

        // With the first row used as column names, source row currentPage + 1 is logged. For
        // example, page 0 maps to row 1, because row 0 holds the headers.
        Logger2.d("currentPage:" + currentPage + "skipStep:" + skipStep + "data:"
                + Arrays.toString(sheetDataByIndex.get(skipStep ? currentPage + 1 : currentPage).toArray()) + "rowDataByCheckRow:" + Arrays.toString(rowDataByCheckRow.toArray()) + "checkRowData:" + Arrays.toString(checkRowData) + "");
        mEditLayout.getMainLayout().updateExcelContent(rowDataByCheckRow, currentPage);
    }

    private void changeVipTipStatus(AppUser currentUser) {
        // The tip is hidden first, so it shows only while advanced resources are present and the
        // user is absent or not VIP.
        mOpenVipTipLayout.setVisibility(View.GONE);
        if ((currentUser == null || !currentUser.isUserVip()) && mHasVipResource) {
            mOpenVipTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void checkCameraPermission() {
        //检测摄像头权限问题
        checkAndRequestCameraPermission();
    }
}
