/*
 * Hosts one EditContentGenerateMainLayout and renders its content into bitmaps for printing and
 * preview. Both render methods draw the main layout's whole edit layout, then crop the area at
 * offset (mPrintX, mPrintY) to the print layout's size. getPrintBitmap puts that crop on white and
 * rotates it by the paper's output direction. getPreviewBitmap centres it on a rendering of the
 * paper layout. initPaperInfo must run before getPrintBitmap, which reads the stored paper info.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

public class EditContentGenerateLayoutNew extends LinearLayout {
    //主layout
    private EditContentGenerateMainLayout mMainLayout;

    private Context mContext;
    private PaperInfo mPaperInfo;

    public EditContentGenerateLayoutNew(Context context) {
        this(context, null);
    }

    public EditContentGenerateLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        //创建界面
        addView(mMainLayout = new EditContentGenerateMainLayout(mContext));

    }

    /**
     * Keeps the paper info for the output direction in getPrintBitmap and passes it on to the main
     * layout.
     */
    public void initPaperInfo(PaperInfo paperInfo) {
        this.mPaperInfo=paperInfo;
        mMainLayout.initPaperInfo(paperInfo);
    }


    public EditContentGenerateMainLayout getMainLayout() {
        return mMainLayout;
    }

    /**
     *
     * 获取打印图
     * 将EditPaperLayout截成电子纸宽度长度
     */
    public Bitmap getPrintBitmap() {
        //获取整体layout
        EditContentGenerateMainLayout mainLayout = getMainLayout();
        //获取显示layout
        EditShowLayout showLayout = mainLayout.getEditShowLayout();
        //获取paperlayout
        EditPaperLayout paperLayout = showLayout.getPaperLayout();
        EditPrintLayout printLayout = paperLayout.getPrintLayout();

        //EditLayout 转 Bitmap
        Bitmap editBitmap = createViewBitmap(mainLayout.mEditLayout);
        //创建PrintBitmap
        Bitmap printBitmap = createViewBitmap(printLayout);
        Bitmap newBitmap = Bitmap.createBitmap(printBitmap.getWidth(), printBitmap.getHeight(), printBitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        // The white fill makes areas the edit layout leaves transparent print as white.
        canvas.drawColor(Color.WHITE);
        // Negative offsets move the print area's top-left corner to (0, 0). With mPrintX 40, edit
        // column 40 lands at column 0, and anything outside the print size is cropped.
        canvas.drawBitmap(editBitmap, -mainLayout.mPrintX, -mainLayout.mPrintY, new Paint());
        int direction = mPaperInfo.getOutPutDirection();
        // LEFT rotates by 90, RIGHT by 270 and DOWN by 180; any other direction leaves the bitmap
        // as is.
        if (direction == PaperInfo.DIRECTION_LEFT) {
            newBitmap = BitmapUtil.getRotateBitmap(newBitmap, 90f);
        }else if (direction ==PaperInfo.DIRECTION_RIGHT){
            newBitmap = BitmapUtil.getRotateBitmap(newBitmap, 270f);

        }else if (direction ==PaperInfo.DIRECTION_DOWN){
            newBitmap = BitmapUtil.getRotateBitmap(newBitmap, 180f);

        }
        return newBitmap;

    }

    /**
     * 返回预览图
     *
     */
    public Bitmap getPreviewBitmap() {
        //获取整体layout
        EditContentGenerateMainLayout mainLayout = getMainLayout();
        //获取显示layout
        EditShowLayout showLayout = mainLayout.getEditShowLayout();
        //获取paperlayout
        EditPaperLayout paperLayout = showLayout.getPaperLayout();
        //获取printlayout
        EditPrintLayout printLayout = paperLayout.getPrintLayout();
        //EditLayout 转 Bitmap
        Bitmap editBitmap = createViewBitmap(mainLayout.mEditLayout);
        //PaperLayout 转 Bitmap
        Bitmap paperBitmap = createViewBitmap(paperLayout);
        Bitmap printBitmap = createViewBitmap(printLayout);
        // This canvas draws straight onto the paper bitmap, and that bitmap is what gets returned.
        Canvas canvas = new Canvas(paperBitmap);

        int outputWidth = paperBitmap.getWidth();
        int outputHeight = paperBitmap.getHeight();
        int bitmapWidth = printBitmap.getWidth();
        // The crop is placed at half the size difference: a paper 400 wide and a print area 300
        // wide put it at x = 50.
        int bitmapHeight = printBitmap.getHeight();

        // This crop has no white fill, so its transparent areas show the paper rendering beneath.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, printBitmap.getConfig());
        new Canvas(bitmap).drawBitmap(editBitmap,-mainLayout.mPrintX,  -mainLayout.mPrintY, new Paint());

        //公式 最终开始绘制位置 == （paperwidth-printWidth）/2
        canvas.drawBitmap(bitmap,
                MathUtils.divide(MathUtils.subtract(outputWidth, bitmapWidth), 2, 4),
                MathUtils.divide(MathUtils.subtract(outputHeight, bitmapHeight), 2, 4)
                , new Paint());
        return paperBitmap;
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws when the width or
     * height is 0.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

}
