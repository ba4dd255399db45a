/*
 * Offers a single-choice list for one printer setting (speed, mode, auto-close interval or sound)
 * and hands the picked option back to the caller. initView first reads three intent extras: which
 * setting, the title resource and the current selection. initAdapter then loads the matching
 * string array, marks the current index and binds the rows to the RecyclerView. Tapping a row
 * moves the check to that row and at once finishes with RESULT_OK.
 */
package com.galnotra.android.edit.ui.print;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.SelectedItem;
import com.galnotra.android.edit.ui.utils.Constant.DeviceSetting;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import log.AppLog;

import app.printer.PrinterCommander;

public class BluetoothSettingActivity extends BaseActivity implements View.OnClickListener {

    private BaseQuickAdapter<SelectedItem, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private List<SelectedItem> list;
    /**
     * Set from the intent in initView before initAdapter reads it. Default, or any value with no
     * branch in initAdapter, loads no array.
     */
    private int deviceSetting = DeviceSetting.Default.getValue();

    private void initAdapter(int selectedPosition) {
        String[] stringArray = null;
        if (deviceSetting == DeviceSetting.PinterSpeed.getValue()) {
            stringArray = getResources().getStringArray(com.talranex.resources.R.array.array_print_speed);
        } else if (deviceSetting == DeviceSetting.PinterMode.getValue()) {
            stringArray = getResources().getStringArray(com.talranex.resources.R.array.array_print_mode);
        } else if (deviceSetting == DeviceSetting.PrinterAutoClose.getValue()) {
            stringArray = getResources().getStringArray(com.talranex.resources.R.array.array_auto_close_interval);
        } else if (deviceSetting == DeviceSetting.PrinterSound.getValue()) {
            stringArray = getResources().getStringArray(com.talranex.resources.R.array.array_sound);
        }

        // A setting with no array of its own returns here, leaving list and adapter null. No
        // adapter is attached, so the screen shows an empty list.
        if (stringArray == null || stringArray.length == 0) {
            return;
        }
        list = new ArrayList<>(stringArray.length);
        for (int i = 0; i < stringArray.length; i++) {
            String s = stringArray[i];
            boolean checked;
            // Only the row at selectedPosition starts checked. For example, 2 over a four-item
            // array checks the third row, while an index outside 0..length-1 leaves every row
            // unchecked.
            checked = i == selectedPosition;
            list.add(new SelectedItem(s, checked));
        }
        // The divider is 0.5 dp thick, converted to pixels through dp2px.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, GridLayoutManager.HORIZONTAL, PrinterCommander.dp2px(mContext, 0.5f),
                ContextCompat.getColor(mContext, com.talranex.resources.R.color.color_F2F2F2));
        recyclerView.addItemDecoration(divider);
        adapter = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(com.talranex.app.common.R.layout.item_text_checked, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedItem selectedItem) {
                BaseTextView textView = baseViewHolder.getView(com.talranex.app.common.R.id.check_text);
                ImageView imageView = baseViewHolder.getView(com.talranex.app.common.R.id.check_view);
                // The check icon shows only on the checked item; GONE also removes the space it
                // takes in the row.
                imageView.setVisibility(selectedItem.isChecked() ? View.VISIBLE : View.GONE);
                textView.setText(selectedItem.getItem());
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AppLog.d("CheckedStatus:" + list.get(position).isChecked(), "position:" + position);
                // Clearing every row before checking the tapped one keeps at most one row checked.
                cleanSelected();
                list.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                // Picking a row ends the screen straight away, so the redraw above is visible only
                // briefly.
                setReturnResult(position);
            }
        });
    }

    private void cleanSelected() {
        for (SelectedItem item : list) {
            item.setChecked(false);
        }
    }

    /**
     * Reuses the launching intent as the result, so its other extras travel back as well.
     * intent_result_position is overwritten with the new index, and intent_from carries the
     * setting id so the caller can tell which setting the answer belongs to.
     */
    private void setReturnResult(int position) {
        AppLog.d("选中:" + list.get(position).getItem());
        Intent intent = getIntent();
        intent.putExtra("intent_result", list.get(position).getItem());
        intent.putExtra("intent_result_position", position);
        intent.putExtra("intent_from", deviceSetting);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_bluetooth_two_inch_setting;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_connect);
    }

    @Override
    public void initView() {
        // Each extra has a fallback: the Default setting, the print-speed title and position 0.
        deviceSetting = getIntent().getIntExtra("intent_from", DeviceSetting.Default.getValue());
        int title = getIntent().getIntExtra("intent_title", com.talranex.resources.R.string.str_print_speed);
        int selectedPosition = getIntent().getIntExtra("intent_result_position", 0);
        // This replaces the str_connect title from initTitle with the title passed in by the
        // caller.
        setTitleText(getString(title));
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);
        initAdapter(selectedPosition);
    }

    @Override
    public void onClick(View view) {

    }
}
