package app.callback;

import app.print.PrintResult;

/**
 * A printer command callback that also follows the progress of a long send (firmware upgrade):
 * PrintSender reports the percentage through onProgress on the main thread.
 */
public class PrintCallback extends PrinterDevice {

    @Override
    public void readCall(PrintResult result) {
    }

    public void onProgress(int progress) {
    }
}
