/*
 * Builds and drives the bottom action bar of a picture print preview: it inflates a layout into
 * the given container, fills a horizontal button list (the HD and puzzle buttons only on
 * pocket-command devices) and forwards each tap to a listener set from outside. Construction also
 * reads the printer RFID and resolves paper info. It uses online tag data when encrypted paper is
 * ready, otherwise the newest cached label for the device, otherwise device defaults.
 * applyPaperInfo then copies size, background and type into fields. The host must hand over pages
 * through setPageList, because button visibility and continuous-paper heights are derived from
 * that list.
 */
package com.galnotra.android.edit.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.R;
import com.talranex.data.GalleryModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.DensityUtils;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapRotator;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.gallery.adapter.ActionAdapter;
import com.galnotra.android.edit.ui.gallery.item.BottomActionType;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.umeng.UmengPicterePrintReportUtils;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import callback.GallerySelectCallback;

import app.callback2.DeletePageListener;
import app.callback2.RatioListener;

import app.ocr.PaperEditorLauncher;

import app.bluetooth.impl.BTPrinterManager;

import model.filter.ActionItem;

import printer.DeviceManager;
import printer.PrinterManager;

import exif.ExifHelper;

import log.Logger;

import deviceinfo.DeviceChecker;

/*
new PicturePreviewBar(..)    构建一个底部管理器
    initView()               构建view
        initActionList()     初始化底部操作
            requestRfidPaper() 请求rfid

    loadLatestPaperTemplate() 获取本地标签   包括背景样式 形状信息 比例信息

    applyPaperInfo(..)  根据纸张信息更新标签尺寸与类型

 */
public class PicturePreviewBar {

    /**
     * Request code kept for callers; this class itself only passes ALBUM and RequestCodeMultiple.
     */
    public static final int RequestCodeFilter = 2;

    // 图库
    public static final int ALBUM = 3;

    /**
     * Request code for the batch page screen started from the MULTIPLE button, so the host
     * activity can tell its result apart.
     */
    public static final int RequestCodeMultiple = 4;

    private final Activity activity;

    private final ViewPager2 viewPager;

    private final ViewGroup container;

    private DeletePageListener toolListener;

    private LayoutInflater layoutInflater;

    /**
     * Each listener field below is assigned from outside and may stay null; onActionClicked checks
     * most of them before calling.
     */
    private DownloadListener2 downloadListener;

    private PrintListener printListener;

    private View rootView;

    // 当前纸张类型
    private int currentPaperType;

    /**
     * Background of the current paper, taken from the first entry of the paper's background list,
     * or "" when there is none.
     */
    private String bgStr = "";

    /**
     * Label width; holds the paper width swapped with the length for horizontal paper, or the
     * printer or default width after setLabelPaperType.
     */
    private float paperWidth = 0;
    private float labelHeight = 0;
    //纸张高度 这里单指保存当前打印机纸张的长度
    private float printerPaperHeight = 0;

    // 连续纸的每页高度集合
    private List<Integer> heights = new ArrayList<>();
    //底部功能按钮
    private List<ActionItem> actionItems;

    private HdClickListener hdListener;

    private ActionAdapter actionAdapter;

    private PuzzleListener puzzleListener;

    private RatioListener ratioListener;

    private ResetListener resetListener;

    private LineEditListener lineEditListener;

    private ShareListener shareListener;

    private PaperInfoLoadListener paperInfoListener;

    /**
     * Starts empty and is replaced, not filled, by setPageList; the page count drives button
     * visibility and the picker limit.
     */
    private List<GalleryModel> pageList = new ArrayList<>();

    private LabelSizeListener labelSizeListener;

    private PaperInfo paperInfo;

    /**
     * Flags below are only read and written through their accessors in this class.
     */
    private boolean paperCustom = true;

    /**
     * 模版是否编辑
     */
    private boolean edit = false;

    private PaperChangeListener paperChangeListener;

