/*
 * Holds an optional document path and a list of image paths, and reports whether either one is
 * present.
 */
package app.guide2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DocumentImages {
    @Nullable
    public String documentPath;
    public final ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Transient, so default Java serialization skips it.
     */
    public transient Set<String> keys = new HashSet<>();

    public boolean hasDocument() {
        return !TextUtils.isEmpty(documentPath);
    }

    /**
     * 是否有照片
     * @return true：有照片   false：没照片
     */
    public boolean hasImages() {
        return !imagePaths.isEmpty();
    }

    /**
     * True only when the image list is empty and documentPath is null or empty.
     */
    public boolean isEmpty() {
        return !(hasImages() || hasDocument());
    }

}
