/*
 * Wraps a single BleMessage as a message-bus entry with a fixed code; sendMessage posts this
 * wrapper to the MessageBus singleton, and onMessage does nothing.
 */
package com.galnotra.android.base_lib.print.message;

import com.galnotra.android.base_lib.messagebus.MessageBus;
import com.galnotra.android.base_lib.messagebus.MessageIntf;

public class BleMessageImp implements MessageIntf {

    private final BleMessage bleMessage = new BleMessage();

    @Override
    public void onMessage(Object message) {

    }

    @Override
    public int code() {
        return 16777217;
    }

    @Override
    public BleMessage getMessage() {
        return bleMessage;
    }

    public void sendMessage() {
        MessageBus.getInstance().message(this);
    }

}
