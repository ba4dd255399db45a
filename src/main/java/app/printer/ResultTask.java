package app.printer;

import app.callback.PrinterDevice;
import app.print.PrintResult;

/**
 * 在主线程交付一条任务结果：kind 2 为应答（readCall），1 为发送结果（sendStatus）。任务没有
 * 自己的回调而要求回包时，交给连接的任务回调
 */
public class ResultTask implements Runnable {

    private final AbstractDeviceConnection connection;
    private final PrinterDevice callback;
    private final boolean hasCall;
    private final int kind;
    private final PrintResult result;

    public ResultTask(AbstractDeviceConnection connection, PrinterDevice callback, boolean hasCall, int kind, PrintResult result) {
        this.connection = connection;
        this.callback = callback;
        this.hasCall = hasCall;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        PrinterDevice target = callback != null ? callback : (hasCall ? connection.taskCallback : null);
        if (target == null) {
            return;
        }
        if (kind == 2) {
            target.readCall(result);
        } else {
            target.sendStatus(result);
        }
    }
}
