package com.printer.psdk.algorithm.common.image.types;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * @param <T> 需要实现 {@link GenericSpecialTypes.BasicGrayBinaryImageSupport} 接口
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class OriginImageInput<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {
    /**
     * 图片原始数据，换言之需要传入一个byte字节作为数据传递，图片的Bitmap对象或其他基本数据对象获取式
     */
    private byte[] image;
    // 使用范型传入不同的具体平台实现的差异化配置
    private T special;
}
