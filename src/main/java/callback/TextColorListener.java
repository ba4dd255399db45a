/*
 * Single callback passing a new text color as a string.
 */
package callback;

public interface TextColorListener {
    void onTextColorChange(String textColor);
}
