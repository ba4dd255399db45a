/*
 * Holds no data; only its type tells a receiver anything.
 */
package com.talranex.data.event;

public class DevicesYXUpdateEvent {
    public DevicesYXUpdateEvent() {

    }
}
