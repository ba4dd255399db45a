/*
 * A modal dialog that reports a multi-copy print job. It switches between a progress panel and an
 * error panel, and it offers reprint, next, cancel and troubleshooting actions. Reprint, next and
 * cancel taps go to an OnClickListener that the caller sets. The troubleshooting tap opens the URL
 * from the last pocket error, either in WebViewActivity or in an external browser. setProgressText
 * records the last shown index and count, the reshow methods reuse them, and dismiss resets them.
 * The constructor sets the content view, binds the views, and then sizes the window.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.fold.FoldUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.DataBean;
import com.galnotra.android.edit.ui.bean.TPrintPromptModel;
import com.galnotra.android.edit.ui.bean.TroubleResult;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.NumberProgress;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.text.NumberFormat;
import java.util.List;

import log.Logger;

import app.locale.AppLanguage;

import printer.DeviceManager;

import util.StringUtils2;

import app.ui.edgeinsets.EdgeInsetsHelper;

/**
 * 打印状态弹窗
 */
public class YXPrintStatusDialog extends Dialog {

    private TextView mErrorMsgTv;
    private BaseTextView mRePrintTv, mPrintCancelTv, mPrintNextTv, mPrintTroubleshootingTv;
    private TextView mPromptTv;
    private TextView mErrorProgressTv;
    private TextView mErrorTypeTv;
    private TextView mCountProgressTv;
    /**
     * Each show call sets one of these two panels to VISIBLE and the other to GONE, except
     * showPocketCancel, which only shows the error panel.
     */
    private LinearLayout mProgressLayout, mErrorLayout;
    private NumberProgress numberPocketProgress;
    private LinearLayout cancelLayout;
    private ChrysanthemumView cancelLoading;

    @ColorInt
    private int mColorRed;
    @ColorInt
    private int mColorMain;

    /**
     * Zero-based. setProgressText stores it here and displays index + 1.
     */
    private int mPrintIndex;//当前打印是第几个
    private int mPrintCount;//总共打印几次
    /**
     * May be null. Each button handler checks for null before forwarding, so taps before
     * setOnClickListener do nothing.
     */
    private OnClickListener mClickListener;
    /**
     * problem diagnosis resource link
     */
    private String problemUrl;
    /**
     * open mode
     */
    private int openMode;

