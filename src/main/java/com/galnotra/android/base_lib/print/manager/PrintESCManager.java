/*
 * Drives ESC printing of a TSPLPrintData bitmap over the Bluetooth link held by BTPrinterManager,
 * and handles cancelling it. printfESCAsync checks the connection and hands doPrint to a cached
 * thread pool. doPrint holds the BTPrinterManager class lock while it rechecks the link and the
 * cancel flag, builds an EscCommand, and sends its bytes through sendDataToClassic and
 * sendEntityBytes, whose callback relays results to the TaskListener. setCancelPrinter(true) sets
 * the shared flag, blocks the ChunkedDataSender queue and calls cancelPrintWrite, which reaches
 * the LabelCommand cancel write through a cached AopJoinPoint. getInstance(Context) must run first
 * so that context and btManager are set.
 */
package com.galnotra.android.base_lib.print.manager;

import android.content.Context;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.galnotra.android.base_lib.cmd.EscCommand;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.print.bluetooth.ChunkedDataSender;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import annotations.AopAnnotation;
import aop.AopJoinPoint;

import log.Logger;

import app.callback2.TaskListener;

import app.callback2.ResponseWriteListener;

import app.bluetooth.impl.BTPrinterManager;

import printer.PrintCancelInvoker;
import printer.ThreadPoolManager;

/**
 * @description 目前进行 ESC 打印操作管理
 */
public class PrintESCManager {

    /**
     * Application context, set only by the first getInstance(Context) call and null until then.
     */
    public Context context;
    /**
     * Printer link used for every connection check and write; null until getInstance(Context)
     * runs.
     */
    public BTPrinterManager btManager;
    // 是否取消 打印
    public boolean cancelPrinter = false;
    // cancelPrintWrite 的切面连接点
    public volatile AopJoinPoint cancelPrintCall;

    /**
     * 获取单实例对象
     * @return PrintESCManager
     */
    public static PrintESCManager getInstance(Context context) {
        // Setup runs only while context is still null, so later calls ignore their argument and
        // keep the first context.
        if (PrintESCManager.InstanceHolder.getInstance().context == null) {
            // Stores the application context rather than the caller's own context.
            InstanceHolder.getInstance().context =  context.getApplicationContext();
            PrintESCManager.InstanceHolder.getInstance().btManager = BTPrinterManager.getInstance();
        }

        return PrintESCManager.InstanceHolder.getInstance();
    }

    /**
     * 用于在静态上下文中调用成员函数 doPrint
     */
    public static void runPrint(PrintESCManager manager, TSPLPrintData data, TaskListener listener) {
        manager.doPrint(data, listener);
    }

