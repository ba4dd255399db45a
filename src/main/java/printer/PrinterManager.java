/*
 * Sends status, consumable, battery, configuration and maintenance commands to a connected
 * Bluetooth label printer and records the replies in one shared PrinterInfo or in the
 * BTPrinterManager singleton. A single instance from getInstance holds the application context and
 * the BTPrinterManager connection. That connection carries most exchanges through sendBytesToRead,
 * whose arguments are a tag, the command bytes, a timeout in milliseconds, a retry count and
 * whether to wait for a reply. Some device types route instead through
 * printer.bluetooth.manager.PrinterManager, EscPrintManager or sendYinXiangTask. Each reply
 * handler checks the bytes, updates the shared state, then reports through a PrintCallback, a
 * BytesCallback or an EventBus event.
 */
package printer;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Pair;

import app.battery.notify.BatteryNotifier;
import app.bluetooth.impl.BTPrinterManager;
import callback.TaskStatusCallback;
import com.talranex.data.constant.YXPrinterConstant;
import com.talranex.data.ConsumablesPaperBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.YXLowBatteryEvent;
import com.talranex.data.paper.PaperColor;
import com.talranex.data.paper.PaperShape;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ArrayUtils;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ToastUtil;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import printer.command.BasicCommand;
import printer.command.InkQueryCommand;
import printer.command.PrinterCommand;
import app.callback.PrinterDevice;
import log.Logger;
import printer.bluetooth.manager.EscPrintManager;
import app.print.PrintResult;
import printer.sdk.PrintCommand;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 打印机指令收发与状态查询封装
 */
public class PrinterManager {
    /**
     * Shared result store: the reply handlers below write paper, RFID, status and configuration
     * fields here, and readers get it through getPrinterInfo or printerInfoOf. Several failure
     * paths call clear() on it so that values from an earlier paper are not taken for the current
     * one after a failed read.
     */
    public final PrinterInfo printerInfo = new PrinterInfo();
    /**
     * Set only on the first getInstance call, to the application context; getDevices reads it, so
     * it is null until getInstance has run at least once.
     */
    public Context context;
    /**
     * The BTPrinterManager singleton, bound in the same first getInstance call; its isConnect
     * gates most queries here and its sendBytesToRead carries their bytes.
     */
    public BTPrinterManager connection;

    /**
     * 获取打印机实例
     *
     * @param context - 上下文
     * @return 打印机实例
     */
    public static PrinterManager getInstance(Context context) {
        // Initialises lazily: only while context is still null does it store the application-wide
        // context, which outlives the caller's Activity, and bind the connection. Later calls
        // ignore their argument and return the same instance, so the context given the first time
        // is the one kept.
        if (InstanceHolder.getInstance().context == null) {
            InstanceHolder.getInstance().context = context.getApplicationContext();
            InstanceHolder.getInstance().connection = BTPrinterManager.getInstance();
        }


        return InstanceHolder.getInstance();
    }

    /** The profile of the device in use, as DeviceManager keeps it. */
    public Devices getDevices() {
        // Goes through DeviceManager with the stored context, so it must not be called before
        // getInstance has filled that field.
        return DeviceManager.getInstance(context).getDevices();
    }

    /**
     * Static accessor the anonymous callbacks use as printerInfoOf(PrinterManager.this); it
     * returns the same object as getPrinterInfo, so writes through it change the shared state that
     * every other method reads.
     */
    public static PrinterInfo printerInfoOf(final PrinterManager manager) {
        return manager.printerInfo;
    }

    /**
     * Reads the consumable serial number off the calling thread: the work runs on the cached pool
     * while getPrinterSerialNumber starts. Success and error are reposted through
     * ThreadPoolManager's handler before reaching the StatusCallback, and completion is only
     * logged here, not forwarded to the callback's getComplete. A null callback is allowed and
     * simply receives nothing.
     */
    public void beginGetPrinterInfoAsync(final StatusCallback callback) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The lock is the BluetoothManager class object, so two runs of this method, and
                // any other code synchronising on that class, start their work one at a time.
                synchronized (BluetoothManager.class) {
                    PrinterManager.this.getPrinterSerialNumber(new PrintCallback() {

                        @Override
                        public void getSuccess() {
                            // On the unencrypted-paper path getPrinterSerialNumber reports success
                            // without reading, so the value logged here may be whatever an earlier
                            // read stored.
                            Logger.d("序列号：" + PrinterManager.printerInfoOf(PrinterManager.this).getRfid());

                            // Posting through the handler moves the callback off the pool thread
                            // onto the thread that handler serves.
                            ThreadPoolManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.getSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void getError(int errorCode) {
                            Logger.e("得到序列号时失败 错误码：" + errorCode);

                            ThreadPoolManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.getError(errorCode);
                                    }
                                }
                            });
                        }

