/*
 * Builds a label's views from a template JSON inside an edit layout, then renders and caches
 * preview and print bitmaps for each numbered copy, where serial and spreadsheet-bound fields
 * change per copy. startGenerate must come first: it sets the layout and paper info, parses the
 * template, and places one view per parameter through addView. Per-copy bitmaps come from the
 * cache when possible; otherwise changed fields are rebuilt, applied on the main thread in
 * batches, and the layout is captured once its size settles. The caches, the view registry and the
 * processing marker are shared state, and clearContent or endGenerate resets all of them.
 */
package com.galnotra.android.zhprint.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.SheetData;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.CollectionUtils2;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateLayout;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;
import com.galnotra.android.widget.tableview.TableViewLayout;

import deviceinfo.DeviceChecker;
import log.Logger;
import printer.DeviceManager;
import util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

import app.json.GsonHolder;

public class EditContentGenerateManager {
    // 使用 LinkedHashMap 实现 LRU 缓存
    public LinkedHashMap<Integer, Bitmap> previewCache;
    /**
     * Print bitmaps keyed by cacheKey, which includes the current offsets, in access order; once
     * more than 80 entries are held, the least recently used one is evicted.
     */
    public LinkedHashMap<String, Bitmap> printCache;
    /**
     * Receives the full parameter list after each template build, when one is set.
     */
    public ViewParamsGenerateCallback viewParamsCallback;
    /**
     * Serial-number parameters found by addView; a non-empty list means each copy needs its own
     * bitmaps.
     */
    public List<ViewParamsBean> serialParams;
    /**
     * Text, barcode and QR parameters that name a bound spreadsheet column; they get per-copy text
     * from buildExcelParams.
     */
    public List<ViewParamsBean> excelBoundParams;
    public Context context;
    public EditContentGenerateLayout layout;
    public PaperInfo paperInfo;
    /**
     * The spreadsheet source parameter holding sheet JSON, selected rows and sheet index; only the
     * last Excel-type item in a template is kept.
     */
    public ViewParamsBean excelViewParams;
    /**
     * Shared instance; the context passed on the first getInstance call is the one that stays in
     * use.
     */
    public static EditContentGenerateManager instance;
    public ViewContentManager contentBuilder;
    /**
     * Live views keyed by each parameter's view tag, so per-copy updates can find the view to
     * change.
     */
    public HashMap<Long, View> viewsByTag;
    /**
     * Taken from the template; together with the user's status it decides whether rendered bitmaps
     * are watermarked.
     */
    public boolean isVip;
    public static final int MAX_INDEX_CACHE_SIZE = 50;
    public static final int MAX_STRING_CACHE_SIZE = 80;
    /**
     * Offsets start at -10000, a value a real offset will not have, so the first setOffset call
     * counts as a change and clears the caches.
     */
    public float offsetHorizontal = -10000.0F;
    public float offsetVertical = -10000.0F;
    /**
     * Index of the last copy for which serial or Excel parameters were built; building the same
     * index again yields an empty list.
     */
    public int lastSerialIndex = -1;
    public int lastExcelIndex = -1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy index being rendered asynchronously, or -1 when idle; requests for other indices wait
     * and retry while it is set.
     */
    public final AtomicInteger processingCountIndex = new AtomicInteger(-1);
    /**
     * When true, the preview is flipped horizontally and the print bitmap is flipped along the
     * paper's direction.
     */
    public boolean mirrorEnabled = false;

    public interface ViewParamsGenerateCallback {
        void onViewParamsGenerate(List<ViewParamsBean> params);
    }
    /**
     * Lazily creates the instance on first use; later calls return it no matter which context they
     * pass.
     */
    public static EditContentGenerateManager getInstance(Context context) {
        if (instance == null) {
            instance = new EditContentGenerateManager(context);
        }
        return instance;
    }

