/*
 * Shows a bottom-anchored, full-width prompt with three buttons that offers to clean the print
 * head now, stop reminding, or put it off. Each button forwards to the optional OnActionListener
 * and then dismisses the dialog, so the listener has to be set before the user can tap. While the
 * dialog is visible, onStart makes the host activity's window half transparent and onDismiss sets
 * it back to opaque, so those two callbacks work as a pair.
 */
package com.galnotra.android.edit.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import io.reactivex.annotations.NonNull;

public class CleanPrintHeadDialogFragment extends DialogFragment {

    private BaseTextView cleanImmediatelyTv, notReminder, cancelFrameLayout;
    private OnActionListener actionListener;

    /**
     * Attaches an empty argument bundle, so no state is passed in; callers set the listener on the
     * returned instance.
     */
    public static CleanPrintHeadDialogFragment newInstance() {
        Bundle args = new Bundle();
        CleanPrintHeadDialogFragment fragment = new CleanPrintHeadDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popup_clean_the_print_head_layout, container, false);
        cleanImmediatelyTv = rootView.findViewById(R.id.tv_clean_immediately);
        notReminder = rootView.findViewById(R.id.tv_not_reminder);
        cancelFrameLayout = rootView.findViewById(R.id.tv_next_time);
        // The listener is optional, so it is null-checked, but dismiss runs either way; every tap
        // on this button closes the dialog.
        cleanImmediatelyTv.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCleanImmediately();
            }
            dismiss();
        });
        notReminder.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onNotReminder();
            }
            dismiss();
        });
        cancelFrameLayout.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancel();
            }
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity can already be detached when the dismissal arrives, and then the alpha
        // reset is skipped.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Neither outside taps nor the back key close the dialog, so apart from code
                // calling dismiss, the three buttons are the only way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Width is the full screen width in pixels and height wraps the content; together
                // with bottom gravity this gives a sheet along the bottom edge.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // A color of 0 is fully transparent, so only the inflated layout's own background
                // is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
            }
        }
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onCleanImmediately();

        void onNotReminder();

        void onCancel();
    }
}
