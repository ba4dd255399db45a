/*
 * Keeps one lazily created shared instance holding the application context and one registered
 * CropImageListener, and routes a finished result to that listener. Callers register with
 * setCropImageListenerManager before onCropComplete runs; if no listener is set, the result is
 * dropped. Registering again replaces the earlier listener.
 */
package com.galnotra.android.edit.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CropResultManager {
    public static CropResultManager instance;
    public Context                  context;
    public CropImageListener listener;
    public CropResultManager(Context context) {
        // Keeps the application context instead of the passed one, so the shared instance does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance only on the first call; later calls return it and ignore their context
     * argument.
     */
    public static CropResultManager getInstance(Context context) {
        if (instance == null) {
            instance = new CropResultManager(context);
        }
        return instance;
    }

    public void onCropComplete(List<Bitmap> bitmaps, List<String> pathList,boolean isProcess) {

        if (listener != null) {
            // Bitmaps with paths mean success, bitmaps without paths mean failure, and an empty
            // or null bitmap list means cancel.
            if (!CollectionUtils.isEmpty(bitmaps) && !CollectionUtils.isEmpty(pathList)) {
                // isProcess reaches the listener as its isContrastBrightness flag.
                listener.onSuccess(bitmaps,pathList,isProcess);
            } else if(!CollectionUtils.isEmpty(bitmaps) && CollectionUtils.isEmpty(pathList)) {
                listener.onFailure();
            }else {
                listener.onCancel();
            }
        }
    }
    public void setCropImageListenerManager(CropImageListener listener) {
        this.listener=listener;
    }
}
