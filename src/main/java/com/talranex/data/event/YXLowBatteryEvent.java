/*
 * Has no fields, so its type alone carries the message.
 */
package com.talranex.data.event;

public class YXLowBatteryEvent {
    public YXLowBatteryEvent() {
    }
}
