/*
 * Keeps one process-wide manager that sends query and setting commands to a printer over the SPP
 * Bluetooth link and stores the parsed replies in one shared PrinterInfo. Each command method
 * first checks the connection and reports a disconnected error at once if there is none. Otherwise
 * it builds the command bytes and calls sendBytesToRead with a tag, two timing figures, a reply
 * flag and a response callback. That callback checks the reply, updates printerInfo (battery goes
 * to SPPBluetoothManager instead) and reports through GetPrinterCmdCallBack. The begin...Async
 * wrappers run one command on a cached thread pool while holding the lock on
 * BluetoothManager.class, then post the outcome to the ThreadExecutorManager handler.
 * getInstance(Context) must be called with a non-null context before any command, because it is
 * what sets context and bluetoothManager.
 */
package com.galnotra.android.base_lib.print.manager;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Pair;

import com.galnotra.android.base_lib.bean.ConsumablesPaperBean;
import com.talranex.data.event.GetBatteryEvent;
import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.BatteryTask;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.cmd.ConfigCommand;
import com.galnotra.android.base_lib.print.cmd.GainCommand;
import com.talranex.data.print.PrinterConfig;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.HexUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PrintfInfoManager {
    /**
     * Set once, by the first getInstance call, to the application context; it is only used to
     * reach ThreadExecutorManager for the thread pool and the handler.
     */
    private Context context;
    private final String TAG = "PrintfInfoManager";
    /**
     * Stays null until getInstance(Context) has run, and every command method dereferences it, so
     * commands issued on an instance not obtained through getInstance throw a
     * NullPointerException.
     */
    private SPPBluetoothManager bluetoothManager;
    /**
     * One shared object that the response callbacks overwrite field by field: serial number,
     * offset, config, print status and paper state. Readers see whatever the latest reply stored.
     */
    private final PrinterInfo printerInfo;

    /**
     * A new instance starts with a null context and a null bluetoothManager; only the holder's
     * instance is wired up, and that happens in getInstance.
     */
    public PrintfInfoManager() {
        printerInfo = new PrinterInfo();
    }

    /**
     * Returns the same live object the callbacks update, so read its values after the matching
     * getSuccess rather than right after starting a command.
     */
    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    /**
     * The holder creates the instance when the holder class is first initialised, which the JVM
     * does once, on first access from getInstance.
     */
    public static class PrintfInfoManagerHolder {
        private static final PrintfInfoManager instance = new PrintfInfoManager();
    }

    /**
     * Only the first call with a non-null context wires up the singleton; later calls ignore their
     * argument. A null context on the first call throws at getApplicationContext.
     */
    public static PrintfInfoManager getInstance(Context context) {
        if (PrintfInfoManagerHolder.instance.context == null) {
            PrintfInfoManagerHolder.instance.context = context.getApplicationContext();
            PrintfInfoManagerHolder.instance.bluetoothManager = SPPBluetoothManager.getInstance();
        }
        return PrintfInfoManagerHolder.instance;
    }

    public void beginGetPrinterInfoAsync(final GetAllPrinterInfoCallBack getAllPrinterInfoCallBack) {
        // The command runs on a pooled worker thread, so a caller on the main thread does not
        // block on the Bluetooth exchange.
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the class lock serialises this block with the other begin...Async
                // methods and with any other code that locks BluetoothManager.class. The lock is
                // held only while getPrinterSerialNumber is running.
                synchronized (BluetoothManager.class) {
                    getPrinterSerialNumber(new GetPrinterCmdCallBack() {
                        @Override
                        public void getComplete() {
                            Logger.d(TAG, "获得序列号完成");
                        }

                        @Override
                        public void getSuccess() {
                            Logger.d(TAG, "序列号：" + printerInfo.getSerialNumber());
                            // Posting to the handler runs the caller's callback on the handler's
                            // thread instead of the thread that delivered the Bluetooth reply.
                            ThreadExecutorManager.getInstance(context).getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getAllPrinterInfoCallBack != null) {
                                        getAllPrinterInfoCallBack.getSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void getError(final int errorCode) {
                            Logger.e(TAG, "得到序列号时失败 错误码：" + errorCode);
                            ThreadExecutorManager.getInstance(context).getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getAllPrinterInfoCallBack != null) {
                                        getAllPrinterInfoCallBack.getError(errorCode);
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the offset value while holding the same lock as the other async wrappers. Unlike the
     * serial-number wrapper, it posts the outcome only after gainPrinterOffsetNumber returns,
     * reading flags that the inner callback may already have set.
     */
    public void beginGetPrinterGainInfoAsync(final GetAllPrinterInfoCallBack getAllPrinterInfoCallBack) {
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothManager.class) {
                    // 用数组在回调中传递状态
                    final boolean[] isContinue = {true};
                    // Stays -1 unless the inner getError stores a real code.
                    final int[] errorCode = {-1};
                    gainPrinterOffsetNumber(new GetPrinterCmdCallBack() {
                        @Override
                        public void getComplete() {
                            Logger.d(TAG, "获得Offeset机器信息完成");
                        }

                        @Override
                        public void getSuccess() {
                            // The success flag already starts true, so a success reply leaves the
                            // outcome unchanged.
                            isContinue[0] = true;
                            Logger.d(TAG, "序列号：" + printerInfo.getOffsetNumber());
                        }

                        @Override
                        public void getError(int err) {
                            isContinue[0] = false;
                            errorCode[0] = err;
                            Logger.e(TAG, "获得Offeset机器信息失败 错误码：" + err);
                        }
                    });
                    // The posted runnable reads the flags when it runs on the handler. Because
                    // they start as success, the caller gets getError only if the inner getError
                    // has already run by then.
                    ThreadExecutorManager.getInstance(context).getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAllPrinterInfoCallBack != null) {
                                if (isContinue[0]) {
                                    getAllPrinterInfoCallBack.getSuccess();
                                } else {
                                    getAllPrinterInfoCallBack.getError(errorCode[0]);
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends the caller's bytes as a calibration write under the shared lock. It uses the same
     * flag-and-post pattern as beginPrinterGainInfoAsync, so the outcome again depends on what the
     * inner callback has set by the time the post runs.
     */
    public void beginPrinterCaliInfoAsync(final GetAllPrinterInfoCallBack getAllPrinterInfoCallBack, final byte[] data) {
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothManager.class) {
                    // 用数组在回调中传递状态
                    final boolean[] isContinue = {true};
                    final int[] errorCode = {-1};
                    caliPrinterOffsetNumber(new GetPrinterCmdCallBack() {
                        @Override
                        public void getComplete() {
                            Logger.d(TAG, "写入Offeset机器信息完成");
                        }

                        @Override
                        public void getSuccess() {
                            isContinue[0] = true;
                            Logger.d(TAG, "序列号：" + printerInfo.getSerialNumber());
                        }

                        @Override
                        public void getError(int err) {
                            isContinue[0] = false;
                            errorCode[0] = err;
                            Logger.e(TAG, "写入Offeset机器信息失败 错误码：" + err);
                        }
                    }, data);
                    // The outcome is posted after caliPrinterOffsetNumber returns, not from inside
                    // its callback.
                    ThreadExecutorManager.getInstance(context).getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAllPrinterInfoCallBack != null) {
                                if (isContinue[0]) {
                                    getAllPrinterInfoCallBack.getSuccess();
                                } else {
                                    getAllPrinterInfoCallBack.getError(errorCode[0]);
                                }
                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * Builds the gain query with GainCommand, sends it under the tag "GAIN" with 500 and 5 in the
     * slots where getPrinterState passes its timeOut and reTryDelay, and stores the whole reply as
     * a hex string in printerInfo's offset number.
     */
    public void gainPrinterOffsetNumber(final GetPrinterCmdCallBack getPrinterCmdCallBack) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        GainCommand command = new GainCommand();
        // gainData prepares the command contents; covert2 then turns getCommand's result into the
        // bytes to send, so this order is needed.
        command.gainData();
        byte[] bytes = command.covert2(command.getCommand());
        Logger.d(TAG, ByteUtils.toHex(bytes));
        bluetoothManager.sendBytesToRead("GAIN",bytes, 500, 5, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getError(errorCode);
                    getPrinterCmdCallBack.getComplete();

                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                String offsetNumber = ByteUtils.toHex(bytes);
                Logger.d(TAG, "callBytes: offsetNumber" + offsetNumber);
                printerInfo.setOffsetNumber(offsetNumber);
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getSuccess();
                    getPrinterCmdCallBack.getComplete();

                }
            }
        });
    }

    /**
     * Sends the caller's bytes unchanged under the tag "CAIL". The printer's reply decides the
     * result: success only when its first byte is 0x01.
     */
    public void caliPrinterOffsetNumber(final GetPrinterCmdCallBack getPrinterCmdCallBack, byte[] data) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                // This path reports 1003 when the printer is not connected, like the others.
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        bluetoothManager.sendBytesToRead("CAIL",data, 500, 5, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getError(errorCode);
                    getPrinterCmdCallBack.getComplete();

                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d(TAG, "callBytes: cali PrinterOffsetNumber result:" + ByteUtils.toHex(bytes));
                // The length check guards the index on an empty reply. For example, {0x01} gives
                // success, while {0x00} or {} falls to the else branch.
                if (bytes.length > 0 && bytes[0] == (byte) 0x01) {
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getSuccess();
                        getPrinterCmdCallBack.getComplete();
                    }
                } else {
                    if (getPrinterCmdCallBack != null) {
                        // A rejected calibration is reported with the fixed code -1, and no
                        // getComplete follows here.
                        getPrinterCmdCallBack.getError(-1);
                    }
                }
            }
        });
    }

    /**
     * Asks for the serial number with ESC '!' 'o' CR LF, using 1000 and 3 in the timing slots. A
     * reply that passes judgeSerialNumberIsOk is stored whole, as hex, as the serial number; any
     * other reply gives ErrorDataError.
     */
    public void getPrinterSerialNumber(final GetPrinterCmdCallBack getPrinterCmdCallBack) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        // 0x1b is the ASCII escape byte that begins the command; '\r' '\n' end it.
        byte[] bytes = {0x1b, '!', 'o', '\r', '\n'};
        Logger.d(TAG, ByteUtils.toHex(bytes));
        bluetoothManager.sendBytesToRead("RFID",bytes, 1000, 3, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
            }

            @Override
            public void onWriteFailed(int errorCode) {
                if (getPrinterCmdCallBack != null) {
                    Logger.e(TAG, "getPrinterSerialNumber onWriteFailed errorCode:" + errorCode);
                    getPrinterCmdCallBack.getError(errorCode);
                    getPrinterCmdCallBack.getComplete();

                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                String serialNumber = ByteUtils.toHex(bytes);
                Logger.d(TAG, "callBytes: serialNumber" + serialNumber);
                if (PrinterInfo.judgeSerialNumberIsOk(bytes)) {
                    // The first byte, the paper width and length from ConsumablesPaperBean, and
                    // rfidSuccess are only logged; the hex serial is the one value this callback
                    // stores.
                    byte printerStatus = bytes[0];
                    // The reply is turned into hex and back before it is handed to
                    // ConsumablesPaperBean.parse.
                    byte[] sourceBytes = ByteUtils.fromHex(ByteUtils.toHex(bytes));
                    ConsumablesPaperBean tempBean = ConsumablesPaperBean.parse(sourceBytes);
                    byte paperWidth = tempBean.getPaperWidth();
                    byte paperLength = tempBean.getPaperLength();
                    boolean rfidSuccess = PrinterInfo.isRFIDSuccess(bytes);
                    Logger.d("耗材标识" + "printerStatus:" + HexUtil.byte2Int(printerStatus) + "\twidth:" + HexUtil.byte2Int(paperWidth) + "" +
                            "\tpaperLong:" + HexUtil.byte2Int(paperLength), "rfidSuccess:" + rfidSuccess);
                    printerInfo.setSerialNumber(serialNumber);
                    Logger.d("标签纸编码RFID规范:" + tempBean);
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getSuccess();
                        getPrinterCmdCallBack.getComplete();
                    }
                } else {
                    if (getPrinterCmdCallBack != null) {
                        // Bytes that fail the serial check leave printerInfo's serial number as it
                        // was.
                        getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }

    /**
     * Uses the cached battery state when SPPBluetoothManager already reports having it; otherwise
     * queries the printer.
     */
    public void getBattery(GetPrinterCmdCallBack getPrinterCmdCallBack){
        getBattery(getPrinterCmdCallBack,false);
    }

    /**
     * The command object is built before the connection check so that its type is logged even when
     * disconnected. The battery level and charging flag are stored on SPPBluetoothManager, not in
     * printerInfo.
     */
    public void getBattery(final GetPrinterCmdCallBack getPrinterCmdCallBack, boolean forceGet){
        ConfigCommand configCommand = new ConfigCommand();
        configCommand.battery();
        Logger.d("getBattery:" + configCommand.getCmdType());
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }

        // Example: forceGet false with hadGetDevicesBattery true takes the else branch and sends
        // nothing. forceGet true, or the flag false, sends the battery query under the tag
        // "BATTERY" with 500 and 3.
        if (forceGet || !SPPBluetoothManager.getInstance().hadGetDevicesBattery) {
            Logger.d("强制刷新电量");
            byte[] data = configCommand.covert2(configCommand.getCommand());
            bluetoothManager.sendBytesToRead("BATTERY",data, 500, 3, true, new SendBytesToResponseCallBack() {
                @Override
                public void onWriteSuccess() {
                    Logger.d("onWriteSuccess  getPrinterBattery------" + Thread.currentThread().getName());

                }

                @Override
                public void onWriteFailed(int errorCode) {
                    Logger.e("onWriteFailed  getPrinterBattery:" + errorCode + "------" + Thread.currentThread().getName());
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getError(errorCode);

                    }
                }

                @Override
                public void onWriteResponse(byte[] bytes) {
                    Logger.d("getPrinterBattery ------" + Thread.currentThread().getName() + "onWriteResponse  :" + Arrays.toString(bytes));

                    String serialNumber = ByteUtils.toHex(bytes);
                    Logger.d(TAG, "getPrinterBattery callBytes:\t" + serialNumber, Arrays.toString(bytes), "length:" + bytes.length, "ConfigCommand:" + configCommand.getCmdType());
                    Logger.d(TAG, "getPrinterBattery:" + HexUtil.str2HexStr(data) + "\t 10进制:" + Arrays.toString(bytes));
                    // Only a reply accepted by judgePrinterBatteryIsOk is parsed;
                    // BatteryTask.parseBattery yields the level as first and the charging flag as
                    // second.
                    if (PrinterConfig.judgePrinterBatteryIsOk(bytes)) {
                        Pair<Integer, Boolean> batteryAndCharge = BatteryTask.parseBattery(bytes);
                        // Both values are stored before any callback or event, so a listener that
                        // reads SPPBluetoothManager in getSuccess sees the new values.
                        SPPBluetoothManager.getInstance().setDevicesBattery(batteryAndCharge.first);
                        SPPBluetoothManager.getInstance().setDevicesCharge(batteryAndCharge.second);
                        Logger.d("打印机电池响应配置cmdTypeBattery" + Arrays.toString(bytes) + "\t\tcmdTypeBattery:" + HexUtil.str2HexStr(bytes));

                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getSuccess();
                            getPrinterCmdCallBack.getComplete();
                        } else {
                            // 没有回调时，用事件总线通知界面刷新电量
                            EventBus.getDefault().post(new GetBatteryEvent(true,batteryAndCharge.first,batteryAndCharge.second));
                        }
                    } else {
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                            getPrinterCmdCallBack.getComplete();
                        }
                    }
                }
            });
        }else {
            // The cached path sends no command and posts no event, so a null callback here means
            // nobody is told.
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getSuccess();
                getPrinterCmdCallBack.getComplete();
            }
        }
    }

    /**
     * 断开重连后，重新获取电池相关配置，可用此方法
     */
    public void reGetDevicesBattery(final GetPrinterCmdCallBack getPrinterCmdCallBack){
        // Clearing the flag makes the following getBattery call (forceGet false) send a real
        // query. With a null callback, a valid reply is announced through a GetBatteryEvent
        // instead.
        SPPBluetoothManager.getInstance().hadGetDevicesBattery = false;
        getBattery(getPrinterCmdCallBack);
    }

    /**
     * Sends one ConfigCommand and picks the encoder by command type. The four types handled in the
     * else branch (init, self test, timer, beep) use their own converters; every other type goes
     * through covert2. Only the config query has its reply checked and parsed into a PrinterConfig
     * that is stored in printerInfo.
     */
    public void getPrinterConfig(final GetPrinterCmdCallBack getPrinterCmdCallBack, ConfigCommand configCommand) {
        Logger.d("getPrinterConfig:" + configCommand.getCmdType());
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        // An empty default. Each of the four types that reach the else branch assigns bytes there,
        // so it is replaced on every path.
        byte[] bytes = new byte[]{};
        // The negated OR is true for any type other than the four, which are then encoded
        // generically with covert2 on getCommand.
        if (!(configCommand.getCmdType() == ConfigCommand.cmdTypeInit || configCommand.getCmdType() == ConfigCommand.cmdTypeSelfTest || configCommand.getCmdType() == ConfigCommand.cmdTypeTimer || configCommand.getCmdType() == ConfigCommand.cmdTypeBeep)) {
            bytes = configCommand.covert2(configCommand.getCommand());
            Logger.d(TAG, ByteUtils.toHex(bytes));
        } else { // 当指令是打印机名字或者测试页时用CmdType 进行转换
            // 修改机器名称
            if (configCommand.getCmdType() == ConfigCommand.cmdTypeInit) {
                bytes = configCommand.convertPrinter();
            } else if (configCommand.getCmdType() == ConfigCommand.cmdTypeSelfTest) {
                bytes = configCommand.convertPrintfTestPage();
            } else if (configCommand.getCmdType() == ConfigCommand.cmdTypeTimer) {
                Logger.d("configCommand:" + configCommand.getData());
                bytes = configCommand.convertTimer();
            } else if (configCommand.getCmdType() == ConfigCommand.cmdTypeBeep) {
                Logger.d("configCommand:" + configCommand.getData());
                bytes = configCommand.convertBeep();
            }
            Logger.d("configCommand:" + Arrays.toString(bytes));
        }
        // Every other command in this class passes true as the fifth argument and reports from
        // onWriteResponse. Here only cmdTypeConfig passes true, and the remaining types report
        // from onWriteSuccess instead.
        bluetoothManager.sendBytesToRead("CONFIG",bytes, 500, 3, (configCommand.getCmdType() == ConfigCommand.cmdTypeConfig), new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                // 非获取配置的指令在写入成功时即回调
                Logger.d("onWriteSuccess------" + Thread.currentThread().getName());
                // For the non-query types, a successful write is the whole result: getSuccess and
                // getComplete follow with no reply read.
                if (configCommand.getCmdType() != ConfigCommand.cmdTypeConfig) {
                    if(getPrinterCmdCallBack != null){
                        getPrinterCmdCallBack.getSuccess();
                        getPrinterCmdCallBack.getComplete();
                    }
                }
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.e("onWriteFailed:" + errorCode + "------" + Thread.currentThread().getName());
                if (getPrinterCmdCallBack != null) {
                    // A failed write reports getError only, whatever the command type.
                    getPrinterCmdCallBack.getError(errorCode);

                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("------" + Thread.currentThread().getName() + "onWriteResponse:" + Arrays.toString(bytes));

                String tempSerialNumber = ByteUtils.toHex(bytes);
                Logger.d(TAG, "callBytes: PrinterConfig\t" + tempSerialNumber, Arrays.toString(bytes),
                        "length:" + bytes.length, "ConfigCommand:" + configCommand.getCmdType());
                // Starts false, so a reply to any type other than cmdTypeConfig never reaches the
                // success branch below.
                boolean configOk = false;
                // Only type 0 has its reply checked and parsed; for other types configOk stays false
                // and a reply triggers no callback.
                if (configCommand.getCmdType() == ConfigCommand.cmdTypeConfig) { // 只有获取配置时校验并解析返回数据
                    configOk = PrinterConfig.judgePrinterConfigIsOk(bytes);
                    if (configOk) {
                        PrinterConfig printerConfig = PrinterConfig.parse(bytes);
                        // The parsed config is stored before getSuccess, so a callback can read it
                        // from getPrinterInfo right away.
                        printerInfo.setPrinterConfig(printerConfig);
                    } else {
                        Logger.d(TAG, "获取配置返回数据格式错误 callBytes: PrinterConfig\t" + tempSerialNumber, Arrays.toString(bytes),
                                "length:" + bytes.length, "ConfigCommand:" + configCommand.getCmdType());
                        if (getPrinterCmdCallBack != null) {
                            // A malformed config reply leaves the previously stored PrinterConfig
                            // in place.
                            getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                        }
                    }
                }
                if (configOk) {
                    if(getPrinterCmdCallBack != null){
                        getPrinterCmdCallBack.getSuccess();
                        getPrinterCmdCallBack.getComplete();
                    }
                }
            }
        });
    }

    /**
     * Sends ESC '!' '?' CR LF with the caller's two timing values. The reply must be exactly one
     * byte, which is stored as the print status. status_normal gives NORMAL_PAPER_STATE and
     * getSuccess; any other byte gives MISSING_PAPER_STATE and getError with HexUtil.byte2Int of
     * that byte. This method calls getSuccess or getError but never getComplete.
     */
    public void getPrinterState(final GetPrinterCmdCallBack getPrinterCmdCallBack,int timeOut,int reTryDelay) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        byte[] bytes = new byte[]{0x1b, '!', '?','\r','\n'};
        bluetoothManager.sendBytesToRead("STATUS",bytes, timeOut, reTryDelay, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d(TAG, "getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d(TAG, "getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (getPrinterCmdCallBack != null));
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d(TAG, "getPrinterState callBytes: " + ByteUtils.toHex(bytes), "bytes.length:" + bytes.length);
                // Example: {status_normal} gives success. A one-byte error status gives getError
                // with that value. {} or a two-byte reply gives ErrorDataError and leaves
                // printerInfo unchanged.
                if (bytes.length == 1) {
                    printerInfo.setPrintStatus(bytes[0]);
                    if (bytes[0] == PrinterInfo.PrinterErrorType.status_normal) {
                        printerInfo.setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getSuccess();
                        }
                    } else {
                        // Every non-normal status byte, not only an out-of-paper code, is recorded
                        // as MISSING_PAPER_STATE.
                        printerInfo.setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getError(HexUtil.byte2Int(bytes[0]));
                        }

                    }
                } else {
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }
    /**
     * Uses 500 and 20 as the timeOut and reTryDelay values.
     */
    public void getPrinterState(final GetPrinterCmdCallBack getPrinterCmdCallBack) {
        getPrinterState(getPrinterCmdCallBack, 500, 20);
    }

    /**
     * Sends the three-byte ESC '!' '?' frame without CR LF, with 3 and 500 in the timing slots.
     * The reply is handled exactly as in getPrinterState: one byte, status stored, normal or
     * error.
     */
    public void getPrinterStatePL70e(final GetPrinterCmdCallBack getPrinterCmdCallBack) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        byte[] bytes = new byte[]{0x1b, '!', '?'};
        // The overload that takes timing values sends a different, text-based command, so the two
        // overloads are not interchangeable.
        bluetoothManager.sendBytesToRead("STATUS",bytes, 3, 500, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d(TAG, "getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d(TAG, "getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (getPrinterCmdCallBack != null));
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d(TAG, "getPrinterState callBytes: " + ByteUtils.toHex(bytes), "bytes.length:" + bytes.length);
                if (bytes.length == 1) {
                    printerInfo.setPrintStatus(bytes[0]);
                    if (bytes[0] == PrinterInfo.PrinterErrorType.status_normal) {
                        printerInfo.setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getSuccess();
                        }
                    } else {
                        printerInfo.setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getError(HexUtil.byte2Int(bytes[0]));
                        }

                    }
                } else {
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }

    /**
     * Sends the ASCII text "READSTA \r\n". A reply accepted by judgePL70EOk is matched against the
     * Inch4PrinterStatus strings and mapped to a PrinterErrorType. Any unmatched accepted reply
     * uses its first byte as the status.
     */
    public void getPrinterStatePL70e(final GetPrinterCmdCallBack getPrinterCmdCallBack,int timeOut,int reTryDelay) {
        if (!bluetoothManager.isConnect()) {
            if (getPrinterCmdCallBack != null) {
                getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        // getBytes uses the platform default charset; the text is plain ASCII, so it encodes to
        // the same bytes in any ASCII-compatible charset.
        byte[] bytes = "READSTA \r\n".getBytes();
        bluetoothManager.sendBytesToRead("PL70E_STATUS",bytes, timeOut, reTryDelay, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d(TAG, "getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d(TAG, "getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (getPrinterCmdCallBack != null));
                if (getPrinterCmdCallBack != null) {
                    getPrinterCmdCallBack.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d(TAG, "getPrinterState callBytes: " + ByteUtils.toHex(bytes),HexUtil.str2HexStr(bytes), "bytes.length:" + bytes.length);
                if (PrinterInfo.judgePL70EOk(bytes)) {
                    // Arrays.equals needs an exact match, including the trailing comma and CR LF.
                    // Example: "READSTA NOPAPER,\r\n" maps to status_out_of_paper, which then
                    // gives MISSING_PAPER_STATE and getError(status_out_of_paper).
                    if (Arrays.equals(bytes, Inch4PrinterStatus.Normal_Status.getBytes())) {
                        printerInfo.setPrintStatus(PrinterInfo.PrinterErrorType.status_normal);
                    } else if (Arrays.equals(bytes, Inch4PrinterStatus.Open_Status.getBytes())) {
                        printerInfo.setPrintStatus(PrinterInfo.PrinterErrorType.status_open);
                    } else if (Arrays.equals(bytes, Inch4PrinterStatus.No_Paper_Status.getBytes())) {
                        printerInfo.setPrintStatus(PrinterInfo.PrinterErrorType.status_out_of_paper);
                    } else if (Arrays.equals(bytes, Inch4PrinterStatus.Status_OverHeat.getBytes())) {
                        printerInfo.setPrintStatus(PrinterInfo.PrinterErrorType.status_overheated);
                    } else {
                        printerInfo.setPrintStatus(bytes[0]);
                    }
                    // The decision reads back the status just stored, so the matched and the
                    // unmatched cases share one path.
                    if (printerInfo.getPrintStatus() == PrinterInfo.PrinterErrorType.status_normal) {
                        printerInfo.setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            getPrinterCmdCallBack.getSuccess();
                        }
                    } else {
                        printerInfo.setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (getPrinterCmdCallBack != null) {
                            // The error code passed on is the stored status value, not a Bluetooth
                            // error code.
                            getPrinterCmdCallBack.getError(printerInfo.getPrintStatus());
                        }

                    }
                } else {
                    if (getPrinterCmdCallBack != null) {
                        getPrinterCmdCallBack.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }

    public interface GetAllPrinterInfoCallBack {
        /**
         * The begin...Async methods call only getSuccess or getError on this interface, always
         * through the handler; getComplete is not called by them.
         */
        void getSuccess();

        void getError(int errorCode);

        void getComplete();
    }

    public interface GetPrinterCmdCallBack {
        /**
         * Connection failures report getError alone. Success paths mostly add getComplete after
         * getSuccess, but the state queries and several error paths do not, so do not rely on
         * getComplete to end a wait.
         */
        void getSuccess();

        void getError(int errorCode);

        void getComplete();
    }

    public interface ChangeCMDTypeCallBack {
        void result(int isCarryOutCMD);
    }

    public interface ChangePaperTypeCallBack {
        void result(int isCarryOutCMD);
    }

    /**
     * 4Inch打印机状态码
     */
    public final static class Inch4PrinterStatus {
        /**
         * These four replies are compared byte for byte in the text-command state query, so any
         * change to them must keep the exact spacing, comma and CR LF the printer sends.
         */
        public static final String Normal_Status = "READSTA PAPER,\r\n";
        public static final String No_Paper_Status = "READSTA NOPAPER,\r\n";
        public static final String Status_OverHeat = "READSTA OVERHEAT,\r\n";
        public static final String Open_Status = "READSTA LIBOPEN,\r\n";
        public static final String VERSION = "Ver4.24EP";
        public static final String SN_Name = "YY01232954";
    }

}
