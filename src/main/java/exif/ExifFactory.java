package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF block of a picture from its stream.
 */
public final class ExifFactory {

    private ExifFactory() {
    }

    public static ExifInterface create(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}
