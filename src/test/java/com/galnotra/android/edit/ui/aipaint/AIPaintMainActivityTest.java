package com.galnotra.android.edit.ui.aipaint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AI paint, opened from the favourites' AI picture tab (the home's Material row, its favourites) by someone not signed in. */
@RunWith(RobolectricTestRunner.class)
public class AIPaintMainActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPromptFromSomeoneNotSignedInSendsThemToSignInAndGeneratesNothing() throws Exception {
        Activity materials = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Material", MaterialActivity.class);
        FragmentActivity favourites = (FragmentActivity) StartApp.show(Screens.started(materials.findViewById(R.id.constraint_favorite)::performClick), 11);
        ((ViewGroup) ((ViewGroup) favourites.findViewById(R.id.collection_tab)).getChildAt(0)).getChildAt(2).performClick();
        Screens.waitFor("the AI picture tab", () -> favourites.getSupportFragmentManager().findFragmentByTag("f2") != null);
        AIPaintMainActivity paint = (AIPaintMainActivity) StartApp.show(Screens.started(favourites.getSupportFragmentManager()
                .findFragmentByTag("f2").requireView().findViewById(R.id.act_birth_chart)::performClick), 12);
        ((EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat on a label");
        paint.findViewById(R.id.bt_chat_detail_ext).performClick();

        assertEquals(PreLoginPagerActivity.class.getName(),
                shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((RecyclerView) paint.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
