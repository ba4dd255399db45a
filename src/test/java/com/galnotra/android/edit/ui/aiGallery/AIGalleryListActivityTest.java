package com.galnotra.android.edit.ui.aiGallery;

import static org.junit.Assert.assertEquals;

import com.alsarel.printer.Screens;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIGalleryListActivityTest {

    @Test
    public void theAiLibraryMenuLoadsTheCategoriesAndShowsAnErrorWhenTheServerCannotBeReached() {
        AIGalleryListActivity gallery = Screens.fromHomeMenu(HomeMenuType.AI_Library, AIGalleryListActivity.class);
        StateLayout state = gallery.findViewById(R.id.act_ai_state_layout);
        Screens.waitFor("the failed request", () -> state.getStatus() == Status.ERROR);
        assertEquals(Status.ERROR, state.getStatus());
    }
}
