/*
 * Reports font and line spacing floats, each flagged by whether the user made the change.
 */
package callback;

public interface SpaceValueListener {
    void onFontSpaceValueChange(float value, boolean fromUser);

    void onLineSpaceValueChange(float value, boolean fromUser);
}
