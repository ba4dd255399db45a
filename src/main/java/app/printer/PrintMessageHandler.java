/*
 * Dispatches messages on the driver's looper by their what code: 102 reads, 101 sends a task, 100
 * and 103 connect with true and false, 104 registers and restarts reading, and any other code goes
 * to initMessage. Exceptions are printed and swallowed so that one failing message does not stop
 * the looper.
 */
package app.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PrintMessageHandler extends Handler {
    public final PrinterDriver manager;

    public PrintMessageHandler(PrinterDriver manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    // 监听通讯队列任务
    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 102) {
                manager.read(msg);
            } else if (msg.what == 101) {
                manager.sendTask(msg);
            } else if (msg.what == 100) {
                manager.connect(true);
            } else if (msg.what == 103) {
                manager.connect(false);
            } else if (msg.what == 104) {
                manager.register();
                // Drops every pending driver message before scheduling the next read one second
                // later, so a single 102 is queued after registering.
                manager.handler.removeCallbacksAndMessages(null);
                manager.handler.sendEmptyMessageDelayed(102, 1000L);
            } else {
                manager.initMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
