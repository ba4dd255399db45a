package app.clean;

import java.io.File;

/**
 * Decides per file whether a cleanup pass deletes it; true means delete, false means keep.
 */
public interface FileCleanFilter {

    /**
     * 判断文件是否需要被清理
     * @param file 当前文件
     * @return true表示需要删除，false表示保留
     */
    boolean shouldClean(File file);
}
