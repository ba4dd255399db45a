/*
 * Marks a BLE support failure as its own subtype, built with or without a message, never with a
 * cause.
 */
package com.alsarel.blelibrary.ble.exception;

public class BleNotSupportException extends BleException {
    private static final long serialVersionUID = 5704181388624724795L;
    
    public BleNotSupportException() {
        super();
    }
    
    public BleNotSupportException(String detailMessage) {
        super(detailMessage);
    }
}
