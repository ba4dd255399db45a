/*
 * Shows a centred loading dialog with a message in the fixed theme and layout. The message
 * defaults to "配对中" when none is given.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galnotra.android.base_lib.R;

/**
 * 自定义统一的加载框，默认显示文本“配对中”
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Public so callers can change the text while the dialog is showing.
     */
    public TextView messageTv;

    public CustomProgressDialog(Context context) {
        this(context, R.style.MyDialogStyle, "配对中");
    }

    public CustomProgressDialog(Context context, String message) {
        this(context, R.style.MyDialogStyle, message);
    }

    public CustomProgressDialog(Context context, int themeResId, String message) {
        super(context, themeResId);

        // Only touches outside the dialog are ignored; the back key still follows the default
        // cancel behaviour.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_progress_dialog);
        messageTv = findViewById(R.id.tv_message);
        messageTv.setText(message);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // A dimAmount of zero leaves the content behind the dialog undarkened.
        getWindow().getAttributes().dimAmount = 0.0f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
