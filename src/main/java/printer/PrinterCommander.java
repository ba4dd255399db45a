/*
 * Builds printer commands and sends them over the Bluetooth client held by one shared instance,
 * reporting outcomes through listener callbacks. Each public print entry point resets the cancel
 * flag, checks the connection, then moves to a cached thread pool. There the work runs while
 * holding the BTPrinterManager.class lock and takes one of three paths: the pocket protocol, one
 * full TSPL job sent at once, or a PM230 flow that sends one copy per printer reply. The cancel
 * flag and the pocket-protocol flag are shared by all these paths. getInstance(Context) must run
 * first, because it is what sets the client. Static helpers turn bitmaps into packed one-bit dot
 * arrays.
 */
package printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;

import app.ble.FirmwareVersionHelper;
import app.bluetooth.impl.BTPrinterManager;
import app.callback2.Callback2;
import app.callback2.ResponseWriteListener;
import app.callback2.ResultPrinter;
import app.callback2.TaskListener;
import log.Logger;

import com.talranex.data.constant.CmdConstant;
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.PrinterConfig;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.VersionUtils;
import com.alsarel.nva.NvaUtil;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import printer.command.OtaCommand;

/**
 * The class is reached only through getInstance, so every caller shares the same cancelled flag,
 * client and protocol choice. Its connection work locks on BTPrinterManager.class, which keeps a
 * cancel or ESC send from interleaving with the setup of a print job.
 */
public class PrinterCommander {
    private final String TAG = getClass().getSimpleName();

    /**
     * This is set by cancelPrintWrite and by setCancelPrinter. It is checked before a job starts
     * and before each PM230 copy. Whoever sees it set clears it again, so one cancel stops exactly
     * one job.
     */
    private boolean cancelled = false;
    /**
     * This stays null until the first getInstance call with a context. Every method that talks to
     * the printer needs it.
     */
    private BTPrinterManager client;
    private Context context;
    // 图片处理算法串，所有设备默认6
    private int bitmapProcessAlgorithm = 6;

    /**
     * printTsplData writes this on every pocket-model job, using isNewProtocolAllowed. Between
     * jobs it keeps the last decision, and isPocketSupportNewProtocol reports that value.
     */
    private boolean NEW_POCKET_PROTOCOL = false;

    /**
     * Estimates print time as the longer label side × 1000 divided by a per-density divisor. For
     * example, a 40 × 30 label at density 4 gives 40000 / 122 ≈ 328. Any density other than 4 or
     * 10 uses 7, so the same label gives 40000 / 7 ≈ 5714.
     */
    public long calculatePrinterDuration(TSPLPrintData printData) {
        // 计算打印耗时
        float maxDot = Math.max(printData.getLabelH(), printData.getLabelW());
        float singPrinterSizeToTime = switch (printData.getDensity()) {
            case 4 -> 122f;
            case 10 -> 16f;
            default -> 7f;
        };
        return Math.round(FloatMath.divide(FloatMath.multiply(maxDot, 1000), singPrinterSizeToTime, 4));
    }

    /**
     * 根据标签尺寸和浓度计算超时时间
     */
    public long calculateTimeoutDuration(TSPLPrintData printData) {
        // 计算超时时长
        float maxDot = Math.max(printData.getLabelH(), printData.getLabelW());
        // The divisors are smaller than those in calculatePrinterDuration, so the timeout comes
        // out longer than the estimate. A 40 × 30 label at density 4 gives 40000 / 11 ≈ 3636, and
        // at the default density 40000 / 4.2 ≈ 9524. The result is used as milliseconds by
        // sendEntityBytesWithTimeout.
        float singPrinterSizeToTime = switch (printData.getDensity()) {
            case 4 -> 11f;
            case 10 -> 5.7f;
            default -> 4.2f;
        };
        long s = Math.round(FloatMath.divide(FloatMath.multiply(maxDot, 1000), singPrinterSizeToTime, 4));
        // The factor of four applies only to the print-while-sending path (isPrintAfterSend false)
        // in GRAY bitmap mode. For example, 9524 becomes 38096, which is above the 30-second floor
        // applied later, so it is used as is.
        if (!printData.isPrintAfterSend() && printData.getBitmapModel() == BitmapProcessingMode.GRAY) {
            Logger.d("PM230 灰阶打印耗时更长 需要调大超时时间");
            s = s * 4;

        }
        return s;
    }

    /**
     * 根据发送张数计算超时时间
     */
    public long calculateTimeoutDuration(TSPLPrintData printData, int size, boolean isFourfold) {
        // The copy count matters only when isFourfold is true. Otherwise the result equals the
        // single-job timeout. For example, with size 3 and isFourfold true, the timeout is three
        // times the base.
        if (!isFourfold) {
            size = 1;
        }
        return calculateTimeoutDuration(printData) * size;
    }

    /**
     * The constructor is private so that InstanceHolder creates the only instance.
     */
    private PrinterCommander() {
        super();
    }

