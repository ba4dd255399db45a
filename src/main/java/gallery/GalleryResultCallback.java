package gallery;

/**
 * A listener that a caller of the gallery picker may hand over; the picker keeps to the request
 * code and reports through the activity result.
 */
public interface GalleryResultCallback {
}