    /**
     * 开始异步打印 callBack 返回
     *  @param data       内容
     *  @param listener   对应 callBack 返回
     */
    public void printfESCAsync(final TSPLPrintData data, final TaskListener listener) {
        // Clears any earlier cancel first, which also unblocks the ChunkedDataSender queue; this
        // happens even when data is null.
        setCancelPrinter(false);
        // Null data returns without any listener callback.
        if (data == null) {
            return;
        }

        boolean connect = btManager.isConnect();
        Logger.d("printfESCAsync connect: " + connect);
        // When the printer is disconnected, this fails at once on the calling thread and nothing
        // is queued.
        if (!connect) {
            // 蓝牙没有链接
            listener.onFail(0,0,BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH);
            return;
        }

        //开启线程写数据
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; doPrint rechecks the connection because the link may have
                // dropped since the check above.
                runPrint(PrintESCManager.this, data, listener);
            }
        });
    }

    /**
     * 发送数据到设备
     * @param notifyType 发送数据类型 标识
     * @param listener      打印回调
     * @param data         数据
     */
    public void sendDataToClassic(String notifyType, TaskListener listener, byte[] data) {

        // Adapts the byte-level send callback to the TaskListener; each relay checks for a null
        // listener first.
        sendEntityBytes(notifyType, data, new SendBytesProgressCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess:");
                if (null != listener) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    listener.onSuccess();
                }
            }

            @Override
            public void onWriteFailed(int code) {
                Logger.w("onWriteFailed:" + code);
                if (null != listener) {
                    listener.onFail(0,0,code);
                }
            }

            @Override
            public void onWriteProgress(int currentProgress, int totalProgress) {
                // currentProgress 已写入字节数  totalProgress 总字节数
                float divide = FloatMath.divide(Integer.valueOf(currentProgress).floatValue(), Integer.valueOf(totalProgress).floatValue(), 2);
                // Progress goes to the listener as a fraction, not a percent: 512 of 2048 bytes
                // written gives 0.25.
                Logger.d("onWriteProgress:" + divide +
                        "    successByte:" + currentProgress + "\tcountByte:" + totalProgress);
                if (null != listener) {
                    listener.onProgress(0,0, divide);
                }

            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                // Responses are only logged and are not forwarded to the listener.
                Logger.d("onWriteResponse:%s   onWriteResponseHex:%s  isOnPrintResponseListener:%b", Arrays.toString(bytes)
                        , HexUtils.str2HexStr(bytes), listener instanceof ResponseWriteListener);
            }
        });
    }

    /**
     * 设置是否是取消打印
     * @param cancel 是否取消打印
     */
    public void setCancelPrinter(boolean cancel) {
        // doPrint reads this flag to abandon a job that has not started sending yet.
        cancelPrinter = cancel;

        // 阻塞发送队列
        ChunkedDataSender.getInstance().blockData(cancel);


        // Passing false only clears the flag and unblocks the queue; no command is sent.
        if (cancel) {
            synchronized (BTPrinterManager.class) {
                // When the link is down, the flag and the queue block stay set but no cancel
                // command is written.
                if (!btManager.isConnect()) {
                    Logger.w("来自于蓝牙手动关机的取消打印指令 不处理");
                    return;
                }
            }
            cancelPrintWrite(); //蓝牙取消打印
        }
    }

    /**
     * 开始打印 callBack 返回
     *  @param data       内容
     *  @param listener   对应 callBack 返回
     */
    public final void doPrint(TSPLPrintData data, TaskListener listener) {
        Logger.d(data.toString());
        // The class lock covers the connection check, the command building and the send call, so
        // this runs serially with the cancel handling in setCancelPrinter and sendCancelCommands.
        synchronized (BTPrinterManager.class) {
            if (!btManager.isConnect()) {
                if (null != listener) {
                    // 蓝牙没有链接
                    listener.onFail(0,0,BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH);
                }
                return;
            }
            // A cancel requested before this job began is consumed here: the flag resets, the
            // queue unblocks, nothing is sent and onStart is never called.
            if (cancelPrinter) {
                setCancelPrinter(false); //取消打印(取消完毕之后 将取消设为false)
                if (null != listener) {
                    Logger.d("边发边打 在一开始时取消打印");
                    // 手动主动取消打印
                    listener.onFail(0,0,BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                }
                return;
            }
            // Commands are added in this order: density, then the thresholded bitmap, then a
            // trailer.
            EscCommand esc = new EscCommand();
            boolean lastOne = data.isLastOne();
            int density = data.getDensity();
            esc.addDensity(density);
            esc.initBitmap(context,
                    data.getPrintX(),
                    data.getPrintY(),
                    data.getBitmap(),
                    data.getThreshold(),
                    data.getQuickLZCompressMode(),
                    data.getBitmapModel());
            // Only the job marked last gets addAllEnd; earlier jobs end with addCRLF.
            if (lastOne) {
                esc.addAllEnd();
            } else {
                esc.addCRLF();
            }

            // covert2 turns the collected command list into the single byte array written to the
            // printer.
            byte[] covert2 = esc.covert2(esc.getCommand());

            Logger.d("data.getDensity():%d   发送到打印机的数据包大小 data:%d   最终 bitmap size:%d  是否是最后一份的最后一个isLastIndexAndCopies:%b",
                    data.getDensity(), covert2.length, esc.getBitmapDataSize(), lastOne);
            //写入数据之前调用onStart
            if (null != listener) {
                listener.onStart();
            }
            // Paper type 4 is only logged and changes nothing in the data sent.
            if (data.getPaperType() == 4) {
                Logger.d("单张纸打印");
            }

            sendDataToClassic("ESC_PRINT", listener, covert2);
        }
    }

    /**
     * 发送数据字节
     *
     * @param notifyType 发送数据类型 标识
     * @param message  数据
     * @param listener 发送回调
     */
    public final void sendEntityBytes(String notifyType, byte[] message,
                                    SendBytesProgressCallBack listener) {
        Logger.d("sendEntityBytes  notifyType:%s    write:%d", notifyType, message.length);
        // TimeUnit.MINUTES.toMillis(5) passes 300000 milliseconds as the time argument of the
        // controlled write.
        btManager.writeEntityWithControl(notifyType, message,
                false, TimeUnit.MINUTES.toMillis(5), false, listener);
    }

    public final void sendCancelCommands(SendBytesProgressCallBack printfResultCallBack) {
        // When disconnected, this returns without calling the callback at all.
        synchronized (BTPrinterManager.class) {
            if (!btManager.isConnect()) {
                return;
            }
            // The cancel payload comes from LabelCommand.addESC, not from EscCommand as the print
            // data does.
            LabelCommand labelCommand = new LabelCommand();
            labelCommand.addESC();
            byte[] covert2 = labelCommand.covert2(labelCommand.getCommand());
            Logger.d("发送取消指令集:%s", HexUtils.str2HexStr(covert2));
            writeCancelEntity(covert2, printfResultCallBack);
        }

    }


    /**
     * 取消打印 指令
     *  @param message
     *            写入的数据
     * @param listener    SendBytesProgressCallBack
     */
    public final void writeCancelEntity(final byte[] message,
                             final SendBytesProgressCallBack listener) {

        // Unlike sendEntityBytes, this uses writeEntity and passes 0 and true as its last numeric
        // and flag arguments.
        btManager.writeEntity("PRINT_CANCEL_PRINTING",
                message, false, 0, true, listener);
    }

    // cancelPrintWrite 的实际逻辑，由切面延迟调用
    @AopAnnotation(keepName = "cancelPrintWrite$$eae79b03266f12f47ac63c2258d2c9bc$$AndroidAOP")
    public final void cancelPrintWrite$$eae79b03266f12f47ac63c2258d2c9bc$$AndroidAOP() {

        Logger.d("发送取消指令~~~~~~~~~~~~~~~~~~~");
        sendCancelCommands(new SendBytesProgressCallBack() {

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("发送取消指令集onWriteResponse:%s",HexUtils.str2HexStr(bytes));
            }

            @Override
            public void onWriteSuccess() {
                Logger.d("发送取消指令集onWriteSuccess");
            }

            // Failures and progress of the cancel write are ignored; only the response and success
            // are logged.
            @Override
            public void onWriteFailed(int errorCode) {

            }

            @Override
            public void onWriteProgress(int writeSuccessByte, int bytesSize) {

            }
        });
        // Logged once sendCancelCommands returns, including when it returned early because the
        // link was down.
        Logger.d("边发边打 手动取消打印");
    }

    // 延迟 500 毫秒执行  避免重复调用多次
    @Delay(delay = 500, id = "cancelPrintWrite")
    @AopAnnotation(keepName = "cancelPrintWrite")
    public void cancelPrintWrite() {
        try {
            // Double-checked creation: the volatile join point is built once per instance under
            // this lock and reused on every later call.
            if (cancelPrintCall == null) {
                synchronized (this) {
                    if (cancelPrintCall == null) {
                        // The join point names cancelPrintWrite as the entry and the
                        // AndroidAOP-suffixed method as the body, with this instance as target and
                        // no parameters.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_base_lib_print_manager_PrintESCManager$Invokea077b606a954a6d44694cbbad4dc9ba2",
                                PrintESCManager.class, "cancelPrintWrite",
                                "cancelPrintWrite$$eae79b03266f12f47ac63c2258d2c9bc$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new PrintCancelInvoker(), false);
                        cancelPrintCall = joinPoint;
                    }
                }
            }
            // Executes with no arguments; any Throwable it raises is rethrown unchanged.
            cancelPrintCall.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions escape without a throws clause; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder loads, with context and btManager still null.
         */
        public static PrintESCManager instance = new PrintESCManager();

        public static PrintESCManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
