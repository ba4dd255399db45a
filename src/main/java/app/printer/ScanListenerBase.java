/*
 * Base for scanners that forwards scan events to an optional PrintListener. Each event method does
 * nothing when no listener is set. release() detaches the listener, so later events are dropped.
 * Subclasses supply scan() and stopScan().
 */
package app.printer;

import listener.PrintListener;
import app.print.PrinterDevice;

public abstract class ScanListenerBase {
    public PrintListener listener;

    public void onFailed(String i) {
        if (listener != null) {
            listener.onFailed(i);
        }
    }

    public void onFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void onFound(PrinterDevice printerdevice) {
        // Null devices are never forwarded.
        if (printerdevice != null && listener != null) {
            listener.onFound(printerdevice);
        }
    }

    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void release() {
        this.listener = null;
    }

    public void setListener(PrintListener printlistener) {
        listener = printlistener;
    }

    public abstract void scan();

    public abstract void stopScan();
}
