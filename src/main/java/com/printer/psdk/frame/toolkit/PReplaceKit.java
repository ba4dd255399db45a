package com.printer.psdk.frame.toolkit;

/** 指令文本替换 */
public class PReplaceKit {

    /**
     * TSPL 字符串以双引号包裹，内容中的双引号须写作 \["]
     */
    public static String replaceQuote(String text) {
        return text == null ? null : text.replace("\"", "\\[\"]");
    }
}
