/*
 * Runnable that appends a zero-filled byte array of the given size to the shared data list and
 * stores that list in the forwarder's manager sentDataMap under "PRINT_IMG" plus the tag.
 */
package app.printer;

import java.util.List;

public final class PrintImageTask implements Runnable {
    public final CallbackForwarder forwarder;
    public final List data;
    public final int size;
    public final String tag;

    public PrintImageTask(CallbackForwarder forwarder, List data, int size, String tag) {
        this.forwarder = forwarder;
        this.data = data;
        this.size = size;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Each run appends one more array, and the same list object is stored again under the same
        // key.
        this.data.add(new byte[this.size]);
        this.forwarder.manager.sentDataMap.put("PRINT_IMG" + this.tag, this.data);
    }
}
