/*
 * Inflates a layout holding a switch and passes the switch's changes on to an AntiWhiteListener.
 * Until the preference edit_had_open_anti_white is true, a change is gated. On a device whose
 * isPocketCommand is true, the preference is set right away and the change is passed on. On other
 * devices the switch is reset to off and a tip dialog opens; the dialog's click sets the
 * preference and turns the switch on. isUserTriggered keeps the setChecked calls made inside this
 * flow from reopening the dialog.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.widget.dialog.AntiWhiteTipDialog;

import callback.AntiWhiteListener;
import printer.DeviceManager;

public class TextAntiWhiteLayout extends LinearLayout {
    private Switch mAntiWhiteSwitch;
    private AntiWhiteListener mCallBack;
    /**
     * False while a reset and its dialog are pending. onOpenAntiWhiteStatus or the dialog's
     * dismissal sets it back to true.
     */
    private boolean isUserTriggered = true;
    private final Context mContext;


    public TextAntiWhiteLayout(Context context) {
        this(context, null);
    }

    public TextAntiWhiteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAntiWhiteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // ViewGroups skip their own draw pass by default, so this turns it back on for the layout.
        setWillNotDraw(false);
        View inflateView = LayoutInflater.from(mContext).inflate(R.layout.view_text_anti_white, this);
        mAntiWhiteSwitch = inflateView.findViewById(R.id.ts_text_anti_white_switch);
        mAntiWhiteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否弹窗引导，开启抗白边状态
                boolean hadOpenAntiWhite = PreferenceStore.getInstance().getBoolean("edit_had_open_anti_white", false);
                if (hadOpenAntiWhite) {
                    if (mCallBack != null) {
                        mCallBack.onAntiWhiteChange(isChecked);
                    }
                } else {
                    DeviceManager deviceManager = DeviceManager.getInstance(mContext);
                    Devices devices = deviceManager.getDevices();
                    boolean isPocketCommand = devices != null && devices.isPocketCommand();
                    if (isPocketCommand) {
                        onOpenAntiWhiteStatus();
                        if (mCallBack != null) {
                            mCallBack.onAntiWhiteChange(isChecked);
                        }
                    } else {
                        // setChecked(false) re-enters this listener, and with the flag already
                        // false that nested call does nothing. So exactly one dialog opens, and no
                        // callback fires for the reset.
                        if (isUserTriggered) {
                            isUserTriggered = false;
                            mAntiWhiteSwitch.setChecked(false);
                            showAntiWhiteDialog();
                        }
                    }
                }
            }
        });
    }

    private void onOpenAntiWhiteStatus() {
        // The preference is saved before setChecked(true), so the listener run that setChecked
        // triggers takes the direct callback path and reports true.
        PreferenceStore.getInstance().put("edit_had_open_anti_white", true, true);
        mAntiWhiteSwitch.setChecked(true);
        isUserTriggered = true;
    }

    private void showAntiWhiteDialog() {
        AntiWhiteTipDialog tipDialog = new AntiWhiteTipDialog(mContext);
        tipDialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenAntiWhiteStatus();
            }
        });

        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isUserTriggered = true;
            }
        });
        tipDialog.show();
    }

    public void setCallBack(AntiWhiteListener callBack) {
        this.mCallBack = callBack;
    }

    public void updateLayout(ViewParamsBean viewParamsBean) {
        boolean isAntiWhite = viewParamsBean.isAntiWhite();
        // When the state actually changes, setChecked runs the same listener as a user toggle. So
        // the callback, or before the preference is set the gating flow, runs here too.
        mAntiWhiteSwitch.setChecked(isAntiWhite);
    }
}
