/*
 * Holds the latest state read from a printer (serial number and RFID code, paper status, size,
 * shape and colour, pocket ink levels and ink status) as a mutable bean, and offers static
 * predicates that sort raw byte replies from the printer into kinds. Most predicates match a reply
 * by exact length, then by an ASCII prefix, a header byte, a trailing CR LF, or specific status
 * bytes. Nested classes hold the codes these tests use: whole status values, 4-byte pocket status
 * words with a 0xFF header, and bit positions inside those words. clear() resets identity and
 * paper fields, while clearInk() zeroes only the pocket ink counters, so a caller that wants a
 * full reset needs both.
 */
package com.galnotra.android.base_lib.bean;

import com.talranex.data.paper.PaperColor;
import com.talranex.data.paper.PaperShape;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ArrayUtils;
import com.talranex.uitils.HexUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import printer.command.PrinterCommand2;

import log.Logger;

import app.battery.notify.CompatibleDataHelper;

import app.battery.notify.BluetoothNotify;

public class PrinterInfo {
    /**
     * Values stored in rfidType; clear() returns the field to RFID_NORMAL.
     */
    public static class PaperRFIDType {
        public static int RFID_NORMAL = 0;
        public static int RFID_YX = 1;
    }

    /**
     * Dropped to null by clear(), so readers must handle a missing config after a reset.
     */
    private PrinterConfig printerConfig;

    private int rfidType = PaperRFIDType.RFID_NORMAL;
    //条码信息
    private String rfid;
    //打印机序列号
    private String serialNumber;

    /**
     * 0：正常
     * 1:开盖
     * 2:进纸错误
     * 3:纸张错误
     * 4:缺纸
     * 16:暂停
     * 32:忙
     * 128:过热
     */
    private int paperState;

    /**
     * Neither clear() nor clearInk() touches this, so an ink verdict outlives a paper or identity
     * reset until setInkStatus is called.
     */
    private InkStatus inkStatus = InkStatus.UNKNOWN;

    /**
     * Pocket ink counters for the three colours plus a cartridge id; only clearInk() zeroes them,
     * and clear() leaves them as they were.
     */
    private int pocketInkC;
    private int pocketInkM;
    private int pocketInkY;
    private int pocketInkCartridgeId;

    /**
     * paperType is reset to 1, not 0, by clear(); printStatus shares the PrinterErrorType codes
     * with paperState.
     */
    private int paperType;
    private int printStatus;
    private PaperColor paperColor = PaperColor.WHITE;
    private int paperWidth;
    private int paperHeight;
    private int paperCount;
    private PaperShape paperShape = PaperShape.RECTANGLE;

    /**
     * Not reset by clear() or clearInk(); it keeps whatever byte was last set.
     */
    private byte powerSupportPaper;

    /** 打印偏移量（十六进制文本） */
    private String offsetNumber;

    /**
     * Kept as text and not cleared by clear().
     */
    public String getOffsetNumber() {
        return offsetNumber;
    }

    public void setOffsetNumber(String offsetNumber) {
        this.offsetNumber = offsetNumber;
    }

    /**
     * Restores paper and identity fields to defaults: rfid and serialNumber become empty strings
     * rather than null, both status fields become status_normal (0), and colour and shape go back
     * to WHITE and RECTANGLE. Ink fields, inkStatus, powerSupportPaper and offsetNumber are left
     * unchanged.
     */
    public void clear() {
        rfidType = PaperRFIDType.RFID_NORMAL;
        rfid = "";
        serialNumber = "";
        paperState = PrinterErrorType.status_normal;
        paperType = 1;
        printStatus = PrinterErrorType.status_normal;
        paperColor = PaperColor.WHITE;
        paperWidth = 0;
        paperHeight = 0;
        paperCount = 0;
        paperShape = PaperShape.RECTANGLE;
        printerConfig = null;
    }

    public void clearInk() {
        pocketInkC = 0;
        pocketInkM = 0;
        pocketInkY = 0;
        pocketInkCartridgeId = 0;
    }

    public InkStatus getInkStatus() {
        return inkStatus;
    }

