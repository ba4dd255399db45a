/*
 * Routes printer response bytes to whichever listeners are registered on a shared instance.
 * Callers store callbacks through the setters, and the handle methods later read those fields and
 * forward the bytes. Progress notifications pass the fifth byte to the progress listener. Report
 * data goes to the report listener as it arrives. State pushes go to the state-change and
 * self-check listeners, and if neither is set, a low-power push is posted as a battery warning
 * event on the default EventBus.
 */
package printer.bluetooth.manager;

import com.talranex.data.event.BatteryWarningEvent;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.callback.PocketProgressCallBack;
import com.galnotra.android.base_lib.print.callback.PocketPushStateChangeCallBack;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import log.Logger;
import callback.ReportDataCallback;
import callback.SelfCheckPageCallback;

/**
 * <pre>
 *     des   : 数据上报
 *     revise: 用于处理数据上报
 * </pre>
 */
public class StateReporter {

    public final String TAG = this.getClass().getSimpleName();

    public static class PocketManagerHolder {
        /**
         * The holder class is initialized when getInstance first touches it, so the instance is
         * built lazily and under the JVM's class-initialization lock.
         */
        public static final StateReporter instance = new StateReporter();

        public static StateReporter getInstance() {
            return instance;
        }
    }

    public static StateReporter getInstance() {
        return PocketManagerHolder.getInstance();
    }

    //数据上报回调
    public ReportDataCallback reportCallBack;

    //实时进度回调
    public PocketProgressCallBack progressCallBack;

    //状态变化推送回调（记得置空，避免内存泄漏）
    public PocketPushStateChangeCallBack stateChangeCallBack;

    public SelfCheckPageCallback selfCheckPageCallback;

    public void setPocketPushReportCallBack(ReportDataCallback reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    public void setPocketSelfCheckPageCallback(SelfCheckPageCallback selfCheckPageCallback) {
        this.selfCheckPageCallback = selfCheckPageCallback;
    }

    //监听状态变化推送（记得置空，避免内存泄漏）
    public void setStateChangeCallBack(PocketPushStateChangeCallBack stateChangeCallBack) {
        this.stateChangeCallBack = stateChangeCallBack;
    }

    //监听实时进度
    public void setProgressCallBack(PocketProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * 避免内存泄漏
     * 清空 StateChange 和 Progress 回调
     */
    public void clearReportAndStateChangeCallbacks() {
        // Only the state-change and progress listeners are dropped, so the report and self-check
        // callbacks stay registered.
        this.stateChangeCallBack = null;
        this.progressCallBack = null;
    }

    public void clearSelfCheckPageCallback() {
        this.selfCheckPageCallback = null;
        // This also nulls the progress listener, so any progress callback set elsewhere stops
        // receiving updates too.
        this.progressCallBack = null;
    }

    /**
     * The log reads value[4] only when the array holds at least 5 bytes. notifyType is
     * dereferenced only when a progress callback is set.
     */
    public void handlePocketCallBack(String notifyType, byte[] value) {
        Logger.d("Pocket指令 响应数据：" + Arrays.toString(value) + HexUtils.str2HexStr(value)
                + "notifyType:" + notifyType + " , progress:"
                + (value.length > 4 ? String.valueOf(ByteUtils.byte2Int(value[4])) : "-"));
        // The notify type is matched ignoring case, and the fifth response byte is converted to an
        // int and reported as the progress value.
        if (progressCallBack != null && notifyType.equalsIgnoreCase("POCKET_PROGRESS")) {
            progressCallBack.onProgress(ByteUtils.byte2Int(value[4]));
        }
    }

    // 口袋类打印机 数据上报
    public void handlePocketReportCallBack(byte[] value) {
        if (reportCallBack != null) {
            reportCallBack.onReportData(value);
        }
    }

    public void handlePocketStateChangeCallBack(byte[] value) {
        // This tracks whether any listener received the push; the low-power fallback runs only
        // when it stays false.
        boolean isTriggered = false;
        Logger.d("Pocket指令 响应数据：" + Arrays.toString(value) + HexUtils.str2HexStr(value));
        if (stateChangeCallBack != null) {
            isTriggered = true;
            stateChangeCallBack.onPushData(value);
        }
        // This check does not depend on the previous one, so when both listeners are set, each
        // receives the same bytes.
        if (selfCheckPageCallback != null) {
            isTriggered = true;
            selfCheckPageCallback.onPushData(value);
        }
        // 没有回调接收时，检查低电量并发送告警事件
        if (!isTriggered) {
            // The warning event carries the raw bytes and is tagged with the pocket type so that
            // subscribers can tell its source.
            if (PrinterInfo.judgePocketLowPower(value)) {
                Logger.d("Pocket指令 低电压告警：" + Arrays.toString(value) + HexUtils.str2HexStr(value));
                BatteryWarningEvent bleReplyEvent = new BatteryWarningEvent(value);
                bleReplyEvent.setNotifyType(BatteryWarningEvent.TYPE_POCKET);
                EventBus.getDefault().post(bleReplyEvent);
            }
        }
    }
}
