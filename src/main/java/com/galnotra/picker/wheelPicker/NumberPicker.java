package com.galnotra.picker.wheelPicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotra.picker.common.DialogConfig;
import com.galnotra.picker.wheelPicker.contract.OnNumberPickedListener;
import com.galnotra.picker.wheelView.contract.TextProvider;
import com.galnotra.picker.wheelView.contract.WheelFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a wheel of numbers from a range in steps, and cancel and OK buttons; OK
 * hands the chosen number to the listener.
 */
public class NumberPicker {
    private final Dialog dialog;
    private final TextView cancelView;
    private final TextView okView;
    private final android.widget.NumberPicker wheel;
    private final List<Number> items = new ArrayList<>();
    private WheelFormatter formatter;
    private OnNumberPickedListener listener;
    private Object defaultValue;

    public NumberPicker(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        cancelView = new TextView(activity);
        okView = new TextView(activity);
        TextView space = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        cancelView.setPadding(padding, padding, padding, padding);
        okView.setPadding(padding, padding, padding, padding);
        bar.addView(cancelView);
        bar.addView(space, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(okView);
        wheel = new android.widget.NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (DialogConfig.getDialogStyle() == 1) {
            root.addView(bar);
            root.addView(wheel);
        } else {
            root.addView(wheel);
            root.addView(bar);
        }
        dialog.setContentView(root);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        okView.setOnClickListener(v -> {
            dialog.dismiss();
            int index = wheel.getValue();
            if (listener != null && index < items.size()) {
                listener.onNumberPicked(index, items.get(index));
            }
        });
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }

    public void setOnNumberPickedListener(OnNumberPickedListener listener) {
        this.listener = listener;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        refresh();
    }

    /** The numbers min, min + step, ... up to max. */
    public void setRange(float min, float max, float step) {
        items.clear();
        BigDecimal value = new BigDecimal(String.valueOf(min));
        BigDecimal end = new BigDecimal(String.valueOf(max));
        BigDecimal by = new BigDecimal(String.valueOf(step));
        while (value.compareTo(end) <= 0 && by.signum() > 0) {
            items.add(value.floatValue());
            value = value.add(by);
        }
        refresh();
    }

    /** Selects the item nearest value. */
    public void setDefaultValue(Object value) {
        defaultValue = value;
        refresh();
    }

    private String text(Number item) {
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        return item instanceof TextProvider ? ((TextProvider) item).provideText() : item.toString();
    }

    private void refresh() {
        wheel.setDisplayedValues(null);
        if (items.isEmpty()) {
            return;
        }
        String[] texts = new String[items.size()];
        int selected = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            texts[i] = text(items.get(i));
            if (defaultValue instanceof Number) {
                float distance = Math.abs(items.get(i).floatValue() - ((Number) defaultValue).floatValue());
                if (distance < best) {
                    best = distance;
                    selected = i;
                }
            }
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(selected);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
