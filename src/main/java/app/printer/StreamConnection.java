/*
 * Implements reading and writing for a printer reached through a pair of Java streams, which
 * subclasses must set before use.
 */
package app.printer;

import app.print.PrintJob;
import printer.sdk.AbstractPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamConnection extends AbstractPrinter {
    public OutputStream output = null;
    public InputStream input = null;

    @Override
    public final byte[] read() {
        // Reads only the count that available() reports, returning null when that count is zero,
        // when nothing is read, or on an I/O error.
        try {
            int available = input.available();
            if (available > 0) {
                byte[] buffer = new byte[available];
                int readCount = input.read(buffer);
                if (readCount > 0) {
                    return buffer;
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    @Override
    public boolean write(PrintJob job) {
        // Data is sent in 6144-byte pieces with a flush and a 10 ms pause after each full piece;
        // for example, 15000 bytes go as 6144, 6144 and a final 2712. The outcome is reported
        // through sendCall and also returned, so PrintTaskRunner can disconnect on failure.
        byte[] data = nativeb(job.type, job.content);
        int remaining = data.length;
        try {
            while (remaining > 6144) {
                output.write(data, data.length - remaining, 6144);
                output.flush();
                remaining -= 6144;
                Thread.sleep(10L);
            }
            output.write(data, data.length - remaining, remaining);
            output.flush();
            sendCall(job, 1, "OK");
            return true;
        } catch (Exception e) {
            sendCall(job, -1, e.getMessage());
            return false;
        }
    }
}
