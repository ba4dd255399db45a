package com.galnotra.picker.wheelPicker.contract;

public interface OnOptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
