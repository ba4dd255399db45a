/*
 * Builds the line style panel for a shape. It holds a solid/dotted radio group, a thickness
 * slider, a dashed-gap slider shown only for dotted lines, and a colour picker. Each control
 * forwards its change to one LineStyleListener set through setCallBack. updateLayout pushes a
 * ShapeViewData into all the controls and keeps it so the radio tab can be restored from it.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.data.edit.ShapeViewData;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioEntity;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioGroup;
import com.galnotra.android.edit.ui.widget.radio.OnRadioSelectListener;

import java.util.ArrayList;

import callback.LineStyleListener;
import callback.TextColorListener;

public class ShapeLineStyleLayout extends LinearLayout {
    private final Context mContext;
    private ImageRadioGroup mRadioGp;
    private LinearLayout mDashedIntervalLayout;
    private LinearLayout mLineShapeLayout;
    private TextSelectColorLayout mTextColorLayout;
    private SeekBarLayout mDashedIntervalSB;


    private ArrayList<ImageRadioEntity> mDataList;
    private ShapeView shapeView;
    private SeekBarLayout mLineSpaceSB;
    private ShapeViewData mViewData;
    private LineStyleListener mCallBack;

    public ShapeLineStyleLayout(Context context) {
        this(context, null);
    }

    public ShapeLineStyleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLineStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setWillNotDraw(false);

        View inflate = LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.layout_shape_line, this);

        mRadioGp = inflate.findViewById(com.talranex.app.common.R.id.layout_shape_line_rg);
        mDashedIntervalLayout = inflate.findViewById(com.talranex.app.common.R.id.layout_shape_dashed_interval_layout);
        mLineShapeLayout = inflate.findViewById(com.talranex.app.common.R.id.layout_line_shape_layout);
        mTextColorLayout = inflate.findViewById(com.talranex.app.common.R.id.ts_text_color_layout);
        mTextColorLayout.updateBaseTextViewStyle(mContext, 2);

        // Runs before the sliders are looked up and before any ShapeViewData is set, so the first
        // tab chosen is solid (index 0).
        initShapeRadio();

        mLineSpaceSB = inflate.findViewById(com.talranex.app.common.R.id.layout_shape_line_space_sb);
        mDashedIntervalSB = inflate.findViewById(com.talranex.app.common.R.id.layout_shape_dashed_interval_sb);

        // Each listener checks mCallBack when it fires, so setCallBack may come after
        // construction. Changes made before then reach no one.
        mLineSpaceSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progress, boolean isFromUser) {
                if (mCallBack != null) {
                    mCallBack.onLineThicknessValueChange(progress, isFromUser);
                }
            }
        });
        mDashedIntervalSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progress, boolean isFromUser) {
                if (mCallBack != null) {
                    mCallBack.onDashedIntervalValueChange(progress, isFromUser);
                }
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
        
    }

    private void initShapeRadio() {
        mDataList = new ArrayList<>();
        // Order matters: index 0 is solid and index 1 is dotted, which both onRadioSelect and
        // updateCurrentTab rely on.
        mDataList.add(new ImageRadioEntity(R.mipmap.solidline_light, R.mipmap.solidline));
        mDataList.add(new ImageRadioEntity(R.mipmap.dottedline_light, R.mipmap.dottedline));
        mRadioGp.setRadioData(mDataList);
        updateCurrentTab();
        mRadioGp.setOnRadioSelectListener(new OnRadioSelectListener() {
            @Override
            public void onRadioSelect(int index) {
                // Any index other than 1 counts as solid. The gap slider's row is shown or hidden
                // before the listener hears of the change.
                boolean isDotted = index == 1;
                handleDashedIntervalLayoutShow(isDotted);
                if (mCallBack != null) {
                    mCallBack.onLineStyleChange(isDotted);
                }
            }
        });
    }

    public void handleLineShapeLayoutShow(boolean isShow){
        int visibility = isShow ? VISIBLE : GONE;
        mLineShapeLayout.setVisibility(visibility);
    }

    private void handleDashedIntervalLayoutShow(boolean isShow) {
        int visibility = isShow ? VISIBLE : GONE;
        mDashedIntervalLayout.setVisibility(visibility);
    }

    /**
     * Picks tab 1 only when data exists and is dotted. With no data yet it falls back to solid.
     */
    private void updateCurrentTab(){
        int position = 0;
        if (mViewData != null && mViewData.isDotted()) {
            position = 1;
        }
        mRadioGp.setCurrentTab(position);
    }

    public void setCallBack(LineStyleListener callBack) {
        mCallBack = callBack;
    }

    /**
     * Passes the value as coming from the user. Unlike updateLayout it does not raise values below
     * 0.3, and the slider ignores anything outside its range.
     */
    public void setLineSpaceSB(float thickness) {
        mLineSpaceSB.setProgress(thickness, true);
    }

    /**
     * viewData must not be null, because it is dereferenced right after being stored. The gap
     * row's visibility is set here directly from the data, alongside choosing the tab.
     */
    public void updateLayout(ShapeViewData viewData) {
        mViewData = viewData;
        updateCurrentTab();
        boolean isDotted = viewData.isDotted();
        handleDashedIntervalLayoutShow(isDotted);

        float lineThickness = viewData.getLineThickness();
        float lineGap = viewData.getLineGap();
        // Thickness below 0.3 is shown as 0.3, so 0.1 appears as 0.3 while viewData still holds
        // 0.1. The gap is passed unchanged, so a gap outside the slider's range leaves the slider
        // where it was.
        lineThickness = lineThickness < 0.3 ? 0.3f : lineThickness;
        mLineSpaceSB.setProgress(lineThickness,true);
        mDashedIntervalSB.setProgress(lineGap,true);
        // The colour layout receives the same data object.
        mTextColorLayout.updateLayout(viewData);
    }
}
