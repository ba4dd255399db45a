/*
 * Holds no data; any instance serves equally as the signal.
 */
package com.talranex.data.event;

public class ChangePWEvent {
    public ChangePWEvent() {
    }
}
