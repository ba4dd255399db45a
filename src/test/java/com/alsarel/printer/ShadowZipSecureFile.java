package com.alsarel.printer;

import java.io.InputStream;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.openxml4j.util.ZipSecureFile.ThresholdInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (robolectric.properties): Robolectric opens java.io to the code it runs, so POI 3.17 swaps its
 * zip-bomb counter into the JDK's zip entry stream by reflection, and on Java 9 and later that stream's
 * available() then fails ("Fail to save" on closing an .xlsx). POI 3.17 is the last version that holds the calls
 * the app makes; this gives the entry stream its counter outside, as POI itself does where the reflection is
 * refused.
 */
@Implements(ZipSecureFile.class)
public class ShadowZipSecureFile {

    @Implementation
    protected static ThresholdInputStream addThreshold(InputStream zipIS) {
        return new ThresholdInputStream(zipIS, null);
    }
}
