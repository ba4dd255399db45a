/*
 * Shows a tip dialog with a single confirm text view that cannot be closed by touching outside it.
 * A tap on that view, delivered through NoDoubleClickListener's onNoDoubleClick, first runs the
 * optional listener from setClickListener and then dismisses the dialog.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.click.NoDoubleClickListener;

import com.talranex.app.common.R;

public class AntiWhiteTipDialog extends AppCompatDialog {
    private TextView mSureTv;

    private View.OnClickListener mOnClickListener;

    public AntiWhiteTipDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anti_white_tip);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_msg);
        // Touching outside does nothing, so the confirm view is the only in-dialog way to close it
        // and run the listener.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mSureTv = findViewById(R.id.dialog_anti_white_sure_tv);
        mSureTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener is read at tap time, so setClickListener works before or after
                // show().
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
                // Dismissal happens whether or not a listener was set, and only after it returns.
                AntiWhiteTipDialog.this.dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }
}
