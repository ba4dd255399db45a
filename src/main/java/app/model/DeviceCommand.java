package app.model;

/** A command that the device sends or answers; the event layer hands it on as it is. */
public class DeviceCommand {
}
