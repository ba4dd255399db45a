/*
 * Runs the print pipeline on two background HandlerThreads. Images go to the bitmap thread, where
 * processImages converts them to gray data if needed and hands them to the driver for compression;
 * results come back through encryptCallback. Jobs queued by run are consumed on the print thread
 * by TaskHandler, which polls taskQueue, matches image data in sentDataMap by tag and passes the
 * assembled bytes to the driver. initHandler must be called before queued jobs are processed.
 * stopPrint cancels all pending work, and release also quits both threads.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.print.PrintImage;
import app.print.PrintResult;
import app.callback.DataProcessor;
import app.callback.PrinterDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PrintTaskManager {
    public final PrinterDriver printer;
    public Handler printHandler = null;
    public HandlerThread printThread;
    public Handler bitmapHandler = null;
    public HandlerThread bitmapThread;
    public List<CommandBuilder> taskQueue = new ArrayList<>();
    /**
     * Compressed image chunks keyed by job tag. TaskHandler waits here for the entry matching
     * CommandBuilder.text and treats the length of the last array as a mode flag.
     */
    public final Map<String, List<byte[]>> sentDataMap = new HashMap<>();
    /**
     * Message codes for the print thread: checkWhat polls for queued jobs and nextWhat processes
     * the head of the queue.
     */
    public int checkWhat = 1;
    public int nextWhat = 2;
    public DataProcessor encryptCallback = new CallbackForwarder(this);

    public PrintTaskManager(PrinterDriver driver) {
        printer = driver;
    }

    /**
     * Drops every pending print-thread message and restarts polling; TaskHandler calls this after
     * a job throws.
     */
    public static void resetQueueCheck(PrintTaskManager manager) {
        manager.printHandler.removeCallbacksAndMessages(null);
        manager.printHandler.sendEmptyMessage(manager.checkWhat);
    }

    // Converts each image to gray data if needed and hands it to the driver for compression
    public static void processImages(PrintTaskManager manager, Message message) {
        Object images = message.obj;
        if (images != null) {
            // Only the lowest three digits of the width passed to setImgDatas are used; for
            // example, arg1 1384 gives level 384.
            int level = message.arg1 % 1000;
            for (PrintImage item : (List<PrintImage>) images) {
                Thread thread = manager.bitmapThread;
                // stopPrint interrupts the bitmap thread and release nulls it; either ends this
                // loop before the remaining images are handled.
                if (thread == null || thread.isInterrupted()) {
                    return;
                }
                if (item == null) {
                    continue;
                }
                byte[] bytes = item.getBytes();
                int w = item.getW();
                int h = item.getH();
                // Ready bytes are used with their stored size. Otherwise the size comes from the
                // bitmap, which is converted, and an item with neither bytes nor a bitmap is
                // skipped.
                if (bytes == null) {
                    Bitmap bitmap = item.getBitmap();
                    if (bitmap == null) {
                        continue;
                    }
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    bytes = manager.printer.bmp2Gray(bitmap, item.getPrintModel(), level);
                }
                manager.printer.encryCompress(item.getName(), item.getPrintModel(), bytes, w, h, manager.encryptCallback);
            }
        }
    }

    public static void sendPrintError(PrintTaskManager manager, PrinterDevice device, String tag, String msg) {
        if (device == null) {
            return;
        }
        PrintResult result = new PrintResult();
        result.setStatus(-1);
        result.setMsg(msg);
        result.setTag(tag);
        result.setType("PRINT_IMG");
        device.sendStatus(result);
    }

    public void initHandler() {
        // A missing or interrupted thread is replaced and the handler cleared, so a new
        // TaskHandler is bound to the new looper.
        if (printThread == null || printThread.isInterrupted()) {
            if (printThread != null) {
                printThread.quit();
            }
            printThread = new HandlerThread("print");
            printHandler = null;
        }
        try {
            // start throws on a thread that is already running; ignoring this lets initHandler be
            // called again just to restart polling.
            printThread.start();
        } catch (Exception ignored) {
        }
        if (printHandler == null) {
            printHandler = new TaskHandler(this, printThread.getLooper());
        }
        printHandler.removeCallbacksAndMessages(null);
        printHandler.sendEmptyMessage(checkWhat);
    }

    /**
     * After release both thread fields are null, so initHandler and setImgDatas build fresh
     * threads.
     */
    public void release() {
        stopPrint();
        if (printHandler != null) {
            printHandler.removeCallbacksAndMessages(null);
        }
        if (printThread != null) {
            printThread.quit();
            printThread = null;
        }
        if (bitmapThread != null) {
            bitmapThread.quit();
            bitmapThread = null;
        }
    }

    public void run(CommandBuilder builder) {
        // Jobs with no commands are never queued; their callback, if there is one, gets status -1
        // with tag "null".
        if (builder.commands.isEmpty()) {
            if (builder.callback == null) {
                return;
            }
            PrintResult result = new PrintResult();
            result.setStatus(-1);
            result.setMsg("No printing task added!");
            result.setTag("null");
            result.setType("PRINT_IMG");
            builder.callback.sendStatus(result);
        } else {
            taskQueue.add(builder);
        }
    }

    public void setImgDatas(int width, List<PrintImage> bitmaps) {
        if (bitmaps != null && !bitmaps.isEmpty()) {
            if (bitmapThread == null || bitmapThread.isInterrupted()) {
                if (bitmapThread != null) {
                    bitmapThread.quit();
                }
                bitmapThread = new HandlerThread("bitmap");
                bitmapHandler = null;
            }
            try {
                bitmapThread.start();
            } catch (Exception ignored) {
            }
            if (bitmapHandler == null) {
                bitmapHandler = new PrinterHandler(this, bitmapThread.getLooper());
            }
            Message message = bitmapHandler.obtainMessage();
            message.obj = bitmaps;
            message.arg1 = width;
            bitmapHandler.sendMessage(message);
        }
    }

    public void stopPrint() {
        if (printHandler != null) {
            printHandler.removeCallbacksAndMessages(null);
            // Polling restarts right after the clear so that the print thread keeps checking for
            // new jobs.
            printHandler.sendEmptyMessage(checkWhat);
        }
        if (bitmapHandler != null) {
            bitmapHandler.removeCallbacksAndMessages(null);
        }
        if (bitmapThread != null) {
            try {
                bitmapThread.interrupt();
            } catch (Exception ignored) {
            }
        }
        if (printThread != null) {
            try {
                printThread.interrupt();
            } catch (Exception ignored) {
            }
        }
        // Queued jobs, waiting image data and the driver's own tasks are all discarded; a
        // connected driver is then sent message 102 to read again.
        sentDataMap.clear();
        taskQueue.clear();
        printer.clearTask();
        if (printer.handler != null && printer.connected) {
            printer.sendWhat(102);
        }
    }
}
