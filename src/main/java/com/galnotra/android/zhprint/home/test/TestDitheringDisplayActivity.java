/*
 * Shows a bundled sample image before and after dithering on a test screen. initView reads the
 * launching intent: type 1, the default, only puts the lena image into the first view; type 2 runs
 * doDithering with the "op" extra; any other type leaves the views empty. doDithering fills four
 * image views in order: the source image, the Dithering.doDithering result, that result with its
 * edge strips copied back from the source by replaceBorderBitmapColor, and the
 * PrintTSPLManagerNew.convertToBMW output of that last bitmap.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import log.Logger;
import com.galnotra.android.base_lib.print.manager.PrintTSPLManagerNew;
import com.galnotra.android.base_lib.util.Dithering;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;

public class TestDitheringDisplayActivity extends BaseActivity {
    private ImageView iv;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private int type;
    private Intent i;

    @Override
    public void initView() {
        iv = (ImageView) findViewById(R.id.imageView);
        iv2 = (ImageView) findViewById(R.id.imageView2);
        iv3 = (ImageView) findViewById(R.id.imageView3);
        iv4 = (ImageView) findViewById(R.id.imageView4);

        i = getIntent();
        type = i.getIntExtra("type",1);
        switch (type) {
            case 1:
                iv.setImageResource(com.alsarel.printer.R.mipmap.lena);
                break;
            case 2:
                // If the "op" extra is missing, the code is 10, the same value the atkinson button
                // in TestDitheringMainActivity sends.
                doDithering(i.getIntExtra("op", 10));
                break;
        }
    }

    private void doDithering(int op) {
        Dithering dithering = new Dithering();

        Bitmap o = BitmapFactory.decodeResource(getResources(), com.alsarel.printer.R.mipmap.ai_gallery4);
        Logger.d(o.getConfig());
        // An ARGB_8888 decode is redrawn into an RGB_565 bitmap of the same size, so
        // Dithering.doDithering gets RGB_565 pixels in that case; any other decoded config is
        // passed on unchanged.
        if (o.getConfig() == Bitmap.Config.ARGB_8888) {
            Bitmap newbit = Bitmap.createBitmap(o.getWidth(), o.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newbit);
            canvas.drawBitmap(o, 0, 0, null);
            o = newbit;
        }
        iv.setImageBitmap(o);
        Bitmap ret = Dithering.doDithering(o, op);
        iv2.setImageBitmap(ret);
        // Width 2 restores two-pixel strips; if the dithered bitmap differs in size from the
        // source, the third view just shows the dithered image unchanged.
        Bitmap reBorder = replaceBorderBitmapColor(o, ret, 2);
        iv3.setImageBitmap(reBorder);

        // The border-restored bitmap, not the raw dithered one, is what gets converted for the
        // fourth view.
        doConvertBMW(reBorder);
    }

    private void doConvertBMW(Bitmap bmp) {
        Bitmap ret = PrintTSPLManagerNew.convertToBMW(bmp, bmp.getWidth(), bmp.getHeight());
        iv4.setImageBitmap(ret);
    }

    private void readBordColor() {
        Bitmap o = BitmapFactory.decodeResource(getResources(), com.alsarel.printer.R.mipmap.pic_2);
        Bitmap reBorder = BitmapFactory.decodeResource(getResources(), com.alsarel.printer.R.mipmap.pic_1);
        Logger.d(o.getConfig());
        // pic_1 is treated as the processed image here, so if the two resources differ in size,
        // ret is pic_1 itself and its byte count is what gets logged.
        Bitmap ret = replaceBorderBitmapColor(o, reBorder, 2);
        Logger.d("ret:"+ret.getByteCount());
    }

    /**
     * Works on a mutable copy of oldBitmap in oldBitmap's own config, because setPixel needs a
     * mutable bitmap, and the caller's bitmap is left as it was. A pixel is taken from
     * originBitmap when it is in the first or last borderWidth columns or the last borderWidth
     * rows. For a 100x80 image with borderWidth 2, those are columns 0, 1, 98 and 99, plus rows 78
     * and 79.
     */
    public Bitmap replaceBorderBitmapColor(Bitmap originBitmap, Bitmap oldBitmap, int borderWidth) {
        if (originBitmap.getWidth() != oldBitmap.getWidth() || originBitmap.getHeight() != oldBitmap.getHeight()) {
            Logger.w("两个Bitmap不一致宽高直接返回抖动的图算了");
            return oldBitmap;
        }

        Bitmap bitmap = oldBitmap.copy(oldBitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixel;
        for (int row = 0; row < height; row++) {
            for (int colum = 0; colum < width; colum++) {
                if (colum < borderWidth || colum >= width - borderWidth || row >= height - borderWidth) {
                    pixel = originBitmap.getPixel(colum, row);
                    bitmap.setPixel(colum, row, pixel);      //这里是根据图片上点像素点位置进行设置颜色的
                }
            }
        }
        return bitmap;
    }

    @Override
    public String initTitle() {
        return "抖动算法效果展示";
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_dithering_display;
    }

}
