/*
 * Drives a printer link from a dedicated handler thread, with subclasses supplying the raw byte
 * read and write. connect checks the device, builds a PrinterCommands from the model key and
 * starts the handler with the value 100. Jobs queued in taskList are written one at a time by
 * sendTask. Jobs that expect an answer go into a list that requery reschedules, with their start
 * time, until read(Message) matches a reply, an error or the timeout. getData maps command names
 * to bytes, data2Str turns replies into display text, and bmp2Gray with encryCompress turns a
 * bitmap into packed print data.
 */
package app.printer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnotra.base.utils.NativeUtil;
import com.galnotra.libnative.NativeManage;

import app.callback.DataProcessor;
import printer2.CommandBase;
import printer2.PrinterCommands;
import printer2.ProcessedDataHandler;
import app.print.PrintJob;
import app.print.PrinterConstants;
import app.print.PrinterDevice;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;
import com.talranex.uitils.ByteUtils;
import sdkutils.DesCipher;
import sdkutils.LogHelper;
import sdkutils.MainHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PrinterDriver extends AbstractDeviceConnection {
    /**
     * Declared as PrintTaskManager, but getHelper casts it to PrinterHelper, so any other subtype
     * stored here makes getHelper throw ClassCastException.
     */
    public PrintTaskManager helper;
    /**
     * Used as the work thread's name; initHandler fills it from a DesCipher constant only while it
     * is still null.
     */
    public String SOCKET;
    /**
     * Started once by initHandler and quit by release; its looper backs handler, so the handler's
     * callbacks run on this thread rather than the main thread.
     */
    public HandlerThread workThread;
    public PrinterDevice deviceItem;
    /**
     * Jobs run in order: addTask appends, sendTask takes from the front, and disconnect_SDK and
     * release empty it.
     */
    public List<PrintJob> taskList = new ArrayList<>();
    /**
     * Built per device by connect and set to null by release; getData, bmp2Gray and encryCompress
     * cast it to PrinterCommands.
     */
    public CommandBase connection;
    /**
     * Null until initHandler runs and again after release; sendWhat and requery use it without a
     * null check, so they may only run between those two points.
     */
    public Handler handler = null;
    /**
     * The rest of this class passes the literals 100, 101 and 102 rather than these fields, so
     * changing a value here changes nothing in the methods shown.
     */
    public final int MSG_INIT = 100;
    public final int MSG_IDLE = 101;
    public final int MSG_SEND = 102;
    public final int MSG_READ = 103;
    public final int MSG_REQUERY = 104;

    /**
     * Milliseconds that connectBefore waits after dropping an existing link before it posts the
     * HistoryManager for the new device.
     */
    public int connectDelay = 1000;
    /**
     * Milliseconds between polls in requery, and the delay sendWhat uses for every code except
     * 101, which always waits 10 ms.
     */
    public int requeryDelay = 20;

    public void initMessage(Message msg) {
    }

    /**
     * Returns whatever bytes have arrived; callers treat null and an empty array the same, as
     * "nothing received".
     */
    public abstract byte[] read();

    /**
     * A false return makes sendTask disconnect the whole link, not just drop the job.
     */
    public abstract boolean write(PrintJob job);

    public void connect(final boolean retry) {
    }

    /**
     * connectBefore returns true when it has already dealt with the request, either by reporting a
     * failure or by scheduling a later attempt, so nothing here runs then. The helper's handler is
     * set up before deviceItem and connection change, and init comes last so the first message
     * sees the new command set.
     */
    public void connect(PrinterDevice deviceItem) {
        if (this.connectBefore(deviceItem)) {
            return;
        }

        this.getHelper().initHandler();
        this.deviceItem = deviceItem;
        this.connection = new PrinterCommands(deviceItem.modelKey);
        this.init();
    }

    public void init() {
        // 100 matches MSG_INIT; through initHandler this clears anything queued and makes it the
        // first message of the new session.
        initHandler(100);
    }

    /**
     * Returns null when there is no command set or no data. Replies that CommandBase classifies as
     * SYSTEM are always shown as hex, whatever resultCMD says, and a blank resultCMD decodes the
     * bytes as GB2312 text.
     */
    public String data2Str(String resultCMD, byte[] data) {
        if (connection == null) {
            return null;
        }

        if (data == null || data.length == 0) {
            return null;
        }

        String type = CommandBase.classifyResponse(data);
        if ("SYSTEM".equals(type)) {
            return ByteUtils.toHexString(data, "0X", " ");
        } else if (ByteUtils.isBlank(resultCMD)) {
            return ByteUtils.bytesToGb2312String(data);
        }

        switch (resultCMD) {
            case "DENSITY":
            case "LID":
                try {
                    // The mask turns the signed byte into 0..255, so a reply byte of -1 reads as
                    // 255, not -1.
                    int t = data[0] & 0xff;
                    return String.valueOf(t);
                } catch (Exception e) {
                }

                return "未知";
            case "SHUT_TIME":
                try {
                    // Two or more bytes are read big-endian from the first two: {1, 44} gives
                    // 1*256+44 = 300 and so "300 分钟"; a one-byte reply {5} gives "5 分钟".
                    int t = data[0] & 0xff;
                    if (data.length >= 2) {
                        t = t * 256 + (data[1] & 0xff);
                    }
                    return t + " 分钟";
                } catch (Exception e) {
                }

                return "未知";
            case "BT_VERSION":
                return ByteUtils.toHexString(data, "0X", " ");
            case "BT_MAC":
                return ByteUtils.toHexString(data, "", ":");
            case "RFID_UID":
                return ByteUtils.toHexString(data, "", "");
            case "BATTERVOL":
                // Only the second byte is read, as a signed Java byte, and no mask is applied to
                // it.
                return String.valueOf(data[1]) + "%";
            case "STATUS":
                // Starts at -1: a nonzero first byte with none of bits 2, 4, 8 and 16 set but bit
                // 1 set (for example 1) leaves -1. The bits are tested in the order 2, 4, 8, 16,
                // so 6 gives -2. Nonzero with bit 1 clear, or a reply longer than two bytes, gives
                // -99.
                int result = -1;
                if (data.length != 0 && data.length <= 2) {
                    if (data[0] == 0) {
                        result = 0;
                    } else if ((data[0] & 2) == 2) {
                        result = -2;
                    } else if ((data[0] & 4) == 4) {
                        result = -3;
                    } else if ((data[0] & 8) == 8) {
                        result = -4;
                    } else if ((data[0] & 16) == 16) {
                        result = -5;
                    } else if ((data[0] & 1) != 1) {
                        result = -99;
                    }
                } else {
                    result = -99;
                }

                return String.valueOf(result);
        }

        // Commands without a case of their own, such as VERSION or SN, end up decoded as GB2312
        // text.
        return ByteUtils.bytesToGb2312String(data);
    }

    public byte[] getData(PrintCommand result) {
        if (result == null) {
            return null;
        }

        return this.getData(result.type, result.value);
    }

    /**
     * Fixed commands come from constants passed through DesCipher.decryptHexToBytes.
     * Model-dependent ones go through PrinterCommands.selectText or selectBytes with a key and
     * per-variant alternatives. Parameterised ones build bytes from data. Unknown names give null,
     * and so does any exception raised here: a null connection, data of the wrong type, or a
     * failed cast.
     */
    public byte[] getData(String resultCMD, Object data) {
        if (ByteUtils.isBlank(resultCMD)) {
            return null;
        }

        try {
            switch (resultCMD) {
                case "OPEN":
                    return DesCipher.decryptHexToBytes("b421e2b7b607365bb068777bb4ea5795ec6781a56fae9df4");
                case "CLOSE":
                    return DesCipher.decryptHexToBytes("6cf42f69de3383f7b068777bb4ea5795ec6781a56fae9df4");
                case "DISENABLE_RB":
                    return DesCipher.decryptHexToBytes("e5b2d8c6bf9ee5ca");
                case "ENABLE_RB":
                    return DesCipher.decryptHexToBytes("2be28d1e0d62c54b");
                case "DISENABLE":
                    return ((PrinterCommands) connection).selectText("disenablePrint",
                            "0e70ed6a24caa05c", null, null, new String[]{"a60f38116d1711bc"});
                case "ENABLE":
                    return ((PrinterCommands) connection).selectText("enablePrint",
                            "7db3294ecb13447e", null, null, new String[]{"6fc9ebf1e4c2747a", "129ef4cc2cda1c46",
                                    "f837a02ebbba6039", "5540c43f316b174b",
                                    "22002ecfb7077b75", "f2ee7fc74caa81a3",
                                    "be47543fae9448a7", "67a82602d7514875",
                                    "2767c69227c1b447", "d8c0c58fe11f1ef5"});
                case "SET_PAPER_SIZE":
                    // data must be an int[]; anything else throws ClassCastException, which the
                    // catch below turns into null.
                    return connection.createPage((int[]) data);
                case "SET_PAPER_TYPE":
                    // The (int) cast unboxes, so data must be an Integer; a Long or a String ends
                    // in the null from the catch.
                    return connection.feedPaper((int) data);
                case "SET_PAPER_TYPE_X":
                    return connection.gapCommand((int) data);
                case "PAPER_TYPE":
                    return DesCipher.decryptHexToBytes("c10685b4943c7477");
                case "COUTINUE_FLAG":
                    return DesCipher.decryptHexToBytes("c88b5606a39883f7");
                case "RFID_ENCRY":
                    return DesCipher.decryptHexToBytes("89b7c103232c2d49db47a2ca62bef323");
                case "MILEAGE":
                    return DesCipher.decryptHexToBytes("c56a32aba6a60ff9");
                case "SHUT_TIME":
                    return DesCipher.decryptHexToBytes("69338ca46cfc4e4e");
                case "LEARN_LABEL":
                    return DesCipher.decryptHexToBytes("90a5f6bbb749921d");
                case "CALIBRATION":
                    return DesCipher.decryptHexToBytes("08892ecab650f15b");
                case "STATUS":
                    return ((PrinterCommands) connection).selectText("status",
                            "166607551984956d", "166607551984956d", "da145fcf82030dfe",
                            new String[]{"bc36456bd4da22d8", null});
                case "INFO":
                    return DesCipher.decryptHexToBytes("e1ebf240526ffb96");
                case "PAPER":
                    return ((PrinterCommands) connection).selectText("PAPER_STATUS",
                            null, null, null,
                            new String[]{"5cd57e2da48d3ba2f8893ace89580ba9", "ea9714df3cf23aaac22fa154db9691a0"});
                case "FORWARD":
                    return ((PrinterCommands) connection).selectText("forwardPaper",
                            "9dc46cff4066a141", "9dc46cff4066a141", null, new String[]{"ff503ddef015bafe"});
                case "LINE_DOTS": {
                    // Only the low 8 bits go into the command: 300 becomes (byte) 300 = 44, and
                    // 200 becomes -56, the same bit pattern as 200.
                    int lineDots = (Integer) data;
                    PrinterCommands vendorCommand = (PrinterCommands) connection;
                    byte dots = (byte) lineDots;
                    return vendorCommand.selectBytes("printLinedots", new byte[]{27, 74, dots},
                            new byte[]{27, 74, dots}, null, new byte[][]{{31, 17, 0, dots}});
                }
                case "BACKOFF":
                    return DesCipher.decryptHexToBytes("1643725d77162177");
                case "SELFTEST":
                    return ((PrinterCommands) connection).selectText("SELFTEST",
                            "3dc8439a3501123c", null,
                            "6a943bf4dc34f848ca1b1265419ff1b9", new String[]{
                                    "6a943bf4dc34f848ca1b1265419ff1b9", "643e5639f28aae7aca1b1265419ff1b9",
                                    "6ebfd22d52a2e959"});
                case "VERSION":
                    return ((PrinterCommands) connection).selectText("version",
                            "45845f239e31750e", "45845f239e31750e",
                            "ea02085763068638ee087c3e4edcae74",
                            new String[]{"aed23acec86df32431541d72beb2de16", "3e64cd2d7c64e26a31541d72beb2de16"});
                case "CLS":
                    return DesCipher.decryptHexToBytes("0f81779aea3b1e5e");
                case "DENSITY":
                    return ((PrinterCommands) connection).selectText("DENSITY",
                            "65f76544092755b2", "65f76544092755b2",
                            "0f035b5f65c0b1d2", new String[]{"59854e3c839518f698761cc0c28b81ba"});
                case "PAGE_NUM": {
                    int pageNum = (Integer) data;
                    PrinterCommands vendorCommand = (PrinterCommands) connection;
                    // Builds a text command in the platform default charset; for example, 3
                    // becomes the bytes of "\r\nPRINT 1,3\r\n".
                    return vendorCommand.selectBytes("PrintPage", null, null,
                            ("\r\nPRINT 1," + pageNum + "\r\n").getBytes(), null);
                }
                case "SN":
                    return ((PrinterCommands) connection).selectText("SN",
                            "259d7c5c3cf3d92b", "259d7c5c3cf3d92b",
                            "b144d9855ac75eeaeac08aa0709a16eb67aa5e742d2921ce",
                            new String[]{"996df83a89a2c8b46b2302faf2ab3737", "ed41b58a5575b5fc6b2302faf2ab3737",
                                    "1a0d928faca2c33a"});
                case "SET_DENSITY":
                    return connection.setDensity((int) data);
                case "SET_DENSITY_X":
                    return connection.setDensityCompact((int) data);
                case "SET_SPEED":
                    // The cast unboxes a Float, so callers must pass a float value; an Integer or
                    // Double leads to null.
                    return connection.setSpeed((float) data);
                case "SET_SHUT_TIME": {
                    int shutTime = (Integer) data;
                    // The minutes go big-endian into the last two bytes after the fixed prefix 16,
                    // -1, 18: 300 gives 1, 44. Values above 65535 do not fit in the high byte and
                    // lose their upper bits.
                    return new byte[]{16, -1, 18, (byte) (shutTime / 256), (byte) (shutTime % 256)};
                }
                case "SPEED":
                    return ((PrinterCommands) connection).selectText("SPEED",
                            null, null,
                            "a58f4f42c290120a", new String[]{"8bb705e8ab941e587ede3d6a0d7d8b1d"});
                case "DPI":
                    return DesCipher.decryptHexToBytes("d97a859ff8db9a21");
                case "WAKEUP":
                    return DesCipher.decryptHexToBytes("acf61295583dd9afcf13e0037fe6c0f4");
                case "NAME":
                    return connection.getDeviceName();
                case "BT_NAME":
                    return ((PrinterCommands) connection).selectText("btName",
                            "fed9215c85299a6f", "e85fc51fc069b06f",
                            "e85fc51fc069b06f", null);
                case "WIFI_MAC":
                    return ((PrinterCommands) connection).selectText("wifiMAC",
                            null,
                            null, null,
                            new String[]{"2c7e5dae915a2ce18b504b14178a0dbc", "d1bfbf8f3af1bf7c8b504b14178a0dbc"});
                case "LID":
                    return ((PrinterCommands) connection).selectText("LID",
                            "05577326f06f8daa", "05577326f06f8daa",
                            null, new String[]{"da1156601fba848167aa5e742d2921ce", "9cf2b2aeb7cd2def4a079c001caacbb7"});
                case "BT_MAC":
                    return ((PrinterCommands) connection).selectText("btMAC",
                            "2eb8343c3c05d8bc", "2036504318a52984",
                            "2036504318a52984", null);
                case "BT_VERSION":
                    return ((PrinterCommands) connection).selectText("btVersion",
                            "faff1c87405b9c14", "faff1c87405b9c14",
                            "e152fa11c8b41c55", null);
                case "WIFI_IP":
                    return DesCipher.decryptHexToBytes("d1bfbf8f3af1bf7c8f812ca9f76b1652f8893ace89580ba9");
                case "WIFI_SSID":
                    return DesCipher.decryptHexToBytes("d1bfbf8f3af1bf7c8dd5577a1292085867aa5e742d2921ce");
                case "BATTERVOL":
                    return DesCipher.decryptHexToBytes("fc743217d6d62197");
                case "FIXED POINT":
                    return ((PrinterCommands) connection).selectText("fixedPoint",
                            "69a41e27bc883f73", "b7f18a6607918460e4b498c026d9b44c67aa5e742d2921ce",
                            "017b8697d3fc38ea88d770bb1905de30",
                            new String[]{"31814260f83b87d7f5ed60040be6f0e2bd3646751286cd0f", "805016faf50fd69b"});
                case "FACTORY_RESET":
                    return ((PrinterCommands) connection).selectText("FACTORY_RESET",
                            null, null,
                            "d4342b5c61ff4a78515a1c3798fd1e46", new String[]{"89609dee07ea8211"});
                case "HARDWARE_VERSION":
                    return DesCipher.decryptHexToBytes("dd1121705be9bfa4");
                case "RFID":
                    return ((PrinterCommands) connection).selectText("RFID",
                            "1b79c9c1771c4da4", "1b79c9c1771c4da4",
                            null, new String[]{"d8c0c58fe11f1ef5"});
                case "RFID_UID":
                    return DesCipher.decryptHexToBytes("38076d27a9544a84");
                case "UPDATE_OTA_YXWL_1_YC3121":
                case "UPDATE_OTA_YXWL_1_AT32":
                case "UPDATE_OTA_YXWL_2":
                case "UPDATE_OTA_YXWL_MS100":
                case "UPDATE_OTA_YXWL_PC20":
                case "UPDATE_OTA_YXWL_TSPL":
                    // Update payloads are passed through unchanged and must already be a byte[];
                    // null data gives null.
                    if (data == null) {
                        return null;
                    }

                    return (byte[]) data;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public PrinterDevice getDeviceItem() {
        return this.deviceItem;
    }

    public PrinterHelper getHelper() {
        // Returns the helper field cast down, or null, so callers such as connect must not be run
        // before a helper is set.
        if (this.helper == null) {
            return null;
        } else {
            return (PrinterHelper) this.helper;
        }
    }

    /**
     * Returns true when the caller must stop, having already reported a failure through
     * onConnectFailed or scheduled a new attempt. The checks run in order: device present, name
     * not blank, name accepted by NativeUtil.test3, then transport details.
     */
    public boolean connectBefore(final PrinterDevice deviceItem) {
        if (deviceItem == null) {
            this.onConnectFailed("device null");
            return true;
        } else if (ByteUtils.isBlank(deviceItem.name)) {
            this.onConnectFailed("device name error!");
            return true;
        } else {
            // The return value is discarded; the call is made only for whatever the getInstance
            // call itself does.
            PrinterDeviceHelper.getInstance();
            // the native library decides whether this device name is supported
            if (!NativeUtil.test3(0, deviceItem.name)) {
                this.onConnectFailed("checkBTName failed! The SDK does not support this device!");
                return true;
            }

            // A Bluetooth device must also carry an address; without a Bluetooth device, a USB
            // device must be present instead.
            if (deviceItem.blueDevice != null) {
                if (ByteUtils.isBlank(deviceItem.address)) {
                    onConnectFailed("device info error!");
                    return true;
                }
            } else if (deviceItem.usbDevice == null) {
                onConnectFailed("device null!");
                return true;
            }

            // An open link is torn down first, and a HistoryManager for this driver and the new
            // device is posted to the main handler after connectDelay ms. Returning true keeps
            // this call from setting up the new device now.
            if (this.connected) {
                this.disconnect_SDK("connectBefore 正在创建新的链接，SDK主动调用disconnect_SDK()");
                MainHandler.getInstance().handler.postDelayed(new HistoryManager(this,
                        deviceItem), this.connectDelay);
                return true;
            }

            return false;
        }
    }

    public void register() {
    }

    public void release() {
        // Runs first, while handler and helper are still set, so disconnect_SDK can clear pending
        // messages and release the helper before those fields become null.
        this.disconnect_SDK("release()，SDK主动调用disconnect_SDK()");
        this.connection = null;
        this.taskCallback = null;
        this.handler = null;
        if (this.workThread != null) {
            // Quitting the thread and clearing the field means a later initHandler starts a fresh
            // HandlerThread instead of reusing a dead looper.
            this.workThread.quit();
            this.workThread = null;
        }
        this.deviceItem = null;
        this.listener = null;
        this.helper = null;
        this.clearTask();
    }

    /**
     * Creates the thread and handler only once per lifetime. Every call, however, drops all
     * pending messages and sends defaultdata, so calling it restarts the message cycle from that
     * code.
     */
    public void initHandler(int defaultdata) {
        if (this.handler == null) {
            if (this.SOCKET == null) {
                this.SOCKET = DesCipher.decryptHexToString("9a4e22316fae6ebb");
            }

            if (this.workThread == null) {
                this.workThread = new HandlerThread(this.SOCKET);
                this.workThread.start();
            }

            this.handler = new PrintMessageHandler(this, this.workThread.getLooper());
        }

        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(defaultdata);
    }

    /**
     * A message with no obj is an idle poll: any bytes received go to systemData and code 101 is
     * queued again. Otherwise obj is the list of jobs waiting for a reply, whose head is the one
     * being answered, and arg1 and arg2 hold the wait's start time as split by requery.
     */
    public void read(final Message msg) {
        if (!this.isConnect()) {
            this.disconnect_SDK("read() SDK查询连接状态异常， 主动调用disconnect_SDK()");
        } else {
            byte[] data = this.read();
            if (msg.obj == null) {
                if (data != null && data.length > 0) {
                    this.systemData(data);
                }

                this.sendWhat(101);
            } else {
                List<PrintJob> pList = (List) msg.obj;
                if (data != null && data.length != 0) {
                    String type = "OTHER";
                    if (this.connection != null) {
                        type = CommandBase.classifyResponse(data);
                    }

                    boolean isSys = type.equals("SYSTEM");
                    if (isSys) {
                        this.systemData(data);
                        // A SYSTEM reply does not answer the job; requery gets the original start
                        // time back, so the timeout keeps running instead of starting over.
                        this.requery(pList, msg.arg1 * 10000L + msg.arg2);
                    } else if (pList.get(0).type.equals("PRINT_IMG") && !type.equals("ERROR")) {
                        // while an image is printing, only these replies answer the job; others are status reports
                        isSys = data.length == 1 ? data[0] != -86 : (data.length == 3 ? data[0] != -86 && data[2] != -86 : !(data.length == 2 && data[0] == -2));
                        if (isSys && data.length != 1 && data.length != 3) {
                            for (int i = 0; i < data.length - 1; ++i) {
                                if (data[i] == 79 && data[i + 1] == 75) {
                                    isSys = false;
                                    break;
                                }
                            }
                        }

                        if (isSys) {
                            this.systemData(data);
                            this.requery(pList, msg.arg1 * 10000L + msg.arg2);
                            return;
                        }
                    }

                    // Here isSys can only still be true for a SYSTEM reply, which was already
                    // passed to requery above, so returning avoids handing it to a job.
                    if (isSys) {
                        return;
                    }

                    // The head job takes the raw reply as its content; only an ERROR
                    // classification goes to readError, and every other type counts as success.
                    PrintJob item = pList.remove(0);
                    item.content = data;
                    if (type.equals("ERROR")) {
                        this.readError(item);
                    } else {
                        this.readOK(item);
                    }

                    // When the last job is answered the cycle goes back to idle; otherwise the
                    // next job starts its own timeout from the current time.
                    if (pList.size() == 0) {
                        this.sendWhat(101);
                    } else {
                        this.requery(pList, System.currentTimeMillis());
                    }
                } else {
                    // No bytes yet: poll again, keeping the original start time so the wait still
                    // times out.
                    this.requery(pList, msg.arg1 * 10000L + msg.arg2);
                }
            }
        }

    }

    public void clearTask() {
        this.taskList.clear();
    }

    @Override
    public void addTask(byte[] data, String ppnn, String resultCMD, boolean needRead, app.callback.PrinterDevice callback) {
        PrintJob item = new PrintJob(ppnn, resultCMD, needRead, data, callback);
        // Jobs with null or empty data are never queued; their callback gets -1 through sendCall
        // at once.
        if (data != null && data.length != 0) {
            this.taskList.add(item);
        } else {
            this.sendCall(item, -1, "data == null");
        }

    }

    /**
     * Returns null when there is no command set. A mode above 1 always takes the two-bit path
     * below. Otherwise the PrinterCommands setting "bmp2Gray" chooses "1", "2" or "3", and a blank
     * or other value falls through to one bit per pixel against threshold.
     */
    public byte[] bmp2Gray(Bitmap bitmap, int mode, int threshold) {
        CommandBase command = this.connection;
        if (command == null) {
            return null;
        }

        if (mode > 1) {
            // two bits per pixel: 3 = dark, 1 = light colour, 0 = blank
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Each row is rounded up to a multiple of 4 pixels so it packs into whole bytes: a
            // width of 10 gives 12, and 8 stays 8.
            int remainder = width % 4;
            int paddedWidth;
            if (remainder > 0) {
                paddedWidth = width + 4 - remainder;
            } else {
                paddedWidth = width;
            }

            byte[] levels = new byte[paddedWidth * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < paddedWidth; x++) {
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        int channel = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        // The average always uses all three channels. The tested channel is red
                        // for mode 2, green for mode 3 and blue for any mode above 3.
                        int average = (channel + green + blue) / 3;
                        if (mode != 2) {
                            if (mode == 3) {
                                channel = green;
                            } else {
                                channel = blue;
                            }
                        }

                        // Example for mode 2 and pixel (200, 100, 100): red 200 is not below 160,
                        // red is below 255 and the average 133 is below 210, so the level is 1.
                        if (channel < 160) {
                            levels[y * paddedWidth + x] = 3;
                        } else if (channel < 255 && average < 210) {
                            levels[y * paddedWidth + x] = 1;
                        } else {
                            levels[y * paddedWidth + x] = 0;
                        }
                    }
                }
            }

            // Packing uses the padded width / 4, so every pixel of each row is packed and the
            // padding pixels are blank.
            int bytesPerRow = paddedWidth / 4;
            byte[] packed = new byte[bytesPerRow * height];
            for (int y = 0; y < height; y++) {
                for (int column = 0; column < bytesPerRow; column++) {
                    int rowStart = y * paddedWidth;
                    int x = column * 4;
                    // Four levels make one byte with the leftmost pixel in the top two bits:
                    // levels 3, 1, 0, 3 give 0xC0 + 0x10 + 0x00 + 0x03 = 0xD3.
                    packed[y * bytesPerRow + column] = (byte) ((byte) (levels[rowStart + x] << 6 & 0xc0) + (byte) (levels[x + 1 + rowStart] << 4 & 0x30)
                            + (byte) (levels[x + 2 + rowStart] << 2 & 0xc) + (byte) (levels[x + 3 + rowStart] & 3));
                }
            }

            return packed;
        }

        // The setting is cast to String, so a non-string value throws ClassCastException here,
        // outside any try.
        String grayMode = (String) ((PrinterCommands) command).settings.get("bmp2Gray");
        if (!ByteUtils.isBlank(grayMode)) {
            if (grayMode.equals("1")) {
                // adaptive threshold against the mean of an 11x11 neighbourhood
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int remainder = width % 8;
                int paddedWidth;
                if (remainder == 0) {
                    paddedWidth = width;
                } else {
                    paddedWidth = 8 - remainder + width;
                }

                int total = paddedWidth * height;
                int[] pixels = new int[total];
                // The stride is the real width, so only the first width*height entries are filled
                // and the rest of the padded array stays 0.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] gray = new int[total];
                for (int i = 0; i < total; i++) {
                    int pixel = pixels[i];
                    // A pixel with zero alpha is replaced by -1, opaque white, so transparent
                    // areas do not print.
                    if ((pixel & ~0xffffff) == 0) {
                        pixel = -1;
                    }
                    // Luma with weights 0.114 for blue, 0.587 for green and 0.299 for red; pure
                    // white gives 255.
                    gray[i] = (int) ((pixel & 0xff) * 0.114 + ((pixel >> 8 & 0xff) * 0.587 + (pixel >> 16 & 0xff) * 0.299));
                }

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int sum = 0;
                        int count = 0;
                        for (int dy = -5; dy <= 5; dy++) {
                            for (int dx = -5; dx <= 5; dx++) {
                                int neighbourY = y + dy;
                                int neighbourX = x + dx;
                                if (neighbourY >= 0 && neighbourY < height && neighbourX >= 0 && neighbourX < width) {
                                    sum += gray[neighbourY * width + neighbourX];
                                    count++;
                                }
                            }
                        }

                        // The window is clipped at the edges, so count runs from 36 at a corner up
                        // to 121 inside. The limit sits 2 below the mean: with a mean of 130 the
                        // limit is 128, so a pixel of 129 turns white and 128 turns black.
                        int limit = sum / count - 2;
                        int index = y * width + x;
                        // Results are written back into gray, so the windows of later pixels read
                        // some neighbours that are already 0 or 255.
                        gray[index] = gray[index] > limit ? 255 : 0;
                    }
                }

                // Bits are packed most significant first across the flat array of total entries,
                // eight entries per byte; any value below 255 sets a bit, so a set bit marks a
                // dark dot.
                byte[] result = new byte[paddedWidth / 8 * height];
                int byteIndex = 0;
                int bit = 0;
                for (int i = 0; i < total; i++) {
                    int value = gray[i];
                    bit++;
                    if (bit > 8) {
                        byteIndex++;
                        bit = 1;
                    }
                    int mask = 1 << 8 - bit;
                    if (value < 255) {
                        result[byteIndex] |= mask;
                    }
                }

                return result;
            }

            if (grayMode.equals("2")) {
                // samples every 16th pixel in both directions
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                LogHelper.log(null, "width = " + width);
                LogHelper.log(null, "height = " + height);
                // One sample every 16 pixels: a width of 400 gives 25 samples and 4 bytes per row,
                // because 25 is not a multiple of 8. Rows are height / 16, and leftover pixels at
                // the bottom are dropped.
                int sampledWidth = width / 16;
                int bytesWidth;
                if (sampledWidth % 8 == 0) {
                    bytesWidth = sampledWidth / 8;
                } else {
                    bytesWidth = sampledWidth / 8 + 1;
                }

                int rows = height / 16;
                LogHelper.log(null, "bytesWidth = " + bytesWidth);
                LogHelper.log(null, "h = " + rows);
                try {
                    int size = bytesWidth * rows;
                    byte[] result = new byte[size];
                    int byteIndex = 0;
                    for (int row = 0; row < rows; row++) {
                        int y = row * 16;
                        LogHelper.log(null, "j = " + y);
                        int[] line = new int[width];
                        bitmap.getPixels(line, 0, width, 0, y, width, 1);
                        if (byteIndex >= size) {
                            LogHelper.log(null, "bmpData.length = " + size);
                            return result;
                        }

                        int bit = 0;
                        for (int column = 0; column < sampledWidth; column++) {
                            bit++;
                            int pixel = line[column * 16];
                            if (bit > 8) {
                                byteIndex++;
                                bit = 1;
                            }
                            if (byteIndex >= size) {
                                LogHelper.log(null, "bmpData.length = " + size);
                                break;
                            }
                            // Opaque white is skipped. Other pixels set their bit when the
                            // weighted luma is below threshold, and alpha is not checked in this
                            // mode.
                            if (pixel != -1) {
                                int mask = 1 << 8 - bit;
                                int red = Color.red(pixel);
                                int green = Color.green(pixel);
                                if ((int) ((float) Color.blue(pixel) * 0.11 + ((float) green * 0.59 + (float) red * 0.3))
                                        < threshold) {
                                    result[byteIndex] |= mask;
                                }
                            }
                        }
                        // Moves to a fresh byte after each row, so every sampled row starts on a
                        // byte boundary even when its last byte is only partly used.
                        byteIndex++;
                    }

                    return result;
                } catch (Exception e) {
                    return null;
                }
            }

            if (grayMode.equals("3")) {
                // one gray byte per pixel, rows padded to a multiple of 4
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The stride rounds the width up to a multiple of 4: a width of 10 gives 12 bytes
                // per row.
                int stride = (width + 3) / 4 * 4;
                int size = stride * height;
                byte[] result = new byte[size];
                for (int i = 0; i < size; i++) {
                    // Pre-filling with -1 (all bits set) keeps the padding bytes, and pixels
                    // skipped as opaque white, at the brightest value.
                    result[i] = -1;
                }

                for (int y = 0; y < height; y++) {
                    int[] line = new int[width];
                    bitmap.getPixels(line, 0, width, 0, y, width, 1);
                    for (int x = 0; x < width; x++) {
                        int pixel = line[x];
                        if (pixel != -1) {
                            // A plain average of the three channels, with alpha ignored, truncated
                            // to a byte.
                            result[stride * y + x] = (byte) ((Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3);
                        }
                    }
                }

                return result;
            }
        }

        // one bit per pixel, most significant bit first
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        try {
            int bytesWidth;
            if (width % 8 == 0) {
                bytesWidth = width / 8;
            } else {
                // The row width in bytes is rounded up: 10 pixels need 2 bytes, and the last 6
                // bits of the second byte stay 0.
                bytesWidth = width / 8 + 1;
            }

            byte[] result = new byte[height * bytesWidth];
            Arrays.fill(result, (byte) 0);
            int y = 0;
            int byteIndex = 0;
            while (y < height) {
                int[] line = new int[width];
                bitmap.getPixels(line, 0, width, 0, y, width, 1);
                int bit = 0;
                for (int x = 0; x < width; x++) {
                    if (++bit > 8) {
                        byteIndex++;
                        bit = 1;
                    }
                    int pixel = line[x];
                    // Pixels with zero alpha and opaque white pixels are skipped and stay as 0
                    // bits, that is blank.
                    if ((pixel & ~0xffffff) != 0 && pixel != -1) {
                        int mask = 1 << 8 - bit;
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        // Example: a gray pixel (128, 128, 128) scores 128; with a threshold of
                        // 128 it stays blank, and with 129 it prints.
                        if ((int) ((float) Color.blue(pixel) * 0.11 + ((float) green * 0.59 + (float) red * 0.3)) < threshold) {
                            result[byteIndex] |= mask;
                        }
                    }
                }
                y++;
                // byteIndex is reset to the start of the next row, so each row begins on its own
                // byte whatever the width.
                byteIndex = bytesWidth * y;
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void disconnect_SDK(String note) {
        // The connected flag makes onClosed fire only once per link. Tasks, pending messages and
        // the helper are still cleared on every call, even when already disconnected.
        if (this.connected) {
            this.connected = false;
            this.onClosed();
        }

        this.clearTask();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.helper != null) {
            this.helper.release();
        }

    }

    public void sendWhat(int what) {
        // Every pending message is cancelled first, so only one scheduled step exists at a time;
        // 101 waits 10 ms and any other code waits requeryDelay.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessageDelayed(what, what == 101 ? 10 : this.requeryDelay);
    }

    public byte[] nativeb(String type, byte[] srcData) {
        // Any type containing "PRINT_IMG", and null data, are returned unchanged; every other
        // payload goes through NativeManage.b.
        if (type.contains("PRINT_IMG") || srcData == null) {
            return srcData;
        }

        return NativeManage.b(srcData);
    }

    public void requery(List<PrintJob> pList, long startTime) {
        this.handler.removeCallbacksAndMessages(null);
        PrintJob item = pList.get(0);
        // The timeout is the head job's callback.timeOut(), or PrinterConstants.PTINT_TIME_OUT
        // when it has no callback. If timeOut throws, the 3000 ms default stays.
        int delayTime = 3000;

        try {
            delayTime = item.callback == null ? PrinterConstants.PTINT_TIME_OUT : item.callback.timeOut();
        } catch (Exception e) {
        }

        // On timeout, only the head job is reported through readTimeOut; the cycle then goes idle
        // and the rest of pList is not polled again.
        if (System.currentTimeMillis() - startTime >= (long) delayTime) {
            this.readTimeOut(item);
            this.sendWhat(101);
        } else {
            // For an image job, each poll that has not timed out starts another PrintTaskRunner
            // thread on the same list.
            if (item.type.equals("PRINT_IMG")) {
                (new Thread(new PrintTaskRunner(this, pList))).start();
            }

            Message msg = this.handler.obtainMessage();
            msg.obj = pList;
            // Message arguments are ints and a millisecond clock does not fit in one, so the time
            // is split and read(Message) rebuilds it as arg1*10000 + arg2. For example, 123456789
            // gives arg1 12345 and arg2 6789.
            msg.arg1 = (int) (startTime / 10000L);
            msg.arg2 = (int) (startTime % 10000L);
            // 102 is the same value as MSG_SEND; obj and the two arguments follow the layout that
            // read(Message) decodes.
            msg.what = 102;
            this.handler.sendMessageDelayed(msg, this.requeryDelay);
        }

    }

    /**
     * The link is checked first. An empty queue just schedules 102 again. Bytes waiting to be read
     * are handled before anything is written.
     */
    public void sendTask(Message msg) {
        int defalut = 102;
        if (!this.isConnect()) {
            this.disconnect_SDK("sendTask() SDK查询连接状态异常， 主动调用disconnect_SDK()");
        } else if (this.taskList.isEmpty()) {
            this.sendWhat(defalut);
        } else {
            byte[] data = this.read();
            if (data != null && data.length > 0) {
                this.systemData(data);
                // Unlike sendWhat this does not cancel pending messages, and no job is taken from
                // the queue, so the head job is tried again later.
                this.handler.sendEmptyMessageDelayed(101, 150);
            } else {
                PrintJob item = this.taskList.remove(0);
                if (!this.write(item)) {
                    this.disconnect_SDK("sendTask() SDK写入数据异常， 主动调用disconnect_SDK()");
                } else if (!item.hasCall && item.callback == null) {
                    this.sendWhat(102);
                } else {
                    // A single-job list started at the current time opens the reply wait that
                    // read(Message) and requery carry on.
                    List<PrintJob> pList = new ArrayList();
                    pList.add(item);
                    this.requery(pList, System.currentTimeMillis());
                }
            }
        }

    }

    /**
     * With no command set, the callback gets null data. A blank "printType" setting hands the
     * whole job to NativeManage.dataprocesser through a ProcessedDataHandler. Otherwise the data
     * are encoded with NativeManage.code and a header chosen by printType is put in front.
     */
    public void encryCompress(final String type, final int isPrint, final byte[] srcData, int width, final int height, final DataProcessor callback) {
        if (this.connection == null) {
            callback.onCallback(type, isPrint, null);
        } else {
            PrinterCommands vendorCommand = (PrinterCommands) this.connection;
            String note = (String) vendorCommand.settings.get("printType");
            int dataNote = 101;
            String compressType;
            int index;
            int widthBytes;
            byte[] encoded;
            byte[] header;
            ArrayList data;
            if (ByteUtils.isBlank(note)) {
                try {
                    NativeManage.dataprocesser(srcData, width, height, new ProcessedDataHandler(callback));
                } catch (Exception e) {
                    callback.onCallback(type, isPrint, null);
                }

            } else {
                compressType = (String) vendorCommand.settings.get("compressType");
                if (ByteUtils.isBlank(compressType)) {
                    compressType = "0";
                }

                if (isPrint == 1) {
                    // Only print jobs (isPrint 1) take their header format from printType; any
                    // other job keeps format 101.
                    dataNote = Integer.parseInt(note);
                }

                index = Integer.parseInt(compressType);
                if (srcData == null) {
                    // The second callback argument is 2 when the format is 101 and 1 otherwise,
                    // the same rule as the final callback.
                    callback.onCallback(type, dataNote == 101 ? 2 : 1, null);
                } else {
                    data = new ArrayList();
                    // Width in whole bytes, rounded up: 10 pixels give 2.
                    widthBytes = width % 8 == 0 ? width / 8 : width / 8 + 1;
                    encoded = NativeManage.code(index, srcData);
                    if (dataNote == 1) {
                        // Format 1 puts width in bytes and height low byte first: width 10 and
                        // height 300 give 2, 0, 44, 1 after the four fixed bytes.
                        header = new byte[]{29, 118, 48, 0, (byte) (widthBytes % 256), (byte) (widthBytes / 256), (byte) (height % 256), (byte) (height / 256)};
                    } else if (dataNote == 2) {
                        // Formats 2, 3 and 5 write values high byte first, and each carries the
                        // encoded length as four big-endian bytes.
                        header = new byte[]{31, 16, (byte) (widthBytes / 256), (byte) (widthBytes % 256), (byte) (height / 256), (byte) (height % 256), (byte) (encoded.length >> 24 & 255), (byte) (encoded.length >> 16 & 255), (byte) (encoded.length >> 8 & 255), (byte) (encoded.length & 255)};
                    } else if (dataNote == 3) {
                        header = new byte[]{(byte) (encoded.length >> 24 & 255), (byte) (encoded.length >> 16 & 255), (byte) (encoded.length >> 8 & 255), (byte) (encoded.length & 255)};
                    } else if (dataNote == 4) {
                        header = ("BITMAP 0,0," + widthBytes + "," + height + ",3," + encoded.length + ",").getBytes();
                    } else if (dataNote == 5) {
                        // Format 5 puts a text line before the binary length header, so the list
                        // holds three entries.
                        data.add(("ZG " + widthBytes + " " + height + " 0 0 ").getBytes());
                        header = new byte[]{(byte) (encoded.length >> 24 & 255), (byte) (encoded.length >> 16 & 255), (byte) (encoded.length >> 8 & 255), (byte) (encoded.length & 255)};
                    } else if (dataNote == 101) {
                        if (width % 4 > 0) {
                            // Format 101 sends the width in pixels, rounded up to a multiple of 4
                            // rather than to bytes: 10 becomes 12 and is written as 0, 12.
                            width += 4 - width % 4;
                        }

                        header = new byte[]{31, -1, 1, (byte) (width / 256), (byte) (width % 256), (byte) (height / 256), (byte) (height % 256), (byte) (encoded.length >> 24 & 255), (byte) (encoded.length >> 16 & 255), (byte) (encoded.length >> 8 & 255), (byte) (encoded.length & 255)};
                    } else {
                        // An unknown format leaves header null, and that null is still added to
                        // the list ahead of the data.
                        header = null;
                    }

                    data.add(header);
                    data.add(encoded);
                    // The list holds the header (after the text line for format 5) and then the
                    // encoded bytes, in sending order.
                    callback.onCallback(type, dataNote == 101 ? 2 : 1, data);
                }
            }
        }
    }
}
