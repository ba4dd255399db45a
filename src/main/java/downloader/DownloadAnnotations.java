package downloader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotations of the download callbacks.
 */
public final class DownloadAnnotations {

    private DownloadAnnotations() {
    }

    /** Marks a download callback method whose calls are followed. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface TrackClick {
    }
}
