/*
 * Carries no data, so receivers act on its type alone.
 */
package com.talranex.data.event;

public class VipPointsEvent {
    public VipPointsEvent() {
    }
}
