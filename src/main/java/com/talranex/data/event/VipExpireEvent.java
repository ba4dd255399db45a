/*
 * Has no fields; any instance serves as the same signal.
 */
package com.talranex.data.event;

public class VipExpireEvent {
    public VipExpireEvent() {
    }
}
