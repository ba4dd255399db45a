package app.callback;

import app.print.PrintResult;
import app.print.PrinterConstants;

/**
 * Receives what the printer answers to one command: the reply it reads back, the result of
 * sending, and how long to wait for the reply.
 */
public abstract class PrinterDevice {

    public abstract void readCall(PrintResult result);

    public void sendStatus(PrintResult result) {
    }

    /** Milliseconds to wait for the reply. */
    public int timeOut() {
        return PrinterConstants.PTINT_TIME_OUT;
    }
}
