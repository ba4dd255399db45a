/*
 * Drives a bottom editing panel for a split-print preview: it inflates the panel into the given
 * parent, lets the user rotate, crop, adjust, lock the aspect ratio and type a target width and
 * height, then scales the bitmap and opens SplitPrintingSegmentActivity. The numbers in the two
 * size boxes are bitmap pixels divided by 8 and rounded up, and they are multiplied by 8 again
 * before resizing. A global-layout listener watches for the soft keyboard; when it closes, the
 * typed sizes are read, pageBitmap is scaled on a worker thread, and the result replaces
 * originalBitmap and goes to PreviewCallback. The host must call setPageList, setCallback and
 * setRatioListener before the user interacts, because pageBitmap, previewCallback and
 * ratioListener are used without null checks.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.callback2.RatioListener;
import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.pdf.PDFCropActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import printer.ActivityStack;
import toast.ToastUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.StringUtils2;

public class SplitPreviewEditor implements View.OnClickListener {

    /**
     * Request code used when launching PDFCropActivity from the crop button; the cropped result
     * returns to the host activity under this code.
     */
    public static final int RequestCodeCrop = 1;
    public static final int RequestCodeFilter = 2;
    public static final int RequestCodeSplit = 3;

    public final Activity activity;
    public final ViewGroup parentView;
    public View bottomView;

    public LayoutInflater layoutInflater;

    /**
     * Bitmap being edited: it starts as the page, is replaced by each keyboard-driven resize, and
     * is the one that crop, adjust and next step use.
     */
    public Bitmap originalBitmap;

    /**
     * Source for every keyboard-driven resize; each resize starts from this bitmap rather than
     * from the last preview, so repeated size changes do not stack scaling on scaling.
     */
    public Bitmap pageBitmap;

    /**
     * Latest scaled bitmap from refreshEditValues, or whatever setPageList or setResizedBitmap
     * last stored.
     */
    public Bitmap resizedPreview;
    public RatioListener ratioListener;
    /**
     * Set to true by the rotate button; the host reads it through isEdit.
     */
    public boolean editing = false;
    public EditText widthEdit, heightEdit;
    /**
     * Cumulative rotation that grows by 90 per rotate tap without wrapping, so every check uses
     * degree % 360; for example, 450 % 360 gives 90.
     */
    public int degree = 0;
    /**
     * Page size in box units (pixels divided by 8, rounded up). The watchers recompute it from
     * pageBitmap, and applyPreviewUpdate recomputes it after each resize; it is the fallback when
     * a box is empty or 0.
     */
    public int currentWidth;  // 当前宽度
    public int currentHeight;  // 当前高度
    public OnDegreeResetListener degreeResetListener;
    /**
     * Last keyboard state seen by layoutListener; rotation is refused while this is true.
     */
    public boolean keyboardShown;
    public ProgressDialog loadingDialog;
    /**
     * Reference size for the ten-times confirmation in the next-step check, set by the host.
     */
    public int originalWidth;
    public int originalHeight;
    public ImageView lockImage;
    public PreviewCallback previewCallback;
    public int currentDegree;


    public OnAdjustClickListener adjustListener;
    public interface OnAdjustClickListener {
        void onAdjustClicked(Bitmap bitmap);
    }
    public void  setOnAdjustClickListener(OnAdjustClickListener listener){
        this.adjustListener = listener;
    }




    public  interface OnPaperChangeListener{
        public void onPaperChange(float w,float h);
    }

    // 文本变化监听器
    public TextWatcher widthWatcher = new TextWatcher() {
        // While the aspect ratio is locked, recomputes the page size from pageBitmap and writes a
        // proportional height, truncated to int; a result of exactly 1 is written as 0. Example:
        // an 800x1200 px page gives 100x150, so typing 40 writes 40 * 1.5 = 60. updatingText is
        // raised around setText so heightWatcher, if attached, ignores the echo. The text must be
        // a plain integer because Integer.parseInt reads it.
        public void afterTextChanged(Editable s) {
            // 检查是否处于自动更新状态，避免循环触发
            if (aspectLocked && !updatingText) {

                String newWidthStr = s.toString();
                int height = pageBitmap.getHeight();
                int width = pageBitmap.getWidth();

                currentHeight = (int) Math.ceil((double)height / 8);
                currentWidth = (int) Math.ceil((double)width / 8);
                if (!StringUtils2.isEmpty(newWidthStr)) {

                    updatingText = true;  // 标记正在更新文本
                    int newWidth = Integer.parseInt(newWidthStr);
                    // 计算相应的高度，保持比例
                    int newHeight = (int) (newWidth * ((float) currentHeight / currentWidth));
                    if (newHeight == 1) {
                        newHeight = 0;
                    }
                    // newHeight is already an int, so the ceil leaves it unchanged.
                    int newaspect = (int) Math.ceil(newHeight);
                    heightEdit.setText(String.valueOf(newaspect));

                    updatingText = false;  // 文本更新完成
                }

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    // 文本变化监听器
    public TextWatcher  heightWatcher  = new TextWatcher() {
        // Mirrors widthWatcher, but computes width = height * currentWidth / currentHeight in
        // float and rounds it up. Example: with 100x150, typing 60 gives 40.0 and writes 40.
        // bindViews attaches only widthWatcher; this watcher becomes attached to heightEdit once
        // updateHeight has run.
        public void afterTextChanged(Editable s) {
            // 检查是否处于自动更新状态，避免循环触发
            if (aspectLocked && !updatingText) {

                String newHeightStr = s.toString();
                int height = pageBitmap.getHeight();
                int width = pageBitmap.getWidth();

                currentHeight = (int) Math.ceil((double)height / 8);
                currentWidth = (int) Math.ceil((double)width / 8);
                if (!StringUtils2.isEmpty(newHeightStr)) {

                    updatingText = true;  // 标记正在更新文本

                    int newHeight = Integer.parseInt(newHeightStr);

                    // 计算相应的宽度，保持比例
                    float newWidth = newHeight * ((float) currentWidth / currentHeight);
                    if (newWidth == 1) {
                        newWidth = 0;
                    }
                    int newaspect = (int) Math.ceil(newWidth);

                    widthEdit.setText(String.valueOf(newaspect));
                    updatingText = false;  // 文本更新完成

                }

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Raised while code writes into the size boxes, so the watchers skip their proportional update
     * and do not trigger each other in a loop.
     */
    public boolean updatingText = false;

    public interface PreviewCallback{
        public  void getPreviewBitMap(Bitmap  bitmap);

        public  void onReset();
    }
    // 定义键盘布局监听器
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Treats the keyboard as shown when the part of the root view below the visible window
        // frame is more than 15% of the root height. Example: a 2000 px root with a visible bottom
        // of 1200 hides 800 px, which is more than 300, so the keyboard counts as shown. Only a
        // change of state acts. After 300 ms the sizes are refreshed, which does work only when
        // the keyboard has closed, and the listener is removed and registered again.
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            bottomView.getWindowVisibleDisplayFrame(r);
            int screenHeight = bottomView.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            boolean isKeyboardShown = keypadHeight > screenHeight * 0.15; // 0.15 是界限值，假设键盘高度超过屏幕15%则认为键盘已显示

            if (isKeyboardShown != keyboardShown) {
                keyboardShown = isKeyboardShown;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 键盘状态改变，更新编辑状态
                        refreshEditValues(keyboardShown);
                        // 重新注册布局监听
                        hideKeyboardAndStopListening();
                    }
                }, 300); // 延迟时间300毫秒
            }
        }
    };

    public interface OnDegreeResetListener {
        void onDegreeReset();
    }

    public void setCallback(PreviewCallback callback){
        previewCallback =callback;
    }


    /**
     * Inflates and attaches the panel at once, so parentView must be usable at construction.
     * hasVip is forwarded to the split screen.
     */
    public SplitPreviewEditor(ViewGroup parentView,  Activity mContext, boolean hasVip) {
        this.parentView = parentView;
        activity = mContext;
        this.hasVip = hasVip;
        inflateBottomView();
    }

    public final void inflateBottomView() {

        // Inflates with the application context and a null root, so the layout's own root layout
        // params are not applied; parentView.addView supplies default ones.
        layoutInflater = LayoutInflater.from(LoggerUtils.getApp());
        bottomView = layoutInflater.inflate(R.layout.item_edit_pdf_preview_bottom, null);
        bindViews();
        parentView.addView(bottomView);
    }



    /**
     * Minimum gap in milliseconds between accepted rotate taps, measured against lastClickTime.
     */
    public static final long clickIntervalMs = 1000; // 旋转按钮的防连点间隔

    /**
     * 关闭加载对话框
     */
    public void dismissMessageDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (null != loadingDialog &&  loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }



    // 键盘收起后根据输入刷新尺寸并重新生成预览
    public final void refreshEditValues(boolean keyboardShown) {
        // Acts only when the keyboard has just closed. The work is posted to the UI thread because
        // it reads the size boxes and shows a dialog.
        if (!keyboardShown) {
            // 创建一个 Runnable，用于更新 UI
            Runnable updateUiRunnable = new Runnable() {
                @Override
                public void run() {
                    // 获取宽度和高度的文本
                    String heightText = heightEdit.getText().toString();
                    String widthText = widthEdit.getText().toString();
                    // 旋转的时候需要判断宽度和高度互换
                    if (degree % 360 == 90 || degree % 360 == 270) {
                        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
                            if (!StringUtils2.isEmpty(heightText)) {
                                editWidth = Integer.parseInt(heightText);
                            }

                            if (editWidth == 0) {
                                editWidth = currentHeight;
                            }
                            if (!StringUtils2.isEmpty(widthText)) {
                                editHeight = Integer.parseInt(widthText);
                            }
                            if (editHeight == 0) {
                                editHeight = currentWidth;
                            }
                        } else {

                            if (!StringUtils2.isEmpty(widthText)) {
                                editWidth = Integer.parseInt(widthText);
                            }

                            if (editWidth == 0) {
                                editWidth = currentWidth;
                            }
                            if (!StringUtils2.isEmpty(heightText)) {
                                editHeight = Integer.parseInt(heightText);
                            }
                            if (editHeight == 0) {
                                editHeight = currentHeight;
                            }
                        }

                    } else {

                        if (!StringUtils2.isEmpty(widthText)) {
                            editWidth = Integer.parseInt(widthText);
                        }

                        if (editWidth == 0) {
                            editWidth = currentWidth;
                        }
                        if (!StringUtils2.isEmpty(heightText)) {
                            editHeight = Integer.parseInt(heightText);
                        }
                        if (editHeight == 0) {
                            editHeight = currentHeight;
                        }
                    }

                    // widthMm and heightMm are read from the boxes as shown, without the rotation
                    // swap, and they drive the actual resize; the same empty-box and zero
                    // fallbacks apply.
                    if (!StringUtils2.isEmpty(widthText)) {
                        widthMm = Integer.parseInt(widthText);
                    }

                    if (widthMm == 0) {
                        widthMm = currentWidth;
                    }
                    if (!StringUtils2.isEmpty(heightText)) {
                        heightMm = Integer.parseInt(heightText);
                    }
                    if (heightMm == 0) {
                        heightMm = currentHeight;
                    }

                    showMessageDialog(com.talranex.resources.R.string.loading);

                    // 使用Executors执行图片大小调整缩放的任务
                    ExecutorService resizeExecutor = Executors.newSingleThreadExecutor();
                    resizeExecutor.submit(() -> {
                        resizePreviewInBackground();
                    });
                    resizeExecutor.shutdown();



                }

                /**
                 * 在后台按输入尺寸缩放预览图
                 */
                public final void resizePreviewInBackground() {

                    // Runs on the worker thread and scales pageBitmap to widthMm * 8 by heightMm *
                    // 8 pixels; for example, 100 x 150 becomes 800 x 1200 px. The sizes are copied
                    // into locals first. If pageBitmap is null, no UI update is posted.
                    Bitmap finalBitmap = pageBitmap;

                    int widthMmValue  =widthMm;
                    int heightMmValue =heightMm;

                    if (finalBitmap != null ) {
                        Bitmap resizedBitmap = BitmapRotateUtil.resizeBitmap(finalBitmap, widthMmValue * 8, heightMmValue * 8);


                        resizedPreview = resizedBitmap;
                        // 切换回主线程更新UI(加载图片预览)
                        activity.runOnUiThread(() -> applyPreviewUpdate());

                    }
                }

                /**
                 * 更新预览并同步当前尺寸
                 */
                public final void applyPreviewUpdate() {

                    // Runs on the UI thread. It makes the scaled bitmap the new originalBitmap and
                    // hands it to previewCallback, which must already be set. It then recomputes
                    // currentWidth and currentHeight from the scaled bitmap, so later zero
                    // fallbacks use the new size, and closes the loading dialog.
                    originalBitmap = resizedPreview;

                    // 调用外部接口方法传递预览图
                    previewCallback.getPreviewBitMap(resizedPreview);
                    int height = resizedPreview.getHeight();
                    int width = resizedPreview.getWidth();

                    currentHeight = (int) Math.ceil((double) height / 8);
                    currentWidth = (int) Math.ceil((double) width / 8);
                    dismissMessageDialog();

                }
            };
            activity.runOnUiThread(updateUiRunnable);
        }
    }


    /**
     * 缩放图片后打开拆分页面
     */
    public final void resizeAndApply(Bitmap bitmap, int widthmm, int heightmm) {

        // Called on the worker thread from resizeBitmapInBackground. It converts millimetres to
        // pixels (for example, 100 x 150 mm becomes 800 x 1200), scales the bitmap, and then opens
        // the split screen on the UI thread with the unscaled millimetre values.
        int widthPx = widthmm * 8;
        int heightPx = heightmm * 8;
        Bitmap resizedBitmap = BitmapRotateUtil.resizeBitmap(bitmap, widthPx, heightPx);

        activity.runOnUiThread(() -> {
            openSplitPrinting(resizedBitmap, widthmm, heightmm);
        });
    }

    /**
     * 在后台缩放图片并打开拆分页面
     */
    public void resizeBitmapInBackground(Bitmap originalBitmap, int Width, int Height) {

        // Shows the loading dialog before handing the scaling to a new single-thread executor; the
        // dialog is not closed here but handed on in openSplitPrinting.
        showMessageDialog(com.talranex.resources.R.string.loading);

        // 使用Executors执行图片大小调整缩放的任务
        ExecutorService resizeExecutor = Executors.newSingleThreadExecutor();
        resizeExecutor.submit(() -> {

            resizeAndApply(originalBitmap, Width, Height);
        });
        resizeExecutor.shutdown();
    }


    /**
     * 打开拆分页面
     */
    public final void openSplitPrinting(Bitmap resizedBitmap, int widthmm, int heightmm) {
        // Hands over dismissMessageDialog as the callback for closing the loading dialog shown by
        // resizeBitmapInBackground.
        SplitPrintingSegmentActivity.entryWithBitmapAndSize(activity, resizedBitmap, widthmm,
                heightmm, hasVip,this::dismissMessageDialog);
    }


    /**
     * Wires the six click targets to onClick, looks up both size boxes, attaches only widthWatcher
     * and starts keyboard detection; it runs once, from inflateBottomView.
     */
    public final void bindViews() {
        bottomView.findViewById(R.id.ratio).setOnClickListener(this);
        bottomView.findViewById(R.id.cut_paper).setOnClickListener(this);
        bottomView.findViewById(R.id.adjust).setOnClickListener(this);
        bottomView.findViewById(R.id.btn_next_step).setOnClickListener(this);

        bottomView.findViewById(R.id.iv_reset).setOnClickListener(this);
        bottomView.findViewById(R.id.constraint_tattooing_lock).setOnClickListener(this);

        widthEdit = bottomView.findViewById(R.id.pdf_picture_width_edt);
        heightEdit = bottomView.findViewById(R.id.pdf_picture_height_edt);

        // 在这里绑定输入监听器
        widthEdit.addTextChangedListener(widthWatcher);

        // 获取对应的ImageView
        lockImage = bottomView.findViewById(R.id.image_lock);

        startListening();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ratio) {// 旋转按钮
            // Rotation is accepted only while the keyboard is hidden; if the keyboard is shown,
            // the tap just hides it. Taps within clickIntervalMs of the last accepted one are
            // ignored, so taps at 0 ms and 800 ms rotate once.
            if (!keyboardShown) {
                long nowTimeMillis = System.currentTimeMillis();
                long durationMillis = nowTimeMillis - lastClickTime;
                if (durationMillis > clickIntervalMs) {
                    // The loading dialog is shown and dismissed within this same call, around the
                    // synchronous ratioListener.onRatio.
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    lastClickTime = nowTimeMillis;

                    degree += 90;
                     ratioListener.onRatio(degree);
                    dismissMessageDialog();
                    setEdit(true);
                    UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Rotate);

                }
            } else {
                hideKeyboard(v);
            }
        } else if (id == R.id.cut_paper) {// 裁剪
            Intent resizeIntent = new Intent(activity, PDFCropActivity.class);
            resizeIntent.putExtra("pdf_bitmap_size", 1);
            Bundle bundle = new Bundle();
            // The bitmap travels as a binder in the extras bundle, and the crop result returns to
            // the activity with RequestCodeCrop.
            bundle.putBinder("pdf_bitmap_key0", new BitmapBinder(originalBitmap));
            resizeIntent.putExtras(bundle);
            activity.startActivityForResult(resizeIntent, RequestCodeCrop);
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Crop);
        } else if (id == R.id.adjust) {
            // 通知外部调整当前图片
            if (adjustListener != null) {
                adjustListener.onAdjustClicked(originalBitmap);
            }
        } else if (id == R.id.btn_next_step) {
            // 首先校验宽度和高度是否都在有效范围之内
            String heightText = heightEdit.getText().toString();
            String widthText = widthEdit.getText().toString();

            // 校验宽度
            if (
                    !validateInput(
                            widthEdit
                            , widthText
                            , 10.0f
                            , 800.0f
                            , activity.getString(com.talranex.resources.R.string.str_width) + activity.getString(com.talranex.resources.R.string.str_range_10_800_mm)
                    )
            ) {

                widthEdit.requestFocus();
                widthEdit.setSelection(widthEdit.getText().length());
                return;
            }

            // 校验高度
            if (
                    !validateInput(
                            heightEdit
                            , heightText
                            , 10.0f
                            , 1000.0f
                            , activity.getString(com.talranex.resources.R.string.str_height) + activity.getString(com.talranex.resources.R.string.str_range_10_1000_mm)
                    )
            ) {
                heightEdit.requestFocus();
                heightEdit.setSelection(heightEdit.getText().length());
                return;
            }

            // 先把当前输入的数据存起来
            int Width = Integer.parseInt(widthText);
            int Height = Integer.parseInt(heightText);

            // 如果输入的高或宽 超过原图高或宽10倍 弹框提示二次确认
            if ( Width > originalWidth * 10 || Height > originalHeight * 10) {

                showResetConfirmDialog();

                return;
            }

            // 开始拆图
            resizeBitmapInBackground(originalBitmap, Width, Height);
        } else if (id == R.id.constraint_tattooing_lock) {// 锁定按钮
            // 切换 aspectLocked 的状态
            aspectLocked = !aspectLocked;
            // 根据 aspectLocked 的状态设置不同的图片
            if (aspectLocked) {
                // The locked state shows icon_lock_off and the unlocked state shows icon_lock_on;
                // the watchers sync the other box only while locked.
                lockImage.setImageResource(com.talranex.resources.R.mipmap.icon_lock_off);

            } else {
                lockImage.setImageResource(com.talranex.resources.R.mipmap.icon_lock_on);

            }

        }
    }


    // 按图片尺寸和旋转角度重置编辑宽高
    public void resetWidthHeight(Bitmap bitmap) {
        // Sets editWidth and editHeight from the bitmap size divided by 8 and rounded up. They are
        // swapped only when the rotation is 90 or 270 and the bitmap is wider than tall. Example:
        // a 1600 x 800 bitmap at degree 90 gives editWidth 100 and editHeight 200; at degree 0 it
        // gives 200 and 100.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (degree % 360 != 90 && degree % 360 != 270) {
            editHeight = (int) Math.ceil((double) height / 8);
            editWidth = (int) Math.ceil((double) width / 8);
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            editWidth = (int) Math.ceil((double) height / 8);
            editHeight = (int) Math.ceil((double) width / 8);
        } else {
            editHeight = (int) Math.ceil((double) height / 8);
            editWidth = (int) Math.ceil((double) width / 8);
        }
    }

    // 注册键盘布局监听
    public void startListening() {
        // Does nothing before bottomView exists.
        if (bottomView != null) {
            bottomView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void stopListening() {
        if (bottomView != null) {
            bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    // 移除并重新注册布局监听
    public void hideKeyboardAndStopListening() {
        // Removing before adding keeps layoutListener registered only once on the view tree
        // observer.
        stopListening();
        startListening();
    }

    // 隐藏键盘的方法
    public void hideKeyboard(View view) {
        // Uses the given view's window token; flags 0 add no conditions to the hide.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setCurrentDegree(int degree) {

        this.currentDegree = degree;

    }

    public void setOnDegreeResetListener(OnDegreeResetListener listener) {
        this.degreeResetListener = listener;
    }

    /**
     * Resets all three bitmaps to the same page. Later resizes replace originalBitmap and
     * resizedPreview but keep pageBitmap as their source.
     */
    public void setPageList(Bitmap bitmap) {

        // 在这里我们把他分别赋值给下面三个变量
        this.pageBitmap = bitmap;
        this.originalBitmap = bitmap;
        this.resizedPreview = bitmap;
    }

    public void setResizedBitmap(Bitmap bitmap) {
        this.resizedPreview = bitmap;
    }

    public boolean isEdit() {
        return editing;
    }

    public void setEdit(boolean editing) {
        this.editing = editing;
    }

    public Bitmap getBitmap() {
        return originalBitmap;
    }

    public Bitmap getResizedBitmap() {
        return resizedPreview;
    }

    public int getWidthEdt() {
        return editWidth;
    }

    public int getHeightEdt() {
        return editHeight;
    }

    /**
     * Time of the last accepted rotate tap, in System.currentTimeMillis units.
     */
    public long lastClickTime = 0; // 上次点击的时间

    public void setRatioListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }


    // 调用此方法来显示消息对话框
    public void showMessageDialog(int messageId) {
        // Creates the dialog lazily on the first call, not cancelable and with an empty cancel
        // listener, and shows it. On later calls it returns without showing when the activity is
        // finishing or the dialog is already up, so overlapping callers share one dialog. The
        // ActivityStack fallback applies only if the constructor received a null activity.
        if (loadingDialog == null) {
            Activity currentActivity = activity;
            if (activity == null) {
                currentActivity = ActivityStack.getInstance().getCurrentActivity();
            }
            loadingDialog = new ProgressDialog(currentActivity);
            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener((View view) -> {
            });
        } else {
            boolean isFinish = activity != null ? activity.isFinishing() : ActivityStack.getInstance().getCurrentActivity().isFinishing();
            if (isFinish) {
                return;
            }
            if (loadingDialog.isShowing()) {
                return;
            }
        }
        // 从资源文件中获取字符串
        String message = activity.getString(messageId);
        loadingDialog.setMessage(message);
        loadingDialog.showLoading();
    }


    // 重置高度编辑框
    public void updateHeight(int newHeight) {
        // Writes a height that did not come from the user: the watcher is detached and
        // updatingText is raised, so no proportional width is written back. Because the watcher is
        // added again afterwards, heightWatcher is attached to heightEdit from the first call on.
        currentHeight = newHeight;
        // 移除监听器，防止递归调用
        updatingText = true;
        heightEdit.removeTextChangedListener(heightWatcher);

        // 修改height输入框
        heightEdit.setText(String.valueOf(newHeight));

        // 重新添加监听器
        heightEdit.addTextChangedListener(heightWatcher);
        updatingText = false;
    }


    // 重置宽度编辑框
    public void updateWidth(int newWidth) {
        // Same as updateHeight, but for the width box and widthWatcher.
        currentWidth = newWidth;
        updatingText = true;
        // 移除监听器，防止递归调用
        widthEdit.removeTextChangedListener(widthWatcher);
        widthEdit.setText(String.valueOf(newWidth));

        // 重新添加监听器
       widthEdit.addTextChangedListener(widthWatcher);
        updatingText = false;
    }

    /**
     * 显示尺寸过大时的确认对话框
     */
    public final void showResetConfirmDialog() {
        // Shown when a size exceeds ten times the original. Cancel closes the dialog and asks
        // previewCallback, if set, to reset. Confirm re-reads both boxes and starts the same
        // background resize and split as the direct path.
        new MessageDialog.Builder(activity)
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_please_choose_carefully)
                .setConfirm(com.talranex.resources.R.string.str_continue_to_apply)
                .setCancel(com.talranex.resources.R.string.str_reset_size)
                .setTextColor(R.id.tv_ui_cancel, Color.BLACK)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        if (null != previewCallback) {
                            previewCallback.onReset();
                        }

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        resizeBitmapInBackground(originalBitmap, Integer.parseInt(widthEdit.getText().toString()),
                                Integer.parseInt(heightEdit.getText().toString()));
                    }
                })
                .show();
    }

    /**
     * 校验输入值：非空、是数字 & 在预期范围内
     *
     * @param widthmm 待校验的字符串
     * @return 返回 true 表示通过所有校验；false 表示校验未通过
     */
    public final boolean validateInput(EditText editText, String widthmm, float min, float max, String hintString) {
        // Returns true only for a non-empty numeric string between min and max inclusive.
        // Out-of-range or empty input shows hintString as a toast, while a non-empty string that
        // fails the number check returns false with no toast. Example: with 10 to 800, "5" shows
        // the toast and fails, and "800" passes. For numeric input, the cursor moves to the end
        // while updatingText is raised.
        boolean result = false;
        if (!StringUtils2.isEmpty(widthmm) && UrlUtils.isNumber(StringUtils2.showValidDecimals(widthmm))) {
            float widthValue = Float.parseFloat(widthmm);
            if (widthValue < min) {
                // 小于预期值
                ToastUtils.show(hintString);

                result = false;
            } else if (widthValue > max) {
                // 大于预期值
                ToastUtils.show(hintString);

                result = false;
            } else {
                result = true;
            }
            updatingText = true;
            editText.setSelection(editText.getText().toString().length());
            updatingText = false;
        } else if (StringUtils2.isEmpty(widthmm)) {
            // 为空
            ToastUtils.show(hintString);

            result = false;
        }
        return result;
    }


    /**
     * Edit sizes in box units, exposed through getWidthEdt and getHeightEdt. refreshEditValues and
     * resetWidthHeight set them, already swapped for rotation.
     */
    public int editWidth= 0;// 当前编辑的宽度值
    public int editHeight= 0;// 当前编辑的高度值
    /**
     * Sizes used for the last keyboard-driven resize, kept as typed without the rotation swap and
     * reused when a box is empty.
     */
    public int widthMm = 0;
    public int heightMm = 0;

    // 默认锁定宽高比
    public boolean aspectLocked = true;

    /**
     * Forwarded to SplitPrintingSegmentActivity when the split screen opens.
     */
    public boolean hasVip;


}
