/*
 * Shows the progress of a pocket-printer job in a near full-width dialog that the user cannot
 * dismiss by back press or outside touch. It has two panes, a printing pane and an error pane. The
 * host switches between them with showPrinting and showError, and updatePage and updateProgress
 * refresh the counter and progress bar while printing. Button presses go back to the host through
 * Callback. The troubleshooting button opens a help page whose link and open mode come from the
 * last showError call. Page counters use zero-based page indexes, are shown one-based with the
 * number coloured, and are hidden for jobs of one page or fewer.
 */
package com.galnotra.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.DataBean;
import com.galnotra.android.edit.ui.bean.TPrintPromptModel;
import com.galnotra.android.edit.ui.bean.TroubleResult;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.widget.NumberProgress;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.text.NumberFormat;
import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

import log.Logger;

import applocale.AppLanguageStore;

import printer.DeviceManager;

import printer.bluetooth.manager.StateReporter;

import util.StringUtils2;

public class PocketPrintStatusDialog extends Dialog {
    /**
     * May be null; both button handlers check it at click time, so assigning it after initView in
     * the constructor still works.
     */
    private Callback callback;

    private LinearLayout layoutPrinting, layoutError;
    private BaseTextView btnReprint, btnTroubleshoot,btnCancel;

    private NumberProgress progressBar;
    private TextView tvCountProgress;
    private TextView tvErrorProgress, tvErrorType, tvErrorMsg, tvPrompt;
    /**
     * Set by showError from the troubleshooting lookup and read by the troubleshooting button
     * handler.
     */
    private String problemUrl;
    private int openMode;
    @ColorInt
    private int mColorRed, mColorMain;

    /**
     * onCancel is fired by the cancel button and onReprint by the reprint button, which showError
     * relabels as continue.
     */
    public interface Callback {
        void onCancel();

        void onReprint();
    }

    public PocketPrintStatusDialog(Context context, Callback callback) {
        super(context, 0);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        initView(context);
        this.callback = callback;
        init();
    }

    /**
     * Hides the counter when totalPage is 1 or less. For example, current 2 and total 5 shows a
     * counter with 3 highlighted in pageColor.
     */
    private void handlePageCount(TextView tvPageCount, int currentPage, int totalPage, int
            pageColor) {
        if (totalPage <= 1) {
            tvPageCount.setVisibility(View.GONE);
        } else {
            tvPageCount.setVisibility(View.VISIBLE);
            setProgressText(tvPageCount, currentPage, totalPage, pageColor);
        }
    }

    private void init() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Fold devices size the dialog from the app context's display metrics, halving a width
        // above 1080 and a height above 1920. For example, 2200x2480 becomes 1100x1240, giving a
        // window width of (int)(1100*0.95)=1045.
        if (com.talranex.uitils.fold.FoldUtils.isFoldDevice(com.talranex.uitils.ContextUtils
                .getContext())) {
            WindowManager windowManager = (WindowManager) com.talranex.uitils.ContextUtils
                    .getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int layout_width = outMetrics.widthPixels;
            if (layout_width > 1080) {
                layout_width = layout_width / 2;
            }
            int layout_height = outMetrics.heightPixels;
            if (layout_height > 1920) {
                layout_height = layout_height / 2;
            }

            Logger.d("layout_width:" + layout_width, "layout_height:" + layout_height);
            lp.width = (int) (layout_width * 0.95);
            lp.height = layout_height;
        } else {
            lp.width = (int) (d.getWidth() * 0.95); // 宽度
            lp.height = d.getHeight();
        }

        // The size and animation are applied through the window attributes, so this must run after
        // setContentView in initView.
        getWindow().setWindowAnimations(R.style.ScaleAnimStyle);
        getWindow().setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pocket_print_status,
                null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Both colours are resolved once here and used for the error counter and the printing
        // counter.
        mColorRed = getContext().getResources().getColor(com.talranex.resources.R.color.color_E22F2F);
        mColorMain = getContext().getResources().getColor(com.talranex.resources.R.color.app_color);

        layoutPrinting = view.findViewById(R.id.dl_yx_print_status_layout);
        layoutError = view.findViewById(R.id.dl_yx_print_status_error_layout);
        progressBar = view.findViewById(R.id.dl_yx_print_progress);
        tvCountProgress = view.findViewById(R.id.dl_yx_print_status_count_progress_tv);
        tvPrompt = view.findViewById(R.id.dialog_print_Prompt_tv);

        tvErrorProgress = view.findViewById(R.id.dl_yx_print_status_error_progress_tv);
        tvErrorType = view.findViewById(R.id.dl_yx_print_status_error_type_tv);
        tvErrorMsg = view.findViewById(R.id.dl_yx_print_status_error_msg_tv);
        btnReprint = view.findViewById(R.id.dl_yx_print_status_reprint_tv);
        btnTroubleshoot = view.findViewById(R.id.dl_yx_print_troubleshooting_tv);
        btnCancel = view.findViewById(R.id.dl_yx_print_status_cancel_tv);

        btnCancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });

        //重新打印或继续
        btnReprint.setOnClickListener(v -> {
            if (callback != null) {
                callback.onReprint();
            }
        });

        btnTroubleshoot.setOnClickListener(v -> {
            // Without a link from showError the button does nothing.
            if (StringUtils2.isEmpty(problemUrl)) {
                return;
            }
            // 0: open in the in-app web page, 1: open in the system browser
            if (openMode == 0) {
                Intent troubleShooting = new Intent(getContext(), WebViewActivity.class);
                troubleShooting.putExtra("WIN_TITLE", getContext().getString(com.talranex.resources.R.string.str_troubleshooting));
                troubleShooting.putExtra("URL", problemUrl);
                getContext().startActivity(troubleShooting);
            } else if (openMode == 1) {
                Intent getSystemBrowserIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(problemUrl));
                // Restricts the chooser to activities that can safely open a link from a browser.
                getSystemBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                getContext().startActivity(getSystemBrowserIntent);
            }
        });

        // The prompt text is filled once, when the dialog is built, from the device known at that
        // moment.
        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        List<TPrintPromptModel> prompts =
                TroubleRemovalManager.getInstance().getPrompts();
        YXPrinterHelper.updatePromptView(tvPrompt, devices, prompts);
    }

    /**
     * current is zero-based, so current 0 with total 4 displays 1. The shown number is formatted
     * with the app language's NumberFormat and searched for in the formatted string. The first
     * match is coloured, and if there is no match, for example because the digits differ, the text
     * is shown without colour.
     */
    private void setProgressText(TextView progressTv, int current, int total, int color) {
        int displayCount = current + 1;
        String progress =
                String.format(getContext().getString(com.talranex.resources.R.string.str_print_count_progress), displayCount
                        , total);
        SpannableString spannableString = new SpannableString(progress);
        String currentProgress =
                NumberFormat.getInstance(AppLanguageStore.getAppLanguage()).format(displayCount);
        int currentIndex = progress.indexOf(currentProgress);
        if (currentIndex >= 0) {
            int endIndex = currentIndex + currentProgress.length();
            spannableString.setSpan(new
                            ForegroundColorSpan(color), currentIndex,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        progressTv.setText(spannableString);
        // Makes the text direction follow the locale, so right-to-left languages lay the counter
        // out correctly.
        progressTv.setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the self-check page callback registered with StateReporter is
        // cleared.
        super.dismiss();
        StateReporter.getInstance().clearSelfCheckPageCallback();
    }

    @Override
    public void onStart() {
        // Set before super.onStart so that only the layout's own background is visible around the
        // content.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    /**
     * Hides the bar; the next updateProgress call shows it again.
     */
    public void resetPocketProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Switches to the error pane with a red page counter. pocketErrorBit is mapped to an error
     * code that selects the troubleshooting entry for the current device, and the button is shown
     * only when that lookup is valid. The reprint button is relabelled as continue.
     */
    public void showError(String errorType, String errorMsg, int current, int total, int pocketErrorBit) {
        layoutPrinting.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        handlePageCount(tvErrorProgress, current, total, mColorRed);
        tvErrorType.setText(errorType);
        tvErrorMsg.setText(errorMsg);

        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        List<DataBean> dataBeans =
                TroubleRemovalManager.getInstance().getDataBeanList();
        int errorCode = YXPrinterHelper.mapPocketBitToErrorCode(pocketErrorBit);
        TroubleResult troubleResult =
                YXPrinterHelper.updateTroubleshootingView(btnTroubleshoot, errorCode, devices,
                        dataBeans);
        // Stored even when the result is invalid; the click handler still checks the link for
        // emptiness.
        problemUrl = troubleResult.problemUrl;
        openMode = troubleResult.openMode;
        if (troubleResult.isValid()) {
            btnTroubleshoot.setVisibility(View.VISIBLE);
        }else{
            btnTroubleshoot.setVisibility(View.GONE);
        }
        btnReprint.setText(com.talranex.resources.R.string.str_compatible_menu_continue_error);

    }

    /**
     * Switches the pane back; it does not reset the reprint label that showError changed.
     */
    public void showPrinting(int current, int total) {
        layoutPrinting.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        handlePageCount(tvCountProgress, current, total, mColorMain);
    }

    /**
     * Refreshes only the counter and leaves pane visibility untouched.
     */
    public void updatePage(int current, int total) {
        handlePageCount(tvCountProgress, current, total, mColorMain);
    }

    public void updateProgress(int progress, int current, int total) {
        // Each call makes the bar visible again, undoing resetPocketProgress.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        handlePageCount(tvCountProgress, current, total, mColorMain);
    }
}