    /**
     * Sizes the window and makes the dialog non-cancelable, so it closes only through dismiss.
     * Fold devices use the application context's display metrics. Other devices use 95% of the
     * dialog window's display width and the full display height.
     */
    private void init() {
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (FoldUtils.isFoldDevice(ContextUtils.getContext())) {
            //获取屏幕的宽和高
            WindowManager d = (WindowManager) ContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            d.getDefaultDisplay().getMetrics(dm);
            int layout_width = dm.widthPixels;
            // A metric above a threshold is halved. For example, 2200x2480 becomes 1100x1240,
            // which gives lp.width 1045 and lp.height 1240. A 1080x1920 screen stays as it is,
            // which gives lp.width 1026.
            if (layout_width > 1080) {
                layout_width = layout_width / 2;
            }
            int layout_height = dm.heightPixels;
            if (layout_height > 1920) {
                layout_height = layout_height / 2;
            }

            Logger.d("layout_width:" + layout_width, "layout_height:" + layout_height);
            lp.width = (int) (layout_width * 0.95);
            lp.height = layout_height;
        } else {
            lp.width = (int) (mDisplay.getWidth() * 0.95);
            lp.height = mDisplay.getHeight();
        }

        getWindow().setWindowAnimations(R.style.ScaleAnimStyle);
        // The width and height changed on lp take effect only once they are written back here.
        getWindow().setAttributes(lp);
        // Back presses and outside touches are ignored, so callers must close the dialog
        // themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the content that is
     * already set.
     */
    private void initView() {
        mProgressLayout = findViewById(R.id.dl_yx_print_status_layout);
        mErrorLayout = findViewById(R.id.dl_yx_print_status_error_layout);
        mCountProgressTv = findViewById(R.id.dl_yx_print_status_count_progress_tv);
        mPromptTv = (TextView) findViewById(R.id.dialog_print_Prompt_tv);
        mErrorProgressTv = findViewById(R.id.dl_yx_print_status_error_progress_tv);
        mErrorTypeTv = findViewById(R.id.dl_yx_print_status_error_type_tv);
        mErrorMsgTv = findViewById(R.id.dl_yx_print_status_error_msg_tv);
        mRePrintTv = findViewById(R.id.dl_yx_print_status_reprint_tv);
        mPrintNextTv = findViewById(R.id.dl_yx_print_status_print_next_tv);
        mPrintTroubleshootingTv = findViewById(R.id.dl_yx_print_troubleshooting_tv);
        mPrintCancelTv = findViewById(R.id.dl_yx_print_status_cancel_tv);
        numberPocketProgress = (NumberProgress) findViewById(R.id.dl_yx_print_progress);
        // pocket cancel loading
        cancelLayout = findViewById(R.id.dl_yx_print_status_cancel_layout);
        cancelLoading = findViewById(R.id.dl_yx_print_status_cancel_loading);

        mRePrintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onPrintPresent();
            }
        });
        mPrintNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onPrintNext();
            }
        });
        mPrintCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onClickCancel();
            }
        });

        // Does nothing until problemUrl is set, and only the six-argument showErrorWithNext sets
        // it. openMode 0 opens WebViewActivity with title and URL extras, and openMode 1 opens a
        // browsable ACTION_VIEW intent. Any other mode does nothing.
        mPrintTroubleshootingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils2.isEmpty(problemUrl)) return;
                if (openMode == 0) {
                    Intent i = new Intent(getContext(), WebViewActivity.class);
                    i.putExtra("WIN_TITLE", getContext().getString(com.talranex.resources.R.string.str_troubleshooting));
                    i.putExtra("URL", problemUrl);
                    getContext().startActivity(i);
                } else if (openMode == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(problemUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    getContext().startActivity(intent);
                }
            }
        });

        /** show prompt */
        DeviceManager manager = DeviceManager.getInstance(getContext());
        Devices device = manager.getDevices();
        List<TPrintPromptModel> cleaningPrompts = TroubleRemovalManager.getInstance().getPrompts();
        YXPrinterHelper.updatePromptView(mPromptTv, device, cleaningPrompts);
    }

    public YXPrintStatusDialog(@NonNull Context context) {
        // Theme 0 lets Dialog resolve the context's default dialog theme.
        this(context, 0);
    }

    public YXPrintStatusDialog(@NonNull Context context,
                               int themeResId) {
        super(context, themeResId);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        // initView has to follow this call so that its view lookups succeed.
        setContentView(R.layout.dialog_yx_print_status);
        initView();
        init();
        // Red colors the copy number in the error panel, and the app color colors it in the
        // progress panel.
        mColorRed = getContext().getResources().getColor(com.talranex.resources.R.color.color_E22F2F);
        mColorMain = getContext().getResources().getColor(com.talranex.resources.R.color.app_color);
        // Because count starts at zero, the reshow methods do nothing until a progress or error
        // call has run.
        mPrintIndex = 0;
        mPrintCount = 0;
    }

    /**
     * 显示当前打印进度
     *
     * @param index
     * @param count
     */
    public void showProgress(int index, int count) {
        mProgressLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        setProgressText(mCountProgressTv, index, count, mColorMain);
    }

    /**
     * 显示打印错误
     *
     * @param index
     * @param count
     */
    public void showError(int index, int count, String errorTypeName, String errorMsg) {
        // Next is offered only when a later copy remains. Index 0 of 3 shows it. Index 2 of 3
        // fails 2 < 2, so it is hidden.
        showErrorWithNext(index, count, errorTypeName, errorMsg, (index < count - 1));
    }

    public void showErrorWithNext(int index, int count, String errorTypeName, String errorMsg, boolean isCanNext) {
        mProgressLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Also records index and count for the reshow methods.
        setProgressText(mErrorProgressTv, index, count, mColorRed);
        mErrorTypeTv.setText(errorTypeName);
        mErrorMsgTv.setText(errorMsg);
        if (!isCanNext)
            mPrintNextTv.setVisibility(View.GONE);
        else
            mPrintNextTv.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the localized "current of total" string with the 1-based index. It then colors the
     * first place where the index, as NumberFormat writes it for the app language, appears in that
     * text. For example, index 0 and count 5 give a colored "1". If that form of the number is not
     * in the text, start is -1 and the text is left uncolored.
     */
    private void setProgressText(TextView tv, int index, int count, int color) {
        this.mPrintIndex = index;
        this.mPrintCount = count;
        index = index + 1;
        String text = String.format(getContext().getString(com.talranex.resources.R.string.str_print_count_progress), index, count);
        SpannableString ss = new SpannableString(text);
        String numberFormat = NumberFormat.getInstance(AppLanguage.getAppLanguage()).format(index);
        int start = text.indexOf(numberFormat);
        if (start >= 0) {
            int end = start + numberFormat.length();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
        // Lays the text out in the locale's direction, so right-to-left languages read correctly.
        tv.setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    public void controlCancelButton(int status) {
        // status is a View visibility constant, passed through unchanged.
        mPrintCancelTv.setVisibility(status);
    }

    /**
     * 刷新下一张的进度
     */
    public void reshowNextProgress() {
        // Shows the copy after the stored one. If an error was shown at index 1 of 3, this shows
        // progress for index 2, displayed as 3. The call also overwrites the stored index.
        if (this.mPrintIndex >= 0 && this.mPrintCount > 0) {
            showProgress(this.mPrintIndex + 1, this.mPrintCount);
        }
    }

    /**
     * 刷新当前一张的进度
     */
    public void reshowPreProgress() {
        // Re-displays the stored copy in the progress panel. For example, after an error at index
        // 1 of 3 it shows progress for index 1 again.
        if (this.mPrintIndex >= 0 && this.mPrintCount > 0) {
            showProgress(this.mPrintIndex, this.mPrintCount);
        }
    }

    /**
     * 显示下一张按钮
     *
     * @param isVisiable
     */
    public void setNextVisiable(boolean isVisiable) {
        mPrintNextTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示当前再次打印
     *
     * @param isVisiable
     */
    public void setPresentVisiable(boolean isVisiable) {
        mRePrintTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * One callback per button: next, reprint and cancel. The troubleshooting button is handled
     * inside the dialog.
     */
    public interface OnClickListener {
        void onPrintNext();

        void onPrintPresent();

        void onClickCancel();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void dismiss() {
        // Resetting the stored position makes reshowNextProgress and reshowPreProgress no-ops
        // until a new show call.
        super.dismiss();
        this.mPrintIndex = 0;
        this.mPrintCount = 0;
    }

    @Override
    public void onStart() {
        Window window = getWindow();
        // Runs on every start, before the superclass start, so the window background is
        // transparent whenever the dialog appears.
        window.setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    /**
     * pocket cancel
     */
    public void showPocketCancel() {
        // show loading
        mProgressLayout.setVisibility(View.GONE);
        // The loading row sits inside the error panel, so that panel must be visible for the row
        // to show.
        mErrorLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);

        // update button
        setPresentVisiable(false);
        setNextVisiable(false);
        mPrintCancelTv.setText(com.talranex.resources.R.string.str_pocket_cancel_printing);
        cancelLoading.startAnimation();
        // After this, taps on the cancel button no longer reach onClickCancel, which prevents
        // repeated cancel requests while the spinner runs.
        mPrintCancelTv.setClickable(false);
        resetPocketProgress();
    }

    /**
     * pocket reset progress
     */
    public void resetPocketProgress() {
        // Zeroes and hides the bar, so the next showPocketProgress starts from a clean state.
        numberPocketProgress.setProgress(0);
        numberPocketProgress.setVisibility(View.GONE);
    }

    /**
     * pocket change UI
     */
    public void showUIFormPocket() {
        // print "Continue"
        setPresentVisiable(true);
        // The reprint button is relabeled as "continue", while its tap still calls onPrintPresent.
        mRePrintTv.setText(ContextUtils.getString(com.talranex.resources.R.string.str_compatible_menu_continue_error));
        // hide the next button
        setNextVisiable(false);
    }

    public void showPocketProgress(int progress) {
        // The value is passed to NumberProgress as given. Showing the bar here lets it reappear
        // after resetPocketProgress hid it.
        numberPocketProgress.setVisibility(View.VISIBLE);
        numberPocketProgress.setProgress(progress);
    }

    /**
     * Reset pocket error state to normal
     */
    public void resetPocketErrorToNormal() {
        // Hides the error type and message. The six-argument showErrorWithNext makes them visible
        // again on the next error.
        if (mErrorTypeTv.getVisibility() == View.VISIBLE && mErrorTypeTv.getVisibility() == View.VISIBLE) {
            Logger.d("上一个Push的错误状态title:%s   message:%s  切换为打印机正常状态", mErrorTypeTv.getText().toString(), mErrorMsgTv.getText().toString());
            mErrorTypeTv.setVisibility(View.GONE);
            mErrorMsgTv.setVisibility(View.GONE);
        }
    }

    /**
     * isCanNext is not read here. The next button keeps whatever visibility it had before.
     */
    public void showErrorWithNext(int progressIndex, int progressCount, int errCode, String errorTypeName, String errorMsg, boolean isCanNext) {
        mProgressLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        setProgressText(mErrorProgressTv, progressIndex, progressCount, mColorRed);
        // If an earlier status hid these views, they are shown again. Otherwise the new error
        // overwrites the old text, and the change is logged.
        if (mErrorTypeTv.getVisibility() == View.GONE || mErrorMsgTv.getVisibility() == View.GONE) {
            Logger.d("前一个状态为正常状态");
            mErrorTypeTv.setVisibility(View.VISIBLE);
            mErrorMsgTv.setVisibility(View.VISIBLE);
        } else {
            Logger.d("前一个状态为异常状态 覆盖前一个错误状态 errorTypeName:%s    mErrorMsgTv:%s  ---->  errorTypeName:%s    mErrorMsgTv:%s ", mErrorTypeTv.getText().toString(),
                    mErrorMsgTv.getText().toString(), errorTypeName, errorMsg);
        }
        mErrorTypeTv.setText(errorTypeName);
        mErrorMsgTv.setText(errorMsg);

        DeviceManager manager = DeviceManager.getInstance(getContext());
        Devices device = manager.getDevices();
        List<DataBean> dataBeanList = TroubleRemovalManager.getInstance().getDataBeanList();
        // errCode is the raw pocket status bit. The mapped code is used only for the
        // troubleshooting lookup, while the continue-button check below compares the raw value.
        int mErrCode = YXPrinterHelper.mapPocketBitToErrorCode(errCode);
        // show problem diagnosis
        TroubleResult result = YXPrinterHelper.updateTroubleshootingView(mPrintTroubleshootingTv,
                mErrCode, device, dataBeanList);
        // Stored even when the result is invalid. The click handler's empty-URL check and the
        // hidden button keep such a result from opening anything.
        this.problemUrl = result.problemUrl;
        this.openMode = result.openMode;
        if (result.isValid()) {
            mPrintTroubleshootingTv.setVisibility(View.VISIBLE);
        } else {
            mPrintTroubleshootingTv.setVisibility(View.GONE);
        }

        // show continue button
        if (errCode == PrinterInfo.PrinterPocketBitErrorType.status_paper_out_of) {// paper out of
            setPresentVisiable(true);
            mRePrintTv.setText(com.talranex.resources.R.string.str_paper_has_been_placed_continue_printing);
        } else {
            setPresentVisiable(true);
            mRePrintTv.setText(com.talranex.resources.R.string.str_compatible_menu_continue_error);
        }
    }
}
