/*
 * Decides around a print job whether printing may go on, from the cartridge license and the cyan,
 * magenta and yellow levels the printer reports. Each check is callback driven. readLicense and
 * getPocketInk query InkLicenseManager, the levels are read back from PrinterManager's PrinterInfo
 * and mapped to an InkBand. The result then goes to an InkRemainingCallback, to InkLevelListener,
 * or to a CoolDialog whose buttons either continue or call the PrintEventListener's onPrintReady.
 * Whether a band's reminder was already shown is kept per cartridge code and band in
 * PreferenceStore. The shared singleton holds the Activity, listener and license flag, so
 * setContext and setInkLevelListener must run before a check starts.
 */
package ink.level;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.bean.PrinterInfo.InkStatus;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.InkBand;
import com.galnotra.android.edit.ui.umeng.PrintReportSession;
import com.galnotra.android.edit.ui.umeng.PrintReportSession.ProcessInkCMYStep;

import java.util.Arrays;

import log.Logger;

import app.analytics.StatisticsManager;
import print.control.PrintEventListener;
import printer.InkLicenseManager;
import printer.PrinterManager;

/**
 * One shared instance; all state lives in the public fields below, which callers can also assign
 * directly instead of using the setters.
 */
public class InkLevelManager {

    /**
     * Created lazily by getInstance; volatile so the unsynchronized first read there sees a fully
     * constructed object.
     */
    public static volatile InkLevelManager instance = null;
    /**
     * Gates both step checks: when false they report onInkRemaining at once without querying the
     * printer. checkLicense and checkInkRemainingAndLicense do not read it.
     */
    public boolean supportLicense;
    /**
     * Print-flow listener whose onPrintReady is called when a dialog stops the job; every use is
     * null-checked, so it may stay unset.
     */
    public PrintEventListener callback;
    /**
     * Used without null checks, so it must be set before a license read or an in-print check
     * reaches it.
     */
    public InkLevelListener inkLevelListener;
    /**
     * Activity used for dialogs, string and color lookups and PrinterManager.getInstance; it must
     * be set before any check or dialog runs.
     */
    public Activity context;

    /**
     * In printingProcessingInkRemaining a reminder replaces onInkRemaining, so the implementer
     * decides whether printing resumes after onTriggerInkRemind.
     */
    public interface InkLevelListener {
        void onCheckLicenseSuccess();

        void onLicenseError();

        /**
         * 命中提醒档位时 触发提醒
         */
        void onTriggerInkRemind(InkBand inkBand);
    }

    /**
     * Continuation signal: paths that let printing proceed end in onInkRemaining, and paths that
     * stop printing never call it.
     */
    public interface InkRemainingCallback {
        /**
         * 通知可以继续打印流程
         */
        void onInkRemaining();
    }

    /**
     * Receives the cartridge id and the three levels once getPocketInk's query completes; it is
     * not called when the query fails.
     */
    public interface InkCMYCallback {
        /**
         * 墨盒ID和剩余墨量的成功回调
         *
         * @param pocketInkCartridgeId 墨盒id
         * @param pocketInkC           青墨量
         * @param pocketInkM           品墨量
         * @param pocketInkY           黄墨量
         */
        void onInkCMY(int pocketInkCartridgeId, int pocketInkC, int pocketInkM, int pocketInkY);
    }

    /**
     * Double-checked lazy creation. The lock is StatisticsManager.class, so creation is serialized
     * with any other code locking that class.
     */
    public static InkLevelManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new InkLevelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否支持墨水余量检测
     */
    public boolean isShouldCheckInkSurplus() {
        // Returns the same flag that preAndPostProcessingInkRemaining reads directly; only the
        // logging differs.
        Logger.d("[Ink][InkLevelManager]是否支持墨水余量isSupportLicense:%b", supportLicense);
        return supportLicense;
    }

    /**
     * 设置 Activity的 Context
     */
    public void setContext(Activity mContext) {
        this.context = mContext;
    }

