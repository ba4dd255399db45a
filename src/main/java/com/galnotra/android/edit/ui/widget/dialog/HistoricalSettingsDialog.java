/*
 * Shows a yes/no dialog whose labels and click listeners are supplied through
 * setYesOnclickListener and setNoOnclickListener. onCreate inflates the layout, sets the window
 * background, looks up both buttons, applies any stored labels and then wires the clicks. Labels
 * are copied to the buttons only in onCreate, so they must be set before the dialog is first
 * shown. Listeners are read when a click happens, so they can be replaced at any time.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatDialog;

import com.talranex.app.common.R;

public class HistoricalSettingsDialog extends AppCompatDialog {

    private Context mContext;
    private PopupWindow popupWindow;
    private Button yes;
    private Button no;

    private String yesStr;
    private String noStr;


    /**
     * May stay null, in which case the matching button does nothing on click.
     */
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;



    private boolean isKeyboardVisible;

    public HistoricalSettingsDialog(Context context) {
        super(context);
        mContext = context;
    }


    public interface onNoOnclickListener {
        /**
         * 点击取消按钮事件
         */
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        /**
         * 点击确定按钮事件
         */
        public void onYesClick();
    }

    /**
     * 初始化对话框
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initData and initEvent both use the buttons that initView finds.
        setContentView(R.layout.dialog_historical_settings);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_msg);

        //设置点击屏幕外部区域 点击不会消失对话框
        setCanceledOnTouchOutside(false);

        initView();

        initData();

        initEvent();
    }

    private void initEvent() {
        // The handlers only forward the click, so the dialog stays open unless the listener
        // dismisses it.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Applies the yes and no labels stored by setYesOnclickListener and setNoOnclickListener.
     */
    private void initData() {
        // A null label leaves the layout's own button text in place.
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }


    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
    }

    public void setMessage(String message) {
    }

    public void setTitle(String title) {
    }


    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        // A null text keeps any earlier label rather than clearing it, while the listener is
        // replaced even when null.
        if (text != null) {
            yesStr = text;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        if (text != null) {
            noStr = text;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    public void show() {
        super.show();
    }
}