    private String moduleType;

    private List<PaperType> paperTypes;

    /**
     * Shared with the caller: the picker callback clears and refills this same list in place, so
     * the caller sees the new selection.
     */
    private ArrayList<Item> selectedItems;

    public PicturePreviewBar(final ViewGroup view, final Activity mContext, ViewPager2 viewPager, String moduleType, ArrayList<Item> selectedItems, LabelSizeListener listener, PaperInfoLoadListener paperInfoLoadListener) {
        this.container = view;
        this.activity = mContext;
        this.viewPager = viewPager;
        this.moduleType = moduleType;
        this.labelSizeListener = listener;
        this.paperInfoListener = paperInfoLoadListener;
        this.selectedItems = selectedItems;
        // Listeners are stored before this call because initView ends in requestRfidPaper, which
        // can reach applyPaperInfo and notify paperInfoListener.
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the container's default layout params are used when the
        // root view is added below.
        layoutInflater = LayoutInflater.from(LoggerUtils.getApp());

        rootView = layoutInflater.inflate(R.layout.item_picture_preview_bottom, null);
        // 初始化功能组件
        initActionList();
        container.addView(rootView);
    }

    /**
     * 底部功能组件
     */
    private void initActionList() {

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_actions);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        View printView = rootView.findViewById(R.id.line_print);

        // Print sits outside the action list, so hiding action buttons never hides it.
        printView.setOnClickListener(this::onPrintClicked);

        actionItems = new ArrayList<>();

        // The HD and PUZZLE buttons are added only for pocket-command devices; every other button
        // is always in the full list.
        boolean pocketCommand = DeviceManager.getInstance(activity).getDevices().isPocketCommand();
        if (pocketCommand) {
            actionItems.add(new ActionItem(BottomActionType.HD, com.talranex.resources.R.mipmap.icon_high_quality_unchecked, com.talranex.resources.R.string.str_gray_level, false, 1));
        }

        actionItems.add(new ActionItem(BottomActionType.MULTIPLE, com.talranex.resources.R.mipmap.icon_mult_select, com.talranex.resources.R.string.str_batch, false, 1));

        actionItems.add(new ActionItem(BottomActionType.ROTATE, com.talranex.resources.R.mipmap.icon_picture_rotate, com.talranex.resources.R.string.str_rotate, false, 1));

        actionItems.add(new ActionItem(BottomActionType.EDIT, com.talranex.resources.R.mipmap.icon_edit, com.talranex.resources.R.string.str_edit, false, 1));

        if (pocketCommand) {
            actionItems.add(new ActionItem(BottomActionType.PUZZLE, com.talranex.resources.R.mipmap.icon_puzzle, com.talranex.resources.R.string.str_collage, false, 1));
        }

        actionItems.add(new ActionItem(BottomActionType.RESET, com.talranex.resources.R.mipmap.icon_reset, com.talranex.resources.R.string.str_reset_pdf_title, false, 1));

        actionItems.add(new ActionItem(BottomActionType.DOWNLOAD, com.talranex.resources.R.mipmap.icon_ai_cloud, com.talranex.resources.R.string.str_download, false, 1));

        actionItems.add(new ActionItem(BottomActionType.DELETE, com.talranex.resources.R.mipmap.icon_delete, com.talranex.resources.R.string.str_delete, false, 1));

        actionItems.add(new ActionItem(BottomActionType.SHARE, com.talranex.resources.R.mipmap.ic_photo_sharing, com.talranex.resources.R.string.str_share, false, 1));

        actionItems.add(new ActionItem(BottomActionType.ADD, com.talranex.resources.R.mipmap.icon_picture_add, com.talranex.resources.R.string.str_add, false, 1));

        // The adapter first gets the full list; updateActionItems later swaps in a filtered copy
        // and keeps actionItems as the master list.
        actionAdapter = new ActionAdapter(activity, actionItems);
        actionAdapter.setOnActionClickListener(this::onActionClicked);
        recyclerView.setAdapter(actionAdapter);

