/*
 * Lets the user choose which pages to print (all, current, or a custom start-to-end range) and
 * returns that choice to the caller as an activity result. initView reads the incoming selection
 * and page count from the intent, shows the current range, then calls delaySelected, which later
 * marks the preselected row on the UI thread. Tapping the all or current row records the choice
 * and finishes at once. The custom row opens a bottom dialog whose confirm button clamps the typed
 * numbers into 1..maxPageSize before finishing. startPageNum, finishPageNum and selectedItem are
 * shared between the dialog and sentResult, which writes them back under the same keys initView
 * reads.
 */
package com.galnotra.android.edit.ui.print;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talranex.uitils.KeyboardUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import log.Logger;

import util.StringUtils2;

/**
 * 4寸打印选择页码范围
 */
public class Print4InchRangeActivity extends BaseActivity implements View.OnClickListener {
    private BaseTextView textRange;
    /**
     * Kept as a field so showInputTextDialog can skip opening a second dialog, and so the cancel
     * and dismiss listeners can reach its window.
     */
    private BottomDialog mBottomDialog;

    /**
     * 最大页码
     */
    private int maxPageSize = 1;

    /**
     * Page bounds are 1-based and inclusive; they come from the intent and are rewritten by the
     * custom dialog before being returned.
     */
    private int startPageNum = 1;
    private int finishPageNum = 1;
    /**
     * 0:表示全部，1:表示当前，2:表示自定义
     */
    private int selectedItem = 0;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_print4_inch_range;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_print_range);
    }

    @Override
    public void initView() {
        findViewById(com.talranex.app.common.R.id.rl_all).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.rl_current).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.rl_custom).setOnClickListener(this);
        textRange = findViewById(com.talranex.app.common.R.id.text_range);
        startPageNum = getIntent().getIntExtra("selected_min_page", 1);
        // A missing max page defaults to 0 so the check below replaces it with maxPageSize; e.g.
        // with pdf_bitmap_size 12 and no selected_max_page the range shows 1 to 12.
        finishPageNum = getIntent().getIntExtra("selected_max_page", 0);
        if (getIntent() != null) {
            selectedItem = getIntent().getIntExtra("selected_position", 0);
        }
        maxPageSize = getIntent().getIntExtra("pdf_bitmap_size", 1);
        if (finishPageNum < 1) {
            finishPageNum = maxPageSize;
        }
        textRange.setText(getString(com.talranex.resources.R.string.str_range, startPageNum, finishPageNum));
        // The check mark for the incoming selection is set through delaySelected rather than
        // directly here.
        delaySelected();

    }

    /**
     * 默认选中刷新UI
     */
    private void defaultSwitchCheck(int position) {
        // Both marks are hidden first so at most one is visible; position 2 leaves both hidden,
        // whereas switchCheck opens the range dialog for it.
        findViewById(com.talranex.app.common.R.id.iv_check_all).setVisibility(View.GONE);
        findViewById(com.talranex.app.common.R.id.iv_check_custom).setVisibility(View.GONE);
        switch (position) {
            case 0:
                findViewById(com.talranex.app.common.R.id.iv_check_all).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(com.talranex.app.common.R.id.iv_check_custom).setVisibility(View.VISIBLE);
                break;
            default:
        }
    }


    /**
     * 切换选中项
     */
    private void switchCheck(int position) {
        findViewById(com.talranex.app.common.R.id.iv_check_all).setVisibility(View.GONE);
        findViewById(com.talranex.app.common.R.id.iv_check_custom).setVisibility(View.GONE);
        switch (position) {
            case 0:
                findViewById(com.talranex.app.common.R.id.iv_check_all).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(com.talranex.app.common.R.id.iv_check_custom).setVisibility(View.VISIBLE);
                break;
            // The custom choice shows no mark; it only opens the dialog, and selectedItem becomes
            // 2 when confirm is pressed.
            case 2:
                showInputTextDialog();
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.talranex.app.common.R.id.rl_all) {
            selectedItem = 0;
            switchCheck(0);
            sentResult();
        } else if (viewId == com.talranex.app.common.R.id.rl_current) {
            selectedItem = 1;
            switchCheck(1);
            sentResult();
        } else if (viewId == com.talranex.app.common.R.id.rl_custom) {
            // selectedItem is left unchanged here, so cancelling the dialog keeps the earlier
            // choice.
            switchCheck(2);

        }
    }


    private void showInputTextDialog() {
        // Repeated taps on the custom row while the dialog is open do nothing.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            return;
        }
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.dialog_input_range_text);

        final EditText editTextStart = mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditTextStart);
        final EditText editTextEnd = mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditTextEnd);
        // The fields start with the current range so confirming without edits returns the same
        // bounds.
        editTextStart.setText(String.valueOf(startPageNum));
        editTextEnd.setText(String.valueOf(finishPageNum));
        mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditConfirm).setOnClickListener(view -> {
            Logger.d("editTextStart:%s editTextEnd:%s", editTextStart.getText().toString().trim(), editTextEnd.getText().toString().trim());
            String editStart = editTextStart.getText().toString().trim();
            String editEnd = editTextEnd.getText().toString().trim();
            // Empty or non-numeric text falls back to a start of 1 and an end of maxPageSize.
            if (!StringUtils2.isEmpty(editStart) && UrlUtils.isNumber(editStart)) {
                startPageNum = Integer.parseInt(editStart);
            } else {
                startPageNum = 1;
            }
            if (!StringUtils2.isEmpty(editEnd) && UrlUtils.isNumber(editEnd)) {
                finishPageNum = Integer.parseInt(editEnd);
            } else {
                finishPageNum = maxPageSize;
            }
            // Clamping runs in this order: raise both bounds to at least 1, cap both at
            // maxPageSize, then swap if reversed. With maxPageSize 10, start 15 and end 3 become
            // start 10, end 3, then swap to 3 and 10; start 0 and end 0 become 1 and 1.
            if (startPageNum < 1) {
                startPageNum = 1;
            }
            if (finishPageNum < 1) {
                finishPageNum = 1;
            }
            if (finishPageNum > maxPageSize) {
                finishPageNum = maxPageSize;
            }
            if (startPageNum > maxPageSize) {
                startPageNum = maxPageSize;
            }
            if (finishPageNum < startPageNum) {
                int num = finishPageNum;
                finishPageNum = startPageNum;
                startPageNum = num;
            }
            selectedItem = 2;
            // Dismissing also triggers the dismiss listener, which hides the keyboard.
            mBottomDialog.dismiss();
            sentResult();
        });

        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel and dismiss both hide the soft keyboard through the dialog's window.
                KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());
            }
        });

        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());
            }
        });
        // The keyboard is requested for the start field just before the dialog is shown.
        KeyboardUtils.showSoftInput(editTextStart);
        mBottomDialog.show();
    }

    /**
     * Every path that ends the screen comes through here, returning RESULT_OK with the three
     * values under the keys initView reads, so the caller can pass them back when reopening.
     */
    private void sentResult() {
        Intent dataIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_position", selectedItem);
        bundle.putInt("selected_max_page", finishPageNum);
        bundle.putInt("selected_min_page", startPageNum);
        dataIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }
    /**
     * Holds the join point built on the first call to delaySelected; volatile plus the
     * synchronized double check means it is built only once, even across threads.
     */
    private volatile aop.AopJoinPoint delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOPField;

    /**
     * Annotated with a 150 ms delay; the body builds the join point for
     * Print4InchRangeDelaySelectedAop, naming the method below as its target, then runs it.
     */
    @Delay(delay = 150L, id = "delaySelected")
    @annotations.AopAnnotation(keepName = "delaySelected")
    public void delaySelected() {
        if (delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOPField == null) {
            synchronized (this) {
                if (delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.Print4InchRangeDelaySelectedAop", Print4InchRangeActivity.class, "delaySelected", "delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.Print4InchRangeDelaySelectedAop(), false);
                    delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Both arguments are null because the target method takes no parameters.
        delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOP")
    public void delaySelected$$29b4b526b6c1168c426bb30431874538$$AndroidAOP() {
        // Posted to the UI thread in case the delayed call arrives on another thread, since
        // defaultSwitchCheck changes view visibility.
        runOnUiThread(() -> {
            defaultSwitchCheck(selectedItem);
        });


    }
}
