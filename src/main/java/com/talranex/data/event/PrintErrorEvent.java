/*
 * Carries the raw error bytes from a print failure, optionally tagged with a command number.
 */
package com.talranex.data.event;

import java.util.Arrays;

public class PrintErrorEvent {
    private int command;
    private byte[] errorData;

    /**
     * Leaves command at its default of 0, so callers cannot tell this apart from an explicit
     * command 0.
     */
    public PrintErrorEvent(byte[] errorData) {
        this.errorData = errorData;
    }

    public PrintErrorEvent(int command, byte[] errorData) {
        this.command = command;
        this.errorData = errorData;
    }

    public int getCommand() {
        return command;
    }

    public byte[] getErrorData() {
        return errorData;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setErrorData(byte[] errorData) {
        this.errorData = errorData;
    }

    /**
     * Arrays.toString prints signed decimal bytes, so 0xFF shows as -1.
     */
    @Override
    public String toString() {
        return "PrintErrorEvent{" +
                "errorData=" + Arrays.toString(errorData) +
                ", command=" + command +
                '}';
    }
}
