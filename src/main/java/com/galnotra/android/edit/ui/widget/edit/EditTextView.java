/*
 * Draws a TextView's text itself in one of three layouts: horizontal rows wrapped to a width,
 * vertical columns wrapped to a height and placed right to left, or single characters spread along
 * a circular arc. Setters change the shared paint or state and call reLayout, which posts a
 * requestLayout and invalidate. onMeasure first calls measureWordSize to refresh font metrics and
 * clear the line list and size maps. It then runs the measure path for the current orientation,
 * which refills mDrawTextList with one entry per row or column and records each entry's size in
 * mRowWidthMap or mColumnHeightMap. onDraw reads only those lists, so drawing relies on the latest
 * measure pass. adjustTextSize binary-searches a text size that fits a given box and reports the
 * result in millimetres.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talranex.app.common.R;
import com.talranex.data.edit.EditTextFontSize;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.data.enums.OrientationStyle;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.print.util.VerticalTextReader;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import java.util.ArrayList;
import java.util.HashMap;

import deviceinfo.DeviceChecker;


import util.StringUtils2;

public class EditTextView extends AppCompatTextView {

    private static final String TAG = "EditTextView";
    private Context mContext;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after the super constructor, so the text, color, size and letter spacing it reads
     * already include the XML attributes.
     */
    public EditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Plain-string copy of the current text; every measure and draw path reads this field instead
     * of getText.
     */
    private String mText;
    /**
     * Both sizes start at WRAP_CONTENT (-2), so the "> 0" checks elsewhere treat them as not yet
     * set. splitTextWithMaxSize maps a width of -2 to an unbounded width.
     */
    private int mViewWidth = FrameLayout.LayoutParams.WRAP_CONTENT;//控件宽度
    private int mViewHeight = FrameLayout.LayoutParams.WRAP_CONTENT;//控件高度
    private int mTextColor = Color.BLACK;//字体颜色
    private float mTextSize = DensityUtils.sp2px(14);//字体大小,单位px
    private EditTextGravity mTextGravity = EditTextGravity.CENTER;//对齐方式
    private OrientationStyle mOrientationStyle = OrientationStyle.HORIZONTAL;

    /**
     * Pixel gap equal to text size times letter spacing. It is added after each vertical glyph,
     * between arc characters and twice to the vertical layout's width.
     */
    private float mWordSpacePX = 0;//字间距，px
    private float mWordSpaceMM = 0;//字间距，mm

    private float mLineSpace = 0;//行间距，px
    /**
     * Arc sweep in degrees. 0 draws the arc style as one flat line, and the sign selects which way
     * the arc bends.
     */
    private int mARCAngle = 180;//弧形数据
    /**
     * Degrees in one radian (360 / 2π ≈ 57.3); the next field is the inverse, radians per degree.
     */
    private final float oneArcValue = (360f / (2 * (float) Math.PI)); //一个弧度的弧数值
    private final float oneAngleValue = (2 * (float) Math.PI) / 360; //一角度的弧度值
    /**
     * Arc geometry: per-character advance (first character's width plus mWordSpacePX), total sweep
     * in radians, and circle radius, all set by calculateArcData.
     */
    private float mCharRectSpace = 0f;
    private float mArcLength = 0f;
    private float mRadius = 0f;
    /**
     * Half the diagonal of the first character's bounds and that character's width. measureArc
     * sets both and uses them as margins around the arc.
     */
    private float mHalfFontArc = 0f;//半径值长度
    private float mMoveWidthDis = 0f;//移动宽度距离

    private TextPaint mTextPaint;
    /**
     * Placeholder limits; init replaces them with 2 mm and 40 mm converted to pixels.
     */
    private float mMinTextSize = 8;  // 最小字体8px
    private float mMaxTextSize = 72; // 最大字体72px
    private boolean mIsBold = false;
    private boolean mIsMaticFontSize = false;

    /**
     * When true, measureHorizontal rewraps text to the stored mViewWidth instead of the measure
     * spec. onDraw clears both flags 300 ms after each draw.
     */
    private boolean mHadMeasureWidth = false;
    private boolean mHadMeasureHeight = false;
    /**
     * onMeasure keeps the stored view size only while both of these are true; otherwise it
     * overwrites mViewWidth/mViewHeight with the measured size.
     */
    private boolean mIsAutoTextSize = true;
    private boolean mIsInAutoTextSize = false;

    private Paint mDebugPaint;
    private boolean DEBUG = false;
    private EditTextFontSize mEditTextFontSize;
    private float mFontHeight;
    private float mVerticalWordWidth;
    /**
     * Extra gap added to the font height per row step. Horizontal rows advance by mFontHeight plus
     * this value; mHorizontalLineSpaceDiff plays the same role between vertical columns.
     */
    private float mVerticalLineSpaceDiff; //纵向mFontHeight.竖排的行间距(横排的字距
    private float mHorizontalLineSpaceDiff; //横向mFontHeight.横排的字距(与竖排的行间距
    private Paint.FontMetrics mFontMetrics;

    /**
     * Keyed by the row or column index in mDrawTextList. Draw code skips any index that has no
     * entry here.
     */
    private HashMap<Integer, Float> mRowWidthMap;
    private HashMap<Integer, Float> mColumnHeightMap;
    private ArrayList<String> mDrawTextList;

    private boolean isHighlight;
    private OnTextAutoSizeCallback mOnTextAutoSizeCallback;
    private boolean mOnDragStatus;
    private ViewParamsBean mParamsBean;
    /**
     * Shared instance so reLayout can remove a pending post before adding a new one.
     */
    private Runnable relayoutRunnable = () -> {
        requestLayout();
        invalidate();
    };


    private long lastCalculateTime = 0;
    /**
     * adjustTextSize returns false without work when called again within this many milliseconds.
     */
    private static final long THROTTLE_INTERVAL = 10; // 最少间隔 10 毫秒再重新计算

    private void init() {
        mText = getText().toString();
        mTextColor = getCurrentTextColor();
        mTextSize = getTextSize();

        // getPaint returns the TextView's own paint, so size and style changes made here also
        // affect super's measurement and getTextSize.
        mTextPaint = getPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);

        mDebugPaint = new Paint();
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setColor(Color.BLUE);

        mRowWidthMap = new HashMap<>();
        mColumnHeightMap = new HashMap<>();
        mDrawTextList = new ArrayList<>();
        // Letter spacing is in ems, so this converts the XML value to pixels at the current size.
        calculateWordSpace(getLetterSpacing());
        calculateTextSizeMinAndMax();
    }

    public boolean isDebugMode() {
        return DEBUG;
    }

    public void addLayoutChangeListener(@Nullable OnTextChangeCallback callback) {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires only on real bound changes. Each call to addLayoutChangeListener adds
                // another listener rather than replacing one.
                if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
                    return;
                }

                // While auto-sizing and dragging, size changes are not reported.
                if (isAutoTextSize(EditTextView.this) && isOnDragStatus(EditTextView.this)) {
                    return;
                }

                // Despite their names, these hold the new size: for example right 250 minus left
                // 50 gives 200.
                int oldWidth = right - left;
                int oldHeight = bottom - top;

                Object tag = v.getTag(R.id.tag_view_key);
                if (tag == null) {
                    return;
                }

                if (getParamsBean(EditTextView.this) != null && getParamsBean(EditTextView.this).isViewTypeTextWithDefault()) {
                    // The view tag must be a Long here, or the cast throws. The callback runs only
                    // for a default text view whose bean carries the same tag.
                    long viewTag = (long) tag;
                    long paramsViewTag = getParamsBean(EditTextView.this).getViewTag();
                    if (paramsViewTag != viewTag) {
                        return;
                    }
                } else {
                    return;
                }

                // If either pivot is zero, both are reset to the centre using integer division; a
                // width of 201 gives a pivotX of 100.
                if (!(getParamsBean(EditTextView.this).getPivotX() != 0 && getParamsBean(EditTextView.this).getPivotY() != 0)) {
                    getParamsBean(EditTextView.this).setPivotX(oldWidth / 2);
                    getParamsBean(EditTextView.this).setPivotY(oldHeight / 2);
                }

                // The callback runs only when the bean's stored size differs from the new bounds.
                if (getParamsBean(EditTextView.this).getViewWidth() != oldWidth ||
                        getParamsBean(EditTextView.this).getViewHeight() != oldHeight) {

                    if (callback != null) {
                        callback.onTextChanged(EditTextView.this, getParamsBean(EditTextView.this),
                                oldWidth, oldHeight);
                    }
                }


            }
        });
    }

    /**
     * 增加字体大小回调
     *
     * @param callback
     */
    public void addTextSizeChangeListener(@Nullable OnTextAutoSizeCallback callback) {
        mOnTextAutoSizeCallback = callback;
    }

    /**
     * 判断是否拖动状态
     *
     * @return
     */
    public static boolean isOnDragStatus(EditTextView editTextView) {
        return editTextView.mOnDragStatus;
    }

    /**
     * 是否是自动字号
     *
     * @param editTextView
     * @return
     */
    public static boolean isAutoTextSize(EditTextView editTextView) {
        return editTextView.mIsAutoTextSize;
    }

    /**
     * Static setters called by the delayed reset posted from onDraw.
     */
    public static void setHadMeasureWidth(EditTextView editTextView, boolean hadMeasure) {
        editTextView.mHadMeasureWidth = hadMeasure;
    }

    public static void setHadMeasureHeight(EditTextView editTextView, boolean hadMeasure) {
        editTextView.mHadMeasureHeight = hadMeasure;
    }

    public static ViewParamsBean getParamsBean(EditTextView editTextView) {
        return editTextView.mParamsBean;
    }

    /**
     * 是否在自动字号状态
     *
     * @param isInAutoTextSize
     */
    public void setInAutoTextSize(boolean isInAutoTextSize) {
        mIsInAutoTextSize = isInAutoTextSize;
    }

    /**
     * Rebuilds per-size metrics from the paint and empties the line list and both maps. Every wrap
     * routine appends, so this must run before any rewrap or the lines would be duplicated.
     */
    private void measureWordSize() {
        mFontMetrics = mTextPaint.getFontMetrics();
        mEditTextFontSize = new EditTextFontSize(mTextPaint);
        float lineSpaceMultiplier = getLineSpacingMultiplier();
        float spacingAddition = getLineSpacingExtra();

        mFontHeight = mEditTextFontSize.getFontHeight();
        // The gap is spacing extra plus the multiplied height minus the plain height. With a
        // height of 40, a multiplier of 1.5 and an extra of 0, the gap is 20 and the row step is
        // 60.
        mVerticalLineSpaceDiff = spacingAddition + (mFontHeight * lineSpaceMultiplier) - mFontHeight;
        // The gap is clamped so the row step never goes below zero. For example, a height of 40, a
        // multiplier of 0 and an extra of -10 give -50, which becomes -40.
        if (mVerticalLineSpaceDiff < 0 && mVerticalLineSpaceDiff + mFontHeight <= 0) {
            mVerticalLineSpaceDiff = -mFontHeight;// 调整行间距后，最终的行高太小
        }

        mVerticalWordWidth = mEditTextFontSize.getVerticalWordWidth();
        mHorizontalLineSpaceDiff = spacingAddition + (mVerticalWordWidth * lineSpaceMultiplier) - mVerticalWordWidth;
        if (mHorizontalLineSpaceDiff < 0 && mHorizontalLineSpaceDiff + mVerticalWordWidth <= 0) {
            mHorizontalLineSpaceDiff = -mVerticalWordWidth;// 调整行间距后，最终的横向
        }

        // Arc radius and sweep depend on the character width just measured, so they are recomputed
        // at the new size.
        if (isOrientationArc()) {
            calculateArcData();
        }

        mDrawTextList.clear();
        mRowWidthMap.clear();
        mColumnHeightMap.clear();
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        mTextPaint.setColor(color);
        if (isHighlight) {
            setBackgroundColor(mTextColor);
            // In highlight mode the text colour fills the background and the glyphs are drawn
            // white.
            mTextPaint.setColor(Color.WHITE);//重新设置为白色
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            mTextPaint.setColor(mTextColor);
        }
        reLayout();
    }

    /**
     * 设置制定的字体文件
     *
     * @param typeface
     */
    public void setTextFont(Typeface typeface) {
        // setBold runs again because it builds a styled typeface from the current one, which was
        // just replaced.
        super.setTypeface(typeface);
        setBold(mIsBold);
        reLayout();
    }

    public void setText(String text) {
        // TextView's single-argument setText delegates to the overridden two-argument version
        // below, so handleSetText runs there as well as here.
        super.setText(text);
        mText = text;
        handleSetText();
    }

    @Override
    public void setText(@Nullable CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        mText = text == null ? "" : text.toString();
        // The super constructor calls setText before this class's fields are initialised, so the
        // list is still null then. Skipping here avoids using the paint and lists too early.
        if (mDrawTextList == null) return;
        handleSetText();
    }

    /**
     * 判断弧形角度是否不等于0, 角度为0时与水平模式一致
     *
     * @return
     */
    public boolean isArcOnAngle() {
        return mARCAngle != 0;
    }

    public boolean isOrientationHorizontal() {
        return mOrientationStyle == OrientationStyle.HORIZONTAL;
    }

    public boolean isOrientationVertical() {
        return mOrientationStyle == OrientationStyle.VERTICAL;
    }

    public boolean isOrientationArc() {
        return mOrientationStyle == OrientationStyle.ARC;
    }

    private void handleSetText() {
        // Marks the stored dimension as fixed, then wraps the new text into the stored width or
        // height. The next onMeasure clears and rebuilds these lists.
        activeSetMeasureMode();
        if (!StringUtils2.isEmpty(mText)) {
            measureWordSize();
            if (isOrientationVertical() && mViewHeight > 0) {
                //按高度换行
                calculateEveryRowHeightWithHeight(mViewHeight);
            } else if (isOrientationHorizontal() && mViewWidth > 0) {
                //按宽度换行
                calculateEveryColumnWidthWithWidth(mViewWidth);
            }
        }
        if (isOrientationArc()) {
            calculateArcData();
        }
        reLayout();
    }

    private void calculateWordSpace(float letterSpace) {
        // With a text size of 40 px and a letter spacing of 0.1, the gap is 4 px. A zero size
        // keeps the previous value.
        float textSize = getTextSize();
        if (textSize == 0) return;
        mWordSpacePX = FloatMath.multiply(textSize, letterSpace);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the TextView has a valid measured size if the text is empty and the
        // method returns early.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureWordSize();
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        Pair<Integer, Integer> viewSize;
        // 自动字号分支
        if (mIsAutoTextSize && mIsInAutoTextSize) {
            if (isOrientationArc()) {
                viewSize = measureArc();
            } else if (isOrientationVertical()) {
                viewSize = measureVerticalWithSpec(heightMeasureSpec);
            } else {
                viewSize = measureHorizontalWithSpec(widthMeasureSpec);
            }
            // 自动字号不主动修改 mViewWidth/mViewHeight，
            // 若尚未设置（<=0），写入测量值。
            if (mViewWidth <= 0 || mViewHeight <= 0) {
                mViewWidth = viewSize.first;
                mViewHeight = viewSize.second;
            }
        } else {
            // 常规分支：按当前方向测量并更新成员尺寸
            if (isOrientationArc()) {
                viewSize = measureArc();
            } else if (isOrientationVertical()) {
                viewSize = measureVerticalWithSpec(heightMeasureSpec);
            } else {
                viewSize = measureHorizontalWithSpec(widthMeasureSpec);
            }
            mViewWidth = viewSize.first;
            mViewHeight = viewSize.second;
        }
        // Both branches finish with the stored fields, so the view always reports mViewWidth by
        // mViewHeight.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Only sets flags to true; the reset to false comes from the delayed post in onDraw. Arc mode
     * sets neither flag.
     */
    private void activeSetMeasureMode() {
        if (isOrientationVertical()) {
            if (mViewHeight > 0) {
                mHadMeasureHeight = true;
            }
        } else if (isOrientationHorizontal()) {
            if (mViewWidth > 0) {
                mHadMeasureWidth = true;
            }
        }
    }

    private void addTextInfoDrawList(String text) {
        mDrawTextList.add(text);
    }

    public float getMinTextWidth() {
        int margin = DensityUtils.dp2px(6);
        // One vertical glyph width plus horizontal padding, two word gaps and a 6 dp margin, the
        // same terms calculateAllTextWidth uses for one column.
        return mVerticalWordWidth + getPaddingLeft() + getPaddingRight() + mWordSpacePX * 2 + margin;
    }

    public float getMinTextHeight() {
        int margin = DensityUtils.dp2px(6);
        return mFontHeight + getPaddingTop() + getPaddingBottom() + margin;
    }

    private float measureTextWidthOneLine() {
        // Records the whole text as a single unwrapped row, so the height formula then counts one
        // row.
        if (StringUtils2.isEmpty(mText)) return 0.0f;
        float textWidthOneLine = mTextPaint.measureText(mText);
        // The paint already applies letter spacing, so the measured width is used as is.
        addTextInfoDrawList(mText);
        mRowWidthMap.put(0, textWidthOneLine);
        return textWidthOneLine;
    }

    /**
     * Measures one column holding all the text. Pieces the reader flags as vertical words count
     * one font height, and others count their measured advance because they are drawn rotated.
     * Each piece also adds mWordSpacePX, including the last.
     */
    private float measureTextHeightOneLine() {
        float textHeightOneLine = 0.0f;
        VerticalTextReader reader = new VerticalTextReader();
        reader.watchString(mText);
        String curValue;
        while ((curValue = reader.readNext()) != null) {
            float currentLineTextHeight = mTextPaint.measureText(curValue);
            if (reader.isVerticalWord()) {
                currentLineTextHeight = mFontHeight;
            }
            textHeightOneLine += currentLineTextHeight + mWordSpacePX;
        }
        addTextInfoDrawList(mText);
        mColumnHeightMap.put(0, textHeightOneLine);
        return textHeightOneLine;
    }

    /**
     * 计算所有文字高度
     *
     * @return
     */
    private float calculateAllTextHeight() {
        return calculateAllTextHeight(mFontHeight, mVerticalLineSpaceDiff);
    }

    /**
     * 计算文字高度
     *
     * @param everyTextHeight
     * @param lineSpaceHeight
     * @return
     */
    private float calculateAllTextHeight(float everyTextHeight, float lineSpaceHeight) {
        int margin = DensityUtils.dp2px(6);
        // With n = getColumnCount entries, the total is n·h + (n−1)·gap + top padding. For h = 40,
        // gap = 20 and n = 3 that is 160, before bottom padding and the 6 dp margin. The n = 1
        // branch gives the same value.
        float totalWidth = getColumnCount() == 1 ?
                (everyTextHeight + getPaddingTop())
                : (everyTextHeight + lineSpaceHeight) * getColumnCount() - lineSpaceHeight + getPaddingTop();
        return totalWidth + getPaddingBottom() + margin;
    }

    /**
     * 计算所有文字宽度
     *
     * @return
     */
    private float calculateAllTextWidth() {
        return calculateAllTextWidth(mVerticalWordWidth, mHorizontalLineSpaceDiff);
    }

    /**
     * 计算文字宽度
     *
     * @param everyTextWidth
     * @param lineSpaceWidth
     * @return
     */
    private float calculateAllTextWidth(float everyTextWidth, float lineSpaceWidth) {
        int margin = DensityUtils.dp2px(6);
        // Same formula across columns, adding left and right padding plus two word gaps and the 6
        // dp margin.
        float totalWidth = getColumnCount() == 1 ?
                (everyTextWidth + getPaddingLeft() + getPaddingRight())
                : (everyTextWidth + lineSpaceWidth) * getColumnCount() - lineSpaceWidth + getPaddingLeft() + getPaddingRight();
        return totalWidth + mWordSpacePX * 2 + margin;
    }

    /**
     * 竖行,直接计算列个数
     *
     * @return
     */
    private int getColumnCount() {
        // The list is created in init, so this is the number of rows or columns filled by the last
        // wrap. It is 0 right after measureWordSize clears the list.
        return mDrawTextList != null ? mDrawTextList.size() : 1;
    }

    private void calculateArcData() {
        // Maximum sweep is 360·(n−1)/n degrees, which leaves one character's slot empty on a full
        // circle. The requested angle is scaled by that same fraction. For n = 4 and 180°, the
        // maximum is 270 and the sweep is 135.
        if (mText == null || mText.isEmpty()) {
            return;
        }
        if (mARCAngle != 0) {
            final int charCount = mText.length();
            float arcAngle = 360f / charCount * (charCount - 1);
            float wantArcAngle = mARCAngle * (arcAngle / 360f);
            // Only happens when |mARCAngle| is over 360; the sweep then stays at the maximum with
            // mARCAngle's sign.
            if (Math.abs(wantArcAngle) > Math.abs(arcAngle)) {
                if (mARCAngle < 0) {
                    arcAngle = -Math.abs(arcAngle);
                }
            } else {
                arcAngle = wantArcAngle;
            }
            char charValue = mText.charAt(0);
            mCharRectSpace = mTextPaint.measureText(String.valueOf(charValue)) + mWordSpacePX;
            // Arc length equals radius times angle, so the radius is the per-character advance
            // divided by the per-gap angle in radians. For 135° over 3 gaps (0.785 rad) and a 30
            // px advance, the radius is about 38.2. A negative sweep gives a negative radius. One
            // character uses π/2 to avoid dividing by zero.
            final float charCountValue = charCount == 1 ? (float) (Math.PI / 2) : arcAngle / (charCount - 1F) * oneAngleValue;
            mRadius = mCharRectSpace / charCountValue;
            mArcLength = arcAngle * oneAngleValue;
            // Compares the sweep with the same maximum used above, converted to radians, and posts
            // a relayout when it is within that maximum.
            if (isNeedCalculateArc()) {
                reLayout();
            }
        } else {
            // A zero angle clears the arc values so measureArc and drawArc take their flat-line
            // paths.
            mCharRectSpace = 0;
            mRadius = 0;
            mArcLength = 0;
            reLayout();
        }
    }

    private boolean isNeedCalculateArc() {
        final int charCount = mText.length();
        final double subAngleValue = (2 * Math.PI) / charCount;
        return Math.abs(mArcLength) <= subAngleValue * (charCount - 1);
    }

    private void drawArc(Canvas canvas) {
        // The canvas origin moves to the circle centre and rotates back by half the sweep. Each
        // character is drawn one radius above the origin, then the canvas rotates by one gap. For
        // 4 characters over 135°, they land at −67.5, −22.5, 22.5 and 67.5 degrees.
        if (isArcOnAngle()) {
            char[] chars = mText.toCharArray();
            int arcCount = chars.length;
            float scanArcValue = mArcLength / Math.max((arcCount - 1), 1);
            float x = getWidth() / 2f;
            float y = getHeight();
            PointF pivot;
            // A negative sweep has a negative radius, so characters fall on the other side of the
            // centre. The centre is then placed relative to the bottom edge so the arc bends the
            // opposite way.
            if (mArcLength < 0) {
                pivot = new PointF(x, mRadius - 1.5f * mHalfFontArc + getHeight());
            } else {
                pivot = new PointF(x, mRadius + 1.5f * mHalfFontArc);
            }
            canvas.translate(pivot.x, pivot.y);
            canvas.rotate((float) (-Math.toDegrees(mArcLength) / 2));
            for (char aChar : chars) {
                String value = String.valueOf(aChar);
                Rect bounds = getCharBounds(value);
                float top = -mRadius - 0.5f * bounds.height();
                float left = -bounds.width() * 0.5f;
                RectF newValue = new RectF(left, top, left + bounds.width(), bounds.height() + top);
                canvas.drawText(value, newValue.left, newValue.bottom, mTextPaint);
                float radian = (float) Math.toDegrees(scanArcValue);
                canvas.rotate(radian);
            }
            // Forces the layout params to the stored arc size. This asks for another layout when
            // they differ and sets RelativeLayout params when none exist.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.width != mViewWidth || layoutParams.height != mViewHeight) {
                    layoutParams.width = mViewWidth;
                    layoutParams.height = mViewHeight;
                    setLayoutParams(layoutParams);
                }
            } else {
                setLayoutParams(new RelativeLayout.LayoutParams(mViewWidth, mViewHeight));
            }

        } else {
            // A zero angle draws one line at the top-left padding, with its baseline centred in a
            // box one font height tall.
            final float length = mTextPaint.measureText(mText);
            float left = getPaddingLeft();
            float right = getPaddingLeft() + length;
            float top = getPaddingTop();
            float bottom = getPaddingTop() + mFontHeight;
            RectF value = new RectF(left, top, right, bottom);
            float baseLine = getTextBaseLine(value);
            if (isDebugMode()) {
                drawDebugLine(canvas, value);
            }
            canvas.drawText(mText, value.left, baseLine, mTextPaint);
        }
    }

    private Rect getCharBounds(String value) {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(value, 0, value == null ? 0 : value.length(), bounds);
        return bounds;
    }

    private float getTextBaseLine(RectF value) {
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Centre of the box minus the centre of the font's top/bottom extent. For a box from 0 to
        // 40 with top −38 and bottom 10, the baseline is (0 + 40 + 38 − 10) / 2 = 34.
        return (value.top + value.bottom - fontMetricsInt.top - fontMetricsInt.bottom) / 2f;
    }

    private void drawDebugLine(Canvas canvas, RectF value) {
        canvas.drawRect(value.left, value.top, value.right, value.bottom, mDebugPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mText)) {
            return;
        }

        if (isOrientationArc()) {
            drawArc(canvas);
        } else if (isOrientationVertical()) {
            drawVertical(canvas);
        } else {
            drawHorizontal(canvas);
        }

        // Each draw posts its own reset. 300 ms after drawing, the measure paths stop reusing the
        // stored width and height.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setHadMeasureWidth(EditTextView.this, false);
                setHadMeasureHeight(EditTextView.this, false);
            }
        }, 300);
    }

    private void drawHorizontal(Canvas canvas) {
        int topMargin = DensityUtils.dp2px(3);
        float startX = getPaddingLeft();
        // The first baseline sits below the padding by the ascent plus a 3 dp margin.
        float startY = getPaddingTop() + (-mFontMetrics.ascent) + topMargin;//加上baseLine
        for (int i = 0; i < mDrawTextList.size(); i++) {
            String rowText = mDrawTextList.get(i);
            if (mRowWidthMap != null && mRowWidthMap.containsKey(i)) {
                Float rowTextWidth = mRowWidthMap.get(i);
                // Gravity is measured against the full view width without padding. In a 300 px
                // view, a 200 px row centred starts at 50, and a 320 px row clamps to 0. START
                // keeps the left padding as set above.
                if (mTextGravity == EditTextGravity.CENTER) {//调整startX
                    startX = (mViewWidth - rowTextWidth) / 2;
                    if (!(startX > 0)) {
                        startX = 0;
                    }
                } else if (mTextGravity == EditTextGravity.END) {
                    startX = mViewWidth - rowTextWidth;
                    if (!(startX > 0)) {
                        startX = 0;
                    }
                }
                canvas.drawText(rowText, startX, startY, mTextPaint);
                // The next baseline is one font height plus the row gap lower; a clamped gap of
                // −font height stacks rows on one baseline.
                startY += mFontHeight + mVerticalLineSpaceDiff; //行距
            }
        }
    }

    private void drawVertical(Canvas canvas) {
        int leftMargin = DensityUtils.dp2px(3);
        //从最右侧一列开始绘制，向左依次排列
        float startX = mViewWidth - mVerticalWordWidth - leftMargin;
        float startY;
        VerticalTextReader reader = new VerticalTextReader();
        for (int i = 0; i < mDrawTextList.size(); i++) {
            String colText = mDrawTextList.get(i);
            reader.watchString(colText);
            String curValue;
            startY = getPaddingTop();
            // Each column starts at the top padding. CENTER or END gravity moves it by the
            // column's recorded height inside the full view height, clamped at 0.
            if (mColumnHeightMap != null && mColumnHeightMap.containsKey(i)) {
                float colTextHeight = mColumnHeightMap.get(i);
                if (mTextGravity == EditTextGravity.CENTER) {
                    startY = (mViewHeight - colTextHeight) / 2;
                    if (!(startY > 0)) {
                        startY = 0;
                    }
                } else if (mTextGravity == EditTextGravity.END) {
                    startY = mViewHeight - colTextHeight;
                    if (!(startY > 0)) {
                        startY = 0;
                    }
                }
            }
            while ((curValue = reader.readNext()) != null) {
                //绘制竖排文字
                float wordHeight = mTextPaint.measureText(curValue);
                // An upright piece advances first because its baseline sits at the bottom of its
                // cell. A rotated piece is drawn at the current position and then advances by its
                // measured width.
                if (reader.isVerticalWord()) {
                    startY += mFontHeight + mWordSpacePX;
                    drawVerticalText(startX, startY, curValue, true, canvas);//本身为竖排
                } else {
                    drawVerticalText(startX, startY, curValue, false, canvas);
                    startY += (wordHeight + mWordSpacePX);
                }
            }
            startX -= mVerticalWordWidth + mHorizontalLineSpaceDiff;//下一列
        }
    }

    private void drawVerticalText(float centerX, float centerY, String text, boolean isVertical, Canvas canvas) {
        // Upright text moves up by the descent so descenders end at the cell bottom. Rotated text
        // turns 90° around the anchor inside save/restore, so the rotation does not affect later
        // draws.
        if (isVertical) {
            canvas.drawText(text, centerX, centerY - mFontMetrics.descent, mTextPaint);
        } else {
            float padding = 0;
            if (mVerticalWordWidth != -1) {
                // Offsets rotated text by half the difference between font height and column
                // width.
                padding = (float) ((mFontHeight - mVerticalWordWidth) * 0.5);
            }
            canvas.save();
            canvas.rotate(90, centerX, centerY);
            float descent = mFontMetrics.descent;
            if (descent < 0) {
                descent = Math.abs(descent) * 2;
            }
            canvas.drawText(text, centerX + padding, centerY - descent, mTextPaint);
            canvas.restore();
        }
    }

    private Pair<Integer, Integer> measureArc() {
        // The whole text counts as one entry, so the flat-case height formula sees one column.
        addTextInfoDrawList(mText);
        int mWidth;
        int mHeight;
        if (isArcOnAngle()) {
            char[] chars = mText.toCharArray();
            if (chars.length > 0) {
                //测量字符的大小
                char firstChar = chars[0];
                Rect bounds = getCharBounds(String.valueOf(firstChar));
                int rectWidth = bounds.width();
                int rectHeight = bounds.height();
                mHalfFontArc = (float) Math.sqrt((rectWidth * 0.5f) * (rectWidth * 0.5f) + (rectHeight * 0.5f) * (rectHeight * 0.5f));
                mMoveWidthDis = rectWidth;
            }
            // Despite the names, the first value is the sagitta |r − r·cos(sweep/2)| and becomes
            // the height. The second is the half chord |r|·sin(sweep/2), which becomes the width.
            // For r = 38.2 and 135°, they are about 23.6 and 35.3.
            double mWidthHalf = Math.abs(mRadius - Math.sin(Math.PI / 2 - mArcLength * 0.5) * mRadius);
            double mHeightHalf;
            // At π or more, the widest point of the circle is reached, so the half chord is capped
            // at the radius.
            if (Math.abs(mArcLength * 0.5) >= Math.PI / 2) {
                mHeightHalf = Math.abs(mRadius);
            } else {
                mHeightHalf = Math.cos(Math.PI / 2 - Math.abs(mArcLength) * 0.5) * Math.abs(mRadius);
            }
            // Width adds one first-character width on each side; height adds three half-diagonals
            // for the characters above and below the curve.
            mWidth = (int) (mHeightHalf * 2 + mMoveWidthDis * 2);
            mHeight = (int) (mWidthHalf + mHalfFontArc * 3);
        } else {
            // A zero angle measures one unwrapped line with StaticLayout and one font height of
            // the column formula.
            mWidth = (int) measureTextWidthWithSpace(mText);
            mHeight = (int) calculateAllTextHeight();
        }
        return new Pair<>(mWidth, mHeight);
    }

    private void calculateTextSizeMinAndMax() {
        EditLayoutCalculator mCalculator = EditLayoutCalculator.getInstance();
        // With a factor of 10 px per mm, the limits become 20 px and 400 px.
        float mmToPx = mCalculator.getMmToPx1();
        //最小字号2mm
        mMinTextSize = FloatMath.multiply(2, mmToPx);
        //最大字号40mm
        mMaxTextSize = FloatMath.multiply(40, mmToPx);
    }

    /**
     * Width comes from one of three sources. After an earlier measure it is the stored width; with
     * an EXACTLY spec it is the spec size; otherwise it is the one-line width, capped by an
     * AT_MOST size. Height always comes from the number of rows the chosen path wrapped.
     */
    public Pair<Integer, Integer> measureHorizontal(int horizontalMeasureMode, int horizontalMeasureSize) {
        int mWidth = mViewWidth;
        if (mHadMeasureWidth) {//已经测量过，直接用宽拆成高
            // Raising the width to one glyph also writes it back to mViewWidth, so the stored box
            // grows to fit.
            if (mWidth < mVerticalWordWidth) {//保证宽度不能小于字宽
                mWidth = (int) mVerticalWordWidth;
                mViewWidth = mWidth;
            }
            calculateEveryColumnWidthWithWidth(mViewWidth);

        } else if (horizontalMeasureMode == MeasureSpec.EXACTLY) {//直接测量
            if (horizontalMeasureSize < mVerticalWordWidth) { //保证宽度不能小于字宽
                horizontalMeasureSize = (int) mVerticalWordWidth;
            }
            calculateEveryColumnWidthWithWidth(horizontalMeasureSize);
            mWidth = horizontalMeasureSize;

        } else {
            mWidth = (int) measureTextWidthOneLine();
            if (horizontalMeasureMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(mWidth, horizontalMeasureSize);
            }
        }
        int mHeight = (int) calculateAllTextHeight();

        return new Pair<>(mWidth, mHeight);
    }

    /**
     * Appends rows from StaticLayout wrapping and indexes widths from 0. The caller must clear the
     * lists first, as measureWordSize does, or the rows pile up while map keys are overwritten.
     */
    private void calculateEveryColumnWidthWithWidth(float widthSpan) {
        int index = 0;
        ArrayList<Pair<String, Float>> rows = splitTextWithMaxSize(mText, widthSpan);
        for (Pair<String, Float> item : rows) {
            String rowText = item.first;
            Float rowTextWidth = item.second;
            addTextInfoDrawList(rowText);
            mRowWidthMap.put(index, rowTextWidth);
            index++;
        }
    }

    // 按给定高度将文本拆分为多列，单个词超出高度时借助 StaticLayout 拆分
    private void calculateEveryRowHeightWithHeight(float heightSpan) {
        int index = 0;
        VerticalTextReader reader = new VerticalTextReader();
        reader.watchString(mText);
        StringBuffer currentRowHeightBuffer = new StringBuffer("");
        float currentRowHeight = 0;
        String curValue;
        while ((curValue = reader.readNext()) != null) {
            float wordHeight = mTextPaint.measureText(curValue);
            if (reader.isVerticalWord()) {
                //本身为竖排
                wordHeight = mFontHeight;
            }
            if (currentRowHeight + mWordSpacePX + wordHeight > heightSpan) {
                // A piece taller than a column is joined to the open column and the result is
                // split. All parts except the last become columns, and the last stays open for
                // further pieces.
                if (wordHeight > heightSpan) {//判断词条是否大于超出
                    currentRowHeightBuffer.append(curValue);
                    ArrayList<Pair<String, Float>> splitTexts = splitTextWithMaxSize(currentRowHeightBuffer.toString(), heightSpan);
                    boolean isMany = splitTexts.size() > 1;
                    if (isMany) {
                        for (int i = 0; i < splitTexts.size(); i++) {
                            Pair<String, Float> item = splitTexts.get(i);
                            String columnText = item.first;
                            Float columnHeight = item.second;
                            if (i != splitTexts.size() - 1) {
                                addTextInfoDrawList(columnText);
                                mColumnHeightMap.put(index, columnHeight);
                                index++;
                            } else {
                                currentRowHeightBuffer = new StringBuffer(columnText);
                                currentRowHeight = columnHeight;
                            }
                        }
                    } else {
                        Pair<String, Float> item = splitTexts.get(0);
                        String columnText = item.first;
                        Float columnHeight = item.second;
                        addTextInfoDrawList(columnText);
                        mColumnHeightMap.put(index, columnHeight);
                        index++;
                        currentRowHeightBuffer = new StringBuffer("");
                        currentRowHeight = 0;
                    }
                } else {
                    addTextInfoDrawList(currentRowHeightBuffer.toString());
                    mColumnHeightMap.put(index, currentRowHeight);
                    index++;
                    // The new column holds only this piece and its height, without a spacing term.
                    currentRowHeightBuffer = new StringBuffer(curValue);
                    currentRowHeight = wordHeight;
                }
                continue;
            }
            currentRowHeight += wordHeight + mWordSpacePX;
            currentRowHeightBuffer.append(curValue);
        }
        // Emits the last open column only if it has text and a positive height.
        if (currentRowHeightBuffer.length() > 0 && currentRowHeight > 0) {
            addTextInfoDrawList(currentRowHeightBuffer.toString());
            mColumnHeightMap.put(index, currentRowHeight);
        }
    }

    private StaticLayout createStaticLayout(String text, float width) {
        // The wrap width comes from the argument. Line spacing follows the TextView's settings,
        // and alignment is centre only for CENTER gravity.
        return new StaticLayout(
                text,
                mTextPaint,
                (int) width,
                mTextGravity == EditTextGravity.CENTER ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                false);
    }

    private float measureTextWidthWithSpace(String text) {
        StaticLayout staticLayout = createStaticLayout(text, Integer.MAX_VALUE);
        for (int i = 0; i < 1; i++) {//只测量一行，后续参数可以拿来判断是否增换列
            return staticLayout.getLineWidth(i);
        }
        return 0;
    }

    private ArrayList<Pair<String, Float>> splitTextWithMaxSize(String text, float widthSpace) {
        int maxWidth = (int) widthSpace;
        // -2 is the WRAP_CONTENT value of the stored sizes, so an unset size wraps without a
        // limit.
        if (widthSpace == -2) {
            maxWidth = Integer.MAX_VALUE;
        }
        StaticLayout staticLayout = createStaticLayout(text, maxWidth);
        ArrayList<Pair<String, Float>> rows = new ArrayList<>();
        int lineCount = staticLayout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int startOffset = staticLayout.getLineStart(i);
            int endOffset = staticLayout.getLineEnd(i);
            String rowText = text.substring(startOffset, endOffset);
            float rowTextWidth = staticLayout.getLineWidth(i);
            // Lines that are empty or have zero width are dropped, so the list can hold fewer
            // entries than the layout's line count.
            if (!StringUtils2.isEmpty(rowText) && rowTextWidth > 0) {
                rows.add(new Pair<>(rowText, rowTextWidth));
            }
        }
        return rows;
    }

    public Pair<Integer, Integer> measureHorizontalWithSpec(int widthMeasureSpec) {
        int horizontalMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int horizontalMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        return measureHorizontal(horizontalMeasureMode, horizontalMeasureSize);
    }

    public Pair<Integer, Integer> measureVertical(int verticalMeasureMode, int verticalMeasureSize) {
        int mHeight = mViewHeight;
        // Unlike the horizontal path, the choice is made by whether mViewHeight is set, not by
        // mHadMeasureHeight. Any positive stored height rewraps into columns.
        if (mHeight > 0) {//已经测量过，水平拆分列需要设置ViewHeight
            if (mHeight < mFontHeight) {//保证高度不能小于字高
                mHeight = (int) mFontHeight;
                mViewHeight = mHeight;
            }
            calculateEveryRowHeightWithHeight(mViewHeight);
        } else if (verticalMeasureMode == MeasureSpec.EXACTLY) {//直接测量
            if (verticalMeasureSize < mFontHeight) {//保证高度不能小于字高
                verticalMeasureSize = (int) mFontHeight;
            }
            calculateEveryRowHeightWithHeight(verticalMeasureSize);
            mHeight = verticalMeasureSize;
        } else {
            mHeight = (int) measureTextHeightOneLine();
            if (verticalMeasureMode == MeasureSpec.AT_MOST) {
                mHeight = Math.min(mHeight, verticalMeasureSize);
            }
        }
        // Width comes from the number of columns the chosen path produced.
        int mWidth = (int) calculateAllTextWidth();

        return new Pair<>(mWidth, mHeight);
    }


    public Pair<Integer, Integer> measureVerticalWithSpec(int verticalSpec) {
        int verticalMeasureMode = MeasureSpec.getMode(verticalSpec);
        int verticalMeasureSize = MeasureSpec.getSize(verticalSpec);
        return measureVertical(verticalMeasureMode, verticalMeasureSize);
    }

    public void setBold(boolean isBold) {
        mIsBold = isBold;
        // Fake bold is always set on the paint. On devices where DeviceChecker allows it, the
        // typeface is also rebuilt with the bold or normal style.
        mTextPaint.setFakeBoldText(isBold);
        Typeface currTypeface = getTypeface();
        if (DeviceChecker.compatibleBoldFont() && currTypeface != null) {
            int mode = isBold ? Typeface.BOLD : Typeface.NORMAL;
            currTypeface = Typeface.create(currTypeface, mode);
            setTypeface(currTypeface);
        }
        reLayout();
    }

    public void setItalic(boolean isItalic) {
        // A negative skewX is supposed to skew to the right.
        final float ITALIC_OBLIQUE = 0.25f;
        // The skew is 0.25 for italic and 0 for upright; only the paint changes.
        float skewX = isItalic ? -ITALIC_OBLIQUE : 0f;
        mTextPaint.setTextSkewX(skewX);
        reLayout();
    }

    public void setUnderLine(boolean isUnderLine) {
        mTextPaint.setUnderlineText(isUnderLine);
        reLayout();
    }

    public void setDeleteLine(boolean isDeleteLine) {
        mTextPaint.setStrikeThruText(isDeleteLine);
        reLayout();
    }

    public void setOrientationStyle(OrientationStyle orientationStyle) {
        mOrientationStyle = orientationStyle;
        // The arc geometry is recomputed before the relayout because measureArc reads mRadius and
        // mArcLength.
        if (isOrientationArc()) {
            calculateArcData();
        }
        reLayout();
    }

    /**
     * 设置行间距，单间px
     *
     * @param lineSpace
     */
    public void setLineSpace(float lineSpace) {
        // Ignored in arc mode. The pixel value becomes TextView's spacing extra with the
        // multiplier unchanged, and measureWordSize reads both back.
        if (isOrientationArc()) {
            return;
        }
        mLineSpace = lineSpace;
        setLineSpacing(lineSpace, getLineSpacingMultiplier());
    }

    public void setLineSpaceMM(float lineSpaceMM) {
        if (isOrientationArc()) {
            return;
        }
        EditLayoutCalculator mCalculator = EditLayoutCalculator.getInstance();
        final float mmToPx = mCalculator.getMmToPx1();
        // At 10 px per mm, 1.5 mm becomes 15 px.
        float lineMmPixel = FloatMath.multiply(mmToPx, lineSpaceMM);
        setLineSpace(lineMmPixel);
    }

    /**
     * 设置字间距，放大倍数
     *
     * @param space
     */
    public void setWordSpace(float space) {
        // The value is in ems: TextView letter spacing is set, and mWordSpacePX is refreshed at
        // the current text size.
        setLetterSpacing(space);
        calculateWordSpace(space);
        if (isOrientationArc()) {
            calculateArcData();
        }
    }

    /**
     * 设置字间距,单位mm
     *
     * @param wordSpaceMM
     */
    public void setWordSpaceMM(float wordSpaceMM) {
        // The millimetre value is stored so updatedWordSpace can convert it again.
        this.mWordSpaceMM = wordSpaceMM;
        updatedWordSpace();
    }

    public void updateParamsBean(ViewParamsBean value) {
        this.mParamsBean = value;
    }

    public void updatedWordSpace() {
        EditLayoutCalculator calculator = EditLayoutCalculator.getInstance();
        final float mmToPx = calculator.getMmToPx1();
        float textSizePx = getTextSize();
        if (textSizePx == 0) return;
        // The mm gap is turned into an em ratio. With 40 px text at 10 px/mm, the text is 4 mm, so
        // a 1 mm gap is 0.25 em or 10 px. The gap stays at 1 mm only if this runs again after the
        // size changes.
        float textSizeMM = FloatMath.divide(textSizePx, mmToPx);
        float wordSpaceMMRate = FloatMath.divide(mWordSpaceMM, textSizeMM);
        setWordSpace(wordSpaceMMRate);
    }

    public void setGravityStyle(EditTextGravity gravityStyle) {
        if (isOrientationArc()) {
            return;
        }
        // Ignored in arc mode, which always centres the characters.
        this.mTextGravity = gravityStyle;
        reLayout();
    }

    public void changeAngle(int angle) {
        // Only stored in arc mode; the same angle returns early without recalculating.
        if (isOrientationArc()) {
            if (angle != mARCAngle) {
                mARCAngle = angle;
                calculateArcData();
            }
        }
    }

    private void reLayout() {
        // Removing the pending post first means several setter calls before the next frame produce
        // one requestLayout and invalidate.
        removeCallbacks(relayoutRunnable);
        post(relayoutRunnable);
    }

    /**
     * 是否自动字号中
     *
     * @param value
     */
    public void setAutoTextSize(boolean value) {
        mIsAutoTextSize = value;
        reLayout();
    }

    /**
     * 调整字号大小
     */
    public boolean adjustTextSize(int width, int height) {
        // Arc mode and calls within the throttle interval return false, as do empty text and
        // non-positive sizes.
        if (isOrientationArc()){
            return false;
        }
        if (mIsAutoTextSize && width > 0 && height > 0) {
            //阈值
            final float CALCULATOR_THRESHOLD = 2.5f;
            long now = System.currentTimeMillis();
            if (now - lastCalculateTime < THROTTLE_INTERVAL) {
                return false;
            }
            lastCalculateTime = now;

            String text = getText().toString();
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            int availableWidth = width - getPaddingLeft() - getPaddingRight();
            int availableHeight = height - getPaddingTop() - getPaddingBottom();

            float minSize = mMinTextSize; // 最小字号 px
            float maxSize = mMaxTextSize; // 最大字号 px
            // The paint is reset to the last committed size. Because it is the TextView's own
            // paint, getTextSize then returns mTextSize.
            mTextPaint.setTextSize(mTextSize);
            float textSize = getTextSize();
            // If the box grew in both directions, the search starts at the current size; if it
            // shrank in both, the current size is the upper bound. A mixed change searches the
            // whole 2 mm–40 mm range.
            if (availableWidth > mViewWidth && availableHeight > mViewHeight) {
                //放大的时候重置
                minSize = Math.max(textSize, minSize);
            } else if (availableWidth < mViewWidth && availableHeight < mViewHeight) {
                //缩小的时候重置
                maxSize = Math.min(textSize, maxSize);
            }

            // 二分查找最大可容纳字号
            while (FloatMath.subtract(maxSize, minSize) > CALCULATOR_THRESHOLD) {
                float mid = minSize + maxSize;
                mid = FloatMath.divide(mid, 2);

                mTextPaint.setTextSize(mid);
                measureWordSize();

                float totalHeight = 0;
                float maxColWidth = 0;
                if (isOrientationHorizontal()) {
                    calculateEveryColumnWidthWithWidth(availableWidth);
                    // 横排模式下，计算总高度和最宽列宽
                    for (Float w : mRowWidthMap.values()) {
                        maxColWidth = Math.max(maxColWidth, w);
                    }
                    totalHeight = calculateAllTextHeight();
                    if (totalHeight <= availableHeight && maxColWidth <= availableWidth) {
                        minSize = mid; // 这个字号可以，尝试更大
                    } else {
                        maxSize = mid;
                    }
                } else if (isOrientationVertical()) {
                    calculateEveryRowHeightWithHeight(availableHeight);
                    // 竖排模式下，计算总宽度和最高列高
                    for (Float w : mColumnHeightMap.values()) {
                        maxColWidth = Math.max(maxColWidth, w);
                    }
                    totalHeight = calculateAllTextWidth();
                    if (totalHeight <= availableWidth && maxColWidth <= availableHeight) {
                        minSize = mid; // 这个字号可以，尝试更大
                    } else {
                        maxSize = mid;
                    }
                }
            }
            // The lower bound is compared with the limits and the size is clamped between them
            // before it is applied.
            if (minSize < mMinTextSize) {
                return false; //不需要修改
            }
            if (minSize > mMaxTextSize) {
                return false; //不需要修改
            }
            // 最终使用 minSize（即能容纳的最大字号），不小于最小字号，且不大于最大字号。
            minSize = Math.max(mMinTextSize, Math.min(mMaxTextSize, minSize));
            EditLayoutCalculator mCalculator = EditLayoutCalculator.getInstance();
            final float mmToPx = mCalculator.getMmToPx1();

            float ptSize = minSize;

            // The size is converted to millimetres with a scale argument of 1, then back to
            // pixels, so the applied size matches the mm value sent to the callback.
            float mmTextSize = FloatMath.divide(ptSize, mmToPx, 1);
            //对于编辑区的字号限制，39.9mm 按 40mm 处理
            if (mmTextSize == 39.9F) {
                mmTextSize = 40;
            }
            ptSize = FloatMath.multiply(mmTextSize, mmToPx);

            mTextSize = ptSize;
            mTextPaint.setTextSize(ptSize);
            // This is TextView's two-argument overload, not this class's mm setter, so the
            // auto-size flag stays set.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ptSize);
            if (mOnTextAutoSizeCallback != null) {
                mOnTextAutoSizeCallback.onTextSizeChanged(this, mmTextSize);
            }
            return true;
        }
        return false;
    }

    /**
     * 拖动状态
     *
     * @param status
     */
    public void setOnDragChangeStatus(boolean status) {
        // Read by the layout listener, which reports no size changes while dragging with auto size
        // on.
        mOnDragStatus = status;
    }

    @Override
    public void setTextSize(float size) {
        // A manual size ends auto-size mode, so the next onMeasure writes the measured size back
        // into the stored fields. The stored dimension is also marked fixed so text rewraps into
        // it.
        setInAutoTextSize(false);
        activeSetMeasureMode();
        // 以 mm 为单位设置字号
        super.setTextSize(TypedValue.COMPLEX_UNIT_MM, size);
        if (isOrientationArc()) {
            calculateArcData();
        }
        reLayout();
    }

    /**
     * Only the paint and background change; setBackgroundColor redraws the view, but no relayout
     * is posted.
     */
    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
        //设置高亮状态下字体颜色修改
        mTextPaint.setColor(highlight ? Color.WHITE : mTextColor);
        //设置高亮状态下View背景修改
        setBackgroundColor(highlight ? mTextColor : Color.TRANSPARENT);
    }

    /**
     * sizeMM is the millimetre value computed by adjustTextSize.
     */
    public static interface OnTextAutoSizeCallback {
        void onTextSizeChanged(EditTextView edittextview, float sizeMM);
    }

    /**
     * viewWidth and viewHeight are the new bounds taken from the layout change.
     */
    public static interface OnTextChangeCallback {
        void onTextChanged(EditTextView editTextView,
                           ViewParamsBean paramsBean,
                           int viewWidth, int viewHeight);
    }
}
