/*
 * Builds TSPL label print jobs and hands their bytes to the shared SPPBluetoothManager. A job goes
 * out either as one complete command buffer or as a chain of per-copy chunks, where each chunk is
 * sent only after the printer replies to the one before. Public entry points move the work onto
 * the cached pool from ThreadExecutorManager. The worker methods and the ESC and AllEnd senders
 * all lock on SPPBluetoothManager.class, so only one of them sets up a job at a time. A volatile
 * cancel flag is shared between callers and the streaming chain; setCancelPrinter copies it into
 * the Bluetooth manager, and each interrupt path clears it after reporting. Static helpers pack
 * bitmaps into one-bit-per-pixel rows in two opposite polarities, invert such buffers, or
 * threshold a bitmap to pure black and white.
 */
package com.galnotra.android.base_lib.print.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;

import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.print.interfaceCall.MultiplePrintfResultCallBack;
import com.galnotra.android.base_lib.print.interfaceCall.OnPrintListener;
import com.galnotra.android.base_lib.print.interfaceCall.PrintfResultCallBack;
import com.galnotra.android.base_lib.print.model.TSPLPrintData;
import com.galnotra.android.base_lib.print.model.TSPLReceiptPrintData;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.print.util.ImageUtil;
import com.galnotra.android.base_lib.print.util.ParameterUtil;
import com.galnotra.android.base_lib.util.FileUtil;
import com.galnotra.android.base_lib.util.HexUtil;
import com.galnotra.android.base_lib.util.MathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Holds the Context and Bluetooth manager set by the first getInstance call; obtain it only
 * through getInstance, because the private constructor leaves both fields null.
 */
public class PrintTSPLManagerNew {

    public final String TAG = this.getClass().getSimpleName();

    private Context context;
    private SPPBluetoothManager bluetoothManager;

    public int getBitmapProcessAlgorithm() {
        return bitmapProcessAlgorithm;
    }

    public void setBitmapProcessAlgorithm(int bitmapProcessAlgorithm) {
        this.bitmapProcessAlgorithm = bitmapProcessAlgorithm;
    }

    private int bitmapProcessAlgorithm = 6;
    // 是否中途取消打印
    private volatile boolean isCancelPrinter = false;

    /**
     * Keeps the local flag and the Bluetooth manager's write-cancel flag in step; bluetoothManager
     * must already be set by getInstance, otherwise this throws NullPointerException, and
     * printfLabelsAsync calls it as its first step.
     */
    public void setCancelPrinter(boolean cancelPrinter) {
        isCancelPrinter = cancelPrinter;
        bluetoothManager.setCancelWriteEntity(cancelPrinter);
    }

    // 手动取消打印：置取消标记并发送ESC指令
    public void cancelPrintWrite() {
        // The flag is set before the ESC so a streaming chain sees it at its next round or reply;
        // the ESC is sent with empty callbacks, so its outcome is never reported, and sendESC
        // waits for the SPPBluetoothManager.class lock and skips the ESC silently when the link is
        // down.
        Logger.d("发送取消指令~~~~~~~~~~~~~~~~~~~");
        setCancelPrinter(true);
        // 发送打印ESC指令
        sendESC(new SendBytesProgressCallBack() {
            @Override
            public void onWriteProgress(int successByte, int countByte) {

            }

            @Override
            public void onWriteSuccess() {


            }

            @Override
            public void onWriteFailed(int errorCode) {

            }

            @Override
            public void onWriteResponse(byte[] data) {

            }
        });
        Logger.d("边发边打 手动取消打印");
    }


    private PrintTSPLManagerNew() {
    }

    /**
     * The JVM initialises this holder class on first access to instance, so the singleton is
     * created lazily and thread-safely without explicit locking.
     */
    public static class PrintfLabelManagerHolder {
        private final static PrintTSPLManagerNew instance = new PrintTSPLManagerNew();
    }

    /**
     * Only a call made while context is still null stores the application context and the
     * Bluetooth manager; later calls ignore their argument, and the first argument must be
     * non-null because getApplicationContext is called on it.
     */
    public static PrintTSPLManagerNew getInstance(Context context) {
        if (PrintfLabelManagerHolder.instance.context == null) {
            PrintfLabelManagerHolder.instance.context = context.getApplicationContext();
            PrintfLabelManagerHolder.instance.bluetoothManager = SPPBluetoothManager.getInstance();
        }
        return PrintfLabelManagerHolder.instance;
    }

