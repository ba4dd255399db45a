/*
 * Shows backup progress in a dialog the back button cannot close, and lets the user ask to stop
 * through an AtomicBoolean shared with the caller. The caller drives it with setState: RUNNING
 * with current and total counts, then SUCCESS or FAILED with a message. While running, the action
 * row opens a confirmation dialog. Its confirm button sets the flag, shows the cancelling text,
 * disables the action row and dismisses this dialog. SUCCESS and FAILED hide the bar, close any
 * open confirmation, and swap the action row for an OK row that dismisses.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.BackupState;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 备份进度对话框
 */
public class BackupProgressDialog extends BaseDialog {

    /**
     * Owned by the caller; this class only ever sets it to true, from the confirm button, and
     * never resets it.
     */
    private final AtomicBoolean cancelFlag;
    private BaseTextView tvTitle;
    private BaseTextView tvProgress;
    private LinearLayout linearAction;
    private ProgressBar progressBar;
    private BaseTextView tvAction;
    private Context mContext;
    private CoolDialog coolDialog;
    private LinearLayout lineOk;
    private BaseTextView tvOk;

    public BackupProgressDialog(@NonNull Context context, AtomicBoolean cancelFlag) {
        super(context, R.style.BaseDialogTheme);
        this.cancelFlag = cancelFlag;
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_backup_progress);
        // Stops the back button and outside touches from closing it, so it closes only through the
        // OK row or a confirmed cancel.
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        tvProgress = findViewById(R.id.tv_progress);
        linearAction = findViewById(R.id.line_action);
        progressBar = findViewById(R.id.progress_bar);
        tvAction = findViewById(R.id.tv_action);
        lineOk = findViewById(R.id.line_ok);
        tvOk = findViewById(R.id.tv_ok);
        lineOk.setVisibility(View.GONE);
        linearAction.setVisibility(View.VISIBLE);
        // Starts at 0 / 0; because total is 0 the bar's progress is left as it is.
        setState(BackupState.RUNNING, 0, 0, "");
    }

    @SuppressLint("SetTextI18n")
    public void setState(BackupState state, int current, int total, String msg) {
        switch (state) {
            case RUNNING:
                tvProgress.setVisibility(View.VISIBLE);
                tvTitle.setText(mContext.getString(com.talranex.resources.R.string.str_backing_up));
                tvProgress.setText(current + " / " + total);
                tvAction.setText(mContext.getString(com.talranex.resources.R.string.str_cancel));
                // The listener is set again on every RUNNING update; confirming cancel runs
                // this::dismiss, which closes the progress dialog itself.
                linearAction.setOnClickListener(v -> showCancelDialog(this::dismiss));
                // Guards against dividing by zero; for example current 3 and total 8 give 37.5,
                // truncated to 37 percent.
                if (total > 0) {
                    progressBar.setProgress((int) (current * 100f / total));
                }
                lineOk.setVisibility(View.GONE);
                linearAction.setVisibility(View.VISIBLE);
                break;

            case SUCCESS:
                tvTitle.setText(mContext.getString(com.talranex.resources.R.string.str_backup_completed));
                tvProgress.setText(msg);
                tvAction.setText(mContext.getString(com.talranex.resources.R.string.str_ojbk));
                tvAction.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                // Closes a confirmation still open when the backup ends, so it does not sit over
                // the final state.
                if (coolDialog != null && coolDialog.isShowing()) {
                    coolDialog.dismiss();
                }
                lineOk.setVisibility(View.VISIBLE);
                linearAction.setVisibility(View.GONE);
                // The OK row, not the action row, handles the final tap and just dismisses.
                tvOk.setText(getString(com.talranex.resources.R.string.str_ojbk));
                lineOk.setOnClickListener(v -> dismiss());
                break;

            case FAILED:
                tvTitle.setText(mContext.getString(com.talranex.resources.R.string.str_fail));
                tvProgress.setText(msg);
                // Resets the bar to 0 while also hiding it, so a failed run shows no partial
                // progress.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                tvAction.setText(mContext.getString(com.talranex.resources.R.string.str_ojbk));
                tvAction.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));
                if (coolDialog != null && coolDialog.isShowing()) {
                    coolDialog.dismiss();
                }
                lineOk.setVisibility(View.VISIBLE);
                linearAction.setVisibility(View.GONE);
                lineOk.setOnClickListener(v -> dismiss());
                tvOk.setText(getString(com.talranex.resources.R.string.str_ojbk));
                break;
        }
    }

    /**
     * Builds a new confirmation on each call and keeps it in coolDialog so setState can close it
     * later.
     */
    public void showCancelDialog(Runnable onCancel) {
        coolDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip)).setMessage(getString(com.talranex.resources.R.string.str_confirm_cancel))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel),
                        mContext.getResources().getColor(com.talranex.resources.R.color.color_282828),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                // Cancel here only closes the confirmation; the backup keeps
                                // running and the flag stays false.
                                dialog.dismiss();
                            }
                        }).setSure(getString(com.talranex.resources.R.string.str_sure),
                        mContext.getResources().getColor(com.talranex.resources.R.color.app_color),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The flag is set before onCancel runs, so the caller can already
                                // see the request when this dialog is dismissed.
                                cancelFlag.set(true);
                                tvTitle.setText(mContext.getString(com.talranex.resources.R.string.str_cancelling));
                                // Disabling the row stops a second confirmation from being opened
                                // while cancelling.
                                linearAction.setEnabled(false);
                                if (onCancel != null) {
                                    onCancel.run();
                                }
                            }
                        })
                .build();
        coolDialog.setCanceledOnTouchOutside(false);
        // The confirmation closes with the back button but not with a touch outside it.
        coolDialog.setCancelable(true);
        coolDialog.show();
    }
}
