/*
 * Subtype of BleException for service failures, offered with no message, a message, or a message
 * plus cause.
 */
package com.alsarel.blelibrary.ble.exception;

public class BleServiceException extends BleException{

	private static final long serialVersionUID = 3871013343556227444L;
	
	public BleServiceException() {
        super();
    }
    
    public BleServiceException(String detailMessage) {
        super(detailMessage);
    }
    
    public BleServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
