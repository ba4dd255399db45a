/*
 * Draws one table cell as a custom View that lays out its text with a StaticLayout, using a
 * TextPaint set up from a CellData. The constructor builds the paint, applies the CellData
 * styling, then builds the first layout. Each setter changes the paint or spacing fields and,
 * where the wrapping may change, rebuilds the layout and asks for a redraw or relayout. onMeasure
 * rebuilds the layout for the measured width, and draw paints it, centred vertically when that is
 * enabled.
 */
package com.galnotra.android.edit.ui.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.bean.CellData;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.DimenUtil;

public class Cell extends View {
    /**
     * Only l and r are read in this class, through getViewWidth; the others are public bounds the
     * caller sets.
     */
    public int l, t, r, b;
    private CellData mData;
    public int rowIndex, colIndex;
    public int rowOffset, colOffset;
    private TextPaint mTextPaint;
    /**
     * Rebuilt by refreshStaticLayout whenever text, alignment, spacing, font or width changes;
     * draw reads it as it stands.
     */
    public StaticLayout mStaticLayout;
    private String mContent;
    private Layout.Alignment mTextAlign;
    private float mLineSpacingMult, mLineSpacingAdd;
    private float mLetterSpacing;
    private final float scale = 1f;
    private final int alignment = 3;
    private final int autoWrap = 1;
    private boolean enableVerticalCenter;

    public Cell(Context context) {
        this(context, new CellData(), 0, 0);
    }

    public Cell(Context context,int rowIndex, int colIndex) {
        this(context, new CellData(), rowIndex, colIndex);
    }

    /**
     * init must come before initDefault, because initDefault styles the paint that init creates;
     * setText comes last because it builds the layout from that paint. The fields l and r are
     * still zero here, so this first layout is built with width 0 until onMeasure rebuilds it.
     */
    public Cell(Context context, CellData data,  int rowIndex, int colIndex) {
        super(context);
        this.mData = data;
        mLineSpacingMult = 1f;
        mLineSpacingAdd = 0f;
        mTextAlign = Layout.Alignment.ALIGN_NORMAL;
        enableVerticalCenter = true;
        init();
        initDefault();
        setText(data.getCellText());
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }

    private void initDefault() {
        mTextPaint.setTypeface(FontManager2.getInstance().loadLocalStorageFontByName(mData.getFontPath()));
        mTextPaint.setTextSize(mData.getTextSize());
        setTextAlignFormGravity(mData.getTextAlignment());
        mTextPaint.setFakeBoldText(mData.isBold());
        setItalic(mData.isItasic());
        mTextPaint.setUnderlineText(mData.isUnderline());
        mTextPaint.setStrikeThruText(mData.isDeleteline());
        // A negative spacing from the data falls back to plain single spacing with nothing added.
        if (mData.getLineSpacing() >= 0) {
            mLineSpacingMult = 1f;
            // Kept in millimetres here; refreshStaticLayout converts mLineSpacingAdd to dots
            // with mm2dotx.
            mLineSpacingAdd = mData.getLineSpacing();
        } else {
            mLineSpacingMult = 1f;
            mLineSpacingAdd = 0f;
        }
        mLetterSpacing = mData.getFontSpacing();
        // Paint letter spacing is in ems, so the spacing is turned into dots and divided by the
        // text size; e.g. 8 dots at size 24 gives about 0.33 em.
        mTextPaint.setLetterSpacing(DimenUtil.mm2dot(mLetterSpacing) / mTextPaint.getTextSize());
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setAntiAlias(false);
    }

