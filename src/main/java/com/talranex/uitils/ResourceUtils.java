package com.talranex.uitils;

/** The calls of {@link ContextUtils}, under the name some callers use. */
public class ResourceUtils extends ContextUtils {
}
