package clickguard;

import android.os.SystemClock;
import android.view.View;

/** Lets only the first of repeated taps on the same view within the delay through. */
public class ClickGuard {
    private static long delay = 500L;
    private static View lastView;
    private static long lastTime;

    public static void setDelay(long delayMs) {
        delay = delayMs;
    }

    /** Runs action unless the same view was let through less than the delay ago. */
    public static void onlyFirstSameView(View view, Runnable action) {
        long now = SystemClock.elapsedRealtime();
        if (view == lastView && now - lastTime < delay) {
            return;
        }
        lastView = view;
        lastTime = now;
        action.run();
    }
}
