/*
 * Scanner whose scan and stop calls do nothing.
 */
package app.printer;

public final class NoopScanner extends ScanListenerBase {

    @Override
    public final void scan() {
    }

    @Override
    public final void stopScan() {
    }

}
