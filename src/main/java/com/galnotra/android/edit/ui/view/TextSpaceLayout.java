/*
 * Shows two sliders, one for line spacing and one for character spacing, and passes each slider
 * change to a single SpaceValueListener. Data moves both ways. Slider movements go out through the
 * listener. The updateLayout overloads push spacing values from a ViewParamsBean or from table
 * data back onto the sliders. Slider events that fire while no listener is set are dropped.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;

import java.util.ArrayList;

import callback.SpaceValueListener;

public class TextSpaceLayout extends LinearLayout {

    private SeekBarLayout mLineSpaceSB;
    private SeekBarLayout mFontSpaceSB;
    private SpaceValueListener mCallBack;
    private Context mContext;

    public TextSpaceLayout(Context context) {
        this(context, null);
    }

    public TextSpaceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSpaceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below resolve the two sliders.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_space, this);
        mLineSpaceSB = view.findViewById(R.id.ts_line_space_sb);
        mFontSpaceSB = view.findViewById(R.id.ts_font_space_sb);
        // Both handlers pass the slider value and the fromUser flag through unchanged, each to its
        // own listener method.
        mLineSpaceSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progressFloat, boolean fromUser) {
                if (mCallBack != null) {
                    mCallBack.onLineSpaceValueChange(progressFloat, fromUser);
                }
            }
        });
        mFontSpaceSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progressFloat, boolean fromUser) {
                if (mCallBack != null) {
                    mCallBack.onFontSpaceValueChange(progressFloat, fromUser);
                }
            }
        });
    }

    public void setCallBack(SpaceValueListener callBack) {
        this.mCallBack = callBack;
    }

    public void updateLayout(ViewParamsBean data) {
        updateLayout(data.getLineSpacing(), data.getWordSpace());
    }

    /**
     * Line spacing is applied first, then font spacing, and both calls pass true as the second
     * argument.
     */
    public void updateLayout(float lineSpacing, float fontSpacing) {
        mLineSpaceSB.setProgress(lineSpacing, true);
        mFontSpaceSB.setProgress(fontSpacing, true);
    }

    /**
     * With at least one selected cell, spacing comes from the first visible selected cell.
     * Otherwise it comes from the cell at row 0, column 0, so the first row must hold at least one
     * cell. With no selection and no rows, the sliders keep their current values.
     */
    public void updateLayout(TableLayoutData tableLayoutData) {
        ArrayList<SelectTableData> allVisibleData = tableLayoutData.getAllSelectTableList();
        if (allVisibleData.size() > 0) {
            SelectTableData temp = tableLayoutData.getFirstVisibleSelectData(allVisibleData);
            TableItemData tableItem = temp.getTableItem();
            updateLayout(tableItem.getLineSpacing(), tableItem.getWordSpacing());
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = tableLayoutData.getItemList();
            if (itemList.size() > 0) {
                TableItemData temp = itemList.get(0).get(0);
                updateLayout(temp.getLineSpacing(), temp.getWordSpacing());
            }
        }
    }
}
