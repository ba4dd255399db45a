/*
 * Runs write tasks one at a time, with delays between them, on a single background thread that
 * takes them from a DelayQueue. put adds each task's delay to a running pendingDelay total and
 * wraps the task with both numbers. After running a task, the worker subtracts the request's
 * getRealTime value from that total. Subclasses supply execute.
 */
package app.ble.write;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class WriteQueue {
    public ExecutorService executor;
    public DelayQueue<DelayedRequest> queue;
    public long pendingDelay = 0;

    public WriteQueue() {
        executor = Executors.newSingleThreadExecutor();
        queue = new DelayQueue<>();
        executor.execute(worker);
    }

    public final Runnable worker = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until some request's delay has expired. The interrupt sent by
                    // shutDown's shutdownNow leaves the loop through the outer catch.
                    DelayedRequest delayedRequest = queue.take();
                    if (delayedRequest != null) {
                        WriteTask task = delayedRequest.getRequestTask();
                        if (task != null) {
                            try {
                                // A RuntimeException from one task is only logged, so the worker
                                // keeps serving later tasks, and the delay is still reduced.
                                execute(task);
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                            reduceDelay(WriteQueue.this, delayedRequest.getRealTime());// 执行之后调整delay，使得后续可以按照新的delay
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public static long reduceDelay(WriteQueue writeQueue, long delay) {
        writeQueue.pendingDelay -= delay;
        return writeQueue.pendingDelay;
    }

    public abstract void execute(WriteTask writeTask);

    public void clear() {
        queue.clear();
        pendingDelay = 0;
    }

    /**
     * Two back-to-back tasks of delay 500 raise pendingDelay to 500 and then 1000, so the second
     * request is built with 1000.
     */
    public void put(WriteTask writeTask) {
        long delay = writeTask.getDelay();
        pendingDelay += delay;
        DelayedRequest entrust = new DelayedRequest(delay, pendingDelay, writeTask);
        queue.put(entrust);
    }

    public void remove(DelayedRequest writeTask) {
        queue.remove(writeTask);
    }

    public void shutDown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
