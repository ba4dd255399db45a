/*
 * A clean strategy that returns false for every file, so nothing is deleted.
 */
package app.clean;

import java.io.File;

/**
 * 保留所有文件（不清理任何文件）
 */
public class KeepAllFilter implements FileCleanFilter {
    @Override
    public boolean shouldClean(File file) {
        return false;
    }
}
