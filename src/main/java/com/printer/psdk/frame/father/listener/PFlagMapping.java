/*
 * Pairs a bit mask with an action that fires on two-byte 0xFF status replies containing every bit
 * of the mask.
 */
package com.printer.psdk.frame.father.listener;

public class PFlagMapping {

    private final int flag;
    private final ListenAction action;

    public PFlagMapping(int flag, ListenAction action) {
        this.flag = flag;
        this.action = action;
    }

    public ListenAction getAction() {
        return action;
    }

    public int getFlag() {
        return flag;
    }
}
