/*
 * Lists the firmware update types, each carrying an int code that getValue() returns: NONE carries
 * -1 and the rest 0 to 4. getAll() returns a new array of all six on each call.
 */
package com.talranex.data.devices.setting;

public enum FirmwareUpdateType {
	NONE(-1),
	NORMAL(0) ,
	JIELI(1) ,
	SANZANG(2),
	AIYIN(3),
	YIN_XIANG(4);

	private final int updateType;

	FirmwareUpdateType(int updateType) {
		this.updateType = updateType;
	}


	public static FirmwareUpdateType[] getAll() {
		return new FirmwareUpdateType[] {NONE, NORMAL, JIELI, SANZANG, AIYIN, YIN_XIANG};
	}

	public int getValue() {
		return updateType;
	}
}
