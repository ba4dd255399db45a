/*
 * Wraps one YXPrintStatusDialog for an Activity and turns its button clicks and show/dismiss
 * events into EventClickListener and LifeCycleListener callbacks. Update methods check the dialog
 * on the calling thread, then post the dialog call through runOnUiThread. Progress and error
 * totals are computed as pagePerCopies * copies, and the same values are reported to
 * PrintReportSession when the dialog shows. So setPrintInfo should come before any progress, error
 * or show call.
 */
package ink.level;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.talranex.data.enums.InkJetPrinterPushCommand;
import com.galnotra.android.edit.ui.umeng.PrintReportSession;
import com.galnotra.android.widget.YXPrintStatusDialog;

import java.util.List;
import java.util.Locale;

import log.Logger;

public class PrintDialogManager {

    public Activity activity;
    public YXPrintStatusDialog statusDialog;


    public PrintDialogManager(Activity activity) {
        this.activity = activity;
        this.statusDialog = new YXPrintStatusDialog(activity);
        // Click forwarding and the show/dismiss listeners are attached before showUIFormPocket, so
        // they are in place for the first show.
        this.bindDialogClicks();
        this.setupDialog();
    }

    /**
     * Builds one line per entry, walking from the last index down to 0: a zero-padded index, the
     * name left-aligned in 35 columns, and the value. For example, [A=1, B=2] gives the B line
     * with index 001 first, then the A line with index 000. A null or empty list returns ""
     * without logging.
     */
    public static String pushStateListToString(List<InkJetPrinterPushCommand> receivePushState) {
        StringBuilder sb = new StringBuilder();
        if (receivePushState != null && !receivePushState.isEmpty()) {
            // 从最后一个元素开始遍历到第一个
            for (int i = receivePushState.size() - 1; i >= 0; i--) {
                InkJetPrinterPushCommand pushData = receivePushState.get(i);
                sb.append(String.format(Locale.getDefault(),
                        "%03d | %-35s | %d",
                        i,
                        pushData.name(),
                        pushData.getValue()));
                sb.append("\n");
            }
            Logger.d("[PrintDialogManager]查询墨盒余量报错 receivePushState:%s",sb.toString());

            return sb.toString();
        }
        return "";
    }

    //====================================================
    //                     event
    //====================================================


    public interface EventClickListener {
        void onCancel();      // 取消打印
        void onNextPrint();   // 打印下一份
        void onPrintPresent(); //需要连续打印当前页

    }

    /**
     * While null, button clicks are only logged.
     */
    public EventClickListener eventListener;

    /**
     * 设置事件监听
     */
    public void setOnEventClickListener(EventClickListener listener) {
        // The listener is stored only when the dialog exists; otherwise the call is silently
        // dropped.
        if (statusDialog != null) {
            this.eventListener = listener;
        }
    }


    public void dismiss() {
        Logger.d("[PrintDialogManager]dismiss");

        // Visibility is checked on the calling thread, so the dismiss is posted only if the dialog
        // was showing at call time.
        if (statusDialog != null && statusDialog.isShowing()) {
            activity.runOnUiThread(this::doDismiss);
        }
    }

    /**
     * No null check here; it relies on dismiss() having checked before posting.
     */
    public final void doDismiss() {
        statusDialog.dismiss();
    }

    /**
     * 主动触发: 重置为正常状态
     */
    public void resetPrinterNormal() {
        Logger.d("[PrintDialogManager]resetPrinterNormal");

        if (statusDialog != null) {
            activity.runOnUiThread(this::doResetPrinterNormal);
        }
    }

    /**
     * Runs on the UI thread, posted by resetPrinterNormal.
     */
    public final void doResetPrinterNormal() {
        statusDialog.resetPocketErrorToNormal();
    }


