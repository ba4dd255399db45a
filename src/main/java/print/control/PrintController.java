/*
 * Drives the screen side of one print job. startPrint stores the page numbers and callbacks, shows
 * a status dialog over the host activity, and registers progress and self-check-page listeners on
 * the StateReporter singleton. Printer bytes reach handleResponse, which routes to finishPrint or
 * showError through postToWindow, so the work runs from the dialog's view queue. Cancelling asks
 * for confirmation, reports onCancel and may send a cancel command whose result leads to
 * resumeAfterCancel. The cancelled flag is shared by these paths: finishPrint sets it, and
 * startPrint, resumeAfterCancel and a successful reprint clear it.
 */
package print.control;

import android.app.Activity;
import android.content.Context;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.PocketError;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.widget.PocketPrintStatusDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.lang.ref.WeakReference;

import printer.bluetooth.manager.StateReporter;

import printer.PrinterCommander;
import printer.PrinterManager;

import toast.ToastUtils;

import app.api.ApiUrls;

public class PrintController {

    /**
     * Null when the activity was gone at startPrint; postToWindow and updateProgressUi then drop
     * their work.
     */
    public PocketPrintStatusDialog statusDialog;

    public PrintResultCallback callback;

    /**
     * Set to true once the job finished; a confirmed cancel sends the printer cancel command only
     * while this is false.
     */
    public boolean cancelled = false;

    /**
     * Only receives error codes from the reprint test page.
     */
    public PrinterManager.PrintCallback cmdCallBack;

    /* ================= 基本信息 ================= */

    public WeakReference<Activity> activityRef;
    /**
     * Held strongly for toast strings, while the activity sits behind a WeakReference so this
     * controller does not keep it alive.
     */
    public Context appContext;

    /**
     * Read by the reprint path to redraw the printing state with the values from the last
     * startPrint.
     */
    public int currentPage;
    public int totalPages;


    /* ================= 生命周期 ================= */

    public PrintController(Context context) {
        // For a non-Activity context activityRef stays null, which createStatusDialog and
        // postToWindow treat as no activity.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.appContext = context.getApplicationContext();
    }

    /* ================= 对外入口 ================= */

    public static PrintController with(Context context) {
        // Each call builds a new controller; nothing is shared between instances apart from the
        // StateReporter listeners.
        return new PrintController(context);
    }

    /* ================= 开始打印 ================= */

    public void startPrint(int page,
                           int total,
                           PrintResultCallback cb,
                           PrinterManager.PrintCallback cmdCb) {

        this.callback = cb;
        this.cmdCallBack = cmdCb;
        this.currentPage = page;
        this.totalPages = total;
        // 加载故障排除数据
        TroubleRemovalManager.getInstance().requestTroubleRemovalData(ApiUrls.GET_TROUBLE_REMOVAL_LIST);

        // The dialog is built only while the activity is alive; it is shown only after the same
        // check passes again.
        statusDialog = createStatusDialog();
        if (statusDialog != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                statusDialog.show();
                statusDialog.showPrinting(page, total);
            }
        }

        // Replaces whatever progress listener the singleton held before; page and total are
        // captured from these arguments, not read later from the fields.
        StateReporter.getInstance()
                .setProgressCallBack(progress -> updateProgressUi(page, total, progress));

        cancelled = false;

