package com.talranex.uitils;

/** The settings of {@link PreferenceStore}, under the name some callers use. */
public class SpUtils extends PreferenceStore {

    private SpUtils() {
        super(null);
    }
}
