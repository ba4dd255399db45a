/*
 * Shows a print job's progress in a non-cancelable dialog whose window is sized from the screen,
 * with a special size on foldable devices. The host calls showProgress for each update, which
 * records the copy index, total and number of finished copies. It then calls showSuccess,
 * showError or onCancel to switch to a finished state, and those three reuse the values
 * showProgress last stored. Each update runs the same set of private setters, so the status text,
 * bar colour, ratio text, copy-count text and button row all change together. A device-specific
 * prompt is picked once, when the dialog is built, from the current device name and the app
 * language.
 */
package com.galnotra.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.fold.FoldUtils;
import com.galnotra.android.base_lib.widget.CircleProgressBar;
import com.galnotra.android.edit.ui.bean.TPrintPromptModel;
import com.galnotra.android.edit.ui.bean.printPromptList;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;

import app.locale.HelpUrls;
import app.ui.edgeinsets.EdgeInsetsHelper;
import printer.DeviceManager;

import java.util.List;

import log.Logger;

public class PrintStatusDialog extends Dialog {
    private CircleProgressBar mProgressBar;
    private TextView mCountProgressTv;
    private TextView mProgressTv;
    private LinearLayout mCancelLayout;
    private LinearLayout mCloseLayout;
    private TextView mStatusTv;
    private TextView mPromptTv;
    private ImageView mSuccessImg;
    private OnCLickCancelListener mCancelListener;
    /**
     * Total number of copies, as last passed to showProgress.
     */
    private int mPrintCount;
    /**
     * Number of copies fully printed: the current index, plus one once that copy reports 100
     * percent.
     */
    private int mPrintSuccessCount;
    /**
     * Zero-based index of the copy being printed, as last passed to showProgress.
     */
    private int mPrintIndex;
    private @ColorInt int mColorRed;
    private @ColorInt int mColorMain;

