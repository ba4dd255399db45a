package com.galnotra.android.zhprint.home.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;

import com.alsarel.printer.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location test screen (a developer screen, which only the manifest names: started as the start command's
 * -Dstart.screen starts it), with location allowed and no last known fix, waits for the phone's location updates,
 * and stops them when the user leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestLocationActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        StartApp.run(TestLocationActivity.class.getName(), 0);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        StartApp.close();
        assertEquals(0, shadowOf(location).getLocationUpdateListeners().size());
    }
}