        // Runs during construction, so paper info starts loading as soon as the bar exists.
        requestRfidPaper();

    }


    /**
     * @param paperInfo 当前纸张信息
     * 纸张信息改变回调
     */
    private void applyPaperInfo(PaperInfo paperInfo) {
        // 设置纸张信息
        setPaperInfo(paperInfo);

        //纸张背景信息
        List<String> bgList = paperInfo.getPaperBg();
        // Falls back to "" so bgStr is never set to null from here.
        String bg = "";
        if (bgList != null && !bgList.isEmpty()) {
            bg = bgList.get(0);
        }
        setBgStr(bg);
        setNowPaperType(paperInfo.getPaperType());

        // 记录设备上纸张宽、高（确定坐标等）
        // 横向时宽高交换
        int paperWidth = (int) paperInfo.getPaperWidth();
        // Casting truncates the fractional part, e.g. a length of 30.8 becomes 30.
        int height = (int) paperInfo.getPaperLength();
        // Example: width 50 and length 30 on horizontal paper give label width 30 and height 50.
        if (paperInfo.isHorizontalDirection()) {
            int temp = paperWidth;
            paperWidth = height;
            height = temp;
        }

        setLabelWidth(paperWidth);
        setLabelHeight(height);
        // currentPaperType was just taken from paperInfo, so this writes the same type back.
        changePaperTypeName();

        // 通知纸张信息已加载
        if(paperInfoListener!=null){
            // Called at the end of every apply, so it may fire more than once, e.g. after a cached
            // load and again after later reloads.
            paperInfoListener.onPaperInfoLoaded();
        }
    }


    /**
     * 被动回调信息（上一个窗口返回时）
     */
    public void onActivityResult(List<String> imagePathList) {

        // The image list is only logged; the page list itself must already have been updated
        // through setPageList.
        Logger.d("pageSize:" + imagePathList.size(), "pageList:" + pageList.size());
        updateActionItems();
    }

    public void checkPermissions() {
        // Opens the picker directly without any check of its own.
        openPicturePicker();
    }

    private void openPicturePicker() {
        DeviceManager dmInstance = DeviceManager.getInstance(activity);
        int maxPrint = dmInstance.getDevices().getMaxPicturePrintNum();

        UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.add, 0, moduleType);

        // Remaining slots = device maximum minus current pages, e.g. maximum 9 with 3 pages lets
        // the picker select 6.
        int nowPage = 0;

        if (pageList != null) nowPage = pageList.size();


        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // Passes a copy of the current selection so the picker cannot change selectedItems until
        // onSelected replaces its contents.
        ImageHelper.getDefault(activity).openGalleryFormPicture(activity, ALBUM, maxPrint - nowPage, true, false, HomeMenuType.Picture_Print, true, new ArrayList<>(selectedItems), new GallerySelectCallback() {
            @Override
            public void onSelected(@NonNull List<Item> items) {
                selectedItems.clear();
                selectedItems.addAll(items);
            }
        });

    }


    private void onPrintClicked(View view) {
        if (printListener != null) {
            printListener.onPrintClick();
        }
    }

    /**
     * 底部 打印点击回调
     */
    public interface PrintListener {
        void onPrintClick();
    }


    /**
     * Uses the loaded paper's width, or the device default when paperInfo is null.
     */
    private float getDefaultPaperWidth() {
        return paperInfo != null ? paperInfo.getPaperWidth() : DeviceManager.getInstance(activity).getDevices().getDefaultWidth();
    }


    /**
     * Same fallback rule as getDefaultPaperWidth, for the paper length.
     */
    private float getDefaultPaperLength() {
        return paperInfo != null ? paperInfo.getPaperLength() : DeviceManager.getInstance(activity).getDevices().getDefaultLength();
    }


    public static final long CLICK_INTERVAL_MS = 1000; // 短时间内重复点击判断时间间隔ms
    private long lastClickTime = 0;

    /**
     * 综合判断 避免快速点击
     * @return true开始点击  false是在重复点击
     */
    private boolean allowClick() {
        // Example: a click at 5000 ms is allowed and recorded, one at 5800 ms is rejected (800 is
        // not above 1000) without updating the time, and one at 6001 ms is allowed again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private void showDeleteDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        // The later setCancelable(true) overrides the earlier false, because the builder keeps the
        // last value.
        builder.setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(com.talranex.resources.R.string.str_delete)
                .setMessage(com.talranex.resources.R.string.str_del_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(activity.getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Logger.e(activity.getString(com.talranex.resources.R.string.str_del_page_message));
                        // Deletion is done by the host through DeletePageListener; the bar then
                        // refreshes buttons from its page list.
                        toolListener.onDeletePage();
                        updateActionItems();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Sets a number and moves the cursor after the last digit so typing continues at the end.
     */
    private void setEditTextValue(EditText editText, int value) {
        editText.setText(String.valueOf(value));
        // 光标移到末尾
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Finds the largest power-of-two sample size that still keeps both decoded sides at least the
     * requested size.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽度和高度
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        int inSampleSize = 1;

        // 计算合适的缩放比例
        if ((imgHeight > reqHeight) || (imgWidth > reqWidth)) {
            // Example: 4000x3000 image with request 1000x700: halves are 2000 and 1500, size 1
            // passes and becomes 2, size 2 gives 1000 and 750 and passes and becomes 4, size 4
            // gives 375 below 700 and stops, so the result is 4 (decoded 1000x750).
            int halfImgHeight = imgHeight / 2;
            int halfImgWidth = imgWidth / 2;

            // 只要保证宽和高都大于等于目标的宽和高，就能保证图片质量
            while ((halfImgHeight / inSampleSize) >= reqHeight
                    && (halfImgWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 按屏幕尺寸采样加载图片，三星机型按 exif 角度转正
     */
    private Bitmap loadBitmap(GalleryModel galleryModel) {
        if (galleryModel == null) {
            return null;
        }
        String path = galleryModel.getOperatePath();
        // Read before decoding so the rotation step can use it; a positive value means the file
        // records a rotation.
        int exifOrientation = ExifHelper.getExifOrientation(path);
        try {
            int[] screen = DensityUtils.getScreen(activity);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image bounds into options, so the sample size can be
            // chosen before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Screen sizes from DensityUtils are passed as the requested size, index 1 first.
            options.inSampleSize = calculateInSampleSize(options, screen[1], screen[0]);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Rotation only applies when the device check passes and the EXIF orientation is
            // positive; other images are returned as decoded.
            if (DeviceChecker.is三星() && exifOrientation > 0) {
                Logger.w("三星手机上拍出的照片是旋转了90度的。手机拍照的图片的旋转角度，三星的是90度，而其他的手机旋转角度为0。degree:" + exifOrientation);
                bitmap = BitmapRotator.rotateBitmapByDegree(bitmap, exifOrientation, true);
            }
            return bitmap;
        } catch (Exception e) {
            Logger.e("处理位图时出错" + e);
            return null;
        }
    }


    private void onActionClicked(BottomActionType actionType) {
        switch (actionType) {
            case EDIT:
                if (lineEditListener != null) {
                    lineEditListener.onLineEditClick();
                }
                break;
            case ROTATE:
                // Throttled with allowClick so rapid taps do not stack several rotations.
                if (!allowClick()) {
                    return;
                }
                // Each allowed tap asks the host to rotate by 90 degrees.
                ratioListener.onRatio(90);
                UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Rotate, 0, moduleType);
                break;
            case PUZZLE:
                if (puzzleListener != null) puzzleListener.onSelectPuzzleStyle();
                break;
            case MULTIPLE:
                Logger.d("mulitple 当前选中" + pageList.get(viewPager.getCurrentItem()), "pageList size:" + pageList.size());

                // Sends a copy of the page list to the batch screen; its result comes back to the
                // host activity under RequestCodeMultiple.
                Intent intent = new Intent(activity, GalleryMainActivity.class);
                intent.putParcelableArrayListExtra("intent_image_list",
                        new ArrayList<>(pageList));
                activity.startActivityForResult(intent, RequestCodeMultiple);
                break;
            case DELETE:
                UmengPicterePrintReportUtils.getInstance().photoFunctionArea(UmengPicterePrintReportUtils.OperaAreaEnum.Delete, 0, moduleType);
                showDeleteDialog();
                break;
            case ADD:
                checkPermissions();
                break;
            case HD:
                if (hdListener != null) {
                    hdListener.onHDClickListener();
                }
                break;
            case RESET:
                if (resetListener != null) {
                    resetListener.onResetClicked();
                }
                break;
            case DOWNLOAD:
                if (downloadListener != null) {
                    downloadListener.onDownload();
                }
                break;
            case SHARE:
                if (shareListener != null) {
                    shareListener.onShare();
                }
                break;
        }
    }


    /**
     * Fills the existing paperInfo in place, preferring the newest cached label for this device
     * name and falling back to device defaults.
     */
    private void loadLatestPaperTemplate() {
        String devicesName = DeviceManager.getInstance(activity).getDevices().getDevicesName();
        LabelPaperListItem labelPaperListItem =
                LabelPaperDB.getInstance(activity)
                        .labelPaperDB()
                        .getLatestItemContainingModelType(devicesName);
        if (labelPaperListItem != null) {
            //读取标签
            paperInfo.conversionTagData(labelPaperListItem);
            // The template is built from the converted paper info plus the cached label's image.
            Template template = paperInfo.generateAndInitTemplate(paperInfo, labelPaperListItem.getImage());
            paperInfo.setTemplate(template);
        } else {//如果没有缓存标签，按设备信息生成标签
            //生成标签
            Devices devices = DeviceManager.getInstance(activity).getDevices();
            paperInfo.conversionDevices(devices);
            Template template = paperInfo.buildTemplate(devices, paperInfo);
            paperInfo.setTemplate(template);
        }
        currentPaperType = paperInfo.getPaperType();
        // A negative type means none was set; the device default type is used and written back
        // into paperInfo so both agree.
        if (currentPaperType < 0) {
            //没有纸张类型时使用设备默认纸张类型
            Devices d = DeviceManager.getInstance(activity).getDevices();
            currentPaperType = d.getDefaultPaperType().getType();
            paperInfo.setPaperType(currentPaperType);
        }

        // Every load path ends here, so fields and listeners are updated the same way.
        applyPaperInfo(paperInfo);
    }


    private boolean isPaperEncrypt() {
        return DeviceManager.getInstance(activity).getDevices().isPaperEncrypt();
    }

    private String getPrinterRfid() {
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        // Null when no printer info is available.
        return printerInfo != null ? printerInfo.getRfid() : null;
    }

    private void requestRfidPaper() {
        // A normal paper object is created first because the loaders below change this instance in
        // place rather than replace it.
        paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        ((BaseActivity) activity).showMessageDialog(activity.getString(com.talranex.resources.R.string.loading));
        PaperEditorLauncher.getInstance().getRFID(activity, new PaperEditorLauncher.RfidReadCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity) activity).dismissMessageDialog();
                String rfid = getPrinterRfid();

                //设备带加密纸、读到rfid且打印机已连接时，在线加载加密纸信息
                if (!isPaperEncrypt() || StringUtils.isEmpty(rfid) || !BTPrinterManager.getInstance().isConnect()) {
                    loadLatestPaperTemplate();
                } else {
                    requestTagPaperInfo(rfid);
                }
            }

            @Override
            public void onError(int code) {
                ((BaseActivity) activity).dismissMessageDialog();
                // A failed RFID read still loads paper info, so the bar always ends up with some
                // paper size.
                loadLatestPaperTemplate();
            }

            @Override
            public void onComplete() {
                ((BaseActivity) activity).dismissMessageDialog();
            }
        });
    }

    private void requestTagPaperInfo(String rfid) {
        PaperEditorLauncher.getInstance().getTagPaperInfoFormOnline(rfid, new PaperEditorLauncher.OnlinePaperCallback() {
            @Override
            public void onSuccess(LabelPaperListItem labelPaperListItem) {
                // A null item from the online lookup is treated like an error and falls back to
                // the cached or default template.
                if (labelPaperListItem != null) {
                    paperInfo.conversionTagData(labelPaperListItem);
                    Template template = paperInfo.generateAndInitTemplate(paperInfo, labelPaperListItem.getImage());
                    paperInfo.setTemplate(template);
                    applyPaperInfo(paperInfo);
                } else {
                    loadLatestPaperTemplate();
                }
            }

            @Override
            public void onError() {
                loadLatestPaperTemplate();
            }
        });
    }

    /**
     * Rebuilds the visible buttons from the full list each time, so a button hidden earlier comes
     * back once its condition holds again.
     */
    private void updateActionItems() {
        int nowPage = pageList.size();
        DeviceManager dmInstance = DeviceManager.getInstance(activity);
        int maxPrintPage = dmInstance.getDevices().getMaxPicturePrintNum();
        List<ActionItem> listTmp = new ArrayList<>();
        for (ActionItem item : actionItems) {
            switch (item.type) {
                case ADD:
                    // Example: with a maximum of 9, ADD shows for 0 to 8 pages and is hidden at 9.
                    if (nowPage < maxPrintPage) listTmp.add(item);
                    break;
                case DELETE:
                case MULTIPLE:
                    // Delete and batch need at least two pages, so a single remaining page cannot
                    // be deleted or batched from here.
                    if (nowPage > 1) listTmp.add(item);
                    break;
                default:
                    listTmp.add(item);
                    break;
            }
        }
        actionAdapter.setData(listTmp);
    }


    /**
     * Used only by the HD button, which exists only on pocket-command devices.
     */
    public interface HdClickListener {
        void onHDClickListener();
    }


    /**
     * Used only by the puzzle button, which also exists only on pocket-command devices.
     */
    public interface PuzzleListener {
        void onSelectPuzzleStyle();
    }

    public interface ResetListener {
        void onResetClicked();
    }


    public interface LineEditListener {
        void onLineEditClick();
    }

    public interface DownloadListener2 {
        void onDownload();
    }

    public interface ShareListener {
        void onShare();
    }

    public interface LabelSizeListener {
        /**
         * @param width 标签尺寸宽
         * @param height 标签尺寸高
         * @param nowPaperType 当前选中tag的paperType
         */
        void onLabelSizeUpdated( float width, float height, int nowPaperType);
    }


    /**
     * Fired after paper size, background and type have been copied into this bar's fields.
     */
    public interface PaperInfoLoadListener {
        void onPaperInfoLoaded();
    }

    public void changePaperTypeName() {

        // Pushes the bar's current type into paperInfo, so paperInfo must already be set.
        paperInfo.setPaperType(currentPaperType);
    }


    /**
     * Only the HD entry's icon changes; nothing happens before the adapter exists.
     */
    public void updateHdButton(@DrawableRes int hdBtnResource) {
        if (actionAdapter != null) {
            actionAdapter.updateActionItem(BottomActionType.HD, hdBtnResource);
        }
    }

    public void updateLabelSizeText(float labelWidth, float labelHeight, int paperType) {
        if (labelSizeListener != null) {
            labelSizeListener.onLabelSizeUpdated(labelWidth, labelHeight, paperType);
        }
    }

    /*---------------------对父元素暴露的state------------------------- */
    public float labelHeight() {
        // Plain getter without the change notification that getLabelHeight sends.
        Logger.d("labelHeight:" + labelHeight);
        return labelHeight;
    }

    /**
     * Plain getter without the change notification that getLabelWidth sends.
     */
    public float labelWidth() {
        Logger.d("labelWidth:" + paperWidth);
        return paperWidth;
    }

    public List<GalleryModel> getPageList() {

        return pageList;

    }

    public String getBgStr() {
        return bgStr;
    }

    public void setHeights(List<Integer> heights) {
        this.heights = heights;
    }

    public void setLabelHeight(int h) {
        this.labelHeight = h;

    }

    public void setLabelWidth(int w) {
        this.paperWidth = w;
    }


    public String getLabelName() {
        return paperInfo.getLabelName();
    }

    /**
     * Stores the given list itself, refreshes buttons for its size, then reports the current paper
     * type so the host can mark the matching choice.
     */
    public void setPageList(List<GalleryModel> pageList) {
        this.pageList = pageList;
        updateActionItems();
        if (paperChangeListener != null) {
            paperChangeListener.onButtonId(currentPaperType);
        }
    }

    public void setPaperChangeListener(PaperChangeListener listener) {
        this.paperChangeListener = listener;
    }

    /**
     * 设置纸张类型参数  有无间隔等
     */
    public void setLabelPaperType(int selectPaperType, int position) {
        // Width and height come from the printer when encrypted paper is ready; otherwise width
        // falls back to the default and the printer height is cleared to 0.
        Devices devices = DeviceManager.getInstance(activity).getDevices();
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        // 支持加密纸，普通纸
        if (isEncryptedPaperReady(printerInfo, devices)) {//如果有加密纸，获取加密纸宽高
            paperWidth = printerInfo.getPaperWidth();
            printerPaperHeight = printerInfo.getPaperHeight();
            // Encrypted paper sets the height here; the gap and default branches below keep it,
            // while continuous paper still replaces it.
            labelHeight = printerPaperHeight;
        } else {//设置成普通纸
            paperWidth = getDefaultPaperWidth();
            printerPaperHeight = 0;
        }

        // The gap branch is chosen when either the new selection or the current type is gap paper.
        if (selectPaperType == new PaperTypeGap().getType() || currentPaperType == new PaperTypeGap().type()) {
            // The paper height is nonzero only while encrypted paper is ready; otherwise it is
            // reset above and the default length is used.
            if (printerPaperHeight == 0) {//如果没有加密纸信息，设置成普通纸
                labelHeight = getDefaultPaperLength();
            }
        } else if (selectPaperType == new PaperTypeContinuous().getType()) {// 连续纸时,并且当前不是带间隙标签
            // Continuous paper gets one height per page, scaled from the image ratio to the label
            // width, and the result is stored for getHeights.
            heights = getScaledHeights(pageList, paperWidth);//高度根据图片宽高比计算
            if (heights == null || heights.isEmpty()) {
                labelHeight = getDefaultPaperLength();
            } else {
                // Clamps a position past the end to the last page, e.g. heights [66, 40] with
                // position 5 picks index 1, so the height is 40.
                position = Math.min(position, heights.size() - 1);
                labelHeight = heights.get(position);
            }
        } else {
            if (printerPaperHeight == 0) {
                //设置默认长宽
                labelHeight = getDefaultPaperLength();
            }
        }

        // Reports the selected type, which can differ from currentPaperType because this method
        // does not update that field.
        updateLabelSizeText(paperWidth,labelHeight,selectPaperType);

    }


    /**
     * 获取当前高度
     */
    public List<Integer> getHeights() {
        // Never returns null, so callers can iterate without a check.
        if (heights == null) {
            return new ArrayList<>();
        }
        return heights;
    }

    private boolean isEncryptedPaperReady(PrinterInfo pi, Devices devices) {
        // Same conditions that choose the online lookup in requestRfidPaper, with the printer info
        // also required to be non-null.
        return pi != null && devices.isPaperEncrypt() && !StringUtils.isEmpty(pi.getRfid()) && BTPrinterManager.getInstance().isConnect();
    }

    public float getLabelGap() {
        return paperInfo.getGap();
    }

    /**
     * Each call also sends the current size with an empty background to PaperChangeListener before
     * returning.
     */
    public float getLabelHeight() {
        notifyPaperChange("");
        Logger.d("labelHeight:" + labelHeight);
        return labelHeight;
    }

    public float getLabelWidth() {
        notifyPaperChange("");
        Logger.d("labelWidth:" + paperWidth);
        return paperWidth;
    }

    /**
     * Does nothing when no PaperChangeListener is set.
     */
    public void notifyPaperChange(String bg) {
        if (paperChangeListener != null) {
            Logger.d("改变pdf纸张：width：" + paperWidth + " height:" + labelHeight + " bg:" + bg);
            paperChangeListener.onPaperChange(paperWidth, labelHeight, bg);
        }
    }

    /**
     * One entry per model in list order, so index i matches page i.
     */
    public List<Integer> getScaledHeights(List<GalleryModel> imagePathList, float paperWidth) {
        List<Integer> scaledHeights = new ArrayList<>();
        for (GalleryModel model : imagePathList) {
            int scaledHeight = getScaledHeightForModel(model, paperWidth);
            scaledHeights.add(scaledHeight);
        }
        return scaledHeights;
    }

    /**
     * Reads only the image bounds; the height keeps the image's aspect ratio at the given width.
     */
    public int getScaledHeightForModel(GalleryModel model, float paperWidth) {
        String path = model.getOperatePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Example: a 3000x4000 image at width 50 gives factor 1.333, so the returned height is 66
        // after truncation.
        float scaleFactor = (float) height / (float) width;
        return (int) (paperWidth * scaleFactor);
    }

    public void setOnHDClickListener(HdClickListener hdListener) {
        this.hdListener = hdListener;
    }

    public void setSelectPuzzleListener(PuzzleListener listener) {
        this.puzzleListener = listener;
    }

    public void setRatioListener(RatioListener listener) {
        this.ratioListener = listener;
    }

    public void setOnDownloadClickListener(DownloadListener2 listener) {
        this.downloadListener = listener;
    }

    public void setOnPrintClickListener(PrintListener listener) {
        this.printListener = listener;
    }

    public void setOnResetClickListener(ResetListener listener) {
        this.resetListener = listener;
    }

    public void setOnLineEditClickListener(LineEditListener listener) {
        this.lineEditListener = listener;
    }

    public void setOnShareClickListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public PaperInfo getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    public void setListener(DeletePageListener listener) {
        this.toolListener = listener;
    }

    public void setBgStr(String bgStr) {
        this.bgStr = bgStr;
    }

    /**
     * Position of the page currently shown in the pager.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Only stores the type; paperInfo is updated separately by changePaperTypeName.
     */
    public void setNowPaperType(int nowPaperType) {
        this.currentPaperType = nowPaperType;
    }

    public boolean isCustomPaper() {
        return paperCustom;
    }

    public void setPaperCustom(boolean paperCustom) {
        this.paperCustom = paperCustom;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * The paper type this bar treats as current, set by paper loading or setNowPaperType.
     */
    public int getLabelType() {
        return currentPaperType;
    }

    public RatioListener getRatioListener() {
        return ratioListener;
    }

    public interface PaperChangeListener {
        /**
         * 纸张尺寸或背景改变
         */
        void onPaperChange(float width, float height, String bgStr);

        /**
         * 当前纸张类型（间隙、连续等）
         */
        void onButtonId(int currentPaperType);
    }
}
