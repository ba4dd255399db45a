/*
 * Supplies the reconnect settings to use, as a ReconnectConfig.
 */
package app.ble.reconnect;

public interface ReconnectConfigProvider {
    ReconnectConfig strategy();
}