    public static PrinterCommander getInstance(Context context) {
        // Only the first call binds the context and client, while later calls ignore their context
        // argument. Passing null on that first call would fail at getApplicationContext.
        if (InstanceHolder.getInstance().context == null) {
            InstanceHolder.getInstance().context = context.getApplicationContext();  //防止context 泄露
            InstanceHolder.getInstance().client = BTPrinterManager.getInstance();
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 取消边发边打
     */
    public void cancelPrintWrite() {
        Logger.d("发送取消指令~~~~~~~~~~~~~~~~~~~");
        // The flag is raised before the ESC goes out, so a PM230 reply that arrives afterwards
        // sees it in onWriteResponse and stops instead of sending the next copy.
        setCancelPrinter(true);
        // The callbacks are empty, so the caller gets no result for the ESC write. sendEscCommand
        // sends nothing at all if the printer is disconnected.
        sendEscCommand(new SendBytesProgressCallBack() {

            @Override
            public void onWriteSuccess() {

            }

            @Override
            public void onWriteFailed(int ERROR_CODE) {

            }

            @Override
            public void onWriteProgress(int countByte, int successByte) {

            }


            @Override
            public void onWriteResponse(byte[] bytes) {

            }
        });
        Logger.d("边发边打 手动取消打印");
    }

    /**
     * 发送取消打印指令
     *
     * @param printfResultCallBack 发送结果回调
     */
    public void cancelPrinter(final SendBytesProgressCallBack printfResultCallBack) {
        // The cancel command is built by OtaCommand and written as POCKET_CANCEL_PRINT with a
        // 2-second timeout. It does not touch the cancelled flag.
        synchronized (BTPrinterManager.class) {
            if (client.isConnect()) {
                OtaCommand otaCommand = new OtaCommand();
                otaCommand.cancelPrint();
                byte[] data = otaCommand.covert2(otaCommand.getCommand());
                Logger.d("发送Cancel指令:%s", HexUtils.str2HexStr(data));
                client.writeEntity("POCKET_CANCEL_PRINT", data, false, TimeUnit.SECONDS.toMillis(2), false, printfResultCallBack);
                // 移除POCKET_PRINT的超时计时
                onRemoveTimeoutCallback("POCKET_PRINT");
            } else {
                if (printfResultCallBack != null) {
                    // 2003 is the code this class reports everywhere for "not connected".
                    printfResultCallBack.onWriteFailed(2003);
                }
            }
        }

    }
    public void onRemoveTimeoutCallback(String type) {
        // Delegates to the client, which keys its pending timeouts by the write type string.
        client.onRemoveTimeoutCallback(type);
    }

    /**
     * @return POCKET打印数据时 是否使用新协议
     */
    public boolean isPocketSupportNewProtocol() {
        return this.NEW_POCKET_PROTOCOL;
    }

    /**
     * 图片处理算法，所有设备默认6
     */
    public int getBitmapProcessAlgorithm() {
        return bitmapProcessAlgorithm;
    }

    /**
     * 设置图片处理算法
     */
    public void setBitmapProcessAlgorithm(int bitmapProcessAlgorithm) {
        // No range check is done. Any int is stored and returned by getBitmapProcessAlgorithm.
        this.bitmapProcessAlgorithm = bitmapProcessAlgorithm;
    }

    /**
     * 异步打印标签
     */
    public void printfLabelsAsync(final TSPLPrintData printData, final TaskListener printfResult) {
        // The flag is cleared before any check, so a cancel issued before this call is dropped
        // rather than cancelling the new job.
        setCancelPrinter(false);
        // A null job returns with no callback, so the listener never hears about it.
        if (printData == null) {
            return;
        }
        boolean connect = client.isConnect();
        if (!connect) {
            // printfResult is called here without a null check, so it must be non-null whenever
            // the printer is disconnected. Later paths do check it.
            printfResult.onFail(0, 0, 2003);
            return;
        }
        Logger.d("PrintfTSPLManager printfLabelsAsync connect: " + connect);
        // The job runs on the cached pool, so listener callbacks arrive off the caller's thread.
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(() -> printTsplData(printData, printfResult));
    }

    public void setCancelPrinter(boolean canceled) {
        cancelled = canceled;
        // The local flag and the client's write-cancel flag are kept equal, so cancelling also
        // stops a write the client already has in progress.
        client.setCancelWriteEntity(canceled);
    }

    /**
     * 清除打印份数
     */
    public void setClearCopies() {
        client.clearCopies();
    }

    /**
     * 打印标签数据
     */
    private void printTsplData(final TSPLPrintData printData, final TaskListener printfResult) {
        // Everything below holds the same class lock as cancelPrinter, sendEscCommand, sendAllEnd
        // and printReceiptList. The branch order matters: a pocket bitmap model wins first, then a
        // PL70e normal-model device or an isPrintAfterSend job, and everything else goes to the
        // PM230 per-copy flow.
        Logger.d(printData.toString());
        synchronized (BTPrinterManager.class) {
            if (client.isConnect()) {//设备已连接
                // A cancel that arrived between printfLabelsAsync and this point fails the job
                // with 10003 before any bytes are sent. The flag is cleared so the next job is not
                // affected.
                if (cancelled) {
                    setCancelPrinter(false);
                    if (printfResult != null) {
                        Logger.d("边发边打 在一开始时取消打印");
                        printfResult.onFail(0, 0, 10003);
                    }
                    return;
                }
                boolean model = CmdConstant.isPocket(printData.getBitmapModel());
                boolean b = false;
                Devices devices = DeviceManager.getInstance(context).getDevices();
                // With no device info, b stays false, so the choice falls to isPrintAfterSend
                // alone.
                if (devices != null) {
                    b = devices.isPrintModelPl70eModelNormal();
                }

                LabelCommand tspl = new LabelCommand();
                if (model) {
                    // The protocol is decided again on each pocket job, so a firmware change
                    // between jobs takes effect on the next print.
                    NEW_POCKET_PROTOCOL = isNewProtocolAllowed();
                    Logger.d("是否使用新协议发送:%b", NEW_POCKET_PROTOCOL);
                    if (NEW_POCKET_PROTOCOL) { // 判断是否使用修改后的新协议发送POCKET数据
                        // sendPocketPrintWithSn calls onStart itself, which is why this branch
                        // does not.
                        sendPocketPrintWithSn(printData, printfResult);
                    } else {
                        // In the older pocket format the copy arguments are fixed at 1 and 1, so
                        // printData's printfNumber is not used on this path.
                        tspl.addSize(printData.getLabelW(), printData.getLabelH());
                        tspl.addCls();
                        tspl.initPocketBitmap(printData.getPrintX(), printData.getPrintY(), printData.getBitmap(),
                                printData.getBitmapModel(),
                                printData.getQuality());
                        tspl.addPrintWithCopies(1, 1);
                        byte[] bytes = tspl.covert2(tspl.getCommand());
                        Logger.d("发送到Pocket打印机的数据包大小 data:" + bytes.length + "\t\t最终 bitmap size:" + tspl.getBitmapDataSize());

                        if (printfResult != null) {
                            printfResult.onStart();
                        }
                        // Sending with type POCKET_PRINT makes sendEntityBytes choose its
                        // 240-second timeout.
                        sendDataToClassic("POCKET_PRINT", printfResult, bytes);
                    }
                } else if (b || printData.isPrintAfterSend()) {
                    //发送后打印
                    tspl.addSize(printData.getLabelW(), printData.getLabelH());
                    //设置缝隙
                    tspl.addGap(printData.getGap());
                    // 方向
                    tspl.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                    // 浓度
                    LabelCommand.DENSITY density = LabelCommand.DENSITY.valueOf(printData.getDensity());
                    // When the density maps to DNESITY_NONE, no density command goes into the job.
                    if (density != LabelCommand.DENSITY.DNESITY_NONE) {
                        tspl.addDensity(density);// 浓度
                    }
                    // 标签开始
                    tspl.addCls();
                    // 设置位图
                    if (printData.getBitmap() == null) {
                        //没有位图时直接发送点阵数据
                        Logger.d("点阵数据测试发送BitmapData");
                        // With no Bitmap, the raw dot data is sent with a size of label size × 8.
                        // The int cast happens before the multiply, so a width of 40.5 becomes 40
                        // and gives 320.
                        tspl.initBitmapFromByte(printData.getPrintX(), printData.getPrintY(), printData.getBitmapData(),
                                printData.getQuickLZCompressMode(), (int) printData.getLabelW() * 8, (int) printData.getLabelH() * 8);

                    } else {
                        tspl.initBitmap(context, printData.getPrintX(), printData.getPrintY(), printData.getBitmap(),
                                printData.getThreshold(), printData.getQuickLZCompressMode(), printData.getBitmapModel());
                    }
                    // 打印命令
                    tspl.addPrint(printData.getPrintfNumber());
                    // This path carries every copy through addPrint in a single command, so it is
                    // one write with one result, unlike the PM230 flow.
                    byte[] bytes = tspl.covert2(tspl.getCommand());
                    Logger.d("data.getDensity():" + printData.getDensity()
                            + "发送到打印机的数据包大小 data:" + bytes.length + " 最终 bitmap size:" + tspl.getBitmapDataSize());

                    if (printfResult != null) {
                        printfResult.onStart();
                    }
                    // Type PRINT makes sendEntityBytes use a 60-second timeout.
                    sendDataToClassic("PRINT", printfResult, bytes);
                } else {
                    //PM230 边发边打
                    printPm230Label(printData, printfResult);
                }
            } else {
                if (printfResult != null) {
                    printfResult.onFail(0, 0, 2003);
                }
            }
        }
    }

    @Deprecated
    private TSPLPrintData logPrintData(TSPLPrintData printData) {
        // Logs the data and returns the same object unchanged.
        Logger.d(printData.toString());
        return printData;
    }

    private void sendEntityBytes(String type, byte[] data, SendBytesProgressCallBack sendProgressCallBack) {
        Logger.d("sendEntityBytes  write: " + data.length);
        // The type match ignores case. Pocket jobs get 240 seconds, and every other type gets 60
        // seconds with the final flag set to true.
        if (type.equalsIgnoreCase("POCKET_PRINT")) {
            client.writeEntity(type, data, false, TimeUnit.SECONDS.toMillis(240), false, sendProgressCallBack);// 4分钟
        } else {
            client.writeEntity(type, data, false, TimeUnit.SECONDS.toMillis(60), true, sendProgressCallBack);// 1分钟
        }
    }

    private void sendEntityBytesWithTimeout(byte[] data, long timesRound, SendBytesProgressCallBack sendProgressCallBack) {

        // The timeout has a floor of 30 seconds. For example, a computed 3636 ms is raised to
        // 30000, while 38096 ms is kept.
        long maxTimesRound = TimeUnit.SECONDS.toMillis(30);
        if (timesRound >= maxTimesRound) {
            maxTimesRound = timesRound;
        }
        Logger.d("sendEntityBytes  write:%d    maxTimesRound:%d", data.length, maxTimesRound);
        // The third argument is true, which asks for a printer reply. That reply drives the next
        // copy in sendDataToLabelWhileSending.
        client.writeEntity("PRINT_WHEN_SENDING", data, true, maxTimesRound, true, sendProgressCallBack);
    }

    /**
     * PM230 边发边打，准备位图后从第一份开始发送
     */
    private void printPm230Label(TSPLPrintData printData, TaskListener printfResult) {
        // The bitmap is converted into tspl once, and the same command object is reused for every
        // copy that follows.
        int printfNumber = printData.getPrintfNumber();
        Logger.d("打印PM230 准备发送数据");
        LabelCommand tspl = new LabelCommand();
        if (printData.getBitmap() == null) {
            tspl.initBitmapFromByte(printData.getPrintX(), printData.getPrintY(), printData.getBitmapData(),
                    printData.getQuickLZCompressMode(), (int) printData.getLabelW() * 8, (int) printData.getLabelH() * 8);
        } else {
            tspl.initBitmap(context, printData.getPrintX(), printData.getPrintY(), printData.getBitmap(),
                    printData.getThreshold(), printData.getQuickLZCompressMode(), printData.getBitmapModel());
        }
        // The client's copy counter is cleared before index 0, so the counting starts fresh for
        // this job.
        setClearCopies();
        sendDataToLabelWhileSending(printData, tspl, 0, printfNumber, printfResult);
    }

    /**
     * 边发边打，发送第index份数据，打印机应答后继续发送下一份
     */
    private void sendDataToLabelWhileSending(final TSPLPrintData printData, final LabelCommand tspl, final int index,
                                             final int printfNumber, final TaskListener listener) {
        // Sends copy index, then returns. The next copy is sent only from onWriteResponse when the
        // printer answers with status 32. For example, with printfNumber 3: index 0 carries the
        // header and print count, a 32 reply leads to index 1, another 32 leads to index 2 with
        // addAllEnd, and a 0 reply calls onSuccess.
        Logger.d("sendDataToLabelWhileSending isCancelPrinter:" + cancelled + "\t\tindex:" + index
                + "\t\t printfNumber:" + printfNumber);
        // A cancel seen before this copy is sent reports index − 1 as the failed copy. So a cancel
        // before the first copy reports −1.
        if (cancelled) {
            setCancelPrinter(false);
            if (listener != null) {
                int current = index + 1;
                Logger.d("边发边打 在第份" + current + "份开始时取消打印");
                Logger.d("打印PM230  边发边打 在第份" + current + "份开始时取消打印");
                listener.onFail(0, index - 1, 10003);
            }
            return;
        }
        int current = index + 1;
        Logger.d("边发边打 现在打印第" + current + "份");
        Logger.d("打印PM230  边发边打 现在打印第" + current + "份");
        // If index is not below printfNumber, for example when printfNumber is 0, nothing is sent
        // and the listener gets no callback at all.
        if (index < printfNumber) {
            if (index == 0) {
                // Only the first packet carries the size, direction, density, CLS and total print
                // count. Later copies send just what is left in tspl after clearCommand and
                // resetBMW in the response handler.
                tspl.clearCommand();
                tspl.addSize(printData.getLabelW(), printData.getLabelH());
                tspl.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                LabelCommand.DENSITY density = LabelCommand.DENSITY.valueOf(printData.getDensity());
                if (density != LabelCommand.DENSITY.DNESITY_NONE) {
                    tspl.addDensity(density);
                }
                tspl.addCls();
                tspl.addPrint(printfNumber);
                tspl.resetBitmap();
                tspl.resetBMW();
                // With a single copy, index 0 is also the last, so the end marker goes into the
                // same packet as the header.
                if (index == printfNumber - 1) {
                    tspl.addAllEnd();
                }
                if (listener != null) {
                    listener.onStart();
                }
            } else if (index == printfNumber - 1) {
                Logger.d("addAllEnd: index:" + index);
                tspl.addAllEnd();
            }
            byte[] bytes = tspl.covert2(tspl.getCommand());
            // The timeout is recomputed for each copy but is the same every time, because it
            // depends only on printData.
            long timeout = calculateTimeoutDuration(printData);
            Logger.d("边发边打 计算的超时时长 maxTimesRound：%d ms   总超时间:%s",
                    timeout, DateUtils2.getTimeShowFormat().format(timeout));
            sendEntityBytesWithTimeout(bytes, timeout, new SendBytesProgressCallBack() {
                @Override
                public void onWriteProgress(int countByte, int successByte) {
                    // Progress is the first callback argument divided by the second, and it is
                    // reported against this copy's index.
                    float divide = FloatMath.divide(Integer.valueOf(countByte).floatValue(),
                            Integer.valueOf(successByte).floatValue(), 2);
                    if (listener != null) {
                        listener.onProgress(0, index, divide);
                    }
                }

                @Override
                public void onWriteFailed(int ERROR_CODE) {
                    Logger.w("这行日志打印时 PM230 打印多份时 容易出现中断   边发边打的第"
                            + (index + 1) + "条 onWriteFailed:" + ERROR_CODE);
                    if (listener != null) {
                        // A write failure stops the chain. No further copies are sent, and the
                        // listener gets the failing index.
                        listener.onFail(0, index, ERROR_CODE);
                    }
                }

                @Override
                public void onWriteResponse(byte[] bytes) {
                    Logger.d("sendDataToLabelWhileSending onWriteResponse isCancelPrinter:"
                            + cancelled + "\t\tbytes:" + HexUtils.str2HexStr(bytes));
                    // This is where a cancelPrintWrite made during a copy takes effect. The reply
                    // is dropped, the next copy is not sent, and the current index is reported
                    // with 10003.
                    if (cancelled) {
                        setCancelPrinter(false);
                        if (listener != null) {
                            Logger.d("边发边打 在第份" + (index + 1) + "份发送时取消打印");
                            listener.onFail(0, index, 10003);
                        }
                        return;
                    }
                    String hex = HexUtils.str2HexStr(bytes);
                    Logger.d("边发边打的第" + (index + 1) + "条 onPrintLabelWhileSending onWriteResponse:"
                            + Arrays.toString(bytes) + " hex:" + hex);
                    Logger.d("打印PM230  第" + (index + 1) + "条 onPrintLabelWhileSending onWriteResponse:"
                            + Arrays.toString(bytes) + " hex:" + hex);
                    // 应答状态：0 全部完成，32 继续发送下一份
                    if (PrinterInfo.judgeIsContPrint(bytes) && bytes[0] == 99) {
                        byte status = bytes[1];
                        if (status == 0) {
                            if (listener != null) {
                                listener.onProgress(0, index, 1f);
                                Logger.d("边发边打的第" + (index + 1) + "条 onPrintLabelWhileSending Finish");
                                listener.onSuccess();
                            }
                        } else if (status == 32) {
                            int next = index + 1;
                            Logger.d("边发边打的第" + next + "条 onPrintLabelWhileSending go on");
                            // The command is cleared and the bitmap state reset before recursing,
                            // so the next packet does not repeat the header built at index 0.
                            tspl.clearCommand();
                            tspl.resetBMW();
                            sendDataToLabelWhileSending(printData, tspl, next, printfNumber, listener);
                        }
                    }
                }

                @Override
                public void onWriteSuccess() {
                    // A successful write reports the copy at 1f but does not finish the job. Only
                    // a status-0 reply calls onSuccess.
                    Logger.d("边发边打的第" + (index + 1) + "条 onWriteSuccess");
                    if (listener != null) {
                        listener.onProgress(0, index, 1f);
                    }
                }
            });
        }
    }

    /**
     * Clears cancelled directly without setCancelPrinter, so the client's write-cancel flag is
     * left as it was.
     */
    public void printfReceiptPrinterAsync(final List<TSPLReceiptPrintData> data, final ResultPrinter listener) {
        cancelled = false;
        if (data == null) {
            return;
        }
        if (!client.isConnect()) {
            // Here "not connected" is reported as 10002 through printfCompleteResult, unlike the
            // 2003 used by the label paths.
            listener.printfCompleteResult(10002);
            return;
        }
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                printReceiptList(data, new Callback2() {
                    @Override
                    public void callBack(int messageId) {
                        Logger.w("callBack:" + messageId);
                        // Maps the internal codes from sendReceiptImages and printReceiptList.
                        // 2001 becomes index result 10001. Values 0 to 100 are progress. Anything
                        // else, such as 2002, 2003 or 2004, becomes index result 10002 and sets
                        // cancelled.
                        if (messageId == 2001) {//发送成功
                            listener.printfIndexResult(10001, 1, 0);
                        } else if (messageId >= 0 && messageId <= 100) {//进度
                            Logger.d("callBack progress:" + messageId);
                            listener.printfProgressResult(messageId);
                        } else {
                            listener.printfIndexResult(10002, 1, 0);
                            cancelled = true;
                        }

                    }
                });
                // This check runs after printReceiptList returns. It reports 10003 only if a
                // failure code was delivered before that return.
                if (cancelled) {
                    cancelled = false;
                    listener.printfCompleteResult(10003);
                }
            }
        });
    }

    private void printReceiptList(List<TSPLReceiptPrintData> receiptPrintData, Callback2 callback) {
        synchronized (BTPrinterManager.class) {
            if (receiptPrintData != null) {
                if (client.isConnect()) {

                    List<TSPLReceiptPrintData> sendData = new ArrayList<>();
                    // The byte total is summed only for the log line. The list is copied unchanged
                    // into sendData.
                    long countByte = 0;
                    for (int i = 0; i < receiptPrintData.size(); i++) {
                        TSPLReceiptPrintData printData = receiptPrintData.get(i);
                        countByte += BitmapRotateUtil.getBitmapSize(printData.getBitmap());
                        sendData.add(printData);
                    }
                    Logger.d("发送到打印机的Bitmap 数据包大小 data:" + FileUtils.byteCountToDisplaySize(countByte) + "\t\t 图片张数:" + receiptPrintData.size());
                    sendReceiptImages(callback, sendData);
                } else {
                    if (callback != null) {
                        // 2003 means disconnected and 2004 means a null list.
                        // printfReceiptPrinterAsync treats both as failures.
                        callback.callBack(2003);
                    }
                }
            } else {
                if (callback != null) {
                    callback.callBack(2004);
                }
            }

        }
    }


    private void sendReceiptImages(final Callback2 callback, final List<TSPLReceiptPrintData> sendData) {

        client.writeImageEntity("PRINT", sendData, new SendBytesProgressCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess writeImageEntity:");
                if (callback != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    callback.callBack(2001);//2001 发送成功
                }
            }

            @Override
            public void onWriteFailed(int ERROR_CODE) {
                Logger.w("onWriteFailed writeImageEntity:" + ERROR_CODE);
                if (callback != null) {
                    callback.callBack(2002);//2002 发送失败
                }
            }

            @Override
            public void onWriteProgress(int countByte, int successByte) {

                // Progress is a percentage truncated to int. For example, 512 out of 1024 gives
                // 0.5 × 100 = 50. callback is used here without a null check, so it must be
                // non-null.
                float divide = (float) countByte / successByte;
                float multiply = FloatMath.multiply(divide, 100);
                int value = (int) multiply;
                Logger.d("onWriteProgress:" + value + "    successByte:" + countByte + "\tcountByte:" + successByte);
                callback.callBack(value);
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                // The reply is only logged. Receipt completion is signalled by onWriteSuccess
                // alone.
                Logger.d("onWriteResponse:" + HexUtils.str2HexStr(bytes));
            }
        });

    }

    private void sendAllEnd(SendBytesProgressCallBack printfResultCallBack) {
        synchronized (BTPrinterManager.class) {
            // When disconnected, nothing is sent and the callback is never called.
            if (client.isConnect()) {
                LabelCommand tspl = new LabelCommand();
                // 打印结束
                tspl.addAllEnd();
                byte[] data = tspl.covert2(tspl.getCommand());
                sendAllEndBytes(data, printfResultCallBack);
            }

        }
    }

    private void sendAllEndBytes(byte[] data, SendBytesProgressCallBack sendProgressCallBack) {
        // The end marker is written with a timeout argument of 0 and the final flag true.
        client.writeEntity("PRINT_ALL_END", data, false, 0, true, sendProgressCallBack);
    }

    /**
     * 异步打印PL70e
     */
    public void printfPL70eAsync(final TSPLPrintData printData, final TaskListener printfResult) {
        // Uses the same guard order as printfLabelsAsync. The cancel is cleared first, a null job
        // is silently ignored, and a non-null listener is required when disconnected.
        setCancelPrinter(false);
        if (printData == null) {
            return;
        }
        boolean connect = client.isConnect();
        if (!connect) {
            printfResult.onFail(0, 0, 2003);
            return;
        }
        Logger.d("PrintfTSPLManager printfLabelsAsync connect: " + connect);
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(() -> printPL70eData(printData, printfResult));
    }

    private void printPL70eData(final TSPLPrintData printData, final TaskListener printfTSPLIndexResultCallBack) {
        Logger.d(printData.toString());

        synchronized (BTPrinterManager.class) {
            if (client.isConnect()) {//设备已连接
                // As in printTsplData, a cancel made before the job reaches the lock fails it with
                // 10003 and clears the flag.
                if (cancelled) {
                    setCancelPrinter(false);
                    if (printfTSPLIndexResultCallBack != null) {
                        Logger.d("边发边打 在一开始时取消打印");
                        printfTSPLIndexResultCallBack.onFail(0, 0, 10003);
                    }
                    return;
                }
                TSPLPrintData logPrintData = logPrintData(printData);
                if (printfTSPLIndexResultCallBack != null) {
                    printfTSPLIndexResultCallBack.onStart();
                }
                // The whole TSPLPrintData goes to the client, which builds the bytes itself. No
                // LabelCommand is made on this path.
                sendPL70eDataToClassic(logPrintData, printfTSPLIndexResultCallBack);
            } else {
                if (printfTSPLIndexResultCallBack != null) {
                    printfTSPLIndexResultCallBack.onFail(0, 0, 2003);
                }
            }
        }

    }

    /**
     * 使用writeImageEntity发送PL70e打印数据
     */
    public void sendPL70eDataToClassic(TSPLPrintData printData, TaskListener listener) {
        // There is no connection check or lock here. printPL70eData does both before calling, so a
        // direct caller must handle them.
        client.writeImageEntity(printData, new SendBytesProgressCallBack() {
            @Override
            public void onWriteSuccess() {
                if (listener != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    // Success is signalled as 1f progress followed by onSuccess, the same order
                    // used by sendDataToClassic and sendPocketPrintWithSn.
                    listener.onProgress(0, 0, 1f);//表示发送成功
                    listener.onSuccess();
                }
            }

            @Override
            public void onWriteFailed(int ERROR_CODE) {
                Logger.w("onWriteFailed:" + ERROR_CODE);
                if (listener != null) {
                    listener.onFail(0, 0, ERROR_CODE);
                }
            }

            @Override
            public void onWriteProgress(int countByte, int successByte) {
                float divide = FloatMath.divide(Integer.valueOf(countByte).floatValue(),
                        Integer.valueOf(successByte).floatValue(), 2);
                // listener is null-checked here, as in the other callbacks.
                if (listener != null) {
                    listener.onProgress(0, 0, divide);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
            }
        });
    }

    /**
     * 使用固件版本号，判断是否使用新的协议
     *
     * @return 是否使用新协议
     */
    private static boolean isNewProtocolAllowed() {
        // Returns true when the device config turns the compatibility check off. When it is on,
        // the firmware and config versions are combined and compared with the configured minimum,
        // and a result of zero or more allows the new protocol. If no printer info is available,
        // it also ends up returning true.
        boolean support = DeviceConfigManager.getInstance().isSupportNewProtocol();
        Logger.d("是否 打印兼容新旧协议，1 开启，0 关闭(仅针对指令集为6:三藏的机型):%b", support);
        if (support) {
            String firmwareVersion;
            PrinterInfo info = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
            if (info != null && info.getPrinterConfig() != null) {
                PrinterConfig printerConfig = info.getPrinterConfig();
                firmwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion());
                boolean isSupport;
                String minFirmwareVersion = DeviceConfigManager.getInstance().getMinFirmwareVersion();
                // For example, if VersionUtils.compare ranks the combined version above the
                // minimum, or equal to it, the new protocol is used. If it ranks it below, the
                // older TSPL pocket command is sent.
                isSupport = VersionUtils.compare(firmwareVersion, minFirmwareVersion) >=0;
                Logger.d("firmwareVersion:%s,minFirmwareVersion:%s,isSupport:%b",
                        firmwareVersion, minFirmwareVersion, isSupport);
                return isSupport;
            } else {
                Logger.e("无法获取到固件版本信息会强制走到新版协议");
            }
        }
        return true;
    }

    private void sendWhenSendingBytes(byte[] data, SendBytesProgressCallBack sendProgressCallBack) {
        // Uses the same write type as the PM230 copies, but with no reply requested and a timeout
        // argument of 0.
        client.writeEntity("PRINT_WHEN_SENDING", data, false, 0, true, sendProgressCallBack);
    }

    private void sendPocketPrintWithSn(final TSPLPrintData printData, final TaskListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // Uses the POCKET_PRINT type and a 240-second timeout, the same as the older pocket path.
        // That is why cancelPrinter's removal of the POCKET_PRINT timeout also covers this send.
        client.writeEntityWithSN("POCKET_PRINT", printData, false, TimeUnit.SECONDS.toMillis(240), false, new SendBytesProgressCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess:");
                if (listener != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    listener.onProgress(0, 0, 1f);//表示发送成功
                    listener.onSuccess();
                }
            }

            @Override
            public void onWriteFailed(int ERROR_CODE) {
                Logger.w("onWriteFailed:" + ERROR_CODE);
                if (listener != null) {
                    listener.onFail(0, 0, ERROR_CODE);
                }
            }

            @Override
            public void onWriteProgress(int countByte, int successByte) {
                float divide = FloatMath.divide(Integer.valueOf(countByte).floatValue(),
                        Integer.valueOf(successByte).floatValue(), 2);
                if (listener != null) {
                    listener.onProgress(0, 0, divide);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("onWriteResponse:" + Arrays.toString(bytes));
                // Raw printer replies reach the caller only when the listener also implements
                // ResponseWriteListener. Otherwise they are just logged.
                if (listener instanceof ResponseWriteListener) {
                    ((ResponseWriteListener) listener).onWriteResponse(bytes);
                }
            }
        });
    }

    private void sendEscCommand(SendBytesProgressCallBack printfResultCallBack) {
        synchronized (BTPrinterManager.class) {
            if (client.isConnect()) {
                LabelCommand tspl = new LabelCommand();
                // 取消
                tspl.addESC();
                byte[] data = tspl.covert2(tspl.getCommand());
                sendWhenSendingBytes(data, printfResultCallBack);
            }
        }
    }

    public void sendDataToClassic(String writeType, TaskListener printfResultCallBack, byte[] data) {
        // The write type passed in picks the timeout in sendEntityBytes: 240 seconds for
        // POCKET_PRINT and 60 seconds otherwise.
        sendEntityBytes(writeType, data, new SendBytesProgressCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess:");
                if (printfResultCallBack != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    printfResultCallBack.onProgress(0, 0, 1f); //表示发送成功
                    printfResultCallBack.onSuccess();
                }
            }

            @Override
            public void onWriteFailed(int ERROR_CODE) {
                Logger.w("onWriteFailed:" + ERROR_CODE);
                if (printfResultCallBack != null) {
                    printfResultCallBack.onFail(0, 0, ERROR_CODE);
                }
            }

            @Override
            public void onWriteProgress(int countByte, int successByte) {
                float divide = FloatMath.divide(Integer.valueOf(countByte).floatValue(),
                        Integer.valueOf(successByte).floatValue(), 2);
                // The progress callback checks the listener for null before use.
                if (printfResultCallBack != null) {
                    printfResultCallBack.onProgress(0, 0, divide);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("onWriteResponse:" + Arrays.toString(bytes));
                // Replies are forwarded only to listeners that implement ResponseWriteListener, so
                // plain TaskListeners never see them.
                if (printfResultCallBack instanceof ResponseWriteListener) {
                    ((ResponseWriteListener) printfResultCallBack).onWriteResponse(bytes);
                }
            }
        });

    }

    /**
     * sendFirmwareEntityBytes
     *
     * @param data                 数据
     * @param isNeedBtResponse     是否需要应答
     */
    public void sendFirmwareEntityBytes(String writeId, byte[] data, boolean isNeedBtResponse,
                                        SendBytesProgressCallBack sendProgressCallBack) {
        Logger.d("sendFirmwareEntityBytes  write: " + data.length + "\t\ttype:" + writeId);
        // Passes the caller's type and reply flag straight to the four-argument writeEntity.
        client.writeEntity(writeId, data, isNeedBtResponse, sendProgressCallBack);
    }

    /**
     * sendFirmwareEntityBytes
     *
     * @param isNeedBtResponse     是否需要应答
     */
    public void sendFirmwareEntityBytes(String writeId, byte[] data, boolean isNeedBtResponse, int resend,
                                        SendBytesProgressCallBack sendProgressCallBack) {
        Logger.d("sendFirmwareEntityBytes  write: " + data.length + "\t\ttype:" + writeId);
        // resend goes into the fourth argument of the six-argument writeEntity, and the final flag
        // is always true.
        client.writeEntity(writeId, data, isNeedBtResponse, resend, true, sendProgressCallBack);
    }

    public static byte[] convertToBMWNew(Bitmap bm, int thresholdInt) {
        // Delegates the whole conversion to NvaUtil with its flag set to false. The returned
        // length is logged.
        byte[] result = NvaUtil.bitmapToBMW(bm, thresholdInt, false);
        Logger.d("bitmap 转byte 热敏点阵图数组大小:%d", result.length);
        return result;
    }

    /**
     * @param bm
     * @param thresholdInt 分割点 0-255，RGB平均值低于这个数字的像素填充1
     * @return 点阵数据，每行按字节对齐
     */
    public static byte[] convertToBMWNew2(Bitmap bm, int thresholdInt) {

        // A threshold of 0 or less, or of 255 or more, falls back to 128.
        if (thresholdInt <= 0 || thresholdInt >= 255) {
            thresholdInt = 128;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        int bytesize = 0;
        // Rows are padded up to whole bytes. For example, a width of 100 gives 13 bytes per row,
        // with the last 4 bits left as 0.
        if (width % 8 == 0) {
            bytesize = width / 8;
        } else {
            bytesize = width / 8 + 1;
        }
        byte[] result = new byte[bytesize * height];
        for (int i = 0, len = result.length; i < len; i++) {
            result[i] = (byte) 0;
        }
        int k = 0;

        int pointBit = 0;//当前字节已经被填充的位数
        for (int y = 0; y < height; y++) {
            pointBit = 0;//新的一行重置
            for (int index = 0; index < width; index++) {
                // Bits are filled from the most significant bit down. The first pixel of a byte
                // has pointBit 1 and sets bit 7, and the ninth pixel moves k to the next byte.
                pointBit++;

                int rgb = bm.getPixel(index, y);
                if (pointBit > 8) {
                    k += 1;//填充下一个字节
                    pointBit = 1;//新的字节填充第一位
                }
                // Only fully opaque white is skipped early. A transparent pixel such as 0x00000000
                // averages 0 and becomes a set dot.
                if (rgb == 0xffffffff) {
                    continue;
                }
                int move = 8 - pointBit;
                int sum = (rgb & 0x00ff0000) >> 16;
                sum += (rgb & 0x0000ff00) >> 8;
                sum += rgb & 0x000000ff;
                sum = sum / 3;
                // A set bit means dark. For example, 0xFF7F7F7F averages 127, which is below 128,
                // so the bit is set. 0xFF808080 averages 128 and stays 0.
                if (sum < thresholdInt) {
                    result[k] |= 1 << move;
                }
            }
            // k jumps to the start of the next row, so the padding bits of each row are never
            // written.
            k = bytesize * (y + 1);
        }
        return result;
    }

    /**
     * 按位取反
     */
    public static byte[] convertToPrinterBinaryImageReverse(byte[] bytesIn) {
        // A null input returns null. Otherwise a new array is returned with every bit inverted,
        // for example 0x0F becomes 0xF0.
        if (bytesIn == null) return null;
        byte[] imageData = new byte[bytesIn.length];

        for (int i = 0; i < bytesIn.length; i++) {
            int pixels = bytesIn[i];
            pixels = ~pixels;
            imageData[i] = (byte) pixels;
        }
        return imageData;
    }

    public static Bitmap convertToBMW(Bitmap bitmap, int w, int h) {
        // 获取位图的宽
        int width = bitmap.getWidth();
        // 获取位图的高
        int height = bitmap.getHeight();
        // 通过位图的大小创建int数组
        int[] arrPix = new int[width * height];
        // 填充像素数组
        bitmap.getPixels(arrPix, 0, width, 0, 0, width, height);
        int grey;
        int a;
        int r;
        int g;
        int b;
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                grey = arrPix[width * i + k];
                a = grey & 0xff000000;
                // 记录源颜色的A，r，g，b分量
                a = a >> 24;
                r = (grey & 0x00FF0000) >> 16;
                g = (grey & 0x0000FF00) >> 8;
                b = (grey & 0x000000FF);
                // Each channel is cut at 72. A value above 72 becomes 255, and 72 or below becomes
                // 0.
                if (r > 72)
                    r = 255;
                else
                    r = 0;
                if (b > 72)
                    b = 255;
                else
                    b = 0;
                if (g > 72)
                    g = 255;
                else
                    g = 0;
                arrPix[width * i + k] = a << 24 | r << 16 | g << 8 | b;
                // A pixel ends up white only when all three channels were above 72 and alpha is
                // fully opaque. For example, (100, 80, 73) becomes white, while (200, 200, 60) or
                // a transparent white becomes black.
                if (arrPix[width * i + k] == Color.WHITE)
                    arrPix[width * i + k] = Color.WHITE;
                else
                    arrPix[width * i + k] = Color.BLACK;
            }
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        newBitmap.setPixels(arrPix, 0, width, 0, 0, width, height);
        // The black-and-white image is then scaled to w × h with ThumbnailUtils.extractThumbnail.
        newBitmap = ThumbnailUtils.extractThumbnail(newBitmap, w, h);
        return newBitmap;
    }

    public static byte[] convertToBMW(Bitmap bitmap, int threshold) {
        // 阈值超出范围时使用默认值128
        if (threshold <= 0 || threshold >= 255) {
            threshold = 128;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Row length is width / 8 rounded down, so trailing columns are dropped. A width of 100
        // keeps 12 bytes per row and ignores the last 4 pixels.
        byte[] result = new byte[width / 8 * height];
        int[] col = new int[8];
        int allByteCount = 0;//已写入的字节数
        for (int y = 0; y < height; y++) {
            for (int index = 0; index < width / 8; index++) {
                for (int i = 0; i < 8; i++) {
                    int rgb = bitmap.getPixel(index * 8 + i, y);

                    // Brightness uses the 0.299, 0.587 and 0.114 weights and is truncated to an
                    // int.
                    int temp = (int) ((((rgb & 0x00FF0000) >> 16) * 0.299)
                            + (((rgb & 0x0000FF00) >> 8) * 0.587) + (((rgb & 0x000000FF)) * 0.114));
                    // The polarity is the reverse of convertToBMWNew2: dark pixels give 0 and
                    // light pixels give 1. For example, grey (128, 128, 128) gives 128, which is
                    // at or below 128, so the bit is 0.
                    if (temp <= threshold) {
                        col[i] = 0;
                    } else {
                        col[i] = 1;
                    }

                }
                // col[0] is the leftmost pixel and lands in the top bit of the byte.
                result[allByteCount++] = (byte) (col[0] * 128 + col[1] * 64 + col[2] * 32 + col[3] * 16 + col[4] * 8
                        + col[5] * 4 + col[6] * 2 + col[7]);
            }
        }
        return result;
    }

    /**
     * A holder class, so the instance is created when the holder is first accessed. The JVM's
     * class initialization creates it only once.
     */
    private static class InstanceHolder {
        /**
         * 独立初始化 静态对象类
         */
        private final static PrinterCommander instance = new PrinterCommander();

        static PrinterCommander getInstance() {
            return instance;
        }
    }
}
