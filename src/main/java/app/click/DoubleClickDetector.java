/*
 * Turns touch-downs into a double-click callback: each ACTION_DOWN bumps clickCount, the first
 * stamps firstClickTime, and the second either fires the listener and resets, or, if too late,
 * becomes the new first tap. onTouch returns true for every event, so the view consumes them all.
 */
package app.click;

import android.view.MotionEvent;
import android.view.View;

public class DoubleClickDetector implements View.OnTouchListener {
    public int clickCount = 0;
    public long firstClickTime = 0;
    public long lastTouchTime = 0;
    public final int doubleClickInterval = 800;  //800 milis seconds;
    public OnDoubleClickListener listener;

    public DoubleClickDetector(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            if (1 == clickCount)
                firstClickTime = System.currentTimeMillis();
            else if (2 == clickCount) {
                lastTouchTime = System.currentTimeMillis();
                // With taps at 1000 and 1500 ms, 500 < 800 fires the listener; with taps at 1000
                // and 1900 ms, the second tap restarts the count as a first tap.
                if ((lastTouchTime - firstClickTime) < doubleClickInterval) {
                    if (null != listener)
                        listener.onDoubleClick();
                    clickCount = 0;
                    firstClickTime = 0;
                } else {
                    firstClickTime = lastTouchTime;
                    clickCount = 1;
                }
                lastTouchTime = 0;
            }
        }
        return true;
    }

    public interface OnDoubleClickListener {
        public void onDoubleClick();
    }
}
