/*
 * Carries no fields; receivers react to its type alone.
 */
package com.talranex.data.event;

/**恢复出厂设置事件*/
public class DevicesResetFactoryEvent {
    public DevicesResetFactoryEvent() {
    }
}
