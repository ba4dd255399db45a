/*
 * An event and its listener in one type: code() picks the group, getMessage() supplies the
 * payload, and onMessage receives it.
 */
package com.galnotra.android.base_lib.messagebus;

public interface MessageIntf<T> {

    int code();
    T getMessage();
    void onMessage(T message);

}
