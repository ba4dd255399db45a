/*
 * Displays one step of a print-head cleaning flow in a centered dialog and lets callers change the
 * step, progress count, tip and an extra continue button while it stays open. The
 * CleaningStageModel in the arguments drives the first render. After that, updateStage,
 * updateProgress, updateTvTip and the continue-button methods edit the same views, and they do
 * nothing before the view exists. Static state is shared by all instances: a weak reference to the
 * started dialog, a showing flag and a click timestamp. dismissIfShowing uses that state to tear
 * the flow down on disconnect.
 */
package com.galnotra.android.edit.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.utils.CleaningRecordManager;
import com.galnotra.android.edit.ui.utils.PrintHeadCleaner2;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.lang.ref.WeakReference;

import printer.DeviceManager;

import toast.ToastUtils;

import util.StringUtils2;

public class CleaningPrintHeadDialog extends DialogFragment {
    private static final String ARG_STAGE = "arg_stage";

    public static final String DIALOG_TAG = "CleaningPrintHeadDialog";
    private CleaningStageModel stage;
    private OnStageActionListener actionListener;
    private OnCloseClickListener onCloseClickListener;
    private OnDialogDismissListener onDialogDismissListener;

    /**
     * Set in onStart, not at creation, so dismissIfShowing only reaches a dialog that has started;
     * the weak reference lets a destroyed fragment be collected.
     */
    private static WeakReference<CleaningPrintHeadDialog> currentDialog = null;
    /**
     * Static, so the 200 ms debounce is shared by every instance: a tap on a new dialog within 200
     * ms of an accepted tap on the previous one is ignored too.
     */
    private static long lastClickTime = 0L;
    private static final long CLICK_INTERVAL = 200;
    /**
     * Set true in onStart and false in any instance's onDismiss, whichever instance is current.
     */
    private static boolean isShowing;


    /**
     * Dismisses the current dialog, if any, allowing state loss so it still works after the host
     * has saved its state. It then submits a cleaning record when at least one pass ran. The
     * cleaner reset and the disconnection toast happen even when no dialog is found.
     */
    public static void dismissIfShowing() {
        CleaningPrintHeadDialog dialog = null;
        if (currentDialog != null) {
            dialog = currentDialog.get();
        }
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        if (PrintHeadCleaner2.getInstance().getCurrentTimes() >= 1) {
            //断开连接 打印头清洗执行了一半
            CleaningRecordManager.getInstance().submitCleaningRecord();
        }
        PrintHeadCleaner2.getInstance().reset();
        ToastUtils.showLong(R.string.str_bluetooth_disconnected);
    }

    public static boolean isShowing() {
        return isShowing;
    }

    /**
     * The stage travels in the argument bundle, so onCreate restores it when the fragment is
     * recreated.
     */
    public static CleaningPrintHeadDialog newInstance(CleaningStageModel stage) {
        CleaningPrintHeadDialog dialog = new CleaningPrintHeadDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STAGE, stage);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnStageActionListener(OnStageActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
    }

