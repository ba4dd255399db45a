package com.galnotra.android.edit.ui.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 字体下载对象
 **/
@NoArgsConstructor
@Data
@Builder
@AllArgsConstructor
public class FontDownload {
    /**
     * Ribbon切换下标
     */
    private int ribbonDataIndex;
    /**
     * 字体名称
     */
    private String fontName;
    /**
     * 字体Id
     */
    private int fontId;
    /**
     * 字体地址
     */
    private String ttfPath;
    /**
     * 错误消息
     */
    private String errorMsg;
}
