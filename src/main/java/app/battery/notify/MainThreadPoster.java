package app.battery.notify;

import android.os.Handler;
import android.os.Looper;

/** 把任务投递到主线程: the main thread's handler, shared. */
public class MainThreadPoster extends Handler {

    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    private MainThreadPoster() {
        super(Looper.getMainLooper());
    }

    public static MainThreadPoster of() {
        return INSTANCE;
    }

    public void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
