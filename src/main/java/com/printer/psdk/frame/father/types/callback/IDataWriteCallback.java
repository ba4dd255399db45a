package com.printer.psdk.frame.father.types.callback;

import com.printer.psdk.frame.father.types.write.WriteControl;

import log.Logger;

/**
 * Callback for data write results.
 *
 * @see _IDataWriteCallback
 */
public abstract class IDataWriteCallback implements _IDataWriteCallback {

	/**
	 * Callback for successful data writing operation.
	 *
	 * @param data The data that has been successfully written
	 * @return WriteControl signal on whether to continue writing
	 */
	@Override
	public abstract WriteControl success(CallbackData.DataWrote data);

	/**
	 * On failure, log the exception message.
	 *
	 * @param data The raw data that failed to write
	 * @param e    Exception containing failure details
	 */
	@Override
	public void failed(CallbackData.DataWrite data, Exception e) {
		// Only logs; the message is all that is kept, so the block and its counters are dropped
		// unless a subclass overrides this.
		Logger.e("Write data failed: " + e.getMessage());
	}
}
