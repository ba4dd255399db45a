package com.galnotra.android.edit.ui.account;


import com.alsarel.printer.Screens;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    @Test
    public void theMaterialsMenuShowsTheLibraryAndAnErrorWhenTheServerCannotBeReached() {
        MaterialActivity materials = Screens.fromHomeMenu(HomeMenuType.Material, MaterialActivity.class);
        StateLayout state = materials.findViewById(R.id.act_slp_list_state_layout);
        Screens.waitFor("the failed request", () -> state.getStatus() == Status.ERROR);
    }
}
