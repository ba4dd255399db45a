/*
 * ContentObserver that asks the LocationManager whether the GPS provider is enabled on each change
 * it is told of.
 */
package sdkutils;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;

import app.context.AppContextHolder;

public final class GpsObserver extends ContentObserver {

    public GpsObserver() {
        // With a null Handler, onChange runs on whatever thread delivers the notification.
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ((LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
