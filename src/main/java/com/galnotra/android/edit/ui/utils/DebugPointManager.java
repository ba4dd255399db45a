/*
 * Builds a test print bitmap of repeated dot rows whose bit pattern depends on a Percent level,
 * and in debug builds dumps it to a file as a text picture of stars and spaces. generatePointData
 * stores the requested size and level in the public fields, then buildPointData builds heightDots
 * rows through buildLinePattern. buildLinePattern advances the shared phase, so consecutive rows
 * shift the pattern. A copy of the result, with its size kept in pendingDims, goes to
 * saveDataToLocal, which runs the write through an AOP join point marked for an IO thread.
 */
package com.galnotra.android.edit.ui.utils;

import android.os.Build;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.SdkPathUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import com.galnotra.android.edit.ui.utils.LogUtils;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class DebugPointManager {
    /**
     * Used by buildLinePattern as the byte length of every row.
     */
    public int widthMM = 38;
    public int heightDots = 15;
    public Percent percent = Percent.Percent125;
    /**
     * Shift for the next row. It is shared across calls and wraps at maxLen, so a build continues
     * from whatever phase was left unless generatePointData has reset it.
     */
    public int phase = 0;
    // Width and height of each buffer handed to saveDataToLocal, as they were when it was built.
    private final Map<byte[], int[]> pendingDims = Collections.synchronizedMap(new WeakHashMap<byte[], int[]>());
    public static volatile DebugPointManager instance;
    public static DebugPointManager getInstance() {
        if (instance == null) {
            synchronized (DebugPointManager.class) {
                if (instance == null) {
                    instance = new DebugPointManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: (38, 15, Percent125) sets heightDots to 120, so 120 rows of 38 bytes are built.
     * phase is reset only after building, so the next call starts at 0.
     */
    public byte[] generatePointData(int mWidthMM, int mHeightMM, Percent percent) {
        this.widthMM = mWidthMM;
        this.heightDots = mHeightMM * 8;
        this.percent = percent;
        byte[] pointData = buildPointData();
        LogUtils.d("生成的数据字节数:" + pointData.length, "widthMM:" + widthMM,
                "heightMM:" + heightDots,"percent:" + percent);
        phase = 0;
        // The saver gets its own copy, so later changes to the returned array by the caller cannot
        // reach the deferred write. The dimensions are recorded before the save is issued so the
        // body can find them.
        byte[] copyData = new byte[pointData.length];
        System.arraycopy(pointData, 0, copyData, 0, pointData.length);
        pendingDims.put(copyData, new int[]{widthMM, heightDots});
        saveDataToLocal(copyData);
        return pointData;
    }

    private volatile aop.AopJoinPoint saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "saveDataToLocal")
    void saveDataToLocal(byte[] datas) {
        // The join point is built once under the lock and cached in the volatile field. Every
        // call, the first included, then hands the buffer to joinPointExecute; the body method's
        // name is recorded here.
        if (saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOPField == null) {
            synchronized (this) {
                if (saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.DebugPointSaveInvoker", DebugPointManager.class, "saveDataToLocal", "saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{byte[].class});
                    joinPoint.setParamNames(new String[]{"datas"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.DebugPointSaveInvoker(), false);
                    saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOPField = joinPoint;
                }
            }
        }
        saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOPField.joinPointExecute(new Object[]{datas}, null);
    }

    @annotations.AopAnnotation(keepName = "saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOP")
    void saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOP(byte[] datas) {
        // The entry is removed before the debug check, so it is dropped even when nothing is
        // written. With no entry, the current fields are used instead, and these may already
        // belong to a later generation.
        int[] dims = pendingDims.remove(datas);
        if (!SdkPathUtils.isDebug) {return;}
        int dumpWidth = dims != null ? dims[0] : widthMM;
        int dumpHeight = dims != null ? dims[1] : heightDots;
        String fileName = "DebugPoint" + "_" + dumpWidth + "_" + dumpHeight + "_" +
                DateFormatHelper.getDateFormat().format(new Date()) + ".txt";
        String filePath = SdkPathUtils.getSDKRoot(ContextUtils.getContext(), "DebugPoint");
        String pointDump = formatPointDump(datas);

        try {
            // On API 26 and above, the dump is written as UTF-8 and replaces any existing file;
            // older versions go through PathUtils. An IOException is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FileUtils.writeStringToFile(new File(filePath + File.separator + fileName),
                        pointDump, StandardCharsets.UTF_8.name(), false);
            } else {
                PathUtils.writeToFile(pointDump, filePath, fileName);
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 生成一行数据：每个字节为 orig 左移当前相位后取反，相位达到 maxLen 时归零
     */
    public final byte[] buildLinePattern(int orig, int maxLen) {
        byte[] pattern = new byte[widthMM];

        // Resetting before use keeps the shift in range when the level changes mid-cycle. With
        // maxLen 0 or 1, the shift is always 0. Example for 0x11 with maxLen 4: the rows are
        // ~0x11, ~0x22, ~0x44 and ~0x88, that is 0xEE, 0xDD, 0xBB and 0x77 after the byte cast,
        // then the cycle repeats.
        if (phase >= maxLen) {
            phase = 0;
        }

        for (int i = 0; i < widthMM; i++) {
            // 注意!光变空，空变光!
            pattern[i] = (byte) (~(orig << phase));
        }
        phase++;
        return pattern;
    }

    /**
     * 格式化输出数据
     */
    public final String formatPointDump(byte[] datas) {
        StringBuffer stringBuffer = new StringBuffer();

        for (int col = 0; col < datas.length ; col++) {
            // A line break goes before every 48th byte regardless of widthMM. Bytes 0 to 47 form
            // the first text line and byte 48 starts the second.
            if (col > 0 && col % 48 == 0) {
                stringBuffer.append("\n");
            }
            char[] array = HexUtils.toBinary(datas[col]).toCharArray();
            for (char c : array) {
                // *为黑点
                if (c == '0') {
                    stringBuffer.append("*");
                } else {
                    stringBuffer.append(" ");
                }
            }
        }
        return stringBuffer.toString();
    }

    public final byte[] buildPointData() {
        byte[] data = new byte[0];
        // 循环高度
        for (int i = 0; i < heightDots; i++) {
            byte[] pattern;
            // Worked rows: Percent500 alternates 0xAA and 0x55, Percent750 repeats 0x11, and
            // Percent1000 gives 0x00 on every row. Any unlisted level falls back to the Percent125
            // pattern.
            switch (percent) {
                case Percent125:
                    pattern = buildLinePattern(0x01, 8);
                    break;
                case Percent250:
                    pattern = buildLinePattern(0x11, 4);
                    break;
                case Percent500:
                    pattern = buildLinePattern(0x55, 2);
                    break;
                case Percent750:
                    pattern = buildLinePattern(0xEE, 1);
                    break;
                case Percent1000:
                    pattern = buildLinePattern(0xFF, 0);
                    break;
                default:
                    pattern = buildLinePattern(0x01, 8);
                    break;
            }
            data = ByteUtils.mergeBytes(data, pattern);
        }
        return data;
    }

    /**
     * 百分比
     */
    public enum Percent {
        Percent125(0),
        Percent250(1),
        Percent500(2),
        Percent750(3),
        Percent1000(4),
        ;
        public int value;
        Percent(int value) {
            this.value = value;
        }

        /**
         * Negative or unmatched values fall back to Percent125. For example, 3 gives Percent750
         * and 9 gives Percent125.
         */
        public static Percent initPercentByValue(@NotNull int value) {
            if(value >= 0) {
                for (Percent type : Percent.values()) {
                    if (value == type.getValue()) {
                        return type;
                    }
                }
            }
            return Percent125;
        }


        /**
         * Returns a new array on each call, in declaration order.
         */
        public static Percent[] allPercents() {
            return new Percent[] {
                    Percent.Percent125,
                    Percent.Percent250,
                    Percent.Percent500,
                    Percent.Percent750,
                    Percent.Percent1000
            };
        }

        public int getValue() {
            return this.value;
        }
    }
}