    public void setVisiblePresent(boolean visible) {
        // Calls made while the dialog is hidden are dropped, not queued.
        if (statusDialog != null && statusDialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    statusDialog.setPresentVisiable(visible);
                }
            });
        }
    }


    public void setVisibleNext(boolean visible) {
        if (statusDialog != null && statusDialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    statusDialog.setNextVisiable(visible);
                }
            });
        }
    }

    public void printStatusDialog(int progress) {
        Logger.d("[PrintDialogManager]更新打印弹窗进度为 progress:%d", progress);
        // Unlike showProgress, this only updates a dialog that is already showing and never calls
        // show().
        if (statusDialog != null && statusDialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    statusDialog.showPocketProgress(progress);
                }
            });
        }
    }

    public void dismissPrintDialog() {

        Logger.d("[PrintDialogManager]dismissPrintDialog 取消弹窗  mYXPrintStatusDialog != null && mYXPrintStatusDialog.isShowing() ==%b", statusDialog != null && statusDialog.isShowing());

        // Same guard as dismiss(); it differs only in what it logs.
        if (statusDialog != null && statusDialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    statusDialog.dismiss();
                }
            });
        }
    }

    public void setPrintInfo(int pagePerCopies, int copies, int quality) {
        // These values feed the total used by every progress and error call, e.g. 3 pages per copy
        // × 2 copies gives a total of 6.
        this.pagePerCopies = pagePerCopies;
        this.copies = copies;
        this.quality = quality;

        Logger.d("[PrintDialogManager]setPrintInfo 每份页数:%d    总份数:%d   mPagePerCopies * mCopies:%d     quality:%d", pagePerCopies, copies, pagePerCopies * copies, quality);

    }

    //====================================================
    //                    wrapper
    //====================================================

    public int pagePerCopies = 0; // 每份多少页
    /**
     * Both counts start at 0, so totals are 0 until setPrintInfo runs.
     */
    public int copies = 0; //打印份数
    public int quality;

    public interface LifeCycleListener {
        void onFinish();

        void onStart();
    }

    public void initDialogRecycleCallback(LifeCycleListener lifeCycleListener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.lifeCycleListener = lifeCycleListener;
    }

    public LifeCycleListener lifeCycleListener;


    public boolean isShowing() {

        // Read on the calling thread, so the answer can lag behind UI-thread calls that are still
        // queued.
        boolean isDialogShow = statusDialog != null && statusDialog.isShowing();

        Logger.d("[PrintDialogManager]isShowing  isDialogShow:" + isDialogShow);
        return isDialogShow;
    }

    //====================================================
    //                    event callback
    //====================================================


    public final void onDialogShown(DialogInterface dialog) {
        // onStart fires first, then the report receives whatever page, copy and quality values are
        // set at show time.
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }

        PrintReportSession.getInstance(activity).injectStartInfo(pagePerCopies, copies, quality);


    }

    public final void bindDialogClicks() {
        // Each dialog button is logged and forwarded to the matching EventClickListener method
        // when one is set.
        statusDialog.setOnClickListener(new YXPrintStatusDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                Logger.d("[PrintDialogManager]点击取消");

                if (eventListener != null) {
                    eventListener.onCancel();
                }
            }

            @Override
            public void onPrintNext() {

                Logger.d("[PrintDialogManager]点击继续打印下一页");

                if (eventListener != null) {
                    eventListener.onNextPrint();
                }
            }

            @Override
            public void onPrintPresent() {

                Logger.d("[PrintDialogManager]点击继续打印当前页");


                if (eventListener != null) {
                    eventListener.onPrintPresent();
                }
            }
        });
    }


    public final void onDialogDismissed(DialogInterface dialog) {
        // Fires on every dismissal, including those from dismiss() and dismissPrintDialog().
        if (lifeCycleListener != null) {
            lifeCycleListener.onFinish();
        }
    }

    public final void setupDialog() {
        this.statusDialog.setOnShowListener(this::onDialogShown);
        this.statusDialog.setOnDismissListener(this::onDialogDismissed);
        this.statusDialog.showUIFormPocket();
    }


    //====================================================
    //                    progress
    //====================================================

    public void showPrintDialogProgress(int absPage) {
        Logger.d("[PrintDialogManager]进度弹窗showPrintDialogProgress   absPage:%d    mPagePerCopies * mCopies:%d", absPage, pagePerCopies * copies);

        if (statusDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The total is read when the posted task runs, so it uses the counts current
                    // on the UI thread; a hidden dialog is shown after the update.
                    statusDialog.showProgress(absPage, pagePerCopies * copies);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });

        }
    }

    public void showProgress(int absPage) {
        Logger.d("[PrintDialogManager]打印进度更新 showProgress    absPage:%d  mPagePerCopies * mCopies:%d", absPage, pagePerCopies * copies);
        if (statusDialog != null) {
            // The posted task always calls doShowProgress, which both updates the dialog and shows
            // it if hidden.
            activity.runOnUiThread(() -> doShowProgress(absPage));
        }
    }

    public final void doShowProgress(int absPage) {
        statusDialog.showProgress(absPage, pagePerCopies * copies);
        if (!statusDialog.isShowing()) {
            statusDialog.show();
        }
    }


    public void resetProgress() {
        Logger.d("[PrintDialogManager]resetProgress");
        if (statusDialog != null) {
            activity.runOnUiThread(this::doResetProgress);
        }
    }

    public final void doResetProgress() {
        // Runs on the UI thread, posted by resetProgress.
        statusDialog.resetPocketProgress();
    }

    public void showPocketCancel() {

        Logger.d("[PrintDialogManager]showPocketCancel");
        if (statusDialog != null) {
            activity.runOnUiThread(this::runPocketCancel);
        }
    }

    public final void runPocketCancel() {
        // Runs on the UI thread, posted by showPocketCancel.
        statusDialog.showPocketCancel();
    }

    //====================================================
    //                    error
    //====================================================


    public void showPrintDialogError(int absPage, int bitIndex, String errorTitle, String errorMessage, boolean isLastPage) {

        Logger.d("[PrintDialogManager]absPage:%d    errorTitle:%s   errorMessage:%s  mYXPrintStatusDialog != null:%b", absPage, errorTitle, errorMessage, statusDialog != null);

        if (statusDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Logger.d("[PrintDialogManager]absPage:%d    errorTitle:%s   errorMessage:%s 是否最后一份最后一页:%b", absPage, errorTitle, errorMessage, isLastPage);

                    // Passes !isLastPage as the flag showError receives as hasNext. For the last
                    // page of the last copy isLastPage is true, so false is passed.
                    statusDialog.showErrorWithNext(absPage, pagePerCopies * copies, bitIndex, errorTitle, errorMessage,
                            !isLastPage);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                }
            });
        }
    }


    public void showError(int absPage, int bitIndex, String title, String description, boolean hasNext) {

        Logger.d("[PrintDialogManager]打印错误 showError    absPage:%d,    bitIndex:%d,    title:%s,    message:%s,    showNextBtn:%b", absPage, bitIndex, title, description, hasNext);
        if (statusDialog != null) {
            // Takes hasNext as given, unlike showPrintDialogError, which derives it from
            // isLastPage.
            activity.runOnUiThread(() -> doShowError(absPage, bitIndex, title, description, hasNext));
        }
    }

    public final void doShowError(int absPage, int bitIndex, String title, String description, boolean hasNext) {
        // Shows the error first, then shows the dialog if it was hidden, so an error can open the
        // dialog by itself.
        statusDialog.showErrorWithNext(absPage, pagePerCopies * copies, bitIndex, title, description, hasNext);
        if (!statusDialog.isShowing()) {
            statusDialog.show();
        }
    }

}
