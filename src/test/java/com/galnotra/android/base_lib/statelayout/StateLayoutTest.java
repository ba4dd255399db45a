package com.galnotra.android.base_lib.statelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    @Test
    public void errorShowsTheMessageAndRetryReloads() {
        // Configured by the app's start (App.initStateLayout).
        StateLayout layout = new StateLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);
        List<String> calls = new ArrayList<>();
        layout.onLoading((view, tag) -> {
            calls.add("loading");
            return Unit.INSTANCE;
        });
        layout.onRefresh((stateLayout, tag) -> {
            calls.add("refresh");
            return Unit.INSTANCE;
        });

        layout.showError("no network");
        View message = layout.findViewById(R.id.state_error_msg);
        assertNotNull(message);
        assertEquals("no network", ((TextView) message).getText().toString());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(Status.ERROR, layout.getStatus());

        layout.findViewById(R.id.state_error_retry_tv).performClick();
        assertEquals(Status.LOADING, layout.getStatus());
        assertEquals(List.of("loading", "refresh"), calls);
        View errorView = (View) message.getParent();
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        layout.showLoading(layout, false, false);
        assertEquals(List.of("loading", "refresh", "loading"), calls);

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
