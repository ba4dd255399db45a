/*
 * Has no fields, so it signals by its type alone.
 */
package com.talranex.data.event;

public class SPPConnectEvent {
    public SPPConnectEvent() {
    }
}
