/*
 * Keeps a list of listeners and delivers each event to all of them on the main looper. Dispatch
 * wraps the action in a snapshot runnable, runs it immediately on the main thread and posts it
 * from any other thread.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class CallbackDispatcher<T> {
    public final ArrayList<T> listeners;
    public final Handler handler;

    public CallbackDispatcher() {
        listeners = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 添加一个回调
     *
     * @param callback 回调
     * @return 添加成功
     */
    public boolean addCallback(T callback) {
        if (null == callback) return false;
        // A duplicate is not added again but still reports true.
        boolean isExists = listeners.contains(callback);
        if (!isExists) {
            return listeners.add(callback);
        }
        return isExists;
    }

    public void release() {
        listeners.clear();
        // Also discards runnables that were posted but have not run yet, so no events are
        // delivered after release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 移除一个回调
     *
     * @param callback 回调
     * @return 移除成功
     */
    public boolean removeCallback(T callback) {
        if (null == callback) return false;
        if (listeners.isEmpty()) return false;
        return listeners.remove(callback);
    }

    /**
     * 分发回调
     *
     * @param callback 回调
     */
    public void dispatch(HandleCallback<T> callback) {
        if (null == callback) return;
        SnapshotDispatchRunnable<T> runnable = new SnapshotDispatchRunnable<>(listeners, callback);
        // Thread ids are compared to tell whether the caller is on the main thread.
        boolean isMainThread = Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
        if (isMainThread) {
            runnable.run();
        } else {
            // The posted runnable holds the live list, so it delivers to the listeners registered
            // when it runs, not when it was posted.
            handler.post(runnable);
        }
    }
}
