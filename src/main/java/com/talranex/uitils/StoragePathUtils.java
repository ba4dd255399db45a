package com.talranex.uitils;

/** The calls of {@link SdkPathUtils}, under the name some callers use. */
public class StoragePathUtils extends SdkPathUtils {
}
