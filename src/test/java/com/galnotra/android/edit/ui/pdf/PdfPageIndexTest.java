package com.galnotra.android.edit.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPageIndexTest {

    /** The page buttons under a document's preview move its pager and show "page/pages". */
    @Test
    public void pageButtonsMoveThePagerAndShowThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pages = Arrays.asList("page 1", "page 2", "page 3");
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        ViewPagerIndexComponent<String> index = new ViewPagerIndexComponent<>(activity);
        index.bindViewPaperAndDataList(pager, pages);
        TextView position = index.findViewById(R.id.text_percent);
        assertEquals("1/3", position.getText().toString());
        assertFalse(index.findViewById(R.id.img_left).isEnabled());

        index.findViewById(R.id.img_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", position.getText().toString());

        index.findViewById(R.id.img_double_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", position.getText().toString());
        assertFalse(index.findViewById(R.id.img_right).isEnabled());

        pager.setCurrentItem(0);
        assertEquals("a swipe moves the index too", "1/3", position.getText().toString());
        assertTrue(index.findViewById(R.id.img_right).isEnabled());
    }
}
