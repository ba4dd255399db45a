/*
 * Bundles one job for a printer: type, tag, raw content bytes, a hasCall flag and a PrinterDevice
 * callback. Note that the constructor takes type before tag.
 */
package app.print;

import app.callback.PrinterDevice;

public class PrintJob {
    public String tag;
    public String type;
    public boolean hasCall;
    public byte[] content;
    public PrinterDevice callback;

    public PrintJob(String
                            type,String tag, boolean hasCall, byte[] content,PrinterDevice callback) {
        this.tag = tag;
        this.type = type;
        this.hasCall = hasCall;
        this.content = content;
        this.callback = callback;
    }
}
