/*
 * Turns a bitmap read from a file into an eight-level grayscale byte stream. grayLevel works out
 * each pixel's luminance and splits it into eight bands, each 32 levels wide. For every group of
 * eight horizontal pixels, it builds one byte per pixel position, with a single zero bit marking
 * that pixel's band. interleaveLevels then lays out each image row as eight tagged segments, one
 * per pixel position. saveData writes the result as hex text to a file. All the work is done in
 * static methods, and the singleton holds no state.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.SdkPathUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class GrayscalePrintHelper {

    
    /**
     * Transposes eight arrays of 8 entries each, all 0 or 1: output entry j packs the j-th entry
     * of every argument, with byte1 as the most significant bit and byte8 as the least. The (byte)
     * cast keeps only 8 bits, so 255 comes back as -1 and 247 as -9.
     */
    public static int[] byteArray2ByteNewNew(int[] byte1, int[] byte2, int[] byte3, int[] byte4, int[] byte5, int[] byte6, int[] byte7, int[] byte8) {
        int[] temp = new int[8];
        for (int j = 0; j < 8; j++) {
            temp[j] = (byte) (byte1[j] * 128 + byte2[j] * 64 + byte3[j] * 32 + byte4[j] * 16 + byte5[j] * 8 + byte6[j] * 4 + byte7[j] * 2 + byte8[j]);
        }
        return temp;
    }
    
    public static volatile GrayscalePrintHelper instance = null;
    
    
    /**
     * Creates the shared instance lazily with double-checked locking; the volatile field stops a
     * second thread from seeing a partly built object.
     */
    public static GrayscalePrintHelper getInstance() {
        if (instance == null) {
            synchronized (GrayscalePrintHelper.class) {
                if (instance == null) {
                    instance = new GrayscalePrintHelper();
                }
            }
        }
        return instance;
    }
    
    
    /**
     * Returns the interleaved buffer of (w/8 + 1) * 8 * h bytes. Only the first (w/8)*8 columns
     * are read, so up to seven pixels at the right edge are dropped, and an image narrower than 8
     * pixels yields only tag bytes.
     */
    public static byte[] grayLevel(String filename) throws Throwable {
        
        Bitmap bitmap = BitmapRotateUtil.readBitMap(filename);
        // 得到图像的宽,高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int b = w / 8;
        byte[] data = new byte[b * h];
        byte[] grayBytes = new byte[w * h];
        byte[] byte0 = new byte[b * h];
        byte[] byte1 = new byte[b * h];
        byte[] byte2 = new byte[b * h];
        byte[] byte3 = new byte[b * h];
        byte[] byte4 = new byte[b * h];
        byte[] byte5 = new byte[b * h];
        byte[] byte6 = new byte[b * h];
        byte[] byte7 = new byte[b * h];
        LogUtils.logger.d("width:" + w + "\t\theight:" + h);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < b; i++) {
                // 8灰阶
                int[] dataArray0 = new int[8];
                int[] byteAry0 = new int[8];
                int[] byteAry1 = new int[8];
                int[] byteAry2 = new int[8];
                int[] byteAry3 = new int[8];
                int[] byteAry4 = new int[8];
                int[] byteAry5 = new int[8];
                int[] byteAry6 = new int[8];
                int[] byteAry7 = new int[8];
                // Starting every plane at all ones means a plane entry reads 0 only where that
                // pixel's band picked that plane.
                Arrays.fill(byteAry0, 1);
                Arrays.fill(byteAry1, 1);
                Arrays.fill(byteAry2, 1);
                Arrays.fill(byteAry3, 1);
                Arrays.fill(byteAry4, 1);
                Arrays.fill(byteAry5, 1);
                Arrays.fill(byteAry6, 1);
                Arrays.fill(byteAry7, 1);
                
                for (int k = 0; k < 8; k++) {
                    int p = bitmap.getPixel(i * 8 + k, j);
                    
                    int r = (p & 0xff0000) >> 16;
                    int g = (p & 0xff00) >> 8;
                    int b2 = p & 0xff;
                    // Standard luminance weights; a pure red pixel (255, 0, 0) gives 76, band 76 /
                    // 32 = 2, which clears byteAry5 at position k.
                    int gray = (int) ((r * 0.299) + (g * 0.587) + (b2 * 0.114));
                    grayBytes[b * j + i] = (byte) gray;
                    
                    // Each pixel clears the bit at position k in exactly one plane, so every other
                    // plane keeps a 1 there. Band 0 clears byteAry7 and band 7 clears byteAry0,
                    // so each of the eight bands maps to its own plane.
                    switch (gray / 32) {
                        case 0:
                            byteAry7[k] = 0;
                            break;
                        case 1:
                            byteAry6[k] = 0;
                            break;
                        case 2:
                            byteAry5[k] = 0;
                            break;
                        case 3:
                            byteAry4[k] = 0;
                            break;
                        case 4:
                            byteAry3[k] = 0;
                            break;
                        case 5:
                            byteAry2[k] = 0;
                            break;
                        case 6:
                            byteAry1[k] = 0;
                            break;
                        case 7:
                            byteAry0[k] = 0;
                            break;
                    }
                    if (gray <= 127) {
                        dataArray0[k] = 0;
                    } else {
                        dataArray0[k] = 1;
                    }
                }
                //数据位
                byte gray0 = (byte) (dataArray0[0] * 128 + dataArray0[1] * 64 + dataArray0[2] * 32 + dataArray0[3] * 16 + dataArray0[4] * 8 + dataArray0[5] * 4 + dataArray0[6] * 2 + dataArray0[7]);
                data[b * j + i] = gray0;
                
                //8灰阶
                int[] temp = byteArray2ByteNewNew(byteAry0, byteAry1, byteAry2, byteAry3, byteAry4, byteAry5, byteAry6, byteAry7);
                // byteK collects, for every 8-pixel group, the byte of the group's K-th pixel from
                // the left, indexed row by row at b * j + i.
                byte0[b * j + i] = (byte) temp[0];
                byte1[b * j + i] = (byte) temp[1];
                byte2[b * j + i] = (byte) temp[2];
                byte3[b * j + i] = (byte) temp[3];
                byte4[b * j + i] = (byte) temp[4];
                byte5[b * j + i] = (byte) temp[5];
                byte6[b * j + i] = (byte) temp[6];
                byte7[b * j + i] = (byte) temp[7];
            }
        }
        //按行合并八阶灰度
        byte[] interleave = interleaveLevels(w, h, byte0, byte1, byte2, byte3, byte4, byte5, byte6, byte7);
        saveData(interleave, b + 1);

        return interleave;
    }
    
    /**
     * Join point for saveData, built on the first call and reused after that; the volatile field
     * plus the class lock make sure only one is ever installed.
     */
    private static volatile aop.AopJoinPoint saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOPField;

    /**
     * Writes nothing itself: the arguments go to the shared join point, which is registered with
     * SaveDataInvoker and with the parameter types and names given below.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "saveData")
    static void saveData(byte[] data, int rowSize) {
        if (saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOPField == null) {
            synchronized (GrayscalePrintHelper.class) {
                if (saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.SaveDataInvoker", GrayscalePrintHelper.class, "saveData", "saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{byte[].class, int.class});
                    joinPoint.setParamNames(new String[]{"data", "rowSize"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.SaveDataInvoker(), false);
                    saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOPField.joinPointExecute(new Object[]{data, rowSize}, null);
    }

    /**
     * Holds the actual write. It creates a new file, named with the current time in milliseconds,
     * under the directory SdkPathUtils returns for the given folder name, and fills it with data
     * as hex text formatted with rowSize, overwriting rather than appending. An IOException is
     * printed and swallowed, so callers get no error.
     */
    @annotations.AopAnnotation(keepName = "saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOP")
    static void saveData$$1ecefe9dac20e13d15a45c751a76da03$$AndroidAOP(byte[] data, int rowSize) {
        String sdkRoot = SdkPathUtils.getSDKRoot(ContextUtils.getContext(), "灰阶打印");
        File file = new File(sdkRoot + File.separator + "合并的数据_" + System.currentTimeMillis() + ".txt");
        try {
            FileUtils.writeStringToFile(file, HexUtils.bytesToHex(data, rowSize), StandardCharsets.UTF_8.name(), false);
            
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
    
    /**
     * Each output row is 8 * (b + 1) bytes: for n from 0 to 7, a tag byte n followed by row j's b
     * bytes from byteN. With width 16, b = 2, so a row is 24 bytes (0, two bytes, 1, two bytes,
     * and so on up to 7), and the buffer is 24 * height bytes. Every byteN array must hold at
     * least b * height bytes.
     */
    public static byte[] interleaveLevels(int width, int height, byte[] byte0, byte[] byte1, byte[] byte2, byte[] byte3, byte[] byte4, byte[] byte5, byte[] byte6, byte[] byte7) {
        int b = width / 8;
        int columnNumber = b + 1;
        int size = columnNumber * height * 8;
        LogUtils.logger.d("size:" + size);
        byte[] result = new byte[size];
        
        for (int j = 0; j < height; j++) {
            byte[] temp;
            // Row j of each position array spans indices j * b up to, but not including, (j + 1) *
            // b.
            byte[] col1Row = Arrays.copyOfRange(byte0, j * b, (j + 1) * b);
            byte[] col2Row = Arrays.copyOfRange(byte1, j * b, (j + 1) * b);
            byte[] col3Row = Arrays.copyOfRange(byte2, j * b, (j + 1) * b);
            byte[] col4Row = Arrays.copyOfRange(byte3, j * b, (j + 1) * b);
            byte[] col5Row = Arrays.copyOfRange(byte4, j * b, (j + 1) * b);
            byte[] col6Row = Arrays.copyOfRange(byte5, j * b, (j + 1) * b);
            byte[] col7Row = Arrays.copyOfRange(byte6, j * b, (j + 1) * b);
            byte[] col8Row = Arrays.copyOfRange(byte7, j * b, (j + 1) * b);
            
            // The merged row length is 8 + 8 * b, exactly one stride of columnNumber * 8, so rows
            // fill result back to back with no gaps or overlap.
            temp = ByteUtils.mergeBytes(new byte[]{0}, col1Row, new byte[]{1}, col2Row, new byte[]{2}, col3Row, new byte[]{3}, col4Row, new byte[]{4}, col5Row, new byte[]{5}, col6Row, new byte[]{6}, col7Row, new byte[]{7}, col8Row);
            LogUtils.logger.d("行:" + j + "\ttemp:\ttemp.size():" + temp.length + "\t" + Arrays.toString(temp));
            
            // 将合并结果复制到最终结果数组中
            System.arraycopy(temp, 0, result, j * (columnNumber) * 8, temp.length);
        }
        
        return result;
    }
    
    
}
