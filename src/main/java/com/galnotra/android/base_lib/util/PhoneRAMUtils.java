/*
 * Reports device memory and storage sizes, mostly as readable strings made by
 * Formatter.formatFileSize. RAM figures come from an ActivityManager.MemoryInfo filled by
 * getMemoryInfo, except getTotalRAMOther, which parses /proc/meminfo itself. Storage figures
 * multiply a StatFs block size by a block count, for either the data directory or the external
 * storage directory. getProcessMemory reads this process's PSS and then logs JVM heap figures
 * through getJVMMemory. The methods share no state, so each call queries the system afresh.
 */
package com.galnotra.android.base_lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Android获取当前手机内存、内部存储空间大小和外部存储空间大小
 */
public class PhoneRAMUtils {
    //获取当前手机的RAM大小
    public static String getRAMInfo(Context context) {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        am.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        //字符类型转换
        String availMemStr = Formatter.formatFileSize(context, availMem);
        //字符类型转换
        String totalMemStr = Formatter.formatFileSize(context, memoryInfo.totalMem);
        // Both values go into one string as available followed by total, separated by a slash.
        return "可用/总共：" + availMemStr + "/" + totalMemStr;
    }

    //获取当前手机的RAM大小
    public static String getTotalRAM(Context context) {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统内存信息，保存在MemoryInfo对象上
        am.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        //字符类型转换
        return Formatter.formatFileSize(context, totalMem);
    }

    /**
     * Skips ActivityManager and reads the kernel's meminfo text directly, rounding the total up to
     * whole gigabytes.
     */
    public static String getTotalRAMOther(Context context) {
        String path = "/proc/meminfo";
        String first_line = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // Takes the second whitespace-separated token of the first line, which holds a kB
            // count; for example "MemTotal:  3809284 kB" gives "3809284".
            first_line = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            // Any read or parse failure leaves first_line null, so the method goes on to format 0
            // bytes.
            e.printStackTrace();
        }
        if (first_line != null) {
            // The kB value is divided by 1024*1024 to get gigabytes and then rounded up, so
            // 3809284 / 1048576 ≈ 3.63 gives 4.
            totalRam = (int) Math.ceil((new Float(Float.valueOf(first_line) / (1024 * 1024)).doubleValue()));
        }

        // The long literals keep the multiplication out of int range, so 4 becomes 4294967296
        // bytes before formatting.
        return Formatter.formatFileSize(context, totalRam * 1024L * 1024 * 1024);
    }

    //获取当前手机可用的RAM大小
    public static String getAvailableRAM(Context context) {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        am.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        //字符类型转换
        return Formatter.formatFileSize(context, availMem);
    }

    //获取当前手机可用的RAM大小(字节)
    public static long getAvailableRAMSize(Context context) {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        am.getMemoryInfo(memoryInfo);
        // Returns raw bytes rather than a formatted string, so callers can compare or do
        // arithmetic on the value.
        return memoryInfo.availMem;
    }

    public static String getTotalInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The Long getters and the long product keep sizes of large volumes from overflowing.
        long blockSize = stat.getBlockSizeLong();
        long totalBlockCount = stat.getBlockCountLong();
        long totalInternalMemorySize = blockSize * totalBlockCount;
        return Formatter.formatFileSize(context, totalInternalMemorySize);
    }

    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSizeLong();
        // Available blocks are the ones open to ordinary apps, so this can be less than the total
        // number of free blocks.
        long availableBlocks = stat.getAvailableBlocksLong();
        long availableInternalMemorySize = blockSize * availableBlocks;
        return Formatter.formatFileSize(context, availableInternalMemorySize);
    }

    /**
     * 获取当前手机的ROM大小
     *
     * @param context 上下文参数
     * @return 返回当前手机的ROM大小
     */
    public static String getTotalExternalMemorySize(Context context) {
        //获取外部存储设备的File，Environment.getExternalStorageDirectory()作用是获取外部存储设备
        File path = Environment.getExternalStorageDirectory();
        //StatFs:查询文件系统的块信息
        StatFs stat = new StatFs(path.getPath());
        //getBlockSizeLong:在API18以前的版本需要使用getBlockSize(),返回的是int类型；SDK18以后使用getBlockSizeLong(),返回为long类型
        long blockSize = stat.getBlockSizeLong();
        //getBlockCountLong:和getBlockSize同理
        long totalBlockCount = stat.getBlockCountLong();
        //外部存储设备总共大小
        long totalExternalMemorySize = blockSize * totalBlockCount;
        //Formatter：格式化大小的数值，转换成比较友好的阅读字符串，返回值为String
        return Formatter.formatFileSize(context, totalExternalMemorySize);
    }

    /**
     * 返回手机外部存储可用空间，即ROM的可用空间
     *
     * @param context 上下文参数
     * @return 返回当前手机可用的ROM大小
     */
    public static String getAvailableExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        // Despite the variable's name, this is the available space of external storage.
        long availableInternalMemorySize = blockSize * availableBlocks;
        return Formatter.formatFileSize(context, availableInternalMemorySize);
    }

    /**
     * 获取当前应用程序的PSS值
     *
     * @param context 上下文参数
     * @return 返回当前应用程序的PSS值
     */
    public static int getProcessMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前应用程序的PID
        int pid = android.os.Process.myPid();
        // 调用ActivityManager的getProcessMemoryInfo（）传入PID，此方法传入一个数组，返回数组的大小与传入数组的大小一致
        Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
        // Exactly one pid is passed, so index 0 is the only entry; its total PSS is in kB.
        int totalPss = memoryInfos[0].getTotalPss();
        // Multiplying by 1024L converts kB to bytes for formatting, while the method still returns
        // the kB value.
        String totalPssStr = Formatter.formatFileSize(context, totalPss * 1024L);
        Logger.d("totalPssStr:" + totalPssStr);
        // Called only for its logging side effect; it does not affect the returned PSS.
        getJVMMemory(context);
        return totalPss;
    }

    /**
     * 输出虚拟机内存使用情况到日志
     *
     * @param context 上下文参数
     */
    public static void getJVMMemory(Context context) {
        long totalRuntime = Runtime.getRuntime().totalMemory();
        long freeRuntime = Runtime.getRuntime().freeMemory();
        String totalRuntimeStr = Formatter.formatFileSize(context, totalRuntime);
        String freeRuntimeStr = Formatter.formatFileSize(context, freeRuntime);
        // Used memory is the part of the currently allocated heap that is not free, not a share of
        // the maximum heap the VM may grow to.
        long useRuntime = totalRuntime - freeRuntime;
        String useRuntimeStr = Formatter.formatFileSize(context, useRuntime);
        Logger.d("totalRuntime:" + totalRuntimeStr, "freeRuntime:" + freeRuntimeStr, "useRuntime:" + useRuntimeStr);
    }
}
