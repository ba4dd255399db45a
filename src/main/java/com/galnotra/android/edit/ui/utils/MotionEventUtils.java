/*
 * Produces a new MotionEvent whose pointer positions and orientations are mapped through a Matrix,
 * leaving the source event unchanged. transformEvent picks one of two paths: copyAndTransform
 * applies the platform's MotionEvent.transform to an obtained copy, while transformEventManually
 * reads every field of the source, gathers pointer ids and coordinates with the helper methods,
 * maps the points and orientations, and obtains a fresh event. Either way, the caller gets a new
 * event from MotionEvent.obtain.
 */
package com.galnotra.android.edit.ui.utils;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.view.MotionEvent;

public final class MotionEventUtils {

    /**
     * When DeviceUtils.HAS_MOTION_EVENT_TRANSFORM is set, the platform transform is used;
     * otherwise the event is rebuilt field by field.
     */
    public static MotionEvent transformEvent(MotionEvent event, Matrix transform) {
        if (DeviceUtils.HAS_MOTION_EVENT_TRANSFORM) {
            return MotionEventUtils.copyAndTransform(event, transform);
        } else {
            return MotionEventUtils.transformEventManually(event, transform);
        }
    }

    /**
     * Ids are returned in pointer index order and need not be contiguous; for example, with
     * fingers 0 and 2 down, the array is {0, 2}.
     */
    public static int[] getPointerIds(MotionEvent event) {
        int count = event.getPointerCount();
        int[] pointerIds = new int[count];
        for (int i = 0; i < count; i++) {
            pointerIds[i] = event.getPointerId(i);
        }
        return pointerIds;
    }

    /**
     * Only the current sample of each pointer is carried over, so the returned event has no
     * historical samples. getAction keeps the pointer index bits, so ACTION_POINTER_DOWN and
     * ACTION_POINTER_UP still name the right pointer.
     */
    public static MotionEvent transformEventManually(MotionEvent event, Matrix transform) {
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        int[] pointerIds = getPointerIds(event);
        MotionEvent.PointerCoords[] pointerCoords = MotionEventUtils.getPointerCoords(event);
        int metaState = event.getMetaState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();

        // Get a copy of the actual coordinates as a flat array (a pair of float for each pointer)
        float[] coordinates = new float[2 * pointerCoords.length];
        // Coordinates are packed as x0, y0, x1, y1, so one mapPoints call covers every pointer;
        // two pointers give a four-element array.
        for (int i = 0; i < pointerCount; ++i) {
            coordinates[2 * i] = pointerCoords[i].x;
            coordinates[2 * i + 1] = pointerCoords[i].y;
        }

        // Transform the points of all pointers
        transform.mapPoints(coordinates);

        // Write the transformed coordinates back
        for (int i = 0; i < pointerCount; ++i) {
            pointerCoords[i].x = coordinates[2 * i];
            pointerCoords[i].y = coordinates[2 * i + 1];

            // Orientation is an angle rather than a position, so it is rotated through the
            // matrix's vector mapping.
            pointerCoords[i].orientation = MotionEventUtils.rotateOrientation(transform, pointerCoords[i].orientation);
        }

        // Build new MotionEvent
        return MotionEvent.obtain(downTime, eventTime, action, pointerCount, pointerIds, pointerCoords, metaState, xPrecision, yPrecision, deviceId,
                edgeFlags, source, flags);
    }

    public static MotionEvent.PointerCoords[] getPointerCoords(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[pointerCount];
        for (int i = 0; i < pointerCount; ++i) {
            pointerCoords[i] = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, pointerCoords[i]);
        }
        return pointerCoords;
    }

    public static float rotateOrientation(Matrix transform, float orientation) {
        // Orientation 0 becomes the vector (0, -1), which points up on screen; mapVectors ignores
        // translation. Under a 90-degree rotation, (0, -1) maps to (1, 0), and atan2(1, 0) gives
        // PI/2.
        float[] bearing = {(float) Math.sin(orientation), -(float) Math.cos(orientation)};
        transform.mapVectors(bearing);
        float rotatedOrientation = (float) Math.atan2(bearing[0], -bearing[1]);
        // Keep the orientation within [-PI/2, PI/2]
        if (rotatedOrientation < -Math.PI / 2) {
            rotatedOrientation += Math.PI;
        } else if (rotatedOrientation > Math.PI / 2) {
            rotatedOrientation -= Math.PI;
        }

        return rotatedOrientation;
    }

    /**
     * TargetApi only silences lint and adds no runtime check, so this must only be called where
     * MotionEvent.transform exists.
     */
    @TargetApi(11)
    public static MotionEvent copyAndTransform(MotionEvent event, Matrix transform) {
        // obtain(event) makes a copy, so the transform below does not alter the caller's event.
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        transformedEvent.transform(transform);
        return transformedEvent;
    }
}
