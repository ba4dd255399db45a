package com.galnotra.android.edit.ui.ota.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Notice dialog of the OTA screens: a title, a message and, while work runs, a spinning progress
 * bar. It is set up through {@link #builder()}.
 */
public class Jl_Dialog extends BaseDialogFragment {

    private String title;
    private String content;
    private boolean showProgressBar;
    /** Share of the screen width the dialog takes; 0 keeps the default width. */
    private float width;

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_SHOW_PROGRESS_BAR = "showProgressBar";
    private static final String KEY_WIDTH = "width";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(KEY_TITLE);
            content = args.getString(KEY_CONTENT);
            showProgressBar = args.getBoolean(KEY_SHOW_PROGRESS_BAR);
            width = args.getFloat(KEY_WIDTH);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(content);
        if (showProgressBar) {
            builder.setView(new ProgressBar(requireContext()));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (width > 0 && dialog != null && dialog.getWindow() != null) {
            int widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * width);
            dialog.getWindow().setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Jl_Dialog dialog = new Jl_Dialog();

        public Builder title(String title) {
            dialog.title = title;
            return this;
        }

        public Builder content(String content) {
            dialog.content = content;
            return this;
        }

        public Builder showProgressBar(boolean showProgressBar) {
            dialog.showProgressBar = showProgressBar;
            return this;
        }

        public Builder width(float width) {
            dialog.width = width;
            return this;
        }

        public Builder cancel(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Jl_Dialog build() {
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, dialog.title);
            args.putString(KEY_CONTENT, dialog.content);
            args.putBoolean(KEY_SHOW_PROGRESS_BAR, dialog.showProgressBar);
            args.putFloat(KEY_WIDTH, dialog.width);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
