/*
 * Tracks one print job's per-page results and ink use in a shared instance, then posts them to the
 * ink-report endpoint and clears itself. injectStartInfo opens a job: it records device and
 * firmware data, a start time in seconds and a new jobId, and it adds one PageRecord per printed
 * page. injectTurnPage then moves currentPage, and the inject calls for ink, success and failure
 * update the record at that index. A trigger method ends the job by setting endStatus and calling
 * reportPrintJob, which reaches uploadInkUsage. Each outcome of uploadInkUsage ends in resetState,
 * so the page-level calls ignore later input until the next injectStartInfo.
 */
package com.galnotra.android.edit.ui.umeng;

import android.app.Activity;

import com.talranex.data.print.PrinterConfig;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.JsonUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.InkBand;
import com.galnotra.android.edit.ui.utils.RandomUtils;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import app.api.ApiUrls;
import app.ble.FirmwareVersionHelper;
import app.bluetooth.impl.BTPrinterManager;
import ink.level.InkLevelManager;
import log.Logger;
import printer.DeviceManager;
import printer.InkLicenseManager;
import printer.PrinterManager;
import http.AppHttp;
import com.galnotra.android.base_lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 墨盒和耗墨量上报
 */

public class PrintReportSession {
    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built object.
     */
    public volatile static PrintReportSession instance;
    /**
     * This is the context for the PrinterManager and DeviceManager lookups.
     */
    public Activity activity;
    public PrintReportSession(Activity mContext) {
        this.activity = mContext;
    }
    /**
     * Only the first call creates the instance; later calls replace the held Activity with the
     * one they pass, so a destroyed Activity is not kept in use.
     */
    public static PrintReportSession getInstance(Activity mContext) {
        if (instance == null) {
            synchronized (PrintReportSession.class) {
                if (instance == null) {
                    instance = new PrintReportSession(mContext);
                }
            }
        }
        // A null argument keeps the Activity already held. If the first call passes null, the
        // instance is created holding null.
        if (mContext != null) {
            instance.activity = mContext;
        }
        return instance;
    }

    /**
     * Zero-based index into pageRecords, set by injectTurnPage. PageRecord.sort for the same page
     * is this value plus one.
     */
    public int currentPage = 0;
    /**
     * pagePerCopy * copies is the page count that every per-page method checks currentPage
     * against. After resetState both are 0, so those checks fail and the methods do nothing.
     */
    public int pagePerCopy = 0;;
    public int copies = 0;
    /**
     * inkCode and the pocketInk fields hold the cartridge data last passed to injectInkInfo. They
     * are sent unchanged in the report.
     */
    public String inkCode = "";
    public int pocketInkC = 0;
    public int pocketInkM = 0;
    public int pocketInkY = 0;
    public String deviceMac;
    public String deviceName;
    public int printModel;
    public String firmwareVersion = "";
    public long taskStartTime;
    /**
     * A blank jobId means no job is open. The per-page, cancel and disconnect methods skip all
     * work while it is blank.
     */
    public String jobId;
    /**
     * Starts as PRINT_COMPLETED and resetState restores it, so a job is reported as completed
     * unless a trigger method sets another status.
     */
    public EndStatus endStatus = EndStatus.PRINT_COMPLETED;
    /**
     * The same list is reused across jobs. resetState clears it rather than replacing it.
     */
    public final List<PageRecord> pageRecords = new ArrayList<>();
    public boolean inkReportSupported = false;   // 是否支持墨盒三色墨量上报

