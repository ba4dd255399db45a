/*
 * Keeps one queue of printer commands for an ESC printer reached through the PSDK device
 * lifecycle, and sends them one at a time. Each public request records its kind in currentMark,
 * builds its own GenericESC command list and hands a PrintTask to enqueueTask. The queue's head is
 * the running task: writeEscTask sends its bytes in 1024-byte chunks on a short-lived worker
 * thread and reports start, progress and send result to the task's PrintCallback. Replies from the
 * printer come in through handleESCCallBack, are turned into numeric status codes and passed to
 * dispatchStatus. A final status, or for some cases the end of the write, removes the head through
 * pollCompletedTask and starts the next task.
 */
package printer.bluetooth.manager;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.talranex.data.event.YXLowBatteryEvent;
import com.talranex.data.print.AYTaskMark;
import com.talranex.uitils.AppConfig;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.esc.ESC;
import com.printer.psdk.esc.GenericESC;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.args.EPaperType;
import com.printer.psdk.esc.args.EPaperTypeQ3;
import com.printer.psdk.esc.mark.Location;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.imagep.android.AndroidSourceImage;

import java.util.Arrays;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import callback.PrintCallback;
import log.Logger;

public class EscPrintManager {
    /**
     * Holder class whose INSTANCE the JVM creates on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final EscPrintManager INSTANCE = new EscPrintManager();
    }

    public static EscPrintManager getInstance() {
        return EscPrintManager.SingletonHolder.INSTANCE;
    }

    public final String TAG = getClass().getSimpleName();
    /**
     * Shared builder from initHelper; the request methods only test it for null, and stopPrint
     * acts on it, not on any queued task's builder.
     */
    public GenericESC escPrinter;
    public Lifecycle lifecycle;
    /**
     * Tracks the kind of the latest request, not of the running task. Replies are read by the
     * running task's mark, the queue's head, and by this one only while the queue is empty.
     */
    public AYTaskMark currentMark = AYTaskMark.NONE;

    /**
     * The head stays in the queue while it runs and is removed only by pollCompletedTask, so
     * peek() always names the running task.
     */
    public Queue<PrintTask> mTaskQueue = new LinkedBlockingQueue<>();

    /**
     * Must run before any request, since each request returns at once while escPrinter is null; a
     * later call replaces lifecycle, but tasks already queued keep builders made on the old one.
     */
    public void initHelper(ConnectedDevice device) {
        lifecycle = Lifecycle.builder().connectedDevice(device).build();
        escPrinter = ESC.generic(lifecycle);
    }

