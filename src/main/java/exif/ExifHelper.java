package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a picture file's EXIF orientation and date.
 */
public final class ExifHelper {

    private ExifHelper() {
    }

    /** The clockwise turn, 0, 90, 180 or 270 degrees, that shows the picture upright; 0 when unknown. */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** When the picture was last changed (EXIF DateTime), or null when the file has no readable date. */
    public static Date getExifDateTime(String path) {
        try {
            String dateTime = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            return dateTime == null ? null : new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
        } catch (IOException | ParseException e) {
            return null;
        }
    }
}
