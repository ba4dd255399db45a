/*
 * Pairs an exact reply byte pattern with its action. A null pattern makes the runner fire the
 * action on every non-null read.
 */
package com.printer.psdk.frame.father.listener;

public class PListenerMapping {

    private final byte[] binary;
    private final ListenAction action;

    public PListenerMapping(byte[] binary, ListenAction action) {
        this.binary = binary;
        this.action = action;
    }

    public ListenAction getAction() {
        return action;
    }

    public byte[] getBinary() {
        return binary;
    }
}
