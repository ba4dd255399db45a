/*
 * Runs Command2 steps in the order they were added: start calls executeCurrent, each success
 * advances index and calls executeCurrent again, and the first error sets interrupted and stops
 * the run. The finish callback is posted to the main looper when index passes the last step, when
 * the list is empty, and also after an error. The interrupt listener, if set, is posted with the
 * failing index, command and code. Nothing in this class resets index or interrupted, so a second
 * start resumes where the last run stopped or does nothing.
 */
package app.printer.command;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CommandChain {
    public final List<Command2<?>> commands = new ArrayList<>();
    public Runnable finishCallback;
    public InterruptListener interruptCallback;

    public int index = 0;
    public boolean interrupted = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 链入下一个命令
     */
    public CommandChain add(Command2<?> command) {
        if (command != null) commands.add(command);
        return this;
    }

    /**
     * 链式执行后完成回调
     */
    public void onAllFinish(Runnable callback) {
        this.finishCallback = callback;
    }

    public void onInterrupted(InterruptListener callback) {
        this.interruptCallback = callback;
    }

    /**
     * 启动链式执行
     */
    public void start() {
        if (commands.isEmpty()) {
            postFinishCallback();
            return;
        }
        executeCurrent();
    }

    public final void executeCurrent() {
        if (interrupted) return;
        if (index >= commands.size()) {
            postFinishCallback();
            return;
        }

        Command2 command = commands.get(index);
        // Captured so the interrupt report names this step even though index is a shared field.
        int currentIndex = index;
        command.execute(new Command2.Callback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                index++;
                // This runs on whatever thread the command called back on; only the finish and
                // interrupt callbacks are moved to the main thread through handler.
                executeCurrent();
            }

            @Override
            public void onError(final int errorCode) {
                interrupted = true;
                if (interruptCallback != null) {
                    handler.post(() -> notifyInterrupted(currentIndex, command, errorCode));
                }
                postFinishCallback();
            }

            private void notifyInterrupted(int currentIndex, Command2<?> command, int errorCode) {
                interruptCallback.onInterrupted(currentIndex, command, errorCode);
            }
        });
    }

    public final void postFinishCallback() {
        if (finishCallback != null) {
            handler.post(finishCallback);
        }
    }
}
