/*
 * Builds the bottom bar of a PDF preview screen and keeps the label paper state behind it. The
 * constructor inflates the layout into the container, makes this object the click listener of the
 * reset, direction and text-size buttons, and starts paper loading at once. Loading shows a dialog
 * and requests an RFID read. When the device uses encrypted paper, the printer reports a non-empty
 * RFID and the Bluetooth printer is connected, paper data is fetched online. Otherwise, or on any
 * failure, the latest saved paper for the device name or the device defaults are used. Each of
 * these paths ends in applyPaperInfo, which writes size, background and type into the shared
 * fields and then notifies PaperInfoLoadListener.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talranex.app.common.R;
import com.talranex.data.TxtContentBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.callback2.DeletePageListener;
import app.callback2.RatioListener;
import app.bluetooth.impl.BTPrinterManager;
import log.Logger;
import app.ocr.PaperEditorLauncher;
import printer.DeviceManager;
import printer.PrinterManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * PDF预览页面底部栏管理类
 * 负责处理纸张信息设置、尺寸调整、方向设置等功能
 */
public class PreviewBottomBar implements View.OnClickListener {

    // 根视图容器
    public final ViewGroup container;

    // Activity上下文
    public final Activity activity;

    // 底部栏根视图
    public View bottomBarView;

    // 布局加载器
    public LayoutInflater layoutInflater;

    // 方向设置按钮
    public LinearLayout lineDirection;

    // 文字大小设置按钮
    public LinearLayout textSizeButton;

    // 方向图标
    public AppCompatImageView directionIcon;

    // 方向文本
    public TextView directionLabel;

    // 页面数据列表
    public List<TxtContentBean> dataList;

    // 可用纸张类型列表
    public List<PaperType> paperTypeList;

    // 纸张信息
    public PaperInfo paperInfo;

    // 是否为编辑模式
    public boolean isEditMode = false;

    // 纸张变化监听器
    public PaperChangeListener paperChangeListener;

    // 底部工具栏操作监听器
    public com.galnotra.android.edit.ui.pdf.PreviewBottomBar.ToolbarActionListener toolbarActionListener;

    // 删除页面监听器
    public DeletePageListener deletePageListener;

    // 纸张信息加载监听器
    public PaperInfoLoadListener paperInfoLoadListener;

    // 尺寸比例监听器
    public RatioListener ratioListener;

    // 标签尺寸更新监听器
    public PdfPreviewToolbar.OnLabelSizeUpdateListener onLabelSizeUpdateListener;

    // 文件类型
    public String fileType;

    // 是否使用缓存纸张
    public boolean isUseCachePaper = false;

    // 标签宽度
    public float labelWidth = 0.0F;

    // 标签高度
    public float labelHeight = 0.0F;

    // 纸张高度
    public float paperHeight = 0.0F;

    // 背景字符串
    public String background = "";

    // 是否为自定义纸张
    public boolean isCustomPaper = true;

    // 旋转角度
    public int rotationAngle = 0;

    // 是否为连续纸张
    public boolean isContinuousPaper;

    // 当前纸张类型
    public int currentPaperType = -1;

    // 最后更新时间
    public long lastUpdateTime = 0L;

    public static final long DEBOUNCE_DELAY = 1000L;

    /**
     * 纸张变化监听器接口
     */
    public interface PaperChangeListener {
        /**
         * Called by notifyPaperChange with the current labelWidth and labelHeight; getLabelWidth
         * and getLabelHeight pass an empty background.
         */
        void onPaperChange(float width, float height, String background);

        /**
         * Receives currentPaperType from setButtonId, which is still -1 if no paper has been
         * applied yet.
         */
        void onButtonId(int paperType);
    }

    /**
     * 底部工具栏操作监听器接口
     */
    public interface ToolbarActionListener {
        /**
         * Invoked from onClick for the reset button, only while the page list is non-empty.
         */
        void onResetClicked();

        /**
         * Receives the direction label and icon views found in bindViews, not copies.
         */
        void onDirectionClicked(TextView directionLabel, AppCompatImageView directionIcon);

        /**
         * Receives the text-size button view found in bindViews.
         */
        void onTextSize(LinearLayout textSizeButton);
    }

