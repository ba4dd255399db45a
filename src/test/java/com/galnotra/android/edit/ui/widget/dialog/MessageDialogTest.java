package com.galnotra.android.edit.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private BaseDialog heard;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MessageDialog.OnListener listener() {
        return new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                calls.add("confirm");
                heard = dialog;
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                calls.add("cancel");
                heard = dialog;
            }
        };
    }

    @Test
    public void confirmTellsTheListenerAndCloses() {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setTitle("Title").setMessage("Message").setConfirm("OK").setCancel("Cancel")
                .setListener(listener());
        builder.show();
        BaseDialog dialog = builder.getDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ui_confirm).performClick();

        assertEquals(Arrays.asList("confirm"), calls);
        assertSame(dialog, heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheListenerDecides() {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setMessage("Message").setConfirm("OK").setCancel("Cancel").setAutoDismiss(false)
                .setListener(listener());
        builder.show();

        builder.getDialog().findViewById(R.id.tv_ui_cancel).performClick();

        assertEquals(Arrays.asList("cancel"), calls);
        assertTrue(builder.getDialog().isShowing());
    }

    @Test
    public void menuReportsTheChosenItem() {
        List<Object> chosen = new ArrayList<>();
        MenuDialog.Builder builder = new MenuDialog.Builder(activity)
                .setList(Arrays.asList("a", "b", "c"))
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        chosen.add(position);
                        chosen.add(item);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        chosen.add("cancel");
                    }
                });
        builder.show();
        RecyclerView list = builder.getDialog().findViewById(R.id.rv_menu_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());

        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList(1, "b"), chosen);
        assertFalse(builder.getDialog().isShowing());
    }
}
