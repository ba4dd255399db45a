package com.yzy.syretor.encryption;

/** Stand-in for the cartridge UID fields parsed by the missing native library (see NativeLib). */
public class UIDInfo {
    public int factoryID;
    public long dateStamp;
    public int sequence;
    public int randomValue;
    public int checksum;
    public boolean valid;
}
