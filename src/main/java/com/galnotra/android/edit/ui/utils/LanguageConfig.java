/*
 * Data holder: a version string plus a map of keyed language entries, each with a value and a
 * description.
 */
package com.galnotra.android.edit.ui.utils;

import java.util.Map;

public class LanguageConfig {
    public String version;
    public Map<String, LanguageItem> lang;
    public static class LanguageItem {
        public String value;
        public String desc;
    }
}