    /**
     * @param supportLicense 打印流程是否支持检测license
     */
    public void setSupportLicense(boolean supportLicense) {
        this.supportLicense = supportLicense; //是否检测license
    }

    public void setCallback(PrintEventListener mCallback) {
        this.callback = mCallback;
    }

    public void setInkLevelListener(InkLevelListener mInkCallback) {
        this.inkLevelListener = mInkCallback;
    }

    /**
     * 指定打印流程的打印前、打印中、打印后检测墨水余量逻辑
     */
    public void preAndPostProcessingInkRemaining(ProcessInkCMYStep processStep, InkRemainingCallback callback) {
        //在没有检测license 或者不支持检测余量情况下
        //打印流程不进行余量检测，可以执行下一步打印流程
        if (!supportLicense) {
            // With checks off, the callback runs on the caller's thread before this method
            // returns. With checks on, it runs from getPocketInk's completion.
            callback.onInkRemaining();
            return;
        }
        getPocketInk(new InkCMYCallback() {
            @Override
            public void onInkCMY(int pocketInkCartridgeId, int pocketInkC, int pocketInkM, int pocketInkY) {
                // The status is read again from PrinterInfo after the query rather than handed
                // over by getPocketInk, and only the PRE step acts on it.
                InkStatus inkStatus = PrinterManager.getInstance(context).getPrinterInfo().getInkStatus();  //墨盒是否被识别
                if (processStep == ProcessInkCMYStep.PRE) {
                    if (inkStatus == InkStatus.NONE) {
                        int titleId = R.string.str_ink_cartridge_error_title;
                        int messageId = R.string.str_ink_cartridge_error_message;
                        // Returning without onInkRemaining halts the job; the dialog's button then
                        // calls the PrintEventListener's onPrintReady.
                        showInkCartridgeUnablePrint(titleId, messageId);
                        return;
                    }
                    if (inkStatus == InkStatus.PIRACY) {   //~非原装墨盒，无法使用
                        showInkCartridgeError();
                        return;
                    }
                    // A normal cartridge with any channel at 0 is only logged here, so whether the
                    // job continues or stops is still decided by the band logic below.
                    if (inkStatus == InkStatus.NORMAL) {
                        if (pocketInkC == 0 || pocketInkM == 0 || pocketInkY == 0) {
                            //~墨水已耗尽无法打印，请更换墨盒
                            int titleId = R.string.str_title_non_original_ink_cartridges_level5;
                            int messageId = R.string.str_content_non_original_ink_cartridges_level5;
                            Logger.d("墨水已耗尽title:%s   message:%s", ContextUtils.getString(titleId), ContextUtils.getString(messageId));
                        }
                    }
                }
                // The cartridge id as hex text is the per-cartridge part of the PreferenceStore
                // keys, so reminder flags follow the cartridge id.
                String inkCode = ByteUtils.bytes2HexStr(ByteUtils.intToByteArray(pocketInkCartridgeId));
                InkBand inkBand = injectInkInfo(inkCode, pocketInkC, pocketInkM, pocketInkY);   //~更新InkInfo
                //当前是否是 2,3档位
                if (InkBand.isTriggerAlarm(inkBand)) {
                    Logger.d("[Ink][InkLevelManager]命中2,3档位墨水余量inkBand:" + inkBand.name());
                    // Trigger bands are shown once per cartridge and band. showInkCartridgeSurplus
                    // records the band, so the next check at that band goes straight to
                    // onInkRemaining.
                    boolean isRecordTips = isRecordTips(inkCode, inkBand);//当前档是否提醒过
                    if (!isRecordTips) {   //当前档未提醒
                        Logger.d("[Ink][InkLevelManager]对应墨盒ID与墨盒余量档位未弹窗inkBand:" + inkBand.name());
                        showInkCartridgeSurplus(processStep, inkBand, callback);
                    } else {  //当前档已提醒
                        Logger.d("[Ink][InkLevelManager]对应墨盒ID与墨盒余量档位已弹窗inkBand:" + inkBand.name());
                        callback.onInkRemaining();//继续打印流程
                    }
                } else {
                    // Standard-alarm bands are shown on every check with no record lookup; whether
                    // printing continues is left to the dialog's buttons.
                    if (InkBand.isStandardAlarm(inkBand)) {
                        Logger.d("[Ink][InkLevelManager]命中4,5档位墨水余量inkBand:" + inkBand.name());
                        showInkCartridgeSurplus(processStep, inkBand, callback);
                    } else {
                        Logger.d("[Ink][InkLevelManager]命中1档位墨水余量inkBand:" + inkBand.name());
                        callback.onInkRemaining();//继续打印流程
                    }
                }
            }
        });
    }

