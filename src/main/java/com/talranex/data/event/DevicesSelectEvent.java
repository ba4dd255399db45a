/*
 * Has no fields, so it carries no details beyond its type.
 */
package com.talranex.data.event;

/**
 * 设备选择界面/选中设备/选中型号事件
 */
public class DevicesSelectEvent {

    public DevicesSelectEvent() {
    }
}
