package com.galnotra.android.base_lib.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.base_lib.banner.hintview.ColorPointHintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home and VIP banners: pages turn by their own delays while shown, and report real pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerViewTest {

    @Test
    public void pagesTurnByTheirDelaysAndReportRealPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner, new FrameLayout.LayoutParams(300, 100));
        ColorPointHintView hint = new ColorPointHintView(activity, Color.WHITE, Color.GRAY);
        banner.setHintView(hint);
        List<Integer> selected = new ArrayList<>();
        banner.setOnPageSelectedListener(selected::add);

        LoopPagerAdapter adapter = new LoopPagerAdapter(banner) {
            @Override
            public int getRealCount() {
                return 3;
            }

            @Override
            public View getView(ViewGroup container, int position) {
                return new View(container.getContext());
            }
        };
        banner.setAdapter(adapter);
        // As HomeFragment sets them: the banners' interval times in ms.
        banner.setPageDelays(Arrays.asList(1000, 5000, 1000));
        adapter.notifyDataSetChanged();
        selected.clear();

        assertEquals(3, hint.getChildCount());
        int start = banner.getViewPager().getCurrentItem();
        assertEquals(0, adapter.toRealPosition(start));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(start + 1, banner.getViewPager().getCurrentItem());
        assertEquals(Arrays.asList(1), selected);

        // The second page stays for its own, longer delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(start + 1, banner.getViewPager().getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(1, 2), selected);

        // One banner alone: no hint and no turning (HomeFragment's initHint(null)).
        banner.initHint(null);
        assertEquals(1, banner.getChildCount());
        assertTrue(hint.getParent() == null);
    }
}
