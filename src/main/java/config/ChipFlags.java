package config;

/** Flags read from the devices' advertisements. */
public final class ChipFlags {

    /** Marks an advertisement of a device that is ready for an OTA upgrade. */
    public static final String OTA_IDENTIFY = "OTA";

    private ChipFlags() {
    }
}