    /**
     * update dialog stage
     *
     * @param newStage new stage
     */
    public void updateStage(CleaningStageModel newStage, int cleaningFrequency, int type) {
        // A null stage becomes an empty model carrying only the given type. With it, the image and
        // remark are hidden, but the previous title text stays, because the title is only
        // overwritten when it is non-empty.
        if (newStage == null) {
            newStage = new CleaningStageModel();
            newStage.setType(type);
        }
        // The field is replaced before the view check, so a stage set while the view is absent is
        // still the one sent by later action and close taps. It is also the one rendered by
        // onCreateView if the view is built later.
        this.stage = newStage;
        if (getView() == null) return;

        // 更新 UI
        ImageView iv = getView().findViewById(com.talranex.app.common.R.id.iv_image);
        TextView tvTitle = getView().findViewById(com.talranex.app.common.R.id.tv_title);
        TextView tvRemark = getView().findViewById(com.talranex.app.common.R.id.tv_remark);

        ImageView iv_close = getView().findViewById(com.talranex.app.common.R.id.iv_close);
        if (stage.getType() == 0) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        BaseTextView tvAction = getView().findViewById(com.talranex.app.common.R.id.tv_action);

        if (!StringUtils2.isEmpty(stage.getImage())) {
            ImageLoaderUtils.loadBitmapFitWidth(requireContext(), iv, stage.getImage());
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(stage.getTitle())) {
            tvTitle.setText(stage.getTitle());
        }

        if (!StringUtils2.isEmpty(stage.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(stage.getRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // Type 1 turns the action button into a white button with the str_cancel text; every other
        // type uses the filled style and the stage's own button text.
        if (newStage.getType() == 1) {
            tvAction.setBackgroundResource(com.talranex.app.common.R.drawable.button_rectangle_white_selector);
            tvAction.setTextColor(getResources().getColor(R.color.black));
            tvAction.setText(getString(R.string.str_cancel));
        } else {
            tvAction.setBackgroundResource(com.talranex.app.common.R.drawable.button_rectangle_selector);
            tvAction.setTextColor(getResources().getColor(R.color.white));
            tvAction.setText(getButtonText(newStage));
        }
        TextView tvProgress = getView().findViewById(com.talranex.app.common.R.id.tv_progress);
        // Progress is hidden for type 2 or when the frequency is 1 or less; for example, type 0
        // with frequency 3 shows it, and frequency 1 hides it.
        if (newStage.getType() == 2 || cleaningFrequency <= 1) {
            tvProgress.setVisibility(View.GONE);
        } else {
            tvProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stage = (CleaningStageModel) getArguments().getSerializable(ARG_STAGE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talranex.app.common.R.layout.dialog_cleaning_print_head, container, false);

        ImageView iv = rootView.findViewById(com.talranex.app.common.R.id.iv_image);
        ImageView ivClose = rootView.findViewById(com.talranex.app.common.R.id.iv_close);
        TextView tvTitle = rootView.findViewById(com.talranex.app.common.R.id.tv_title);
        TextView tvRemark = rootView.findViewById(com.talranex.app.common.R.id.tv_remark);
        BaseTextView tvAction = rootView.findViewById(com.talranex.app.common.R.id.tv_action);
        TextView tvProgress = rootView.findViewById(com.talranex.app.common.R.id.tv_progress);

        if (!StringUtils2.isEmpty(stage.getImage())) {
            ImageLoaderUtils.loadBitmapFitWidth(requireContext(), iv, stage.getImage());
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        if (stage.getType() == 0) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(stage.getTitle())) {
            tvTitle.setText(stage.getTitle());
        }
        if (!StringUtils2.isEmpty(stage.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(stage.getRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // 按钮文字
        tvAction.setText(getButtonText(stage));

        // The listener reads the stage field at tap time, so after updateStage it delivers the new
        // stage. Taps less than CLICK_INTERVAL after the last accepted one return early: with taps
        // at 1000, 1150 and 1250 ms, the 1150 tap is dropped and the 1250 tap passes, because
        // lastClickTime is still 1000.
        tvAction.setOnClickListener((View v) -> {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < CLICK_INTERVAL) {
                return;
            }
            lastClickTime = now;
            if (actionListener != null) {
                actionListener.onStageAction(stage);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClicked(stage);
                }
            }
        });
        // Initial progress shows 0 against the connected device's cleaning frequency, wrapped in
        // full-width parentheses; with no connected device, the progress view keeps its layout
        // defaults.
        Devices currentConnectedDevice = DeviceManager.getInstance(getContext()).getDevices();
        if (currentConnectedDevice != null) {
            if (currentConnectedDevice.getCleaningFrequency() <= 1) {
                tvProgress.setVisibility(View.GONE);
            } else {
                tvProgress.setVisibility(View.VISIBLE);
            }
            tvProgress.setText(String.format("（%s）", getString(R.string.str_page_num, 0, currentConnectedDevice.getCleaningFrequency())));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = true;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Width is 80% of the screen, so 1080 px gives 864 px; the int cast drops any
                // fraction.
                int width = (int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        currentDialog = new WeakReference<>(this);
    }

    /**
     * Arguments (2, 4) show the progress built from 2 and 4, while a frequency of 1 hides the view
     * but still updates its text.
     */
    public void updateProgress(int currentTimes, int cleaningFrequency) {
        if (getView() == null) return;
        TextView tvProgress = getView().findViewById(com.talranex.app.common.R.id.tv_progress);
        if (cleaningFrequency <= 1) {
            tvProgress.setVisibility(View.GONE);
        } else {
            tvProgress.setVisibility(View.VISIBLE);
        }
        tvProgress.setText(String.format("（%s）", getString(R.string.str_page_num, currentTimes, cleaningFrequency)));
    }

    public void updateTvTip(int currentTimes) {
        if (getView() == null) return;
        TextView tvTip = getView().findViewById(com.talranex.app.common.R.id.tv_tip);
        // The tip appears only once at least one pass has been counted; 0 or a negative count
        // hides it.
        if (currentTimes > 0) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the click listener, so only the latest action runs; a null action makes
     * the button do nothing.
     */
    public void showContinueButton(CleaningStageModel stage, Runnable action) {
        if (getView() == null) return;
        BaseTextView tvContinue = getView().findViewById(com.talranex.app.common.R.id.tv_click_to_continue);
        tvContinue.setText(stage.getButton());
        tvContinue.setVisibility(View.VISIBLE);
        tvContinue.setOnClickListener(v -> {
            if (action != null) action.run();
        });
    }

    public void hideContinueButton() {
        if (getView() == null) return;
        BaseTextView tvContinue = getView().findViewById(com.talranex.app.common.R.id.tv_click_to_continue);
        tvContinue.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The reference is cleared only when it still points to this instance, so dismissing an
        // older dialog does not forget a newer one that has already started.
        if (currentDialog != null && currentDialog.get() == this) {
            currentDialog.clear();
        }
        isShowing = false;
        // The dismiss listener runs after the static state is cleared, so it sees isShowing as
        // false.
        if (onDialogDismissListener != null) onDialogDismissListener.onDismiss();
    }

    public interface OnStageActionListener {
        void onStageAction(CleaningStageModel stage);
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    private String getButtonText(CleaningStageModel stage) {
        return stage.getButton();
    }

    public interface OnCloseClickListener {
        void onCloseClicked(CleaningStageModel stage);
    }
}
