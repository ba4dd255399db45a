package com.galnotra.android.callback;

import callback.TextStyleListener;
import com.talranex.data.enums.OrientationStyle;

/**
 * Style changes from the text style panel ({@code TextStyleLayout.setCallBack}): the size slider
 * comes as onSeekBarValueChange; the panel's other changes are not taken.
 */
public interface OnTextStyleCallBack extends TextStyleListener {
    void onSeekBarValueChange(float size, boolean fromUser);

    @Override
    default void onTextSizeChange(float textSizeValue, boolean fromUser) {
        onSeekBarValueChange(textSizeValue, fromUser);
    }

    @Override
    default void onStartTouchArcAngle() {
    }

    @Override
    default void onStartTouchTextSize() {
    }

    @Override
    default void onArcAngleChange(int arcAngle, boolean forTts) {
    }

    @Override
    default void onSetTextOrientation(OrientationStyle orientation) {
    }

    @Override
    default void onAntiWhiteChange(boolean antiWhite) {
    }

    @Override
    default void onAutomaticFontSize(boolean automaticFontSize) {
    }

    @Override
    default void onTextColorChange(String text) {
    }
}
