package callback;

/** Follows the text size slider. */
public interface TextSizeCallback {

    void onStartTrackingTouch();

    void onTextSizeChange(float progress, boolean isManual);
}
