package com.galnotra.android.image.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {

    /**
     * @param uriList  selected item's uri list.
     * @param pathList selected item's real path list.
     */
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);

}
