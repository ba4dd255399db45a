/*
 * Declares six int status constants, numbered 0 to 5, and accessors for a lock flag, a rotation in
 * degrees, a type string and a continuity flag.
 */
package com.galnotra.android.edit.ui.edit.base;

public interface IBaseView {
    int STATUS_INIT = 0;
    int STATUS_DRAG = 1;
    int STATUS_RIGHT_ZOOM = 2;
    int STATUS_BOTTOM_ZOOM = 3;

    int STATUS_BOTTOM_RIGHT_ZOOM = 4;
    int STATUS_DELETE = 5;

    void setIsLock(boolean isLock);
    boolean isLock();
    float rotate();

    void setRotate(float degrees);
    String getType();

    void setContinuity(boolean continuity);
    boolean isContinuity();
}
