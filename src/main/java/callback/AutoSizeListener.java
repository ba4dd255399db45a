/*
 * Single callback reporting the auto-size setting as a boolean.
 */
package callback;

public interface AutoSizeListener {
    void onAutoSizeChange(boolean autoSize);
}
