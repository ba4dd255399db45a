/*
 * Builds the text-style panel. It has toggles for bold, italic, underline and strikethrough, a row
 * of three alignment buttons, and child panels for text size, orientation, arc angle, anti-white,
 * auto size and color. Each click first updates local state and the button's selected look, then
 * reports the new value to one TextStyleListener. Child panel events are forwarded to that same
 * listener. The updateLayout overloads load state from a ViewParamsBean or from table data.
 * Orientation also decides what is shown: arc text hides the alignment row and shows the arc-angle
 * panel.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.data.enums.OrientationStyle;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.bean.table.TableMostParams;

import java.util.ArrayList;

import callback.AntiWhiteListener;
import callback.ArcAngleListener;
import callback.AutoSizeListener;
import callback.TextColorListener;
import callback.TextSizeChangeListener;
import callback.TextStyleListener;
import callback.TextOrientationListener;

public class TextStyleLayout extends LinearLayout {
    /**
     * Holds the result of inflate with this view as the root, and attached inflation returns that
     * root, so this field refers to the layout itself.
     */
    protected View view;
    private RelativeLayout mBoldLayout;
    private RelativeLayout mItalicLayout;
    private RelativeLayout mUnderLineLayout;
    private RelativeLayout mDeleteLineLayout;
    private LinearLayout mAlignLayout;
    private RelativeLayout mAlignLeftLayout;
    private RelativeLayout mAlignCenterLayout;
    private RelativeLayout mAlignRightLayout;
    private TextStyleListener mCallBack;
    private TextOrientationLayout mTextOrientationLayout;
    private TextArcAngleLayout mTextArcAngleLayout;
    private TextAntiWhiteLayout mTextAntiWhiteLayout;
    private TextAutoSizeLayout mTextAutoSizeLayout;
    private TextSelectColorLayout mTextColorLayout;
    private TextSizeLayout mTextSizeLayout;
    private Context mContext;

    /**
     * These flags mirror the selected state of the four toggle buttons. Each click flips its flag,
     * so the flags must stay in step with the selected state.
     */
    private boolean mIsBold = false;
    private boolean mIsItalic = false;
    private boolean mIsUnderLine = false;
    private boolean mIsDeleteLine = false;
    /**
     * Starts at -1 until an alignment is applied. A value matching none of START, CENTER or END
     * leaves all three buttons unselected.
     */
    private int mAlignType = -1;

    public TextStyleLayout(Context context) {
        this(context, null);
    }

    public TextStyleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_style, this);
        mBoldLayout = view.findViewById(R.id.ts_bold_layout);
        mItalicLayout = view.findViewById(R.id.ts_italic_layout);
        mUnderLineLayout = view.findViewById(R.id.ts_underline_layout);
        mDeleteLineLayout = view.findViewById(R.id.ts_deleteline_layout);
        mAlignLayout = view.findViewById(R.id.ts_align_layout);
        mAlignLeftLayout = view.findViewById(R.id.ts_align_left_layout);
        mAlignCenterLayout = view.findViewById(R.id.ts_align_center_layout);
        mAlignRightLayout = view.findViewById(R.id.ts_align_right_layout);
        mTextSizeLayout = view.findViewById(R.id.ts_text_size_layout);
        mTextOrientationLayout = view.findViewById(R.id.ts_text_orientation_layout);
        mTextArcAngleLayout = view.findViewById(R.id.ts_text_arc_angle_layout);
        mTextAntiWhiteLayout = view.findViewById(R.id.ts_text_anti_white_layout);
        mTextAutoSizeLayout = view.findViewById(R.id.ts_text_auto_size_layout);
        mTextColorLayout = view.findViewById(R.id.ts_text_color_layout);

        // The flag is flipped before the listener is called, so the listener gets the new value.
        // For example, an unselected bold button turns selected and reports true.
        mBoldLayout.setOnClickListener(v -> {
            changeBoldStatus(!mIsBold);
            if (mCallBack != null) {
                mCallBack.onSetBold(mIsBold);
            }
        });

        mItalicLayout.setOnClickListener(v -> {
            changeItalicStatus(!mIsItalic);
            if (mCallBack != null) {
                mCallBack.onSetItalic(mIsItalic);
            }
        });

        mUnderLineLayout.setOnClickListener(v -> {
            changeUnderLineStatus(!mIsUnderLine);
            if (mCallBack != null) {
                mCallBack.onSetUnderLine(mIsUnderLine);
            }
        });

        mDeleteLineLayout.setOnClickListener(v -> {
            changeDeleteLineStatus(!mIsDeleteLine);
            if (mCallBack != null) {
                mCallBack.onSetDeleteLine(mIsDeleteLine);
            }
        });

        // The three alignment buttons behave as a radio group, because changeAlignStatus clears
        // all three before selecting one. The listener then gets the stored alignment value.
        mAlignLeftLayout.setOnClickListener(v -> {
            changeAlignStatus(EditTextGravity.START.getValue());
            if (mCallBack != null) {
                mCallBack.onSetAlignType(mAlignType);
            }
        });

        mAlignCenterLayout.setOnClickListener(v -> {
            changeAlignStatus(EditTextGravity.CENTER.getValue());
            if (mCallBack != null) {
                mCallBack.onSetAlignType(mAlignType);
            }
        });

        mAlignRightLayout.setOnClickListener(v -> {
            changeAlignStatus(EditTextGravity.END.getValue());
            if (mCallBack != null) {
                mCallBack.onSetAlignType(mAlignType);
            }
        });

        mTextColorLayout.setCallBack(new TextColorListener() {
            @Override
            public void onTextColorChange(String color) {
                if (mCallBack != null) {
                    mCallBack.onTextColorChange(color);
                }
            }
        });

        mTextSizeLayout.setCallBack(new TextSizeChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                if (mCallBack != null) {
                    mCallBack.onStartTouchTextSize();
                }
            }

            @Override
            public void onTextSizeChange(float textSize, boolean fromUser) {
                if (mCallBack != null) {
                    mCallBack.onTextSizeChange(textSize, fromUser);
                }
            }
        });

        // Visibility of the arc panel and rotation of the alignment icons are updated here before
        // the orientation is forwarded to the listener.
        mTextOrientationLayout.setCallBack(new TextOrientationListener() {
            @Override
            public void onSetTextOrientation(OrientationStyle orientationStyle) {
                changeOrientationStatus(orientationStyle.getValue());
                if (mCallBack != null) {
                    mCallBack.onSetTextOrientation(orientationStyle);
                }
            }
        });

        mTextArcAngleLayout.setCallBack(new ArcAngleListener() {
            @Override
            public void onArcAngleChange(int value, boolean fromUser) {
                if (mCallBack != null) {
                    mCallBack.onArcAngleChange(value, fromUser);
                }
            }

            @Override
            public void onStartTouchArcAngle() {
                if (mCallBack != null) {
                    mCallBack.onStartTouchArcAngle();
                }
            }
        });

        mTextAntiWhiteLayout.setCallBack(new AntiWhiteListener() {
            @Override
            public void onAntiWhiteChange(boolean value) {
                if (mCallBack != null) {
                    mCallBack.onAntiWhiteChange(value);
                }
            }
        });

        mTextAutoSizeLayout.setCallBack(new AutoSizeListener() {
            @Override
            public void onAutoSizeChange(boolean value) {
                if (mCallBack != null) {
                    mCallBack.onAutomaticFontSize(value);
                }
            }
        });
    }

    /**
     * The flag and the button's selected state are set together, and the private change methods do
     * not call the listener. That lets updateLayout load state without reporting changes back.
     */
    private void changeBoldStatus(boolean value) {
        mIsBold = value;
        mBoldLayout.setSelected(mIsBold);
    }

    private void changeItalicStatus(boolean value) {
        mIsItalic = value;
        mItalicLayout.setSelected(mIsItalic);
    }

    private void changeUnderLineStatus(boolean value) {
        mIsUnderLine = value;
        mUnderLineLayout.setSelected(mIsUnderLine);
    }

    private void changeDeleteLineStatus(boolean value) {
        mIsDeleteLine = value;
        mDeleteLineLayout.setSelected(mIsDeleteLine);
    }

    /**
     * The stored value is kept even when no button matches. For example, CENTER clears all three
     * buttons and then selects only the center one.
     */
    private void changeAlignStatus(int align) {
        mAlignType = align;
        mAlignLeftLayout.setSelected(false);
        mAlignCenterLayout.setSelected(false);
        mAlignRightLayout.setSelected(false);
        if (mAlignType == EditTextGravity.START.getValue()) {
            mAlignLeftLayout.setSelected(true);
        } else if (mAlignType == EditTextGravity.CENTER.getValue()) {
            mAlignCenterLayout.setSelected(true);
        } else if (mAlignType == EditTextGravity.END.getValue()) {
            mAlignRightLayout.setSelected(true);
        }
    }

    /**
     * ARC hides the alignment row and shows the arc-angle panel. Any other value shows the row,
     * hides the panel and sets the icon rotation. The rotation is not reset for ARC, because the
     * row is hidden then.
     */
    private void changeOrientationStatus(int value) {
        if (value == OrientationStyle.ARC.getValue()) {
            mAlignLayout.setVisibility(GONE);
            mTextArcAngleLayout.setVisibility(VISIBLE);
        } else {
            mAlignLayout.setVisibility(VISIBLE);
            mTextArcAngleLayout.setVisibility(GONE);
            changeAlignAngle(value == OrientationStyle.VERTICAL.getValue());
        }
    }

    /**
     * Vertical text turns the three alignment icons by 90 degrees, and every other case turns them
     * back to 0.
     */
    private void changeAlignAngle(boolean isVerticalText) {
        if (isVerticalText) {
            mAlignLeftLayout.setRotation(90f);
            mAlignCenterLayout.setRotation(90f);
            mAlignRightLayout.setRotation(90f);
        } else {
            mAlignLeftLayout.setRotation(0f);
            mAlignCenterLayout.setRotation(0f);
            mAlignRightLayout.setRotation(0f);
        }
    }

    public void setCallBack(TextStyleListener mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * changeOrientationStatus runs before checkOrientationAndAntiWhiteStatus. When show is false,
     * the later call hides the arc panel even if the orientation is ARC. Swapping the two calls
     * would let ARC show the arc panel again.
     */
    public void updateLayout(ViewParamsBean data) {
        changeBoldStatus(data.isBold());
        changeItalicStatus(data.isItalic());
        changeUnderLineStatus(data.isUnderLine());
        changeDeleteLineStatus(data.isDeleteline());
        changeAlignStatus(data.getTextAlignment());
        mTextSizeLayout.updateLayout(data);
        mTextOrientationLayout.updateLayout(data);
        mTextArcAngleLayout.updateLayout(data);
        changeOrientationStatus(data.getTextOrientation());
        mTextAntiWhiteLayout.updateLayout(data);
        checkOrientationAndAntiWhiteStatus(data.isViewTypeTextWithDefault());
        mTextAutoSizeLayout.updateLayout(data);
        mTextColorLayout.updateLayout(data);
    }

    /**
     * With true, only the orientation and anti-white panels are shown, and the arc panel keeps
     * whatever visibility changeOrientationStatus gave it. With false, all three panels are
     * hidden.
     */
    public void checkOrientationAndAntiWhiteStatus(boolean show) {
        if (show) {
            mTextOrientationLayout.setVisibility(VISIBLE);
            mTextAntiWhiteLayout.setVisibility(VISIBLE);
        } else {
            mTextOrientationLayout.setVisibility(GONE);
            mTextArcAngleLayout.setVisibility(GONE);
            mTextAntiWhiteLayout.setVisibility(GONE);
        }
    }

    /**
     * Table mode always hides the orientation, arc and anti-white panels. With a selection, style
     * comes from the first visible selected cell and the size from getMinSelectFontSize. Otherwise
     * it comes from the cell at row 0, column 0 and the size from getMinFontSize. An empty table
     * leaves the controls as they are.
     */
    public void updateLayout(TableLayoutData tableLayoutData) {
        checkOrientationAndAntiWhiteStatus(false);
        ArrayList<SelectTableData> allVisibleData = tableLayoutData.getAllSelectTableList();
        TableMostParams mostParams = tableLayoutData.getMostParamsFormTable();
        if (allVisibleData.size() > 0) {
            SelectTableData temp = tableLayoutData.getFirstVisibleSelectData(allVisibleData);
            updateLayout(temp.getTableItem(), mostParams.getMinSelectFontSize());
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = tableLayoutData.getItemList();
            if (itemList.size() > 0) {
                TableItemData temp = itemList.get(0).get(0);
                updateLayout(temp, mostParams.getMinFontSize());
            }
        }
    }

    /**
     * The font size is taken from the argument, not from the cell. Only the toggles, alignment,
     * size and auto size are updated here, so the orientation, arc, anti-white and color panels
     * keep their earlier state.
     */
    public void updateLayout(TableItemData data, float fontSize) {
        changeBoldStatus(data.isBold());
        changeItalicStatus(data.isItalic());
        changeUnderLineStatus(data.isUnderLine());
        changeDeleteLineStatus(data.isDeleteLine());
        changeAlignStatus(data.getTextAlignment());
        mTextSizeLayout.updateLayout(fontSize);
        mTextAutoSizeLayout.updateLayout(data);
    }
}
