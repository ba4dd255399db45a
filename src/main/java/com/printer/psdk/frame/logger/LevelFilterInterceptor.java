package com.printer.psdk.frame.logger;

import com.elvishew.xlog.LogItem;
import com.elvishew.xlog.interceptor.AbstractFilterInterceptor;

/** 只放行给定级别的日志 */
public class LevelFilterInterceptor extends AbstractFilterInterceptor {

    private final int[] levels;

    public LevelFilterInterceptor(int... levels) {
        this.levels = levels;
    }

    @Override
    protected boolean reject(LogItem log) {
        for (int level : levels) {
            if (log.level == level) {
                return false;
            }
        }
        return true;
    }
}
