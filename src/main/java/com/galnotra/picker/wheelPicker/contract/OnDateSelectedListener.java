package com.galnotra.picker.wheelPicker.contract;

/** Months count from 1. */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
