/*
 * Offers one static factory from a non-null string; calling it throws a RuntimeException and never
 * returns.
 */
package app.render.result;

import androidx.annotation.NonNull;

/**
 *
 * ClassName      :   TextSource
 *
 * Description    :   文本渲染配置
 */
public class TextSource {

    /**@hide*/
    public static TextSource fromString(@NonNull String source){
        throw new RuntimeException("Stub!");
    }

}
