/*
 * Declares RenderInfo with a nested builder whose setters take a non-null Uri and a metadata
 * string and return the builder for chaining.
 */
package app.render.result;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 *
 * ClassName      :   RenderInfo
 *
 * Description    :   渲染信息
 */
public class RenderInfo {

    /**@hide*/
    public static class RenderInfoBuilder{
        public RenderInfoBuilder setRenderUri(@NonNull Uri renderUri){
            throw new RuntimeException("Stub!");
        }

        public RenderInfoBuilder setMetadata(@NonNull String metadata){
            throw new RuntimeException("Stub!");
        }

        /**
         * Like both setters, throws a RuntimeException instead of returning.
         */
        public RenderInfo build() {
            throw new RuntimeException("Stub!");
        }
    }

}
