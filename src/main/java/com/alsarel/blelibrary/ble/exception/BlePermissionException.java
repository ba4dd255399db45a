/*
 * Subtype of BleException for permission failures; the two-argument form keeps the cause in the
 * parent's field for getCause.
 */
package com.alsarel.blelibrary.ble.exception;

public class BlePermissionException extends BleException{
	private static final long serialVersionUID = -6791491579172360482L;
	
	public BlePermissionException() {
        super();
    }
    
    public BlePermissionException(String detailMessage) {
        super(detailMessage);
    }
    
    public BlePermissionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
