package com.printer.psdk.device.adapter.types;

import com.printer.psdk.frame.toolkit.PHexKit;

import lombok.Data;
import lombok.experimental.SuperBuilder;

/**
 * 写入报告
 */
@Data
@SuperBuilder
public class WroteReporter {

    private boolean ok;
    private byte[] binary;
    private Exception exception;
    private boolean controlExit;

    @Override
    public String toString() {
        // Arrays longer than 64 bytes print only their length to keep logs short; a null binary
        // prints as null.
        return "WroteReporter(ok=" + isOk() + ", binary=" + (getBinary() == null ? "null" : getBinary().length > 64 ? "binary length:" + binary.length : PHexKit.byte2HexStr(binary)) + ", exception=" + getException() + ", controlExit=" + isControlExit() + ")";
    }

}
