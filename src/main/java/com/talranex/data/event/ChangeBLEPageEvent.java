/*
 * Carries no fields, so it signals by its type alone.
 */
package com.talranex.data.event;

/**
 * 切换蓝牙配网页面事件
 */
public class ChangeBLEPageEvent {
    public ChangeBLEPageEvent() {
    }
}
