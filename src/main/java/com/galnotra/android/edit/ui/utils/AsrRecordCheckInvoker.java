/*
 * Drives a print-head cleaning session from a reminder prompt through to a submitted record. The
 * reminder (showCleanPrintHeadDialog or show) offers to clean now. Accepting it, or calling
 * startCleaning, fetches the type-0 cleaning stage asynchronously and opens the stage dialog,
 * whose action button goes through handleStageAction. Stage 0 cleans only when a Bluetooth printer
 * is connected and its status query succeeds. Stage 2, or confirming a cancel after at least one
 * pass, submits the record opened in showCleaningDialog and resets the shared cleaner. Dismissals
 * of the stage dialog go to the one dismissListener.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talranex.resources.R;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.view.CleanPrintHeadDialogFragment;
import com.galnotra.android.edit.ui.view.CleaningPrintHeadDialog;
import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import printer.ActivityStack;
import toast.ToastUtils;

public class AsrRecordCheckInvoker {
    public interface DismissListener {
        void onDialogDismissed();
    }

    /**
     * The only receiver of stage-dialog dismissals; each setter call replaces it, and null turns
     * notification off.
     */
    public DismissListener dismissListener;

    public void setOnCleanDialogDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The activity must be a FragmentActivity, because it is cast without a check further down.
     * The three counts are unused here and only reach fetchCleaningStage if the user picks clean
     * now.
     */
    public void show(final Activity activity, int cleaningFrequency, int printFrequency, int remindersNumber) {
        if (PrintErrorHandler.isContextInvalid(activity)) {
            return;
        }
        CleanPrintHeadDialogFragment dialog = CleanPrintHeadDialogFragment.newInstance();
        dialog.setOnActionListener(new CleanPrintHeadDialogFragment.OnActionListener() {
            @Override
            public void onCleanImmediately() {
                fetchCleaningStage(activity, cleaningFrequency, printFrequency, remindersNumber);
            }

            @Override
            public void onNotReminder() {
                // Storing 0 under this key is the opt-out; nothing in this class reads it back.
                PreferenceStore.getInstance().put("Clean_print_head_reminder", 0);
            }

            @Override
            public void onCancel() {
            }
        });

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show(fragmentManager, "CleanPrintHeadDialogFragment");
        }
    }

    /**
     * For callers with no activity at hand, this uses whatever ActivityStack reports as current.
     * It does nothing if there is none, if it is finishing or destroyed, or if it cannot host
     * fragments, which keeps the cast in show valid on this path.
     */
    public void showCleanPrintHeadDialog(int cleaningFrequency, int printFrequency, int remindersNumber) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) return;
        show(activity, cleaningFrequency, printFrequency, remindersNumber);

    }

    public void startCleaning(final Activity activity, int cleaningFrequency, int printFrequency, int remindersNumber) {
        if (PrintErrorHandler.isContextInvalid(activity)) {
            return;
        }
        fetchCleaningStage(activity, cleaningFrequency, printFrequency, remindersNumber);
    }

    public final void fetchCleaningStage(final Activity activity,
                                         final int cleaningFrequency,
                                         final int printFrequency,
                                         final int remindersNumber) {
        if (PrintErrorHandler.isContextInvalid(activity)) {
            return;
        }
        // The dialog is built only when this callback runs, so it appears later, or not at all if
        // the lookup never calls back; the next line swaps the frequency order to match
        // showCleaningDialog's parameters.
        TroubleRemovalManager.getInstance().getCleaningStageByType(activity, 0, cleaningStage -> {
            showCleaningDialog(activity, printFrequency, cleaningFrequency, remindersNumber, cleaningStage);
        });
    }

    public final void showCleaningDialog(final Activity activity,
                                         int printFrequency,
                                         int cleaningFrequency,
                                         int remindersNumber,
                                         CleaningStageModel initialStage) {

        final CleaningPrintHeadDialog dialog = CleaningPrintHeadDialog.newInstance(initialStage);
        // Opens the record that submitCleaningRecord later sends: the cleaner's current pass
        // count, printFrequency and a start time in whole seconds (12345678 ms becomes 12345).
        CleaningRecordManager.getInstance().initRecord(activity,
                PrintHeadCleaner2.getInstance().getCurrentTimes(),
                printFrequency,
                System.currentTimeMillis() / 1000
        );
        dialog.setOnDialogDismissListener(() -> notifyDialogDismissed());

        dialog.setOnCloseClickListener(cleaningStage -> {
            // Handle close button click based on stage type
            if (cleaningStage.getType() == 0) {
                // Only stage type 0 asks for cancel confirmation
                showCancelConfirm(activity, dialog);
            }
        });

        dialog.setOnStageActionListener(cleaningStage -> {
            handleStageAction(activity, cleaningFrequency, printFrequency, remindersNumber, dialog, cleaningStage);
        });

        // If the activity is not a FragmentActivity, the record is still opened and the listeners
        // wired, but no dialog appears.
        if (activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "CleaningPrintHeadDialog");
        }
    }

    public final void notifyDialogDismissed() {
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }

    /**
     * Routes the dialog's action by the stage it currently shows; the counts matter only for stage
     * 0, and any type other than 0, 1 or 2 is ignored.
     */
    public final void handleStageAction(Activity activity,
                                        int cleaningFrequency,
                                        int printFrequency,
                                        int remindersNumber,
                                        CleaningPrintHeadDialog dialog,
                                        CleaningStageModel cleaningStage) {
        // 根据阶段类型处理
        switch (cleaningStage.getType()) {
            case 0:
                // Stage 0: 执行清洗
                cleanIfConnected(activity, cleaningFrequency, printFrequency, remindersNumber, dialog);
                break;
            case 1:
                // Stage 1: 停止清洗（显示温馨提示）
                showCancelConfirm(activity, dialog);
                break;
            case 2:
                // Stage 2: 完成
                dialog.dismiss();
                // 提交记录
                CleaningRecordManager.getInstance().submitCleaningRecord();
                // 完全重置清洗状态
                PrintHeadCleaner2.getInstance().reset();
                break;
        }
    }

    /**
     * Cleaning needs two checks to pass, a Bluetooth connection and then a successful status
     * query; a status error is swallowed, and the dialog stays on its current stage.
     */
    public final void cleanIfConnected(Context context,
                                       int cleaningFrequency,
                                       int printFrequency,
                                       int remindersNumber,
                                       CleaningPrintHeadDialog dialog) {
        if (BTPrinterManager.getInstance().isConnect()) {
            PaperEditorLauncher.getInstance().getPrinterStatus(context, new PaperEditorLauncher.PrinterStatusCallback() {
                @Override
                public void onSuccess() {
                    PrintHeadCleaner2.getInstance().runCleaningTask(context, cleaningFrequency, dialog);
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        } else {
            // With no connection the user is sent to Bluetooth pairing. The stage dialog closes
            // first only once printFrequency has reached remindersNumber, e.g. 30 prints against
            // 30; with 10 against 30 it stays open.
            if (printFrequency >= remindersNumber) {
                dialog.dismiss();
            }
            ToastUtils.show(R.string.str_connect_printer_first);
            // getClass() gives the runtime class, so a subclass passes its own simple name here.
            BluetoothActivity.entryBluetoothPaper(context, getClass().getSimpleName());
        }
    }

    public final void showCancelConfirm(Context context, CleaningPrintHeadDialog cleaningDialog) {
        CoolDialog dialog = new CoolDialog.Builder(context)
                .setTitle(context.getString(R.string.str_hint))
                .setMessage(context.getString(R.string.str_are_you_sure_to_cancel_the_cleaning))
                .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setSure(context.getString(R.string.str_sure), context.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Close the cleaning dialog
                        if (cleaningDialog != null) {
                            cleaningDialog.dismiss();
                        }
                        // If cleaning was in progress (currentTimes > 0), submit the record
                        if (PrintHeadCleaner2.getInstance().getCurrentTimes() >= 1) {
                            CleaningRecordManager.getInstance().submitCleaningRecord();
                        }
                        if (PrintHeadCleaner2.getInstance() != null) {
                            // Fully reset the cleaning state
                            PrintHeadCleaner2.getInstance().reset();
                        }
                    }
                })
                .build();
        dialog.show();
    }


}
