/*
 * Splits the single callback of ShapeLineStyleLayout into three narrower listener interfaces.
 * setLineStyleCallBack installs one anonymous adapter on the layout, and it forwards each event to
 * the matching listener, dropping events whose listener is null. The nested LineStyleListener
 * hides the imported callback.LineStyleListener inside this class, so the adapter must use the
 * fully qualified name.
 */
package com.galnotra.android.edit.ui.edit.shape;

import com.galnotra.android.edit.ui.view.ShapeLineStyleLayout;

import callback.LineStyleListener;

/**
 * Adapts the single LineStyleListener of ShapeLineStyleLayout into separate listener interfaces,
 * so callers can pass only the ones they need.
 */
public class LineStyleBinder {

    public interface LineStyleListener {
        void onLineStyleChanged(boolean isDotted);
    }

    public interface LineThicknessListener {
        void onLineThicknessChanged(float thickness, boolean fromUser);
    }

    /**
     * Besides the gap value, this interface also receives the color event from the layout, so a
     * caller that wants color changes has to supply it.
     */
    public interface DashedIntervalListener {
        void onDashedIntervalChanged(float interval, boolean fromUser);

        void onTextColorChange(String color);
    }

    /**
     * Any of the three listeners may be null; events meant for a null listener are silently
     * ignored.
     */
    public static void setLineStyleCallBack(final ShapeLineStyleLayout mCommonLineStyle, final LineStyleListener lineStyleListener, final LineThicknessListener lineThicknessListener, final DashedIntervalListener dashedIntervalListener) {
        mCommonLineStyle.setCallBack(new callback.LineStyleListener() {
            @Override
            public void onLineStyleChange(boolean isDotted) {
                if (lineStyleListener != null) {
                    lineStyleListener.onLineStyleChanged(isDotted);
                }
            }

            @Override
            public void onLineThicknessValueChange(float value, boolean fromUser) {
                if (lineThicknessListener != null) {
                    lineThicknessListener.onLineThicknessChanged(value, fromUser);
                }
            }

            @Override
            public void onDashedIntervalValueChange(float value, boolean fromUser) {
                if (dashedIntervalListener != null) {
                    dashedIntervalListener.onDashedIntervalChanged(value, fromUser);
                }
            }

            @Override
            public void onTextColorChange(String color) {
                // Color events go through the dashed-interval listener, so passing null for it
                // also discards color changes.
                if (dashedIntervalListener != null) {
                    dashedIntervalListener.onTextColorChange(color);
                }
            }
        });
    }
}
