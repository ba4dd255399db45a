/*
 * Installs itself as the process-wide default uncaught exception handler and, on a crash, builds a
 * text report of timestamp, app and device data and stack trace. It puts the report on the
 * clipboard and posts a notification that opens CrashPromptActivity with it. init must run first,
 * since every step reads the stored context. After reporting, control passes to the handler that
 * was installed before, or the process is killed when there is none.
 */
package com.galnotra.android.zhprint.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import com.talranex.app.common.crash.CrashPromptActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  public static String fileName = "AlsarelCrashlog";
  public Thread.UncaughtExceptionHandler previousHandler;

  public static CrashHandler instance;
  public Context context;

  /**
   * Lazily created single instance; the first call creates it and later calls return the same
   * object.
   */
  public static CrashHandler getInstance() {
    if (instance == null) {
      instance = new CrashHandler();
    }
    return instance;
  }

  public void init(Context ctx) {
    context = ctx;
    // The previous default handler is saved before being replaced so a crash can still be
    // forwarded to it.
    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable exception) {
    // A non-null throwable is always reported first and the previous handler then decides how the
    // process ends. With a null throwable, or no previous handler, control falls through to the
    // pause and the kill below.
    if (tryHandleCrash(thread, exception)) {
      if (previousHandler != null) {
        previousHandler.uncaughtException(thread, exception);
        return;
      }
    }
    try {
      // Waits 2.5 seconds before killing the process; an interrupt only ends the wait early.
      Thread.sleep(2500);
    } catch (InterruptedException ignored) {
    }
    String muestra = "uncaughtException: " + thread.getName() + " \n" + exception.getMessage() + "\nkill process==" + Process.myPid();
    Logger.e(muestra);
    Process.killProcess(Process.myPid());
    System.exit(10);
  }

  public final void copyCrashLog(Throwable throwable) {
    long timestamp = System.currentTimeMillis();
    // Copy the log to the clipboard
    String crashLog = buildCrashReport(throwable);
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Crash Log", crashLog);

    // The report replaces whatever was on the primary clip, under the label Crash Log.
    clipboard.setPrimaryClip(clip);

    // Show a notification that the crash log has been copied
    showCrashNotification(crashLog);
  }

  public final void launchCrashActivity(String crashLog) {
    try {
      Intent intent = new Intent(context, CrashPromptActivity.class);
      intent.putExtra("crash_log", crashLog);
      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context; any
      // failure to start is only printed.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void showCrashNotification(String crashLog) {
    // Notification channels exist only from Android O; creating one with an id that already exists
    // does not add a second channel, so repeated crashes reuse crash_channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("crash_channel", "クラッシュの適用", NotificationManager.IMPORTANCE_HIGH);
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(channel);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "crash_channel")
        .setSmallIcon(android.R.drawable.ic_dialog_alert)
        .setContentTitle("クラッシュの適用")
        .setContentText("クラッシュログがコピーされているので、クリックして詳細を表示します。")
        .setAutoCancel(true)
        .setWhen(System.currentTimeMillis())
        .setPriority(NotificationCompat.PRIORITY_HIGH);

    Intent intent = new Intent(context, CrashPromptActivity.class);
    intent.putExtra("crash_log", crashLog);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // FLAG_UPDATE_CURRENT makes an existing pending intent carry the newest report, and
    // FLAG_IMMUTABLE is required for pending intents from Android 12 on.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    builder.setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The fixed id 1 makes a later crash replace the earlier notification rather than add another.
    notificationManager.notify(1, builder.build());
  }

  public final String getDeviceInfo()
      throws PackageManager.NameNotFoundException {
    PackageInfo pi = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
    final String appVersion = pi.versionName;
    final String app_version_code = pi.versionCode + "\n";
    final String osVersion = Build.VERSION.RELEASE;
    final String os_version_int = Build.VERSION.SDK_INT + "\n";
    final String vendor = Build.MANUFACTURER + "\n";
    final String model = Build.MODEL + "\n";
    final String cpu_string = Arrays.toString(Build.SUPPORTED_ABIS);

    // Fields run together in one string, each ending in a newline except the ABI list, e.g. App
    // Version: 2.1_21, then OS Version: 13_33, then Vendor, Model and CPU: [arm64-v8a].
    return "App Version: " + appVersion + "_" + app_version_code + "OS Version: " + osVersion + "_" + os_version_int + "Vendor: " + vendor +
        "Model: " + model + "CPU: " + cpu_string;
  }

  public final String buildCrashReport(Throwable throwable) {
    StringBuilder reportBuilder = new StringBuilder();
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
    String time = formatter.format(curDate);
    reportBuilder.append("\n");
    reportBuilder.append(time + "----------------------------->");
    reportBuilder.append("\n");

    StringWriter stackTrace = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stackTrace));
    String stacktrace = stackTrace.toString();
    // If the package lookup fails, the device block is left out and only logged; the timestamp and
    // stack trace are still returned.
    try {
      reportBuilder.append(getDeviceInfo());
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e.getLocalizedMessage());
    }
    reportBuilder.append(stacktrace);
    reportBuilder.append("\n");
    return reportBuilder.toString();
  }

  public final boolean tryHandleCrash(Thread thread, Throwable throwable) {
    if (throwable == null) {
      return false;
    } else {
      copyCrashLog(throwable);
      return true;
    }
  }
}
