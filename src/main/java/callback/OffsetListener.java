/*
 * Reports horizontal and vertical offset values through separate float callbacks.
 */
package callback;

public interface OffsetListener {

    void onHorizontalOffsetChange(final float horizontalOffset);

    void onVerticalOffsetChange(final float verticalOffset);
}
