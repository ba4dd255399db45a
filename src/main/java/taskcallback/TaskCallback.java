package taskcallback;

import callback.PrintCallback;

/**
 * An ESC printer task's callback whose send steps do nothing unless overridden, so that an override
 * may call them through super.
 */
public abstract class TaskCallback implements PrintCallback {

    @Override
    public void sendStart() {
    }

    @Override
    public void sendSuccess() {
    }
}
