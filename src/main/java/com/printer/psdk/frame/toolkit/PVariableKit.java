package com.printer.psdk.frame.toolkit;

import java.util.Map;

/** 指令变量替换：文本中的 ${name} 换成变量值 */
public class PVariableKit {

    public static String replace(String text, Map<String, Object> variables) {
        if (text == null || variables == null || variables.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, Object> entry : variables.entrySet()) {
            result = result.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return result;
    }
}
