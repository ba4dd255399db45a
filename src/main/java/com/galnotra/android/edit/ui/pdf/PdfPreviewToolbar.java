/*
 * Builds the bottom toolbar of a PDF page preview: it inflates its layout into the given container
 * and routes the rotate, split, delete, reset and edit buttons to callbacks. It also works out the
 * label paper. On construction it creates a normal PaperInfo and reads the printer RFID. It then
 * fills that PaperInfo from an online tag lookup, from the latest locally stored label paper for
 * the device, or from device defaults, and copies its width, height, type and background into the
 * toolbar's fields. setLabelPaperType later recomputes the size for a chosen paper type and
 * reports it through OnLabelSizeUpdateListener. The page list must be set before any button acts,
 * since onClick returns early while it is null or empty.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.data.BitmapPair;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.widget.BottomSelectDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.callback2.DeletePageListener;
import app.callback2.RatioListener;
import app.ocr.PaperEditorLauncher;
import app.bluetooth.impl.BTPrinterManager;
import log.Logger;
import printer.DeviceManager;
import printer.PrinterManager;

public class PdfPreviewToolbar implements View.OnClickListener {
    public static final float MAX_GAP = 99.9F;
    public static final int MAX_HEIGHT = 300;
    public static final int MAX_WIDTH = 350;
    public static final float MIN_GAP = 0.1F;
    public static final int MIN_HEIGHT = 10;
    public static final int MIN_WIDTH = 12;
    public static final int RequestCodeCrop = 1;
    public static final int RequestCodeFilter = 2;
    /**
     * The split button passes this code to startActivityForResult, so the caller's
     * onActivityResult can tell the batch operation result apart.
     */
    public static final int RequestCodeSplit = 3;
    public final ViewGroup container;
    /**
     * A rotate tap counts only if more than this many milliseconds have passed since the last
     * counted tap. For example, after a tap counted at 5000, a tap at 6000 is ignored (difference
     * 1000 is not greater) and a tap at 6001 counts.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1000L;
    public final Activity activity;
    public OnLabelSizeUpdateListener labelSizeListener;
    public PaperInfoLoadListener paperInfoLoadListener;
    public boolean menuNames;
    public LayoutInflater inflater;
    public View toolbarView;
    public EditCallback callback;

    /**
     * Rotation built up by the rotate button, 90 per counted tap and never wrapped, so four taps
     * give 360 rather than 0.
     */
    public int degree = 0;
    public DeletePageListener listener;
    public RatioListener ratioListener;

    /**
     * Set to true after a counted rotation or a confirmed page deletion.
     */
    public boolean edit = false;
    public OnLineEditClickListener onLineEditClickListener;
    public boolean cachePaperFlag = false;

    /**
     *  标签或纸张宽
     */
    public float labelWidth = 0.0F;
    /**
     *  标签或纸张高
     */
    public float labelHeight = 0.0F;

    /**
     *  打印机纸张高度
     */
    public float printerPaperHeight = 0.0F;

    /**
     * 背景模板
     */
    public String bgStr = "";

    /**
     * 是否为自定义标签
     */
    public boolean paperCustom = true;
    public boolean continuousPaper;
    /**
     * Last type passed to setLabelPaperType; the size logic itself reads nowPaperType and the type
     * argument.
     */
    public int paperType;

    /**
     * Current paper type: taken from paperInfo when it loads, replaced by a pick in the paper type
     * dialog, and written back to paperInfo by changePaperTypeName.
     */
    public int nowPaperType;
    public PaperChangeListener paperChangeListener;

    /**
     * Choices offered by showPaperTypeDialog; it starts empty and the dialog lists whatever it
     * holds at the time.
     */
    public List<PaperType> paperTypes = new ArrayList<>();

    /**
     * Pages being previewed; null until setPageList or setRatioPageList is called.
     */
    public List<BitmapPair> pageList;

    public PaperInfo paperInfo;

    /**
     * 文件类型
     */
    public String fileType;

    public OnResetClickListener onResetClickListener;
    /**
     * Page heights scaled to the label width for continuous paper, one entry per page in page
     * order.
     */
    public List<Integer> heights;

    public long lastClickTime = 0L;

    public PdfPreviewToolbar(ViewGroup container, Activity activity, OnLabelSizeUpdateListener labelSizeListener, PaperInfoLoadListener paperInfoLoadListener) {
        this.container = container;
        this.activity = activity;
        this.labelSizeListener = labelSizeListener;
        this.paperInfoLoadListener = paperInfoLoadListener;
        initView();
    }

    /**
     * Copies nowPaperType into paperInfo, so paperInfo must already be set.
     */
    public void changePaperTypeName() {
        paperInfo.setPaperType(nowPaperType);
    }

    public String getBgStr() {
        return bgStr;
    }

    public int getDegree() {
        return degree;
    }

    public List<Integer> getHeights() {
        // Returns a new empty list while heights is unset, so callers can iterate safely; anything
        // added to that list is not kept.
        return heights == null ? new ArrayList<>() : heights;
    }

    public float getLabelGap() {
        return paperInfo.getGap();
    }

    /**
     * Before returning, pushes the current width and height to paperChangeListener with an empty
     * background; labelHeight() returns the same value without notifying.
     */
    public float getLabelHeight() {
        notifyPaperChange("");
        Logger.d("labelHeight:" + labelHeight);
        return labelHeight;
    }

    public String getLabelName() {
        return paperInfo.getLabelName();
    }

    public int getLabelType() {
        return nowPaperType;
    }

    /**
     * Like getLabelHeight, this notifies paperChangeListener with an empty background each time it
     * is read; labelWidth() does not.
     */
    public float getLabelWidth() {
        notifyPaperChange("");
        Logger.d("labelWidth:" + labelWidth);
        return labelWidth;
    }

    /**
     * Returns {height, width} of the tallest page, skipping null entries. Because the test is
     * strictly greater, the first page wins a tie: pages 100x200, 150x300 and 120x300 (width x
     * height) give {300, 150}. A null or empty list gives {0, 0}.
     */
    public int[] getMaxBitmapHeight(List<BitmapPair> pdfBitmapPairs) {
        if (pdfBitmapPairs == null || pdfBitmapPairs.isEmpty()) {
            return new int[]{0, 0};
        }
        int maxHeight = 0;
        int correspondingWidth = 0;
        for (BitmapPair pair : pdfBitmapPairs) {
            if (pair != null) {
                int height = pair.getCurrentBitmap().getHeight();
                int width = pair.getCurrentBitmap().getWidth();
                if (height > maxHeight) {
                    maxHeight = height;
                    correspondingWidth = width;
                }
            }
        }
        return new int[]{maxHeight, correspondingWidth};
    }

    public List<BitmapPair> getPageList() {
        return pageList;
    }

    public PaperInfo getPaperInfo() {
        return paperInfo;
    }

    public RatioListener getRatioListener() {
        return ratioListener;
    }

    /**
     * Scales each page to the given width while keeping its aspect ratio. For example, a 800x1200
     * bitmap at labelWidth 50 gives ratio 1.5 and a height of 75. A null bitmap or a zero side
     * adds 0 instead of being skipped, so index i still matches page i. The list itself must not
     * be null.
     */
    public List<Integer> getScaledHeights(List<BitmapPair> imagePathList, int labelWidth) {
        List<Integer> scaledHeights = new ArrayList<>();
        for (BitmapPair pageInfo : imagePathList) {
            Bitmap bitmap = pageInfo.getCurrentBitmap(); // 获取当前 Bitmap
            if (bitmap == null) {
                scaledHeights.add(0);
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > 0 && height > 0) {
                    float scaleRatio = (float) height / width;
                    int scaledHeight = Math.round(labelWidth * scaleRatio);
                    scaledHeights.add(scaledHeight);
                } else {
                    scaledHeights.add(0);
                }
            }
        }
        return scaledHeights;
    }

    public boolean isCachePaperFlag() {
        return cachePaperFlag;
    }

    public boolean isContinuousPaper() {
        return continuousPaper;
    }

    public boolean isCustomPaper() {
        return paperCustom;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isGap() {
        // Compares against type() of a fresh PaperTypeGap, so the result depends only on
        // nowPaperType.
        return nowPaperType == new PaperTypeGap().type();
    }

    public float labelHeight() {
        Logger.d("labelHeight:" + labelHeight);
        return labelHeight;
    }

    public float labelWidth() {
        Logger.d("labelWidth:" + labelWidth);
        return labelWidth;
    }

    /**
     * The listener gets the toolbar's current labelWidth and labelHeight; bg is passed through
     * unchanged.
     */
    public void notifyPaperChange(String bg) {
        if (paperChangeListener != null) {
            Logger.d("改变pdf纸张：width：" + labelWidth + " " + "height:" + labelHeight + " bg:" + bg);
            paperChangeListener.onPaperChange(labelWidth, labelHeight, bg);
        }
    }

    @Override
    public void onClick(View v) {
        // With no pages there is nothing to rotate, split or delete, so every button, reset and
        // edit included, does nothing.
        if (isPageListEmpty()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.line_rotate) {
            // Debounce: the degree changes only when the gap since the last counted tap exceeds
            // DOUBLE_CLICK_INTERVAL_MS, so a quick double tap rotates once.
            long currentTime = System.currentTimeMillis(); // 当前时间
            if (currentTime - lastClickTime > DOUBLE_CLICK_INTERVAL_MS) { // 检查是否在连击间隔内
                lastClickTime = currentTime;
                degree += 90;
                if (ratioListener != null) {
                    ratioListener.onRatio(degree);
                }
                // Marks the preview as edited even when no ratio listener is set.
                setEdit(true);
                UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Rotate);
            }
        } else if (id == R.id.line_split) {
            // 拆分
            Intent intent = new Intent(activity, PDFBatchOperationActivity.class);
            // Each page's current bitmap goes into the bundle under "pdf_bitmap_key" plus its
            // index, and the count goes under "pdf_bitmap_size", so the receiving activity reads
            // keys 0 to size minus 1.
            Logger.d("pageList:" + pageList.size());
            intent.putExtra("pdf_bitmap_size", pageList.size());
            Bundle bundle = new Bundle();
            for (int i = 0; i < pageList.size(); i++) {
                // 使用 Bundle 传递 PDF Bitmap
                bundle.putBinder("pdf_bitmap_key" + i, new BitmapBinder(pageList.get(i).getCurrentBitmap()));
            }
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, RequestCodeSplit); // 发送intent
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Split);
        } else if (id == R.id.line_delete) {
            // Only opens the confirmation; the deletion itself runs in the dialog's confirm
            // handler.
            showDeleteConfirmDialog();
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Delete);
        } else if (id == R.id.line_print) {
            Logger.d("labelWidth:" + labelWidth, "labelHeight:" + labelHeight);
        } else if (id == R.id.line_reset) {
            // Reset and edit are handed to their listeners and do nothing when no listener is set.
            if (onResetClickListener != null)
                onResetClickListener.onResetClicked();
        } else if (id == R.id.line_edit) {
            if (onLineEditClickListener != null)
                onLineEditClickListener.onLineEditClick(v);
        }
    }

    public void resetDegree() {
        getDegree();
    }

    public void setBgStr(String bgStr) {
        this.bgStr = bgStr;
    }

    public void setCachePaperFlag(boolean cachePaperFlag) {
        this.cachePaperFlag = cachePaperFlag;
    }

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    public void setContinuousPaper(boolean continuousPaper) {
        this.continuousPaper = continuousPaper;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHeights(List<Integer> heights) {
        this.heights = heights;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    /**
     * Picks the width first. If encrypted paper is usable, width and height come from the
     * printer's reported paper. Otherwise the width comes from paperInfo or the device default,
     * and printerPaperHeight is set to 0 to mark that no printer height exists.
     */
    public void setLabelPaperType(int type, int currentPageModel) {
        paperType = type;
        Devices devices = DeviceManager.getInstance(activity).getDevices();
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        if (canUseEncryptedPaper(printerInfo, devices)) {
            labelWidth = printerInfo.getPaperWidth();
            printerPaperHeight = printerInfo.getPaperHeight();
            labelHeight = printerPaperHeight;
        } else {
            labelWidth = getPaperWidthOrDefault();
            printerPaperHeight = 0;
        }

        // Gap paper is chosen when either the new type or the current nowPaperType is gap. Its
        // height is replaced by the paper length only if the printer supplied none.
        if (type == (new PaperTypeGap().getType()) || nowPaperType == (new PaperTypeGap().type())) {
            if (printerPaperHeight == 0) {
                labelHeight = getPaperLengthOrDefault();
            }
        } else if (type == (new PaperTypeContinuous().getType())) {
            // Continuous paper takes its height from the page shown: the width is truncated to int
            // (50.8 becomes 50), and a 1000x2000 page then gives 100. This branch needs pageList
            // to be set.
            heights = getScaledHeights(pageList, (int) labelWidth);
            if (type == (new PaperTypeContinuous().getType())) {
                // An index beyond the scaled list leaves labelHeight at its previous value.
                if (heights.size() > currentPageModel) {
                    labelHeight = heights.get(currentPageModel);
                }
            }
        } else if (printerPaperHeight == 0) {
            labelHeight = getPaperLengthOrDefault();
        }
        // Reported in every case, including when the height stayed unchanged.
        updateLabelSizeText(labelWidth, labelHeight, type);
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setListener(DeletePageListener listener) {
        this.listener = listener;
    }

    public void setNowPaperType(int nowPaperType) {
        this.nowPaperType = nowPaperType;
    }

    public void setOnLineEditClickListener(OnLineEditClickListener listener) {
        this.onLineEditClickListener = listener;
    }

    public void setOnResetClickListener(OnResetClickListener onResetClickListener) {
        this.onResetClickListener = onResetClickListener;
    }

    /**
     * Unlike setRatioPageList, this also re-announces nowPaperType through onButtonId so the
     * listener can reselect its paper type button.
     */
    public void setPageList(List<BitmapPair> pdfBitmapPairs) {
        this.pageList = pdfBitmapPairs;
        updateDeleteButtonVisibility();
        if (paperChangeListener != null) {
            paperChangeListener.onButtonId(nowPaperType);
        }
    }

    public void setPaperChangeListener(PaperChangeListener paperChangeListener) {
        this.paperChangeListener = paperChangeListener;
    }

    public void setPaperCustom(boolean paperCustom) {
        this.paperCustom = paperCustom;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    public void setRatioListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    public void setRatioPageList(List<BitmapPair> pageList) {
        this.pageList = pageList;
        updateDeleteButtonVisibility();
    }

    public void updateLabelSizeText(float labelWidth, float labelHeight, int paperType) {
        if (labelSizeListener != null) {
            labelSizeListener.onLabelSizeUpdated(labelWidth, labelHeight, paperType);
        }
    }

    /**
     * Hides delete when exactly one page is left, so the last page cannot be removed. With zero
     * pages it stays visible, but onClick ignores it.
     */
    public final void updateDeleteButtonVisibility() {
        if (pageList.size() == 1) {
            toolbarView.findViewById(R.id.line_delete).setVisibility(View.GONE);
        } else {
            toolbarView.findViewById(R.id.line_delete).setVisibility(View.VISIBLE);
        }
    }

    public final void showDeleteConfirmDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_preview_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(activity.getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true);
        builder.setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Order matters: edit is flagged and onRotate is called before the page is
                // deleted. The button visibility is refreshed last so it reads the page list as
                // the delete listener left it.
                Logger.d(activity.getString(com.talranex.resources.R.string.str_del_page_message));
                setEdit(true);
                if (callback != null) {
                    callback.onRotate();
                }
                listener.onDeletePage();
                updateDeleteButtonVisibility();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        }).show();
    }

    /**
     * Moves the cursor to the end of the new text; for 120 the selection is placed at index 3.
     */
    public final void setEditTextValue(EditText editText, int value) {
        editText.setText(String.valueOf(value));
        editText.setSelection(String.valueOf(value).length());
    }

    public final float getPaperWidthOrDefault() {
        // Uses paperInfo when it exists, otherwise the connected device's default width.
        return paperInfo != null ? paperInfo.getPaperWidth() : DeviceManager.getInstance(activity).getDevices().getDefaultWidth();
    }

    /**
     * Binding also starts paper loading, so loading begins while the constructor runs.
     */
    public final void bindClickListeners() {
        toolbarView.findViewById(R.id.line_rotate).setOnClickListener(this); // 旋转
        toolbarView.findViewById(R.id.line_split).setOnClickListener(this);  // 拆分
        toolbarView.findViewById(R.id.line_delete).setOnClickListener(this); // 删除
        toolbarView.findViewById(R.id.line_print).setOnClickListener(this);
        toolbarView.findViewById(R.id.line_edit).setOnClickListener(this);
        toolbarView.findViewById(R.id.line_reset).setOnClickListener(this);
        loadRfidPaperInfo();
    }

    public final void loadRfidPaperInfo() {
        // Starts from a normal PaperInfo before the asynchronous read, so each fallback path has
        // an object to fill. The activity must be a BaseActivity, because the loading dialog is
        // shown and dismissed through it.
        paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        ((BaseActivity) activity).showMessageDialog(activity.getString(com.talranex.resources.R.string.loading));
        PaperEditorLauncher.getInstance().getRFID(activity, new PaperEditorLauncher.RfidReadCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity) activity).dismissMessageDialog();
                String rfid = getPrinterRfid();
                // The online tag lookup is used only when the device encrypts paper, an RFID was
                // read and the Bluetooth printer is connected. In every other case the locally
                // stored paper is used.
                if (isDevicePaperEncrypt() && !StringUtils.isEmpty(rfid) && BTPrinterManager.getInstance().isConnect()) {
                    loadTagPaperInfoOnline(rfid);
                } else {
                    loadLatestLabelPaper();
                }
            }

            @Override
            public void onError(int errorCode) {
                ((BaseActivity) activity).dismissMessageDialog();
                // 处理 RFID 读取失败
                loadLatestLabelPaper();
            }

            @Override
            public void onComplete() {
                ((BaseActivity) activity).dismissMessageDialog();
            }
        });
    }

    public final void loadTagPaperInfoOnline(String rfid) {
        // A null result or an error falls back to the local label paper, so loading ends with
        // paperInfo filled either way.
        PaperEditorLauncher.getInstance().getTagPaperInfoFormOnline(rfid, new PaperEditorLauncher.OnlinePaperCallback() {
            @Override
            public void onSuccess(LabelPaperListItem data) {
                if (data != null) {
                    paperInfo.conversionTagData(data);
                    Template tag = paperInfo.generateAndInitTemplate(paperInfo, data.getImage());
                    paperInfo.setTemplate(tag);
                    applyPaperInfo(paperInfo);
                } else {
                    loadLatestLabelPaper();
                }
            }

            @Override
            public void onError() {
                loadLatestLabelPaper();
            }
        });
    }

    /**
     * Copies paperInfo into the toolbar. The background is the first URL in the list, or empty
     * when there is none. Width and length are truncated to int. For horizontal paper they are
     * swapped: width 40 and length 30 become width 30 and height 40. The load listener is called
     * last, after every field is set.
     */
    public final void applyPaperInfo(PaperInfo paperInfo) {
        setPaperInfo(paperInfo);
        List<String> values = paperInfo.getPaperBg();
        String bgUrl = "";
        if (values != null && !values.isEmpty()) {
            bgUrl = values.get(0);
        }
        setBgStr(bgUrl);
        setNowPaperType(paperInfo.getPaperType());
        int labelWidth = (int) paperInfo.getPaperWidth();
        int labelHeight = (int) paperInfo.getPaperLength();
        if (paperInfo.isHorizontalDirection()) {
            int temp = labelHeight;
            labelHeight = labelWidth;
            labelWidth = temp;
        }
        setLabelWidth(labelWidth);
        setLabelHeight(labelHeight);
        // Writes back the type just read from paperInfo, so paperInfo and nowPaperType agree.
        changePaperTypeName();
        if (paperInfoLoadListener != null) {
            paperInfoLoadListener.onPaperInfoLoaded();
        }
    }

    public final void showPaperTypeDialog() {
        // Marks as selected only the choice whose type matches paperInfo's current type, and
        // clears all the others.
        int paperType = paperInfo.getPaperType();
        for (int i = 0; i < paperTypes.size(); i++) {
            PaperType paperType1 = paperTypes.get(i);
            paperType1.setSelected(false);
            if (paperType1.getType() == paperType) {
                paperType1.setSelected(true);
            }
        }
        BottomSelectDialog dialog = new BottomSelectDialog<>(activity, paperTypes);
        dialog.setItemListener(new BottomSelectDialog.OnClickItemListener() {
            @Override
            public void onClick(int position) {
                // The gap is adjusted and the type written back before paperChangeListener hears
                // of the change, so it sees consistent paper data. This handler calls
                // paperChangeListener without a null check, so that listener must be set before
                // the dialog is used.
                nowPaperType = paperTypes.get(position).getType();
                //设置触发按钮
                paperChangeListener.onButtonId(nowPaperType);
                adjustGapForPaper();
                changePaperTypeName();
                notifyPaperChange(bgStr);
            }
        });
        dialog.show();
    }

    public final boolean isPageListEmpty() {
        return pageList == null || pageList.size() == 0;
    }

    public final void adjustGapForPaper() {
        // Continuous paper has no gap, so it is set to 0. For other types the device default gap
        // is filled in only when the gap is 0, so a gap that is already set is kept.
        if (nowPaperType == new PaperTypeContinuous().type()) {
            paperInfo.setGap(0.0F);
        } else if (paperInfo.getGap() == 0.0F) {
            paperInfo.setGap(DeviceManager.getInstance(activity).getDevices().getGap());
        }
    }


    public final void initView() {
        // Inflates with the application context and no parent, so the root's layout parameters
        // from the XML are not applied. Listeners are bound before the view is added to the
        // container.
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        toolbarView = inflater.inflate(R.layout.item_pdf_preview_bottom, null);
        bindClickListeners();
        container.addView(toolbarView);
    }

    public final float getPaperLengthOrDefault() {
        // Uses paperInfo when it exists, otherwise the connected device's default length.
        return paperInfo != null ? paperInfo.getPaperLength() : DeviceManager.getInstance(activity).getDevices().getDefaultLength();
    }

    public final boolean isDevicePaperEncrypt() {
        return DeviceManager.getInstance(activity).getDevices().isPaperEncrypt();
    }

    public final String getPrinterRfid() {
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        if (printerInfo != null) {
            return printerInfo.getRfid();
        }
        return null;
    }

    /**
     * All four conditions must hold. A null printerInfo stops the check before getRfid is called,
     * but devices must not be null.
     */
    public final boolean canUseEncryptedPaper(PrinterInfo printerInfo, Devices devices) {
        return printerInfo != null
                && devices.isPaperEncrypt()
                && !StringUtils.isEmpty(printerInfo.getRfid())
                && BTPrinterManager.getInstance().isConnect();
    }

    /**
     * Uses the newest stored label paper whose model type contains this device's name. When there
     * is none, it builds paperInfo and its template from the device defaults.
     */
    public final void loadLatestLabelPaper() {
        LabelPaperListItem localData = LabelPaperDB.getInstance(activity).labelPaperDB()
                .getLatestItemContainingModelType(DeviceManager.getInstance(activity).getDevices().getDevicesName());
        if (localData != null) {
            paperInfo.conversionTagData(localData);
            Template template = paperInfo.generateAndInitTemplate(paperInfo, localData.getImage());
            paperInfo.setTemplate(template);
        } else {
            Devices devices = DeviceManager.getInstance(activity).getDevices();
            paperInfo.conversionDevices(devices);
            Template template = paperInfo.buildTemplate(devices, paperInfo);
            paperInfo.setTemplate(template);
        }
        nowPaperType = paperInfo.getPaperType();
        // A negative type is treated as unset and replaced by the device's default paper type,
        // which is also saved into paperInfo before it is applied.
        if (nowPaperType < 0) {
            DeviceManager instance = DeviceManager.getInstance(activity);
            Devices devices = instance.getDevices();
            PaperType paperType = devices.getDefaultPaperType();
            nowPaperType = paperType.getType(); // 默认纸张类型
            paperInfo.setPaperType(nowPaperType);
        }
        applyPaperInfo(paperInfo);
    }

    /**
     * Besides content edits, onRotate is also called here when a page deletion is confirmed.
     */
    public interface EditCallback {
        void onContentEdit(String content);

        void onRotate();
    }

    /**
     * Receives the width, height and type computed by setLabelPaperType.
     */
    public interface OnLabelSizeUpdateListener {
        void onLabelSizeUpdated(float labelWidth, float labelHeight, int paperType);
    }
    public interface OnLineEditClickListener {
        void onLineEditClick(View view);
    }

    public interface OnResetClickListener {
        void onResetClicked();
    }

    public interface PaperChangeListener {
        /**
         * @param width 纸张宽度
         * @param height 纸张高度
         * @param bg 模板
         */
        void onPaperChange(float width, float height, String bg);

        /**
         * 更新纸张类型
         *
         * @param paperType 纸张类型
         */
        void onButtonId(int paperType);
    }

    /**
     * Called once paperInfo has been fully applied to the toolbar's fields, whichever loading path
     * supplied it.
     */
    public interface PaperInfoLoadListener {
        void onPaperInfoLoaded();
    }

}
