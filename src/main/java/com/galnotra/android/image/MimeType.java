package com.galnotra.android.image;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The picture types the picker can offer; callers pass a set of them to {@link ImagePickResults#choose(Set)}.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    public static Set<MimeType> ofImage() {
        return Collections.unmodifiableSet(EnumSet.allOf(MimeType.class));
    }

    /** Whether a media-store type such as "image/jpeg" (or "image/bmp") belongs to one of the given types. */
    public static boolean matches(Set<MimeType> types, String mimeType) {
        if (mimeType == null) return false;
        for (MimeType type : types) {
            if (type.mimeTypeName.equals(mimeType) || (type == BMP && mimeType.equals("image/bmp"))) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
