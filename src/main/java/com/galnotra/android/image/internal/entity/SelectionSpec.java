package com.galnotra.android.image.internal.entity;

import android.content.pm.ActivityInfo;

import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.engine.ImageEngine;
import com.galnotra.android.image.engine.impl.GlideEngine;
import com.galnotra.android.image.filter.Filter;
import com.galnotra.android.image.listener.OnCheckedListener;
import com.galnotra.android.image.listener.OnSelectedListener;

import callback.GallerySelectCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The options of the picker being opened; the builder writes them and the picker screen reads them.
 */
public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public int maxSelectable = 1;
    public boolean countable;
    public int spanCount = 3;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public final List<Filter> filters = new ArrayList<>();
    public boolean autoHideToolbar;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean showSingleMediaType;
    public boolean originalable;
    public int originalMaxSize = Integer.MAX_VALUE;
    public boolean isCrop;
    /** The type of the home menu that opened the picker. */
    public int menuType;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    /** The pictures chosen already when the picker opens. */
    public List<Item> selectedItems;
    /** Told the chosen pictures each time the choice changes. */
    public GallerySelectCallback gallerySelectCallback;

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
