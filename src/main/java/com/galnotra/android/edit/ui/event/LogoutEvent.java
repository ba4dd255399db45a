package com.galnotra.android.edit.ui.event;

/**
 * Describe: 退出
 */
public class LogoutEvent {
}
