/*
 * Callback that hands one BleMessage result to its implementer.
 */
package com.galnotra.android.base_lib.print.message;

public interface TakeResultIntf {

    void onResult(BleMessage bleMessage);

}
