package com.printer.psdk.frame.father.types.lifecycle;

import com.printer.psdk.device.adapter._ConnectedDevice;

import java.io.IOException;

/**
 * Device validation
 *
 */
public final class SimpleCheck implements Checker {
	/**
	 * Allowed device names, `null` or `empty` allowed all
	 */
	private final String[] allowedNames;

	public SimpleCheck(String[] allowedNames) {
		this.allowedNames = allowedNames;
	}

	/**
	 * Check that the lower-cased device name contains one of the lower-cased allowed names;
	 * disconnects and throws otherwise
	 *
	 * @param context LifeCycle
	 */
	@Override
	public boolean check(Lifecycle context) throws Exception {
		// With no names configured every device passes and the connection is left as is.
		if (allowedNames == null || allowedNames.length == 0) return true;

		final _ConnectedDevice connectedDevice = context.getConnectedDevice();
		final String connectedDeviceInfo = connectedDevice.deviceName();
		// A null name is handled as a lost device: the connection is closed before the exception
		// reaches the caller.
		if (connectedDeviceInfo == null) {
			connectedDevice.disconnect();
			throw new IOException("The device is disconnected");
		}
		// Both the device name and the allowed names are lower-cased before matching.
		final String _pn = connectedDeviceInfo.toLowerCase();
		// One allowed name must appear in the device name; if none does, disconnect and throw.
		boolean matched = false;
		for (String pn : allowedNames) {
			if (_pn.contains(pn.toLowerCase())) {
				matched = true;
				break;
			}
		}
		if (!matched) {
			connectedDevice.disconnect();
			throw new IOException("The device is disconnected");
		}
		return true;
	}
}
