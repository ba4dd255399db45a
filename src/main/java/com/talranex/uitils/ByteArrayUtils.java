package com.talranex.uitils;

/** The calls of {@link ArrayUtils}, under the name some callers use. */
public class ByteArrayUtils extends ArrayUtils {
}