    /**
     * 纸张信息加载监听器接口
     */
    public interface PaperInfoLoadListener {
        /**
         * Called last in applyPaperInfo, after size, background, type and direction-button
         * visibility are set.
         */
        void onPaperInfoLoaded();
    }

    /**
     * 构造函数
     *
     * @param container              根视图容器
     * @param context                Activity上下文
     * @param labelSizeListener      标签尺寸更新监听器
     * @param paperInfoLoadListener  纸张信息加载监听器
     */
    public PreviewBottomBar(ViewGroup container,
                            Activity context,
                            PdfPreviewToolbar.OnLabelSizeUpdateListener labelSizeListener,
                            PaperInfoLoadListener paperInfoLoadListener) {
        this.container = container;
        this.activity = context;
        this.onLabelSizeUpdateListener = labelSizeListener;
        // Both constructor listeners are assigned before initLayout, because initLayout starts
        // paper loading, which can end in applyPaperInfo and updateLabelSizeText.
        this.paperInfoLoadListener = paperInfoLoadListener;
        initLayout();
    }

    /**
     * 设置底部工具栏操作监听器
     *
     * @param listener 操作监听器
     */
    public void setOnResetClickListener(ToolbarActionListener listener) {
        // The listener stored here handles all three buttons in onClick: reset, direction and text
        // size.
        this.toolbarActionListener = listener;
    }

    /**
     * 设置删除页面监听器
     *
     * @param listener 删除页面监听器
     */
    public void setListener(DeletePageListener listener) {
        this.deletePageListener = listener;
    }

    /**
     * 设置尺寸比例监听器
     *
     * @param listener 尺寸比例监听器
     */
    public void setRatioListener(RatioListener listener) {
        this.ratioListener = listener;
    }

    /**
     * 设置纸张变化监听器
     *
     * @param listener 纸张变化监听器
     */
    public void setPaperChangeListener(PaperChangeListener listener) {
        this.paperChangeListener = listener;
    }

