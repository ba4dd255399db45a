package callback;

import androidx.annotation.NonNull;

import com.galnotra.android.image.internal.entity.Item;

import java.util.List;

/** Receives the pictures picked in the gallery. */
public interface GallerySelectCallback {

    void onSelected(@NonNull List<Item> items);
}
