package app.battery.notify;

import android.os.Handler;
import android.os.Looper;

/** 把任务投递到主线程 */
public class MainThreadPoster {

    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadPoster of() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** 以 token 标记、在 uptimeMillis 时执行 */
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        handler.postAtTime(runnable, token, uptimeMillis);
    }

    /** 移除以 token 标记的任务 */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