    /**
     * 注入打印开始信息（点击开始打印时注入）
     */
    public void injectStartInfo(int mPagePerCopies ,int mCopies, int printModel) {
        // Support is worked out again at each job start, so the report uses the flag computed
        // here.
        checkInkSurplusSupport();
        Logger.d("[Ink][PrintReportSession]点击开始打印 → 注入开始信息 injectStartInfo 每份页数:%d,总份数:%d,printModel:%d",
                mPagePerCopies ,mCopies,printModel);
        this.pagePerCopy = mPagePerCopies;
        this.copies = mCopies;
        this.deviceMac = BTPrinterManager.getInstance().getDeviceAddress();
        this.deviceName = BTPrinterManager.getInstance().getDeviceName();
        this.printModel = printModel;
        // The firmware version is refreshed only when printer config is present; otherwise
        // firmwareVersion keeps its earlier value. hardwareVersion is computed only for the log
        // line.
        if(PrinterManager.getInstance(activity).getPrinterInfo() != null
                && PrinterManager.getInstance(activity).getPrinterInfo().getPrinterConfig() != null){
            PrinterConfig printerConfig = PrinterManager.getInstance(activity).getPrinterInfo().getPrinterConfig();
            firmwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(),printerConfig.getConfigVersion());
            String hardwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getHardwareVersion(),printerConfig.getConfigVersion());
            Logger.d("[Ink][PrintReportSession]firmwareVersion:%s,hardwareVersion:%s",firmwareVersion,hardwareVersion);
        }
        // Stored in seconds since the epoch, not milliseconds.
        this.taskStartTime = System.currentTimeMillis() / 1000;
        this.jobId = RandomUtils.generateShortJobId();
        this.currentPage = 0;


        // Creates one record per physical page. For 3 pages per copy and 2 copies this gives six
        // records with sort 1 to 6, each starting at printStatus 0 with zero ink and an empty
        // cause. Records are appended to the list as it stands; only resetState empties it.
        int printCount = mPagePerCopies * mCopies;
        for (int i = 0; i < printCount; i++) {
            PageRecord record = new PageRecord();
            record.sort = i + 1;
            record.printStatus = 0;
            record.inkC = 0;
            record.inkM = 0;
            record.inkY = 0;
            record.errorCause = "";
            pageRecords.add(record);
        }
        Logger.d("[Ink][PrintReportSession]jobId:%s,printCount:%d,mac:%s,modelName:%s,printModel:%d,taskStartTime:%d",jobId,printCount,deviceMac,deviceName,printModel,taskStartTime);

    }

    // 翻页 → 页码更新
    public void injectTurnPage(int printIndex) {
        Logger.d("[Ink][PrintReportSession]injectTurnPage 翻页前 currentPage:%d  翻页后 printIndex:%d",currentPage,printIndex);
        // No range check happens here. The per-page methods skip any index outside 0 to
        // pagePerCopy*copies-1.
        currentPage = printIndex;
    }



    /**
     * 注入当前页耗墨量
     */
    public void injectInkConsumption(int C, int M, int Y) {
        // Writes this page's ink and marks it printed. A later injectPageFailure cannot undo this,
        // because failure applies only to records still at status 0.
        if(!StringUtils.isBlank(jobId)){
            if(currentPage >= 0 && currentPage < pagePerCopy * copies){
                Logger.d("[Ink][PrintReportSession][injectInkConsumption]jobId:%s  currentPage:%d,printCount%d, C:%d,M:%d,Y:%d",jobId,currentPage,pagePerCopy * copies,C, M, Y);
                PageRecord record = pageRecords.get(currentPage);
                record.printStatus = 1;
                record.errorCause = "";
                record.inkC = C;
                record.inkM = M;
                record.inkY = Y;
                pageRecords.set(currentPage, record);
            }

        }
    }
    /**
     * 打印失败上报
     */
    public void injectPageFailure(String errorCause) {
        if(!StringUtils.isBlank(jobId)){
            if(currentPage >= 0 && currentPage < pagePerCopy * copies){
                Logger.d("[Ink][PrintReportSession]injectPageFailure currentPage:%d,errorCause:%s",currentPage ,errorCause);
                PageRecord record = pageRecords.get(currentPage);
                // A failure only annotates a page that has not yet succeeded. Once status is 1,
                // the error cause is dropped and only logged.
                if (record.printStatus == 0){
                    record.printStatus = 0;
                    record.errorCause = errorCause;
                    pageRecords.set(currentPage, record);
                }else {
                    Logger.d("[Ink][PrintReportSession]当状态已经被标记成功时 遇到纸道有纸的情况 会覆盖状态 需要忽略");
                }
            }

        }
    }
    /**
     * 打印成功上报
     */
    public void injectPageSuccess() {
        if(!StringUtils.isBlank(jobId)){
            if(currentPage >= 0 && currentPage < pagePerCopy * copies){
                Logger.d("[Ink][PrintReportSession]injectPageSuccess currentPage:%d",currentPage);
                PageRecord  record = pageRecords.get(currentPage);
                // Unlike failure, success always overwrites: it clears any earlier errorCause and
                // leaves the ink values unchanged.
                record.printStatus = 1;
                record.errorCause = "";
                pageRecords.set(currentPage, record);
            }

        }
    }
    // 打印结束状态（1=打印完成 2=取消打印 3=蓝牙断开）
    public static enum EndStatus {
        /**
         * The code is what the server receives as endStatus. The description is used only in log
         * lines.
         */
        PRINT_COMPLETED(1,"打印完成"),
        PRINT_CANCELLED(2,"取消打印"),
        BLUETOOTH_DISCONNECTED(3,"蓝牙断开"),
        ;

        public static int getCode(EndStatus e){
            return e.code;
        }

        public final int code;
        public final String description;

        EndStatus(int code, String description) {
            this.code = code;
            this.description = description;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static EndStatus[] all() {
            return new EndStatus[]{PRINT_COMPLETED, PRINT_CANCELLED,BLUETOOTH_DISCONNECTED};
        }

        public static String getDescription(EndStatus e) {
            return e.description;
        }

    }

    /**
     * 触发打印个取消操作 并上报 当前pdf页未打印的置为失败
     */
    public void triggerUserCancelPrint() {
        // Acts only while a job is open and currentPage is in range; otherwise this method sends
        // no report.
        if(!StringUtils.isBlank(jobId)) {
            if (currentPage >= 0 &&
                    currentPage < pagePerCopy * copies) {
                Logger.w("triggerUserCancelPrint currentPage:%d", currentPage);
                // 标记从当前页到末尾的页为失败（未打印完成）
                for (int i = currentPage; i < pagePerCopy * copies; i++) {
                    PageRecord r = pageRecords.get(i);
                    // A record counts as printed if its status is 1, its cyan is non-zero, or both
                    // magenta and yellow are non-zero. Such records keep their data. Every other
                    // record is replaced by a failed one carrying the cancel text.
                    if(r.printStatus == 1 || r.inkC != 0 || (r.inkM != 0 && r.inkY != 0)){
                        Logger.d("当前:%d份已经打印完成",i);
                        continue;
                    }
                    PageRecord  record = new PageRecord();
                    record.sort = i + 1;
                    record.printStatus = 0;
                    record.inkC = 0;
                    record.inkM = 0;
                    record.inkY = 0;
                    record.errorCause = ContextUtils.getString(R.string.str_print_cancel);
                    pageRecords.set(i, record);
                }

                // Set before reporting, so reportPrintJob takes the path that refreshes pocket ink
                // first.
                endStatus = EndStatus.PRINT_CANCELLED;
                reportPrintJob();
            }
        }

    }

    public boolean isShouldReport() {
        // True from injectStartInfo with at least one page until the next reset.
        return !pageRecords.isEmpty() && !StringUtils.isBlank(jobId);
    }
    public void triggerBTDisconnected() {
        // Unlike cancel, this replaces every record from currentPage to the end, including ones
        // already marked printed.
        if(!StringUtils.isBlank(jobId)){
            if (currentPage >= 0 && currentPage < pagePerCopy * copies) {
                Logger.w("[Ink][PrintReportSession][triggerBTDisconnected] currentPage:%d", currentPage);
                // 标记从当前页到末尾的页为失败（未打印完成）
                for (int i = currentPage; i < pagePerCopy * copies; i++) {
                    PageRecord record = new PageRecord();
                    record.sort = i + 1;
                    record.printStatus = 0;
                    record.inkC = 0;
                    record.inkM = 0;
                    record.inkY = 0;
                    record.errorCause = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                    pageRecords.set(i, record);
                }
                endStatus = EndStatus.BLUETOOTH_DISCONNECTED;
                reportPrintJob();
            }
        }

    }

    public void triggerPrintFinish() {
        // There is no jobId or range check here. With no open job and reporting supported, the
        // request carries an empty record list and printCount 0.
        Logger.w("[Ink][PrintReportSession][triggerPrintFinish] currentPage:%d   mPagePerCopies:%d    mCopies:%d", currentPage,pagePerCopy,copies);
        endStatus = EndStatus.PRINT_COMPLETED;
        reportPrintJob();
    }

    // 重置
    public final void resetState() {
        Logger.d("[Ink][PrintReportSession]reset");
        // Clears cartridge data, page data and jobId. Device, firmware, start time, printModel and
        // inkReportSupported are kept until the next injectStartInfo overwrites them.
        this.inkCode = "";
        this.pocketInkC = 0;
        this.pocketInkM = 0;
        this.pocketInkY = 0;
        this.endStatus = EndStatus.PRINT_COMPLETED;
        this.pageRecords.clear();
        this.currentPage = 0;
        this.pagePerCopy = 0;
        this.copies = 0;
        // An empty jobId makes isShouldReport false and turns off the per-page and trigger
        // methods.
        this.jobId = "";
    }


    public void injectInkInfo(String inkCode,int pocketInkC,int pocketInkM,int pocketInkY) {
        Logger.d("[Ink][PrintReportSession][更新墨盒余量前]inkCode:%s  pocketInkC:%d   pocketInkM:%d    pocketInkY:%d   \n" +
                "[Ink][PrintReportSession][更新墨盒余量后][PrintReportSession]inkCode:%s  pocketInkC:%d   pocketInkM:%d    pocketInkY:%d",
                this.inkCode,this.pocketInkC,this.pocketInkM,this.pocketInkY,
                inkCode,pocketInkC,pocketInkM,pocketInkY);
        // Overwrites without any job check, so cartridge data can be set before or during a job.
        this.inkCode = inkCode;
        this.pocketInkC = pocketInkC;
        this.pocketInkM = pocketInkM;
        this.pocketInkY = pocketInkY;
    }

    public final void reportPrintJob() {
        // 取消打印后 刷新墨量剩余
        Logger.d("[Ink][PrintReportSession][Report] reportPrintJob 事件原因:"+EndStatus.getDescription(endStatus));
        // For a cancel, the upload runs from the getPocketInk callback, so it happens only once
        // that callback fires.
        if(endStatus == EndStatus.PRINT_CANCELLED){
            InkLevelManager.getInstance().getPocketInk(new InkLevelManager.InkCMYCallback() {
                @Override
                public void onInkCMY(int pocketInkCartridgeId, int pocketInkC, int pocketInkM, int pocketInkY) {
                    Logger.d("取消打印后 刷新墨量剩余 pocketInkCartridgeId:%d,pocketInkC:%d,pocketInkM:%d,pocketInkY:%d",pocketInkCartridgeId,pocketInkC,pocketInkM,pocketInkY);
                    uploadInkUsageFor(PrintReportSession.this);
                }
            });
        }else {
            uploadInkUsage();
        }
    }

    public final void uploadInkUsage() {
        Logger.d("[Ink][PrintReportSession]httpPrintJob jobId:%s,    inkCode:%s,    inkInfoC:%d,    inkInfoM:%d,    inkInfoY:%d,",jobId,inkCode,pocketInkC,pocketInkM,pocketInkY);
        // When reporting is unsupported, nothing is sent, but the session is still cleared so the
        // job ends.
        if (!inkReportSupported) {
            resetState();
            Logger.w("[Ink][PrintReportSession]httpPrintJob 当前机型与墨盒配置无需上报墨盒与耗墨量信息");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("taskStartTime", taskStartTime);
        params.put("firmwareVersion", firmwareVersion);
        params.put("endStatus", EndStatus.getCode(endStatus));
        params.put("inkCode", inkCode);
        // inkInfo is the InkBand.min result over the three remaining levels. The per-colour values
        // follow it.
        params.put("inkInfo", InkBand.min(pocketInkC, pocketInkM, pocketInkY));
        params.put("inkInfoC", pocketInkC);
        params.put("inkInfoM", pocketInkM);
        params.put("inkInfoY", pocketInkY);
        params.put("mac", deviceMac);
        params.put("modelName", deviceName);
        // Total pages for the job, for example 6 for 3 pages times 2 copies.
        params.put("printCount", pagePerCopy * copies);
        // printMode is printModel minus 2000; for example, 2001 is sent as 1.
        params.put("printMode", printModel - 2000);
        // The live pageRecords list goes into the map, not a snapshot, so later changes to the
        // list also show in params.
        params.put("inkInfoDetailList", pageRecords);
        Logger.json(JsonUtils.map2Json(params));
        // The map returned by RequestSigner.sign is what gets posted, not params itself.
        Map<String, Object> signed = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.REPORT_INK_INFO, signed,
                new AppDataBeanConvert(Void.class),
                new IAppRequestCallBack<Void>() {
                    @Override
                    public void OnRequestError(String errorMsg) {
                        Logger.e("[Ink][PrintReportSession][OnRequestError]"+errorMsg);
                        // Error, failure and success all reset the session, so a failed upload is
                        // not retried and its data is discarded.
                        resetSession(PrintReportSession.this);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse failure) {
                        Logger.e("[Ink][PrintReportSession][OnRequestFailure]"+failure.toString());
                        resetSession(PrintReportSession.this);
                    }

                    @Override
                    public void OnRequestSuccess(Void data) {
                        Logger.d("[Ink][PrintReportSession][OnRequestSuccess]上报墨量消耗请求成功");
                        Logger.json(JsonUtils.map2Json(params));
                        resetSession(PrintReportSession.this);
                    }
                });
    }


    // 检查是否支持墨盒配置
    public final void checkInkSurplusSupport() {
        // Reporting is on if either the license check or the device's printer settings report CMY
        // cartridge surplus.
        boolean license = InkLicenseManager.getInstance().isSupportLicenseAndInkJetSurplus();
        boolean inkJet = DeviceManager.getInstance(activity).getDevices().getPrinterSettingInfo().isHasInkCartridgeCMYSurplus();
        this.inkReportSupported = license || inkJet;
    }

    public static class PageRecord {
        public int sort;
        /**
         * sort is the 1-based page number. Status 0 stays for unprinted, failed or cancelled
         * pages, and errorCause says why.
         */
        public int printStatus;  // 0 = 失败, 1 = 成功
        public int inkC;
        public int inkM;
        public int inkY;
        public String errorCause;
        @Override
        public String toString() {
            return String.format(Locale.getDefault(),
                    "Page %d => success=%d, C=%d,M=%d,Y=%d, reason=%s",
                    sort, printStatus, inkC,inkM,inkY, errorCause);
        }
    }
    public static void resetSession(PrintReportSession session) {
        // Static form of resetState, so anonymous callbacks can call it with
        // PrintReportSession.this.
        session.resetState();
    }

    // 上传墨量到服务器
    public static void uploadInkUsageFor(PrintReportSession session) {
        // Static form of uploadInkUsage, called from the getPocketInk callback.
        session.uploadInkUsage();
    }


    public enum ProcessInkCMYStep {
        PRE(0),
        ING(1),
        AFTER(2),;

        /**
         * Number paired with each step, from PRE 0 to AFTER 2; all() returns the steps in that
         * order.
         */
        public final int value;

        ProcessInkCMYStep(int value) {
            this.value = value;
        }

        public static ProcessInkCMYStep[] all() {
            return new ProcessInkCMYStep[]{PRE, ING, AFTER};
        }

    }
}
