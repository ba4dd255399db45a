package app.clean;

import com.elvishew.xlog.printer.file.clean.CleanStrategy;

import java.io.File;

/**
 * Decides per file whether a cleanup pass deletes it; true means delete, false means keep. It is
 * the log file printer's clean strategy.
 */
public interface FileCleanFilter extends CleanStrategy {

    /**
     * 判断文件是否需要被清理
     * @param file 当前文件
     * @return true表示需要删除，false表示保留
     */
    boolean shouldClean(File file);
}
