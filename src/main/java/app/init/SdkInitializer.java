/*
 * Hands the given context to one static ML Kit internal call and does nothing else.
 */
package app.init;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.mlkit.common.sdkinternal.OOu30078;

public class SdkInitializer {
    // ML Kit 自动初始化
    public static void initialize(@NonNull Context context) {
        OOu30078.zza(context);
    }
}
