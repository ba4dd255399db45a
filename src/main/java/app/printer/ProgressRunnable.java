/*
 * Reports the owner's current progress to its request callback, which must be a PrintCallback or
 * the cast fails.
 */
package app.printer;

import app.callback.PrintCallback;

public final class ProgressRunnable implements java.lang.Runnable {
    public final PrintSender owner;

    public ProgressRunnable(PrintSender owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((PrintCallback) owner.request.callback).onProgress(owner.progress);
    }
}