    public void getDevicesInfo(PrintCallback callback) {
        // Without initHelper the request is dropped and the callback gets nothing.
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_INFO;
        // Each request builds its commands on a builder of its own, so a task still waiting in the
        // queue keeps them.
        GenericESC esc = ESC.generic(lifecycle).info();
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    public void getFirmwareVersion(PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_FIRMWARE_VERSION;
        GenericESC esc = ESC.generic(lifecycle).printerVersion();
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    public void getBattery(PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_BATTERY;
        GenericESC esc = ESC.generic(lifecycle).batteryVolume();
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    /**
     * minutes goes to the builder unchanged; no range is checked here.
     */
    public void setShutdownTime(int minutes, PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_TIME_SET;
        GenericESC esc = ESC.generic(lifecycle).setShutdownTime(minutes);
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    public void getShutdownTime(PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_TIME_GET;
        GenericESC esc = ESC.generic(lifecycle).getShutdownTime();
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    /**
     * Both paper type setters use OPERATE_PAPER_TYPE, so while one is queued a call to either of
     * them is dropped by enqueueTask.
     */
    public void setPaperType(EPaperType.Type type, PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_PAPER_TYPE;
        GenericESC esc = ESC.generic(lifecycle).paperType(EPaperType.builder().type(type).build());
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    /**
     * Q3 type
     * */
    public void setPaperTypeQ3(EPaperTypeQ3.TypeQ3 type, PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_PAPER_TYPE;
        GenericESC esc = ESC.generic(lifecycle).paperTypeQ3(EPaperTypeQ3.builder().type(type).build());
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    public void setDensity(int density, PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_DENSITY;
        GenericESC esc = ESC.generic(lifecycle).thickness(density);
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    public void getStatus(PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        currentMark = AYTaskMark.OPERATE_STATUS;
        GenericESC esc = ESC.generic(lifecycle).state();
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    /**
     * Unlike the other requests, a print task ends only on a final reply (see isFinalStatus), so
     * callers get send results first and then device statuses.
     */
    public void printBitmap(Bitmap augth, boolean cut, boolean blanks, boolean compress, PrintCallback callback) {
        if (escPrinter == null) {
            return;
        }
        Logger.d(TAG +  " 任务栈链条》》》 调用了 printBitmap 方法");
        currentMark = AYTaskMark.OPERATE_PRINT;

        // In debug builds only, the bitmap bytes are written to a cache file named with a date
        // stamp.
        if (AppConfig.isDebug) {
            String nowTime = "ay_PrintfBitmapData_" + DateUtils2.getPatchIdDateFormat().format(new Date());
            PathUtils.cacheBitmapDataToLocalFile(BitmapRotateUtil.bitmap2Bytes(augth), nowTime);
        }

        EImage.EImageBuilder eimageBuilder = EImage.builder()
            .image(new AndroidSourceImage(augth))
            .compress(compress);
        // Built on a builder of its own, so the task holds the commands of this call only.
        GenericESC esc = ESC.generic(lifecycle).enable().wakeup().location(ELocation.builder().location(Location.CENTER).build()).image(eimageBuilder.build());

        // lineDot(10) is added only when cut is false, and position() only when blanks is true;
        // stopJob always closes the list.
        if (!cut) {
          esc.lineDot(10);
        }
        if (blanks) {
          esc.position();
        }
        esc.stopJob();

        Logger.d(TAG +  " 任务栈链条》》》 马上将 " + currentMark + " 任务执行 enqueueTask 方法");
        enqueueTask(new PrintTask(currentMark, esc, callback));
    }

    /**
     * Also empties the queue, so every pending task is dropped without a callback.
     */
    public void stopPrint() {
        if (escPrinter != null) {
            escPrinter.stopJob();
            escPrinter.clear();
        }
        clearTask();
    }

    /**
     * Resetting taskRunning lets the next enqueueTask start at once, even if a write of the
     * cleared head is still running on its worker thread.
     */
    public void clearTask() {
        currentMark = AYTaskMark.NONE;
        taskRunning.set(false);
        if (!mTaskQueue.isEmpty()) {
            mTaskQueue.clear();
            Logger.d(TAG +  " 任务栈链条》》》  mTaskQueue清空，没有任何任务了");
        }
    }


    /**
     * Splits a printer reply into two-byte records when its first byte is a known record id, and
     * hands each record to a handler. For example, the reply {79, 75} ("OK") while printing goes
     * to onESCOtherReceive, gives status 361400 and stops.
     */
    public void handleESCCallBack(byte[] result) {
        Logger.d(TAG + " ESC指令结果 str2HexStr:" + HexUtils.str2HexStr(result));
        Logger.d(TAG +  " 任务栈链条》》》 在 handleESCCallBack 接受结果 " + ByteUtils.bytes2HexStr(result));
        boolean retry = true;
        // An empty reply would fail here, as result[0] is read with no length check.
        byte start = result[0];
        // 0xFF, 0xFB, 0xFE, 0xFD, 0xAA and 'O' (79) are the leading bytes that switch on record
        // parsing.
        if (start == -1 ||
            start == -5 ||
            start == -2 ||
            start == -3 ||
            start == -86 ||
            start == 79 ) {

            // parse the reply two bytes at a time while the previous part asks to go on
            for (int index=0; index < result.length && retry;) {

                if ((result.length - index) >= 2) {
                    byte[] temp = Arrays.copyOfRange(result, index, index + 2);
                    index = index + 2;

                    byte id = temp[0];
                    // A recognised record id ends parsing, so any records after it in the same
                    // reply are ignored.
                    if (id == -1) {
                        onESCPrintStatus(temp);
                        retry = false;
                    } else if (id == -2) {
                        onESCPaperError(temp);
                        retry = false;
                    } else if (id == -3) {
                        onESCStartOrStopSend(temp);
                        retry = false;
                    } else if (id == -5) {
                        onESCBatteryStatus(temp);
                        retry = false;
                    } else {
                        // Parsing goes on to the next pair only when onESCOtherReceive reports
                        // status 361002.
                        retry = onESCOtherReceive(temp);
                    }

                } else {
                    // A trailing single byte, or a one-byte reply, is passed on alone and always
                    // ends parsing.
                    byte[] temp = Arrays.copyOfRange(result, index, result.length);
                    index = result.length;
                    onESCOtherReceive(temp);
                    retry = false;
                }
            }
        } else {
            // Any other reply is handled whole, so multi-byte answers such as version or info data
            // reach the callback in one piece.
            onESCOtherReceive(result);
        }
    }

    /**
     * True from the moment startNextTask picks the head until pollCompletedTask or clearTask
     * resets it; it keeps two tasks from being sent at once.
     */
    public AtomicBoolean taskRunning = new AtomicBoolean(false);

    /**
     * Starts the head only when nothing is running, so calling it more than once is harmless.
     */
    public final void startNextTask() {
        if (!taskRunning.get() && !mTaskQueue.isEmpty()) {
            PrintTask nextTask = mTaskQueue.peek();
            taskRunning.set(true);
            Logger.d(TAG +  " 任务栈链条》》》 ESC发送指令：" + PrintTask.getMark(nextTask) + " 剩下大小：" + mTaskQueue.size());
            writeEscTask(nextTask);
        }
    }

    /**
     * Static helpers give the anonymous callbacks and Runnable below access to this manager.
     */
    public static void onTaskFinished(EscPrintManager manager) {
        manager.pollCompletedTask();
    }

    public static AtomicBoolean getCancelFlag(EscPrintManager manager) {
        return manager.cancelled;
    }

    /**
     * Sends one task's commands and reports to its callback; completion of the task is left to
     * replies, except after a failed write, an exception, or a paper type task.
     */
    public final void writeEscTask(PrintTask taskEvent) {
        PSDK psdk = PrintTask.getEsc(taskEvent);
        PrintCallback callback = PrintTask.getCallback(taskEvent);
        // A new single thread per task; shutdown at the end lets the submitted write finish and
        // then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // The chunk callback may report final success before write returns, so seedSuccess doubles
        // as a flag that success was already sent.
        WriteOptions writeOptions = WriteOptions.builder()
            .enableChunkWrite(true)
            .chunkSize(1024)
            .callback(new IDataWriteCallback() {
                /**
                 * 写入失败回调
                 */
                @Override
                public void failed(CallbackData.DataWrite data, Exception e) {
                    super.failed(data, e);

                    Logger.e(TAG + " data:" + data.toString() + "\n" + e.toString());
                    Logger.d(TAG +  " 任务栈链条》》》 在 safeWriteEsc failed 这里 调用onTaskCompleted()");
                    // A failed write counts as finished, so pollCompletedTask removes the head and
                    // the queue moves on.
                    taskEvent.setSeedSuccess(true);
                    EscPrintManager.onTaskFinished(EscPrintManager.this);
                    if (callback != null) {
                        // 失败不管为什么都是失败
                        callback.sendFailed();
                    }
                }

                /**
                 * 写入成功回调
                 */
                @Override
                public WriteControl success(CallbackData.DataWrote dataWrote) {
                    // getCurrentTimes equal to getTotalTimes marks the last chunk; for example 3
                    // of 3 sends success, 1 of 3 sends progress.
                    if (dataWrote.getCurrentTimes() == dataWrote.getTotalTimes()) {
                        // 发送完成
                        taskEvent.setSeedSuccess(true);
                        if (callback != null) {
                            callback.sendSuccess();
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.sendProgress(dataWrote.getCurrentTimes(), dataWrote.getTotalTimes());
                        }
                    }
                    return WriteControl.CONTINUE;
                }
            }).build();

        // While cancelled, the head stays queued with taskRunning set and seedSuccess false, so
        // later tasks wait until clearTask runs.
        if (this.cancelled.get()) {
            return;
        }

        if (callback != null) {
            callback.sendStart();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (getCancelFlag(EscPrintManager.this).get()) {
                    return;
                }
                try {
                    // write blocks this worker thread until all chunks are sent or the write
                    // fails.
                    final WroteReporter reporter = psdk.write(writeOptions);
                    // Read before seedSuccess is set, so it tells whether the last-chunk callback
                    // already sent success.
                    final boolean reportedByChunk = taskEvent.isSeedSuccess();
                    // From here the head may be removed by the next final status in
                    // dispatchStatus.
                    taskEvent.setSeedSuccess(true);
                    if (!reporter.isOk()) {
                        //失败不管为什么都是失败
                        EscPrintManager.onTaskFinished(EscPrintManager.this);
                        if (callback != null) {
                            callback.sendFailed();
                        }
                    }
                    else {
                        // Keeps sendSuccess from being sent twice when the chunk callback already
                        // sent it.
                        if (callback != null && !reportedByChunk) {
                            callback.sendSuccess();
                        }
                        if (PrintTask.getMark(taskEvent) == AYTaskMark.OPERATE_PAPER_TYPE) {
                            // paper type tasks complete right after the write
                            Logger.d(TAG +  " 任务栈链条》》》 在 psdk.write 为设置纸张类型 这里  调用onTaskCompleted()");
                            EscPrintManager.onTaskFinished(EscPrintManager.this);
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the task the same way as a failed write.
                    Logger.d(TAG +  " 任务栈链条》》》 在 psdk.write 出现异常 这里  调用onTaskCompleted()");
                    taskEvent.setSeedSuccess(true);
                    EscPrintManager.onTaskFinished(EscPrintManager.this);
                    if (callback != null) {
                        callback.sendFailed();
                    }
                    e.printStackTrace();
                }

            }
        });
        executor.shutdown();
    }

    /**
     * synchronized because it runs from worker threads and from reply handling; a head whose write
     * has not yet finished (seedSuccess false) is left in place.
     */
    public final synchronized void pollCompletedTask() {
        PrintTask peek = mTaskQueue.peek();
        if (peek != null) {
            if (peek.isSeedSuccess()) {
                peek = mTaskQueue.poll();
                Logger.d(TAG +  " 任务栈链条》》》 当前 " + PrintTask.getMark(peek) + " 任务完成，mTaskQueue取出当前任务，剩下大小：" + mTaskQueue.size());
                // 取一个任务，设置当前是否需要执行任务都置位空闲
                taskRunning.set(false);
                startNextTask();
            }
        }

    }


    /**
     * Turns a 0xFF record's second byte into a status; the lowest set bit wins. For example 0x06
     * has bits 1 and 2 set and gives 361201, not 361202.
     */
    public void onESCPrintStatus(byte[] item) {
        //固件主动上报
        int status;
        if (item[1] == 0) {
            Logger.d(TAG + " ESC机器状态主动上报  正常");
            status = 361200;
        } else if ((item[1] & 1) == 1) {
            Logger.d(TAG + " ESC机器状态主动上报  过热");
            status = 361204;
        } else if ((item[1] & 2) == 2) {
            Logger.d(TAG + " ESC机器状态主动上报  开盖");
            status = 361201;
        } else if ((item[1] & 4) == 4) {
            Logger.d(TAG + " ESC机器状态主动上报  缺纸");
            status = 361202;
        } else if ((item[1] & 8) == 8) {
            Logger.d(TAG + " ESC机器状态主动上报  低压");

            // The low battery event is posted only while no task is queued.
            if (mTaskQueue.isEmpty()) {
                //低电量弹窗
                EventBus.getDefault().post(new YXLowBatteryEvent());
            }

            status = 361203;
        } else {
            status = 361002;
        }
        dispatchStatus(status, item);
    }

    /**
     * Maps a 0xFE record's second byte 1, 2 or 3 to 361300, 361301 or 361302; any other value
     * gives 361002.
     */
    public void onESCPaperError(byte[] item) {
        //固件主动上报
        int status;
        if (item[1] == 1) {
            Logger.d(TAG + " ESC机器纸张异常主动上报  纸仓里是: 折叠黑标纸");
            status = 361300;
        } else if (item[1] == 2) {
            Logger.d(TAG + " ESC机器纸张异常主动上报  纸仓里是: 连续卷筒纸");
            status = 361301;
        } else if (item[1] == 3) {
            Logger.d(TAG + " ESC机器纸张异常主动上报  纸仓里是: 不干胶缝隙纸");
            status = 361302;
        } else {
            status = 361002;
        }
        dispatchStatus(status, item);
    }

    /**
     * Only logs; nothing is dispatched, so a 0xFB record never reaches a callback or ends a task.
     */
    public void onESCBatteryStatus(byte[] item) {
        //固件主动上报
        if (item[1] == 0) {
            Logger.d(TAG + " ESC机器电量状态上报  : 未充电");
        } else if (item[1] == 1) {
            Logger.d(TAG + " ESC机器电量状态上报  : 未充电（掉充电线）");
        } else if (item[1] == 2) {
            Logger.d(TAG + " ESC机器打印手动终止异常上报  : 充电中(插入充电线)");
        } else if (item[1] == 3) {
            Logger.d(TAG + " ESC机器打印手动终止异常上报  : 充电完成");
        }
    }

    /**
     * Maps a 0xFD record's second byte 1 to 361402 and 2 to 361403; any other value gives 361002.
     */
    public void onESCStartOrStopSend(byte[] item) {
        //固件主动上报
        int status;
        if (item[1] == 1) {
            Logger.d(TAG + " ESC机器打印手动终止异常上报  : 终止命令");
            status = 361402;
        } else if (item[1] == 2) {
            Logger.d(TAG + " ESC机器打印手动终止异常上报  : 继续开始命令");
            status = 361403;
        } else {
            status = 361002;
        }
        dispatchStatus(status, item);
    }

    /**
     * Picks a status from the running task's mark and returns true only for 361002, which tells
     * handleESCCallBack to read the next pair.
     */
    public boolean onESCOtherReceive(byte[] item) {
        boolean retry = false;
        String hexString = HexUtils.str2HexStr(item);
        int status;
        PrintTask head = mTaskQueue.peek();
        // The queue head's mark is used when present; currentMark only when the queue is empty.
        AYTaskMark mark = head != null ? PrintTask.getMark(head) : currentMark;
        // A one-byte reply counts as a status answer only while a status query is the running
        // mark.
        if (item.length == 1 && mark == AYTaskMark.OPERATE_STATUS) {
            // Lower bits win here too: 0x0C has bits 2 and 3 set and gives 362104; a byte with
            // only bits 5 to 7 set gives 361002.
            if ((item[0] & 0x01) == 0x01) {
                status = 362102; // 状态码备注说明为 : 过热
            } else if ((item[0] & 0x02) == 0x02) {
                status = 362103; //状态码备注说明为 : 开盖
            } else if ((item[0] & 0x04) == 0x04) {
                status = 362104; // 状态码备注说明为 : 缺纸
            } else if ((item[0] & 0x08) == 0x08) {
                status = 362105; // 状态码备注说明为 : 低压
            } else if ((item[0] & 0x10) == 0x10) {
                status = 362106;
            } else if (item[0] == 0) {
                status = 362100; // 状态码备注说明为 : 正常
            } else {
                status = 361002;
            }
        } else if (item.length > 0 && mark == AYTaskMark.OPERATE_PRINT) {
            // Any reply whose hex text holds both 4F and 4B, or holds AA, counts as printed;
            // anything else while printing gives 361401.
            if (hexString.contains("4F") && hexString.contains("4B") || hexString.contains("AA")) {
                status = 361400;
            } else {
                status = 361401;
            }
        } else if (mark == AYTaskMark.OPERATE_BATTERY) {
            // For these query marks any non-empty reply is taken as the answer and passed on with
            // 361000.
            status = item.length > 0 ? 361000 : 361002;
        } else if (mark == AYTaskMark.OPERATE_TIME_GET) {
            status = item.length > 0 ? 361000 : 361002;
        } else if (mark == AYTaskMark.OPERATE_TIME_SET) {
            status = item.length > 0 ? 361000 : 361002;
        } else if (mark == AYTaskMark.OPERATE_FIRMWARE_VERSION) {
            status = item.length > 0 ? 361000 : 361002;
        } else if (mark == AYTaskMark.OPERATE_INFO) {
            status = item.length > 0 ? 361000 : 361002;
        } else {
            // Density, paper type and the no-task state land here, as do multi-byte replies while
            // a status query runs.
            if ((hexString.contains("4F") && hexString.contains("4B"))) {
                Logger.d(TAG + " ESC机器"+currentMark+"指令结果 成功");
                status = 361000;
            } else {
                status = 361002;
            }

            // A reply that reads exactly "ER" gives 361001, overriding the OK check above.
            if (new String(item).equals("ER")) {
              Logger.d(TAG + " ESC机器"+currentMark+"指令结果 失败");
              status = 361001;
            }
        }

        // 361002 is dispatched too, so the callback still sees replies that did not match.
        retry = status == 361002 ? true : retry;
        dispatchStatus(status, item);
        return retry;
    }

    /**
     * Decides whether a status ends the running task. For a print task only replies starting 0xAA,
     * 0xFE or 0xFD, an "OK" pair, or statuses 361201 and 361202 do; for example, a 0xFF record
     * with status 361200 leaves the print running.
     */
    public final boolean isFinalStatus(int status, byte[] item) {
        boolean isFinal;
        PrintTask head = mTaskQueue.peek();
        AYTaskMark mark = head != null ? PrintTask.getMark(head) : currentMark;
        if (mark == AYTaskMark.OPERATE_PRINT) {
            if (item[0] == -86 || item[0] == -2 || item[0] == -3 ||
                (item[0] == 79 && item.length > 1 && item[1] == 75) ||
                status == 361201 ||
                status == 361202) {
                isFinal = true;
            }
            else {
                isFinal = false;
            }
        }
        else {
            // Every reply to a non-print task ends it.
            isFinal = true;
        }
        return isFinal;
    }

    /**
     * Tasks compare by mark only, so a request of a kind already queued is dropped and its
     * callback never runs.
     */
    public final void enqueueTask(PrintTask task) {
        if (task != null && !mTaskQueue.isEmpty() && mTaskQueue.contains(task)) {
            Logger.d(TAG +  " 任务栈链条》》》 当前 " + PrintTask.getMark(task) +  " 任务已经在mTaskQueue中，不需要再添加，堆栈大小：" +  mTaskQueue.size());
        } else {
            mTaskQueue.offer(task);
            Logger.d(TAG +  " 任务栈链条》》》 将当前 " + PrintTask.getMark(task) +  " 任务添加到mTaskQueue中，剩下大小：" +  mTaskQueue.size());
            startNextTask();
        }
    }

    /**
     * Sends a status to the running task's callback and, when final, completes that task.
     */
    public final void dispatchStatus(int status, byte[] item) {
        boolean isFinal = isFinalStatus(status, item);
        // The head is read before pollCompletedTask, so the status goes to the task that got the
        // reply even after it is removed and the next one has started.
        PrintTask peek = mTaskQueue.peek();
        if (peek != null) {
            if (isFinal) {
                Logger.d(TAG +  " 任务栈链条》》》 在onStatusCallback这里 调用onTaskCompleted() task type=" + PrintTask.getMark(peek) + " 收到的回调是：" + status
                    + " " + ByteUtils.bytes2HexStr(item));
                pollCompletedTask();
            }
            PrintCallback callback = PrintTask.getCallback(peek);
            if (callback != null) {
                callback.onTaskStatus(status, item);
            }
        }
        else {
            // With an empty queue the status is only logged.
            Logger.d(TAG +  " 任务栈链条》》》 poll为空，ESC机器状态回调失效");
        }
    }


    /**
     * One queued request: its mark, its own command builder and its callback.
     */
    public static class PrintTask {
        public final AYTaskMark mark;
        public final GenericESC esc;
        public final PrintCallback callback;

        /**
         * Set once the write has ended, with success or failure; pollCompletedTask removes a head
         * only after this is true.
         */
        public boolean seedSuccess;

        public boolean isSeedSuccess() {
            return seedSuccess;
        }

        public void setSeedSuccess(boolean seedSuccess) {
            this.seedSuccess = seedSuccess;
        }

        public PrintTask(AYTaskMark mark, GenericESC esc, PrintCallback callback) {
            this.mark = mark;
            this.esc = esc;
            this.callback = callback;
            seedSuccess = false;
        }

        public static GenericESC getEsc(PrintTask task) {
            return task.esc;
        }
        public static PrintCallback getCallback(PrintTask task) {
            return task.callback;
        }
        public static AYTaskMark getMark(PrintTask task) {
            return task.mark;
        }

        /**
         * Equality uses only the mark, which is what lets enqueueTask drop a second request of the
         * same kind; hashCode is not overridden.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return obj != null ? mark.equals(((PrintTask)obj).mark) : false;
        }
    }

    /**
     * Checked before sendStart and again on the worker thread before the write; it stays set until
     * setCancelTask(false).
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public void setCancelTask(boolean cancel) {
        cancelled.set(cancel);
    }
}