    /**
     * TSPL指令打印
     *
     * @param printData
     */
    public void printfLabelsAsync(final TSPLPrintData printData, final OnPrintListener printListener) {
        // Clears any leftover cancel from an earlier job, so a cancel issued before this call does
        // not abort the new job; a null printData then returns without any callback.
        setCancelPrinter(false);
        if (printData == null) {
            return;
        }
        boolean isConnect = bluetoothManager.isConnect();
        if (!isConnect) {
            // printListener is called without a null check here, so callers must pass one whenever
            // the link may be down; printfLabel repeats the connection test under the lock because
            // the link can drop before the pool thread runs.
            printListener.onFail(0, 0, BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH);
            return;
        }
        Logger.d("PrintfTSPLManager", "printfLabelsAsync connect: " + isConnect);
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                printfLabel(printData, printListener);
            }
        });
    }

    /**
     * 生成标签打印指令并发送，一次性发送或边发边打
     */
    private void printfLabel(TSPLPrintData printEntity, OnPrintListener printfResultCallBack) {
        Logger.d(printEntity.toString());
        // Locks on the same class object as printfReceiptPrinter, sendAllEnd and sendESC, so
        // building and handing off one job excludes those paths, and a manual cancel's ESC waits
        // until this block ends.
        synchronized (SPPBluetoothManager.class) {
            if (!bluetoothManager.isConnect()) {
                if (printfResultCallBack != null) {
                    printfResultCallBack.onFail(0, 0, BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH);
                }
                return;
            }

            // 开始前已取消打印
            if (isCancelPrinter) {
                // Clearing the flag lets the next job start fresh; the interrupt is reported with
                // both indices zero.
                setCancelPrinter(false);

                if (printfResultCallBack != null) {
                    Logger.d("边发边打 在一开始时取消打印");
                    printfResultCallBack.onFail(0, 0, BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                }
                return;
            }

            // Without a bitmap the caller's raw dot array is used as is; with one,
            // handleLabelPrinterModel rescales it and writes it back into the same object, so
            // printEntity and printfEntity refer to one instance in both cases.
            TSPLPrintData printfEntity;
            // btimapData数组打印
            if (printEntity.getBitmap() == null) {
                Logger.w("点阵数据 打印头数据打印 打印btimapDat数组");
                printfEntity = printEntity;
            } else {
                printfEntity = handleLabelPrinterModel(printEntity);
                Logger.w("打印bitmap");
            }
            // 收集完所有数据后再一次性发送
            if (printEntity.isPrintAfterSend()) {
                // In one-shot mode SIZE, GAP, DIRECTION, optional DENSITY, CLS, the bitmap and
                // PRINT with the copy count are assembled and written in a single call, so every
                // copy comes from that one buffer.
                LabelCommand tsc = new LabelCommand();
                tsc.addSize(printfEntity.getLabelW(), printfEntity.getLabelH()); // 设置标签尺寸，按照实际尺寸设置
                tsc.addGap(printEntity.getGap()); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                // 设置打印浓度
                LabelCommand.DENSITY density = LabelCommand.DENSITY.valueOf(printfEntity.getDensity());
                if (density != LabelCommand.DENSITY.DNESITY_NONE) {
                    tsc.addDensity(density);
                }

                tsc.addCls();// 清除打印缓冲区

                if (printfEntity.getBitmap() == null) {
                    Logger.d("点阵数据测试发送BitmapData");
                    // The raw array gets a frame of label width and height times 8, with the float
                    // cast to int before multiplying, so a 40.5 × 30 label gives 320 × 240.
                    tsc.initBitmap(printEntity.getPrintX(), printEntity.getPrintY(), printfEntity.getBitmapData(), printEntity.isCompress(),
                            (int) printfEntity.getLabelW() * 8, (int) printfEntity.getLabelH() * 8);
                } else {
                    // 图片模式数据
                    tsc.initBitmap(context, printEntity.getPrintX(), printEntity.getPrintY(), printfEntity.getBitmap(), printfEntity.getThreshold(), printEntity.isCompress(),
                            printfEntity.getBitmapModel()); // 绘制图片
                }

                // 打印标签
                tsc.addPrint(printfEntity.getPrintfNumber());

                // In debug builds the bytes are also saved as hex text under the SDK root; an
                // IOException there is rethrown unchecked and ends this run before onStart or any
                // send.
                byte[] bytes = tsc.covert2(tsc.getCommand());
                if (ParameterUtil.isDebug) {
                    String txt = HexUtil.str2HexStr(bytes);
                    String fileName0 = "printfBitmap_" + System.currentTimeMillis() + ".txt";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            FileUtils.writeStringToFile(
                                    new File(ParameterUtil.getSDKRoot(context) + File.separator + fileName0),
                                    txt);
                        } else {
                            FileUtil.writeToFile(txt, ParameterUtil.getSDKRoot(context), fileName0);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (printfResultCallBack != null) {
                    printfResultCallBack.onStart();
                }
                // Success here is reported by sendDataToClassic when the bytes have been written,
                // not when the printer replies.
                sendDataToClassic(printfResultCallBack, bytes);
            } else {
                // Streaming mode sends one copy per round and waits for the printer's reply before
                // starting the next.
                onPrintLabelWhileSending(printfEntity, printfResultCallBack);
            }
        }
    }

    /**
     * Turns byte-level write callbacks into listener calls with both indices zero; progress is
     * successByte over countByte through MathUtils.divide, e.g. 512 of 2048 gives 0.25, success
     * reports 1.0 before onSuccess, and printer replies are ignored.
     */
    public void sendDataToClassic(OnPrintListener printfResultCallBack, byte[] bytes) {
        sendPrintEntityBytes(bytes, new SendBytesProgressCallBack() {

            @Override
            public void onWriteProgress(int successByte, int countByte) {
                float progress = MathUtils.divide(Integer.valueOf(successByte).floatValue(),
                        Integer.valueOf(countByte).floatValue(), 2);
                Logger.d("onWriteProgress:" + progress + "    successByte:" + successByte + "\tcountByte:" + countByte);
                if (printfResultCallBack != null) {
                    printfResultCallBack.onProgress(0, 0, progress);
                }
            }

            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess:");
                if (printfResultCallBack != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    printfResultCallBack.onProgress(0, 0, 1.0f);
                    printfResultCallBack.onSuccess();
                }
            }

            @Override
            public void onWriteFailed(int errorCode) {
                // The Bluetooth error code is passed to the listener unchanged.
                Logger.w("onWriteFailed:" + errorCode);
                if (printfResultCallBack != null) {
                    printfResultCallBack.onFail(0, 0, errorCode);
                }

            }

            @Override
            public void onWriteResponse(byte[] data) {

            }
        });
    }

    /**
     * 边发边打的状态机
     *
     * @param printEntity           打印的实体类
     * @param printfResultCallBack  打印结果回调
     */
    private void onPrintLabelWhileSending(final TSPLPrintData printEntity,
                                          final OnPrintListener printfResultCallBack) {

        TSPLPrintData printfEntity = printEntity;
        int printfNumber = printfEntity.getPrintfNumber();
        // The bitmap is loaded into this LabelCommand once, before any header; every later round
        // reuses the same object, clearing its command list and calling resetBMW instead of
        // loading the image again.
        LabelCommand tsc = new LabelCommand();

        // 绘制位图
        if (printEntity.getBitmap() == null) {
            tsc.initBitmap(printEntity.getPrintX(), printEntity.getPrintY(), printfEntity.getBitmapData(),
                    printEntity.isCompress(), (int) printfEntity.getLabelW() * 8, (int) printfEntity.getLabelH() * 8);
        } else {
            tsc.initBitmap(context, printEntity.getPrintX(), printEntity.getPrintY(), printfEntity.getBitmap(),
                    printfEntity.getThreshold(),
                    printEntity.isCompress(),
                    printfEntity.getBitmapModel());
        }
        // Round zero starts the chain; each later round starts only from the reply handler in
        // sendDataToLabelWhileSending.
        sendDataToLabelWhileSending(printfEntity, tsc, 0, printfNumber, printfResultCallBack);
    }

    /**
     * 发送边发边打的指令
     *
     * @param printEntity           打印的实体类
     * @param sendCommand           发送到打印机的指令
     * @param index                 打印张数的索引
     * @param printfNumber          打印的张数
     * @param printfResultCallBack  打印结果的回调
     */
    private void sendDataToLabelWhileSending(final TSPLPrintData printEntity, final LabelCommand sendCommand,
                                             final int index, final int printfNumber,
                                             final OnPrintListener printfResultCallBack) {
        // 点击了手动取消打印 sdk中isCancelPrinter在手动取消时置为true
        if (isCancelPrinter) {
            // A cancel seen before a round reports index - 1 as the copy index: cancelling before
            // the third copy (index 2) reports 1, and cancelling before the first reports -1.
            setCancelPrinter(false);

            if (printfResultCallBack != null) {
                Logger.d("边发边打 在第份" + (index + 1) + "份开始时取消打印");
                printfResultCallBack.onFail(0, index - 1, BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
            }
            return;
        }

        Logger.d("边发边打 现在打印第" + (index + 1) + "份");
        // When index reaches printfNumber, for example after a go-on reply to the last copy, the
        // method returns without any callback; a printfNumber of zero or less sends nothing at
        // all.
        if (index < printfNumber) {

            if (index == 0) {


                // Round zero clears the command list and writes the header: SIZE, DIRECTION,
                // optional DENSITY and CLS. It adds no GAP or PRINT command, unlike the one-shot
                // path, and then calls resetBitmap and resetBMW.
                sendCommand.clearCommand();
                sendCommand.addSize(printEntity.getLabelW(), printEntity.getLabelH()); // 设置标签尺寸，按照实际尺寸设置


                sendCommand.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                LabelCommand.DENSITY density = LabelCommand.DENSITY.valueOf(printEntity.getDensity());
                if (density != LabelCommand.DENSITY.DNESITY_NONE) {
                    sendCommand.addDensity(density);
                }
                sendCommand.addCls();// 清除打印缓冲区
                sendCommand.resetBitmap();
                sendCommand.resetBMW();

                // With one copy, round zero is also the last, so AllEnd follows the header; with
                // three copies, round 0 gets the header, round 1 gets no extra command here, and
                // round 2 gets AllEnd.
                if (index == printfNumber - 1) {
                    sendCommand.addAllEnd();
                }

                // onStart fires once per job, on round zero only.
                if (printfResultCallBack != null) {
                    printfResultCallBack.onStart();
                }


            } else if (index == printfNumber - 1) {
                sendCommand.addAllEnd();
            }

            byte[] bytes = sendCommand.covert2(sendCommand.getCommand());
            if (ParameterUtil.isDebug) {
                try {
                    // The debug dump goes to a sendCommandData folder under the app's files
                    // directory, with a file named after the current time in milliseconds; an
                    // IOException stops the chain unchecked before this round is sent.
                    String debugFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "sendCommandData";
                    File dir = new File(debugFilePath);
                    long thisTime = System.currentTimeMillis();
                    String txt = HexUtil.str2HexStr(bytes);
                    File file = new File(dir.getAbsolutePath() + File.separator + thisTime + ".txt");
                    Logger.d("边发边打的第" + (index + 1) + "份指令存储路劲是：", file.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        FileUtils.writeStringToFile(new File(file.getAbsolutePath()),
                                txt);
                    } else {
                        FileUtil.writeToFile(txt, dir.getAbsolutePath(), thisTime + ".txt");
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            // 计算单条指令的超时时长
            long maxTimesRound = calculateTimeoutDuration(printEntity);
            // The estimate is logged as minutes and seconds, e.g. 95000 ms shows as 1m35s;
            // sendAndPrintEntityBytes then raises it to at least 30 s.
            Logger.d("边发边打 计算的超时时长 ", "maxTimesRound：" + maxTimesRound, "共计：" + (maxTimesRound / 1000 / 60) + "m" + (maxTimesRound / 1000 % 60) + "s");

            // finalIndex holds the same value as index and tags progress and failures with the
            // copy being sent.
            int finalIndex = index;
            sendAndPrintEntityBytes(bytes,
                    maxTimesRound,
                    new SendBytesProgressCallBack() {
                        @Override
                        public void onWriteProgress(int successByte, int countByte) {
                            // Progress starts again from 0 for each copy; the copy index passed
                            // with it tells the rounds apart.
                            float progress = MathUtils.divide(Integer.valueOf(successByte).floatValue(),
                                    Integer.valueOf(countByte).floatValue(), 2);
                            Logger.d("边发边打的第" + (index + 1) + "条发送进度: successByte：" + successByte + " countByte：" + countByte,
                                    "progress:" + progress);
                            if (printfResultCallBack != null) {
                                printfResultCallBack.onProgress(0, finalIndex, progress);
                            }
                        }

                        @Override
                        public void onWriteSuccess() {
                            // A finished write only means the chunk reached the link; completion
                            // and the next round both wait for the printer's reply in
                            // onWriteResponse.
                            Logger.d("边发边打的第" + (index + 1) + "条 onWriteSuccess");
                            if (printfResultCallBack != null) {
                                printfResultCallBack.onProgress(0, finalIndex, 1.0f);
                            }
                        }

                        @Override
                        public void onWriteFailed(int errorCode) {
                            Logger.w("边发边打的第" + (index + 1) + "条 onWriteFailed:" + errorCode);
                            if (printfResultCallBack != null) {
                                printfResultCallBack.onFail(0, finalIndex, errorCode);
                            }
                        }

                        @Override
                        public void onWriteResponse(byte[] data) {
                            // A cancel flagged while this copy was in flight drops the reply,
                            // reports PRINT_INTERRUPT with this copy's index and sends no further
                            // round.
                            if (isCancelPrinter) {

                                setCancelPrinter(false);

                                if (printfResultCallBack != null) {
                                    Logger.d("边发边打 在第份" + (index + 1) + "份发送时取消打印");
                                    printfResultCallBack.onFail(0, finalIndex, BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                                }
                                return;
                            }

                            // Any reply other than the two two-byte codes, including packets of
                            // another length, is only logged and leaves the chain waiting until
                            // the timeout or another reply.
                            String value = HexUtil.str2HexStr(data);
                            Logger.d("边发边打的第" + (index + 1) + "条 onPrintLabelWhileSending onWriteResponse:" + Arrays.toString(data) + " hex:" + value);
                            // 0x63 0x00：打印完成
                            if (data.length == 2 && data[0] == 0x63 && data[1] == 0x00) {

                                if (printfResultCallBack != null) {

                                    printfResultCallBack.onProgress(0, finalIndex, 1.0f);

                                    Logger.d("边发边打的第" + (index + 1) + "条 onPrintLabelWhileSending Finish");
                                    // In this mode onSuccess comes only from this printer reply,
                                    // never from write completion.
                                    printfResultCallBack.onSuccess();
                                }
                            } else if (data.length == 2 && data[0] == 0x63 && data[1] == 0x20) {
                                // 0x63 0x20：进行下一份的发送
                                Logger.d("边发边打的第" + (index + 1) + "条 onPrintLabelWhileSending go on");
                                // Recurses from inside the callback with the same LabelCommand,
                                // cleared and with resetBMW applied, so later rounds send no
                                // header.
                                int nextIndex = index + 1;
                                sendCommand.clearCommand();
                                sendCommand.resetBMW();
                                sendDataToLabelWhileSending(printEntity, sendCommand, nextIndex, printfNumber, printfResultCallBack);
                            }
                        }
                    });
        }
    }

    /**
     * 全彩指令打印
     * 发送全彩标签数据的状态机
     *
     * @param printData                    全彩标签实体类
     * @param multiplePrintfResultCallBack 进度回调
     */
    public void printfReceiptPrinterAsync(final List<TSPLReceiptPrintData> printData, final MultiplePrintfResultCallBack multiplePrintfResultCallBack) {

        // A null list returns without any callback; multiplePrintfResultCallBack is used without
        // null checks, so callers must supply one.
        if (printData == null) {
            return;
        }

        boolean isConnect = bluetoothManager.isConnect();
        if (!isConnect) {
            // A dropped link is reported through printfCompleteResult with PRINT_ERROR, not
            // through printfIndexResult.
            multiplePrintfResultCallBack.printfCompleteResult(BluetoothCodes.PrintErrorCode.PRINT_ERROR);
            return;
        }

        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                printfReceiptPrinter(printData, new PrintfResultCallBack() {
                    @Override
                    public void callBack(int result) {
                        Logger.w("callBack:" + result);
                        // Result codes are checked in order: PRINTF_RESULT_SUCCESS first, then 0
                        // to 100 as a progress percentage, then anything else as an error; e.g. 25
                        // from sendDataToReceiptPrinter becomes printfProgressResult(25).
                        if (result == BluetoothCodes.PrintResult.PRINTF_RESULT_SUCCESS) {

                            multiplePrintfResultCallBack.printfIndexResult(BluetoothCodes.PrintErrorCode.PRINT_SUCCESS, 1, 0);
                        } else {
                            if (result >= 0 && result <= 100) {
                                Logger.d("callBack progress:" + result);
                                multiplePrintfResultCallBack.printfProgressResult(result);
                            } else {

                                multiplePrintfResultCallBack.printfIndexResult(BluetoothCodes.PrintErrorCode.PRINT_ERROR, 1, 0);
                                // The field is set directly rather than through setCancelPrinter,
                                // so the Bluetooth manager's flag is left as it was; the check
                                // below turns it into a PRINT_INTERRUPT completion.
                                isCancelPrinter = true;
                            }
                        }
                    }
                });
                // Runs once printfReceiptPrinter returns, so it sees only errors reported before
                // that return. It also sees a cancel flag that was already set before the call,
                // because nothing clears the flag at the start. It clears the flag before
                // reporting.
                if (isCancelPrinter) {
                    isCancelPrinter = false;

                    multiplePrintfResultCallBack.printfCompleteResult(BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                }
            }
        });
    }

    /**
     * 全彩指令打印
     * 发送全彩标签数据的状态机
     *
     * @param printData         全彩标签实体类
     * @param printfResultCallBack 进度回调
     */
    private void printfReceiptPrinter(List<TSPLReceiptPrintData> printData, final PrintfResultCallBack printfResultCallBack) {
        // The null and connection checks are repeated under the lock and reported as
        // PRINTF_RESULT_PARAMETER_ERROR and PRINTF_RESULT_BLUETOOTH.
        synchronized (SPPBluetoothManager.class) {
            if (printData == null) {
                if (printfResultCallBack != null) {
                    printfResultCallBack.callBack(BluetoothCodes.PrintResult.PRINTF_RESULT_PARAMETER_ERROR);
                }
                return;
            }
            if (!bluetoothManager.isConnect()) {
                if (printfResultCallBack != null) {
                    printfResultCallBack.callBack(BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH);
                }
                return;
            }

            // The summed bitmap sizes feed only the log line; the entries are copied into a new
            // ArrayList before sending, and an empty input passes an empty list to
            // writeImageEntity.
            long dataSize = 0L;
            List<TSPLReceiptPrintData> printEntityList = new ArrayList<>();

            for (int i = 0; i < printData.size(); i++) {
                TSPLReceiptPrintData printfEntity = printData.get(i);
                dataSize += BitmapUtil.getBitmapSize(printfEntity.getBitmap());
                printEntityList.add(printfEntity);
            }

            Logger.d("发送到打印机的Bitmap 数据包大小 data:" + FileUtils.byteCountToDisplaySize(dataSize) + "\t\t 图片张数:" + printData.size());
            sendDataToReceiptPrinter(printfResultCallBack, printEntityList);
        }
    }

    /**
     * 发送打印标签数据
     */
    private void sendDataToReceiptPrinter(final PrintfResultCallBack printfResultCallBack, List<TSPLReceiptPrintData> printEntityList) {
        bluetoothManager.writeImageEntity("PRINT", printEntityList, new SendBytesProgressCallBack() {

            @Override
            public void onWriteProgress(int successByte, int countByte) {
                // Progress is an integer percentage truncated by the cast, e.g. 300 of 1200 gives
                // 25; printfResultCallBack is called here without a null check, so it must be
                // non-null.
                int progress = (int) MathUtils.multiply(successByte / (float) countByte, 100);
                Logger.d("onWriteProgress:" + progress + "    successByte:" + successByte + "\tcountByte:" + countByte);
                printfResultCallBack.callBack(progress);
            }

            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess writeImageEntity:");
                if (printfResultCallBack != null) {
                    Logger.d("onWriteSuccess  :  printfResultCallBack != null");
                    printfResultCallBack.callBack(BluetoothCodes.PrintResult.PRINTF_RESULT_SUCCESS);
                }
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.w("onWriteFailed writeImageEntity:" + errorCode);
                if (printfResultCallBack != null) {
                    // Every write error code becomes PRINTF_RESULT_CMD_ERROR; the async wrapper
                    // treats it as an error only if that value lies outside 0 to 100.
                    printfResultCallBack.callBack(BluetoothCodes.PrintResult.PRINTF_RESULT_CMD_ERROR);
                }

            }

            @Override
            public void onWriteResponse(byte[] data) {
                // Replies are only logged; this path finishes on write success, not on a printer
                // reply.
                Logger.d("onWriteResponse:" + HexUtil.str2HexStr(data));
            }
        });
    }

    /**
     * 发送打印指令
     *
     * @param bytes        发送指令
     * @param progressCallBack 进度回调
     */
    private void sendPrintEntityBytes(byte[] bytes, SendBytesProgressCallBack progressCallBack) {
        Logger.d(TAG, "sendEntityBytes  write: " + bytes.length);
        // One-shot bytes go out with type PRINT, false for the flag and no timeout argument.
        bluetoothManager.writeEntity("PRINT", bytes, false, progressCallBack);
    }

    /**
     * 发送边发边打指令
     *
     * @param bytes        发送指令
     * @param maxTimesRound    超时时长（毫秒）
     * @param progressCallBack 进度回调
     */
    private void sendAndPrintEntityBytes(byte[] bytes, long maxTimesRound,
                                         SendBytesProgressCallBack progressCallBack) {
        // 最短30s
        long minTimesRound = TimeUnit.SECONDS.toMillis(30);
        // The per-copy timeout never falls below 30000 ms, so the 9091 ms estimate for a 100 mm
        // label at density 4 becomes 30000.
        maxTimesRound = Math.max(maxTimesRound, minTimesRound);

        Logger.d(TAG, "sendEntityBytes  write: " + bytes.length, "maxTimesRound:" + maxTimesRound);
        // Streaming chunks pass true for the flag, together with the timeout.
        bluetoothManager.writeEntity("PRINT_WHEN_SENDING", bytes, true, maxTimesRound, progressCallBack);
    }

    /**
     * 发送固件包
     *
     * @param type  发送类型
     */
    public void sendFirmwareEntityBytes(String type, byte[] bytes, boolean isEnd,
                                        SendBytesProgressCallBack progressCallBack) {
        Logger.d(TAG, "sendFirmwareEntityBytes  write: " + bytes.length + "\t\ttype:" + type);
        // The caller's type and isEnd go straight to writeEntity, with no connection check and no
        // lock here.
        bluetoothManager.writeEntity(type, bytes, isEnd, progressCallBack);
    }

    // 发送结束指令AllEnd
    private void sendAllEnd(SendBytesProgressCallBack progressCallBack) {
        // Builds a command that holds only AllEnd; when the link is down it returns silently
        // without calling progressCallBack.
        synchronized (SPPBluetoothManager.class) {
            if (!bluetoothManager.isConnect()) {
                return;
            }
            LabelCommand command = new LabelCommand();
            command.addAllEnd();
            sendAllEndBytes(command.covert2(command.getCommand()), progressCallBack);
        }
    }

    // 发送打印ESC指令
    private void sendESC(SendBytesProgressCallBack progressCallBack) {
        // Builds a command that holds only ESC; when the link is down it returns without calling
        // progressCallBack, and cancelPrintWrite relies on this method for its ESC.
        synchronized (SPPBluetoothManager.class) {
            if (!bluetoothManager.isConnect()) {
                return;
            }
            LabelCommand command = new LabelCommand();
            command.addESC();
            sendESCBytes(command.covert2(command.getCommand()), progressCallBack);
        }
    }

    /**
     * 发送打印标签结束指令ALLEND
     *
     * @param bytes
     */
    private void sendAllEndBytes(byte[] bytes,
                                 SendBytesProgressCallBack progressCallBack) {
        // AllEnd goes out as type PRINT_ALL_END with false and a 0 timeout.
        bluetoothManager.writeEntity("PRINT_ALL_END", bytes, false, 0L, progressCallBack);
    }

    /**
     * 发送打印标签结束指令ESC
     *
     * @param bytes
     */
    private void sendESCBytes(byte[] bytes,
                              SendBytesProgressCallBack progressCallBack) {
        // ESC uses the PRINT_WHEN_SENDING type of the streaming chunks, with false and a 0
        // timeout.
        bluetoothManager.writeEntity("PRINT_WHEN_SENDING", bytes, false, 0L, progressCallBack);
    }

    /**
     * 图片处理
     *
     * @param printEntity
     * @return
     */
    private TSPLPrintData handleLabelPrinterModel(TSPLPrintData printEntity) {

        float bitmapW = printEntity.getBitmapW();
        float bitmapH = printEntity.getBitmapH();
        Bitmap bitmap = printEntity.getBitmap();

        int mmDotScale = printEntity.getMMDotScale();

        Logger.d(TAG, "图片处理之前的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight());
        // The target size is the requested width and height times getMMDotScale, e.g. 50 × 30 with
        // a scale of 8 gives 400 × 240; ImageUtil.handleBitmap runs twice on that size, with 0 and
        // then 360 as its last argument.
        bitmap = ImageUtil.handleBitmap(bitmap, bitmapW * mmDotScale, bitmapH * mmDotScale, 0);
        bitmap = ImageUtil.handleBitmap(bitmap, bitmapW * mmDotScale, bitmapH * mmDotScale, 360);

        Logger.d(TAG, "图片处理之后的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight());
        // In debug builds the processed bitmap is also saved as a PNG under the SDK root.
        if (ParameterUtil.isDebug) {
            String sdkRoot = ParameterUtil.getSDKRoot(context);
            String fileName = "printfBitmap_" + System.currentTimeMillis() + ".png";
            ImageUtil.saveBitmap(bitmap, fileName, sdkRoot);
            String path = sdkRoot + fileName;
            Logger.d(TAG, "我是保存图片的保存路径：" + path);
        }
        // The result replaces the bitmap inside the caller's object, and that same instance is
        // returned.
        printEntity.setBitmap(bitmap);

        return printEntity;
    }

    //    获取位图转码模式为MBW的数据
    public static byte[] convertToBMW(Bitmap bm, int threshold) {
        int thresholdValue = threshold;
        // A threshold outside 1 to 254 falls back to 128.
        if (thresholdValue <= 0 || thresholdValue >= 255) {
            thresholdValue = 128;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        // Each row packs w / 8 bytes, so columns after the last full group of 8 are dropped; a
        // 203-pixel-wide image yields 25 bytes per row and skips 3 columns.
        int w1 = w / 8;
        byte[] bfs = new byte[w1 * h];
        int[] pixels = new int[8];
        for (int hl = 0; hl < h; hl++) {
            for (int wl = 0; wl < w1; wl++) {
                for (int r = 0; r < 8; r++) {
                    int pixel = bm.getPixel((wl * 8) + r, hl);
                    // Brightness is 0.299 R + 0.587 G + 0.114 B truncated to int, and only a pixel
                    // strictly brighter than the threshold gives bit 1, so white becomes 1 while
                    // grey 0x808080 (128) becomes 0 at threshold 128; alpha is ignored.
                    pixels[r] = (int) (0.299 * ((pixel & 16711680) >> 16) + 0.587 * ((pixel & 65280) >> 8) + 0.114 * (pixel & 255)) > thresholdValue ? 1 : 0;
                }
                // The first pixel of each group lands in the most significant bit, so 8 white
                // pixels give 0xFF and one white followed by seven black give 0x80.
                bfs[(hl * w1) + wl] = (byte) ((pixels[0] * 128) + (pixels[1] * 64) + (pixels[2] * 32) + (pixels[3] * 16) + (pixels[4] * 8) + (pixels[5] * 4) + (pixels[6] * 2) + pixels[7]);
            }
        }
        return bfs;
    }

    public static byte[] convertToBMWNew(Bitmap img, int thresh) {
        int i;
        int j = 0;
        if (thresh <= 0 || thresh >= 255) {
            thresh = 128;
        }
        int width = img.getWidth();
        int height = img.getHeight();
        // Rows round up to whole bytes, so a 10-pixel row takes 2 bytes and the last 6 bits stay
        // zero.
        int y = width % 8 == 0 ? width / 8 : (width / 8) + 1;
        byte[] buf = new byte[(height * y)];
        for (i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }
        int index = 0;
        for (i = 0; i < height; i++) {
            int bitindex = 0;
            // bitindex counts 1 to 8 within the current byte and wraps to 1 at the ninth pixel
            // while index moves on; index also advances after each row, so every row starts on a
            // fresh byte.
            while (j < width) {
                bitindex++;
                int color = img.getPixel(j, i);
                if (bitindex > 8) {
                    bitindex = 1;
                    index++;
                }
                // The polarity is the opposite of convertToBMW: opaque white (-1) is skipped, and
                // any other pixel whose integer average of R, G and B is below the threshold sets
                // its bit, e.g. RGB (100, 100, 100) averages 100 and is set at 128.
                if (color != -1) {
                    int r = (color & 0xFF0000) >> 16;
                    int g = (color & 65280) >> 8;
                    if (((r + g) + (color & 255)) / 3 < thresh) {
                        buf[index] = (byte) (buf[index] | (1 << (8 - bitindex)));
                    }
                }
                j++;
            }
            index++;
            j = 0;
        }
        return buf;
    }

    // 进行第二次的取反处理
    public static byte[] convertToPrinterBinaryImageReverse(byte[] bBmwData) {
        // Flips every bit to switch between the two polarities, e.g. 0x0F becomes 0xF0; null input
        // gives null.
        if (null == bBmwData)
            return null;
        byte[] bRetData = new byte[bBmwData.length];
        for (int i = 0; i < bBmwData.length; i++) {
            bRetData[i] = (byte) ~bBmwData[i];
        }
        return bRetData;
    }

    // 二值化为黑白图后缩放到指定尺寸
    public static Bitmap convertToBMW(Bitmap bitmap, int desireWidth, int desireHeight) {
        // Reads every pixel into a row-major array, forces each to opaque black or white, writes
        // them into a new bitmap of the same config, and then scales and centre-crops it to the
        // desired size with ThumbnailUtils.extractThumbnail.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int grey = pix[w * i + j];
                int alpha = grey & 0xFF000000;
                // 分离三原色
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                int newValue = 0x00;
                // 阈值
                int newGreyTmp = 0x48;
                // Each channel is set to 0 or 0xFF at the 0x48 (72) cutoff, with strictly greater
                // giving 0xFF; e.g. (100, 200, 50) becomes (0xFF, 0xFF, 0).
                red = red > newGreyTmp ? 0xFF : newValue;
                blue = blue > newGreyTmp ? 0xFF : newValue;
                green = green > newGreyTmp ? 0xFF : newValue;
                // The rebuilt pixel keeps its alpha, so only an opaque pixel with all three
                // channels above 72 matches 0xFFFFFFFF below; any alpha under 0xFF or any low
                // channel gives opaque black, so (100, 200, 50) ends black.
                pix[w * i + j] = alpha | (red << 16) | (green << 8) | blue;
                // 非纯白像素一律设为黑色
                if (pix[w * i + j] == 0xFFFFFFFF) {
                    pix[w * i + j] = 0xFFFFFFFF;
                } else {
                    pix[w * i + j] = 0xFF000000;
                }
            }
        }
        // 新建图片
        Bitmap tmpBtp = Bitmap.createBitmap(w, h, bitmap.getConfig());
        // 设置图片数据
        tmpBtp.setPixels(pix, 0, w, 0, 0, w, h);
        // 进行缩放
        return ThumbnailUtils.extractThumbnail(tmpBtp, desireWidth, desireHeight);
    }

    /**
     * 计算标签耗时
     */
    public long calculateTimeoutDuration(TSPLPrintData printEntity) {
        long maxTimesRound;
        // Uses the longer label side, so a 40 × 100 label counts as 100.
        float mm = Math.max(printEntity.getLabelH(), printEntity.getLabelW());

        int density = printEntity.getDensity();
        float dpi;
        // Density 4 divides by 11, density 10 by 5.7, and every other value by 4.2.
        if (density == 4) {
            dpi = 11;
        } else if (density == 10) {
            dpi = 5.7f;
        } else {
            dpi = 4.2f;
        }
        // The timeout is mm × 1000 / dpi in milliseconds, rounded: 100 mm gives 9091 at density 4,
        // 17544 at density 10 and 23810 otherwise, all raised to the 30 s minimum later, while 200
        // mm at another density gives 47619 and is kept.
        maxTimesRound = Math.round(MathUtils.divide(MathUtils.multiply(mm, 1000),
                dpi,
                4));
        return maxTimesRound;
    }
}