    /**
     * 打印中检测墨水余量
     */
    public void printingProcessingInkRemaining(InkRemainingCallback callback) {
        // Unlike the pre/post method, this one reports reminders to inkLevelListener instead of
        // showing dialogs itself.
        if (!isShouldCheckInkSurplus()) {
            //在没有检测license 或者不支持检测余量情况下
            //打印流程不进行余量检测，可以执行下一步打印流程
            callback.onInkRemaining();
            return;
        }

        getPocketInk(new InkCMYCallback() {
            @Override
            public void onInkCMY(int pocketInkCartridgeId, int pocketInkC, int pocketInkM, int pocketInkY) {
                String inkCode = ByteUtils.bytes2HexStr(ByteUtils.intToByteArray(pocketInkCartridgeId));
                InkBand inkBandNow = injectInkInfo(inkCode, pocketInkC, pocketInkM, pocketInkY);   //~更新InkInfo
                // The record is looked up before branching, but only the trigger-band branch uses
                // it.
                boolean isRecordBand = isRecordTips(inkCode, inkBandNow); //当前档位是否提醒过
                Logger.d("[Ink][InkLevelManager]inkCode:%s    当前墨水档位:%s   isRecordBand:%b", inkCode, inkBandNow.name(), isRecordBand);
                if (InkBand.isStandardAlarm(inkBandNow)) { //4,5档启到提醒作用
                    Logger.d("[Ink][InkLevelManager]命中4,5档达标提醒mInkBandNow:" + inkBandNow.name());
                    // onInkRemaining is not called here; the listener alone decides how printing
                    // continues after a standard-alarm band.
                    inkLevelListener.onTriggerInkRemind(inkBandNow);
                } else if (InkBand.isTriggerAlarm(inkBandNow)) {  //2,3档
                    Logger.d("[Ink][InkLevelManager]命中2,3档触发提醒   当前档位是否提醒过mInkBandNow:%s   isRecordBand:%b", inkBandNow.name(), isRecordBand);
                    if (!isRecordBand) {  //当前档位未提醒过
                        // Nothing is recorded on this path, so each check at this band notifies
                        // again until recordTips runs for it.
                        inkLevelListener.onTriggerInkRemind(inkBandNow);
                    } else {
                        callback.onInkRemaining();
                    }
                } else {
                    Logger.d("[Ink][InkLevelManager]mInkBandNow:BAND_1 墨量>20%");
                    callback.onInkRemaining();
                }
            }
        });
    }

    /**
     * 存储当前檔位已经提示过
     */
    public void recordTips(InkBand inkBand) {
        // The key is the band's own inkCode field plus name(). It matches isRecordTips only when
        // that field equals the inkCode the checks computed. The stored value is always true and
        // nothing in this class removes it.
        String key = inkBand.inkCode + inkBand.name();
        PreferenceStore.getInstance().put(key, true);
        // Logging only: reads back all five band flags for this cartridge after the write.
        listRecordTips(inkBand);
    }

