/*
 * Asks PrinterManager for the print count and always reports a Boolean on the success path.
 */
package app.printer.command;

import android.content.Context;

import log.Logger;

public class PrintFrequencyCommand implements Command2<Boolean> {
    public final Context context;
    public final ResultHandler<Boolean> resultHandler;

    public PrintFrequencyCommand(Context context, ResultHandler<Boolean> resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(Callback2<Boolean> callback) {
        printer.PrinterManager.getInstance(context).getPrintFrequency(new printer.PrinterManager.PrintCallback() {
            @Override
            public void getError(int error) {
                Logger.d("获取打印机打印次数失败" + "error:" + error);
                // Failure is only logged and reported as onSuccess(false), so inside a
                // CommandChain this step never interrupts the run and the next step still runs;
                // the result handler is not told.
                callback.onSuccess(false);
            }

            @Override
            public void getSuccess() {
                // On success the Bluetooth printer manager is also asked for the frequency before
                // true goes to the handler and the chain.
                app.bluetooth.impl.BTPrinterManager.getInstance().getPrintFrequency();
                if (resultHandler != null) {
                    resultHandler.onResult(true);
                }
                callback.onSuccess(true);
            }

            @Override
            public void getComplete() {
            }
        });
    }
}