                        @Override
                        public void getComplete() {
                            Logger.d("获得序列号完成");
                        }

                    });
                }
            }
        });
    }

    /**
     * Result contract for the query methods: each path ends in getSuccess or getError, and
     * getError carries either a BluetoothCodes error code or, for the state queries, a printer
     * status value. getComplete follows on many paths but not all, for example not after
     * getPrinterState or getPocketPowerSupportPaper, so code that needs a final signal should also
     * react to getSuccess and getError.
     */
    public interface PrintCallback {
        /**
         * 失败
         *
         * @param errorCode - 错误码
         */
        void getError(int errorCode);

        /**
         * 成功
         */
        void getSuccess();

        /**
         * Called only right after getSuccess or getError, on paths such as readRfid,
         * convertYXRFID, getPrintFrequency and printTestPage.
         */
        void getComplete();
    }

    /**
     * 读取耗材序列号(RFID)
     */
    public void getPrinterSerialNumber(PrintCallback callback) {
        // Chooses how to read the paper identity from the device profile. Encrypted paper is read
        // with readYXRfid when the profile uses the YX two-inch command set and with readRfid
        // otherwise. Unencrypted paper needs no read and is reported as success at once, leaving
        // printerInfo untouched. When disconnected it reports ErrorBluetoothDisconnected followed
        // by getComplete.
        if (connection.isConnect()) {
            // The profile is looked up through ContextUtils.getContext rather than through the
            // stored context field.
            DeviceManager deviceManager = DeviceManager.getInstance(ContextUtils.getContext());
            if (deviceManager != null && deviceManager.getDevices() != null) {
                Devices devices = deviceManager.getDevices();

                //判断产品相关
                if (devices.isPaperEncrypt()) {
                    if (devices.isYXTwoInchCommand()) {
                        readYXRfid(callback);
                    } else {
                        readRfid(callback);

                    }
                } else {
                    if (callback != null) {
                        callback.getSuccess();
                        callback.getComplete();
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                callback.getComplete();
            }
        }
    }

    /**
     * 读取RFID编码
     */
    public final void readRfid(final PrintCallback callback) {
        // Builds the BasicCommand RFID query and sends it under the RFID tag with a 1000 ms
        // timeout, 3 tries and a wait for the reply.
        BasicCommand basicCommand = new BasicCommand();
        basicCommand.rfid();
        byte[] configCommand = basicCommand.toByteData();

        connection.sendBytesToRead("RFID", configCommand, 1000, 3, true, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {

            }

            @Override
            public void onWriteFailed(int errorCode) {
                // A failed write clears printerInfo so that paper values from a previous read are
                // not kept for the current paper.
                printerInfoOf(PrinterManager.this).clear();
                if (callback != null) {
                    Logger.w("getPrinterSerialNumber onWriteFailed errorCode:" + errorCode);

                    callback.getError(errorCode);
                    callback.getComplete();
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                String data = ByteUtils.toHex(bytes);
                Logger.d("callBytes: serialNumber" + data);

                // Two checks run in order: judgeSerialNumberIsOk rejects a malformed reply first,
                // and only then are width and height checked on bytes rebuilt from the hex string.
                // Either rejection clears printerInfo and reports ErrorDataError.
                boolean b = PrinterInfo.judgeSerialNumberIsOk(bytes);
                if (!b) {
                    printerInfoOf(PrinterManager.this).clear();
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                    return;
                }

                boolean judge = PrinterInfo.judgeSerialNumberWidthHeightIsOk(HexUtils.hexString2Bytes(data));
                if (judge) {
                    // Only a reply that passes both checks marks the RFID as the normal layout and
                    // overwrites the paper fields below.
                    printerInfoOf(PrinterManager.this).setRfidType(PrinterInfo.PaperRFIDType.RFID_NORMAL);

                    // Byte 0 of the reply is kept as the paper state, while width, length and type
                    // come from ConsumablesPaperBean.parse of the whole reply.
                    byte printerStatus = bytes[0];

                    ConsumablesPaperBean consumablesPaperBean =
                            ConsumablesPaperBean.parse(ByteUtils.fromHex(ByteUtils.toHex(bytes)));

                    int width = consumablesPaperBean.getPaperWidth();
                    int paperLong = consumablesPaperBean.getPaperLength();

                    int paperType = consumablesPaperBean.getPaperType();
                    boolean rfidSuccess = PrinterInfo.isRFIDSuccess(bytes);

                    Logger.d("耗材标识printerStatus:" + HexUtils.byte2Int(printerStatus) +
                            "\twidth:" + width + "\tpaperLong:" + paperLong, "rfidSuccess:" + rfidSuccess);

                    // serialNumber keeps the full reply as hex, whereas rfid keeps only what
                    // LabelPaperBean.getValidPaperRFID takes from it; getPaperCode and
                    // beginGetPrinterInfoAsync read the rfid field.
                    printerInfoOf(PrinterManager.this).setSerialNumber(data);
                    printerInfoOf(PrinterManager.this).setRfid(LabelPaperBean.getValidPaperRFID(data));
                    printerInfoOf(PrinterManager.this).setPaperState(printerStatus);
                    printerInfoOf(PrinterManager.this).setPaperWidth(width);
                    printerInfoOf(PrinterManager.this).setPaperHeight(paperLong);
                    printerInfoOf(PrinterManager.this).setPaperType(paperType);

                    Logger.d("标签纸编码RFID规范:" + consumablesPaperBean);

                    if (callback != null) {
                        callback.getSuccess();
                        callback.getComplete();
                    }
                } else {
                    printerInfoOf(PrinterManager.this).clear();
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                        callback.getComplete();
                    }
                }
            }
        });
    }

    /**
     * 2英寸读取RFID编码
     */
    public final void readYXRfid(final PrintCallback callback) {
        // Delegates to the other PrinterManager in printer.bluetooth.manager, written fully
        // qualified because it shares this class's simple name. Its readCall accepts only status 1
        // with type RFID and exactly 11 data bytes, which convertYXRFID then parses; anything else
        // clears printerInfo and reports ErrorDataError followed by getComplete.
        printer.bluetooth.manager.PrinterManager.getInstance().getRFID(new PrinterDevice() {
            @Override
            public void readCall(PrintResult result) {
                Logger.d("查询 印向半寸打印机 RFID 回调 >>> " + result);
                if (result.getStatus() == 1) {
                    byte[] data = result.getData();
                    if ("RFID".equals(result.getType()) && data.length == 11) {
                        convertYXRFID(data, callback);
                    } else {
                        printerInfoOf(PrinterManager.this).clear();
                        if (callback != null) {
                            callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                            callback.getComplete();
                        }
                    }
                } else {
                    printerInfoOf(PrinterManager.this).clear();
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                        callback.getComplete();
                    }
                }
            }
        });
    }

    /**
     * 解析YX打印机返回的RFID数据
     */
    public void convertYXRFID(byte[] bDda, PrintCallback callback) {
        // Decodes the bytes with the platform default charset, so the reply becomes an
        // 11-character string only when each byte maps to one character.
        String data = new String(bDda);

        Logger.d("印向的RFID：" + data);
        // Clearing before setting the RFID type means a rejected reply leaves printerInfo empty
        // apart from rfidType RFID_YX.
        printerInfoOf(PrinterManager.this).clear();

        printerInfoOf(PrinterManager.this).setRfidType(PrinterInfo.PaperRFIDType.RFID_YX);

        // Three conditions must hold: a non-empty string, exactly 11 characters, and
        // judgeSerialNumberWidthHeightIsOk on the raw bytes; otherwise ErrorDataError is reported
        // with getComplete.
        if (!StringUtils.isEmpty(data) && data.length() == 11 &&
                PrinterInfo.judgeSerialNumberWidthHeightIsOk(bDda)) {
            // Fixed character positions: for an 11-character string such as TR0A0B0010Y the slices
            // are format TR (0-1), width 0A (2-3), height 0B (4-5), count 0010 (6-9) and shape Y
            // (10).
            String format = data.substring(0, 2);
            String widthHex = data.substring(2, 4);
            String heightHex = data.substring(4, 6);
            String numberHex = data.substring(6, 10);
            String shape = data.substring(10);

            // Matching ignores case, so TR, tr and GB all give TRANSPARENT; any other pair gives
            // WHITE. With the example string above the colour is TRANSPARENT.
            if (format.equalsIgnoreCase("TR")) {
                printerInfoOf(PrinterManager.this).setPaperColor(PaperColor.TRANSPARENT);
            } else if (format.equalsIgnoreCase("GB")) {
                printerInfoOf(PrinterManager.this).setPaperColor(PaperColor.TRANSPARENT);
            } else {
                printerInfoOf(PrinterManager.this).setPaperColor(PaperColor.WHITE);
            }

            // Shape letter Y maps to ROUND and H to FLOURISH, ignoring case; any other character
            // falls back to RECTANGLE.
            if (shape.equalsIgnoreCase("Y")) {
                printerInfoOf(PrinterManager.this).setPaperShape(PaperShape.ROUND);
            } else if (shape.equalsIgnoreCase("H")) {
                printerInfoOf(PrinterManager.this).setPaperShape(PaperShape.FLOURISH);
            } else {
                printerInfoOf(PrinterManager.this).setPaperShape(PaperShape.RECTANGLE);
            }

            // Width, height and count are converted by ToastUtil.hexToDec from the slices named
            // widthHex, heightHex and numberHex, then narrowed to int for printerInfo.
            Long width = ToastUtil.hexToDec(widthHex);
            Long height = ToastUtil.hexToDec(heightHex);
            Long paperCount = ToastUtil.hexToDec(numberHex);

            printerInfoOf(PrinterManager.this).setPaperWidth(width.intValue());
            printerInfoOf(PrinterManager.this).setPaperHeight(height.intValue());
            printerInfoOf(PrinterManager.this).setPaperCount(paperCount.intValue());
            printerInfoOf(PrinterManager.this).setRfid(data);
            // Unlike readRfid, which takes the paper state from reply byte 0, this path sets
            // status_normal and paper type 1 for every accepted reply.
            printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PrinterErrorType.status_normal);
            printerInfoOf(PrinterManager.this).setPaperType(1);

            if (callback != null) {
                callback.getSuccess();
                callback.getComplete();
            }
        } else {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                callback.getComplete();
            }
        }
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    /**
     * Reads the RFID from the singleton obtained through getInstance, whichever instance it is
     * called on; nothing is queried here, so it reflects the last serial-number read.
     */
    public String getPaperCode(Activity activity) {
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        return printerInfo.getRfid();
    }

    /**
     * Non-forced form: if BTPrinterManager's hadGetDevicesBattery flag is already set, success is
     * reported without sending anything.
     */
    public void getBattery(PrintCallback callback, BatteryMode mode) {
        getBattery(callback, mode, false);
    }

    /**
     * 查询打印机电量,已查询过且非强制时直接回调成功
     */
    public void getBattery(PrintCallback callback, BatteryMode mode, boolean isForce) {
        // Three ways to read the battery, chosen by mode: BATTERY_MODE_AY through EscPrintManager,
        // BATTERY_MODE_YX through the printer.bluetooth.manager PrinterManager, and any other mode
        // with a PrinterCommand sent over connection. Each success stores the level and charging
        // state in BTPrinterManager. Disconnection reports ErrorBluetoothDisconnected without
        // getComplete.
        if (connection.isConnect()) {
            // The query runs when forced or when the flag is still false; otherwise the cached
            // level in BTPrinterManager stands and success is reported at once.
            if (isForce || !BTPrinterManager.getInstance().hadGetDevicesBattery) {
                Logger.d("强制刷新电量");
                if (mode == BatteryMode.BATTERY_MODE_AY) {
                    EscPrintManager.getInstance().getBattery(new TaskStatusCallback() {
                        @Override
                        public void onTaskStatus(int code, byte[] bytes) {
                            // A valid AY reply has result code 361000 and exactly two bytes: byte
                            // 0 is a status where 2 means charging, and byte 1 is the level. For
                            // example {2, 15} records level 15 with charging true, and because 15
                            // is below 20 a YXLowBatteryEvent is posted as well.
                            if (code == 361000 && bytes.length == 2) {
                                boolean isCharge = false;
                                int status = bytes[0];
                                if (status == 2) {
                                    isCharge = true;
                                }
                                byte battery = bytes[1];
                                BTPrinterManager.getInstance().setDevicesBattery(battery);
                                BTPrinterManager.getInstance().setDevicesCharge(isCharge);
                                BTPrinterManager.getInstance().hadGetDevicesBattery = true;

                                // In all three branches either the callback or a GetBatteryEvent
                                // receives the result, never both, so callers that pass null learn
                                // the level through EventBus.
                                if (callback != null) {
                                    callback.getSuccess();
                                    callback.getComplete();
                                } else {
                                    EventBus.getDefault().post(new GetBatteryEvent(true, battery, isCharge));
                                }

                                // The low-battery event is posted in addition to the callback or
                                // GetBatteryEvent, not instead of it.
                                if (battery < 20) {
                                    EventBus.getDefault().post(new YXLowBatteryEvent());
                                }
                            } else {
                                if (callback != null) {
                                    callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                                    callback.getComplete();
                                }
                            }
                        }
                    });
                } else
                    if (mode == BatteryMode.BATTERY_MODE_YX) {
                        // The YX path takes the level from data byte 1 once status is 1, records
                        // charging as false, and uses a lower threshold: a level of 4 posts
                        // YXLowBatteryEvent, while 5 does not.
                        printer.bluetooth.manager.PrinterManager.getInstance().getBattery(new PrinterDevice() {
                            @Override
                            public void readCall(PrintResult result) {
                                if (result.getStatus() == 1) {
                                    byte[] data = result.getData();
                                    byte battery = data[1];
                                    BTPrinterManager.getInstance().setDevicesBattery(battery);
                                    BTPrinterManager.getInstance().setDevicesCharge(false);
                                    BTPrinterManager.getInstance().hadGetDevicesBattery = true;

                                    if (callback != null) {
                                        callback.getSuccess();
                                        callback.getComplete();
                                    } else {
                                        EventBus.getDefault().post(new GetBatteryEvent(true, battery, false));
                                    }

                                    if (battery < 5) {
                                        EventBus.getDefault().post(new YXLowBatteryEvent());
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                                        callback.getComplete();
                                    }
                                }
                            }
                        });
                    } else {
                        // Generic path: the PrinterCommand battery query goes out under the
                        // BATTERY tag with a 500 ms timeout, 3 tries and a wait. The reply must
                        // pass PrinterConfig.judgePrinterBatteryIsOk before
                        // BatteryNotifier.parseBattery splits it into level and charging flag.
                        PrinterCommand command = new PrinterCommand();
                        command.battery();

                        byte[] data = command.covert2(command.getCommand());

                        connection.sendBytesToRead("BATTERY", data, 500, 3, true, new SendBytesToResponseCallBack() {
                            @Override
                            public void onWriteSuccess() {
                                Logger.d("onWriteSuccess  getPrinterBattery------" + Thread.currentThread().getName());
                            }

                            @Override
                            public void onWriteFailed(int errorCode) {
                                Logger.e("onWriteFailed  getPrinterBattery:" + errorCode + "------" + Thread.currentThread().getName());

                                if (callback != null) {
                                    callback.getError(errorCode);
                                }
                            }

                            @Override
                            public void onWriteResponse(byte[] bytes) {
                                Logger.d("getPrinterBattery " +
                                        "------" + Thread.currentThread().getName() + "onWriteResponse  :" + Arrays.toString(bytes) + "\nConfigCommand:" + command.getCmdType() +
                                        "\n" + "getPrinterBattery:" + HexUtils.str2HexStr(data) + "\t 10进制:" + Arrays.toString(bytes));

                                boolean b = PrinterConfig.judgePrinterBatteryIsOk(bytes);
                                if (b) {
                                    Pair<Integer, Boolean> batteryPair = BatteryNotifier.parseBattery(bytes);

                                    BTPrinterManager.getInstance().setDevicesBattery(batteryPair.first);
                                    BTPrinterManager.getInstance().setDevicesCharge(batteryPair.second);

                                    Logger.d("打印机电池响应配置cmdTypeBattery" + Arrays.toString(bytes) + "\n" + "cmdTypeBattery:" + HexUtils.str2HexStr(bytes));

                                    if (callback != null) {
                                        callback.getSuccess();
                                        callback.getComplete();
                                    } else {
                                        EventBus.getDefault().post(new GetBatteryEvent(true, batteryPair.first, batteryPair.second));
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                                        callback.getComplete();
                                    }
                                }
                            }
                        });
                    }
            } else {
                // Cached case: nothing is sent and no GetBatteryEvent is posted, so a null
                // callback gets no notification at all.
                if (callback != null) {
                    callback.getSuccess();
                    callback.getComplete();
                }
            }
        } else {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
        }
    }

    /**
     * 获取打印机相关信息 (主动查询info)
     *
     * @param command -
     */
    public void getPrinterConfig(final PrintCallback callback, final PrinterCommand command) {
        // Builds the command bytes by type: INIT, SELF_TEST, TIMER and BEEP each have their own
        // converter, and every other type is encoded with covert2 over getCommand.
        // CMD_TYPE_CONFIG's reply must pass judgePrinterConfigIsOk and is parsed into
        // printerInfo's PrinterConfig before success. Every other type reports success as soon as
        // the write succeeds.
        Logger.d("getPrinterConfig:" + command.getCmdType());
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }

        // The else block is reached only for the four types it handles, so one branch below always
        // replaces this empty array.
        byte[] configCommand = new byte[0];
        if (command.getCmdType() != PrinterCommand.CMD_TYPE_INIT && command.getCmdType() != PrinterCommand.CMD_TYPE_SELF_TEST
                && command.getCmdType() != PrinterCommand.CMD_TYPE_TIMER && command.getCmdType() != PrinterCommand.CMD_TYPE_BEEP) {
            byte[] data = command.covert2(command.getCommand());
            Logger.d(HexUtils.str2HexStr(data));
            configCommand = data;
        } else {
            if (command.getCmdType() == PrinterCommand.CMD_TYPE_INIT) {
                configCommand = command.convertPrinter();
            } else if (command.getCmdType() == PrinterCommand.CMD_TYPE_SELF_TEST) {
                configCommand = command.convertPrintfTestPage();
            } else if (command.getCmdType() == PrinterCommand.CMD_TYPE_TIMER) {
                Logger.d("configCommand:" + command.getData());
                configCommand = command.convertTimer();
            } else if (command.getCmdType() == PrinterCommand.CMD_TYPE_BEEP) {
                Logger.d("configCommand:" + command.getData());
                configCommand = command.convertBeep();
            }
            Logger.d("configCommand:" + Arrays.toString(configCommand));
        }
        // A final copy is needed because configCommand is reassigned above, and the anonymous
        // callback may only capture effectively final locals.
        final byte[] finalConfigCommand = configCommand;

        // 仅指令类型10需要等待应答数据
        connection.sendBytesToRead("CONFIG", configCommand, 500, 3, command.getCmdType() == PrinterCommand.CMD_TYPE_CONFIG, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess:" + "------" + Thread.currentThread().getName() + HexUtils.str2HexStr(finalConfigCommand));

                // Non-config types report success here because no reply is awaited for them; the
                // CONFIG type reports from onWriteResponse instead.
                if (command.getCmdType() != PrinterCommand.CMD_TYPE_CONFIG) {
                    if (callback != null) {
                        callback.getSuccess();
                        callback.getComplete();
                    }
                }
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.w("onWriteFailed:" + errorCode + "------" + Thread.currentThread().getName() + "\t\t" + HexUtils.str2HexStr(finalConfigCommand));

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("callBytes: PrinterConfig" + "\n"
                        + "onWriteResponse:" + Arrays.toString(bytes) + "\n"
                        + "发送:" + HexUtils.str2HexStr(finalConfigCommand) + "接收:" + HexUtils.str2HexStr(bytes));

                // isPrinterList turns true only after a config reply parses, so a reply for any
                // other type triggers no callback here, and an invalid config reply yields
                // ErrorDataError.
                boolean isPrinterList = false;
                if (command.getCmdType() == PrinterCommand.CMD_TYPE_CONFIG) {
                    boolean b = PrinterConfig.judgePrinterConfigIsOk(bytes);

                    if (b) {
                        isPrinterList = true;
                        PrinterConfig printerConfig = PrinterConfig.parse(bytes);
                        printerInfoOf(PrinterManager.this).setPrinterConfig(printerConfig);
                    } else {
                        Logger.d("获取配置返回数据格式错误 callBytes: PrinterConfig\t" + Arrays.toString(bytes) + "length:" + bytes.length + "ConfigCommand:" + command.getCmdType());
                        if (callback != null) {
                            callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                        }
                    }
                }

                if (isPrinterList) {
                    if (callback != null) {
                        callback.getSuccess();
                        callback.getComplete();
                    }
                }
            }
        });
    }

    /**
     * 获取当前打印机已打印张数
     *
     * @param callback - 回调
     */
    public void getPrintFrequency(final PrintCallback callback) {
        // Sends the printed-count query under the GET_PRINTED_COUNT tag with a 500 ms timeout, 3
        // tries and a wait; unlike most queries here it does not check isConnect before sending.
        PrinterCommand command = new PrinterCommand();

        command.getPrintFrequency();

        Logger.d("发送获取当前打印机已打印张数 指令:" + command.getCmdType());
        byte[] data = command.covert2(command.getCommand());

        connection.sendBytesToRead("GET_PRINTED_COUNT", data, 500, 3, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("获取当前打印机已打印张数 onWriteSuccess    ------  " + Thread.currentThread().getName());
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.e("获取当前打印机已打印张数onWriteFailed  :" + errorCode + "------" + Thread.currentThread().getName());

                if (callback != null) {
                    callback.getError(errorCode);
                    callback.getComplete();
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("获取当前打印机已打印张数  onWriteResponse  :" + Arrays.toString(bytes) + "\n"
                        + "ConfigCommand:" + command.getCmdType() + "\n"
                        + " data(16进制):" + HexUtils.str2HexStr(data) + "\t"
                        + " 10进制:" + Arrays.toString(bytes));

                // outDecValue is a one-element array used as an out-parameter that
                // tryParsePrintedCount2Bytes fills. copyOfRange(bytes, 13, 15) is exclusive at 15,
                // so two bytes are passed. The parsed count is stored in BTPrinterManager, not in
                // printerInfo.
                int[] outDecValue = {0};
                // 已打印张数位于应答的第13、14字节
                boolean isBytesSuccess = bytes.length >= 13 && PrinterConfig.tryParsePrintedCount2Bytes(Arrays.copyOfRange(bytes,
                        13, 15), outDecValue);

                if (isBytesSuccess) {
                    int printFrequency = outDecValue[0];
                    BTPrinterManager.getInstance().setPrintFrequency(printFrequency);

                    Logger.d("获取当前打印机已打印张数 已打印次数:" + printFrequency);
                    if (callback != null) {
                        callback.getSuccess();
                        callback.getComplete();
                    }
                } else {
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                        callback.getComplete();
                    }
                }
            }
        });
    }


    /**
     * 获取位图分块大小
     *
     * @param callBytes     - 回调
     * @param printerConfig -
     */
    public void getBitmapChunkSize(final BytesCallback callBytes, PrinterCommand printerConfig) {
        // Sends the chunk-size query from convertChunkSizeCmd with an 800 ms timeout, a single try
        // and a wait. The raw reply goes to BytesCallback.getSuccess unchecked, so the caller has
        // to parse and check it.
        if (!connection.isConnect()) {
            if (callBytes != null) {
                callBytes.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        final byte[] chunkCmd = printerConfig.convertChunkSizeCmd();

        connection.sendBytesToRead("D90E_CONTROL_CHUNK_SIZE",
                chunkCmd, 800, 1, true, new SendBytesToResponseCallBack() {

                    @Override
                    public void onWriteSuccess() {
                        Logger.d("onWriteSuccess sendData:" + HexUtils.str2HexStr(chunkCmd));
                    }

                    @Override
                    public void onWriteFailed(int errorCode) {
                        Logger.w("onWriteFailed:" + errorCode + "\t\t" + HexUtils.str2HexStr(chunkCmd));
                        if (callBytes != null) {
                            callBytes.getError(errorCode);
                        }
                    }

                    @Override
                    public void onWriteResponse(byte[] bytes) {
                        Logger.d("callBytes: bitmapOffsetCMD" + "\n"
                                + "onWriteResponse:" + Arrays.toString(bytes) + "\n"
                                + "发送:" + HexUtils.str2HexStr(chunkCmd) + "\n"
                                + "接收:" + HexUtils.str2HexStr(bytes));

                        if (callBytes != null) {
                            callBytes.getSuccess(bytes);
                        }
                    }

                });
    }

    /**
     * 设置纸张类型
     */
    public void setPaperType(final BytesCallback callBytes, final PrinterCommand printerConfig) {
        // Write-only: the paper-type command goes out with wait set to false, and success is
        // reported on write with an empty array rather than reply data; any reply that does arrive
        // is only logged.
        if (!connection.isConnect()) {
            if (callBytes != null) {
                callBytes.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        final byte[] chunkCmd = printerConfig.convertSetPaperTypeCmd();

        connection.sendBytesToRead("D90E_SET_PAPER_TYPE",
                chunkCmd, 800, 1, false, new SendBytesToResponseCallBack() {

                    @Override
                    public void onWriteSuccess() {
                        Logger.d("onWriteSuccess sendData:" + HexUtils.str2HexStr(chunkCmd));
                        if (callBytes != null) {
                            callBytes.getSuccess(new byte[]{});
                        }
                    }

                    @Override
                    public void onWriteFailed(int errorCode) {
                        Logger.w("onWriteFailed:" + errorCode + "\t\t" + HexUtils.str2HexStr(chunkCmd));
                        if (callBytes != null) {
                            callBytes.getError(errorCode);
                        }
                    }

                    @Override
                    public void onWriteResponse(byte[] bytes) {
                        Logger.d("callBytes: bitmapOffsetCMD" + "\n"
                                + "onWriteResponse:" + Arrays.toString(bytes) + "\n"
                                + "发送:" + HexUtils.str2HexStr(chunkCmd) + "\n"
                                + "接收:" + HexUtils.str2HexStr(bytes));
                    }

                });
    }


    /**
     * 查询打印机当前电量可打印张数
     *
     * @param callback
     */
    public void getPocketPowerSupportPaper(final PrintCallback callback) {
        // Uses InkQueryCommand to ask how many prints the remaining power allows, with a 1500 ms
        // timeout, one try and a wait. The reply must pass judgePocketPower, and success calls
        // getSuccess only.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        InkQueryCommand basicCommand = new InkQueryCommand();
        basicCommand.queryRemainingPower();

        byte[] configCommand = basicCommand.toByteData();

        connection.sendBytesToRead("POCKET_POWER", configCommand, 1500, 1, true, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("getPocketPowerSupportPaper onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d("getPocketPowerSupportPaper errorCode:" + errorCode,
                        "getPrinterCmdCallBack != null:" + (callback != null));

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("getPocketPowerSupportPaper callBytes: " + HexUtils.str2HexStr(bytes) + "\tDEC:" +
                        Arrays.toString(bytes) + "\tbytes.length:" + bytes.length);

                boolean judgePocketPower = PrinterInfo.judgePocketPower(bytes);
                if (judgePocketPower) {
                    // 默认取倒数第三个字节,找到空格(0x20)时改取其所在位置的字节
                    byte startFlag = bytes[bytes.length - 3];
                    // The space search overrides the default only when its result is above 0, so a
                    // result of 0 or below keeps the third-from-last byte; for a 12-byte reply
                    // with no match that is the byte at index 9.
                    int seqOfSpace = ArrayUtils.indexOfValueBySeqOptim(bytes, (byte) 0x20);

                    if (seqOfSpace > 0) {
                        startFlag = bytes[seqOfSpace];
                    }

                    int decValueBytes = ByteUtils.byte2Int(startFlag);
                    Logger.d("查询打印机当前电量可打印张数:" + decValueBytes);

                    // The raw byte is stored, while the log shows it converted by
                    // ByteUtils.byte2Int.
                    printerInfoOf(PrinterManager.this).setPowerSupportPaper(startFlag);

                    if (callback != null) {
                        callback.getSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }


    /**
     * 查询打印机状态
     *
     * @param callback
     */
    public void getPrinterState(final PrintCallback callback) {
        // Default timing for the single-byte state query: 500 ms per try and 20 tries.
        getPrinterState(callback, 500, 20);
    }

    /**
     * 查询打印机状态
     *
     * @param callback
     */
    public void getPrinterState(final PrintCallback callback, int i, int time) {
        // Parameter i is the timeout and time the try count given to sendBytesToRead. A valid
        // reply is exactly one status byte. Normal and low-battery statuses count as paper present
        // and call getSuccess. Any other status marks the paper missing and reports that status,
        // converted by HexUtils.byte2Int, as the error code.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        BasicCommand basicCommand = new BasicCommand();
        basicCommand.state();
        byte[] configCommand = basicCommand.toByteData();

        connection.sendBytesToRead("STATUS", configCommand, i, time, true, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d("getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (callback != null));

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("getPrinterState callBytes: " + HexUtils.str2HexStr(bytes) + "\tDEC:" +
                        Arrays.toString(bytes) + "\tbytes.length:" + bytes.length);

                // A reply of any other length is a data error and leaves printerInfo unchanged.
                if (bytes.length == 1) {
                    byte printerStatus = bytes[0];

                    // The status is stored before the checks, so callers see it through
                    // printerInfo on both the success and the error path.
                    printerInfoOf(PrinterManager.this).setPrintStatus(printerStatus);
                    if (printerStatus == PrinterInfo.PrinterErrorType.status_normal || printerStatus == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (callback != null) {
                            callback.getSuccess();
                        }
                    } else {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (callback != null) {
                            callback.getError(HexUtils.byte2Int(printerStatus));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }


    /**
     * PL70e打印机状态查询
     *
     * @param callback
     */
    public void getPrinterStatePL70e(final PrintCallback callback, int timeout, int retryTimes) {
        // Text-based state query: sends the ASCII command READSTA followed by a space and CRLF.
        // Once judgePL70EOk accepts the reply, it maps the reply onto the same PrinterErrorType
        // statuses the other state queries use.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        byte[] bytes = "READSTA \r\n".getBytes();
        connection.sendBytesToRead("PL70E_STATUS", bytes, timeout, retryTimes, true, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d("getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (callback != null));

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("getPrinterState callBytes: " + HexUtils.str2HexStr(bytes) + "\tDEC:" +
                        Arrays.toString(bytes) + "\tbytes.length:" + bytes.length);


                boolean b = PrinterInfo.judgePL70EOk(bytes);
                if (b) {
                    // Matching is byte-exact against the StatusStrings replies, trailing comma and
                    // CRLF included; for example READSTA NOPAPER, followed by CRLF sets
                    // status_out_of_paper. A reply matching none of them falls back to its first
                    // byte as the status.
                    if (Arrays.equals(bytes, StatusStrings.Normal_Status.getBytes())) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_normal);
                    } else if (Arrays.equals(bytes, StatusStrings.Open_Status.getBytes())) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_open);
                    } else if (Arrays.equals(bytes, StatusStrings.No_Paper_Status.getBytes())) { //断纸
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_out_of_paper);
                    } else if (Arrays.equals(bytes, StatusStrings.Status_OverHeat.getBytes())) { //过热
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_overheated);
                    } else {
                        byte printerStatus = bytes[0];
                        printerInfoOf(PrinterManager.this).setPrintStatus(ByteUtils.byte2Int(printerStatus));
                    }

                    // The decision reads back the status just stored, so the recognised replies
                    // and the fallback byte share one rule: only normal and low battery count as
                    // paper present.
                    if (printerInfoOf(PrinterManager.this).getPrintStatus() == PrinterInfo.PrinterErrorType.status_normal ||
                            printerInfoOf(PrinterManager.this).getPrintStatus() == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (callback != null) {
                            callback.getSuccess();
                        }
                    } else {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (callback != null) {
                            callback.getError(printerInfoOf(PrinterManager.this).getPrintStatus());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
                    }
                }
            }
        });
    }

    /**
     * Pocket打印机状态查询
     *
     * @param callback
     */
    public void getPrinterStatePocket(final PrintCallback callback, int timeout, int retryTimes) {
        // Same BasicCommand state query as getPrinterState, but this printer answers with four
        // bytes. bytesToIntHighAhead combines them into an int from offset 0, and that int is
        // stored as the print status.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        BasicCommand basicCommand = new BasicCommand();
        basicCommand.state();
        byte[] configCommand = basicCommand.toByteData();

        connection.sendBytesToRead("POCKET_STATUS", configCommand, timeout, retryTimes, true, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("getPrinterState onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d("getPrinterState errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (callback != null));

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("getPrinterState callBytes: " + HexUtils.str2HexStr(bytes) + "\tDEC:" +
                        Arrays.toString(bytes) + "\tbytes.length:" + bytes.length);

                if (bytes.length == 4) {
                    int printerStatus = ByteUtils.bytesToIntHighAhead(bytes, 0);

                    printerInfoOf(PrinterManager.this).setPrintStatus(printerStatus);
                    // Success needs the reply to equal the status_normal array byte for byte;
                    // unlike the one-byte query there is no low-battery exception here.
                    if (Arrays.equals(bytes, PrinterInfo.PrinterPocketErrorType.status_normal)) {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (callback != null) {
                            callback.getSuccess();
                        }
                    } else {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (callback != null) {
                            callback.getError(printerStatus);
                        }
                    }
                } else {
                    // A reply of the wrong length reports the int formed from the
                    // status_data_anomaly array, so callers receive a Pocket status code rather
                    // than ErrorDataError.
                    if (callback != null) {
                        callback.getError(ByteUtils.bytesToIntHighAhead(PrinterInfo.PrinterPocketErrorType.status_data_anomaly, 0));
                    }
                }
            }
        });
    }


    /**
     * 查询YX打印机状态
     *
     * @param callback
     */
    public void getYXPrinterState(final PrintCallback callback) {
        // Sends PrintCommand.get_status through sendYinXiangTask and maps the code that data2Str
        // extracts onto PrinterErrorType values; an unrecognised code becomes status_busy.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        connection.sendYinXiangTask((
                PrintCommand.get_status()), new PrinterDevice() {
            @Override
            public void readCall(PrintResult result) {
                Logger.d("getPrinterStateC80  >>>  readCall " + result);
                if (result.getStatus() == 1) {
                    int code = printer.bluetooth.manager.PrinterManager.getInstance().data2Str(result).getCode();
                    if (code == YXPrinterConstant.GET_DEVICES_STATUS.OK) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_normal);
                    } else if (code == YXPrinterConstant.GET_DEVICES_STATUS.IS_PRINTING) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_feed);
                    } else if (code == YXPrinterConstant.GET_DEVICES_STATUS.IS_OPEN) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_open);
                    } else if (code == YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_out_of_paper);
                    } else if (code == YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.no_power);
                    } else if (code == YXPrinterConstant.GET_DEVICES_STATUS.OVER_HEAT) {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_overheated);
                    } else {
                        printerInfoOf(PrinterManager.this).setPrintStatus(PrinterInfo.PrinterErrorType.status_busy);
                    }

                    // Besides normal and low battery, no_power also counts as paper present here,
                    // so a NO_POWER reply reaches getSuccess while the stored print status still
                    // reads no_power.
                    if (printerInfoOf(PrinterManager.this).getPrintStatus() == PrinterInfo.PrinterErrorType.status_normal ||
                            printerInfoOf(PrinterManager.this).getPrintStatus() == PrinterInfo.PrinterErrorType.no_power ||
                            printerInfoOf(PrinterManager.this).getPrintStatus() == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.NORMAL_PAPER_STATE);
                        if (callback != null) {
                            callback.getSuccess();
                        }
                    } else {
                        printerInfoOf(PrinterManager.this).setPaperState(PrinterInfo.PaperState.MISSING_PAPER_STATE);
                        if (callback != null) {
                            callback.getError(printerInfoOf(PrinterManager.this).getPrintStatus());
                        }
                    }
                } else {
                    if (callback != null) {
                        // A read status other than 1 is split into time_out for status -2 and
                        // unknown for any other value.
                        if (result.getStatus() == -2) {
                            callback.getError(PrinterInfo.PrinterErrorType.time_out);
                        } else {
                            callback.getError(PrinterInfo.PrinterErrorType.unknown);
                        }
                    }
                }
            }

            @Override
            public void sendStatus(PrintResult result) {
                Logger.d("getPrinterStateC80  >>>  sendStatus " + result);
                // A send that does not end with status 1 is reported as an unknown error from this
                // separate callback.
                if (result.getStatus() != 1) {
                    if (callback != null) {
                        callback.getError(PrinterInfo.PrinterErrorType.unknown);
                    }
                }
            }
        });
    }

    /**
     * 打印自检测试页,写入成功即回调成功
     */
    public void printTestPage(final PrintCallback callback) {
        // Self-test without waiting: the command from convertPrintfTestPage goes out under the
        // CONFIG tag with wait set to false. Success means only that the write succeeded, not that
        // a page printed.
        if (!connection.isConnect()) {
            if (callback != null) {
                callback.getError(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        PrinterCommand command = new PrinterCommand();
        command.selfTest();
        Logger.d("printTestPage:" + command.getCmdType());
        byte[] configCommand = command.convertPrintfTestPage();

        //发送测试打印指令 不等返回
        connection.sendBytesToRead("CONFIG", configCommand, 500, 3, false, new SendBytesToResponseCallBack() {

            @Override
            public void onWriteSuccess() {
                Logger.d("onWriteSuccess  printTestPage------" + Thread.currentThread().getName());
                if (callback != null) {
                    callback.getSuccess();
                    callback.getComplete();
                }
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.e("onWriteFailed  printTestPage:" + errorCode + "------" + Thread.currentThread().getName());

                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
            }
        });
    }


    //强制
    public void reGetDevicesBattery(BatteryMode batteryMode, PrintCallback callback) {
        // Clearing the cached flag first makes the non-forced getBattery send a fresh query, like
        // calling it with isForce true; the flag stays false if that query fails.
        BTPrinterManager.getInstance().hadGetDevicesBattery = false;
        getBattery(callback, batteryMode);
    }


    //功能:设备清洁处理指令  清洁打印机
    public void startCleaning(PrintCallback callback) {
        // Default timeout of 60 seconds, which is 60000 ms per try.
        long timeout = TimeUnit.SECONDS.toMillis(60);
        startCleaning(timeout, callback);
    }


    //功能:设备清洁处理指令  清洁打印机
    public void startCleaning(long timeout, PrintCallback callback) {
        // Sends the cleaning command with the given timeout per try and 3 tries, waiting for a
        // reply; the long timeout is cast to int for sendBytesToRead. Any reply counts as success
        // without being inspected, and isConnect is not checked before sending.
        PrinterCommand command = new PrinterCommand();

        command.startCleaning();

        Logger.d("getPrintFrequency:" + command.getCmdType());
        byte[] data = command.covert2(command.getCommand());

        connection.sendBytesToRead("PRINTERCLEAN START", data,
                (int) timeout, 3, true, new SendBytesToResponseCallBack() {
                    @Override
                    public void onWriteSuccess() {
                        Logger.d("onWriteSuccess  startCleaning------" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onWriteFailed(int errorCode) {
                        Logger.e("onWriteFailed  startCleaning:" + errorCode + "------" + Thread.currentThread().getName());

                        if (callback != null) {
                            callback.getError(errorCode);
                            callback.getComplete();
                        }
                    }

                    @Override
                    public void onWriteResponse(byte[] bytes) {
                        Logger.d("startCleaning " +
                                "------" + Thread.currentThread().getName() + "onWriteResponse  :" + Arrays.toString(bytes) + "\nConfigCommand:" + command.getCmdType() +
                                "\n" + "startCleaning:" + HexUtils.str2HexStr(data) + "\t 10进制:" + Arrays.toString(bytes));

                        if (callback != null) {
                            callback.getSuccess();
                            callback.getComplete();
                        }
                    }
                });
    }


    /**
     * 单例类
     */
    public static class InstanceHolder {

        /**
         * Created when the JVM first initialises InstanceHolder, which Java does once, so every
         * getInstance call shares this object; its context and connection are filled later by
         * PrinterManager.getInstance.
         */
        public static final PrinterManager INSTANCE = new PrinterManager();

        public static PrinterManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 字节数据回调
     */
    public interface BytesCallback {

        /**
         * Receives reply bytes as delivered: getBitmapChunkSize passes the raw reply, and
         * setPaperType passes an empty array on write success.
         */
        void getSuccess(byte[] bytes);

        void getError(int errorCode);
    }

    /**
     * Used by beginGetPrinterInfoAsync, which calls only getSuccess and getError on it, each
     * through ThreadPoolManager's handler.
     */
    public interface StatusCallback {
        void getSuccess();

        void getError(int errorCode);

        void getComplete();
    }

    /**
     * getPrinterStatePL70e compares reply bytes against the getBytes form of the four READSTA
     * strings, so each must match character for character, including the comma and CRLF.
     */
    public static final class StatusStrings {

        /**
         * Reply for a printer that is ready with paper; getPrinterStatePL70e maps it to
         * status_normal, the only one of the four that counts as success.
         */
        public static final String Normal_Status = "READSTA PAPER,\r\n";
        public static final String Open_Status = "READSTA LIBOPEN,\r\n";  //打印机盖开着
        public static final String No_Paper_Status = "READSTA NOPAPER,\r\n"; //打印机当前缺纸
        public static final String Status_OverHeat = "READSTA OVERHEAT,\r\n";  //打印机过热
        public static final String SN_Name = "YY01232954";

        public static final String VERSION = "Ver4.24EP";

    }

}
