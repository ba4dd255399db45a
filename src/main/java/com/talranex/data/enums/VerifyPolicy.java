/*
 * Names the verification choices; allValues builds a new array on every call.
 */
package com.talranex.data.enums;

public enum VerifyPolicy {
    MD5_OR_SIZE,
    SIZE_ONLY,
    NONE;

    public static VerifyPolicy[] allValues() {
        return new VerifyPolicy[]{MD5_OR_SIZE, SIZE_ONLY, NONE};
    }
}
