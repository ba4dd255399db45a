package com.galnotra.android.edit.ui.event;

/**
 * Describe: 选择设备
 */
public class DevicesSelectEvent {
}
