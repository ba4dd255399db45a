/*
 * Supplies the CLS header used to clear the page buffer. It overrides no clause method, so the
 * clause comes from the OnlyTextHeaderArg base.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;

import lombok.Builder;

/**
 * 清空页面的缓存信息
 *
 * @see-cmd CLS
 */
@Builder
public class TClear extends OnlyTextHeaderArg<TClear> {

    /// region #OVERRIDE --------------------------------------------------------------------------

    @Override
    public String header() {
        return "CLS";
    }

    /// endregion
}
