package com.galnotra.android.edit.ui.widget.radio;

public interface OnRadioSelectListener {
    void onRadioSelect(int position);
}
