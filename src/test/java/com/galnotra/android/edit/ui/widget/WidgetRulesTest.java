package com.galnotra.android.edit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galnotra.android.base_lib.widget.CoolDialog;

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
    public void coolDialogTakesAStyledCancelTextAndShowsItsButtonsInTheirColours() {
        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light);
        CoolDialog dialog = new CoolDialog.Builder(themed).setTitle("Delete")
                .setCancel(new SpannableString("Keep"), null).setSure("Delete", null).build();
        assertEquals("Keep", dialog.getTvCancel().getText().toString());
        assertEquals(0xFF9D9D9D, dialog.getTvCancel().getCurrentTextColor());
        assertEquals(0xFF282828, dialog.getTvSure().getCurrentTextColor());
    }
}
