/*
 * Subtype of BleException for write failures; a cause given with the message is returned by
 * getCause.
 */
package com.alsarel.blelibrary.ble.exception;

public class BleWriteException extends BleException{

	private static final long serialVersionUID = -6886122979840622897L;

	public BleWriteException() {
        super();
    }
    
    public BleWriteException(String detailMessage) {
        super(detailMessage);
    }
    
    public BleWriteException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
