package com.printer.psdk.imagep.common.impls;

import com.printer.psdk.imagep.common.ImagepProcesser;
import com.printer.psdk.imagep.common.types.GrayOptions;
import com.printer.psdk.imagep.common.types.ISourceImage;

/** 灰度化，之后交给下一步处理（可为空） */
public class GrayscaleImage<T extends ISourceImage> extends _BasicWithOtherProcesser<T> {

    @SuppressWarnings("unchecked")
    public GrayscaleImage(final GrayOptions options, ImagepProcesser<T> processer) {
        super(processer, src -> (T) src.grayImage(options));
    }
}