    public PaperColor getPaperColor() {
        return paperColor;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    public PaperShape getPaperShape() {
        return paperShape;
    }

    public int getPaperState() {
        return paperState;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public int getPocketInkC() {
        return pocketInkC;
    }

    public int getPocketInkCartridgeId() {
        return pocketInkCartridgeId;
    }

    public int getPocketInkM() {
        return pocketInkM;
    }

    public int getPocketInkY() {
        return pocketInkY;
    }

    public byte getPowerSupportPaper() {
        return powerSupportPaper;
    }

    public int getPrintStatus() {
        return printStatus;
    }

    public PrinterConfig getPrinterConfig() {
        return printerConfig;
    }

    public String getRfid() {
        return rfid;
    }

    public int getRfidType() {
        return rfidType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setInkStatus(InkStatus inkStatus) {
        this.inkStatus = inkStatus;
    }

    public void setPaperColor(PaperColor paperColor) {
        this.paperColor = paperColor;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public void setPaperShape(PaperShape paperShape) {
        this.paperShape = paperShape;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setPocketInkC(int pocketInkC) {
        this.pocketInkC = pocketInkC;
    }

    public void setPocketInkCartridgeId(int pocketInkCartridgeId) {
        this.pocketInkCartridgeId = pocketInkCartridgeId;
    }

    public void setPocketInkM(int pocketInkM) {
        this.pocketInkM = pocketInkM;
    }

    public void setPocketInkY(int pocketInkY) {
        this.pocketInkY = pocketInkY;
    }

    public void setPowerSupportPaper(byte powerSupportPaper) {
        this.powerSupportPaper = powerSupportPaper;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    public void setPrinterConfig(PrinterConfig printerConfig) {
        this.printerConfig = printerConfig;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public void setRfidType(int rfidType) {
        this.rfidType = rfidType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * paperColor and paperShape must be non-null, since getColor() and getShape() are called on
     * them; ink fields and the RFID code are not included.
     */
    @Override
    public String toString() {
        return "PrinterInfo{" +
                "serialNumber='" + serialNumber +
                ", paperState=" + paperState +
                ", paperType=" + paperType +
                ",  paperColor=" + paperColor.getColor() +
                ", paperWidth=" + paperWidth +
                ", paperHeight=" + paperHeight +
                ", paperCount=" + paperCount +
                ", paperShape=" + paperShape.getShape() +
                '}';
    }

    /**
     * The hex text is turned into bytes before the length test, and the byte check runs only for
     * exactly 32 characters, which are 16 bytes and so reach the 16-byte branch of the byte
     * overload.
     */
    public static boolean judgeSerialNumberIsOk(String data) {
        byte[] dataByteArray = HexUtils.hexString2Bytes(data);
        return data.length() == 32 && judgeSerialNumberIsOk(dataByteArray);
    }

    /**
     * Two layouts are accepted. A 16-byte code needs 0x0c at index 1 or index 4 and must also pass
     * CompatibleDataHelper's check. An 11-byte code passes unless bytes 0, 1 and 10 are all zero.
     * Any other length fails.
     */
    public static boolean judgeSerialNumberIsOk(byte[] data) {
        if (data.length == 16) {
            return (data[1] == 0x0c || data[4] == 0x0c)
                    && CompatibleDataHelper.judgeSerialNumberIsOk(data);
        } else if (data.length == 11) {
            return data[0] != 0x00 || data[1] != 0x00 || data[10] != 0x00;
        } else {
            return false;
        }
    }

    /**
     * Accepts a code when at least one of three positions is non-zero: indices 11 to 13 for 16
     * bytes, 9 to 11 for 12 bytes, or 0, 1 and 10 for 11 bytes, which is the same rule as the
     * 11-byte serial check. Other lengths fail.
     */
    public static boolean judgeSerialNumberWidthHeightIsOk(byte[] data) {
        if (data.length == 16) {
            return data[11] != 0 || data[12] != 0 || data[13] != 0;
        } else if (data.length == 12) {
            return data[9] != 0 || data[10] != 0 || data[11] != 0;
        } else if (data.length == 11) {
            return data[0] != 0x00 || data[1] != 0x00 || data[10] != 0x00;
        } else {
            return false;
        }
    }

    /**
     * True only for a reply byte-for-byte equal to BluetoothNotify.DISCOVERABLE; Arrays.equals
     * also yields true when both are null.
     */
    public static boolean judgeShutDownIsOk(byte[] data) {
        return Arrays.equals(data, BluetoothNotify.DISCOVERABLE);
    }

    /**
     * Needs the ASCII prefix and then CR LF as the last two bytes; the tail is read only after the
     * prefix test passes.
     */
    public static boolean judgeResendBitmap(byte[] data) {
        return ByteUtils.startsWith(data, "BITMAP_SN_RESEND".getBytes(StandardCharsets.US_ASCII)) &&
                (data[data.length - 2]) == 0x0D &&
                (data[data.length - 1]) == 0x0A;
    }

    /**
     * Null is rejected before startsWith is called, and any string whose first two characters are
     * "10" passes.
     */
    public static boolean judgeModelIsOk(String data) {
        if (data == null) return false;
        return data.startsWith("10");
    }

    /**
     * Accepts a 4-byte status word that equals one of the listed single-status words, including
     * the all-zero normal word, or that passes isMultiplePocketError. Any other length fails
     * before the comparisons run.
     */
    public static boolean judgePocketStatusOk(byte[] data) {
        return data.length == 4
                && (Arrays.equals(PrinterPocketErrorType.status_normal, data)
                || Arrays.equals(PrinterPocketErrorType.status_open, data)
                || Arrays.equals(PrinterPocketErrorType.status_paper_jam, data)
                || Arrays.equals(PrinterPocketErrorType.status_paper_out_of, data)
                || Arrays.equals(PrinterPocketErrorType.status_ink_out_of, data)
                || Arrays.equals(PrinterPocketErrorType.status_busy, data)
                || Arrays.equals(PrinterPocketErrorType.status_low_pressure, data)
                || Arrays.equals(PrinterPocketErrorType.status_canceling, data)
                || Arrays.equals(PrinterPocketErrorType.status_data_anomaly, data)
                || Arrays.equals(PrinterPocketErrorType.status_electromechanical_error, data)
                || Arrays.equals(PrinterPocketErrorType.status_ink_error, data)
                || Arrays.equals(PrinterPocketErrorType.status_paper_error, data)
                || isMultiplePocketError(data));
    }

    /**
     * Each term shifts the code right by a bit position and tests for non-zero, which is true when
     * any bit at that position or higher is set, not only that one bit. Because status_open is 0,
     * the first term is true for any non-zero code. For example, 0x800 (bit 11) gives 0x800 >> 0 =
     * 0x800, so it passes.
     */
    public static boolean isMultiplePocketError(byte[] data) {
        int errorCode = ByteUtils.bytes2IntHigh(data);
        return (errorCode >> PrinterPocketBitErrorType.status_open) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_paper_jam) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_paper_out_of) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_ink_out_of) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_busy) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_low_pressure) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_canceling) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_data_anomaly) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_electromechanical_error) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_paper_error) != 0
                || (errorCode >> PrinterPocketBitErrorType.status_ink_error) != 0;
    }

    /**
     * An 11-byte "INK" reply is 3 prefix bytes, a space at index 3, five value bytes at indices 4
     * to 8, and CR LF at 9 and 10.
     */
    public static boolean judgePocketInk(byte[] data) {
        return data.length == 11 && ByteUtils.startsWith(data, "INK")
                && data[3] == ' ' && ByteUtils.endWith(data, PrinterCommand2.crlf);
    }

    /**
     * A well-formed INK reply whose value region, passed to ByteUtils.areBytesZero as 4 to 9, is
     * reported all zero.
     */
    public static boolean judgePocketInkError(byte[] data) {
        return judgePocketInk(data) && (ByteUtils.areBytesZero(data, 4, 9));
    }

    /**
     * 17 bytes: the 7-byte "INK_CMY" prefix, a space at index 7, seven value bytes at indices 8 to
     * 14, then CR LF at 15 and 16.
     */
    public static boolean judgePocketInkCMY(byte[] data) {
        return data.length == 17 && ByteUtils.startsWith(data, "INK_CMY") && data[7] == ' '
                && ByteUtils.endWith(data, PrinterCommand2.crlf);
    }

    /**
     * The error pattern is 00 00 00 at indices 8 to 10 followed by FF FF FF FF at 11 to 14. It
     * cannot overlap judgePocketInkPiracy, which needs those four bytes to be zero.
     */
    public static boolean judgePocketInkCMYError(byte[] data) {
        if (!judgePocketInkCMY(data)) {
            return false;
        }
        if (data.length >= 17 && data[8] == 0
                && data[9] == 0
                && data[10] == 0
                && data[11] == (byte) 0xFF
                && data[12] == (byte) 0xFF
                && data[13] == (byte) 0xFF
                && data[14] == (byte) 0xFF) {
            return true;
        }
        return false;
    }

    /**
     * True when all seven value bytes, indices 8 through 14, are zero in a well-formed INK_CMY
     * reply.
     */
    public static boolean judgePocketInkPiracy(byte[] data) {
        if (!judgePocketInkCMY(data)) {
            return false;
        }
        for (int i = 8; i <= 14; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches only the exact 5 bytes FF 00 00 00 00, which is the 0xFF header followed by the
     * all-zero normal word.
     */
    public static boolean judgePocketPushStatusOk(byte[] data) {
        return data.length == 5 && Arrays.equals(ByteUtils.mergeBytes(
                new byte[]{PrinterPocketErrorType.status_printing_header}, PrinterPocketErrorType.status_normal), data);
    }

    /**
     * A 1-byte reply passes only if it is the 0xAA success byte. A 5-byte reply needs the 0xFF
     * header, and then its last four bytes must pass judgePocketStatusOk; for example, FF 00 00 00
     * 20 carries the busy word and passes. Other lengths fail.
     */
    public static boolean judgePocketPushState(byte[] data) {
        if (data.length == 1) {
            return Arrays.equals(PrinterPocketErrorType.status_printing_success, data);
        } else if (data.length == 5) {
            byte[] status = Arrays.copyOfRange(data, data.length - 4, data.length);
            if (data[0] == PrinterPocketErrorType.status_printing_header) {
                return judgePocketStatusOk(status);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Same test as judgePocketPushStatusOk: exactly FF 00 00 00 00.
     */
    public static boolean judgePocketDetachPaper(byte[] data) {
        return data.length == 5 && Arrays.equals(ByteUtils.mergeBytes(
                new byte[]{PrinterPocketErrorType.status_printing_header}, PrinterPocketErrorType.status_normal), data);
    }

    /**
     * Matches exactly FF 00 00 00 04, the header followed by the out-of-paper word.
     */
    public static boolean judgePocketFeedPaperError(byte[] data) {
        return data.length == 5 && Arrays.equals(ByteUtils.mergeBytes(
                new byte[]{PrinterPocketErrorType.status_printing_header}, PrinterPocketErrorType.status_paper_out_of),
                data);
    }

    /**
     * Needs 5 bytes with the 0xFF header. It then passes if the frame equals FF 00 00 08 00
     * exactly, or if bit 11 (status_paper_error) is set in the int built from bytes 1 to 4, so the
     * paper-error bit counts even when other error bits are set with it.
     */
    public static boolean isPocketChanelPaper(byte[] data) {
        if (data.length == 5) {
            if (data[0] != PrinterInfo.PrinterPocketErrorType.status_printing_header) {
                return false;
            }
            boolean isPaperError = ByteUtils.isBitOne(ByteUtils.byteArrayToInt(data[1], data[2], data[3], data[4]),
                    PrinterInfo.PrinterPocketBitErrorType.status_paper_error);
            if (Arrays.equals(ByteUtils.mergeBytes(new byte[]{PrinterPocketErrorType.status_printing_header},
                    PrinterPocketErrorType.status_paper_error), data)
                    || isPaperError
            ) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Unlike the frame checks, this reads a bare status word from indices 0 to 3 with no header,
     * so data needs at least four bytes; it tests bit 5.
     */
    public static boolean isPocketBusy(byte[] data) {
        return ByteUtils.isBitOne(ByteUtils
                        .byteArrayToInt(data[0], data[1], data[2], data[3]),
                PrinterPocketBitErrorType.status_busy
        );
    }

    /**
     * Reads a bare 4-byte status word at indices 0 to 3 and reports bit 12 (status_ink_error).
     */
    public static boolean isNoneInkCartridge(byte[] data) {
        boolean isInkError = ByteUtils.isBitOne(
                ByteUtils.byteArrayToInt(data[0],
                        data[1],
                        data[2],
                        data[3]
                ),
                PrinterPocketBitErrorType.status_ink_error
        );
        return isInkError;
    }

    /**
     * Takes the status as an int, splits it into four bytes with int2BytesHigh, rebuilds an int
     * from them, and tests bit 3 (status_ink_out_of).
     */
    public static boolean judgePocketOutOfInk(int data) {
        byte[] dataByteArray = ByteUtils.int2BytesHigh(data);
        return ByteUtils.isBitOne(ByteUtils.byteArrayToInt(dataByteArray[0], dataByteArray[1], dataByteArray[2],
                dataByteArray[3]), PrinterPocketBitErrorType.status_ink_out_of);
    }

    /**
     * A reply of exactly one byte equal to 0xAA; any other length fails.
     */
    public static boolean judgePocketPrintSuccess(byte[] data) {
        if (data.length == 1) {
            return Arrays.equals(PrinterPocketErrorType.status_printing_success, data);
        }
        return false;
    }

    /**
     * Progress frames use the 0xFD header instead of 0xFF. Bytes 1 to 3 must be zero, and byte 4
     * is not checked, so it can take any value.
     */
    public static boolean judgePocketPrintProgress(byte[] data) {

        return data.length == 5
                && data[0] == PrinterInfo.PrinterPocketProgressType.progress_header
                && data[1] == PrinterInfo.PrinterErrorType.status_normal
                && data[2] == PrinterInfo.PrinterErrorType.status_normal
                && data[3] == PrinterInfo.PrinterErrorType.status_normal;
    }

    /**
     * Same result as judgePocketPrintSuccess, written as a direct comparison with the single
     * success byte.
     */
    public static boolean judgePocketPrintFinishIsOk(byte[] data) {
        return data.length == 1 && data[0] == PrinterInfo.PrinterPocketErrorType.status_printing_success[0];
    }

    /**
     * Arrays.binarySearch only works on a sorted array. The codes here are in ascending order (1,
     * 2, 3, 4, 8, 0x10, 0x20, 0x24, 0x30, 0x80), and any new code must be placed so that order
     * holds.
     */
    public static boolean judgePrinterStatueError(byte[] data) {
        int[] judgeCodeArr = {
                PrinterErrorType.status_open,
                PrinterErrorType.status_feed,
                PrinterErrorType.status_paper_error,
                PrinterErrorType.status_out_of_paper,
                PrinterErrorType.status_tie,
                PrinterErrorType.status_pause,
                PrinterErrorType.status_busy,
                PrinterErrorType.status_printer_ran_out_of_paper,
                PrinterErrorType.status_printer_low_battery,
                PrinterErrorType.status_overheated,
        };

        // The first byte is masked to 0 to 255, so 0x80 is searched as 128 rather than -128. data
        // must not be empty, and a 0 (normal) byte is not found and returns false.
        int errorCode = data[0] & 0xff;
        int indexOfTargetElement = Arrays.binarySearch(judgeCodeArr, errorCode);
        if (indexOfTargetElement >= 0) {
            return true;
        }

        return false;
    }

    /**
     * Only the length is checked; the two byte values are not.
     */
    public static boolean judgePrinterChunkSize(byte[] data) {
        if (data.length == 2) {
            return true;
        }
        return false;
    }

    public static class PaperState {
        public static int NORMAL_PAPER_STATE = 0x01;//正常
        public static int MISSING_PAPER_STATE = 0x02;//缺纸
    }

    /**
     * Codes compared with a reply's first byte or stored in paperState and printStatus. unknown
     * and time_out are above 255, so a single masked byte in judgePrinterStatueError can never
     * equal them.
     */
    public static class PrinterErrorType {
        public static int unknown = 2457;
        public static int status_normal = 0;

        public static int status_open = 1;
        public static int status_out_of_paper = 4;

        public static int status_feed = 2;
        public static int status_paper_error = 3;

        public static int status_busy = 0x20;
        public static int status_pause = 0x10;
        public static int status_tie = 8;

        public static int status_overheated = 0x80;
        public static int time_out = 0x200;
        public static int no_power = 0x90;

        public static int status_printer_ran_out_of_paper = 0x24;
        public static int status_printer_low_battery = 0x30;
    }

    public enum InkStatus {
        UNKNOWN,
        NORMAL,
        NONE,
        PIRACY
    }

    /**
     * Four-byte status words read most-significant byte first, plus two single-byte markers. Most
     * words are 1 shifted by the matching PrinterPocketBitErrorType position; for example, 00 00
     * 08 00 is 0x800, which is 1 << 11. status_paper_jam's 0x03 sets both bits 0 and 1.
     */
    public static class PrinterPocketErrorType {
        public static byte[] status_normal = new byte[]{0x00, 0x00, 0x00, 0x00};
        public static byte[] status_open = new byte[]{0x00, 0x00, 0x00, 0x01};
        public static byte[] status_paper_jam = new byte[]{0x00, 0x00, 0x00, 0x03};
        public static byte[] status_paper_out_of = new byte[]{0x00, 0x00, 0x00, 0x04};
        public static byte[] status_ink_out_of = new byte[]{0x00, 0x00, 0x00, 0x08};
        public static byte[] status_busy = new byte[]{0x00, 0x00, 0x00, 0x20};
        public static byte[] status_low_pressure = new byte[]{0x00, 0x00, 0x00, 0x40};
        public static byte[] status_canceling = new byte[]{0x00, 0x00, 0x01, 0x00};
        public static byte[] status_data_anomaly = new byte[]{0x00, 0x00, 0x02, 0x00};
        public static byte[] status_electromechanical_error = new byte[]{0x00, 0x00, 0x04, 0x00};
        public static byte[] status_paper_error = new byte[]{0x00, 0x00, 0x08, 0x00};
        public static byte[] status_ink_error = new byte[]{0x00, 0x00, 0x10, 0x00};
        /**
         * A whole reply of this one byte signals success; 0xFF is the first byte of every 5-byte
         * pocket status frame.
         */
        public static byte[] status_printing_success = new byte[]{(byte) 0xAA};
        public static byte status_printing_header = (byte) 0xFF;
    }

    /**
     * Bit positions, counted from the least significant bit, inside the 4-byte pocket status int.
     */
    public static class PrinterPocketBitErrorType {
        public static int status_open = 0;
        public static int status_paper_jam = 1;
        public static int status_paper_out_of = 2;
        public static int status_ink_out_of = 3;

        public static int status_busy = 5;
        public static int status_low_pressure = 6;
        public static int status_canceling = 8;

        public static int status_data_anomaly = 9;
        public static int status_electromechanical_error = 10;
        public static int status_paper_error = 11;
        public static int status_ink_error = 12;
        public static int status_ink_license_error = 15;
    }

    /**
     * 0xFD marks progress frames, so they are not confused with 0xFF status frames.
     */
    public static class PrinterPocketProgressType {
        public static byte progress_header = (byte) 0xFD;
    }

    /**
     * A 32-character serial loses four characters from each end, leaving the middle 24; any other
     * length is returned unchanged. serialNumber must not be null.
     */
    public static String convertSerialNumberToPaperCode(String serialNumber) {
        if (serialNumber.length() == 32) {
            return serialNumber.substring(4, serialNumber.length() - 4);
        } else {
            return serialNumber;
        }
    }

    /**
     * The code must first pass the serial check, and then at least one byte from index 2 up to
     * length minus 3 must be non-zero. For 16 bytes that is indices 2 to 13, and for 11 bytes it
     * is indices 2 to 8.
     */
    public static boolean isRFIDSuccess(byte[] data) {
        if (!PrinterInfo.judgeSerialNumberIsOk(data)) {
            return false;
        }

        for (int i = 2; i < data.length - 2; i++) {
            if (data[i] != 0x00) {
                return true;
            }
        }
        return false;
    }

    /**
     * The caller's flag must already be true, and the frame must be exactly FD 00 00 00 20; this
     * is the progress layout with byte 4 fixed at 0x20.
     */
    public static boolean judgePocketPrintProgress20(boolean isPocketPrintProgress, byte[] data) {
        return isPocketPrintProgress && data.length == 5
                && data[0] == PrinterInfo.PrinterPocketProgressType.progress_header
                && data[1] == 0x00
                && data[2] == 0x00
                && data[3] == 0x00
                && data[4] == 0x20;
    }

    /**
     * 11 bytes beginning with "GETPAGE"; the last four bytes are not checked.
     */
    public static boolean judgePocketPower(byte[] data) {
        return data.length == 11 && ByteUtils.startsWith(data, "GETPAGE");
    }

    /**
     * Any single-byte reply passes, whatever its value.
     */
    public static boolean judgeStatusIsOk(byte[] data) {
        return data.length == 1;
    }

    /**
     * Two forms count as continuous print. The first is 2 bytes: 'c' (0x63) followed by 0x00 or a
     * space. The second is 5 bytes: 'c', a space, then the ACK number at index 2, which is logged.
     */
    public static boolean judgeIsContPrint(byte[] data) {
        boolean empty = data.length == 2 && data[0] == 0x63 && (data[1] == 0x00 || data[1] == (byte) ' ');
        boolean bit = data.length == 5 && data[0] == 'c' && data[1] == ' ';
        if (bit) {
            Logger.d("需要发送的ACK数字为:" + data[2]);
        }
        return empty || bit;
    }

    /**
     * Only the 63 00 form counts as finished, so 63 20 passes judgeIsContPrint but not this check.
     */
    public static boolean judgeIsContPrintFinish(byte[] data) {
        return data.length == 2 && data[0] == 0x63 && data[1] == 0x00;
    }

    /**
     * A single 0x01 byte; any other value or length fails.
     */
    public static boolean judgeCailIsOk(byte[] data) {
        return data.length == 1 && data[0] == 0x01;
    }

    public static boolean judgePL70EOk(byte[] data) {
        // Takes the bytes before the first space. Math.max keeps the end bound at zero or above,
        // so a negative index gives an empty slice, and an empty slice returns false. For "READSTA
        // 1", the first 7 bytes are compared.
        byte[] readData = Arrays.copyOfRange(data, 0, Math.max(0, ArrayUtils.indexOfValueBySeqOptim(data, (byte) ' ')));
        if (readData.length > 0) {
            byte[] readStaBytes = "READSTA".getBytes();
            return Arrays.equals(readData, readStaBytes);
        } else {
            return false;
        }
    }

    /**
     * The bytes before the first space must equal "WRITE_ENCRYPTION"; a reply that starts with a
     * space (index 0) fails.
     */
    public static boolean isWriteLicense(byte[] data) {
        int index = ArrayUtils.indexOfValueBySeqOptim(data, (byte) ' ');
        byte[] readData = Arrays.copyOfRange(data, 0, index);
        if (index > 0) {
            byte[] readStaBytes = ByteUtils.toBytes("WRITE_ENCRYPTION".toCharArray());
            return Arrays.equals(readData, readStaBytes);
        } else {
            return false;
        }
    }

    /**
     * Same first-space split as isWriteLicense, compared against "READ_DECRYPTION".
     */
    public static boolean isReadLicense(byte[] data) {
        int index = ArrayUtils.indexOfValueBySeqOptim(data, (byte) ' ');
        byte[] readData = Arrays.copyOfRange(data, 0, index);
        if (index > 0) {
            byte[] readStaBytes = ByteUtils.toBytes("READ_DECRYPTION".toCharArray());
            return Arrays.equals(readData, readStaBytes);
        } else {
            return false;
        }
    }

    /**
     * A 5-byte frame passes if it equals FF 00 00 00 40 exactly, or if bit 6 is set in the int
     * built from bytes 1 to 4. The bit test does not look at the header byte.
     */
    public static boolean judgePocketLowPower(byte[] data) {
        return data.length == 5
                && (Arrays.equals(ByteUtils.mergeBytes(
                new byte[]{PrinterPocketErrorType.status_printing_header},
                PrinterPocketErrorType.status_low_pressure), data)
                || ByteUtils.isBitOne(ByteUtils
                        .byteArrayToInt(data[1], data[2], data[3], data[4]),
                PrinterInfo.PrinterPocketBitErrorType.status_low_pressure));
    }

    public static boolean isPrinterCleanFinishData(byte[] data) {
        // 19 is the length of "PRINTERCLEAN FINISH". Rejecting shorter input here also keeps the
        // len - 2 index below from going negative.
        if (data == null || data.length < 19) {
            return false;
        }
        byte[] bytes = "PRINTERCLEAN FINISH".getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        // An optional trailing CR LF is dropped from the length. A 21-byte reply ending in CR LF
        // becomes 19 and is compared; one with any other extra bytes fails the length test.
        if (data[len - 2] == '\r' && data[len - 1] == '\n') {
            len -= 2;
        }
        if (len != bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {

            if (data[i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the length of 4 is checked.
     */
    public static boolean judgeFirmwareUpgrade(byte[] data) {
        return data.length == 4;
    }

    /**
     * Only the length of 26 is checked.
     */
    public static boolean judgeGainIsOk(byte[] data) {
        return data.length == 26;
    }

    /**
     * Null and empty input are rejected before byte 0 is read, and 0x30 is ASCII '0'. Longer
     * replies pass too, unlike the one-byte check below.
     */
    public static boolean judgeZeroCmd(byte[] data) {
        return data != null && data.length > 0 && data[0] == 0x30;
    }

    /**
     * Exactly one byte, '0' (0x30).
     */
    public static boolean judgeTypeCommandTpslBatteryWaringIsOk(byte[] data) {
        return data.length == 1 && data[0] == '0';
    }

    /**
     * 12 bytes starting with ASCII "BA" (0x42 0x41).
     */
    public static boolean judgeBatteryIsOk(byte[] data) {
        return data.length == 12 && data[0] == 0x42 && data[1] == 0x41;
    }

    /**
     * Exactly FF 30: the 0xFF header followed by status_printer_low_battery.
     */
    public static boolean judgeBatteryWaringIsOkNew(byte[] data) {
        return data.length == 2 && data[0] == (byte) 0xFF && data[1] == PrinterErrorType.status_printer_low_battery;
    }

    public static boolean judgeBatteryWaringIsOk(byte[] data) {
        // The 0xFF header and the last byte are removed, leaving indices 1 to 11, which must begin
        // with "BATTERY".
        if (data.length == 13 && data[0] == (byte) 0xFF) {
            byte[] copyData = Arrays.copyOfRange(data, 1, data.length - 1);
            return ByteUtils.startsWith(copyData, "BATTERY");
        }
        return false;
    }

    /**
     * Three fixed bytes D9 0E 11; the off check below differs only in its last byte, 0x13.
     */
    public static boolean judgeESCJieLiBluetoothOn(byte[] data) {
        return data.length == 3 && data[0] == (byte) 0xD9 && data[1] == 0x0E && data[2] == 0x11;
    }

    public static boolean judgeESCJieLiBluetoothOff(byte[] data) {
        return data.length == 3 && data[0] == (byte) 0xD9 && data[1] == 0x0E && data[2] == 0x13;
    }

    /**
     * Exactly 7 bytes: "state", a space at index 5, and one more byte at index 6.
     */
    public static boolean judgeESCPrintFinish(byte[] data) {
        return data.length == 7 && ByteUtils.startsWith(data,"state")
                && ArrayUtils.indexOfValueBySeqOptim(data,(byte) ' ') == 5;
    }

    /**
     * Only the length of 18 and the trailing CR LF are checked; the content is not.
     */
    public static boolean judgePocketOTASuccess(byte[] data) {
        return data.length == 18
                && data[data.length - 2] == 0x0D
                && data[data.length - 1] == 0x0A;
    }

    /**
     * "Error" is 5 bytes, and with CR LF that makes all 7, so nothing else can appear.
     */
    public static boolean judgePocketOTAFailure(byte[] data) {
        return data.length == 7
                && ByteUtils.startsWith(data, "Error")
                && data[data.length - 2] == 0x0D
                && data[data.length - 1] == 0x0A;
    }

    /**
     * The 17-byte prefix and the closing CR LF leave 13 bytes in between at indices 17 to 29,
     * which are not checked.
     */
    public static boolean judgeCMYReport(byte[] data) {
        byte[] bitmapCMYReport = "BITMAP_CMY_REPORT".getBytes(StandardCharsets.US_ASCII);
        return data.length == 32
                && ByteUtils.startsWith(data, bitmapCMYReport)
                && data[data.length - 2] == 0x0D
                && data[data.length - 1] == 0x0A;
    }

    public static boolean isPrintedCountData(byte[] data) {
        // The length guard keeps the prefix loop below within bounds. Bytes after the 13-byte
        // prefix are not checked, so the count that follows can be of any length.
        if (null == data || data.length < "PRINTEDCOUNT ".length()) {
            return false;
        }
        byte[] bytes = "PRINTEDCOUNT ".getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) {
            if (data[i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }
}
