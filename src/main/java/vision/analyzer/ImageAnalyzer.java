/*
 * Defines a generic analyzer that receives one camera frame and reports its typed result or its
 * failure through the callback.
 */
package vision.analyzer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.king.camera.scan.AnalyzeResult;

/**
 * <pre>
 *     desc  : 分析器
 * </pre>
 */
public interface ImageAnalyzer<T> {

    void analyze(@NonNull ImageProxy image, @NonNull AnalyzeCallback<T> callback);

    interface AnalyzeCallback<T> {

        void onSuccess(@NonNull AnalyzeResult<T> result);

        /**
         * The exception may be null, so failure handling cannot rely on a cause.
         */
        void onFailure(@Nullable Exception e);
    }

}