    /**
     * Values other than RIGHT and CENTER, unknown ones included, fall back to normal alignment.
     */
    private void setTextAlignFormGravity(int textAlignment) {
        if (textAlignment == Constant.Position.RIGHT.getValue()) {
            mTextAlign = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (textAlignment == Constant.Position.CENTER.getValue()) {
            mTextAlign = Layout.Alignment.ALIGN_CENTER;
        } else {
            mTextAlign = Layout.Alignment.ALIGN_NORMAL;
        }
    }

    public void setText(String value) {
        mContent = value;
        refreshStaticLayout(getViewWidth());
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        mTextPaint.setTypeface(tf);
        invalidate();
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        // Recomputed because the em value depends on the text size; without this the gap in
        // millimetres would change with each new size.
        mTextPaint.setLetterSpacing(DimenUtil.mm2dotx(mLetterSpacing) / mTextPaint.getTextSize());
        invalidate();
        requestLayout();
    }

    public int getTextWidth(String content) {
        return (int) Math.ceil(mTextPaint.measureText(content));
    }

    public int getTextSize() {
        return (int) mTextPaint.getTextSize();
    }

    public void setTextAlign(int gravity) {
        setTextAlignFormGravity(gravity);
        refreshStaticLayout(getViewWidth());
        invalidate();
    }

    public void setItalic(boolean isItalic) {
        if (isItalic) {
            // A negative skew slants glyphs to the right, which gives a fake italic for fonts that
            // lack one.
            mTextPaint.setTextSkewX(-0.25f);
        } else {
            mTextPaint.setTextSkewX(0f);
        }
        invalidate();
    }

    public void setBold(boolean bold) {
        mTextPaint.setFakeBoldText(bold);
        invalidate();
    }

    public boolean isBold() {
        return mTextPaint.isFakeBoldText();
    }

    public void setUnderLine(boolean underLine) {
        mTextPaint.setUnderlineText(underLine);
        invalidate();
    }

    public boolean isUnderLine() {
        return mTextPaint.isUnderlineText();
    }

    public void setDeleteLine(boolean deleteLine) {
        mTextPaint.setStrikeThruText(deleteLine);
        invalidate();
    }

    public boolean isDeleteLine() {
        return mTextPaint.isStrikeThruText();
    }

    /**
     * Shares the strike-through flag with setDeleteLine and isDeleteLine, so all four methods read
     * and write one setting.
     */
    public void setLineThrough(boolean lineThrough) {
        mTextPaint.setStrikeThruText(lineThrough);
        invalidate();
    }

    public boolean isLineThrough() {
        return mTextPaint.isStrikeThruText();
    }

    /**
     * The added spacing is set to -1, and refreshStaticLayout turns any negative value into 0, so
     * only the multiplier takes effect.
     */
    public void setLineSpacingMult(float spacingmult) {
        mLineSpacingMult = spacingmult;
        mLineSpacingAdd = -1f;
        refreshStaticLayout(getViewWidth());
        requestLayout();
    }

    public float getLineSpacingMult() {
        return mLineSpacingMult;
    }

    public float getLineSpacingAdd() {
        return mLineSpacingAdd;
    }

    /**
     * Resets the multiplier to 1, so the millimetre amount set here is the only spacing in use.
     */
    public void setLineSpacingAdd(float spacingadd) {
        mLineSpacingMult = 1f;
        mLineSpacingAdd = spacingadd;
        refreshStaticLayout(getViewWidth());
        requestLayout();
    }

    public void setLetterSpacing(float spacing) {//mM
        mLetterSpacing = spacing;
        mTextPaint.setLetterSpacing(DimenUtil.mm2dotx(mLetterSpacing) / mTextPaint.getTextSize());
        requestLayout();
        invalidate();
    }

    public float getLetterSpacing() {
        return mLetterSpacing;
    }

    public void setTextFont(String fontPath, String fontName) {
        mData.setFontPath(fontPath);
        mData.setFontName(fontName);
        mTextPaint.setTypeface(FontManager2.getInstance().loadLocalStorageFontByName(mData.getFontPath()));
        refreshStaticLayout(getViewWidth());
        requestLayout();
    }

    public void refreshStaticLayout(int width) {
        // Any added spacing that is not negative is converted from millimetres to dots; negative
        // values give no extra spacing, and the false flag leaves out font padding.
        mStaticLayout = new StaticLayout(this.mContent, this.mTextPaint, width, this.mTextAlign, mLineSpacingMult, mLineSpacingAdd >= 0 ? DimenUtil.mm2dotx(mLineSpacingAdd) : 0, false);
    }

    public void setSelect(boolean isSelect) {
        // Anything other than selected sets a fully transparent background.
        if (isSelect)
            this.setBackgroundColor(this.getContext().getResources().getColor(R.color.color_d4eac9));
        else
            this.setBackgroundColor(0x00000000);
    }

    public void setContent(String str) {
        // A null value is stored as the default content, so the layout never gets null text.
        mContent = str == null ? getDefaultContent() : str;
        refreshStaticLayout(getViewWidth());
        this.requestLayout();
        invalidate();
    }

    public String getContent() {
        // The reverse of setContent: content equal to the default comes back as null.
        return mContent.equals(getDefaultContent()) ? null : mContent;
    }

    public int getViewWidth() {
        return r - l;
    }

    public String getDefaultContent() {
        return "";
    }

    public boolean isEnableVerticalCenter() {
        return enableVerticalCenter;
    }

    public void setEnableVerticalCenter(boolean enableVerticalCenter) {
        this.enableVerticalCenter = enableVerticalCenter;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilds the layout at the width the parent offers, so draw wraps text to the real size
        // even though l and r may not match it.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        refreshStaticLayout(widthSize);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // With AT_MOST, the height is fixed exactly to the minimum height rather than the text
        // height.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Uses the layout from the last rebuild, so a change of text without a rebuild would not
        // show here.
        int textHeight = mStaticLayout.getHeight();
        canvas.save();
        int viewH = this.getMeasuredHeight();
        if (isEnableVerticalCenter()) {
            if (textHeight < viewH) {
                // Shifts by half the spare height; e.g. a view 100 high with text 40 high moves
                // down 30. Text taller than the view stays at the top.
                canvas.translate(0, (viewH - textHeight) >> 1);
            }
        }
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    public CellData getCellData() {
        return mData;
    }

    public void setCellData(CellData data) {
        this.mData = data;
    }
}
