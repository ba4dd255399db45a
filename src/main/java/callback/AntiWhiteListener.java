/*
 * Single callback reporting the anti-white setting as a boolean.
 */
package callback;

public interface AntiWhiteListener {
    void onAntiWhiteChange(boolean antiWhite);
}