    public PrintStatusDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PrintStatusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.dialog_print_status);
        initView();
        init();
        mColorRed = this.getContext().getResources().getColor(com.talranex.resources.R.color.color_E22F2F);
        mColorMain = this.getContext().getResources().getColor(com.talranex.resources.R.color.app_color);
    }

    private void init() {
        // Only the non-foldable branch reads size from this display; the foldable branch measures
        // the app context's default display instead.
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (FoldUtils.isFoldDevice(ContextUtils.getContext())) {
            // On foldable devices, halve dimensions that exceed a regular phone screen
            int layout_width, layout_height;
            WindowManager wm = (WindowManager) ContextUtils.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            layout_width = displayMetrics.widthPixels;
            // Example: a 2200-pixel-wide screen gives 1100, so the dialog is 1045 pixels wide
            // after the 0.95 factor.
            if (layout_width > 1080) {
                layout_width = layout_width / 2;
            }
            layout_height = displayMetrics.heightPixels;
            // Example: a height of 2480 becomes 1240; heights up to 1920 are used as they are.
            if (layout_height > 1920) {
                layout_height = layout_height / 2;
            }
            Logger.d("layout_width:" + layout_width, "layout_height:" + layout_height);
            layoutParams.width = (int) (layout_width * 0.95);
            layoutParams.height = layout_height;
        } else {
            layoutParams.width = (int) (display.getWidth() * 0.95);
            layoutParams.height = display.getHeight();
        }
        window.setWindowAnimations(R.style.ScaleAnimStyle);
        window.setAttributes(layoutParams);
        // Back presses and outside touches cannot close the dialog, so the close button's dismiss
        // is its only built-in way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        mPromptTv = findViewById(R.id.dialog_print_Prompt_tv);
        mStatusTv = findViewById(R.id.dialog_print_status_tv);
        mProgressTv = findViewById(R.id.dialog_print_status_progress_tv);
        mCountProgressTv = findViewById(R.id.dialog_print_status_count_progress_tv);
        mProgressBar = findViewById(R.id.dialog_print_status_progressbar);
        mSuccessImg = findViewById(R.id.dialog_print_status_success_img);
        mCancelLayout = findViewById(R.id.dialog_print_status_cancel_layout);
        mCloseLayout = findViewById(R.id.dialog_print_status_close_layout);
        mProgressBar.setProgressFormatter(null);
        // The cancel button only forwards to the listener and leaves the dialog open; with no
        // listener set, a click does nothing.
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    Logger.d("PrintStatusDialog   取消进度：index：" + mPrintIndex + " count:" + mPrintCount + " success:" + mPrintSuccessCount);
                    mCancelListener.onClickCancel();
                }
            }
        });
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The prompt is chosen only here, so a later change of device or prompt list does not
        // update an open dialog.
        Devices mDevices = DeviceManager.getInstance(getContext()).getDevices();
        List<TPrintPromptModel> mPrintPromptModelList = TroubleRemovalManager.getInstance().getPrompts();
        updatePromptView(mPromptTv, mDevices, mPrintPromptModelList);
    }

    /**
     * Exactly one of the two button rows is visible: cancel while printing, close once finished.
     */
    private void setCloseLayout(boolean bshowCloseLayout) {
        mCancelLayout.setVisibility(bshowCloseLayout ? View.GONE : View.VISIBLE);
        mCloseLayout.setVisibility(bshowCloseLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * progressState 1 is a finished run in red, 2 is a finished run in the main colour, and any
     * other value is in progress with a one-based copy number.
     */
    private void setPrintCountProgressTv(int current, int progressState) {
        String tagString;
        String content;
        @ColorInt int color;
        String currentTag;
        int index, endIndex;
        if (progressState == 1) {
            content = getContext().getString(com.talranex.resources.R.string.str_print_finish_copy);
            color = mColorRed;
        } else if (progressState == 2) {
            content = getContext().getString(com.talranex.resources.R.string.str_print_finish_copy);
            color = mColorMain;
        } else {
            // Turns the zero-based index into a one-based copy number: index 2 is shown as copy 3.
            current = current + 1;
            content = getContext().getString(com.talranex.resources.R.string.str_print_which_copy);
            color = mColorMain;
        }
        tagString = String.format(content, current);
        SpannableString spannableString = new SpannableString(tagString);
        currentTag = String.format("%d", current);
        // Only the first place where the number's digits appear in the formatted text is coloured.
        index = tagString.indexOf(currentTag);
        endIndex = index + currentTag.length();
        spannableString.setSpan(new ForegroundColorSpan(color), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCountProgressTv.setText(spannableString);
    }

    private void setProgressBar(int progress) {
        mProgressBar.setProgress(progress);
    }

    private void setProgressBarColor(@ColorInt int color) {
        mProgressBar.setProgressStartColor(color);
        mProgressBar.setProgressEndColor(color);
    }

    private void setProgressTv(int current, int count, boolean bError) {
        if (bError) {
            // current is zero-based: current 2 with count 5 gives a red "3" followed by a grey
            // "/5".
            String currentStr = "<font color = '#FF0000'>" + (current + 1) + "</font>";
            String countStr = "<font color = '#999999'>/" + count + "</font>";
            Spanned spannedPrintCountStr;
            // From Android N on, fromHtml takes a flags argument; older releases only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                spannedPrintCountStr = Html.fromHtml(currentStr + countStr, Html.FROM_HTML_MODE_LEGACY);
            else
                spannedPrintCountStr = Html.fromHtml(currentStr + countStr);
            mProgressTv.setText(spannedPrintCountStr);
        } else {
            mProgressTv.setText((current + 1) + "/" + count);
        }
    }

    private void setStatusTv(boolean bFinish) {
        if (bFinish)
            mStatusTv.setText(com.talranex.resources.R.string.str_print_completed);
        else
            mStatusTv.setText(com.talranex.resources.R.string.str_in_printing);
    }

    /**
     * The success image takes the place of the ratio text, so only one of the two is visible at a
     * time.
     */
    private void setSuccessImg(boolean bVisiable) {
        if (bVisiable) {
            mProgressTv.setVisibility(View.GONE);
            mSuccessImg.setVisibility(View.VISIBLE);
        } else {
            mProgressTv.setVisibility(View.VISIBLE);
            mSuccessImg.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the run as stopped: red bar and ratio, count text with state 1, and the close button.
     */
    public void onCancel() {
        setStatusTv(true);
        setProgressBarColor(mColorRed);
        setProgressTv(mPrintIndex, mPrintCount, true);
        setSuccessImg(false);
        setPrintCountProgressTv(mPrintSuccessCount, 1);
        setCloseLayout(true);
    }

    @Override
    public void onStart() {
        // The transparent background is set before super.onStart so the window is already
        // see-through when the dialog shows.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    public void setOnCancelListener(OnCLickCancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Produces the same screen as onCancel, built from the values the last showProgress stored.
     */
    public void showError() {
        setStatusTv(true);
        setProgressBarColor(mColorRed);
        setProgressTv(mPrintIndex, mPrintCount, true);
        setSuccessImg(false);
        setPrintCountProgressTv(mPrintSuccessCount, 1);
        setCloseLayout(true);
    }

    /**
     * current is a zero-based copy index and percent is that copy's progress. Example: current 2
     * at percent 100 records 3 finished copies, and at percent 40 records 2.
     */
    public void showProgress(int current, int count, int percent) {
        mPrintIndex = current;
        mPrintCount = count;
        if (percent == 100) {
            mPrintSuccessCount = current + 1;
        } else {
            mPrintSuccessCount = current;
        }
        setStatusTv(false);
        setProgressBar(percent);
        setProgressBarColor(mColorMain);
        setProgressTv(current, count, false);
        setSuccessImg(false);
        // State 0 makes the count text show current plus one, which is the copy being printed now.
        setPrintCountProgressTv(current, 0);
        setCloseLayout(false);
    }

    public void showSuccess() {
        setStatusTv(true);
        // Fills the bar to 100 whatever percent the last showProgress reported.
        setProgressBar(100);
        setProgressBarColor(mColorMain);
        setProgressTv(mPrintIndex, mPrintCount, false);
        setSuccessImg(true);
        // State 2 shows the finished count in the main colour instead of red.
        setPrintCountProgressTv(mPrintSuccessCount, 2);
        setCloseLayout(true);
    }

    /**
     * Hides the prompt when any input is null or the list is empty; otherwise it looks for models
     * whose name equals the device name.
     */
    public void updatePromptView(TextView mPromptTv, Devices mDevices, List<TPrintPromptModel> printPromptModelList) {
        if (mPromptTv == null || mDevices == null || printPromptModelList == null || printPromptModelList.isEmpty()) {
            if (mPromptTv != null) mPromptTv.setVisibility(View.GONE);
            return;
        }

        boolean isFind = false;
        // The outer loop does not stop at a match, so a later model with the same name can
        // overwrite the text with its own language match.
        for (TPrintPromptModel printPromptModel : printPromptModelList) {
            if (mDevices.getDevicesName() != null && mDevices.getDevicesName().equals(printPromptModel.getModelName())) {
                List<com.galnotra.android.edit.ui.bean.printPromptList> printPromptListList = printPromptModel.getPrintPromptList();
                if (printPromptListList != null && !printPromptListList.isEmpty()) {
                    // Fallback prompt used when no entry matches the current language
                    printPromptList printPromptList_tmp = null;
                    for (com.galnotra.android.edit.ui.bean.printPromptList printPromptList : printPromptListList) {
                        // An entry matching the current language wins at once; default entries
                        // seen before it are kept only as a fallback.
                        if (printPromptList.getLanguage().equals(HelpUrls.getUrlLanguageLang())) {
                            mPromptTv.setText(printPromptList.getTranslate());
                            mPromptTv.setVisibility(View.VISIBLE);
                            isFind = true;
                            break;
                        }
                        // If several entries are marked default, the last one seen before any
                        // language match is kept.
                        if (printPromptList.getIsDefault() == 1) {
                            printPromptList_tmp = printPromptList;
                        }
                    }
                    // The fallback is used only if no language match has been found in this model
                    // or in any earlier matching model.
                    if (!isFind && printPromptList_tmp != null) {
                        mPromptTv.setText(printPromptList_tmp.getTranslate());
                        mPromptTv.setVisibility(View.VISIBLE);
                        isFind = true;
                    }
                }
            }
        }
        if (!isFind) {
            mPromptTv.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the cancel button is clicked; the dialog does not change its own state on that
     * click.
     */
    public interface OnCLickCancelListener {
        void onClickCancel();
    }
}
