/*
 * Wraps one EditContentGenerateMainLayout and renders its edit, paper and print layers into
 * bitmaps for preview and printing. Each bitmap method first takes snapshots of the views with
 * createViewBitmap. It crops the edit layer to the print area by drawing it shifted by the main
 * layout's mPrintX and mPrintY, then places that crop on a background. Finally it rotates the
 * result by the paper's output direction. initPaperInfo must run before getPrintBitmap or
 * getPrintBitmapFromPaperLayout, and before getPreviewBitmap when rotation is requested, because
 * these read mPaperInfo. Only getPrintBitmapFromPaperLayout applies the offsets stored by
 * setOffset.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import printer.DeviceManager;

public class EditContentGenerateLayout extends LinearLayout {
    private Context mContext;
    private EditContentGenerateMainLayout mMainLayout;
    private PaperInfo mPaperInfo;
    /**
     * Raw print offsets from setOffset, converted with calculateMMValue only in
     * getPrintBitmapFromPaperLayout. The default of zero leaves the print area centered there.
     */
    private float mHorizontalOffset = 0;
    private float mVerticalOffset = 0;

    public EditContentGenerateLayout(Context context) {
        this(context, null);
    }

    public EditContentGenerateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        mMainLayout = new EditContentGenerateMainLayout(mContext);
        addView(mMainLayout);
    }

    public EditBitmapScaleOptions getBitmapIntoEditLayoutScaleOptions(Bitmap bitmap) {
        return getMainLayout().getBitmapIntoEditLayoutScaleOptions(bitmap);
    }

    public EditContentGenerateMainLayout getMainLayout() {
        return mMainLayout;
    }

    /**
     * Same as the overload below with rotation by output direction turned on.
     */
    public Bitmap getPreviewBitmap() {
        return getPreviewBitmap(true);
    }

    //1.获取预览图
    public Bitmap getPreviewBitmap(boolean isNeedHandleOutPutDirection) {
        //与getPrintBitmapFromPaperLayout接口实现方案与区别是：
        //该预览图，是使用PaperLayout做了背景（白色）
        EditContentGenerateMainLayout mainLayout = getMainLayout();
        EditPaperLayout paperLayout = mainLayout.getEditShowLayout().getPaperLayout();
        EditPrintLayout printLayout = paperLayout.getPrintLayout();
        //编辑图层的截图
        Bitmap editLayoutBit = createViewBitmap(mainLayout.mEditLayout);
        //纸张图层的截图
        Bitmap paperBit = createViewBitmap(paperLayout);
        //打印图层的截图
        Bitmap printBit = createViewBitmap(printLayout);
        // The paper snapshot itself is the canvas target, so the paper layer's own drawing stays
        // as the background of the preview.
        Canvas canvas = new Canvas(paperBit);
        int bitmapW = paperBit.getWidth();
        int bitmapH = paperBit.getHeight();
        int printW = printBit.getWidth();
        int printH = printBit.getHeight();
        Bitmap printBitmap = Bitmap.createBitmap(printW, printH, printBit.getConfig());
        Canvas printCanvas = new Canvas(printBitmap);
        Paint paint = new Paint();
        // Drawing the edit layer at (-mPrintX, -mPrintY) crops it to the print area. The
        // edit-layer pixel at (mPrintX, mPrintY) lands at (0, 0), and anything beyond printW by
        // printH is clipped.
        printCanvas.drawBitmap(editLayoutBit, -mainLayout.mPrintX, -mainLayout.mPrintY, paint);
        // Centers the crop on the paper. A 400x300 paper with a 300x200 print area gives an offset
        // of (50, 50).
        canvas.drawBitmap(printBitmap, FloatMath.divide(FloatMath.subtract(bitmapW, printW), 2, 4), FloatMath.divide(FloatMath.subtract(bitmapH, printH), 2, 4), paint);
        // Passing false skips rotation and returns the unrotated paper snapshot, so mPaperInfo is
        // not read on this path.
        if (isNeedHandleOutPutDirection) {
            //处理出纸方向
            int rotate = mPaperInfo.getOutPutDirection();
            // Output direction 0 rotates by 90 degrees, 180 by 270 and 270 by 180. Any other
            // value, such as 90, returns the bitmap unrotated.
            if (rotate == 0) {
                paperBit = BitmapRotateUtil.getRotateBitmap(paperBit, 90);
            } else if (rotate == 180) {
                paperBit = BitmapRotateUtil.getRotateBitmap(paperBit, 270);
            } else if (rotate == 270) {
                paperBit = BitmapRotateUtil.getRotateBitmap(paperBit, 180);
            }
        }
        return paperBit;
    }

    /**
     * 设置打印偏移量
     */
    public void setOffset(float hOffset, float vOffset) {
        mHorizontalOffset = hOffset;
        mVerticalOffset = vOffset;
    }

    //2.获取打印图:¸
    public Bitmap getPrintBitmap() {
        EditContentGenerateMainLayout mainLayout = getMainLayout();
        EditPaperLayout paperLayout = mainLayout.getEditShowLayout().getPaperLayout();
        EditPrintLayout printLayout = paperLayout.getPrintLayout();
        //编辑图层的截图
        Bitmap editLayoutBit = createViewBitmap(mainLayout.mEditLayout);
        //打印图层的截图
        Bitmap printLayoutBit = createViewBitmap(printLayout);
        Bitmap bitmap = Bitmap.createBitmap(printLayoutBit.getWidth(), printLayoutBit.getHeight(), printLayoutBit.getConfig());
        Canvas canvas = new Canvas(bitmap);

        // The white fill comes first, so transparent parts of the edit layer come out white in the
        // printed image.
        canvas.drawColor(Color.WHITE);
        //按打印区偏移绘制编辑图层
        canvas.drawBitmap(editLayoutBit, -mainLayout.mPrintX, -mainLayout.mPrintY, new Paint());
        Bitmap printBit = bitmap;
        //处理出纸方向
        int rotate = mPaperInfo.getOutPutDirection();

        // Same rotation mapping as in getPreviewBitmap: 0 gives 90, 180 gives 270, 270 gives 180,
        // and other values give none.
        if (rotate == 0) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 90);
        } else if (rotate == 180) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 270);
        } else if (rotate == 270) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 180);
        }
        return printBit;
    }

    /**
     * 获取打印图:
     * 与getPrintBitmap接口实现方案与区别是：
     * 该方案打印图，其最外层的画纸的白图，是使用纸张图层的大小作为背景（白色）
     */
    public Bitmap getPrintBitmapFromPaperLayout() {
        ViewContentManager contentManager = ViewContentManager.getInstance(mContext);
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        float effectPrintWidth = deviceManager.getDevices().getEffectPrintWidth();
        float paperWidth = mPaperInfo.getPaperWidth();

        EditContentGenerateMainLayout mainLayout = getMainLayout();
        EditPaperLayout paperLayout = mainLayout.getEditShowLayout().getPaperLayout();
        EditPrintLayout printLayout = paperLayout.getPrintLayout();
        //编辑图层的截图
        Bitmap editLayoutBit = createViewBitmap(mainLayout.mEditLayout);
        //纸张图层的截图
        Bitmap paperLayoutBit = createViewBitmap(paperLayout);

        Bitmap cutMarkBitmap;
        // paperWidth and effectPrintWidth are compared as raw values before any conversion. Only
        // when the paper is wider is one side of the target reduced to the effective width,
        // converted by calculateMMValue. Horizontal feed limits the height and vertical feed
        // limits the width; the other side keeps the paper snapshot's size.
        if (paperWidth > effectPrintWidth) {
            float paperPrintW = contentManager.calculateMMValue(effectPrintWidth);
            //纸张宽度超过设备有效打印宽度，按有效打印宽度出图
            if (mPaperInfo.isHorizontalDirection()) {
                //水平输送，(横向打印)
                cutMarkBitmap = Bitmap.createBitmap(paperLayoutBit.getWidth(), (int) paperPrintW, paperLayoutBit.getConfig());
            } else {
                //垂直输送(纵向输送)
                cutMarkBitmap = Bitmap.createBitmap((int) paperPrintW, paperLayoutBit.getHeight(), paperLayoutBit.getConfig());
            }

        } else {
            //按纸张图层的大小出图
            cutMarkBitmap = Bitmap.createBitmap(paperLayoutBit.getWidth(), paperLayoutBit.getHeight(), paperLayoutBit.getConfig());
        }
        //打印图层的截图
        Bitmap printLayoutBit = createViewBitmap(printLayout);
        Bitmap bitmap = cutMarkBitmap;
        Canvas canvas = new Canvas(bitmap);

        //打印区域
        int showeW = bitmap.getWidth();
        int showeH = bitmap.getHeight();

        //打印区域W
        int printLayoutBitW = printLayoutBit.getWidth();
        //打印区域H
        int printLayoutBitH = printLayoutBit.getHeight();

        Bitmap printBitmap = Bitmap.createBitmap(printLayoutBitW, printLayoutBitH, printLayoutBit.getConfig());
        Canvas printCanvas = new Canvas(printBitmap);
        Paint paint = new Paint();
        // The edit layer is cropped to the print area the same way as in the other two methods.
        printCanvas.drawBitmap(editLayoutBit, -mainLayout.mPrintX, -mainLayout.mPrintY, paint);

        // The white fill covers the whole target, including any margin around the print area.
        canvas.drawColor(Color.WHITE);

        float calculateMMValueShowMaxWidth = contentManager.calculateMMValue(mHorizontalOffset);
        float calculateMMValueShowMaxHeight = contentManager.calculateMMValue(mVerticalOffset);

        //在边界范围内，按照中心对齐显示
        int centerVerticalPadding = FloatMath.subtract(showeW, printLayoutBitW) == 0 ? 0 : FloatMath.divide(FloatMath.subtract(showeW, printLayoutBitW), 2, 4);
        int centerHorizontalPadding = FloatMath.subtract(showeH, printLayoutBitH) == 0 ? 0 : FloatMath.divide(FloatMath.subtract(showeH, printLayoutBitH), 2, 4);

        // The converted user offsets shift the centered position, so an x of 100 plus an offset of
        // 20 gives 120.
        float changeVerticalValuePadding = centerVerticalPadding + calculateMMValueShowMaxWidth;
        float changeHorizontalValuePadding = centerHorizontalPadding + calculateMMValueShowMaxHeight;
        // The clamp applies only when the crop would fall entirely off the target on either axis,
        // and then both positions are clamped into [0, target - crop]. With a target width of 500,
        // a crop width of 300 and an x of 600, x becomes min(600, 200) = 200. If the crop is
        // larger than the target, max makes the position 0. A partly overlapping position is kept
        // and the canvas clips the overhang.
        if (changeVerticalValuePadding >= showeW || changeHorizontalValuePadding >= showeH || printBitmap.getWidth() + changeVerticalValuePadding <= 0 || printBitmap.getHeight() + changeHorizontalValuePadding <= 0) {
            //超出临界值，显示在最大临界位置
            changeVerticalValuePadding = Math.max(0, Math.min(changeVerticalValuePadding, showeW - printBitmap.getWidth()));
            changeHorizontalValuePadding = Math.max(0, Math.min(changeHorizontalValuePadding, showeH - printBitmap.getHeight()));
        }
        canvas.drawBitmap(printBitmap, changeVerticalValuePadding, changeHorizontalValuePadding, new Paint());

        Bitmap printBit = bitmap;
        //处理出纸方向
        int rotate = mPaperInfo.getOutPutDirection();

        // Same rotation mapping: 0 gives 90, 180 gives 270, 270 gives 180, and other values give
        // none.
        if (rotate == 0) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 90);
        } else if (rotate == 180) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 270);
        } else if (rotate == 270) {
            printBit = BitmapRotateUtil.getRotateBitmap(printBit, 180);
        }
        return printBit;
    }

    /**
     * Stores the paper info for the rotation and placeholder sizes, and passes the same object on
     * to the main layout.
     */
    public void initPaperInfo(PaperInfo paperInfo) {
        mPaperInfo = paperInfo;
        mMainLayout.initPaperInfo(paperInfo);
    }

    /**
     * Same as above, but also passes a layout height on to the main layout.
     */
    public void initPaperInfo(int layoutHeight, PaperInfo paperInfo) {
        mPaperInfo = paperInfo;
        mMainLayout.initPaperInfo(layoutHeight, paperInfo);
    }

    public void setRulerVisible(boolean rulerVisibility) {
        mMainLayout.setRulerVisible(rulerVisibility);
    }

    /**
     * Takes a snapshot of a view into an ARGB_8888 bitmap of its current size. A null view, a view
     * not yet laid out (zero width or height), or a failed allocation or draw falls back to a
     * white placeholder.
     */
    private Bitmap createViewBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);  // 绘制 view 到 canvas 上
                    return bitmap;
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }

        // 如果创建或绘制失败，为了防止空指针的情况，给一个基本的错误图
        int width = mPaperInfo != null ? (int) mPaperInfo.getTempWidth() : DensityUtils.dp2px(60);
        int height = mPaperInfo != null ? (int) mPaperInfo.getTempHeight() : DensityUtils.dp2px(20);
        width = Math.max(1, width);
        height = Math.max(1, height);
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
        } else {
            // 当内存已经极端不足的时候，这里返回的bitmap为 1*1
            try {
                // Last resort after an out-of-memory error is a single white pixel. If even that
                // allocation fails, null is returned.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    bitmap.setPixel(0, 0, Color.WHITE);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

}
