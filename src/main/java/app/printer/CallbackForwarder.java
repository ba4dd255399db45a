/*
 * Receives compression results from the driver. A non-empty list is posted, with its length and
 * error text, as a PrintImageTask to the main-thread handler; a null or empty result is dropped
 * silently.
 */
package app.printer;

import sdkutils.MainHandler;
import app.callback.DataProcessor;

import java.util.List;

public final class CallbackForwarder implements DataProcessor {
    public final PrintTaskManager manager;

    public CallbackForwarder(PrintTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCallback(String err, int len, List list) {
        if (list != null && !list.isEmpty()) {
            MainHandler mainHandler = MainHandler.getInstance();
            PrintImageTask encryptedTask = new PrintImageTask(this, list, len, err);
            mainHandler.handler.post(encryptedTask);
        }
    }
}
