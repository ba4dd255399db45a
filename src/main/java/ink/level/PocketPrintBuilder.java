/*
 * Fluent builder that collects pocket print settings and bitmaps, then hands itself to
 * SanZangPocketPrintUtils on build(). All fields are public and each setter returns this, so calls
 * can be chained in any order before build().
 */
package ink.level;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;

import java.util.ArrayList;
import java.util.List;

import callback.BitmapProvider;

public class PocketPrintBuilder {

    public int paperLength;
    public int paperWidth;
    /**
     * Defaults to 1 copy per bitmap when printCopies is never called.
     */
    public int printCopies = 1;// 每个位图默认打印1份
    public List<Bitmap> bitmapList;
    public BitmapProvider dynamicBitmapProvider;
    /**
     * Defaults to true, meaning the bitmaps are treated as identical.
     */
    public boolean isBitmapSame = true;//位图数据是否相同，true相同的位图（默认），false不同的位图
    public int mQuality;
    public int totalBitmapCount = 0;// 总位图数量
    public Activity context;
    public PocketPrintBuilder(Activity context) {
        this.context=context;
        // The list is created here so addBitmap works without a prior bitmapList call.
        this.bitmapList = new ArrayList<>();
    }

    public PocketPrintBuilder paperLength(int paperLength) {

        this.paperLength = paperLength;
        return this;
    }

    public PocketPrintBuilder paperWidth(int widthMM) {

        this.paperWidth = widthMM;
        return this;
    }

    public PocketPrintBuilder printCopies(int copies) {
        this.printCopies = copies;
        return this;
    }

    /**
     * Replaces the current contents by copying the given elements into the builder's own list, so
     * later changes to the caller's list do not reach it; a null argument throws
     * NullPointerException from addAll.
     */
    public PocketPrintBuilder bitmapList(List<Bitmap> bitmapList) {
        this.bitmapList.clear();
        this.bitmapList.addAll(bitmapList);
        return this;
    }

    public PocketPrintBuilder addBitmap(Bitmap bitmap) {
        this.bitmapList.add(bitmap);
        return this;
    }

    public PocketPrintBuilder dynamicBitmapProvider(BitmapProvider dynamicBitmapProvider) {
        this.dynamicBitmapProvider = dynamicBitmapProvider;
        return this;
    }

    public PocketPrintBuilder isBitmapSame(boolean same) {
        this.isBitmapSame = same;
        return this;
    }

    public PocketPrintBuilder quality(int quality) {
        this.mQuality = quality;
        return this;
    }

    public PocketPrintBuilder totalBitmapCount(int totalBitmapCount) {
        this.totalBitmapCount = totalBitmapCount;
        return this;
    }

    public SanZangPocketPrintUtils build() {
        // Passes the builder itself, not a copy of its values.
        return new SanZangPocketPrintUtils(context,this);
    }
}
