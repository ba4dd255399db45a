package com.galnotra.android.edit.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.galnotra.picker.wheelPicker.entity.DateEntity;
import com.galnotra.picker.wheelPicker.widget.DateWheelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fontSizeSliderStepsWithinItsRange() {
        List<Float> sizes = new ArrayList<>();
        // The font size slider of the text panels: 1 to 127 in steps of 0.1.
        SeekBarLayout bar = (SeekBarLayout) LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.layout_text_size, null);
        bar.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progress, boolean isFromUser) {
                sizes.add(progress);
            }
        });

        bar.setProgress(12.5f);
        bar.onAddValue();
        bar.setProgress(500f);
        bar.setProgress(127f);
        bar.onAddValue();

        assertEquals(Arrays.asList(12.5f, 12.6f, 127f), sizes);
        assertEquals(127f, bar.getProgress(), 0f);
    }

    @Test
    public void pickerKeepsItsSelectionInsideTheData() {
        PickerView picker = new PickerView(context);
        picker.setData(Arrays.asList("Code128", "EAN13", "UPC"));
        picker.setSelected(5);
        assertEquals(0, picker.getSelected());

        picker.setSelectedItem("UPC");
        assertEquals(2, picker.getSelected());
        picker.scrollBy(-picker.getMeasuredHeight() - 1000);
        assertEquals(2, picker.getSelected());
        picker.scrollBy(10000);
        assertEquals(0, picker.getSelected());
    }

    @Test
    public void dateWheelsStayInRangeAndMonthLength() {
        DateWheelLayout wheels = new DateWheelLayout(context);
        wheels.setRange(DateEntity.target(2024, 2, 10), DateEntity.target(2025, 12, 31), DateEntity.target(2023, 5, 5));
        assertEquals(2024, wheels.getSelectedYear());
        assertEquals(2, wheels.getSelectedMonth());
        assertEquals(10, wheels.getSelectedDay());

        wheels.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2049, 12, 31), DateEntity.target(2023, 2, 31));
        assertEquals(28, wheels.getSelectedDay());
    }
}
