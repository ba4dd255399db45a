/*
 * Checks whether to remind the user to clean the print head, and turns printer status error codes
 * into messages or dialogs. checkAndShowCleanDialog runs a chain of guards: device present,
 * cleaning dialog not already showing, the printer setting supports cleaning, the stored reminder
 * preference equals 1, the Bluetooth printer is connected, and the context is valid. If any guard
 * fails, it calls the listener at once and returns. Otherwise it queries the printer's print count
 * asynchronously. Errors from that query go to handlerGetStateErrorResult, which shows a message
 * on a BaseActivity or passes unlisted codes to handleStatusError.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import com.talranex.data.devices.Devices;
import com.talranex.data.devices.setting.PrinterSettingInfo;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.edit.ui.view.CleaningPrintHeadDialog;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageListenerDefaults;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import org.apache.commons.lang3.StringUtils;

import app.bluetooth.impl.BTPrinterManager;
import printer.DeviceManager;
import printer.PrinterManager;
import toast.ToastUtils;

public class PrintStatusUtils {

    /**
     * The listener may be null. On the asynchronous path it is invoked only from getComplete;
     * getError and getSuccess do not call it themselves.
     */
    public static void checkAndShowCleanDialog(final Context context, final Devices devices, final OnCheckFinishListener listener) {
        if (devices == null) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        if (CleaningPrintHeadDialog.isShowing()) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        // Defaults to 1, so the reminder is active when the preference was never written. Any
        // other stored value skips the check.
        int localPrintHeadReminder = PreferenceStore.getInstance().getInt("Clean_print_head_reminder", 1);
        PrinterSettingInfo printerSettingInfo = devices.getPrinterSettingInfo();
        if (printerSettingInfo == null || !printerSettingInfo.isHasCleanThePrintHead()) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        if (localPrintHeadReminder != 1) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        BTPrinterManager btPrinterManager = BTPrinterManager.getInstance();
        if (!btPrinterManager.isConnect()) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        if (PrintErrorHandler.isContextInvalid(context)) {
            if (listener != null) {
                listener.onCheckFinish();
            }
            return;
        }
        PrinterManager.getInstance(context).getPrintFrequency(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                if (listener != null) {
                    listener.onCheckFinish();
                }
            }

            @Override
            public void getError(int error) {
                handlerGetStateErrorResult(context, error);
            }

            @Override
            public void getSuccess() {
                // The callback carries no arguments, so the freshly fetched count is read back
                // from the BTPrinterManager instance.
                int currentPrintingFrequency = BTPrinterManager.getInstance().getPrintFrequency();
                int cleaningFrequency = devices.getCleaningFrequency();
                int cleaningRemindersNumber = devices.getCleaningRemindersNumber();
                // The dialog appears once the count reaches the reminder threshold. For example,
                // with a threshold of 500, a count of 500 shows it and 499 does not.
                // cleaningFrequency is only passed to the dialog and takes no part in this
                // comparison.
                if (currentPrintingFrequency >= cleaningRemindersNumber) {
                    AsrRecordCheckInvoker printHeadCleaner = new AsrRecordCheckInvoker();
                    printHeadCleaner.showCleanPrintHeadDialog(cleaningFrequency, currentPrintingFrequency, cleaningRemindersNumber);
                }
            }
        });

    }

    /**
     * Codes 1001 and 1002 append the code to the text, e.g. 1002 gives the not-responding string
     * followed by " 1002". Code 1005 uses the same string without the code, and 1003 also shows a
     * toast. For any other code, handleStatusError shows its own dialog and errorInfo stays empty.
     */
    public static void handlerGetStateErrorResult( Context mContext, int error) {
        String errorInfo = "";

        switch (error) {
            case 1001:
            case 1002:
                errorInfo = ContextUtils.getString(R.string.str_printer_not_responding) + " " + error;
                break;
            case 1003:
                errorInfo = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            case 1004:
                errorInfo = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            case 1005:
                errorInfo = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
            default:
                handleStatusError(mContext, error);
                break;
        }

        // An empty errorInfo (the default branch) dismisses the activity's message dialog instead
        // of showing one. A context that is not a BaseActivity gets no dialog here, only the 1003
        // toast.
        if (mContext instanceof BaseActivity) {
            BaseActivity mBaseActivity = (BaseActivity) mContext;
            if (!StringUtils.isBlank(errorInfo)) {
                mBaseActivity.showFailMessageDialog(errorInfo);
            } else {
                mBaseActivity.dismissMessageDialog();
            }
        }
    }

    public interface OnCheckFinishListener {
        void onCheckFinish();
    }

    /**
     * The pocket-command flag of the currently managed device is passed through to the error
     * dialog. Cancel applies the listener defaults before dismissing, while confirm only
     * dismisses.
     */
    public static void handleStatusError(Context mContext, int error) {
        PrintHelper.showErrorDialog(mContext, error, new MessageDialog.OnListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
                MessageListenerDefaults.applyDefaults(this, dialog);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
            }
        }, DeviceManager.getInstance(mContext).getDevices().isPocketCommand());
    }

}
