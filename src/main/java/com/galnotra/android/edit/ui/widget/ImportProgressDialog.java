/*
 * Shows an import's progress in a dialog that the user cannot dismiss, and lets the user ask for
 * the import to stop. The caller passes an AtomicBoolean that it also holds, then drives the views
 * through setState with RUNNING, SUCCESS or FAILED as the work moves on. The Cancel row opens a
 * confirmation whose Sure button sets that flag, shows the cancelling title and closes this
 * dialog. Reacting to the flag is left to whoever holds it. The confirmation is kept in a field,
 * so a SUCCESS or FAILED that arrives while it is open closes it.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

public class ImportProgressDialog extends BaseDialog {

    private final Context mContext;
    /**
     * Shared with the caller. This class only ever sets it to true and never clears it.
     */
    private final AtomicBoolean cancelFlag;

    private BaseTextView tvTitle, tvProgress, tvAction, tvOk;
    private ProgressBar progressBar;

    private LinearLayout linearAction;
    private LinearLayout lineOk;

    /**
     * The latest cancel confirmation, or null before the first one. Each showCancelDialog call
     * replaces it.
     */
    private CoolDialog coolDialog;

    public ImportProgressDialog(@NonNull Context context, AtomicBoolean cancelFlag) {
        super(context, R.style.BaseDialogTheme);
        this.mContext = context;
        this.cancelFlag = cancelFlag;
        init();
    }

    /**
     * Leaves the views as a RUNNING call with an empty message and no count would: the parsing
     * text and the Cancel row are visible, and the OK row and the progress bar are hidden.
     */
    private void init() {
        setContentView(R.layout.dialog_import_progress);
        // Back and outside taps cannot close it. The user closes it through the Cancel
        // confirmation, or through the OK row after SUCCESS or FAILED.
        setCancelable(false);

        tvTitle = findViewById(R.id.tv_title);
        tvProgress = findViewById(R.id.tv_progress);

        linearAction = findViewById(R.id.line_action);
        progressBar = findViewById(R.id.progress_bar);
        tvAction = findViewById(R.id.tv_action);

        lineOk = findViewById(R.id.line_ok);
        tvOk = findViewById(R.id.tv_ok);

        progressBar.setVisibility(View.GONE);

        tvTitle.setText(getString(com.talranex.resources.R.string.str_importing));
        tvProgress.setText(getString(com.talranex.resources.R.string.str_parsing_file));
        tvProgress.setVisibility(View.VISIBLE);
        tvAction.setText(getString(com.talranex.resources.R.string.str_cancel));
        linearAction.setOnClickListener(v -> {
            showCancelDialog(this::dismiss);
        });
        lineOk.setVisibility(View.GONE);
        linearAction.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a BackupState onto the views. strProgress must not be null for RUNNING or SUCCESS,
     * which call isEmpty on it. curIndex is read only for RUNNING, and maxCount only for RUNNING
     * and SUCCESS. A state with no case here changes nothing.
     */
    @SuppressLint("SetTextI18n")
    public void setState(BackupState newState, int curIndex, int maxCount, String strProgress) {
        switch (newState) {
            case RUNNING:
                tvTitle.setText(getString(com.talranex.resources.R.string.str_importing));
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(strProgress.isEmpty() ? getString(com.talranex.resources.R.string.str_parsing_file) : strProgress);
                tvAction.setText(getString(com.talranex.resources.R.string.str_cancel));
                // Attached again on each RUNNING call, so the Cancel row works again even after an
                // earlier SUCCESS or FAILED has hidden it.
                linearAction.setOnClickListener(v -> {
                    showCancelDialog(this::dismiss);
                });
                lineOk.setVisibility(View.GONE);
                linearAction.setVisibility(View.VISIBLE);
                // When maxCount is zero or negative, the bar is left as it was and the division is
                // skipped. Example: curIndex 3 and maxCount 8 give 37.5, which the cast truncates
                // to 37.
                if (maxCount > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress((int) (curIndex * 100f / maxCount));
                }
                break;
            case SUCCESS:
                tvTitle.setText(getString(com.talranex.resources.R.string.str_import_completed));
                if (!strProgress.isEmpty()) {
                    // Worked case: the message "Imported 12 files" with maxCount 12 gives start 9
                    // and end 11, so only "12" takes app_color.
                    String totalStr = String.valueOf(maxCount);
                    // Colours the first place where the total count appears in the message. If
                    // that number is absent, the message is shown without colour.
                    int start = strProgress.indexOf(totalStr);
                    int end = start + totalStr.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(strProgress);
                    if (start >= 0) {
                        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.talranex.resources.R.color.app_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvProgress.setText(builder);
                } else {
                    tvProgress.setText(getString(com.talranex.resources.R.string.str_import_completed));
                }

                lineOk.setVisibility(View.VISIBLE);
                linearAction.setVisibility(View.GONE);
                lineOk.setOnClickListener(v -> {
                    dismiss();
                });
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                // Closes a confirmation that is still open when the import ends, so no Sure tap
                // can arrive after the final state is shown.
                if (coolDialog != null && coolDialog.isShowing()) {
                    coolDialog.dismiss();
                }
                tvOk.setText(getString(com.talranex.resources.R.string.str_ojbk));
                break;
            case FAILED:
                tvTitle.setText(getString(com.talranex.resources.R.string.str_import_failed));
                // Unlike the other cases, the message is shown as given, even when empty, and the
                // visibility of tvProgress is left as it was.
                tvProgress.setText(strProgress);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                lineOk.setVisibility(View.VISIBLE);
                linearAction.setVisibility(View.GONE);
                lineOk.setOnClickListener(v -> {
                    dismiss();
                });
                if (coolDialog != null && coolDialog.isShowing()) {
                    coolDialog.dismiss();
                }
                tvOk.setText(getString(com.talranex.resources.R.string.str_ojbk));
                break;
        }
    }

    /**
     * Builds the confirmation, shows it above this dialog and stores it in coolDialog. Cancel only
     * closes it. Sure closes it, sets the shared flag, shows the cancelling title and disables the
     * Cancel row so it ignores further taps, then runs onCancel. The callers in this class pass
     * this dialog's dismiss as onCancel. A null onCancel leaves this dialog open in the cancelling
     * state.
     */
    public void showCancelDialog(Runnable onCancel) {
        coolDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_cancel))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFlag.set(true);
                        tvTitle.setText(getString(com.talranex.resources.R.string.str_cancelling));
                        linearAction.setEnabled(false);
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                }).build();
        // Back closes the confirmation the same way Cancel does and leaves the flag untouched.
        // Taps outside it do nothing.
        coolDialog.setCanceledOnTouchOutside(false);
        coolDialog.setCancelable(true);
        coolDialog.show();
    }
}
