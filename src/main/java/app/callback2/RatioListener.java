/*
 * Callback that receives one int, named percent, through onRatio.
 */
package app.callback2;

public interface RatioListener {
    void onRatio(int percent);
}
