/*
 * Marks an advertiser-related BLE failure as its own BleException subtype, with each parent
 * constructor form and its cause handling reused.
 */
package com.alsarel.blelibrary.ble.exception;

public class AdvertiserUnsupportException extends BleException{

    private static final long serialVersionUID = 3871013343556227444L;
    
    public AdvertiserUnsupportException() {
        super();
    }
    
    public AdvertiserUnsupportException(String detailMessage) {
        super(detailMessage);
    }
    
    public AdvertiserUnsupportException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
