/*
 * Holds no data; receivers learn only that this event occurred.
 */
package com.talranex.data.event;

/**
 * 蓝牙设备断开事件
 */
public class BTDisconnectEvent {
    public BTDisconnectEvent() {
    }
}
