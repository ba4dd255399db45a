/*
 * A table cell that holds one EditTextView child and paints four border bars around it in the
 * divider color. The TableItemData given to the constructor sets the geometry: the child is
 * measured at column width by row height and placed inset by the border width, while the cell
 * takes the data's own width and height. A GestureDetector turns confirmed single taps and
 * double-tap releases into listener callbacks and marks the cell selected. The data must be
 * non-null, since init and onMeasure read it without a check.
 */
package com.galnotra.android.widget.tableview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talranex.data.enums.EditTextGravity;
import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

public class TableItemView extends ViewGroup {
    public interface OnShellClickListener {
        public void onShellSingleTap(TableItemView tableItemView);

        public void onShellDoubleTap(TableItemView tableItemView);
    }

    private EditTextView mTextView;
    private Context mContext;
    private int mDividerColor;
    private TableItemData mData;
    private Paint paint;
    private OnShellClickListener mClickListener;
    private GestureDetector gestureDetector;

    public TableItemView(Context context, TableItemData data) {
        super(context);
        mContext = context;
        mData = data;
        init();
    }

    private void init() {
        // ViewGroup skips onDraw by default, so without this call the borders would never be
        // painted.
        setWillNotDraw(false);
        // Descendants are offered focus before the cell itself, so the edit text can take it
        // first.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        mDividerColor = getResources().getColor(R.color.color_282828);
        mTextView = new EditTextView(mContext);
        // Clearing children keeps the cell at exactly one child, the EditTextView added below.
        removeAllViews();
        setTextLayoutParams(mData.getColumnWidthValue(), mData.getRowHeightValue());
        addView(mTextView);
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                // onDoubleTapEvent fires for down, move and up of the second tap, so acting only
                // on ACTION_UP runs the callback once per double tap.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    handleDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleSingleTap();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // otherwise no tap would be recognised.
                return true;
            }
        });
    }

    /**
     * The listener is told before the cell becomes selected; setSelected is called only when the
     * cell is not already selected.
     */
    public void handleDoubleTap() {
        if (mClickListener != null) {
            mClickListener.onShellDoubleTap(this);
        }
        if (!isSelected()) {
            setSelected(true);
        }
    }

    public void handleSingleTap() {
        if (mClickListener != null) {
            mClickListener.onShellSingleTap(this);
        }
        if (!isSelected()) {
            setSelected(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color of 0 leaves the paint's earlier color, which for a new Paint is opaque black.
        if (mDividerColor != 0) {
            paint.setColor(mDividerColor);
        }
        float borderWidthValue = mData.getBorderWidthValue();
        float fw = FloatMath.subtract(getWidth(), borderWidthValue);
        float fh = FloatMath.subtract(getHeight(), borderWidthValue);
        // Each bar runs 4 pixels past its outer edge. For width 100 and border 1.5, the right bar
        // starts at floor(98.5) = 98 and ends at 104, so rounding down widens the bar instead of
        // leaving a sliver.
        canvas.drawRect(-4, 0, borderWidthValue, getHeight(), paint);
        canvas.drawRect((float)Math.floor(fw), 0, getWidth() + 4, getHeight(), paint);
        canvas.drawRect(0, -4, getWidth(), borderWidthValue, paint);
        canvas.drawRect(0, (float) Math.floor(fh), getWidth(), getHeight()+4, paint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof EditTextView) {
                if (mData != null) {
                    // Both offsets equal the border width and are truncated to int. For border 2,
                    // column 80 and row 30 the child gets layout(2, 2, 82, 32).
                    float borderWidthValue = mData.getBorderWidthValue();
                    float left = borderWidthValue;
                    float top = mData.getBorderWidthValue();
                    float right = FloatMath.add(left, mData.getColumnWidthValue());
                    float bottom = FloatMath.add(top, mData.getRowHeightValue());
                    child.layout((int) left, (int) top, (int) right, (int) bottom);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set below comes from the data's width and height, not from the parent's measure
        // specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float borderWidthValue = mData.getBorderWidthValue();
        float itemWidth = mData.getColumnWidthValue();
        float itemHeight = mData.getRowHeightValue();

        float width = mData.getWidth();
        float height = mData.getHeight();
        measureChild(mTextView,
                MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // A disabled cell consumes nothing; otherwise the detector decides, and it claims every
        // down through onDown.
        return gestureDetector.onTouchEvent(event);
    }

    public void setDividerColor(String dividerColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mDividerColor = Color.parseColor(dividerColor);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setOnShellClickListener(OnShellClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The text color and line color both go through Color.parseColor, so a bad string throws
     * partway through and leaves the earlier styles applied. The layout params take this data's
     * sizes, but onMeasure and onLayout still read the constructor's data.
     */
    public void setTableViewContent(TableItemData data) {
        mTextView.setText(data.getContent());
        mTextView.setTextSize(data.getFontSize());
        mTextView.setTextColor(Color.parseColor(data.getTextColor()));
        mTextView.setGravityStyle(EditTextGravity.parse(data.getTextAlignment()));
        mTextView.setItalic(data.isItalic());
        mTextView.setUnderLine(data.isUnderLine());
        mTextView.setDeleteLine(data.isDeleteLine());
        mTextView.setLineSpaceMM(data.getLineSpacing());
        mTextView.setWordSpaceMM(data.getWordSpacing());
        setTextLayoutParams(data.getColumnWidthValue(), data.getRowHeightValue());
        Typeface typeBy = FontManager2.getInstance().loadLocalStorageFontByName(data.getFont());
        mTextView.setTypeface(typeBy);

        mTextView.setBold(data.isBold());
        setDividerColor(data.getLineColor());
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(ColorStateList color) {
        mTextView.setTextColor(color);
    }

    /**
     * Width and height are truncated to whole pixels.
     */
    public void setTextLayoutParams(float width, float height) {
        LayoutParams layoutParams = new ViewGroup.LayoutParams((int) width, (int) height);
        mTextView.setLayoutParams(layoutParams);
    }

    public void setTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }
}
