package com.galnotra.android.edit.ui.ocr;

import android.content.Context;

/**
 * Stand-in for the recognition through the OCR service (a vendor SDK and its server, which can't be
 * had here): every request answers "fail:" with the reason, the form OCRCropActivity reads
 * ("success:" followed by the text, or "fail:" followed by the error).
 */
public class OCRRecognizer {

    public interface OCRResultListener {
        void onResult(String content);
    }

    public static void recGeneralBasic(Context context, String imagePath, String languageType, OCRResultListener listener) {
        listener.onResult("fail:OCR service not available");
    }
}
