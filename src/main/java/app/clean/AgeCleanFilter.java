/*
 * Deletes a file once its last-modified time is more than maxAgeMillis old.
 */
package app.clean;

import java.io.File;

/**
 * 根据文件最后修改时间清理超过指定时长的文件
 */
public class AgeCleanFilter implements FileCleanFilter {
    public long maxAgeMillis;

    public AgeCleanFilter(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean shouldClean(File file) {
        long lastModified = file.lastModified();
        // The comparison is strict, so an age exactly equal to the limit is kept. With a one-day
        // limit of 86400000, a file 25 hours old gives 90000000 and is cleaned.
        return System.currentTimeMillis() - lastModified > maxAgeMillis;
    }
}
