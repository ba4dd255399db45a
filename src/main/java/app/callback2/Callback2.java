/*
 * Single-method callback that hands one int, named digit, to its implementer.
 */
package app.callback2;

public interface Callback2 {

    void callBack(final int digit);
}
