package com.yzy.syretor.encryption;

/**
 * Stand-in for the missing native library that decrypts ink-cartridge licence data. Without it
 * nothing can be decrypted, so every licence check fails.
 */
public class NativeLib {

    /** The key is native only: nothing is decrypted. */
    public static byte[] decrypt(byte[] data) {
        return null;
    }

    /** The key is native only: nothing is encrypted. */
    public static byte[] encryptV2(byte[] data, byte type) {
        return null;
    }

    /** Parses a cartridge UID; without the library every UID is invalid. */
    public static UIDInfo parseUID(byte[] uid) {
        return new UIDInfo();
    }
}
