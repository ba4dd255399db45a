package com.galnotra.android.edit.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.statelayout.Status;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.widget.MaterialSortingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void theMaterialsMenuShowsTheServersLibraryAndOnlineItsSortChoices() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);

        MaterialActivity materials = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Material", MaterialActivity.class);
        MaterialView list = materials.findViewById(R.id.rv_material_list);
        Screens.waitFor("the server's materials", () -> list.getData() != null && !list.getData().isEmpty());
        StateLayout state = materials.findViewById(R.id.act_slp_list_state_layout);
        assertEquals(Status.CONTENT, state.getStatus());
        assertEquals(1, list.getData().get(0).getId());

        materials.findViewById(R.id.image_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialSortingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
