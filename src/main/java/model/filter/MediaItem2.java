/*
 * Holds a media file's path, rotation and MIME type as public fields; the no-argument constructor
 * leaves them null or zero until they are set.
 */
package model.filter;

/**
 * Class containing all the information about a selected media item.
 */
public class MediaItem2 {
    public static final int TYPE_THUMBNAIL      = 0;
    public static final int TYPE_MICROTHUMBNAIL = 1;

    public String    filePath;
    public int       rotation;
    public String    mimeType;

    public MediaItem2(){}

    public String getMimeType() {
        return mimeType;
    }

    public int getRotation() {
        return rotation;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

}
