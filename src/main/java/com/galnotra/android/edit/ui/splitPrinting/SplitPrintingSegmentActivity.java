/*
 * Splits one picture into a grid of label-sized slices, shows them as selectable tiles, and sends
 * the chosen slices to the 4-inch print screen. Callers start it through entryWithBitmapAndSize,
 * which caches the bitmap and passes its cache ids. initView reloads those bitmaps, and once every
 * load has reported back, continueInitView sets up the paper and calls segmentationData.
 * segmentationData cuts printBitmap on a single-thread executor, then on the UI thread fills
 * gridLayout with checkbox tiles and records each slice in selectedBitmapList. Choosing another
 * paper through the result launcher recomputes labelWidth and labelHeight and re-splits with a
 * cleared selection, and the print button writes the selected slices to files and hands their
 * paths to openPrintPreviewUI.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.SelectedBitmap;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ImageSplitUtils;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.widget.ColumnDashedLineView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

import app.id.IdWorker;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

import log.Logger;

import app.ocr.PaperEditorLauncher;

import app.bluetooth.impl.BTPrinterManager;

import printer.DeviceManager;

import printer.PrinterManager;

import toast.ToastUtils;

import util.StringUtils2;

public class SplitPrintingSegmentActivity extends BaseActivity {

    private ImageView imgPaperType;
    private TextView tvLabelPaperName;
    private TextView tvWidthHeight;
    /**
     * Label size in millimetres, as shown in tvWidthHeight. The slice size in pixels is each value
     * truncated to an int and multiplied by 8, so a 40x30 mm label gives 320x240 pixel slices.
     */
    private float labelWidth = 0, labelHeight = 0;
    /**
     * Paper type sent to the print screen. It is replaced by the entry of mPaperTypeList whose
     * type matches the paper info, and stays a gap type when none matches.
     */
    private PaperType mNowPaperType = new PaperTypeGap();
    private List<PaperType> mPaperTypeList = new ArrayList<>();
    private PaperInfo mPaperInfo;
    /**
     * First background entry of the current paper info, or empty when it has none; passed on as
     * the print screen's paper_bg extra.
     */
    private String bgStr = "";
    /**
     * Picture that segmentationData cuts up. It is built once in continueInitView from the first
     * loaded bitmap, and while it is null segmentationData does nothing.
     */
    private Bitmap printBitmap;
    private GridLayout gridLayout;
    /**
     * Picture size from the starting intent; pictureHeight becomes the label height whenever
     * continuous paper is chosen.
     */
    private int pictureWidth;
    private int pictureHeight;
    private LinearLayout linearLayout;
    private LinearLayout noContent;
    private TextView tvContent;
    /**
     * Scaled tile size used only when the picture yields a single slice, and reused afterwards to
     * size the dashed-line overlay.
     */
    private int bitmapWidthDp;
    private int bitmapHeightDp;
    /**
     * Slices from the latest split; assigned on the executor thread and read inside the
     * runOnUiThread block that follows it.
     */
    private Bitmap[] bitmaps;
    /**
     * Height of the most recently laid-out tile; with several slices, the overlay height is this
     * value times the row count.
     */
    private int imageViewHeight;
    /** 是否有 VIP 资源 */
    private boolean mHasVipResource;

    /**
     * Opens the paper picker and feeds its result to onResultHandle. It is null until initLauncher
     * runs, and paperLabelSelect does nothing while it is null.
     */
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private TextView tvSegmentationSize;
    /**
     * Shared by every instance; its ids make each saved slice file name unique.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    /**
     * One entry per slice with its selected flag. It is filled during segmentationData, flipped by
     * the checkboxes, cleared when a new paper is chosen, and read by the print button.
     */
    private List<SelectedBitmap> selectedBitmapList = new ArrayList<>();

    /**
     * 添加渐变动画
     */
    private void animateImageViewAlpha(ImageView imageView, float targetAlpha) {
        // Animates from the view's current alpha to the target over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", targetAlpha);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Bitmaps in the same order as the bitmap_id_list extra; a slot stays null when its load
     * returns null.
     */
    private List<Bitmap> bitmapList;

    /**
     * Runs only after every cached bitmap has reported back, so bitmapList is complete here. It
     * finds the views, builds a normal paper info, resolves the label size and paper type, then
     * performs the first split.
     */
    private void continueInitView() {
        // 获取打印 Bitmap
        printBitmap = getPrintableBitmap(mContext, bitmapList, mHasVipResource);

        noContent = findViewById(com.talranex.app.common.R.id.no_content);
        tvContent = findViewById(com.talranex.app.common.R.id.tv_content);

        tvSegmentationSize = findViewById(com.talranex.app.common.R.id.tv_segmentation_size);
        Button btnFinish = findViewById(com.talranex.app.common.R.id.btn_print);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog stays open while the selected slices are encoded and written,
                // and is dismissed on every branch at the end.
                showMessageDialog(com.talranex.resources.R.string.loading);

                if (selectedBitmapList.size() > 0) {
                    long curTime = System.currentTimeMillis();
                    // A folder named by the current time, so each press writes its files apart
                    // from earlier presses.
                    String dirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp + File.separator + curTime);
                    // Adding 10000 keeps the number five digits long for any index below 90000, so
                    // text order of names matches index order. The index counts all slices,
                    // selected or not, so selecting slices 0 and 2 gives 10000 and 10002.
                    int fileIndex = 10000;
                    for (int i = 0; i < selectedBitmapList.size(); i++) {
                        if (selectedBitmapList.get(i).isSelected) {
                            BitmapUtils.saveBitmapJPEG(selectedBitmapList.get(i).bitmap, "original_process_" + (fileIndex + i) + "_" + longIdGenerator.generate() + ".jpg", dirPath);
                        }
                    }

                    String[] extensions = {"png", "jpg", "jpeg"}; // 支持的扩展名
                    // Non-recursive listing of the folder just written to.
                    Collection<File> files = FileUtils.listFiles(new File(dirPath), extensions, false);

                    // Collections.sort needs a List, hence the cast of the returned collection.
                    List<File> fileList = (List<File>) files;

                    // Sorting by modification time restores the order the slices were saved in.
                    // Slices saved within one timestamp tick compare equal; their names (10000 plus
                    // the list index) keep their order.
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            int byTime = Long.compare(o1.lastModified(), o2.lastModified());
                            return byTime != 0 ? byTime : o1.getName().compareTo(o2.getName());
                        }
                    });

                    if (fileList.size() > 0) {
                        openPrintPreviewUI(fileList);
                    } else {
                        // Reached when slices exist but none was checked, so no file was written.
                        ToastUtils.show(com.talranex.resources.R.string.str_please_select_print_image);
                    }

                } else {
                    // selectedBitmapList is empty when the grid was refused or never built.
                    ToastUtils.show(com.talranex.resources.R.string.str_please_select_print_image);
                }

                dismissMessageDialog();

            }
        });
        gridLayout = findViewById(com.talranex.app.common.R.id.gridLayout);

        tvWidthHeight = findViewById(com.talranex.app.common.R.id.tv_width_height);
        tvLabelPaperName = findViewById(com.talranex.app.common.R.id.tv_label_paper_name);
        imgPaperType = findViewById(com.talranex.app.common.R.id.img_paper_type);

        ConstraintLayout constraintSelectLabelPaper = findViewById(com.talranex.app.common.R.id.constraint_select_label_paper);
        constraintSelectLabelPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperLabelSelect();
            }
        });

        // Default paper info. labelWidth and labelHeight start from its width and length and are
        // then corrected by initializationLabel.
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();

        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
        PaperEditorLauncher.getInstance().setPaperInfo(mPaperInfo);

        List<String> list = mPaperInfo.getPaperBg();
        if (list != null && list.size() > 0) {
            bgStr = list.get(0);
        } else {
            bgStr = "";
        }

        labelWidth = mPaperInfo.getPaperWidth();
        labelHeight = mPaperInfo.getPaperLength();

        // Must run after labelWidth, labelHeight and mPaperInfo are set, since it fills zero sizes
        // with device defaults and picks the height by mPaperInfo's paper type.
        initializationLabel();

        // When no device is known the list stays empty, so the type search below matches nothing
        // and mNowPaperType stays a gap type.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            mPaperTypeList = devices.getSupportPaperType();
        }

        int now_paper_type = mPaperInfo.getPaperType();
        // A negative paper type means none was set, so the device's default type is used instead.
        if (now_paper_type < 0) {
            now_paper_type = DeviceManager.getInstance(mContext).getDevices().getDefaultPaperType().getType();
        }

        // There is no break, so if several entries share the type the last one wins.
        for (int i = 0; i < mPaperTypeList.size(); i++) {
            if (mPaperTypeList.get(i).getType() == now_paper_type) {
                mNowPaperType = mPaperTypeList.get(i);
            }
        }

        String labelName = mPaperInfo.getLabelName();
        tvLabelPaperName.setText(labelName);

        linearLayout = findViewById(com.talranex.app.common.R.id.linear);

        // The cast applies before the multiplication, so 40.7 mm becomes 40 and then 320 pixels.
        segmentationData((int) labelWidth * 8, (int) labelHeight * 8);

    }

    /**
     * Caches the bitmap, and only when the cache reports its id list does it run processFinish and
     * start the activity. The ids go in as an intent extra and the size and VIP flag go in the
     * bundle; initView reads both.
     */
    public static void entryWithBitmapAndSize(Context context, Bitmap resizedBitmap, int pictureWidth, int pictureHeight, boolean hasVipResouce, Runnable processFinish) {
        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(resizedBitmap);
        BitmapCacheHelper.processBitmapsAndGenerateIds(context, bitmapList, (idList) -> {
            if (processFinish != null) {
                processFinish.run();
            }

            Intent intent = new Intent(context, SplitPrintingSegmentActivity.class);
            Bundle bundle = new Bundle();
            intent.putStringArrayListExtra("bitmap_id_list", idList);
            bundle.putInt("picture_width", pictureWidth);
            bundle.putInt("picture_height", pictureHeight);
            bundle.putBoolean("has_vip_resource",hasVipResouce);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    /**
     * Starts the activity with only the picture size extras; without bitmap_id_list, initView has
     * no bitmaps to load.
     */
    public static void entryWithPicPathAndSize(Context context, String pagePath, int pictureWidth, int pictureHeight) {
        Intent intent = new Intent(context, SplitPrintingSegmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("picture_width", pictureWidth);
        bundle.putInt("picture_height", pictureHeight);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 根据 VIP 标记获取打印图
     */
    private Bitmap getPrintableBitmap(Context context, List<Bitmap> bitmapList, boolean hasVipResouce) {
        // Only the first bitmap is used. An empty or null list yields null, which makes
        // segmentationData return at once.
        if (bitmapList == null || bitmapList.isEmpty()) {
            return null;
        }

        Bitmap firstBitmap = bitmapList.get(0);
        Bitmap result = null;
        // A watermark is drawn across the picture only when it holds VIP content and the current
        // user is not VIP; otherwise the loaded bitmap is used as it is.
        if (hasVipResouce && !UserManager.getInstance(context).isUserVip()) {
            result = ImageEnhancer.addAdaptiveDiagonalWatermark(context,
                    firstBitmap,
                    context.getResources().getString(com.talranex.resources.R.string.str_app_vip));
        } else {
            result = firstBitmap;
        }
        return result;
    }

    private void initLauncher() {
        // Registered through mContext. A RESULT_OK result goes to onResultHandle, and any other
        // result is ignored.
        mSetLabelLauncher =
                mContext.registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == RESULT_OK) {
                                onResultHandle(result.getData());
                            }
                        });
    }

    private void onResultHandle(Intent data) {
        // Does nothing unless the picker returned a paper info. From Android 13 the typed
        // getSerializableExtra overload is used; older versions need the untyped call and a cast.
        if (data != null && data.hasExtra("editor_paper_info")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo =
                        data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }

            int paperType = mPaperInfo.getPaperType();
            // Same height rule as initializationLabel: continuous paper takes the picture height,
            // and other types take the paper's temporary height, which replaces the device default
            // just read.
            if (paperType == new PaperTypeContinuous().getType()) {
                labelHeight = pictureHeight;
            } else {
                labelHeight = (int) DeviceManager.getInstance(mContext).getDevices().getDefaultLength();
                if (mPaperInfo != null) {
                    labelHeight = (int) mPaperInfo.getTempHeight();
                }
            }
            // Width here always comes from the paper's temporary width.
            labelWidth = mPaperInfo.getTempWidth();

            tvWidthHeight.setText((int)labelWidth + "x" + (int)labelHeight + " mm");
            String labelName = mPaperInfo.getLabelName();
            tvLabelPaperName.setText(labelName);
            imgPaperType.setImageResource(PaperType.getPaperImageById(paperType));

            List<String> list = mPaperInfo.getPaperBg();
            if (list != null && list.size() > 0) {
                bgStr = list.get(0);
            } else {
                bgStr = "";
            }

            int paperWidth = (int) labelWidth * 8;
            int paperLength = (int) labelHeight * 8;

            // Old selections refer to slices of the previous split, so they are dropped before
            // re-splitting.
            if (selectedBitmapList == null) {
                selectedBitmapList = new ArrayList<>();
            } else {
                selectedBitmapList.clear();
            }

            int now_paper_type = mPaperInfo.getPaperType();
            for (int i = 0; i < mPaperTypeList.size(); i++) {
                if (mPaperTypeList.get(i).getType() == now_paper_type) {
                    mNowPaperType = mPaperTypeList.get(i);
                }
            }

            segmentationData(paperWidth, paperLength);

        }
    }


    /**
     * Rounds to the nearest value: 100 px at density 2.75 is 36.4, which gives 36.
     */
    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }

    /**
     * Splits printBitmap into paperWidth by paperLength pixel slices and rebuilds the preview.
     * Sizing is worked out on the calling thread, the split runs on a new single-thread executor,
     * and every view change happens in runOnUiThread.
     */
    private void segmentationData(int paperWidth, int paperLength) {


        if (printBitmap == null) {
            return;
        }

        showMessageDialog(com.talranex.resources.R.string.loading);

        gridLayout.removeAllViews();
        linearLayout.removeAllViews();

        // 计算竖向和横向需要的图片数量
        int rows = (int) Math.ceil((double) printBitmap.getHeight() / paperLength);
        // Rounding up keeps a partial last row or column: a 1000x500 picture with 320x240 slices
        // gives 4 columns and 3 rows.
        int cols = (int) Math.ceil((double) printBitmap.getWidth() / paperWidth);

        // 设置GridLayout的行数和列数
        gridLayout.setRowCount(rows);
        gridLayout.setColumnCount(cols);

        // Whole-screen width in pixels from the system metrics, not this window's.
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        int margin = 0; // 预留空隙
        int divider = 0; // 分离距离

        // Slices wider than the screen get a 45 dp side reserve, and others get 20 dp.
        if (paperWidth > maxWidth) {
            maxWidth = paperWidth - (paperWidth - (maxWidth));
            margin = dpToPx(45);
        } else {
            margin = dpToPx(20);
        }

        maxWidth = maxWidth - margin;

        divider = dpToPx(40);

        // Tile width shared by all columns. On a 1080 px screen at density 3 with a 20 dp reserve,
        // 1080 minus 60 is 1020, and 4 columns give 255 px tiles.
        int imageSize = maxWidth / cols;

        // 异步执行图片处理操作
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            // 执行图片处理操作
            bitmaps = ImageSplitUtils.splitImage(printBitmap, paperWidth, paperLength);
            // 在主线程中更新 UI
            runOnUiThread(() -> {
                // Grids over 5 in either direction are refused: the hint shows in noContent, no
                // tiles are added, and selectedBitmapList is left as it was.
                if (rows > 5 || cols > 5) {
                    dismissMessageDialog();
                    int max_segmentation_hint = com.talranex.resources.R.string.str_max_segmentation_hint_5x5;
                    ToastUtils.show(max_segmentation_hint);
                    noContent.setVisibility(View.VISIBLE);
                    tvContent.setText(max_segmentation_hint);
                    tvSegmentationSize.setText(com.talranex.resources.R.string.str_segmentation_exceeds);
                    return;
                }

                noContent.setVisibility(View.GONE);

                // Container size is read here, after layout. In the single-slice case the tile is
                // fitted inside it, less a 20 dp reserve on the height.
                int containerWidth = linearLayout.getWidth();
                int containerHeight = linearLayout.getHeight() - dpToPx(20);
                int horizontalPadding = containerWidth - printBitmap.getWidth();
                int verticalPadding = containerHeight - printBitmap.getHeight();

                // Columns come first: 4 columns and 3 rows give the text 4x3=12.
                String labelSize = cols + "x" + rows;
                String segmentationNum = labelSize + "=" + cols * rows;

                String segmentationHint = getString(com.talranex.resources.R.string.str_segmentation_hint, segmentationNum);

                tvSegmentationSize.setText(segmentationHint);

                for (int i = 0; i < bitmaps.length; i++) {

                    Bitmap bitmap = bitmaps[i];
                    // Each slice starts selected, matching its checkbox's default.
                    SelectedBitmap selectedBitmap = new SelectedBitmap(bitmap, true);

                    // The check depends on how SelectedBitmap defines equality.
                    boolean contains = selectedBitmapList.contains(selectedBitmap);
                    if (!contains) {
                        selectedBitmapList.add(selectedBitmap);
                    }

                    FrameLayout container = new FrameLayout(this);

                    ImageView imageView = new ImageView(this);

                    // Tiles show a quality-60 JPEG copy, while the full slice stays in
                    // selectedBitmapList for printing. A null copy means the slice gets no tile
                    // but remains selected.
                    Bitmap previewBitmap = compressBitmap(bitmap, 60);

                    if (previewBitmap != null) {

                        imageView.setImageBitmap(previewBitmap);

                        float aspectRatio = (float) previewBitmap.getWidth() / previewBitmap.getHeight();
                        // Height keeps the slice's shape at the shared tile width: a 320x240 slice
                        // at 255 px wide gives 255 / 1.333, about 191 px.
                        int targetHeight = Math.round(imageSize / aspectRatio);

                        imageViewHeight = targetHeight;

                        // 计算实际需要显示的宽高
                        // 获取原始 Bitmap 的宽高
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                        // With several slices every tile uses the fixed tile width; a single slice
                        // is instead scaled to fit the container.
                        if (bitmaps.length > 1) {
                            layoutParams.width = imageSize;
                            layoutParams.height = targetHeight;
                        } else {
                            int bitmapWidth = previewBitmap.getWidth();
                            int bitmapHeight = previewBitmap.getHeight();

                            // 计算缩放比例
                            float scaleX = (float) containerWidth / bitmapWidth;
                            float scaleY = (float) containerHeight / bitmapHeight;
                            float scaleFactor = Math.min(scaleX, scaleY);

                            // 计算缩放后的宽高
                            bitmapWidthDp = Math.round(bitmapWidth * scaleFactor);
                            bitmapHeightDp = Math.round(bitmapHeight * scaleFactor);

                            // When the fit fills the full width, 20 dp is taken off both sides of
                            // the size; for example, 60 px at density 3 turns 1000x750 into
                            // 940x690.
                            if (bitmapWidthDp >= containerWidth) {
                                bitmapWidthDp = bitmapWidthDp - dpToPx(20);
                                bitmapHeightDp = bitmapHeightDp - dpToPx(20);
                            }

                            layoutParams.width = bitmapWidthDp;
                            layoutParams.height = bitmapHeightDp;
                        }

                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setLayoutParams(layoutParams);

                        CheckBox checkBox = new CheckBox(this);
                        checkBox.setChecked(true);  // 默认全选
                        // Each box's listener updates its own tile and the selection entry of its
                        // own slice; tapping the image toggles the box and so reaches the same
                        // listener.
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            updateContainerBackground(container, imageView, bitmap, isChecked);
                        });


                        // 监听imageView的点击事件
                        imageView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // The checkbox sits in the tile's top-right corner.
                        params.gravity = Gravity.TOP | Gravity.END;

                        checkBox.setLayoutParams(params);

                        // Only a single tile gets an explicit container size equal to its image
                        // size; with several tiles, the container wraps its content.
                        if (bitmaps.length <= 1) {
                            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                                    layoutParams.width,
                                    layoutParams.height
                            );
                            container.setLayoutParams(containerParams);
                        }

                        container.addView(imageView);
                        container.addView(checkBox);

                        gridLayout.addView(container);
                    }

                }

                gridLayout.setUseDefaultMargins(false);

                // 确保 gridLayout 没有父视图
                if (gridLayout.getParent() != null) {
                    ((ViewGroup) gridLayout.getParent()).removeView(gridLayout);
                }

                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                gridLayout.setLayoutParams(containerParams);

                // Draws over the grid using the same row and column counts, and is sized to match
                // the grid below.
                ColumnDashedLineView columnDashedLineView = new ColumnDashedLineView(this, rows, cols);

                FrameLayout frameLayout = new FrameLayout(this);

                int frameLayoutWidth = 0;
                int frameLayoutHeight = 0;

                // Overlay size is tile width times columns by last tile height times rows, so
                // 255x191 tiles in a 4x3 grid give 1020x573. A single slice uses its scaled size.
                if (bitmaps.length > 1) {
                    frameLayoutWidth = imageSize * cols;
                    frameLayoutHeight = imageViewHeight * rows ;
                } else {
                    frameLayoutWidth = bitmapWidthDp;
                    frameLayoutHeight = bitmapHeightDp;
                }

                frameLayout.addView(gridLayout);

                FrameLayout.LayoutParams columnDashedViewLayoutParams = new FrameLayout.LayoutParams(
                        frameLayoutWidth,
                        frameLayoutHeight
                );
                columnDashedViewLayoutParams.gravity = Gravity.CENTER;

                columnDashedLineView.setLayoutParams(columnDashedViewLayoutParams);
                frameLayout.addView(columnDashedLineView);

                // Wrapping the grid in a ScrollView lets tall grids scroll vertically inside
                // linearLayout.
                ScrollView scrollView = new ScrollView(this);
                scrollView.addView(frameLayout);

                linearLayout.addView(scrollView);

                // 完成图片处理，更新 UI
                dismissMessageDialog();
            });
        });
        executor.shutdown();

    }

    /**
     * Fades the tile background to half-alpha black when unchecked or to transparent when checked,
     * and dims the image to half opacity when unchecked. It then records the new state for
     * printing.
     */
    private void updateContainerBackground(FrameLayout container, ImageView imageView, Bitmap bitmap, boolean isChecked) {
        int startColor = container.getSolidColor();
        int endColor = isChecked ? Color.TRANSPARENT : Color.parseColor("#80000000");

        // ofArgb interpolates each colour channel separately over 200 ms.
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(startColor, endColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (int) animator.getAnimatedValue();
                container.setBackgroundColor(animatedValue);
            }
        });
        colorAnimator.setDuration(200);
        colorAnimator.start();

        // 添加图片的渐变动画
        float targetAlpha = isChecked ? 1.0f : 0.5f; // 未选中时半透明
        animateImageViewAlpha(imageView, targetAlpha);

        // This flag is what the print button reads; the visual changes alone do not affect what is
        // printed.
        updateSelectedBitmaps(bitmap, isChecked);

    }

    /**
     * Finds the entry holding this slice via Bitmap.equals and sets its flag, stopping at the
     * first match. A slice with no entry is appended with the given state.
     */
    private void updateSelectedBitmaps(Bitmap bitmap, boolean isChecked) {
        for (SelectedBitmap selectedBitmap : selectedBitmapList) {
            if (selectedBitmap.bitmap.equals(bitmap)) {
                selectedBitmap.isSelected = isChecked;
                return;
            }
        }
        // 如果未找到匹配项，添加新的SelectedBitmap对象
        selectedBitmapList.add(new SelectedBitmap(bitmap, isChecked));
    }

    /**
     * Returns null for a null or recycled bitmap or for a quality outside 0 to 100. Otherwise it
     * encodes to JPEG in memory and decodes a new bitmap, so the result carries JPEG loss at the
     * same pixel size.
     */
    public Bitmap compressBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled() || quality < 0 || quality > 100) {
            return null;
        }

        // 将Bitmap压缩成JPEG格式，质量由quality控制
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // 将ByteArrayOutputStream转换为字节数组
        byte[] byteArray = baos.toByteArray();

        // 使用压缩后的字节数组创建新的Bitmap
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Uses the system density and truncates: 20 dp at density 2.75 is 55 px, and 45 dp gives 123
     * because 123.75 is cut.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_edit_segment;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_pdf_picture_segmentation);
    }

    @Override
    public void initView() {

        // Tags later report events with the split print module.
        UmengDocumentPrintReportUtils.getInstance().setModuleType("split_print");

        // This needs the "bitmap_id_list" extra. entryWithPicPathAndSize does not set it, so
        // an empty idList is used on that path.
        List<String> idListExtra = getIntent().getStringArrayListExtra("bitmap_id_list");
        List<String> idList = idListExtra != null ? idListExtra : new ArrayList<>();
        // Pre-filled with nulls so each load can set its own index, whatever order the callbacks
        // arrive in.
        bitmapList = new ArrayList<>(Collections.nCopies(idList.size(), null));
        // Counts finished loads, including ones that return null, so continueInitView runs once,
        // when the last of them reports.
        AtomicInteger counter = new AtomicInteger(0);

        // The picture size and VIP flag are read before any load completes, since the height rule
        // and the watermark in continueInitView depend on them.
        if (getIntent().getExtras() != null) {
            pictureWidth = getIntent().getExtras().getInt("picture_width");
            pictureHeight = getIntent().getExtras().getInt("picture_height");
            // 接收 VIP 标记
            mHasVipResource = getIntent().getBooleanExtra("has_vip_resource", false);
        }


        if (!idList.isEmpty()) {

            showMessageDialog();

            for (int i = 0; i < idList.size(); i++) {
                int index = i;
                BitmapCacheHelper.loadBitmap(this, idList.get(i), (bitmap) -> {
                    if (bitmap != null) {
                        // 确保顺序正确
                        bitmapList.set(index, bitmap);
                    }
                    if (counter.incrementAndGet() == idList.size()) {
                        dismissMessageDialog();
                        // 图片加载完成后，开始使用bitmapList进行后续操作
                        continueInitView();
                    }
                });
            }

        }


        // Registered after loading starts; paperLabelSelect does nothing until this has run.
        initLauncher();
    }

    /**
     * Fills a zero width or height with the device defaults. For encrypted paper it takes the
     * width from the printer's paper when an RFID value is present and Bluetooth is connected, and
     * otherwise the device default. The height is then chosen by paper type: continuous paper
     * takes pictureHeight, and other types take the paper's temporary height, or the device
     * default length when mPaperInfo is null. Finally it refreshes the type icon and size text.
     */
    public void initializationLabel() {
        if (labelWidth == 0) {
            labelWidth = DeviceManager.getInstance(mContext).getDevices().getDefaultWidth();
        }
        if (labelHeight == 0) {
            labelHeight = DeviceManager.getInstance(mContext).getDevices().getDefaultLength();
        }
        if (DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            PrinterInfo mPrinterInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            if (mPrinterInfo != null) {
                if (!StringUtils2.isEmpty(mPrinterInfo.getRfid()) && BTPrinterManager.getInstance().isConnect()) {
                    labelWidth = mPrinterInfo.getPaperWidth();
                } else {
                    labelWidth = DeviceManager.getInstance(mContext).getDevices().getDefaultWidth();
                }
            }
        }

        int paperType;
        if (mPaperInfo != null) {
            paperType = mPaperInfo.getPaperType();
        } else {
            paperType = DeviceManager.getInstance(mContext).getDevices().getDefaultPaperType().getType();
        }

        if (paperType == new PaperTypeContinuous().getType()) {
            labelHeight = pictureHeight;
        } else {
            labelHeight = (int) DeviceManager.getInstance(mContext).getDevices().getDefaultLength();
            if (mPaperInfo != null) {
                labelHeight = (int) mPaperInfo.getTempHeight();
            }
        }

        imgPaperType.setImageResource(PaperType.getPaperImageById(paperType));

        tvWidthHeight.setText((int)labelWidth + "x" + (int) labelHeight + " mm");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created once, on first use by openPrintPreviewUI; volatile so the double-checked lock there
     * sees a fully set-up join point.
     */
    private volatile AopJoinPoint openPrintPreviewUIJoinPoint;

    /**
     * Builds the intent for the 4-inch print screen with the file count, paper type, background,
     * label size in mm, gap and paper info. It adds one pdf_bitmap_key entry per file path,
     * numbered from 0 in list order. openPrintPreviewUI reaches this method through its join
     * point.
     */
    @AopAnnotation(keepName = "openPrintPreviewUI$$b5669b528b054fae8bcb894da2e0cca7$$AndroidAOP")
    public final void openPrintPreviewUI$$b5669b528b054fae8bcb894da2e0cca7$$AndroidAOP(List<File> fileList) {
        Logger.d("fileList:" + fileList.size());
        Logger.d(fileList);

        Intent mPrintIntent = new Intent(new Intent(mContext, Print4InchActivity.class));
        mPrintIntent.putExtra("intent_from", this.getClass().getSimpleName());
        mPrintIntent.putExtra("png_type_path", 1);
        mPrintIntent.putExtra("pdf_bitmap_size", fileList.size());
        mPrintIntent.putExtra("png_continuous_paper", mNowPaperType.getType());
        mPrintIntent.putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName());
        mPrintIntent.putExtra("paper_bg", bgStr);
        mPrintIntent.putExtra("label_width", labelWidth);
        mPrintIntent.putExtra("label_length", labelHeight);
        mPrintIntent.putExtra("label_gap_value",mPaperInfo.getGap());
        if (mPaperInfo != null) {
            mPrintIntent.putExtra("editor_paper_info", mPaperInfo);
        }

        mPrintIntent.putExtra("label_is_gap", true);

        Bundle bundle = new Bundle();
        // Keys follow the sorted order, so key 0 holds the earliest saved slice.
        for (int i = 0; i < fileList.size(); i++) {
            bundle.putString("pdf_bitmap_key" + i, fileList.get(i).getAbsolutePath());
        }
        mPrintIntent.putExtras(bundle);
        startActivity(mPrintIntent);

        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_picture_process_finish");

    }

    /**
     * Opens the label picker with the current paper info, and its result returns through
     * mSetLabelLauncher to onResultHandle. Nothing happens if either is still null.
     */
    public void paperLabelSelect() {
        if (mPaperInfo != null) {
            Intent intent =
                    SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, mPaperInfo, true);
            if (mSetLabelLauncher != null) {
                mSetLabelLauncher.launch(intent);
            }
        }
    }

    /**
     * The join point is built only on the first call, under a lock with a second null check, so
     * two concurrent first calls build just one. Each call then passes fileList as the only
     * argument to joinPointExecute, which reaches the implementation named in the join point. Any
     * throwable, checked or not, leaves this method unchanged.
     */
    @MainThread
    @AopAnnotation(keepName = "openPrintPreviewUI")
    private void openPrintPreviewUI(List<File> fileList) {
        try {
            // 首次调用时创建切点，之后经由切面调用实际实现
            if (openPrintPreviewUIJoinPoint == null) {
                synchronized (this) {
                    if (openPrintPreviewUIJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_splitPrinting_SplitPrintingSegmentActivity$Invoke0034040ba42c1e53a03102039caaa6ec",
                                SplitPrintingSegmentActivity.class, "openPrintPreviewUI",
                                "openPrintPreviewUI$$b5669b528b054fae8bcb894da2e0cca7$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{List.class});
                        joinPoint.setParamNames(new String[]{"fileList"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new OpenPrintPreviewInvoker(), false);
                        openPrintPreviewUIJoinPoint = joinPoint;
                    }
                }
            }
            openPrintPreviewUIJoinPoint.joinPointExecute(new Object[]{fileList}, null);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as it is. The method never returns, and the throw at the
        // call site only satisfies the compiler.
        throw (T) thrown;
    }

}