    /**
     * Both caches use access-ordered LinkedHashMaps whose removeEldestEntry drops the least
     * recently used entry once the size limit is passed; for example, a 51st preview entry evicts
     * the preview read or written longest ago.
     */
    public EditContentGenerateManager(Context context) {
        this.context = context;
        this.contentBuilder = ViewContentManager.getInstance(context);
        this.viewsByTag = new HashMap<>();
        this.serialParams = new ArrayList<>();
        this.excelBoundParams = new ArrayList<>();
        this.previewCache = new LinkedHashMap<Integer, Bitmap>(
                MAX_INDEX_CACHE_SIZE, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
                return size() > MAX_INDEX_CACHE_SIZE;
            }
        };
        this.printCache = new LinkedHashMap<String, Bitmap>(
                MAX_STRING_CACHE_SIZE, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > MAX_STRING_CACHE_SIZE;
            }
        };
        this.offsetHorizontal = -10000.0F;
        this.offsetVertical = -10000.0F;
        this.lastSerialIndex = -1;
        this.lastExcelIndex = -1;
        this.isVip = false;
    }

    public void setViewParamsGenerateCallback(ViewParamsGenerateCallback callback) {
        this.viewParamsCallback = callback;
    }


    /**
     * The layout must already be set by startGenerate, since this call goes straight to its edit
     * layout.
     */
    public void addChild(View view, int position) {
        layout.getMainLayout().mEditLayout.addView(view, position);
    }

    public void addChild(View view) {
        layout.getMainLayout().mEditLayout.addView(view);
    }

    /**
     * Serial views are EditTextViews like plain text; their content changes per copy through
     * applySingleViewUpdate, which finds them through viewsByTag.
     */
    public EditTextView addSerialView(ViewParamsBean item, int position) {
        EditTextView textView = new EditTextView(context);
        contentBuilder.setPrintTextViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        replaceChild(textView, position);
        return textView;
    }

    /**
     * The view is put in place before the content builder fills it, unlike the text variants,
     * which fill first and then insert.
     */
    public View addQR2View(ViewParamsBean item, int position) {
        Logger.d("addQR2View:");
        ImageView textView = new ImageView(context);
        replaceChild(textView, position);
        contentBuilder.setQR2ViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        return textView;
    }

    public TableViewLayout addTableView(ViewParamsBean item, int position) {
        TableViewLayout textView = new TableViewLayout(context);
        replaceChild(textView, position);
        contentBuilder.setTableViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        return textView;
    }

    public EditTextView addTextView(ViewParamsBean item, int position) {
        EditTextView textView = new EditTextView(context);
        contentBuilder.setPrintTextViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        replaceChild(textView, position);
        return textView;
    }

    public EditTextView addTime(ViewParamsBean item, int position) {
        EditTextView textView = new EditTextView(context);
        contentBuilder.setPrintTextViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        replaceChild(textView, position);
        return textView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View addQR1View(ViewParamsBean item, int position) {
        ImageView textView = new ImageView(context);
        replaceChild(textView, position);
        contentBuilder.setQR1ViewContent(textView, item);
        viewsByTag.put(item.getViewTag(), textView);
        return textView;
    }

    public ShapeView addLineView(ViewParamsBean item, int position) {
        ShapeView shapeView = new ShapeView(context);
        replaceChild(shapeView, position);
        contentBuilder.setLineViewContent(shapeView, item);
        viewsByTag.put(item.getViewTag(), shapeView);
        return shapeView;
    }

    public ImageView addImageView(ViewParamsBean item, int position) {
        ImageView imageView = new ImageView(context);
        contentBuilder.setImageViewContent(imageView, item);
        replaceChild(imageView, position);
        viewsByTag.put(item.getViewTag(), imageView);
        return imageView;
    }

    /**
     * photo may be null when the picture content is neither a URL nor a storage path; the content
     * builder receives it as given.
     */
    public ImageView addPictureImageView(ViewParamsBean item, Bitmap photo, int position) {
        ImageView imageView = new ImageView(context);
        replaceChild(imageView, position);
        contentBuilder.setPictureViewContent(imageView, item, photo);
        viewsByTag.put(item.getViewTag(), imageView);
        return imageView;
    }

    public ShapeView addShapeView(ViewParamsBean item, int position) {
        ShapeView shapeView = new ShapeView(context);
        replaceChild(shapeView, position);
        contentBuilder.setShapeViewContent(shapeView, item);
        viewsByTag.put(item.getViewTag(), shapeView);
        return shapeView;
    }

    /**
     * Swaps the view at the given index; a view must already sit at that index, which
     * loadParamsListIntoLayout ensures by adding placeholders first. With no layout the new view
     * is created but not attached.
     */
    public void replaceChild(View view, int position) {
        if (layout != null) {
            layout.getMainLayout().mEditLayout.removeViewAt(position);
            layout.getMainLayout().mEditLayout.addView(view, position);
        }
    }

    /**
     * Picks the view kind from the parameter's type. Text, barcode and QR items with a bound
     * column name are also recorded for per-copy Excel text, and serial items for numbering. An
     * Excel item creates no view and is kept only as the data source; picture, material and frame
     * items may be placed later, once an image load finishes.
     */
    public void addView(ViewParamsBean item, int position) {
        if (item.getViewType() == Ribbon.Text.getValue()) {
            if (!StringUtils.isBlank(item.getBindExcelColumnName())) {
                excelBoundParams.add(item);
            }
            addTextView(item, position);
        } else if (item.getViewType() == Ribbon.Barcode.getValue()) {
            if (!StringUtils.isBlank(item.getBindExcelColumnName())) {
                excelBoundParams.add(item);
            }
            addQR1View(item, position);
        } else if (item.getViewType() == Ribbon.QrCode.getValue()) {
            if (!StringUtils.isBlank(item.getBindExcelColumnName())) {
                excelBoundParams.add(item);
            }
            addQR2View(item, position);
        } else if (item.getViewType() == Ribbon.Picture.getValue()) {
            String photoStr = item.getContentText();
            // Content that is neither a URL nor a path starting with /storage gets a picture view
            // with no bitmap right away; anything else is loaded first.
            if (!UrlUtils.isUrl(photoStr) && !StringUtils.startsWith(photoStr, "/storage")) {
                addPictureImageView(item, null, position);
            } else {
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), photoStr, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The load ends later, so the layout may have been cleared by then; in
                        // that case nothing is placed.
                        if (layout != null) {
                            EditBitmapScaleOptions options = layout.getBitmapIntoEditLayoutScaleOptions(resource);
                            // Scales the loaded image to the size the edit layout allows, and
                            // stores the scaled copy as the item's photo so later rebuilds reuse
                            // it.
                            Bitmap printBitmapPhoto = BitmapUtils.getZoomImage(resource, (int) options.getScaleWidth(), (int) options.getScaleHeight());
                            item.setOriginalPhoto(printBitmapPhoto);
                            addPictureImageView(item, printBitmapPhoto, position);
                        }
                    }
                });
            }
        } else if (item.getViewType() == Ribbon.Material.getValue()) {
            Bitmap photo = item.getOriginalPhoto();
            // A photo already held with a non-zero byte count is reused; otherwise the image is
            // loaded from the content text and stored on the item before the view is created.
            if (photo != null && photo.getByteCount() > 0) {
                addImageView(item, position);

            } else {
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(),
                        item.getContentText(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                item.setOriginalPhoto(resource);
                                addImageView(item, position);
                            }
                        });
            }

        } else if (item.getViewType() == Ribbon.Frame.getValue()) {
            Bitmap photo = item.getOriginalPhoto();
            if (photo != null && photo.getByteCount() > 0) {
                addImageView(item, position);
            } else {
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(),
                        item.getContentText(), new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                item.setOriginalPhoto(resource);
                                addImageView(item, position);
                            }
                        });
            }
        } else if (item.getViewType() == Ribbon.Time.getValue()) {
            addTime(item, position);
        } else if (item.getViewType() == Ribbon.Shape.getValue()) {
            addShapeView(item, position);
        } else if (item.getViewType() == Ribbon.Line.getValue()) {
            addLineView(item, position);
        } else if (item.getViewType() == Ribbon.Serial.getValue()) {
            serialParams.add(item);
            addSerialView(item, position);
        } else if (item.getViewType() == Ribbon.Table.getValue()) {
            addTableView(item, position);
        } else if (item.getViewType() == Ribbon.Excel.getValue()) {
            excelViewParams = item;
        }
    }

    /**
     * Measures text only for items whose width is negative, clamped to the print width of the main
     * layout; for any other width it returns {0, 0}.
     */
    public int[] calculateWidthAndHeightForView(ViewParamsBean item, PaperInfo paperInfo, Context context, String text) {
        int[] result = new int[2];
        if (item.getViewWidth() < 0) {
            float fontSize = item.getFontSize();
            float fontSizePx = ViewContentManager.getInstance(context).calculateMMValue(fontSize);
            float realWidth = layout.getMainLayout().mPrintW;
            return calculateTextWidthWithoutWrap(item, text, fontSizePx, realWidth);
        }
        return result;
    }

    /**
     * Returns {width, height} in pixels. Width is the single-line measured width, capped at
     * maxWidth; height comes from a StaticLayout that wraps at maxWidth. For example, text
     * measuring 300 px with maxWidth 200 gives width 200 and the height of the wrapped lines.
     */
    public int[] calculateTextWidthWithoutWrap(ViewParamsBean item,
                                               String text,
                                               float textSizePx,
                                               float maxWidth) {
        // 1. 字体基础设置
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSizePx);
        textPaint.setAntiAlias(true);

        // 2. 字体样式（粗体）

        Typeface typeface = FontManager2.getInstance().loadLocalStorageFontByName(item.getFont());
        textPaint.setTypeface(typeface);
        // Fake bold is always applied from the item's bold flag; on devices where
        // DeviceChecker.compatibleBoldFont is true and the font loaded, the typeface is also
        // recreated in the bold or normal style.
        textPaint.setFakeBoldText(item.isBold());
        if (DeviceChecker.compatibleBoldFont()) {
            if (typeface != null) {
                textPaint.setTypeface(Typeface.create(typeface, item.isBold() ? Typeface.BOLD : Typeface.NORMAL));
            }
        }

        int width = (int) textPaint.measureText(text);
        if (width > maxWidth) {
            width = (int) maxWidth;
        }
        // 3. 使用 StaticLayout 计算高度
        StaticLayout layout = new StaticLayout(
                text,                            // 文字内容
                textPaint,                       // 字体画笔
                (int) maxWidth,                  // 最大宽度
                Layout.Alignment.ALIGN_NORMAL,   // 对齐方式（左对齐）
                1.0f,                            // 行间距倍数
                0.0f,                            // 行间距额外值
                false                            // 是否包含额外间距
        );
        int height = layout.getHeight();
        return new int[]{width, height};
    }

    /**
     * Drops the paper info and then runs the full reset in clearContent.
     */
    public void endGenerate() {
        paperInfo = null;
        clearContent();
    }

    /**
     * Detaches and forgets the layout, empties the registries and caches, and puts every per-run
     * field back to its starting value. Resetting processingCountIndex to -1 lets the next async
     * request run instead of waiting on an index that will never finish.
     */
    public void clearContent() {
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }
        viewsByTag.clear();
        serialParams.clear();
        excelBoundParams.clear();
        clearPreviewCaches();
        offsetHorizontal = -10000.0F;
        offsetVertical = -10000.0F;
        lastSerialIndex = -1;
        lastExcelIndex = -1;
        isVip = false;
        mirrorEnabled = false;
        processingCountIndex.set(-1);
    }

    /**
     * Called whenever cached bitmaps would be stale: a new template, changed offsets, or a reset.
     */
    public final void clearPreviewCaches() {
        previewCache.clear();
        printCache.clear();
    }

    /**
     * Holds the join point for applySingleViewUpdate, built on the first call and reused
     * afterwards.
     */
    private volatile aop.AopJoinPoint applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOPField;

    /**
     * Routes the call through the join point, which is built once under double-checked locking on
     * this instance and then run with the bean as its single argument; the update logic itself is
     * in the companion method below.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "applySingleViewUpdate")
    void applySingleViewUpdate(ViewParamsBean copyBean) {
        if (applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOPField == null) {
            synchronized (this) {
                if (applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.manager.SingleViewUpdateInvoker", EditContentGenerateManager.class, "applySingleViewUpdate", "applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewParamsBean.class});
                    joinPoint.setParamNames(new String[]{"copyBean"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.manager.SingleViewUpdateInvoker(), false);
                    applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOPField = joinPoint;
                }
            }
        }
        applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOPField.joinPointExecute(new Object[]{copyBean}, null);
    }

    @annotations.AopAnnotation(keepName = "applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOP")
    void applySingleViewUpdate$$a6eb459a931333c999b29cd6f96f13b3$$AndroidAOP(ViewParamsBean copyBean) {
        long key = copyBean.getViewTag();
        if (!viewsByTag.containsKey(key)) {
            return;
        }

        Object view = viewsByTag.get(key);
        int mType = copyBean.getViewType();
        if (mType == Ribbon.Serial.getValue()) {
            if (view instanceof EditTextView) {
                EditTextView editTextView = (EditTextView) view;
                editTextView.setText(copyBean.getContentText());
                editTextView.invalidate();
            }
        } else if (mType == Ribbon.Text.getValue()) {

            if (view instanceof EditTextView) {
                EditTextView editTextView = (EditTextView) view;
                contentBuilder.setPrintTextViewContent(editTextView, copyBean);
                editTextView.invalidate();
            }
        } else if (mType == Ribbon.Barcode.getValue()) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                // The stored photo is cleared before the builder call, so the copy carries no
                // image from the earlier content when the code is rebuilt from its new text.
                copyBean.setOriginalPhoto(null);
                contentBuilder.setQR1ViewContent(imageView, copyBean);
                imageView.invalidate();
            }
        } else if (mType == Ribbon.QrCode.getValue()) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                copyBean.setOriginalPhoto(null);
                contentBuilder.setQR2ViewContent(imageView, copyBean);
                imageView.invalidate();
            }
        }
    }

    /**
     * Returns deep copies of the serial parameters with their text set for the given copy, leaving
     * the originals untouched. The number combines the start value with increment × (countIndex −
     * 1), so copy 1 adds nothing; with increment 2 and countIndex 4 the added term is 2 × 3 = 6.
     */
    public final List<ViewParamsBean> buildSerialParams(int countIndex) {
        List<ViewParamsBean> items = new ArrayList<>();
        if (lastSerialIndex == countIndex) {
            return items;
        }
        lastSerialIndex = countIndex;

        for (ViewParamsBean param : serialParams) {
            ViewParamsBean copyParam = param.deepCopy();
            String num = StringUtils2.numberAdd(copyParam.getSerialStartValue(),
                    FloatMath.multiply(copyParam.getSerialIncrementValue(), (countIndex - 1)));
            copyParam.setContentText(copyParam.getSerialContent(num));
            items.add(copyParam);
        }
        return items;
    }

    /**
     * Returns deep copies of the bound parameters with text from the selected spreadsheet row for
     * this copy. Each item is skipped when the row index is past the sheet's rows, and the
     * lastExcelIndex check makes a repeated call for the same index return an empty list.
     */
    public final List<ViewParamsBean> buildExcelParams(int countIndex) {
        List<ViewParamsBean> items = new ArrayList<>();
        if (lastExcelIndex == countIndex) {
            return items;
        }
        lastExcelIndex = countIndex;
        if (excelViewParams == null) {
            return items;
        }
        boolean firstRowSelected = excelViewParams.isFirstRowSelected();
        int[] seletedIndexs = excelViewParams.getSeletedIndexs();
        int selectedSheetIndex = excelViewParams.getSelectedSheetIndex();

        // The sheet is parsed from its JSON on every call, and only the sheet at the selected
        // index is used.
        SheetData newExcelData = GsonHolder.getSingletonGson().fromJson(excelViewParams.getSheetData(), SheetData.class);
        ArrayList<ArrayList<String>> newData = ExcelParamManager.getSheetDataByIndex(newExcelData, selectedSheetIndex);

        for (ViewParamsBean param : excelBoundParams) {
            ViewParamsBean copyParam = param.deepCopy();
            int colIdx = copyParam.getBindExcelColumnIdx();
            // The copy index picks an entry from the selected row list, one-based. Without
            // firstRowSelected the stored index is reduced by one; for example, selected rows {3,
            // 5} and countIndex 2 give row 4.
            int rowIdx = firstRowSelected ? seletedIndexs[countIndex - 1] : seletedIndexs[countIndex - 1] - 1;

            if (rowIdx < newData.size()) {
                ArrayList<String> rowData = newData.get(rowIdx);
                // Cells are read one column to the right of the bound index, so column index 2
                // reads cell 3; when the row is too short, a fixed placeholder text is used
                // instead.
                String text = (colIdx + 1) < rowData.size() ? rowData.get(colIdx + 1) : "数组越界";
                copyParam.setContentText(text);
                items.add(copyParam);
            }
        }
        return items;
    }


    /**
     * Locks the same monitor that renderBitmapPair takes, which is reentrant, and renders without
     * the paper-layout print variant.
     */
    public final synchronized Pair<Bitmap, Bitmap> getBitmapPairSynchronized(int countIndex) {
        return renderBitmapPair(countIndex, false);
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
     */
    public boolean isOffsetChange(float hoffset, float voffset) {
        return Float.compare(this.offsetHorizontal, hoffset) != 0 || Float.compare(this.offsetVertical, voffset) != 0;
    }

    /**
     * For example, copy 3 with offsets 0.0 and 1.5 gives "cache_3_offset_h_0.0_v_1.5", so a print
     * bitmap made under other offsets is never returned.
     */
    public final String cacheKey(int countIndex) {
        return "cache_" + countIndex + "_offset_h_" + offsetHorizontal + "_v_" + offsetVertical;
    }

    /**
     * Setting the same state again returns early, so cached bitmaps are never flipped twice.
     * Otherwise every cached bitmap is flipped in place to match the new state, and the listener,
     * if any, is then notified.
     */
    public void setMirror(boolean enabled, MirrorChangeListener listener) {
        if (mirrorEnabled == enabled) return;
        mirrorEnabled = enabled;
        // 翻转已缓存的位图，打印图的翻转方向由 paperInfo 决定
        flipCacheBitmaps(previewCache);
        flipCacheBitmapsByDirection(printCache);
        if (listener != null) listener.onMirrorChanged();
    }

    /**
     * Mirrors around the vertical axis by scaling x by -1 and makes a new filtered bitmap; the
     * input is not changed.
     */
    public final Bitmap flipHorizontal(Bitmap original) {
        if (original == null) return null;
        Matrix matrix = new Matrix();
        matrix.preScale(-1,1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    public final Bitmap flipVertical(Bitmap original) {
        if (original == null) return null;
        Matrix matrix = new Matrix();
        matrix.preScale(1,-1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Replaces each live cached bitmap with its horizontal mirror and recycles the old one when a
     * separate bitmap was made. Null and recycled entries are left as they are. Only values are
     * replaced, so the cache's access order stays the same.
     */
    public final <K> void flipCacheBitmaps(Map<K, Bitmap> cacheMap) {
        if (cacheMap == null || cacheMap.isEmpty()) return;
        for (Map.Entry<K, Bitmap> entry : cacheMap.entrySet()) {
            Bitmap b = entry.getValue();
            if (b != null && !b.isRecycled()) {
                Bitmap flipped = flipHorizontal(b);
                if (flipped != null) {
                    if (b != flipped && !b.isRecycled()) b.recycle();
                    entry.setValue(flipped);
                }
            }
        }
    }

    // 按 paperInfo 的方向翻转：横向时垂直翻转，否则水平翻转
    public final <K> void flipCacheBitmapsByDirection(Map<K, Bitmap> cacheMap) {
        if (cacheMap == null || cacheMap.isEmpty()) return;
        for (Map.Entry<K, Bitmap> entry : cacheMap.entrySet()) {
            Bitmap b = entry.getValue();
            if (b != null && !b.isRecycled()) {
                Bitmap flipped;
                if (paperInfo.isHorizontalDirection()) {
                    flipped = flipVertical(b);
                } else {
                    flipped = flipHorizontal(b);
                }
                if (flipped != null) {
                    if (b != flipped && !b.isRecycled()) b.recycle();
                    entry.setValue(flipped);
                }
            }
        }
    }

    // 绘制并填充 preview/print 缓存；对打印图在水平方向镜像时对调水平/垂直以匹配方向
    public final Pair<Bitmap, Bitmap> renderBitmapPair(int countIndex, boolean isPrintBitmapPaper) {
        synchronized (this) {
            if (layout == null) return null;
            if (layout.getPreviewBitmap(false) == null ||
                    layout.getPrintBitmap() == null) {
                return null;
            }
            Bitmap previewBitmap = layout.getPreviewBitmap(false);
            Bitmap printBitmap = layout.getPrintBitmap();
            // The paper-layout capture replaces the standard print capture, while the preview
            // capture stays the same.
            if (isPrintBitmapPaper) {
                printBitmap = layout.getPrintBitmapFromPaperLayout();
            }
            Devices devices = DeviceManager.getInstance(context).getDevices();
            boolean isDevices2InchT1 = devices.isPrintModelAfterSend() && devices.isHalfInchDevices();
            float totalWidth = ViewContentManager.getInstance(context).calculateMMValue(12.0f);
            int w = printBitmap.getWidth();
            int h = printBitmap.getHeight();
            // For devices that are both print-after-send and half-inch, a print bitmap narrower
            // than 12 mm is placed centered on a white canvas 12 mm wide. For example, a 96 px
            // target and an 80 px bitmap give a left offset of (96 − 80) / 2 = 8 px.
            if (isDevices2InchT1 && w < totalWidth) {
                float moveLeft = FloatMath.subtract(totalWidth, w);
                if (moveLeft > 0) {
                    moveLeft = FloatMath.divide(moveLeft, 2);
                } else {
                    moveLeft = 0;
                }
                Bitmap centeredBitmap;
                centeredBitmap = Bitmap.createBitmap((int) totalWidth, h, printBitmap.getConfig());
                Canvas c = new Canvas(centeredBitmap);
                c.drawColor(Color.WHITE);
                c.drawBitmap(printBitmap, moveLeft, 0, new Paint());
                printBitmap = centeredBitmap;
            }

            // The watermark applies only when the template is marked VIP and the current user is
            // not; it goes on before mirroring, so it is flipped with the image.
            if (isVip && !UserManager.getInstance(context).isUserVip()) {
                String message = context.getResources().getString(com.talranex.resources.R.string.str_app_vip);
                printBitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(context, printBitmap, message);
                previewBitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(context, previewBitmap, message);
            }

            // 如果启用镜像，预览图做水平镜像
            if (mirrorEnabled) {
                previewBitmap = flipHorizontal(previewBitmap);
            }
            // 保存预览
            previewCache.put(countIndex, previewBitmap);

            // 启用镜像时打印图按 paperInfo 决定翻转方向：横向时垂直翻转，否则水平翻转
            boolean horizontal = paperInfo != null && paperInfo.isHorizontalDirection();
            if (mirrorEnabled) {
                printBitmap = horizontal ? flipVertical(printBitmap) : flipHorizontal(printBitmap);
            }

            printCache.put(cacheKey(countIndex), printBitmap);
            return new Pair<>(previewBitmap, printBitmap);
        }
    }

    // 镜像状态变化回调
    public interface MirrorChangeListener { void onMirrorChanged(); }

    /**
     * Synchronous lookup: it returns the cached pair for this copy if both halves exist. With no
     * serial or Excel fields every copy looks the same, so copy 1 is rendered and its cached pair
     * serves any index. When a cache entry is missing and dynamic fields exist, it returns null,
     * since per-copy rendering needs the async path.
     */
    public Pair<Bitmap, Bitmap> getPreviewAndPrintBitmapByCountIndex(int countIndex, boolean isPrintBitmapPaper) {
        String mCKey = cacheKey(countIndex);
        Bitmap previewBitmap = previewCache.get(countIndex);
        Bitmap printBitmap = printCache.get(mCKey);
        if (previewBitmap != null && printBitmap != null) {
            return new Pair<>(previewBitmap, printBitmap);
        } else {
            if (CollectionUtils2.isEmpty(serialParams) && CollectionUtils2.isEmpty(excelBoundParams)) {
                //如果list为空,那么角标每次都是更新的,直接更新为第一份的bitmap
                Pair<Bitmap, Bitmap> bitmapPair = renderBitmapPair(1, isPrintBitmapPaper);
                if (countIndex != 1) {
                    String mIKey = cacheKey(1);
                    Bitmap pBitmap = previewCache.get(1);
                    Bitmap cachedPrintBitmap = printCache.get(mIKey);
                    if (pBitmap != null && cachedPrintBitmap != null) {
                        bitmapPair = new Pair<>(pBitmap, cachedPrintBitmap);
                    }
                }
                return bitmapPair;
            }
        }
        return null;
    }

    //======================以下为异步获取预览Bitmap代码=====================//

    public interface BitmapPairCallback {
        void onBitmapPairReady(Pair<Bitmap, Bitmap> bitmapPair);
        void onBitmapPairFailed(String error);
    }

    /**
     * Async form of the lookup: cache hits and templates without dynamic fields are answered at
     * once on the caller's thread, and only per-copy content goes through requestBitmapPairAsync.
     */
    public void getPreviewAndPrintBitmapByCountIndexAsync(int countIndex, boolean isPrintBitmapPaper, BitmapPairCallback callback) {
        if (callback == null) return;
        String pKey = cacheKey(countIndex);
        Bitmap previewBitmap = previewCache.get(countIndex);
        Bitmap printBitmap = printCache.get(pKey);
        if (previewBitmap != null && printBitmap != null) {
            callback.onBitmapPairReady(new Pair<>(previewBitmap, printBitmap));
            return;
        }

        boolean noDynamicContent = CollectionUtils2.isEmpty(serialParams) && CollectionUtils2.isEmpty(excelBoundParams);
        if (noDynamicContent) {
            Pair<Bitmap, Bitmap> bitmapPair = renderBitmapPair(1, isPrintBitmapPaper);
            if (countIndex != 1) {
                String iKey = cacheKey(1);
                Bitmap iPreview = previewCache.get(1);
                Bitmap iPrint = printCache.get(iKey);
                if (iPreview != null && iPrint != null) {
                    bitmapPair = new Pair<>(iPreview, iPrint);
                }
            }
            callback.onBitmapPairReady(bitmapPair);
            return;
        }

        requestBitmapPairAsync(countIndex, isPrintBitmapPaper, callback);
    }

    /**
     * Only one copy index is processed at a time; a request for another index is retried every 100
     * ms through the main handler until the marker is free. The latch counts two, one for serial
     * updates and one for Excel updates, and a missing source counts down at once. The wait runs
     * on a new thread, so the caller is not blocked.
     */
    public final void requestBitmapPairAsync(int countIndex, boolean isPrintBitmapPaper, BitmapPairCallback callback) {
        int currentProcessing = processingCountIndex.get();
        if (currentProcessing != -1 && currentProcessing != countIndex) {
            Logger.d("已有角标 " + currentProcessing + " 正在处理，当前角标 " + countIndex + " 延迟100ms后重试");
            mainHandler.postDelayed(() -> retryBitmapPair(countIndex, isPrintBitmapPaper, callback), 100);
            return;
        }
        if (currentProcessing == -1) processingCountIndex.set(countIndex);

        CountDownLatch updateLatch = new CountDownLatch(2);

        if (!CollectionUtils2.isEmpty(serialParams)) {
            List<ViewParamsBean> serialList = buildSerialParams(countIndex);
            updateViewsInBatches(serialList, updateLatch);
        } else { updateLatch.countDown(); }

        if (!CollectionUtils2.isEmpty(excelBoundParams)) {
            List<ViewParamsBean> excelList = buildExcelParams(countIndex);
            updateViewsInBatches(excelList, updateLatch);
        } else { updateLatch.countDown(); }

        new Thread(() -> waitAndCapture(updateLatch, countIndex, callback, isPrintBitmapPaper)).start();
    }

    public final void retryBitmapPair(int countIndex, boolean isPrintBitmapPaper, BitmapPairCallback callback) {
        getPreviewAndPrintBitmapByCountIndexAsync(countIndex, isPrintBitmapPaper, callback);
    }

    /**
     * Applies updates five per main-thread message, about 16 ms apart, which is roughly one frame
     * at 60 Hz, so a long list does not stall drawing. For example, 12 items run as 0–4, 5–9 and
     * then 10–11, and the latch counts down after the third batch. An empty list counts down at
     * once.
     */
    public final void updateViewsInBatches(List<ViewParamsBean> updateList, CountDownLatch updateLatch) {
        if (CollectionUtils2.isEmpty(updateList)) { updateLatch.countDown(); return; }
        final int BATCH_SIZE = 5;
        Runnable batchUpdateRunnable = new Runnable() {
            int start = 0;
            @Override
            public void run() {
                int end = Math.min(start + BATCH_SIZE, updateList.size());
                for (int i = start; i < end; i++) applySingleViewUpdate(updateList.get(i));
                start = end;
                if (start >= updateList.size()) updateLatch.countDown();
                else mainHandler.postDelayed(this, 16);
            }
        };
        mainHandler.post(batchUpdateRunnable);
    }

    /**
     * Runs on the background thread. It fails after 3 s if the view updates have not finished,
     * then waits up to 1 s for the layout size to settle but captures anyway if that times out.
     * The capture is posted to the main thread, and every failure path clears the processing
     * marker so later requests are not blocked.
     */
    public final void waitAndCapture(CountDownLatch updateLatch, int countIndex, BitmapPairCallback callback, boolean isPrintBitmapPaper) {
        try {
            boolean updateCompleted = updateLatch.await(3000, TimeUnit.MILLISECONDS);
            if (!updateCompleted) {
                Logger.e("等待View更新超时，角标: " + countIndex);
                processingCountIndex.set(-1);
                callback.onBitmapPairFailed("View更新超时");
                return;
            }

            CountDownLatch layoutLatch = new CountDownLatch(1);
            mainHandler.post(() -> awaitLayoutStable(layoutLatch));
            try {
                boolean layoutStable = layoutLatch.await(1000, TimeUnit.MILLISECONDS);
                if (!layoutStable) Logger.e("等待布局稳定超时，角标: " + countIndex);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                processingCountIndex.set(-1);
                callback.onBitmapPairFailed("线程中断");
                return;
            }
            mainHandler.post(() -> captureAndCallback(countIndex, isPrintBitmapPaper, callback));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            processingCountIndex.set(-1);
            callback.onBitmapPairFailed("线程中断");
        }
    }

    public final void awaitLayoutStable(CountDownLatch layoutLatch) {
        waitForPreDrawStable(layoutLatch);
    }

    /**
     * Runs on the main thread. The marker is cleared before the callback runs, so a request made
     * from inside the callback can proceed, and an exception is reported as a failure instead of
     * escaping the handler.
     */
    public final void captureAndCallback(int countIndex, boolean isPrintBitmapPaper, BitmapPairCallback callback) {
        try {
            Pair<Bitmap, Bitmap> bitmapPair = renderBitmapPair(countIndex, isPrintBitmapPaper);
            processingCountIndex.set(-1);
            if (bitmapPair != null && bitmapPair.first != null && bitmapPair.second != null) {
                callback.onBitmapPairReady(bitmapPair);
            } else {
                callback.onBitmapPairFailed("截图失败");
            }
        } catch (Exception e) {
            processingCountIndex.set(-1);
            Logger.e("截图异常，角标: " + countIndex + ", error: " + e.getMessage());
            callback.onBitmapPairFailed("截图异常: " + e.getMessage());
        }
    }

    /**
     * Releases the latch once two pre-draw passes in a row see the same non-zero size: the first
     * pass records the size with count 1, and a matching second pass reaches 2. A zero-size pass
     * does not change the count. With no layout, the latch is released at once.
     */
    public final void waitForPreDrawStable(CountDownLatch latch) {
        if (layout == null) { latch.countDown(); return; }
        final int[] lastWidth = new int[]{-1};
        final int[] lastHeight = new int[]{-1};
        final int[] stableCount = new int[]{0};

        final EditContentGenerateLayout target = layout;
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int currentWidth = target.getWidth();
                int currentHeight = target.getHeight();
                if (currentWidth > 0 && currentHeight > 0) {
                    if (currentWidth == lastWidth[0] && currentHeight == lastHeight[0]) {
                        stableCount[0]++;
                    } else {
                        stableCount[0] = 1;
                        lastWidth[0] = currentWidth;
                        lastHeight[0] = currentHeight;
                    }
                    if (stableCount[0] >= 2) {
                        target.getViewTreeObserver().removeOnPreDrawListener(this);
                        latch.countDown();
                    }
                }
                return true;
            }
        };
        target.getViewTreeObserver().addOnPreDrawListener(listener);
        // Matches the 1000 ms wait in waitAndCapture; the listener is removed once that wait ends.
        mainHandler.postDelayed(() -> target.getViewTreeObserver().removeOnPreDrawListener(listener), 1000);
    }

    /**
     * Counting down in finally lets a waiting caller continue even when the runnable throws.
     */
    public static void runAndCountDown(Runnable runnable, CountDownLatch latch) {
        try {
            runnable.run();
        } catch (Exception e) {
            Logger.e("runOnMainThreadSync error: " + e.getMessage());
        } finally {
            latch.countDown();
        }
    }

    // 在主线程同步执行，最多等待 1500ms
    public final void runOnMainThreadSync(Runnable runnable) {
        // Already on the main thread the runnable runs directly, because posting it and waiting
        // there would block the very message that must run, until the 1.5 s timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        mainHandler.post(() -> runAndCountDown(runnable, latch));
        try {
            if (!latch.await(1500, TimeUnit.MILLISECONDS)) {
                Logger.e("runOnMainThreadSync 超时，主线程可能繁忙");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the first string of the greatest length, since only a strictly longer string
     * replaces the current one; null or empty input gives null.
     */
    public String getLongestString(List<String> strings) {
        if (strings == null || strings.isEmpty()) return null;
        String longest = strings.get(0);
        for (String s : strings) { if (s.length() > longest.length()) longest = s; }
        return longest;
    }

    /**
     * Layout and paper info must be set before the views are built, because buildViewsFromTemplate
     * and addView read the layout. Only the bitmap caches are cleared here; the view registries
     * and parameter lists are emptied by clearContent.
     */
    public void startGenerate(EditContentGenerateLayout mLayout, PaperInfo mPaperInfo, String json) {
        this.layout = mLayout;
        this.paperInfo = mPaperInfo;
        clearPreviewCaches();
        Template template = GsonHolder.getSingletonGson().fromJson(json, Template.class);
        layout.initPaperInfo(mPaperInfo);
        buildViewsFromTemplate(template);
    }

    /**
     * Same as the other startGenerate, but the layout's paper setup also receives an explicit
     * height.
     */
    public void startGenerate(EditContentGenerateLayout mLayout, PaperInfo mPaperInfo, String json, int height) {
        this.layout = mLayout;
        this.paperInfo = mPaperInfo;
        clearPreviewCaches();
        Template template = GsonHolder.getSingletonGson().fromJson(json, Template.class);
        layout.initPaperInfo(height, mPaperInfo);
        buildViewsFromTemplate(template);
    }

    /**
     * Converts the template into view parameters positioned against the main layout's paper
     * origin, places them, and then reports the list to the callback.
     */
    public final void buildViewsFromTemplate(Template bean) {
        isVip = bean.isVip();
        EditContentGenerateMainLayout mLayout = layout.getMainLayout();
        List<ViewParamsBean> items = TemplateConverter.generateViewParamsBean(context, bean, mLayout.mPaperX, mLayout.mPaperY);
        loadParamsListIntoLayout(items);
        if (viewParamsCallback != null && items != null) {
            viewParamsCallback.onViewParamsGenerate(items);
        }
    }

    /**
     * First fills the edit layout with one empty FrameLayout per item, so every position up to the
     * list size exists for replaceChild. Each item then replaces the placeholder at its own stored
     * position, which must be within that range.
     */
    public void loadParamsListIntoLayout(List<ViewParamsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            addChild(new FrameLayout(context), i);
        }
        for (int i = 0; i < list.size(); i++) {
            ViewParamsBean viewItem = list.get(i);
            addView(viewItem, viewItem.getPosition());
        }
    }

    /**
     * The cache is cleared only on a real change, because preview entries are keyed by index alone
     * and would otherwise show the old offset. The layout must be set before this is called.
     */
    public void setOffset(float hOffset, float vOffset) {
        if (isOffsetChange(hOffset, vOffset)) {
            clearPreviewCaches();
        }
        this.offsetHorizontal = hOffset;
        this.offsetVertical = vOffset;
        layout.setOffset(hOffset, vOffset);
    }
}