    /**
     * 设置文件类型
     *
     * @param fileType 文件类型
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 设置页面数据列表
     *
     * @param dataList 页面数据列表
     */
    public void setDataList(List<TxtContentBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 设置页面数据列表
     *
     * @param dataList 页面数据列表
     */
    public void setPageList(List<TxtContentBean> dataList) {
        // Writes the same field as setDataList. A null or empty list makes onClick ignore every
        // button press.
        this.dataList = dataList;
    }

    /**
     * 设置纸张信息
     *
     * @param paperInfo 纸张信息
     */
    public void setPaperInfo(PaperInfo paperInfo) {
        // getLabelName, getLabelGap and changePaperTypeName dereference this object directly, so
        // it must be non-null when they run.
        this.paperInfo = paperInfo;
    }

    /**
     * 设置编辑模式
     *
     * @param isEditMode 是否为编辑模式
     */
    public void setEdit(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * 是否为编辑模式
     *
     * @return 是否为编辑模式
     */
    public boolean isEdit() {
        return this.isEditMode;
    }

    /**
     * 设置标签宽度
     *
     * @param width 标签宽度
     */
    public void setLabelWidth(int width) {
        // Stored as float. applyPaperInfo passes values already truncated to int.
        this.labelWidth = (float) width;
    }

    /**
     * 设置标签高度
     *
     * @param height 标签高度
     */
    public void setLabelHeight(int height) {
        this.labelHeight = (float) height;
    }

    /**
     * 设置背景字符串
     *
     * @param background 背景字符串
     */
    public void setBgStr(String background) {
        this.background = background;
    }

    /**
     * 设置当前纸张类型
     *
     * @param paperType 纸张类型
     */
    public void setNowPaperType(int paperType) {
        this.currentPaperType = paperType;
    }

    /**
     * 获取标签类型
     *
     * @return 标签类型
     */
    public int getLabelType() {
        // A positive type is returned as is. Zero or the initial -1 falls back to the continuous
        // type; for example, -1 yields new PaperTypeContinuous().getType().
        if (this.currentPaperType > 0) {
            return this.currentPaperType;
        } else {
            PaperTypeContinuous continuousType = new PaperTypeContinuous();
            return continuousType.getType();
        }
    }

    /**
     * 获取标签名称
     *
     * @return 标签名称
     */
    public String getLabelName() {
        // Requires paperInfo to be non-null. loadRfidPaper assigns it during construction.
        return this.paperInfo.getLabelName();
    }

    /**
     * 获取标签间隙
     *
     * @return 标签间隙
     */
    public float getLabelGap() {
        return this.paperInfo.getGap();
    }

    /**
     * 获取纸张信息
     *
     * @return 纸张信息
     */
    public PaperInfo getPaperInfo() {
        return this.paperInfo;
    }

    /**
     * 获取页面数据列表
     *
     * @return 页面数据列表
     */
    public List<TxtContentBean> getPageList() {
        return this.dataList;
    }

    /**
     * 获取方向设置按钮
     *
     * @return 方向设置按钮
     */
    public LinearLayout getLineDirection() {
        return this.lineDirection;
    }

    /**
     * 获取当前旋转角度
     *
     * @return 旋转角度
     */
    public int getDegree() {
        return this.rotationAngle;
    }

    /**
     * 设置旋转角度
     *
     * @param degree 旋转角度
     */
    public void setDegree(int degree) {
        this.rotationAngle = degree;
    }

    /**
     * 重置旋转角度
     */
    public void resetDegree() {
        int currentDegree = this.getDegree();
    }

    /**
     * 通知纸张变化
     *
     * @param background 背景字符串
     */
    public void notifyPaperChange(String background) {
        // Nothing is logged or sent when no paperChangeListener has been set.
        if (this.paperChangeListener != null) {
            Logger.d("改变pdf纸张：width：" + this.labelWidth + " height:" + this.labelHeight + " bg:" + background);
            this.paperChangeListener.onPaperChange(this.labelWidth, this.labelHeight, background);
        }
    }

    /**
     * 改变纸张类型名称
     */
    public void changePaperTypeName() {
        // Copies the type into paperInfo; the type may come from setNowPaperType or
        // loadLatestPaperInfo.
        this.paperInfo.setPaperType(this.currentPaperType);
    }

    /**
     * 是否使用缓存纸张
     *
     * @return 是否使用缓存纸张
     */
    public boolean isCachePaperFlag() {
        return isUseCachePaper;
    }

    /**
     * 设置缓存纸张标志
     *
     * @param cachePaperFlag 是否使用缓存纸张
     */
    public void setCachePaperFlag(boolean cachePaperFlag) {
        this.isUseCachePaper = cachePaperFlag;
    }

    /**
     * 设置尺寸、类型名称、类型值
     *
     * @param paperType 纸张类型
     */
    public void setLabelPaperType(int paperType) {
        // 从设备信息获取纸张尺寸
        Devices devices = DeviceManager.getInstance(activity).getDevices();
        // Both singletons are read fresh on each call. printerInfo may be null, and
        // isEncryptedPaperReady checks that first.
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        if (isEncryptedPaperReady(printerInfo, devices)) {
            labelWidth = printerInfo.getPaperWidth();
            // paperHeight is cleared on the fallback path, so the zero check below is true there.
            labelHeight = paperHeight = printerInfo.getPaperHeight();
        } else {
            // Without ready encrypted paper, the width comes from paperInfo when present, else
            // from the device default.
            labelWidth = getDefaultWidth();
            paperHeight = 0.0F;
        }

        // 如果高度为0，使用默认长度
        if (this.paperHeight == 0.0F) {
            // Also catches the encrypted path when the printer reports height 0. For example, a 40
            // x 0 printer paper gives labelWidth 40 and labelHeight getDefaultLength().
            labelHeight = getDefaultLength();
        }

        // 更新标签尺寸文本显示
        updateLabelSizeText(labelWidth, labelHeight, paperType);
    }

    /**
     * 隐藏键盘
     *
     * @param view 触发视图
     */
    public final void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; in that case the call does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 将数值写入输入框并把光标移到末尾
     *
     * @param editText 输入框
     * @param value    数值
     */
    public final void setEditTextValue(EditText editText, int value) {
        editText.setText(String.valueOf(value));
        // The cursor goes to the end of the text; for example, value 120 gives text "120" and
        // selection index 3.
        editText.setSelection(String.valueOf(value).length());
    }

    /**
     * 更新标签尺寸显示
     *
     * @param width     宽度
     * @param height    高度
     * @param paperType 纸张类型
     */
    public void updateLabelSizeText(float width, float height, int paperType) {
        // Does nothing when the constructor was given a null size listener.
        if (onLabelSizeUpdateListener != null) {
            onLabelSizeUpdateListener.onLabelSizeUpdated(width, height, paperType);
        }
    }

    /**
     * 获取标签宽度
     *
     * @return 标签宽度
     */
    public float getLabelWidth() {
        // Every read also sends the current size, with an empty background, to
        // paperChangeListener. Use labelWidth() to read the value without notifying.
        notifyPaperChange("");
        Logger.d("labelWidth:" + this.labelWidth);
        return this.labelWidth;
    }

    /**
     * 获取标签高度
     *
     * @return 标签高度
     */
    public float getLabelHeight() {
        // Has the same notify side effect as getLabelWidth. labelHeight() reads without it.
        notifyPaperChange("");
        Logger.d("labelHeight:" + this.labelHeight);
        return this.labelHeight;
    }

    /**
     * 标签宽度（不通知纸张变化）
     *
     * @return 标签宽度
     */
    public float labelWidth() {
        // Only logs; paperChangeListener is not called.
        Logger.d("labelWidth:" + this.labelWidth);
        return this.labelWidth;
    }

    /**
     * 标签高度（不通知纸张变化）
     *
     * @return 标签高度
     */
    public float labelHeight() {
        Logger.d("labelHeight:" + this.labelHeight);
        return this.labelHeight;
    }

    /**
     * 是否为连续纸张
     *
     * @return 是否为连续纸张
     */
    public boolean isContinuousPaper() {
        return this.isContinuousPaper;
    }

    /**
     * 设置是否为连续纸张
     *
     * @param isContinuousPaper 是否为连续纸张
     */
    public void setContinuousPaper(boolean isContinuousPaper) {
        this.isContinuousPaper = isContinuousPaper;
    }

    /**
     * 设置按钮ID
     */
    public void setButtonId() {
        // Sends currentPaperType as stored, which may be -1 or a type that getLabelType would
        // replace.
        if (paperChangeListener != null) {
            paperChangeListener.onButtonId(currentPaperType);
        }
    }

    /**
     * 获取背景字符串
     *
     * @return 背景字符串
     */
    public String getBgStr() {
        return this.background;
    }

    /**
     * 是否为自定义纸张
     *
     * @return 是否为自定义纸张
     */
    public boolean isCustomPaper() {
        return this.isCustomPaper;
    }

    /**
     * 设置是否为自定义纸张
     *
     * @param isCustomPaper 是否为自定义纸张
     */
    public void setPaperCustom(boolean isCustomPaper) {
        this.isCustomPaper = isCustomPaper;
    }

    /**
     * 获取尺寸比例监听器
     *
     * @return 尺寸比例监听器
     */
    public RatioListener getRatioListener() {
        return this.ratioListener;
    }

    @Override
    public void onClick(View v) {
        // Checked before the view id is read, so all three buttons stay inert until a non-empty
        // list is set.
        if (isPageListEmpty()) return;
        int id = v.getId();
        if (id == R.id.line_reset) {
            // 重置
            if (toolbarActionListener != null) {
                toolbarActionListener.onResetClicked();
            }
        } else if (id == R.id.line_direction) {
            // 方向
            if (toolbarActionListener != null) {
                toolbarActionListener.onDirectionClicked(directionLabel, directionIcon);
            }
        } else if (id == R.id.line_text_size) {
            // 文本大小
            if (toolbarActionListener != null) {
                toolbarActionListener.onTextSize(textSizeButton);
            }
        }
    }

    public final boolean isPageListEmpty() {
        // True for both null and a zero-size list.
        return dataList == null || dataList.size() == 0;
    }

    public final float getDefaultLength() {
        // paperInfo takes priority; the device default length is used only while paperInfo is
        // null.
        if (paperInfo != null) return paperInfo.getPaperLength();
        Devices device = DeviceManager.getInstance(activity).getDevices();
        return device.getDefaultLength();
    }

    public final float getDefaultWidth() {
        // The same priority as getDefaultLength: paperInfo first, then the device default width.
        if (paperInfo != null) return paperInfo.getPaperWidth();
        Devices devices = DeviceManager.getInstance(activity).getDevices();
        return devices.getDefaultWidth();
    }

    public final boolean isEncryptedPaperReady(PrinterInfo printerInfo, Devices devices) {
        // All four conditions must hold. && short-circuits, so a null printerInfo is never
        // dereferenced.
        return printerInfo != null && devices.isPaperEncrypt() && !StringUtils.isEmpty(printerInfo.getRfid()) && BTPrinterManager.getInstance().isConnect();
    }

    // 从打印机实时读取 RFID
    public final void loadRfidPaper() {
        // Starts from a normal PaperInfo that the callbacks below fill in place, replacing any
        // paper set earlier.
        paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        ((BaseActivity) activity).showMessageDialog(activity.getString(com.talranex.resources.R.string.loading));
        // Each callback dismisses the loading dialog. onSuccess does not get the RFID as an
        // argument and reads it back from PrinterManager.
        PaperEditorLauncher.getInstance().getRFID(activity, new PaperEditorLauncher.RfidReadCallback() {
            // 读取rfid成功
            @Override
            public void onSuccess() {
                ((BaseActivity) activity).dismissMessageDialog();
                String printerRfid = getPrinterRfid();
                // The same test as isEncryptedPaperReady. A null printer info gives a null RFID,
                // which StringUtils.isEmpty treats as empty.
                if (isPaperEncrypted() && !StringUtils.isEmpty(printerRfid) && BTPrinterManager.getInstance().isConnect()) {
                    fetchTagPaperInfo(printerRfid);
                } else {
                    // Any failed check falls back to the saved or device paper.
                    loadLatestPaperInfo();
                }
            }

            @Override
            public void onError(int code) {
                ((BaseActivity) activity).dismissMessageDialog();
                // A read error also falls back, so the bar still receives paper data.
                loadLatestPaperInfo();
            }

            @Override
            public void onComplete() {
                ((BaseActivity) activity).dismissMessageDialog();
            }
        });
    }

    public final boolean isPaperEncrypted() {
        DeviceManager deviceManager = DeviceManager.getInstance(activity);
        Devices devices = deviceManager.getDevices();
        Boolean isPaperEnc = devices.isPaperEncrypt();
        return isPaperEnc;
    }

    public final void fetchTagPaperInfo(String tagID) {
        // Both a null result and an error fall back to loadLatestPaperInfo.
        PaperEditorLauncher.getInstance().getTagPaperInfoFormOnline(tagID, new PaperEditorLauncher.OnlinePaperCallback() {
            @Override
            public void onSuccess(LabelPaperListItem data) {
                if (data != null) {
                    // Fills the existing paperInfo from the tag data, builds its template from the
                    // tag image, then applies it to the bar.
                    paperInfo.conversionTagData(data);
                    Template template = paperInfo.generateAndInitTemplate(paperInfo, data.getImage());
                    paperInfo.setTemplate(template);
                    applyPaperInfo(paperInfo);
                } else {
                    loadLatestPaperInfo();
                }
            }

            @Override
            public void onError() {
                loadLatestPaperInfo();
            }
        });
    }

    public final String getPrinterRfid() {
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        // Returns null when no printer info is available; callers treat that like an empty RFID.
        if (printerInfo != null) return printerInfo.getRfid();
        return null;
    }

    // 应用纸张信息
    public final void applyPaperInfo(PaperInfo paper) {
        // 更新纸张信息
        setPaperInfo(paper);
        // 初始化更新背景
        List<String> paperBg = paper.getPaperBg();
        String bg = "";
        // Only the first background is used; a null or empty list leaves the empty string.
        if (paperBg != null && !paperBg.isEmpty()) bg = paperBg.get(0);
        setBgStr(bg);

        // 更新纸张类型
        setNowPaperType(paper.getPaperType());

        // 设置尺寸，横向时宽高互换
        int paperWidth = (int) paper.getPaperWidth();
        // The casts truncate fractions; for example, 50.8 becomes 50.
        int paperLength = (int) paper.getPaperLength();
        boolean horizontalDirection = paper.isHorizontalDirection();
        int width = paperWidth;
        int height = paperLength;
        // Horizontal paper swaps the two: width 40 and length 60 give labelWidth 60 and
        // labelHeight 40.
        if (horizontalDirection) {
            width = paperLength;
            height = paperWidth;
        }
        // These setters neither notify paperChangeListener nor call updateLabelSizeText.
        setLabelWidth(width);
        setLabelHeight(height);
        // 改变纸张类型
        changePaperTypeName();

        // 根据纸张类型设置方向按钮可见性
        if (paper.getPaperType() == (new PaperTypeContinuous()).getType()) {
            // Continuous paper hides the direction button, and every other type shows it. This
            // needs lineDirection to be bound already.
            lineDirection.setVisibility(View.GONE);
        } else {
            lineDirection.setVisibility(View.VISIBLE);
        }
        // Runs only after all fields reflect the new paper.
        if (paperInfoLoadListener != null) paperInfoLoadListener.onPaperInfoLoaded();
    }

    public final void initLayout() {
        // Inflates with the application context from LoggerUtils.getApp(), not the Activity.
        layoutInflater = LayoutInflater.from(LoggerUtils.getApp());
        // With a null root, the layout's root parameters are not applied at inflation; the view is
        // attached by addView afterwards.
        bottomBarView = layoutInflater.inflate(R.layout.item_txt_preview_bottom, null);
        // bindViews runs before addView and already starts paper loading.
        bindViews();
        container.addView(bottomBarView);
    }

    public final void bindViews() {
        // 查找方向图标
        directionIcon = (AppCompatImageView) bottomBarView.findViewById(R.id.img_direction);
        // 查找方向文本
        directionLabel = (TextView) bottomBarView.findViewById(R.id.tv_direction);

        Devices device = DeviceManager.getInstance(activity).getDevices();
        Boolean isOnlyOnePaper = device.isOnlyOnePaper();

        // 设置重置点击监听
        bottomBarView.findViewById(R.id.line_reset).setOnClickListener(PreviewBottomBar.this);

        // 设置方向点击监听
        lineDirection = (LinearLayout) bottomBarView.findViewById(R.id.line_direction);
        // This object is the shared click listener for all three buttons, and onClick tells them
        // apart by id.
        lineDirection.setOnClickListener(PreviewBottomBar.this);

        textSizeButton = (LinearLayout) bottomBarView.findViewById(R.id.line_text_size);
        textSizeButton.setOnClickListener(PreviewBottomBar.this);
        // Called after lineDirection is found, because applyPaperInfo sets that view's visibility.
        loadRfidPaper();
    }

    public final void loadLatestPaperInfo() {
        DeviceManager deviceManager = DeviceManager.getInstance(activity);
        Devices devices = deviceManager.getDevices();
        String modelName = devices.getDevicesName();
        LabelPaperDB db = LabelPaperDB.getInstance(activity);
        // Queries the saved paper database with the device name through
        // getLatestItemContainingModelType; null means no record.
        LabelPaperListItem item = db.labelPaperDB().getLatestItemContainingModelType(modelName);
        if (item == null) {
            // 无已保存的纸张记录，使用设备信息
            paperInfo.conversionDevices(devices);
            // With no saved record, the paper and its template are built from device data.
            Template template = paperInfo.buildTemplate(devices, paperInfo);
            paperInfo.setTemplate(template);
        } else {
            // 使用最近保存的纸张记录
            paperInfo.conversionTagData(item);
            // With a saved record, the template is built from the record's image, as in the online
            // path.
            Template template = paperInfo.generateAndInitTemplate(paperInfo, item.getImage());
            paperInfo.setTemplate(template);
        }
        // 更新当前纸张类型
        currentPaperType = paperInfo.getPaperType();
        // A negative type, for example -1, is replaced with the device's default paper type.
        if (currentPaperType < 0) currentPaperType = devices.getDefaultPaperType().getType();
        // The resolved type is written back to paperInfo, so applyPaperInfo keeps it.
        paperInfo.setPaperType(currentPaperType);
        // Applies the object that was filled in place, so the bar and any listeners see the same
        // instance.
        applyPaperInfo(paperInfo);
    }
}