    /**
     * 打印记录过的檔位
     */
    public void listRecordTips(InkBand inkBand) {
        boolean recordTipsBAND_1 = isRecordTips(inkBand.inkCode, InkBand.BAND_1);
        boolean recordTipsBAND_2 = isRecordTips(inkBand.inkCode, InkBand.BAND_2);
        boolean recordTipsBAND_3 = isRecordTips(inkBand.inkCode, InkBand.BAND_3);
        boolean recordTipsBAND_4 = isRecordTips(inkBand.inkCode, InkBand.BAND_4);
        boolean recordTipsBAND_5 = isRecordTips(inkBand.inkCode, InkBand.BAND_5);
        Logger.d("[Ink][InkLevelManager][recordTips]BAND_1:%b  recordTipsBAND_2:%b  recordTipsBAND_3:%b  recordTipsBAND_4:%b  recordTipsBAND_5:%b  ", recordTipsBAND_1, recordTipsBAND_2, recordTipsBAND_3, recordTipsBAND_4, recordTipsBAND_5);
    }

    /**
     * 当前档位是否提示过
     */
    public boolean isRecordTips(String inkCode, InkBand inkBand) {
        String key = inkCode + inkBand.name();
        boolean isRecordTips = false;
        // contains is checked first, so a cartridge or band never recorded yields false without
        // relying on getBoolean's default.
        if (PreferenceStore.getInstance().contains(key)) {
            isRecordTips = PreferenceStore.getInstance().getBoolean(key);
        }
        Logger.d("[Ink][InkLevelManager][isRecordTips]key:%s isRecordTips:%b", key, isRecordTips);
        return isRecordTips;
    }

    /**
     * 读取License
     */
    public void checkLicense() {
        // Only success reaches the listener. A failed license shows the non-original dialog, and a
        // communication error is only logged, so nothing follows it.
        readLicense(new InkLicenseManager.LicenseCallback() {
            @Override
            public void onSuccess(byte[] license) {
                Logger.w("[Ink]读取license 正确" + " License length:%d,onSuccess:%s", license.length, HexUtils.str2HexStr(license));
                inkLevelListener.onCheckLicenseSuccess();
            }

            @Override
            public void onLicenseError() {
                //校验不过是错误，弹出提示框
                Logger.w("[Ink]读取license 错误onLicenseError");
                showInkCartridgeError();
            }

            @Override
            public void onError(int error) {
                Logger.w("[Ink]读取license 错误Error:%d", error);
            }
        });
    }

    /**
     * 读取License后检测墨水余量
     */
    public void checkInkRemainingAndLicense(InkRemainingCallback callback) {
        // License first, then levels: the ink query starts only inside onSuccess, so a license
        // failure never reaches the band logic.
        readLicense(new InkLicenseManager.LicenseCallback() {
            @Override
            public void onSuccess(byte[] license) {
                getPocketInk(new InkCMYCallback() {
                    @Override
                    public void onInkCMY(int pocketInkCartridgeId, int pocketInkC, int pocketInkM, int pocketInkY) {
                        String inkCode = ByteUtils.bytes2HexStr(ByteUtils.intToByteArray(pocketInkCartridgeId));
                        InkBand inkBand = injectInkInfo(inkCode, pocketInkC, pocketInkM, pocketInkY);   //~更新InkInfo
                        Logger.d("[Ink][InkLevelManager]mInkBand：%s", inkBand.name());

                        //当前是否是 2,3档位
                        if (InkBand.isTriggerAlarm(inkBand)) {
                            Logger.d("[Ink][InkLevelManager][inkBand]命中2,3档位墨水余量" + inkBand.name());
                            // On this path trigger bands continue without a dialog or record
                            // check, unlike the other two entry points.
                            callback.onInkRemaining();  //继续打印
                        } else {
                            if (InkBand.isStandardAlarm(inkBand)) {
                                Logger.d("[Ink][InkLevelManager][inkBand]命中4,5档位墨水余量" + inkBand.name());
                                // The listener hears every standard-alarm band first. BAND_4 then
                                // also gets the dialog as an ING step, which gives it a cancel
                                // button that only dismisses.
                                inkLevelListener.onTriggerInkRemind(inkBand);
                                if (inkBand == InkBand.BAND_4) {
                                    showInkCartridgeSurplus(ProcessInkCMYStep.ING, inkBand, callback);
                                } else if (inkBand == InkBand.BAND_5) {
                                    // For BAND_5 only a log line follows, so callback is never
                                    // called and printing waits on the listener.
                                    Logger.w("已经没有墨了 不需要再执行打印下一份" + inkBand.name());
                                }
                            } else {
                                Logger.d("[Ink][InkLevelManager][inkBand]命中1档位墨水余量 执行继续打印" + inkBand.name());
                                callback.onInkRemaining();  //继续打印
                            }
                        }
                    }
                });
            }

            @Override
            public void onLicenseError() {
                //校验不过是错误，弹出提示框
                Logger.w("[Ink]读取license 错误onLicenseError");
                // As in checkLicense, only a license error shows a dialog; onError below neither
                // shows anything nor continues.
                showInkCartridgeError();
            }

            @Override
            public void onError(int error) {
                Logger.w("[Ink]读取license 错误Error:%d", error);
            }
        });

    }

