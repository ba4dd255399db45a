package app.core;

/** Base of the legacy BLE config provider; it declares no members. */
public interface AppExecutors {
}
