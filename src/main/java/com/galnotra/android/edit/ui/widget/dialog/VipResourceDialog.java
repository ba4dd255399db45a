/*
 * Shows a centered dialog that cannot be cancelled and offers two choices, one without a watermark
 * and one with it. It passes the tapped choice to a listener set through setListener. The
 * constructor applies edge-to-edge insets, inflates the layout, then sizes the window and wires
 * both buttons. Each tap dismisses the dialog first. It then calls the matching callback only if a
 * listener has been set.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.widget.roundview.RoundTextView;

import app.click.NoDoubleClickListener;
import app.ui.edgeinsets.EdgeInsetsHelper;

public class VipResourceDialog extends Dialog {

    private Context mContext;
    private LinearLayout mNoWatermarkLayout;
    private RoundTextView mWithWatermarkTv;
    private OnClickListener mListener;
    public interface OnClickListener{
        void onNoWaterMark();
        void onWithWaterMark();
    }

    public VipResourceDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.dialog_vip_resource_tip);
        // init must run after setContentView, because findViewById only finds views once the
        // layout has been inflated.
        init();
    }

    private void init() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is 80% of the display width, so 1080 px gives 864 px, and the height takes the
        // full display height.
        attributes.width = (int) (display.getWidth() * 0.8);
        attributes.height = display.getHeight();
        getWindow().setWindowAnimations(R.style.ScaleAnimStyle);
        getWindow().setAttributes(attributes);
        // Neither the back key nor a touch outside the dialog closes it, so the user must tap one
        // of the two options.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        mNoWatermarkLayout = findViewById(R.id.dialog_no_watermark_layout);
        mWithWatermarkTv = findViewById(R.id.dialog_with_watermark_tv);

        mNoWatermarkLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // dismiss runs before the null check, so a tap closes the dialog even when no
                // listener is set.
                dismiss();
                if (mListener == null){
                    return;
                }
                mListener.onNoWaterMark();
            }
        });

        mWithWatermarkTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                if (mListener == null){
                    return;
                }
                mListener.onWithWaterMark();
            }
        });
    }

    /**
     * 设置透明的窗口背景
     */
    @Override
    public void onStart() {
        // The background is set before super.onStart, so the window is already transparent when
        // the dialog starts.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    public void setListener(OnClickListener listener){
        mListener = listener;
    }
}
