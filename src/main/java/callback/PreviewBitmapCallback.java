package callback;

import com.talranex.data.print.PrintGeneratorBitmap;

/** Follows the making of one page's print bitmap, by its index. */
public interface PreviewBitmapCallback {

    void onBitmapGenerateStart(int index);

    void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap bitmap);

    void onBitmapGenerateFailed(int index, int errorCode);
}
