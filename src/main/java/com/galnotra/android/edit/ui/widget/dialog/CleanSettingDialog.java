/*
 * Edits two stored preferences: "automaticClearing", which defaults to true, and "SavesNumber",
 * which is entered in a two-character field. onCreate runs initView, which seeds the checkbox and
 * field from the preferences, then initData and initEvent. Toggling the checkbox enables or
 * disables the field. Confirm saves both values, reports them through
 * UmengDocumentPrintReportUtils and trims the print history database. Neither button dismisses the
 * dialog here, so closing it is left to the callers' listeners.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.talranex.app.common.R;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.edit.ui.temp.database.DocumentPrintHistoryDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;

import util.StringUtils2;

public class CleanSettingDialog extends AppCompatDialog{
    private Button yes;
    private Button no;

    /**
     * yesStr is applied only in onCreate, so its text must be set before the first show.
     */
    private String yesStr,noStr;

    private EditText editClean;
    private PopupWindow popupWindow;
    /**
     * Mirrors the checkbox: seeded from "automaticClearing", updated by the change listener and
     * read on confirm.
     */
    private boolean isChecked;
    private AppCompatCheckBox checkBoxClean;

    private boolean isKeyboardVisible;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private Context mContext;

    public CleanSettingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_setting);

        getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_msg);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        if (yesStr != null) {
            yes.setText(yesStr);
        }
    }

    private void initEvent() {
        //确定文字的回调
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before anything is saved, so it still sees the old preference
                // values.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                String result = editClean.getText().toString().trim();
                int savesNumber = PreferenceStore.getInstance().getInt("SavesNumber");
                // An empty or non-numeric entry keeps the stored count. For example, "30" saves
                // 30, while an empty field re-saves the previous value.
                if (!StringUtils2.isEmpty(result)) {
                    if (UrlUtils.isNumber(result)) {
                        savesNumber = Integer.parseInt(result);
                    }

                }
                PreferenceStore.getInstance().put("SavesNumber", savesNumber);
                // Reported as 1 for on and 0 for off, together with the count.
                int period = isChecked ? 1 : 0;
                UmengDocumentPrintReportUtils.getInstance().setAutoClearAndNumber(period, savesNumber);
                PreferenceStore.getInstance().put("automaticClearing", isChecked);
                // Trimming runs on confirm only when automatic clearing is on; with
                // "SavesNumber" never stored, getInt without a default decides what N is.
                if (isChecked) {
                    DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteAfterLatestN(savesNumber);
                }
            }
        });
        //取消按钮被点击了的回调
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the caller; no preference is written.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        //确定和取消按钮
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        editClean = (EditText) findViewById(R.id.edit_clean);
        // Limits typing to two characters, so a count above 99 cannot be entered.
        InputFilter[] filters = {new InputFilter.LengthFilter(2)};
        editClean.setFilters(filters);

        checkBoxClean = (AppCompatCheckBox) findViewById(R.id.checkBox_clean);
        // Defaults to true when never saved, which is why the branch below falls back to a count
        // of 50.
        isChecked = PreferenceStore.getInstance().getBoolean("automaticClearing", true);
        //如果没有设置就是true，就走SavesNumber 默认50
        if (isChecked) {
            editClean.setClickable(true);// 设置此参数为true
            editClean.setEnabled(true);// 设置此参数为true
            int number = PreferenceStore.getInstance().getInt("SavesNumber", 50);
            editClean.setText(String.valueOf(number));
        } else {
            editClean.setClickable(false);// 设置此参数为false
            editClean.setEnabled(false);// 设置此参数为false
            // With clearing off, the field shows "50", and confirm parses it. Trace: uncheck, then
            // confirm, saves SavesNumber = 50 and automaticClearing = false, and nothing is
            // deleted.
            editClean.setText("50");
        }
        checkBoxClean.setChecked(isChecked);
        checkBoxClean.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The parameter shadows the field, so the outer instance is named
                        // explicitly.
                        CleanSettingDialog.this.isChecked = isChecked;
                        // Re-checking enables the field but keeps the "50" written on uncheck
                        // rather than restoring the saved count.
                        if (isChecked) {
                            editClean.setClickable(true);// 设置此参数为true
                            editClean.setEnabled(true);// 设置此参数为true
                        } else {
                            editClean.setClickable(false);// 设置此参数为false
                            editClean.setEnabled(false);// 设置此参数为false
                            editClean.setText("50");
                        }
                    }
                });
    }


    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        if (text != null) {
            noStr = text;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * A null text keeps any earlier label; the listener is always replaced.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        if (text != null) {
            yesStr = text;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    @Override
    public void show() {
        super.show();

    }

    public void setMessage(String infoStr) {
    }

    public void setTitle(String dialogTitle) {
    }

}
