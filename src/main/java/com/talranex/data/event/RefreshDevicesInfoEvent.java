/*
 * Holds no data, so its type is the whole message.
 */
package com.talranex.data.event;

/**
 * 刷新设备信息事件
 */
public class RefreshDevicesInfoEvent {
    public RefreshDevicesInfoEvent() {
    }
}
