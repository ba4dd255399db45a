/*
 * Sets up the XLog library once, with a configuration that lets every level through and a set of
 * printers picked by a static switch. With the switch on, logs go to the Android log and a rolling
 * main file; with it off, the main file is kept and a filtered second file printer is added. Both
 * file printers write into the same "log" folder under logPath, told apart by the error_ prefix,
 * each with its own size-based backup and age-based cleanup. setLogSwitch has to be called before
 * initXLog, because the switch is only read while building.
 */
package com.printer.psdk.frame.logger;

import android.app.Application;
import android.os.Build;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;

import com.elvishew.xlog.printer.AndroidPrinter;
import app.clean.AgeCleanFilter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;

public class PLog {
    /**
     * Seven days in milliseconds, 7*24*60*60*1000 = 604,800,000; error files are kept for twice
     * this.
     */
    private static final long MAX_TIME = 7 * 24 * 60 * 60 * 1000L;
    public static final String TAG = "ALSAREL";
    /**
     * Read only inside initXLog, so changing it afterwards does not alter a configuration that is
     * already built.
     */
    private static boolean mLogSwitch=true;

    public static void initXLog(Application context, String versionName, int versionCode, String logPath) {

        LogConfiguration.Builder builder = new LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE)                  // 允许全部级别，由下面选择的打印器决定输出位置
                .tag(TAG)                         // 指定 TAG
                .enableBorder()
                .addInterceptor(new BlacklistTagsFilterInterceptor("blacklist1", "blacklist2", "blacklist3"));
        // The switch also sets stack depth and border; when it is off, the border the builder
        // enabled above is turned off again.
        if (mLogSwitch) {
            builder.enableStackTrace(1).enableBorder();                                                                 // 允许打印深度为1的调用栈信息
        } else {
            builder.disableStackTrace().disableBorder();
        }
        LogConfiguration logConfiguration = builder.build();

        AndroidPrinter printer = new AndroidPrinter();
        //写入文件的基本配置
        FilePrinter filePrinter = new FilePrinter.Builder(new File(logPath, "log").getPath()) // 指定保存日志文件的路径
                .fileNameGenerator(new FileNameGeneratorWithLog())        // 指定日志文件名生成器
                .backupStrategy(new FileSizeBackupStrategy2(10 * 1024 * 1024, 8) {
                })      // 指定日志文件备份策略
                .cleanStrategy(new AgeCleanFilter(MAX_TIME)::shouldClean)  //设置日志文件保存的最长时间为七天
                .flattener(new DefaultFlattener())                                // 指定日志平铺器
                .writer(new SimpleWriter() {
                    @Override
                    public void onNewFileCreated(File file) {
                        super.onNewFileCreated(file);
                        appendLog("\n" +
                                ">>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n" +
                                "Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                                "Device Model       : " + Build.MODEL + "\n" +
                                "Android Version    : " + Build.VERSION.RELEASE + "\n" +
                                "Android SDK        : " + Build.VERSION.SDK_INT + "\n" +
                                "App VersionName    : " + versionName + "\n" +
                                "App VersionCode    : " + versionCode + "\n" +
                                "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<" + "\n\n");
                    }
                })                                   // 指定日志写入器，新建文件时写入设备信息文件头
                .build();

        //设置错误日志存储配置
        FilePrinter fileWriter2 = new FilePrinter.Builder(new File(logPath, "log").getPath()) // 指定保存日志文件的路径
                .fileNameGenerator(new DateFileNameGenerator() {
                    @Override
                    public String generateFileName(int logLevel, long timestamp) {
                        // Adds a prefix and the .log suffix to the date-based name so error files
                        // sit beside the main files in the same folder without clashing.
                        return "error_" + super.generateFileName(logLevel, timestamp) + ".log";
                    }
                })     // 指定日志文件名生成器
                .backupStrategy(new FileSizeBackupStrategy2(1024 * 1024 * 2, 15))      // 指定日志文件备份策略
                .cleanStrategy(new AgeCleanFilter(2 * MAX_TIME)::shouldClean)  //设置日志文件保存的最长时间为十四天
                .flattener(new DefaultFlattener())                                // 指定日志平铺器
                .build();

        //设置过滤拦截器配置
        LevelFilterInterceptor interceptor = new LevelFilterInterceptor(5, 6);
        // When the switch is on, output goes to the default printer and the main file. When it is
        // off, the main file is kept and levels 5 and 6 also go to the error files.
        if (mLogSwitch) {
            XLog.init(logConfiguration, printer, filePrinter);
        } else {
            // filePrinter still receives every line, while FilterPrinter hands a line to
            // fileWriter2 only when the interceptor does not reject it.
            XLog.init(logConfiguration, filePrinter, new FilterPrinter(fileWriter2, interceptor));
        }

    }

    public static void setLogSwitch(boolean logSwitch) {
        mLogSwitch = logSwitch;
    }
}
