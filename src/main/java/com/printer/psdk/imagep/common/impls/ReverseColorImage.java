package com.printer.psdk.imagep.common.impls;

import com.printer.psdk.imagep.common.ImagepProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;

/** 反色（黑白互换），之后交给下一步处理（可为空） */
public class ReverseColorImage<T extends ISourceImage> extends _BasicWithOtherProcesser<T> {

    public ReverseColorImage() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    public ReverseColorImage(ImagepProcesser<T> processer) {
        super(processer, src -> (T) src.reverseImage());
    }
}
