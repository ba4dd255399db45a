package com.galnotra.android.edit.ui.aipaint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIPaintMainActivityTest {

    @Test
    public void aPromptFromSomeoneNotSignedInSendsThemToSignInAndGeneratesNothing() {
        AIPaintMainActivity paint = Screens.fromHomeMenu(HomeMenuType.AI_Image_Generated, AIPaintMainActivity.class);
        ((EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat on a label");
        paint.findViewById(R.id.bt_chat_detail_ext).performClick();

        assertEquals(PreLoginPagerActivity.class.getName(),
                shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((RecyclerView) paint.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
