/*
 * Aggregate callback for text styling: touch starts, arc angle, size, bold, underline,
 * strikethrough, italic, alignment, orientation, anti-white, automatic size and color.
 */
package callback;

import com.talranex.data.enums.OrientationStyle;

public interface TextStyleListener {
    void onStartTouchArcAngle();

    void onStartTouchTextSize();

    void onArcAngleChange(int arcAngle, boolean forTts);

    void onTextSizeChange(float textSizeValue, boolean fromUser);

    void onSetBold(boolean isBold);

    void onSetUnderLine(boolean isUnderLine);

    void onSetDeleteLine(boolean isDeleteLine);

    void onSetItalic(boolean isItatlic);

    void onSetAlignType(int alignType);

    /**
     * These match the signatures in TextOrientationListener, AntiWhiteListener and
     * TextColorListener without extending them, so one class implementing both kinds of interface
     * serves each with a single method.
     */
    void onSetTextOrientation(OrientationStyle orientation);
    void onAntiWhiteChange(boolean antiWhite);
    void onAutomaticFontSize(boolean automaticFontSize);

    void onTextColorChange(String text);
}
