package com.printer.psdk.frame.father.types.lifecycle;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.QueueConfig;
import com.printer.psdk.frame.father.types.PsdkConst;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The Lifecycle object holds the connected device and its settings for checkers
 */
@Getter
@SuperBuilder
@ToString
@EqualsAndHashCode
public final class Lifecycle {

	/** Auto-Wrap flag
	 */
	@Builder.Default
	private final boolean enableAutoNewLine = PsdkConst.DEF_ENABLED_NEWLINE;
	/**
	 * A proxy class that interacts with the device
	 */
	private final ConnectedDevice connectedDevice;

	/**
	 * The data queue configuration
	 */
	@Builder.Default
	private final QueueConfig queueConfig = QueueConfig.def();

	/**
	 * @param checker checker to run
	 * @return If the device has passed the check, return true, or false if the check fails
	 */
	public boolean check(Checker checker) {
		// Delegates to the varargs form, so a single checker follows the same rules, including a
		// throw counting as failure.
		return check(new Checker[]{checker});
	}

	/**
	 * @param checkers checkers to run
	 * @return If the device has passed the check, return true, or false if the check fails
	 */
	public boolean check(Checker... checkers) {
		// Checkers run in order and stop at the first failure, so later checkers never run once
		// one fails; an empty array passes.
		for (Checker checker : checkers) {
			boolean ret;
			try {
				ret = checker.check(this);
			} catch (final Exception ignore) {
				// A throwing checker counts as a failed check
				return false;
			}
			// A false result ends the run at once, like a throw.
			if (!ret) return false;
		}
		return true;
	}
}
