package app.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

/**
 * Fetcher定义了获取数据的基本方法。
 */
@SuppressWarnings("WeakerAccess")
public interface Fetcher {

    /**
     * 同步获取url对应的FetchResult。必须在工作线程中调用此方法。
     *
     * @param url 要获取数据的 url
     * @return  FetchResult
     * @throws IOException 获取失败时抛出
     */
    @NonNull @WorkerThread FetchResult fetchSync(@NonNull String url) throws IOException;

}
