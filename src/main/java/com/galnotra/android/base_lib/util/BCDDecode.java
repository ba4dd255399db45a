/*
 * Converts between strings of digit characters and packed bytes holding two 4-bit values each,
 * high nibble first. str2Bcd pads an odd-length string with a leading "0" before packing, and
 * bcd2Str drops one leading "0" when unpacking, so "123" packs to {0x01, 0x23} and unpacks back to
 * "123".
 */
package com.galnotra.android.base_lib.util;

/**
 * 文件描述：BCD码转换工具
 */

public class BCDDecode {

    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // StringBuffer has no byte overload, so the nibble widens to int and is appended as
            // decimal: 0x4A gives "410".
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        // Only one leading "0" is removed: {0x00, 0x12} gives "012". An empty array makes
        // substring(0, 1) throw StringIndexOutOfBoundsException.
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1) : temp.toString();
    }

    public static byte[] str2Bcd(String mSourceStr) {
        int mSourceStrSize = mSourceStr.length();
        //如果不是偶数,则前面加一个0
        if (mSourceStrSize % 2 != 0) {
            mSourceStr = "0" + mSourceStr;
            mSourceStrSize = mSourceStr.length();
        }
        byte[] mSourceBuffer = new byte[mSourceStrSize];
        // After padding the length is always even, so this is half the length; an empty string
        // gives a zero-length result.
        byte[] mResultBuffer = new byte[mSourceStrSize >= 2 ? (mSourceStrSize / 2) : mSourceStrSize];

        // For ASCII digit and letter characters each character becomes exactly one byte, so index
        // 2*i lines up with the character positions.
        mSourceBuffer = mSourceStr.getBytes();

        int high = 0;
        int low = 0;
        for (int i = 0; i < mSourceStr.length() / 2; i++) {

            // 高四位
            if (mSourceBuffer[2 * i] >= '0' && mSourceBuffer[2 * i] <= '9') {
                high = (mSourceBuffer[2 * i] - '0');
            } else if (mSourceBuffer[2 * i] >= 'a' && mSourceBuffer[2 * i] <= 'z') {
                // Lowercase letters count from 10, so 'f' gives 5 + 10 = 15.
                high = (mSourceBuffer[2 * i] - 'a');
                high = high + 10;
            } else {
                // Every other character is treated as uppercase, so 'F' gives 15.
                high = (mSourceBuffer[2 * i] - 'A');
                high = high + 10;
            }

            // 低四位
            if (mSourceBuffer[2 * i + 1] >= '0' && mSourceBuffer[2 * i + 1] <= '9') {
                low = (mSourceBuffer[2 * i + 1] - '0');
            } else if (mSourceBuffer[2 * i + 1] >= 'a' && mSourceBuffer[2 * i + 1] <= 'z') {
                low = (mSourceBuffer[2 * i + 1] - 'a');
                low = low + 10;
            } else {
                low = (mSourceBuffer[2 * i + 1] - 'A');
                low = low + 10;
            }

            // e.g. "1f" gives high 1 and low 15, so 1*16 + 15 = 31, which is 0x1F.
            mResultBuffer[i] = (byte) (high * 16 + low);

        }
        return mResultBuffer;
    }
}
