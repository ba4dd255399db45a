package app.printer;

import app.callback.PrinterDevice;
import app.print.PrintResult;

/**
 * Hands the result of a send to the job's printer callback on the main thread (see
 * {@link PrintSender#postResult}).
 */
public final class SendResultTask implements Runnable {
    private final PrintSender owner;
    private final PrintResult result;

    public SendResultTask(PrintSender owner, PrintResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        PrinterDevice callback = owner.request.callback;
        if (callback != null) {
            callback.sendStatus(result);
        }
    }
}
