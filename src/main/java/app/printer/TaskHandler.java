/*
 * Drives the job loop on the print thread. A checkWhat message re-posts itself at once while
 * taskQueue is empty, or else posts nextWhat. nextWhat assembles the head CommandBuilder into one
 * byte array, queues it on the driver as a PRINT_IMG job, then moves on to the next job or back to
 * polling. Jobs with an image slot wait for compressed data to appear in sentDataMap under their
 * tag. If processing throws, the head job is dropped with an error status and polling restarts.
 */
package app.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.print.PrintResult;
import com.galnotra.libnative.NativeManage;
import com.talranex.uitils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskHandler extends Handler {
    public final PrintTaskManager manager;

    public TaskHandler(PrintTaskManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == manager.checkWhat) {
            if (manager.taskQueue.size() == 0) {
                manager.printHandler.removeCallbacksAndMessages(null);
                manager.printHandler.sendEmptyMessage(manager.checkWhat);
            } else {
                this.sendEmptyMessage(manager.nextWhat);
            }
        } else if (msg.what == manager.nextWhat) {
            // Captured before processing, so the failing job can still be removed and reported
            // even if processTask has already dequeued it.
            CommandBuilder head = manager.taskQueue.size() == 0 ? null : manager.taskQueue.get(0);
            try {
                this.processTask(msg);
            } catch (Exception e) {
                if (head != null) {
                    manager.taskQueue.remove(head);
                    PrintTaskManager.sendPrintError(manager, head.callback, head.text, e.toString());
                }
                PrintTaskManager.resetQueueCheck(manager);
            }
        }
    }

    // 逐条解析数据
    public final void processTask(Message msg) {
        List<byte[]> imageData = null;
        int mode = 1;
        if (manager.taskQueue.size() == 0) {
            manager.printHandler.removeCallbacksAndMessages(null);
            manager.printHandler.sendEmptyMessage(manager.checkWhat);
        } else {
            CommandBuilder builder = manager.taskQueue.get(0);
            // image is the index of the command slot filled by compressed image data; -1 means the
            // job has no image.
            if (builder.image != -1) {
                imageData = manager.sentDataMap.get(builder.text);
                if (imageData == null || imageData.isEmpty()) {
                    // arg1 counts retries, one every 100 ms starting from 0; at 101 (about ten
                    // seconds) the job is dropped with "Send Timeout!".
                    if (msg.arg1 > 100) {
                        this.sendEmptyMessage(3);
                        manager.taskQueue.remove(0);
                        if (builder.callback != null) {
                            PrintResult result = new PrintResult();
                            result.setStatus(-1);
                            result.setMsg("Send Timeout!");
                            result.setTag(builder.text);
                            result.setType("PRINT_IMG");
                            builder.callback.sendStatus(result);
                        }
                        return;
                    }
                    Message newMsg = this.obtainMessage();
                    newMsg.what = manager.nextWhat;
                    newMsg.arg1 = msg.arg1 + 1;
                    this.sendMessageDelayed(newMsg, 100L);
                    return;
                }
                // The last array is a marker, not image data: its length picks the mode, and it is
                // removed again after addAll below.
                mode = imageData.get(imageData.size() - 1).length;
            }
            manager.taskQueue.remove(0);
            ArrayList<byte[]> sendList = new ArrayList<>();
            for (int i = 0; i < builder.commands.size(); i++) {
                PrintItem item = builder.commands.get(i);
                if (item != null) {
                    // The item in the image slot is never converted; the received chunks replace
                    // it.
                    if (i == builder.image) {
                        if (imageData != null && !imageData.isEmpty()) {
                            sendList.addAll(imageData);
                            sendList.remove(sendList.size() - 1);
                        }
                    } else {
                        byte[] cmdData = manager.printer.getData(item.name, item.data);
                        if (cmdData != null) {
                            byte[] processed = NativeManage.b(cmdData);
                            // In mode 2 only ENABLE and DISENABLE produce output, wrapped with
                            // their _RB counterparts: ENABLE then ENABLE_RB, or DISENABLE_RB then
                            // DISENABLE. All other commands are dropped, and DISENABLE is dropped
                            // too when DISENABLE_RB has no data.
                            if (mode == 2) {
                                if (item.name.equals("ENABLE")) {
                                    sendList.add(processed);
                                    byte[] cmd = manager.printer.getData("ENABLE_RB", null);
                                    if (cmd != null) {
                                        sendList.add(NativeManage.b(cmd));
                                    }
                                } else if (item.name.equals("DISENABLE")) {
                                    byte[] cmd = manager.printer.getData("DISENABLE_RB", null);
                                    if (cmd != null) {
                                        sendList.add(NativeManage.b(cmd));
                                        sendList.add(processed);
                                    }
                                }
                            } else {
                                sendList.add(processed);
                            }
                        }
                    }
                }
            }
            // Printers whose names start with P80 or LTK-380 get a trailing PRINT command after
            // the job data.
            if (manager.printer.deviceItem.name.startsWith("P80") || manager.printer.deviceItem.name.startsWith("LTK-380")) {
                sendList.add("PRINT\r\n".getBytes());
            }
            manager.printer.addTask(ByteUtils.concatLists(sendList), "PRINT_IMG", builder.text, false, builder.callback);
            // Moves straight on to the next job if one is queued; otherwise it returns to polling.
            if (manager.taskQueue.size() == 0) {
                manager.printHandler.removeCallbacksAndMessages(null);
                manager.printHandler.sendEmptyMessage(manager.checkWhat);
            } else {
                this.sendEmptyMessage(manager.nextWhat);
            }
        }
    }
}
