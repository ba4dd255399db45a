package com.galnotra.android.edit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void flowLayoutWrapsAndCentresRows() {
        FlowLayout flow = new FlowLayout(context);
        flow.setAlignByCenter(1);
        for (int i = 0; i < 3; i++) {
            View child = new View(context);
            child.setMinimumWidth(40);
            child.setMinimumHeight(10);
            flow.addView(child, new ViewGroup.MarginLayoutParams(40, 10));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(10, flow.getChildAt(0).getLeft());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(30, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    @Test
    public void bottomTabsShowTheirDataAndReportTheTappedOne() {
        TabBottomItemLayout tabs = new TabBottomItemLayout(context);
        LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.layout_tab_bottom_items, tabs, true);
        List<Integer> heard = new ArrayList<>();
        tabs.setOnItemClickListener((item, index) -> heard.add(index));
        tabs.setData(Arrays.asList("a", "b", "c"));
        tabs.setData(Arrays.asList("1", "2", "3", "4", "5", "6"));
        tabs.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tabs.layout(0, 0, 500, tabs.getMeasuredHeight());

        assertEquals("c", ((TabBottomItem) tabs.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, tabs.getChildAt(3).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(4).getVisibility());
        assertTrue(tabs.getChildAt(1).isSelected());

        tabs.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), heard);
        assertEquals(2, tabs.getSelectItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void switchTellsOnlyOfChanges() {
        List<Boolean> heard = new ArrayList<>();
        SwitchButton button = new SwitchButton(context);
        button.setOnCheckedChangeListener(heard::add);
        button.setChecked(false);
        button.performClick();
        button.setChecked(true);
        button.setEnabled(false);
        button.performClick();
        assertEquals(Arrays.asList(true), heard);
        assertTrue(button.isChecked());
    }

    @Test
    public void emailSuggestionsCompleteTheDomain() {
        assertEquals(Arrays.asList("ann@gmail.com"), EmailAutoCompleteTextView.suggestions("ann@gm"));
        assertTrue(EmailAutoCompleteTextView.suggestions("@gm").isEmpty());
        assertFalse(EmailAutoCompleteTextView.suggestions("ann").isEmpty());
    }
}