        // The self-check buffer is what handleResponse uses to choose between finishing and
        // reporting an error.
        StateReporter.getInstance()
                .setPocketSelfCheckPageCallback(buffer ->
                        onSelfCheckPage(page, total, buffer));
    }
    /* ================= 打印成功 ================= */

    public final void finishPrint() {
        // Marks the job as done before anything else, so a cancel confirmed later does not send a
        // printer cancel.
        cancelled = true;
        if (callback != null) {
            callback.onSuccess();
        }
        // The toast and dismissal happen only while the dialog still has a window; onSuccess is
        // reported either way.
        if (statusDialog != null &&
                statusDialog.getWindow() != null &&
                appContext != null) {
            ToastUtils.show(appContext.getString(R.string.str_printing_complete));
            statusDialog.resetPocketProgress();
            statusDialog.dismiss();
        }

    }

    /* ================= 用户取消 ================= */

    public final void cancelPrint() {
        if (callback != null) {
            callback.onCancel();
        }
        // Dismissal is posted, so it is skipped if the activity or dialog window is already gone.
        postToWindow(this::dismissDialog);
    }

    public final void showCancelConfirm() {
        Activity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        new CoolDialog.Builder(activity)
                .setTitle(activity.getString(R.string.str_hint))
                .setMessage(activity.getString(R.string.str_print_cancel_tip))
                .setCancel(activity.getString(R.string.str_cancel), activity.getResources().getColor(R.color.color_B5B5B5), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(activity.getString(R.string.str_sure), activity.getResources().getColor(R.color.app_color), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // onCancel is reported and dismissal queued first; the printer cancel
                        // follows only if the job has not finished.
                        cancelPrint();
                        if (!cancelled) {
                            cancelPrinter();
                        }
                    }
                })
                .build()
                .show();
    }

    /* ================= 外部回调 ================= */

    public final void applyProgress(int progress, int page, int total) {
        // Runs from the decor-view post in updateProgressUi.
        statusDialog.updateProgress(progress, page, total);
    }

    public final void showError(PocketError error, int page, int total) {
        // The error is reported to the caller even when the dialog is hidden; only the dialog
        // update depends on isShowing.
        if (callback != null) {
            callback.onError(error);
        }
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.resetPocketProgress();
            statusDialog.showError(
                    error.title,
                    error.content,
                    page,
                    total,
                    error.bitIndex);
        }
    }

    /* ================= Dialog 工具 ================= */

    public final void resetProgress() {
        if (statusDialog != null) {
            statusDialog.resetPocketProgress();
        }
    }

    public final void dismissDialog() {
        if (statusDialog != null) {
            statusDialog.resetPocketProgress();
            statusDialog.dismiss();
        }
    }

    /**
     * Success and failure of the cancel write both lead to resumeAfterCancel, so the progress is
     * reset whatever the result.
     */
    public final void cancelPrinter() {
        Activity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        PrinterCommander
                .getInstance(activity)
                .cancelPrinter(new SendBytesProgressCallBack() {
                    @Override
                    public void onWriteProgress(int successBytes, int countBytes) {
                    }

                    @Override
                    public void onWriteSuccess() {
                        resumeAfterCancel();
                    }

                    @Override
                    public void onWriteFailed(int errorCode) {
                        resumeAfterCancel();
                    }

                    @Override
                    public void onWriteResponse(byte[] response) {
                    }
                });
    }

    public final void handleResponse(byte[] response, int currentPage, int totalPages) {
        // Three outcomes: a finished-ok response ends the job, a detached-paper response is
        // ignored, and anything else is decoded into a PocketError and shown.
        if (PrinterInfo.judgePocketPrintFinishIsOk(response)) {
            postToWindow(this::finishPrint);
        } else if (!PrinterInfo.judgePocketDetachPaper(response)) {
            PocketError error = PrintHelper.getPocketBytesError(response);
            postToWindow(() -> showError(error, currentPage, totalPages));
        }
    }

    public final PocketPrintStatusDialog createStatusDialog() {

        // Null-safe because a non-Activity context leaves activityRef null.
        Activity activity = (activityRef != null) ? activityRef.get() : null;
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return null;
        }

        return new PocketPrintStatusDialog(activity, new PocketPrintStatusDialog.Callback() {

            @Override
            public void onCancel() {
                // Only opens the confirmation; the cancel is reported and the printer cancel sent
                // once the user confirms.
                showCancelConfirm();
            }

            @Override
            public void onReprint() {

                // Clears the old progress before the test page is sent.
                if (statusDialog != null) {
                    statusDialog.resetPocketProgress();
                }

                // Reprint sends a test page rather than replaying the job; its errors go to
                // cmdCallBack and its success clears cancelled.
                PrinterManager
                        .getInstance(activity)
                        .printTestPage(new PrinterManager.PrintCallback() {

                            @Override
                            public void getComplete() {
                            }

                            @Override
                            public void getError(int errorCode) {
                                if (cmdCallBack != null) {
                                    cmdCallBack.getError(errorCode);
                                }
                            }

                            @Override
                            public void getSuccess() {
                                cancelled = false;
                            }
                        });

                // Posted right away, without waiting for the test page's result.
                postToWindow(this::refreshPrintingProgress);

            }

            public final void refreshPrintingProgress() {
                if (statusDialog != null) {
                    statusDialog
                            .showPrinting(
                                    currentPage,
                                    totalPages);
                }

            }
        });
    }

    /* ================= 安全 UI 调度 ================= */

    public final void postToWindow(Runnable action) {

        // Drops the action silently when the activity is gone or the dialog has no window;
        // otherwise the decor view runs it later from its message queue.
        Activity activity =
                activityRef != null
                        ? activityRef.get()
                        : null;

        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        if (statusDialog == null
                || statusDialog.getWindow() == null) {
            return;
        }

        statusDialog
                .getWindow()
                .getDecorView()
                .post(action);
    }

    /**
     * Clears cancelled so a later confirmed cancel can again send the printer cancel, then resets
     * the dialog's progress.
     */
    public final void resumeAfterCancel() {
        cancelled = false;
        postToWindow(this::resetProgress);
    }

    /* ================= UI 调度 ================= */

    public final void updateProgressUi(int page, int total, int progress) {
        // Checks only the dialog window, not the activity state that postToWindow also checks.
        if (statusDialog == null
                || statusDialog.getWindow() == null) {
            return;
        }

        statusDialog
                .getWindow()
                .getDecorView()
                .post(() -> applyProgress(progress, page, total));
    }

    /**
     * Called from the StateReporter self-check listener with the page and total captured in
     * startPrint.
     */
    public final void onSelfCheckPage(int page, int total, byte[] buffer) {
        handleResponse(buffer, page, total);
    }

    /* ================= 回调接口 ================= */

    public interface PrintResultCallback {
        /**
         * Called from finishPrint; onError comes from showError and onCancel from cancelPrint.
         */
        void onSuccess();

        void onError(PocketError error);

        void onCancel();
    }
}
