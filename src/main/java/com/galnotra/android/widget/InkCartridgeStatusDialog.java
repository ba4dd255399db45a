/*
 * Shows a dialog telling the user that the printer's ink cartridge is missing or not genuine, with
 * a cancel button and a troubleshooting button. The constructor stores the result, then initView
 * fills in the text and resolves a troubleshooting link and open mode from the error code for that
 * status, and init sizes and animates the window. Tapping troubleshooting opens the resolved URL
 * either in the in-app web page or in an external browser. Back presses and outside taps are
 * switched off, so the cancel button is the shown way to close it.
 */
package com.galnotra.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.fold.FoldUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.DataBean;
import com.galnotra.android.edit.ui.bean.InkCartridgeResult;
import com.galnotra.android.edit.ui.bean.TroubleResult;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

import log.Logger;

import printer.DeviceManager;

import util.StringUtils2;

public class InkCartridgeStatusDialog extends Dialog {
    private BaseTextView btnTroubleshoot;
    private BaseTextView btnCancel;
    /**
     * Read by initView, so the constructor must assign it before calling initView.
     */
    private InkCartridgeResult inkCartridgeResult;
    private TextView mDlYxPrintStatusTitle;
    private TextView mDlYxPrintStatusContent;
    /**
     * problemUrl and openMode are filled once from the troubleshooting lookup and read later by
     * the troubleshooting click handler.
     */
    private String problemUrl;
    private int openMode;

    public InkCartridgeStatusDialog(Context context, InkCartridgeResult inkCartridgeResult) {
        super(context, 0);
        this.inkCartridgeResult = inkCartridgeResult;
        EdgeInsetsHelper.applyEdgeToEdge(this);
        initView(context);
        init();
    }

    private void init() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On fold devices the size comes from the app context's display metrics, halved when
        // large; for example a 2200-pixel-wide display gives 1100, and a dialog width of 1045.
        if (FoldUtils.isFoldDevice(ContextUtils.getContext())) {
            WindowManager wm = (WindowManager) ContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int  layout_width = metrics.widthPixels;
            if (layout_width > 1080) {
                layout_width = layout_width / 2;
            }
            int  layout_height = metrics.heightPixels;
            if (layout_height > 1920) {
                layout_height = layout_height / 2;
            }
            Logger.d("layout_width:" + layout_width, "layout_height:" + layout_height);
            p.width = (int) (layout_width * 0.95);
            p.height = layout_height;
        } else {
            // Other devices use 95% of the default display width and its full height.
            p.width = (int) (d.getWidth() * 0.95);
            p.height = d.getHeight();
        }

        getWindow().setWindowAnimations(R.style.ScaleAnimStyle);
        getWindow().setAttributes(p);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ink_cartridge_status, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        btnTroubleshoot = (BaseTextView) view.findViewById(R.id.dl_yx_print_troubleshooting_tv);
        btnCancel = (BaseTextView) view.findViewById(R.id.dl_yx_print_status_cancel_tv);
        // These lookups go through the dialog rather than the inflated view, which works because
        // setContentView has already run.
        mDlYxPrintStatusTitle = (TextView) findViewById(R.id.dl_yx_print_status_title);
        mDlYxPrintStatusContent = (TextView) findViewById(R.id.dl_yx_print_status_content);

        // flagStatus stays 0 when the status is neither NONE nor PIRACY; the title and content
        // then keep whatever the layout defines.
        int flagStatus = 0;
        if (inkCartridgeResult.inkStatus == PrinterInfo.InkStatus.NONE) {
            mDlYxPrintStatusTitle.setText(com.talranex.resources.R.string.str_ink_cartridge_error_title);
            mDlYxPrintStatusContent.setText(com.talranex.resources.R.string.str_ink_cartridge_error_message);
            flagStatus = PrinterInfo.PrinterPocketBitErrorType.status_ink_error;
        } else if (inkCartridgeResult.inkStatus == PrinterInfo.InkStatus.PIRACY) {
            mDlYxPrintStatusTitle.setText(com.talranex.resources.R.string.str_title_non_original_ink_cartridges);
            mDlYxPrintStatusContent.setText(com.talranex.resources.R.string.str_content_non_original_ink_cartridges);
            flagStatus = PrinterInfo.PrinterPocketBitErrorType.status_ink_license_error;
        }

        btnCancel.setOnClickListener(v -> dismiss());

        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        List<DataBean> dataBeanList = TroubleRemovalManager.getInstance().getDataBeanList();
        //获取错误码
        int mElementNumber = YXPrinterHelper.mapPocketBitToErrorCode(flagStatus);
        // 更新按钮的问题链接
        TroubleResult troubleResult = YXPrinterHelper.updateTroubleshootingView(btnTroubleshoot, mElementNumber, devices, dataBeanList);
        // The link and mode are captured here once; later changes to the trouble data do not reach
        // an open dialog.
        problemUrl = troubleResult.problemUrl;
        openMode = troubleResult.openMode;
        btnTroubleshoot.setOnClickListener(v -> {
            // With no URL resolved, the button click does nothing.
            if (StringUtils2.isEmpty(problemUrl)) {
                return;
            }

            //当openMode为0,那么打开app内部web页面;为1,那么使用外部浏览器打开
            if (openMode == 0) {
                // The localized title and the URL are passed as extras under the keys WIN_TITLE
                // and URL; any openMode other than 0 or 1 leads to no action.
                Intent mIntent = new Intent(getContext(), WebViewActivity.class);
                mIntent.putExtra("WIN_TITLE", getContext().getString(com.talranex.resources.R.string.str_troubleshooting));
                mIntent.putExtra("URL", problemUrl);
                getContext().startActivity(mIntent);
            } else if (openMode == 1) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(problemUrl));
                // The browsable category limits the match to activities that accept links opened
                // from a browser.
                mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                getContext().startActivity(mIntent);
            }

        });
    }

    @Override
    public void onStart() {
        // Replacing the window's default background before super.onStart lets only the layout's
        // own drawing show around the content.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }
}
