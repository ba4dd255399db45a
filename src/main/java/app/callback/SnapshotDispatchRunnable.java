/*
 * Applies a callback to each element of a list. It iterates over a copy made when run starts, so
 * handlers can add or remove listeners during the pass without a ConcurrentModificationException.
 */
package app.callback;

import java.util.ArrayList;

public class SnapshotDispatchRunnable<T> implements Runnable {

    public final ArrayList<T> items;
    public final HandleCallback<T> callback;

    public SnapshotDispatchRunnable(ArrayList<T> items, HandleCallback<T> callback) {
        // Stores the caller's list itself, so the contents seen are those at run time.
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null == items || items.isEmpty()) return;
        if (null == callback) return;
        // A listener removed during this pass still gets the current event.
        ArrayList<T> listeners = new ArrayList<>(items);
        for (T listener : listeners) {
            callback.onHandle(listener);
        }
    }
}
