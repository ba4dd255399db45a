/*
 * Base class for the command builders. It keeps one growable byte vector that subclass methods
 * append to, plus an int type tag, a data value and a bitmap mode that travel with the command.
 * Callers build with the append methods, read the bytes back through toByteData, covert2 or
 * covertByteBuffer, and call clrCommand to reuse the instance. The punctuation constants are the
 * ASCII codes of the named characters, and crlf is the terminator the text commands end with.
 */
package printer.command;

import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.uitils.HexUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;

public class PrinterCommand2 {
    public static final int CMD_TYPE_STATE = 0x00;//!?
    public static final int CMD_TYPE_RFID = 1;//!o
    public static final int CMD_TYPE_CONFIG = 10;
    public static final int CMD_TYPE_INIT = 11;
    public static final int CMD_TYPE_SELF_TEST = 12;
    public static final int CMD_TYPE_BATTERY = 13;
    public static final int CMD_TYPE_TIMER = 14;
    public static final int CMD_TYPE_BEEP = 15;
    public static final int CMD_TYPE_CHUNK_SIZE = 16;
    public static final int CMD_TYPE_PAPER_TYPE = 17;

    public static final int CMD_TYPE_ACK = 20;

    public static final int CMD_TYPE_POCKET_INK = 30;
    public static final int CMD_TYPE_POCKET_POWER = 31;
    public static final int CMD_TYPE_POCKET_OTA = 32;
    public static final int CMD_TYPE_POCKET_CANCEL = 33;
    public static final int CMD_TYPE_POCKET_PROGRESS = 34;
    public static final int CMD_TYPE_GET_PRINT_FREQUENCY = 35;
    public static final int CMD_TYPE_START_CLEANING = 36;
    public static final int CMD_TYPE_POCKET_INK_CMY = 37;
    public static final byte[] crlf = new byte[]{0x0d, 0x0a};
    public static final byte SPACE = 0x20;
    public static final byte EXCLAMATION = 0x21;
    public static final byte DOUBLE_QUOTE = 0x22;
    public static final byte HASH = 0x23;
    public static final byte DOLLAR = 0x24;
    public static final byte PERCENT = 0x25;
    public static final byte AMPERSAND = 0x26;
    public static final byte SINGLE_QUOTE = 0x27;
    public static final byte LEFT_PAREN = 0x28;
    public static final byte RIGHT_PAREN = 0x29;
    public static final byte ASTERISK = 0x2A;
    public static final byte PLUS = 0x2B;
    public static final byte COMMA = 0x2C;
    public static final byte MINUS = 0x2D;
    public static final byte PERIOD = 0x2E;
    public static final byte COLON = 0x3A;
    public static final byte SEMICOLON = 0x3B;
    public static final byte LESS_THAN = 0x3C;
    public static final byte EQUALS = 0x3D;
    public static final byte GREATER_THAN = 0x3E;
    public static final byte QUESTION = 0x3F;
    public static final byte AT_SIGN = 0x40;
    public static final byte LEFT_BRACKET = 0x5B;
    public static final byte BACKSLASH = 0x5C;
    public static final byte RIGHT_BRACKET = 0x5D;
    public static final byte CARET = 0x5E;
    public static final byte UNDERSCORE = 0x5F;
    public static final byte BACKTICK = 0x60;

    /**
     * The type tag stays CMD_TYPE_CONFIG until a builder calls setCmdType.
     */
    public int cmdType = CMD_TYPE_CONFIG;
    public int data = -1;
    public int bitmapModel = BitmapProcessingMode.IMAGE;
    public Vector<Byte> command = null;

    public PrinterCommand2() {
        // Starts with room for 4096 bytes and grows by a fixed 1024 rather than doubling, so a
        // 5000-byte command needs one growth step, to 5120.
        command = new Vector<>(4096, 1024);
    }

    public void clrCommand() {
        // Vector.clear keeps the capacity, so a reused instance does not reallocate for a command
        // of similar size. The type tag, data and bitmap mode are left unchanged.
        command.clear();

    }

    public byte[] covert2(Vector<Byte> vector) {
        // Copies into a boxed array and then unboxes each element. The result length equals the
        // vector size at the moment of copying.
        Byte[] boxed = vector.toArray(new Byte[vector.size()]);
        byte[] result = new byte[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }

    public byte[] covertByteBuffer() {
        Vector<Byte> v = command;
        byte[] res = new byte[v.size()];
        // The buffer wraps res directly, so each put writes into res and advances the position.
        // res is sized exactly to the vector, so the puts fit.
        ByteBuffer byteBuffer = ByteBuffer.wrap(res);
        for (byte b : v) {
            byteBuffer.put(b);
        }
        return res;
    }

    public int getBitmapModel() {
        return bitmapModel;
    }

    public int getCmdType() {
        return cmdType;
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public int getData() {
        return data;
    }

    public void setBitmapModel(int value) {
        bitmapModel = value;
    }

    public void setCmdType(int value) {
        cmdType = value;
    }

    public void setData(int value) {
        data = value;
    }

    public byte[] toByteData() {
        return covert2(command);
    }

    @Override
    public String toString() {
        // Prints both the decimal array and the hex form of the same bytes. The ConfigCommand
        // label is the same for every subclass.
        return "ConfigCommand{" +
                "cmdType=" + cmdType +
                ", data=" + data +
                ", Command=" + Arrays.toString(covert2(command)) + "\t\t" + HexUtils.str2HexStr(covert2(command)) +
                '}';
    }

    /**
     * Appends the bytes in order. A null array throws NullPointerException before anything is
     * added.
     */
    public void appendBytes(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            command.add(data[i]);
        }
    }

    public void appendByte(byte data) {
        command.add(data);
    }

    public void appendString(String text) {
        // Empty text adds nothing. Other text is encoded in GB18030, where an ASCII character
        // takes one byte, so "128" adds three bytes, while a Chinese character takes two or four.
        if (!text.equals("")) {
            byte[] encoded = null;
            try {
                encoded = text.getBytes("GB18030");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < encoded.length; i++) {
                command.add(Byte.valueOf(encoded[i]));
            }
        }
    }
}
