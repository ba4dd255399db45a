/*
 * Reports the progress of a put-object upload as current size against total size.
 */
package com.galnotra.android.edit.ui.utils.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public interface OssProgressListener {
    void onProgress(PutObjectRequest request, long currentSize, long totalSize);
}
