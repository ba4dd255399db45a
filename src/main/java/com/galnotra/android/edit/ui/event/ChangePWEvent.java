package com.galnotra.android.edit.ui.event;

/**
 * 重置密码
 */
public class ChangePWEvent {
}
