package app.fetch;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 提供缓存目录。
 */
public interface CacheDirProvider {

    /**
     * 返回缓存目录File对象。
     */
    @NonNull File getCacheDir();

}
