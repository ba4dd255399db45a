package com.printer.psdk.imagep.common;

import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedResult;

/** 图像处理步骤 */
public interface ImagepProcesser<T extends ISourceImage> {
    ProcessedResult<T> process(ProcessInput<T> input) throws ImagepException;
}