    /**
     * 与下位机通信读取license
     */
    public void readLicense(InkLicenseManager.LicenseCallback callback) {
        // Wraps InkLicenseManager's read: it logs fields of the decoded license, then forwards all
        // three outcomes unchanged to the caller's callback.
        InkLicenseManager.getInstance().readLicense(new InkLicenseManager.LicenseCallback() {
            @Override
            public void onSuccess(byte[] license) {
                Logger.d("[Ink][InkLevelManager]解密的license:%s", HexUtils.str2HexStr(license));
                // Slices for logging only: bytes 0–3 as brand, 4–7 as creation time read
                // little-endian into formatSecond, and unique_id as bytes 16–23. The license must
                // be at least 16 bytes long, or copyOfRange throws before onSuccess is forwarded.
                // Copyable slices running past the end are zero-padded.
                byte[] brand = Arrays.copyOfRange(license, 0, 4);
                byte[] createTime = Arrays.copyOfRange(license, 4, 8);
                byte[] date = Arrays.copyOfRange(license, 16, 32);
                byte[] unique_id = Arrays.copyOfRange(date, 0, 8);
                Logger.d("[Ink][InkLevelManager]brand:%s ,生产日期:%s  ,unique_id:%s", ByteUtils.bytesToInt(brand, 0) + "", DateUtils2.formatSecond(ByteUtils.bytesToIntLittleEndian(createTime)), HexUtils.str2HexStr(unique_id));
                callback.onSuccess(license);
            }

            @Override
            public void onLicenseError() {
                Logger.w("[Ink]License错误 弹出提示");
                callback.onLicenseError();
            }

            @Override
            public void onError(int error) {
                Logger.w("[Ink]与下位机通信错误:%d", error);
                callback.onError(error);
            }
        });
    }

