package com.alsarel.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's side of binding the app's own services (the manifest's enabled services), which Robolectric doesn't do by
 * itself: each is created, as the system creates a bound service, and bindService hands its binder to the app's
 * connection.
 */
public final class LocalServices {

    private LocalServices() {
    }

    @SuppressWarnings("unchecked")
    public static void bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            if (info.enabled) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
                Intent intent = new Intent(app, type);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                        Robolectric.setupService(type).onBind(intent));
            }
        }
    }
}
