/*
 * Receives the outcome of an OSS put: onSuccess with the request and result, or onFailure with the
 * client and service exceptions, either of which may be null.
 */
package com.galnotra.android.edit.ui.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface PushStateListener {
    void onSuccess(PutObjectRequest request, PutObjectResult result);

    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
