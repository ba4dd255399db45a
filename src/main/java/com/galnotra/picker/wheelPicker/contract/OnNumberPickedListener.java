package com.galnotra.picker.wheelPicker.contract;

public interface OnNumberPickedListener {
    void onNumberPicked(int index, Number item);
}
