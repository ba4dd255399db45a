package app.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

/**
 * Gets the OCR service's access token by licence. The OCR service (a vendor SDK and its licence
 * server) can't be had here, so this stand-in always refuses: the listener hears onError.
 */
public class OCRManager {
    private static final OCRManager INSTANCE = new OCRManager();

    public static OCRManager getInstance() {
        return INSTANCE;
    }

    public void init(OnResultListener<AccessToken> listener) {
        listener.onError(new OCRError("OCR licence refused: the OCR service is not available"));
    }
}
