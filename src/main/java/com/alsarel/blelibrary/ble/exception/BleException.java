/*
 * Unchecked base for BLE errors; getCause and getException both return the public cause field.
 */
package com.alsarel.blelibrary.ble.exception;

import java.io.Serializable;

public class BleException extends RuntimeException implements Serializable{

	private static final long serialVersionUID = -3677084962477320584L;
	public Throwable cause;

	public BleException() {
		super();
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
	public Throwable getException() {
		return cause;
	}
	public BleException(String detailMessage) {
		super(detailMessage);
	}
    public BleException(String detailMessage, Throwable throwable) {
        // Passes null upward and keeps the throwable only in the field, so getCause still reports
        // it through the override.
        super(detailMessage, null);
        this.cause = throwable;
    }
	public BleException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }
}
