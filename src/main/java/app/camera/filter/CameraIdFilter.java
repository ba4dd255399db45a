/*
 * Camera filter bound to one camera id: filtering the given camera list is delegated to a static
 * helper on Camera2CameraCoordinator with that id, and the identifier comes from u3007oO.肌緭
 * applied to this filter.
 */
package app.camera.filter;

import androidx.camera.camera2.internal.concurrent.Camera2CameraCoordinator;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.Identifier;
import androidx.camera.core.u3007oO;

import java.util.List;

public final class CameraIdFilter implements CameraFilter {
    public final String cameraId;

    public CameraIdFilter(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public final List filter(List cameras) {
        return Camera2CameraCoordinator.肌緭(cameraId, cameras);
    }

    @Override
    public Identifier getIdentifier() {
        return u3007oO.肌緭(this);
    }

}
