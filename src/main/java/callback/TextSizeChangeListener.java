/*
 * Reports the start of a text-size touch and float size changes with a fromUser flag.
 */
package callback;

public interface TextSizeChangeListener {
    void onStartTrackingTouch();

    void onTextSizeChange(float textSizeValue, boolean fromUser);
}
