/*
 * Sends the head of the driver's task list when it is an image job. The job is removed and
 * written; on success it is appended to sentTasks, and a failed write disconnects the SDK. A head
 * of any other type stays queued untouched.
 */
package app.printer;

import app.print.PrintJob;

import java.util.List;

public final class PrintTaskRunner implements Runnable {
    public final PrinterDriver manager;
    public final List sentTasks;

    public PrintTaskRunner(PrinterDriver manager, List tasks) {
        this.manager = manager;
        sentTasks = tasks;
    }

    @Override
    public final void run() {
        if (!manager.taskList.isEmpty()) {
            PrintJob task = manager.taskList.get(0);
            if (task.type.equals("PRINT_IMG")) {
                task = manager.taskList.remove(0);
                if (manager.write(task)) {
                    sentTasks.add(task);
                } else {
                    manager.disconnect_SDK("sendTask() SDK写入数据异常， 主动调用disconnect_SDK()");
                }
            }
        }
    }
}
