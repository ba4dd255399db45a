package com.galnotra.android.edit.ui.widget.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The search screens' history and hot list, as the template search shows them. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchesAreKeptNewestFirstOnceAndSurviveTheScreen() {
        SearchList list = new SearchList(context);
        list.doSearchContent("tea");
        list.doSearchContent("coffee");
        list.doSearchContent("tea");
        list.doSearchContent("");

        assertEquals(Arrays.asList("tea", "coffee"), new SearchList(context).getCurrentHistoryList());
    }

    @Test
    public void tappingAHotEntryReportsItsTextAndPosition() {
        SearchList list = new SearchList(context);
        SearchBean first = new SearchBean();
        first.setContent("Android");
        SearchBean second = new SearchBean();
        second.setContent("Kotlin");
        list.setHotList(Arrays.asList(first, second));
        String[] clicked = new String[1];
        list.setOnHotItemClickListener((content, position) -> clicked[0] = content + "@" + position);

        LinearLayout hot = (LinearLayout) list.getChildAt(1);
        hot.getChildAt(1).performClick();

        assertEquals("Kotlin@1", clicked[0]);
    }
}