    /**
     * 获取实时墨盒ID与与之对应之墨量
     */
    public void getPocketInk(InkCMYCallback callback) {
        // getSuccess only logs and the levels are delivered from getComplete. On getError the
        // callback is never invoked, so the calling check never finishes.
        InkLicenseManager.getInstance().getPocketInkCMY(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                Logger.d("[Ink][InkLevelManager]查询墨盒ID与剩余墨量成功");
            }

            @Override
            public void getComplete() {
                // Values come from PrinterManager's PrinterInfo, not from callback arguments, so
                // they are whatever PrinterInfo holds at completion.
                InkStatus inkStatus = PrinterManager.getInstance(context).getPrinterInfo().getInkStatus();  //墨盒是否被识别
                int pocketInkCartridgeId = PrinterManager.getInstance(context).getPrinterInfo().getPocketInkCartridgeId(); //墨盒id
                int pocketInkC = PrinterManager.getInstance(context).getPrinterInfo().getPocketInkC(); //青墨量
                int pocketInkM = PrinterManager.getInstance(context).getPrinterInfo().getPocketInkM();  //品墨量
                int pocketInkY = PrinterManager.getInstance(context).getPrinterInfo().getPocketInkY();  //黄墨量
                String inkCode = ByteUtils.bytes2HexStr(ByteUtils.intToByteArray(pocketInkCartridgeId));
                Logger.d("[Ink][InkLevelManager][getPocketInk]pocketInkCartridgeId:" + pocketInkCartridgeId + ",inkCode:" + inkCode + ",pocketInkC:" + pocketInkC + ",pocketInkM:" + pocketInkM + ",pocketInkY:" + pocketInkY + ",inkStatus:" + inkStatus.name());
                // The levels are reported to the session here, and injectInkInfo reports them
                // again when the caller maps them to a band.
                PrintReportSession.getInstance(context).injectInkInfo(inkCode, pocketInkC, pocketInkM, pocketInkY);
                callback.onInkCMY(pocketInkCartridgeId, pocketInkC, pocketInkM, pocketInkY);
            }

            @Override
            public void getError(int errorCode) {
                Logger.e("查询墨盒ID失败:" + errorCode);
            }
        });
    }

    /**
     * 更新当前墨盒的余量信息
     */
    public InkBand injectInkInfo(String inkCode, int C, int M, int Y) {
        // The band comes from InkBand.min over the three channels, passed to fromMinPct with the
        // cartridge code so the returned band carries that code.
        int inkInfo = InkBand.min(C, M, Y);
        InkBand mInkBand = InkBand.fromMinPct(inkInfo, inkCode);
        Logger.d("[Ink][InkLevelManager]更新InkInfo inkCode:%s,inkInfo:%d   mInkBand:%s", inkCode, inkInfo, mInkBand.name());
        PrintReportSession.getInstance(context).injectInkInfo(inkCode, C, M, Y);
        return mInkBand;
    }

    /**
     * 显示打印机墨盒异常
     */
    public void showInkCartridgeError() {
        // Shown for a failed license and for a PIRACY status in PRE; its single button ends the
        // flow through onPrintReady, never through onInkRemaining.
        int titleId = R.string.str_title_non_original_ink_cartridges;
        int messageId = R.string.str_content_non_original_ink_cartridges;
        new CoolDialog.Builder(context)
                .setTitle(context.getString(titleId))
                .setMessage(context.getString(messageId))
                .setSure(context.getString(R.string.str_i_got_it), context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (callback != null) {
                            Logger.d("[Ink][InkLevelManager]非原装墨盒点击取消");
                            callback.onPrintReady();
                        }
                        return;
                    }
                }).build().show();
    }

    /**
     * 显示墨盒提示
     */
    public void showInkCartridgeSurplus(ProcessInkCMYStep processStep, InkBand inkBand, InkRemainingCallback callback) {
        Logger.d("[Ink][InkLevelManager]inkBand:%s", inkBand.name());
        // Title and message depend only on the band; the step changes just the confirm label and
        // whether a cancel button exists.
        Pair<String, String> tips = InkBand.getTips(inkBand);
        String sureText = context.getString(R.string.str_i_got_it);
        // BAND_4 during PRE or ING gets the continue label because confirming leads to a second
        // prompt. AFTER and every other band get the plain acknowledgement.
        if (processStep == ProcessInkCMYStep.PRE || processStep == ProcessInkCMYStep.ING) {
            if (inkBand == InkBand.BAND_4) {
                sureText = context.getString(R.string.str_compatible_menu_continue_error);
            } else {
                sureText = context.getString(R.string.str_i_got_it);
            }
        }

        CoolDialog.Builder dialog = new CoolDialog.Builder(context)
                .setTitle(tips.first)
                .setMessage(tips.second)
                .setSure(sureText, context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // After the last page the dialog is informational, so neither a continue
                        // nor a stop signal is sent.
                        if (processStep == ProcessInkCMYStep.AFTER) {
                            Logger.d("[Ink][InkLevelManager]最后一份最后一张墨量提示 点击不进行任何操作");
                            return;
                        }
                        // The parameter callback shadows the field: the InkRemainingCallback
                        // continues printing, while InkLevelManager.this.callback is the
                        // PrintEventListener used to stop.
                        if (inkBand != InkBand.BAND_5) {  //5档位以外可以执行打印确认
                            Logger.d("[Ink][InkLevelManager]inkBand != InkBand.BAND_5 可以继续打印 发送查询State状态");
                            if (inkBand == InkBand.BAND_4) {
                                Logger.d("[Ink][InkLevelManager]inkBand == InkBand.BAND_4 二次弹窗确定是否打印");
                                // BAND_4 needs a second confirmation before onInkRemaining; any
                                // other band except BAND_5 continues at once.
                                showForcePrint(callback);
                            } else {
                                Logger.d("[Ink][InkLevelManager]inkBand == InkBand.BAND_2 ||  inkBand == InkBand.BAND_3 可以继续打印 发送查询State状态");
                                callback.onInkRemaining();
                            }
                        } else {
                            Logger.d("[Ink][InkLevelManager]墨水已耗尽 无法继续打印  关闭菊花转圈圈");
                            if (InkLevelManager.this.callback != null) {
                                Logger.d("[Ink][InkLevelManager]墨水余量提醒 第一次弹窗打印点击取消inkBand:" + inkBand.name());
                                InkLevelManager.this.callback.onPrintReady();
                            }
                        }

                    }
                });

        //4档 预打印和打印中增加取消按钮
        if ((processStep == ProcessInkCMYStep.PRE || processStep == ProcessInkCMYStep.ING) && inkBand == InkBand.BAND_4) {
            // Cancel exists only for BAND_4 in PRE or ING. In PRE it stops through onPrintReady;
            // in ING it only dismisses, leaving the continuation uncalled.
            dialog.setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Logger.d("[Ink][InkLevelManager] 墨水即将耗尽, 继续打印可能无法完成当前作业，且打印质量可能明显下降。请更换墨盒 并且点击取消  processStep:%s", processStep.name());
                    if (processStep == ProcessInkCMYStep.PRE && InkLevelManager.this.callback != null) {
                        InkLevelManager.this.callback.onPrintReady();
                    }
                }
            });
        }

        // The band is recorded before the dialog shows, so it counts as shown whatever button is
        // chosen, and later trigger-band checks skip it.
        recordTips(inkBand);
        dialog.build().show();
    }

    /**
     * 强制打印二次弹窗
     * 处理墨量是4档时如果不想打印 可以取消不发送查询State状态查询墨量
     */
    public void showForcePrint(InkRemainingCallback callback) {
        // Second BAND_4 prompt: cancel stops through the PrintEventListener field, and confirm
        // calls the InkRemainingCallback parameter.
        int titleId = R.string.str_title_non_original_ink_cartridges_level4_title;
        int messageId = R.string.str_title_non_original_ink_cartridges_level4_content;
        new CoolDialog.Builder(context)
                .setTitle(context.getString(titleId))
                .setMessage(context.getString(messageId))
                .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (InkLevelManager.this.callback != null) {
                            Logger.d("[Ink][InkLevelManager]墨水即将耗尽 第二次确认打印点击取消");
                            InkLevelManager.this.callback.onPrintReady();
                        }

                    }
                }).setSure(context.getString(R.string.str_sure), context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        callback.onInkRemaining();
                    }
                }).build().show();
    }


    /**
     * 墨盒不可打印对话框
     */
    public void showInkCartridgeUnablePrint(int titleId, int messageId) {

        // With no shadowing parameter, callback here is the PrintEventListener field, so the
        // button can only stop the flow.
        new CoolDialog.Builder(context)
                .setTitle(context.getString(titleId))
                .setMessage(context.getString(messageId))
                .setSure(context.getString(R.string.str_i_got_it), context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onPrintReady();
                        }
                        return;
                    }
                }).build().show();
    }
}
