/*
 * Wraps a print-settings panel inside a given LinearLayout and looks up the panel's child views
 * once, in the constructor. It keeps the chosen density (0, 1 or 2, set by three radio buttons)
 * and a collate flag in fields that the host reads back through getters. The host pushes counts in
 * with setPageCount and setSelectedCount, and the page count must be set first because the
 * select-all check compares the two. Tapping the all-select row flips the checkbox and reports the
 * new state to an OnCheckAllListener. Tapping the density row opens or closes the expandable area.
 */
package com.galnotra.android.edit.ui.pdf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.YZYExpandLayout;

public class PrintSettingComponent implements View.OnClickListener {
    
    private final LinearLayout root;
    
    private LinearLayout ll_setting_denstity, ll_file_all_select;
    private AppCompatCheckBox checkBox;
    private BaseTextView tv_denstity, tv_page_result, textCollate, tv_selected_count;
    private YZYExpandLayout mExpandLayout;
    
    private RadioButton radioButtonLow, radioButtonMiddle, radioButtonHeavy;
    private SwitchCompat isEveryPage;
    /**
     * Starts at 1, the same value the middle radio button writes, and keeps it until a radio
     * button reports a check.
     */
    private int density = 1;
    private boolean isCollate = false;
    
    public OnCheckAllListener getListener() {
        return listener;
    }
    
    public void setListener(OnCheckAllListener listener) {
        this.listener = listener;
    }
    
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    /**
     * Checks the select-all box only when the count equals the page count set earlier: with
     * pageCount 5, a selectedCount of 5 checks it and 4 clears it. The label then reads the
     * select-all string followed by the count in brackets, such as "(4)".
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        checkBox.setChecked(this.pageCount == selectedCount);
        tv_selected_count.setText(root.getContext().getString(R.string.str_select_all) + "(" + selectedCount + ")");
    }
    
    private OnCheckAllListener listener;
    private int selectedCount, pageCount;
    
    public PrintSettingComponent(LinearLayout root) {
        this.root = root;
        initUI();
    }
    
    public int getDensity() {
        return density;
    }
    
    /**
     * Only stores the value; the radio buttons and the density label keep their current state.
     */
    public void setDensity(int density) {
        this.density = density;
    }
    
    public boolean isCollate() {
        return isCollate;
    }
    
    public void setCollate(boolean collate) {
        isCollate = collate;
    }
    
    private void initUI() {
        radioButtonLow = root.findViewById(R.id.radio_level1);
        radioButtonMiddle = root.findViewById(R.id.radio_level2);
        radioButtonHeavy = root.findViewById(R.id.radio_level3);
        isEveryPage = root.findViewById(R.id.switch_page);
        ll_setting_denstity = root.findViewById(R.id.ll_setting_denstity);
        ll_file_all_select = root.findViewById(R.id.ll_file_all_select);
        checkBox = root.findViewById(R.id.iv_file_control);
        tv_denstity = root.findViewById(R.id.tv_denstity);
        tv_page_result = root.findViewById(R.id.tv_page_result);
        mExpandLayout = root.findViewById(R.id.expandLayout);
        textCollate = root.findViewById(R.id.text_collate);
        tv_selected_count = root.findViewById(R.id.tv_selected_count);
        radioButtonLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reacting only when checked means a button being unchecked never changes the
                // stored level or its label.
                if (isChecked) {
                    density = 0;
                    tv_denstity.setText(R.string.str_density_low);
                }
            }
        });
        radioButtonMiddle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    density = 1;
                    tv_denstity.setText(R.string.str_density_medium);
                }
            }
        });
        radioButtonHeavy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    density = 2;
                    tv_denstity.setText(R.string.str_density_high);
                }
            }
        });
        isEveryPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch turns collation on and writes the collate string into both
                // the switch text and the page-result label. Unchecking writes the not-collate
                // string to both.
                isCollate = isChecked;
                textCollate.setText(isChecked ? R.string.str_collate : R.string.str_not_collate);
                tv_page_result.setText(isChecked ? R.string.str_collate : R.string.str_not_collate);
            }
        });
        
        ll_file_all_select.setOnClickListener(this);
        ll_setting_denstity.setOnClickListener(this);
        ll_file_all_select.setOnClickListener(this);
        initExpandView();
        
    }
    
    public void initExpandView() {
        
        mExpandLayout.initExpand(false);
        
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_file_all_select) {
            // The checkbox is flipped first and then read back, so the listener receives the new
            // state. The listener is called without a null check, so setListener must run before
            // this row can be tapped.
            checkBox.setChecked(!checkBox.isChecked());
            listener.onCheckedAll(checkBox.isChecked());
        } else if (id == R.id.ll_setting_denstity) {
            mExpandLayout.toggleExpand();
            boolean expand = mExpandLayout.isExpand();
        }
    }
    
    /**
     * Host callback for the all-select row; the argument is the checkbox state after the tap.
     */
    public interface OnCheckAllListener {
        void onCheckedAll(boolean checkAll);
    }
}
