/*
 * Handler on the given Looper that passes each message it receives, together with its
 * PrintTaskManager, to PrintTaskManager.processImages.
 */
package app.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PrinterHandler extends Handler {
    public final PrintTaskManager host;

    public PrinterHandler(PrintTaskManager taskManager, Looper looper) {
        super(looper);
        this.host = taskManager;
    }

    @Override
    public final void handleMessage(Message message) {
        PrintTaskManager.processImages(this.host, message);
    }
}
