/*
 * Static byte and string helpers for printer traffic: unboxing a byte vector, splitting an array
 * into fixed-size chunks, joining two arrays, and checking a four-digit pair code or a dotted IPv4
 * address. No helper keeps state between calls.
 */
package com.galnotra.android.base_lib.print.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterTool {

    /**
     * Copies by index; an empty vector yields an empty array.
     */
    public static byte[] convertVectorByteToBytes(Vector<Byte> encodePrinters) {

        byte[] datas = new byte[encodePrinters.size()];
        if (encodePrinters.size() > 0) {
            for (int i = 0; i < encodePrinters.size(); i++) {
                datas[i] = encodePrinters.get(i);
            }
        }
        return datas;
    }

    /**
     * Cuts ByteArray into length/size full chunks plus one shorter tail. Length 10 with size 4
     * gives chunks of 4, 4 and 2 bytes. An empty array gives an empty list, and size 0 throws
     * ArithmeticException.
     */
    public static List<byte[]> getListByteArray(byte[] ByteArray, int size) {
        List<byte[]> bytesArray = new ArrayList<>();
        int x = ByteArray.length / size, y = 0;
        for (int i = 0; i < x; i++) {// 按指定大小分隔集合
            byte[] bytes = new byte[size];
            for (int j = 0; j < size; j++) {// 分离出单个集合
                bytes[j] = ByteArray[i * size + j];
            }
            y += size;
            bytesArray.add(bytes);
        }

        if (y < ByteArray.length) {// 如果还有剩余的，自成一个集合
            byte[] bytes = new byte[ByteArray.length - y];
            for (int k = 0; k < ByteArray.length - y; k++) {
                bytes[k] = ByteArray[y + k];
            }
            bytesArray.add(bytes);
        }
        return bytesArray;
    }


    /**
     * data1's bytes come first, followed by data2's.
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }
    


    /**
     * True only for exactly four digits 0-9, leading zeros included, so "0123" passes and "12345"
     * fails.
     */
    public static boolean checkPairCode(String pairCode) {
        String regEx = "^\\d{4}$";
        return pairCode.matches(regEx);
    }
    
    /**
     * 检测是否IP地址
     */
    public static boolean checkIP(String ipStr) {
        // 长度是否合法
        if (ipStr.length() < 7 || ipStr.length() > 15 || "".equals(ipStr)) {
            return false;
        }

        // 是否IP格式
        String ip = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"; // 创建IP地址表达式
        // The first octet must be 1-255 and the next three 0-255, none written with leading zeros.
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipStr);
        boolean rs = matcher.find();
        if (rs) {
            String[] temps = ipStr.split("\\."); // 由于“.”在正则中有专门含义，因此需要转译才能使用
            // 是否每段ip都在0-255之间
            if (temps.length == 4) {
                try {
                    for (String temp : temps) {
                        // Any part that is not a plain number throws here and ends in the catch
                        // below.
                        if (Integer.parseInt(temp) < 0 || Integer.parseInt(temp) > 255) {
                            return false;
                        }
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else
                return false;
        } else {
            return false;
        }
    }
}
