/*
 * Builds a centered message dialog from a progress layout that outside taps cannot close and that
 * leaves the screen behind undimmed. The two shorter constructors supply the default theme and, in
 * the one-argument form, a default message, and the three-argument constructor does all the setup.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.edgeinsets.EdgeInsetsHelper;
import com.galnotra.android.base_lib.R;

public class PairingDialog extends Dialog {
    /**
     * Public and assigned once the layout is inflated, so callers can change the message later.
     */
    public TextView messageTv;

    public PairingDialog(Context context) {
        this(context, R.style.MyDialogStyle, "配对中");
    }


    public PairingDialog(Context activity, String text) {
        this(activity, R.style.MyDialogStyle, text);
    }

    public PairingDialog(Context context, int theme, String text) {
        super(context, theme);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_progress_dialog);
        messageTv = (TextView) findViewById(R.id.tv_message);
        messageTv.setText(text);
        // 获取对话框窗口参数
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;// 设置对话框显示的位置
        wmlp.dimAmount = 0.0F; // 设置背景透明度
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
