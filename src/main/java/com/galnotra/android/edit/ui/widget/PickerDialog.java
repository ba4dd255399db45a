/*
 * Shows a single PickerView wheel in a dialog pinned to the bottom of the screen. Every
 * constructor calls init, which sets up the window first and then inflates the layout. The window
 * is full width and wraps its height, closes on a touch outside, and dims the background by zero.
 * The public setters pass their arguments straight to the PickerView, which is found during
 * construction, so they work on any built instance.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.R;
import com.galnotra.android.edit.ui.view.PickerView;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

public class PickerDialog extends Dialog {
    private PickerView pickerView;

    public PickerDialog(@NonNull Context context) {
        super(context);
        init(true);
    }

    private void init(boolean isTransparent) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // FLAG_DIM_BEHIND is set, but with a dim amount of zero the content behind the dialog
        // keeps its full brightness.
        layoutParams.dimAmount = 0.00f;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited layout params to the window, along with the MATCH_PARENT width and
        // WRAP_CONTENT height set on the window's attributes.
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.MyBottomDialog);
        getWindow().getDecorView().setFocusable(true);
        getWindow().getDecorView().setClickable(true);
        initView();
    }

    private void initView() {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(com.talranex.app.common.R.layout.dialog_wheel);
        pickerView = findViewById(com.talranex.app.common.R.id.pickerview);
        // Max and min text size are both 16sp, converted to pixels, so every row of the wheel
        // draws at the same size.
        pickerView.setMaxTextSize(DensityUtils.sp2px(16));
        pickerView.setMinTextSize(DensityUtils.sp2px(16));
    }

    /*
     * 设置选择事件
     */
    public void setOnSelectListener(PickerView.onSelectListener onSelectListener){
        pickerView.setOnSelectListener(onSelectListener);
    }

    /*
     * 设置选择数据
     */
    public void setItems(List<String> value){
        pickerView.setData(value);
    }

    /*
     * 重置默认选中第几项
     */
    public void setSelected(int index){
        pickerView.setSelected(index);
    }

    /*
     * 选中颜色
     */
    public void setSelectedColor(int index){
        // The int is passed on unchanged as the selected item's color value, despite its parameter
        // name.
        pickerView.setSelectedColor(index);
    }

    /*
     * 默认颜色
     */
    public void setDefaultColor(int index){
        pickerView.setDefaultColor(index);
    }



    public PickerDialog(@NonNull Context context, boolean isTransparent) {
        super(context);
        init(isTransparent);
    }

    /**
     * The theme goes to the Dialog superclass before init, so init's window settings are applied
     * on top of that theme.
     */
    public PickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(true);
    }
}
