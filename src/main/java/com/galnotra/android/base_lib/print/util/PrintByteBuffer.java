/*
 * Accumulates printer command bytes in memory: each write appends in call order, and toByteArray
 * returns a new array holding everything since the last clear.
 */
package com.galnotra.android.base_lib.print.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintByteBuffer {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void clear(){
        buffer.reset();
    }

    public void close(){
        // Closing a ByteArrayOutputStream has no effect, so the buffer stays usable afterwards.
        try {
            buffer.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }


    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public void writeByte(byte value) {
        buffer.write(value);
    }

    public void writeByteArray(byte[] value) {
        try {
            buffer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeInt(int value) {
        // Only the low 8 bits are written, e.g. 300 writes 44, so values above 255 lose their high
        // bits.
        buffer.write(value);
    }

    public void writeString(String ss, String encoding) {
        // An unsupported encoding name is caught and printed, and nothing is appended.
        try {
            buffer.write(ss.getBytes(encoding));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeStringToGB18030(String ss) {
        writeString(ss, "GB18030");
    }

    public void writeStringToGB2312(String ss) {
        writeString(ss, "GB2312");
    }

}
