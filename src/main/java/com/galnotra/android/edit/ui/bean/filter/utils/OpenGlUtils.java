package com.galnotra.android.edit.ui.bean.filter.utils;

import com.talranex.uitils.ContextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Shader sources of the app's own filters, kept as raw resources.
 */
public class OpenGlUtils {

    /**
     * The text of a raw resource, lines joined with "\n"; an empty string when it can't be read.
     */
    public static String readShaderFromRawResource(int resourceId) {
        StringBuilder body = new StringBuilder();
        try (InputStream in = ContextUtils.getContext().getResources().openRawResource(resourceId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return body.toString();
    }
}
