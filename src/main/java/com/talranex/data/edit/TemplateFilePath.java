package com.talranex.data.edit;

/** Names of template files and folders. */
public class TemplateFilePath {

    /** The name with each character that file systems refuse (\ / : * ? " < > |) made "_". */
    public static String escapeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
