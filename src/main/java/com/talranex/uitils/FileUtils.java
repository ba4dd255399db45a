package com.talranex.uitils;

/** The calls of {@link PathUtils}, under the name some callers use. */
public class FileUtils extends PathUtils {
}
