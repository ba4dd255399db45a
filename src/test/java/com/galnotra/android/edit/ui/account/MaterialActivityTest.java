package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;

import com.alsarel.printer.Screens;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    @Test
    public void theMaterialsMenuShowsTheServersLibrary() {
        MaterialActivity materials = Screens.fromHomeMenu(HomeMenuType.Material, MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        StateLayout state = materials.findViewById(R.id.act_slp_list_state_layout);
        assertEquals(Status.CONTENT, state.getStatus());
        assertEquals(1, list.getData().get(0).getId());
    }
}
