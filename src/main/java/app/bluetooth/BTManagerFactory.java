/*
 * Creates the BTManager that BTPrinterManager delegates to.
 */
package app.bluetooth;

public interface BTManagerFactory {
    BTManager createBTManager();
}
