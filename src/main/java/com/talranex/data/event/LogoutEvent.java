/*
 * Carries no fields, so every instance means the same thing.
 */
package com.talranex.data.event;

/**
 * 切换账号登录事件
 */
public class LogoutEvent {
    public LogoutEvent() {
    }
}
