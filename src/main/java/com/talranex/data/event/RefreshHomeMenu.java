/*
 * Carries no fields; every instance is an identical signal.
 */
package com.talranex.data.event;

/**
 * 刷新首页菜单事件
 */
public class RefreshHomeMenu {
    public RefreshHomeMenu() {
    }
}
