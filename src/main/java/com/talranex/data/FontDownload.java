/*
 * Describes one font download tied to a ribbon list entry, with font id, name, TTF path and error
 * message; Lombok adds accessors and a builder.
 */
package com.talranex.data;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FontDownload {

    /**
     * ribbon 列表序号
     */
    private int ribbonDataIndex;

    private String fontName;

    /**
     * ribbon 字体ID
     */
    private int fontId;

    /**
     * 字体文件路径
     */
    private String ttfPath;

    /**
     * 错误消息
     */
    private String errorMsg;
}
