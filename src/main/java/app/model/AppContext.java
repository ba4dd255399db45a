package app.model;

/** An error that the Bluetooth device layer reports; the event layer hands it on as it is. */
public class AppContext {
}
